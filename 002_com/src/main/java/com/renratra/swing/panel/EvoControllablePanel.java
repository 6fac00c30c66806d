package com.renratra.swing.panel;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * A panel that edits a value of type T. Text fields inside it are checked by the
 * {@link EvoValidatorController} kept in their client property of that class.
 */
public abstract class EvoControllablePanel<T> extends EvoPanel implements EvoFieldControllerInterface<T> {

	private static final long serialVersionUID = 1L;

	private final List<EvoFieldChangedListener> listeners = new CopyOnWriteArrayList<EvoFieldChangedListener>();

	@Override
	public void clear() {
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

	/**
	 * Checks every validated text field in the panel; shows the help of the first one that fails.
	 *
	 * @return true when all are valid.
	 */
	public boolean validateAndShow() {
		return validateAndShow(this);
	}

	@SuppressWarnings("unchecked")
	private boolean validateAndShow(Container container) {
		for(Component c : container.getComponents()) {
			if(c instanceof JTextComponent) {
				Object validator = ((JComponent) c).getClientProperty(EvoValidatorController.class);
				if(validator instanceof EvoValidatorController
						&& !((EvoValidatorController<String>) validator).isValid(((JTextComponent) c).getText())) {
					EvoValidatorController<String> controller = (EvoValidatorController<String>) validator;
					JOptionPane.showMessageDialog(this, controller.getDataHelp(), controller.getDataDescription(), JOptionPane.WARNING_MESSAGE);
					c.requestFocusInWindow();
					return false;
				}
			}
			if(c instanceof Container && !validateAndShow((Container) c)) {
				return false;
			}
		}
		return true;
	}
}
