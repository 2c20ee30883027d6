/**
 * Works out an item's minimum, short, medium and long range as four ints. Most items parse their
 * own range strings. The ATM and MML launcher ids instead take their ranges from which ammo the
 * held mech carries, looked up through its countItem method.
 */
public class GetRangers {

	Mech theMech;
	
	public GetRangers(Mech theMech){
		this.theMech = theMech;
	}
	
	public int[] get(Item item){
		if(item == null){
			return new int[4];
		}
		// Items with no range strings return zeros here instead of the -1s a failed parse would
		// give.
		if(item.min==null){
			return new int[4];
		}
		
		if(item.id.equals("CLATM3") || 
			item.id.equals("CLATM6") || 
			item.id.equals("CLATM9") || 
			item.id.equals("CLATM12")){
			return atm(item);
		}
		
		if(item.id.equals("ISMML3") ||
			item.id.equals("ISMML5") ||
			item.id.equals("ISMML7") ||
			item.id.equals("ISMML9") ||
			item.id.equals("ART4 ISMML3") ||
			item.id.equals("ART4 ISMML5") ||
			item.id.equals("ART4 ISMML7") ||
			item.id.equals("ART4 ISMML9")){
			return mml(item);
		}
		
		return defaultGetRange(item);
	}

	private int[] defaultGetRange(Item item){
		int[] range = null;
		try{
			range= new int[]{	Integer.parseInt(item.min),
					Integer.parseInt(item.sht),
					Integer.parseInt(item.med),
					Integer.parseInt(item.lng)};
		}
		catch(Exception e){
			// If any of the four strings is null or not a whole number, the whole range becomes
			// -1.
			range = new int[]{-1,-1,-1,-1};
		}
		return range;		
	}
	
	
	private int[] atm(Item item){
		// Starts from the widest span and clamps it to the ammo carried. For example, standard
		// ammo alone gives max 15 and min 4, so {0,1,1,27} becomes {4,4,4,15}. With no matching
		// ammo, all four values clamp to 0.
		int[] rangers = new int[]{0,1,1,27};
		int rack = 3;
		if(item.id.contains("6"))  rack=6;
		if(item.id.contains("9"))  rack=9;
		if(item.id.contains("12")) rack=12;
		int er = 0;
		int st = 0;
		int he = 0;		
		if(theMech.countItem("Clan Ammo ATM-"+rack+" ER")>0) er=1;
		if(theMech.countItem("Clan Ammo ATM-"+rack)>0) st=1;
		if(theMech.countItem("Clan Ammo ATM-"+rack+" HE")>0) he=1;
		
		int maxRange = 0;
		int minRange = 0;
		
		//how do we use the maximum range
		if(er==1) maxRange=27;
		else if(st==1) maxRange=15;
		else if(he==1) maxRange=9;
				
		// The minimum is checked in the reverse order of the maximum, so carrying any HE ammo
		// drops it to 0.
		if(he==1) minRange=0;
		else if(st==1) minRange = 4;
		else if(er==1) minRange = 4;
		
		for(int l=0; l<4; l++){
			if(rangers[l]>maxRange) rangers[l]=maxRange;
			if(rangers[l]<minRange) rangers[l]=minRange;
		}
		
		return rangers;
	}
	
	private int[] mml(Item item){
		int[] rangers = new int[]{0,1,2,21};
		int rack = 3;
		if(item.id.contains("5"))  rack=5;
		if(item.id.contains("7")) rack=7;
		if(item.id.contains("9")) rack=9;
				
		String[] ammoTypes = new String[] {
									"IS Ammo MML-"+rack+" LRM",
									"IS Ammo MML-"+rack+" LRM Artemis-capable",
									"IS Ammo MML-"+rack+" LRM Narc-capable",
									"IS Ammo MML-"+rack+" LRM Fragmentation"};
		// Any of the four variants for this rack size counts. LRM ammo alone clamps {0,1,2,21} to
		// {6,6,6,21}, SRM alone gives {0,1,2,9}, and both leave it unchanged.
		boolean lrm = theMech.countItem(ammoTypes)>0;
		ammoTypes = new String[] {
				"IS Ammo MML-"+rack+" SRM",
				"IS Ammo MML-"+rack+" SRM Artemis-capable",
				"IS Ammo MML-"+rack+" SRM Narc-capable",
				"IS Ammo MML-"+rack+" SRM Fragmentation"};
		boolean srm = theMech.countItem(ammoTypes)>0;

		int maxRange = 0;
		int minRange = 0;
		//how do we use the maximum range
		if(lrm){
			maxRange=21;
		}else if(srm){
			maxRange=9;
		}
		
		//how do we use the minimum range
		if(srm){
			minRange=0;
		}else if(lrm){
			minRange=6;
		}

		for(int l=0; l<4; l++){
			if(rangers[l]>maxRange) rangers[l]=maxRange;
			if(rangers[l]<minRange) rangers[l]=minRange;
		}
		
		return rangers;
	}
}
