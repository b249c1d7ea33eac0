// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A scheduled task: runs at its next tick, then every period ticks (once when the period is 0). */
public class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final long period;
    long nextTick;
    boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long nextTick, long period) {
        this.owner = owner;
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
