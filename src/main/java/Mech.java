/*
 * Holds one 'Mech design: its chassis choices, the slots of its eight locations and its armour
 * points, and derives weight, cost, Battle Value and the record sheet from them. The constructor
 * builds the helper calculators and calls clear, which resets the choices and locations and ends
 * in update. update first re-places the fixed slots, then brings every filler count in line, then
 * recomputes the cached armour, jump and weight figures, so it has to run again after any public
 * choice field changes. The figure and drawing methods each walk every slot of locs and skip null
 * mounts and mounts whose size is -1.
 */
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * The 'Mech being designed: its chassis choices, its eight locations of crit slots and its armour,
 * with the weight, cost and BV figures and the drawing of the record sheet.
 */
public class Mech {
	/**
	 * Indices 0 to 7 address locs, locCrits and the front armour entries; 8 to 10 are the rear
	 * armour of the three torsos and index only the eleven-entry armour arrays.
	 */
	private final int H = 0, LT = 1, CT = 2, RT = 3, LA = 4, RA = 5, LL = 6,
			RL = 7, rLT = 8, rCT = 9, rRT = 10;

	/**
	 * Internal structure points by tonnage, 20 to 100 tons in steps of 5: head, centre torso, side
	 * torso, arm, leg.
	 */
	private final int structTable[][] = { { 3, 6, 5, 3, 4 }, { 3, 8, 6, 4, 6 },
			{ 3, 10, 7, 5, 7 }, { 3, 11, 8, 6, 8 }, { 3, 12, 10, 6, 10 },
			{ 3, 14, 11, 7, 11 }, { 3, 16, 12, 8, 12 }, { 3, 18, 13, 9, 13 },
			{ 3, 20, 14, 10, 14 }, { 3, 21, 15, 10, 15 }, { 3, 22, 15, 11, 15 },
			{ 3, 23, 16, 12, 16 }, { 3, 25, 17, 13, 17 }, { 3, 27, 18, 14, 18 },
			{ 3, 29, 19, 15, 19 }, { 3, 30, 20, 16, 20 }, { 3, 31, 21, 17, 21 } };

	/**
	 * Standard fusion engine tons by rating, 10 to 400 in steps of 5.
	 */
	private final double engineTable[] = { 0.5, 0.5, 0.5, 0.5, 1, 1, 1, 1, 1.5, 1.5,
			1.5, 2, 2, 2, 2.5, 2.5, 3, 3, 3, 3.5, 3.5, 4, 4, 4, 4.5, 4.5, 5, 5, 5.5,
			5.5, 6, 6, 6, 7, 7, 7.5, 7.5, 8, 8.5, 8.5, 9, 9.5, 10, 10, 10.5, 11, 11.5,
			12, 12.5, 13, 13.5, 14, 14.5, 15.5, 16, 16.5, 17.5, 18, 19, 19.5, 20.5,
			21.5, 22.5, 23.5, 24.5, 25.5, 27, 28.5, 29.5, 31.5, 33, 34.5, 36.5, 38.5,
			41, 43.5, 46, 49, 52.5 };

	/**
	 * calcJump counts mounts with any of these ids, so each jet mounted adds one jumping MP.
	 */
	private final String[] jumpJets = { "Jump Jet", "Improved Jump Jet",
			"Clan Improved Jump Jet" };
	/**
	 * Only the last of these in each location is resized by refreshTargetingComputer; calcBV only
	 * checks that one is mounted.
	 */
	private final String[] targComps = { "ISTargeting Computer",
			"CLTargeting Computer" };
	/**
	 * Any mount of these ids doubles the BV running MP in bvRun and prints MASC on the sheet.
	 */
	private final String[] mascs = { "ISMASC", "CLMASC" };
	/**
	 * Indexed by location 0 to 7 for the moved and removed messages and the Loc column of the
	 * equipment list.
	 */
	private final String[] locNames = { "HD", "LT", "CT", "RT", "LA", "RA", "LL", "RL" };

	public JLabel msgLabel;
	MyDrawPanel sheet;
	public BtMechBuilder window;
	public Removers remover;

	/**
	 * Each helper but getHeat is handed this Mech and reads its fields when called.
	 */
	public GetCriters getCrit;
	public GetTonners getTon;
	public GetDamers getDam;
	GetCosters getCost;
	GetBVers getBV;
	GetHeaters getHeat;
	GetRangers getRange;

	// slot colours by item kind
	public Color weaponCol = new Color(150, 0, 0);
	public Color nonWeapCol = new Color(0, 0, 150);
	public Color ammoCol = new Color(0, 110, 0);
	public Color movableCol = new Color(100, 100, 100);
	/**
	 * fixedCol marks the slots fixedSlots lays down; emptyCol is only used by drawCrits for null
	 * slots.
	 */
	Color fixedCol = Color.black;
	Color emptyCol = new Color(170, 170, 170);

