/*
 * Filters the rows of a Virtual2DArray, keeping each row where at least one of the chosen columns
 * matches a pattern under a Matcher built from the pattern and the search type. A null column list
 * means all columns. The matching rows are copied, in their original order and with all their
 * columns, into a new Object2DArray.
 */
package com.renratra.utils.search;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.ArrayList;
import java.util.List;

public class Searcher {

  private final Virtual2DArray ARRAY;

  public static final int SEARCH_EXACT = 0;
  public static final int SEARCH_SIMILAR = 1;

  public Searcher(Virtual2DArray array) {
    ARRAY = array;
  }

  public Virtual2DArray search(Object pattern, int searchType) {
    return search(pattern, null, searchType);
  }

  public Virtual2DArray search(Object pattern, int column, int searchType) {
    return search(pattern, new int[] {column}, searchType);
  }

  public Virtual2DArray search(Object pattern, int[] columns, int searchType) {
    List<Integer> rows = new ArrayList<>();
    int length;
    if(columns != null) {
      length = columns.length;
    } else {
      length = ARRAY.columnCount();
    }
    Matcher matcher = new Matcher(pattern, searchType);
    for (int j = 0; j < ARRAY.rowCount(); j++) {
      for (int i = 0; i < length; i++) {
        // With no column list, the loop index is used as the column itself.
        int column = columns != null ? columns[i] : i;
        if(matcher.match(ARRAY.get(j, column))) {
          rows.add(j);
          // One match is enough for a row, so the rest of its columns are not tested and each row
          // is added at most once.
          break;
        }
      }
    }
    Object[][] objects = new Object[rows.size()][ARRAY.columnCount()];
    for (int i = 0; i < objects.length; i++) {
      // With no matches the outer loop never runs, so objects[0] is never read on an empty array.
      for (int j = 0; j < objects[0].length; j++) {
        objects[i][j] = ARRAY.get(rows.get(i).intValue(), j);
      }
    }
    return new Object2DArray(objects);
  }
}
