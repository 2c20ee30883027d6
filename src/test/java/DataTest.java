/*
 * Checks the item data: the weapons tree must offer what the tech base and era allow and hide
 * fillers, and findItem must resolve both ids and other names. tree() runs through Ui.call and
 * collects every Item user object in the tree, depth first. The id lists name items that the Mech
 * code looks up by id, and each is checked together with its ammo ids.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DataTest {

	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.close();
	}

	private List<String> tree() {
		return Ui.call(() -> {
			List<String> ids = new ArrayList<>();
			MyWeaponsTree tree = ui.get("weapsTree");
			Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements()) {
				Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
				// Only Item user objects are kept, so category nodes are left out.
				if (o instanceof Item)
					ids.add(((Item) o).id);
			}
			return ids;
		});
	}

	@Test
	void theTreeShowsWhatTechBaseAndEraOfferAndHidesFillers() {
		List<String> is = tree();
		assertTrue(is.containsAll(List.of("Medium Laser", "ISRotaryAC5", "ART4 LRM 20", "Sword", "IS Ammo AC/20")));
		assertFalse(is.contains("Heat Sink") || is.contains("ISArtemisIV") || is.contains("Endo Steel"));
		// Lookup by id still finds items the tree hides.
		assertNotNull(ui.app.findItem("ISArtemisIV", false));

		ui.select("eraCombo", "Era: Succession Wars");
		List<String> sw = tree();
		assertTrue(sw.containsAll(List.of("Medium Laser", "Hatchet")));
		assertFalse(sw.contains("ISRotaryAC5") || sw.contains("Sword"));

		ui.select("eraCombo", "Era: Clan Invasion - Present");
		ui.click("clanRadio");
		List<String> clan = tree();
		assertTrue(clan.containsAll(List.of("CLERMediumLaser", "CLATM12", "Clan Ammo ATM-12 ER")));
		assertFalse(clan.contains("Medium Laser") || clan.contains("CLDoubleHeatSink"));
	}

	@Test
	void specialItemsAreFoundUnderTheirIdsAndOtherNames() {
		Item tc = ui.app.findItem("ISTargeting Computer", false);
		assertNotNull(tc);
		// With true, the other name resolves to the very same object as the id, and after the Clan
		// switch "ER Medium Laser" resolves to the Clan item.
		assertSame(tc, ui.app.findItem("Targeting Computer", true));
		assertEquals("IS Ammo AC/20", ui.app.findItem("ISAC20 Ammo", true).id);
		assertEquals("ISDoubleHeatSink", ui.app.findItem("Double Heat Sink", true).id);
		ui.click("clanRadio");
		assertEquals("CLERMediumLaser", ui.app.findItem("ER Medium Laser", true).id);
	}

	/**
	 * These include every id Mech matches by string: jets, targeting computers, MASC, CASE and the
	 * filler ids kept by keepFillers.
	 */
	static final String[] IS_IDS = { "Autocannon/2", "Autocannon/5", "Autocannon/10", "Autocannon/20", "ISLBXAC2",
			"ISLBXAC5", "ISLBXAC10", "ISLBXAC20", "ISUltraAC2", "ISUltraAC5", "ISUltraAC10", "ISUltraAC20",
			"ISRotaryAC2", "ISRotaryAC5", "Light Auto Cannon/2", "Light Auto Cannon/5", "ISLightGaussRifle",
			"ISGaussRifle", "ISHeavyGaussRifle", "PPC", "ISERPPC", "ISSNPPC", "Heavy PPC", "Light PPC", "LRM 5",
			"LRM 20 (OS)", "ART4 LRM 20 (OS)", "SRM 6", "ART4 ISSRM6OS", "ISMML9", "ART4 ISMML9", "ISArtemisIV",
			"Machine Gun", "Light Machine Gun", "Heavy Machine Gun", "ISMGA", "ISLMGA", "ISHMGA",
			"ISAntiPersonnelPod", "ISC3MasterUnit", "ISC3SlaveUnit", "ISC3iUnit", "ISCASE", "ISMASC",
			"ISTargeting Computer", "ISGuardianECMSuite", "Hatchet", "Sword", "Jump Jet", "Improved Jump Jet",
			"Heat Sink", "ISDoubleHeatSink", "Endo Steel", "Ferro-Fibrous", "Light Ferro-Fibrous",
			"Heavy Ferro-Fibrous", "TSM", "Small Laser", "ISMediumPulseLaser", "Flamer" };
	static final String[] CLAN_IDS = { "CLLBXAC20", "CLUltraAC20", "CLAPGaussRifle", "CLGaussRifle", "CLHAG40",
			"CLERPPC", "CLLRM20", "CLSRM6", "CLLRM5 (OS)", "ART4 CLSRM6 (OS)", "CLArtemisIV", "CLATM12", "CLMG",
			"CLLightMG", "CLHeavyMG", "CLHMGA", "CLAntiPersonnelPod", "CLMASC", "CLTargeting Computer",
			"Clan Improved Jump Jet", "Jump Jet", "CLDoubleHeatSink", "CLERMediumLaser", "CLMediumPulseLaser" };

	private void assertAllFound(String[] ids) {
		for (String id : ids) {
			Item item = ui.app.findItem(id, false);
			assertNotNull(item, id);
			// Each ammo id an item lists must resolve too, or weapons would point at missing ammo.
			for (String ammo : item.ammoTypes)
				assertNotNull(ui.app.findItem(ammo, false), ammo);
		}
	}

	@Test
	void everyItemTheCodeNamesIsInTheDataWithItsAmmo() {
		assertAllFound(IS_IDS);
		// The Clan list is checked with the Clan radio selected, the same tech base the tree test
		// uses to show Clan items.
		ui.click("clanRadio");
		assertAllFound(CLAN_IDS);
	}
}
