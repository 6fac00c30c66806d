package com.renratra.module.utilizadores.users.logic;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.Singleton;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * Authenticates users against evo_usr_user and keeps the one logged in.
 */
public class UsersLogic {

	private static UsersLogic logic = null;
	private static final Object LOCK = new Object();

	private EvoUsrUserData currentUser = null;

	private UsersLogic() {
	}

	public static UsersLogic getLogic() {
		synchronized (LOCK) {
			if (logic == null) {
				logic = new UsersLogic();
			}
			return logic;
		}
	}

	/**
	 * @return the user of the last successful login, null before one
	 */
	public EvoUsrUserData getCurrentUser() {
		return currentUser;
	}

	/**
	 * The users not deleted, by login.
	 */
	@SuppressWarnings("unchecked")
	public List<EvoUsrUserData> getUsers() throws Exception {
		ProviderInterface<EvoDataObject<?>, EvoDataException> provider =
				(ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
		return provider.listLoad(EvoUsrUserData.class, new Object[] { null }, new String[] { "evo_usr_user.deleted_stamp" },
				new String[] { "evo_usr_user.login" });
	}

	/**
	 * True for an active, undeleted user with this login and password; that user becomes the
	 * current one, and Singletons USER_ID and USERNAME hold its id and login.
	 */
	@SuppressWarnings("unchecked")
	public boolean canLogin(String login, String password) throws Exception {
		boolean result = false;
		if (login != null && password != null) {
			ProviderInterface<EvoDataObject<?>, EvoDataException> provider =
					(ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
			EvoUsrUserData user = provider.load(EvoUsrUserData.class, new Object[] { login, Boolean.TRUE, null },
					new String[] { "evo_usr_user.login", "evo_usr_user.active", "evo_usr_user.deleted_stamp" });
			result = user != null && hashPassword(password).equals(user.getPassword());
			if (result) {
				currentUser = user;
				Singleton.setInstance("USER_ID", user.getId());
				Singleton.setInstance("USERNAME", user.getLogin());
			}
		}
		return result;
	}

	/**
	 * The form a password is stored in: its MD5, 32 lower-case hex digits.
	 */
	public static String hashPassword(String password) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
