package lib.task;

/**
 * A piece of work handed to TaskRunner.
 */
public abstract class Task implements Runnable {
}
