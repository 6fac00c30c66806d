/*
 * Date entry field built on SwingX JXDatePicker: the editor takes dd/MM/yyyy text through a
 * DateDocument, a year spinner sits in the popup's link panel, and an optional "Sem data" checkbox
 * can be shown. The spinner and the month view keep each other in step. Navigating the month
 * pushes its first displayed day into the spinner, and changing the spinner moves the selected
 * date to that year; spinnerUpdatesCalendar stops that round trip from looping. Each edit to the
 * editor text runs fireChangeListener, which compares save() with oldValue (set by fill, reset by
 * clear) before notifying change listeners and fireDataChanged. save parses the editor text, not
 * the month view selection.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.documents.DateDocument;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel;

public class EvoDatePicker extends EvoSwingFieldComponent<Date> implements ControllableComponent<Date>, LabeledComponent<EvoStateLabel>{

	private final static Locale DEFAULT_LOCALE = new Locale("pt");
	private static final long serialVersionUID = 1L;
	private static final String ICON_NAME = "calendar.png";
	private final static String DATE_FORMAT = "dd/MM/yyyy";
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, DEFAULT_LOCALE);
	private final static String TOOLTIP_TEXT = "Escolha uma data (dd/mm/aaaa)";
	private final static Color WEEKEND_COLOR = Color.RED;
	private final static DateSelectionModel.SelectionMode SELECTION_MODE = DateSelectionModel.SelectionMode.SINGLE_SELECTION;
	private final List<ChangeListener> changeListeners = new LinkedList<ChangeListener>();
	private final EvoStateLabel label = new EvoStateLabel();
	/**
	 * setLocale changes this field and the month view only; the text formatter above keeps
	 * DEFAULT_LOCALE.
	 */
	private Locale locale = DEFAULT_LOCALE;
	private JXDatePicker datePicker;
	private final JFormattedTextField editor = new JFormattedTextField();
	private JSpinner spinner;
	/**
	 * False only while updateSpinner writes into the spinner, so the stateChanged that follows
	 * does not write the year back into the selection.
	 */
	private boolean spinnerUpdatesCalendar = true;
	private final JCheckBox withoutDate = new JCheckBox("Sem data");
	/**
	 * Last value passed to fill, null after clear; fireChangeListener compares against it and
	 * never updates it itself.
	 */
	private Date oldValue = null;
	private String labelText;
	/**
	 * Package-private; setAllowNullSelection also adds or removes the checkbox, so setting the
	 * field directly leaves the layout unchanged.
	 */
	boolean allowNullSelection = false;
	
	public EvoDatePicker(){
		this("");
	}
	
	public EvoDatePicker(String label){
		// UIManager holds process-wide UI defaults; the icon is put before the JXDatePicker is
		// built below so that this picker picks it up.
		UIManager.put("JXDatePicker.arrowIcon", ImageIconLoader.loadImageIconSilent("com/renratra/swing/icons/" + ICON_NAME));
		setLabel(label);
		spinner = buildYearSpinner();
		datePicker = new JXDatePicker(locale);
		datePicker.setEditor(editor);
		datePicker.setToolTipText(TOOLTIP_TEXT);
		datePicker.setFormats(new DateFormat[]{dateFormat});
        // The link text reads "Hoje é" followed by today's date; toPattern hands the picker the
        // pattern string rather than formatted text.
        datePicker.setLinkDay(new Date(), new MessageFormat("Hoje \u00e9 {0, date}").toPattern()); 
        datePicker.getEditor().setBorder(UIManager.getBorder("TextField.border"));
        // The document is replaced before setupListeners runs because the DocumentListener there
        // is attached to editor.getDocument(); swapping it afterwards would leave that listener on
        // a discarded document.
        editor.setDocument(new DateDocument());
        editor.setToolTipText(DATE_FORMAT);
        // The picker's existing link panel is wrapped so the year spinner sits to its right in the
        // popup.
        JPanel linkPanel = new JPanel(new BorderLayout());
        linkPanel.add(datePicker.getLinkPanel(), BorderLayout.CENTER);
        linkPanel.add(spinner, BorderLayout.EAST);
        datePicker.setLinkPanel(linkPanel);
        configMonthView(datePicker.getMonthView());
        this.setLayout(new BorderLayout());
        this.add(datePicker, BorderLayout.CENTER);
        setupListeners();
        editor.setColumns(8);
	}
	
	public boolean isAllowNullSelection() {
		return allowNullSelection;
	}

	public void setAllowNullSelection(boolean allow) {
		allowNullSelection = allow;
		if  (allowNullSelection)
			add(withoutDate, BorderLayout.SOUTH);
		else
			remove(withoutDate);
	}

	private JSpinner buildYearSpinner(){
		Calendar cal = Calendar.getInstance();
		Date now = cal.getTime();
		// If the current year is Y, the range runs from year Y−1000 to year 9999, on the current
		// day and time; set(YEAR) acts on the already shifted calendar, so only the year changes.
		// The spinner steps by whole years.
		cal.add(Calendar.YEAR, -1000);
		Date startDate = cal.getTime();
		cal.set(Calendar.YEAR, 9999);
		Date endDate = cal.getTime();
		SpinnerModel model = new SpinnerDateModel(now, startDate, endDate, Calendar.YEAR);
		JSpinner yearSpinner = new JSpinner(model);
		// The spinner editor shows only the four-digit year.
		JComponent yearEditor = new JSpinner.DateEditor(yearSpinner, "yyyy");
		yearSpinner.setEditor(yearEditor);
		return yearSpinner;
	}
	
	private void configMonthView(JXMonthView month){
		month.setTraversable(true);
        month.setShowingLeadingDays(true);
        month.setShowingTrailingDays(true);
        month.setZoomable(true);
        month.setSelectionMode(SELECTION_MODE);
        month.setDayForeground(Calendar.SATURDAY, WEEKEND_COLOR);
        month.setDayForeground(Calendar.SUNDAY, WEEKEND_COLOR);
	}
	
	private void setupListeners(){
		spinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateCalendar();
			}
		});
		datePicker.getMonthView().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// firstDisplayedDay changes whenever the popup's month view is navigated, so the
				// spinner follows the month being shown.
				if (evt.getPropertyName().equals("firstDisplayedDay"))
					updateSpinner((Date)evt.getNewValue());
			}
		});
		editor.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				fireChangeListener();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireChangeListener();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				fireChangeListener();
			}
		});
		withoutDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (withoutDate.isSelected())
					clear();
			}
		});
	}
	
	private void updateSpinner(Date newDate){
		spinnerUpdatesCalendar = false;
		try {
			// A null date falls back to today. If commitEdit fails, the error is logged and the
			// flag is still restored below.
			spinner.setValue(newDate == null ? new Date() : newDate);
			spinner.commitEdit();
		} catch (ParseException e) {
			ErrorLogger.log("Invalid date: " + newDate);
			ErrorLogger.logException(e);
		}
		spinnerUpdatesCalendar = true;
		// The checkbox is ticked whenever the editor text yields no date.
		withoutDate.setSelected(save() == null);
	}
	
	/**
	 * Only the year is replaced; day and month come from the current selection, or from today when
	 * nothing is selected. Example: selection 15/03/2020 and spinner 2023 gives 15/03/2023. A
	 * selection of 29/02/2020 with spinner 2023 normalizes, under Calendar's default leniency, to
	 * 01/03/2023.
	 */
	private void updateCalendar(){
		if (spinnerUpdatesCalendar){
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) spinner.getValue());
			int spinnerYear = cal.get(Calendar.YEAR);
			Date selectedDate = datePicker.getMonthView().getSelectionDate();
			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(selectedDate == null ? new Date() : selectedDate);
			dateCal.set(Calendar.YEAR, spinnerYear);
			datePicker.getMonthView().setSelectionDate(dateCal.getTime());
		}
		withoutDate.setSelected(save() == null);
	}
	
	@Override
	public void setLabel(String text) {
		labelText = text;
		label.setState(text, null, (EvoStateLabel.LABEL_STATE) null);
	}

	@Override
	public String getLabelText() {
		return labelText;
	}

	@Override
	public EvoStateLabel getLabel() {
		return label;
	}
	
	@Override
	public void setLocale(Locale locale){
		// A null locale is ignored and the previous one is kept.
		if (locale != null){
			this.locale = locale;
			datePicker.getMonthView().setLocale(locale);
		}
	}
	
	@Override
	public Locale getLocale(){
		return locale;
	}
	
	@Override
	public void setToolTipText(String toolTipText){
		datePicker.setToolTipText(toolTipText);
	}

	@Override
	public void clear() {
		oldValue = null;
		datePicker.getMonthView().clearSelection();
		withoutDate.setSelected(true);
	}

	@Override
	public void fill(Date value) {
		if (value == null)
			clear();
		else {
			oldValue = value;
			datePicker.getMonthView().setSelectionDate(value);
		}
	}

	@Override
	public Date save() {
		// The value comes from the typed text through DateUtils.guessDate, so it can differ from
		// the month view selection until the picker commits.
		return DateUtils.guessDate(datePicker.getEditor().getText());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabling also makes the picker non-editable; setEditable below toggles editability
		// alone.
		datePicker.setEnabled(enabled);
		datePicker.setEditable(enabled);
	}
	
	public void setEditable(boolean editable){
		datePicker.setEditable(editable);
	}
	
	/**
	 * The list is not synchronized, unlike the month picker's listener list.
	 */
	public void addChangeListener(ChangeListener listener){
		changeListeners.add(listener);
	}
	
	public void addActionListener(ActionListener listener){
		datePicker.addActionListener(listener);
	}
	
	public void removeChangeListener(ChangeListener listener){
		changeListeners.remove(listener);
	}
	
	private void fireChangeListener(){
		Date newValue = save();
		// Listeners fire when a non-null value differs from oldValue, or whenever oldValue is
		// non-null, even if unchanged. Example: after clear, emptying the text gives null against
		// null and nothing fires. After fill(01/01/2020), each keystroke fires, including one that
		// retypes the same date.
		if ((newValue != null && !newValue.equals(oldValue)) || oldValue != null){
			if (!changeListeners.isEmpty()){
				ChangeEvent e = new ChangeEvent(this);
				for (ChangeListener listener : changeListeners)
					listener.stateChanged(e);
			}
			fireDataChanged();
		}
		withoutDate.setSelected(save() == null);
	}
	
	/**
	 * Manual harness: shows the picker with the checkbox enabled, fills it with today and prints
	 * the parsed value.
	 */
	public static void  main(String[] args){
		EvoDatePicker picker = new EvoDatePicker();
		picker.setAllowNullSelection(true);
		EvoComponentTester.test(picker);
		picker.fill(new Date());
		System.out.println(picker.save());
	}
}
