package com.renratra.utils.print.barcode;

/**
 * Os tipos de código de barras que as impressoras de etiquetas conhecem.
 */
public class Barcode {

	public static final Barcode[] BARCODES = {
		new Barcode("Codabar"),
		new Barcode("Code 39"),
		new Barcode("Code 11"),
		new Barcode("Codablock"),
		new Barcode("EAN-8"),
		new Barcode("EAN-13")
	};

	private final String name;

	private Barcode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
