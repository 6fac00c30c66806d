/*
 * Represents a stored file record: a fixed ID, name, date and time stamp, plus a mutable comment,
 * notes, person ID, category and MIME type. The two constructors fill different fields. The first
 * sets the name, comment, date and category but no stamp. The second sets the name, date and stamp
 * only. Equality and hashing depend on the ID alone, and toString yields the name.
 */
package com.renratra.module.gestordocumental;

import com.renratra.utils.data.IDObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Ficheiro implements IDObject {
	
	/**
	 * "hh" is the 12-hour clock with no AM/PM marker, so 14:05:00 and 02:05:00 both format as
	 * 02:05:00.
	 */
	private final static SimpleDateFormat SDF = new SimpleDateFormat("hh:mm:ss");
	private final Integer id;
	private final String name;
	private final Date date;
	private final Date stamp;
	private String comentario;
	private String observacoes;
	private Integer pessoaID;
	private IDObject categoria;
	private String mimetype;

	public Ficheiro(Integer fileID, String name, String descricao, Date fileDate, IDObject categoria) {
		super();
		this.id = fileID;
		this.name = name;
		this.comentario = descricao;
		this.date = fileDate;
		this.stamp = null;
		this.categoria = categoria;
	}
	
	/**
	 * Here the descricao argument becomes the name, and the comment and category stay null.
	 */
	public Ficheiro(Integer fileID, String descricao, Date fileDate, Date stamp) {
		super();
		this.id = fileID;
		this.name = descricao;
		this.date = fileDate;
		this.stamp = stamp;
	}


	public Integer getID() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public Date getStamp() {
		return stamp;
	}

	public String getName() {
		return name;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getComentario() {
		return comentario;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setPessoaID(Integer pessoaID) {
		this.pessoaID = pessoaID;
	}

	public Integer getPessoaID() {
		return pessoaID;
	}

	public IDObject getCategoria() {
		return categoria;
	}

	public void setCategoria(IDObject categoria) {
		this.categoria = categoria;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Ficheiro) {
			if(id == null) {
				return ((Ficheiro)obj).getID() == null;
			} else {
				return id.equals(((Ficheiro)obj).getID());
			}
		} else{
			// Object's equals is reference identity, and obj cannot be this here, so any
			// non-Ficheiro, null included, compares unequal.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Follows equals: files with the same ID share a hash, and every null ID hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * Gives an empty string when no stamp is set, as with objects built by the first constructor.
	 */
	public String getStampString() {
		String result = "";
		Date stamp = getStamp();
		if (stamp != null)
			result = SDF.format(stamp);
		return result;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
}
