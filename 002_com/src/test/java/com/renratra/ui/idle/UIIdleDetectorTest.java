/*
 * Starts the idle detector with a 2000 ms timeout and waits for its listener, then checks the
 * elapsed time and that a second start is refused.
 */
package com.renratra.ui.idle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UIIdleDetectorTest {

	@Test
	void listenerIsCalledAfterTheIdleTimeAndStartsOnlyOnce() throws Exception {
		CountDownLatch idle = new CountDownLatch(1);
		long start = System.currentTimeMillis();
		UIIdleDetector.startIdleDetector(e -> idle.countDown(), 2000);
		assertTrue(idle.await(10, TimeUnit.SECONDS));
		// The 1900 ms bound leaves 100 ms of slack below the 2000 ms timeout between the two clock
		// readings.
		assertTrue(System.currentTimeMillis() - start >= 1900);
		assertThrows(RuntimeException.class, () -> UIIdleDetector.startIdleDetector(e -> { }));
	}
}
