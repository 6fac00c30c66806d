/*
 * Answers access questions for the current user and manages role-to-permission links, leaving
 * storage to PermissionsDataProvider. A permission is identified by a class name and a key.
 * Checking one that has no record creates that record, so every permission that is checked appears
 * among those that roles can be given. Root users (level 0) pass the string-based check without a
 * query, and admin means level 0 or 1.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrRolesPermissionsData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.inner.EvoUsrUser;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.data.IDObject;

/**
 * Permissions Management Logic Class
 *
 */
public class PermissionsLogic {

    /**
     * Tried in this order by getAdminRole. The first name that loads a role is used.
     */
    private static final String[] ADMIN_ROLE_NAMES = {"Admin","admin","Administrador","administrador"};

    private static PermissionsLogic logic = null;
    private final PermissionsDataProvider provider;
    /**
     * When true, the string-based hasPermission prints each check and its result to standard
     * output.
     */
    public static boolean debug = false;
    private PermissionsLogic() throws Exception{
        this.provider = PermissionsDataProvider.getProvider();
    }

    public static PermissionsLogic getLogic() throws Exception{
        if(logic==null){
            logic = new PermissionsLogic();
        }
        return logic;
    }

    /**
     * Uses the runtime class, so an instance of a subclass is checked under the subclass name.
     */
    public boolean hasPermission(Object instance, String key) throws Exception{
        return hasPermission(instance.getClass(), key);
    }

    /**
     * Class.getName keys nested classes with a dollar sign, for example Outer$Inner.
     */
    public boolean hasPermission(Class<?> clazz, String key) throws Exception{
        return hasPermission(clazz.getName(), key);
    }

    /**
     * Root returns true at once. Otherwise the method looks up the class/key permission and saves
     * a new record if none is active. Then, if a user is logged in, it asks the provider whether
     * that user's roles grant the permission. With no current user the result stays false, but the
     * record is still created.
     */
    public boolean hasPermission(String clazz, String key) throws Exception{
        boolean has = isUserRoot();

        if(!has){
            EvoUsrUserData user = UsersLogic.getLogic().getCurrentUser();

            EvoUsrPermissionData perm = provider.getPermissionByKey(clazz, key);

            if(perm==null){
                perm = new EvoUsrPermissionData();

                perm.setClass_(clazz);

                // For example, class com.x.Foo with key acesso_editar gets the description
                // com.x.Foo:acesso_editar.
                perm.setDescription(clazz+":"+key);

                perm.setKey(key);

                perm.save();
            }

            if(user!=null){
                has = provider.checkPermissionForUser(user.getId(), clazz, key);
            }
        }

        if(debug){
            System.out.println("Permission logic: hasPermission: "+clazz+"/"+key+"="+has);
        }

        return has;
    }

    /**
     * Checks one role directly, with no root shortcut and no user cache.
     */
    public boolean hasPermission(final EvoUsrRoleData role, final String clazz, final String key) throws Exception{
        return provider.checkPermissionForRole(role.getId(),clazz, key);
    }

    public IDObject[] getActivePermissions() throws Exception{
        return provider.getActivePermissions();
    }

    /**
     * Writes a grant link, with remove set to false, between the role and the permission by their
     * ids.
     */
    public void addPermission(final EvoUsrRoleData role, final EvoUsrPermissionData perm) throws Exception{
        EvoUsrRolesPermissionsData rolePerm = new EvoUsrRolesPermissionsData();
        rolePerm.setRole_id(role.getId());
        rolePerm.setPermission_id(perm.getId());
        rolePerm.setRemove(Boolean.FALSE);
        rolePerm.save();
    }

    public EvoUsrPermissionData getPermission(String clazz, String key) throws Exception{
        return provider.getPermissionByKey(clazz, key);
    }

    public boolean isUserRoot() throws Exception{
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        // Level 0 is root.
        return user!=null && user.getUser_level().intValue()==0;
    }

    public boolean isUserAdmin() throws Exception{
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        // Level 1 or level 0 counts as admin, so every root user is also admin.
        return user!=null && (user.getUser_level().intValue()==1 || user.getUser_level().intValue()==0);
    }

    /**
     * Returns null when none of the names loads a role.
     */
    public EvoUsrRoleData getAdminRole() throws Exception{
        EvoUsrRoleData role = null;
        for(String roleName : ADMIN_ROLE_NAMES){
            role = provider.loadRole(roleName);
            if(role!=null){
                break;
            }
        }
        return role;
    }
}
