/*
 * Runs a chain's commands one at a time as the console sender. After each step, the next one is
 * scheduled on the server scheduler after that step's delay converted to ticks. Two entry points
 * share the same stepping logic. runChain starts from the editor: it closes the player's inventory
 * and reopens the editor when the run ends. runChainFromCommand reports through a callback: false
 * when the chain is missing or empty, true after the last step.
 */
package com.sydedor;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ChainRunner {

    private final PresetsPlugin plugin;
    private final PresetManager presetManager;
    private final ChainGUI chainGUI;

    public ChainRunner(PresetsPlugin plugin, PresetManager presetManager, ChainGUI chainGUI) {
        this.plugin = plugin;
        this.presetManager = presetManager;
        this.chainGUI = chainGUI;
    }

    /**
     * Does nothing for an unknown or empty chain. The inventory is closed before the first command
     * runs.
     */
    public void runChain(Player player, String chainName) {
        Chain chain = presetManager.getChain(chainName);
        if (chain == null || chain.getSteps().isEmpty()) {
            return;
        }

        player.closeInventory();
        executeSteps(player, chain, 0, true);
    }

    public void runChainFromCommand(Chain chain, Consumer<Boolean> onComplete) {
        if (chain == null || chain.getSteps().isEmpty()) {
            onComplete.accept(false);
            return;
        }
        executeStepsConsole(chain, 0, onComplete);
    }

    /**
     * Recursion goes through the scheduler: each call runs one step and schedules index + 1. Steps
     * therefore never overlap, and an index past the end finishes the run.
     */
    private void executeSteps(Player player, Chain chain, int index, boolean reopenGui) {
        if (index >= chain.getSteps().size()) {
            if (reopenGui) {
                Bukkit.getScheduler().runTask(plugin, () -> chainGUI.openEditor(player, chain.getName()));
            }
            return;
        }

        Chain.Step step = chain.getSteps().get(index);

        if (step.getCommand() != null && !step.getCommand().isEmpty()) {
            // Commands run as the console, not as the clicking player. An empty command, like the
            // blank step a new chain starts with, is skipped but still waits out its delay.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), step.getCommand());
        }

        // Converts seconds to ticks at 20 per second, so a delay of 3 waits 60 ticks. Zero becomes
        // 1 tick, so the next step always runs on a later tick.
        int delayTicks = step.getDelay() * 20;
        if (delayTicks <= 0) delayTicks = 1;

        Bukkit.getScheduler().runTaskLater(plugin, () -> executeSteps(player, chain, index + 1, reopenGui), delayTicks);
    }

    private void executeStepsConsole(Chain chain, int index, Consumer<Boolean> onComplete) {
        if (index >= chain.getSteps().size()) {
            // Reached only after the final step has run and its delay has passed, so true means
            // the whole chain ran.
            onComplete.accept(true);
            return;
        }

        Chain.Step step = chain.getSteps().get(index);

        if (step.getCommand() != null && !step.getCommand().isEmpty()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), step.getCommand());
        }

        int delayTicks = step.getDelay() * 20;
        if (delayTicks <= 0) delayTicks = 1;

        Bukkit.getScheduler().runTaskLater(plugin, () -> executeStepsConsole(chain, index + 1, onComplete), delayTicks);
    }
}
