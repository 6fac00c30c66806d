/*
 * Holds one result row as plain strings, namely two dates, three identifiers and the gdh value. It
 * exposes them by column index through ColumnizedObject.getValue, so table code can read it
 * without knowing the field names.
 */
package com.renratra.utils.gdh.bean;

import com.renratra.utils.tables.ColumnizedObject;

public class GDHOutputBean implements ColumnizedObject {

	protected String dataAdmissao;
	protected String dataAlta;
	protected String episodio;
	protected String numeroUtente;
	protected String numeroInterno;
	protected String gdh;
	
	public GDHOutputBean(String dataAdmissao, String dataAlta,
			String episodio, String numeroUtente, String numeroInterno,
			String gdh) {
		super();
		this.dataAdmissao = dataAdmissao;
		this.dataAlta = dataAlta;
		this.episodio = episodio;
		this.numeroUtente = numeroUtente;
		this.numeroInterno = numeroInterno;
		this.gdh = gdh;
	}

	public String getDataAdmissao() {
		return dataAdmissao;
	}

	public void setDataAdmissao(String dataAdmissao) {
		this.dataAdmissao = dataAdmissao;
	}

	public String getDataAlta() {
		return dataAlta;
	}

	public void setDataAlta(String dataAlta) {
		this.dataAlta = dataAlta;
	}

	public String getEpisodio() {
		return episodio;
	}

	public void setEpisodio(String episodio) {
		this.episodio = episodio;
	}

	public String getNumeroUtente() {
		return numeroUtente;
	}

	public void setNumeroUtente(String numeroUtente) {
		this.numeroUtente = numeroUtente;
	}

	public String getNumeroInterno() {
		return numeroInterno;
	}

	public void setNumeroInterno(String numeroInterno) {
		this.numeroInterno = numeroInterno;
	}

	public String getGdh() {
		return gdh;
	}

	public void setGdh(String gdh) {
		this.gdh = gdh;
	}
	
	/**
	 * Columns 0 to 5 map in order to dataAdmissao, dataAlta, episodio, numeroUtente, numeroInterno
	 * and gdh; any other index, including a negative one, returns null. Reordering these cases
	 * changes which value each column shows.
	 */
	@Override
	public String getValue(int col) {
		switch(col) {
		case 0: return getDataAdmissao();
		case 1: return getDataAlta();
		case 2: return getEpisodio();
		case 3: return getNumeroUtente();
		case 4: return getNumeroInterno();
		case 5: return getGdh();
		}
		return null;
	}

}
