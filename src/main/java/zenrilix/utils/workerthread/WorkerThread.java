package zenrilix.utils.workerthread;

/**
 * This is a background thread that takes commands from a {@link Channel},
 * runs them and reports their completion back to the channel. The intended
 * purpose is to separate user interaction from a time consuming computation.
 *
 * <br><br>
 * The intended usage is as follows:
 * <ol>
 *   <li> Create a channel for communication with the worker thread
 *   <li> Create the worker with that channel and start it
 *   <li> Submit commands through the channel
 * </ol>
 */
public final class WorkerThread extends Thread {

	//
	// Fields
	//

	/// Used to get new jobs
	private final Channel channel;

	/// Job to be computed, if there is a job command != null
	private volatile CommandWithShutdown command;

	/**
	 * Volatile because dispose() writes it from another thread while run() reads it.
	 */
	private volatile boolean dispose = false;

	//
	// Public methods
	//

	/**
	 * Create worker thread.
	 */
	public WorkerThread(final Channel channel) {
		this.channel = channel;
		setPriority(Thread.MIN_PRIORITY);
	}

	/**
	 * If a command is running then the worker thread method {@code isShutdownRequested()}
	 * starts to return true.
	 * The worker thread is also interrupted so
	 * that {@link InterruptedException} may be thrown.
	 */
	public void cancel() {
		// The volatile field is read once, so a reset to null between the check and the call
		// cannot fail.
		final CommandWithShutdown running = command;
		if (running != null) {
			running.shutdownRequest();
		}
		interrupt();
	}

	/**
	 * Causes the thread to terminate at the next available opportunity.
	 */
	public void dispose() {
		dispose = true;
		// Interrupt the thread when it is waiting.
		interrupt();
	}

	//
	// Worker thread code
	//

	@Override
	public final void run() {
		// Checked only between commands; a running command completes first, and completeCommand()
		// is always reported.
		while (!dispose) {
			command = channel.getCommand();
			try {
				command.execute();
			} catch (InterruptedException e) {
				// An interrupted command ends, but the loop continues and still reports
				// completion.
				e.printStackTrace();
			}
			command = null;
			channel.completeCommand();
		}
	}

}
