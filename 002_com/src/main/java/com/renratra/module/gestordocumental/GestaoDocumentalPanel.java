package com.renratra.module.gestordocumental;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.db.DBException;

/**
 * The document manager panel. The application's subclass reads the stored images.
 */
public abstract class GestaoDocumentalPanel extends EvoPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * @return the stored bytes of the file with this id, or null when there are none.
	 */
	public abstract byte[] getImageDataByID(Integer id) throws DBException;
}
