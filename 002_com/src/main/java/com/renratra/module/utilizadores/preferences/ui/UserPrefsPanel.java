/*
 * Lists the preference editors given to it, one per full-width row, and ties them to the current
 * user's stored preferences. fill replaces the editors shown and loads each stored value by key;
 * save reads every editor back and writes its key and value for the current user; clear resets the
 * editors and empties the panel. The list of current editors is the state these three calls share,
 * so save writes only what the last fill supplied.
 */
package com.renratra.module.utilizadores.preferences.ui;

import com.renratra.module.utilizadores.data.EvoUsrPrefsData;
import com.renratra.module.utilizadores.preferences.PreferenceBean;
import com.renratra.module.utilizadores.preferences.logic.UserPrefsLogic;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UserPrefsPanel extends EvoPanel implements ControllableComponent<List<UserPreferenceComponent>> {

    private static final long serialVersionUID = 1L;

    private List<UserPreferenceComponent> currentComponents=new LinkedList<>();

    private JPanel mainPanel;

    public UserPrefsPanel() {
        super();
        this.setupComponents();
        this.setupLayout();
        this.setupListeners();
    }

    private void setupComponents() {
        // "wrap" with a single fill-and-grow column puts each editor on its own row spanning the
        // whole width.
        this.mainPanel=new JPanel(new MigLayout("wrap", "[fill, grow]", ""));

        // A 1x1 grid makes mainPanel take up the whole panel.
        this.setLayout(new GridLayout(1, 1));
        this.add(this.mainPanel);
    }

    private void setupLayout() {

    }

    private void setupListeners() {

    }

    @Override
    public void fill(List<UserPreferenceComponent> value) {
        Integer userId=UsersLogic.getLogic().getCurrentUser().getID();
        // Removes the rows and editors from any earlier fill before the new ones are added.
        this.clear();
        this.currentComponents.addAll(value);
        for (UserPreferenceComponent pc:value) {
            this.mainPanel.add(pc.getPreferenceUI(), "growx 100, wrap");
            EvoUsrPrefsData storedPreference=UserPrefsLogic.getInstance().getPreference(pc.getPreferenceBean().getKey(), userId);
            // Without a stored record the editor keeps whatever value it already had; only stored
            // values are pushed into the bean and the editor.
            if (storedPreference!=null) {
                pc.getPreferenceBean().setValue(storedPreference.getValor());
                pc.fill(pc.getPreferenceBean());
            }
        }
    }

    @Override
    public List<UserPreferenceComponent> save() {
        Integer userId=UsersLogic.getLogic().getCurrentUser().getID();
        UserPrefsLogic logic=UserPrefsLogic.getInstance();
        for (UserPreferenceComponent comp:this.currentComponents) {
            PreferenceBean bean=comp.save();
            // Each key and value is written separately; a failed write is logged by UserPrefsLogic
            // and the loop goes on with the next editor.
            logic.savePreference(bean.getKey(), bean.getValue(), userId);
        }
        return this.currentComponents;
    }

    @Override
    public void clear() {
        for (UserPreferenceComponent pref:this.currentComponents) pref.clear();
        this.mainPanel.removeAll();
        this.currentComponents.clear();
    }
}
