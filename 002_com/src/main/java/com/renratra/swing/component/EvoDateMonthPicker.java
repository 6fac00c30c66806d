/*
 * Wraps a SwingX JXMonthView as a field holding one Date: fill selects a single day and brings it
 * into view, save reads back the earliest selected day, and clear drops the selection.
 * Selection-model events pass through the ajusting flag, so registered date-changed listeners hear
 * once when an adjusting gesture ends rather than on every intermediate DATES_SET. The listener
 * list is guarded by synchronizing on the list itself, both when it is changed and while it is
 * notified.
 */
package com.renratra.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;

import javax.swing.BorderFactory;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.event.DateSelectionEvent;
import org.jdesktop.swingx.event.DateSelectionListener;

public class EvoDateMonthPicker extends EvoSwingFieldComponent<Date> {

	private static final long serialVersionUID = 1L;
	private final JXMonthView calendarPanel = new JXMonthView(new Date());
	private final List<EvoDateChangedListenerInterface> listeners = new LinkedList<EvoDateChangedListenerInterface>();
	private final Locale locale = new Locale("PT");
	/**
	 * True between ADJUSTING_STARTED and ADJUSTING_STOPPED; while set, DATES_SET events are not
	 * forwarded to listeners.
	 */
	private boolean ajusting = false;
	
	public EvoDateMonthPicker(){
		super();
		setLayout(new BorderLayout(0, 0));
		add(calendarPanel);
		
		calendarPanel.setLocale(locale);
		calendarPanel.setTraversable(true);
		calendarPanel.setZoomable(true);
		calendarPanel.setDayForeground(Calendar.SATURDAY, Color.RED);
        calendarPanel.setDayForeground(Calendar.SUNDAY, Color.RED);
        
        // One row by one column, so the view shows a single month at a time.
        calendarPanel.setPreferredRowCount(1);
		calendarPanel.setPreferredColumnCount(1);
		
		calendarPanel.setShowingLeadingDays(true);
		calendarPanel.setShowingTrailingDays(true);
		calendarPanel.setBoxPaddingX(3);
		calendarPanel.setBoxPaddingY(2);
		calendarPanel.getSelectionModel().addDateSelectionListener(new DateSelectionListener() {
			public void valueChanged(DateSelectionEvent evt) {
				// Trace: ADJUSTING_STARTED sets the flag, any DATES_SET that follows is ignored,
				// and ADJUSTING_STOPPED clears the flag and fires once with the final selection. A
				// DATES_SET outside that span fires at once.
				if (DateSelectionEvent.EventType.ADJUSTING_STARTED.equals(evt.getEventType()))
					ajusting = true;
				else if (DateSelectionEvent.EventType.DATES_SET.equals(evt.getEventType()) && !ajusting)
					fireDateChanged();
				else if (DateSelectionEvent.EventType.ADJUSTING_STOPPED.equals(evt.getEventType())) {
					ajusting = false;
					fireDateChanged();
				} 
			}
                });
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner calendar is enabled or disabled; the panel's own enabled state is left as
		// it is.
		calendarPanel.setEnabled(enabled);
	}
	
	/**
	 * Unravel every picked day
	 */
	@Override
	public void clear() {
		calendarPanel.cancelSelection();
		calendarPanel.setSelectionDate(null);
	}

	/**
	 * Fills the picker with the specified date
	 */
	@Override
	public void fill(Date value) {
		if (value != null){
			// An interval from the value to itself selects exactly that one day; ensureDateVisible
			// then moves the view to that day's month.
			calendarPanel.setSelectionInterval(value, value);
			calendarPanel.ensureDateVisible(value);
		} else clear();
	}

	@Override
	public void setLabel(String label) {
		// The label is shown as a titled border around the whole panel rather than as a separate
		// component.
		this.setBorder(BorderFactory.createTitledBorder(label));
	}
	
	
	/**
	 * Retrieves the picked date
	 */
	@Override
	public Date save() {
		Date result = null;
		// The selection is a SortedSet, so first() is the earliest selected day; a null or empty
		// selection yields null.
		SortedSet<Date> span = calendarPanel.getSelection();
		if (span != null && !span.isEmpty())
			result = span.first();
		return result;
	}

	/**
	 * Register for date change events
	 * @param listener
	 */
	public void addDateChangedListener(EvoDateChangedListenerInterface listener){
		// Null listeners are dropped here, so fireDateChanged never calls a null entry added
		// through this method.
		if (listener != null) synchronized(listeners){
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes the specified date change listener
	 * @param listener
	 */
	public void removeDateChangedListener(EvoDateChangedListenerInterface listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}
	
	private void fireDateChanged(){
		// The lock is held for the whole loop, and save() is read once so every listener gets the
		// same date. A listener that adds or removes a listener from inside dateChanged changes
		// the LinkedList mid-iteration, which its iterator rejects with
		// ConcurrentModificationException.
		synchronized(listeners){
			Date date = save();
			for (EvoDateChangedListenerInterface listener : listeners){
				listener.dateChanged(date);
			}
		}
	}
	
	
	/**
	 * Flags the specified day(s)
	 * @param day : the specified date(s)
	 */
	public void setFlag(Date ... day) {
		// Replaces the flagged set with the given days; addFlag below adds to the existing set
		// instead.
		calendarPanel.setFlaggedDates(day);
	}
	
	
	/**
	 * Marks the specified day(s)
	 * @param days
	 */
	public void addFlag(Date ... days){
		calendarPanel.addFlaggedDates(days);
	}
	
	public void setFlaggedColor(Color color){
		calendarPanel.setFlaggedDayForeground(color);
	}
	
	public void clearFlaggedDates(){
		calendarPanel.clearFlaggedDates();
	}
	
	@Override
	public void setToolTipText(String text){
		calendarPanel.setToolTipText(text);
	}
	
	
	public void setDaysOfWeek(String ... days){
		calendarPanel.setDaysOfTheWeek(days);
	}
	
	public void setFirstDayOfWeek(int day){
		calendarPanel.setFirstDayOfWeek(day);
	}

}
