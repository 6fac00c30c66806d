/*
 * Shows a modal dialog with a label and a single text field backed by a caller-supplied Document,
 * and returns the field's text once the dialog closes. Because the dialog is modal,
 * setVisible(true) blocks until OK, Enter, Cancel or the window close button disposes it. OK and
 * Enter close only when the trimmed text is non-empty, while Cancel and closing the window clear
 * the field, so the caller receives an empty string on cancel.
 */
package com.renratra.utils.ui;

import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public class DocumentInputPane{
  public static String showInputDialog(Frame parent, Object message,
      String title, Document doc){
    final JDialog d = new JDialog(parent, title, true);
    final JTextField jtf = new JTextField();
    // The caller's Document decides what may be typed; the text returned is read back through it.
    jtf.setDocument(doc);
    final int textHeight = jtf.getPreferredSize().height;
    // Pins the field to 70 pixels wide at its natural height, so the layout cannot stretch it.
    jtf.setPreferredSize(new Dimension(70, textHeight));
    jtf.setMinimumSize(new Dimension(70, textHeight));
    jtf.setMaximumSize(new Dimension(70, textHeight));
    
    final JButton jOK = new JButton("OK");
    jtf.addKeyListener(new KeyAdapter(){
      @Override
      public void keyReleased(KeyEvent e){
        jOK.setEnabled(!jtf.getText().trim().isEmpty());
      }
    });
    // Applies the same enable rule as the key listener, also covering caret moves and edits that
    // fire no key release.
    jtf.addCaretListener(new CaretListener(){
      @Override
      public void caretUpdate(CaretEvent e){
        jOK.setEnabled(!jtf.getText().trim().isEmpty());
      }
    });

    jtf.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e) {
        // Enter on blank text leaves the dialog open, matching the disabled OK button.
        if (!jtf.getText().trim().isEmpty()) {
            d.setVisible(false);
            d.dispose();
          
        }
      }
    });

    JPanel fieldPanel = new JPanel(new BorderLayout());
    JLabel label = new JLabel(message + "");
    fieldPanel.add(label, BorderLayout.NORTH);
    fieldPanel.add(jtf, BorderLayout.SOUTH);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    // Starts disabled because the field is assumed empty until a listener sees text.
    jOK.setEnabled(false);
    jOK.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
        d.setVisible(false);
        d.dispose();
      }
    });
    buttonPanel.add(jOK);
    JButton cancel = new JButton("Cancelar");
    cancel.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
        // Clearing the text is what tells the caller the dialog was cancelled.
        jtf.setText("");
        d.setVisible(false);
        d.dispose();
      }
    });
    buttonPanel.add(cancel);

    JPanel p = new JPanel(new BorderLayout());
    // Empty side panels give the field some margin on the left and right.
    p.add(new JPanel(), BorderLayout.EAST);
    p.add(new JPanel(), BorderLayout.WEST);
    p.add(fieldPanel, BorderLayout.CENTER);
    p.add(buttonPanel, BorderLayout.SOUTH);

    d.getContentPane().add(p);
    d.pack();
    d.addWindowListener(new WindowAdapter(){
      @Override
      public void windowClosing(WindowEvent e){
        jtf.setText("");
        d.setVisible(false);
        d.dispose();
      }
    });
    d.setResizable(false);
    // With a null parent the dialog is centred on the screen.
    d.setLocationRelativeTo(parent);
    d.setVisible(true);
    // Reached only after the dialog is disposed, since the modal setVisible call blocks until
    // then.
    return jtf.getText();
  }

  public static void main(String[] args)
  {
      // Manual demo with no parent frame; the result is discarded.
      DocumentInputPane.showInputDialog(null, "Insira o numero de paciente:", "Procurar paciente", new IntegerDocument(6, false));
  }
}
