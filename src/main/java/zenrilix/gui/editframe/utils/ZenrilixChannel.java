/*
 * Single-slot hand-off to a worker thread started at construction: putCommand offers a command,
 * getCommand blocks the worker until one is offered, and completeCommand reopens the slot.
 */
package zenrilix.gui.editframe.utils;

import zenrilix.utils.workerthread.Channel;
import zenrilix.utils.workerthread.CommandWithShutdown;
import zenrilix.utils.workerthread.WorkerThread;

public class ZenrilixChannel implements Channel {
	private final WorkerThread workerThread = new WorkerThread(this);

	/**
	 * exist marks a pending command; complete stays false from when the worker takes a command
	 * until completeCommand is called.
	 */
	private volatile boolean exist = false;
	private volatile boolean complete = true;
	private volatile CommandWithShutdown command = null;

	public ZenrilixChannel() {
		workerThread.start();
	}

	@Override
	public synchronized CommandWithShutdown getCommand() {
		while (!exist) {
			try {
				// An interrupt is caught here and the loop goes back to waiting.
				wait();
			} catch (final InterruptedException e) {
				// WorkerThreadがInterruptされた時に起こる
			}
		}
		exist = false;
		complete = false;
		notifyAll();
		return command;
	}

	@Override
	public synchronized void putCommand(final CommandWithShutdown command) {
		// Offers made while a command is pending or still running are dropped, not queued.
		if (!exist && complete) {
			exist = true;
			notifyAll();
			this.command = command;
		}
	}

	@Override
	public synchronized void completeCommand() {
		complete = true;
	}
	/** WorkerThreadにInterruptを送ります。 */
	public final void cancel() {
		workerThread.cancel();
	}
}
