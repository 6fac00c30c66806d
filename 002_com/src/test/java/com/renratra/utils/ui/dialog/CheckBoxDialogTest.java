/*
 * Checks CheckBoxDialog and CheckBoxPanel over three options with ids 1, 2 and 3. getSelection
 * takes the ids ticked at the start and returns the ids ticked when "Ok" is pressed, or null on
 * "Cancelar". With search on, boxes whose text does not match the filter are disabled. Shortening
 * or clearing the filter enables them again.
 */
package com.renratra.utils.ui.dialog;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CheckBoxDialogTest {

	private final IDObject[] options = { new MappableObject<>(1, "Ação"), new MappableObject<>(2, "Drama"), new MappableObject<>(3, "Comédia") };

	@Test
	void givesTheTickedIds() {
		CheckBoxDialog dialog = new CheckBoxDialog(null, "Géneros", options);
		whenShown(CheckBoxDialog.class, d -> {
			find(d.getContentPane(), JCheckBox.class, b -> "Comédia".equals(b.getText())).doClick();
			click(d.getContentPane(), "Ok");
		});
		// Starting from {1} and ticking Comédia (id 3) gives {1, 3}.
		assertArrayEquals(new Integer[] { 1, 3 }, dialog.getSelection(new Integer[] { 1 }));

		CheckBoxDialog cancelled = new CheckBoxDialog(null, "Géneros", options);
		whenShown(CheckBoxDialog.class, d -> click(d.getContentPane(), "Cancelar"));
		assertNull(cancelled.getSelection(new Integer[] { 2 }));
	}

	@Test
	void filterNarrowsAndWidensTheBoxes() throws Exception {
		CheckBoxPanel panel = new CheckBoxPanel(options);
		panel.setSearchEnabled(true);
		JTextField filter = find(panel, JTextField.class, f -> true);
		// "acao" matches "Ação", so the filter ignores case and accents. "Drama" does not contain
		// it, so that box is disabled.
		filter.setText("acao");
		assertTrue(box(panel, "Ação").isEnabled());
		assertFalse(box(panel, "Drama").isEnabled());
		// remove(1, 3) leaves "a", which both Drama and Comédia contain, so both boxes are enabled
		// again.
		filter.getDocument().remove(1, 3);
		assertEquals("a", filter.getText());
		assertTrue(box(panel, "Drama").isEnabled() && box(panel, "Comédia").isEnabled(), "a shorter filter enables the boxes again");
		filter.setText("");
		assertTrue(box(panel, "Drama").isEnabled());
	}

	private static JCheckBox box(CheckBoxPanel panel, String text) {
		return find(panel, JCheckBox.class, b -> text.equals(b.getText()));
	}
}
