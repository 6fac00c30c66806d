/*
 * Writes 201 pieces of text through an AsyncStream over a byte buffer and checks that all of them
 * are in the buffer, in the order written, once the stream is closed.
 */
package com.renratra.utils.stream;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class AsyncStreamTest {

    @Test
    void writesInOrder() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AsyncStream stream = new AsyncStream(out);
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            stream.println("linha " + i);
            expected.append("linha ").append(i).append('\n');
        }
        stream.print("fim");
        // The buffer is read right after close, so close must have finished writing every piece
        // queued before it.
        stream.close();
        assertEquals(expected + "fim", out.toString());
        // the helper thread has ended: a later write is not written, and throws nothing
        stream.print("depois");
        assertEquals(expected + "fim", out.toString());
    }
}
