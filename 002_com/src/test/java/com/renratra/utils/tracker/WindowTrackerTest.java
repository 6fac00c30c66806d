/*
 * Checks that WindowTracker builds windows by name from the WindowCreator map it is given, and
 * then drives them. Each window that creator() builds appends its open, refresh and close calls to
 * the shared log, so the test reads the call order from that list. An unknown name yields no
 * window and adds nothing to the log. quit reports false when an open window refuses to close.
 */
package com.renratra.utils.tracker;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WindowTrackerTest {

    private final List<String> log = new ArrayList<>();

    /**
     * The closes flag is what closeIfPossible returns, which lets window b refuse to close.
     */
    private WindowCreator creator(String name, boolean closes) {
        return () -> {
            log.add("create " + name);
            return new TrackableWindow() {
                public void open() { log.add("open " + name); }
                public void refresh() { log.add("refresh " + name); }
                public boolean closeIfPossible() { log.add("close " + name); return closes; }
            };
        };
    }

    @Test
    void opensRefreshesAndClosesWindowsByName() throws Exception {
        WindowTracker tracker = new WindowTracker();
        Map<String, WindowCreator> creators = new HashMap<>();
        creators.put("a", creator("a", true));
        creators.put("b", creator("b", false));
        tracker.setCreators(creators);

        tracker.openWindow("a");
        tracker.refreshWindow("a");
        tracker.closeWindow("a");
        tracker.openWindow("nenhuma");
        assertNull(tracker.getWindow("nenhuma"));
        assertEquals(List.of("create a", "open a", "refresh a", "close a"), log);

        tracker.openWindow("b");
        assertFalse(tracker.quit(), "b refuses to close");
        assertTrue(log.contains("close b"));
    }
}
