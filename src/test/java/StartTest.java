/*
 * Starts the program through main and checks that a new showing frame holds a visible sheet,
 * weapons tree and diagram panel.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {

	/**
	 * main does not run through Ui, so its windows are disposed here to keep them out of later
	 * tests' window searches.
	 */
	@AfterEach
	void closeWindows() {
		Ui.run(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void mainOpensTheWindowWithSheetTreeAndDiagram() throws Exception {
		List<Window> before = Ui.call(() -> Arrays.asList(Window.getWindows()));
		BtMechBuilder.main(new String[0]);
		JFrame frame = Ui.call(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && !before.contains(w))
					return (JFrame) w;
			return null;
		});
		assertNotNull(frame, "main window is up");
		assertTrue(Ui.call(() -> has(frame.getContentPane(), MyDrawPanel.class)
				&& has(frame.getContentPane(), MyWeaponsTree.class)
				&& has(frame.getContentPane(), MyDiagPanel.class)));
	}

	/**
	 * Depth-first search of the component tree for a showing instance of the class.
	 */
	private static boolean has(Container c, Class<?> kind) {
		for (java.awt.Component child : c.getComponents())
			if (kind.isInstance(child) && child.isShowing()
					|| child instanceof Container && has((Container) child, kind))
				return true;
		return false;
	}
}
