// the doublelinked list pointer implementation
// just a chunk of data, the data is an item class
public class Crit {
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

	public Item i;
	public Crit prev;
	public Crit next;
	// 0 means it is uneditable
	public int editable;

	// location this crit is in
	int loc;

	public Crit(Item i, Crit prev, int loc, int editable) {
		this.i = i;
		next = null;
		this.prev = prev;
		this.loc = loc;
		this.editable = editable;
	}

	public String toString() {
		return i.id;
	}
}
