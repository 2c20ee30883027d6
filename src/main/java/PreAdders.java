/*
 * Works out, before an item is placed on a mech, which entries of a location popup menu stay
 * enabled and what warning text to show. The public pre method clears the mech's message label and
 * sends the item to a handler chosen by its id string. Most handlers disable locations that their
 * rule forbids, add a warning, and then call defaultPreAdd for the shared tonnage and slot checks.
 * Menu entry i + 2 stands for location i (head through right leg). Code here only ever disables
 * entries or changes their text, so disables from a rule check and from the shared checks add up.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PreAdders {
	/**
	 * Location indices used both for theMech.locs and, offset by 2, for menu entries; values 0
	 * through 7 cover the eight locations walked by every loop here.
	 */
	private final int H = 0, LT = 1, CT = 2, RT = 3, LA = 4, RA = 5, LL = 6,
			RL = 7, rLT = 8, rCT = 9, rRT = 10;

	/**
	 * Mech being edited; all checks read its locations, flags and message label.
	 */
	Mech theMech;
	/**
	 * Popup whose entries 2 through 9 map to locations H through RL.
	 */
	JPopupMenu menu;
	/**
	 * Cached from the mech in the constructor, so every cost lookup here goes through the mech's
	 * own calculators.
	 */
	GetTonners getTon;
	GetCriters getCrit;

	/*-----------------------------------------------------------------
	 PreAdders: constructor
	 -----------------------------------------------------------------*/
	public PreAdders(Mech theMech, JPopupMenu menu) {
		// Both calculators are read from the mech at build time, so theMech must already have
		// getTon and getCrit set.
		this.theMech = theMech;

		this.menu = menu;
		getTon = this.theMech.getTon;
		getCrit = this.theMech.getCrit;
	}

	/*-----------------------------------------------------------------
	 pre: the central method. Detects which item is being added and
	 calls the appropriate routine.
	 -----------------------------------------------------------------*/

	public void pre(Item item, boolean update) {
		// Cleared once per call; every later check prepends its own warning followed by "  --  ",
		// so when several checks fail the most recent message is shown first.
		theMech.msgLabel.setText("");

		// Ids are compared exactly, case included; an id that matches no branch falls through to
		// defaultPreAdd.
		if (item.id.equals("ISAntiPersonnelPod")
				|| item.id.equals("CLAntiPersonnelPod")) {
			apod(item, update);
		} else if (item.id.equals("CLLBXAC2") || item.id.equals("CLLBXAC5")
				|| item.id.equals("CLLBXAC10") || item.id.equals("CLUltraAC2")
				|| item.id.equals("CLUltraAC5") || item.id.equals("CLUltraAC10")
				|| item.id.equals("Autocannon/2")
				|| item.id.equals("Autocannon/5")
				|| item.id.equals("Autocannon/10")
				|| item.id.equals("ISLBXAC2") || item.id.equals("ISLBXAC5")
				|| item.id.equals("ISLBXAC10")
				|| item.id.equals("Light Auto Cannon/2")
				|| item.id.equals("Light Auto Cannon/5")
				|| item.id.equals("ISRotaryAC2")
				|| item.id.equals("ISRotaryAC5") || item.id.equals("ISUltraAC2")
				|| item.id.equals("ISUltraAC5") || item.id.equals("ISUltraAC10")) {
			// Covers the autocannon sizes below 20, which share the biped Omni hand rule.
			autoCannons(item, update);
		} else if (item.id.equals("ISLBXAC20")
				|| item.id.equals("Autocannon/20")
				|| item.id.equals("ISUltraAC20")
				|| item.id.equals("CLLBXAC20")
				|| item.id.equals("CLUltraAC20")) {
			// AC/20 class weapons get split-location handling and never reach defaultPreAdd.
			ac20s(item, update);
		} else if (item.id.equals("ISC3MasterUnit")
				|| item.id.equals("ISC3SlaveUnit")) {
			c3(item, update);
		} else if (item.id.equals("ISC3iUnit")) {
			c3i(item, update);
		} else if (item.id.equals("ISCASE")) {
			CASE(item, update);
		} else if (item.id.equals("ISLightGaussRifle")
				|| item.id.equals("ISGaussRifle")
				|| item.id.equals("CLAPGaussRifle")
				|| item.id.equals("CLGaussRifle") || item.id.equals("CLHAG20")
				|| item.id.equals("CLHAG30") || item.id.equals("CLHAG40")) {
			// Gauss and HAG ids share the same Omni hand rule as autocannons.
			gauss(item, update);
		} else if (item.id.equals("ISHeavyGaussRifle")) {
			// Heavy Gauss may only be split between a side torso and the center torso.
			heavyGauss(item, update);
		} else if (item.id.equals("Hatchet")) {
			// Hatchet and Sword both go to hatchetSword.
			hatchetSword(item, update);
		} else if (item.id.equals("Jump Jet")) {
			jumpJet(item, update);
		} else if (item.id.equals("Clan Improved Jump Jet")
				|| item.id.equals("Improved Jump Jet")) {
			improvedJJ(item, update);
		} else if (item.id.equals("ISMASC")) {
			masc(item, update);
		} else if (item.id.equals("CLERPPC") || item.id.equals("ISERPPC")
				|| item.id.equals("ISSNPPC") || item.id.equals("PPC")
				|| item.id.equals("Heavy PPC") || item.id.equals("Light PPC")) {
			ppc(item, update);
		} else if (item.id.equals("Sword")) {
			hatchetSword(item, update);
		} else if (item.id.equals("ISTargeting Computer")
				|| item.id.equals("CLTargeting Computer")) {
			targComp(item, update);
		} else if (item.id.equals("ART4 LRM 5") || item.id.equals("ART4 LRM 10")
				|| item.id.equals("ART4 LRM 15")
				|| item.id.equals("ART4 LRM 20")
				|| item.id.equals("ART4 ISMML3")
				|| item.id.equals("ART4 ISMML5")
				|| item.id.equals("ART4 ISMML7")
				|| item.id.equals("ART4 ISMML9")
				|| item.id.equals("ART4 SRM 2") || item.id.equals("ART4 SRM 4")
				|| item.id.equals("ART4 SRM 6")
				|| item.id.equals("ART4 LRM 5 (OS)")
				|| item.id.equals("ART4 LRM 10 (OS)")
				|| item.id.equals("ART4 LRM 15 (OS)")
				|| item.id.equals("ART4 LRM 20 (OS)")
				|| item.id.equals("ART4 ISSRM2OS")
				|| item.id.equals("ART4 ISSRM4OS")
				|| item.id.equals("ART4 ISSRM6OS")
				|| item.id.equals("ART4 CLLRM5") || item.id.equals("ART4 CLLRM10")
				|| item.id.equals("ART4 CLLRM15")
				|| item.id.equals("ART4 CLLRM20")
				|| item.id.equals("ART4 CLSRM2") || item.id.equals("ART4 CLSRM4")
				|| item.id.equals("ART4 CLSRM6")
				|| item.id.equals("ART4 CLLRM5 (OS)")
				|| item.id.equals("ART4 CLLRM10 (OS)")
				|| item.id.equals("ART4 CLLRM15 (OS)")
				|| item.id.equals("ART4 CLLRM20 (OS)")
				|| item.id.equals("ART4 CLSRM2 (OS)")
				|| item.id.equals("ART4 CLSRM4 (OS)")
				|| item.id.equals("ART4 CLSRM6 (OS)")) {
			// Artemis launchers are checked against plain launchers already mounted; nonArtemis
			// below does the reverse.
			artemis(item, update);
		} else if (item.id.equals("LRM 5") || item.id.equals("LRM 10")
				|| item.id.equals("LRM 15") || item.id.equals("LRM 20")
				|| item.id.equals("ISMML3") || item.id.equals("ISMML5")
				|| item.id.equals("ISMML7") || item.id.equals("ISMML9")
				|| item.id.equals("SRM 2") || item.id.equals("SRM 4")
				|| item.id.equals("SRM 6") || item.id.equals("LRM 5 (OS)")
				|| item.id.equals("LRM 10 (OS)")
				|| item.id.equals("LRM 15 (OS)")
				|| item.id.equals("LRM 20 (OS)")
				|| item.id.equals("ISSRM2OS") || item.id.equals("ISSRM4OS")
				|| item.id.equals("ISSRM6OS") || item.id.equals("CLLRM5")
				|| item.id.equals("CLLRM10") || item.id.equals("CLLRM15")
				|| item.id.equals("CLLRM20") || item.id.equals("CLSRM2")
				|| item.id.equals("CLSRM4") || item.id.equals("CLSRM6")
				|| item.id.equals("CLLRM5 (OS)")
				|| item.id.equals("CLLRM10 (OS)")
				|| item.id.equals("CLLRM15 (OS)")
				|| item.id.equals("CLLRM20 (OS)")
				|| item.id.equals("CLSRM2 (OS)")
				|| item.id.equals("CLSRM4 (OS)")
				|| item.id.equals("CLSRM6 (OS)")) {
			nonArtemis(item, update);
		} else {
			// Any id not listed above gets only the shared weight and slot checks.
			defaultPreAdd(item, update);
		}
	}

	/*-----------------------------------------------------------------
	 defaultPreAdd: the routine invoked in all but special cases.
	 Checks if the item will fit in each location.
	 -----------------------------------------------------------------*/

	private void defaultPreAdd(Item item, boolean update) {
		// Both costs are read up front because the weight check and the per-location loop both
		// depend on them.
		int critCost = getCrit.get(item);
		double tonCost = getTon.get(item);
		String text;

		// Now Check Weight of an item added whole; a move (update false) keeps the weight
		if (update && (theMech.calcCurrWeight() + tonCost > theMech.tonnage)) {
			// On overweight every location is disabled and the method returns at once, so slot
			// checks and "F-" marking are skipped.
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);

			text = "Mounting item will exceed tonnage.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			return;
		}

		// Now Check Crits
		if (theMech.totalEmptyCrits() < critCost) {

			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);

			text = "Not enough space remaining.  --  ";

			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		// A location that already has enough free slots is left untouched here.
		for (int i = 0; i < 8; i++) {
			// Locations where the item only fits by displacing TSM/Endo/Ferro
			// slots are marked with an "F-" prefix; otherwise disabled
			int critsLeft = theMech.locs[i].critsLeft();
			if (critsLeft < critCost) {
				String[] key = { "TSM", "Endo Steel", "Ferro-Fibrous",
						"Heavy Ferro-Fibrous", "Light Ferro-Fibrous" };
				// Worked example: critCost 3, critsLeft 1 and two Endo Steel slots give 1 + 2 = 3,
				// which is at least 3, so the entry is relabelled "F-" plus its old text instead
				// of being disabled.
				if (critsLeft + theMech.locs[i].count(key) >= critCost) {
					// Prepends to the current text, so any earlier relabel made by a handler is
					// kept after the prefix.
					text = ((JMenuItem) menu.getComponent(i + 2)).getText();
					((JMenuItem) menu.getComponent(i + 2)).setText("F-" + text);
				} else {
					menu.getComponent(i + 2).setEnabled(false);
				}
			}
		}
	}

	/*-----------------------------------------------------------------
	 specialItem checks
	 -----------------------------------------------------------------*/
	private void nonArtemis(Item item, boolean update) {
		// Every Artemis launcher id; if any is already mounted, a plain launcher may not be added
		// anywhere.
		String[] key = { "ART4 LRM 5", "ART4 LRM 10", "ART4 LRM 15",
				"ART4 LRM 20", "ART4 ISMML3", "ART4 ISMML5", "ART4 ISMML7",
				"ART4 ISMML9", "ART4 SRM 2", "ART4 SRM 4", "ART4 SRM 6",
				"ART4 LRM 5 (OS)", "ART4 LRM 10 (OS)", "ART4 LRM 15 (OS)",
				"ART4 LRM 20 (OS)", "ART4 ISSRM2OS", "ART4 ISSRM4OS",
				"ART4 ISSRM6OS", "ART4 CLLRM5", "ART4 CLLRM10",
				"ART4 CLLRM15", "ART4 CLLRM20", "ART4 CLSRM2", "ART4 CLSRM4",
				"ART4 CLSRM6", "ART4 CLLRM5 (OS)", "ART4 CLLRM10 (OS)",
				"ART4 CLLRM15 (OS)", "ART4 CLLRM20 (OS)", "ART4 CLSRM2 (OS)",
				"ART4 CLSRM4 (OS)", "ART4 CLSRM6 (OS)" };
		// A conflict disables all eight locations, but defaultPreAdd still runs so its own
		// warnings can be prepended too.
		if (theMech.countItem(key) > 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "ArtemisIV launchers may not be mixed with eligible non-ArtemisIV launchers.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}
		defaultPreAdd(item, update);
	}

	/**
	 * Mirror of nonArtemis: the key lists the plain launcher ids that block an Artemis launcher.
	 */
	private void artemis(Item item, boolean update) {
		String[] key = { "LRM 5", "LRM 10", "LRM 15", "LRM 20", "ISMML3",
				"ISMML5", "ISMML7", "ISMML9", "SRM 2", "SRM 4", "SRM 6",
				"LRM 5 (OS)", "LRM 10 (OS)", "LRM 15 (OS)", "LRM 20 (OS)", "ISSRM2OS",
				"ISSRM4OS", "ISSRM6OS", "CLLRM5", "CLLRM10", "CLLRM15",
				"CLLRM20", "CLSRM2", "CLSRM4", "CLSRM6", "CLLRM5 (OS)",
				"CLLRM10 (OS)", "CLLRM15 (OS)", "CLLRM20 (OS)", "CLSRM2 (OS)",
				"CLSRM4 (OS)", "CLSRM6 (OS)" };
		if (theMech.countItem(key) > 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "ArtemisIV launchers may not be mixed with eligible non-ArtemisIV launchers.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}
		defaultPreAdd(item, update);
	}

	/**
	 * Disables H through RA (indices 0 to 5), leaving only LL and RL available to the pod.
	 */
	private void apod(Item item, boolean update) {
		for (int i = H; i <= RA; i++)
			menu.getComponent(i + 2).setEnabled(false);
		defaultPreAdd(item, update);
	}

	/**
	 * The hand rule only applies to biped Omnis; quads and non-Omni mechs skip straight to the
	 * shared checks.
	 */
	private void autoCannons(Item item, boolean update) {
		if (theMech.isOmni && !theMech.isFourLegger) {

			// Each arm is checked on its own, so a mech with only one hand still keeps the other
			// arm available.
			if (theMech.leftHand) {
				menu.getComponent(LA + 2).setEnabled(false);
				String text = "Biped Omnis mounting an AC in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}

			if (theMech.rightHand) {
				menu.getComponent(RA + 2).setEnabled(false);
				String text = "Biped Omnis mounting an AC in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}

		}
		defaultPreAdd(item, update);
	}

	/**
	 * Split mounting: each location entry is judged by the free slots of two locations combined,
	 * and defaultPreAdd is not called, so there is no tonnage check and no "F-" marking on this
	 * path.
	 */
	private void ac20s(Item item, boolean update) {
		int critCost = getCrit.get(item);
		getTon.get(item);

		((JMenuItem) menu.getComponent(LT + 2)).setText("Mount in LT (split CT)");
		((JMenuItem) menu.getComponent(RT + 2)).setText("Mount in RT (split CT)");

		// On a quad, the LA and RA menu entries are relabelled as front legs while keeping the
		// same indices.
		if (theMech.isFourLegger) {
			((JMenuItem) menu.getComponent(LA + 2)).setText("Mount in f-LL (split LT)");
			((JMenuItem) menu.getComponent(LL + 2)).setText("Mount in r-LL (split LT)");
			((JMenuItem) menu.getComponent(RA + 2)).setText("Mount in f-RL (split RT)");
			((JMenuItem) menu.getComponent(RL + 2)).setText("Mount in r-RL (split RT)");
		} else {
			((JMenuItem) menu.getComponent(LA + 2)).setText("Mount in LA (split LT)");
			((JMenuItem) menu.getComponent(LL + 2)).setText("Mount in LL (split LT)");
			((JMenuItem) menu.getComponent(RA + 2)).setText("Mount in RA (split RT)");
			((JMenuItem) menu.getComponent(RL + 2)).setText("Mount in RL (split RT)");
		}

		// Head and center torso cannot host the weapon on their own, since every split pairs them
		// with another location.
		menu.getComponent(H + 2).setEnabled(false);
		menu.getComponent(CT + 2).setEnabled(false);

		// Worked example: critCost 10 with 6 free in LT and 3 free in CT gives 9 < 10, so the LT
		// entry is disabled.
		if (theMech.locs[LT].critsLeft() + theMech.locs[CT].critsLeft() < critCost)
			menu.getComponent(LT + 2).setEnabled(false);

		if (theMech.locs[RT].critsLeft() + theMech.locs[CT].critsLeft() < critCost)
			menu.getComponent(RT + 2).setEnabled(false);

		// Limbs split into the side torso on the same side, not into the center torso.
		if (theMech.locs[LA].critsLeft() + theMech.locs[LT].critsLeft() < critCost)
			menu.getComponent(LA + 2).setEnabled(false);

		if (theMech.locs[LL].critsLeft() + theMech.locs[LT].critsLeft() < critCost)
			menu.getComponent(LL + 2).setEnabled(false);

		if (theMech.locs[RA].critsLeft() + theMech.locs[RT].critsLeft() < critCost)
			menu.getComponent(RA + 2).setEnabled(false);

		if (theMech.locs[RL].critsLeft() + theMech.locs[RT].critsLeft() < critCost)
			menu.getComponent(RL + 2).setEnabled(false);
	}

	/**
	 * Standard C3 blocks only if an improved C3 unit is already mounted.
	 */
	private void c3(Item item, boolean update) {
		if (theMech.countItem("ISC3iUnit") > 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "Standard and improved C3 computers may not be mixed.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		defaultPreAdd(item, update);
	}

	/**
	 * Improved C3 uses the array form of countItem so that either standard unit blocks it.
	 */
	private void c3i(Item item, boolean update) {
		String[] key = { "ISC3SlaveUnit", "ISC3MasterUnit" };
		if (theMech.countItem(key) > 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "Standard and improved C3 computers may not be mixed.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}
		defaultPreAdd(item, update);
	}

	/**
	 * Leaves LT, CT and RT as the only allowed locations.
	 */
	private void CASE(Item item, boolean update) {
		menu.getComponent(H + 2).setEnabled(false);
		menu.getComponent(LL + 2).setEnabled(false);
		menu.getComponent(RL + 2).setEnabled(false);
		menu.getComponent(LA + 2).setEnabled(false);
		menu.getComponent(RA + 2).setEnabled(false);
		defaultPreAdd(item, update);
	}

	/**
	 * Same hand rule as autoCannons, with a Gauss-specific message.
	 */
	private void gauss(Item item, boolean update) {
		if (theMech.isOmni && !theMech.isFourLegger) {

			if (theMech.leftHand) {
				menu.getComponent(LA + 2).setEnabled(false);
				String text = "Biped Omnis mounting a Gauss in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}

			if (theMech.rightHand) {
				menu.getComponent(RA + 2).setEnabled(false);
				String text = "Biped Omnis mounting a Gauss in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}

		}
		defaultPreAdd(item, update);
	}

	/**
	 * Like ac20s but only side torsos with the center torso are allowed; every other location is
	 * disabled outright, and defaultPreAdd is not called.
	 */
	private void heavyGauss(Item item, boolean update) {
		int critCost = getCrit.get(item);
		getTon.get(item);

		((JMenuItem) menu.getComponent(LT + 2)).setText("Mount in LT (split CT)");
		((JMenuItem) menu.getComponent(RT + 2)).setText("Mount in RT (split CT)");

		menu.getComponent(H + 2).setEnabled(false);
		menu.getComponent(CT + 2).setEnabled(false);
		menu.getComponent(LA + 2).setEnabled(false);
		menu.getComponent(LL + 2).setEnabled(false);
		menu.getComponent(RA + 2).setEnabled(false);
		menu.getComponent(RL + 2).setEnabled(false);

		// Worked example: critCost 11 with 8 free in RT and 3 in CT gives 11, which is not below
		// 11, so RT stays enabled.
		if (theMech.locs[LT].critsLeft() + theMech.locs[CT].critsLeft() < critCost)
			menu.getComponent(LT + 2).setEnabled(false);

		if (theMech.locs[RT].critsLeft() + theMech.locs[CT].critsLeft() < critCost)
			menu.getComponent(RT + 2).setEnabled(false);
	}

	/**
	 * Only the arms can ever stay enabled; the checks below then remove an arm for a missing hand,
	 * a quad body or an existing hatchet/sword.
	 */
	private void hatchetSword(Item item, boolean update) {

		menu.getComponent(H + 2).setEnabled(false);
		menu.getComponent(LT + 2).setEnabled(false);
		menu.getComponent(CT + 2).setEnabled(false);
		menu.getComponent(RT + 2).setEnabled(false);
		menu.getComponent(LL + 2).setEnabled(false);
		menu.getComponent(RL + 2).setEnabled(false);

		String text;
		if (theMech.leftHand == false) {
			menu.getComponent(LA + 2).setEnabled(false);
			text = "A hand actuator must be present to mount a hatchet/sword.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		if (theMech.rightHand == false) {
			menu.getComponent(RA + 2).setEnabled(false);
			text = "A hand actuator must be present to mount a hatchet/sword.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		// Runs after the hand checks, so a quad may receive both the hand and the quad message.
		if (theMech.isFourLegger) {
			text = "A quad may not mount a hatchet/sword.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			menu.getComponent(RA + 2).setEnabled(false);
			menu.getComponent(LA + 2).setEnabled(false);
		}

		// Counts both weapon ids together, so one hatchet blocks a sword in the same arm and the
		// reverse.
		if (theMech.locs[LA].count("Hatchet") + theMech.locs[LA].count("Sword") > 0) {
			menu.getComponent(LA + 2).setEnabled(false);
			text = "Only a single hatchet/sword may be mounted per arm.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		if (theMech.locs[RA].count("Hatchet") + theMech.locs[RA].count("Sword") > 0) {
			menu.getComponent(RA + 2).setEnabled(false);
			text = "Only a single hatchet/sword may be mounted per arm.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		defaultPreAdd(item, update);
	}

	/**
	 * Jump jets may never go in the arms or head, whatever the value of update.
	 */
	private void jumpJet(Item item, boolean update) {
		String[] key = { "Clan Improved Jump Jet", "Improved Jump Jet" };

		menu.getComponent(LA + 2).setEnabled(false);
		menu.getComponent(RA + 2).setEnabled(false);
		menu.getComponent(H + 2).setEnabled(false);

		// The mix and jump-limit checks apply only when update is true; otherwise the jet skips
		// them and only the location and shared checks apply.
		if (update) {
			if (theMech.countItem(key) > 0) {
				for (int i = 0; i < 8; i++)
					menu.getComponent(i + 2).setEnabled(false);
				String text = "Standard and improved jump jets may not be mixed.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}

			// Uses >= because adding a jet raises jump by one: with walk 5 and current jump 5,
			// another jet would reach 6, so all locations close.
			if (theMech.calcJump() >= theMech.walk) {
				for (int i = 0; i < 8; i++)
					menu.getComponent(i + 2).setEnabled(false);
				String text = "Jump may not exceed walk value.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}
		}
		defaultPreAdd(item, update);
	}

	/**
	 * Same location limits as standard jets, but the mix check always runs and the limit is the
	 * run value instead of walk.
	 */
	private void improvedJJ(Item item, boolean update) {
		menu.getComponent(LA + 2).setEnabled(false);
		menu.getComponent(RA + 2).setEnabled(false);
		menu.getComponent(H + 2).setEnabled(false);

		String[] key = { "Jump Jet" };
		if (theMech.countItem(key) > 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "Standard and improved jump jets may not be mixed.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		// Worked example: run 8 and current jump 8 block a further jet; jump 7 still allows one.
		if (theMech.calcJump() >= theMech.run) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "Jump may not exceed run value.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		defaultPreAdd(item, update);
	}

	private void masc(Item item, boolean update) {

		// Uses index H unshifted, i.e. menu entry 0, which comes before the location entries.
		JMenuItem masc = ((JMenuItem) menu.getComponent(H));

		// Relabelled only when update is true, with the slot count from the mech's calculator.
		if (update)
			masc.setText("MASC: " + theMech.getCrit.get(item) + " crits");

		// When the mech's tsm flag is set, all locations are disabled and the shared checks still
		// run.
		if (theMech.tsm) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			String text = "MASC may not be installed with TSM.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
		}

		defaultPreAdd(item, update);
	}

	/**
	 * Same hand rule as autocannons and Gauss, with a PPC-specific message.
	 */
	private void ppc(Item item, boolean update) {
		if (theMech.isOmni && !theMech.isFourLegger) {
			if (theMech.leftHand) {
				menu.getComponent(LA + 2).setEnabled(false);
				String text = "Biped Omnis mounting a PPC in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}
			if (theMech.rightHand) {
				menu.getComponent(RA + 2).setEnabled(false);
				String text = "Biped Omnis mounting a PPC in an arm must first remove the hand.  --  ";
				theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			}
		}
		defaultPreAdd(item, update);
	}

	private void targComp(Item item, boolean update) {
		// Like masc, relabels menu entry 0 with the computer's slot cost when update is true.
		JMenuItem targComp = ((JMenuItem) menu.getComponent(H));

		if (update)
			targComp.setText("Targeting Computer: " + theMech.getCrit.get(item) + " crits");

		// Requires at least one intact direct-fire weapon already mounted
		int numDFweps = 0;
		// Scans each location up to locCrits[i] slots and counts every slot that holds a non-null
		// item with size not -1 and directFire equal to 1.
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < theMech.locCrits[i]; j++) {
				if (theMech.locs[i].crits[j] != null && theMech.locs[i].crits[j].i != null
						&& theMech.locs[i].crits[j].size != -1 && theMech.locs[i].crits[j].i.directFire == 1)
					numDFweps++;
			}
		}
		String text;
		// With no such slot, every location is disabled and the method returns before
		// defaultPreAdd, so no weight or space warning is added.
		if (numDFweps == 0) {
			for (int i = 0; i < 8; i++)
				menu.getComponent(i + 2).setEnabled(false);
			text = "Targeting Computer cannot be mounted without a direct-fire weapon.  --  ";
			theMech.msgLabel.setText(text + theMech.msgLabel.getText());
			return;
		}

		defaultPreAdd(item, update);
	}

}
