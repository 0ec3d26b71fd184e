/*
 * Builds the chest-style menus of the chain preset feature: a 54-slot list of chains, a 54-slot
 * editor for one chain, a 27-slot delete confirmation and a 27-slot help page. Each inventory is
 * created with a PresetsHolder that carries a GuiType and, where needed, a chain name, and the
 * click listener uses that holder to recognise and route clicks. The slot positions chosen here
 * (buttons at fixed slots, chains from slot 10, steps from slot 19) are the same numbers the click
 * handling matches against, so moving an item means changing both. Each open method fills its
 * remaining empty slots with unnamed black glass panes before showing the inventory.
 */
package com.sydedor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChainGUI {

    private final PresetsPlugin plugin;
    private final PresetManager presetManager;

    public ChainGUI(PresetsPlugin plugin, PresetManager presetManager) {
        this.plugin = plugin;
        this.presetManager = presetManager;
    }

    /**
     * Places chains in slots 10 to 43 in the map's iteration order, so at most 34 are shown. The
     * three buttons sit in the bottom row: Help at 45, Search at 49 and Create at 53.
     */
    public void openMain(Player player) {
        Inventory inv = Bukkit.createInventory(
                new PresetsHolder(PresetsHolder.GuiType.CHAIN_LIST, null),
                54,
                Component.text("[PRESETS] Chain Preset Creator", NamedTextColor.GOLD)
        );

        inv.setItem(45, createItem(Material.RED_CONCRETE, Component.text("Help", NamedTextColor.RED)));
        inv.setItem(49, createItem(Material.OAK_SIGN, Component.text("Search Chains", NamedTextColor.YELLOW)));
        inv.setItem(53, createItem(Material.LIME_CONCRETE, Component.text("Create New Chain", NamedTextColor.GREEN)));

        Map<String, Chain> chains = presetManager.getAllChains();
        int slot = 10;
        for (Map.Entry<String, Chain> entry : chains.entrySet()) {
            // Slot 44 is the first slot past the list area, so the loop stops once 34 chains fill
            // slots 10 to 43. Any chains beyond that are not drawn.
            if (slot >= 44) break;
            Chain chain = entry.getValue();
            inv.setItem(slot, createChainItem(chain));
            slot++;
        }

        // Runs after the chains are placed, so only the leftover slots become panes. The edge
        // columns (17, 18, 26 and so on) are part of the list area, and chains can occupy them
        // too.
        for (int i = 10; i < 44; i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
            }
        }

        // The top row 0–8 and the bottom row 45–53 get panes, except the three bottom slots
        // already holding buttons.
        for (int i = 0; i < 9; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
            if (inv.getItem(i + 45) == null) inv.setItem(i + 45, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
        }

        player.openInventory(inv);
    }

    /**
     * Shows one chain's steps in slots 19 to 25 as alternating items: each step's command, then
     * its delay unless it is the last step. An unknown chain name returns without opening
     * anything.
     */
    public void openEditor(Player player, String chainName) {
        Chain chain = presetManager.getChain(chainName);
        if (chain == null) return;

        PresetsHolder holder = new PresetsHolder(PresetsHolder.GuiType.CHAIN_EDITOR, chainName);
        Inventory inv = Bukkit.createInventory(holder, 54, Component.text("[PRESETS] Chain Editor", NamedTextColor.GOLD));

        inv.setItem(0, createItem(Material.YELLOW_CONCRETE, Component.text("Discard Changes", NamedTextColor.YELLOW)));
        inv.setItem(4, createItem(Material.NAME_TAG, Component.text("Rename Chain", NamedTextColor.AQUA),
                Component.text("Current: " + chainName, NamedTextColor.GRAY),
                Component.text("Left click to rename", NamedTextColor.GRAY)));
        inv.setItem(8, createItem(Material.LIME_CONCRETE, Component.text("Save & Close", NamedTextColor.GREEN)));

        int slot = 19;
        // Seven slots fit at most four steps. With four steps the items land at 19 command, 20
        // delay, 21 command, 22 delay, 23 command, 24 delay and 25 command, which leaves slot at
        // 26. A fifth or later step is not drawn.
        for (int i = 0; i < chain.getSteps().size() && slot < 26; i++) {
            Chain.Step step = chain.getSteps().get(i);

            inv.setItem(slot, createItem(Material.GRAY_CONCRETE,
                    Component.text("Command: " + step.getCommand(), NamedTextColor.WHITE),
                    Component.text("Left click to edit", NamedTextColor.GRAY),
                    Component.text("Right click to remove", NamedTextColor.GRAY)));

            // The delay item shows the pause that follows this step, so the last step's delay is
            // never displayed. The click handler maps both this slot and the preceding command
            // slot back to index i.
            if (i < chain.getSteps().size() - 1 && slot + 1 < 26) {
                inv.setItem(slot + 1, createItem(Material.CHAIN,
                        Component.text("Delay: " + step.getDelay() + "s", NamedTextColor.WHITE),
                        Component.text("Left click to edit", NamedTextColor.GRAY)));
                slot += 2;
            } else {
                slot++;
            }
        }

        // Add Step goes right after the last drawn item: three steps end at slot 23, so it lands
        // at 24. With four or more steps slot reaches 26 and no Add Step button appears.
        if (slot < 26) {
            inv.setItem(slot, createItem(Material.LIME_CONCRETE, Component.text("Add Step", NamedTextColor.GREEN)));
        }

        // Runs after the step row, so the step items and Add Step keep their slots.
        for (int i = 10; i < 44; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
        }

        // Every bottom-row slot is a Run Chain button. The click handler treats red concrete at
        // slot 45 or above as run.
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, createItem(Material.RED_CONCRETE, Component.text("Run Chain", NamedTextColor.RED)));
        }

        player.openInventory(inv);
    }

    /**
     * The holder carries the chain name so the Confirm click knows which chain to delete. The
     * inline step-removal dialog in the click handler reuses this GUI type.
     */
    public void openConfirmDelete(Player player, String chainName) {
        PresetsHolder holder = new PresetsHolder(PresetsHolder.GuiType.CONFIRM_DELETE, chainName);
        Inventory inv = Bukkit.createInventory(holder, 27, Component.text("Delete \"" + chainName + "\"?", NamedTextColor.RED));

        inv.setItem(11, createItem(Material.LIME_CONCRETE, Component.text("Confirm", NamedTextColor.GREEN)));
        inv.setItem(15, createItem(Material.RED_CONCRETE, Component.text("Cancel", NamedTextColor.RED)));

        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
        }

        player.openInventory(inv);
    }

    /**
     * The click listener cancels clicks here, but it has no case for the HELP type, so clicks do
     * nothing else.
     */
    public void openHelp(Player player) {
        Inventory inv = Bukkit.createInventory(new PresetsHolder(PresetsHolder.GuiType.HELP, null), 27,
                Component.text("[PRESETS] Help", NamedTextColor.GOLD));

        inv.setItem(11, createItem(Material.PAPER, Component.text("Chain Menu", NamedTextColor.YELLOW),
                Component.text("Left click a chain to edit it", NamedTextColor.GRAY),
                Component.text("Right click a chain to delete it", NamedTextColor.GRAY)));
        inv.setItem(13, createItem(Material.PAPER, Component.text("Chain Editor", NamedTextColor.YELLOW),
                Component.text("Add commands and delays", NamedTextColor.GRAY),
                Component.text("Click Add Step to grow your chain", NamedTextColor.GRAY),
                Component.text("Bottom row runs the chain", NamedTextColor.GRAY)));
        inv.setItem(15, createItem(Material.PAPER, Component.text("Running Chains", NamedTextColor.YELLOW),
                Component.text("Commands run sequentially", NamedTextColor.GRAY),
                Component.text("Delays pause between commands", NamedTextColor.GRAY)));

        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, createItem(Material.BLACK_STAINED_GLASS_PANE, Component.empty()));
        }

        player.openInventory(inv);
    }

    /**
     * Builds a chain's list entry: a paper item named after the chain. Its lore shows the step
     * count, then every command numbered from 1, with a delay line only for delays above zero.
     * Unlike the editor, it lists all steps whatever their count.
     */
    private ItemStack createChainItem(Chain chain) {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Steps: " + chain.getSteps().size(), NamedTextColor.GRAY));
        lore.add(Component.empty());
        for (int i = 0; i < chain.getSteps().size(); i++) {
            Chain.Step step = chain.getSteps().get(i);
            lore.add(Component.text((i + 1) + ". " + step.getCommand(), NamedTextColor.WHITE));
            if (step.getDelay() > 0) {
                lore.add(Component.text("   Delay: " + step.getDelay() + "s", NamedTextColor.GRAY));
            }
        }
        lore.add(Component.empty());
        lore.add(Component.text("Left click to edit", NamedTextColor.GREEN));
        lore.add(Component.text("Right click to delete", NamedTextColor.RED));

        return createItem(Material.PAPER, Component.text(chain.getName(), NamedTextColor.WHITE), lore);
    }

    /**
     * Varargs form for fixed lore lines. With no lore arguments, the lore is left as the fresh
     * item has it instead of being set to an empty list.
     */
    private ItemStack createItem(Material material, Component name, Component... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        if (lore.length > 0) {
            meta.lore(List.of(lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * List form for lore built at run time, such as a chain's step listing.
     */
    private ItemStack createItem(Material material, Component name, List<Component> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