	/**
	 * locCrits holds the slot count clear gives each Loc: 6 for head and legs, 12 for torsos and
	 * arms, and 6 for a quad's front legs.
	 */
	public Loc[] locs = new Loc[8];
	public int[] locCrits = new int[8];
	public int[] locArmour = new int[11];
	public int[] locMaxArmour = new int[11];

	public boolean isFourLegger = false;
	public boolean isClan = false;
	public boolean isOmni = false;
	public int era = 0;
	public String name = "Name";
	public String variant = "Variant";
	public int tonnage = 20;
	/**
	 * walk times tonnage is the engine rating used by engineWeight, gyroWeight, calcFreeHS and
	 * calcCost; jump is recounted from the mounted jets on each update.
	 */
	public int walk, run, jump;
	public String engineType, gyro, cockpit, armour;
	public boolean endo, tsm, doubleHS;
	/**
	 * Sinks past calcFreeHS need slots in keepFillers; sinks past 10 add weight and cost.
	 */
	public int sinks;
	public boolean leftArm, leftHand, rightArm, rightHand;
	public int armourPts, maxArmour;
	public double armourTons, maxArmTons, currWeight;
	public int mtfRulesLevel = 1;

	// where the three arcs of the damage diagram start on its picture
	CoordNode radarOrigin = new CoordNode(217, 120);

	/**
	 * The helpers are built before clear because clear ends in update, which reaches getTon
	 * through calcCurrWeight and remover through refit.
	 */
	public Mech(JLabel msgLabel, MyDrawPanel sheet, BtMechBuilder window) {
		this.msgLabel = msgLabel;
		this.sheet = sheet;
		this.window = window;
		getCrit = new GetCriters(this);
		getTon = new GetTonners(this);
		getDam = new GetDamers(this);
		getCost = new GetCosters(this);
		getBV = new GetBVers(this);
		getHeat = new GetHeaters();
		getRange = new GetRangers(this);
		remover = new Removers(window, this);
		clear();
	}

	/*-----------------------------------------------------------------
	 clear and update
	 -----------------------------------------------------------------*/

	// a bare chassis of the current tonnage, form, tech base, omni and era
	public void clear() {
		walk = 1;
		run = 2;
		engineType = "Standard";
		gyro = "Standard";
		cockpit = "Standard";
		armour = "Standard";
		endo = false;
		tsm = false;
		doubleHS = false;
		sinks = 10;
		leftArm = true;
		leftHand = true;
		rightArm = true;
		rightHand = true;

		// Armour maxima are 9 for the head and twice the structure points elsewhere: at 20 tons an
		// arm has 3 points, so it takes 6.
		int[] is = structure();
		for (int l = 0; l < 8; l++)
			locMaxArmour[l] = (l == H) ? 9 : 2 * is[l];
		// front and rear share the front location's maximum
		locMaxArmour[rLT] = locMaxArmour[LT];
		locMaxArmour[rCT] = locMaxArmour[CT];
		locMaxArmour[rRT] = locMaxArmour[RT];
		// Fresh Loc objects replace the old ones below, so every mount is dropped with the armour.
		Arrays.fill(locArmour, 0);

		for (int l = 0; l < 8; l++) {
			locCrits[l] = (l == H || l >= LL) ? 6 : 12;
			// a quad's arm locations are its front legs
			if (isFourLegger && (l == LA || l == RA))
				locCrits[l] = 6;
			locs[l] = new Loc(locCrits[l], this);
		}
		// Each new location is empty, so any location with fixed slots fails hasFixed and refit
		// lays them in.
		update();
	}

	// brings slots and figures in line with the current choices
	public void update() {
		// Fixed slots go in first so that keepFillers places fillers in the room they leave; the
		// weight comes last because it counts the fillers just placed.
		applyCritsLev0(false);
		keepFillers();
		armourPts = calcArmourPts();
		maxArmour = 0;
		// Only the eight front maxima are summed, as the rear entries copy their torso's front
		// maximum.
		for (int l = 0; l < 8; l++)
			maxArmour += locMaxArmour[l];
		armourTons = armourTonsFor(armourPts);
		maxArmTons = armourTonsFor(maxArmour);
		jump = calcJump();
		calcCurrWeight();
	}

	/**
	 * Places the fixed slots under their .mtf names. With true the locations are empty and the
	 * slots are pushed in; with false each location whose fixed slots no longer match the choices
	 * is refitted, keeping its other mounts.
	 */
	public void applyCritsLev0(boolean empty) {
		// With true nothing is checked, so the locations must already be empty or the fixed slots
		// are pushed twice.
		for (int l = 0; l < 8; l++) {
			String[] fixed = fixedSlots(l);
			if (empty) {
				for (int f = 0; f < fixed.length; f++)
					locs[l].pushPermanent(fixed[f], fixedCol);
			} else if (!hasFixed(l, fixed)) {
				refit(l, fixed);
			}
		}
	}

