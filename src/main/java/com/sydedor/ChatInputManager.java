/*
 * Takes a player's next chat message as the answer to a pending prompt. requestInput stores a
 * callback per player UUID, closes the player's inventory and shows the prompt. The player's next
 * chat message is cancelled, so it is not broadcast, and the callback receives its raw text on the
 * main server thread. Each prompt is answered at most once, and quitting drops it without calling
 * the callback.
 */
package com.sydedor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatInputManager implements Listener {

    private final PresetsPlugin plugin;
    /**
     * A concurrent map, because onChat reads it on the asynchronous chat thread while requests and
     * removals happen elsewhere.
     */
    private final Map<UUID, PendingInput> pendingInputs = new ConcurrentHashMap<>();

    public ChatInputManager(PresetsPlugin plugin) {
        this.plugin = plugin;
    }

    public void requestInput(Player player, String prompt, InputCallback callback) {
        // A new request replaces any earlier pending one for the same player, and the earlier
        // callback is never called.
        pendingInputs.put(player.getUniqueId(), new PendingInput(callback));
        player.closeInventory();
        player.sendMessage("§b[PRESETS] §f" + prompt);
    }

    public boolean hasPendingInput(Player player) {
        return pendingInputs.containsKey(player.getUniqueId());
    }

    public void handleInput(Player player, String message) {
        // remove rather than get makes each callback fire at most once. If two messages are
        // scheduled before the first is handled, the second finds nothing.
        PendingInput input = pendingInputs.remove(player.getUniqueId());
        if (input != null) {
            input.callback.onInput(message);
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (hasPendingInput(player)) {
            event.setCancelled(true);
            String message = event.getMessage();

            // Callbacks open inventories and save chains, so they are moved off the async chat
            // thread onto the main thread. The message is captured in a local first.
            plugin.getServer().getScheduler().runTask(plugin, () -> handleInput(player, message));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        pendingInputs.remove(event.getPlayer().getUniqueId());
    }

    private static class PendingInput {
        final InputCallback callback;

        PendingInput(InputCallback callback) {
            this.callback = callback;
        }
    }

    public interface InputCallback {
        void onInput(String input);
    }
}
