/*
 * Text document that limits typing to number-like input, on top of the length rules of
 * MaximumLengthDocument, with an optional minus sign and an optional digits-only mode.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class NumberDocument extends MaximumLengthDocument {

    private static final long serialVersionUID = 1L;

    public static final boolean SIGNED = true;
    public static final boolean UNSIGNED = false;

    private final boolean isSigned;

    /**
     * When set, every non-digit is refused, the minus sign included, whatever isSigned says.
     */
    private boolean onlyDigits = false;

    public NumberDocument(int maximumLength, boolean isSigned) {
        super(maximumLength);
        this.isSigned = isSigned;
    }

    public NumberDocument(int maximumLength, int minimumLength, boolean isSigned) {
        super(maximumLength, minimumLength);
        this.isSigned = isSigned;
    }

    public NumberDocument(int maximumLength, int minimumLength, boolean isSigned, JTextComponent component) {
        super(maximumLength, minimumLength, component);
        this.isSigned = isSigned;
    }
    
    public void setOnlyDigits(boolean digits) {
        this.onlyDigits = digits;
    }

    @Override
    protected boolean isValidCharacter(char c, int offs) throws BadLocationException {

        if (onlyDigits && !Character.isDigit(c)) {
            return false;
        }
        
        if (c == ' ') {
            return false;
        }
        
        // Stops a second leading minus: typing '-' before "12" gives "-12", but typing it before
        // "-12" is refused.
        if (c == '-' && offs == 0 && isSigned && getLength() != 0) {
            String oldText = getText(0, getLength());
            if(oldText.charAt(0) == '-')
                return false;
        }
        
        // Otherwise a minus is accepted only at offset 0 of a signed document, and everything else
        // must still pass the parent's check.
        if (c == '-' && (!isSigned || offs != 0)) {
            return false;
        }

        return super.isValidCharacter(c, offs);
    }

}
