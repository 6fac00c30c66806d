package com.renratra.utils.paises;

/**
 * Its class loader finds the country list that lives beside it (Filter.FILE).
 */
public class PaisesLoader {
}
