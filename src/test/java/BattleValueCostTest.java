/*
 * Builds known designs through the form by way of the Ui helper, choosing combos, setting spinners
 * and mounting items, then checks weight, BV and cost against fixed figures. A 50-ton base design
 * takes one change at a time to show each BV rule on its own: CASE, rear fire, heat efficiency,
 * TSM, jets and ammo sharing. Each test gets its own Ui, which is closed after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BattleValueCostTest {

	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.close();
	}

	// sets the armour spinners in this order
	private void armour(int... points) {
		// The spinner order is not the location index order: head, then each torso front before
		// its rear, then arms and legs, so points needs all eleven values in this order.
		String[] spinners = { "armHSpin", "armCTSpin", "armRearCTSpin", "armLTSpin", "armRearLTSpin", "armRTSpin",
				"armRearRTSpin", "armLASpin", "armRASpin", "armLLSpin", "armRLSpin" };
		for (int n = 0; n < spinners.length; n++)
			ui.spin(spinners[n], points[n]);
	}

	// the AS7-D Atlas, built through the form
	private void atlas() {
		ui.select("tonnageCombo", "100 tons");
		ui.select("walksCombo", "Speed: 3/5");
		ui.spin("hsSpin", 20);
		armour(9, 47, 14, 32, 10, 32, 10, 34, 34, 41, 41);
		ui.mount("Autocannon/20", Ui.RT);
		ui.mount("IS Ammo AC/20", Ui.RT);
		ui.mount("IS Ammo AC/20", Ui.RT);
		ui.mount("LRM 20", Ui.LT);
		ui.mount("SRM 6", Ui.LT);
		ui.mount("IS Ammo LRM-20", Ui.LT);
		ui.mount("IS Ammo LRM-20", Ui.LT);
		ui.mount("IS Ammo SRM-6", Ui.LT);
		ui.mount("Medium Laser", Ui.LA);
		ui.mount("Medium Laser", Ui.RA);
		ui.mount("Medium Laser", Ui.CT);
		ui.mount("Medium Laser", Ui.CT);
		// The centre torso's first ten slots are engine and gyro, so the two lasers mounted last
		// there sit in slots 10 and 11.
		Ui.run(() -> {
			for (int s = 10; s < 12; s++)
				ui.mech.remover.toggleRearFacing(ui.mech.locs[Ui.CT].crits[s]);
		});
	}

	@Test
	void atlasComesOutAtItsPublishedBvAndCost() {
		atlas();
		// Traced in Mech.calcCurrWeight: chassis items 64 tons plus 36 of weapons and ammo.
		assertEquals(100.0, ui.mech.currWeight);
		assertTrue(ui.canSave(), ui.saveMessage());
		assertEquals(1897, ui.mech.calcBV());
		assertEquals("9,626,000", ui.mech.getCostStr(ui.mech.calcCost()));
	}

	@Test
	void locustComesOutAtItsPublishedBv() {
		ui.select("walksCombo", "Speed: 8/12");
		armour(8, 10, 2, 8, 2, 8, 2, 4, 4, 8, 8);
		ui.mount("Medium Laser", Ui.CT);
		ui.mount("IS Ammo MG - Full", Ui.CT);
		ui.mount("Machine Gun", Ui.LA);
		ui.mount("Machine Gun", Ui.RA);
		assertEquals(20.0, ui.mech.currWeight);
		assertEquals(432, ui.mech.calcBV());
	}

	// 50 tons, walk 5: LRM 10 with a ton of ammo and a medium laser in the left torso, no armour
	private void plain() {
		ui.select("tonnageCombo", "50 tons");
		ui.select("walksCombo", "Speed: 5/8");
		ui.mount("LRM 10", Ui.LT);
		ui.mount("IS Ammo LRM-10", Ui.LT);
		ui.mount("Medium Laser", Ui.LT);
	}

	@Test
	void caseProtectsSideTorsoAmmoUnlessTheEngineIsXl() {
		plain();
		// CASE removes the side-torso ammo penalty (445 to 464); an IS XL engine brings the
		// penalty back and halves the structure term, giving 364.
		assertEquals(445, ui.mech.calcBV());
		ui.mount("ISCASE", Ui.LT);
		assertEquals(464, ui.mech.calcBV());
		ui.select("engineCombo", "Engine: XL");
		assertEquals(364, ui.mech.calcBV());
	}

	@Test
	void aRearWeaponCountsHalf() {
		plain();
		// With a standard engine the left torso has no fixed slots, so slot indices follow the
		// order of mounting.
		Ui.run(() -> ui.mech.remover.toggleRearFacing(ui.mech.locs[Ui.LT].crits[3]));
		assertEquals(413, ui.mech.calcBV());
	}

	@Test
	void weaponsPastTheHeatEfficiencyCountHalf() {
		plain();
		ui.mount("Large Laser", Ui.RT);
		ui.mount("Large Laser", Ui.RT);
		assertEquals(689, ui.mech.calcBV());
	}

	@Test
	void tsmAddsHalfTheTonnageAndAWalkingPoint() {
		plain();
		ui.click("tsmBox");
		assertTrue(ui.mech.tsm);
		assertEquals(508, ui.mech.calcBV());
	}

	@Test
	void jumpJetsRaiseTheSpeedFactor() {
		plain();
		ui.mount("Jump Jet", Ui.LL);
		ui.mount("Jump Jet", Ui.LL);
		ui.mount("Jump Jet", Ui.RL);
		assertEquals(3, ui.mech.calcJump());
		assertEquals(496, ui.mech.calcBV());
	}

	@Test
	void ammoCountsUpToEveryWeaponThatFiresItWhereverTheyStand() {
		ui.mount("Machine Gun", Ui.LA);
		ui.mount("Machine Gun", Ui.RA);
		for (int ton = 0; ton < 7; ton++)
			ui.mount("IS Ammo MG - Full", Ui.LT);
		int apart = ui.mech.calcBV();
		// The right arm's gun is moved to the left arm through the sheet's menu; unchanged BV
		// shows the ammo is credited whatever the weapons' location.
		MyItemRemoveMenu menu = ui.sheetMenu(Ui.RA, ui.mech.locs[Ui.RA].getLast("Machine Gun"));
		Ui.run(() -> menu.options[Ui.LA].doClick());
		assertEquals(2, ui.mech.locs[Ui.LA].count("Machine Gun"));
		assertEquals(apart, ui.mech.calcBV());
	}

	@Test
	void anOmniCostsAQuarterMore() {
		// The default chassis, with nothing set on the form.
		assertEquals("825,440", ui.mech.getCostStr(ui.mech.calcCost()));
		ui.click("omniBox");
		assertEquals("1,031,800", ui.mech.getCostStr(ui.mech.calcCost()));
	}
}
