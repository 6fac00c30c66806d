/*
 * Runs one-shot delayed callbacks for TimedEvent objects on a single shared daemon
 * java.util.Timer, all through static methods. The events map holds each event's TimedObject
 * (current task, delay and due time), tasks maps each TimedTask back to its event, and toClean
 * records whether an event's task has started finishing. scheduleEvent is the single place a task
 * is created; resetEvent and delayEvent reschedule through it, and abortEvent removes an event.
 * beforeTaskDone and afterTaskDone clear the bookkeeping once a task has run, unless the event was
 * rescheduled in between.
 */
package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Timer {
  private static final Map<TimedEvent, TimedObject> events = Collections.synchronizedMap(new HashMap<>());
  private static final Map<TimedTask, TimedEvent> tasks = Collections.synchronizedMap(new HashMap<>());
  /**
   * False while an event's task is pending, true once beforeTaskDone has marked it; afterTaskDone
   * removes the event only when the flag is true.
   */
  private static final Map<TimedEvent, Boolean> toClean = Collections.synchronizedMap(new HashMap<>());
  /**
   * The true argument makes the timer thread a daemon, so it does not keep the JVM alive; after
   * cancel any schedule call throws IllegalStateException.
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

  public static synchronized void scheduleEvent(TimedEvent event, int seconds) {
    // Resets the cleanup flag, so a running task that finishes after this reschedule leaves the
    // event's entry in place.
    toClean.put(event, false);

    TimedObject data = events.get(event);
    if (data == null) {
      data = new TimedObject();
      events.put(event, data);
      data.setEvent(event);
    } else {
      // An event that is already scheduled has its old task unregistered and cancelled, so only
      // the newest task ever fires.
      TimedTask oldTask = data.getTask();
      tasks.remove(oldTask);
      oldTask.cancel();
      TIMER.purge();
    }
    // Example: 5 seconds gives a 5000 ms delay.
    long delay = seconds * 1000;
    data.setDelay(delay);

    TimedTask task = new TimedTask(event);
    data.setTask(task);
    tasks.put(task, event);
    try {
      TIMER.schedule(task, delay);
      // The due time is recorded only when scheduling succeeded; delayEvent reads it to work out
      // the time left.
      long eventTime = System.currentTimeMillis() + delay;
      data.setTime(eventTime);
    } catch (IllegalStateException ex) {
      ErrorLogger.logException(ex);
    }
  }

  public static synchronized void resetEvent(TimedEvent event) {
    TimedObject data = events.get(event);
    if (data != null) {
      // Reuses the last delay: 5000 ms becomes 5 seconds, counted again from now.
      int seconds = (int) data.getDelay() / 1000;
      scheduleEvent(event, seconds);
    } else {
      throw new RuntimeException("TimedEvent: " + event + " was not scheduled.");
    }
  }

  public static synchronized void delayEvent(TimedEvent event, int seconds) {
    TimedObject data = events.get(event);
    if (data != null) {
      long time = data.getTime();
      // Adds the whole seconds still remaining: a 10 second delay with 3700 ms left becomes 13
      // seconds from now, the part second being dropped.
      seconds += (int) (time - System.currentTimeMillis()) / 1000;
      scheduleEvent(event, seconds);
    } else {
      throw new RuntimeException("TimedEvent: " + event + " was not scheduled.");
    }
  }

  public static synchronized void abortEvent(TimedEvent event) {
    TimedObject data = events.get(event);
    if (data != null) {
      TimedTask task = data.getTask();
      events.remove(event);
      tasks.remove(task);
      toClean.remove(event);
      task.cancel();
      TIMER.purge();
    }
  }

  protected static synchronized void beforeTaskDone(TimedTask task) {
    toClean.put(tasks.get(task), true);
  }

  protected static synchronized void afterTaskDone(TimedTask task) {
    if (task != null) {
      TimedEvent event = tasks.get(task);
      tasks.remove(task);
      // Only events whose flag is still true are dropped, so an event rescheduled after
      // beforeTaskDone keeps its entry.
      if (event != null && toClean.containsKey(event) && toClean.get(event)) {
        events.remove(event);
        toClean.remove(event);
      }
      task.cancel();
      TIMER.purge();
    }
  }
}
