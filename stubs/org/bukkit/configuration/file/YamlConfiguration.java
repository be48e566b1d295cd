// Stand-in for Bukkit's YamlConfiguration: top-level keys, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private Map<String, Object> values = Map.of();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            config.values = Objects.requireNonNullElse(new Yaml().load(in), config.values);
        } catch (IOException e) {
            // A missing file gives an empty configuration.
        }
        return config;
    }

    public String getString(String key) { return (String) values.get(key); }

    public int getInt(String key, int def) { return values.get(key) instanceof Number n ? n.intValue() : def; }
}
