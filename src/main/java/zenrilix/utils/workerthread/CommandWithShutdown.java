package zenrilix.utils.workerthread;

/**
 * A command to be executed by {@link WorkerThread}.
 */
public interface CommandWithShutdown extends ShutdownRequest {

	/**
	 * Runs on the worker thread; cancel() may interrupt it from another thread.
	 */
	void execute() throws InterruptedException;

}
