/*
 * A single non-modal error window, created on the first getDialog call, which fill loads with a
 * throwable's message and its class name plus stack trace. The Fechar button sends a
 * WINDOW_CLOSING event, and under DISPOSE_ON_CLOSE that disposes the window.
 */
package com.renratra.utils.error.ui;

import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the message and the stack trace of an error.
 */
public class ErrorDialog extends JDialog {

    /**
     * Shared instance; getDialog is synchronized, so concurrent first calls create only one.
     */
    private static ErrorDialog dialog = null;

    private final JTextArea messageArea = new JTextArea(3, 40);
    private final JTextArea stackArea = new JTextArea(12, 60);

    public static synchronized ErrorDialog getDialog() {
        // After dispose the same object is still returned, and a disposed JDialog can be shown
        // again with setVisible.
        if (dialog == null) {
            dialog = new ErrorDialog();
        }
        return dialog;
    }

    private ErrorDialog() {
        setTitle("Erro");
        setModal(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        stackArea.setEditable(false);
        JButton close = new JButton("Fechar");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closes as the window's own close does, so its window listeners hear it.
                dispatchEvent(new WindowEvent(ErrorDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(messageArea), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(stackArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The minimum size is set before pack, so the window opens at least 500 by 300.
        setMinimumSize(new Dimension(500, 300));
        pack();
        setLocationRelativeTo(null);
    }

    public void fill(Throwable t) {
        // A null throwable empties both areas. A throwable with no message shows "null", because
        // String.valueOf turns a null message into that text.
        messageArea.setText(t == null ? "" : String.valueOf(t.getLocalizedMessage()));
        // The class name is put on its own line above the stack text.
        stackArea.setText(t == null ? "" : t.getClass().getName() + "\n" + ErrorLogger.convertThrowableToString(t));
        // Scrolls the stack area back to the top, so a long trace opens at its first line.
        stackArea.setCaretPosition(0);
    }
}
