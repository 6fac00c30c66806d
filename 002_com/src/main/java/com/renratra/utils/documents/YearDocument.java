package com.renratra.utils.documents;

/**
 * A year: up to 4 digits.
 */
public class YearDocument extends IntegerDocument {

    private static final long serialVersionUID = 1L;

    public YearDocument() {
        super(4, false);
    }
}
