/*
 * Process-wide data access for permissions, roles and their links, using a shared SQL executer and
 * the default entity provider, both taken from Singleton at construction. A permission check joins
 * users to roles to permissions and reads the remove flag of each link: true marks a negation and
 * false a grant. User checks are cached by user, class and key, while role checks query every
 * time. The class also serves the permission search dialog, replaces a role's grants or negations
 * inside a transaction, and repairs duplicate active permissions when one is looked up by class
 * and key.
 */
package com.renratra.module.utilizadores.permissions.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrRolesPermissionsData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.datadb.ObjectCacheServer;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuterLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PermissionsDataProvider
 *
 */
public class PermissionsDataProvider implements SearchExecuterLoad{

    private static PermissionsDataProvider provider = null;

    /**
     * Guards the lazy creation in getProvider.
     */
    private static final Object LOCK = new Object();

    /**
     * Header labels for the search dialog. search returns id first, then these three columns in
     * this order.
     */
    private static String[] SEARCH_COLUMNS =
            new String[]{"Descrição","Classe","Chave"};

    private final Executer EXECUTER;

    /**
     * Filled on the first getActivePermissions call and reused afterwards. Nothing in this class
     * resets it.
     */
    private IDObject[] activePermissions = null;
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

    private PermissionsDataProvider() throws Exception{
        DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
        EXECUTER = dbm.getSharedExecuter(this);
        // The cast checks only the ProviderInterface type; its type parameters are not checked at
        // runtime.
        ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    public static PermissionsDataProvider getProvider() throws Exception{
        synchronized(LOCK){
            if(provider==null){
                provider = new PermissionsDataProvider();
            }
        }
        return provider;
    }

    public boolean checkPermissionForUser(final Integer userID, final Class<?> clazz, final String key) throws Exception{
        // Converts the class with getCanonicalName before delegating.
        return checkPermissionForUser(userID,clazz.getCanonicalName(), key);
    }

    public boolean checkPermissionForUser(final Integer userID, final String clazz, final String key) throws Exception{

        // The cache key joins the three values with an asterisk. For example, user 7, class a.B
        // and key ver give 7*a.B*ver.
        Object userPermKey = userID+"*"+clazz+"*"+key;

        // A denial is cached as Boolean.FALSE, not null, so denials are reused just like grants.
        Boolean result = (Boolean) ObjectCacheServer.getCache(this, "user_perm_cache", userPermKey);

        if(result==null){

            // Joins users_roles to roles_permissions on role_id, and roles_permissions to
            // permission on permission id. It filters by user, class and key and groups by the
            // remove flag, so each distinct flag value gives one row with its count.
            Select2 select = new Select2(new String[] { "evo_usr_users_roles","evo_usr_roles_permissions","evo_usr_permission"},
                                        new Integer[] { Select2.JOIN_INNER, Select2.JOIN_INNER },
                                        new Expression[] { new Field("role_id","evo_usr_users_roles").isEqual(
                                                                    new Field("role_id","evo_usr_roles_permissions")),
                                                            new Field("permission_id","evo_usr_roles_permissions").isEqual(
                                                                        new Field("id","evo_usr_permission"))},
                                                new String[] { "evo_usr_roles_permissions.remove","count(*)"} , new Field("user_id","evo_usr_users_roles").isEqual(userID)
                                                        .and(new Field("class").isEqual(clazz)).and(new Field("key").isEqual(key)),
                                                            null , new String[]{"evo_usr_roles_permissions.remove"},
                                                                null, null);

            Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery(select);

            boolean perm = false;

            // One group means all matching links share the same flag. Two groups (a grant from one
            // role and a negation from another) or no rows leave perm false, so a negation in any
            // role overrides grants from other roles.
            if(array.rowCount()==1){

                // Column 0 holds the remove flag. A null flag counts as no permission.
                Boolean remove = (Boolean) array.get(0, 0);

                if(remove!=null){
                    perm = !remove;
                }
            }

            result = perm;

            // This class never clears or replaces this cache entry, including when
            // setPermissionsToRole or setNegationsToRole change links.
            ObjectCacheServer.putCache(this, "user_perm_cache", userPermKey, result);
        }
        return result;
    }

    /**
     * Uses the same grouping rule as the user check, for one role only, with no cache.
     */
    public boolean checkPermissionForRole(final Integer roleID, final String clazz, final String key) throws Exception{
        Select2 select = new Select2(new String[] {"evo_usr_roles_permissions", "evo_usr_permission"},
                                    new Integer[] { Select2.JOIN_INNER },
                                    new Expression[] { new Field("permission_id", "evo_usr_roles_permissions").isEqual(new Field("id", "evo_usr_permission"))},
                                        new String[] { "evo_usr_roles_permissions.remove", "count(*)"} ,
                                            new Field("role_id", "evo_usr_roles_permissions").isEqual(roleID)
                                                    .and(new Field("class").isEqual(clazz)).and(new Field("key").isEqual(key)),
                                                        null, new String[] { "evo_usr_roles_permissions.remove"},
                                                            null, null);

        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery(select);

        boolean perm = false;

        if(array.rowCount()==1){
            Boolean remove = (Boolean) array.get(0, 0);

            if(remove!=null){
                perm = !remove;
            }
        }

        return perm;
    }

    public String[] getColumnNames() {

        return SEARCH_COLUMNS;
    }

    public String getSearchTitle() {

            throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasDetails() {

        return false;
    }

    public Virtual2DArray search(String pattern) throws Exception {

        // Wraps the pattern for a contains match; for example, edit becomes %edit%. It is matched
        // against description, class or key of permissions whose deleted_date is null. Any % or _
        // already in the pattern also act as wildcards.
        pattern = "%" + pattern + "%";

        Select2 select = new Select2("evo_usr_permission", new Field("deleted_date").isEqual(null).and(
                new Field("description").isLike(pattern).or(
                    new Field("class").isLike(pattern).or(
                        new Field("key").isLike(pattern)))),
                                        "id","description", "class", "key");

        return (Virtual2DArray) EXECUTER.executeQuery(select);
    }

    public void showDetails(SearchDialog sd, Object o) throws Exception {

            throw new UnsupportedOperationException("Not supported yet.");
    }

    public Integer[] getColumnWithds() {

        return null;
    }

    public EvoUsrPermissionData getPermissionById(Integer permissionID) throws Exception{
        return  ENTITY_PROVIDER.load(EvoUsrPermissionData.class, permissionID, "id");
    }

    /**
     * Loads active permissions with this class and key, ordered by id. If more than one exists, it
     * deletes the second and keeps the first. If that delete fails, it tries deleting the first
     * instead. If that also fails, it moves the second's role links onto the first and deletes the
     * second. Each call handles only the first two records.
     */
    public EvoUsrPermissionData getPermissionByKey(String clazz, String key) throws Exception{

        List<EvoUsrPermissionData> list = ENTITY_PROVIDER.listLoad(EvoUsrPermissionData.class, new Object[] {clazz, key, null}, new String[] {"class", "key", "deleted_date"}, new String[] { "evo_usr_permission.id"});

        if (list.size() > 1) {

            ErrorLogger.logException(new Exception("Duplicate key: " + clazz + "/" + key + " deleting id: " + list.get(1).getId()));

            try {

                list.get(1).delete();

                list.remove(1);

            } catch (Exception ex) {

                boolean ok = false;

                try {

                    ErrorLogger.logException(new Exception("Duplicate key (2): " + clazz + "/" + key + " deleting id: " + list.get(0).getId()));

                    list.get(0).delete();

                    list.remove(0);

                    ok = true;

                } catch (Exception ex1) {

                    ErrorLogger.logException(ex1);

                    mergePermissions(list.get(0), list.get(1));

                    list.get(1).delete();

                    list.remove(1);
                }

                // ok stays false when the merge path ran, so the first delete failure is logged as
                // well.
                if (!ok) {

                    ErrorLogger.logException(ex);
                }
            }
        }

        // Returns null when no active record exists; hasPermission relies on this to create one.
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Moves the source's role links to the destination. Roles that the destination lacks get a new
     * link carrying the source's remove flag. Every source link is then deleted, including those
     * for roles the destination already has, so for those roles the destination's flag is kept.
     */
    private void mergePermissions(EvoUsrPermissionData destination, EvoUsrPermissionData source) throws EvoDataException {

        List<EvoUsrRolesPermissionsData> sourceRoles = source.fromEvoUsrRolesPermissions_permission_id();

        List<EvoUsrRolesPermissionsData> destinationRoles = destination.fromEvoUsrRolesPermissions_permission_id();

        // Map roles to make searching fast
        Map<Integer,EvoUsrRolesPermissionsData> map = new HashMap<Integer, EvoUsrRolesPermissionsData>();

        for (EvoUsrRolesPermissionsData rolePerm : destinationRoles) {

            map.put(rolePerm.getRole_id(), rolePerm);
        }

        for (EvoUsrRolesPermissionsData rolePerm : sourceRoles) {

            if (!map.containsKey(rolePerm.getRole_id())) {

                EvoUsrRolesPermissionsData newRole = new EvoUsrRolesPermissionsData();

                newRole.setRole_id(rolePerm.getRole_id());

                newRole.setPermission_id(destination.getId());

                newRole.setRemove(rolePerm.getRemove());

                newRole.save();
            }

            rolePerm.delete();
        }
    }

    /**
     * Builds id/description pairs of non-deleted permissions, sorted by description.
     */
    public IDObject[] getActivePermissions() throws Exception{
        if(activePermissions == null){
            Select2 select = new Select2("evo_usr_permission", new Field("deleted_date").isEqual(null), new String[]{"id","description"},
                                                    new String[]{ "description"});
            Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery(select);
            activePermissions = new IDObject[array.rowCount()];
            for(int i=0;i<activePermissions.length;i++){
                activePermissions[i] = new MappableObject<Integer>((Integer) array.get(i, 0),(String) array.get(i, 1));
            }
        }
        return activePermissions;
    }

    /**
     * Returns the ids of both grants and negations for the role, in query order.
     */
    public Integer[] getPermissionsIdByRoleID(final Integer roleID) throws Exception{
        Select2 select = new Select2("evo_usr_roles_permissions", new Field("role_id").isEqual(roleID), "permission_id");
        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery(select);
        Integer[] result = new Integer[array.rowCount()];
        for(int i=0;i<result.length;i++){
            result[i] = (Integer) array.get(i, 0);
        }
        return result;
    }

    /**
     * Filters on the remove flag: false lists grants and true lists negations.
     */
    public Integer[] getPermissionsIdByRoleIDAndRemove(final Integer roleID, final boolean remove) throws Exception{
        Select2 select = new Select2("evo_usr_roles_permissions", (new Field("role_id").isEqual(roleID)).and(
                new Field("evo_usr_roles_permissions.remove").isEqual(remove)), "permission_id");
        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery(select);
        Integer[] result = new Integer[array.rowCount()];
        for(int i=0;i<result.length;i++){
            result[i] = (Integer) array.get(i, 0);
        }
        return result;
    }

    /**
     * Replaces only the role's grants. It deletes the links with remove false and inserts the new
     * ids, all inside one transaction, while negations are left alone. On any failure it rolls
     * back and rethrows. Commit runs only after both steps succeed.
     */
    public void setPermissionsToRole(final Integer roleID, final Integer[] permissions) throws Exception{
        EXECUTER.executeQuery(Begin.BEGIN);
        try {
            Delete delete = new Delete("evo_usr_roles_permissions",
                    new Field("role_id").isEqual(roleID).and(new Field("remove").isEqual(Boolean.FALSE)));
            EXECUTER.executeQuery(delete);

            addPermissionsToRole(roleID, permissions);

        } catch (Exception ex) {
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
        EXECUTER.executeQuery(Commit.COMMIT);
    }

    /**
     * Mirrors setPermissionsToRole for negations (remove true), leaving grants alone.
     */
    public void setNegationsToRole(final Integer roleID, final Integer[] negations) throws Exception{
        EXECUTER.executeQuery(Begin.BEGIN);
        try {
            Delete delete = new Delete("evo_usr_roles_permissions",
                    new Field("role_id").isEqual(roleID).and(new Field("remove").isEqual(Boolean.TRUE)));
            EXECUTER.executeQuery(delete);

            addNegationsToRole(roleID, negations);

        } catch (Exception ex) {
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
        EXECUTER.executeQuery(Commit.COMMIT);
    }

    private void addPermissionsToRole(final Integer roleID, final Integer[] permissions) throws Exception{
        addPermissionsToRole(roleID, permissions, false);
    }

    /**
     * Public, so callers can add negations without first clearing the existing ones. It opens no
     * transaction of its own.
     */
    public void addNegationsToRole(final Integer roleID, final Integer[] negations) throws Exception{
        addPermissionsToRole(roleID, negations, true);
    }

    /**
     * A remove flag of false writes grants and true writes negations, one row per id.
     */
    private void addPermissionsToRole(final Integer roleID, final Integer[] permissions, boolean remove) throws Exception{
        // An empty array inserts nothing.
        for (Integer permission : permissions) {
        Insert insert = new Insert("evo_usr_roles_permissions",
                new Assignment[]{
                    new Assignment("role_id",roleID),
                    new Assignment("permission_id",permission),
                    new Assignment("remove",remove)
                });
        EXECUTER.executeQuery(insert);
        }
    }

    /**
     * Loads by the name column. getAdminRole treats a null result as no role with that name.
     */
    public EvoUsrRoleData loadRole(String roleName) throws Exception{
        
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, roleName, "name");
    }
    
    /**
     * Search-dialog hook that loads the permission for a selected id. It names no column, unlike
     * getPermissionById, which loads by id.
     */
    @Override
    public Object loadByID(Object id) throws Exception {

        return ENTITY_PROVIDER.load(EvoUsrPermissionData.class, id);
    }
}
