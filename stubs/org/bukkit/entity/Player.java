// Stand-in for Bukkit's Player, not the real API: the stand-in server's one player. It prints each
// inventory opened for it: the title, then a line per slot that is not a glass pane.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private Inventory openInventory;

    public Player(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    public UUID getUniqueId() { return uniqueId; }

    /**
     * Null when nothing is open; Bukkit returns an InventoryView, never null.
     */
    public Inventory getOpenInventory() { return openInventory; }

    /**
     * No InventoryCloseEvent is fired here, unlike Bukkit.
     */
    public void closeInventory() { openInventory = null; }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[" + name + " sees] " + plain(inventory.title()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getType().name().endsWith("GLASS_PANE")) continue;
            List<Component> lore = item.getItemMeta().lore();
            Bukkit.getServer().print("  " + slot + " " + item.getType() + " " + plain(item.getItemMeta().displayName())
                    + (lore == null ? "" : lore.stream().map(Player::plain).collect(Collectors.joining(" | ", " | ", ""))));
        }
    }

    private static String plain(Component text) {
        return text == null ? "" : PlainTextComponentSerializer.plainText().serialize(text);
    }
}
