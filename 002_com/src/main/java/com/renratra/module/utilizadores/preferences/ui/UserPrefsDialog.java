/*
 * Dialog created once on the first getInstance call that shows a UserPrefsPanel with OK and Cancel
 * buttons below it. fill, clear and save pass straight to the panel, so callers fill the dialog
 * with preference editors before showing it. OK writes the editors' values through the panel and
 * then hides the dialog; Cancel only hides it and writes nothing.
 */
package com.renratra.module.utilizadores.preferences.ui;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class UserPrefsDialog extends EvoDialog implements ControllableComponent<List<UserPreferenceComponent>> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the one instance; getInstance creates it on first use and returns the same object
     * afterwards.
     */
    public static UserPrefsDialog dialog=null;

    private final UserPrefsPanel panel;
    private final JButton okButton;
    private final JButton cancelButton;

    /**
     * The panel and buttons are built before setupLayout places them and setupListeners binds
     * them.
     */
    private UserPrefsDialog() {
        super();
        this.panel=new UserPrefsPanel();
        this.okButton=new JButton("OK");
        this.cancelButton=new JButton("Cancel");
        this.setupComponents();
        this.setupLayout();
        this.setupListeners();
    }

    public static UserPrefsDialog getInstance() {
        if (dialog==null) dialog=new UserPrefsDialog();
        return dialog;
    }

    private void setupComponents() {
        this.setTitle("Preferências");
    }

    private void setupLayout() {
        JPanel actionPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // A one-pixel top line in a darker shade of the panel's own background separates the
        // buttons from the preferences.
        actionPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, actionPanel.getBackground().darker()));
        actionPanel.add(okButton);
        actionPanel.add(cancelButton);
        this.setLayout(new BorderLayout(5,5));
        this.add(panel, BorderLayout.CENTER);
        this.add(actionPanel, BorderLayout.SOUTH);
    }

    private void setupListeners() {
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Saving comes before hiding; a failure writing one preference is logged inside
                // UserPrefsLogic and does not keep the dialog open.
                UserPrefsDialog.this.save();
                UserPrefsDialog.this.setVisible(false);
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                UserPrefsDialog.this.setVisible(false);
            }
        });
    }

    @Override
    public void fill(List<UserPreferenceComponent> value) {
        panel.fill(value);
    }

    @Override
    public void clear() {
        panel.clear();
    }

    @Override
    public List<UserPreferenceComponent> save() {
        return panel.save();
    }

}
