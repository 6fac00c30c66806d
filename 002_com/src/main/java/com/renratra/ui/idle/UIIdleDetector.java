/*
 * Static, start-once idle detector. A non-repeating Swing timer fires every minute on the event
 * thread, waits for the next queued event, reposts it, then re-arms itself and pushes back a
 * separate timed event. If input stops, that wait blocks, the timed event is not pushed back, and
 * after maxIdleMs it calls the listener. All fields are static, so one detector serves the whole
 * application.
 */
package com.renratra.ui.idle;

import com.renratra.utils.timer.TimedEvent;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class UIIdleDetector {
	/**
	 * 15 * 60 * 1000 = 900000 ms.
	 */
	public static final long MAX_IDLE_MS = 15 * 60 * 1000; // Default idle time: 15 minutes
	public static final int CHECK_INTERVAL_MS = 60 * 1000; // Has to return to UIthred once on 1 minute

	private static boolean started=false;
	private static boolean showing=false;
	private static ActionListener action=null;
	private static TimedEvent timedEvent=null;
	private static Timer timer=null;
	/**
	 * True when timedEvent must be scheduled afresh rather than reset: after it is created and
	 * after each firing.
	 */
	private static boolean runned=false;
	/**
	 * Stays at the default when a zero or negative time is passed.
	 */
	private static long maxIdleMs=MAX_IDLE_MS;

	/**
	 * Start detection with default time
	 * @param listener
	 */
	public static void startIdleDetector(ActionListener listener){
		startIdleDetector(listener, MAX_IDLE_MS);
	}
	
	/**
	 * Starts one idle detector
	 * @param listener - when idle detecetd execute this listener
	 * @param maxIdleTimeMs - idle time in milliseconds
	 */
	public static void startIdleDetector(ActionListener listener, long maxIdleTimeMs){
		// A second call throws, whatever listener or time it passes.
		if(started==false){
			started=true;
			action=listener;
			if(maxIdleTimeMs>0){
				maxIdleMs=maxIdleTimeMs;
			}
			Runnable runnable=new Runnable() {
				@Override
				public void run() {
					if(showing==false){
						// getNextEvent blocks until any event is queued; reposting it keeps that
						// event dispatched normally. This wait is skipped while the listener is
						// running.
						try {
							// return ui to work
							AWTEvent event=Toolkit.getDefaultToolkit().getSystemEventQueue().getNextEvent();
							Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
						} catch (InterruptedException e) {
						}
					}
					resetTimer();
					reschedule(this);
				}
			};
			reschedule(runnable);
			resetTimer();
		}else{
			throw new RuntimeException("Can start only once!!!!!");
		}
	}
	/**
	 * Created on the first call only; the same runnable is passed every time, and later calls just
	 * restart the countdown.
	 */
	private static void reschedule(Runnable run) {
		if(timer==null){
			timer = new Timer(CHECK_INTERVAL_MS, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					run.run();
				}
			});
			// One-shot, so the next check is armed only after the runnable finishes, even if it
			// blocked for long.
			timer.setRepeats(false);
			timer.setCoalesce(true);
			timer.start();
		}else{
			timer.restart();
		}
	}
	private static void resetTimer() {
		if(timedEvent==null){
			timedEvent=new TimedEvent() {
				@Override
				public void executeAction() throws Exception {
					showing=true;
					// The listener receives a null event.
					action.actionPerformed(null);
					showing=false;
					runned=true;
				}
			};
			runned=true;
		}
		// Seconds are truncated: 900000 ms gives 900, 1500 ms gives 1.
		if(runned){
			com.renratra.utils.timer.Timer.scheduleEvent(timedEvent, (int) (maxIdleMs/1000));
			runned=false;
		}else{
			com.renratra.utils.timer.Timer.resetEvent(timedEvent);
		}
	}
}
