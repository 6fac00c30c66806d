package com.renratra.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives modal windows from tests: waits for a window to show, then acts on it on the event
 * thread.
 */
public class SwingDriver {

	/**
	 * Runs the action on the first showing window of the given type, once it shows.
	 */
	public static <W extends Window> void whenShown(Class<W> type, Consumer<W> action) {
		Thread t = new Thread(() -> {
			for (int n = 0; n < 200; n++) {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						try {
							Thread.sleep(200);
							SwingUtilities.invokeAndWait(() -> action.accept(type.cast(w)));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void click(Container root, String text) {
		find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
	}
}
