/*
 * Exercises several form components through their demo main methods and direct calls on the event
 * thread. The date picker demo's printed date is parsed and compared with today by day only. The
 * month picker's listener is checked against a fill and a selection made while adjusting. The sex
 * field maps shown names to one-letter codes, and the NIF field filters typed characters and marks
 * invalid numbers. After EvoComponentTester.test, each test finds a frame titled with the
 * component's class name, takes a screenshot and disposes the frame.
 */
package com.renratra.swing.component;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon.EvoIconSize;

import java.awt.Color;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMonthView;
import org.junit.jupiter.api.Test;

class FieldComponentsTest {

	/**
	 * Day precision only, so the time of day never affects the comparisons.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

	private static Window demo(String title) throws Exception {
		return waitForWindow(w -> w instanceof JFrame && title.equals(((JFrame) w).getTitle()));
	}

	@Test
	void datePickerDemoPrintsToday() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Only what main prints before it returns is captured; anything printed later goes to the
		// restored stream.
		System.setOut(new PrintStream(printed, true));
		try {
			EvoDatePicker.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		Window w = demo("EvoDatePicker");
		screenshot(w, "i11-evodatepicker");
		SwingUtilities.invokeAndWait(w::dispose);
		// The text is parsed with the Date.toString pattern in US locale, so a default-format date
		// printed by the demo reads back as a Date.
		Date printedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US).parse(printed.toString().trim());
		assertEquals(DAY.format(new Date()), DAY.format(printedDate));
	}

	@Test
	void monthPickerTellsOncePerFinishedSelection() throws Exception {
		Date d1 = DAY.parse("03/03/2021"), d3 = DAY.parse("05/03/2021");
		List<Date> told = new ArrayList<>();
		EvoDateMonthPicker picker = new EvoDateMonthPicker();
		SwingUtilities.invokeAndWait(() -> {
			picker.addDateChangedListener(told::add);
			picker.setFlag(d3);
			picker.fill(d1);
			JXMonthView view = find(picker, JXMonthView.class, v -> true);
			// Both selections fall inside one adjusting span, and with the earlier fill the
			// listener is expected to hear d1 then d3 and nothing more.
			view.getSelectionModel().setAdjusting(true);
			view.setSelectionDate(d1);
			view.setSelectionDate(d3);
			view.getSelectionModel().setAdjusting(false);
		});
		assertEquals(List.of(d1, d3), told);
		assertEquals(d3, picker.save());
		EvoComponentTester.test(picker);
		Window w = demo("EvoDateMonthPicker");
		screenshot(w, "i11-evodatemonthpicker");
		SwingUtilities.invokeAndWait(() -> {
			picker.clear();
			w.dispose();
		});
		assertNull(picker.save());
	}

	@Test
	void sexFieldMapsShownNamesToCodes() throws Exception {
		EvoSexField field = new EvoSexField();
		EvoComponentTester.test(field);
		Window w = demo("EvoSexField");
		SwingUtilities.invokeAndWait(() -> {
			field.fill("f");
			assertEquals("Feminino", field.getCombo().getSelectedItem());
			field.fill("Masculino");
			assertEquals("m", field.save());
			// Row 3 of the combo is expected to save as "i".
			find(field, JComboBox.class, c -> true).setSelectedIndex(3);
			assertEquals("i", field.save());
			field.fill(null);
			assertNull(field.save());
		});
		screenshot(w, "i11-evosexfield");
		SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	void nifComponentAcceptsAValidNumberAndFlagsAnInvalidOne() throws Exception {
		EvoNIFComponent nif = new EvoNIFComponent();
		EvoComponentTester.test(nif);
		Window w = demo("EvoNIFComponent");
		JTextField text = find(nif, JTextField.class, t -> true);
		JLabel helper = find(nif, JLabel.class, l -> true);
		Color normal = text.getForeground();
		// Each character goes in through replaceSelection on its own, as typing would; the letter
		// is expected to be dropped, leaving nine digits.
		SwingUtilities.invokeAndWait(() -> "12345678x9".chars().forEach(c -> text.replaceSelection(String.valueOf((char) c))));
		assertEquals("123456789", text.getText());
		// Polled because the helper label is expected to update after the edit rather than at
		// once; icons are compared by identity, so getIcon must return the same instance each
		// time.
		waitFor(() -> helper.getIcon() == EvoSwingIcon.check.getIcon(EvoIconSize.SMALL) ? true : null);
		assertEquals(normal, text.getForeground());
		assertEquals("123456789", nif.save());

		// This number differs from the valid one only in its last digit and is expected to be
		// rejected, turning the text red and showing the warning icon with a tooltip.
		SwingUtilities.invokeAndWait(() -> nif.fill("123456780"));
		assertEquals(Color.RED, text.getForeground());
		assertSame(EvoSwingIcon.warning.getIcon(EvoIconSize.SMALL), helper.getIcon());
		assertTrue(helper.getToolTipText().contains("Número inválido"));
		screenshot(w, "i11-evonif");
		SwingUtilities.invokeAndWait(w::dispose);
	}
}
