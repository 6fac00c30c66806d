/*
 * Opens a Swing window that loads a properties file into an editable property/value table and
 * writes the rows back. Choosing a file loads it through the shared PropertyHandler, using the
 * format picked in the combo, the parent path and the name without its last extension. Saving
 * builds a Properties object from the non-blank rows and passes it, with an optional comment, to
 * the same handler. Cancel clears the file and table, and closing the window exits the process. A
 * blank row is kept at the end so new properties can be typed.
 */
package com.renratra.utils.properties;

import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ObjectProducer;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.window.CustomJFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;

/**
 * JFrame para editar os conteúdos de um ficheiro de propriedades.
 */
public class PropertyEditor extends CustomJFrame implements ActionListener{

	private static final long serialVersionUID = 1L;

	protected JButton fileButton;
	protected JComboBox formatCombo;
	protected JTextField commentText;
	protected BaseTable table;
	protected VectorTableModel<PropertyColumnizedForUpdate> model;
	protected JButton okButton, cancelButton;
	protected File file;
	/**
	 * A single handler serves both load and save; its format, path and name are set again before
	 * each use.
	 */
	protected final PropertyHandler handler = new PropertyHandler();

	/**
	 * Passed as the third argument to each row built from a loaded file; blank rows always get
	 * true.
	 */
	private boolean editPropertyName = false;

	/**
	 * A failed look-and-feel setup is only printed, and the editor opens anyway.
	 */
	public static void main(String[] args) {
		try{
			EvoSoberPlafInitializer plaf = new EvoSoberPlafInitializer();
			plaf.doInit();
		}
		catch(Exception e){
			e.printStackTrace(System.out);
		}
		new PropertyEditor().setVisible(true);
	}

	/**
	 * Construtor.
	 */
	public PropertyEditor(){

		setupComponents();
	}

	public PropertyEditor(boolean editPropertyName){

		this.editPropertyName = editPropertyName;
		setupComponents();
	}

	private void setupComponents(){
		setTitle("Edit Properties");
		setSize(600, 500);
		// Componentes
		fileButton = new JButton("Choose file...");
		fileButton.addActionListener(this);

		JLabel formatLabel = new JLabel("Format");
		formatCombo = new JComboBox();
		formatCombo.addItem(new MappableObject(PropertyHandler.PLAIN, "Plain"));
		formatCombo.addItem(new MappableObject(PropertyHandler.XML, "XML"));

		JLabel commentLabel = new JLabel("Comment");
		commentText = new JTextField();
		// The producer gives the model a blank, name-editable row whenever it needs a new object.
		model = new VectorTableModel<PropertyColumnizedForUpdate>(new String[]{"property", "value"}, null, true, new ObjectProducer<PropertyColumnizedForUpdate>(){

			@Override
			public PropertyColumnizedForUpdate getNewObject() {
				return new PropertyColumnizedForUpdate("", "", true);
			}
		});

		table = new BaseTable(model);
		model.setEditable(true);
		model.setChangeable(true);
		JScrollPane scp = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		okButton = new JButton("Gravar");
		okButton.addActionListener(this);

		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener(this);

		// Layout
		GridBagLayout gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 1, 1, 1);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		gridbag.setConstraints(formatLabel, constraints);
		gridbag.setConstraints(commentLabel, constraints);
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(fileButton, constraints);
		gridbag.setConstraints(formatCombo, constraints);
		gridbag.setConstraints(commentText, constraints);
		// The two buttons share the width at 0.5 each, and gridheight REMAINDER places them in the
		// last row.
		constraints.weighty = 0;
		constraints.weightx = 0.5;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = 1;
		gridbag.setConstraints(cancelButton, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(okButton, constraints);
		// Only the table has weighty 1, so it takes up any extra height when the window grows.
		constraints.fill=GridBagConstraints.BOTH;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(scp, constraints);
		// With relative placement, add order fixes the grid: the file button alone, then the
		// format row, the comment row, the table, and cancel beside OK at the bottom.
		getContentPane().add(fileButton);
		getContentPane().add(formatLabel);
		getContentPane().add(formatCombo);
		getContentPane().add(commentLabel);
		getContentPane().add(commentText);
		getContentPane().add(scp);
		getContentPane().add(cancelButton);
		getContentPane().add(okButton);
		this.addWindowListener(new WindowAdapter(){

			public void windowClosing(WindowEvent e){
				// Closing the window ends the whole process, not just this frame.
				System.exit(0);
			}
		});
	}

