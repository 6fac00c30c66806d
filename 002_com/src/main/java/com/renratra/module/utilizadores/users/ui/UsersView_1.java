/*
 * Arranges the inherited stash's components: a toolbar slot at the top, and below it the users
 * table beside a tabbed pane holding the user form and the role panel.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.swing.panel.EvoPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class UsersView_1 extends UsersAbstractView{

    private static final long serialVersionUID = 1L;
    
    private final EvoPanel panelToolbar = new EvoPanel(new MigLayout("fill", "0[fill, grow]0", "0[]0"));
    private final JTabbedPane tabs = new JTabbedPane();

	public UsersView_1() {
		super();
		setupLayout();
	}
	
	private void setupLayout(){
		tabs.add("Dados", stash.getPanelUser());
		tabs.add("Grupos", stash.getPanelRoles());
		
		// One row with two equal columns and 5-pixel gaps, so the table and the tabs share the
		// width evenly.
		EvoPanel panel = new EvoPanel(new GridLayout(1, 2, 5, 5));
		panel.add(stash.getTableUsers());
		panel.add(tabs);
		
		setLayout(new BorderLayout());
		add(panelToolbar, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		
		tabs.addChangeListener(new UsersViewTabChangedListener());
	}

    public void setToolbar(JPanel toolbar) {
       if(panelToolbar != null){
           panelToolbar.add(toolbar, "");
       }
    }
    
    /**
     * On every tab switch while the whole view is disabled, the role panel is rebuilt with the
     * stash's stored controller and then disabled, which keeps the roles read-only in that state.
     */
    private final class UsersViewTabChangedListener implements ChangeListener{

        @Override
        public void stateChanged(ChangeEvent e) {
            if(!isEnabled()){
                stash.refreshRoles(null);
                stash.getPanelRoles().setEnabled(false);
            }
        }
    }
	
}
