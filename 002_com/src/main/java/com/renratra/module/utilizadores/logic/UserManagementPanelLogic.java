/*
 * Keeps one users-management controller per Swing container and builds the editing screen inside
 * it. getInstance looks up or creates the instance for a container under a shared lock. setupPanel
 * must run before isEditing, since it creates the editor manager that isEditing reads. setupPanel
 * wires a UsersController and a UserPanelLogic to the same view and puts a toolbar of new, edit,
 * cancel, save and delete actions above that view. Editing is then enabled for users with the edit
 * permission or with root or admin level.
 */
package com.renratra.module.utilizadores.logic;

import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.users.logic.UserPanelLogic;
import com.renratra.module.utilizadores.users.logic.UsersController;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.module.utilizadores.users.ui.UsersView_1;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UserManagementPanelLogic {

    /**
     * Registry of instances keyed by container. Nothing in this class removes entries, so a
     * container keeps its first instance, and that instance's view, for as long as the class is
     * loaded.
     */
    private static final Map<Container,UserManagementPanelLogic> INSTANCES = new HashMap<>();

    /**
     * Shared by both getInstance variants, so a lookup and an insert for the same container cannot
     * interleave and create two instances.
     */
    private final static Object LOCK = new Object();

    private final UsersAbstractView usersPanel;

    private final Container container;

    /**
     * Null until setupPanel runs. isEditing dereferences it.
     */
    private EditorManagerInterface manager = null;
    
    private UserManagementPanelLogic(UsersAbstractView usersPanel, Container container) throws Exception{
        
        this.usersPanel = usersPanel;
        this.container = container;

    }

    /**
     * If the container already has an instance, usersPanel is ignored and the existing instance
     * is returned with its original view.
     */
    public static UserManagementPanelLogic getInstance(UsersAbstractView usersPanel,Container container) throws Exception {
        
        UserManagementPanelLogic logic = null;
        
        synchronized (LOCK) {
            logic = INSTANCES.get(container);
            if(logic==null){
                logic = new UserManagementPanelLogic(usersPanel,container);
                INSTANCES.put(container, logic);
            }
        }
        
        return logic;
    }

    /**
     * Does the same lookup as the two-argument variant, but a missing instance gets a new
     * UsersView_1 as its view. An existing instance keeps the view it was created with.
     */
    public static UserManagementPanelLogic getInstance(Container container) throws Exception {
        
        UserManagementPanelLogic logic = null;
        
        synchronized (LOCK) {
            logic = INSTANCES.get(container);
            if(logic==null){
                logic = new UserManagementPanelLogic(new  UsersView_1(),container);
                INSTANCES.put(container, logic);
            }
        }
        
        return logic;
    }

    public void refresh() {
        // usersPanel comes straight from the caller of getInstance, so it can be null if that
        // caller passed null.
        if(usersPanel!=null){
            usersPanel.refresh();
        }
    }

    /**
     * Order matters here: the manager must exist before the controller receives it and before
     * enable is called. The same view is the target of both the controller and the editor.
     */
    public void setupPanel() throws Exception {
        
        int[] actions = {ActionSet.NEW, ActionSet.EDIT, ActionSet.CANCEL, ActionSet.SAVE, ActionSet.DELETE};

        UsersController controller = new UsersController(usersPanel);

        UserPanelLogic editor = new UserPanelLogic(usersPanel);

        manager = DefaultEditorManagerFactory.getFactory().createEditorManager(editor, actions, "Utilizadores");

        ActionSet actionSet = manager.getActionSet();

        JPanel toolbar = actionSet.getToolbarPanel(true, UIActionConstants.ICON_SIZE.MEDIUM);

        controller.setManager(manager);
        // Add the toolbar and the users panel to the container
        container.setLayout(new BorderLayout(5, 5));

        container.add(toolbar, BorderLayout.NORTH);

        container.add(usersPanel, BorderLayout.CENTER);

        // Editing is enabled if any of three checks passes: the acesso_editar permission for
        // UserPanelLogic, root level, or admin level. The hasPermission call may also create the
        // permission record the first time it is checked.
        manager.enable(PermissionsLogic.getLogic().hasPermission(UserPanelLogic.class, "acesso_editar")
                || PermissionsLogic.getLogic().isUserRoot() || PermissionsLogic.getLogic().isUserAdmin());  
    }

    public boolean isEditing() {
        return manager.isEditing();
    }
}
