public class PreRemovers {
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

    /**
     * Disables the menu entries that do not apply to this mount before the menu is shown. Entry 0
     * is disabled for unkillable items, entries 2 to 9 map to locations 0 to 7, and entry 11 is
     * the rear-facing toggle.
     */
    public void pre(Mount currentMount, int L) {

        Item it = currentMount.i;

        // These ids skip the removal check on weight and always have entry 0 disabled.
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
           ) {unkillable(it,L); return;}
        // Heat sinks have their own rule: entry 0 depends on the mech's sink count, not on the
        // item's weight.
        if (it.id.equals("Heat Sink")
            ||
            it.id.equals("ISDoubleHeatSink")
            ||
            it.id.equals("CLDoubleHeatSink")
           ) {heatSinks(it,L); return;}
        defaultPreRem(it,L);
        return;
    } // end pre


    private void defaultPreRem(Item it, int L) {
        // Items weighted as "DoNotCount" cannot be taken off through entry 0.
        if (it.weight.equals("DoNotCount")) menu.getComponent(0).setEnabled(false);
        // Only the 8 body locations have move entries. Location L maps to entry L+2, so L=3
        // disables entry 5.
        for (int i = 0 ; i < 8; i++) {
            if (i == L) menu.getComponent(i+2).setEnabled(false);
        }
        if (L == RA || L == LA || !(it.isWeapon)) {
            menu.getComponent(11).setEnabled(false); // No RearFacing Toggle for Arm Locs or non-weapons
        }

    }

    private void unkillable(Item it, int L) {
        menu.getComponent(0).setEnabled(false);
        defaultPreRem(it,L);
    }

    private void heatSinks(Item it, int L) {
        System.out.println("### heatsinhks: " + it.id  +" " + theMech.sinks);
        if (theMech.sinks <= 10) menu.getComponent(0).setEnabled(false); // >10 HS's and killable
        for (int i = 0 ; i < 8; i++) {
            if (i == L) menu.getComponent(i+2).setEnabled(false); // Can't move to its own location
        }
        menu.getComponent(11).setEnabled(false); // No RearFacing Toggle for HSs
    }
    public PreRemovers(Mech T,MyItemRemoveMenu M) {
        theMech = T;
        menu = M;
    }
} // end PreRemovers
