/*
 * Queues byte arrays from callers and writes them to a wrapped OutputStream on one daemon helper
 * thread, so callers do not block on the output. The helper removes arrays from the front of a
 * synchronized list in arrival order and sleeps 500 ms whenever the list is empty. It keeps
 * draining until close clears running and the list is empty. Every print and println helper goes
 * through write(byte[]). An IOException is logged and ends the helper thread.
 */
package com.renratra.utils.stream;

import com.renratra.utils.error.ErrorLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AsyncStream {
    private static final int SLEEP_MS = 500;
    
	private final OutputStream OUT;
	
	private final List<byte[]> DATA = Collections.synchronizedList(new LinkedList<byte[]>());
	
	private final Thread THREAD;
	
	/**
	 * Cleared only by close. The helper loop exits once this is false and the queue is empty.
	 */
	private boolean running = true;
	
	
	
	public AsyncStream(OutputStream out) {
		this.OUT = out;
		
		THREAD = new Thread(){
			public void run(){
				try{
					while (running || !DATA.isEmpty()){
						if (!DATA.isEmpty()){
							byte[] bytes = DATA.remove(0);
							OUT.write(bytes);
						}else{
							try{
								Thread.sleep(SLEEP_MS);
							}catch(InterruptedException e){}
						}
					}
				}catch (IOException e){
					ErrorLogger.logException(e);
				}
			}
		};
		
		// As a daemon, the helper does not keep the JVM alive when close is never called.
		THREAD.setDaemon(true);
		THREAD.setName(getClass().getName() + " helper thread.");
	}
	
	public synchronized void write(byte[] bytes){
		DATA.add(bytes);
		
		// The thread starts lazily with the first write, once only: after close has let it end,
		// later writes are queued but not written.
		if (THREAD.getState() == Thread.State.NEW){
			THREAD.start();
		}
	}
	
	public void write(String text){
		// getBytes uses the platform default charset.
		write(text.getBytes());
	}

	public void print(String text){
		write(text.getBytes());
	}
	
	public void println(String text){
		write(text.getBytes());
		write(new byte[]{'\n'});
	}
	
	public void println(Object value){
		write(value.toString().getBytes());
		write(new byte[]{'\n'});
	}
	
	public void println(){
		write(new byte[]{'\n'});
	}
	
	public void close(){
		running = false;
		
		try{
			// Waits at most one second for the helper to finish draining, then returns either way.
			THREAD.join(1000);
		}catch(InterruptedException e){
			ErrorLogger.logException(e);
		}
	}
}
