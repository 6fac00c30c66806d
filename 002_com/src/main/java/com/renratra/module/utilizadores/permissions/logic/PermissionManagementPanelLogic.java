/*
 * Implements the generic editor contract for a single permission record, linking a lazily created
 * PermissionManagementPanel to the permission data objects. The editor manager calls clear,
 * reload, save, delete and enableComponents. Each of these catches and logs its own exceptions,
 * and reports failure by returning false or by doing nothing. currentPermission holds the record
 * that was last saved or deleted, or null after clear, and reload refills the panel from it.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

/**
 * Permissions Management Panel Logic Class
 *
 */
public class PermissionManagementPanelLogic implements EditorInterface{

    private PermissionManagementPanel panel = null;
    /**
     * Shared instance used by the window logic. The public constructor still lets callers create
     * separate instances, each with its own panel.
     */
    private static PermissionManagementPanelLogic INSTANCE = null;
    private final PermissionsDataProvider permissionProvider;
    /**
     * Record that was last saved or deleted. Null makes reload clear the panel instead of filling
     * it.
     */
    private EvoUsrPermissionData currentPermission = null;

    public PermissionManagementPanelLogic() throws Exception{
        permissionProvider = PermissionsDataProvider.getProvider();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static PermissionManagementPanelLogic getInstance() throws Exception{
        if (INSTANCE == null){
            INSTANCE = new PermissionManagementPanelLogic();
        }
        return INSTANCE;
    }

    /**
     * The panel is built on first use and then reused, so each logic instance owns one panel.
     */
    public PermissionManagementPanel getPanel() throws Exception{
        if (panel == null){
            panel = new PermissionManagementPanel();
        }
        return panel;
    }

    @Override
    public void clear() {
        try {
            getPanel().clear();
            currentPermission = null;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Soft delete: the method stamps deleted_date with the current time and saves, instead of
     * removing the row. This keeps the record out of the provider queries that require
     * deleted_date to be null. If the panel has no current permission, the resulting exception is
     * caught and logged, and the method returns false.
     */
    @Override
    public boolean delete() {
        boolean deleted = false;
        try {
            currentPermission = getPanel().getCurrentPermission();
            currentPermission.setDeleted_date(new Timestamp(System.currentTimeMillis()));
            currentPermission.save();
            deleted = true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return deleted;
    }

    @Override
    public void enableComponents(boolean enable) {
        try {
            getPanel().setEnabled(enable);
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
            if (currentPermission != null){
                getPanel().fill(currentPermission);
            }
            else{
                getPanel().clear();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * The panel builds or updates the data object from its fields. The logic then persists that
     * object and keeps it as current, so a later reload shows it.
     */
    @Override
    public boolean save() {
        boolean saved = false;
        try {
            currentPermission = getPanel().save();
            currentPermission.save();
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

    public EvoUsrPermissionData getPermissionById(Integer permissionID) throws Exception{
        return permissionProvider.getPermissionById(permissionID);
    }

}
