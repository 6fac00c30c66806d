package com.renratra.utils.ui.search;

import com.renratra.utils.arrays.Virtual2DArray;

/**
 * A search that a SearchDialog runs: each row holds the id in column 0, then one value for each
 * column name.
 */
public interface SearchExecuter {

	public Virtual2DArray search(String pattern) throws Exception;

	public boolean hasDetails();

	public void showDetails(SearchDialog dialog, Object selection) throws Exception;

	public String getSearchTitle();

	public String[] getColumnNames();

	/**
	 * Widths in pixels of the columns, null for the table's own.
	 */
	public Integer[] getColumnWithds();
}
