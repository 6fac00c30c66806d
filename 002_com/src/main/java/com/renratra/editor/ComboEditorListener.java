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
    private final ComboEditor editor;

    public ComboEditorListener(JComboBox combo, ComboEditor editor) {
	this.combo = combo;
	this.editor = editor;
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
		Dialog.ModalityType previousModality = editor.getModalityType();

		// setVisible blocks until close() hides the dialog, so the flags below reflect the button
		// that was pressed.
		editor.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		editor.packAndCenterLater();
		editor.setVisible(true);

		if (!editor.getCancel()) {
		    if (editor.getNewElement()) {
			// fica apenas um (Criar/Editar) no combo
			combo.removeItem("Criar/Editar");

			combo.addItem(editor.getSelected());
			combo.addItem("Criar/Editar");
		    }

		    if (!editor.getDeleted()) {
			if (editor.getSelected() != null) {
			    combo.setSelectedItem(editor.getSelected());
			}
		    } else {
			combo.removeItem(editor.getSelected());
		    }
		}
		
		// Skipped if an exception is thrown above, leaving DOCUMENT_MODAL in place.
		editor.setModalityType(previousModality);
	    } catch (Exception e) {
		ErrorLogger.logException(e);
	    }
	}

	posAction();
    }
}
