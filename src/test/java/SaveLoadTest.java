/*
 * Saves designs through the program's own Save button and reads them back through Load and its
 * file chooser, comparing the rebuilt design with the saved one. Files go in the working
 * directory, named by name and variant joined with a space. One text uses another tool's item
 * names to check that loading translates them, and bad files check the refusal and error paths.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SaveLoadTest {

	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.close();
	}

	/**
	 * Posting the action events fires the fields' listeners as Enter would, so the program takes
	 * up the typed name and variant.
	 */
	private void name(String name, String variant) {
		Ui.run(() -> {
			((JTextField) ui.get("nameField")).setText(name);
			((JTextField) ui.get("variantField")).setText(variant);
			((JTextField) ui.get("nameField")).postActionEvent();
			((JTextField) ui.get("variantField")).postActionEvent();
		});
	}

	// every mount of the design by location, with its facing, split and size, in no order
	private String slots(Mech m) {
		java.util.List<String> all = new java.util.ArrayList<>();
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < m.locCrits[l]; s++) {
				Mount mount = m.locs[l].crits[s];
				if (mount != null && (mount.size != -1 || mount.i != null))
					all.add(l + " " + mount.i.id + (mount.rearFacing ? " (R)" : "")
							+ (mount.split ? " split" : "") + " /" + mount.size);
			}
		// Sorted so the comparison ignores the order slots are walked in.
		java.util.Collections.sort(all);
		return String.join("\n", all);
	}

	@Test
	void roundTripKeepsArtemisSplitAc20RearWeaponsAndDoubleSinks() throws Exception {
		ui.select("tonnageCombo", "75 tons");
		ui.select("walksCombo", "Speed: 4/6");
		ui.mount("Autocannon/20", Ui.RA);
		ui.mount("IS Ammo AC/20", Ui.RT);
		ui.mount("ART4 LRM 10", Ui.LT);
		ui.mount("IS Ammo LRM-10", Ui.LT);
		ui.mount("Medium Laser", Ui.LT);
		ui.mount("Medium Laser", Ui.CT);
		ui.spin("hsSpin", 14);
		ui.click("dblHSRadio");
		ui.click("endoRadio");
		ui.click("amrFillBtn");
		// Makes the mount in centre torso slot 10 rear-facing, so the round trip must keep facing
		// as well.
		Ui.run(() -> ui.mech.remover.toggleRearFacing(ui.mech.locs[Ui.CT].crits[10]));
		name("Round", "RT-1");
		ui.click("saveBtn");
		assertEquals("Saved.  ", ui.status());
		String before = slots(ui.mech);
		int bv = ui.mech.calcBV();

		// A 20-ton chassis clears the design, so every value checked after loading must come from
		// the file.
		ui.select("tonnageCombo", "20 tons");
		ui.load(new File("Round RT-1.mtf"));

		assertEquals("Round", ui.mech.name);
		assertEquals(75, ui.mech.tonnage);
		assertEquals(4, ui.mech.walk);
		assertTrue(ui.mech.doubleHS);
		assertTrue(ui.mech.endo);
		assertEquals(14, ui.mech.sinks);
		assertEquals(before, slots(ui.mech));
		assertEquals(bv, ui.mech.calcBV());
	}

	@Test
	void saveWritesTheMtfTextAndPicture() throws Exception {
		ui.mount("Medium Laser", Ui.RA);
		name("Saver", "SV-1");
		ui.click("saveBtn");
		// Save writes an mtf, a txt and a png under the same name; the mtf records the mass and
		// each weapon with its location.
		String mtf = Files.readString(new File("Saver SV-1.mtf").toPath());
		assertTrue(mtf.contains("Mass:20") && mtf.contains("Medium Laser, Right Arm"), mtf);
		String txt = Files.readString(new File("Saver SV-1.txt").toPath());
		assertTrue(txt.contains("BV2: " + ui.mech.calcBV()) && txt.contains("C-Bills: 873,440"), txt);
		java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new File("Saver SV-1.png"));
		assertEquals(782, png.getWidth());
	}

	// an HBK-4G as another tool writes it, under other names for its items
	static final String HUNCHBACK = """
			Version:1.0
			Hunchback
			HBK-4G

			Config:Biped
			TechBase:Inner Sphere
			Era:3025
			Rules Level:1

			Mass:50
			Engine:200 Fusion Engine
			Structure:Standard
			Myomer:Standard

			Heat Sinks:13 Single
			Walk MP:4
			Jump MP:0

			Armor:Standard(Inner Sphere)
			LA Armor:16
			RA Armor:16
			LT Armor:20
			RT Armor:20
			CT Armor:26
			HD Armor:9
			LL Armor:20
			RL Armor:20
			RTL Armor:4
			RTR Armor:4
			RTC Armor:5

			Weapons:4
			ISAC20, Right Torso
			ISMediumLaser, Left Arm
			ISMediumLaser, Right Arm
			ISSmallLaser, Head

			Left Arm:
			Shoulder
			Upper Arm Actuator
			Lower Arm Actuator
			Hand Actuator
			ISMediumLaser
			Heat Sink
			-Empty-
			-Empty-
			-Empty-
			-Empty-
			-Empty-
			-Empty-

			Right Arm:
			Shoulder
			Upper Arm Actuator
			Lower Arm Actuator
			Hand Actuator
			ISMediumLaser
			Heat Sink
			-Empty-
			-Empty-
			-Empty-
			-Empty-
			-Empty-
			-Empty-

			Left Torso:
			ISAC20 Ammo
			ISAC20 Ammo
			Heat Sink
			-Empty-

			Right Torso:
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			ISAC20
			-Empty-
			-Empty-

			Center Torso:
			Fusion Engine
			Fusion Engine
			Fusion Engine
			Gyro
			Gyro
			Gyro
			Gyro
			Fusion Engine
			Fusion Engine
			Fusion Engine
			-Empty-
			-Empty-

			Head:
			Life Support
			Sensors
			Cockpit
			ISSmallLaser
			Sensors
			Life Support

			Left Leg:
			Hip
			Upper Leg Actuator
			Lower Leg Actuator
			Foot Actuator
			Heat Sink
			-Empty-

			Right Leg:
			Hip
			Upper Leg Actuator
			Lower Leg Actuator
			Foot Actuator
			Heat Sink
			-Empty-
			""";

	@Test
	void loadReadsAFileOfAnotherToolThroughTheChooser() throws Exception {
		File file = new File("Hunchback HBK-4G.mtf");
		Files.writeString(file.toPath(), HUNCHBACK);
		ui.load(file);
		assertEquals("Hunchback", ui.call(() -> ((JTextField) ui.get("nameField")).getText()));
		assertEquals(50, ui.mech.tonnage);
		assertEquals(13, ui.mech.sinks);
		// The armour lines sum to 160: 16+16+20+20+26+9+20+20 front plus 4+4+5 rear.
		assertEquals(160, ui.mech.armourPts);
		// The other tool's ISAC20, ISAC20 Ammo and ISSmallLaser come back under this program's
		// ids, and the ten AC20 rows make one mount.
		assertEquals(1, ui.mech.locs[Ui.RT].count("Autocannon/20"));
		assertEquals(2, ui.mech.countItem("IS Ammo AC/20"));
		assertEquals(1, ui.mech.locs[Ui.H].count("Small Laser"));
		assertEquals(50.0, ui.mech.currWeight);
		assertTrue(ui.canSave(), ui.saveMessage());
		assertEquals(1041, ui.mech.calcBV());
		assertTrue(Ui.call(() -> ((javax.swing.JCheckBox) ui.get("tsmBox")).isEnabled()));
	}

	@Test
	void loadRefusesAFileThatIsNotMtfAndFlagsABrokenOne() throws Exception {
		ui.mount("Medium Laser", Ui.RA);
		File txt = new File("notes.txt");
		Files.writeString(txt.toPath(), HUNCHBACK);
		// A .txt file is refused with a status message even though its text is a valid design, and
		// the laser stays.
		ui.load(txt);
		assertEquals("Invalid file chosen.  ", ui.status());
		assertEquals(1, ui.mech.countItem("Medium Laser"));

		File broken = new File("broken.mtf");
		Files.writeString(broken.toPath(), "Version:1.0\nBroken\n");
		// A truncated mtf is still read; the name comes out as error and the old equipment is
		// gone.
		ui.load(broken);
		assertEquals("error", ui.call(() -> ((JTextField) ui.get("nameField")).getText()));
		assertEquals(0, ui.mech.countItem("Medium Laser"));
	}
}
