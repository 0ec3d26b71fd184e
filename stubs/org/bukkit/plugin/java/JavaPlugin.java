// Stand-in for Bukkit's JavaPlugin, not the real API: load() reads plugin.yml, creates the main class
// it names and gives it its data folder and the commands it declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        Map<String, Map<String, String>> declared =
                (Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, command) -> plugin.commands.put(name, new Command(command.get("usage"))));
        return plugin;
    }

    public void onEnable() { }

    public void onDisable() { }

    public File getDataFolder() { return dataFolder; }

    public Server getServer() { return server; }

    public Command getCommand(String name) { return commands.get(name); }

    /**
     * Looks up a logger named after the class's simple name on each call, unlike Bukkit, which
     * keeps one PluginLogger per plugin that prefixes messages with the plugin's name.
     */
    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }
}
