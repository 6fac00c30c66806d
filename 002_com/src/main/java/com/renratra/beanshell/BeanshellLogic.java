/*
 * Runs BeanShell scripts and saves or loads script records. Each run builds a new interpreter and
 * loads the command directory into it first, so scripts can call commands such as execSelect.
 * Output can go to a log file when redirectOutput is on. Saving turns exceptions into a false
 * result, and loading goes through BeanshellProvider.
 */
package com.renratra.beanshell;

import bsh.Interpreter;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.beanshell.data.ScriptsData;
import com.renratra.entity.evo.EvoDataException;

public class BeanshellLogic {
	
	/**
	 * By default the log file is logbeanshell.txt in the user's home directory.
	 */
	private String logFilePath = System.getProperty("user.home") + System.getProperty("file.separator") + "logbeanshell.txt";
	private boolean redirectOutput = false;
	
	public BeanshellLogic(){}
	
	/**
	 * Nothing carries over between runs, since each call gets its own interpreter.
	 */
	public void runScript(String script) throws Exception{
		
		Interpreter interpreter = new Interpreter();
		interpreter.eval( "addClassPath( \"com/renratra/beanshell/commands\" );" +
						  "importCommands( \"com/renratra/beanshell/commands\" );");

		if (redirectOutput){
			// The call is static, so it is not tied to this interpreter instance.
			Interpreter.redirectOutputToFile(logFilePath);
		}
		
		interpreter.eval(script);
		
	}
	
	public void runScriptFromFile(String filePath) throws Exception{
		
		Interpreter interpreter = new Interpreter();
		interpreter.eval( "addClassPath( \"com/renratra/beanshell/commands\" );" +
						  "importCommands( \"com/renratra/beanshell/commands\" );");

		if (redirectOutput){
			Interpreter.redirectOutputToFile(logFilePath);
		}
		
		// Same setup as runScript, but the script is read from the given path.
		interpreter.source(filePath);
		
	}
	
	public boolean save(ScriptsData script){
		boolean saved = false;
		
		try{
			
			script.save();
			
			saved = true;
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
		return saved;
	}
	
	public ScriptsData load(Integer scriptIdOnDb) throws EvoDataException, InstantiationException, IllegalAccessException, Exception{
		return BeanshellProvider.getInstance().loadScriptByID(scriptIdOnDb);
	}
	
	public void setRedirectOutputToFile(boolean enable){
		this.redirectOutput = enable;
	}
	
	public void setOutputFile(String path){
		this.logFilePath = path;
	}
	
	public static void main(String[] args) {
		
		try {
			new DefaultDatabaseInitializer(System.getProperty("dbserver.host", "dbserver.example"),"5432",System.getProperty("dbserver.db", "beanshell"),"postgres","DB_PASSWORD","").doInit();
			
			// Sample script: picks a name from the scripts table, then shows the rows whose name
			// matches it.
			new BeanshellLogic().runScript( "showResults(execSelect( \"select * from scripts where nome ilike( \'\" + askForParamSet( \"teste\", 0, execSelect( \"select nome from scripts\" ) ) + \"\' ) \" ) );");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
