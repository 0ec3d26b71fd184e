/*
 * Keeps named command presets and named command chains in two YAML files in the plugin's data
 * folder. Presets map a name to a command string under "presets", and chains are stored under
 * "chains" as numbered steps, each with a command and a delay. Both files are loaded once in the
 * constructor and kept in memory. All reads use those copies, and every change is written back by
 * saving the whole file at once. Nothing here reloads the files, so edits made on disk while the
 * plugin runs are not picked up.
 */
package com.sydedor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PresetManager {

    private final File presetsFile;
    private final File chainsFile;
    private FileConfiguration presetsConfig;
    private FileConfiguration chainsConfig;

    public PresetManager(PresetsPlugin plugin) {
        // The folder must exist before createNewFile runs. The boolean result is ignored, so an
        // existing folder is fine.
        plugin.getDataFolder().mkdirs();

        presetsFile = new File(plugin.getDataFolder(), "presets.yml");
        if (!presetsFile.exists()) {
            // A failure here is only printed, and loading still goes ahead on the next line.
            try { presetsFile.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        presetsConfig = YamlConfiguration.loadConfiguration(presetsFile);

        chainsFile = new File(plugin.getDataFolder(), "chains.yml");
        if (!chainsFile.exists()) {
            try { chainsFile.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        chainsConfig = YamlConfiguration.loadConfiguration(chainsFile);
    }

    // ── Single Presets ────────────────────────────────────────────────────────

    public void createPreset(String name, String command) {
        // Names join the path with '.', so a name containing a dot would become a nested section
        // rather than a single key: the command and the menus refuse such names.
        presetsConfig.set("presets." + name, command);
        savePresets();
    }

    public boolean deletePreset(String name) {
        // Setting a path to null removes the key, so the existence check is what decides the
        // returned result.
        if (presetsConfig.contains("presets." + name)) {
            presetsConfig.set("presets." + name, null);
            savePresets();
            return true;
        }
        return false;
    }

    public String getPreset(String name) {
        return presetsConfig.getString("presets." + name);
    }

    /**
     * getKeys(false) returns only the top-level preset names, and the method returns an empty set
     * when no preset was ever saved.
     */
    public Set<String> getAllPresetNames() {
        if (presetsConfig.getConfigurationSection("presets") == null)
            return Set.of();
        return presetsConfig.getConfigurationSection("presets").getKeys(false);
    }

    // ── Command Chains ────────────────────────────────────────────────────────

    /**
     * Save a full chain (creates or overwrites by name).
     */
    public void saveChain(Chain chain) {
        // The name is also written as a value, but getChain takes the name from the section key
        // instead.
        String path = "chains." + chain.getName();
        chainsConfig.set(path + ".name", chain.getName());
        // Clear old steps then write new ones
        chainsConfig.set(path + ".steps", null);
        for (int i = 0; i < chain.getSteps().size(); i++) {
            Chain.Step step = chain.getSteps().get(i);
            // Steps are written under the keys 0 to n-1, in list order, so reading the keys back
            // in order gives the original sequence.
            chainsConfig.set(path + ".steps." + i + ".command", step.getCommand());
            chainsConfig.set(path + ".steps." + i + ".delay", step.getDelay());
        }
        saveChains();
    }

    /**
     * Delete a chain by name. Returns true if it existed.
     */
    public boolean deleteChain(String name) {
        if (chainsConfig.contains("chains." + name)) {
            chainsConfig.set("chains." + name, null);
            saveChains();
            return true;
        }
        return false;
    }

    /**
     * Load a chain by name. Returns null if not found.
     */
    public Chain getChain(String name) {
        // Null is returned only when the key is absent. A chain with no steps section comes back
        // as an empty chain instead.
        if (!chainsConfig.contains("chains." + name)) return null;

        List<Chain.Step> steps = new ArrayList<>();
        ConfigurationSection stepsSection =
                chainsConfig.getConfigurationSection("chains." + name + ".steps");
        if (stepsSection != null) {
            for (String key : stepsSection.getKeys(false)) {
                String command = stepsSection.getString(key + ".command");
                int delay = stepsSection.getInt(key + ".delay");
                // A step with no command becomes an empty string. A missing delay reads as 0
                // through getInt's default.
                steps.add(new Chain.Step(command != null ? command : "", delay));
            }
        }
        return new Chain(name, steps);
    }

    /**
     * Get all chains as a name → Chain map.
     */
    public Map<String, Chain> getAllChains() {
        // The LinkedHashMap keeps chains in the order their keys appear in the file.
        Map<String, Chain> chains = new LinkedHashMap<>();
        if (chainsConfig.getConfigurationSection("chains") == null) return chains;
        for (String key : chainsConfig.getConfigurationSection("chains").getKeys(false)) {
            Chain chain = getChain(key);
            if (chain != null) chains.put(key, chain);
        }
        return chains;
    }

    public Set<String> getAllChainNames() {
        if (chainsConfig.getConfigurationSection("chains") == null) return Set.of();
        return chainsConfig.getConfigurationSection("chains").getKeys(false);
    }

    public boolean chainExists(String name) {
        return chainsConfig.contains("chains." + name);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    private void savePresets() {
        // Save errors are printed and not rethrown, so callers such as createPreset cannot tell
        // whether the write succeeded.
        try { presetsConfig.save(presetsFile); }
        catch (IOException e) { e.printStackTrace(); }
    }

    private void saveChains() {
        try { chainsConfig.save(chainsFile); }
        catch (IOException e) { e.printStackTrace(); }
    }
}
