/*
 * Tasks wait in pending until the previous task's onPostExecute calls onTaskFinished, which polls
 * the next one and sends it to a one-thread executor. A non-null active is what stops enqueue from
 * starting a second task.
 */
package app.adtracking;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs the queued tasks one after another on a single thread.
public class TaskQueue implements CallbackTask.TaskCallback {

    public final ArrayDeque<CallbackTask> pending = new ArrayDeque<>();
    public CallbackTask active = null;
    public final ThreadPoolExecutor executor;
    public final BlockingQueue<Runnable> workQueue;

    public TaskQueue() {
        workQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both one thread, and queued runnables wait in workQueue.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
    }

    public void enqueue(CallbackTask task) {
        task.setCallback(this);
        pending.add(task);
        if (active == null) startNext();
    }

    public final void startNext() {
        active = pending.poll();
        if (active != null) {
            active.startOn(executor);
        }
    }

    @Override
    public void onTaskFinished(CallbackTask task) {
        // Clearing active first means that, if pending is empty, the next enqueue starts its task
        // at once.
        active = null;
        startNext();
    }
}
