package com.renratra.utils.print.barcode;

/**
 * A impressora não suporta o código de barras pedido.
 */
public class BarcodeNotSuportedException extends Exception {

	private static final long serialVersionUID = 1L;
}
