/*
 * Runs MultiActionButton's own main demo and finds the window holding the button, labelled Med1.
 * It then checks that the "<" arrow opens a ten-entry list and turns into ">", and that ">" hides
 * the list again. The window is disposed at the end so later tests that search open windows do not
 * find it.
 */
package com.renratra.ui.component.button;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MultiActionButtonTest {

	@Test
	void showsTheDefaultButtonAndTogglesTheList() throws Exception {
		MultiActionButton.main(new String[0]);
		Window w = waitForWindow(x -> find(x, MultiActionButton.class, b -> true) != null);
		assertNotNull(button(w, "Med1"));
		screenshot(w, "i11-multiactionbutton");
		SwingUtilities.invokeAndWait(() -> button(w, "<").doClick());
		assertNotNull(button(w, ">"));
		// The list shows in a window of its own, so every showing window is searched until one
		// holds a JList.
		JList<?> list = waitFor(() -> {
			for (Window x : Window.getWindows()) {
				JList<?> l = x.isShowing() ? find(x, JList.class, j -> true) : null;
				if (l != null) {
					return l;
				}
			}
			return null;
		});
		assertEquals(10, list.getModel().getSize());
		assertTrue(list.isShowing());
		SwingUtilities.invokeAndWait(() -> button(w, ">").doClick());
		assertFalse(list.isShowing());
		SwingUtilities.invokeAndWait(w::dispose);
	}
}
