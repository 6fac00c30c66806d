/*
 * Shows values in a modal dialog with a single-selection table, an action button and a cancel
 * button. The action button is disabled until a row is selected. That button, or a double click on
 * a selected row, calls execute, which hands the row index and the model's value for that row to
 * the ListAction. The dialog is disposed only when the action returns true; Cancel always disposes
 * it.
 */
package com.renratra.utils.ui.dialog;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal list of values; its action button (or a double click) hands the selected row to the
 * ListAction, and the dialog closes when the action says it is done.
 */
public class ListActionDialog<T> extends JDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private final ListAction action;
	private final VectorTableModel<T> model;
	private final BaseTable table;
	private final JButton actionButton;
	private final JButton cancelButton = new JButton("Cancelar");

	public ListActionDialog(JFrame owner, String title, String[] columns, List<T> values, ListAction action) {
		super(owner, title, true);
		this.action = action;
		model = new VectorTableModel<T>(columns);
		model.setValues(values);
		table = new BaseTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Requiring a selected row keeps execute from running with row -1.
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
					execute();
				}
			}
		});
		// The label comes from the action and is set once, at construction.
		actionButton = new JButton(action.getListActionName());
		actionButton.setEnabled(false);
		actionButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(actionButton);
		buttons.add(cancelButton);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setSize(300, 300);
		setLocationRelativeTo(owner);
	}

	private void execute() {
		int row = table.getSelectedRow();
		if (action.executeListAction(row, model.getRowAt(row))) {
			dispose();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == actionButton) {
			execute();
		} else {
			dispose();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Clearing the selection disables the action button again.
		actionButton.setEnabled(table.getSelectedRow() >= 0);
	}
}
