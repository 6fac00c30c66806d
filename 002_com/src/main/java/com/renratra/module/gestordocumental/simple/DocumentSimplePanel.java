/*
 * Lists the files attached to one entity, identified by an Integer, in a filterable table with
 * add, remove, download and preview actions, plus a legend of the file-type icons. fill asks the
 * provider for the entity's files and turns each into a FileTableObject row holding its category,
 * name, comment and an icon chosen from the MIME type. Every action goes back to the provider by
 * file ID: adding stores the bytes read from disk, removing deletes the record, and download and
 * preview fetch the stored bytes. The current entity ID is the only state kept between calls; fill
 * and setEnabled enable adding only while it is set.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.module.gestordocumental.ImagePanel;
import com.renratra.module.gestordocumental.simple.bean.FileBean;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.table.CustomPositionCellRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAction;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.images.ImageTools;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DocumentSimplePanel extends EvoPanel implements ControllableComponent<Integer> {
	private static final long serialVersionUID = 1L;

	private GestaoDocumentalExtendedInterface provider;
	/**
	 * Entity whose files are listed. It is passed to provider.addFile for new files and returned
	 * by save.
	 */
	private Integer currentEntity = null;
	private EvoTable<FileTableObject> tableFiles;

	private EvoTableAction<FileTableObject> actionAdd;
	private EvoTableAction<FileTableObject> actionRem;
	private EvoTableAction<FileTableObject> actionDownload;
	private EvoTableAction<FileTableObject> actionPreview;

	private EvoPanel panelLegend = null;

	public DocumentSimplePanel(GestaoDocumentalExtendedInterface provider) {
		super();
		this.provider = provider;
		setupActions();
		setupComponents();
		setupLayout();
		setupListeners();
	}

	private void setupListeners() {
	}

	private void setupActions() {
		actionAdd = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_up.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editFicheiro(null);
			}
		});
		actionAdd.setToolTip("Adicionar novo ficheiro");

		actionRem = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_delete.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remFicheiro();
			}
		});
		// Remove, download and preview all use the single-selected-row enable policy, since each
		// acts on one row.
		actionRem.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
		actionRem.setToolTip("Remover ficheiro seleccionado");

		actionDownload = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_down.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downloadFicheiro();
			}
		});
		actionDownload.setToolTip("Transferência do Ficheiro Seleccionado");
		actionDownload.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);

		actionPreview = new EvoTableAction<FileTableObject>("", new EvoIcon("images/filemanager/document_view.png"), EvoIcon.EvoIconSize.MEDIUM, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewFicheiro(tableFiles.getSelectedRow());
			}
		});
		actionPreview.setToolTip("Visualizar ficheiro seleccionado");
		actionPreview.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
	}

	private void setupComponents() {
		// Columns come from FileTableObject.COLUMNS. Double-clicking a row previews it, as the
		// preview action does.
		tableFiles = new EvoTable<FileTableObject>(new VectorTableModel(FileTableObject.COLUMNS), new EvoTableAdapter<FileTableObject>() {
			public void doubleClicked(FileTableObject selected) {
				super.doubleClicked(selected);
				previewFicheiro(selected);
			}
		}, true, true);

		// Columns 0 and 3 get fixed widths, and column 3 is drawn centred through
		// DocumentTypeCellRenderer.
		tableFiles.fixColumnWidth(0, 100);
		tableFiles.fixColumnWidth(3, 50);
		tableFiles.setColumnRenderer(3, new CustomPositionCellRenderer(new DocumentTypeCellRenderer(), SwingConstants.CENTER));
		tableFiles.setShowActions(true);
		tableFiles.setShowContextMenu(true);
		tableFiles.setShowFilter(true);
		tableFiles.addAction(actionAdd);
		tableFiles.addAction(actionRem);
		tableFiles.addAction(actionDownload);
		tableFiles.addAction(actionPreview);
	}

	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));
		add(tableFiles, BorderLayout.CENTER);
		add(getLegendPanel(), BorderLayout.SOUTH);
	}

	private EvoPanel getLegendPanel() {
		// Built once and cached in panelLegend, so later calls return the same panel.
		if(panelLegend == null) {
			panelLegend = new EvoPanel(new GridLayout(1, 4, 10, 1));
			// The legend font keeps this panel's font name and style at size 9.
			Font miniFont = new Font(getFont().getName(), getFont().getStyle(), 9);
			ImageIcon imageXML = new EvoIcon("images/filemanager/xml-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconXML = new EvoIcon(imageXML);

			ImageIcon imagePDF = new EvoIcon("images/filemanager/pdf-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconPDF = new EvoIcon(imagePDF);

			ImageIcon imagePicture = new EvoIcon("images/filemanager/picture-icon.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconPicture = new EvoIcon(imagePicture);
			
			ImageIcon imageUnknown = new EvoIcon("images/filemanager/unknown.png").getIcon(EvoIcon.EvoIconSize.MEDIUM);
			EvoIcon iconUnknown = new EvoIcon(imageUnknown);

			JLabel xml = new JLabel("Doc. XML", iconXML.getIcon(), JLabel.CENTER);
			xml.setFont(miniFont);
			JLabel pdf = new JLabel("Doc. PDF", iconPDF.getIcon(), JLabel.CENTER);
			pdf.setFont(miniFont);
			JLabel img = new JLabel("Doc. de Imagem", iconPicture.getIcon(), JLabel.CENTER);
			img.setFont(miniFont);
			JLabel unknown = new JLabel("Doc. desconhecido", iconUnknown.getIcon(), JLabel.CENTER);
			unknown.setFont(miniFont);
			panelLegend.add(xml);
			panelLegend.add(pdf);
			panelLegend.add(img);
			panelLegend.add(unknown);
			panelLegend.setBorder(BorderFactory.createTitledBorder("Legenda"));
			panelLegend.setFont(miniFont);
		}
		return panelLegend;
	}

	@Override
	public void clear() {
		tableFiles.clearTable();
		currentEntity = null;
	}

	@Override
	public void fill(Integer value) {
		// clear empties the table and the entity before loading, so a null value leaves an empty
		// table.
		clear();
		currentEntity = value;
		// Adding needs an entity to attach the file to, so the action follows whether value is
		// null.
		actionAdd.setEnabled(value != null);
		if(currentEntity != null) {
			List<Ficheiro> ficheiros = provider.loadFicheirosByEntity(value);
			for(Ficheiro file : ficheiros) {
				// The category is looked up through the provider per file ID, so n files cost n
				// extra provider calls besides the list load.
				FileTableObject fileBean = new FileTableObject(file.getID(), provider.getCategory(file.getID()), getParsedFileName(file.getName()), file.getComentario(), getIconForFile(file));
				tableFiles.addRow(fileBean);
			}
		}
	}

	/**
	 * Works like fill, but takes the list from the caller and leaves the add action's enabled
	 * state as it was.
	 */
	public void fillWithFiles(List<Ficheiro> ficheiros, Integer value) {
		clear();
		currentEntity = value;
		for(Ficheiro file : ficheiros) {
			FileTableObject fileBean = new FileTableObject(file.getID(), provider.getCategory(file.getID()), getParsedFileName(file.getName()), file.getComentario(), getIconForFile(file));
			tableFiles.addRow(fileBean);
		}
	}

	@Override
	public Integer save() {
		return currentEntity;
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		tableFiles.setEnabled(enable);
		// Even with the panel enabled, adding stays off while no entity is loaded.
		actionAdd.setEnabled(enable && currentEntity != null);
	}

	private void editFicheiro(FileTableObject selectedRow) {
		AddFilePanel view = new AddFilePanel(provider);
		EvoInputDialog<FileBean> dialog = new EvoInputDialog<FileBean>("Adicionar Ficheiro", view, view, this);
		dialog.setVisible(true);
		FileBean fileToAdd = dialog.save();
		// The bean is read from the dialog once setVisible returns. Nothing is stored when it is
		// null or its path is blank.
		if(fileToAdd != null && fileToAdd.getFilePath() != null && !"".equals(fileToAdd.getFilePath())) {
			byte[] fileContents = null;
			if(fileToAdd.getFileSelected() != null) {
				// If reading fails, the exception is only logged and fileContents stays null; the
				// file is still added, without bytes.
				try {
					fileContents = ReadFile.readFileToByteArray(fileToAdd.getFileSelected());
				} catch(Exception e) {
					ErrorLogger.logException(e);
				}
			}
			// The MIME type comes from the chosen file and also picks the new row's icon.
			String fileType = FileUtils.getMimeType(fileToAdd.getFileSelected());

			// The provider returns the new ID, and the row keeps it so that remove, download and
			// preview can find the record. The date is the current time.
			Integer fileID = provider.addFile(currentEntity, fileToAdd.getFilePath(), fileType, fileToAdd.getFileDetails(), new Date(),
											  fileContents, fileToAdd.getFileCategory() == null ? null : fileToAdd.getFileCategory().getID());

			// The row is appended directly rather than reloaded from the provider.
			FileTableObject fileTableBean = new FileTableObject(fileID, fileToAdd.getFileCategory(), fileToAdd.getFilePath(),
																fileToAdd.getFileDetails(), getIconForMimeType(fileType));
			tableFiles.addRow(fileTableBean);
		}
	}

	private EvoIcon getIconForFile(Ficheiro file) {
		return file == null ? null : getIconForMimeType(file.getMimetype());
	}

	/**
	 * Only an exact "application/pdf", any type starting with "image", or the exact string "xml"
	 * gets its own icon; anything else, null included, gets the unknown icon. Example: "image/png"
	 * gives the picture icon named imagem, while "text/xml" gives the unknown one.
	 */
	private EvoIcon getIconForMimeType(String mimeType) {
		EvoIcon icon = null;
		if(mimeType != null) {
			if("application/pdf".equals(mimeType)) {
				icon = new EvoIcon("images/filemanager/pdf-icon.png");
				icon.setName("pdf");
			} else if(mimeType.startsWith("image")) {
				icon = new EvoIcon("images/filemanager/picture-icon.png");
				icon.setName("imagem");
			} else if("xml".equals(mimeType)) {
				icon = new EvoIcon("images/filemanager/xml-icon.png");
				icon.setName("xml");
			}
		}

		if(icon == null) {
			icon = new EvoIcon("images/filemanager/unknown.png");
			icon.setName("desconhecido");
		}

		return icon;
	}

	private String getParsedFileName(String completeFileName) {
		// Returns a new String with the same characters; a null name throws NullPointerException.
		return new String(completeFileName);
	}

	private void remFicheiro() {
		if(tableFiles.getSelectedRow() != null) {
			// The row leaves the table only after the user confirms and deleteFicheiro has
			// returned.
			if(confirm("Aviso", "Tem a certeza que deseja remover o ficheiro seleccionado?")) {
				FileTableObject fileToDelete = tableFiles.getSelectedRow();
				provider.deleteFicheiro(fileToDelete.getFileID());
				tableFiles.removeRow(fileToDelete);
			}
		}
	}

	private void downloadFicheiro() {
		if(tableFiles.getSelectedRow() != null) {
			FileTableObject fileToSave = tableFiles.getSelectedRow();
			// Both the stored bytes and the record are fetched. If either is null, nothing happens
			// and no message is shown.
			byte[] file = provider.getFile(fileToSave.getFileID());
			Ficheiro fileData = provider.loadFicheiro(fileToSave.getFileID());
			if(file != null && fileData != null) {
				JFileChooser saver = initSaveChooser();
				// The chooser starts on the stored file name inside the user's home directory.
				saver.setSelectedFile(new java.io.File(System.getProperty("user.home") + File.separator + fileData.getName()));
				if(saver.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					File f = saver.getSelectedFile();
					// An existing target is replaced only after a second confirmation; it is
					// deleted, then written anew.
					if(!f.exists() || (f.exists() && confirm("Aviso", "Já existe um ficheiro com o mesmo nome\nSubstituir?"))) {
						if(f.exists()) {
							f.delete();
						}
						// try-with-resources closes the stream; a write failure is logged but not
						// shown to the user.
						try(FileOutputStream fos = new FileOutputStream(f.getPath())) {
							fos.write(file);
						} catch(IOException ex) {
							ErrorLogger.logException(ex);
						}
					}
				}
			}
		}
	}

	private JFileChooser initSaveChooser() {
		JFileChooser saver = new JFileChooser();
		saver.setFileHidingEnabled(true);
		saver.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		saver.setMultiSelectionEnabled(false);
		saver.setDialogType(JFileChooser.SAVE_DIALOG);
		saver.setDialogTitle("Escolha uma localização:");
		return saver;
	}

	/**
	 * True only for a yes answer; closing the dialog counts as no.
	 */
	private boolean confirm(String title, String message) {
		boolean confirmed = false;
		int opt = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		confirmed = opt == JOptionPane.YES_OPTION;
		return confirmed;
	}

	private void previewFicheiro(FileTableObject selected) {
		if(selected != null) {
			Ficheiro ficheiro = provider.loadFicheiro(selected.getFileID());
			String mimeType = ficheiro.getMimetype();
			// Images are recognised by a MIME type starting with "image" or by the bare values
			// jpg, png or gif. They are shown in a scrollable ImagePanel inside a dialog.
			if(mimeType != null && (mimeType.startsWith("image") || mimeType.equals("jpg") || mimeType.equals("png") || mimeType.equals("gif"))) {
				ImagePanel imagePanel = new ImagePanel();
				JScrollPane imageScroll = new JScrollPane(imagePanel);
				imageScroll.getViewport().setSize(600, 600);
				// The bytes are fetched again from the provider and decoded by ImageTools.
				imagePanel.setImage(ImageTools.loadImage(provider.getFile(selected.getFileID()), null), 4);
				EvoInputDialog<Integer> previewDialog = new EvoInputDialog<Integer>("Preview", null, imageScroll, this);
				previewDialog.setPreferredSize(new Dimension(600, 400));
				previewDialog.setContentPane(imageScroll);
				previewDialog.packAndCenterLater();
				previewDialog.setVisible(true);
			} else {
				// Other types are written to a temp file and opened with the desktop's default
				// application for that type.
				File tempFile = null;
				// The prefix carries the current time in milliseconds; the suffix is an extension
				// derived from the stored name and MIME type.
				String prefix = "preview" + System.currentTimeMillis();
				String suffix = FileUtils.getExtensionByMimeType(ficheiro.getName(), ficheiro.getMimetype());
				try {
					tempFile = File.createTempFile(prefix, suffix);
					FileUtils.writeBytesToFile(tempFile, provider.getFile(selected.getFileID()));
					// deleteOnExit removes the temp file when the JVM exits, not when the viewer
					// closes.
					tempFile.deleteOnExit();
				} catch(Exception e) {
					System.out.println("Error creating temp-file with prefix: " + prefix + " and suffix: " + suffix);
					ErrorLogger.logException(e);
				}
				// Nothing is opened only when createTempFile itself failed, and that failure is
				// logged without a message to the user.
				if(tempFile != null) {
					// Each failure gets its own message: SecurityException reports denied access,
					// IOException reports no program for the type, and anything else gives a
					// generic error.
					try {
						Desktop.getDesktop().open(tempFile);
					} catch(SecurityException e) {
						ErrorLogger.logException(e);
						say("Erro", "Acesso negado");
					} catch(IOException e) {
						ErrorLogger.logException(e);
						say("Erro", "Não foi encontrado nenhum programa que reconheça este tipo de ficheiro.");
					} catch(Exception e) {
						ErrorLogger.logException(e);
						say("Erro", "Erro ao tentar abrir ficheiro");
					}
				}
			}
		}
	}
}
