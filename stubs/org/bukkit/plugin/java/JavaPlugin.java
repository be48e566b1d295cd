// Stand-in for Bukkit's JavaPlugin, which also stands in for its PluginMeta.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private Map<String, Object> description;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    // Makes the plug-in that plugin.yml names, as a server does.
    public static JavaPlugin load(Server server, File serverFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.description = description;
        plugin.dataFolder = new File(serverFolder, "plugins/" + plugin.getName());
        ((Map<?, ?>) description.get("commands")).keySet()
                .forEach(name -> plugin.commands.put((String) name, new PluginCommand()));
        return plugin;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() { return server; }

    public JavaPlugin getPluginMeta() { return this; }

    public String getName() { return (String) description.get("name"); }

    public String getVersion() { return (String) description.get("version"); }

    public String getAPIVersion() { return (String) description.get("api-version"); }

    public Logger getLogger() { return Logger.getLogger(getName()); }

    public File getDataFolder() { return dataFolder; }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // Returns silently when the file exists, while Bukkit logs a warning.
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try {
            Files.copy(getClass().getResourceAsStream("/" + path), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Reads only the file, with none of the defaults from the jar's own config.yml that Bukkit
     * adds.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
}
