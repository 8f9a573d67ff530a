package com.zentaria.model.util;

/**
 * Holds model threads back while the connection to the server is being re-established.
 */
public final class ReconnectThreadLatch {
  public static final ReconnectThreadLatch INSTANCE = new ReconnectThreadLatch();

  private boolean reconnecting = false;

  private ReconnectThreadLatch() {
  }

  /** Waits until no reconnect is in progress. */
  public synchronized void await() {
    boolean interrupted = false;
    while (reconnecting) {
      try {
        wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }
}
