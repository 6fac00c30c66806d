/*
 * Shows a caller's content component in a modal dialog, with an OK and a Cancelar button in a
 * right-aligned row below it. The Enter key presses OK. The ok flag records how the dialog ended.
 * The OK handler sets it to true, while Cancelar and the window-closing handler set it to false,
 * and each handler tells every registered listener. save() reads that flag, so it is meaningful
 * only after the modal setVisible(true) call has returned.
 */
package com.renratra.swing.dialog;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog around a content component, with OK and Cancelar. After OK, save() reads the
 * value from the controller; otherwise it gives null.
 */
public class EvoInputDialog<T> extends EvoDialog {

	private static final long serialVersionUID = 1L;

	private final ControllableComponent<T> controller;
	/**
	 * A copy-on-write list lets a listener add listeners while a notification loop is running,
	 * without a ConcurrentModificationException.
	 */
	private final List<EvoInputDialogListener> listeners = new CopyOnWriteArrayList<EvoInputDialogListener>();
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancelar");
	/**
	 * Starts false, so a dialog that is closed, or never answered, makes save() return null.
	 */
	private boolean ok = false;

	public EvoInputDialog(String title, ControllableComponent<T> controller, Component content, Component parent) {
		// The owner is the window that contains parent; it is null when parent is null or is not
		// yet inside a window.
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent));
		this.controller = controller;
		setTitle(title);
		// While the dialog is modal, setVisible(true) blocks the caller until a button hides the
		// dialog or the window is closed.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().setLayout(new BorderLayout(5, 5));
		// A null content leaves only the button row in the dialog.
		if(content != null) {
			getContentPane().add(content, BorderLayout.CENTER);
		}
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok = true;
				for(EvoInputDialogListener listener : listeners) {
					listener.onOk();
				}
				// Listeners run before the dialog hides. Hiding rather than disposing keeps the
				// dialog and its content ready to be shown again.
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok = false;
				for(EvoInputDialogListener listener : listeners) {
					listener.onCanceled();
				}
				setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as no answer. DISPOSE_ON_CLOSE then disposes the
				// dialog after this handler returns.
				ok = false;
				for(EvoInputDialogListener listener : listeners) {
					listener.onClose();
				}
			}
		});
		// Packing after the content is added sizes the dialog around it. The dialog is then
		// centred on parent, or on the screen when parent is null.
		pack();
		setLocationRelativeTo(parent);
	}

	public void addEvoInputDialogListener(EvoInputDialogListener listener) {
		listeners.add(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the dialog also disables both buttons, so neither can end the dialog.
		okButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);
	}

	/**
	 * @return the controller's value after OK, else null.
	 */
	public T save() {
		// Example: after Cancelar, ok is false and the result is null even if the controller holds
		// data. After OK with a null controller, the result is also null.
		return ok && controller != null ? controller.save() : null;
	}
}
