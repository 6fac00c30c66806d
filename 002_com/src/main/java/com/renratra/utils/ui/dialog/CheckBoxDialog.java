/*
 * Shows a set of IDObject options as checkboxes in a dialog and hands back the user's choice.
 * getSelection preloads the previous selection, shows the dialog and then returns selected, which
 * the OK handler fills from the panel and Cancelar resets to null. The dialog hides and disposes
 * itself after either button.
 */
package com.renratra.utils.ui.dialog;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class CheckBoxDialog extends CustomJDialog implements ActionListener {
	
	private static final long serialVersionUID = -4176133475160902224L;
	
	public static final int ORIENTATION_HORIZONTAL = 0;
	
	public static final int ORIENTATION_VERTICAL = 1;
	
	protected final Component owner;
	protected final String title;
	protected final IDObject[] options;
	protected final int rows;
	protected final int cols;
	protected final int orientation;
	
	protected JButton okButton;
	protected JButton cancelButton;
	protected CheckBoxPanel optionsPanel;
	
	/**
	 * Null until OK or Cancelar is pressed, and it keeps its last value if the window is shut some
	 * other way.
	 */
	protected Integer[] selected; 

	public CheckBoxDialog(Window owner, String title, IDObject[] options) {
		this(owner, title, options, options.length, 1, ORIENTATION_VERTICAL);
	}

	public CheckBoxDialog(Window owner, String title, IDObject[] options, int rows, int cols, int orientation) {
		super(owner, true);
		this.owner = owner;
		this.title = title;
		this.options = options;
		this.rows = rows;
		this.cols = cols;
		this.orientation = orientation;
		setupComponents();
		if (owner != null)
		    centerSuper();
		else
		    center();
	}

	private void setupComponents() {
		setTitle(title);
		
		optionsPanel = new CheckBoxPanel(options, rows, cols, orientation, true);
		
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener(this);

		// gestão de layout
		final MigLayout layout = new MigLayout("fill, wrap", "[fill][][]", "[fill, grow 100][]");
		// Three columns, and only the first fills: the panel spans all three, while skip 1 leaves
		// the first cell of the button row empty so OK and Cancelar sit in the right-hand columns.
		setLayout(layout);
		add(optionsPanel, "spanx 3, growx 100, growy 100");
		add(okButton, "skip 1");
		add(cancelButton, "");

		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(okButton)) {
			selected = optionsPanel.getSelected();
			close();
		} else if (source.equals(cancelButton)) {
			selected = null;
			close();
		}
	}
	
	public void close() {
		// Deferred so that hiding and disposing happen after the current action event has finished
		// dispatching.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);				
				dispose();
			}
		});
	}
	
	public Integer[] getSelection(Integer[] oldSelection) {
		optionsPanel.setSelected(oldSelection);
		// The result is read as soon as this call returns, so the method depends on
		// setVisible(true) not returning until the dialog has been closed.
		setVisible(true);
		return(selected);
	}
}
