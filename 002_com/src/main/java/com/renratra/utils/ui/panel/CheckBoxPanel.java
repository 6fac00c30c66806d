/*
 * Shows one check box per IDObject, labelled by its toString, in a grid that runs row by row
 * (horizontal, TableLayout) or column by column (vertical, GridBagLayout), inside a scroll pane
 * when scrollable. A filter field above the grid is hidden until setSearchEnabled(true); typing in
 * it disables boxes whose label does not match and shows a grey italic placeholder when empty and
 * unfocused. Selection goes in and out as Integer IDs through fill, setSelected and save. Each
 * box's item events are passed to the registered ItemListeners and then reported through
 * fireDataChanged.
 */
package com.renratra.utils.ui.panel;

import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.strings.StringPlainer;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CheckBoxPanel extends EvoControllablePanel<Object> implements ItemListener {
	private static final int UNIT_INCREMENT = 15;
	private static final long serialVersionUID = 1L;
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL   = 1;
	private IDObject[] iData;
	private JCheckBox[] iCheckBoxes;
	private final EvoPanel iPanel = new EvoPanel();
	private int iRows;
	private int iCols;
	private int iOrientation;
	protected final List<ItemListener> itemListeners = new LinkedList<ItemListener>();
	private JScrollPane scrollPane;
	private boolean scrollable = true;
	private final JTextField filterText = new JTextField();
	private static final Color ACTIVE_TEXT_COLOR;
	private static final Color INACTIVE_TEXT_COLOR;
	/**
	 * filterPanel ignores field text equal to this placeholder, so showing it changes no box.
	 */
	private String defaultSearchText = "Pesquisar...";
	static {
		JTextField field = new JTextField();
		ACTIVE_TEXT_COLOR = field.getForeground();	
		field.setEnabled(false);
		field.setEditable(false);
		INACTIVE_TEXT_COLOR = field.getForeground();
	}
	
	public CheckBoxPanel(IDObject[] data) {
		this(data, data.length, 1, ORIENTATION_VERTICAL, true);
	}
	
	public CheckBoxPanel(IDObject[] data, int rows, int cols, int orientation) {
		this(data, rows, cols, orientation, true);
	}

	public CheckBoxPanel(IDObject[] data, int rows, int cols, int orientation, boolean scrollable) {
		setupPanel(data, rows, cols, orientation, scrollable);
	}
	
	public void setSearchEnabled(boolean searchEnabled) {
		filterText.setVisible(searchEnabled);
	}
	
	/**
	 * At least one of rows and cols must be nonzero, since the missing one is derived by dividing
	 * by the other.
	 */
	public void setupPanel(IDObject[] data, int rows, int cols, int orientation, boolean scrollable) {
		this.scrollable = scrollable;
		if (data == null) {
			data = new IDObject[0];
		}
		iData = data;
		if (rows == 0) {
			// Rounds up: 7 items in 3 columns give 2 + 1 = 3 rows.
			rows = (data.length / cols) + (data.length % cols != 0 ? 1 : 0);
		}
		if (cols == 0) {
			// Likewise 7 items in 3 rows give 3 columns.
			cols = (data.length / rows) + (data.length % rows != 0 ? 1 : 0);
		}
		iRows = rows;
		iCols = cols;
		iOrientation = orientation;
		iCheckBoxes = new JCheckBox[data.length];
		setupComponents();
		// The field starts with empty text; the placeholder first appears after focus is lost on
		// an empty field or after clear().
		setSearchEnabled(false);
		
	}
	
	private void setupComponents() {
		// The scroll pane exists only when scrollable; otherwise iPanel is added directly.
		if (scrollable) {
			scrollPane = new JScrollPane();
			scrollPane.setBorder(null);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
			scrollPane.setViewportView(iPanel);
		}
		for (int n = 0; n < iData.length; n++) {
			iCheckBoxes[n] = new JCheckBox(iData[n].toString());
			iCheckBoxes[n].addItemListener(this);
		}
		if (iOrientation == ORIENTATION_HORIZONTAL) {
			placeHorizontal();
		}
		else {
			placeVertical();
		}
		// Existing children are dropped so the filter field and grid are added once per setup.
		removeAll();
		setLayout(new BorderLayout());
		add(filterText, BorderLayout.NORTH);
		add(scrollable ? scrollPane : iPanel, BorderLayout.CENTER);
		updateUI();
		
		// Gaining focus removes the placeholder and selects the text; losing focus with blank text
		// restores it.
		filterText.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				if (filterText.getText().trim().isEmpty()) {
					setDefaultText(true);
				}
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				if (defaultSearchText.equals(filterText.getText().trim())) {
					setDefaultText(false);
				}
				filterText.selectAll();
			}
		});

		filterText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				filterPanel();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				filterPanel();
				
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				filterPanel();
			}
		});
		
	}
	
	/**
	 * Placeholder text changes nothing; empty text gives every box the panel's enabled state.
	 */
	private void filterPanel() {
		String text = filterText.getText().trim();
		if (!defaultSearchText.equals(text)) {
			if (text.isEmpty()) {
				for (JCheckBox check : iCheckBoxes) {
					check.setEnabled(isEnabled());
				}
			} else {
				for (JCheckBox currentCheckBox : iCheckBoxes) {
					// Non-matching boxes are disabled, not hidden. Both strings go through
					// StringPlainer before the contains test. Matching boxes take the panel's
					// enabled state, so a shorter filter enables them again.
					currentCheckBox.setEnabled(isEnabled() && StringPlainer.convertString(currentCheckBox.getText()).contains(StringPlainer.convertString(text)));
				}
			}
		}
	}
	
	private void setDefaultText(boolean setDefault) {
		// Setting the text fires the document listener, so filterPanel runs: the placeholder is
		// ignored and "" re-enables the boxes.
		filterText.setText(setDefault ? defaultSearchText : "");
		filterText.setFont(filterText.getFont().deriveFont(setDefault ? Font.ITALIC : Font.PLAIN));
		filterText.setForeground(setDefault ? INACTIVE_TEXT_COLOR : ACTIVE_TEXT_COLOR);
	}
	
	/**
	 * Row-major: item n goes to column n % iCols and row n / iCols; iRows is not used. The row
	 * count is items / iCols + 1, e.g. 6 items in 3 columns get 3 rows, the last empty with
	 * minimum height.
	 */
	private void placeHorizontal() {
		double[] columns = new double[iCols];
		for (int i = 0; i < iCols; i++) {
			columns[i] = TableLayout.MINIMUM;
		}
		int rowCount = (iData.length / iCols);
		rowCount+=1;
		double[] rows = new double[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rows[i] = TableLayout.MINIMUM;
		}
		TableLayout tableLayout = new TableLayout(columns, rows);
		tableLayout.setHGap(3);
		tableLayout.setVGap(0);
		iPanel.setLayout(tableLayout);
		for (int n = 0; n < iData.length; n++) {
			int thisCol = (n % iCols);
			int thisRow = (n / iCols);
			iPanel.add(iCheckBoxes[n], new TableLayoutConstraints(thisCol, thisRow));
		}
	}
	
	/**
	 * Column-major: item n = iRows * c + r, e.g. 3 rows, 2 columns and 5 items give rows (0, 3),
	 * (1, 4), (2, pad). Empty cells get blank panels, each row ends with a REMAINDER cell, and
	 * weightx 1 / iCols shares the width evenly.
	 */
	private void placeVertical() {
		iPanel.removeAll();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints  = new GridBagConstraints();
		iPanel.setLayout(gridbag);
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0 / iCols;
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTH;
		for (int r = 0; r < iRows; r++) {
			for (int c = 0; c < iCols; c++) {
				int n = (iRows * c) + r;
				if (c == iCols - 1) {
					constraints.gridwidth = GridBagConstraints.REMAINDER;
				}
				else {
					constraints.gridwidth = 1;
				}
				if (n >= iData.length) {
					JPanel pad = new JPanel();
					gridbag.setConstraints(pad, constraints);
					iPanel.add(pad);
				}
				else {
					gridbag.setConstraints(iCheckBoxes[n], constraints);
					iPanel.add(iCheckBoxes[n]);
				}
			}
		}
		// A final pad with weighty 1 takes all spare height, keeping the boxes packed at the top.
		JPanel pad = new JPanel();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		gridbag.setConstraints(pad, constraints);
		iPanel.add(pad);
	}

	public Integer[] getSelected() {
		List<Integer> selected = new LinkedList<Integer>();
		for (int n = 0; n < iCheckBoxes.length; n++) {
			if (iCheckBoxes[n].isSelected()) {
				// IDs are cast to Integer, so a non-Integer ID throws ClassCastException.
				selected.add((Integer) iData[n].getID());
			}
		}
		return selected.toArray(new Integer[selected.size()]);
	}

	public void setSelected(Integer[] selected) {
		// Replaces the whole selection: each box is checked only if its ID equals one in the list.
		List<Integer> list = Arrays.asList(selected);
		for (int n = 0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(list.contains(iData[n].getID()));
		}
	}
	
	public void setSelected(List<Integer> list) {
		for (int n = 0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(list.contains(iData[n].getID()));
		}		
	}

	/**
	 * The values are check-box positions, not IDs, and existing checks stay; e.g. [0, 2] also
	 * checks the first and third boxes, and a position outside the array throws.
	 */
	public void addSelected(Integer[] selected) {
		List<Integer> list = Arrays.asList(selected);
		for (Integer i : list) {
			iCheckBoxes[i].setSelected(true);
		}
	}
	
	public void addSelected(List<Integer> list) {
		for (Integer i : list) {
			iCheckBoxes[i].setSelected(true);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Overrides every box's state, including boxes disabled by the filter or by setRowEnabled.
		super.setEnabled(enabled);
		for (JCheckBox check : iCheckBoxes) {
			check.setEnabled(enabled);
		}
		filterText.setEditable(enabled);
		filterText.setEnabled(enabled);
	}
	
	/**
	 * Matches IDs by equals; a null id changes nothing.
	 */
	public void setRowEnabled(Integer id, boolean enabled) {
		for (int i = 0; i < iCheckBoxes.length; i++) {
			if (id != null && id.equals(iData[i].getID())) {
				iCheckBoxes[i].setEnabled(enabled);
			}
		}
	}
	
	@Override
	public void fill(Object value) {
		if (value == null) {
			setSelected(new Integer[]{});
		} else if (value instanceof Integer) {
			setSelected(new Integer[]{(Integer)value});
		} else if (value instanceof Integer[]) {
			setSelected((Integer[]) value);
		} else if (value instanceof Object[]) {
			Object[] objects = (Object[]) value;
			Integer[] ints = new Integer[objects.length];
			for (int i = 0; i < objects.length; i++) {
				ints[i] = (Integer) objects[i];
			}
			setSelected(ints);
		} else {
			throw new RuntimeException("Wrong class type: " + value.getClass());
		}
	}

	@Override
	public Object save() {
		// The Integer[] of selected IDs, returned as Object.
		return getSelected();
	}

	@Override
	public void clear() {
		// Also restores the placeholder in the filter field.
		setSelected(new Integer[]{});
		setDefaultText(true);
	}
	
	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}
	
	public void removeItemListener(ItemListener listener) {
		itemListeners.remove(listener);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		for (ItemListener listener : itemListeners) {
			listener.itemStateChanged(e);
		}
		fireDataChanged();
	}
	
	public void selectAll() {
		selectAll(true);
	}
	
	public void unselectAll() {
		selectAll(false);
	}
	
	private void selectAll(boolean selected) {
		for (int n = 0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(selected);
		}
	}

	public void invertSelection() {
		for (int i = 0; i < iCheckBoxes.length; i++) {
			// Flips each box independently, so checked boxes become unchecked and the rest
			// checked.
			iCheckBoxes[i].setSelected(!iCheckBoxes[i].isSelected());
		}
	}
}
