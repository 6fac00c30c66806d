/*
 * A Swing editor panel for BeanShell scripts, with name and description fields, an action bar and
 * a Run button. The constructor builds the widgets, places them in a table grid, then wires the
 * listeners. The buttons share one piece of state, currentScript: New and Open replace it with a
 * fresh record, Load replaces it with one read from the database, and Save copies the fields into
 * it. Saving, loading and running all go through one BeanshellLogic, and Run hands it the editor
 * text as it stands.
 */
package com.renratra.beanshell;

import bsh.CallStack;
import bsh.Interpreter;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.beanshell.commands.askForParamSet;
import com.renratra.beanshell.commands.execSelect;
import com.renratra.beanshell.data.ScriptsData;
import com.renratra.beanshell.jEdit.JEditTextArea;
import com.renratra.beanshell.jEdit.JavaTokenMarker;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing panel for writing, opening, loading, saving and running BeanShell scripts. The Save button
 * writes the editor fields into currentScript, which New, Open and Load set; before any of them
 * Save starts a new record.
 */
public class Beanshell extends EvoPanel {

	private static final long serialVersionUID = -4979121537463667230L;
	
	private BeanshellLogic logic = new BeanshellLogic();
	/**
	 * The same object is handed to save on every Save until New, Open or Load replaces it.
	 */
	private ScriptsData currentScript;
	
	private JButton buttonRun;
	private JButton buttonNew;
	private JButton buttonSave;
	private JButton buttonOpen;
	private JButton buttonLoad;
	private JEditTextArea textScript;
	private JTextField textScriptNome;
	private JTextField textScriptDesc;
	private JLabel labelScriptNome;
	private JLabel labelScriptDesc;
	
	public static Object[][] results = null;
	
	
	public static void main(String[] args) throws Exception {

		// Initializes the database connection, taking host and database name from system
		// properties with defaults, before the panel is shown through the component tester.
		new DefaultDatabaseInitializer(System.getProperty("dbserver.host", "dbserver.example"),"5432",System.getProperty("dbserver.db", "beanshell"),"postgres","DB_PASSWORD","").doInit();
		
		Beanshell beanshell = new Beanshell();
		
		EvoComponentTester.test(beanshell);
	}
	
	/**
	 * The order matters: layout and listeners use the widgets, and adding a null component to the
	 * container throws.
	 */
	public Beanshell(){		
		setupComponents();
		setupLayout();
		setupListeners();		
	}
	
	private void setupComponents() {
		this.buttonRun = new JButton("Run");
		this.buttonNew = new JButton("New");
		this.buttonOpen = new JButton("Open");
		this.buttonLoad = new JButton("Load");
		this.buttonSave = new JButton("Save");
		this.buttonOpen.setToolTipText("Open a local file");
		this.buttonLoad.setToolTipText("Load a script from the DB");
		this.textScript = new JEditTextArea();
		this.textScriptNome = new JTextField("",32);
		this.textScriptDesc = new JTextField("",32);
		this.labelScriptNome = new JLabel("Nome");
		this.labelScriptDesc = new JLabel("Descrição");
		
		//set color scheme...
		this.textScript.setTokenMarker(new JavaTokenMarker());
	}
	
	private void setupLayout() {
		// Two columns, labels at minimum width and fields filling the rest. Five rows: action bar,
		// name, description, editor at preferred height, Run button.
		double[] layoutX = {TableLayout.MINIMUM,TableLayout.FILL};
		double[] layoutY = {TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.PREFERRED,TableLayout.MINIMUM};
		
		setLayout(new TableLayout(layoutX, layoutY));
		
		// Constraints read (col1,row1,col2,row2), so this spans from column 0 to the last column
		// of row 0.
		add(this.getPanelActions(), new TableLayoutConstraints(0,0,layoutX.length-1,0));
		add(this.labelScriptNome, new TableLayoutConstraints(0,1));
		add(this.textScriptNome, new TableLayoutConstraints(1,1,layoutX.length-1,1));
		add(this.labelScriptDesc, new TableLayoutConstraints(0,2));
		add(this.textScriptDesc, new TableLayoutConstraints(1,2,layoutX.length-1,2));
		
		add(this.textScript, new TableLayoutConstraints(0,3,layoutX.length-1,3));
		add(this.buttonRun, new TableLayoutConstraints(0,4,layoutX.length-1,4));
	}
	
