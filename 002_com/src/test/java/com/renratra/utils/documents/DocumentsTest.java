/*
 * Checks the Swing text documents by feeding strings through insertString one at a time, as typing
 * would, and comparing the text left behind. The number, integer and year documents are fed piece
 * by piece, while the date document is also driven through a JTextField, whose setText replaces
 * the whole content at once.
 */
package com.renratra.utils.documents;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class DocumentsTest {

    /**
     * Each input is appended at the current end, so a refused piece leaves the text as it was and
     * the following pieces still arrive; the whole text is returned afterwards.
     */
    private static String typed(Document doc, String... inputs) throws Exception {
        for (String s : inputs) {
            doc.insertString(doc.getLength(), s, null);
        }
        return doc.getText(0, doc.getLength());
    }

    @Test
    void numberAndIntegerDocumentsRefuseWhatTheyMust() throws Exception {
        // With room for 3 and no sign: "12" is kept, "-" and " " are refused, "3" fills the third
        // place and "4" no longer fits, giving "123".
        assertEquals("123", typed(new NumberDocument(3, false), "12", "-", " ", "3", "4"));
        NumberDocument digits = new NumberDocument(5, true);
        digits.setOnlyDigits(true);
        assertEquals("12", typed(digits, "-", "1x", "12"));

        assertEquals("-12", typed(new IntegerDocument(4, true), "-", "a", "1", "-", "2", "345"));
        assertEquals("12", typed(new IntegerDocument(4, false), "-", "1", "2", "3,"));
        Document signed = new IntegerDocument(4, true);
        typed(signed, "-5");
        // A minus placed in front of a value that already has one must be refused, so the text
        // stays "-5".
        signed.insertString(0, "-", null);
        assertEquals("-5", signed.getText(0, signed.getLength()));

        assertEquals("2024", typed(new YearDocument(), "20", "24", "1"));
    }

    @Test
    void dateDocumentTakesAWholeDateReplacement() throws Exception {
        JTextField field = new JTextField(new DateDocument(), "", 10);
        field.setText("01/02/2024");
        field.setText("31/12/1999");
        assertEquals("31/12/1999", field.getText());
        field.setText("31-12-1999");
        // A replacement with dashes is refused as a whole, and the earlier date is gone too,
        // because setText removes the old text first.
        assertEquals("", field.getText());
        assertEquals("01/0", typed(new DateDocument(), "01/0", "a", "1/2024x"));
    }
}
