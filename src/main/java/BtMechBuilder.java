/*
 * Builds a Swing editor for one mech design, kept in the shared Mech object theMech, with a record
 * sheet drawn by sheetPanel and an equipment tree. Almost every widget handler changes one field
 * of theMech and then calls updateForm, which resyncs the widgets through updateGroup and ends in
 * validityChecks, where mass, crits and warnings are recomputed and the sheet is redrawn. Handlers
 * that change a component type first compare the slots the new choice needs with
 * theMech.totalEmptyCrits and, when it does not fit, put the widget back and append a status
 * message. Era, tech base, chassis, omni and tonnage changes run clearTheMech, which resets the
 * design and rebuilds the spinner ranges. pressedSave writes an .mtf file, a .txt summary and an
 * image; pressedLoad reads an .mtf file back in the same line order and then rebuilds Artemis and
 * split mounts.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

//------------------------------------------------------------------------------
public class BtMechBuilder
{
   /**
    * Title of the main frame; the same text also appears in the footer that pressedSave writes to
    * the .txt summary.
    */
   private final String version  = "QuickMech v0.4";
   /**
    * Sheet image and slot layout resources for biped and quad forms; they are always passed to
    * sheetPanel.changeImage as a pair, so the image and its location file must stay matched.
    */
   private final String twoLegFormImage = "twoLegForm.png";
   private final String fourLegFormImage = "fourLegForm.png";
   private final String twoLegFormLocs = "twoLegFormLocs";
   private final String fourLegFormLocs = "fourLegFormLocs";
   /**
    * Resource names for Inner Sphere and Clan equipment; updateTrees is called with one pair or
    * the other whenever the tech base changes, and that rebuilds the equipment tree.
    */
   private final String isWeaponsFile = "isWeapons";
   private final String isAmmoFile = "isAmmo";
   private final String clanWeaponsFile = "clanWeapons";
   private final String clanAmmoFile = "clanAmmo";
   /**
    * Tonnage combo labels. pressedTonnage parses the first three characters, so "45 tons" gives
    * "45 " and trims to 45, and "100 tons" gives 100. pressedLoad selects the entry at
    * (tons-20)/5, which only works while the list stays in 5-ton steps from 20.
    */
   private final String[] tonnages = {"20 tons","25 tons","30 tons","35 tons","40 tons",
                                    "45 tons","50 tons","55 tons","60 tons","65 tons",
                                    "70 tons","75 tons","80 tons","85 tons","90 tons",
                                    "95 tons","100 tons"};

   /**
    * Walk/run labels; entry i stands for walk i+1. pressedWalk drops the seven-character "Speed: "
    * prefix and splits on '/', so "Speed: 4/6" gives walk 4 and run 6. pressedLoad selects index
    * walk-1, and pressedTonnage keeps only the first maxEngineRating/tonnage entries.
    */
   private final String[] walks = {"Speed: 1/2", "Speed: 2/3", "Speed: 3/5", "Speed: 4/6",
                                   "Speed: 5/8", "Speed: 6/9", "Speed: 7/11",
                                   "Speed: 8/12", "Speed: 9/14", "Speed: 10/15",
                                   "Speed: 11/17", "Speed: 12/18", "Speed: 13/20",
                                   "Speed: 14/21", "Speed: 15/23", "Speed: 16/24",
                                   "Speed: 17/25", "Speed: 18/27", "Speed: 19/29",
                                   "Speed: 20/30"};
   /**
    * Slots per heat sink. pressedDblHSRadio charges the difference from a single sink for each
    * sink it converts, so an Inner Sphere sink needs 3-1 = 2 extra slots and a Clan sink needs 1.
    */
   private final int critsCLdoubleHS = 2;
   private final int critsISdoubleHS = 3;
   private final int critsSingleHS = 1;
   /**
    * Free slots that pressedTSM must find before it turns on triple strength myomer.
    */
   private final int critsTSM = 6;
   private final int critsArm = 1;
   private final int critsHand = 1;
   /**
    * Free slots that pressedEndoRadio requires: 14 for Inner Sphere and 7 for Clan.
    */
   private final int critsISendo = 14;
   private final int critsCLendo = 7;
   /**
    * Slot counts indexed by the selected index of the matching combo. The order follows the full
    * lists in the Clan Invasion and All rows of the era tables, so critsEngIS[3] = 12 belongs to
    * "Engine: XL" and critsArmourIS[1] = 12 to "Armour: Stealth". The engine, gyro, cockpit and
    * armour handlers read the old entry from the stored type name and the new entry from the combo
    * index.
    */
   private final int critsEngIS[] = {6,3,10,12};
   private final int critsEngCL[] = {6,10};
   private final int critsGyroCL[] = {4};
   private final int critsGyroIS[] = {4,2,4,6};
   private final int critsCockpitIS[] = {2,1};
   private final int critsCockpitCL[] = {2};
   private final int critsArmourIS[] = {0,12,7,14,21};
   private final int critsArmourCL[] = {0,7};
   /**
    * Era indices. They select rows of eraYears and of every era* list table, and they match the
    * order of the eras labels that eraCombo shows.
    */
   private final int CI = 0;
   private final int SW = 1;
   private final int SL = 2;
   private final int All = 3;
   private final String eras[] = {"Era: Clan Invasion - Present","Era: Succession Wars",
      "Era: Pre-War/Star-League","Era: All"};
   /**
    * One row per era as {first year, last year, default year}. pressedEra writes the default into
    * erabox, and validityChecks clamps a typed year into the first..last range; for Succession
    * Wars that range is 2801..3050 with a default of 3050.
    */
   private final int eraYears [][] = {{3051, 3085, 3085},{2801, 3050, 3050},{2443, 2800, 2800},{2443, 3085, 3085}};
   /**
    * Item list that the engine combo shows for the current era. It is copied from a row of
    * eraIsEngines by the constructor, pressedEra and pressedLoad, and the other is/clan list
    * fields below are set the same way.
    */
   private String isEngines[];
   private final String eraIsEngines [][] = {{"Engine: Standard","Engine: Compact","Engine: Light","Engine: XL"},
                                       {"Engine: Standard","Engine: XL"},
                                       {"Engine: Standard","Engine: XL"},
                                       {"Engine: Standard","Engine: Compact","Engine: Light","Engine: XL"}};
   private String clanEngines[];
   /**
    * The Star League row holds a single placeholder entry. pressedEra disables the Clan radio for
    * that era and forces Inner Sphere, so that row is not loaded into a combo along that path; the
    * Clan gyro, cockpit and armour tables below follow the same pattern.
    */
   private final String eraClanEngines [][] = {{"Engine: Standard","Engine: XL"},
                                       {"Engine: Standard","Engine: XL"},
                                       {"err: did not exist"},
                                       {"Engine: Standard","Engine: XL"}};
   private String isGyros[];
   private final String eraIsGyros [][] = {{"Gyro: Standard","Gyro: Compact","Gyro: Heavy-Duty","Gyro: XL"},
                                          {"Gyro: Standard"},
                                          {"Gyro: Standard"},
                                          {"Gyro: Standard","Gyro: Compact","Gyro: Heavy-Duty","Gyro: XL"}};
   private String clanGyros[];
   private final String eraClanGyros [][] = {{"Gyro: Standard"},
                                       {"Gyro: Standard"},
                                       {"err did not exist"},
                                       {"Gyro: Standard"}};
   private String isCockpits[];
   private final String eraIsCockpits [][] = {{"Cockpit: Standard","Cockpit: Small"},
                                       {"Cockpit: Standard"},
                                       {"Cockpit: Standard"},
                                       {"Cockpit: Standard","Cockpit: Small"}};
   private String clanCockpits[];
   private final String eraClanCockpits [][] = {{"Cockpit: Standard"},
                                       {"Cockpit: Standard"},
                                       {"err didnt exist"},
                                       {"Cockpit: Standard"}};
   private String isArmours[];
   private final String eraIsArmours [][] = {{"Armour: Standard","Armour: Stealth","Armour: Light Ferro-Fibrous",
                                       "Armour: Ferro-Fibrous","Armour: Heavy Ferro-Fibrous"},
                                       {"Armour: Standard","Armour: Ferro-Fibrous"},
                                       {"Armour: Standard","Armour: Ferro-Fibrous"},
                                       {"Armour: Standard","Armour: Stealth","Armour: Light Ferro-Fibrous",
                                       "Armour: Ferro-Fibrous","Armour: Heavy Ferro-Fibrous"}};
   private String clanArmours[];
   private final String eraClanArmours [][] = {{"Armour: Standard","Armour: Ferro-Fibrous"},
                                              {"Armour: Standard","Armour: Ferro-Fibrous"},
                                              {"err didnt exist"},
                                              {"Armour: Standard","Armour: Ferro-Fibrous"}};
   /**
    * Caps the walk choices in pressedTonnage at rating/tonnage; for example 400/80 = 5 entries, up
    * to "Speed: 5/8". pressedSave writes the engine rating as walk*tonnage.
    */
   private final int maxEngineRating = 400;
   /**
    * Indices 0..7 are the eight body locations, used for theMech.locs, locCrits and the 8-step
    * loops. Indices 8..10 are the rear torso faces and appear only in the 11-entry armour arrays;
    * each rear face shares its location maximum with the matching front torso.
    */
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

   /**
    * Rows of equivalent item names read by loadMtfNames. findItem searches them when a name from a
    * file matches no id in the equipment tree.
    */
   ArrayList<ArrayList<String>> mtfNames;

   /**
    * Design state that every handler edits and that sheetPanel, the equipment tree and the diagram
    * panel read.
    */
   Mech theMech;
   Color backCol;
   private JFrame frame;
   private JPanel mainPanel;
   private MyDrawPanel sheetPanel;
   private JScrollPane weapsTreeScrollPane;
   private MyWeaponsTree weapsTree;
   private JRadioButton twoLegRadio;
   private JRadioButton fourLegRadio;
   private ButtonGroup structureGroup;
   private JRadioButton isRadio;
   private JRadioButton clanRadio;
   private ButtonGroup techBaseGroup;
   private JCheckBox omniBox;
   private JButton lockButton;
   private JTextField nameField;
   private JTextField variantField;
   private JComboBox tonnageCombo;
   private JRadioButton standardStructRadio;
   private JRadioButton endoRadio;
   private ButtonGroup internalStructGroup;
   private JComboBox walksCombo;
   private JComboBox engineCombo;
   private JComboBox gyroCombo;
   private JComboBox cockpitCombo;
   public JCheckBox tsmBox;
   private JCheckBox leftArmBox;
   private JCheckBox leftHandBox;
   private JCheckBox rightArmBox;
   private JCheckBox rightHandBox;
   private JComboBox armourCombo;
   private JLabel armourLabel2;
   private JSpinner armHSpin;
   private JLabel armHLabel;
   private JSpinner armLTSpin;
   private JLabel armLTLabel;
   private JSpinner armCTSpin;
   private JLabel armCTLabel;
   private JSpinner armRTSpin;
   private JLabel armRTLabel;
   private JSpinner armRearLTSpin;
   private JLabel armRearLTLabel;
   private JSpinner armRearCTSpin;
   private JLabel armRearCTLabel;
   private JSpinner armRearRTSpin;
   private JLabel armRearRTLabel;
   private JSpinner armLASpin;
   private JLabel armLALabel;
   private JSpinner armRASpin;
   private JLabel armRALabel;
   private JSpinner armLLSpin;
   private JLabel armLLLabel;
   private JSpinner armRLSpin;
   private JLabel armRLLabel;
   private JButton saveBtn;
   private JButton loadBtn;
   private JButton aboutBtn;
   public JLabel statusLabel;
   private JLabel massLabel;
   private JLabel critsLabel;
   private JRadioButton stdHSRadio;
   private JRadioButton dblHSRadio;
   private ButtonGroup hsGroup;
   public JSpinner hsSpin;
   private JLabel hsLabel;
   private JButton amrFillBtn;
   private JButton amrClearBtn;
   private String msg;
   private JLabel eraLabel;
   /**
    * Year text written to the Era line on save. validityChecks resets it to the era default when
    * it is not a number and clamps it to the era's range.
    */
   private JTextField erabox;
   private JComboBox eraCombo;
   private JLabel saveLabel;
   private JButton addAmrBtn;
   private JButton subAmrBtn;
   private JButton hideButton;
   /**
    * True while the equipment tree is stretched over the diagram panel; pressedHide flips it.
    */
   private boolean hiding = false;
   private MyDiagPanel diagramPanel;

   /**
    * Folder that the load dialog opens in. pressedLoad changes it to the folder of each approved
    * file, so the next dialog starts there.
    */
   File loadPath = new File(".");

   /**
    * Created anew for each load and bound to theMech; used after parsing to mount Artemis
    * launchers and weapons split across locations.
    */
   Adders adder;

   //---------------------------------------------------------------------------
   private void pressedTwoLegRadio()
   {
      // Radio action listeners fire on every click, so the guard skips the reset when Biped is
      // already active. Otherwise the arm actuator boxes are enabled again and clearTheMech
      // rebuilds the armour spinners for the biped location maximums.
      if( theMech.isFourLegger )
      {
         theMech.isFourLegger = false;
         sheetPanel.changeImage(twoLegFormImage,twoLegFormLocs);
         leftArmBox.setEnabled(true);
         leftHandBox.setEnabled(true);
         rightArmBox.setEnabled(true);
         rightHandBox.setEnabled(true);
         clearTheMech();
         updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void pressedFourLegRadio()
   {
      if( !theMech.isFourLegger )
      {
         theMech.isFourLegger = true;
         sheetPanel.changeImage(fourLegFormImage,fourLegFormLocs);
         // A quad has no arm actuators, so their four boxes are disabled; clearTheMech then
         // relabels the arm and leg spinners as front and rear legs.
         leftArmBox.setEnabled(false);
         leftHandBox.setEnabled(false);
         rightArmBox.setEnabled(false);
         rightHandBox.setEnabled(false);
         clearTheMech();
         updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void pressedIsRadio(boolean msg)
   {
      // The flag comes first so that the reset and the list changes below see an Inner Sphere
      // mech. When msg is false, both the mech reset and the final updateForm are skipped and only
      // the tree and combos are switched.
      if( theMech.isClan )
      {
         theMech.isClan = false;

         if(msg) clearTheMech();
         // Replacing the tree changes what findItem can resolve, because findItem searches only
         // the current tree's item list.
         updateTrees(isWeaponsFile, isAmmoFile);
         replaceComboItems(engineCombo, isEngines);
         replaceComboItems(gyroCombo, isGyros);
         replaceComboItems(cockpitCombo, isCockpits);
         // TSM is offered only in the Clan Invasion and All eras, matching the rule that
         // pressedEra applies to the same box.
         if( theMech.era == CI || theMech.era == All ) tsmBox.setEnabled(true); // TSM
         replaceComboItems(armourCombo, isArmours);
         if(msg) updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void pressedClanRadio()
   {
      if( !theMech.isClan )
      {
         theMech.isClan = true;

         // The mech is cleared before the combos are refilled; the refill makes each combo's
         // handler see null and reset its type to Standard.
         clearTheMech();
         updateTrees(clanWeaponsFile, clanAmmoFile);
         replaceComboItems(engineCombo, clanEngines);
         replaceComboItems(gyroCombo, clanGyros);
         replaceComboItems(cockpitCombo, clanCockpits);
         tsmBox.setEnabled(false); // No IS TSM on Clan mech.
         replaceComboItems(armourCombo, clanArmours);
         updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void updateTrees(String weapons, String ammo)
   {
      // A new tree replaces the old one instead of being refilled, so it has to be set as the
      // scroll pane's view again. A toggle count of 1 opens a branch with a single click.
      weapsTree = new MyWeaponsTree(this, theMech, new MyCustomMutableTreeNode(
            "Weapons and Equipment       Ht  Dam  Mi/Sh/Me/Lo  Am Wgt Cr", "root.png"), weapons);
      weapsTreeScrollPane.setViewportView(weapsTree);
      weapsTree.setToggleClickCount(1);
   }
   //---------------------------------------------------------------------------
   private void pressedOmniBox()
   {
      // Toggles omni status and then resets the whole design, just as a tech base or chassis
      // change does.
      if( theMech.isOmni )
         theMech.isOmni = false;
      else
         theMech.isOmni = true;
      clearTheMech();
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedEra(int era)
   {
      // Clearing happens before the era is stored, and the default year of the new era is then
      // written into erabox.
      clearTheMech();
      theMech.era = era;
      erabox.setText(""+eraYears[era][2]); // Pref

      // The list fields must be replaced before the combo refill further down, because that refill
      // reads these fields.
      isEngines = eraIsEngines[era];
      clanEngines = eraClanEngines[era];
      isGyros = eraIsGyros[era];
      clanGyros = eraClanGyros[era];
      isCockpits = eraIsCockpits[era];
      clanCockpits = eraClanCockpits[era];
      isArmours = eraIsArmours[era];
      clanArmours = eraClanArmours[era];

      // Star League forces Inner Sphere by writing isClan and selecting the radio directly;
      // setSelected does not fire the radio's action listener, so pressedIsRadio is not run. The
      // Clan radio is disabled so it cannot be picked in this era.
      if( era == SL )
      {
         clanRadio.setEnabled(false); // No clans yet
         tsmBox.setEnabled(false); // No TSM yet.
         theMech.isClan = false;
         updateTrees(isWeaponsFile, isAmmoFile);
         isRadio.setSelected(true);
      }
      if( era == SW )
      {
         clanRadio.setEnabled(true);
         tsmBox.setEnabled(false); // No TSM yet.
         if(theMech.isClan)
            updateTrees(clanWeaponsFile, clanAmmoFile);
         else
            updateTrees(isWeaponsFile, isAmmoFile);
      }
      if( era == CI )
      {
         clanRadio.setEnabled(true);
         tsmBox.setEnabled(true);
         if(theMech.isClan)
            updateTrees(clanWeaponsFile, clanAmmoFile);
         else
            updateTrees(isWeaponsFile, isAmmoFile);
      }
      if( era == All )
      {
         clanRadio.setEnabled(true);
         tsmBox.setEnabled(true);
         if(theMech.isClan)
            updateTrees(clanWeaponsFile, clanAmmoFile);
         else
            updateTrees(isWeaponsFile, isAmmoFile);
      }

      // Each refill makes the combo's handler receive null and then the first item, so engine,
      // gyro, cockpit and armour all fall back to Standard.
      if(theMech.isClan)
      {
         replaceComboItems(engineCombo, clanEngines);
         replaceComboItems(gyroCombo, clanGyros);
         replaceComboItems(cockpitCombo, clanCockpits);
         replaceComboItems(armourCombo, clanArmours);
      }
      else
      {
         replaceComboItems(engineCombo, isEngines);
         replaceComboItems(gyroCombo, isGyros);
         replaceComboItems(cockpitCombo, isCockpits);
         replaceComboItems(armourCombo, isArmours);
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedLock()
   {
      // The omni box's enabled state serves as the lock flag. Locking disables every control whose
      // handler would clear the design: omni, tech base, chassis type and tonnage.
      if( omniBox.isEnabled() )
      {
         omniBox.setEnabled(false);
         clanRadio.setEnabled(false);
         isRadio.setEnabled(false);
         twoLegRadio.setEnabled(false);
         fourLegRadio.setEnabled(false);
         tonnageCombo.setEnabled(false);
         lockButton.setText("Unlock");
      }
      else
      {
         omniBox.setEnabled(true);
         if( theMech.era != SL ) // no clans in star league, so don't enable button
            clanRadio.setEnabled(true);

         isRadio.setEnabled(true);
         twoLegRadio.setEnabled(true);
         fourLegRadio.setEnabled(true);
         tonnageCombo.setEnabled(true);
         lockButton.setText("Lock");
      }
   }
   //---------------------------------------------------------------------------
   private void changedName(String newName)
   {
      // Runs on Enter and again when the field loses focus, so the name is stored even if the user
      // just clicks away.
      theMech.name = newName;
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void changedVar(String newVar)
   {
      theMech.variant = newVar;
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedTonnage(String ton)
   {
      // For example "55 tons" gives 55. The walk list is then cut to 400/55 = 7 entries, up to
      // "Speed: 7/11", and refilling the walk combo runs pressedWalk with those new items.
      theMech.tonnage = Integer.parseInt(ton.substring(0,3).trim());
      clearTheMech(); // Update all the spinner bounds
      int num = maxEngineRating/theMech.tonnage;
      String[] temp = new String[num];
      for( int i = 0; i < num; i++ )
         temp[i] = walks[i];
      for( int i = 0; i < num; i++ )
         replaceComboItems(walksCombo, temp);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedStandardStructRadio()
   {
      // Going back to standard structure only frees slots, so no space check is needed.
      if( theMech.endo )
      {
         theMech.endo = false;
         updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void pressedEndoRadio()
   {
      if( !theMech.endo )
      {
         // An Inner Sphere mech needs 14 empty slots and a Clan mech 7; otherwise the standard
         // radio is selected again and a message is appended.
         int critsNeed = critsISendo;
         if( theMech.isClan ) critsNeed = critsCLendo;
         if( theMech.totalEmptyCrits() >= critsNeed )
         {
            theMech.endo = true;
            updateForm();
         }
         else
         {
            standardStructRadio.setSelected(true);
            statusLabel.setText(statusLabel.getText()+ "Not enough space for endo steel.  --  ");
         }
      }
   }
   //---------------------------------------------------------------------------
   private void pressedWalk(String walksStr)
   {
      if( walksStr == null ) // Combo is being refilled
      {
         theMech.walk = 1; // Force default...
         theMech.run = 2;
      }
      else
      {
         // substring(7) removes "Speed: ", so "Speed: 5/8" splits on '/' into walk 5 and run 8.
         StringTokenizer st = new StringTokenizer(walksStr.substring(7), "/");
         theMech.walk = Integer.parseInt(st.nextToken());
         theMech.run = Integer.parseInt(st.nextToken());
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedEngine(String engine)
   {
      if( engine == null ) // Combo is being refilled
      {
         theMech.engineType = "Standard";
         updateForm(); // Update the cost of the mech!
         return;
      }
      // The old slot count comes from the stored engineType name and the new one from the combo
      // index. Only the net growth must fit: Inner Sphere Standard (6) to XL (12) needs 6 empty
      // slots, and any change to a smaller engine always passes.
      int oldCrits = 0;
      int oldIndex = 0;
      int newCrits = 0;
      if( theMech.isClan )
      {
         oldCrits = critsEngCL[0];
         if( theMech.engineType.equals("XL") )
         {
            oldCrits = critsEngCL[1];
            oldIndex = 1;
         }
         newCrits = critsEngCL[engineCombo.getSelectedIndex()];
      }
      else
      {
         oldCrits = critsEngIS[0];
         if( theMech.engineType.equals("Compact") )
         {
            oldCrits = critsEngIS[1];
            oldIndex = 1;
         }
         if( theMech.engineType.equals("Light") )
         {
            oldCrits = critsEngIS[2];
            oldIndex = 2;
         }
         if( theMech.engineType.equals("XL") )
         {
            oldCrits = critsEngIS[3];
            oldIndex = 3;
         }
         newCrits = critsEngIS[engineCombo.getSelectedIndex()];
      }
      if( theMech.totalEmptyCrits() >= newCrits-oldCrits )
      {
         // substring(8) removes "Engine: ", leaving "XL", "Light", "Compact" or "Standard".
         theMech.engineType = engine.substring(8);
         updateForm();
      }
      else
      {
         // Putting the old index back runs this handler again with the old item; that call
         // succeeds and runs updateForm, which clears statusLabel. The message is therefore
         // appended only after the rollback, so it stays visible.
         engineCombo.setSelectedIndex(oldIndex);
         statusLabel.setText(statusLabel.getText()+"Not enough space to change engine.  --  ");
      }
   }
   //---------------------------------------------------------------------------
   private void pressedGyro(String gyro)
   {
      if( gyro == null ) // Combo is being refilled
      {
         theMech.gyro = "Standard";
         updateForm(); // Update the cost of the mech!
         return;
      }
      // The Clan list has only the standard gyro, so old and new counts come from index 0 and the
      // check always passes.
      int oldCrits = 0;
      int oldIndex = 0;
      int newCrits = 0;

      if( theMech.isClan )
      {
         oldCrits = critsGyroCL[0];
         newCrits = critsGyroCL[gyroCombo.getSelectedIndex()];
      }
      else
      {
         oldCrits = critsGyroIS[0];
         if( theMech.gyro.equals("Compact") )
         {
            oldCrits = critsGyroIS[1];
            oldIndex = 1;
         }
         if( theMech.gyro.equals("Heavy-Duty") )
         {
            oldCrits = critsGyroIS[2];
            oldIndex = 2;
         }
         if( theMech.gyro.equals("XL") )
         {
            oldCrits = critsGyroIS[3];
            oldIndex = 3;
         }
         newCrits = critsGyroIS[gyroCombo.getSelectedIndex()];
      }
      if( theMech.totalEmptyCrits() >= newCrits-oldCrits )
      {
         // substring(6) removes "Gyro: "; for example "Gyro: Heavy-Duty" is stored as
         // "Heavy-Duty", the name matched above on the next change.
         theMech.gyro = gyro.substring(6);
         updateForm();
      }
      else
      {
         gyroCombo.setSelectedIndex(oldIndex);
         statusLabel.setText(statusLabel.getText()+ "Not enough space to change gyro.  --  ");
      }
   }
   //---------------------------------------------------------------------------
   private void pressedCockpit(String ckpt)
   {
      if( ckpt == null ) // Combo is being refilled
      {
         theMech.cockpit = "Standard";
         updateForm(); // Update the cost of the mech!
         return;
      }
      // Same old-versus-new slot comparison as pressedEngine. An Inner Sphere small cockpit takes
      // 1 slot against 2, so switching to it always fits and switching back needs 1 free slot.
      int oldCrits = 0;
      int newCrits = 0;
      int oldIndex = 0;

      if( theMech.isClan )
      {
         oldCrits = critsCockpitCL[0];
         newCrits = critsCockpitCL[cockpitCombo.getSelectedIndex()];
      }
      else
      {
         oldCrits = critsCockpitIS[0];
         if( theMech.cockpit.equals("Small") )
         {
            oldCrits = critsCockpitIS[1];
            oldIndex = 1;
         }
         newCrits = critsCockpitIS[cockpitCombo.getSelectedIndex()];
      }
      if( theMech.totalEmptyCrits() >= newCrits-oldCrits )
      {
         // substring(9) removes "Cockpit: ".
         theMech.cockpit = ckpt.substring(9);
         updateForm();
      }
      else
      {
         cockpitCombo.setSelectedIndex(oldIndex);
         statusLabel.setText(statusLabel.getText()+ "Not enough space to change cockpit.  --  ");
      }
   }
   //---------------------------------------------------------------------------
   private void pressedTSM()
   {
      // Removing TSM always succeeds. Adding it needs 6 empty slots and no ISMASC item mounted.
      if( theMech.tsm ) // Remove it
         theMech.tsm = false;
      else // Add it. (Check MASC compatability)
      {
         if( theMech.totalEmptyCrits() >= critsTSM )
         {
            if( theMech.countItem("ISMASC") == 0 )
               theMech.tsm = true;
            else
            {
               statusLabel.setText(statusLabel.getText()+ "TSM cannot be installed with MASC.  --  ");
               tsmBox.setSelected(false);
               return; // nothing changed; updateForm would clear the message
            }
         }
         else
         {
            statusLabel.setText(statusLabel.getText()+ "Not enough space to install TSM.  --  ");
            tsmBox.setSelected(false);
            return; // nothing changed; updateForm would clear the message
         }
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmour(String arm)
   {
      if( arm == null ) // Combo is being refilled
      {
         theMech.armour = "Standard";
         updateForm(); // Update the cost of the mech!
         return;
      }
      // Same net-slot check as the other type combos. For example Inner Sphere Standard (0) to
      // Ferro-Fibrous (14) needs 14 empty slots, and Clan Ferro-Fibrous needs 7.
      int oldCrits = 0;
      int oldIndex = 0;
      int newCrits = 0;
      if( theMech.isClan )
      {
         oldCrits = critsArmourCL[0];
         if( theMech.armour.equals("Ferro-Fibrous") )
         {
            oldCrits = critsArmourCL[1];
            oldIndex = 1;
         }
         newCrits = critsArmourCL[armourCombo.getSelectedIndex()];
      }
      else
      {
         oldCrits = critsArmourIS[0];
         if( theMech.armour.equals("Stealth") )
         {
            oldCrits = critsArmourIS[1];
            oldIndex = 1;
         }
         if( theMech.armour.equals("Light Ferro-Fibrous") )
         {
            oldCrits = critsArmourIS[2];
            oldIndex = 2;
         }
         if( theMech.armour.equals("Ferro-Fibrous") )
         {
            oldCrits = critsArmourIS[3];
            oldIndex = 3;
         }
         if( theMech.armour.equals("Heavy Ferro-Fibrous") )
         {
            oldCrits = critsArmourIS[4];
            oldIndex = 4;
         }
         newCrits = critsArmourIS[armourCombo.getSelectedIndex()];
      }
      if( theMech.totalEmptyCrits() >= newCrits-oldCrits )
      {
         // substring(8) removes "Armour: ", and the rest must match the names that pressedAutoFill
         // and the other armour handlers test for.
         theMech.armour = arm.substring(8);
         updateForm();
      }
      else
      {
         armourCombo.setSelectedIndex(oldIndex);
         // This message is put in front of the existing status text, while most other handlers
         // append theirs after it.
         statusLabel.setText("Not enough space to change armour type.  --  "+statusLabel.getText());
      }
   }
   //---------------------------------------------------------------------------
   private void pressedLeftArm()
   {
      // Removing the lower arm also removes the hand, because a hand needs the arm. setSelected
      // does not fire the hand box's listener, so pressedLeftHand is not run.
      if( theMech.leftArm )
      {
         theMech.leftArm = false;
         theMech.leftHand = false;
         leftHandBox.setSelected(false);
      }
      else
         theMech.leftArm = true;
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedLeftHand()
   {
      // Adding a hand also adds the lower arm, which keeps the rule that pressedLeftArm enforces
      // when the arm is removed.
      if( theMech.leftHand )
         theMech.leftHand = false;
      else
      {
         theMech.leftArm = true;
         theMech.leftHand = true;
         leftArmBox.setSelected(true);
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedRightArm()
   {
      // Mirrors pressedLeftArm for the right side.
      if( theMech.rightArm )
      {
         theMech.rightArm = false;
         theMech.rightHand = false;
         rightHandBox.setSelected(false);
      }
      else
         theMech.rightArm = true;
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedRightHand()
   {
      // Mirrors pressedLeftHand for the right side.
      if( theMech.rightHand )
         theMech.rightHand = false;
      else
      {
         theMech.rightArm = true;
         theMech.rightHand = true;
         rightArmBox.setSelected(true);
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedStdHSRadio()
   {
      // Going back to single sinks only frees slots, so it needs no check.
      if( theMech.doubleHS )
      {
         theMech.doubleHS = false;
         updateForm();
      }
   }
   //---------------------------------------------------------------------------
   private void pressedDblHSRadio()
   {
      if( !theMech.doubleHS )
      {
         // Only sinks above theMech.calcFreeHS() are counted, and never fewer than 0. For example,
         // 14 Inner Sphere sinks with 10 free gives 4 × (3-1) = 8 empty slots needed.
         int num = Math.max(0,theMech.sinks - theMech.calcFreeHS());
         int crits = critsISdoubleHS;
         if( theMech.isClan ) crits = critsCLdoubleHS;
         if( (crits-critsSingleHS) * num <= theMech.totalEmptyCrits()  )
         {
            theMech.doubleHS = true;
            updateForm();
         }
         else
         {
            stdHSRadio.setSelected(true);
            statusLabel.setText("Not enough space to convert all mounted HS to Double HS.  --  "
               + statusLabel.getText());
         }
      }
   }
   //---------------------------------------------------------------------------
   private void pressedAutoClear()
   {
      // Each setValue fires that spinner's listener, which stores 0 in locArmour and runs
      // updateForm; the last call refreshes the form once all eleven are zero.
      armCTSpin.setValue(0);
      armRTSpin.setValue(0);
      armLTSpin.setValue(0);
      armRASpin.setValue(0);
      armRLSpin.setValue(0);
      armLLSpin.setValue(0);
      armLASpin.setValue(0);
      armHSpin.setValue(0);
      armRearLTSpin.setValue(0);
      armRearRTSpin.setValue(0);
      armRearCTSpin.setValue(0);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedAutoFill()
   {
      // Current armour tons are added back because the fill replaces the current armour instead of
      // adding to it. For example, a 50-ton mech at 45.5 tons that carries 4 tons of armour can
      // fill 8.5 tons.
      double fill = theMech.tonnage - theMech.currWeight
         + theMech.armourTons; // Include current armour.

      if( theMech.maxArmTons < fill )
         fill = theMech.maxArmTons; // Cap at max armour tons

      // Points-per-ton multiplier for the armour type, applied to 16 points per ton. The same
      // chain is copied in pressedSubAmr and pressedAddAmr, so a new armour type must be added in
      // all three.
      double modifierST = 1;
      if( theMech.armour.equals("Light Ferro-Fibrous") ) modifierST = 1.06;
      if( theMech.armour.equals("Heavy Ferro-Fibrous") ) modifierST = 1.24;
      if( theMech.armour.equals("Ferro-Fibrous") && theMech.isClan ) modifierST = 1.2;
      if( theMech.armour.equals("Ferro-Fibrous") && !theMech.isClan ) modifierST = 1.12;

      // The result is truncated: 8.5 tons of Inner Sphere Ferro-Fibrous gives 8.5×16×1.12 =
      // 152.32, so 152 points. When the fill was capped at maxArmTons, the exact maxArmour is used
      // instead, which avoids rounding down below the real maximum.
      int num = (int)(fill*16*modifierST);
      if( fill == theMech.maxArmTons ) // Assign precise max
         num = theMech.maxArmour;
      addAmrPoints(num);

      updateForm();
   }
   //---------------------------------------------------------------------------
   public void pressedSubAmr()
   {
      // Removes half a ton and spreads the new total again from scratch through addAmrPoints, so
      // any manual per-location values are replaced. For example 5.0 to 4.5 tons of standard
      // armour gives 72 points.
      if( theMech.armourTons <= 0 )
         return; // Can't go less than 0 armour

      theMech.armourTons -= 0.5;

      double modifierST = 1;
      if( theMech.armour.equals("Light Ferro-Fibrous") ) modifierST = 1.06;
      if( theMech.armour.equals("Heavy Ferro-Fibrous") ) modifierST = 1.24;
      if( theMech.armour.equals("Ferro-Fibrous") && theMech.isClan ) modifierST = 1.2;
      if( theMech.armour.equals("Ferro-Fibrous") && !theMech.isClan ) modifierST = 1.12;

      int num = (int)(theMech.armourTons*16*modifierST);
      if( theMech.armourTons == theMech.maxArmTons ) // Assign precise max
         num = theMech.maxArmour;
      addAmrPoints(num);

      updateForm();
   }
   //---------------------------------------------------------------------------
   public void pressedAddAmr()
   {
      // Adds half a ton up to maxArmTons and spreads the total again; reaching the cap exactly
      // gives maxArmour points instead of the truncated product.
      if( theMech.armourTons >= theMech.maxArmTons )
         return; // Can't exceed max tons

      theMech.armourTons += 0.5;

      double modifierST = 1;
      if( theMech.armour.equals("Light Ferro-Fibrous") ) modifierST = 1.06;
      if( theMech.armour.equals("Heavy Ferro-Fibrous") ) modifierST = 1.24;
      if( theMech.armour.equals("Ferro-Fibrous") && theMech.isClan ) modifierST = 1.2;
      if( theMech.armour.equals("Ferro-Fibrous") && !theMech.isClan ) modifierST = 1.12;

      int num = (int)(theMech.armourTons*16*modifierST);
      if( theMech.armourTons == theMech.maxArmTons ) // Assign precise max
         num = theMech.maxArmour;
      addAmrPoints(num);

      updateForm();
   }
   //---------------------------------------------------------------------------
   public void addAmrPoints(int num)
   {
      // Spreads num points over the body by round robin. k takes the values 1..6 with k%6 as the
      // case, and the cases fall through. In each six-pass cycle the centre torso gains 6, each
      // side torso and leg 4, each arm 3 and the head 1, and each location stops at its
      // locMaxArmour. The torso totals cover front and rear together until they are split below.
      int k = 0;
      int points[] = new int[11];
      while( num > 0 )
      {
         k++;
         // The case reached decides which locations get a point in this pass: 0 starts at the
         // head, 1 and 2 at the arms, 3 at the legs and side torsos, and 4 and 5 feed the centre
         // torso alone.
         switch( k%6 )
         {
            case 0:
               if( points[H] < theMech.locMaxArmour[H] && num > 0 )
               {
                  points[H]++;
                  num--;
               } // FALLTHROUGH
            case 1:
            case 2:
               if( points[LA] < theMech.locMaxArmour[LA] && num > 0 )
               {
                  points[LA]++;
                  num--;
               }
               if( points[RA] < theMech.locMaxArmour[RA] && num > 0 )
               {
                  points[RA]++;
                  num--;
               } // FALLTHROUGH
            case 3:
               if( points[LL] < theMech.locMaxArmour[LL] && num > 0 )
               {
                  points[LL]++;
                  num--;
               }
               if( points[RL] < theMech.locMaxArmour[RL] && num > 0 )
               {
                  points[RL]++;
                  num--;
               }
               if( points[LT] < theMech.locMaxArmour[LT] && num > 0 )
               {
                  points[LT]++;
                  num--;
               }
               if( points[RT] < theMech.locMaxArmour[RT] && num > 0 )
               {
                  points[RT]++;
                  num--;
               } // FALLTHROUGH
            case 4:
            case 5:
               if( points[CT] < theMech.locMaxArmour[CT] && num > 0 )
               {
                  points[CT]++;
                  num--;
               }
            break;
         }
      }
      // 30% of each torso total, rounded down, moves to the rear face. For example LT 13 gives
      // 0.3×13 = 3.9, so 3 rear and 10 front, and CT 20 gives 6 rear and 14 front.
      points[rRT] = (int)(0.3*points[RT]);
      points[RT] -= points[rRT];

      points[rLT] = (int)(0.3*points[LT]);
      points[LT] -= points[rLT];

      points[rCT] =  (int)(0.3*points[CT]);
      points[CT] -= points[rCT];

      // Each setValue fires the spinner's listener, which records the value in locArmour and
      // applies that spinner's own limits.
      armCTSpin.setValue(points[CT]);
      armRTSpin.setValue(points[RT]);
      armLTSpin.setValue(points[LT]);
      armRASpin.setValue(points[RA]);
      armRLSpin.setValue(points[RL]);
      armLLSpin.setValue(points[LL]);
      armLASpin.setValue(points[LA]);
      armHSpin.setValue(points[H]);
      armRearLTSpin.setValue(points[rLT]);
      armRearRTSpin.setValue(points[rRT]);
      armRearCTSpin.setValue(points[rCT]);
   }
   //---------------------------------------------------------------------------
   public void pressedHsSpin()
   {
      // Slots per added sink: 1 for single, 3 for Inner Sphere double and 2 for Clan double. The
      // new count is accepted when one more sink fits, when it stays within the free sinks from
      // calcFreeHS, or when it goes down.
      int crit = critsISdoubleHS;
      int newHS = (Integer) hsSpin.getValue();
      if( theMech.isClan ) crit = critsCLdoubleHS;
      if( !theMech.doubleHS ) crit = critsSingleHS;
      if( theMech.totalEmptyCrits() >= crit ||
                  newHS <= theMech.calcFreeHS() || newHS < theMech.sinks  )
      { theMech.sinks = newHS; }
      else
      {
         statusLabel.setText(statusLabel.getText()+"Not enough space for "
            +"heat sinks. Quantity reduced.  --  ");
         // Setting the spinner back to the stored count fires this listener again with that count.
         hsSpin.setValue(theMech.sinks);
         return; // nothing changed; updateForm would clear the message
      }
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmHSpin()
   {
      // The value is stored first, and then the spinner steps down by one when the mech's armour
      // total goes over maxArmour. That step runs this handler again and stores the lower value.
      // One step is enough because the spinner moves one point at a time.
      theMech.locArmour[H] = (Integer)armHSpin.getValue();
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armHSpin.setValue(((Integer)armHSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmLTSpin()
   {
      // Front and rear left torso share locMaxArmour[LT]. Raising the front past it lowers the
      // rear by one, and that runs the rear spinner's handler; for example with a maximum of 24,
      // front 17 and rear 8 make 25, so the rear drops to 7. The mech-wide maxArmour is then
      // checked as in pressedArmHSpin.
      int front = (Integer)armLTSpin.getValue();
      int rear = (Integer)armRearLTSpin.getValue();
      theMech.locArmour[LT] = front;
      if( front + rear > theMech.locMaxArmour[LT] ) // Decrease the opposite if need be
         armRearLTSpin.setValue(rear-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armLTSpin.setValue(((Integer)armLTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmCTSpin()
   {
      // Same shared front/rear limit as the left torso, using locMaxArmour[CT].
      int front = (Integer)armCTSpin.getValue();
      int rear = (Integer)armRearCTSpin.getValue();
      theMech.locArmour[CT] = front;
      if( front + rear > theMech.locMaxArmour[CT] ) // Decrease the opposite if need be
         armRearCTSpin.setValue(rear-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armCTSpin.setValue(((Integer)armCTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRTSpin()
   {
      // Same shared front/rear limit as the left torso, using locMaxArmour[RT].
      int front = (Integer)armRTSpin.getValue();
      int rear = (Integer)armRearRTSpin.getValue();
      theMech.locArmour[RT] = front;
      if( front + rear > theMech.locMaxArmour[RT] ) // Decrease the opposite if need be
         armRearRTSpin.setValue(rear-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRTSpin.setValue(((Integer)armRTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRearLTSpin()
   {
      // Rear-facing twin of pressedArmLTSpin: raising the rear past the shared limit lowers the
      // front by one.
      int rear = (Integer)armRearLTSpin.getValue();
      int front = (Integer)armLTSpin.getValue();
      theMech.locArmour[rLT] = rear;
      if( rear + front > theMech.locMaxArmour[LT] ) // Decrease the opposite if need be
         armLTSpin.setValue(front-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRearLTSpin.setValue(((Integer)armRearLTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRearCTSpin()
   {
      // Rear-facing twin of pressedArmCTSpin.
      int rear = (Integer)armRearCTSpin.getValue();
      int front = (Integer)armCTSpin.getValue();
      theMech.locArmour[rCT] = rear;
      if( rear + front > theMech.locMaxArmour[CT] ) // Decrease the opposite if need be
         armCTSpin.setValue(front-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRearCTSpin.setValue(((Integer)armRearCTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRearRTSpin()
   {
      // Rear-facing twin of pressedArmRTSpin.
      int rear = (Integer)armRearRTSpin.getValue();
      int front = (Integer)armRTSpin.getValue();
      theMech.locArmour[rRT] = rear;
      if( rear + front > theMech.locMaxArmour[RT] ) // Decrease the opposite if need be
         armRTSpin.setValue(front-1);
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRearRTSpin.setValue(((Integer)armRearRTSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmLASpin()
   {
      // Arm and leg armour has only the mech-wide total check, because the spinner model already
      // caps each location at its own maximum.
      theMech.locArmour[LA] = (Integer)armLASpin.getValue();
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armLASpin.setValue(((Integer)armLASpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRASpin()
   {
      theMech.locArmour[RA] = (Integer)armRASpin.getValue();
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRASpin.setValue(((Integer)armRASpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmLLSpin()
   {
      theMech.locArmour[LL] = (Integer)armLLSpin.getValue();
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armLLSpin.setValue(((Integer)armLLSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedArmRLSpin()
   {
      theMech.locArmour[RL] = (Integer)armRLSpin.getValue();
      if( theMech.calcArmourPts() > theMech.maxArmour )
         armRLSpin.setValue(((Integer)armRLSpin.getValue())-1);
      updateForm();
   }
   //---------------------------------------------------------------------------
   private void pressedSave()
   {
      // The base name "name variant" is shared by the image, the .mtf file and the .txt summary.
      // Any exception ends the save and shows its message; "Saved." appears only after both
      // writers have finished.
      boolean success = true;
      String line = "";
      final String fileName = nameField.getText() + " " + variantField.getText();

      try
      {
         // Save an image of the sheet next to the mech file.
         sheetPanel.saveImg(fileName);

         // pressedLoad reads lines in exactly this order and expects these key prefixes, so
         // adding, removing or reordering a line here needs the same change in the loader.
         MyTextWriter writer = new MyTextWriter(fileName+".mtf");
         writer.addLine("Version:" + "1.0");
         writer.addLine(nameField.getText() );
         writer.addLine(variantField.getText());
         writer.addLine();
         line = "Config:";
         if( theMech.isFourLegger )
            line += "Quad";
         else
            line += "Biped";
         if( theMech.isOmni ) line += " Omnimech";
         writer.addLine(line);

         if( theMech.isClan )
            writer.addLine("TechBase:Clan");
         else
            writer.addLine("TechBase:Inner Sphere");
         // Save Era string here.
         writer.addLine("Era:"+erabox.getText());
         // The loader reads this line after Era and discards it; it only skips one further line
         // when that line starts with "Source".
         writer.addLine("Rules Level:"+theMech.calcMtfRulesLevel());
         writer.addLine();
         writer.addLine("Mass:" + theMech.tonnage);
         line = "Fusion";
         if( !theMech.engineType.equals("Standard"))
            line = theMech.engineType;
         // The rating is walk × tonnage, so walk 5 on 50 tons gives "Engine:250 Fusion Engine",
         // and an XL engine gives "250 XL Engine". The loader finds the type by the substrings
         // "XL", "ompact" and "ight".
         writer.addLine("Engine:" + theMech.walk*theMech.tonnage
            + " " + line + " Engine");
         if( theMech.endo )
            writer.addLine("Structure:Endo Steel");
         else
            writer.addLine("Structure:Standard");
         if( theMech.tsm )
            writer.addLine("Myomer:Triple-Strength");
         else
            writer.addLine("Myomer:Standard");
         // Cockpit and gyro lines are written only when not standard; the loader treats both as
         // optional and checks their prefixes before it reads the heat sink line.
         if( theMech.cockpit.equals("Small") )
            writer.addLine("Cockpit:Small Cockpit");
         if( !theMech.gyro.equals("Standard") )
            writer.addLine("Gyro:" + theMech.gyro + " Gyro");
         writer.addLine();
         // For example "Heat Sinks:14 Double"; the loader takes the first token as the count and
         // looks for "ouble" in the second.
         if( theMech.doubleHS )
            writer.addLine("Heat Sinks:" + theMech.sinks + " Double");
         else
            writer.addLine("Heat Sinks:" + theMech.sinks + " Single");
         writer.addLine("Walk MP:" + theMech.walk);
         writer.addLine("Jump MP:" + theMech.calcJump());
         writer.addLine();
         // The location order LA, RA, LT, RT, CT, HD, LL, RL and then the rear faces LT, RT, CT is
         // the same order in which pressedLoad reads the values back.
         writer.addLine("Armor:" + theMech.armour);
         writer.addLine("LA Armor:" + theMech.locArmour[LA]);
         writer.addLine("RA Armor:" + theMech.locArmour[RA]);
         writer.addLine("LT Armor:" + theMech.locArmour[LT]);
         writer.addLine("RT Armor:" + theMech.locArmour[RT]);
         writer.addLine("CT Armor:" + theMech.locArmour[CT]);
         writer.addLine("HD Armor:" + theMech.locArmour[H]);
         writer.addLine("LL Armor:" + theMech.locArmour[LL]);
         writer.addLine("RL Armor:" + theMech.locArmour[RL]);
         writer.addLine("RTL Armor:" + theMech.locArmour[rLT]);
         writer.addLine("RTR Armor:" + theMech.locArmour[rRT]);
         writer.addLine("RTC Armor:" + theMech.locArmour[rCT]);
         writer.addLine();
         // Weapon lines list one entry per mounted weapon, formatted as "id, Location" by
         // getMtfWeaps; the loader only skips them.
         int num = getMtfWeaps().size();
         writer.addLine("Weapons:"+num);
         for(int i = 0; i < num; i++ )
            writer.addLine(getMtfWeaps().get(i));
         writer.addLine();
         // slots
         writer.addLine("Left Arm:");
         // Every location is written as exactly 12 lines. Slots past locCrits or without a mount
         // are written as "-Empty-", and rear-facing mounts get " (R)", which loadMount removes
         // again. The arm loaders read a fixed 12 slots, while the torso, head and leg loaders
         // stop at the next header.
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[LA]&&theMech.locs[LA].crits[i] != null )
            {
               line = theMech.locs[LA].crits[i].getMtfID();
               if( theMech.locs[LA].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Right Arm:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[RA]&&theMech.locs[RA].crits[i] != null )
            {
               line = theMech.locs[RA].crits[i].getMtfID();
               if( theMech.locs[RA].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Left Torso:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[LT] && theMech.locs[LT].crits[i] != null )
            {
               line = theMech.locs[LT].crits[i].getMtfID();
               if( theMech.locs[LT].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Right Torso:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[RT] && theMech.locs[RT].crits[i] != null )
            {
               line = theMech.locs[RT].crits[i].getMtfID();
               if( theMech.locs[RT].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Center Torso:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[CT] && theMech.locs[CT].crits[i] != null )
            {
               line = theMech.locs[CT].crits[i].getMtfID();
               if( theMech.locs[CT].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Head:");
         // With a standard cockpit the head is written in a different order: file slot i shows
         // crit indices[i]. File slot 3 therefore shows crit 5, slots 4 and 5 show crits 3 and 4,
         // and later slots point at crit 7 but are written only while i < locCrits[H].
         int indices[]=new int[]{0,1,2,5,3,4,7,7,7,7,7,7};
         for(int i = 0; i < 12; i++ )
         {
            int index = i;
            if( theMech.cockpit.equals("Standard") ) index = indices[i];
            if(i < theMech.locCrits[H] && theMech.locs[H].crits[index] != null )
            {
               line = theMech.locs[H].crits[index].getMtfID();
               if( theMech.locs[H].crits[index].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Left Leg:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[LL] && theMech.locs[LL].crits[i] != null )
            {
               line = theMech.locs[LL].crits[i].getMtfID();
               if( theMech.locs[LL].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.addLine("Right Leg:");
         for(int i = 0; i < 12; i++ )
         {
            if(i < theMech.locCrits[RL] && theMech.locs[RL].crits[i] != null )
            {
               line = theMech.locs[RL].crits[i].getMtfID();
               if( theMech.locs[RL].crits[i].rearFacing ) // add R
                  line += " (R)";
               writer.addLine(line);
            }
            else
               writer.addLine("-Empty-");
         }
         writer.addLine();
         writer.save();

         // Save a plain-text summary too.
         MyTextWriter wr = new MyTextWriter(fileName+".txt");

         // Human-readable summary. %-Ns pads each field to a fixed width so the columns line up;
         // for example %-40s pads "name variant" to 40 characters before the tech base.
         wr.addLine("===============================================================================================");
         String omni = "";
         if( theMech.isOmni ) omni = "Omni ";

         line = theMech.name + " " + theMech.variant;
         line = String.format("%-40s",line);

         if( theMech.isClan )
            line += "Clan";
         else
            line += "IS";
         line += "  " + theMech.tonnage + "t" + "  " + omni;
         if( theMech.isFourLegger )
            line += "  " +"Quad";
         else
            line += "  " +"Biped";
         wr.addLine(String.format("%-67s",line) + "BV2: " + theMech.calcBV());

         line = "MP: " + theMech.walk + "/" + theMech.run
            + "/" + theMech.calcJump()+ "  ";
         // MASC is listed when either the Clan or the Inner Sphere item is mounted.
         String[] masc = {"CLMASC","ISMASC"};
         if( theMech.countItem(masc) > 0 )
            line += "MASC ";
         if( theMech.tsm )
            line += "TSM";
         line = String.format("%-20s",line);
         if( theMech.doubleHS )
            line += String.format("%-20s",theMech.sinks + " Double HS");
         else
            line += String.format("%-20s",theMech.sinks + " Single HS");
         if( theMech.endo )
            line += "Endo Steel";
         wr.addLine(String.format("%-67s",line) + "C-Bills: " +
            theMech.getCostStr(theMech.calcCost()));

         line = String.format("%-20s","Engine: " + theMech.engineType);
         line += String.format("%-20s","Gyro: " + theMech.gyro);
         line += String.format("%-27s","Cockpit: " + theMech.cockpit);
         // Short tags for the actuators that are fitted.
         if( theMech.leftArm  ) line += "LLAA ";
         if( theMech.leftHand  ) line += "LHA  ";
         if( theMech.rightArm  ) line += "RLAA ";
         if( theMech.rightHand  ) line += "RHA ";
         wr.addLine(line);
         wr.addLine("-----------------------------------------------------------------------------------------------");


         // Print Armour Text
         line = String.format("%-25s",theMech.armour + ": ");
         // The armour block has three columns: arms and head, then torsos as front/rear, then
         // legs.
         line = line + String.format("%-12s","LA: " +
            theMech.locArmour[LA]);
         line = line + String.format("%-12s","H:  "+
            theMech.locArmour[H]);
         line = line + String.format("%-18s","RA: "
            + theMech.locArmour[RA]);
         line += "Total: " + theMech.armourPts;
         wr.addLine(line);

         line = String.format("%-25s"," " );
         line = line + String.format("%-12s","LT: " +
            theMech.locArmour[LT]+" /"
            +theMech.locArmour[rLT]);
         line = line + String.format("%-12s","CT: " + theMech.locArmour[CT]+" /"
            +theMech.locArmour[rCT]);
         line = line + String.format("%-12s","RT: "
            + theMech.locArmour[RT]+" /"
            +theMech.locArmour[rRT]);
         wr.addLine(line);

         line = String.format("%-25s"," " );
         line = line + String.format("%-24s","LL: " + theMech.locArmour[LL]);
         line = line + String.format("%-12s","RL: "
            + theMech.locArmour[RL]);
         wr.addLine(line);

         wr.addLine("-----------------------------------------------------------------------------------------------");


         // Tabulate location contents with a count per item name
         ArrayList[] lines = new ArrayList[8];
         // For each body location, a list of distinct item names and a parallel list of counts.
         // Only head mounts are counted (not split and size not -1), and only items shown in the
         // list or whose id contains "Sink" or "Jump". A rear-facing copy gets " [R]" and is
         // counted apart from the forward one.
         ArrayList[] nums = new ArrayList[8];
         for( int i = 0; i < 8; i++ )
         {
            lines[i] = new ArrayList();
            nums[i] = new ArrayList();
            int index;
            for( int j = 0; j < theMech.locCrits[i]; j++ )
            {
               if( theMech.locs[i].crits[j] != null && !theMech.locs[i].crits[j].split
                   && theMech.locs[i].crits[j].size != -1 &&
                   (theMech.locs[i].crits[j].i.showInList || theMech.locs[i].crits[j].i.id.contains("Sink")
                        || theMech.locs[i].crits[j].i.id.contains("Jump")) )
               {
                  String name = theMech.locs[i].crits[j].i.getName();
                  if( theMech.locs[i].crits[j].rearFacing )
                     name += " [R]";
                  index = lines[i].indexOf(name);
                  if( index == -1 ) // if not found...
                  {
                     lines[i].add( name );
                     nums[i].add( 1 );
                  }
                  else
                     nums[i].set(index, ((Integer)nums[i].get(index))+1);
               }
            }
         }

         line = "Crits:    " + String.format("%-30s","LA ") +
                              String.format("%-30s","H ") +
                              String.format("%-30s","RA ");
         wr.addLine(line);
         // Lists LA, H and RA side by side. The row count is the longest of the three lists, a
         // shorter column is padded with blanks, and the last column is not padded.
         for( int i = 0; i < Math.max(Math.max(lines[LA].size(),lines[H].size()),
                                 lines[RA].size()); i++ )
         {
            line = "          ";
            String temp = " ";
            if( lines[LA].size() > i )
               temp += nums[LA].get(i) + " " + lines[LA].get(i);
            line += String.format("%-30s",temp);

            temp = " ";
            if( lines[H].size() > i )
               temp += nums[H].get(i) + " " + lines[H].get(i);
            line += String.format("%-30s",temp);

            temp = " ";
            if( lines[RA].size() > i )
               temp += nums[RA].get(i) + " " + lines[RA].get(i);
            line += temp;

            wr.addLine(line);
         }

         // The leading newline leaves a blank line before the torso block.
         line = "\n"+"          " + String.format("%-30s","LT ") +
                              String.format("%-30s","CT ") +
                              String.format("%-30s","RT ");
         wr.addLine(line);
         for( int i = 0; i < Math.max(Math.max(lines[LT].size(),lines[CT].size()),
         lines[RT].size()); i++ )
         {
            line = "          ";
            String temp = " ";
            if( lines[LT].size() > i )
               temp += nums[LT].get(i) + " " + lines[LT].get(i);
            line += String.format("%-30s",temp);

            temp = " ";
            if( lines[CT].size() > i )
               temp += nums[CT].get(i) + " " + lines[CT].get(i);
            line += String.format("%-30s",temp);

            temp = " ";
            if( lines[RT].size() > i )
               temp += nums[RT].get(i) + " " + lines[RT].get(i);
            line += temp;

            wr.addLine(line);
         }
         // Legs use the first and third columns, and the middle one is padded blank so that RL
         // lines up under RA and RT.
         line = "\n"+"          " + String.format("%-30s","LL ") +
                              String.format("%-30s"," ") +
                              String.format("%-30s","RL ");
         wr.addLine(line);
         for( int i = 0; i < Math.max(lines[LL].size(),lines[RL].size()); i++ )
         {
            line = "          ";
            String temp = " ";
            if( lines[LL].size() > i )
               temp += nums[LL].get(i) + " " + lines[LL].get(i);
            line += String.format("%-30s",temp);
            line += String.format("%-30s"," ");

            temp = " ";
            if( lines[RL].size() > i )
               temp += nums[RL].get(i) + " " + lines[RL].get(i);
            line += temp;
            wr.addLine(line);
         }

         wr.addLine("======================================================================[QuickMech v0.4]=========");
         wr.save();
      }
      catch(Exception e) { success = false;
      // A failure from either writer or from the image save ends here, and the exception message
      // is shown in the status line.
      statusLabel.setText("Save failed! "+e.getMessage()); }
      if(success) statusLabel.setText("Saved.  ");
   }
   //---------------------------------------------------------------------------
   private ArrayList<String> getMtfWeaps()
   {
      // Location names follow the index constants H..RL in 0..7 order. Only the head mount of each
      // weapon is listed, so a weapon spread over several slots appears once.
      String locs[] = {"Head","Left Torso","Center Torso","Right Torso",
                            "Left Arm", "Right Arm", "Left Leg", "Right Leg"};
      ArrayList<String> toRet = new ArrayList<String>(0);
      for( int i = 0; i < 8; i++ )
         for( int j = 0; j < theMech.locCrits[i]; j++ )
         {
            if( theMech.locs[i].crits[j] != null && theMech.locs[i].crits[j].size != -1
                && !theMech.locs[i].crits[j].split && theMech.locs[i].crits[j].i.isWeapon )
            {
               // Strip the Artemis prefix
               String temp = theMech.locs[i].crits[j].i.id;
               // Artemis variants carry an "ART4 " prefix in the tree, so for example "ART4 LRM
               // 10" in the left torso is written as "LRM 10, Left Torso". pressedLoad adds the
               // prefix back when it finds a loose Artemis item.
               if( temp.startsWith("ART4 ") )
                  temp = temp.substring(5);
               toRet.add(temp + ", " + locs[i]);
            }
         }
      return toRet;
   }
   //---------------------------------------------------------------------------
   // Filter for file chooser to only show files *.mtf
   class MyFilter extends FileFilter
   {
      @Override
      public boolean accept(File f)
      {
         // Accepts three spellings of the extension and any directory, so the dialog can still
         // move between folders.
         String path = f.getName();
         if(path.endsWith(".mtf")) return true;
         if(path.endsWith(".MTF")) return true;
         if(path.endsWith(".Mtf")) return true;
         if(f.isDirectory()) return true;
         else return false;
      }
      @Override
      public String getDescription()
      {
         // Text shown in the dialog's file type list.
         return "*.mtf  ,  *.MTF";
      }
   }
   //---------------------------------------------------------------------------
   private void pressedLoad()
   {
      // Loading has four parts: choose a file, parse the header and armour lines in save order
      // while setting the widgets, rebuild each location from its slot lines, then re-mount
      // Artemis launchers and split weapons. context collects the name of each section as it
      // starts, so a failure log shows how far parsing got.
      adder = new Adders(this,theMech);
      MyTextReader mtr = null;
      MyTextLine mtl = null;
      boolean cancelled = true;
      statusLabel.setText("Loading, please wait...");
      saveLabel.setText("Loading, please wait...");
      String context = "Loading: ";

      try
      {
         // Start in the folder of the last load
         JFileChooser jfc = new JFileChooser(loadPath);
         // The filter is added as a choice and does not replace the dialog's all-files option, so
         // the path is checked again below.
         jfc.addChoosableFileFilter(new MyFilter());
         int returnVal = jfc.showOpenDialog(mainPanel);
         String path = null;
         cancelled = true;
         statusLabel.setText("");
         saveLabel.setText("");
         if (returnVal == JFileChooser.APPROVE_OPTION)
         {
            cancelled = false;
            File file = jfc.getSelectedFile();
            path = file.getAbsolutePath();
            loadPath = file.getParentFile(); // where to begin the next load dialog
            // Any path that contains ".mtf" or ".MTF" is accepted; any other file is reported as
            // invalid and the load is treated as cancelled.
            if(path.contains(".mtf") || path.contains(".MTF"))
               mtr = new MyTextReader(path);
            else
            {
               System.out.println("Invalid file chosen.  ");
               statusLabel.setText("Invalid file chosen.  ");
               saveLabel.setText("Invalid file chosen.  ");
               cancelled = true;
            }
            System.out.println("@@@ Loading "+path);
         }
         if( !cancelled )
         {
            // The model is reset before parsing, and each widget is then set to match the value
            // read from the file.
            theMech.clear();
            tsmBox.setEnabled(false);
            clanRadio.setEnabled(true);
            statusLabel.setText("Loading...");
            saveLabel.setText("Loading...");

            context = context + "Name ";
            // The version line is discarded. The variant is optional: if the line after the name
            // already starts with "Config:", the variant stays empty and that line is used as the
            // config.
            mtr.nextString(); // version
            theMech.name = mtr.nextString();
            nameField.setText(theMech.name);
            theMech.variant = "";
            mtl = mtr.nextLine();
            if( !mtl.nextToken().startsWith("Config:"))
            {
               theMech.variant = mtl.toString();
               mtl = mtr.nextLine();
            }
            variantField.setText(theMech.variant);

            context = context + "Legs ";
            // Substring tests match "Quad" and "Omnimech" without caring about the first letter's
            // case.
            final String configStr = mtl.after("Config:");
            if( configStr.contains("uad") )
            {
               theMech.isFourLegger = true;
               fourLegRadio.setSelected(true);
               sheetPanel.changeImage(fourLegFormImage, fourLegFormLocs);
               leftArmBox.setEnabled(false);
               leftHandBox.setEnabled(false);
               rightArmBox.setEnabled(false);
               rightHandBox.setEnabled(false);
            }
            else
            {
               theMech.isFourLegger = false;
               twoLegRadio.setSelected(true);
               sheetPanel.changeImage(twoLegFormImage, twoLegFormLocs);
               leftArmBox.setEnabled(true);
               leftHandBox.setEnabled(true);
               rightArmBox.setEnabled(true);
               rightHandBox.setEnabled(true);
            }
            if( configStr.contains("mni") )
            {
               theMech.isOmni = true;
               omniBox.setSelected(true);
            }
            else
            {
               theMech.isOmni = false;
               omniBox.setSelected(false);
            }

            context = context + "Tech ";
            // A tech base containing "lan" means Clan; anything else loads as Inner Sphere.
            if( mtr.nextLine().after("TechBase:").contains("lan") )
            {
               theMech.isClan = true;
               clanRadio.setSelected(true);
            }
            else
            {
               theMech.isClan = false;
               isRadio.setSelected(true);
            }

            context = context + "Era ";
            // The year is clamped to the All era range 2443..3085, so 3100 loads as 3085. The era
            // is forced to All so that every item is available. The combo is selected before the
            // year is written because a changed selection runs pressedEra, which overwrites erabox
            // with the era default.
            int year = Integer.parseInt(mtr.nextLine().after("Era:"));
            if( year > eraYears[All][1] ) year = eraYears[All][1];
            if( year < eraYears[All][0] ) year = eraYears[All][0];
            eraCombo.setSelectedIndex(All);
            theMech.era = All;
            erabox.setText(year+"");

            context = context + "Combos/Trees ";
            // Same list and tree switch as pressedEra. Refilling the combos resets engine, gyro,
            // cockpit and armour to Standard before the file's values are applied below.
            isEngines = eraIsEngines[theMech.era];
            clanEngines = eraClanEngines[theMech.era];
            isGyros = eraIsGyros[theMech.era];
            clanGyros = eraClanGyros[theMech.era];
            isCockpits = eraIsCockpits[theMech.era];
            clanCockpits = eraClanCockpits[theMech.era];
            isArmours = eraIsArmours[theMech.era];
            clanArmours = eraClanArmours[theMech.era];

            if( theMech.isClan )
            {
               updateTrees(clanWeaponsFile, clanAmmoFile);
               replaceComboItems(engineCombo, clanEngines);
               replaceComboItems(gyroCombo, clanGyros);
               replaceComboItems(cockpitCombo, clanCockpits);
               replaceComboItems(armourCombo, clanArmours);
            }
            else
            {
               if( theMech.era == All || theMech.era == CI )
                  tsmBox.setEnabled(true); // TSM

               updateTrees(isWeaponsFile, isAmmoFile);
               replaceComboItems(engineCombo, isEngines);
               replaceComboItems(gyroCombo, isGyros);
               replaceComboItems(cockpitCombo, isCockpits);
               replaceComboItems(armourCombo, isArmours);
            }

            // Skip over source
            String str = mtr.nextString();
            // The line after Era (Rules Level in files from pressedSave) is discarded, and so is
            // one more line when it starts with "Source".
            if( str.startsWith("Source"))
               str = mtr.nextString();

            theMech.mtfRulesLevel = 1;

            context = context + "Tons ";
            final String tonsStr = mtr.nextLine().after("Mass:");
            // The combo index is (tons-20)/5, so 65 tons selects index 9. When the index changes,
            // pressedTonnage runs and clears the mech, so every value read after this point is
            // applied on top of that reset.
            theMech.tonnage = Integer.parseInt(tonsStr);

            // Select the matching value in the drop menu.
            tonnageCombo.setSelectedIndex((theMech.tonnage-20)/5);

            // Clear arm actuators; the crit lists below set them again
            if( !theMech.isFourLegger )
            {
               // Arm actuators start off here and are turned on again only when the slot lists
               // below contain "Lower Arm Actuator" or "Hand Actuator".
               leftArmBox.setSelected(false);
               theMech.leftArm = false;
               leftHandBox.setSelected(false);
               theMech.leftHand = false;
               rightArmBox.setSelected(false);
               theMech.rightArm = false;
               rightHandBox.setSelected(false);
               theMech.rightHand = false;
            }

            context = context + "Engine ";
            // Set engine
            str = mtr.nextString();
            // "XL" is tested first. Clan and Inner Sphere lists put XL at different indices, 1 and
            // 3. Each setSelectedIndex runs pressedEngine, including its free-slot check.
            if( str.contains("XL"))
            {
               theMech.engineType = "XL";
               if( theMech.isClan ) engineCombo.setSelectedIndex(1);
               else engineCombo.setSelectedIndex(3);
            }
            else if( str.contains("ompact") )
            {
               theMech.engineType = "Compact";
               engineCombo.setSelectedIndex(1);
            }
            else if( str.contains("ight"))
            {
               theMech.engineType = "Light";
               engineCombo.setSelectedIndex(2);
            }
            else
            {
               theMech.engineType = "Standard";
               engineCombo.setSelectedIndex(0);
            }

            // Set endo
            String endoStr = mtr.nextLine().after("Structure:");
            // Any structure text containing "ndo" means endo steel.
            if( endoStr.contains("ndo") )
            {
               theMech.endo = true;
               endoRadio.setSelected(true);
            }
            else
            {
               theMech.endo = false;
               standardStructRadio.setSelected(true);
            }

            context = context + "TSM ";
            // Set TSM
            final String tsmStr = mtr.nextLine().after("Myomer:");
            // Matches "Triple-Strength" or any text with "TSM".
            if( tsmStr.contains("riple") || tsmStr.contains("TSM"))
            {
               tsmBox.setSelected(true);
               theMech.tsm = true;
            }
            else
            {
               tsmBox.setSelected(false);
               theMech.tsm = false;
            }

            context = context + "Cockpit ";
            // Set cockpit, possibly skip line + set gyro
            theMech.cockpit = "Standard";
            // The cockpit line is optional. When it is missing, the line already read is kept in
            // str for the gyro test, and later mtl is used for the heat sink line. A small cockpit
            // is accepted only for Inner Sphere, whose list has it at index 1.
            cockpitCombo.setSelectedIndex(0);
            mtl = mtr.nextLine();
            str = mtl.toString();
            if( str.startsWith("Cockpit:"))
            {
               if( !theMech.isClan && str.contains("mall"))
               {
                  theMech.cockpit = "Small";
                  cockpitCombo.setSelectedIndex(1);
               }
               mtl = mtr.nextLine();
               str = mtl.toString();
            }

            context = context + "Gyro ";
            // Set gyro
            String gyroStr = "Standard";
            // The gyro line is also optional, and a line is read past it only when it is present.
            // By the end mtl always holds the heat sink line.
            theMech.gyro = "Standard";
            gyroCombo.setSelectedIndex(0);
            if( str.startsWith("Gyro:"))
            {
               gyroStr = str;
               if( gyroStr.contains("ompact"))
               {
                  theMech.gyro = "Compact";
                  gyroCombo.setSelectedIndex(1);
               }
               else if( gyroStr.contains("eavy"))
               {
                  theMech.gyro = "Heavy-Duty";
                  gyroCombo.setSelectedIndex(2);
               }
               else if( gyroStr.contains("XL"))
               {
                  theMech.gyro = "XL";
                  gyroCombo.setSelectedIndex(3);
               }
               mtl = mtr.nextLine();
               str = mtl.toString();
            }

            context = context + "HS ";
            // Set Heat Sinks, double or single
            final String hsStr = mtl.after("Heat Sinks:");
            // For example "Heat Sinks:14 Double" leaves "14 Double", which gives count 14 and then
            // a type token tested for "ouble".
            mtl = new MyTextLine(hsStr);
            theMech.sinks = Integer.parseInt(mtl.nextToken());
            String dblStr = mtl.nextToken();
            if( !dblStr.contains("ouble"))
            {
               theMech.doubleHS = false;
               stdHSRadio.setSelected(true);
            }
            else
            {
               theMech.doubleHS = true;
               dblHSRadio.setSelected(true);
            }
            // Set walk
            context = context + "Walk ";
            // A line whose first token is "Base" is skipped before the walk line.
            mtl = mtr.nextLine();
            if(mtl.nextToken().equals("Base"))
               mtl = mtr.nextLine();
            final String walkStr = mtl.after("Walk MP:");
            theMech.walk = Integer.parseInt(walkStr);
            // Run is the walk times 1.5, rounded up: walk 5 gives 8 and walk 4 gives 6. Selecting
            // index walk-1 then runs pressedWalk, which sets walk and run again from the combo
            // label.
            theMech.run = (int) Math.ceil(theMech.walk*1.5);
            walksCombo.setSelectedIndex(theMech.walk-1);
            // Skip line jump mp
            mtr.nextLine();

            context = context + "Armour ";
            // Set armour type
            str = mtr.nextLine().after("Armor:");
            // The heavy and light tests come before the plain "erro" test so that "Heavy
            // Ferro-Fibrous" and "Light Ferro-Fibrous" are not read as plain Ferro-Fibrous. Plain
            // Ferro-Fibrous sits at index 1 in the Clan list and index 3 in the Inner Sphere list.
            theMech.armour = "Standard";
            armourCombo.setSelectedIndex(0);
            if( str.contains("tealth"))
            {
               theMech.armour = "Stealth";
               armourCombo.setSelectedIndex(1);
            }
            else if( str.contains("eavy"))
            {
               theMech.armour = "Heavy Ferro-Fibrous";
               armourCombo.setSelectedIndex(4);
            }
            else if( str.contains("ight"))
            {
               theMech.armour = "Light Ferro-Fibrous";
               armourCombo.setSelectedIndex(2);
            }
            else if( str.contains("erro"))
            {
               if( theMech.isClan )
               {
                  theMech.armour = "Ferro-Fibrous";
                  armourCombo.setSelectedIndex(1);
               }
               else
               {
                  theMech.armour = "Ferro-Fibrous";
                  armourCombo.setSelectedIndex(3);
               }
            }

            context = context + "AmrPoints ";
            // Set armour points per location
            theMech.locArmour[LA] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            // The read order must match the order pressedSave writes: LA, RA, LT, RT, CT, head,
            // LL, RL, then rear LT, RT and CT.
            theMech.locArmour[RA] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[LT] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[RT] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[CT] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[H] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[LL] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[RL] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[rLT] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[rRT] = Integer.parseInt(mtr.nextLine().after("Armor:"));
            theMech.locArmour[rCT] = Integer.parseInt(mtr.nextLine().after("Armor:"));

            // set spin values now
            armHSpin.setValue(theMech.locArmour[H]);
            // Each setValue runs that spinner's handler, so the front/rear and total limits are
            // applied as the values are set.
            armLASpin.setValue(theMech.locArmour[LA]);
            armRASpin.setValue(theMech.locArmour[RA]);
            armRTSpin.setValue(theMech.locArmour[RT]);
            armLTSpin.setValue(theMech.locArmour[LT]);
            armCTSpin.setValue(theMech.locArmour[CT]);
            armRearCTSpin.setValue(theMech.locArmour[rCT]);
            armRearLTSpin.setValue(theMech.locArmour[rLT]);
            armRearRTSpin.setValue(theMech.locArmour[rRT]);
            armLLSpin.setValue(theMech.locArmour[LL]);
            armRLSpin.setValue(theMech.locArmour[RL]);

            // Number of weapons in weapons handout
            final int numWep = Integer.parseInt(mtr.nextLine().after("Weapons:"));

            // Skip the weapons list; items are read from the crit lists
            for( int i = 0; i < numWep; i++ )
               str = mtr.nextString();

            // The weapon list has just been skipped because items are rebuilt from the slot lines.
            // Each location gets a new Loc sized by locCrits before those lines are read.
            theMech.locs[H] = new Loc(theMech.locCrits[H],theMech);
            theMech.locs[LT] = new Loc(theMech.locCrits[LT],theMech);
            theMech.locs[CT] = new Loc(theMech.locCrits[CT],theMech);
            theMech.locs[RT] = new Loc(theMech.locCrits[RT],theMech);
            theMech.locs[LA] = new Loc(theMech.locCrits[LA],theMech);
            theMech.locs[RA] = new Loc(theMech.locCrits[RA],theMech);
            theMech.locs[LL] = new Loc(theMech.locCrits[LL],theMech);
            theMech.locs[RL] = new Loc(theMech.locCrits[RL],theMech);
            theMech.applyCritsLev0(true);

            context = context + "LA ";
            // Assign crits to appropriate location
            str = mtr.nextLine().toString();
            // Slots are grouped into runs: str is read one line ahead, and when it differs from
            // last, the run of num equal lines is mounted. For example "Medium Laser", "Medium
            // Laser", "-Empty-" gives loadMount("Medium Laser", 2, LA). The arms read a fixed 12
            // slots, and the last look-ahead is the next section's header.
            int num = 1;
            String last;
            str = mtr.nextString();
            for( int i = 1; i < 13; i++ )
            {
               last = str;
               str = mtr.nextString();
               if( str.equals("Hand Actuator") )
               {
                  theMech.leftHand = true;
                  leftHandBox.setSelected(true);
               }
               if( str.equals("Lower Arm Actuator") )
               {
                  theMech.leftArm = true;
                  leftArmBox.setSelected(true);
               }
               if( !last.equals(str) )
               {
                  // Skip empty slots
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, LA);
                  num = 1;
               }
               else num++;
            }
            context = context + "RA ";
            // Assign crits to appropriate location
            num = 1;
            // The right arm's header was already read as the last look-ahead of the left arm loop,
            // so this read returns its first slot.
            str = mtr.nextString();
            for( int i = 1; i < 13; i++ )
            {
               last = str;
               str = mtr.nextString();
               if( str.equals("Hand Actuator") )
               {
                  theMech.rightHand = true;
                  rightHandBox.setSelected(true);
               }
               if( str.equals("Lower Arm Actuator") )
               {
                  theMech.rightArm = true;
                  rightArmBox.setSelected(true);
               }
               if( !last.equals(str) )
               {
                  // Skip empty slots
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, RA);
                  num = 1;
               }
               else num++;
            }
            context = context + "LT ";
            // Assign crits to appropriate location
            num = 1;
            // Torso, head and leg sections have no fixed length; each loop ends when the
            // look-ahead is the next section's header, which this loop has already read.
            str = mtr.nextString();
            while( !str.startsWith("Right Torso") )
            {
               last = str;
               str = mtr.nextString();

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, LT);
                  num = 1;
               }
               else num++;
            }
            context = context + "RT ";
            // Assign crits to appropriate location
            num = 1;
            str = mtr.nextString();
            while( !str.startsWith("Center Torso") )
            {
               last = str;
               str = mtr.nextString();

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, RT);
                  num = 1;
               }
               else num++;
            }
            context = context + "CT ";
            // Assign crits to appropriate location
            num = 1;
            str = mtr.nextString();
            while( !str.startsWith("Head") )
            {
               last = str;
               str = mtr.nextString();

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, CT);
                  num = 1;
               }
               else num++;
            }
            context = context + "H ";
            // Assign crits to appropriate location
            num = 1;
            str = mtr.nextString();
            // The head section ends at either the biped or the quad name of the next leg header.
            while( !str.startsWith("Left Leg") && !str.startsWith("Rear Left Leg"))
            {
               last = str;
               str = mtr.nextString();

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, H);
                  num = 1;
               }
               else num++;
            }
            context = context + "LL ";
            // Assign crits to appropriate location
            num = 1;
            str = mtr.nextString();
            while( !str.startsWith("Right Leg") && !str.startsWith("Rear Right Leg"))
            {
               last = str;
               str = mtr.nextString();

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, LL);
                  num = 1;
               }
               else num++;
            }
            context = context + "RL ";
            // Assign crits to appropriate location
            num = 1;
            str = mtr.nextString();
            // The last section runs until the reader reports it is closed, and a null look-ahead
            // ends it as well.
            while( !mtr.closed )
            {
               last = str;
               str = mtr.nextString();
               if( str == null ) break;

               if( !last.equals(str) )
               {
                  if( !last.equals("-Empty-"))
                     loadMount(last, num, RL);
                  num = 1;
               }
               else num++;
            }
            mtr.br.close();

         }
         else return;
      }
      catch(Exception e)
      { clearTheMech();
         // Parse errors land here. The mech is cleared, the reader is closed if one was opened,
         // and the log line includes the context trail while the labels show only the exception
         // message.
         try { if( mtr != null && mtr.br != null ) mtr.br.close(); } catch(Exception e2) {}
         System.out.println("@@@ Load failed. " + context + " ---" + e.getMessage());
         statusLabel.setText("Load failed. " + e.getMessage());
         saveLabel.setText("Load failed. " + e.getMessage());
         nameField.setText("error");
         variantField.setText("error"); }

      //------------------------------------------------------------------------
      // Re-attach Artemis IV to the launcher mounted before it
      String[] clanLaunchers = new String[]{"CLLRM5", "CLLRM10", "CLLRM15", "CLLRM20",
         "CLSRM2", "CLSRM4", "CLSRM6",
      "CLLRM5 (OS)", "CLLRM10 (OS)", "CLLRM15 (OS)", "CLLRM20 (OS)",
      "CLSRM2 (OS)", "CLSRM4 (OS)", "CLSRM6 (OS)"
      };
      String[] launchers = new String[]{"LRM 5", "LRM 10", "LRM 15", "LRM 20",
         "ISMML3", "ISMML5", "ISMML7", "ISMML9",
         "SRM 2", "SRM 4", "SRM 6",
      "LRM 5 (OS)", "LRM 10 (OS)", "LRM 15 (OS)", "LRM 20 (OS)",
      "ISSRM2OS", "ISSRM4OS", "ISSRM6OS"
      };
      // A loaded file lists each Artemis as a separate item next to its launcher. Here each loose
      // Artemis is removed, and then one launcher per removed Artemis is taken out and re-added as
      // the combined "ART4 " + id item, the reverse of the prefix that getMtfWeaps strips. The
      // lists differ by tech base.
      String artemis = "ISArtemisIV";
      if(theMech.isClan )
      {
         artemis = "CLArtemisIV";
         launchers = clanLaunchers;
      }
      // Remove each loose Artemis IV, then replace its launcher with the Artemis variant
      int[] num = new int[8];
      // Only the eight body locations are checked. All Artemis items in a location are removed
      // first, and then the same number of launchers are replaced.
      for( int i = 0; i < 8; i++ )
      {
         num[i] = theMech.locs[i].count(artemis);
         for( int j = 0; j < num[i]; j ++ )
            theMech.locs[i].slide( theMech.locs[i].getLast(artemis));
         // For each Artemis, find its launcher, slide it out, add the Artemis variant
         for( int j = 0; j < num[i]; j ++ )
         {
            // Index of the last listed launcher still in the location, or -1 when none is left, in
            // which case that Artemis gets no partner. getHead gives the id of the whole launcher,
            // so "LRM 10" becomes "ART4 LRM 10".
            int k = theMech.locs[i].getLastArray(launchers);
            if( k != -1 )
            {
               String name = theMech.locs[i].crits[k].getHead().i.id;
               theMech.locs[i].slide( k );
               Item itemX = findItem("ART4 " + name,false);
               adder.add(itemX, i, -1, -1);
            }
         }
      }
      //------------------------------------------------------------------------
      // Re-mount weapons that may be split across adjacent locations
      String[] splitWeapons = new String[]{"ISLBXAC20", "Autocannon/20", "ISUltraAC20",
                                 "CLLBXAC20", "CLUltraAC20", "ISHeavyGaussRifle"};

      // Weapons in this list are rebuilt so that a weapon whose slots spill into the next location
      // inward becomes a single split mount. left is the item's full slot count. A location
      // holding at least that many of its slots gets whole copies (the -1, -1 form); any remainder
      // is added as a part mount there with the rest in the inward location: arms and legs into
      // the side torsos, and side torsos into the centre.
      for( int i = 0; i < splitWeapons.length; i++ )
      {
         String seek = splitWeapons[i];
         Item item = findItem(seek,false);
         if( item != null )
         {
            // Count mounted crits of parent item per loc so far, remove them
            int left = theMech.getCrit.get(item);
            // For example, a 10-slot weapon with 6 slots in LT and 4 in CT: LT has fewer than 10,
            // so add(item, LT, 6, 4) mounts it across both, subtracts 4 from CT, and sets LT to 0.
            int[] temp = countAndRemoveWeapCrits(splitWeapons[i]);
            if( temp[LA] >= left ) // check if can fit, add
            {
               adder.add(item, LA, -1, -1);
               temp[LA] = temp[LA]-left;
            }
            // Arms and legs are handled before their torso, so slots they spill into the torso are
            // subtracted before the torso's own whole-fit test.
            if( temp[LA] > 0 )
            {
               adder.add(item, LA, temp[LA], left-temp[LA]);
               temp[LT] = temp[LT]-(left-temp[LA]);
               temp[LA] = 0;
            }
            if( temp[LL] > 0 )
            {
               adder.add(item, LL, temp[LL], left-temp[LL]);
               temp[LT] = temp[LT]-(left-temp[LL]);
               temp[LL] = 0;
            }
            if( temp[LT] >= left ) // check if can fit, add
            {
               adder.add(item, LT, -1, -1);
               temp[LT] = temp[LT]-left;
            }
            if( temp[LT] > 0 )
            {
               adder.add(item, LT, temp[LT], left-temp[LT]);
               temp[CT] = temp[CT]-(left-temp[LT]);
               temp[LT] = 0;
            }
            if( temp[RA] >= left ) // check if can fit, add
            {
               adder.add(item, RA, -1, -1);
               temp[RA] = temp[RA]-left;
            }
            if( temp[RA] > 0 )
            {
               adder.add(item, RA, temp[RA], left-temp[RA]);
               temp[RT] = temp[RT]-(left-temp[RA]);
               temp[RA] = 0;
            }
            if( temp[RL] > 0 )
            {
               adder.add(item, RL, temp[RL], left-temp[RL]);
               temp[RT] = temp[RT]-(left-temp[RL]);
               temp[RL] = 0;
            }
            if( temp[RT] >= left ) // check if can fit, add
            {
               adder.add(item, RT, -1, -1);
               temp[RT] = temp[RT]-left;
            }
            if( temp[RT] > 0 )
            {
               adder.add(item, RT, temp[RT], left-temp[RT]);
               temp[CT] = temp[CT]-(left-temp[RT]);
               temp[RT] = 0;
            }
         }
      }
      //------------------------------------------------------------------------
      theMech.jump = theMech.calcJump();

      // Jump is taken again from the mounted jets, and TSM is offered only to Inner Sphere mechs
      // without ISMASC, the same rule pressedTSM enforces.
      saveLabel.setText("");
      updateForm();
      if( theMech.isClan || theMech.countItem("ISMASC") > 0 )
         tsmBox.setEnabled(false);
      else tsmBox.setEnabled(true);
   }
   //---------------------------------------------------------------------------
   private int[] countAndRemoveWeapCrits(String name)
   {
      // Counts per body location every slot whose head item id equals name, including continuation
      // slots (size -1), but calls slide only on head mounts. The scan runs from the last slot
      // down to slot 0.
      int[] temp = new int[]{0,0,0,0,0,0,0,0};
      for(int i = 0; i < 8; i++ )
      {
         for(int j = theMech.locCrits[i]-1; j >= 0; j-- )
         {
            if( theMech.locs[i].crits[j] != null &&
                theMech.locs[i].crits[j].getHead().i.id.equals(name) )
            {
               temp[i]++;
               if( theMech.locs[i].crits[j].size != -1 )
                  theMech.locs[i].slide(j);
            }
         }
      }
      return temp;
   }
   //---------------------------------------------------------------------------
   // Mounts num crits of the named item in a location, split into mounts of the item's crit size.
   private void loadMount(String name, int num, int loc)
   {
      // A " (R)" suffix is removed and marks the mount rear-facing. Unknown names are skipped
      // without an error. Slots are split into mounts of the item's size: 6 slots of a 3-slot item
      // give two mounts, and 4 slots give a 3 and a 1.
      Item i;
      boolean rear = false;
      if( name.endsWith(" (R)") ){ rear = true; name = name.substring(0, name.length()-4); }
      if( (i = findItem(name,true)) != null )
      {
         int mountSize = theMech.getCrit.get(i);
         // A targeting computer's size depends on the weapons it serves, so the whole run read
         // from the file becomes one mount.
         if( name.contains("argeting") ) // Targeting computer takes the whole run of slots
            mountSize = num;
         Color col = theMech.weaponCol; // mount w/weapon color
         while( num > 0 )
         {
            int cur = Math.min(num, mountSize); // num <= max allowed, shrink mount
            num = num-cur; // subtract from remaining to mount
            col = theMech.weaponCol;
            // Colour priority: ammo overrides the non-weapon colour, and items hidden from the
            // list take the movable colour over both.
            if( !i.isWeapon ) col = theMech.nonWeapCol;
            if( i.isAmmo ) col = theMech.ammoCol;
            if( !i.showInList ) col = theMech.movableCol;

            Mount mount = new Mount(i, cur, col);
            mount.rearFacing = rear;
            theMech.locs[loc].push(mount);
         }
      }
   }
   // Try to find an item in main list for given item name, or fall through and try mtf sim names.
   public Item findItem(String name, boolean searchMTFNames)
   {
      // Lookup order: exact id, then the id without spaces ("LRM 10" becomes "LRM10"), then, if
      // allowed, any mtfNames row that contains the name, whose entries are tried in order without
      // another row search. A trailing "(Split)"-style suffix of 8 characters is removed first.
      // Only the current tree's items are searched, so results depend on the tech base.
      Item k = null;
      if( name.endsWith("plit)")) name = name.substring(0,name.length()-8);
      // 1.Try exact name
      for( int a = 0; a < weapsTree.itemList.size(); a++ )
         if( weapsTree.itemList.get(a).id.equals(name) )
            return weapsTree.itemList.get(a);
      // 2. Try without whitespace
      String noSpaces = name.replaceAll(" ", "");
      // Second try, matching the name with every space removed.
      for( int a = 0; a < weapsTree.itemList.size(); a++ )
      { if( weapsTree.itemList.get(a).id.equals(noSpaces) ) return weapsTree.itemList.get(a); }
      // 3. Try to interpret simulated mtf names from array list in
      if( searchMTFNames )
      for( int a = 0; a < mtfNames.size(); a++ )
      {
         // A row lists names for the same item, so a match on any entry lets every entry in the
         // row be tried against the tree ids.
         ArrayList<String> b = mtfNames.get(a);
         for( int c = 0; c < b.size(); c++  )
         {
            if( name.equals(b.get(c)) )
            {
               c = b.size(); // stop scanning this row
               for( int d = 0; d < b.size(); d++ )
                  if( (k = findItem(b.get(d),false)) != null )
                     return k;
            }
         }
      }
      return null;
   }
   //---------------------------------------------------------------------------
   private void pressedAbout()
   {
      // Opens a separate help window with one read-only tab per docs file. Closing it only
      // disposes this window, and a missing icon is ignored.
      JFrame d = new JFrame("About QuickMech");
      try { d.setIconImage(ImageIO.read(new File("icon.png"))); } catch(Exception i) { }
      d.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      Container contentPane = d.getContentPane();
      final JTabbedPane tabs = new JTabbedPane();
      tabs.setBackground(backCol);
      tabs.setPreferredSize(new Dimension(1000,500));
      contentPane.add(tabs);

      JScrollPane pn = new JScrollPane();
      JTextArea ta = new JTextArea(loadString("docs/How"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("How",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/What"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("What",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/Why"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("Why",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/FAQ"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("FAQ",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/Bugs"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("Reporting Bugs",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/Issues"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("Issues",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/FurtherReading"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("Further Reading",pn);

      pn = new JScrollPane();
      ta = new JTextArea(loadString("docs/VersionHistory"));
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      pn.setViewportView(ta);
      tabs.addTab("Version History",pn);

      d.pack();
      // Centres the window: (screen - window) / 2, so a 1000-pixel-wide window on a 1920-pixel
      // screen starts at x = 460.
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      d.setLocation((int) (dim.getWidth() - d.getWidth()) / 2,
          (int) (dim.getHeight() - d.getHeight()) / 2);
      d.setVisible(true);
   }
   //---------------------------------------------------------------------------
   private void pressedHide()
   {
      // Switches the tree between 705 and 835 pixels high. The taller size reaches over the
      // diagram panel, which starts at y 725.
      if( hiding )
      {
         weapsTreeScrollPane.setBounds(1038,19,434,705);
         weapsTreeScrollPane.setViewportView(weapsTree);
         hiding = false;
         hideButton.setText("|");
      }
      else
      {
         weapsTreeScrollPane.setBounds(1038,19,434,835);
         weapsTreeScrollPane.setViewportView(weapsTree);
         hiding = true;
         hideButton.setText("!");
      }
   }
   //---------------------------------------------------------------------------
   private String loadString(String path)
   {
      // Lines are joined with newlines until the reader closes, and each '^' in the text becomes a
      // line break as well.
      MyTextReader mtr = new MyTextReader(path);
      String temp = "";
      while( !mtr.closed )
      {
         String str = mtr.nextString();
         if( str != null )
            temp += str + "\n";
      }
      return temp.replace("^","\n");
   }
   //---------------------------------------------------------------------------
   private void clearGroup()
   {
      // Resets the model and then syncs only the widgets that disagree with it. Each guard avoids
      // a setValue or setSelectedIndex that would run the widget's handler again for no change.
      theMech.clear();
      if( theMech.sinks != (Integer)hsSpin.getValue() )
         hsSpin.setValue(theMech.sinks);
      if( theMech.armour.equals("Standard") && armourCombo.getSelectedIndex() > 0 )
         armourCombo.setSelectedIndex(0);
      if( !theMech.doubleHS && dblHSRadio.isSelected() )
         stdHSRadio.setSelected(true);
      if( !theMech.tsm && tsmBox.isSelected() )
         tsmBox.setSelected(false);
   }
   //---------------------------------------------------------------------------
   private void updateGroup()
   {
      // Same resync as clearGroup, but after theMech.update instead of a reset, so it keeps the
      // design.
      theMech.update();
      if( theMech.sinks != (Integer)hsSpin.getValue() )
         hsSpin.setValue(theMech.sinks);
      if( theMech.armour.equals("Standard") && armourCombo.getSelectedIndex() > 0 )
         armourCombo.setSelectedIndex(0);
      if( !theMech.doubleHS && dblHSRadio.isSelected() )
         stdHSRadio.setSelected(true);
      if( !theMech.tsm && tsmBox.isSelected() )
         tsmBox.setSelected(false);
   }
   //---------------------------------------------------------------------------
   // Resets the mech and the form to the default state
   private void clearTheMech()
   {
      // Resets both the mech and the form to defaults. Each setSelectedIndex runs its combo
      // handler, and each checkbox is set without firing its listener.
      statusLabel.setText("");
      clearGroup();
      walksCombo.setSelectedIndex(0);
      gyroCombo.setSelectedIndex(0);
      cockpitCombo.setSelectedIndex(0);
      engineCombo.setSelectedIndex(0);
      armourCombo.setSelectedIndex(0);
      standardStructRadio.setSelected(true);
      tsmBox.setSelected(false);
      leftArmBox.setSelected(true);
      leftHandBox.setSelected(true);
      rightArmBox.setSelected(true);
      rightHandBox.setSelected(true);
      // New spinner models set the ranges for the current tonnage and location maxima. Sinks range
      // from 10 to 10 plus the spare tons, so a 50-ton mech weighing 20 tons allows up to 40.
      // Armour spinners restart at 0.
      hsSpin.setModel(new SpinnerNumberModel(10,10,10+(int)(theMech.tonnage-theMech.currWeight),1));

      armHSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[H],1));
      armLTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LT],1));
      armCTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[CT],1));
      armRTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RT],1));
      armRearLTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rLT],1));
      armRearCTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rCT],1));
      armRearRTSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rRT],1));
      armLASpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LA],1));
      armRASpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RA],1));
      armLLSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LL],1));
      armRLSpin.setModel(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RL],1));
      // Update labels for max armour...
      armHLabel.setText("/"+theMech.locMaxArmour[H]+") Head");
      // Labels show the location maximum ahead of the name, and they change between arm/leg and
      // front/rear leg naming with the chassis type.
      armLTLabel.setText("/"+theMech.locMaxArmour[LT]+") Left Torso");
      armCTLabel.setText("/"+theMech.locMaxArmour[CT]+") Centre Torso");
      armRTLabel.setText("/"+theMech.locMaxArmour[RT]+") Right Torso");
      armRearLTLabel.setText("/"+theMech.locMaxArmour[rLT]+") Rear LT");
      armRearCTLabel.setText("/"+theMech.locMaxArmour[rCT]+") Rear CT");
      armRearRTLabel.setText("/"+theMech.locMaxArmour[rRT]+") Rear RT");
      String temp = "Arm";
      if( theMech.isFourLegger ) temp = "Front Leg";
      armLALabel.setText("/"+theMech.locMaxArmour[LA]+") Left "+temp+"");
      armRALabel.setText("/"+theMech.locMaxArmour[RA]+") Right "+temp+"");
      temp = "";
      if( theMech.isFourLegger ) temp = "Rear ";
      armLLLabel.setText("/"+theMech.locMaxArmour[LL]+") Left " + temp +"Leg");
      armRLLabel.setText("/"+theMech.locMaxArmour[RL]+") Right "+temp+"Leg");
      validityChecks();
   }
   //---------------------------------------------------------------------------
   private void updateForm()
   {
      // The status line is cleared first, so a message must be written after updateForm returns to
      // stay visible; this is why the failing branches of several handlers return before it.
      statusLabel.setText("");
      updateGroup();

      armourLabel2.setText(
         "Amour: " + theMech.armourTons + "/" + theMech.maxArmTons
          + " tons.  "
          + theMech.armourPts + "/" + theMech.maxArmour + " pts." );
      validityChecks();
   }
   //--------------------------------------------------------------------------
   public void validityChecks()
   {
      // Recomputes the mass and crit labels and then checks each design rule. A failed rule puts
      // its message in front of saveLabel and disables Save, so several failures show at once.
      saveBtn.setEnabled(true); // Any failed check below disables it again
      theMech.refreshTargetingComputer();
      massLabel.setText(theMech.calcCurrWeight() + " / " + theMech.tonnage + "  Tons");
      critsLabel.setText((theMech.totalCrits()-theMech.totalEmptyCrits()) + " / " + theMech.totalCrits() + "  Crits" );
      saveLabel.setText("");

      for( int i = 0; i < 8; i++ )
         for( int j = 0; j < theMech.locCrits[i]; j++ )
         {
            // Any weapon head mount that lists ammo types needs at least one of those ammo items
            // mounted somewhere on the mech.
            Mount mount = theMech.locs[i].crits[j];
            if( mount != null && !mount.split && mount.size != -1 &&
                mount.i.ammoTypes.size() > 0 ) // If it shows ammo options
            {
               String[] ammoTypes = new String[mount.i.ammoTypes.size()];
               mount.i.ammoTypes.toArray(ammoTypes);
               if( theMech.countItem(ammoTypes) < 1 )
               {
                  saveLabel.setText(mount.i.getName() + " has no ammo mounted on mech.  --  "+saveLabel.getText());
                  saveBtn.setEnabled(false);
               }
            }
         }
      // Weapon ids that a biped omni may not mount in an arm that has a hand.
      String[] handlessArmWeapons = new String[]{"CLLBXAC2", "CLLBXAC5", "CLLBXAC10",
                                 "CLUltraAC2", "CLUltraAC5", "CLUltraAC10",
                                 "Autocannon/2","Autocannon/5","Autocannon/10",
                                 "ISLBXAC2", "ISLBXAC5", "ISLBXAC10",
                                 "Light Auto Cannon/2", "Light Auto Cannon/5",
                                 "ISRotaryAC2", "ISRotaryAC5",
                                 "ISUltraAC2", "ISUltraAC5", "ISUltraAC10",
                                 "ISLBXAC20", "Autocannon/20", "ISUltraAC20",
                                 "CLLBXAC20", "CLUltraAC20", "ISLightGaussRifle",
                                 "ISGaussRifle", "CLAPGaussRifle", "CLGaussRifle",
                                 "CLHAG20", "CLHAG30", "CLHAG40", "ISHeavyGaussRifle",
                                 "CLERPPC", "ISERPPC", "ISSNPPC", "PPC",
                                 "Heavy PPC", "Light PPC"};
      // Eliminate invalid AC, PPC, GR in arms with hands on biped omnis
      if( (!theMech.isFourLegger && theMech.isOmni && theMech.locs[RA].count(handlessArmWeapons) > 0 && theMech.rightHand)
          || (!theMech.isFourLegger && theMech.isOmni && theMech.locs[LA].count(handlessArmWeapons) > 0 && theMech.leftHand  ) )
      {
         // The rule applies only to bipeds that are omni, checked per arm: the list above must be
         // matched in that arm and the arm must have its hand.
         saveLabel.setText("Biped Omni-mechs may not mount a PPC, AC, or Gauss in an arm with a hand.  --  "
             +saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      String[] meleeWeapons = new String[]{"Sword","Hatchet"};
      // Swords and hatchets need the hand in their arm, and each arm may carry at most one.
      if( (theMech.locs[RA].count(meleeWeapons) > 0 && !(theMech.rightHand)) || (theMech.locs[LA].count(meleeWeapons) > 0
          && !(theMech.leftHand))  )
      {
         saveLabel.setText("Sword/hatchet cannot be mounted in an arm without hand.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      if( theMech.locs[RA].count(meleeWeapons) > 1 || theMech.locs[LA].count(meleeWeapons) > 1 )
      {
         saveLabel.setText("Maximum one sword/hatchet per arm.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      // Standard jets are capped by walk, improved jets by run
      if( theMech.countItem("Jump Jet") > 0 && theMech.calcJump() > theMech.walk )
      {
         // With standard jets mounted, jump must not exceed walk. With no standard jets, jump must
         // not exceed run, which covers improved jets.
         saveLabel.setText("Standard Jump Jets mounted must not exceed Walk value.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      if( theMech.countItem("Jump Jet") == 0 && theMech.calcJump() > theMech.run )
      {
         saveLabel.setText("Improved Jump Jets mounted must not exceed Run value.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      if( theMech.armour.equals("Stealth") && theMech.countItem("ISGuardianECMSuite") < 1 )
      {
         saveLabel.setText("Stealth armour must have an ECM suite installed.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      // Overweight turns the mass label red and blocks saving; the colour goes back to black once
      // the weight is within tonnage.
      if( theMech.currWeight > theMech.tonnage )
      {
         massLabel.setForeground(Color.red);
         saveLabel.setText("Mech is overweight.  --  "+saveLabel.getText());
         saveBtn.setEnabled(false);
      }
      else massLabel.setForeground(Color.black);

      int year;
      // A year that is not a number is replaced with the era default. An out-of-range year is
      // clamped in erabox to the era's first or last year.
      try { year = Integer.parseInt(erabox.getText()); }
      catch( Exception i )
      {
         statusLabel.setText("Era year is not valid.  --  "+statusLabel.getText());
         erabox.setText(""+eraYears[theMech.era][2]);
         year = eraYears[theMech.era][2];
      }

      if( year < eraYears[theMech.era][0] ) erabox.setText(""+eraYears[theMech.era][0]);
      if( year > eraYears[theMech.era][1] ) erabox.setText(""+eraYears[theMech.era][1]);

      // Update all variables relating to mech
      sheetPanel.refreshImage();
      // Repaints every part of the sheet from the updated model.
      theMech.drawCrits();
      theMech.drawList();
      theMech.drawRadars();
      theMech.drawDots(); // Location dots
      theMech.drawRestOfForm();
   }
   //---------------------------------------------------------------------------
   private void replaceComboItems(JComboBox c, String items[])
   {
      // Removing the items makes the combo's action listener see a null selection, and adding the
      // first item to the empty combo selects it and fires again. The pressed* handlers treat the
      // null call as a reset to Standard.
      c.removeAllItems();
      for( int i = 0; i < items.length; i++ )
         c.addItem(items[i]);
   }
   //---------------------------------------------------------------------------
   private int ylev(double n)
   {
      // Row n of the control column sits at y = 24n + 15, so row 4 is at y 111.
      return (int)(24*n)+15;
   }
   //---------------------------------------------------------------------------
   private int minimum(int a, int b, int c)
   {
      return Math.min(Math.min(a,b),c);
   }
   //--------------------------------------------------------------------------
   /**
    * Initialize the dialog's components.
    */
   private void initComponents()
   {
      // The main panel uses absolute positions with no layout manager. The outer scroll pane lets
      // the fixed 1474×875 panel scroll when the window is smaller.
      JScrollPane outerPane = new JScrollPane(); // Used for window resize handling
      mainPanel = new JPanel();
      outerPane.setViewportView(mainPanel); // Put the main pane on the outer outerPane
      frame.getContentPane().add(outerPane); // Main is a scroll, containing main panel

      mainPanel.setName("mainPanel");
      mainPanel.setBackground(backCol);
      mainPanel.setPreferredSize(new Dimension(1474,875));
      mainPanel.setLayout(null);
      outerPane.setBounds(0, 0, 1474, 875);

      sheetPanel.setBackground(Color.red);
      mainPanel.add(sheetPanel);
      sheetPanel.setBounds(2,2,782, 869);

      // Label for marking errors
      statusLabel.setText("Right-click items in list to add them. Right-click mounted items on sheet to edit/remove them.");
      // statusLabel is created in the constructor because Mech receives it there, so here it is
      // only placed and given its first hint.
      mainPanel.add(statusLabel);
      statusLabel.setForeground(Color.blue);
      statusLabel.setBounds(790,0,1000,20);

      weapsTreeScrollPane = new JScrollPane();
      weapsTree = new MyWeaponsTree(this, theMech, new MyCustomMutableTreeNode(
         "Weapons and Equipment       Ht  Dam  Mi/Sh/Me/Lo  Am Wgt Cr", "root.png"), isWeaponsFile);
      weapsTree.setToggleClickCount(1);
      weapsTreeScrollPane.setViewportView(weapsTree);
      mainPanel.add(weapsTreeScrollPane);
      weapsTreeScrollPane.setBounds(1038, 19, 434, 705);

      // Biped and Inner Sphere start selected, matching the mech's initial flags.
      twoLegRadio = new JRadioButton("Biped",true);
      fourLegRadio = new JRadioButton("Quad",false);
      structureGroup = new ButtonGroup();

      twoLegRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedTwoLegRadio();} });
      fourLegRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedFourLegRadio();} });

      mainPanel.add(twoLegRadio);
      mainPanel.add(fourLegRadio);
      twoLegRadio.setBounds(790,ylev(0)+2,110,20);
      fourLegRadio.setBounds(790,ylev(1)-2,110,20);

      structureGroup.add(twoLegRadio);
      structureGroup.add(fourLegRadio);

      isRadio = new JRadioButton("Inner Sphere",true);
      clanRadio = new JRadioButton("Clan",false);
      techBaseGroup = new ButtonGroup();

      isRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedIsRadio(true);} });
      clanRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedClanRadio(); } });
      mainPanel.add(isRadio);
      mainPanel.add(clanRadio);
      isRadio.setBounds(910,ylev(0)+2,110,20);
      clanRadio.setBounds(910,ylev(1)-2,110,20);
      techBaseGroup.add(isRadio);
      techBaseGroup.add(clanRadio);

      omniBox = new JCheckBox("Omni");
      omniBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedOmniBox();
         }
      });
      omniBox.setSelected(false);
      omniBox.setBounds(790,ylev(2),110,20);
      mainPanel.add(omniBox);

      eraLabel = new JLabel("Year:");
      // Starts at the Clan Invasion default year, the era whose lists the constructor loads.
      erabox = new JTextField("3085");
      eraCombo = new JComboBox(eras);
      eraCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedEra(eraCombo.getSelectedIndex());
         }
      });
      mainPanel.add( eraLabel );
      mainPanel.add( erabox );
      mainPanel.add( eraCombo );
      erabox.setBounds(965,ylev(2),55,20);
      eraLabel.setBounds(930,ylev(2),30,20);
      eraCombo.setBounds(790,ylev(3),200,20);

      lockButton = new JButton(" Lock ");
      lockButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedLock();
         }
      });
      mainPanel.add(lockButton);
      lockButton.setBounds(965,ylev(4),55,20);

      nameField = new JTextField("Name");
      variantField = new JTextField("Variant");
      nameField.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { changedName(nameField.getText()); } });
      variantField.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { changedVar(variantField.getText()); } });
      nameField.addFocusListener(new FocusAdapter()
      {  public void focusLost(FocusEvent evt) { changedName(nameField.getText()); } });
      variantField.addFocusListener(new FocusAdapter()
      {  public void focusLost(FocusEvent evt) { changedVar(variantField.getText()); } });

      mainPanel.add(nameField);
      mainPanel.add(variantField);
      nameField.setBounds(790,ylev(5),110,20);
      variantField.setBounds(910,ylev(5),110,20);

      tonnageCombo = new JComboBox(tonnages);
      tonnageCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedTonnage((String)tonnageCombo.getSelectedItem());
         }
      });
      mainPanel.add(tonnageCombo);
      tonnageCombo.setBounds(790,ylev(4),110,20);

      standardStructRadio = new JRadioButton("Std. Structure",true);
      endoRadio = new JRadioButton("Endo Steel",false);
      internalStructGroup = new ButtonGroup();

      standardStructRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedStandardStructRadio(); } });
      endoRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedEndoRadio(); } });
      mainPanel.add(standardStructRadio);
      mainPanel.add(endoRadio);
      standardStructRadio.setBounds(790,ylev(6)+2,110,20);
      endoRadio.setBounds(790,ylev(7)-2,110,20);
      internalStructGroup.add(standardStructRadio);
      internalStructGroup.add(endoRadio);

      walksCombo = new JComboBox(walks);
      walksCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedWalk((String)walksCombo.getSelectedItem());
         }
      });
      mainPanel.add(walksCombo);
      walksCombo.setBounds(790,ylev(8),110,20);

      // These combos start from the CI lists set in the constructor.
      engineCombo = new JComboBox(isEngines);
      // These combos are built from lists the constructor set to the Clan Invasion era, so that
      // assignment must come before initComponents.
      engineCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedEngine((String)engineCombo.getSelectedItem());
         }
      });
      mainPanel.add(engineCombo);
      engineCombo.setBounds(790,ylev(9),160,20);

      gyroCombo = new JComboBox(isGyros);
      gyroCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedGyro((String)gyroCombo.getSelectedItem());
         }
      });
      mainPanel.add(gyroCombo);
      gyroCombo.setBounds(790,ylev(10),160,20);

      cockpitCombo = new JComboBox(isCockpits);
      cockpitCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedCockpit((String)cockpitCombo.getSelectedItem());
         }
      });
      mainPanel.add(cockpitCombo);
      cockpitCombo.setBounds(790,ylev(11),160,20);

      tsmBox = new JCheckBox("Triple Strength Myomer");
      tsmBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedTSM();
         }
      });
      mainPanel.add(tsmBox);
      tsmBox.setBounds(790,ylev(12),200,20);

      leftArmBox = new JCheckBox("Left Lower Arm Actuator",true);
      leftHandBox = new JCheckBox("Left Hand Actuator",true);
      rightArmBox = new JCheckBox("Right Lower Arm Actuator",true);
      rightHandBox = new JCheckBox("Right Hand Actuator",true);
      leftArmBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedLeftArm();
         }
      });
      leftHandBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedLeftHand();
         }
      });
      rightArmBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedRightArm();
         }
      });
      rightHandBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedRightHand();
         }
      });
      mainPanel.add(leftArmBox);
      mainPanel.add(leftHandBox);
      mainPanel.add(rightArmBox);
      mainPanel.add(rightHandBox);
      leftArmBox.setBounds(790,ylev(13),200,20);
      leftHandBox.setBounds(790,ylev(14),200,20);
      rightArmBox.setBounds(790,ylev(15),200,20);
      rightHandBox.setBounds(790,ylev(16),200,20);

      stdHSRadio = new JRadioButton("Standard HeatSinks",true);
      dblHSRadio = new JRadioButton("Double HeatSinks",false);
      hsGroup = new ButtonGroup();
      // The starting range of 10..23 lasts only until clearTheMech rebuilds the model from the
      // spare tonnage.
      hsSpin = new JSpinner(new SpinnerNumberModel(10,10,23,1));
      hsLabel = new JLabel("HS");

      stdHSRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedStdHSRadio(); } });
      dblHSRadio.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedDblHSRadio(); } });
      hsSpin.addChangeListener(new ChangeListener()
      {  public void stateChanged(ChangeEvent e) { pressedHsSpin(); } });
      mainPanel.add(stdHSRadio);
      mainPanel.add(dblHSRadio);
      mainPanel.add(hsSpin);
      mainPanel.add(hsLabel);
      stdHSRadio.setBounds(790,ylev(17)+2,150,20);
      dblHSRadio.setBounds(790,ylev(18)-2,150,20);
      hsSpin.setBounds(950,ylev(18),50,20);
      hsLabel.setBounds(1005,ylev(18),30,20);
      hsGroup.add(stdHSRadio);
      hsGroup.add(dblHSRadio);

      armourCombo = new JComboBox(isArmours);
      armourCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pressedArmour((String)armourCombo.getSelectedItem());
         }
      });
      mainPanel.add(armourCombo);
      armourCombo.setBounds(790,ylev(19),210,20);

      amrFillBtn = new JButton("Auto-Fill");
      amrFillBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedAutoFill(); } });
      mainPanel.add(amrFillBtn);
      amrFillBtn.setBounds(970,ylev(21),60,20);

      amrClearBtn = new JButton("Clear");
      amrClearBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedAutoClear(); } });
      mainPanel.add(amrClearBtn);
      amrClearBtn.setBounds(970,ylev(22),60,20);

      addAmrBtn = new JButton("+0.5t");
      addAmrBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedAddAmr(); } });
      mainPanel.add(addAmrBtn);
      addAmrBtn.setBounds(970,ylev(23),60,20);

      subAmrBtn = new JButton("-0.5t");
      subAmrBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedSubAmr(); } });
      mainPanel.add(subAmrBtn);
      subAmrBtn.setBounds(970,ylev(24),60,20);

      // Built before the per-location spinners, from the mech's initial armour values.
      armourLabel2 = new JLabel("Amour: " + theMech.armourTons + "/" + theMech.maxArmTons
         + " tons.  "
         + theMech.armourPts + "/" + theMech.maxArmour + " pts." );
      mainPanel.add(armourLabel2);
      armourLabel2.setBounds(790,ylev(20),240,20);

      armHLabel = new JLabel("/"+theMech.locMaxArmour[H]+") Head");
      armLTLabel = new JLabel("/"+theMech.locMaxArmour[LT]+") Left Torso");
      armCTLabel = new JLabel("/"+theMech.locMaxArmour[CT]+") Centre Torso");
      armRTLabel = new JLabel("/"+theMech.locMaxArmour[RT]+") Right Torso");
      armRearLTLabel = new JLabel("/"+theMech.locMaxArmour[rLT]+") Rear LT");
      armRearCTLabel = new JLabel("/"+theMech.locMaxArmour[rCT]+") Rear CT");
      armRearRTLabel = new JLabel("/"+theMech.locMaxArmour[rRT]+") Rear RT");
      armLALabel = new JLabel("/"+theMech.locMaxArmour[LA]+") Left Arm");
      armRALabel = new JLabel("/"+theMech.locMaxArmour[RA]+") Right Arm");
      armLLLabel = new JLabel("/"+theMech.locMaxArmour[LL]+") Left Leg");
      armRLLabel = new JLabel("/"+theMech.locMaxArmour[RL]+") Right Leg");

      armHSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[H],1));
      armLTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LT],1));
      armCTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[CT],1));
      armRTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RT],1));
      armRearLTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rLT],1));
      armRearCTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rCT],1));
      armRearRTSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[rRT],1));
      armLASpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LA],1));
      armRASpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RA],1));
      armLLSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[LL],1));
      armRLSpin = new JSpinner(new SpinnerNumberModel(0,0,theMech.locMaxArmour[RL],1));

      armHSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmHSpin(); } });
      armLTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmLTSpin(); } });
      armCTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmCTSpin(); } });
      armRTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRTSpin(); } });
      armRearLTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRearLTSpin(); } });
      armRearCTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRearCTSpin(); } });
      armRearRTSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRearRTSpin(); } });
      armLASpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmLASpin(); } });
      armRASpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRASpin(); } });
      armLLSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmLLSpin(); } });
      armRLSpin.addChangeListener(new ChangeListener()
       {  public void stateChanged(ChangeEvent e) { pressedArmRLSpin(); } });
      mainPanel.add(armHSpin);
      mainPanel.add(armHLabel);
      mainPanel.add(armLTSpin);
      mainPanel.add(armLTLabel);
      mainPanel.add(armCTSpin);
      mainPanel.add(armCTLabel);
      mainPanel.add(armRTSpin);
      mainPanel.add(armRTLabel);
      mainPanel.add(armRearLTSpin);
      mainPanel.add(armRearLTLabel);
      mainPanel.add(armRearCTSpin);
      mainPanel.add(armRearCTLabel);
      mainPanel.add(armRearRTSpin);
      mainPanel.add(armRearRTLabel);
      mainPanel.add(armLASpin);
      mainPanel.add(armLALabel);
      mainPanel.add(armRASpin);
      mainPanel.add(armRALabel);
      mainPanel.add(armLLSpin);
      mainPanel.add(armLLLabel);
      mainPanel.add(armRLSpin);
      mainPanel.add(armRLLabel);
      armHSpin.setBounds(790,ylev(21),55,20);
      armHLabel.setBounds(850,ylev(21),180,20);
      // Front and rear torso spinners take alternate rows: LT at row 22, rear LT at 23, CT at 24,
      // and so on to rear RT at 27.
      armLTSpin.setBounds(790,ylev(22)+1,55,20);
      armLTLabel.setBounds(850,ylev(22),180,20);
      armCTSpin.setBounds(790,ylev(24)+1,55,20);
      armCTLabel.setBounds(850,ylev(24),180,20);
      armRTSpin.setBounds(790,ylev(26)+1,55,20);
      armRTLabel.setBounds(850,ylev(26),180,20);
      armRearLTSpin.setBounds(790,ylev(23)-1,55,20);
      armRearLTLabel.setBounds(850,ylev(23),180,20);
      armRearCTSpin.setBounds(790,ylev(25)-1,55,20);
      armRearCTLabel.setBounds(850,ylev(25),180,20);
      armRearRTSpin.setBounds(790,ylev(27)-1,55,20);
      armRearRTLabel.setBounds(850,ylev(27),180,20);
      armLASpin.setBounds(790,ylev(28),55,20);
      armLALabel.setBounds(850,ylev(28),180,20);
      armRASpin.setBounds(790,ylev(29),55,20);
      armRALabel.setBounds(850,ylev(29),180,20);
      armLLSpin.setBounds(790,ylev(30),55,20);
      armLLLabel.setBounds(850,ylev(30),180,20);
      armRLSpin.setBounds(790,ylev(31),55,20);
      armRLLabel.setBounds(850,ylev(31),170,20);

      saveBtn = new JButton("Save");
      loadBtn = new JButton("Load");
      aboutBtn = new JButton("Help");
      massLabel = new JLabel(theMech.currWeight + " / " + theMech.tonnage + "  Tons");
      critsLabel = new JLabel((theMech.totalCrits()-theMech.totalEmptyCrits()) + " / " + theMech.totalCrits()
         + "  Crits" );

      saveBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedSave(); } });
      loadBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedLoad(); } });
      aboutBtn.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent evt) { pressedAbout(); } });
      mainPanel.add(saveBtn);
      mainPanel.add(loadBtn);
      mainPanel.add(aboutBtn);
      mainPanel.add(massLabel);
      mainPanel.add(critsLabel);
      saveBtn.setBounds(980,ylev(29),50,40);
      loadBtn.setBounds(980,ylev(31)-3,50,40);
      aboutBtn.setBounds(980,ylev(33)-6,50,40);
      massLabel.setBounds(790,ylev(32),200,48);
      critsLabel.setBounds(790,ylev(33),200,48);
      massLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
      critsLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
      critsLabel.setForeground(Color.black);
      massLabel.setForeground(Color.black);

      saveLabel = new JLabel("");
      mainPanel.add( saveLabel );
      // Red label for the rule messages from validityChecks.
      saveLabel.setBounds(790,ylev(35),660,20);
      saveLabel.setForeground(Color.red);

      // Sits under the equipment tree; pressedHide covers it when the tree is stretched.
      diagramPanel.setBackground(Color.red);
      mainPanel.add(diagramPanel);
      diagramPanel.setBounds(1038,725,434,128);
      // Hide button on the weapons tree handler...
      hideButton = new JButton("|");
      mainPanel.add(hideButton);
      hideButton.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent evt) { pressedHide(); } });
      hideButton.setBounds(1450,ylev(35)-3,24,24);
   }
   //---------------------------------------------------------------------------
   private void loadMtfNames()
   {
      // Each line becomes one row of names without its first three tokens. A row that has any
      // token containing "xperimental" or "nofficial" is dropped whole.
      mtfNames = new ArrayList<ArrayList<String>>();
      MyTextReader mtr = new MyTextReader("mtfNames");
      MyTextLine line;

      while( (line = mtr.nextLine(true)) != null )
      {
         ArrayList<String> names = new ArrayList<String>();
         String str;
         int i = 0;
         boolean xp = false;
         while((str = line.nextToken()) != null)
         {
            if( str.contains("xperimental"))
               xp = true;
            if( str.contains("nofficial"))
               xp = true;
            i++;
            if( i > 3 ) // The first three tokens are skipped
            names.add(str);
         }
         // Experimental and unofficial rows are left out
         if( !xp ) mtfNames.add(names);
      }
   }
   //---------------------------------------------------------------------------
   public BtMechBuilder()
   {
      // Get the mtf names for custom mounting validation
      loadMtfNames();
      // Setup order matters: statusLabel and both panels exist before Mech, which receives them,
      // and sheetPanel is linked back to the mech right after. The era lists are set before
      // initComponents, which builds the combos from them.
      statusLabel = new JLabel();
      diagramPanel = new MyDiagPanel("diagrams.png");
      sheetPanel = new MyDrawPanel(twoLegFormImage,twoLegFormLocs,diagramPanel);
      theMech = new Mech(statusLabel, sheetPanel,this );
      sheetPanel.setMech(this,theMech); // Pass it the mech obj (to paint) and this (allow modification)
      backCol = new Color(170,190,190);
      Color textAreaCol = new Color(210,230,230);
      // Set combo's to their default overwrites
      isEngines = eraIsEngines[CI];
      clanEngines = eraClanEngines[CI];
      isGyros = eraIsGyros[CI];
      clanGyros = eraClanGyros[CI];
      isCockpits = eraIsCockpits[CI];
      clanCockpits = eraClanCockpits[CI];
      isArmours = eraIsArmours[CI];
      clanArmours = eraClanArmours[CI];

      // Defaults are registered before any component is built so that the new components pick them
      // up.
      UIManager.put("TextArea.font", new Font("SansSerif", Font.ITALIC, 12));
      UIManager.put("Tree.font", new Font("Lucida Sans Typewriter", Font.PLAIN, 10));
      UIManager.put("RadioButton.background", backCol);
      UIManager.put("CheckBox.background", backCol);
      UIManager.put("TextArea.background", textAreaCol);
      UIManager.put("TextArea.font", new Font("SansSerif", Font.PLAIN, 14));
      UIManager.put("Table.font", new Font("SansSerif", Font.PLAIN, 8));
      UIManager.put("ToggleButton.font", new Font("SansSerif", Font.PLAIN, 12));
      UIManager.put("Button.font", new Font("SansSerif", Font.PLAIN, 12));
      UIManager.put("Button.margin", new Insets(1,1,1,1));
      UIManager.put("ToggleButton.margin", new Insets(1,1,1,1));

      frame = new JFrame(version);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      // The icon is read from the working folder first and from the classpath if that fails; if
      // both fail the frame keeps the default icon.
      try {frame.setIconImage(ImageIO.read(new File("icon.png")));} catch(Exception ex){
      try {
      InputStream is = getClass().getClassLoader().getResourceAsStream("icon.png");
      frame.setIconImage(ImageIO.read(is)); } catch(Exception ed) {}}

      // validityChecks runs once after the widgets exist, so that the mass, crit and warning
      // labels show real values before the frame is packed and centred.
      initComponents();
      validityChecks(); // Set component text intelligently after form initialization
      frame.pack();
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      frame.setLocation((int) (dim.getWidth() - frame.getWidth()) / 2,
          (int) (dim.getHeight() - frame.getHeight()) / 2);
      frame.setVisible(true);
   }
   //---------------------------------------------------------------------------
   /**
    * Main method to run the dialog box.
    */
   public static void main(String args[]) throws Exception
   {
      // The constructor builds and shows the whole window.
      new BtMechBuilder();
   }
   //---------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
