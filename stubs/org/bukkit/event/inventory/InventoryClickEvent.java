// Stand-in for Bukkit's inventory click event, not the real API: a left or right click on a slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    /**
     * Counts this inventory only; in Bukkit, raw slots run on into the player's inventory below.
     */
    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, boolean rightClick) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Inventory getInventory() { return inventory; }

    public int getRawSlot() { return rawSlot; }

    public boolean isLeftClick() { return !rightClick; }

    public boolean isRightClick() { return rightClick; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
