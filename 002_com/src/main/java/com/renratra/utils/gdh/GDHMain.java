/*
 * Opens a GDHWindow and ends the whole process when that window is closed.
 */
package com.renratra.utils.gdh;

import com.renratra.utils.gdh.ui.GDHWindow;

import javax.swing.WindowConstants;

public class GDHMain {

	public static void main(String[] args) throws Exception {
		GDHWindow window = new GDHWindow();
		window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		window.setVisible(true);
	}
}