	/**
	 * The centre torso gets three engine slots, the gyro, then the rest of the engine: a standard
	 * engine and gyro give 3 + 4 + 3 = 10 of its 12 slots. The final else serves the legs and a
	 * quad's LA and RA, as side torsos are taken by their own branch even without an XL or Light
	 * engine.
	 */
	private String[] fixedSlots(int l) {
		ArrayList<String> f = new ArrayList<String>();
		if (l == H) {
			f.add("Life Support");
			f.add("Sensors");
			f.add("Cockpit");
			f.add("Sensors");
			if (!cockpit.equals("Small"))
				f.add("Life Support");
		} else if (l == CT) {
			int eng = engineType.equals("Compact") ? 3 : 6;
			int gyroCrits = 4;
			if (gyro.equals("Compact"))
				gyroCrits = 2;
			if (gyro.equals("XL"))
				gyroCrits = 6;
			add(f, "Fusion Engine", 3);
			add(f, "Gyro", gyroCrits);
			add(f, "Fusion Engine", eng - 3);
		} else if (l == LT || l == RT) {
			if (engineType.equals("XL"))
				add(f, "Fusion Engine", isClan ? 2 : 3);
			if (engineType.equals("Light"))
				add(f, "Fusion Engine", 2);
		} else if ((l == LA || l == RA) && !isFourLegger) {
			f.add("Shoulder");
			f.add("Upper Arm Actuator");
			if (l == LA ? leftArm : rightArm)
				f.add("Lower Arm Actuator");
			if (l == LA ? leftHand : rightHand)
				f.add("Hand Actuator");
		} else {
			f.add("Hip");
			f.add("Upper Leg Actuator");
			f.add("Lower Leg Actuator");
			f.add("Foot Actuator");
		}
		return f.toArray(new String[0]);
	}

	private void add(ArrayList<String> f, String id, int num) {
		for (int n = 0; n < num; n++)
			f.add(id);
	}

	// whether the permanent mounts of the location are the fixed slots, in order
	private boolean hasFixed(int l, String[] fixed) {
		// Non-permanent mounts and empty slots are skipped, so only the permanent ones are
		// compared against the list, in slot order. An extra permanent mount or a missing one both
		// give false.
		int n = 0;
		for (int s = 0; s < locs[l].size; s++) {
			Mount m = locs[l].crits[s];
			if (m == null || !m.permanent)
				continue;
			if (n >= fixed.length || !m.i.id.equals(fixed[n]))
				return false;
			n++;
		}
		return n == fixed.length;
	}

	/**
	 * Puts the fixed slots first and the location's other mounts after them in their order,
	 * equipment before fillers. Equipment that no longer fits goes to another location with room,
	 * or is removed; fillers that no longer fit are placed again by keepFillers.
	 */
	private void refit(int l, String[] fixed) {
		// The old slots are kept in old while a new array takes their place, so mounts can be
		// copied back from their first slot with the slots behind it.
		Loc loc = locs[l];
		Mount[] old = loc.crits;
		loc.crits = new Mount[loc.size];
		for (int f = 0; f < fixed.length; f++)
			loc.pushPermanent(fixed[f], fixedCol);
		// Pass 0 copies equipment and pass 1 copies fillers; mounts of size below 1 are skipped,
		// so only each mount's first slot starts a copy.
		for (int pass = 0; pass < 2; pass++) {
			for (int s = 0; s < old.length; s++) {
				Mount m = old[s];
				if (m == null || m.permanent || m.size < 1 || isFiller(m.i.id) != (pass == 1))
					continue;
				// In pass 1 a filler that does not fit is dropped silently, since keepFillers adds
				// it back later in update.
				if (copyInto(loc, old, s) || pass == 1)
					continue;
				int to = -1;
				if (m.partner != null) {
					// a split weapon cannot move on its own; both halves go
					locs[m.partnerLoc].slide(remover.locatePartner(m.partnerLoc, m));
				} else {
					// Other locations are tried from 0 upward, and the first with enough free
					// slots takes the mount.
					for (int k = 0; k < 8 && to == -1; k++)
						if (k != l && copyInto(locs[k], old, s))
							to = k;
				}
				// The new message is put in front of the label's existing text, so messages from
				// several moves pile up.
				msgLabel.setText(m.i.getName() + (to == -1 ? " removed" : " moved to " + locNames[to])
						+ " for lack of space.  --  " + msgLabel.getText());
			}
		}
	}

