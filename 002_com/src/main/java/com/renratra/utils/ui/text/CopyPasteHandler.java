/*
 * Attaches a popup menu to a text component with two items that call the component's copy and
 * paste, which work through the system clipboard.
 */
package com.renratra.utils.ui.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Gives a text component a popup menu to copy and paste.
 */
public class CopyPasteHandler {

	public CopyPasteHandler(final JTextComponent text) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem copy = new JMenuItem("Copiar");
		JMenuItem paste = new JMenuItem("Colar");
		copy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				text.copy();
			}
		});
		paste.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				text.paste();
			}
		});
		menu.add(copy);
		menu.add(paste);
		// This replaces any popup the component had; the component holds the menu, so the handler
		// object need not be kept.
		text.setComponentPopupMenu(menu);
	}
}
