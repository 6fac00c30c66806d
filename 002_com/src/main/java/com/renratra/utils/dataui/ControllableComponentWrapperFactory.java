/*
 * Wraps a component in a controller chosen by testing its runtime type in a fixed order, and the
 * first match wins. Anything unmatched, null included, gets a DummyController. useBooleans is
 * passed only to the checkbox, calendar and combo controllers.
 */
package com.renratra.utils.dataui;

import com.renratra.utils.dataui.wrappers.DummyController;
import com.renratra.utils.dataui.wrappers.IntegerFillerSaver;
import com.renratra.utils.dataui.wrappers.JButtonController;
import com.renratra.utils.dataui.wrappers.JCalendarController;
import com.renratra.utils.dataui.wrappers.JCheckBoxController;
import com.renratra.utils.dataui.wrappers.JComboBoxController;
import com.renratra.utils.dataui.wrappers.JLabelController;
import com.renratra.utils.dataui.wrappers.JRadioButtonController;
import com.renratra.utils.dataui.wrappers.JSpinnerControllable;
import com.renratra.utils.dataui.wrappers.JTableFillerSaver;
import com.renratra.utils.dataui.wrappers.JTextController;
import com.renratra.utils.dataui.wrappers.JToggleButtonFillerSaver;
import com.renratra.utils.ui.tables.SimpleTableWrapper;
import com.toedter.calendar.JCalendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Wraps a component, chosen by its runtime type, in the controller the matching
 * ComponentsHashtable.putComponent overload uses; any other object gets a DummyController.
 */
public class ControllableComponentWrapperFactory {

	private static ControllableComponentWrapperFactory instance = null;
	private static final Object LOCK = new Object();

	public static ControllableComponentWrapperFactory getInstance() {
		// Checking and creating under the lock means every caller shares one factory.
		synchronized (LOCK) {
			if (instance == null) {
				instance = new ControllableComponentWrapperFactory();
			}
			return instance;
		}
	}

	/**
	 * Raw types are needed for the JComboBox and SimpleTableWrapper casts.
	 */
	@SuppressWarnings("rawtypes")
	public ControllableComponent<?> createControllableComponent(Object component, boolean useBooleans) {
		if (component instanceof JTextComponent) {
			return new JTextController((JTextComponent) component);
		} else if (component instanceof JLabel) {
			return new JLabelController((JLabel) component);
		} else if (component instanceof JCheckBox) {
			// JCheckBox is tested before JToggleButton, its superclass, so checkboxes keep their
			// y/n or Boolean saving.
			return new JCheckBoxController((JCheckBox) component, useBooleans);
		} else if (component instanceof JRadioButton) {
			return new JRadioButtonController((JRadioButton) component);
		} else if (component instanceof JToggleButton) {
			// Only toggle buttons that are neither checkboxes nor radio buttons reach here.
			return new JToggleButtonFillerSaver((JToggleButton) component);
		} else if (component instanceof SimpleTableWrapper) {
			return new JTableFillerSaver((SimpleTableWrapper) component);
		} else if (component instanceof JCalendar) {
			// The calendar and combo controllers accept useBooleans but behave the same either
			// way.
			return new JCalendarController((JCalendar) component, useBooleans);
		} else if (component instanceof JComboBox) {
			return new JComboBoxController((JComboBox) component, useBooleans);
		} else if (component instanceof JSpinner) {
			return new JSpinnerControllable((JSpinner) component);
		} else if (component instanceof Integer) {
			// A bare Integer, such as an id, is held with no component behind it.
			return new IntegerFillerSaver((Integer) component);
		} else if (component instanceof JButton) {
			return new JButtonController((JButton) component);
		}
		// A DummyController ignores fill, clear and enabling and saves null, so an unmatched type
		// adds null under its key on save.
		return new DummyController(component);
	}
}
