/*
 * Builds the popup for one critical slot, the one at position index in location src. It offers to
 * remove what is there, move it to one of eight locations, or toggle its rear facing. A move reads
 * the Mount from the slot and removes it through removers.rem, passing true. It then adds the
 * mount's item at the target location through adders.add with -1, -1. A plain remove passes false
 * instead. Every handler reads src.crits[index] when clicked, not when the menu is built.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MyItemRemoveMenu extends JPopupMenu {

	/**
	 * H–RL (0–7) index both the options array and the target location code passed to adders.add.
	 * Slots 8 and 9 of options are filled by literal index with the toggle and remove entries.
	 */
	private final int H = 0, LT = 1, CT = 2, RT = 3, LA = 4, RA = 5, LL = 6, RL = 7, rLT = 8, rCT = 9, rRT = 10;

	public JMenuItem[] options;
	Adders adders;
	Removers removers;
	int index;
	Loc src;

	private void moveToH() {
		// The mount is taken before rem runs, so its item is still at hand for the add that
		// follows, whatever rem leaves in the slot.
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, H, -1, -1);
	}

	private void moveToLT() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, LT, -1, -1);
	}

	private void moveToRT() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, RT, -1, -1);
	}

	private void moveToCT() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, CT, -1, -1);
	}

	private void moveToLA() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, LA, -1, -1);
	}

	private void moveToRA() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, RA, -1, -1);
	}

	private void moveToLL() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, LL, -1, -1);
	}

	private void moveToRL() {
		Mount m = src.crits[index];
		removers.rem(index, src, true);
		adders.add(m.i, RL, -1, -1);
	}

	private void remove() {
		// False as the last argument marks a removal on its own; the move handlers pass true for
		// the removal step of a move.
		removers.rem(index, src, false);
	}

	private void toggleRearFacing() {
		removers.toggleRearFacing(src.crits[index]);
	}

	public MyItemRemoveMenu(Removers removers, Adders adders, int index, Loc src, boolean biped) {

		this.removers = removers;
		this.adders = adders;
		// The array holds ten entries: eight moves at the location indices, the toggle at 8 and
		// remove at 9. The final disable loop walks all ten, so every slot must be filled before
		// it runs.
		options = new JMenuItem[10];
		this.index = index;
		this.src = src;

		String name = "";
		// An empty slot still gets a menu, its label left without a name and its entries
		// disabled at the end, as there is no mount to act on.
		if (src.crits[index] != null)
			name = src.crits[index].toString();

		// Remove is added first and followed by a separator, so it heads the menu above the moves.
		options[9] = new JMenuItem("Remove" + name);
		options[9].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		add(options[9]);
		this.addSeparator();
		options[H] = new JMenuItem("Move to Head");
		options[H].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToH();
			}
		});
		add(options[H]);

		options[LT] = new JMenuItem("Move to Left Torso");
		options[LT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToLT();
			}
		});
		add(options[LT]);

		options[CT] = new JMenuItem("Move to Centre Torso");
		options[CT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToCT();
			}
		});
		add(options[CT]);

		options[RT] = new JMenuItem("Move to Right Torso");
		options[RT].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToRT();
			}
		});
		add(options[RT]);

		if (biped)
			options[LA] = new JMenuItem("Move to Left Arm");
		else
			options[LA] = new JMenuItem("Move to Front Left Leg");

		options[LA].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToLA();
			}
		});
		add(options[LA]);

		if (biped)
			options[RA] = new JMenuItem("Move to Right Arm");
		else
			options[RA] = new JMenuItem("Move to Front Right Leg");

		options[RA].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToRA();
			}
		});
		add(options[RA]);

		if (biped)
			options[LL] = new JMenuItem("Move to Left Leg");
		else
			options[LL] = new JMenuItem("Move to Rear Left Leg");
		options[LL].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToLL();
			}
		});
		add(options[LL]);

		if (biped)
			options[RL] = new JMenuItem("Move to Right Leg");
		else
			options[RL] = new JMenuItem("Move to Rear Right Leg");

		options[RL].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToRL();
			}
		});
		add(options[RL]);

		options[8] = new JMenuItem("Toggle Rear Facing");
		options[8].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleRearFacing();
			}
		});
		// Placed last, after its own separator, so the toggle sits apart from the moves.
		this.addSeparator();
		add(options[8]);

		// This uses the same null test that chose the name. An empty slot gets all ten entries
		// disabled, so no handler can run on a null mount.
		if (src.crits[index] == null)
			for (JMenuItem option : options)
				option.setEnabled(false);

	} // end constructor

} // end class
