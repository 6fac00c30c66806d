/*
 * Editor logic behind the roles management panel, held as one shared instance built with the roles
 * and permissions data providers. The panel is created on the first getPanel call and holds the
 * role being edited; delete, reload and save take that role from the panel, act on it and keep it
 * in currentRole. Save stores the role and then sends the selections from the panel's permission
 * and negation lists for its id. In clear, delete, enableComponents, reload and save, exceptions
 * are logged; the boolean actions then return false.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

public class RolesManagementPanelLogic implements EditorInterface {

    /**
     * Created on the first getPanel call with this logic as its owner; every action reaches the
     * panel through getPanel so it always exists before use.
     */
    private RolesManagementPanel panel = null;
    private static RolesManagementPanelLogic INSTANCE = null;

    private final RolesDataProvider rolesProvider;
    private final PermissionsDataProvider permissionProvider;

    /**
     * Role last taken from the panel by delete, reload or save; a successful delete sets it back
     * to null.
     */
    private EvoUsrRoleData currentRole = null;

    private RolesManagementPanelLogic() throws Exception {
        this.rolesProvider = RolesDataProvider.getProvider();
        this.permissionProvider = PermissionsDataProvider.getProvider();
    }

    public static synchronized RolesManagementPanelLogic getInstance() throws Exception {
        if (RolesManagementPanelLogic.INSTANCE == null) {
            RolesManagementPanelLogic.INSTANCE = new RolesManagementPanelLogic();
        }
        return RolesManagementPanelLogic.INSTANCE;
    }

    public RolesManagementPanel getPanel() throws Exception {
        if (this.panel == null) {
            this.panel = new RolesManagementPanel(this);
        }
        return this.panel;
    }

    @Override
    public void clear() {
        try {
            this.getPanel().clear();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public boolean delete() {
        boolean deleted = false;
        try {
            this.currentRole = this.getPanel().getCurrentRole();
            // The role is not removed: it is saved again with a deletion stamp of the current
            // time. With no current role the call fails, the error is logged and false is
            // returned.
            this.currentRole.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
            this.currentRole.save();
            this.currentRole = null;
            deleted = true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return deleted;
    }

    @Override
    public void enableComponents(boolean enable) {
        try {
            this.getPanel().setEnabled(enable);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void print() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reload() {
        try {
            this.currentRole = this.getPanel().getCurrentRole();
            if (this.currentRole != null) {
                // The role is refreshed before it is filled into the panel; with no current role
                // the panel is emptied instead.
                this.currentRole.refresh();
                this.getPanel().fill(this.currentRole);
            } else {
                this.getPanel().clear();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public boolean save() {
        boolean saved = false;
        try {
            // The panel builds the role from its fields; the role is saved first because the two
            // relation calls below use its id.
            this.currentRole = this.getPanel().save();

            this.currentRole.save();

            //permissions
            Integer[] permissions = this.getPanel().getPermissionRelation().getSelected();
            // For example, role id 7 with permissions 1 and 4 selected gives
            // setPermissionsToRole(7, [1, 4]). If this or the negation call throws, the role stays
            // saved while the method returns false.
            this.permissionProvider.setPermissionsToRole(this.currentRole.getId(), permissions);

            //permission negations
            Integer[] negations = this.getPanel().getNegationRelation().getSelected();
            this.permissionProvider.setNegationsToRole(this.currentRole.getId(), negations);
            saved = true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return saved;
    }

    @Override
    public boolean search() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public EvoUsrRoleData getRoleById(Integer roleID) throws Exception {
        return this.rolesProvider.getRoleById(roleID);
    }

    public Integer[] getPermissionsIdByRoleID(Integer roleID) throws Exception {
        return this.permissionProvider.getPermissionsIdByRoleID(roleID);
    }

    public Integer[] getPermissionsIdByRoleIDAndRemove(Integer roleID, boolean remove) throws Exception {
        return this.permissionProvider.getPermissionsIdByRoleIDAndRemove(roleID, remove);
    }

}
