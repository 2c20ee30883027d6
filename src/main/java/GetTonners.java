/**
 * Gives an item's weight in tons. Equipment whose weight scales with the held mech is matched by
 * id and computed from its tonnage. The targeting computer weight is computed from the other
 * weapons mounted. Any other item uses its own weight string.
 */
public class GetTonners {

	Mech theMech;
	
	public GetTonners(Mech theMech){
		this.theMech = theMech;
	}
	
	
	public double get(Item item){
		if(item == null) return 0;
		if(item.id.equals("Sword")) return sword();
		if(item.id.equals("Hatchet")) return hatchet();
		if(item.id.equals("ISMASC")) return isMasc();
		if(item.id.equals("CLMASC")) return clMasc();
		if(item.id.equals("Jump Jet")) return jjet();
		if(item.id.equals("Improved Jump Jet") || item.id.equals("Clan Improved Jump Jet")) return ijjet();
		if(item.id.equals("ISTargeting Computer") || item.id.equals("CLTargeting Computer")) return targComp();
		
		return defaultGetTon(item);
	}
	
	
	private double defaultGetTon(Item item){
		// "DoNotCount" items add nothing. Any other weight string must parse as a decimal.
		if(item.weight.equals("DoNotCount")) return 0;
		return Double.parseDouble(item.weight);
	}
	
	/**
	 * sums the weight of all unsplit direct-fire weapons on the mech and divides it
	 * by 5 for clan mechs, by 4 otherwise
	 * @return the weight of the tarcom, rounded up
	 */
	public double targComp(){
		// Goes over all 8 locations and skips empty slots, dummy slots (size -1), split mounts and
		// weapons whose directFire is not 1.
		double val = 0;
		for(int l=0; l<8; l++){
			for(int x=0; x<theMech.locCrits[l]; x++){
				if(theMech.locs[l].crits[x] == null) continue;
				if(theMech.locs[l].crits[x].i == null) continue;
				if(theMech.locs[l].crits[x].size == -1) continue;
				if(theMech.locs[l].crits[x].i.directFire != 1) continue;
				if(theMech.locs[l].crits[x].split == true) continue;
				val += get(theMech.locs[l].crits[x].i);
			}
		}
		double retval = 0;
		if(theMech.isClan) retval = val/5;
		else retval = val/4;
		// For example, 13 tons of weapons on a non-Clan mech gives 3.25, which rounds up to 4.
		return Math.ceil(retval);
	}
	
	private double isMasc(){
		// A 75-ton mech gives 3.75, which rounds up to 4.
		double amt = theMech.tonnage/20.0;
		return Math.ceil(amt);
	}
	
	private double clMasc(){
		double amt = theMech.tonnage/25.0;
		return Math.ceil(amt);
	}
	
	private double hatchet(){
		double hatch = theMech.tonnage/15.0;
		return Math.ceil(hatch);
	}
	
	private double sword(){
		double sword = theMech.tonnage/20.0;
		return Math.ceil(sword);
	}
	
	private double jjet(){
		// Brackets are inclusive at the top, so a 55-ton mech takes 0.5 and a 56-ton mech takes 1.
		if(theMech.tonnage<=55) return .5;
		else if(theMech.tonnage<=85) return 1;
		else return 2;
	}
	
	private double ijjet(){
		if(theMech.tonnage<=55) return 1;
		else if(theMech.tonnage<=85) return 2;
		else return 4;
	}
	
}