	// copies a mount with the slots behind it to the first empty slots of a location
	private boolean copyInto(Loc loc, Mount[] src, int from) {
		// The copy writes the mount's slots one after another from nextEmpty, so it relies on the
		// free slots being contiguous from there.
		int size = src[from].size;
		if (loc.critsLeft() < size)
			return false;
		int drop = loc.nextEmpty();
		for (int n = 0; n < size; n++)
			loc.crits[drop + n] = src[from + n];
		return true;
	}

	private boolean isFiller(String id) {
		// The endsWith checks cover both tech bases' double heat sinks and all three ferro-fibrous
		// kinds.
		return id.equals("Heat Sink") || id.endsWith("DoubleHeatSink")
				|| id.equals("Endo Steel") || id.endsWith("Ferro-Fibrous")
				|| id.equals("TSM") || id.equals("Stealth");
	}

	// keeps the count of every filler right for the current choices
	private void keepFillers() {
		// Only sinks past the engine's free ones take slots: walk 3 at 100 tons frees 300 / 25 =
		// 12, so 20 sinks place 8 mounts.
		int hs = Math.max(0, sinks - calcFreeHS());
		// A kind that is not chosen is kept at zero, so switching heat sink type, tech base or
		// armour removes the old fillers.
		keep("Heat Sink", doubleHS ? 0 : hs, 1, "Heat Sink");
		keep("ISDoubleHeatSink", doubleHS && !isClan ? hs : 0, 3, "Double Heat Sink");
		keep("CLDoubleHeatSink", doubleHS && isClan ? hs : 0, 2, "Double Heat Sink");
		keep("Endo Steel", endo ? (isClan ? 7 : 14) : 0, 1, "Endo Steel");
		keep("Ferro-Fibrous", armour.equals("Ferro-Fibrous") ? (isClan ? 7 : 14) : 0, 1,
				"Ferro-Fibrous");
		keep("Light Ferro-Fibrous", armour.equals("Light Ferro-Fibrous") ? 7 : 0, 1,
				"Light Ferro-Fibrous");
		keep("Heavy Ferro-Fibrous", armour.equals("Heavy Ferro-Fibrous") ? 21 : 0, 1,
				"Heavy Ferro-Fibrous");
		keep("TSM", tsm ? 6 : 0, 1, "TSM");
		// stealth armour takes two slots in each arm, side torso and leg
		for (int l = 0; l < 8; l++) {
			// Every location but the head and the centre torso wants exactly one two-slot Stealth
			// mount.
			int want = (armour.equals("Stealth") && l != H && l != CT) ? 1 : 0;
			while (locs[l].count("Stealth") > want)
				locs[l].slide(locs[l].getLast("Stealth"));
			if (locs[l].count("Stealth") < want)
				locs[l].push(new Mount(new Item("Stealth", 2), 2, movableCol, "Stealth"));
		}
	}

	// removes the last mounts past the count needed, adds the missing ones where there is most room
	private void keep(String id, int need, int size, String name) {
		// Surplus mounts are removed from the right leg back toward the head, each location giving
		// up its last ones first; missing mounts are added one at a time to whichever location has
		// most room then.
		int have = countItem(id);
		for (int l = 7; l >= 0 && have > need; l--) {
			int x;
			while (have > need && (x = locs[l].getLast(id)) != -1) {
				locs[l].slide(x);
				have--;
			}
		}
		for (; have < need; have++) {
			int l = roomiest(size);
			// With no room left the count simply stays short, and no message is shown.
			if (l == -1)
				return;
			locs[l].push(new Mount(new Item(id, size), size, movableCol, name));
		}
	}

	// the limb with most room for the slots, else the torso or head with most room
	private int roomiest(int size) {
		// Ties keep the earlier entry because the comparison is strict, so LA wins over RA, and
		// the head is chosen only when no limb and no torso has room.
		int[][] groups = { { LA, RA, LL, RL }, { LT, RT, CT, H } };
		for (int g = 0; g < groups.length; g++) {
			int best = -1;
			for (int l : groups[g])
				if (locs[l].critsLeft() >= size
						&& (best == -1 || locs[l].critsLeft() > locs[best].critsLeft()))
					best = l;
			if (best != -1)
				return best;
		}
		return -1;
	}

	// keeps a mounted targeting computer at the size the mounted weapons call for
	public void refreshTargetingComputer() {
		// A need of 0 or a failed push leaves the computer removed, and the message says so.
		int need = getCrit.targComp();
		for (int l = 0; l < 8; l++) {
			int x = locs[l].getLastArray(targComps);
			if (x == -1 || locs[l].crits[x].size == need)
				continue;
			Mount m = locs[l].crits[x];
			locs[l].slide(x);
			if (need > 0 && locs[l].push(new Mount(m.i, need, m.col)) != -1)
				continue;
			msgLabel.setText("Targeting Computer removed: it needs " + need
					+ " crits here.  --  " + msgLabel.getText());
		}
	}

