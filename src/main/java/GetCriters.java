public class GetCriters {
	Mech theMech;

	public GetCriters(Mech a) {
		theMech = a;
	}

	// calculate theitems crit requirements as a function of the equip item
	// if the item does not use the default methodology of getting the crit
	// val from the list then the asignments in this function happen here
	public int get(Item a) {
		if (a == null) {
			return 0;
		} else if (a.id.equals("CLMASC")) {
			return (int) clMasc();
		} else if (a.id.equals("ISMASC")) {
			return (int) isMasc();
		} else if (a.id.equals("Sword")) {
			return (int) sword();
		} else if (a.id.equals("Hatchet")) {
			return (int) hatchet();
		} else if (a.id.equals("ISTargeting Computer")
				|| a.id.equals("CLTargeting Computer")) {
			return targComp();
		} else {
			return defaultGetCrit(a);
		}
	}

	// default get is retrieval from list
	private int defaultGetCrit(Item a) {
		// An unparseable crits string throws NumberFormatException.
		return Integer.parseInt(a.crits);
	}

	// rounds up of course
	public int targComp() {
		// get the totalWeight of all direct fire weapons in the Mech
		double total = 0.0;
		// Only the first 8 locations are scanned, so rear locations are skipped.
		for (int i = 0; i < 8; i++) { // dont look through rear locs
			for (int j = 0; j < theMech.locCrits[i]; j++) {
				if (theMech.locs[i].crits[j] != null) {
					if (theMech.locs[i].crits[j].i != null) {
						// Crits with size -1 are skipped, and split halves are skipped, so each
						// weapon's tonnage counts once.
						if (theMech.locs[i].crits[j].size != -1) {
							if (theMech.locs[i].crits[j].i.directFire == 1) {
								if (!theMech.locs[i].crits[j].split) {
									total += theMech.getTon
											.get(theMech.locs[i].crits[j].i);
								}
							}
						}
					}
				}
			}
		}
		// For example, 12 tons of direct-fire weapons give ceil(12/4) = 3 crits for IS and
		// ceil(2.4) = 3 for Clan.
		if (theMech.isClan)
			total = (total) / 5;
		else
			total = (total) / 4;
		return (int) Math.ceil(total);
	}

	private int heavyGauss(Item a) {
		return 1;
	}

	private double isMasc() {
		// A 75-ton mech needs ceil(75/20) = 4 crits for IS MASC.
		return Math.ceil((double) theMech.tonnage / 20);
	}

	private double clMasc() {
		return Math.ceil((double) theMech.tonnage / 25);
	}

	// crits required for the hatchet
	private double hatchet() {
		return Math.ceil((double) theMech.tonnage / 15);
	}

	// crits req for a sword
	private double sword() {
		return Math.ceil((double) theMech.tonnage / 15);
	}

}