	private void setupListeners() {
		
		buttonNew.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				newScript();
			}
		});
		
		buttonOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				openScriptFile();				
			}
			
			
		});
		
		this.buttonLoad.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// A throwaway interpreter and call stack let the BeanShell command classes be
				// called directly from Java.
				try{
					
					CallStack callStack = new CallStack();
					Interpreter interpreter = new Interpreter();
					// The query lists id first, so getValue(0) of the chosen row is the id; a null
					// choice leaves the panel unchanged.
					ScriptResultsColumnizedObject chosen = askForParamSet.invoke(interpreter, callStack, "Script", 1, execSelect.invoke(interpreter, callStack, "select id, nome from scripts;"));
					if (chosen!=null){
						
						// The cast needs the id column to come back as an Integer; otherwise the
						// ClassCastException is caught and logged below.
						currentScript = logic.load( (Integer)chosen.getValue(0));
						
						fill(currentScript);
					}
					
				}catch(Exception e){
					ErrorLogger.logException(e);
				}
			}
			
		});
		
		this.buttonSave.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Before any New, Open or Load there is no record yet, so one is made here.
				if (currentScript == null){
					currentScript = new ScriptsData();
				}
				currentScript.setScript(textScript.getText());
				currentScript.setNome(textScriptNome.getText());
				currentScript.setDescricao(textScriptDesc.getText());
				
				// save catches its own exceptions and reports failure by returning false, so this
				// dialog is the only sign of an error.
				if (!logic.save(currentScript)){
					JOptionPane.showMessageDialog(new JFrame(),
							"Ocorreu um erro a gravar os dados.",
							"Erro",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		buttonRun.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent ae) {
				
				try {
					
					// Errors from the script go only to standard error; the user sees no dialog.
					logic.runScript(textScript.getText());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Copies the record's three fields into the widgets; used by Load and Open.
	 */
	private void fill(ScriptsData script){
		textScript.setText(script.getScript());
		textScriptNome.setText(script.getNome());
		textScriptDesc.setText(script.getDescricao());
	}

	private JPanel getPanelActions(){
		JPanel panelActions = new JPanel();
		// Four FILL columns share the width equally, one per button.
		double[] layoutX = {TableLayout.FILL,TableLayout.FILL,TableLayout.FILL, TableLayout.FILL};
		double[] layoutY = {TableLayout.MINIMUM};
		
		panelActions.setLayout(new TableLayout(layoutX, layoutY));
		panelActions.add(this.buttonNew, new TableLayoutConstraints(0,0));
		panelActions.add(this.buttonOpen, new TableLayoutConstraints(1,0));
		
		panelActions.add(this.buttonLoad, new TableLayoutConstraints(2,0));
		panelActions.add(this.buttonSave, new TableLayoutConstraints(3,0));
		return panelActions;
	}
	
	
	/**
	 * Swapping in a new record means the next Save does not write over a loaded script.
	 */
	private void newScript(){
		currentScript = new ScriptsData();
		this.textScript.setText("");
		this.textScriptNome.setText("");
		this.textScriptDesc.setText("");
	}
	
	private void openScriptFile(){
		try{
			// The chooser starts in the user's home directory.
			JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
			
			int returnVal = chooser.showOpenDialog(buttonOpen);
			
			// Cancel or an error in the dialog does nothing.
			if (returnVal == JFileChooser.APPROVE_OPTION){
				// Called first so the file becomes a new record; if reading then fails, the editor
				// stays empty.
				newScript();
				// The bytes are decoded with the platform default charset.
				currentScript.setScript( new String(FileUtils.getBytesFromFile(chooser.getSelectedFile())) );
				// The file name goes into the name field; the description stays blank.
				currentScript.setNome(chooser.getSelectedFile().getName());
				fill(currentScript);				
			}
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
	}
}
