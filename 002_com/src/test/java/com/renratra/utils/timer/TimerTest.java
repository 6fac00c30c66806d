/*
 * Schedules counting events on the static Timer and checks their timing with sleeps. A plain event
 * fires once, delayEvent and resetEvent push an event later, and abortEvent cancels it. An event
 * whose run throws is dropped once it has run.
 */
package com.renratra.utils.timer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerTest {

    private static TimedEvent counting(AtomicInteger n) {
        return () -> n.incrementAndGet();
    }

    @Test
    void firesDelaysResetsAndAborts() throws Exception {
        AtomicInteger fired = new AtomicInteger(), delayed = new AtomicInteger(), reset = new AtomicInteger(), aborted = new AtomicInteger();
        TimedEvent fire = counting(fired), delay = counting(delayed), rst = counting(reset), abort = counting(aborted);
        Timer.scheduleEvent(fire, 1);
        Timer.scheduleEvent(delay, 1);
        Timer.scheduleEvent(rst, 2);
        Timer.scheduleEvent(abort, 1);
        // delay was due after 1 and is pushed later by delayEvent with 3, so it is still unfired
        // at about 2.5 s and has fired by about 4.2 s.
        Timer.delayEvent(delay, 3);
        Timer.abortEvent(abort);
        Thread.sleep(1200);
        // rst was due at 2 and is reset at about 1.2 s, so it can fire only about 2 later, near
        // 3.2 s; the check at 2.5 s sees no run and the check at 4.2 s sees one.
        Timer.resetEvent(rst);
        Thread.sleep(1300);
        assertEquals(1, fired.get());
        assertEquals(0, reset.get(), "reset restarts the full delay");
        assertEquals(0, delayed.get());
        Thread.sleep(1700);
        assertEquals(1, reset.get());
        assertEquals(1, delayed.get());
        assertEquals(0, aborted.get());
        assertEquals(1, fired.get(), "one-shot");
    }

    @Test
    void failingEventIsForgottenAfterItRuns() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        TimedEvent failing = () -> {
            runs.incrementAndGet();
            throw new Exception("falha esperada");
        };
        // resetEvent throws for an event that is not scheduled; delayEvent throws the same way at
        // the end, after the failing run has removed the event.
        assertThrows(RuntimeException.class, () -> Timer.resetEvent(failing));
        Timer.scheduleEvent(failing, 0);
        Thread.sleep(500);
        assertEquals(1, runs.get());
        assertThrows(RuntimeException.class, () -> Timer.delayEvent(failing, 1));
    }
}
