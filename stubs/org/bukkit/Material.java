// Stand-in for Bukkit's Material, not the real API: only the materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR, PAPER, CHAIN, NAME_TAG, OAK_SIGN,
    RED_CONCRETE, LIME_CONCRETE, YELLOW_CONCRETE, GRAY_CONCRETE, BLACK_STAINED_GLASS_PANE
}