	/*-----------------------------------------------------------------
	 counts and figures
	 -----------------------------------------------------------------*/

	public int totalCrits() {
		int num = 0;
		for (int l = 0; l < 8; l++)
			num += locCrits[l];
		return num;
	}

	public int totalEmptyCrits() {
		int num = 0;
		for (int l = 0; l < 8; l++)
			num += locs[l].critsLeft();
		return num;
	}

	public int countItem(String item) {
		return countItem(new String[] { item });
	}

	public int countItem(String[] items) {
		int num = 0;
		for (int l = 0; l < 8; l++)
			num += locs[l].count(items);
		return num;
	}

	// heat sinks the engine holds without slots
	public int calcFreeHS() {
		// Integer division: walk 8 at 20 tons gives 160 / 25 = 6 free sinks.
		return (walk * tonnage) / 25;
	}

	public int calcArmourPts() {
		int pts = 0;
		for (int l = 0; l < 11; l++)
			pts += locArmour[l];
		return pts;
	}

	public int calcJump() {
		return countItem(jumpJets);
	}

	// internal structure points of the eight locations
	public int[] structure() {
		// The row is (tonnage - 20) / 5, so tonnage must be a multiple of 5 from 20 to 100. A
		// quad's front legs take the leg figure.
		int[] row = structTable[(tonnage - 20) / 5];
		int[] is = new int[8];
		is[H] = row[0];
		is[CT] = row[1];
		is[LT] = row[2];
		is[RT] = row[2];
		is[LA] = isFourLegger ? row[4] : row[3];
		is[RA] = is[LA];
		is[LL] = row[4];
		is[RL] = row[4];
		return is;
	}

	// the points per ton factor of the armour, as pressedAutoFill uses it
	private double armourFactor() {
		if (armour.equals("Light Ferro-Fibrous"))
			return 1.06;
		if (armour.equals("Heavy Ferro-Fibrous"))
			return 1.24;
		if (armour.equals("Ferro-Fibrous"))
			return isClan ? 1.2 : 1.12;
		return 1;
	}

	private double armourTonsFor(int points) {
		// Points are divided by 16 per ton times the factor and rounded up to the half ton: 304
		// standard points give 19 tons.
		return halfUp(points / (16 * armourFactor()));
	}

	private double halfUp(double tons) {
		// Rounds up to the next half: 2.1 becomes ceil(4.2) / 2 = 2.5.
		return Math.ceil(tons * 2) / 2;
	}

	private double engineWeight() {
		// The index is rating / 5 - 2, so the table runs from rating 10 to 400; rating 300 reads
		// index 58, which is 19 tons. Ratings below 10 are held at index 0.
		double w = engineTable[Math.max(0, walk * tonnage / 5 - 2)];
		if (engineType.equals("XL"))
			w *= 0.5;
		if (engineType.equals("Light"))
			w *= 0.75;
		if (engineType.equals("Compact"))
			w *= 1.5;
		return halfUp(w);
	}

	private double gyroWeight() {
		// One ton per started 100 of rating: rating 300 gives 3 tons, 6 for heavy-duty.
		double w = Math.ceil(walk * tonnage / 100.0);
		if (gyro.equals("Compact"))
			w *= 1.5;
		if (gyro.equals("Heavy-Duty"))
			w *= 2;
		if (gyro.equals("XL"))
			w *= 0.5;
		return halfUp(w);
	}

