import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class BVlist {

	LinkedList<BVitem> list;
	// CASE flag per location
	boolean cased[];
	// whether the tc will be used to modify the mech's bv
	boolean tc;

	Mech theMech;

	GetCosters getCost;
	GetBVers getBV;
	GetHeaters getHeat;
	GetCriters getCrit;

	public BVlist(Mech theMech, boolean[] cased, GetHeaters getHeat, GetCosters getCost, GetBVers getBV, GetCriters getCrit, boolean tc) {
		this.theMech = theMech;
		this.getCost = getCost;
		this.getBV = getBV;
		this.getHeat = getHeat;
		this.getCrit = getCrit;
		this.tc = tc;
		list = new LinkedList<BVitem>();
		this.cased = cased;
	}

	// add a piece of equipment
	public void add(Mount m, int loc) {
		int rear = 0; // 0 is front arc, 1 is rear
		if (m.rearFacing)
			rear = 1;

		BVitem temp = new BVitem(m.i.id, loc, rear);

		// if item is not in the list, add it, else, inc counter
		int i = indexOf(list, temp);
		if (i == -1) {
			// set new item
			list.add(temp);
			// Only locations 0..3 read a CASE flag. Any other location keeps cased false.
			if (loc < 4)
				temp.cased = cased[loc];
			temp.heat = getHeat.get(m.i);
			// One-shot and RL ids count a quarter of their heat, and Streak ids count half.
			if (temp.id.contains("OS") || temp.id.contains("RL1") || temp.id.contains("RL2"))
				temp.heat *= .25;
			if (temp.id.contains("Streak"))
				temp.heat *= .5;
			temp.cost = getCost.get(m.i, loc);
			temp.unModifiedBV = getBV.get(m.i);
			temp.crits = getCrit.get(m.i);

			if (tc) {
				if (m.i.directFire > 0)
					temp.targCompModifier = 1.25;
			}
			// formatted stats for display
			temp.ranges = String.format("%-3s", " " + m.i.min) + String.format("%-3s", " " + m.i.sht)
					+ String.format("%-3s", " " + m.i.med) + String.format("%-3s", " " + m.i.lng);
			temp.dam = m.i.damage;
			temp.name = m.i.getName();
			temp.listedHeat = m.i.heat;

			// save the ammo bv amount to calculate possible extra ammo value
			ArrayList<String> ammo = m.i.ammoTypes;
			// Ammo BV is totalled over all ammo of each usable type on the mech, not per launcher.
			for (int j = 0; j < ammo.size(); j++) {
				int count = theMech.countItem(ammo.get(j));
				Item tempAmmo = theMech.window.findItem(ammo.get(j), false);
				double tempBV = getBV.get(tempAmmo);
				temp.ammoTotalBV += (count * tempBV);
			}

		} else {
			// item is already in the list, just counter
			list.get(i).quantity++;
		}
	}

	public double getTotalModifiedBV() {
		// A very large heat limit means no weapon is ever halved.
		return getTotalModifiedBV(99999999);
	}

	// this figures out the modified bv and returns it
	public double getTotalModifiedBV(double d) {
		// sort the items by heat and bv
		Collections.sort(list);

		double tempBV = 0;
		double totalHeat = 0;
		for (int i = 0; i < list.size(); i++) {
			BVitem item = list.get(i);
			for (int j = 0; j < item.quantity; j++) {
				double singleBV = item.getSingleModifiedBV();
				// check for heat reduction
				if (item.heat > 0 && totalHeat >= d) {
					singleBV = singleBV * .5;
				}
				tempBV += singleBV;
				totalHeat += item.heat;
			}
		}

		// now add the ammo bvs in, only once per item id
		ArrayList<String> traversed = new ArrayList();
		// Entries sharing an id share the same ammo total, so it is added only once.
		for (BVitem b : list) {
			if (!traversed.contains(b.id)) {
				traversed.add(b.id);
				tempBV += b.ammoTotalBV;
			}
		}

		return tempBV;
	}

	// for each unique item in the weaponBV class, count just quantity times for
	// legitimate ammo
	public void trimExcessiveAmmo() {
		ArrayList<String> traversed = new ArrayList();
		ArrayList<Double> count = new ArrayList();
		for (BVitem b : list) {
			if (!traversed.contains(b.id)) {
				double temp = 0.0;
				for (BVitem g : list) {
					if (g.id.equals(b.id))
						temp += g.quantity;
				}
				count.add(temp);
				traversed.add(b.id);
			}
		}

		// finally, scrub all the ammo bvs of any amount extra that is not
		// needed
		for (BVitem b : list) {
			// if the ammo value total > the unmodified bv * weapons with this id
			if (b.ammoTotalBV > (count.get(traversed.indexOf(b.id)) * b.unModifiedBV))
				b.ammoTotalBV = (int) (count.get(traversed.indexOf(b.id)) * b.unModifiedBV);
		}
	}

	public void swapFireArcs() {
		// if there is more rear bv than front bv, make all frontbv rearbv and
		// all rearbv frontbv
		int frontFB = 0;
		int rearFB = 0;
		for (BVitem b : list) {
			if (b.rearFacing == 0) {
				frontFB += (int) b.unModifiedBV;
			} else
				rearFB += (int) b.unModifiedBV;
		}

		// Ties keep the original arcs.
		if (frontFB >= rearFB)
			return;

		for (BVitem b : list) {
			// A temporary value of 2 stops the second test from turning front entries straight
			// back.
			if (b.rearFacing == 0)
				b.rearFacing = 2;
			if (b.rearFacing == 1)
				b.rearFacing = 0;
		}

		for (BVitem b : list) {
			if (b.rearFacing == 2)
				b.rearFacing = 1;
		}

	}

	// find an item with the same id, arc and location
	private int indexOf(LinkedList<BVitem> list, BVitem item) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

	public String toString() {
		String x = "&&&>>>>>>>>>>>>>>>>>>>>\n";
		for (BVitem b : list) {
			x += b.toString() + "\n";
		}

		x += "&&&<<<<<<<<<<<<<<<<<<<<<<\n";
		return x;
	}

}
