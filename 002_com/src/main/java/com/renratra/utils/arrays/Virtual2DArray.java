/*
 * Declares a row-and-column table with typed reads, writes, size queries, a full Object[][] copy
 * and row deletion or appending.
 */
package com.renratra.utils.arrays;

public interface Virtual2DArray {

  public <RETURN_TYPE> RETURN_TYPE get(int row, int col);

  public void set(int row, int col, Object value);

  @Deprecated
  public int rowLength();

  public int columnCount();

  @Deprecated
  public int columnLength();

  public int rowCount();

  public Object[][] getObjects();

  public void deleteRow(int row);

  public void appendEmptyRow();
}
