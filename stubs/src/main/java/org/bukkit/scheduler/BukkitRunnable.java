// Stand-in for Bukkit's BukkitRunnable: a task the server's scheduler runs later, repeatedly or on
// a worker thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	long due;
	long period;
	boolean async;
	volatile boolean cancelled;

	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getServer().getScheduler().schedule(this, delay, 0, false);
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().getScheduler().schedule(this, delay, period, false);
	}

	public void runTaskAsynchronously(JavaPlugin plugin) {
		Bukkit.getServer().getScheduler().schedule(this, 0, 0, true);
	}

	public void cancel() {
		cancelled = true;
	}
}
