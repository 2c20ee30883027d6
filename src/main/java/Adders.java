import java.awt.Color;

/**
 * Routes new equipment into a location's crits, choosing a special adder for items that need extra
 * handling. The location constants are indexes into theMech.locs.
 */
public class Adders {
	private final int H = 0;
	private final int LT = 1;
	private final int CT = 2;
	private final int RT = 3;
	private final int LA = 4;
	private final int RA = 5;
	private final int LL = 6;
	private final int RL = 7;
	private final int rLT = 8;
	private final int rCT = 9;
	private final int rRT = 10;

	Mech theMech;
	BtMechBuilder window;
	GetCriters getCrit;

	public Adders(BtMechBuilder win, Mech m) {
		theMech = m;
		window = win;
		getCrit = theMech.getCrit;
	}

	// dispatch something to either the defaultAdder or one of the
	// special adders for complicated weapons
	public void add(Item theItem, int a, int firstMount, int secondMount) {
		// Each branch matches exact item ids, so an id that differs only slightly falls through to
		// defaultAdd.
		if (theItem.id.equals("ISHeavyGaussRifle")) {
			heavyGauss(theItem, a, firstMount, secondMount);
		} else if (theItem.id.equals("ISMASC")) {
			masc(theItem, a);
		} else if (theItem.id.equals("ART4 LRM 5")
				|| theItem.id.equals("ART4 LRM 10")
				|| theItem.id.equals("ART4 LRM 15")
				|| theItem.id.equals("ART4 LRM 20")
				|| theItem.id.equals("ART4 SRM 2")
				|| theItem.id.equals("ART4 SRM 4")
				|| theItem.id.equals("ART4 SRM 6")
				|| theItem.id.equals("ART4 LRM 5 (OS)")
				|| theItem.id.equals("ART4 LRM 10 (OS)")
				|| theItem.id.equals("ART4 LRM 15 (OS)")
				|| theItem.id.equals("ART4 LRM 20 (OS)")
				|| theItem.id.equals("ART4 ISSRM2OS")
				|| theItem.id.equals("ART4 ISSRM4OS")
				|| theItem.id.equals("ART4 ISSRM6OS")
				|| theItem.id.equals("ART4 CLLRM5")
				|| theItem.id.equals("ART4 CLLRM10")
				|| theItem.id.equals("ART4 CLLRM15")
				|| theItem.id.equals("ART4 CLLRM20")
				|| theItem.id.equals("ART4 CLSRM2")
				|| theItem.id.equals("ART4 CLSRM4")
				|| theItem.id.equals("ART4 CLSRM6")
				|| theItem.id.equals("ART4 CLLRM5 (OS)")
				|| theItem.id.equals("ART4 CLLRM10 (OS)")
				|| theItem.id.equals("ART4 CLLRM15 (OS)")
				|| theItem.id.equals("ART4 CLLRM20 (OS)")
				|| theItem.id.equals("ART4 CLSRM2 (OS)")
				|| theItem.id.equals("ART4 CLSRM4 (OS)")
				|| theItem.id.equals("ART4 CLSRM6 (OS)")) {
			art4s(theItem, a);
		} else if (theItem.id.equals("ISMML3") || theItem.id.equals("ISMML5")
				|| theItem.id.equals("ISMML7") || theItem.id.equals("ISMML9")
				|| theItem.id.equals("ART4 ISMML3")
				|| theItem.id.equals("ART4 ISMML5")
				|| theItem.id.equals("ART4 ISMML7")
				|| theItem.id.equals("ART4 ISMML9")) {
			mml(theItem, a);
		} else if (theItem.id.equals("CLATM3") || theItem.id.equals("CLATM6")
				|| theItem.id.equals("CLATM9") || theItem.id.equals("CLATM12")) {
			atm(theItem, a);
		} else if (theItem.id.equals("ISLBXAC20")
				|| theItem.id.equals("Autocannon/20")
				|| theItem.id.equals("ISUltraAC20")
				|| theItem.id.equals("CLLBXAC20")
				|| theItem.id.equals("CLUltraAC20")) {
			ac20s(theItem, a, firstMount, secondMount);
		} else {
			defaultAdd(theItem, a);
		}
		// Validity is re-checked after every kind of add, including the special adders.
		window.validityChecks();
	}

	// add a piece of equipment to a location; if it doesn't fit, slide the
	// filler crits (TSM, Endo Steel, Ferro-Fibrous) out of the way first.
	// returns the index the mount was pushed to
	private int defaultAdd(Item theItem, int a) {
		// request a color to add with
		// default weapon color
		Color col = theMech.weaponCol;
		if (!theItem.isWeapon)
			col = theMech.nonWeapCol;
		if (theItem.isAmmo)
			col = theMech.ammoCol;
		if (!theItem.showInList)
			col = theMech.movableCol;
		// if the item needs more than one crit, just scoot the other crits over
		// add new crits
		int crits = getCrit.get(theItem);
		// Filler crits are slid out one per missing slot, so a location 2 crits short slides at
		// most two fillers.
		int critsLeft = theMech.locs[a].critsLeft();
		if (crits > critsLeft) {
			String[] orders = { "TSM", "Endo Steel", "Ferro-Fibrous",
					"Heavy Ferro-Fibrous", "Light Ferro-Fibrous" };
			for (int i = critsLeft; i < crits; i++) {
				// -1 means no filler from the list is left, and that iteration then slides
				// nothing.
				int x = theMech.locs[a].getLastArray(orders);
				if (x != -1)
					theMech.locs[a].slide(x);
			}
			// The mech is updated only on this path, because slid fillers have moved.
			int q = theMech.locs[a].push(new Mount(theItem, crits, col));
			theMech.update();
			return q;
		} else {
			int q = theMech.locs[a].push(new Mount(theItem, crits, col));
			return q;
		}
	}

