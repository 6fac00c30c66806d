package com.renratra.utils.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class A4PageTest {

	/** An A4 page in points, its printable area inside it. */
	@Test
	void isAnA4PageWithItsPrintableArea() {
		A4Page p = new A4Page();
		assertArrayEquals(new int[] {595, 841, 20, 50, 570, 791}, new int[] {p.width, p.height, p.imX, p.imY, p.imX + p.imWidth, p.imY + p.imHeight});
	}
}
