/*
 * Holds shared static state for the plugin: the loaded language files, each player's feature and
 * debug toggles, and a per-player language cache. load has to run before get can return real text,
 * and it runs again on reload. Players are keyed by UUID in in-memory maps, and a player with no
 * entry counts as disabled. Language is chosen by locale prefix: "pt" picks Portuguese, and
 * anything else picks English.
 */
package io.github.lanneVex.util;

import io.github.lanneVex.LanneVex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MessageManager {

    private static final Map<String, FileConfiguration> languages = new HashMap<>();
    private static final Map<UUID, Boolean> featureToggle = new HashMap<>();
    private static final Map<UUID, Boolean> debugToggle = new HashMap<>();
    private static final Map<UUID, String> localeCache = new HashMap<>();

    /**
     * Languages are cleared and read again, then the cache is emptied so every player's language
     * is worked out afresh on next use.
     */
    public static void load(LanneVex plugin) {
        languages.clear();
        loadLanguage(plugin, "en");
        loadLanguage(plugin, "pt");
        localeCache.clear();
    }

    private static void loadLanguage(LanneVex plugin, String lang) {
        File folder = new File(plugin.getDataFolder(), "messages");
        if (!folder.exists()) folder.mkdirs();

        File file = new File(folder, lang + ".yml");

        // The bundled file is copied only when absent, so edits to an existing file survive a
        // reload.
        if (!file.exists()) {
            plugin.saveResource("messages/" + lang + ".yml", false);
        }

        languages.put(lang, YamlConfiguration.loadConfiguration(file));
    }

    public static void refreshLocale(Player player) {
        String locale = player.locale().toString().toLowerCase();
        // Locale pt_BR becomes "pt_br", which starts with "pt" and picks "pt"; en_US or de_DE pick
        // "en".
        String lang = locale.startsWith("pt") ? "pt" : "en";

        String old = localeCache.get(player.getUniqueId());
        if (old == null || !old.equals(lang)) {
            localeCache.put(player.getUniqueId(), lang);
        }
    }

    private static String detectLanguage(Player player) {
        UUID uuid = player.getUniqueId();

        // A cached language wins; otherwise the same prefix rule is applied and its result stored.
        if (localeCache.containsKey(uuid)) {
            return localeCache.get(uuid);
        }

        String locale = player.locale().toString().toLowerCase();
        String lang = locale.startsWith("pt") ? "pt" : "en";

        localeCache.put(uuid, lang);
        return lang;
    }

    /**
     * Looks in the player's language, then in English, then returns a red marker naming the key,
     * e.g. "§cMissing message: status-title".
     */
    public static String get(Player player, String key) {
        String lang = detectLanguage(player);

        FileConfiguration file = languages.get(lang);
        if (file != null) {
            String msg = file.getString(key);
            if (msg != null) return msg;
        }

        FileConfiguration fallback = languages.get("en");
        if (fallback != null) {
            String msg = fallback.getString(key);
            if (msg != null) return msg;
        }

        return "§cMissing message: " + key;
    }

    public static boolean toggleFeature(Player player) {
        UUID id = player.getUniqueId();
        // An absent entry counts as false, so the first call stores and returns true.
        boolean newState = !featureToggle.getOrDefault(id, false);
        featureToggle.put(id, newState);
        return newState;
    }

    public static boolean isFeatureEnabled(Player player) {
        return featureToggle.getOrDefault(player.getUniqueId(), false);
    }

    public static boolean toggleDebug(Player player) {
        UUID id = player.getUniqueId();
        boolean newState = !debugToggle.getOrDefault(id, false);
        debugToggle.put(id, newState);
        return newState;
    }

    public static boolean isDebug(Player player) {
        return debugToggle.getOrDefault(player.getUniqueId(), false);
    }
}
