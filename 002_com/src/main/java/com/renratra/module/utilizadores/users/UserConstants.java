/*
 * Lists the three user levels stored in evo_usr_user.user_level, each an id with a display name: 0
 * for root, 1 for administrator and 2 for plain user, which is the column's default.
 */
package com.renratra.module.utilizadores.users;

import com.renratra.utils.data.MappableObject;

/**
 * The user levels (evo_usr_user.user_level) a user can be given.
 */
public class UserConstants {

	public static final MappableObject<Integer> levelRoot = new MappableObject<Integer>(0, "Root");
	public static final MappableObject<Integer> levelAdmin = new MappableObject<Integer>(1, "Administrador");
	public static final MappableObject<Integer> levelUser = new MappableObject<Integer>(2, "Utilizador");

	private UserConstants() {
	}
}
