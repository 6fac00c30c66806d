/*
 * Presents a list of EvoJoinObject rows as a grid: column 0 is the row object itself, and column n
 * reads the value named cols[n-1] from that row. Reads and writes go straight to the list and
 * objects passed in, so deleteRow removes from the caller's list.
 */
package com.renratra.utils.arrays;

import com.renratra.entity.evo.EvoJoinObject;

import java.util.List;

@SuppressWarnings("deprecated")
public class EvoJoinObject2DArray implements Virtual2DArray {
	private final List<EvoJoinObject> rows;
	private final String[] cols;
	
	public EvoJoinObject2DArray(List<EvoJoinObject> rows, String... cols){
		this.rows = rows;
		this.cols = cols;
	}

	@Override
	public void appendEmptyRow() {}

	@Override
	public int rowCount() {
		return rows.size();
	}

	@Override
	public int columnLength() {
		return rowCount();
	}

	@Override
	public void deleteRow(int row) {
		rows.remove(row);
	}

	@Override
	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
		RETURN_TYPE result = null;
		if (col == 0) {
			result = (RETURN_TYPE) rows.get(row);
		} else {
			// With cols {"name","age"}, get(r, 2) returns rows.get(r).get("age"); on an empty list
			// any column above 0 gives null.
			result = rows.isEmpty() ? null : (RETURN_TYPE) rows.get(row).get(cols[col-1]);
		}
		return result;
	}

	@Override
	public Object[][] getObjects() {
		Object[][] result = new Object[rowCount()][columnCount()];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = get(i, j);
			}
		}
		return result;
	}

	@Override
	public int columnCount() {
		return cols.length + 1; // column 0 is the row itself
	}

	@Override
	public int rowLength() {
		return columnCount();
	}

	@Override
	public void set(int row, int col, Object value) {
		if (col != 0) {
			rows.get(row).set(cols[col-1], value);
		}
	}

}
