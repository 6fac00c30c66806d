/*
 * Builds the permission management window. A toolbar goes at the top and a list-plus-editor panel
 * in the centre, both driven by one editor manager wrapped around the shared
 * PermissionManagementPanelLogic. The ListedPanel receives the same panel in two argument
 * positions, together with the manager and with PermissionsDataProvider as the source of its list.
 * Editing is enabled for users with the edit permission for the panel logic class, or with root
 * level.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Permission Management Window Logic Class
 *
 */
public class PermissionManagementWindowLogic {

    private final PermissionManagementWindow window;
    /**
     * Only the window from the first getInstance call is kept. Later calls ignore their argument
     * and return the same instance.
     */
    private static PermissionManagementWindowLogic INSTANCE = null;

    private PermissionManagementWindowLogic(PermissionManagementWindow _window) throws Exception{
        window = _window;
    }

    public synchronized static PermissionManagementWindowLogic getInstance(PermissionManagementWindow _window) throws Exception{
        if (INSTANCE == null){
            INSTANCE = new PermissionManagementWindowLogic(_window);
        }
        return INSTANCE;
    }

    public void setupWindow() throws Exception{
        int[] actions = {ActionSet.NEW, ActionSet.EDIT, ActionSet.CANCEL, ActionSet.SAVE, ActionSet.DELETE};
        // The manager and the panel come from the same singleton logic, so toolbar actions act on
        // the panel shown next to the list.
        EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(PermissionManagementPanelLogic.getInstance(), actions, "Permissoes");
        ActionSet actionSet = manager.getActionSet();
        PermissionManagementPanel panel = PermissionManagementPanelLogic.getInstance().getPanel();
        JPanel toolbar = actionSet.getToolbarPanel();
        window.getContentPane().add(toolbar, BorderLayout.NORTH);
        ListedPanel<EvoUsrPermissionData> listedPanel
                                    = new ListedPanel<EvoUsrPermissionData>(panel, panel, manager, PermissionsDataProvider.getProvider());
        window.getContentPane().add(listedPanel,BorderLayout.CENTER);
        // Unlike the users panel, admin level alone does not enable editing here. Only the
        // explicit permission or root level does.
        manager.enable(PermissionsLogic.getLogic().hasPermission(PermissionManagementPanelLogic.class, "acesso_editar")
                || PermissionsLogic.getLogic().isUserRoot());
    }
}
