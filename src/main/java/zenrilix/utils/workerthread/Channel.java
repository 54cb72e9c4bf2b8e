package zenrilix.utils.workerthread;

/**
 * Used to communicate with {@link WorkerThread}.
 */
public interface Channel {

	/// Used by worker thread

	/**
	 * This method is called by {@link WorkerThread} when it
	 * is ready to execute a new command.
	 *
	 * The returned command is executed right away, so it must not be {@code null}.
	 */
	CommandWithShutdown getCommand();

	/**
	 * This method is called by {@link WorkerThread} when it
	 * completes a command.
	 */
	void completeCommand();

	/// Used by main thread

	/**
	 * Submits a command to be handed to the worker thread by {@link #getCommand}.
	 */
	void putCommand(CommandWithShutdown command);

}
