/*
 * A modal dialog that lays out a label sheet as a grid of numbered buttons, one per cell, and
 * returns the cell the user clicks. choose packs, centres and shows the dialog, which blocks until
 * a button hides it. It then returns the chosen cell, or null after Cancelar.
 */
package com.renratra.utils.etiquetas;

import com.renratra.utils.ui.CustomJDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Mostra a folha de etiquetas, uma célula por etiqueta, para o utilizador escolher a primeira
 * livre.
 */
public class EtiquetaChooserDialog extends CustomJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a cell is clicked, so a cancel makes choose return null.
	 */
	private int[] chosen = null;

	public EtiquetaChooserDialog(Window owner, Integer linhas, Integer colunas) {
		super(owner, true);
		setTitle("Etiquetas");
		// linhas and colunas are unboxed here, so a null for either throws NullPointerException.
		JPanel folha = new JPanel(new GridLayout(linhas, colunas, 4, 4));
		for (int r = 0; r < linhas; r++) {
			for (int c = 0; c < colunas; c++) {
				// Each button keeps its own zero-based {row, col} array, which becomes chosen when
				// clicked.
				final int[] pos = {r, c};
				// Cells are numbered row by row from 1: with 3 columns, row 1 column 2 gets
				// 1*3+2+1 = 6.
				JButton cell = new JButton(String.valueOf(r * colunas + c + 1));
				cell.setPreferredSize(new Dimension(120, 30));
				cell.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						chosen = pos;
						setVisible(false);
					}
				});
				folha.add(cell);
			}
		}
		JButton cancelar = new JButton("Cancelar");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelar);
		getContentPane().add(new JLabel("Escolha a primeira etiqueta livre da folha:"), BorderLayout.NORTH);
		getContentPane().add(folha, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Blocks until the user picks a cell ({row, col}) or cancels (null).
	 */
	public int[] choose() {
		pack();
		center();
		// The dialog is modal (super(owner, true)), so setVisible blocks here until a click calls
		// setVisible(false).
		setVisible(true);
		// The dialog is disposed after each choice, and chosen keeps its value for the return.
		dispose();
		return chosen;
	}
}
