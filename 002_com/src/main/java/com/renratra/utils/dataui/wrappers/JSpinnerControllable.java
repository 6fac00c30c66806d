/*
 * Shows and reads a spinner's value and reports each value change to listeners.
 */
package com.renratra.utils.dataui.wrappers;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The spinner's value; clear (and null) give a number model's minimum, other models null.
 */
public class JSpinnerControllable extends AbstractFieldController<Object> {

	private final JSpinner spinner;

	public JSpinnerControllable(JSpinner spinner) {
		this.spinner = spinner;
		spinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// This also fires for changes that fill and clear make, whenever the value
				// actually changes.
				fireDataChanged();
			}
		});
	}

	@Override
	public void clear() {
		SpinnerModel model = spinner.getModel();
		// For a number model running from 1 to 10, clear shows 1.
		spinner.setValue(model instanceof SpinnerNumberModel ? ((SpinnerNumberModel) model).getMinimum() : null);
	}

	@Override
	public void fill(Object value) {
		if (value == null) {
			clear();
		} else {
			spinner.setValue(value);
		}
	}

	@Override
	public Object save() {
		return spinner.getValue();
	}

	@Override
	public void setEnabled(boolean enabled) {
		spinner.setEnabled(enabled);
	}
}
