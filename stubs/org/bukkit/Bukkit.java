// Stand-in for Bukkit's static entry point, not the real API: it hands each call to the stand-in Server.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    static void setServer(Server running) { server = running; }

    public static Server getServer() { return server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    /**
     * Any size is taken here; Bukkit throws unless the size is a multiple of nine.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
