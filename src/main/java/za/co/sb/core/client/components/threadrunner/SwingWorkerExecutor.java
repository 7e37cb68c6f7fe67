/*
 * Hands SwingWorkers to one static cached thread pool of daemon threads, so running workers never
 * keep the JVM alive.
 */
package za.co.sb.core.client.components.threadrunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingWorker;

/**
 * Runs Swing workers on a shared pool of daemon threads.
 */
public final class SwingWorkerExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SwingWorkerExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private SwingWorkerExecutor() {
    }

    public static void execute(SwingWorker<?, ?> worker) {
        // The worker's background work runs on a pool thread; SwingWorker still runs done() on the
        // event dispatch thread.
        EXECUTOR.execute(worker);
    }
}
