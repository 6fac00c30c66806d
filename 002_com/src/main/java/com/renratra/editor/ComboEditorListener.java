package com.renratra.editor;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**	
 * Classe que age com o elemento selecionado do Combo
 */
public abstract class ComboEditorListener implements ActionListener {
    private final JComboBox combo; 
    private final ComboEditor ce;

    public ComboEditorListener(JComboBox combo, ComboEditor ce) {
	this.combo = combo;
	this.ce = ce;
    }

    public abstract void preAction();

    public abstract void posAction();

    /**
     * Manipulao das alteraçoes dos Objetos/Entity's do Combo
     * 	Exibi na tela o objeto que foi esxpecificado na chamada da classe
     */
    public void actionPerformed(ActionEvent ae) {
	preAction();

	// Verifica se  uma string (Criar/Editar)
	if (combo.getSelectedItem() instanceof String) {
	    try {
		Dialog.ModalityType mt = ce.getModalityType();

		// setVisible blocks until close() hides the dialog, so the flags below reflect the button
		// that was pressed.
		ce.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		ce.packAndCenterLater();
		ce.setVisible(true);

		if (!ce.getCancel()) {
		    if (ce.getNewElement()) {
			// fica apenas um (Criar/Editar) no combo
			combo.removeItem("Criar/Editar");

			combo.addItem(ce.getSelected());
			combo.addItem("Criar/Editar");
		    }

		    if (!ce.getDeleted()) {
			if (ce.getSelected() != null) {
			    combo.setSelectedItem(ce.getSelected());
			}
		    } else {
			combo.removeItem(ce.getSelected());
		    }
		}
		
		// Skipped if an exception is thrown above, leaving DOCUMENT_MODAL in place.
		ce.setModalityType(mt);
	    } catch (Exception e) {
		ErrorLogger.logException(e);
	    }
	}

	posAction();
    }
}
