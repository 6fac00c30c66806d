/*
 * Drives VariableCalendarDialog by registering whenShown actions before the call that shows it.
 * After a format is chosen and OK is pressed, the returned calendar keeps the year and day of the
 * date passed in, and getFormat gives the chosen format. "Limpar" makes both return null.
 * formatDateWithFormat gives "-" for a null date and writes a leading ~ as "~ " before the date.
 */
package com.renratra.utils.ui.calendar;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class VariableCalendarDialogTest {

	@Test
	void returnsTheDateWithTheChosenFormat() {
		VariableCalendarDialog dialog = new VariableCalendarDialog(null);
		whenShown(VariableCalendarDialog.class, d -> {
			// The format box is found as the JComboBox whose first item is "dd/mm/yyyy".
			find(d.getContentPane(), JComboBox.class, c -> "dd/mm/yyyy".equals(c.getItemAt(0))).setSelectedItem("~mm/yyyy");
			click(d.getContentPane(), "OK");
		});
		Calendar chosen = dialog.getCalendar(new GregorianCalendar(2020, Calendar.MAY, 17));
		assertEquals(2020, chosen.get(Calendar.YEAR));
		assertEquals(17, chosen.get(Calendar.DAY_OF_MONTH));
		assertEquals("~mm/yyyy", dialog.getFormat());

		VariableCalendarDialog cleared = new VariableCalendarDialog(null);
		whenShown(VariableCalendarDialog.class, d -> click(d.getContentPane(), "Limpar"));
		assertNull(cleared.getCalendar(Calendar.getInstance()));
		assertNull(cleared.getFormat());

		assertEquals("2020", VariableCalendarDialog.formatDateWithFormat(chosen.getTime(), "YYYY"));
		assertEquals("~ 2020", VariableCalendarDialog.formatDateWithFormat(chosen.getTime(), "~yyyy"));
		assertEquals("-", VariableCalendarDialog.formatDateWithFormat(null, "yyyy"));
	}
}
