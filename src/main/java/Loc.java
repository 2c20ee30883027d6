import java.awt.Color;

public class Loc {

	//counts the empty slots
	public int critsLeft(){
		int critsLeft = 0;
		for(int l=0; l<size; l++){
			if(crits[l] == null) critsLeft++;
		}
		return critsLeft;
	}
	
	//index of the first empty slot, -1 if there is none
	public int nextEmpty(){
		for(int l=0; l<size; l++){
			if(crits[l]==null) return l;
		}
		return -1;
	}
	
	//pushes an item, not allowing partial drops
	public int pushPermanent(String item, Color col){
		return push(new Mount(new Item(item), 1,col, true));
	}
	
	public int push(String item, Color col){
		return push(new Mount(new Item(item), 1, col));
	}
	
	//puts the mount at the first empty slot, returns that index or -1 if it doesn't fit
	public int push(Mount mount){
		//how many do we have left
		int left = critsLeft();
		
		//If this won't fit, we reject the input
		if(left<mount.size){
			return -1;
		}
		
		int drop = nextEmpty();
		crits[drop] = mount;
		
		//the following slots are dummies linked back to the head
		for(int l=1; l<mount.size; l++){
			// Each dummy points to the previous slot, so numInLinkedList gives its distance from
			// the head.
			crits[drop+l] = new Mount(crits[drop+l-1]);
		}
		
		return drop;
	}
	
	public int slipPermanent(int pos, String item, Color col){
		return slip(pos, new Mount(new Item(item), 1, col, true));
	}
	
	public int slip(int pos, String item, Color col){
		return slip(pos, new Mount(new Item(item), 1, col));
	}
	
	//forces an item into a spot, moving it up to the first empty slot at or before pos,
	//and shifting everything after it towards the tail; whatever falls off the end is removed
	public int slip(int pos, Mount mount){
		int fin = -1;
		
		
		// Scans down to 0 and keeps the lowest empty index found, not the nearest one.
		for(int j = pos; j>=0; j--){
			if(crits[j]==null){
				fin = j;
			}
		}
		
		if(fin==-1) fin=pos;
		
		if(mount.size + fin > size){
			return -1;
		}
		
		//a dummy slot can't take a new mount
		if(crits[fin]!=null){
			if(crits[fin].size==-1){
				System.out.println("!!!!!!!!!!! tried to slip at a dummy, old boy. Not allowed. Tried slipping "+mount.toString()+" into "+crits[fin].getHead());
				return -1;
			}
		}
		

				
		// Frees as many tail slots as the mount needs; a removed item with a partner is also
		// removed from the partner location.
		for(int m=1; m<=mount.size; m++){
			//clear the tail slots, also removing a partner in its other location
			if(crits[size-m]!=null){				
				if(crits[size-m].getHead().partner!=null){
					Mount partner = crits[size-m].getHead();
					int partnerInt = partner.partnerLoc;
					int offset = theMech.remover.locatePartner(partnerInt,partner);
					theMech.locs[partnerInt].slide(offset);
				}
			}
			
			slide(size-m);
		}
		
		
		//do this one at a time
		for (int m=1; m<=size-fin-mount.size; m++){
			crits[size-m] = crits[size-m-mount.size];
		}

		crits[fin] = mount;
		
		for (int m=0; m<mount.size-1; m++){
			crits[fin+1+m] = new Mount(crits[fin+m]);
		}
		
		return fin;
	}
	
	//removes the mount covering this slot and shifts the following mounts up
	public int slide(int toDrop){
		// Returns 0 for no-op cases and 1 when something was removed.
		if(toDrop== -1) return 0;
		if(crits[toDrop]==null) return 0;
		Mount mount = crits[toDrop].getHead();
		
		//index of the head of the mount
		int dropping = toDrop-crits[toDrop].numInLinkedList();
				
		int i;
		for(var l=0; l<mount.size; l++){
			crits[l+dropping] = null;
		}
		// Shifting stops at the first empty slot, so items past a gap are not moved up.
		for(i=dropping; i+mount.size<size; i++){
			if(crits[i+mount.size]!=null){
				crits[i] = crits[i+mount.size];
				crits[i+mount.size] = null;
			}else{
				break;
			}
		}
		return 1;
	}
	
	public boolean is(int index, String item){
		if(crits[index]==null) return false;
		return crits[index].getHead().i.id.equals(item);
	}
	
	public int count(String item){
		return count(item, false);
	}
	
	public int count(String item, boolean countSplit){
		return count (new String[] {item}, countSplit);
	}
	
	public int count(String[] item){
		return count(item,false);
	}

	public int count(String[] item, boolean countSplit){
		int ret = 0;
		for(int z=0; z< size; z++){
			for(int j=0; j < item.length; j++){
				
				//correct name, not a tail, and not split unless counting split
				if(crits[z]!=null && 
				crits[z].size > 0 && 
				(!crits[z].split || countSplit) && 
				crits[z].i.id.equals(item[j])){
					ret++;
				}
			}
		}
		return ret;
	}
		
	public int getHeadNum(int indx){
		// Starts at the slot above indx and assumes every slot up to the head is filled.
		for(int i=indx-1; i>=0; i--){
			if(crits[i].size != -1) return i;
		}
		return -1;
	}

	public int getLastArray(String[] names){
		int num = -1;
		for(int x=0; x<names.length; x++){
			num = getLast(names[x]);
			if(num!=-1) break;
		}
		return num;
	}
	
	public int getLast(String name){
		for(int z=size-1; z>=0; z--){
			if(crits[z]!=null && crits[z].size > 0 && crits[z].i.id.equals(name)) return z;
		}
		return -1;
	}
	
	
	@Override
	public String toString(){
		String ret = "";
		// Prints the location in two columns, first half left and second half right.
		for(int z=0; z<size/2; z++){
			if(crits[z]==null){
				ret+=String.format("%-30s", "[Empty]     ");
			}else{
				ret+=String.format("%-30s", "["+crits[z].toString()+"] ");
			}
			if(crits[z+size/2]==null){
				ret+=String.format("%-30s", "[Empty]     ");
			}else{
				ret+=String.format("%-30s", "["+crits[z+size/2].toString()+"] ");
			}
			ret+="\n";
		}
		return ret;
	}
	
	public Mount[] crits;	//one row, top to bottom
	public int size;
	Mech theMech;

	public Loc(int size, Mech theMech){
		this.theMech=theMech;
		this.size = size;
		this.crits = new Mount[size];
	}
}
