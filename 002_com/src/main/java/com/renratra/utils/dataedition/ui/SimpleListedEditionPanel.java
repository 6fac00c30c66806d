/*
 * Shows every stored object of one persistent class in a single-selection table and lets that same
 * table be placed in tabs beside edit panels. The constructors all funnel into the six-argument
 * one, which builds the table from the column titles and applies any fixed column widths.
 * loadTable fetches all objects through a provider shared by every instance and fills the table
 * model. addTab wraps a panel together with the table in one of four layouts chosen by EAST,
 * NORTH, WEST or SOUTH.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.entity.PrimaryKey;
import com.renratra.persistence.PersistenceProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

public class SimpleListedEditionPanel<OBJECT_CLASS extends Persistent<?>> extends SimpleEditionTabbedPanel<OBJECT_CLASS>{

    private static final long serialVersionUID = 1L;

    /**
     * Positions for addTab; a value other than NORTH, WEST or SOUTH gets the EAST layout, with the
     * table first and the panel after it.
     */
    public static final int EAST = 1;
    public static final int NORTH = 2;
    public static final int WEST = 3;
    public static final int SOUTH = 4;

    /**
     * One table is shared by every tab built with table set to true; a Swing component has only
     * one parent, so each such tab takes the table away from the previous one.
     */
    private SimpleTableWrapper<ColumnizedObjectArray> dataTable;

    /**
     * Looked up once, when the class is initialized, and shared by every instance; if the
     * registered object is not a PersistenceProvider, class initialization fails with a
     * ClassCastException.
     */
    private static PersistenceProvider jdoProvider = (PersistenceProvider) Singleton.getInstance("DEFAULT_JDO_PROVIDER");
    
    private final Class<OBJECT_CLASS> theClass;

    private String[] columns;
    private Map<String, String> columnFieldsMap;
    private String[] sortFields;
    private Integer[] columnSizes;

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Map<String, String> columnFieldsMap) {
        this(actionGroup, clazz, columns, columnFieldsMap, (String[]) null);
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Map<String, String> columnFieldsMap, String sortField) {
        // A null sortField still yields a one-element array holding null, not a null array.
        this(actionGroup, clazz, columns, columnFieldsMap, new String[] { sortField });
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Map<String, String> columnFieldsMap, String[] sortFields) {
        this(actionGroup, clazz, columns, columnFieldsMap, sortFields, null);
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Map<String, String> columnFieldsMap, String sortField, Integer[] columnSizes) {
        this(actionGroup, clazz, columns, columnFieldsMap, new String[] { sortField }, columnSizes);
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Integer[] columnSizes) {
        // This form stores no columnFieldsMap, which loadTable looks up for each column.
        this(actionGroup, clazz, columns, (Map<String, String>) null, (String[]) null, columnSizes);
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> clazz, String[] columns,
            Map<String, String> columnFieldsMap, String[] sortFields, Integer[] columnSizes) {
        super(actionGroup);
        this.theClass = clazz;
        this.sortFields = sortFields;
        this.columnFieldsMap = columnFieldsMap;
        this.columnSizes = columnSizes;
        this.columns = columns;
        this.dataTable = new SimpleTableWrapper<ColumnizedObjectArray>(columns);
        // Only one row can be selected at a time.
        dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        if (this.columnSizes != null) {
            for (int i = 0; i < columnSizes.length; i++) {
                // A null entry keeps that column's default width; index i counts table columns in
                // the order of the columns array.
                if (columnSizes[i] != null) {
                    dataTable.getTable().fixColumnWidth(i, columnSizes[i]);
                }
            }
        }

    }

    /**
     * Each row holds the primary key's value first, then one string per column, so a row has
     * columns.length + 1 entries. The field named for each column is read through columnFieldsMap,
     * and its value must be non-null because toString is called on it.
     */
    public void loadTable() {
        // Every object of theClass is loaded on each call; nothing is filtered or paged here.
        List<OBJECT_CLASS> allObjects = jdoProvider.loadAll(theClass);
        Vector<ColumnizedObjectArray> values = new Vector<ColumnizedObjectArray>();
        for (OBJECT_CLASS object : allObjects) {
            List<Object> line = new ArrayList<Object>();
            // Only element 0 of the primary key is kept, so it identifies the row only when the
            // key has a single part.
            line.add(((PrimaryKey<?>) object.getPrimaryKey()).get(0));
            for (String column : columns) {
                line.add(object.get(columnFieldsMap.get(column)).toString());
            }
            ColumnizedObjectArray rowData = new ColumnizedObjectArray(line.toArray(), true);
            values.add(rowData);
        }

        // The new rows replace the model's whole contents.
        dataTable.getModel().setValues(values);
    }

    public void addTab(JPanel panel, String name, boolean table, String tableName) {
        // Uses the default table share of 50% and the EAST layout.
        this.addTab(panel, name, table, tableName, null);
    }

    protected void addTab(JPanel panel, String name, boolean table, String tableName, Integer tableWidth) {
        this.addTab(panel, name, table, tableName, tableWidth, null, EAST);
    }

    protected void addTab(JPanel panel, String name, boolean table, String tableName, Integer widthPercentage,
            Integer heightPx, int position) {
        // width is the table's share of the row in percent, used by EAST and WEST; height is the
        // table's fixed height in pixels, used by NORTH and SOUTH.
        int width = 50;
        int height = 150;
        // Only a value from 1 to 99 replaces the default, so 0, 100 or null keep 50; for example
        // 30 with WEST gives the panel 70% and the table 30%.
        if (widthPercentage != null && widthPercentage.intValue() > 0 && widthPercentage.intValue() < 100) {
            width = widthPercentage;
        }
        if (heightPx != null && heightPx.intValue() > 0) {
            height = heightPx;
        }
        if (table) {
            JPanel listPanel = new JPanel();
            // A single FILL cell makes the table take all of listPanel.
            TableLayout fullLayout = new TableLayout(new double[] { TableLayout.FILL }, new double[] { TableLayout.FILL });
            listPanel.setLayout(fullLayout);
            listPanel.add(dataTable, new TableLayoutConstraints(0, 0));
            if (tableName != null) {
                // The title is drawn over an empty border, so there is a caption but no line.
                listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), tableName));
            }
            if (panel != null) {
                JPanel outerPanel = new JPanel();
                MigLayout tabLayout;
                // NORTH and SOUTH stack two rows in one filled column; every other position puts
                // the two parts side by side in two filled columns.
                if (position == SimpleListedEditionPanel.NORTH || position == SimpleListedEditionPanel.SOUTH) {
                    tabLayout = new MigLayout("wrap", "[fill]", "[][]");
                } else {
                    tabLayout = new MigLayout("wrap", "[fill][fill]", "[fill]");
                }
                outerPanel.setLayout(tabLayout);
                if (position == SimpleListedEditionPanel.NORTH) {
                    // The "!" in MigLayout makes the height fixed at that size; for example, a
                    // heightPx of null or 0 gives a table exactly 150 px tall above the panel.
                    outerPanel.add(listPanel, "height " + height + "px!");
                    outerPanel.add(panel);
                } else if (position == SimpleListedEditionPanel.WEST) {
                    outerPanel.add(panel, "width " + (100 - width) + "%, height 100%");
                    outerPanel.add(listPanel, "width " + width + "%, height 100%");
                } else if (position == SimpleListedEditionPanel.SOUTH) {
                    outerPanel.add(panel);
                    outerPanel.add(listPanel, "height " + height + "px!");
                } else {
                    outerPanel.add(listPanel, "width " + width + "%, height 100%");
                    outerPanel.add(panel, "width " + (100 - width) + "%, height 100%");
                }
                super.addTab(outerPanel, name);

            } else {
                JPanel outerPanel = new JPanel();
                // With no panel, the table spans both columns of the row, set by the constraint
                // (0, 0, 1, 0), with 5 px gaps.
                TableLayout tabLayout = new TableLayout(new double[] { TableLayout.FILL, TableLayout.FILL }, new double[] { TableLayout.FILL });
                tabLayout.setHGap(5);
                tabLayout.setVGap(5);
                outerPanel.setLayout(tabLayout);
                outerPanel.add(listPanel, new TableLayoutConstraints(0, 0, 1, 0));
                super.addTab(outerPanel, name);
            }

        } else {
            // A tab without the table adds the panel unchanged.
            super.addTab(panel, name);
        }
    }

    public String[] getSortFields() {
        return sortFields;
    }

    public String[] getColumns() {
        return columns;
    }

    public Map<String, String> getColumnFieldsMap() {
        return columnFieldsMap;
    }

    public Class<OBJECT_CLASS> getListClass() {
        return theClass;
    }

    public SimpleTableWrapper<ColumnizedObjectArray> getDataTable() {
        return dataTable;
    }

}
