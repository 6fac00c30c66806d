/*
 * Builds a table over a ValuesTableModel inside a given scroll pane and installs per-column
 * editors from supplied combo boxes, text fields or checkboxes. It fixes each column's width and
 * shares the pane's free width among columns marked USE_AVAILABLE. The model is made first, init
 * sizes columns from the pane's current width, and then the table becomes the viewport view. Data
 * and change-tracking calls pass straight to the model, and Enter or Tab ends the current edit.
 */
package com.renratra.utils.tables;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * A special table allowing to stetch to the parent container's area
 * and handling the specified JComponents as editor components.
 */
public class ValuesTable extends CustomJTable implements KeyListener {
	private static final long serialVersionUID = 1L;

	/** flag means with header */
	public final static boolean WITH_HEADER = true;

	/** flag means without header */
	public final static boolean WITHOUT_HEADER = false;

	/** constant for value of width indicating use of available */
	public final static int USE_AVAILABLE = 0;
	
	private JScrollPane iContainer;
	private String[] iColumnNames;
	private JComponent[] iColumnEditorComponents;
	/**
	 * Pixel widths per column. init overwrites USE_AVAILABLE entries in place, so the caller's
	 * array is changed.
	 */
	private int[] iColumnWidths;

	public ValuesTable(JScrollPane container, String[] columnNames, int[] columnWidths,
			JComponent[] columnEditorComponents, boolean showHeader) {
		this(container, columnNames, columnWidths, columnEditorComponents, showHeader, true);
	}

	public ValuesTable(JScrollPane container, String[] columnNames, int[] columnWidths,
			JComponent[] columnEditorComponents, boolean showHeader, boolean editable) {
		super(new ValuesTableModel(columnNames, editable));
		iContainer = container;
		iColumnNames = columnNames;
		iColumnEditorComponents = columnEditorComponents;
		iColumnWidths = columnWidths;
		// init must run before the header may be removed, because it disables reordering through
		// getTableHeader(). It also reads the pane's width as it is at this moment.
		init();
		container.setViewportView(this);
		if (!showHeader) {
			setTableHeader(null);
		}
		addKeyListener(this);
	}
	
	protected void init() {
		int n;
		int columnCount;
		int defaultsCount;
		int total;
		int used;
		int perColumn;
		int leftOver;
		boolean isDefault;
		TableColumn col;

		// Editors are matched by position and found by header name, so the array needs an entry
		// per table column. Other component types leave that column's default editor.
		if (iColumnEditorComponents != null) {
			columnCount = getColumnCount();
			for(n=0; n<columnCount; n++) {
				if (iColumnEditorComponents[n] instanceof JComboBox) {
					getColumn(iColumnNames[n]).setCellEditor(new DefaultCellEditor((JComboBox) iColumnEditorComponents[n]));
				} else if (iColumnEditorComponents[n] instanceof JTextField) {
					getColumn(iColumnNames[n]).setCellEditor(new DefaultCellEditor((JTextField) iColumnEditorComponents[n]));
				} else if (iColumnEditorComponents[n] instanceof JCheckBox) {
					getColumn(iColumnNames[n]).setCellEditor(new DefaultCellEditor((JCheckBox) iColumnEditorComponents[n]));
				}
			}
		}
		// The vertical bar is always shown so that its width can be reserved in the sum below.
		iContainer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		defaultsCount = 0;
		// Free width is the pane width less the bar's minimum width, one pixel per column and 4
		// more. A 400-pixel pane with a 16-pixel bar and 3 columns gives 377.
		total = iContainer.getWidth() -
			(int) iContainer.getVerticalScrollBar().getMinimumSize().getWidth() -
				iColumnNames.length - 4;
		used = 0;
		for(n=0; n<iColumnWidths.length; n++) {
			if (iColumnWidths[n] == USE_AVAILABLE) {
				defaultsCount++;
			} else {
				// sum up all used
				used += iColumnWidths[n];
			}
		}
		perColumn = 0;
		leftOver = 0;
		if (defaultsCount > 0) {
			// ops - we have defaults needed
			// do the calculation
			perColumn = (total-used)/defaultsCount;
			leftOver = (total-used)%defaultsCount;
		}
		for(n=0; n<iColumnWidths.length; n++) {
			isDefault = false;
			if (iColumnWidths[n] == USE_AVAILABLE) {
				iColumnWidths[n] = perColumn;
				isDefault = true;
			}
			// The remainder goes one pixel at a time to the earliest shared columns, here 139 then
			// 138. Equal minimum and maximum widths stop the user resizing.
			if ((leftOver > 0)&&isDefault) {
				iColumnWidths[n]++;
				leftOver--;
			}
			col = getColumn(iColumnNames[n]);
			col.setMaxWidth(iColumnWidths[n]);
			col.setMinWidth(iColumnWidths[n]);
		}
		setVisible(true);
		// This needs the header, which the constructor removes only afterwards.
		getTableHeader().setReorderingAllowed(false);
	}
	
	/**
	 * Values loaded here are not flagged as changes, unlike edits, which go through setValueAt.
	 */
	public void loadValueAt(Object value, int row, int column) {
		((ValuesTableModel) getModel()).loadValueAt(value, row, column);
	}

	public List<boolean[]> getChanged() {
		return(((ValuesTableModel) getModel()).getChanged());
	}

	public List<Integer> getChangedLines() {
		return(((ValuesTableModel) getModel()).getChangedLines());
	}

	////
	// KeyListener
	////
	public void keyPressed(KeyEvent e) {
		// JTable.editingStopped commits the editor's value to the model and removes the editor.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER)||(e.getKeyCode() == KeyEvent.VK_TAB)) {
			editingStopped(new ChangeEvent(this));
		}
	}
	public void keyTyped(KeyEvent e) {
		;
	}
	public void keyReleased(KeyEvent e) {
		;
	}

	/**
	 * Resets every change flag but keeps the rows.
	 */
	public void clearChanged() {
		((ValuesTableModel) getModel()).clearChanged();
	}

	public boolean isChanged() {
		return(((ValuesTableModel) getModel()).isChanged());
	}
	
	public List<Object[]> getContents() {
		return(((ValuesTableModel) getModel()).getContents());
	}

	/**
	 * An editable model is left with a single blank row for input.
	 */
	public void clearContents() {
		((ValuesTableModel) getModel()).clearContents();
	}

}
