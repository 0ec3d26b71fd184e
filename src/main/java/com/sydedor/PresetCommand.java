/*
 * Handles /preset in four ways. With no arguments, a player gets the chain menu. "list" prints all
 * preset and chain names. Every other subcommand needs a name as its second argument and creates,
 * deletes or runs a preset, or runs a chain. Presets and chains are read and stored through
 * PresetManager, and a preset always runs as a console command. Returning false lets Bukkit show
 * the usage line. Failures of a well-formed command go through error, which returns true so only
 * the red message appears.
 */
package com.sydedor;

import java.util.Arrays;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PresetCommand implements CommandExecutor {

    private final PresetManager presetManager;
    private final ChainGUI chainGUI;
    private final ChainRunner chainRunner;

    public PresetCommand(PresetsPlugin plugin, PresetManager presetManager, ChainGUI chainGUI, ChatInputManager chatInputManager, ChainRunner chainRunner) {
        this.presetManager = presetManager;
        this.chainGUI = chainGUI;
        this.chainRunner = chainRunner;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // From the console, no arguments returns false, so the sender gets the usage line
            // instead of a menu.
            if (!(sender instanceof Player player)) return false;
            chainGUI.openMain(player);
            return true;
        }
        // Only the subcommand is lower-cased; the name in args[1] keeps its case.
        String sub = args[0].toLowerCase();
        if (sub.equals("list")) {
            sender.sendMessage(Component.text("[PRESETS] Presets: " + String.join(", ", presetManager.getAllPresetNames()), NamedTextColor.GREEN));
            sender.sendMessage(Component.text("[PRESETS] Chains: " + String.join(", ", presetManager.getAllChainNames()), NamedTextColor.GREEN));
            return true;
        }
        if (args.length < 2) return false;
        String name = args[1];

        switch (sub) {
            case "create":
                if (args.length < 3) return false;
                // A dotted name would be stored as a nested section (see PresetManager.createPreset).
                if (name.contains(".")) return error(sender);
                // Everything after the name is the command, e.g. "create greet /say hello" gives
                // "say hello" once the single leading slash is cut.
                String presetCommand = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                if (presetCommand.startsWith("/")) presetCommand = presetCommand.substring(1);
                presetManager.createPreset(name, presetCommand);
                sender.sendMessage(Component.text("[PRESETS] Preset " + name + " saved.", NamedTextColor.GREEN));
                return true;
            case "delete":
                if (!presetManager.deletePreset(name)) return error(sender);
                sender.sendMessage(Component.text("[PRESETS] Preset " + name + " deleted.", NamedTextColor.GREEN));
                return true;
            case "run":
                String preset = presetManager.getPreset(name);
                if (preset == null) return error(sender);
                // The preset runs as the console, not as the sender, whoever typed it.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), preset);
                sender.sendMessage(Component.text("[PRESETS] Ran preset " + name + ".", NamedTextColor.GREEN));
                return true;
            case "chain":
                // The reply comes from the callback once ChainRunner reports, which can be ticks
                // later, so this returns true at once; false in the callback, as the tests show
                // for an unknown or empty chain, prints the error.
                chainRunner.runChainFromCommand(presetManager.getChain(name), done -> {
                    if (done) sender.sendMessage(Component.text("[PRESETS] Chain " + name + " finished.", NamedTextColor.GREEN));
                    else error(sender);
                });
                return true;
            default:
                return false;
        }
    }

    private boolean error(CommandSender sender) {
        sender.sendMessage(Component.text("[PRESETS] Error running that command.", NamedTextColor.RED));
        return true;
    }
}
