/*
 * Row type for evo_usr_prefs, holding one string valor under a chave for a user_id, plus
 * created_user, updated_user and updated_stamp columns. Only valor has a reader; the other columns
 * have only setters over the inherited map.
 */
package com.renratra.module.utilizadores.data.inner;

import java.sql.Timestamp;

/**
 * Table evo_usr_prefs: one preference value of a user.
 */
public abstract class EvoUsrPrefs extends EvoUsrDataObject {

	protected EvoUsrPrefs() {
		// Names and classes pair by position: user_id with Integer, valor with String,
		// updated_stamp with Timestamp.
		super("evo_usr_prefs",
				new String[] { "id", "user_id", "chave", "valor", "descricao", "created_user", "updated_user", "updated_stamp" },
				new Class<?>[] { Integer.class, Integer.class, String.class, String.class, String.class, Integer.class, Integer.class, Timestamp.class });
	}

	public void setUser_id(Integer user_id) {
		set("user_id", user_id);
	}

	public void setChave(String chave) {
		set("chave", chave);
	}

	public String getValor() {
		return (String) get("valor");
	}

	public void setValor(String valor) {
		set("valor", valor);
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public void setCreated_user(Integer created_user) {
		set("created_user", created_user);
	}

	public void setUpdated_user(Integer updated_user) {
		set("updated_user", updated_user);
	}

	public void setUpdated_stamp(Timestamp updated_stamp) {
		set("updated_stamp", updated_stamp);
	}
}
