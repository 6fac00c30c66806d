/*
 * Manual test: sets a FOP user configuration file, then gets the FOPPrinter and passes a FO file
 * read from a fixed local path to printFO; any exception is only printed.
 */
package com.renratra.utils.fop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Main {
	
	public static void main(String[] args) {
		try {
			File userConfigFile = new File("/home/user/fopConf.xml");
			FOPPrinter.setUserConfig(userConfigFile);
			FOPPrinter fp = FOPPrinter.getFOPPrinter();
			fp.printFO(new FileInputStream("/home/user/test.fo"), true, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
