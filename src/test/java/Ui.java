/*
 * Builds the program on the Swing event thread and gives tests one-line ways to press buttons,
 * pick combo entries, set spinners and right-click the tree and sheet, reaching private controls
 * by field name through reflection. Every action runs on the event thread and waits for it, so a
 * check right after sees the finished change.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test helper: starts the program as main does and works its controls on the event thread.
 */
class Ui implements AutoCloseable {
	/**
	 * The first eight pick slot arrays and menu options; rLT, rCT and rRT pick rear armour in
	 * locArmour and the sheet's armour grid.
	 */
	static final int H = 0, LT = 1, CT = 2, RT = 3, LA = 4, RA = 5, LL = 6, RL = 7, rLT = 8, rCT = 9,
			rRT = 10;

	final BtMechBuilder app;
	final Mech mech;

	Ui() {
		app = call(BtMechBuilder::new);
		mech = app.theMech;
	}

	/**
	 * The result passes through an AtomicReference because the lambda cannot assign a local;
	 * checked exceptions come back wrapped.
	 */
	static <T> T call(Callable<T> job) {
		AtomicReference<T> result = new AtomicReference<>();
		run(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/**
	 * invokeAndWait throws when called from the event thread, so a job already there runs
	 * directly.
	 */
	static void run(Runnable job) {
		try {
			if (SwingUtilities.isEventDispatchThread())
				job.run();
			else
				SwingUtilities.invokeAndWait(job);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	<T> T get(String field) {
		try {
			Field f = BtMechBuilder.class.getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(app);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void click(String button) {
		run(() -> ((AbstractButton) get(button)).doClick());
	}

	void select(String combo, String entry) {
		run(() -> ((JComboBox<?>) get(combo)).setSelectedItem(entry));
	}

	void spin(String spinner, int value) {
		run(() -> ((JSpinner) get(spinner)).setValue(value));
	}

	String status() {
		return app.statusLabel.getText();
	}

	String saveMessage() {
		return call(() -> ((javax.swing.JLabel) get("saveLabel")).getText());
	}

	boolean canSave() {
		return call(() -> ((AbstractButton) get("saveBtn")).isEnabled());
	}

	MyDrawPanel sheet() {
		return get("sheetPanel");
	}

	// mounts an item the way the tree's menu entries do
	void mount(String id, int loc) {
		run(() -> new Adders(app, mech).add(app.findItem(id, false), loc, -1, -1));
	}

	// right-clicks the item in the weapons tree and returns the menu it opens
	MyItemAddMenu treeMenu(String id) {
		return call(() -> {
			MyWeaponsTree tree = get("weapsTree");
			Item item = app.findItem(id, false);
			// Nodes are matched by identity with the Item from findItem.
			Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
				if (node.getUserObject() != item)
					continue;
				TreePath path = new TreePath(node.getPath());
				// A row inside a collapsed parent has no bounds, so the parent is expanded first.
				tree.expandPath(path.getParentPath());
				Rectangle r = tree.getPathBounds(path);
				tree.menu = null;
				popup(tree, r.x + 5, r.y + r.height / 2);
				return tree.menu;
			}
			throw new AssertionError(id + " is not in the tree");
		});
	}

	// picks a location from the tree's menu for the item
	void mountFromTree(String id, int loc) {
		MyItemAddMenu menu = treeMenu(id);
		run(() -> {
			menu.options[loc].doClick();
			menu.setVisible(false);
		});
	}

	// right-clicks a row of a location on the sheet and returns the menu it opens, or null
	MyItemRemoveMenu sheetMenu(int loc, int row) {
		return call(() -> {
			MyDrawPanel sheet = sheet();
			sheet.menu = null;
			// Clicks 20 pixels in; row 0 lands 2 pixels above the location's anchor and each later
			// row one critHeight lower.
			popup(sheet, sheet.locations[loc].x + 20, sheet.locations[loc].y + row * sheet.critHeight - 2);
			return sheet.menu;
		});
	}

	static void popup(Component c, int x, int y) {
		// dispatchEvent delivers at once, so the menu field is set by the time it returns.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
	}

	// presses Load and answers its file chooser with the file
	void load(java.io.File file) throws Exception {
		// Clicked with invokeLater so this thread stays free to find and answer the chooser,
		// polling up to 100 times 50 ms apart.
		SwingUtilities.invokeLater(() -> ((AbstractButton) get("loadBtn")).doClick());
		javax.swing.JFileChooser chooser = null;
		for (int tries = 0; chooser == null && tries < 100; tries++) {
			Thread.sleep(50);
			chooser = call(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof javax.swing.JDialog && w.isShowing())
						return find(((javax.swing.JDialog) w).getContentPane());
				return null;
			});
		}
		javax.swing.JFileChooser answer = chooser;
		run(() -> {
			answer.setSelectedFile(file);
			answer.approveSelection();
		});
		// An empty job queued behind the Load click returns only once that click has finished, so
		// the loaded design is in place.
		run(() -> {
		});
	}

	private static javax.swing.JFileChooser find(java.awt.Container c) {
		if (c instanceof javax.swing.JFileChooser)
			return (javax.swing.JFileChooser) c;
		for (Component child : c.getComponents())
			if (child instanceof java.awt.Container) {
				javax.swing.JFileChooser found = find((java.awt.Container) child);
				if (found != null)
					return found;
			}
		return null;
	}

	// the id of the mount in a slot, or null
	String slot(int loc, int index) {
		Mount m = mech.locs[loc].crits[index];
		// A continuation slot reports its head's id, so every slot of a multi-slot item reads as
		// that item.
		return m == null ? null : m.getHead().i.id;
	}

	@Override
	public void close() {
		run(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}
}
