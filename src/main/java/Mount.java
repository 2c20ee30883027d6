import java.awt.Color;

public class Mount{
	public Item i;
	
	/**
	 * A dummy slot has no Item of its own; i is read through getHead.
	 */
	public int size; 	//number of crits of the head
						//-1 for the dummy slots behind it
	public boolean rearFacing; //mount in the back?
	
	public boolean permanent;
	
	public Color col;
	
	public Mount prev;
	boolean split;
	
	Color defaultCol = new Color(64,64,64);

	Mount partner;
	int partnerLoc;
	
	public Mount(Item item, int size, Color col, boolean permanent, String name){
		this.i = item;
		this.i.name = name;
		rearFacing = false;
		this.size = size;
		this.i.crits = ""+size;
		// A head points to itself; this self-link ends numInLinkedList and getHead.
		this.prev = this;
		this.permanent = permanent;
		this.col = col;
		split = false;
		partner = null;
		partnerLoc = -1;
	}

	
	public Mount(Item item, int size, Color col, boolean permanent){
		this.i = item;
		rearFacing = false;
		this.size = size;
		this.prev = this;
		this.permanent = permanent;
		this.col = col;
		split = false;
		partner = null;
		partnerLoc = -1;
	}
	
	
	public Mount(Item item, int size, Color col, String name){
		this.i = item;
		this.i.name = name;
		rearFacing = false;
		this.size = size;
		this.prev = this;
		this.permanent = false;
		this.col = col;
		split = false;
		partner = null;
		partnerLoc = -1;
	}
	
	
	public Mount(Item item, int size, Color col){
		this.i = item;
		rearFacing = false;
		this.size = size;
		this.prev = this;
		this.permanent = false;
		this.col = col;
		split = false;
		partner = null;
		partnerLoc = -1;
	}
	
	
	public Mount(Item item, int size){
		this.i = item;
		rearFacing = false;
		this.size = size;
		this.prev = this;
		this.permanent = false;
		this.col = defaultCol;
		split = false;
		partner = null;
		partnerLoc = -1;
	}
	
	//this is the constructor that takes another mount, and uses that to dummy, using the prev
	//mount as the head; the color is a lighter shade of the head's
	public Mount(Mount prevIn){
		prev = prevIn;
		this.size = -1;		
		this.i = null;
		permanent = false;
		
		// Each channel is lightened halfway to white, e.g. head (64,64,64) gives (160,160,160).
		int headGreen = getHead().col.getGreen();
		int headRed = getHead().col.getRed();
		int headBlue = getHead().col.getBlue();
		
		int green = 128+headGreen/2;
		int red = 128+headRed/2;
		int blue = 128+headBlue/2;
		this.col = new Color(red,green,blue);
		partner = null;
		partnerLoc = -1;
	}
	
	//counts how far this mount is from its head
	public int numInLinkedList(){
		int ctr = 0;
		Mount temp = this;
		while(temp != temp.prev){
			temp = temp.prev;
			ctr++;
		}
		return ctr;
	}
	
	public Mount getHead(){
		if(this == prev){
			return this;
		}else{
			return prev.getHead();
		}
	}
	
	public String getMtfID(){
		String retval = "";
		// A slot's own item, such as the Artemis IV slot of a launcher, is written under its own id.
		Item own = (i != null) ? i : getHead().i;
		// Drops the "ART4 " prefix, five characters, when writing the id out.
		if(own.id.startsWith("ART4")){
			retval = own.id.substring(5);
		}else{
			retval = own.id;
		}
		return retval;
	}
	
	
	@Override
	public String toString(){
		String ret = "";
		if(i==null){
			ret += " "+getHead().i.getName();
		}else{
			ret += " "+i.getName();
		}
		if(rearFacing){
			ret = ret + "[R]";
		}
		return ret;
	}
	
	public boolean equals(Mount m2){
		// Dummy slots never compare equal, and m2.i must not be null otherwise.
		if((m2.size==-1) || (!m2.i.id.equals(this.i.id)) || (m2.rearFacing!=this.rearFacing)  || m2.size!=this.size) return false;
		return true;
	}


}
