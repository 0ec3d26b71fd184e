// Stand-in for Bukkit's InventoryHolder, not the real API.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