	public double calcCurrWeight() {
		// Traced for the AS7-D in the test: structure 10, engine 19, gyro 3, cockpit 3, ten extra
		// sinks 10 and armour 19 make 64 tons, and the weapons and ammo bring it to 100.
		double w = halfUp(tonnage * (endo ? 0.05 : 0.1));
		w += engineWeight();
		w += gyroWeight();
		w += cockpit.equals("Small") ? 2 : 3;
		w += Math.max(0, sinks - 10);
		w += armourTonsFor(calcArmourPts());
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				// Only mounts with size other than -1 that are not split are weighed, so a mount
				// spanning several slots is counted once.
				if (m != null && m.size != -1 && !m.split)
					w += getTon.get(m.i);
			}
		currWeight = w;
		return w;
	}

	public int calcMtfRulesLevel() {
		int level = 1;
		// Any Clan base or any non-standard chassis choice lifts the level to 2; mounted items can
		// then raise it further.
		if (isClan || endo || tsm || doubleHS || !engineType.equals("Standard")
				|| !gyro.equals("Standard") || !cockpit.equals("Standard")
				|| !armour.equals("Standard"))
			level = 2;
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				if (m != null && m.size != -1)
					level = Math.max(level, m.i.mtfRulesLevel);
			}
		return level;
	}

	/*-----------------------------------------------------------------
	 Battle Value 2.0
	 -----------------------------------------------------------------*/

	public int calcBV() {
		boolean[] cased = new boolean[8];
		for (int l = 0; l < 8; l++)
			cased[l] = locs[l].count("ISCASE") > 0;
		BVlist weapons = new BVlist(this, cased, getHeat, getCost, getBV, getCrit,
				countItem(targComps) > 0);

		double defEquip = 0;
		double explosive = 0;
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				if (m == null || m.size == -1)
					continue;
				// Ammo adds 15 per slot to the penalty and Gauss-type weapons 1 per slot, but only
				// where explosiveCounts says the location is unprotected.
				if (explosiveCounts(l, cased)) {
					if (m.i.isAmmo)
						explosive += 15 * m.size;
					else if (m.i.id.contains("Gauss") || m.i.id.startsWith("CLHAG"))
						explosive += m.size;
				}
				if (m.split || m.i.isAmmo)
					continue; // ammo counts through its weapons
				if (!m.i.isWeapon || m.i.id.contains("AntiPersonnelPod"))
					defEquip += getBV.get(m.i);
				else
					weapons.add(m, l);
			}

		double engineMod = 1;
		if (engineType.equals("XL"))
			engineMod = isClan ? 0.75 : 0.5;
		if (engineType.equals("Light"))
			engineMod = 0.75;
		int isPts = 0;
		for (int p : structure())
			isPts += p;
		// Defence is armour x 2.5, structure x 1.5 (reduced for XL and Light engines), half the
		// tonnage (all of it with a heavy-duty gyro) and defensive equipment, less the explosive
		// penalty.
		double def = calcArmourPts() * 2.5 + isPts * 1.5 * engineMod
				+ tonnage * (gyro.equals("Heavy-Duty") ? 1 : 0.5) + defEquip - explosive;
		int jumpMP = calcJump();
		// The better of running and jumping decides: walk 5 runs 8, which gives modifier 3, so
		// defence is multiplied by 1.3.
		int tmm = Math.max(targetMod(bvRun()), jumpMP > 0 ? targetMod(jumpMP) + 1 : 0);
		if (armour.equals("Stealth"))
			tmm += 2;
		def *= 1 + tmm / 10.0;

		weapons.swapFireArcs();
		weapons.trimExcessiveAmmo();
		// Heat dissipation plus 6, less the movement heat: 2 for running, or at least 3 when jets
		// are mounted. Ten single sinks with no jets give 6 + 10 - 2 = 14.
		double efficiency = 6 + sinks * (doubleHS ? 2 : 1)
				- Math.max(2, jumpMP > 0 ? Math.max(3, jumpMP) : 0);
		double off = weapons.getTotalModifiedBV(efficiency) + tonnage * (tsm ? 1.5 : 1);
		double mp = bvRun() + Math.ceil(jumpMP / 2.0);
		// Speed factor is (1 + (mp - 5) / 10) ^ 1.2, rounded to two places: mp 8 gives 1.3 ^ 1.2 =
		// 1.37.
		off *= Math.round(Math.pow(1 + (mp - 5) / 10, 1.2) * 100) / 100.0;

		double bv = def + off;
		if (cockpit.equals("Small"))
			bv *= 0.95;
		return (int) Math.round(bv);
	}

	// running MP for BV: TSM adds one walking MP, MASC doubles it
	private int bvRun() {
		// Walk 5 runs ceil(7.5) = 8; with TSM walk is 6 and runs 9; with MASC walk 5 runs 10.
		int w = walk + (tsm ? 1 : 0);
		if (countItem(mascs) > 0)
			return 2 * w;
		return (int) Math.ceil(w * 1.5);
	}

	private int targetMod(int mp) {
		if (mp <= 2)
			return 0;
		if (mp <= 4)
			return 1;
		if (mp <= 6)
			return 2;
		if (mp <= 9)
			return 3;
		if (mp <= 17)
			return 4;
		if (mp <= 24)
			return 5;
		return 6;
	}

	// IS ammo is safe behind CASE unless an XL engine dies with the side torso; Clan CASE is built in
	private boolean explosiveCounts(int l, boolean[] cased) {
		// Head, centre torso and legs, including a quad's front legs, get no protection. Arms look
		// for CASE in the side torso next to them.
		if (l == H || l == CT || l == LL || l == RL || (isFourLegger && (l == LA || l == RA)))
			return true;
		if (isClan)
			return false;
		if (engineType.equals("XL"))
			return true;
		return !cased[l == LA ? LT : l == RA ? RT : l];
	}

	/*-----------------------------------------------------------------
	 C-bill cost
	 -----------------------------------------------------------------*/

	public double calcCost() {
		int rating = walk * tonnage;
		double c = cockpit.equals("Small") ? 175000 : 200000;
		c += 50000; // life support
		c += 2000 * tonnage; // sensors
		c += (tsm ? 16000 : 2000) * tonnage; // musculature
		c += (endo ? 1600 : 400) * tonnage; // structure
		if (isFourLegger) {
			// Biped legs and quad legs are priced per leg and per ton; biped arm actuators are
			// added only for the ones chosen.
			c += 4 * (150 + 80 + 120) * tonnage;
		} else {
			c += 2 * (150 + 80 + 120) * tonnage + 2 * 100 * tonnage;
			c += ((leftArm ? 50 : 0) + (rightArm ? 50 : 0) + (leftHand ? 80 : 0)
					+ (rightHand ? 80 : 0)) * tonnage;
		}
		double engineCost = 5000;
		if (engineType.equals("Compact"))
			engineCost = 10000;
		if (engineType.equals("Light"))
			engineCost = 15000;
		if (engineType.equals("XL"))
			engineCost = 20000;
		// Engine and gyro scale with the rating: the gyro is priced per started 100 of rating.
		c += engineCost * rating * tonnage / 75;
		double gyroCost = 300000;
		if (gyro.equals("Compact"))
			gyroCost = 400000;
		if (gyro.equals("Heavy-Duty"))
			gyroCost = 500000;
		if (gyro.equals("XL"))
			gyroCost = 750000;
		c += gyroCost * Math.ceil(rating / 100.0);
		int jumpMP = calcJump();
		// The cheaper rate applies as soon as any standard Jump Jet is mounted, and it is
		// multiplied by the square of the jumping MP.
		c += (countItem("Jump Jet") > 0 ? 200 : 500) * tonnage * jumpMP * jumpMP;
		c += Math.max(0, sinks - 10) * (doubleHS ? 6000 : 2000);
		double armourCost = 10000;
		if (armour.equals("Ferro-Fibrous"))
			armourCost = 20000;
		if (armour.equals("Light Ferro-Fibrous"))
			armourCost = 15000;
		if (armour.equals("Heavy Ferro-Fibrous"))
			armourCost = 25000;
		if (armour.equals("Stealth"))
			armourCost = 50000;
		c += armourTonsFor(calcArmourPts()) * armourCost;
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				if (m == null || m.size == -1 || m.split)
					continue;
				c += getCost.get(m.i, l);
				// MASC costs by engine rating and its own tons
				if (m.i.id.endsWith("MASC"))
					c += 1000 * rating * getTon.get(m.i);
			}
		// The tonnage multiplier applies to the whole sum; an omni then multiplies by 1.25, so
		// 825,440 becomes 1,031,800.
		c *= 1 + tonnage / 100.0;
		if (isOmni)
			c *= 1.25;
		return c;
	}

	public String getCostStr(double cost) {
		// Rounds to whole C-bills with comma grouping, e.g. 9626000 becomes "9,626,000".
		return String.format(Locale.US, "%,d", Math.round(cost));
	}

	/*-----------------------------------------------------------------
	 drawing the record sheet
	 -----------------------------------------------------------------*/

	public void drawCrits() {
		// a standard cockpit shows its free head slot between the sensors
		int[] headOrder = { 0, 1, 2, 5, 3, 4 };
		String[] titles = { "Head", "Left Torso", "Center Torso", "Right Torso",
				"Left Arm", "Right Arm", "Left Leg", "Right Leg" };
		if (isFourLegger) {
			titles[LA] = "Front Left Leg";
			titles[RA] = "Front Right Leg";
			titles[LL] = "Rear Left Leg";
			titles[RL] = "Rear Right Leg";
		}
		for (int l = 0; l < 8; l++) {
			sheet.addTextToImg(titles[l], new CoordNode(sheet.locations[l].x,
					sheet.locations[l].y - sheet.critHeight - 3));
			for (int r = 0; r < locCrits[l]; r++) {
				// Row 3 shows slot 5, and rows 4 and 5 show slots 3 and 4; other layouts draw
				// slots in row order.
				int s = (l == H && cockpit.equals("Standard")) ? headOrder[r] : r;
				Mount m = locs[l].crits[s];
				if (m == null)
					sheet.writeCrit(l, r, " -Empty-", emptyCol);
				else
					sheet.writeCrit(l, r, m.toString(), m.col);
			}
		}
	}

	public void drawList() {
		// The list is built without CASE or a targeting computer, as here it only groups and
		// formats the mounts.
		BVlist list = new BVlist(this, new boolean[8], getHeat, getCost, getBV, getCrit, false);
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				if (m != null && m.size != -1 && !m.split && m.i.showInList)
					list.add(m, l);
			}
		String form = "%-4s%-24s%-5s%-4s%-6s%s";
		sheet.writeEquipment(0, String.format(form, "Qty", "Type", "Loc", "Ht", "Dmg",
				"Min Sht Med Lng"));
		int line = 1;
		for (BVitem b : list.list)
			sheet.writeEquipment(line++, String.format(form, b.quantity, b.name,
					locNames[b.loc] + (b.rearFacing == 1 ? "(R)" : ""), b.listedHeat, b.dam,
					b.ranges));
	}

	public void drawDots() {
		int[] is = structure();
		// Armour circles cover all eleven entries, including the rear ones, while structure covers
		// the eight locations.
		for (int l = 0; l < 11; l++) {
			for (int n = 0; n < locArmour[l]; n++)
				sheet.fillArmourCircle(l, n);
			sheet.writeAmrPoints(l, locArmour[l]);
		}
		for (int l = 0; l < 8; l++) {
			for (int n = 0; n < is[l]; n++)
				sheet.fillStructureCircle(l, n);
			sheet.writeStructPoints(l, is[l]);
		}
		// Heat circles fill from index 29 downward, and at most 30 are filled.
		for (int n = 0; n < Math.min(sinks, 30); n++)
			sheet.fillHeatCircle(29 - n);
	}

	// the damage the forward arc and each arm's side arc deal out to each range
	public void drawRadars() {
		// Arc 0 sums every forward weapon, while arcs 1 and 2 take only the left or right arm's
		// weapons, so a quad's side arcs stay empty.
		for (int dir = 0; dir < 3; dir++) {
			for (int range = 1; range <= 27; range++) {
				double dam = 0;
				for (int l = 0; l < 8; l++)
					for (int s = 0; s < locCrits[l]; s++) {
						Mount m = locs[l].crits[s];
						if (m == null || m.size == -1 || m.split || !m.i.isWeapon || m.rearFacing)
							continue;
						if (dir > 0 && (isFourLegger || l != (dir == 1 ? LA : RA)))
							continue;
						// A weapon counts at every range up to entry 3 of its getRange array, so
						// the total shrinks as range grows and each band is flooded in its own
						// colour.
						if (getRange.get(m.i)[3] >= range)
							dam += getDam.get(m.i, l);
					}
				if (dam > 0)
					sheet.floodRadar(radarOrigin, dir, damageCol(dam), range);
			}
		}
	}

	// yellow for a little damage through to red for a lot
	private Color damageCol(double dam) {
		// Green falls by 4 per point of damage: 4 damage gives green 239, and 64 or more gives
		// pure red.
		return new Color(255, 255 - (int) Math.min(255, dam * 4), 0);
	}

	/**
	 * All non-split weapons count here whatever their facing, unlike the radar arcs.
	 */
	public double maxDamage() {
		double dam = 0;
		for (int l = 0; l < 8; l++)
			for (int s = 0; s < locCrits[l]; s++) {
				Mount m = locs[l].crits[s];
				if (m != null && m.size != -1 && !m.split && m.i.isWeapon)
					dam += getDam.get(m.i, l);
			}
		return dam;
	}

	public void drawRestOfForm() {
		sheet.addTextToImg(name + " " + variant, sheet.type);
		if (isOmni)
			sheet.addTextToImg("OmniMech", sheet.omni);
		sheet.addTextToImg("Walking: " + walk, sheet.walking);
		sheet.addTextToImg("Running: " + run, sheet.running);
		sheet.addTextToImg("Jumping: " + calcJump(), sheet.jumping);
		if (countItem(mascs) > 0)
			sheet.addTextToImg("MASC", sheet.masc);
		if (tsm)
			sheet.addTextToImg("TSM", sheet.tsm);
		// Cost and BV are calculated afresh each time the form is drawn.
		sheet.addTextToImg("Cost: " + getCostStr(calcCost()) + " C-bills", sheet.cost);
		sheet.addTextToImg("BV: " + calcBV(), sheet.bv);
		sheet.addTextToImg("Tonnage: " + tonnage, sheet.tonnage);
		if (isClan)
			sheet.addTextToImg("Clan", sheet.clan);
		else
			sheet.addTextToImg("Inner Sphere", sheet.innerSphere);
		sheet.addTextToImg("Heat Sinks: " + sinks, sheet.heatSinks);
		if (doubleHS)
			sheet.addTextToImg("Double", sheet.doubleHS);
		else
			sheet.addTextToImg("Single", sheet.singleHS);
		sheet.addTextToImg("Capacity: " + sinks * (doubleHS ? 2 : 1), sheet.heatCapacity);
		sheet.addTextToImg("Max Damage: " + (int) maxDamage(), sheet.maxDamage);
		if (gyro.equals("Heavy-Duty"))
			sheet.drawThirdGyroHit();
		// Repaint only after all text is placed, so the sheet updates once.
		sheet.repaint();
	}
}
