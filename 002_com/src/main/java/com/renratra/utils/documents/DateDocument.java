package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * A date typed as dd/MM/yyyy: digits and '/', at most 10 characters.
 */
public class DateDocument extends MaximumLengthDocument {

    private static final long serialVersionUID = 1L;

    public DateDocument() {
        super(10);
    }

    @Override
    protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
        return Character.isDigit(c) || c == '/';
    }
}
