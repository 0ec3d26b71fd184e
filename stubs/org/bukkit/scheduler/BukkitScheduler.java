// Stand-in for Bukkit's scheduler, not the real API: it counts ticks and runs each task once it is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    public void runTask(JavaPlugin plugin, Runnable task) { runTaskLater(plugin, task, 1); }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delayTicks) {
        tasks.add(Map.entry(currentTick + delayTicks, task));
    }

    public long getCurrentTick() { return currentTick; }

    /** Moves on one tick and runs the tasks now due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= currentTick).toList();
        tasks.removeIf(task -> task.getKey() <= currentTick);
        due.forEach(task -> task.getValue().run());
    }
}
