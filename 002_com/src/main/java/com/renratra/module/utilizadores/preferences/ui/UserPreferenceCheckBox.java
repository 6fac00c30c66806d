/*
 * Shows one preference as a check box and holds a single PreferenceBean for it, keyed by the
 * preference's chave and starting at false. fill sets the box from a bean's text. save writes the
 * box state back into the held bean and returns that same instance. Every tick or untick is
 * reported to the registered listeners.
 */
package com.renratra.module.utilizadores.preferences.ui;

import com.renratra.module.utilizadores.preferences.PreferenceBean;
import com.renratra.module.utilizadores.preferences.UserPrefsConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A yes/no preference of UserPrefsConstants as a check box labelled with its description; the
 * value is stored as "true" or "false".
 */
public class UserPreferenceCheckBox implements UserPreferenceComponent {

	private final PreferenceBean bean;
	private final JCheckBox check;
	private final List<UserPreferenceComponentListener> listeners = new LinkedList<UserPreferenceComponentListener>();

	public UserPreferenceCheckBox(UserPrefsConstants preference) {
		bean = new PreferenceBean(preference.getChave(), Boolean.FALSE.toString());
		check = new JCheckBox(preference.getDesc());
		check.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The loop runs over a copy, so a listener can add or remove listeners during
				// notification without a ConcurrentModificationException.
				for (UserPreferenceComponentListener listener : new LinkedList<UserPreferenceComponentListener>(listeners)) {
					listener.stateChange();
				}
			}
		});
	}

	@Override
	public void clear() {
		check.setSelected(false);
	}

	@Override
	public void fill(PreferenceBean value) {
		// parseBoolean is true only for "true", ignoring case; null or any other text unticks the
		// box. A change of selection fires the item listener, so fill also notifies listeners.
		check.setSelected(Boolean.parseBoolean(value.getValue()));
	}

	@Override
	public PreferenceBean save() {
		// The held bean is changed in place, so any earlier reference to it from save or
		// getPreferenceBean sees the new value.
		bean.setValue(Boolean.toString(check.isSelected()));
		return bean;
	}

	@Override
	public void setEnabled(boolean enabled) {
		check.setEnabled(enabled);
	}

	@Override
	public PreferenceBean getPreferenceBean() {
		return bean;
	}

	@Override
	public JComponent getPreferenceUI() {
		return check;
	}

	@Override
	public void enableEdition(boolean value) {
		setEnabled(value);
	}

	@Override
	public void addListener(UserPreferenceComponentListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(UserPreferenceComponentListener listener) {
		listeners.remove(listener);
	}
}
