/**
 * Disables entries of an item-removal popup menu before it is shown, based on the picked mount's
 * item and its location index. pre sends each item down one of three paths by id: the five listed
 * structural and TSM ids go to unkillable, the three heat sink ids go to heatSinks, and every
 * other id goes to defaultPreRem. Entry 0 is turned off for unkillable items and for DoNotCount
 * weights, entries 2 to 9 are per-location move targets, and entry 11 is the rear-facing toggle.
 * Every path disables only, and none enables anything.
 */
public class PreRemovers {
    /**
     * Location indices. Only LA and RA are read here, and the r-prefixed values 8 to 10 fall
     * outside the 8-entry move loop, so they never disable a move entry.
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

    Mech theMech;

    MyItemRemoveMenu menu;

    public void pre(Mount currentMount, int loc) {

        Item it = currentMount.i;

        if (
            it.id.equals("TSM")
            ||
            it.id.equals("Endo Steel")
            ||
            (it.id.equals("Ferro-Fibrous"))
            ||
            (it.id.equals("Heavy Ferro-Fibrous"))
            ||
            (it.id.equals("Light Ferro-Fibrous"))
           ) {unkillable(it,loc); return;}
        if (it.id.equals("Heat Sink")
            ||
            it.id.equals("ISDoubleHeatSink")
            ||
            it.id.equals("CLDoubleHeatSink")
           ) {heatSinks(it,loc); return;}
        defaultPreRem(it,loc);
        return;
    } // end pre


    private void defaultPreRem(Item it, int loc) {
        if (it.weight.equals("DoNotCount")) menu.getComponent(0).setEnabled(false);
        // Only the 8 body locations have move entries. Location loc maps to entry loc+2, so loc=3
        // disables entry 5.
        for (int i = 0 ; i < 8; i++) {
            if (i == loc) menu.getComponent(i+2).setEnabled(false);
        }
        // A weapon outside the arms, such as one at CT (loc 2), keeps entry 11 enabled.
        if (loc == RA || loc == LA || !(it.isWeapon)) {
            menu.getComponent(11).setEnabled(false); // No RearFacing Toggle for Arm Locs or non-weapons
        }

    }

    private void unkillable(Item it, int loc) {
        menu.getComponent(0).setEnabled(false);
        defaultPreRem(it,loc);
    }

    private void heatSinks(Item it, int loc) {
        System.out.println("### heatsinhks: " + it.id  +" " + theMech.sinks);
        // With sinks at 11 entry 0 stays enabled, but at 10 it is disabled, so the count can't
        // drop below ten.
        if (theMech.sinks <= 10) menu.getComponent(0).setEnabled(false); // >10 HS's and killable
        for (int i = 0 ; i < 8; i++) {
            if (i == loc) menu.getComponent(i+2).setEnabled(false); // Can't move to its own location
        }
        menu.getComponent(11).setEnabled(false); // No RearFacing Toggle for HSs
    }
    public PreRemovers(Mech theMech,MyItemRemoveMenu menu) {
        this.theMech = theMech;
        this.menu = menu;
    }
} // end PreRemovers
