/*
 * Keeps a one-column list of values picked from a set of selectable values. The "+" button opens a
 * ListActionDialog offering only the selectable values not yet listed, and the dialog hands the
 * chosen value back through executeListAction, which appends it as a new row. The "-" button
 * deletes the selected row. fill and save move the list in and out as an Object array, and the
 * enabled flag together with the row selection decides whether "-" is clickable.
 */
package com.renratra.utils.ui.list;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.dialog.ListAction;
import com.renratra.utils.ui.dialog.ListActionDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListChooserPanel extends JPanel implements ActionListener, ListAction, ListSelectionListener, ControllableComponent<Object[]> {
	private static final long serialVersionUID = 1899825185520667419L;
	protected JFrame owner;
	protected BaseTable table;
	protected VectorTableModel<Object> model;
	protected JButton addButton, removeButton;
	protected String title;
	protected Object[] selectableValues;
	/**
	 * Panel-level flag that valueChanged reads, so a new row selection cannot re-enable the remove
	 * button while the panel is disabled.
	 */
	protected boolean enabled = true;
	
	public ListChooserPanel(JFrame owner, String title, Object[] selectableValues) {
		this.owner = owner;
		this.title = title;
		setupComponents();
		setSelectableValues(selectableValues);
	}
	
	private void setupComponents() {
		// The single column header is the title, so the constructor must assign title before
		// calling setupComponents.
		model = new VectorTableModel<Object>(new String[]{title});
		table = new BaseTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		addButton = new JButton("+");
		addButton.addActionListener(this);			
		removeButton = new JButton("-");
		removeButton.addActionListener(this);		
		removeButton.setEnabled(false);
		// Two equal columns and two rows: the scroll pane spans both columns of the filling top
		// row, and the buttons sit side by side in the minimum-height bottom row.
		TableLayout layout = new TableLayout(new double[]{TableLayout.FILL, TableLayout.FILL}, new double[]{TableLayout.FILL, TableLayout.MINIMUM});
		layout.setHGap(2);
		layout.setVGap(2);
		setLayout(layout);
		add(scroll, new TableLayoutConstraints(0, 0, 1, 0));
		add(addButton, new TableLayoutConstraints(0, 1));
		add(removeButton, new TableLayoutConstraints(1, 1));
	}
	
	public void setSelectableValues(Object[] values) {
		// Null becomes an empty array so that add() can pass it to Arrays.asList without a check.
		this.selectableValues = values != null ? values : new Object[0];
	}
	
	public Object[] getSelectableValues() {
		return selectableValues;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(addButton)) {
			add();
		} else if (source.equals(removeButton)) {
			remove();
		}
	}
	
	protected void add() {
		List<Object> selected = model.getValues();
		// Copied into a LinkedList because the list from Arrays.asList is fixed-size and removeAll
		// on it would throw; removeAll uses equals, e.g. selectable [A, B, C] with B listed offers
		// [A, C].
		List<Object> selectable = new LinkedList<Object>(Arrays.asList(selectableValues));
		selectable.removeAll(selected);
		ListActionDialog<Object> dialog = new ListActionDialog<Object>(owner, "Acrescentar", new String[]{title}, selectable, this);
		dialog.setVisible(true);
	}
	
	protected void remove() {
		// Every place that enables the remove button first checks that a row is selected.
		model.removeRowAt(table.getSelectedRow());
	}

	@Override
	public boolean executeListAction(int line, Object value) {
		// The line argument is ignored; the value always goes at the end, at index getRowCount().
		model.insertRowAt(value, table.getRowCount());
		return true;
	}

	@Override
	public String getListActionName() {
		return "Acrescentar";
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		removeButton.setEnabled(enabled && table.getSelectedRow() != -1);
	}

	@Override
	public void setEnabled(boolean enable) {
		addButton.setEnabled(enable);
		removeButton.setEnabled(enable && table.getSelectedRow() != -1);
		this.enabled = enable;
	}

	@Override
	public void clear() {
		model.clearAll();
	}

	@Override
	public void fill(Object[] value) {
		clear();
		// The list returned by getValues is extended after clear() and written back through
		// setValues.
		if (value != null && value instanceof Object[]) {
			List<Object> values = model.getValues();
			values.addAll(Arrays.asList(value));
			model.setValues(values);
		}		
	}

	@Override
	public Object[] save() {
		// Values come back in row order.
		return model.getValues().toArray();
	}
}
