// Stand-in for Bukkit's PersistentDataType.
package org.bukkit.persistence;

public record PersistentDataType<T>(Class<T> type) {

    public static final PersistentDataType<Long> LONG = new PersistentDataType<>(Long.class);
}