	private void masc(Item theItem, int a) {
		// disable the TSM option while MASC is mounted
		window.tsmBox.setEnabled(false);
		defaultAdd(theItem, a);
	}

	private void art4s(Item theItem, int a) {
		// strip the artemis part of the name for adding purposes
		Item m = new Item(theItem);
		int x = m.name.indexOf(" +");
		if (x > -1) {
			m.name = m.name.substring(0, x);
		}
		// call the default addder for as many crits as it needs
		int q = defaultAdd(m, a);
		// pick the Artemis item for the tech base
		Item artem = null;
		if (theMech.isClan)
			artem = new Item("CLArtemisIV");
		if (!theMech.isClan)
			artem = new Item("ISArtemisIV");
		artem.name = "Artemis IV";
		// the last crit of the launcher becomes the Artemis IV
		theMech.locs[a].crits[q + getCrit.get(m) - 1].i = artem;
	}

	private void atm(Item theItem, int a) {
		theMech.msgLabel
				.setText("ATMs will not update the damage diagram without ammo.  --  "
						+ theMech.msgLabel.getText());
		defaultAdd(theItem, a);
	}

	private void mml(Item theItem, int a) {
		theMech.msgLabel
				.setText("MMLs will not update the damage diagram without ammo.  --  "
						+ theMech.msgLabel.getText());
		if (theItem.id.startsWith("ART4 "))
			art4s(theItem, a);
		else
			defaultAdd(theItem, a);
	}

	private void ac20s(Item theItem, int a) {
		ac20s(theItem, a, -1, -1);
	}

	// autocannon 20s that don't fit in one location are split between it and
	// an adjoining location
	public void ac20s(Item theItem, int a, int firstMount, int secondMount) {
		// The item is split only when no explicit mount size is given and it does not fit in a.
		if (firstMount == -1 && theMech.locs[a].critsLeft() >= getCrit.get(theItem)) {
			defaultAdd(theItem, a);
			return;
		}
		// figure out where the split weapon will split to
		int b = CT;
		switch (a) {
		case LT:
			b = CT;
			break;
		case RT:
			b = CT;
			break;
		case LA:
			b = LT;
			break;
		case RA:
			b = RT;
			break;
		case LL:
			b = LT;
			break;
		case RL:
			b = RT;
			break;
		}

		// explicit mount sizes override the computed split
		int aCrits = theMech.locs[a].critsLeft();
		// For example, 6 crits left and a 10-crit weapon leave 4 for b. Explicit mount sizes
		// replace both numbers.
		int bCrits = getCrit.get(theItem) - aCrits;
		if (firstMount != -1)
			aCrits = firstMount;
		if (secondMount != -1)
			bCrits = secondMount;

		// In a side torso the mount in a is the primary one and the mount in CT is faded.
		// Elsewhere the order is reversed.
		if (a == RT || a == LT) { // side torso, the rest goes to the CT
			Mount m = new Mount(theItem, aCrits, theMech.weaponCol,
					theItem.name);
			theMech.locs[a].push(m);
			Mount m2 = new Mount(theItem, bCrits, theMech.weaponCol,
					theItem.name);
			theMech.locs[b].push(m2);
			// Each half records its partner and the partner's location, so both halves can be
			// found from either one.
			m2.col = getFadedCol(m.col);
			m2.split = true;
			m2.partner = m;
			m2.partnerLoc = a;
			m.partner = m2;
			m.partnerLoc = b;
		} else {
			// the adjoining location gets its part pushed first
			Mount m = new Mount(theItem, bCrits, theMech.weaponCol,
					theItem.name);
			theMech.locs[b].push(m);
			Mount m2 = new Mount(theItem, aCrits, theMech.weaponCol,
					theItem.name);
			theMech.locs[a].push(m2);
			m2.col = getFadedCol(m.col);
			m2.split = true;
			m2.partner = m;
			m2.partnerLoc = b;
			m.partner = m2;
			m.partnerLoc = a;
		}
	}

	private void heavyGauss(Item theItem, int a) {
		heavyGauss(theItem, a, -1, -1);
	}

	// heavy gauss rifles that don't fit in one location put the rest in the CT
	private void heavyGauss(Item theItem, int a, int firstMount, int secondMount) {
		if (firstMount == -1 && theMech.locs[a].critsLeft() >= getCrit.get(theItem)) {
			defaultAdd(theItem, a);
			return;
		}
		int aCrits = theMech.locs[a].critsLeft();
		int bCrits = getCrit.get(theItem) - aCrits;
		if (firstMount != -1)
			aCrits = firstMount;
		if (secondMount != -1)
			bCrits = secondMount;

		Mount m = new Mount(theItem, aCrits, theMech.weaponCol, theItem.name);
		theMech.locs[a].push(m);
		Mount m2 = new Mount(theItem, bCrits, theMech.weaponCol, theItem.name);
		m2.split = true;

		// The overflow always goes to CT, whatever location a is.
		theMech.locs[CT].push(m2);
		m2.col = getFadedCol(m.col);
		m.partner = m2;
		m.partnerLoc = CT;
		m2.partner = m;
		m2.partnerLoc = a;
	}

	private Color getFadedCol(Color c) {
		int g = c.getGreen();
		int r = c.getRed();
		int b = c.getBlue();
		// Each channel is halved and shifted into 128..255, so 0 becomes 128 and 255 becomes 255.
		g = 128 + g / 2;
		r = 128 + r / 2;
		b = 128 + b / 2;
		return new Color(r, g, b);
	}

}
