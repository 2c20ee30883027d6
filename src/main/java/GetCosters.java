/**
 * Prices an item for the mech: null gives 0, sword, hatchet and targeting computers multiply their
 * tonnage, machine gun array ids scale the count of matching guns in the given location, and other
 * items parse their cost text.
 */
public class GetCosters {
	Mech theMech;

	public GetCosters(Mech a) {
		theMech = a;
	}

	public double get(Item a, int loc) {
		if (a == null) {
			return 0;
		} else if (a.id.equals("CLTargeting Computer")
				|| a.id.equals("ISTargeting Computer")) {
			return targComp(a);
		} else if (a.id.equals("Sword")) {
			return sword(a);
		} else if (a.id.equals("Hatchet")) {
			return hatchet(a);
		} else if(a.id.equals("ISMGA\t"))
			return isMGA(a, loc);
		else if(a.id.equals("ISHMGA\t"))
			return isHMGA(a, loc);
		else if(a.id.equals("ISLMGA\t"))
			return isLMGA(a, loc);
		else if(a.id.equals("CLMGA\t"))
			return clMGA(a, loc);
		else if(a.id.equals("CLHMGA\t"))
			return clHMGA(a, loc);
		else if(a.id.equals("CLLMGA\t"))
			return clLMGA(a, loc);
		else {
			return defaultGetCost(a);
		}
	}

	// items get cost from the list
	private double defaultGetCost(Item a) {
		try {
			// Integer.parseInt rejects decimal text such as "1.5", so such costs also fall to 0.
			return Integer.parseInt(a.cost);
		} catch (Exception e) {
			return 0; // always returns 0 if no cost can be done
		}
	}

	private double hatchet(Item a) {
		return 5000 * theMech.getTon.get(new Item("Hatchet"));
	}

	private double sword(Item a) {
		return 10000 * theMech.getTon.get(new Item("Sword"));
	}

	private double targComp(Item a) {
		// Both targeting computer ids land here, each rebuilt from its own id before the tonnage
		// lookup.
		return 10000 * theMech.getTon.get(new Item(a.id));
	}
	
	private double isMGA(Item a, int loc) {
		// e.g. two Machine Guns in the location give 0.67 × 2 × 5.0 = 6.7.
		return 0.67 * theMech.locs[loc].count("Machine Gun") * 5.0;
	}
	
	private double isLMGA(Item a, int loc) {
		return 0.67 * theMech.locs[loc].count("Light Machine Gun") * 5.0;
	}
	
	private double isHMGA(Item a, int loc) {
		// Heavy machine gun arrays use 6.0 per gun instead of 5.0.
		return 0.67 * theMech.locs[loc].count("Heavy Machine Gun") * 6.0;
	}
	
	private double clMGA(Item a, int loc) {
		return 0.67 * theMech.locs[loc].count("CLMG") * 5.0;
	}
	
	private double clLMGA(Item a, int loc) {
		return 0.67 * theMech.locs[loc].count("CLLightMG") * 5.0;
	}
	
	private double clHMGA(Item a, int loc) {
		return 0.67 * theMech.locs[loc].count("CLHeavyMG") * 6.0;
	}

}
