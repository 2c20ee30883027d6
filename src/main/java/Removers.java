/**
 * Carries out removal of a mount from a location's crit array, then has the builder window recheck
 * the mech. rem picks a handler by item id. Heavy Gauss and the AC/20 variants also remove a
 * linked partner mount in another location, MASC may re-enable the TSM checkbox, and heat sinks
 * lower the sink count unless the item is being moved. Every other id is only slid out. Handlers
 * change the shared theMech and window state in place, and validityChecks runs once after
 * whichever handler ran.
 */
public class Removers {

    /**
     * Era codes compared against theMech.era. Only CI and All are read.
     */
    private final int CI = 0;
    private final int SW = 1;
    private final int SL = 2;
    private final int All = 3;

    Mech theMech;

    BtMechBuilder window;

    public Removers(BtMechBuilder w,Mech t) {
        theMech = t;
        window = w;
    }

    public void toggleRearFacing(Mount currentMount) {
        if (currentMount.rearFacing) currentMount.rearFacing = false;
        else currentMount.rearFacing = true;
        window.validityChecks();
    }

    /**
     * moving marks a relocation rather than a deletion. Only the heat sink path reads it.
     */
    public void rem(int mountIndex,Loc loc,boolean moving) {
        Item it = loc.crits[mountIndex].i;

        if (it.id.equals("ISHeavyGaussRifle")) {
            heavyGauss(mountIndex,loc);
        } else
        if (
              it.id.equals("ISLBXAC20")
              ||it.id.equals("Autocannon/20")
              ||it.id.equals("ISUltraAC20")
              ||it.id.equals("CLLBXAC20")
              ||it.id.equals("CLUltraAC20")
        ) ac20s(mountIndex,loc);
        else
        if (
               it.id.equals("ISMASC")
               ||it.id.equals("CLMASC")
        ) masc(mountIndex,loc);
        else
        if (
            it.id.equals("Heat Sink")
            ||
            it.id.equals("ISDoubleHeatSink")
            ||
            it.id.equals("CLDoubleHeatSink")
           ) heatSinks(mountIndex,loc,moving);
        else defaultRem(mountIndex,loc);

        // This runs after the handler, so validation sees the crit arrays after the slide.
        window.validityChecks();

    }

    private void defaultRem(int mountIndex,Loc loc) {
        loc.slide(mountIndex);
    }

    private void heatSinks(int mountIndex, Loc loc,boolean moving) {

        loc.slide(mountIndex);

        // When moving is true, the sink count and spinner are left alone. Only the crit slot is
        // freed.
        if (moving == false) {
            // For example, removing one of 12 sinks leaves 11, and the spinner is set to show 11.
            theMech.sinks--;
            window.hsSpin.setValue(theMech.sinks);
        }

    }

    private void masc(int mountIndex, Loc loc) {

        // Removing the last IS MASC in era CI or All makes TSM selectable again
        if (
            ! theMech.isClan
            &&
            (theMech.era == CI || theMech.era == All)
            &&
            theMech.countItem("ISMASC") == 1
        ) {
            window.tsmBox.setEnabled(true);
        }

        loc.slide(mountIndex);
    }

    private void ac20s(int mountIndex,Loc loc) {
        int partnerLoc;
        int partnerIndex;
        // With no partner, only this slot is freed. Otherwise the partner's slot is found by
        // scanning its location for the mount whose partner is this one.
        if (loc.crits[mountIndex].partner != null) {
            partnerLoc = loc.crits[mountIndex].partnerLoc;
            partnerIndex = locatePartner(partnerLoc, loc.crits[mountIndex]);
            theMech.locs[partnerLoc].slide(partnerIndex);
        }
        loc.slide(mountIndex); // Kill Parent Last, when we've used use the indices above...
    }

    /**
     * Follows the same partner-then-parent removal as ac20s.
     */
    private void heavyGauss(int mountIndex,Loc loc) {
        int partnerLoc;
        int partnerIndex;
        if (loc.crits[mountIndex].partner != null) {
            partnerLoc = loc.crits[mountIndex].partnerLoc;
            partnerIndex = locatePartner(partnerLoc, loc.crits[mountIndex]);
            // kills children then parents! :D
            theMech.locs[partnerLoc].slide(partnerIndex);
        }
        loc.slide(mountIndex); // Kill Parent Last, when we've used use the indices above...
    }

    /**
     * Scans the first locCrits[locIndex] slots of that location and returns the first index whose
     * mount's partner is the same object as child. For example, a match at slot 3 returns 3, and
     * no match returns -1.
     */
    public int locatePartner(int locIndex, Mount child) {
        int index = -1;
        int critstoSearch = theMech.locCrits[locIndex];
        for (int i = 0; i < critstoSearch; i += 1) {
            if (
                theMech.locs[locIndex].crits[i] != null
                && theMech.locs[locIndex].crits[i].partner != null
                && theMech.locs[locIndex].crits[i].partner == child
            ) return i;
        }
        return index;
    }
} // end Removers
