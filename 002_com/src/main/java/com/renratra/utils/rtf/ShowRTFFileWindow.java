/*
 * Shows RTF text read-only in a 700x500 dialog with a Close button and a Print button, and returns
 * from the constructor only after the dialog is closed. initComponents builds the scrolling text
 * pane, parses the RTF into it through the RTF editor kit and wires the buttons, and the
 * constructor then sizes, centres, shows and disposes the dialog. The Print button passes the same
 * RTF string to RTFFilePrinter.
 */
package com.renratra.utils.rtf;

import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.rtf.RTFEditorKit;

public class ShowRTFFileWindow
    extends CustomJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * The true passed to the parent constructor is the modal flag when CustomJDialog follows the
   * JDialog(Frame, boolean) form; a modal dialog makes setVisible(true) block, so dispose runs
   * only once a button or the close box hides the window.
   */
  public ShowRTFFileWindow(JFrame parent, String rtfData) throws Exception {
    super(parent, true);
    initComponents(rtfData);
    setSize(700, 500);
    center();
    setVisible(true);
    dispose();
  }

  private void initComponents(String rtfData) throws Exception {
    // Final copy of the parameter so that the anonymous Print listener can capture it.
    final String data = rtfData;
    JTextPane jtp = new JTextPane();
    RTFEditorKit ek = new RTFEditorKit();
    jtp.setEditorKit(ek);
    jtp.setEditable(false);

    JButton fechar = new JButton("Fechar");
    fechar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
      }
    }
    );
    fechar.setSize(100, 30);

    JButton imprimir = new JButton("Imprimir");
    imprimir.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // Prints the unparsed RTF string, not the pane's document, so the printout is
          // independent of what the pane shows.
          new RTFFilePrinter(data, true);
        }
        catch (Exception ex) {
          DialogException.showExceptionMessage(ex, "Erro a imprimir...", true);
        }
      }
    }
    );
    imprimir.setSize(100, 30);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(fechar);
    buttonPanel.add(imprimir);

    JScrollPane sc = new JScrollPane();
    sc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sc.setViewportView(jtp);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(sc, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // getBytes uses the platform default charset before the RTF kit parses the bytes, and any
    // parse or IO error propagates out of the constructor.
    jtp.read(new ByteArrayInputStream(rtfData.getBytes()), jtp.getDocument());

    // Closing the window only hides it, which lets the blocked constructor continue to its dispose
    // call.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    }
    );

  }

}
