/*
 * Shows a DateFieldPanel in a frame through EvoComponentTester and works its text field on the
 * event thread. fill writes the date as dd/MM/yyyy, save reads it back, and a change listener is
 * called. Text that is not a real date, such as 31/02/2024, makes save return null, while getDate
 * on the inner DateField throws BadDateException. clear empties the text, and setEnabled(false)
 * also disables the inner field.
 */
package com.renratra.utils.ui.datefield;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.EvoComponentTester;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DateFieldPanelTest {

	@Test
	void fieldSitsInThePanelAndBadTextReadsAsNull() throws Exception {
		// 29/02/2024 is a real leap day, so it parses and comes back unchanged.
		Date day = new SimpleDateFormat("dd/MM/yyyy").parse("29/02/2024");
		DateFieldPanel panel = new DateFieldPanel();
		List<DateFieldInterface> changes = new ArrayList<>();
		panel.addChangeListener(changes::add);
		EvoComponentTester.test(panel);
		Window w = waitForWindow(x -> x instanceof JFrame && "DateFieldPanel".equals(((JFrame) x).getTitle()));
		JTextField text = find(panel, JTextField.class, t -> true);
		assertNotNull(button(panel, "..."));
		SwingUtilities.invokeAndWait(() -> panel.fill(day));
		assertEquals("29/02/2024", text.getText());
		assertEquals(day, panel.save());
		assertFalse(changes.isEmpty());
		screenshot(w, "i11-datefieldpanel");

		SwingUtilities.invokeAndWait(() -> text.setText("31/02/2024"));
		assertNull(panel.save());
		assertThrows(BadDateException.class, () -> ((DateField) panel.getDateField()).getDate());
		SwingUtilities.invokeAndWait(() -> {
			panel.clear();
			panel.setEnabled(false);
		});
		assertEquals("", text.getText());
		assertFalse(text.isEnabled());
		SwingUtilities.invokeAndWait(w::dispose);
	}
}
