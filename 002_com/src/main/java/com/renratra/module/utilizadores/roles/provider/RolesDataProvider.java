package com.renratra.module.utilizadores.roles.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuterLoad;

/**
 * Roles (evo_usr_role) and the roles given to users (evo_usr_users_roles). Deleted roles carry a
 * deleted_stamp and are left out of searches and lists.
 */
public class RolesDataProvider implements SearchExecuterLoad {

	private static RolesDataProvider provider = null;
	private static final Object LOCK = new Object();

	private static final String[] SEARCH_COLUMNS = new String[] { "Nome", "Descrição" };

	private final Executer EXECUTER;
	protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

	@SuppressWarnings("unchecked")
	private RolesDataProvider() throws Exception {
		DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		EXECUTER = dbm.getSharedExecuter(this);
		ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
	}

	public static RolesDataProvider getProvider() throws Exception {
		synchronized (LOCK) {
			if (provider == null) {
				provider = new RolesDataProvider();
			}
		}
		return provider;
	}

	/**
	 * Live roles whose name or description holds the pattern: id, name, description, by name.
	 */
	@Override
	public Virtual2DArray search(String pattern) throws Exception {
		pattern = "%" + pattern + "%";
		Select2 select = new Select2("evo_usr_role", new Field("deleted_stamp").isEqual(null).and(
				new Field("name").isLike(pattern).or(new Field("description").isLike(pattern))),
				new String[] { "id", "name", "description" }, new String[] { "name" });
		return (Virtual2DArray) EXECUTER.executeQuery(select);
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public void showDetails(SearchDialog dialog, Object selection) throws Exception {
	}

	@Override
	public String getSearchTitle() {
		return "Procurar grupos";
	}

	@Override
	public String[] getColumnNames() {
		return SEARCH_COLUMNS;
	}

	@Override
	public Integer[] getColumnWithds() {
		return null;
	}

	@Override
	public Object loadByID(Object id) throws Exception {
		return getRoleById((Integer) id);
	}

	/**
	 * Live roles as id and name, by name.
	 */
	public IDObject[] getActiveRoles() throws Exception {
		Virtual2DArray array = search("");
		IDObject[] roles = new IDObject[array.rowCount()];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = new MappableObject<Integer>((Integer) array.get(i, 0), (String) array.get(i, 1));
		}
		return roles;
	}

	public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, EvoUsrRoleData role) throws Exception {
		return loadRoleByUserAndRole(user.getId(), role.getId());
	}

	public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, Integer roleID) throws Exception {
		return loadRoleByUserAndRole(user.getId(), roleID);
	}

	/**
	 * The user's link to the role, null when the user does not have it.
	 */
	public EvoUsrUsersRolesData loadRoleByUserAndRole(Integer userID, Integer roleID) throws Exception {
		return ENTITY_PROVIDER.load(EvoUsrUsersRolesData.class, new Object[] { userID, roleID }, new String[] { "user_id", "role_id" });
	}

	/**
	 * The live role with exactly this name, null when there is none.
	 */
	public EvoUsrRoleData loadRoleByName(String name) throws Exception {
		return ENTITY_PROVIDER.load(EvoUsrRoleData.class, new Object[] { name, null }, new String[] { "name", "deleted_stamp" });
	}

	/**
	 * The live role whose name is this one without regard to case or accents, null when there is
	 * none.
	 */
	public EvoUsrRoleData loadRoleByNamePlain(String name) throws Exception {
		Virtual2DArray array = search("");
		for (int i = 0; i < array.rowCount(); i++) {
			if (StringPlainer.convertString((String) array.get(i, 1)).equals(StringPlainer.convertString(name))) {
				return getRoleById((Integer) array.get(i, 0));
			}
		}
		return null;
	}

	public EvoUsrRoleData getRoleById(Integer roleID) throws Exception {
		return ENTITY_PROVIDER.load(EvoUsrRoleData.class, roleID);
	}
}
