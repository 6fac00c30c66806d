/*
 * Starts a FileObserver on a temporary folder, with a filter that accepts only ".txt" names, and
 * collects the reported names. A pause after each new file lets further polls pass, so that
 * repeated reports would show up in the list.
 */
package com.renratra.utils.files;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FileObserver reports a file once when it appears, not again on every poll. */
class FileObserverTest {

	@Test
	void reportsEachChangeOnce(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.txt"), "a");
		Files.writeString(dir.resolve("skip.log"), "x");
		List<String> changed = new CopyOnWriteArrayList<>();
		FileListener listener = f -> changed.add(f.getName());
		// The filter keeps "skip.log" out, so only the ".txt" files can be reported.
		FileObserver observer = new FileObserver(dir.toString(), 0, (d, name) -> name.endsWith(".txt"));
		observer.addListener(listener);
		waitFor(changed, "a.txt");
		// Waiting another second lets the observer poll again, so a repeated report of "a.txt"
		// would appear before the check.
		Thread.sleep(1000);
		assertEquals(List.of("a.txt"), changed);

		Files.writeString(dir.resolve("b.txt"), "b");
		waitFor(changed, "b.txt");
		Thread.sleep(1000);
		// Once "b.txt" appears, "a.txt" must still have been reported only once.
		assertEquals(1, changed.stream().filter("a.txt"::equals).count());
		observer.removeListener(listener);
	}

	/**
	 * Polls for up to about five seconds, then fails if the name never arrived.
	 */
	private static void waitFor(List<String> changed, String name) throws InterruptedException {
		for(int i = 0; i < 100 && !changed.contains(name); i++) {
			Thread.sleep(50);
		}
		assertTrue(changed.contains(name), name);
	}
}
