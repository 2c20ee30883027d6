/*
 * Checks the drawn record sheet by sampling its image for non-white pixels at the panel's stored
 * anchor points, and checks its right-click menus row by row.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SheetTest {

	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.close();
	}

	// whether anything is drawn in the box
	private boolean inked(int x, int y, int w, int h) {
		// Scans the w by h box with its top left at x, y; any pixel other than pure white counts
		// as ink.
		BufferedImage img = ui.sheet().img;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (img.getRGB(i, j) != Color.white.getRGB())
					return true;
		return false;
	}

	// a dot drawn at the grid place; armour places are 7 pixels apart, structure places 6
	private boolean dot(CoordNode c) {
		return inked(c.x, c.y, 5, 5);
	}

	@Test
	void theSheetCarriesTheDesign() {
		ui.mount("Medium Laser", Ui.RT);
		// Five points ink left arm dots 0 to 4 and leave dot 5 blank.
		ui.spin("armLASpin", 5);
		MyDrawPanel sheet = ui.sheet();
		assertEquals("Remove Medium Laser", ui.sheetMenu(Ui.RT, 0).options[9].getText());
		assertTrue(inked(sheet.locations[Ui.RT].x, sheet.locations[Ui.RT].y - 9, 60, 10));
		assertTrue(dot(sheet.armour[Ui.LA][4]));
		assertFalse(dot(sheet.armour[Ui.LA][5]));
		assertTrue(dot(sheet.structure[Ui.H][2]));
		assertTrue(inked(sheet.bv.x, sheet.bv.y - 10, 60, 12));
		// The third gyro hit box is drawn only once a heavy-duty gyro is chosen.
		assertFalse(inked(sheet.thirdGyroHit.x, sheet.thirdGyroHit.y, 9, 9));
		ui.select("gyroCombo", "Gyro: Heavy-Duty");
		assertTrue(inked(sheet.thirdGyroHit.x, sheet.thirdGyroHit.y, 9, 9));
	}

	@Test
	void aStandardCockpitShowsItsFreeHeadSlotBetweenTheSensors() {
		// Sheet rows are not slot indices: the laser in head slot 5 shows on row 3 between the
		// sensors, and on row 4 with a small cockpit.
		ui.mount("Small Laser", Ui.H);
		assertEquals("Small Laser", ui.slot(Ui.H, 5));
		assertEquals("Remove Small Laser", ui.sheetMenu(Ui.H, 3).options[9].getText());
		assertNull(ui.sheetMenu(Ui.H, 5), "the last row is life support");
		ui.select("cockpitCombo", "Cockpit: Small");
		assertEquals("Remove Small Laser", ui.sheetMenu(Ui.H, 4).options[9].getText());
		assertNull(ui.sheetMenu(Ui.H, 3), "the fourth row is sensors");
	}

	@Test
	void rearArmourHasDotsOfItsOwn() {
		ui.spin("armRearCTSpin", 5);
		MyDrawPanel sheet = ui.sheet();
		assertTrue(dot(sheet.armour[Ui.rCT][4]));
		assertFalse(dot(sheet.armour[Ui.rCT][5]));
		assertFalse(dot(sheet.armour[Ui.CT][0]));
	}

	@Test
	void aQuadsFrontLegsHaveLegStructureAndSixRows() {
		// A quad's front leg draws four structure dots and six slot rows, so row 6 opens nothing.
		ui.click("fourLegRadio");
		MyDrawPanel sheet = ui.sheet();
		assertTrue(dot(sheet.structure[Ui.LA][3]));
		assertFalse(dot(sheet.structure[Ui.LA][4]));
		assertEquals("Heat Sink", ui.slot(Ui.LA, 4));
		assertEquals("Remove Heat Sink", ui.sheetMenu(Ui.LA, 4).options[9].getText());
		assertNull(ui.sheetMenu(Ui.LA, 6));
	}
}
