// Stand-in for the Paper server, not the real thing: it loads the plug-in that plugin.yml names,
// keeps one player online and runs a console, one line at most each tick (20 ticks a second).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PrintStream out;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = () -> "CONSOLE";
    private final Player player = new Player("Player");
    private final JavaPlugin plugin;

    /** Starts the server over the given folder: the plug-in's data lives in plugins/<name>/ under it. */
    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        plugin = JavaPlugin.load(this, new File(folder, "plugins"));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "run"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // the end of input stops the server as well
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            server.tick();
            String line = lines.poll();
            if (line != null && !server.input(line)) break;
            Thread.sleep(50);
        }
        server.stop();
    }

    /** Runs the tasks that are due on the next tick. */
    public void tick() { scheduler.tick(); }

    /** Handles one console line; returns false once the server should stop. */
    public boolean input(String line) {
        if (line.startsWith("/")) {
            dispatchCommand(player, line.substring(1));
            return true;
        }
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "click", "rightclick" -> {
                Inventory inv = player.getOpenInventory();
                if (inv == null) return true;
                int slot = Integer.parseInt(rest.trim());
                InventoryClickEvent event = new InventoryClickEvent(player, inv, slot, words[0].equals("rightclick"));
                pluginManager.callEvent(event);
                if (!event.isCancelled() && slot >= 0 && slot < inv.getSize() && inv.getItem(slot) != null) {
                    print(player.getName() + " took " + inv.getItem(slot).getType()); // an uncancelled click picks the item up
                    inv.setItem(slot, null);
                }
            }
            case "chat" -> {
                // The chat event is called on the thread handling the line, unlike Paper, which
                // fires AsyncPlayerChatEvent off the main thread for player chat.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) print("<" + player.getName() + "> " + rest);
            }
            case "quit" -> {
                player.closeInventory();
                pluginManager.callEvent(new PlayerQuitEvent(player));
                print(player.getName() + " left the game");
            }
            default -> {
                if (!line.isBlank()) dispatchCommand(console, line);
            }
        }
        return true;
    }

    public void stop() { plugin.onDisable(); }

    /**
     * Bukkit returns false for a command nobody registered; this returns true and only prints the
     * line as run, looking up just the loaded plug-in's commands.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            print("[tick " + scheduler.getCurrentTick() + "] " + sender.getName() + " ran: " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void print(String line) { out.println(line); }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public CommandSender getConsoleSender() { return console; }
}
