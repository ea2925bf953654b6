// Stand-in for Bukkit's scheduler: on each tick (20 a second) it runs the tasks that are due, the
// asynchronous ones on a worker thread.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BukkitScheduler {

	private final List<BukkitRunnable> tasks = new CopyOnWriteArrayList<>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private long currentTick;

	/** A delay under one tick runs at the next tick; a period of 0 runs once. */
	void schedule(BukkitRunnable task, long delay, long period, boolean async) {
		task.due = currentTick + Math.max(1, delay);
		task.period = period;
		task.async = async;
		tasks.add(task);
	}

	public void tick() {
		currentTick++;
		for (BukkitRunnable task : tasks) {
			if (task.cancelled) {
				tasks.remove(task);
			} else if (task.due <= currentTick) {
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				if (task.async) {
					worker.execute(() -> run(task));
				} else {
					run(task);
				}
			}
		}
	}

	private static void run(BukkitRunnable task) {
		try {
			task.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Waits until every asynchronous task started so far has finished. */
	public void awaitAsync() throws InterruptedException, ExecutionException {
		worker.submit(() -> { }).get();
	}

	public void shutdown() {
		worker.shutdown();
	}
}
