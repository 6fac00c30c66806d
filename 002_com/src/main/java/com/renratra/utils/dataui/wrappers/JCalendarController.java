package com.renratra.utils.dataui.wrappers;

import com.toedter.calendar.JCalendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

/**
 * The calendar's date; a calendar always shows one, so null and clear show today.
 */
public class JCalendarController extends AbstractFieldController<Date> {

	private final JCalendar calendar;

	public JCalendarController(JCalendar calendar) {
		this.calendar = calendar;
		calendar.addPropertyChangeListener("calendar", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				fireDataChanged();
			}
		});
	}

	/**
	 * A date has no boolean form: useBooleans changes nothing here.
	 */
	public JCalendarController(JCalendar calendar, boolean useBooleans) {
		this(calendar);
	}

	@Override
	public void clear() {
		calendar.setDate(new Date());
	}

	@Override
	public void fill(Date value) {
		calendar.setDate(value == null ? new Date() : value);
	}

	@Override
	public Date save() {
		return calendar.getDate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		calendar.setEnabled(enabled);
	}
}
