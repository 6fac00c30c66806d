package com.renratra.utils.rtf;

import java.io.ByteArrayInputStream;

import javax.swing.JTextPane;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Prints an RTF text straight away: the text is laid out in a text pane and printed on the
 * default printer, or on the one chosen in the print dialog when askPrinter is true.
 */
public class RTFFilePrinter {

  public RTFFilePrinter(String rtfData, boolean askPrinter) throws Exception {
    JTextPane jtp = new JTextPane();
    jtp.setEditorKit(new RTFEditorKit());
    jtp.read(new ByteArrayInputStream(rtfData.getBytes()), jtp.getDocument());
    jtp.print(null, null, askPrinter, null, null, false);
  }

}
