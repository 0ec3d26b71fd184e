/*
 * Turns clicks in the plugin's menus into actions. onClick recognises a menu by its PresetsHolder,
 * cancels the click so no item can be moved, and dispatches by GUI type to the list, editor or
 * confirmation handler. Each handler decides by the clicked item's material and slot. Actions that
 * need text open a chat prompt through ChatInputManager; the callback checks the text, updates the
 * chain through PresetManager and reopens a menu. The slot arithmetic mirrors the layouts ChainGUI
 * builds, so the two must change together.
 */
package com.sydedor;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClickHandler implements Listener {

    private final PresetsPlugin plugin;
    private final PresetManager presetManager;
    private final ChainGUI chainGUI;
    private final ChainRunner chainRunner;
    private final ChatInputManager chatInputManager;

    public ClickHandler(PresetsPlugin plugin, PresetManager presetManager, ChainGUI chainGUI, ChainRunner chainRunner, ChatInputManager chatInputManager) {
        this.plugin = plugin;
        this.presetManager = presetManager;
        this.chainGUI = chainGUI;
        this.chainRunner = chainRunner;
        this.chatInputManager = chatInputManager;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory inv = event.getInventory();
        if (!(inv.getHolder() instanceof PresetsHolder holder)) return;

        // Cancelled before the slot check, so clicks in the player's own inventory below the menu
        // are also blocked and then ignored.
        event.setCancelled(true);

        int slot = event.getRawSlot();
        // Raw slots at or past the menu size belong to the player's inventory, and clicks outside
        // the window give a negative slot.
        if (slot < 0 || slot >= inv.getSize()) return;

        ItemStack item = inv.getItem(slot);
        if (item == null || item.getType() == Material.AIR) return;

        // The HELP type has no case, so its clicks end at the cancel above. Glass panes pass
        // through every handler without matching a rule.
        switch (holder.getGuiType()) {
            case CHAIN_LIST:
                handleChainListClick(player, event, holder, slot, item);
                break;
            case CHAIN_EDITOR:
                handleEditorClick(player, event, holder, slot, item);
                break;
            case CONFIRM_DELETE:
                handleConfirmDeleteClick(player, holder, slot, item);
                break;
        }
    }

    private void handleChainListClick(Player player, InventoryClickEvent event, PresetsHolder holder, int slot, ItemStack item) {
        Material type = item.getType();

        // A new chain name must be non-blank, unused and free of '.'. A valid chain is saved with
        // one empty step, so the editor opens with a command slot ready to click.
        if (type == Material.LIME_CONCRETE && slot == 53) {
            chatInputManager.requestInput(player, "Type a name for the new chain:", input -> {
                if (input == null || input.trim().isEmpty()) {
                    player.sendMessage(Component.text("[PRESETS] Error running that command.", NamedTextColor.RED));
                    chainGUI.openMain(player);
                    return;
                }
                String name = input.trim();
                if (presetManager.chainExists(name) || name.contains(".")) {
                    player.sendMessage(Component.text("[PRESETS] Error running that command.", NamedTextColor.RED));
                    chainGUI.openMain(player);
                    return;
                }
                Chain newChain = new Chain(name);
                newChain.addStep(new Chain.Step("", 0));
                presetManager.saveChain(newChain);
                chainGUI.openEditor(player, name);
            });
            return;
        }

        if (type == Material.OAK_SIGN && slot == 49) {
            chatInputManager.requestInput(player, "Type part of a chain name to search for:", input -> {
                // The first chain whose lowercased name contains the query wins, in getAllChains
                // iteration order. For example, query "mob" picks whichever of "MobFarm" and
                // "mobs" comes first. An empty query is rejected, even though every name contains
                // it.
                String query = input == null ? "" : input.trim().toLowerCase();
                Chain found = presetManager.getAllChains().values().stream()
                        .filter(chain -> chain.getName().toLowerCase().contains(query))
                        .findFirst().orElse(null);
                if (query.isEmpty() || found == null) {
                    player.sendMessage(Component.text("[PRESETS] Error running that command.", NamedTextColor.RED));
                    chainGUI.openMain(player);
                    return;
                }
                chainGUI.openEditor(player, found.getName());
            });
            return;
        }

        if (type == Material.RED_CONCRETE && slot == 45) {
            chainGUI.openHelp(player);
            return;
        }

        // Paper in the list area is a chain entry: left click opens the editor, right click opens
        // the delete confirmation.
        if (type == Material.PAPER && slot >= 10 && slot < 44) {
            Chain chain = findChainBySlot(player, slot);
            if (chain == null) return;

            if (event.isRightClick()) {
                chainGUI.openConfirmDelete(player, chain.getName());
            } else {
                chainGUI.openEditor(player, chain.getName());
            }
            return;
        }
    }

    /**
     * Looks up the holder's chain first and does nothing if it no longer exists. The checks run in
     * order, so the fixed-slot buttons are tested before the broader material rules further down.
     */
    private void handleEditorClick(Player player, InventoryClickEvent event, PresetsHolder holder, int slot, ItemStack item) {
        Material type = item.getType();
        String chainName = holder.getChainName();
        Chain chain = presetManager.getChain(chainName);
        if (chain == null) return;

        // Returns to the list without saving. Each prompt callback below saves its own change when
        // it is made.
        if (type == Material.YELLOW_CONCRETE && slot == 0) {
            chainGUI.openMain(player);
            return;
        }

        if (type == Material.LIME_CONCRETE && slot == 8) {
            presetManager.saveChain(chain);
            chainGUI.openMain(player);
            return;
        }

        // Rename deletes the chain stored under the old name, renames the same object and saves
        // it, so it is stored only under the new name. A blank, unchanged, taken or dotted name
        // just reopens the editor.
        if (type == Material.NAME_TAG && slot == 4) {
            chatInputManager.requestInput(player, "Type a new name for this chain:", input -> {
                if (input == null || input.trim().isEmpty()) {
                    chainGUI.openEditor(player, chainName);
                    return;
                }
                String newName = input.trim();
                if (newName.equals(chainName) || presetManager.chainExists(newName) || newName.contains(".")) {
                    chainGUI.openEditor(player, chainName);
                    return;
                }
                presetManager.deleteChain(chainName);
                chain.rename(newName);
                presetManager.saveChain(chain);
                chainGUI.openEditor(player, newName);
            });
            return;
        }

        // Bottom-row red concrete: saves the chain, then runs it by name. The runner closes the
        // menu and later reopens the editor.
        if (type == Material.RED_CONCRETE && slot >= 45) {
            presetManager.saveChain(chain);
            chainRunner.runChain(player, chainName);
            return;
        }

        // Slot 8 is handled above, so any other lime concrete is the Add Step button. The new step
        // is blank with zero delay.
        if (type == Material.LIME_CONCRETE && slot != 8) {
            chain.addStep(new Chain.Step("", 0));
            presetManager.saveChain(chain);
            chainGUI.openEditor(player, chainName);
            return;
        }

        // getStepIndexFromSlot maps a command slot to the step it shows.
        if (type == Material.GRAY_CONCRETE && event.isLeftClick()) {
            int stepIndex = getStepIndexFromSlot(slot, chain);
            if (stepIndex >= 0 && stepIndex < chain.getSteps().size()) {
                chatInputManager.requestInput(player, "Type the command (without /):", input -> {
                    if (input != null && !input.trim().isEmpty()) {
                        Chain.Step old = chain.getSteps().get(stepIndex);
                        // The step is replaced by a new Step that keeps the old delay. A blank
                        // reply changes nothing, but the editor still reopens.
                        chain.setStep(stepIndex, new Chain.Step(input.trim(), old.getDelay()));
                        presetManager.saveChain(chain);
                    }
                    chainGUI.openEditor(player, chainName);
                });
            }
            return;
        }

        // Builds the step confirmation inline, using plain unnamed items at the same slots 11 and
        // 15 as openConfirmDelete. Setting confirmStepIndex tells the confirm handler to remove
        // one step instead of the chain.
        if (type == Material.GRAY_CONCRETE && event.isRightClick()) {
            int stepIndex = getStepIndexFromSlot(slot, chain);
            if (stepIndex >= 0 && stepIndex < chain.getSteps().size()) {
                PresetsHolder confirmHolder = new PresetsHolder(PresetsHolder.GuiType.CONFIRM_DELETE, chainName);
                confirmHolder.confirmStepIndex = stepIndex;
                Inventory confirmInv = Bukkit.createInventory(confirmHolder, 27, Component.text("Delete step " + (stepIndex + 1) + "?", NamedTextColor.RED));
                confirmInv.setItem(11, new ItemStack(Material.LIME_CONCRETE));
                confirmInv.setItem(15, new ItemStack(Material.RED_CONCRETE));
                for (int i = 0; i < 27; i++) {
                    if (confirmInv.getItem(i) == null) confirmInv.setItem(i, new ItemStack(Material.BLACK_STAINED_GLASS_PANE));
                }
                player.openInventory(confirmInv);
            }
            return;
        }

        // A delay slot maps back to the step it follows, and the entered seconds replace that
        // step's delay. Non-numbers and negative values are ignored, and the editor reopens either
        // way.
        if (type == Material.CHAIN && event.isLeftClick()) {
            int stepIndex = getStepIndexFromSlot(slot, chain);
            if (stepIndex >= 0 && stepIndex < chain.getSteps().size()) {
                chatInputManager.requestInput(player, "Type delay in seconds (e.g. 1, 2, 3):", input -> {
                    if (input != null) {
                        try {
                            int delay = Integer.parseInt(input.trim());
                            if (delay >= 0) {
                                Chain.Step old = chain.getSteps().get(stepIndex);
                                chain.setStep(stepIndex, new Chain.Step(old.getCommand(), delay));
                                presetManager.saveChain(chain);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    chainGUI.openEditor(player, chainName);
                });
            }
            return;
        }
    }

    private void handleConfirmDeleteClick(Player player, PresetsHolder holder, int slot, ItemStack item) {
        Material type = item.getType();

        if (type == Material.LIME_CONCRETE && slot == 11) {
            // A non-negative confirmStepIndex marks a step removal. Otherwise the holder came from
            // openConfirmDelete and the whole chain is deleted.
            if (holder.confirmStepIndex >= 0) {
                Chain chain = presetManager.getChain(holder.getChainName());
                if (chain != null) {
                    chain.removeStep(holder.confirmStepIndex);
                    // Removing the only step leaves one blank step, so a chain is not left with
                    // zero steps by this path.
                    if (chain.getSteps().isEmpty()) chain.addStep(new Chain.Step("", 0));
                    presetManager.saveChain(chain);
                    chainGUI.openEditor(player, holder.getChainName());
                }
            } else {
                presetManager.deleteChain(holder.getChainName());
                chainGUI.openMain(player);
            }
            return;
        }

        if (type == Material.RED_CONCRETE && slot == 15) {
            if (holder.confirmStepIndex >= 0) {
                chainGUI.openEditor(player, holder.getChainName());
            } else {
                chainGUI.openMain(player);
            }
            return;
        }
    }

    /**
     * Walks the editor layout: each step takes one slot, plus one for its delay unless it is the
     * last step. With three steps, slot 22 is relative 3; step 0 covers 0 and 1, step 1 covers 2
     * and 3, so it returns 1. Slots past the drawn steps return -1.
     */
    private int getStepIndexFromSlot(int slot, Chain chain) {
        int relativeSlot = slot - 19;
        int currentSlot = 0;
        for (int i = 0; i < chain.getSteps().size(); i++) {
            if (currentSlot == relativeSlot) return i;
            currentSlot++;
            if (i < chain.getSteps().size() - 1) {
                if (currentSlot == relativeSlot) return i;
                currentSlot++;
            }
        }
        return -1;
    }

    /**
     * Returns the chain at position slot − 10 in getAllChains iteration order. This matches
     * openMain's layout only while that order stays the same between drawing and clicking.
     */
    private Chain findChainBySlot(Player player, int slot) {
        Map<String, Chain> chains = presetManager.getAllChains();
        int index = 0;
        for (Chain chain : chains.values()) {
            if (index == slot - 10) return chain;
            index++;
        }
        return null;
    }
}
