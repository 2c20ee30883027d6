/*
 * Clicks the about button and finds the first new showing frame, which must hold a tabbed pane of
 * eight tabs. Each tab is a scroll pane over a text area whose text is not blank and has no caret.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class HelpTest {

	@Test
	void helpOpensEightTabsWithText() {
		try (Ui ui = new Ui()) {
			// Windows open before the click, so the help frame can be told apart from the main
			// window.
			List<Window> before = Ui.call(() -> Arrays.asList(Window.getWindows()));
			ui.click("aboutBtn");
			JTabbedPane tabs = Ui.call(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JFrame && w.isShowing() && !before.contains(w))
						return (JTabbedPane) ((JFrame) w).getContentPane().getComponent(0);
				return null;
			});
			assertNotNull(tabs);
			assertEquals(8, tabs.getTabCount());
			for (int t = 0; t < 8; t++) {
				JTextArea text = (JTextArea) ((JScrollPane) tabs.getComponentAt(t)).getViewport().getView();
				assertFalse(text.getText().isBlank(), tabs.getTitleAt(t));
				assertFalse(text.getText().contains("^"), tabs.getTitleAt(t));
			}
		}
	}
}
