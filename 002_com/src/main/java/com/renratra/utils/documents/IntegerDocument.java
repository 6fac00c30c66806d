/*
 * A numeric text document that accepts only digits and '-', and each of these must also pass
 * NumberDocument's own check.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * A NumberDocument that takes digits only, and a leading minus when signed.
 */
public class IntegerDocument extends NumberDocument {

    private static final long serialVersionUID = 1L;

    public IntegerDocument(int maximumLength, boolean isSigned) {
        super(maximumLength, isSigned);
    }

    public IntegerDocument(int maximumLength, int minimumLength, boolean isSigned) {
        super(maximumLength, minimumLength, isSigned);
    }

    @Override
    protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
        // Both tests must pass: the local one limits characters to digits and '-', and the
        // inherited one may refuse more.
        return (Character.isDigit(c) || c == '-') && super.isValidCharacter(c, offs);
    }
}
