/**
 * One BV entry, counting every mount with the same id, arc and location.
 */
public class BVitem implements Comparable<BVitem> {

	String id;
	int quantity;
	// total bv of all ammo this weapon can use, each ammo's bv times its count
	double ammoTotalBV;
	// whether the item's location is cased
	boolean cased;
	double cost;
	int loc;
	double heat;
	int crits;
	int rearFacing;
	double unModifiedBV;
	// 1.25 for direct fire weapons when a targeting computer is counted
	double targCompModifier;

	public String ranges;
	public String dam;
	public String name;
	public String listedHeat;

	public BVitem(String s, int loc, int r) {
		id = s;
		this.loc = loc;
		rearFacing = r;
		quantity = 1;
		cased = false;
		cost = 0;
		heat = 0;
		crits = 1;
		unModifiedBV = 0;
		targCompModifier = 1;
		ammoTotalBV = 0;
	}

	public double getSingleModifiedBV() {
		double bv = 0;

		double tempBV = unModifiedBV;
		// Rear-facing items count half BV. The 1.25 targeting computer factor is applied after
		// that.
		if (rearFacing == 1) // 1 is rear
			tempBV = tempBV * .5;

		tempBV = tempBV * targCompModifier;

		bv = bv + tempBV;

		return bv;
	}

	@Override
	public String toString() {
		String temp = "";
		temp = quantity + " x " + id;
		temp = temp + "  loc: " + loc;
		temp = temp + "  rear: " + rearFacing;
		temp = temp + "  cased: " + cased;
		temp = temp + "  cost: " + cost;
		temp = temp + "  heat: " + heat;
		temp = temp + "  crits: " + crits;
		temp = temp + "  unModBV: " + unModifiedBV;
		temp = temp + "  ammoTotBV: " + ammoTotalBV;
		temp = temp + "  TCmod: " + targCompModifier;
		temp = temp + "  finalBV: " + getSingleModifiedBV();

		return temp;
	}

	// i need to be sorted by bv
	public int compareTo(BVitem o) {
		// no heat
		if (o.heat == 0 && heat == 0)
			return 0;
		if (o.heat == 0)
			return 1;
		if (heat == 0)
			return -1;
		// ordered by BV as modified for arc and targeting computer
		if (o.getSingleModifiedBV() > getSingleModifiedBV())
			return 1;
		if (o.getSingleModifiedBV() < getSingleModifiedBV())
			return -1;
		if (o.heat < heat)
			return 1;
		if (o.heat > heat)
			return -1;
		if (rearFacing == o.rearFacing)
			return 0;
		if (rearFacing == 1)
			return -1;
		else
			return 1;

	}

	public boolean equals(BVitem t) {
		// This identity is what BVlist.indexOf uses to merge duplicates into quantity.
		return (id.equals(t.id) && rearFacing == t.rearFacing && loc == t.loc);
	}

}
