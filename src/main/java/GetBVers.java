/**
 * Computes an item's battle value from its id: null and targeting computers give 0, sword and
 * hatchet scale the damage the mech reports for them, and other items parse their bv text.
 */
public class GetBVers {
	Mech theMech;

	public GetBVers(Mech a) {
		theMech = a;
	}

	// calc and return the items bv
	public double get(Item a) {
		if (a == null) {
			return 0;
		} else if (a.id.equals("CLTargeting Computer")
				|| a.id.equals("ISTargeting Computer")) {
			return targComp(a);
		} else if (a.id.equals("Sword")) {
			return sword(a);
		} else if (a.id.equals("Hatchet")) {
			return hatchet(a);
		} else {
			return defaultGetBV(a);
		}
	}

	// items get bv from the list ...if it errors just returns 0
	private double defaultGetBV(Item a) {
		try {
			return Double.parseDouble(a.bv);
		} catch (Exception e) {
			// Unparseable bv is logged and counted as 0.
			System.out.println("&&& GetBV failed on " + a.id);
			return 0;
		}
	}

	private double hatchet(Item a) {
		return 1.5 * theMech.getDam.get(new Item("Hatchet"), 0);
	}

	private double sword(Item a) {
		// 1.725 times the damage; e.g. damage 8 gives 13.8.
		return 1.725 * theMech.getDam.get(new Item("Sword"), 0);
	}

	private double targComp(Item a) {
		return 0;
	}


}
