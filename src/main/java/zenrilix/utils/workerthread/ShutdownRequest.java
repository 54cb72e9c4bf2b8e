package zenrilix.utils.workerthread;

public interface ShutdownRequest {

	/**
	 * Request a shutdown. A command implementation can
	 * periodically check whether a shutdown is requested
	 * and act accordingly.
	 *
	 * This method can be called by a thread other than the one
	 * executing the command.
	 */
	void shutdownRequest();

	/**
	 * Polled by a running command to decide whether to stop early.
	 */
	boolean isShutdownRequested();

}
