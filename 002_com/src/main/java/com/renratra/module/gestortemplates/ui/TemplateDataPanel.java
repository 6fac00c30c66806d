/*
 * Swing form for three template values, two text fields and an active check box. fill loads them
 * from a Template, clear resets them, and the getters read them back for a caller that has checked
 * isTemplateValid.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.beans.Template;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A template's description, abbreviation and whether it is active.
 */
public class TemplateDataPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField descricao = new JTextField(30);

    private final JTextField abreviatura = new JTextField(10);

    private final JCheckBox active = new JCheckBox("Activo", true);

    public TemplateDataPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Descrição"));
        add(descricao);
        add(new JLabel("Abreviatura"));
        add(abreviatura);
        add(active);
    }

    /**
     * A null template clears the fields.
     */
    public void fill(Template template) {
        if (template == null) {
            clear();
            return;
        }
        descricao.setText(template.getDescricao());
        abreviatura.setText(template.getAbreviatura());
        // A null active value counts as active: only an explicit Boolean.FALSE unticks the box.
        active.setSelected(!Boolean.FALSE.equals(template.getActive()));
    }

    public void clear() {
        descricao.setText("");
        abreviatura.setText("");
        // Ticked again, matching the constructor default.
        active.setSelected(true);
    }

    /**
     * Valid when the description or the abbreviation is filled.
     */
    public boolean isTemplateValid() {
        // Whitespace-only text counts as empty. For example, description "  " with abbreviation
        // "AB" is valid, but both blank is not.
        return !getDescricao().trim().isEmpty() || !getAbreviatura().trim().isEmpty();
    }

    public String getDescricao() {
        return descricao.getText();
    }

    public String getAbreviatura() {
        return abreviatura.getText();
    }

    public Boolean getActive() {
        return active.isSelected();
    }
}
