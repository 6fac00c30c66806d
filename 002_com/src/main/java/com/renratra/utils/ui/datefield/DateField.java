/*
 * Puts a date text field, and optionally a calendar button, into a caller's container, and reports
 * each text edit to registered listeners. The constructor places both components and wires the
 * document listener and the button. The button opens a JCalendar popup set from the current text;
 * picking a day writes the date back through setDate, whose text change in turn reaches the
 * listeners. getDate reads the text back: blank text gives null, and text DateUtils cannot read
 * throws BadDateException.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.date.DateUtils;
import com.renratra.utils.documents.DateDocument;
import com.toedter.calendar.JCalendar;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dd/MM/yyyy text field, with an optional button that opens a calendar, placed in the owner
 * panel at the given grid cell (the cell counts only where the owner uses a GridBagLayout).
 */
public class DateField implements DateFieldInterface {

	public static final int FIELD_HEIGHT = 20;

	private final JTextField field = new JTextField(new DateDocument(), "", 8);
	private final JButton button = new JButton("...");
	/**
	 * A copy-on-write list lets a listener be added while fireChanged is looping, without breaking
	 * that loop.
	 */
	private final List<DateFieldChangeListener> listeners = new CopyOnWriteArrayList<DateFieldChangeListener>();

	public DateField(int gridx, int gridy, Container owner, int gridwidth, boolean withButton) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		owner.add(field, c);
		if (withButton) {
			// The button takes the cell just after the field's span; e.g. gridx 1 with gridwidth 2
			// puts it at column 3.
			c.gridx = gridx + gridwidth;
			c.gridwidth = 1;
			c.weightx = 0;
			owner.add(button, c);
		}
		// Both removals and insertions fire, so a single setText that replaces existing text can
		// notify the listeners more than once.
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { fireChanged(); }
			public void removeUpdate(DocumentEvent e) { fireChanged(); }
			public void changedUpdate(DocumentEvent e) { fireChanged(); }
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCalendar();
			}
		});
	}

	private void showCalendar() {
		final JPopupMenu popup = new JPopupMenu();
		final JCalendar calendar = new JCalendar();
		Date current = DateUtils.guessDate(field.getText());
		if (current != null) {
			calendar.setDate(current);
		}
		// Each change of the day chooser's day property copies the calendar's date into the field
		// and hides the popup.
		calendar.getDayChooser().addPropertyChangeListener("day", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setDate(calendar.getDate());
				popup.setVisible(false);
			}
		});
		popup.add(calendar);
		popup.show(button, 0, button.getHeight());
	}

	private void fireChanged() {
		for (DateFieldChangeListener listener : listeners) {
			listener.dateFieldChanged(this);
		}
	}

	/**
	 * @return null for an empty field
	 * @throws BadDateException when the text is no date
	 */
	@Override
	public Date getDate() throws BadDateException {
		String text = field.getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		Date date = DateUtils.guessDate(text);
		if (date == null) {
			throw new BadDateException(text);
		}
		return date;
	}

	public void setDate(Date date) {
		field.setText(date == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date));
	}

	public void setEnabled(boolean enabled) {
		field.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		field.setEditable(editable);
		// A field that cannot be edited also disables the button, so the calendar cannot change
		// the text either.
		button.setEnabled(editable);
	}

	public void addChangeListener(DateFieldChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public DateFieldInterface getDateField() {
		return this;
	}
}
