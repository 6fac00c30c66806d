/*
 * Modal, undecorated dialog that lets the user pick one file through a JFileChooser, shows its
 * name and size, and reads the whole file into a byte array. getImage shows the dialog and maps
 * the button that closed it (OK, Cancelar or Limpar) to the bytes to return, falling back to the
 * caller's old image. The "..." button runs searchFile and then refresh. setVisible refreshes the
 * disabled name and size fields every time the dialog is shown or hidden.
 */
package com.renratra.utils.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

@Deprecated
public class FileChooser extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int CLEAN = 2;

	public static final int ABOVE = 0;
	public static final int BELOW = 1;

	public static final int RIGHT = 0;
	public static final int LEFT = 1;

	private final JButton okButton, cancelarButton, limparButton, chooseButton;
	private final JLabel nameLabel;
	private final JLabel sizeLabel;
	private final JTextField nameText, sizeText;

	/**
	 * Last button pressed, as OK, CANCEL or CLEAN; it is -1 until getImage first shows the dialog.
	 */
	private int pressed;

	private String name;
	/**
	 * Byte length of the chosen file, or -1 while none has been chosen; refresh shows -1 as an
	 * empty field.
	 */
	private int size;

	private File file;

	/**
	 * Set only after a file has been read in full, so an earlier image stays in place when a later
	 * read fails.
	 */
	private byte[] image;

	private JFileChooser chooser;

	public FileChooser(JFrame owner) {
		super(owner);
		setModal(true);

		okButton = new JButton("OK");
		cancelarButton = new JButton("Cancelar");
		limparButton = new JButton("Limpar");
		chooseButton = new JButton("...");

		nameLabel = new JLabel("Nome: ");
		nameText = new JTextField();

		sizeLabel = new JLabel("Tamanho: ");
		sizeText = new JTextField();

		name = null;
		pressed = -1;
		file = null;
		chooser = null;
		size = -1;
		setupComponents();
		// With no title bar or close box, the content pane's compound bevel border is what frames
		// the window.
		setUndecorated(true);
	}

	private void setupComponents() {
		setSize(300, 100);
		setLocation(300, 300);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		getContentPane().setLayout(gridbag);

		// a primeira linha é a do nome
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(nameLabel, constraints);
		getContentPane().add(nameLabel);

		// REMAINDER ends the grid row after this component; the button row never sets it, so the
		// three buttons stay side by side on the last row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		gridbag.setConstraints(nameText, constraints);
		getContentPane().add(nameText);
		nameText.setEnabled(false);

		// a segunda linha é a do tamanho
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		gridbag.setConstraints(sizeLabel, constraints);
		getContentPane().add(sizeLabel);

		constraints.gridwidth = 1;
		constraints.weightx = 1;
		gridbag.setConstraints(sizeText, constraints);
		getContentPane().add(sizeText);
		sizeText.setEnabled(false);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		gridbag.setConstraints(chooseButton, constraints);
		getContentPane().add(chooseButton);
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchFile();
				refresh();
			}
		});

		// a terceira linha é a dos botões
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pressed = OK;
				close();
			}
		});

		cancelarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pressed = CANCEL;
				close();
			}
		});

		limparButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pressed = CLEAN;
				close();
			}
		});

		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		gridbag.setConstraints(okButton, constraints);
		gridbag.setConstraints(cancelarButton, constraints);
		gridbag.setConstraints(limparButton, constraints);
		getContentPane().add(okButton);
		getContentPane().add(cancelarButton);
		getContentPane().add(limparButton);

		((JComponent) getContentPane()).setBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), 
						BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	}

	private void close() {
		setVisible(false);
		dispose();
	}

	public byte[] getImage() {
		return(getImage(null));
	}		
	
	public byte[] getImage(byte[] oldImage) {
		  // Preset so that, if the dialog is hidden without a button setting pressed, the outcome
		  // counts as a cancel and oldImage is returned.
		  pressed = CANCEL;
		
		// Returns only once the modal dialog is hidden, so pressed holds the button that closed
		// it.
		setVisible(true);

		// OK gives the chosen file's bytes (oldImage when none was read), CLEAN drops the image and
		// returns null, and every other outcome gives back oldImage.
		switch (pressed) {
		case OK:
			return(image != null ? image : oldImage);
		case CANCEL:
			return(oldImage);
		case CLEAN:
			return(null);
		default:
			return(oldImage);
		}
	}

	public int getChoosedOption() {
		return pressed;
	}
	
	public File getFile() {
		// Shows the dialog through getImage and ignores the bytes; the result is whichever file
		// was last chosen with "...", whatever button then closed the dialog.
		getImage();
		return file;
	}

	private void refresh() {
		nameText.setText(name);
		sizeText.setText((size == -1 ? "" : "" + size));
	}

	private void initChooser() {
		// Created on first use and then reused, so later searches open in the folder where the
		// previous one ended.
		if (chooser == null) {
			chooser = new JFileChooser();
			
			chooser.setFileHidingEnabled(false);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setDialogTitle("Escolha uma imagem:");
		}
	}

	private void searchFile() {
		initChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			name = file.getName();
			size = (int) file.length();
			FileInputStream fis;

			try {
				fis = new FileInputStream(file);
				byte[] data = new byte[size];
				int offset = 0, count = 0;
				// A single read may return fewer bytes than asked for, so this loops until size
				// bytes are in; e.g. a 10000-byte file read as 8192 and then 1808 ends with offset
				// at 10000. A zero-length file skips the loop and yields an empty array.
				while (offset != size) {
					count = fis.read(data, offset, size - offset);
					// End of stream before size bytes leaves offset short, so after the message
					// the image is not replaced.
					if (count == -1) {
						JOptionPane.showMessageDialog(this, 
								"Não foi possível ler o ficheiro.", 
								"Erro", JOptionPane.ERROR_MESSAGE);
						break;
					}
					offset += count;
				}
				if (offset == size) image = data;
				fis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, 
						"Não foi possível ler o ficheiro.", 
						"Erro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void setVisible(boolean visible) {
		// Keeps the name and size fields in step with the last chosen file each time visibility
		// changes.
		refresh();
		super.setVisible(visible);
	}

	// para teste
	public static void main(String[] arg) {
		FileChooser fc = new FileChooser(null);
		fc.setVisible(true);
	}
}
