/*
 * Provides polling helpers that read Swing state on the event thread, retrying up to 600 times 50
 * ms apart (about 30 seconds) before failing with an AssertionError. A depth-first component
 * search underlies button and clickLater, and screenshot saves a window's screen area to a file.
 * The waiting helpers use invokeAndWait, which throws an Error on the event thread, so they must
 * be called from the test thread.
 */
package com.renratra.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds windows and components for the GUI tests, clicks buttons and takes screenshots.
 */
public class SwingTestSupport {

	public static Window waitForWindow(Predicate<Window> which) throws Exception {
		for(int i = 0; i < 600; i++) {
			AtomicReference<Window> found = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for(Window w : Window.getWindows()) {
					// Every window is tested, so when more than one matches, the last one in
					// getWindows order is returned.
					if(w.isShowing() && which.test(w)) {
						found.set(w);
					}
				}
			});
			if(found.get() != null) {
				return found.get();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window");
	}

	/** Asks on the event thread until the answer is not null. */
	public static <T> T waitFor(Supplier<T> what) throws Exception {
		for(int i = 0; i < 600; i++) {
			AtomicReference<T> found = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> found.set(what.get()));
			if(found.get() != null) {
				return found.get();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * A matching component is returned before its own children are searched; null means no
	 * component in the whole tree matched.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
		for(Component c : root.getComponents()) {
			if(type.isInstance(c) && which.test(type.cast(c))) {
				return type.cast(c);
			}
			if(c instanceof Container) {
				T inner = find((Container) c, type, which);
				if(inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks later on the event thread, so a modal window the click opens does not block the test. */
	public static void clickLater(Container root, String text) {
		AbstractButton b = button(root, text);
		if(b == null) {
			throw new AssertionError("no button " + text);
		}
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void screenshot(Window w, String name) throws Exception {
		// The empty task flushes queued event work, and the pause gives the window time to paint
		// before the robot captures its screen bounds into a PNG under /tmp with an i6- prefix.
		SwingUtilities.invokeAndWait(() -> { });
		Thread.sleep(300);
		Rectangle r = w.getBounds();
		ImageIO.write(new Robot().createScreenCapture(r), "png", new File("/tmp/i6-" + name + ".png"));
	}
}
