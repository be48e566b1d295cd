// Stand-in for Bukkit's FileConfiguration: top-level keys.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    Map<String, Object> values = Map.of();

    /**
     * Casts the value, so a number throws here, while Bukkit returns its text.
     */
    public String getString(String key) { return (String) values.get(key); }

    public int getInt(String key, int def) { return values.get(key) instanceof Number n ? n.intValue() : def; }

    public int getInt(String key) { return getInt(key, 0); }
}
