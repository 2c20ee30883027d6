/**
 * A pixel position on a form or diagram picture. next chains the nodes into the flood-fill queues.
 */
public class CoordNode {
	public int x;
	public int y;
	public CoordNode next;

	/**
	 * A new node has no successor, so it ends whatever chain it is put on.
	 */
	public CoordNode(int x, int y) {
		this.x = x;
		this.y = y;
		next = null;
	}
}
