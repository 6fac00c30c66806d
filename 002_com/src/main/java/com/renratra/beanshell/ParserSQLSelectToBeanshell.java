package com.renratra.beanshell;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Turns SQL text into BeanShell calls. For example, "select a from t" becomes showResults(
 * execSelect(" select a from t;" ) ); followed by two newlines.
 */
public class ParserSQLSelectToBeanshell {

	private static final String INIT_APPENDAGE  = "showResults( execSelect( \"";
	private static final String FINAL_APPENDAGE = ";\" ) );\n\n";
	
	public static String parseFromFile(String filePath){
		
		FileReader fr = null;
		BufferedReader br = null;
		String line = null;
		StringBuilder builder = new StringBuilder();
		
		try { 
			
			fr = new FileReader (filePath); 
			br = new BufferedReader(fr);
			 
			while ((line = br.readLine()) != null) {
				builder.append(parseLine(line));
			}
			 
			br.close();		
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}finally{
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
	
		return parse(builder.toString());
	}
	
	public static String parseFromString(String source){
		
		return parse(removeCommentLinesFromSQL(source));
	}
	
	
	public static String parse(String source){
		
		boolean started = false;
		StringBuilder builder = new StringBuilder();
		// The split ignores case and leaves the text, string literals included, as it is. Each piece
		// gets " select " put back when it is appended.
		String[] selects = source.split("(?i)select ");
		
		for (String select:selects){
			
			// Backslashes and double quotes are escaped, as the piece goes inside a script string.
			select = select.trim().replace("\\", "\\\\").replace("\"", "\\\"");
			
			if (!select.isEmpty()){
				//append initiator...
				String appendage = "";
				if (!started){
					appendage+=INIT_APPENDAGE;
					started = true;
				}
				
				//append terminator and initiator aka append...
				if (!select.endsWith("(")){
					appendage+=" select "+select+FINAL_APPENDAGE;
					started = false;
				}else{
					appendage+=" select "+select;
				}
				
				builder.append(appendage);
			}
			
		}
		
		return builder.toString();
	}
	
	/** 
	 * Removes the lines starting with "--" from the SQL source.
	 */
	public static String removeCommentLinesFromSQL(String source){
		StringBuilder builder = new StringBuilder();
		
	      String line;
	      BufferedReader br = new BufferedReader(new StringReader(source));
	      
	      try { 
			 
			 while ( (line = br.readLine()) != null ) {
				 builder.append( parseLine( line ) );
			 }
			 
			 br.close();		
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		
		return builder.toString();
	}
	
	private static String parseLine(String line){
		String out = "";
		
		// Comment lines become empty. A line end becomes a space, so callers can join the returned
		// lines directly.
		if (!line.trim().startsWith("--")){
			
			if (line.contains("select")){
				// Adds a space so the split on "select " also catches "select(" and "select*".
				line = line.replace("select(", "select (").replace("select*", "select *");
			}
			
			out = line + " ";
		}
		
		return out;
	}
	
	
	public static void main(String[] args) {
		System.out.println(ParserSQLSelectToBeanshell.parseFromFile(System.getProperty("parser.file", "/home/someuser/testeParser.txt")));
	}
}
