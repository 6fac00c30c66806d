package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.utils.data.IDObject;

import java.util.Date;
import java.util.List;

/**
 * Where DocumentSimplePanel keeps the files of each entity and their categories.
 */
public interface GestaoDocumentalExtendedInterface {
	public List<Ficheiro> loadFicheirosByEntity(Integer entityID);

	public Ficheiro loadFicheiro(Integer fileID);

	public IDObject getCategory(Integer fileID);

	public List<? extends IDObject> getCategorias();

	/**
	 * @return the new file's id.
	 */
	public Integer addFile(Integer entityID, String name, String mimeType, String details, Date date, byte[] content, Integer categoryID);

	public void deleteFicheiro(Integer fileID);

	public byte[] getFile(Integer fileID);
}
