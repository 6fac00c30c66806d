/*
 * Filters every insertion into a plain text document. insertString checks the total length first,
 * then each character through isValidCharacter, and only then stores the text. Subclasses narrow
 * the characters accepted by overriding isValidCharacter.
 */
package com.renratra.utils.documents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * A text document that refuses an insertion that would make it longer than the maximum, or that
 * holds a character isValidCharacter refuses.
 */
public class MaximumLengthDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    /**
     * Upper bound on the document's total length in characters.
     */
    protected final int maximumLength;
    protected final int minimumLength;
    protected final JTextComponent component;

    public MaximumLengthDocument(int maximumLength) {
        this(maximumLength, 0);
    }

    public MaximumLengthDocument(int maximumLength, int minimumLength) {
        this(maximumLength, minimumLength, null);
    }

    public MaximumLengthDocument(int maximumLength, int minimumLength, JTextComponent component) {
        super();
        this.maximumLength = maximumLength;
        this.minimumLength = minimumLength;
        this.component = component;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null string inserts nothing.
        if (str == null) {
            return;
        }
        // The limit counts the text already present plus the whole insertion, so an overflowing
        // paste is dropped entirely, not trimmed: with 8 of 10 characters held, inserting "123" is
        // refused.
        if (getLength() + str.length() > maximumLength) {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            // Each character is checked at the offset it would take, offs + i, and one refused
            // character drops the whole insertion.
            if (!isValidCharacter(str.charAt(i), offs + i)) {
                return;
            }
        }
        super.insertString(offs, str, a);
    }

    /**
     * Any character is valid here; subclasses narrow it.
     */
    protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
        return true;
    }
}
