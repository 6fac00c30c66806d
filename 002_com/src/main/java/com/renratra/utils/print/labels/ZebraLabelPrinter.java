/*
 * Prints text labels by writing ZPL commands. Each print call goes through connect, then sends a
 * format start, a home offset, one field per column of each line, a copy count and a format end.
 * In remote mode it then closes the socket. Remote mode opens a TCP socket to the given address,
 * or localhost, on port 4999 and writes in the IBM850 charset. Local mode is chosen on a non-Linux
 * OS when no address is given; it only checks that a driver class can be loaded. Accented letters
 * are folded to plain ones before output.
 */
package com.renratra.utils.print.labels;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.barcode.Barcode;
import com.renratra.utils.print.barcode.BarcodeNotSuportedException;
import com.renratra.utils.ui.DialogException;

import java.awt.Point;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class ZebraLabelPrinter implements LabelPrinter{
	private static final String CONNECT_ADDRESS = "localhost";
	private static final int CONNECT_PORT = 4999;
	private static final Point DEFAULT_ORIG = new Point(30, 30);
	private static final String LINUX = "Linux";
	private InetAddress iAddr = null;
	private int iPort = CONNECT_PORT;
	private Point axisOrig;
	private final boolean iLocal;
	private Socket socket = null;
	private PrintStream out = null;
	/**
	 * Static, so shared by all instances; each constructor call puts the same six entries again
	 * and overwrites the earlier ones.
	 */
	private static final Map<Barcode,String> codes = new HashMap<Barcode,String>();

	public ZebraLabelPrinter(){
		this(null, CONNECT_PORT, DEFAULT_ORIG);
	}

	public ZebraLabelPrinter(InetAddress addr, int port, Point orig){
		codes.put(Barcode.BARCODES[0], "^BKN,N,120,N,N,A,A");
		codes.put(Barcode.BARCODES[1], "^B3");
		codes.put(Barcode.BARCODES[2], "^B1");
		codes.put(Barcode.BARCODES[3], "^BB");
		codes.put(Barcode.BARCODES[4], "^B8");
		codes.put(Barcode.BARCODES[5], "^BE");
		iAddr = addr;
		iPort = port;
		if(orig == null){
			axisOrig = DEFAULT_ORIG;
		}
		else{
			axisOrig = orig;
		}
		// The OS name must differ from "Linux" exactly and no address may be given; for example,
		// Windows with a null address gives local mode, while any address forces socket mode.
		iLocal = (!System.getProperty("os.name").equals(LINUX)) && (addr == null);
	}

	public void setAxisOrig(int x, int y){
		axisOrig = new Point(x, y);
	}

	protected void connect() throws IOException{
		// Reset on each call, so a stream from an earlier print is never reused.
		socket = null;
		out = null;
		if(iLocal){
			// check printer
			String drivername = "com.sun.comm.Win32Driver";
			try{
				Class<?> driverClass = Class.forName(drivername);
				if(driverClass == null){
					JOptionPane.showMessageDialog(null, "Não é possível imprimir etiquetas neste computador", "Erro", JOptionPane.ERROR_MESSAGE);
				}
			}
			catch(Exception ex){
				DialogException.showExceptionMessage(ex, "Não é possível imprimir etiquetas neste computador.", true);
			}
		}
		else{
			if(iAddr == null){
				// The resolved localhost address stays in iAddr, so later connections skip the
				// lookup.
				iAddr = InetAddress.getByName(CONNECT_ADDRESS);
			}
			try{
				socket = new Socket(iAddr, iPort);
				out = new PrintStream(socket.getOutputStream(), false, "IBM850");
			}
			catch(NoRouteToHostException ex){
				// Logs the target and rethrows, so the caller still sees the failure; other
				// IOExceptions propagate without logging.
				ErrorLogger.log("NoRouteToHost connecting to: "+iAddr+"/"+iPort);
				throw ex;
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.renratra.utils.print.labels.LabelPrinter#print(com.renratra.utils.print.LineToPrint[], int)
	 */
	@Override
	public void print(LineToPrint[] lines, int copies) throws IOException, BarcodeNotSuportedException{
		int count, y, c, l;
		ColumnToPrint column;
		connect();
    out.println("^XA");
    // ^LH sets the label home, so every ^FO origin below is relative to axisOrig.
    out.println("^LH"+axisOrig.x+","+axisOrig.y);
    y = 0;
    for(l = 0; l < lines.length; l++){
      // Each line is placed 30 dots below the previous one, so the first line sits at y = 30.
      y += 30;
      count = lines[l].getColumnCount();
      for(c = 0; c < count; c++){
        column = lines[l].getColumn(c);
        out.println("^AE,N,3,1");
        // The x origin is the column start plus 50 plus 5 per column index; for example, column 2
        // starting at 100 is placed at 100 + 10 + 50 = 160.
        out.println("^FO"+(column.getStart()+(5*c)+50)+","+y+"^FD"+correct(column.getText())+"^FS");
      }
    }
    out.println("^PQ"+copies);
    out.println("^XZ"); // Enviar para impressora
    // Only remote mode holds a socket to close.
    if(!iLocal){
    	out.close();
    	socket.close();
    }
	}
	
	/**
	 * Maps uppercase accented letters, lowercase ã and õ, and the ordinal signs to ASCII letters;
	 * other lowercase accents pass through, so "São Zé" becomes "Sao Zé".
	 */
	private static String correct(String text){
		
		text = text.replace('ã', 'a');
		text = text.replace('À', 'A');
		text = text.replace('Á', 'A');
		text = text.replace('Â', 'A');
		text = text.replace('Ã', 'A');
		text = text.replace('Ç', 'C');
		text = text.replace('È', 'E');
		text = text.replace('É', 'E');
		text = text.replace('Ê', 'E');
		text = text.replace('Ì', 'I');
		text = text.replace('Í', 'I');
		text = text.replace('Î', 'I');
		text = text.replace('õ', 'o');
		text = text.replace('Ò', 'O');
		text = text.replace('Ó', 'O');
		text = text.replace('Ô', 'O');
		text = text.replace('Õ', 'O');
		text = text.replace('Ù', 'U');
		text = text.replace('Ú', 'U');
		text = text.replace('º', 'o');
		text = text.replace('ª', 'a');
		return text;
	}
}
