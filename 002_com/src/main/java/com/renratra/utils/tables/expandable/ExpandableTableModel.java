/*
 * Wraps a TableModel and shows only the rows of Expandable nodes that are currently visible.
 * visibleLines maps each visible row to its row in the wrapped model, and visibleExpandable holds
 * the node shown there; the two lists always change together. Until setExpandables is called, rows
 * pass straight through, and the toggle methods need it to have been called. A dependent model
 * gets the same hide and show steps, so its rows stay aligned with this one.
 */
package com.renratra.utils.tables.expandable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ExpandableTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private ExpandableTableModel dependent;
	private TableModel model;
	private List<Integer> visibleLines;
	private List<Expandable> visibleExpandable;

	public ExpandableTableModel(TableModel model, ExpandableTableModel dependent) {
		this.model = model;
		this.dependent = dependent;
	}

	public ExpandableTableModel(TableModel model) {
		this(model, null);
	}

	public void setExpandables(Expandable[] data) {
		visibleLines = new ArrayList<Integer>();
		visibleExpandable = new ArrayList<Expandable>();
		List<Expandable> dataVector = new ArrayList<Expandable>();
		// Top-level nodes are always listed, followed by their visible descendants.
		for (int n = 0; n < data.length; n++) {
			dataVector.add(data[n]);
			dataVector.addAll(Arrays.asList(data[n].getFullVisibleSubObjects()));
		}
		int nextLine = 0;
		// The wrapped model is taken to hold one row per node in depth-first pre-order, and a
		// collapsed node skips its whole subtree. Example: A collapsed with 3 descendants, then B,
		// maps A to 0 and B to 4.
		for (int n = 0; n < dataVector.size(); n++) {
			Expandable line = dataVector.get(n);
			visibleLines.add(nextLine);
			visibleExpandable.add(line);
			nextLine++;
			if (!line.isExpanded())
				nextLine += line.getFullSubCount();
		}
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public int getRowCount() {
		if (visibleLines != null)
			return visibleLines.size();
		return model.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Indices out of range give null instead of an exception.
		if (rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount())
			return null;
		return model.getValueAt(translateVisible(rowIndex), columnIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount())
			return;
		model.setValueAt(aValue, translateVisible(rowIndex), columnIndex);
	}

	protected void toggleRows(int owner) {
		Expandable ownerObject = visibleExpandable.get(owner);
		if (ownerObject.isExpanded())
			hideRows(owner);
		else
			showRows(owner);
	}

	protected void hideRows(int owner) {
		Expandable ownerObject = visibleExpandable.get(owner);
		// The count is read before compress, because afterwards it would be 0.
		int count = ownerObject.getFullVisibleSubCount();
		ownerObject.compress();
		hideRows(owner+1, count);
		if (dependent != null)
			dependent.hideRows(owner+1, count);
	}

	protected void hideRows(int start, int count) {
		for (int n = 0; n < count; n++) {
			// Each removal shifts the later rows down, so the same index is removed count times.
			visibleLines.remove(start);
			visibleExpandable.remove(start);
		}
		fireTableDataChanged();
	}

	protected void showRows(int owner) {
		Expandable ownerObject = visibleExpandable.get(owner);
		// The node is expanded first so that the count and the list below include its visible
		// subtree.
		ownerObject.expand();
		int count = ownerObject.getFullVisibleSubCount();
		Expandable[] subs = ownerObject.getFullVisibleSubObjects();
		// The first child's real row is the owner's real row plus one.
		int nextLine = translateVisible(owner)+1;
		int nextPos = owner+1;
		showRows(subs, nextPos, nextLine, count);
		if (dependent != null)
			dependent.showRows(subs, nextPos, nextLine, count);
	}

	protected void showRows(Expandable[] rows, int start, int startReal, int count) {
		for (int n = 0; n < count; n++) {
			visibleLines.add(start, startReal);
			visibleExpandable.add(start++, rows[n]);
			startReal++;
			// Uses the same skip rule as setExpandables, so the indices inserted match the wrapped
			// model's row order.
			if (!rows[n].isExpanded())
				startReal += rows[n].getFullSubCount();
		}
		fireTableDataChanged();
	}

	public int translateVisible(int visibleRow) {
		// Returns -1 past the last visible row; with no expandables set, the mapping is the
		// identity.
		if (visibleRow >= getRowCount())
			return -1;
		if (visibleLines != null)
			return visibleLines.get(visibleRow).intValue();
		return visibleRow;
	}

	public TableModel getModel() {
		return model;
	}

	protected Expandable getExpandable(int row) {
		return visibleExpandable.get(row);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount())
			return false;
		return model.isCellEditable(translateVisible(rowIndex), columnIndex);
	}
}
