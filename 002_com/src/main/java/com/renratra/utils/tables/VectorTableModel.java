/*
 * Table model that keeps its rows as objects in a list. Rows that are ColumnizedObject supply one
 * value per column, and any other row shows its string form in every column. Cells can be edited
 * only in rows that are ColumnizedObjectForUpdate, in the columns those rows list as updateable.
 * Each method that changes the list fires a table event afterwards, except appendEmptyRow, which
 * builds its row with the producer given to the four-argument constructor.
 */
package com.renratra.utils.tables;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * holds the data in a list
 *
 * @param <RowClass> class for values of the table
 */
public class VectorTableModel<RowClass> extends BaseTableModel  {

    private static final long serialVersionUID = 8086930626295293139L;

    private final List<RowClass> values = new ArrayList<RowClass>();
    /**
     * Field initializers run only after the super constructor returns, so a call to
     * innerGetRowCount made from inside it sees false and gets 0 instead of reading the list.
     */
    private boolean initDone = false;
    /**
     * Only the four-argument constructor sets this; the other constructors leave it null, and
     * appendEmptyRow depends on it.
     */
    private ObjectProducer<?> iProducer;

    public VectorTableModel(String[] names) {
        this(names, null, false, null);
    }

    public VectorTableModel(String[] names, int[] translator) {
        this(names, translator, false, null);
    }

    public VectorTableModel(String[] names, int[] translator, boolean changeable, ObjectProducer<?> producer) {
        super(names, translator);
        iProducer = producer;
        setChangeable(changeable);
        initDone = true;
    }

    public void clearAll() {
        if (!values.isEmpty()) {
            // The list is cleared before the event goes out, so listeners see the empty model.
            // An empty model fires nothing.
            int last = values.size()-1;
            values.clear();
            fireTableRowsDeleted(0, last);
        }
    }

    public int innerGetRowCount() {
        int sz = 0;
        if (initDone)
            sz = values.size();
        return sz;
    }

    public Object innerGetValueAt(int rowIndex, int columnIndex) {
        // A row that is not a ColumnizedObject gives the same string for every column, and a null
        // row gives "null" through the string concatenation.
        if (values.get(rowIndex) instanceof ColumnizedObject) {
            return ((ColumnizedObject)values.get(rowIndex)).getValue(columnIndex);
        } else {
            return ""+values.get(rowIndex);
        }
    }

    public ColumnizedObject getColumnizedObj(int rowIndex) {
        // The cast throws ClassCastException when the row is not a ColumnizedObject.
        return (ColumnizedObject)values.get(rowIndex);
    }

    public void deleteRow(int rowIndex) {
        values.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    public void setValues(List<RowClass> v) {
        values.clear();
        // The elements of v are copied into the model's own list, so later changes to v do not
        // reach the model.
        values.addAll(v);
        fireTableDataChanged();
    }

    public Vector<RowClass> getValues() {
        // Callers get a new Vector holding the same row objects, so adding or removing rows in it
        // leaves the model unchanged.
        Vector<RowClass> clone = new Vector<RowClass>();
        clone.addAll(values);
        return clone;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendEmptyRow() {
        // No table event is fired here.
        values.add((RowClass)iProducer.getNewObject());
    }

    @Override
    public void innerSetValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (isCellEditable(rowIndex, columnIndex)) {
            // The cast relies on isCellEditable approving only ColumnizedObjectForUpdate rows,
            // which is what innerIsCellEditable does.
            ColumnizedObjectForUpdate line = (ColumnizedObjectForUpdate)values.get(rowIndex);
            line.setValueAt(aValue, columnIndex);
        }
    }

    @Override
    public boolean isRowEmpty(int rowIndex) {
        // A columnized row counts as empty only when every column's value prints as an empty
        // string; for example, values "", "" and "x" make it non-empty.
        if (values.get(rowIndex) instanceof ColumnizedObject) {
            ColumnizedObject co = (ColumnizedObject)values.get(rowIndex);
            for (int i=0; i<getColumnCount(); i++) {
                if (co.getValue(i).toString().length() != 0)
                    return false;
            }
            return true;
        } else
            return values.get(rowIndex).toString().length() == 0;
    }

    @Override
    public boolean innerIsCellEditable(int rowIndex, int columnIndex) {
        Object value = values.get(rowIndex);
        if (value instanceof ColumnizedObjectForUpdate) {
            // Does a linear scan of the row's updateable columns; for example, with {1, 3}, column
            // 3 is editable and column 2 is not.
            int[] cols = ((ColumnizedObjectForUpdate)value).getUpdateableColumns();
            for (int n = 0; n < cols.length; n++) {
                if (cols[n] == columnIndex)
                    return true;
            }
        }
        return false;
    }

    /**
     * Prints the table contents to standard output, one row per line.
     */
    public void printContents() {
        for (int r=0; r<getRowCount(); r++) {
            for (int c=0; c<getColumnCount(); c++) {
                Object val = getValueAt(r, c);
                // Null cells print nothing, not even a tab, so later values on that line shift
                // left.
                if (val!=null)
                    System.out.print(val.toString()+"\t");
            }
            System.out.println();
        }
    }

    public void insertRowAt(RowClass rowObj, int index) {
        values.add(index, rowObj);
        fireTableDataChanged();
    }

    public void removeRowAt(int index) {
        values.remove(index);
        fireTableDataChanged();
    }

    public RowClass getRowAt(int index) {
        return values.get(index);
    }


    public void swapRows(int index1, int index2) {
        // Equal indices and indices out of range do nothing.
        if (index1 == index2 || index1 < 0 || index2 < 0 || index1 >= getRowCount() || index2 >= getRowCount())
            return;
        RowClass row1Data = getRowAt(index1);
        RowClass row2Data = getRowAt(index2);
        // The higher index is removed first so that the lower index still points at its row.
        // Example: swapping 1 and 3 in [A,B,C,D] goes to [A,B,C], then [A,C], then [A,D,C], then
        // [A,D,C,B], with four data-changed events.
        if (index1 < index2) {
            removeRowAt(index2);
            removeRowAt(index1);
            insertRowAt(row2Data, index1);
            insertRowAt(row1Data, index2);
        } else {
            removeRowAt(index1);
            removeRowAt(index2);
            insertRowAt(row1Data, index2);
            insertRowAt(row2Data, index1);
        }
    }
}
