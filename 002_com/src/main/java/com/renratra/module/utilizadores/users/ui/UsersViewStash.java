/*
 * Holds the widgets of the user editing screen and connects them to a controller, so that views
 * can lay them out through the getters. Selecting a single row in the users table is passed to the
 * controller set with setController. The login, name and password fields get validators that
 * reject blank text. The role panel is rebuilt by refreshRoles, which fills it from the role links
 * of the user the owning view reports as current.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;
import com.renratra.swing.component.EvoEmailComponent;
import com.renratra.swing.component.EvoPhoneComponent;
import com.renratra.swing.component.EvoPhoneComponentEnum;
import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.table.BooleanCellRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.VectorTableModel;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UsersViewStash {

	/**
	 * Built with a VectorTableModel over EvoUserTableBean.COLUMNS. The adapter keeps its default
	 * selection handling by calling super first, then forwards the single selected bean through
	 * singleUserSelectionChanged.
	 */
	private final EvoTable<EvoUserTableBean> tableUsers = new EvoTable(new VectorTableModel(EvoUserTableBean.COLUMNS), new EvoTableAdapter<EvoUserTableBean>(){
		
		@Override
		public void singleSelectionChanged(EvoUserTableBean selected) {
			super.singleSelectionChanged(selected);
			singleUserSelectionChanged(selected);
		}
		
	}, true, true);
	private final EvoLabeledTextField textLogin = new EvoLabeledTextField("Abreviatura");
	private final EvoLabeledPasswordField textPassword = new EvoLabeledPasswordField("Palavra-passe");
	private final EvoLabeledTextField textNome = new EvoLabeledTextField("Nome");
	private final JLabel labelEmail = new JLabel("Email");
	private final EvoEmailComponent textEmail = new EvoEmailComponent();
	private final JLabel labelTelemovel = new JLabel("Telemóvel");
	private final EvoPhoneComponent textTelemovel = new EvoPhoneComponent(EvoPhoneComponentEnum.CELULAR);
	private final JLabel labelTelefone = new JLabel("Telefone");
	private final EvoPhoneComponent textTelefone = new EvoPhoneComponent(EvoPhoneComponentEnum.PHONE);
	private final JCheckBox checkActivo = new JCheckBox("Activo");
	private final JComboBox comboLevel = new JComboBox();
    private final UsersAbstractView usersAbstractView;

	private UsersRolesView panelRoles = new UsersRolesView();
	/**
	 * Created during field initialisation, so the form receives this stash before the constructor
	 * has stored usersAbstractView or run setupComponents.
	 */
	private final UsersForm panelUser = new UsersForm(this);

	/**
	 * Stays null until setController is called. While it is null, table selections are not
	 * forwarded and refreshRoles can only use a controller passed to it.
	 */
	private UsersControllerInterface controller;
	
	public UsersViewStash(final UsersAbstractView usersAbstractView){
        this.usersAbstractView = usersAbstractView;
		setupComponents();
	}
	
	private void setupComponents(){
		checkActivo.setSelected(true);
		
		tableUsers.fixColumnWidth(2, 100);
		tableUsers.fixColumnWidth(3, 70);
        tableUsers.setColumnRenderer(3, new BooleanCellRenderer());
		
		// add more selectable levels as necessary
		setSelectableUserLevels(
				UserConstants.levelUser, UserConstants.levelAdmin, UserConstants.levelRoot);
		
		// The three validators share one rule: a value that is null or empty after trim fails. A
		// value of three spaces is therefore rejected just like an empty field.
		textLogin.setValidator(new EvoValidatorController<String>(){

			@Override
			public String getDataDescription() {
				return "Abreviatura";
			}

			@Override
			public String getDataHelp() {
				return "A Abreviatura do utilizador tem que ser preenchida.";
			}

			@Override
			public boolean isValid(String value) {
				return value != null && !"".equals(value.trim());
			}
		});
		
		textNome.setValidator(new EvoValidatorController<String>(){

			@Override
			public String getDataDescription() {
				return "Nome";
			}

			@Override
			public String getDataHelp() {
				return "O Nome do utilizador tem que ser preenchido.";
			}

			@Override
			public boolean isValid(String value) {
				return value != null && !"".equals(value.trim());
			}
		});
		
		textPassword.setValidator(new EvoValidatorController<String>() {
			
			@Override
			public boolean isValid(String value) {
				return value != null && !"".equals(value.trim());
			}
			
			@Override
			public String getDataHelp() {
				return "Tem que definir uma password para o utilizador";
			}
			
			@Override
			public String getDataDescription() {
				return "Palavra-passe";
			}
		});
	}
	
	/**
	 * Clears the combo before adding, so each call replaces the list instead of appending to it.
	 * The items appear in argument order, and a call with no arguments leaves the combo empty.
	 */
	public void setSelectableUserLevels(MappableObject...levels){
		comboLevel.removeAllItems();
		for(MappableObject level : levels) {
			comboLevel.addItem(level);
		}
	}

    public EvoTable<EvoUserTableBean> getTableUsers() {
        return tableUsers;
    }
	
	
    public EvoLabeledTextField getTextLogin() {
        return textLogin;
    }

    public EvoLabeledPasswordField getTextPassword() {
        return textPassword;
    }

    public EvoLabeledTextField getTextNome() {
        return textNome;
    }

    public JLabel getLabelEmail() {
        return labelEmail;
    }
    
    public EvoEmailComponent getTextEmail() {
        return textEmail;
    }

    public JLabel getLabelTelemovel() {
        return labelTelemovel;
    }

    public EvoPhoneComponent getTextTelemovel() {
        return textTelemovel;
    }

    public JLabel getLabelTelefone() {
        return labelTelefone;
    }

    public EvoPhoneComponent getTextTelefone() {
        return textTelefone;
    }

    public JCheckBox getCheckActivo() {
        return checkActivo;
    }

    public UsersRolesView getPanelRoles() {
        return panelRoles;
    }

    public UsersForm getPanelUser() {
        return panelUser;
    }

    public JComboBox getComboLevel() {
        return comboLevel;
    }

    /**
     * A non-null argument takes precedence over the stored controller, and null falls back to the
     * one from setController. When both are null, the panel's controller is left as it was. The
     * panel is emptied, laid out again and repainted before refillRoles runs, so refilling works
     * on a cleared panel.
     */
    public void refreshRoles(UsersControllerInterface controller) {
        panelRoles.removeAll();
        if(controller != null) {
            panelRoles.setController(controller);
        }
        else if(this.controller != null) {
            panelRoles.setController(this.controller);
        }

        panelRoles.revalidate();
        panelRoles.repaint();
        
        refillRoles();
    }

    /**
     * Collects the role_id of every role link of the current user into an array, in list order.
     * For example, links with role ids 4 and 7 give {4, 7} for fill. With no current user, or one
     * whose getUser is null, fill is not called.
     */
    private void refillRoles() {
        EvoUserBean userBean = this.usersAbstractView.getCurrentUser();
        if(userBean != null && userBean.getUser() != null) {
            List<EvoUsrUsersRolesData> userRoles = userBean.getUser().fromEvoUsrUsersRoles_user_id();
            Integer[] roles = new Integer[userRoles.size()];
            for(int i = 0; i < userRoles.size(); i++) {
                roles[i] = userRoles.get(i).getRole_id();
            }
            
            this.getPanelRoles().fill(roles);
        }
    }

    public void setController(UsersControllerInterface controller) {
        this.controller = controller;
    }

    /**
     * Drops the selection when no controller has been set yet.
     */
    private void singleUserSelectionChanged(EvoUserTableBean beanSelected){
        if(controller != null){
            controller.singleUserSelectionChanged(beanSelected);
        }
    }
}