	private void chooseFile(){
		JFileChooser chooser = new JFileChooser();
		chooser.setFileHidingEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setDialogTitle("Ficheiro ...");
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
			file = chooser.getSelectedFile();
			this.fileButton.setText(file.toString());
		}
		// Runs even when the dialog is cancelled if a file was chosen earlier, and then reloads
		// that file with the current format.
		if(file != null && file.exists()){
			// Each combo item's ID is the matching PropertyHandler format constant.
			int format = ((IDObject)formatCombo.getSelectedItem()).getID();
			String path = file.getParent();
			String fileName = file.getName();
			// For example, "app.config.xml" splits into app, config and xml and is rebuilt as
			// "app.config"; a name with no dot becomes an empty name.
			String split[] = fileName.split("[.]");
			fileName = "";
			// file name without its last extension
			for(int n = 0; n < (split.length-1); n++){
				fileName += split[n]+((n < (split.length-2))?".":"");
			}
			handler.setFormat(format);
			handler.setPath(path);
			handler.setName(fileName);
			Properties props = handler.load();
			Enumeration<?> propNames = props.propertyNames();
			String propName;
			List<PropertyColumnizedForUpdate> values = new LinkedList<PropertyColumnizedForUpdate>();
			while(propNames.hasMoreElements()){
				propName = (String)propNames.nextElement();
				values.add(new PropertyColumnizedForUpdate(propName, props.getProperty(propName), editPropertyName));
			}
			// Rows replace the table in the enumeration order of Properties, which is a hash
			// order, not the file order.
			model.setValues(values);
			model.insertRowAt(new PropertyColumnizedForUpdate("", "", true), model.getRowCount());
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// JButton equality is identity, so only these three buttons act; any other source is
		// ignored.
		if(source.equals(fileButton)){
			chooseFile();
		}
		else if(source.equals(okButton)){
			save();
		}
		else if(source.equals(cancelButton)){
			cancel();
		}
	}

	protected void save(){
		// Stops any cell edit still in progress, so its text is committed before the rows are
		// read.
		table.editingStopped(new ChangeEvent(this));
		if(file == null){
			JOptionPane.showMessageDialog(this, "Must choose file", "No file", JOptionPane.ERROR_MESSAGE);
		}
		else{

			String comment = commentText.getText();
			int format = ((IDObject)formatCombo.getSelectedItem()).getID();
			String path = file.getParent();
			String fileName = file.getName();
			// The last extension is stripped, also for a new file; a name without one is passed as
			// typed.
			if(fileName.indexOf('.') > -1){
				String split[] = fileName.split("[.]");
				fileName = "";
				for(int n = 0; n < (split.length-1); n++){
					fileName += split[n]+((n < (split.length-2))?".":"");
				}
			}
			// A blank comment leaves any comment set by an earlier save in place in the handler.
			if(comment.trim().length() > 0){
				handler.setComment(comment);
			}
			handler.setFormat(format);
			handler.setPath(path);
			handler.setName(fileName);

			String propName, propValue;
			PropertyColumnizedForUpdate row;
			Properties props = new Properties();
			// Rows with a null or blank name or a null value are skipped, including the trailing
			// blank row; for duplicate names, the later row's value wins.
			for(int n = 0; n < table.getRowCount(); n++){
				row = model.getRowAt(n);
				propName = row.getProperty();
				propValue = row.getValue();
				if((propName != null) && (propName.trim().length() > 0) && propValue != null){
					props.setProperty(propName, propValue);
				}
			}
			try {
				// A failure is shown in a dialog and not rethrown; the table keeps its edits, so
				// the save can be retried.
				handler.save(props);
			} catch (Exception ex) {
		        DialogException.showExceptionMessage(ex, "Erro a gravar", true);
			}
		}
	}

	protected void cancel(){
		// Only the editor state is reset; the handler keeps its last settings until the next load
		// or save sets them again.
		this.file = null;
		this.fileButton.setText("Choose file...");
		model.clearAll();
		// Leaves one blank row, like the trailing row appended after loading.
		model.insertRowAt(new PropertyColumnizedForUpdate("", "", true), 0);
		this.commentText.setText("");
	}
}
