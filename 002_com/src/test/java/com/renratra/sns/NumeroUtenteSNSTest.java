/*
 * Checks that NumeroUtenteSNS keeps only the digits of its input, and that clean gives null when
 * no digit remains or the input is null.
 */
package com.renratra.sns;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NumeroUtenteSNSTest {

    @Test
    void keepsOnlyTheDigits() {
        assertEquals("123456789", NumeroUtenteSNS.cleanAsString("123 456-789RTOS"));
        assertEquals(123456789L, NumeroUtenteSNS.clean("123 456-789RTOS"));
        assertNull(NumeroUtenteSNS.clean("RTOS"));
        assertNull(NumeroUtenteSNS.clean(null));
    }
}
