package com.renratra.utils.print.labels;

import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.barcode.BarcodeNotSuportedException;

import java.io.IOException;

/**
 * Impressora de etiquetas: imprime as linhas dadas, copies vezes.
 */
public interface LabelPrinter {

	public void print(LineToPrint[] lines, int copies) throws IOException, BarcodeNotSuportedException;
}
