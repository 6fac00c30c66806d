/*
 * Handles username-and-password logins for Spring Security. authenticate first asks the users
 * logic whether the credentials may log in. On success it loads the user's permission keys with
 * one joined query and returns a token with them as granted authorities; otherwise it throws
 * BadCredentialsException. Queries use the database manager taken from the injected provider bean
 * at construction. Data errors are logged and rethrown as unchecked exceptions.
 */
package pt.renratra.security;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Level;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

import pt.renratra.data.ProviderSpringBean;

public class EvoAutenticationProvider implements AuthenticationProvider {

	private ProviderInterface<EvoDataObject<?>, EvoDataException> entity_provider;
	private DBManager dbmanager;
	
	@Autowired(required=true)
	public EvoAutenticationProvider(@Qualifier("defaultProvider") ProviderSpringBean provider) {
		// Calling the getters here triggers the provider bean's lazy init, so the database objects
		// exist once this bean is built; if init fails they stay null.
		this.entity_provider = provider.getENTITY_PROVIDER();
		this.dbmanager = provider.getDBMANAGER();
	}

	@Override
	public Authentication authenticate(Authentication auth) throws AuthenticationException {
		String username = auth.getName();
		// The cast requires the credentials to be a String, as they are in a
		// UsernamePasswordAuthenticationToken.
		String password = (String) auth.getCredentials();
		
		boolean validLogin = false;
		
		try {
			validLogin = UsersLogic.getLogic().canLogin(username, password);
		} catch (Exception ex) {
			// Lookup failures surface as a RuntimeException rather than an
			// AuthenticationException, so they are not reported as bad credentials.
			final RuntimeException re = new RuntimeException("Data Acess Error", ex);
			ErrorLogger.logException(re);
			throw re;
		}

		if (validLogin) {
			
			// The join chain is user, user role, role, role permission, permission. The four join
			// types and four join expressions pair with the second through fifth tables, in order.
			final String[] tables = { 
					"evo_usr_user", "evo_usr_users_roles", "evo_usr_role", "evo_usr_roles_permissions", "evo_usr_permission" 
			};

			final Integer[] joins = { Select2.JOIN_INNER, Select2.JOIN_INNER, Select2.JOIN_INNER, Select2.JOIN_INNER };
			// Roles and permissions whose deleted marker is set drop out in the joins, so they
			// grant nothing.
			final Expression[] joinsExpressions = { 
					new Field("evo_usr_users_roles.user_id").isEqual(new Field("evo_usr_user.id")),
					new Field("evo_usr_role.id").isEqual(new Field("evo_usr_users_roles.role_id")).and(new Field("evo_usr_role.deleted_stamp").isEqual(null)),
					new Field("evo_usr_roles_permissions.role_id").isEqual(new Field("evo_usr_role.id")),
					new Field("evo_usr_permission.id").isEqual(new Field("evo_usr_roles_permissions.permission_id")).and(new Field("evo_usr_permission.deleted_date").isEqual(null))
			};

			final String[] fields = { "evo_usr_permission.key" };
			

			// Rows come back only for an active, non-deleted user with this login. A valid user
			// with no live roles or permissions still authenticates, with an empty authority list.
			final Expression whereExpression = new Field("evo_usr_user.active").isEqual(true).and(new Field("evo_usr_user.deleted_stamp").isEqual(null)).and(new Field("evo_usr_user.login").isEqual(username));

			final Select2 permissionKeysQuery = new Select2(tables, joins, joinsExpressions, fields, whereExpression, null, null, null, null);

			Collection<GrantedAuthority> keys = new LinkedList<GrantedAuthority>();
			try {
				final Virtual2DArray result = this.dbmanager.getSharedExecuter(this).executeQuery(permissionKeysQuery);

				for (int i = 0; i < result.rowCount(); i++) {
					// Column 0 holds the permission key, and each row becomes one authority.
					keys.add(new SimpleGrantedAuthority((String)result.get(i, 0)));
				}
			} catch (Exception ex) {
				final RuntimeException re = new RuntimeException("Data Acess Error", ex);
				ErrorLogger.logException(re);
				throw re;
			}

			// The token holds the submitted password as its credentials, together with the loaded
			// authorities.
			return new UsernamePasswordAuthenticationToken(username, password, keys);
			
		} else {
			BadCredentialsException bce = new BadCredentialsException("Credenciais inv\u00e1lidas. Verifique se o utilizador e a palavra passe est\u00e3o corretos!");
			// Logged only at INFO level, then thrown so Spring treats the login as failed.
			ErrorLogger.logException(bce, Level.INFO);
			throw bce;
		}
		
	}

	@Override
	public boolean supports(Class<?> clazz) {
		// Returning true accepts every Authentication type; authenticate reads only the name and
		// credentials from it.
		return true;
	}

}
