/*
 * A form, shown inside an input dialog, for picking a local file, giving it a name and details,
 * and choosing a category; save turns it into a FileBean. searchFile records the chosen file and
 * copies its name into the name field. fill loads an existing bean and locks the name field and
 * the browse button. The name validator reads the fileSelected and currentFile fields, so save
 * succeeds only once one of them is set and the name is not blank. save reuses the bean given to
 * fill, or creates a new one, and returns null when validation fails.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.simple.bean.FileBean;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.data.IDObject;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class AddFilePanel extends EvoControllablePanel<FileBean> {

	private static final long serialVersionUID = 1L;

	private final EvoLabeledTextField textNome = new EvoLabeledTextField("Ficheiro");
	private final JButton buttonSearch = new JButton(new EvoIcon("images/filemanager/document_add.png").getIcon(EvoIcon.EvoIconSize.SMALL));
	private final EvoLabeledTextField textDetalhes = new EvoLabeledTextField("Detalhes");
	private final JLabel labelCategoria = new JLabel("Categoria");
	private final EvoCombo<IDObject> comboCategorias = new EvoCombo<IDObject>();

	private final GestaoDocumentalExtendedInterface provider;

	/**
	 * Set only by searchFile, and only to a file that exists; reset to null by clear and at the
	 * start of each search.
	 */
	private File fileSelected = null;
	/**
	 * Bean passed to fill; save writes into this same object, so the caller gets back the instance
	 * it supplied.
	 */
	private FileBean currentFile = null;

	public AddFilePanel(GestaoDocumentalExtendedInterface provider) {
		this.provider = provider;
		setupComponents();
		setupListeners();
		setupLayout();
	}

	private void setupComponents() {
		// With no provider the combo receives null instead of a category list.
		comboCategorias.setValues(provider == null ? null : provider.getCategorias());
		// The name must hold at least one non-blank character, and a new entry a chosen file,
		// before save accepts the form.
		textNome.setValidator(new EvoValidatorController<String>() {

			@Override
			public boolean isValid(String value) {
				return value != null && !"".equals(value.trim()) && (fileSelected != null || currentFile != null);
			}

			@Override
			public String getDataHelp() {
				return "Tem de escolher um ficheiro e um nome.";
			}

			@Override
			public String getDataDescription() {
				return "Nome";
			}
		});
	}

	private void setupListeners() {
		buttonSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchFile();
			}
		});
	}

	private void setupLayout() {
		// Three columns: label, growing field and a trailing cell. Each row holds three cells, so
		// wrap gives name, category and details their own lines, with the combo and the details
		// field spanning the last two columns.
		MigLayout thisLayout = new MigLayout("fill, wrap", "[][fill, grow][]", "[][][]");
		setLayout(thisLayout);
		add(textNome.getLabel(), "");
		add(textNome.getTextField(), "");
		add(buttonSearch, "");
		add(labelCategoria, "");
		add(comboCategorias, "spanx 2");
		add(textDetalhes.getLabel(), "");
		add(textDetalhes.getTextField(), "spanx 2");
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textNome.setEnabled(enabled);
		buttonSearch.setEnabled(enabled);
		comboCategorias.setEnabled(enabled);
		textDetalhes.setEnabled(enabled);
	}

	@Override
	public void clear() {
		super.clear();
		currentFile = null;
		fileSelected = null;
		textNome.clear();
		textDetalhes.clear();
		comboCategorias.setSelectedRow(null);
	}

	@Override
	public void fill(FileBean value) {
		// clear runs first, so a file picked for a previous entry cannot carry over into this one.
		clear();
		currentFile = value;
		if(currentFile != null) {
			// Sees if we're viewing the file add panel with
			// a file already selected
			// We'll disable the file selection
			textNome.fill(currentFile.getFilePath());
			textDetalhes.fill(currentFile.getFileDetails());
			comboCategorias.fill(currentFile.getFileCategory());
			textNome.setEnabled(false);
			buttonSearch.setEnabled(false);
		}
	}

	@Override
	public FileBean save() {
		// validateAndShow runs the name validator; on failure nothing is written to the bean.
		if(validateAndShow()) {
			if(currentFile == null)
				currentFile = new FileBean();
			currentFile.setFilePath(textNome.save());
			currentFile.setFileDetails(textDetalhes.save());
			currentFile.setFileCategory(comboCategorias.getSelectedRow());
			// Set only when the user browsed; otherwise the bean keeps whatever selected file it
			// already had.
			if(fileSelected != null) {
				currentFile.setFileSelected(fileSelected);
			}
			return currentFile;
		}
		return null;
	}

	private void searchFile() {
		// Any os.name starting with "linux", in any letter case, takes the Swing branch; every
		// other platform gets the AWT FileDialog.
		if(System.getProperty("os.name").toLowerCase().startsWith("linux")){
			// On Linux, use Swing's JFileChooser instead of AWT's native FileDialog
			// As below, cancelling or naming a file that does not exist leaves no file selected.
			JFileChooser dialog = new JFileChooser(System.getProperty("user.home"));
			File f = dialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? dialog.getSelectedFile() : null;
			fileSelected = null;
			if(f != null && f.exists()) {
				fileSelected = f;
				textNome.fill(fileSelected.getName());
			}
		}else{
			// The AWT dialog needs an owner window, taken from the parent of this panel's root
			// pane: a JFrame, or otherwise cast to Dialog.
			Container owner = getRootPane().getParent();
			FileDialog dialog = null;
			
			if(owner instanceof JFrame){
				dialog = new FileDialog((JFrame)owner, "Ficheiro", FileDialog.LOAD);
			}else{
				dialog = new FileDialog((Dialog)owner, "Ficheiro", FileDialog.LOAD);
			}
			dialog.setDirectory(System.getProperty("user.home"));
			dialog.setVisible(true);
			// FileDialog.getFile returns null when the dialog is cancelled, hence the null and
			// empty checks below.
			String fileName = dialog.getFile();
			String dirName = dialog.getDirectory();
			fileSelected = null;
			if(fileName != null && !fileName.isEmpty()) {
				// Directory and name are joined so that the existence check uses the full path.
				File f = new File(dirName, fileName);
				if(f.exists()) {
					fileSelected = f;
					textNome.fill(fileName);
				}
			}
		}
	}

}
