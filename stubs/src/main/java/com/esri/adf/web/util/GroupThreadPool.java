// Stand-in for the web framework's pool of worker threads.
package com.esri.adf.web.util;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupThreadPool implements Serializable {
  private static final long serialVersionUID = 1L;
  private final int size;
  private transient ExecutorService executor;

  public GroupThreadPool() {
    this(5);
  }

  public GroupThreadPool(int size) {
    this.size = size;
  }

  /** Runs the task on one of the pool's threads (daemons, made on first use). */
  public synchronized void execute(Runnable task) {
    if (executor == null)
      executor = Executors.newFixedThreadPool(size, r -> {
        Thread t = new Thread(r, "GroupThreadPool");
        t.setDaemon(true);
        return t;
      });
    executor.execute(task);
  }
}
