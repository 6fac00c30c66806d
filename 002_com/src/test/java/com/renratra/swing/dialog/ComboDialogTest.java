/*
 * Shows a ComboDialog twice through a helper that builds it on the event thread, queues go and
 * waits until the dialog is showing. Pressing OK makes the selected item the outcome. Running the
 * root pane's Escape binding closes the dialog with a null outcome, even though an item is
 * selected.
 */
package com.renratra.swing.dialog;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ComboDialogTest {

	@Test
	void okGivesThePickedElementAndEscapeGivesNull() throws Exception {
		ComboDialog<String> picked = show(List.of("teste", "outro"));
		SwingUtilities.invokeAndWait(() -> combo(picked).setSelectedItem("outro"));
		screenshot(picked, "combodialog");
		clickLater(picked, "OK");
		// waitFor needs a non-null answer, so the dialog itself stands for "closed".
		waitFor(() -> picked.isShowing() ? null : picked);
		assertEquals("outro", picked.outcome());

		ComboDialog<String> escaped = show(List.of("teste"));
		SwingUtilities.invokeAndWait(() -> combo(escaped).setSelectedItem("teste"));
		// The Escape action is taken from the root pane's key bindings and run directly with a
		// null event.
		SwingUtilities.invokeAndWait(() -> escaped.getRootPane()
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null));
		waitFor(() -> escaped.isShowing() ? null : escaped);
		assertNull(escaped.outcome());
		SwingUtilities.invokeAndWait(() -> { picked.dispose(); escaped.dispose(); });
	}

	private static JComboBox<?> combo(Window w) {
		return find(w, JComboBox.class, c -> true);
	}

	private static ComboDialog<String> show(List<String> list) throws Exception {
		AtomicReference<ComboDialog<String>> dialog = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> dialog.set(new ComboDialog<>("Escolha", list)));
		// Queued instead of awaited: go is expected to block while the modal dialog is open, which
		// would hang the test thread.
		SwingUtilities.invokeLater(() -> dialog.get().go());
		waitForWindow(w -> w == dialog.get());
		return dialog.get();
	}
}
