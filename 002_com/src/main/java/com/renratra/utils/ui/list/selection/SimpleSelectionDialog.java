/*
 * Dialog that shows ColumnizedMappable elements in a table and lets the user pick one row or
 * several, depending on multipleSelection. The table columns are the element configuration's main
 * properties, taken from the ElementProviderInterface. selectElements loads the rows, shows the
 * dialog and reads the ok flag right after setVisible(true), so it relies on that call returning
 * only once the dialog has closed. The Ok and Cancel buttons set ok and then close; Ok stays
 * disabled until a row is selected.
 */
package com.renratra.utils.ui.list.selection;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.CustomJDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SimpleSelectionDialog extends CustomJDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	protected VectorTableModel<ColumnizedMappable> model;
	protected BaseTable table;
	protected JButton okButton, cancelButton;
	protected final JFrame owner;
	protected final ElementProviderInterface elementProvider;
	protected boolean multipleSelection;
	protected ElementCreatorDialog creatorDialog;
	protected boolean ok = false;
	private ColumnizedMappable selectedMappable;

	public SimpleSelectionDialog(JFrame owner, ElementProviderInterface elementProvider, boolean multipleSelection) {
		super(owner, true);
		this.owner = owner;
		this.elementProvider = elementProvider;
		this.multipleSelection = multipleSelection;
		setupComponents();
		pack();
		if (owner != null) {
			centerSuper();
		} else {
			center();
		} 
	}

	private void setupComponents() {
		// Each header is the configured name at a main-property index, e.g. names [Id, Name, City]
		// with main indexes [1, 2] give headers [Name, City].
		String[] headers = new String[elementProvider.getElementConfiguration().getMainPropertiesIndexes().length];
		for (int n = 0; n < headers.length; n++) {
			headers[n] = elementProvider.getElementConfiguration().getNames()[elementProvider.getElementConfiguration().getMainPropertiesIndexes()[n]];
		}
		model = new VectorTableModel<>(headers);
		table = new BaseTable(model);
		table.setSelectionMode(multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		// Enabled only by valueChanged, once some row is selected.
		okButton.setEnabled(false);
		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		TableLayout layout = new TableLayout(new double[] { TableLayout.FILL }, new double[] { TableLayout.FILL, TableLayout.MINIMUM });
		layout.setHGap(2);
		layout.setVGap(2);
		setLayout(layout);
		add(scroll, new TableLayoutConstraints(0, 0));
		add(buttonPanel, new TableLayoutConstraints(0, 1));
		buttonPanel.setLayout(new GridLayout(1, 2));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
	}

	public ColumnizedMappable[] selectElements(ColumnizedMappable[] available) {
		// Cleared before the rows are replaced, so no selection from an earlier call carries over.
		table.clearSelection();
		Vector<ColumnizedMappable> values = model.getValues();
		values.clear();
		values.addAll(Arrays.asList(available));
		model.setValues(values);
		// Reset before showing, so a dialog closed without Ok returns null.
		ok = false;
		setVisible(true);
		if (ok) {
			// Elements are returned in the order of getSelectedRows, looked up by those row
			// numbers in the model.
			int[] selectedRows = table.getSelectedRows();
			ColumnizedMappable[] selectedElements = new ColumnizedMappable[selectedRows.length];
			for (int n = 0; n < selectedRows.length; n++) {
				selectedElements[n] = model.getRowAt(selectedRows[n]);
			}
			return selectedElements;
		}
		return null;
	}

	protected void accept() {
		ok = true;
		close();
	}

	protected void cancel() {
		ok = false;
		close();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(okButton)) {
			accept();
		} else if (source.equals(cancelButton)) {
			cancel();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only events from the table's own selection model are handled.
		Object source = e.getSource();
		if (source.equals(table.getSelectionModel())) {
			int selected = table.getSelectedRow();
			// selectedMappable keeps the last selected element; it is not cleared when the
			// selection becomes empty.
			if (selected >= 0) {
				selectedMappable = model.getRowAt(table.getSelectedRow());
			}
			okButton.setEnabled(selected >= 0);			
		}
	}

	public void close() {
		// Hiding and disposing run on a later event-queue turn; ok is already set by accept or
		// cancel before this is queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * Only replaces the field: the new button is not added to the dialog or given this listener,
	 * and actionPerformed then compares cancel clicks against it.
	 */
	public void setCancelButton(JButton cancelButton) {
		this.cancelButton = cancelButton;
	}

	public ColumnizedMappable getSelectedMappable() {
		return selectedMappable;
	}
	
}
