/*
 * Each test drives a fresh program window through its buttons, combos, spinners and right-click
 * menus, then checks the Mech model, the labels and the status line. A change that does not fit is
 * expected to be refused with a status message and its control set back. Several tests therefore
 * fill the sheet down to two free slots before asking for more.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs that run through Mech, worked from the program's own controls.
 */
class MechJobsTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts from its own freshly
	 * built program and design.
	 */
	Ui ui = new Ui();

	/**
	 * Disposes every open window, so the next test's window search does not meet this test's
	 * frames.
	 */
	@AfterEach
	void close() {
		ui.close();
	}

	private String label(String field) {
		return Ui.call(() -> ((JLabel) ui.get(field)).getText());
	}

	private boolean enabled(String field) {
		return Ui.call(() -> ((java.awt.Component) ui.get(field)).isEnabled());
	}

	@Test
	void chassisChangesLeaveABareChassisOfTheNewKind() {
		// The laser and armour are set first so the tonnage change can be seen to clear them: the
		// 75-ton chassis has no equipment, no armour, a centre torso limit of 46 in both label and
		// spinner, and five speed choices.
		ui.mount("Medium Laser", Ui.RA);
		ui.spin("armHSpin", 5);
		ui.select("tonnageCombo", "75 tons");
		assertEquals(75, ui.mech.tonnage);
		assertEquals(0, ui.mech.countItem("Medium Laser"));
		assertEquals(0, ui.mech.armourPts);
		assertEquals("/46) Centre Torso", label("armCTLabel"));
		assertEquals(46, ((SpinnerNumberModel) Ui.call(() -> ((JSpinner) ui.get("armCTSpin")).getModel())).getMaximum());
		assertEquals(5, Ui.call(() -> ((JComboBox<?>) ui.get("walksCombo")).getItemCount()));

		// Four legs turn the left arm into a front leg with six slots, a hip in slot 0 and a limit
		// of 32.
		ui.click("fourLegRadio");
		assertEquals(6, ui.mech.locCrits[Ui.LA]);
		assertEquals("Hip", ui.slot(Ui.LA, 0));
		assertEquals("/32) Left Front Leg", label("armLALabel"));

		// The Clan base swaps the item list to Clan ids and greys TSM; the Star League era then
		// forces Inner Sphere and greys the Clan radio.
		ui.click("clanRadio");
		assertNotNull(ui.app.findItem("CLERMediumLaser", false));
		assertNull(ui.app.findItem("Medium Laser", false));
		assertFalse(enabled("tsmBox"));

		ui.select("eraCombo", "Era: Pre-War/Star-League");
		assertFalse(ui.mech.isClan);
		assertFalse(enabled("clanRadio"));

		ui.click("lockButton");
		assertFalse(enabled("tonnageCombo"));
		assertEquals("Unlock", Ui.call(() -> ((AbstractButton) ui.get("lockButton")).getText()));
	}

	@Test
	void componentsPlaceTheirFixedSlotsAndARefusedChoiceIsSetBack() {
		ui.select("tonnageCombo", "50 tons");
		ui.select("walksCombo", "Speed: 4/6");
		assertEquals(18.5, ui.mech.currWeight); // structure 5, engine 8.5, gyro 2, cockpit 3
		// The XL engine puts engine slots into the side torsos and is 4 tons lighter here, 18.5
		// down to 14.5.
		ui.select("engineCombo", "Engine: XL");
		assertEquals("Fusion Engine", ui.slot(Ui.LT, 2));
		assertEquals(14.5, ui.mech.currWeight);
		ui.select("gyroCombo", "Gyro: Compact");
		assertEquals("Fusion Engine", ui.slot(Ui.CT, 5));
		ui.select("cockpitCombo", "Cockpit: Small");
		assertNull(ui.slot(Ui.H, 4));
		// Dropping the hand and then the lower arm empties both; ticking the hand again brings
		// back the lower arm too, with the hand in slot 3.
		ui.click("leftHandBox");
		assertEquals(-1, ui.mech.locs[Ui.LA].getLast("Hand Actuator"));
		ui.click("leftArmBox");
		assertEquals(-1, ui.mech.locs[Ui.LA].getLast("Lower Arm Actuator"));
		ui.click("leftHandBox");
		assertTrue(ui.mech.leftArm && ui.mech.leftHand);
		assertEquals("Hand Actuator", ui.slot(Ui.LA, 3));

		// Each pass adds AC/20 ammo to every location with room; the inner check stops as soon as
		// two free slots remain, even mid-pass.
		while (ui.mech.totalEmptyCrits() > 2)
			for (int l = 0; l < 8; l++)
				if (ui.mech.locs[l].critsLeft() > 0 && ui.mech.totalEmptyCrits() > 2)
					ui.mount("IS Ammo AC/20", l);
		// The XL gyro needs more room than is left, so it is refused: the gyro stays Compact and
		// the combo goes back to index 1.
		ui.select("gyroCombo", "Gyro: XL");
		assertEquals("Compact", ui.mech.gyro);
		assertEquals(1, (int) Ui.call(() -> ((JComboBox<?>) ui.get("gyroCombo")).getSelectedIndex()));
		assertTrue(ui.status().contains("Not enough space to change gyro."), ui.status());
		ui.click("tsmBox");
		assertFalse(ui.mech.tsm || Ui.call(() -> ((AbstractButton) ui.get("tsmBox")).isSelected()));
		assertTrue(ui.status().contains("Not enough space to install TSM."), ui.status());
	}

	@Test
	void fixedSlotsThatGrowMoveEquipmentAsideOrRemoveASplitWeapon() {
		// Three ammo leave the left torso too short for the AC/20, which spills into the centre
		// torso as a split mount.
		ui.mount("Medium Laser", Ui.CT);
		for (int n = 0; n < 3; n++)
			ui.mount("IS Ammo AC/20", Ui.LT);
		ui.mount("Autocannon/20", Ui.LT);
		assertEquals(1, ui.mech.locs[Ui.CT].count("Autocannon/20", true));
		// The XL gyro's extra centre slots are taken back: the split AC/20 is removed outright
		// while the laser is moved elsewhere, each with its own status message.
		ui.select("gyroCombo", "Gyro: XL");
		assertEquals(0, ui.mech.countItem("Autocannon/20") + ui.mech.locs[Ui.CT].count("Autocannon/20", true));
		assertEquals(1, ui.mech.countItem("Medium Laser"));
		assertEquals(0, ui.mech.locs[Ui.CT].count("Medium Laser"));
		assertTrue(ui.status().contains("AC/20 removed for lack of space."), ui.status());
		assertTrue(ui.status().contains("Medium Laser moved to"), ui.status());
	}

	@Test
	void fillersMoveOutOfTheWayOfEquipment() {
		ui.select("tonnageCombo", "50 tons");
		// Endo steel at 50 tons lays 14 filler slots across the sheet.
		ui.click("endoRadio");
		assertEquals(14, ui.mech.countItem("Endo Steel"));
		ui.mount("LRM 20", Ui.LT);
		ui.mount("LRM 20", Ui.LT);
		int endo = ui.mech.locs[Ui.LT].count("Endo Steel");
		assertTrue(endo > 0 && ui.mech.locs[Ui.LT].critsLeft() < 2);
		// The SRM 6 menu still offers the crowded left torso, its label starting with F-; taking
		// it moves filler away, so the endo total stays 14.
		MyItemAddMenu menu = ui.treeMenu("SRM 6");
		assertTrue(menu.options[Ui.LT].getText().startsWith("F-"));
		Ui.run(() -> {
			menu.options[Ui.LT].doClick();
			menu.setVisible(false);
		});
		assertEquals(1, ui.mech.locs[Ui.LT].count("SRM 6"));
		assertEquals(14, ui.mech.countItem("Endo Steel"));
	}

	@Test
	void heatSinksTakeSlotsPastTheEngineAndConvertToDoubles() {
		ui.select("tonnageCombo", "50 tons");
		ui.select("walksCombo", "Speed: 4/6");
		// Twelve sinks leave four as separate Heat Sink items and add 2 tons to the 18.5 of the
		// same chassis, giving 20.5.
		ui.spin("hsSpin", 12);
		assertEquals(4, ui.mech.countItem("Heat Sink"));
		assertEquals(20.5, ui.mech.currWeight);
		ui.click("dblHSRadio");
		assertEquals(0, ui.mech.countItem("Heat Sink"));
		assertEquals(4, ui.mech.countItem("ISDoubleHeatSink"));

		while (ui.mech.totalEmptyCrits() > 2)
			for (int l = 0; l < 8; l++)
				if (ui.mech.locs[l].critsLeft() > 0 && ui.mech.totalEmptyCrits() > 2)
					ui.mount("IS Ammo AC/20", l);
		// With the sheet full, a thirteenth sink is refused and the spinner is put back to 12.
		ui.spin("hsSpin", 13);
		assertEquals(12, ui.mech.sinks);
		assertEquals(12, (int) Ui.call(() -> (Integer) ((JSpinner) ui.get("hsSpin")).getValue()));
		assertTrue(ui.status().contains("Not enough space for heat sinks."), ui.status());
	}

	@Test
	void armourButtonsAndSpinnersKeepToTheLimits() {
		// Fill gives 69 points at 4.5 tons, the cap; 4.0 tons gives 64, which is 16 per ton, so
		// adding half a ton back would reach 72 and is held to 69.
		ui.click("amrFillBtn");
		assertEquals(69, ui.mech.armourPts);
		assertEquals("Amour: 4.5/4.5 tons.  69/69 pts.", label("armourLabel2"));
		ui.click("subAmrBtn");
		assertEquals(4.0, ui.mech.armourTons);
		assertEquals(64, ui.mech.armourPts);
		ui.click("addAmrBtn");
		assertEquals(69, ui.mech.armourPts);
		ui.click("amrClearBtn");
		assertEquals(0, ui.mech.armourPts);

		// The rear is set after the front, so the front gives way: the pair sums to 10 and the
		// rear keeps points.
		ui.spin("armLTSpin", 10);
		ui.spin("armRearLTSpin", 4);
		// front and rear share the location's maximum of 10
		assertEquals(10, ui.mech.locArmour[Ui.LT] + ui.mech.locArmour[Ui.rLT]);
		assertTrue(ui.mech.locArmour[Ui.rLT] > 0);
	}

	@Test
	void mountingFromTheTreeHonoursTheMenuAndTheSpecialItems() {
		ui.select("tonnageCombo", "100 tons");
		ui.mountFromTree("Medium Laser", Ui.RA);
		assertEquals(1, ui.mech.locs[Ui.RA].count("Medium Laser"));

		// The pod menu greys the left torso but offers the left leg; it is hidden by hand because
		// no option is clicked.
		MyItemAddMenu apod = ui.treeMenu("ISAntiPersonnelPod");
		assertFalse(apod.options[Ui.LT].isEnabled());
		assertTrue(apod.options[Ui.LL].isEnabled());
		Ui.run(() -> apod.setVisible(false));

		// Placed from the left arm, the AC/20 spreads five slots there and five in the left torso,
		// with its split head in the arm.
		ui.mountFromTree("Autocannon/20", Ui.LA);
		assertEquals(5, countSlots(Ui.LT, "Autocannon/20"));
		assertEquals(5, countSlots(Ui.LA, "Autocannon/20"));
		assertEquals(1, ui.mech.locs[Ui.LA].count("Autocannon/20", true));

		// The Artemis LRM 5 mount is two slots long, and the slot after its start holds the
		// Artemis IV part.
		ui.mountFromTree("ART4 LRM 5", Ui.RT);
		int at = ui.mech.locs[Ui.RT].getLast("ART4 LRM 5");
		assertEquals(2, ui.mech.locs[Ui.RT].crits[at].size);
		assertEquals("ISArtemisIV", ui.mech.locs[Ui.RT].crits[at + 1].i.id);

		// 15 tons of direct-fire weapons call for a 4-slot computer, 20 tons for 5
		ui.mountFromTree("ISTargeting Computer", Ui.RT);
		assertEquals(4, countSlots(Ui.RT, "ISTargeting Computer"));
		ui.mountFromTree("Large Laser", Ui.LT);
		assertEquals(5, countSlots(Ui.RT, "ISTargeting Computer"));

		ui.mountFromTree("ISMASC", Ui.RT);
		assertFalse(enabled("tsmBox"));
	}

	/**
	 * Counts slots whose mount head has the id, so a split item counts only its part in this
	 * location.
	 */
	private int countSlots(int loc, String id) {
		int n = 0;
		for (int s = 0; s < ui.mech.locCrits[loc]; s++)
			if (id.equals(ui.slot(loc, s)))
				n++;
		return n;
	}

	@Test
	void mountedItemsAreEditedFromTheSheet() {
		ui.mount("Medium Laser", Ui.RT);
		// In the remove menu, options 0 to 7 are locations, 8 toggles rear facing and 9 removes.
		assertNull(ui.sheetMenu(Ui.LA, 0), "a fixed slot has no menu");
		MyItemRemoveMenu menu = ui.sheetMenu(Ui.RT, 0);
		assertEquals("Remove Medium Laser", menu.options[9].getText());
		Ui.run(() -> menu.options[8].doClick());
		assertTrue(ui.mech.locs[Ui.RT].crits[0].rearFacing);
		// The move menu greys the item's own location; picking the left torso moves it there.
		MyItemRemoveMenu move = ui.sheetMenu(Ui.RT, 0);
		assertFalse(move.options[Ui.RT].isEnabled());
		Ui.run(() -> move.options[Ui.LT].doClick());
		assertEquals(0, ui.mech.locs[Ui.RT].count("Medium Laser"));
		assertEquals(1, ui.mech.locs[Ui.LT].count("Medium Laser"));
		MyItemRemoveMenu remove = ui.sheetMenu(Ui.LT, 0);
		Ui.run(() -> remove.options[9].doClick());
		assertEquals(0, ui.mech.countItem("Medium Laser"));
		// Menu built directly on an empty left torso slot; the right torso option is found greyed
		// after clicking it.
		MyItemRemoveMenu empty = Ui.call(() -> new MyItemRemoveMenu(ui.mech.remover, new Adders(ui.app, ui.mech), 0,
				ui.mech.locs[Ui.LT], true));
		Ui.run(() -> empty.options[Ui.RT].doClick());
		assertFalse(empty.options[Ui.RT].isEnabled());
	}

	@Test
	void theTreeRefusesAnItemPastTheTonnageWhileAMoveStaysOpen() {
		// Two large lasers fill the starting 20-ton weight, so the tree greys a third and says
		// why, while moving a mounted laser adds no weight and stays open.
		ui.mount("Large Laser", Ui.RT);
		ui.mount("Large Laser", Ui.LT);
		MyItemAddMenu menu = ui.treeMenu("Large Laser");
		assertFalse(menu.options[Ui.CT].isEnabled());
		assertTrue(ui.status().contains("Mounting item will exceed tonnage."), ui.status());
		Ui.run(() -> menu.setVisible(false));
		assertTrue(ui.sheetMenu(Ui.RT, 0).options[Ui.CT].isEnabled());
	}

	@Test
	void ruleChecksDisableSaveWithTheirMessages() {
		// Each failed rule greys Save and puts its reason in the save label.
		assertTrue(ui.canSave());
		ui.mount("LRM 5", Ui.LT);
		assertFalse(ui.canSave());
		assertTrue(ui.saveMessage().contains("LRM 5 has no ammo mounted on mech."), ui.saveMessage());
		ui.mount("IS Ammo LRM-5", Ui.LT);
		assertTrue(ui.canSave());
		// The AC/20 and its ammo take the 20-ton design to 24.5 tons.
		ui.mount("Autocannon/20", Ui.RT);
		ui.mount("IS Ammo AC/20", Ui.RT);
		assertFalse(ui.canSave());
		assertTrue(ui.saveMessage().contains("Mech is overweight."));
		assertEquals("24.5 / 20  Tons", label("massLabel"));
	}

	@Test
	void standardJumpJetsMayNotOutnumberWalk() {
		ui.select("tonnageCombo", "50 tons");
		ui.select("walksCombo", "Speed: 4/6");
		// Four jets equal walk 4 and are allowed; dropping walk to 3 breaks the rule.
		for (int n = 0; n < 2; n++) {
			ui.mount("Jump Jet", Ui.LL);
			ui.mount("Jump Jet", Ui.RL);
		}
		assertTrue(ui.canSave(), ui.saveMessage());
		ui.select("walksCombo", "Speed: 3/5");
		assertFalse(ui.canSave());
		assertTrue(ui.saveMessage().contains("Standard Jump Jets mounted must not exceed Walk value."));
	}

	@Test
	void anArtemisOneShotIsRefusedBesideItsPlainOneShot() {
		ui.mount("LRM 5 (OS)", Ui.LT);
		MyItemAddMenu menu = ui.treeMenu("ART4 LRM 5 (OS)");
		for (int l = 0; l < 8; l++)
			assertFalse(menu.options[l].isEnabled());
		assertTrue(ui.status().startsWith("ArtemisIV launchers may not be mixed"), ui.status());
		Ui.run(() -> menu.setVisible(false));
	}
}
