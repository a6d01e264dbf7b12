// Stand-in for the Bukkit API (see README): sync tasks run on the ticks that the console asks for.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        int id;
        JavaPlugin plugin;
        Runnable runnable;
        long due;
        long period;
    }

    private final Server server;
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /** Runs the task once, delay ticks from now (at the next tick at the soonest). */
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    /** Runs the task delay ticks from now, then every period ticks. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1));
    }

    private int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.id = ++lastId;
        task.plugin = plugin;
        task.runnable = runnable;
        task.due = tick + Math.max(delay, 1);
        task.period = period;
        tasks.add(task);
        return task.id;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One tick: runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due != tick || !tasks.contains(task)) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                server.print("server", "Task " + task.id + " of " + task.plugin.getDescription().getName() + " failed: " + e);
            }
        }
    }
}
