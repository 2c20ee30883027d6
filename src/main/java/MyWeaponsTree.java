import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MyWeaponsTree extends JTree {

	/**
	 * Era indices; All shows the items of every era.
	 */
	private final int CI = 0, SW = 1, SL = 2, All = 3;


	private MyCustomMutableTreeNode rootNode;
	private String filename;

	public int clickX; // used to store the x position of a mouse click
	public int clickY; // used to store the y position of a mouse click

	PreAdders preAdders;
	MyItemAddMenu menu;

	Adders adders;
	Mech theMech;
  public ArrayList<Item> itemList;
  BtMechBuilder window;
  int era;
  
	public MyWeaponsTree(BtMechBuilder window, Mech theMech, MyCustomMutableTreeNode rootNode, String filename) {

		super(rootNode);
		// era must be set before createWeaponTreeNodes, which filters items by it.
		era = theMech.era;
		this.theMech = theMech;
		this.rootNode = rootNode;
		this.filename = filename;
		createWeaponTreeNodes();
		this.adders = new Adders(window, theMech);
		this.putClientProperty("JTree.lineStyle", "Horizontal");
		this.window = window;
		setCellRenderer(new MyCustomTreeCellRenderer());
		this.setToolTipText("Right-Click to add items");

		// Handle popup menu functionality
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The popup trigger is tested on both press and release because platforms differ
				// in which event reports it.
				if (e.isPopupTrigger()) {
					rightClicked(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					rightClicked(e);
				}
			}
		});

	} // end constructor

	private void rightClicked(MouseEvent e) {

		// The click position is stored before getSelectedItem, which reads these fields instead of
		// taking arguments.
		clickY = e.getY();
		clickX = e.getX();

		Item p = getSelectedItem();

		if (p != null) {

			menu = new MyItemAddMenu(this, adders, !theMech.isFourLegger);
			// PreAdders receives the fresh menu before it is shown, so it can adjust the entries
			// for item p.
			preAdders = new PreAdders(theMech, menu);
			preAdders.pre(p, true);
			menu.show(e.getComponent(), e.getX(), e.getY());

		} // end if
	} // end rightClicked

	public Item getSelectedItem() {
		TreePath path = getPathForLocation(clickX, clickY);
		if (path == null)
			return null;

		// Reveal the associated Item object
		MyCustomMutableTreeNode treeNode = (MyCustomMutableTreeNode) path.getLastPathComponent();
		Object obj = treeNode.getUserObject();

		if (!(obj instanceof Item)) {
			return null;
		} else {
			return (Item) obj;
		}
	}

	// Always resolves against the last stored click position
	public TreePath getPathForLocation(int x, int y) {

		return super.getPathForLocation(clickX, clickY);

	}

	private MyCustomMutableTreeNode createWeaponTreeNodes() {

		itemList = new ArrayList<Item>();
		MyCustomMutableTreeNode currentNode = null;
		String newName = null;
		String newTechBase = null;
		MyTextReader mtxtr = new MyTextReader(filename);
		LinkedList<MyCustomMutableTreeNode> stack = new LinkedList<MyCustomMutableTreeNode>();
		stack.add(rootNode);
		int loadedCount = 0, skippedCount = 0, exceptionCount=0;
		MyTextLine mtxtl;

		// File format: "{ name techbase" opens a category, "}" closes it, and any other line is
		// one item with its fields in fixed order.
		while ((mtxtl = mtxtr.nextLine()) != null) {
			String str = mtxtl.nextToken();

			// A blank-free line always yields a first token, so str is non-null here.
			if (str.equals("{")) {

				MyCustomMutableTreeNode mctn = new MyCustomMutableTreeNode(mtxtl.nextToken(), mtxtl.nextToken()); // name, techbase
				// push adds to the front, and peek and pop use the front too, so the stack head is
				// the open category.
				stack.push(mctn);

			} // end if node start token
			else if (str.equals("}")) {

				MyCustomMutableTreeNode mctn = stack.pop();
				// A category is attached to its parent only when closed, so its children are
				// already complete.
				stack.peek().add(mctn);

			} // end else if node end token
			else { // weapon

				Item i = new Item(str);
				i.techBase = mtxtl.nextToken();
				i.name = mtxtl.nextToken();
				i.heat = mtxtl.nextToken();
				i.damage = mtxtl.nextToken();
				i.min = mtxtl.nextToken();
				i.sht = mtxtl.nextToken();
				i.med = mtxtl.nextToken();
				i.lng = mtxtl.nextToken();
				i.ammoPerTon = mtxtl.nextToken();
				i.weight = mtxtl.nextToken();
				i.crits = mtxtl.nextToken();
				i.cost = mtxtl.nextToken();
				i.bv = mtxtl.nextToken();
				// Era flags are stored in reverse of their order on the line.
				i.eras[2] = mtxtl.nextToken();
				i.eras[1] = mtxtl.nextToken();
				i.eras[0] = mtxtl.nextToken();

				try{
					i.mtfRulesLevel = Integer.parseInt(mtxtl.nextToken());
					i.directFire = Integer.parseInt(mtxtl.nextToken());
					if (mtxtl.nextToken().equals("1")) i.isAmmo = true; else i.isAmmo = false;
					if (mtxtl.nextToken().equals("1")) i.isWeapon = true; else i.isWeapon = false;
					if (mtxtl.nextToken().equals("1")) i.showInList = true; else i.showInList = false;
					String ammoType;
					while ((ammoType = mtxtl.nextToken()) != null){
						i.ammoTypes.add(ammoType);
					}
				} catch(Exception e){System.out.println(e.getMessage() + "\n" + mtxtl.toString());}

			  MyCustomMutableTreeNode mctn = new MyCustomMutableTreeNode(i, i.techBase);
			  itemList.add(i);
			  
			  // only show items available in the selected era (All shows all eras)
			  if(!i.eras[0].equals("2") && (era == All || i.eras[era].equals("1"))){
			  	stack.peek().add(mctn);
		  	}

			} // end else

			

		} // end while !eof

		// finish installing any orphan children to their parents
		while(stack.size()>1){
			MyCustomMutableTreeNode mctn = stack.pop();
			stack.peek().add(mctn);
		}

		expandPath(new TreePath(rootNode));
		return rootNode;

	} // end method createWeaponTreeNodes

} // end class
