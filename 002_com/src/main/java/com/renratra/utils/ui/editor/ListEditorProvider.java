package com.renratra.utils.ui.editor;

import com.renratra.utils.data.IDObject;

/**
 * Reads and writes the entries that a ListEditorDialog edits.
 */
public interface ListEditorProvider {

	public IDObject[] loadObjects() throws Exception;

	/**
	 * Saves the text under the id (null for a new entry) and returns the entry's id.
	 */
	public Integer saveObject(Integer id, String descricao) throws Exception;

	public void deleteObject(Integer id) throws Exception;
}
