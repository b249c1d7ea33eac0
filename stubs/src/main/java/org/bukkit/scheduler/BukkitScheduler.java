// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Runs tasks as the server advances its ticks, in the order they were scheduled; after them, as a
 * server ticks its world, each online player's potion effects run.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.forEach(task -> task.cancelled |= task.owner == plugin);
    }

    /** Advances the server by the given number of ticks, running each task that falls due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.nextTick != currentTick) {
                    continue;
                }
                task.task.run();
                if (task.period == 0) {
                    task.cancelled = true;
                } else {
                    task.nextTick += task.period;
                }
            }
            Bukkit.getOnlinePlayers().forEach(Player::tickEffects);
        }
    }
}
