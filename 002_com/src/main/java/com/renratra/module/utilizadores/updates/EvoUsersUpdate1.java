/*
 * Installs the users module schema and seeds it: six tables for users, roles, permissions, their
 * two link tables and preferences, then one role, one user and the link between them. Tables are
 * created before those that reference them. The seed rows follow the same order, because each link
 * row needs the ids of the rows it joins.
 */
package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Update;

/**
 * Creates the users tables, the role "Admin" and the user "root" (password "root", level 0) in it.
 */
public class EvoUsersUpdate1 extends AbstractUpdate {

	public EvoUsersUpdate1(String module, String moduleDescription, double startVersion, double endVersion) {
		super(module, moduleDescription, startVersion, endVersion, new String[]{ "Cria as tabelas de utilizadores, grupos e permissões." });
	}

	@Override
	public void doUpdate() throws Exception {
		// A null deleted_stamp marks a live user; getUsers and canLogin look only for rows where
		// it is null. New users default to level 2, the plain user level in UserConstants.
		executeQuery(new Update("CREATE TABLE evo_usr_user ( "
				+ "id serial PRIMARY KEY, "
				+ "login character varying(255) NOT NULL, "
				+ "password character varying(255), "
				+ "name character varying(255), "
				+ "email character varying(255), "
				+ "telemovel character varying(64), "
				+ "telefone character varying(64), "
				+ "user_level integer NOT NULL DEFAULT 2, "
				+ "active boolean NOT NULL DEFAULT true, "
				+ "deleted_stamp timestamp );"));
		executeQuery(new Update("CREATE TABLE evo_usr_role ( "
				+ "id serial PRIMARY KEY, "
				+ "name character varying(255) NOT NULL, "
				+ "description character varying(255), "
				+ "deleted_stamp timestamp );"));
		executeQuery(new Update("CREATE TABLE evo_usr_permission ( "
				+ "id serial PRIMARY KEY, "
				+ "class character varying(255), "
				+ "key character varying(255), "
				+ "description character varying(255), "
				+ "deleted_date timestamp );"));
		executeQuery(new Update("CREATE TABLE evo_usr_users_roles ( "
				+ "id serial PRIMARY KEY, "
				+ "user_id integer NOT NULL REFERENCES evo_usr_user ( id ), "
				+ "role_id integer NOT NULL REFERENCES evo_usr_role ( id ) );"));
		executeQuery(new Update("CREATE TABLE evo_usr_roles_permissions ( "
				+ "id serial PRIMARY KEY, "
				+ "role_id integer NOT NULL REFERENCES evo_usr_role ( id ), "
				+ "permission_id integer NOT NULL REFERENCES evo_usr_permission ( id ), "
				+ "remove boolean NOT NULL DEFAULT false );"));
		executeQuery(new Update("CREATE TABLE evo_usr_prefs ( "
				+ "id serial PRIMARY KEY, "
				+ "user_id integer REFERENCES evo_usr_user ( id ), "
				+ "chave character varying(255) NOT NULL, "
				+ "valor text, "
				+ "descricao character varying(255), "
				+ "created_user integer, "
				+ "updated_user integer, "
				+ "updated_stamp timestamp );"));

		// The first cell of each insert's result is read as the new row's id and used in the link
		// inserted below.
		Integer roleID = executeQuery(new Insert("evo_usr_role", new Assignment[]{
				new Assignment("name", "Admin"),
				new Assignment("description", "Administradores") })).get(0, 0);
		// The password goes in through hashPassword, the same form canLogin compares against.
		// Level 0 is the root level in UserConstants.
		Integer userID = executeQuery(new Insert("evo_usr_user", new Assignment[]{
				new Assignment("login", "root"),
				new Assignment("password", UsersLogic.hashPassword("root")),
				new Assignment("name", "Administrador"),
				new Assignment("user_level", 0) })).get(0, 0);
		executeQuery(new Insert("evo_usr_users_roles", new Assignment[]{
				new Assignment("user_id", userID),
				new Assignment("role_id", roleID) }));
	}
}
