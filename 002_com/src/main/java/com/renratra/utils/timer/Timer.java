package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static scheduler. Each TimedEvent has at most one pending TimedTask on a single shared
 * java.util.Timer.
 */
public class Timer {
  private static final Map<TimedEvent, TimedObject> events = Collections.synchronizedMap(new HashMap<>());
  private static final Map<TimedTask, TimedEvent> tasks = Collections.synchronizedMap(new HashMap<>());
  private static final Map<TimedEvent, Boolean> toClean = Collections.synchronizedMap(new HashMap<>());
  /**
   * The thread is a daemon, so pending events do not keep the JVM running. Once cancelled,
   * java.util.Timer rejects new tasks with IllegalStateException, which scheduleEvent only logs.
   */
  private static final java.util.Timer TIMER = new java.util.Timer(Timer.class.getName(), true) {
    @Override
    public void cancel() {
      ErrorLogger.logException(new Exception("Timer is being cancelled!!!!"));
      super.cancel();
    }
  };

  public Timer() {
  }

  public static void stop() {
    if (!events.isEmpty()) {
      System.out.println("Timer Events: " + events.keySet());
    }
    if (!tasks.isEmpty()) {
      System.out.println("Timer Tasks: " + tasks.keySet());
    }
    TIMER.cancel();
  }

  public static synchronized void scheduleEvent(TimedEvent te, int seconds) {
    // Marks the event as rescheduled, so a task that has already passed beforeTaskDone does not
    // remove the new record.
    toClean.put(te, false);

    TimedObject data = events.get(te);
    if (data == null) {
      data = new TimedObject();
      events.put(te, data);
      data.setEvent(te);
    } else {
      TimedTask tt = data.getTask();
      tasks.remove(tt);
      tt.cancel();
      TIMER.purge();
    }
    long delay = seconds * 1000;
    data.setDelay(delay);

    TimedTask ntt = new TimedTask(te);
    data.setTask(ntt);
    tasks.put(ntt, te);
    try {
      TIMER.schedule(ntt, delay);
      long eventTime = System.currentTimeMillis() + delay;
      data.setTime(eventTime);
    } catch (IllegalStateException ex) {
      ErrorLogger.logException(ex);
    }
  }

  public static synchronized void resetEvent(TimedEvent te) {
    TimedObject data = events.get(te);
    if (data != null) {
      // Restarts the event with its original full delay, counted from now.
      int seconds = (int) data.getDelay() / 1000;
      scheduleEvent(te, seconds);
    } else {
      throw new RuntimeException("TimedEvent: " + te + " was not scheduled.");
    }
  }

  public static synchronized void delayEvent(TimedEvent te, int seconds) {
    TimedObject data = events.get(te);
    if (data != null) {
      long time = data.getTime();
      // Adds the whole seconds still remaining, truncated. For example, 2500 ms left plus 10
      // seconds gives 12.
      seconds += (int) (time - System.currentTimeMillis()) / 1000;
      scheduleEvent(te, seconds);
    } else {
      throw new RuntimeException("TimedEvent: " + te + " was not scheduled.");
    }
  }

  public static synchronized void abortEvent(TimedEvent te) {
    TimedObject data = events.get(te);
    if (data != null) {
      TimedTask tt = data.getTask();
      events.remove(te);
      tasks.remove(tt);
      toClean.remove(te);
      tt.cancel();
      TIMER.purge();
    }
  }

  protected static synchronized void beforeTaskDone(TimedTask tt) {
    // afterTaskDone removes the event's record only while this flag is still true.
    toClean.put(tasks.get(tt), true);
  }

  protected static synchronized void afterTaskDone(TimedTask tt) {
    if (tt != null) {
      TimedEvent te = tasks.get(tt);
      tasks.remove(tt);
      if (te != null && toClean.containsKey(te) && toClean.get(te)) {
        events.remove(te);
        toClean.remove(te);
      }
      tt.cancel();
      TIMER.purge();
    }
  }
}
