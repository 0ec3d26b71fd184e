/*
 * On enable, builds the plugin's objects and wires them together. A single PresetManager and
 * ChatInputManager are shared by the chain menu, the chain runner, the /preset command and the
 * click listener. Creation order matters, because each object is passed into the constructor of
 * the next one.
 */
package com.sydedor;

import org.bukkit.plugin.java.JavaPlugin;

public class PresetsPlugin extends JavaPlugin {

    private PresetManager   presetManager;
    private ChatInputManager chatInputManager;

    @Override
    public void onEnable() {
        presetManager   = new PresetManager(this);
        chatInputManager = new ChatInputManager(this);

        ChainGUI    chainGUI    = new ChainGUI(this, presetManager);
        ChainRunner chainRunner = new ChainRunner(this, presetManager, chainGUI);

        getCommand("preset").setExecutor(
                new PresetCommand(this, presetManager, chainGUI, chatInputManager, chainRunner));

        // The chat input manager is registered as an event listener, because it reacts to events
        // as well as being shared with the other objects.
        getServer().getPluginManager().registerEvents(chatInputManager, this);
        getServer().getPluginManager().registerEvents(
                new ClickHandler(this, presetManager, chainGUI, chainRunner, chatInputManager), this);

        getLogger().info("Presets v2.1.1 enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("Presets plugin disabled.");
    }
}
