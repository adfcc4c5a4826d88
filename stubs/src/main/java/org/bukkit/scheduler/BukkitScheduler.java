package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server's scheduler: repeating tasks run as the server's ticks (20 a second)
 * advance.
 */
public class BukkitScheduler {

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	public void cancel(Runnable task) {
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.runnable == task) {
				tasks.remove(t);
			}
		}
	}

	/**
	 * Advances n ticks, running each task that is due; a task cancelled on the way runs no more.
	 */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			tick++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (t.next <= tick && tasks.contains(t)) {
					t.next += t.period;
					t.runnable.run();
				}
			}
		}
	}
}
