/*
 * Executes each submitted task synchronously, so execute returns only after the task has finished.
 */
package game;

import java.util.concurrent.Executor;

// Runs each task directly on the calling thread.
public final class DirectExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
