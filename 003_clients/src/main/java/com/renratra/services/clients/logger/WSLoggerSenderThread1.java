package com.renratra.services.clients.logger;

import com.renratra.services.clients.email.EvoLoggerEmailLogic1;
import com.renratra.services.clients.logger.factory.LoggerBeanFactory;
import com.renratra.utils.xml.JAXBMarshallerHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import xsd.services.evolute.pt.logger.LoggerException;

/**
 * This thread waits for logger jobs, builds the LoggerException xml element
 * for each and sends it. If sending fails, the job is put back in the list.
 *
 */
public class WSLoggerSenderThread1 extends Thread {

  private final WSLogger1 logger;
  private LoggerWsClient1 client = new LoggerWsClient1();
  /**
   * Synchronized because addJob runs on caller threads while run removes jobs on this thread.
   */
  private final List<WSLoggerJobBean1> work = Collections.synchronizedList(new LinkedList<WSLoggerJobBean1>());
  private boolean running = true;

  public WSLoggerSenderThread1(WSLogger1 logger) {
    this.logger = logger;
    // Daemon, so queued jobs do not keep the JVM alive and are lost at exit.
    setDaemon(true);
    setName(this.getClass().toString());
  }

  /**
   * @return the running
   */
  public boolean isRunning() {
    return running;
  }

  /**
   * @param running the running to set
   */
  public void setRunning(boolean running) {
    this.running = running;
  }

  public void addJob(WSLoggerJobBean1 job) {
    work.add(job);
    if (logger.debug) {
      System.out.println(this.getClass() + "-> job added " + job.getThrowable());
    }
  }

  @Override
  public void run() {
    while (running && !isInterrupted()) {

      if (logger.debug) {
        System.out.println(this.getClass() + "-> running sz= " + work.size());
      }
      // Only run removes jobs, so the list cannot empty between isEmpty and remove(0).
      if (!work.isEmpty()) {
        WSLoggerJobBean1 job = work.remove(0);
        // The element is rebuilt on every attempt, including retries of the same job.
        LoggerException log = LoggerBeanFactory.buildLoggerExceptionElement(logger, job);
        try {
          // A service that answers but does not accept the entry fails as an unreachable one does.
          if (!client.send(log)) {
            throw new Exception("Logger service did not accept the entry");
          }
          if (logger.debug) {
            System.out.println(this.getClass() + "-> sent= " + job.getThrowable());
          }
        } catch (Exception e) {
          // On failure the element is mailed as XML and the job is re-queued at the end, behind
          // newer jobs. The thread then pauses one second; a job is retried until it is sent.
          e.printStackTrace(System.out);
          try {
            EvoLoggerEmailLogic1.getInstance().sendMail("errorlogger@logger.example", "ERROR LOGGER", JAXBMarshallerHelper.marshaller(log, LoggerException.class), false);
          } catch (Exception e2) {
            e2.printStackTrace(System.out);
          }
          work.add(job);
          if (logger.debug) {
            System.out.println(this.getClass() + "-> ex sending " + e);
          }
          wait1s();
        }
      } else {
        // When the queue is empty, it is polled once per second.
        wait1s();
      }
      if (isInterrupted()) {
        break;
      }
    }
  }

  private static void wait1s() {
    try {
      sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace(System.out);
    }
  }
}
