package com.renratra.beanshell.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * A row of table scripts (id serial, nome, descricao, script): a BeanShell script kept in the
 * database (resource sql/scripts.sql). Built on the row base of the users' tables, which maps any
 * one table with a serial id.
 */
public class ScriptsData extends EvoUsrDataObject {

	public ScriptsData() {
		super("scripts", new String[] {"id", "nome", "descricao", "script"},
				new Class<?>[] {Integer.class, String.class, String.class, String.class});
	}

	public String getNome() {
		return (String)get("nome");
	}

	public void setNome(String nome) {
		set("nome", nome);
	}

	public String getDescricao() {
		return (String)get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public String getScript() {
		return (String)get("script");
	}

	public void setScript(String script) {
		set("script", script);
	}
}
