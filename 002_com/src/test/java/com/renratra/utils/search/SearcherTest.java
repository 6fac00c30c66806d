/*
 * Checks Searcher over a four-row table of id, a name that may be null, and a city. A similar
 * search ignores case and accents and matches inside any column, an exact search needs the whole
 * cell, and a column index limits the search to that one column.
 */
package com.renratra.utils.search;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;

import org.junit.jupiter.api.Test;

class SearcherTest {

    private final Virtual2DArray rows = new Object2DArray(new Object[][] {
        {1, "João Conceição", "Lisboa"},
        {2, "Maria", "Porto"},
        {3, "Ana", "São João da Madeira"},
        {4, null, "Braga"},
    });

    @Test
    void keepsMatchingRowsInOrder() {
        // JOAO matches row 1 by its name and row 3 by its city; the rows found keep the table's
        // order and all their columns.
        Virtual2DArray found = new Searcher(rows).search("JOAO", Searcher.SEARCH_SIMILAR);
        assertEquals(2, found.rowCount());
        assertEquals(Integer.valueOf(1), found.get(0, 0));
        assertEquals(Integer.valueOf(3), found.get(1, 0));
        assertEquals("São João da Madeira", found.get(1, 2));
    }

    @Test
    void exactAndColumnSearchesAndNoMatch() {
        Searcher s = new Searcher(rows);
        assertEquals(0, s.search("Mari", Searcher.SEARCH_EXACT).rowCount());
        assertEquals(Integer.valueOf(2), s.search("Maria", Searcher.SEARCH_EXACT).get(0, 0));
        assertEquals(Integer.valueOf(1), s.search("joão", 1, Searcher.SEARCH_SIMILAR).get(0, 0));
        // Limited to column 1, row 3's city no longer counts, so only row 1 remains.
        assertEquals(1, s.search("joão", 1, Searcher.SEARCH_SIMILAR).rowCount());
        assertEquals(0, s.search("faro", Searcher.SEARCH_SIMILAR).rowCount());
    }
}
