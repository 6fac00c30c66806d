package com.renratra.swing.component;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.EvoFieldChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the field components: a panel that edits a value of type T and tells its listeners of
 * each change. The constructor calls no overridable method.
 */
public abstract class EvoSwingFieldComponent<T> extends JPanel implements EvoFieldControllerInterface<T> {

	private static final long serialVersionUID = 1L;

	private final List<EvoFieldChangedListener> listeners = new CopyOnWriteArrayList<EvoFieldChangedListener>();
	private String labelText = null;

	public void setLabel(String label) {
		this.labelText = label;
	}

	/**
	 * The text of the label a labelled subclass shows, else the text given to setLabel.
	 */
	public String getLabelText() {
		if(this instanceof LabeledComponent && ((LabeledComponent<?>) this).getLabel() instanceof JLabel) {
			return ((JLabel) ((LabeledComponent<?>) this).getLabel()).getText();
		}
		return labelText;
	}

	@Override
	public void registerControllerListener(EvoFieldChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		listeners.remove(listener);
	}

	protected void fireDataChanged() {
		for(EvoFieldChangedListener listener : listeners) {
			listener.fieldDataChanged(this);
		}
	}
}
