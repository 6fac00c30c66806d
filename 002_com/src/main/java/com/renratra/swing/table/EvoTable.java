/*
 * Wraps a BaseTable in a panel with a filter row at the top, the scrolling table in the centre and
 * action buttons at the bottom. The table reports view indices, which depend on the sorter's order
 * and filter. These go through convertRowIndexToModel before a row object is read from the model.
 * Selecting a row by object goes the other way, through convertRowIndexToView. When a selection
 * gesture ends, the listener gets the selected list and the single row, then each added action's
 * table listener gets the list. An action that reports its own change gets the current selection
 * again through actionChangedListener.
 */
package com.renratra.swing.table;

import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table of row objects (its model is a VectorTableModel) with a filter field above it, a panel
 * of actions below it and a context menu. The listener and every action hear each selection
 * change.
 */
public class EvoTable<T> extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by an unchecked cast in the constructor. A model of another class throws
	 * ClassCastException there.
	 */
	private final VectorTableModel<T> model;
	private final BaseTable table;
	private final TableRowSorter<TableModel> sorter;
	private final EvoTableListener<T> listener;
	private final JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
	private final JTextField filterText = new JTextField();
	private final JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	private final JPopupMenu contextMenu = new JPopupMenu();
	private final List<EvoTableAction<T>> actions = new LinkedList<EvoTableAction<T>>();
	/**
	 * Off by default, so no menu appears until setShowContextMenu(true) is called.
	 */
	private boolean showContextMenu = false;

	/**
	 * Shared by every added action. When an action reports a change, its policy is applied again
	 * to the current selection.
	 */
	private final EvoTableActionChangedListener<T> actionChangedListener = new EvoTableActionChangedListener<T>() {
		public void actionChanged(EvoTableAction<T> action) {
			action.getTableListener().selectionChanged(getSelectedRows());
		}
	};

	/**
	 * @param model a VectorTableModel of the rows
	 * @param singleSelection one row at a time, else several
	 * @param search shows the filter field
	 */
	@SuppressWarnings("unchecked")
	public EvoTable(TableModel model, EvoTableListener<T> listener, boolean singleSelection, boolean search) {
		super(new BorderLayout(2, 2));
		this.model = (VectorTableModel<T>) model;
		this.listener = listener;
		table = new BaseTable(model);
		// The same sorter both orders the rows and holds the row filter that filter() installs.
		sorter = new TableRowSorter<TableModel>(model);
		table.setRowSorter(sorter);
		table.setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setupComponents();
		setShowFilter(search);
		// The actions panel starts hidden and stays hidden, even after addAction, until
		// setShowActions(true) is called.
		setShowActions(false);
	}

	private void setupComponents() {
		filterPanel.add(new JLabel("Pesquisar"), BorderLayout.WEST);
		filterPanel.add(filterText, BorderLayout.CENTER);
		add(filterPanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(actionsPanel, BorderLayout.SOUTH);

		// Every edit of the filter text refilters at once.
		filterText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filter();
			}
			public void removeUpdate(DocumentEvent e) {
				filter();
			}
			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so listeners hear one change per
				// gesture.
				if (!e.getValueIsAdjusting()) {
					fireSelectionChanged();
				}
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives a view row, or -1 below the last row. A double click there is
				// ignored.
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && row >= 0) {
					listener.doubleClicked(getRow(row));
				}
			}
			// Some platforms raise the popup trigger on press and others on release, so both are
			// checked.
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}
			public void mouseReleased(MouseEvent e) {
				showContextMenu(e);
			}
		});
	}

	private void showContextMenu(MouseEvent e) {
		if (e.isPopupTrigger() && showContextMenu && contextMenu.getComponentCount() > 0) {
			int row = table.rowAtPoint(e.getPoint());
			// Right-clicking an unselected row selects only that row, so the menu's actions apply
			// to it. Clicking inside the current selection keeps that selection.
			if (row >= 0 && !table.isRowSelected(row)) {
				table.setSelectedRows(new int[] { row });
			}
			contextMenu.show(table, e.getX(), e.getY());
		}
	}

	/**
	 * Shows the rows with a cell containing the filter text, accents and case aside.
	 */
	private void filter() {
		// The query is trimmed and converted once. Each cell value goes through the same
		// conversion, so the two compare on equal terms.
		final String text = StringPlainer.convertString(filterText.getText().trim());
		if (text.isEmpty()) {
			// Empty or whitespace-only text removes the filter and shows every row.
			sorter.setRowFilter(null);
		} else {
			sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
				public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
					// A row is kept as soon as any column's string value contains the text.
					// Example: with text "ana", a row is kept if one converted cell contains "ana"
					// anywhere.
					for (int n = 0; n < entry.getValueCount(); n++) {
						if (StringPlainer.convertString(entry.getStringValue(n)).contains(text)) {
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	private void fireSelectionChanged() {
		// The list is built once and the same list goes to every listener.
		List<T> selected = getSelectedRows();
		listener.selectionChanged(selected);
		// Example: with two rows selected, selectionChanged gets both rows and
		// singleSelectionChanged gets null.
		listener.singleSelectionChanged(selected.size() == 1 ? selected.get(0) : null);
		for (EvoTableAction<T> action : actions) {
			action.getTableListener().selectionChanged(selected);
		}
	}

	private T getRow(int viewRow) {
		// Sorting and filtering reorder rows, so a view index must be converted before reading the
		// model.
		return model.getRowAt(table.convertRowIndexToModel(viewRow));
	}

	public List<T> getSelectedRows() {
		List<T> selected = new ArrayList<T>();
		// getSelectedRows gives view indices in ascending order, so the result is in view order.
		for (int row : table.getSelectedRows()) {
			selected.add(getRow(row));
		}
		return selected;
	}

	/**
	 * The first selected row, or null.
	 */
	public T getSelectedRow() {
		int row = table.getSelectedRow();
		// getSelectedRow gives the lowest selected view index, or -1 when nothing is selected.
		return row < 0 ? null : getRow(row);
	}

	/**
	 * Selects the given row; null, or a row not shown, clears the selection.
	 */
	public void setSelectedRow(T row) {
		// indexOf uses equals, so the first equal row in the model is the one selected.
		int index = row == null ? -1 : model.getValues().indexOf(row);
		// convertRowIndexToView gives -1 for a row hidden by the filter, and then the selection is
		// cleared.
		int viewRow = index < 0 ? -1 : table.convertRowIndexToView(index);
		if (viewRow < 0) {
			table.clearSelection();
		} else {
			table.setSelectedRows(new int[] { viewRow });
		}
	}

	public void setValues(List<T> values) {
		model.setValues(values);
	}

	public List<T> getValues() {
		return model.getValues();
	}

	public void addRow(T row) {
		// The row is appended at the end of the model; where it appears depends on the sorter.
		model.insertRowAt(row, model.getRowCount());
	}

	public void removeRow(T row) {
		// Removes only the first equal row. A row that is not present is ignored.
		int index = model.getValues().indexOf(row);
		if (index >= 0) {
			model.removeRowAt(index);
		}
	}

	public void clearTable() {
		model.clearAll();
	}

	public void clearSelection() {
		table.clearSelection();
	}

	public void fixColumnWidth(int col, int width) {
		table.fixColumnWidth(col, width);
	}

	public void setColumnRenderer(int col, TableCellRenderer renderer) {
		// col is an index in the column model, which is in view order.
		table.getColumnModel().getColumn(col).setCellRenderer(renderer);
	}

	public void setShowActions(boolean show) {
		actionsPanel.setVisible(show);
	}

	public void setShowContextMenu(boolean show) {
		showContextMenu = show;
	}

	public void setShowFilter(boolean show) {
		filterPanel.setVisible(show);
	}

	/**
	 * Puts the action in the actions panel and the context menu, as it asks, and applies its
	 * enable policy to the current selection.
	 */
	public void addAction(EvoTableAction<T> action) {
		actions.add(action);
		// Every later change the action reports goes through actionChangedListener.
		action.registerChangeListener(actionChangedListener);
		if (action.isInActionsPanel()) {
			// The button and the menu item share the same Action, so enabling or renaming it
			// affects both.
			JButton button = new JButton(action.getAction());
			actionsPanel.add(button);
		}
		if (action.isInContextMenu()) {
			contextMenu.add(new JMenuItem(action.getAction()));
		}
		// Sets the action's initial state from whatever is selected now.
		action.getTableListener().selectionChanged(getSelectedRows());
	}

	public BaseTable getTable() {
		return table;
	}
}
