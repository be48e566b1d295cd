// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

public abstract class FileConfiguration {

    public abstract String getString(String key);

    public abstract int getInt(String key, int def);

    public int getInt(String key) { return getInt(key, 0); }
}
