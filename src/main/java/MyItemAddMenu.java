/*
 * Builds a right-click popup that offers to mount the weapons tree's selected item in one of eight
 * body locations. The constructor adds a disabled title entry showing the item's name, then one
 * entry per location; each entry's listener calls a private handler. Each handler fetches the
 * selected item again and passes it, with that location's index, to adders.add, using -1 for the
 * last two arguments. The four limb entries take arm and leg labels when biped is true and front
 * and rear leg labels otherwise.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MyItemAddMenu extends JPopupMenu {

	/**
	 * H through RL (0–7) index the options array and are also the location codes given to
	 * adders.add, so an entry's array slot and the location it mounts to always match.
	 */
	private final int H = 0, LT = 1, CT = 2, RT = 3, LA = 4, RA = 5, LL = 6, RL = 7, rLT = 8, rCT = 9, rRT = 10;

	MyWeaponsTree parentTree; // holds reference to the weapons tree that created this PopupMenu
	public JMenuItem[] options; // the JMenuItems that appear in this PopupMenu
	Adders adders;

	private void mountH() {
		// The item is fetched when the entry is clicked, not stored at construction. The tree
		// resolves it from its saved click position, so it is still the item under the right-click
		// that opened the menu.
		Item i = parentTree.getSelectedItem();
		adders.add(i, H, -1, -1);
	}

	private void mountLT() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, LT, -1, -1);
	}

	private void mountRT() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, RT, -1, -1);
	}

	private void mountCT() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, CT, -1, -1);
	}

	private void mountLA() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, LA, -1, -1);
	}

	private void mountRA() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, RA, -1, -1);
	}

	private void mountLL() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, LL, -1, -1);
	}

	private void mountRL() {
		Item i = parentTree.getSelectedItem();
		adders.add(i, RL, -1, -1);
	}

	public MyItemAddMenu(MyWeaponsTree parentTree, Adders adders, boolean biped) {

		this.parentTree = parentTree;
		this.adders = adders;
		options = new JMenuItem[8];

		// The title needs getSelectedItem to return an item here; MyWeaponsTree builds this menu
		// only after checking for a non-null selection.
		JMenuItem label = new JMenuItem(this.parentTree.getSelectedItem().getName());
		label.setEnabled(false);
		add(label);
		this.addSeparator();

		options[H] = new JMenuItem("Mount in Head");
		options[H].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountH();
			}
		});
		add(options[H]);

		options[LT] = new JMenuItem("Mount in Left Torso");
		options[LT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountLT();
			}
		});
		add(options[LT]);

		options[CT] = new JMenuItem("Mount in Centre Torso");
		options[CT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountCT();
			}
		});
		add(options[CT]);

		options[RT] = new JMenuItem("Mount in Right Torso");
		options[RT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountRT();
			}
		});
		add(options[RT]);

		// Only the label changes between body types. On a four-legged mech the front left leg
		// still uses the LA slot and location code.
		if (biped) {
			options[LA] = new JMenuItem("Mount in Left Arm");
		} else
			options[LA] = new JMenuItem("Mount in Front Left Leg");

		options[LA].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountLA();
			}
		});
		add(options[LA]);

		if (biped) {
			options[RA] = new JMenuItem("Mount in Right Arm");
		} else
			options[RA] = new JMenuItem("Mount in Front Right Leg");

		options[RA].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountRA();
			}
		});
		add(options[RA]);

		if (biped) {
			options[LL] = new JMenuItem("Mount in Left Leg");
		} else
			options[LL] = new JMenuItem("Mount in Rear Left Leg");

		options[LL].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountLL();
			}
		});
		add(options[LL]);

		if (biped) {
			options[RL] = new JMenuItem("Mount in Right Leg");
		} else
			options[RL] = new JMenuItem("Mount in Rear Right Leg");

		options[RL].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mountRL();
			}
		});
		add(options[RL]);

	} // end constructor

} // end class
