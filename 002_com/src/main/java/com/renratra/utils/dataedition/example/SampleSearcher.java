/*
 * Provides the example searcher's title, its three column headers, and a one-row, four-value
 * result set, with no details view.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

/**
 * Sample search that ignores the pattern and always returns the same single row.
 */
public class SampleSearcher implements SearchExecuter {

    @Override
    public Virtual2DArray search(String pattern) throws Exception {
        // The row's first value, the Integer 1, sits in column 0. The three headers match data
        // columns 1 to 3 when a table skips column 0, as ListedPanel's column translator does.
        return new Object2DArray(new Object[][]{{1, "nome exemplo", 1,"bla bla bla"}});
    }

    @Override
    public boolean hasDetails() {
        // No details are offered, so showDetails is left with nothing to do.
        return false;
    }

    @Override
    public void showDetails(SearchDialog dialog, Object selection) throws Exception {
    }

    @Override
    public String getSearchTitle() {
        return "Procura exemplo";
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"Nome Exemplo", "ID exemplo", "Nada"};
    }

    @Override
    public Integer[] getColumnWithds() {
        return null;
    }
}
