// Stand-in for the Bukkit API: delayed tasks run once the server's clock has advanced that far.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, Runnable runnable) {
    }

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due));
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // Returns no task to cancel, unlike Bukkit, which returns a BukkitTask.
        tasks.add(new Task(currentTick + delay, task));
    }

    public void tick(long ticks) {
        long target = currentTick + ticks;
        while (!tasks.isEmpty() && tasks.peek().due() <= target) {
            Task task = tasks.poll();
            currentTick = Math.max(currentTick, task.due());
            task.runnable().run();
        }
        currentTick = target;
    }
}
