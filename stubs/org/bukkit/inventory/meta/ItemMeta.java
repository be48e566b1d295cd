// Stand-in for Bukkit's ItemMeta, with its PersistentDataContainer folded in.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataType;

public class ItemMeta {

    private final Map<NamespacedKey, Object> data = new HashMap<>();

    public ItemMeta getPersistentDataContainer() { return this; }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { return type.type().cast(data.get(key)); }

    /**
     * Keeps a null value too, unlike Bukkit, which rejects null.
     */
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { data.put(key, value); }
}
