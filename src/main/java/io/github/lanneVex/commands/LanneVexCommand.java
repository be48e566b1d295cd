/*
 * Runs the /lannevex subcommands for players. The first argument picks the action, matched without
 * regard to case; no argument or an unknown one shows the help list. toggle and debug flip
 * per-player flags kept in MessageManager. reload re-reads config.yml and the message files.
 * status and version report current settings. All replies are looked up in the player's language
 * through MessageManager.get.
 */
package io.github.lanneVex.commands;

import io.github.lanneVex.LanneVex;
import io.github.lanneVex.util.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jspecify.annotations.NonNull;

/**
 * Handles /lannevex. Only players may use it, and only "reload" checks a permission.
 */
public class LanneVexCommand implements CommandExecutor {

    /**
     * Used for config values, reloading and the plugin metadata shown by version.
     */
    private final LanneVex plugin;

    public LanneVexCommand(LanneVex plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NonNull CommandSender sender, @NonNull Command cmd, @NonNull String label, String @NonNull [] args) {

        // Non-players are turned away because every reply and toggle is keyed by a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Lower-casing makes "RELOAD" and "reload" the same subcommand.
        switch (args[0].toLowerCase()) {

            case "toggle" -> {
                // The flag starts false, so a player's first toggle switches the feature on and
                // returns true.
                boolean enabled = MessageManager.toggleFeature(player);
                player.sendMessage(MessageManager.get(player, enabled ? "toggle-on" : "toggle-off"));
            }

            case "debug" -> {
                boolean debug = MessageManager.toggleDebug(player);
                player.sendMessage(MessageManager.get(player, debug ? "debug-on" : "debug-off"));
            }

            case "reload" -> {
                if (!player.hasPermission("lannevex.reload")) {
                    player.sendMessage("§cNo permission.");
                    return true;
                }

                // The config is reloaded before MessageManager.load, which also clears the locale
                // cache, so the reply below already uses the freshly read text.
                plugin.reloadConfig();
                MessageManager.load(plugin);
                player.sendMessage(MessageManager.get(player, "config-reloaded"));
            }

            case "status" -> {
                player.sendMessage("§8§m-------------------------");
                player.sendMessage("§a" + MessageManager.get(player, "status-title"));
                player.sendMessage("§7" + MessageManager.get(player, "status-enabled") + ": " + MessageManager.isFeatureEnabled(player));
                player.sendMessage("§7" + MessageManager.get(player, "status-debug") + ": " + MessageManager.isDebug(player));
                // getInt here has no default, so a missing key shows 0, while the listener falls
                // back to 60 and 500.
                player.sendMessage("§7" + MessageManager.get(player, "status-cooldown") + ": " + plugin.getConfig().getInt("cooldown"));
                player.sendMessage("§7" + MessageManager.get(player, "status-maxleaves") + ": " + plugin.getConfig().getInt("max-leaves"));
                player.sendMessage("§8§m-------------------------");
            }

            case "version" -> {
                String version = plugin.version();
                // The API version may be null, in which case "unknown" fills the %api%
                // placeholder.
                String api = plugin.getPluginMeta().getAPIVersion();

                player.sendMessage(MessageManager.get(player, "version")
                        .replace("%version%", version)
                        .replace("%api%", api != null ? api : "unknown"));

                }

            default -> sendHelp(player);
        }

        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;
    }

    /**
     * Prints each help entry in the player's language between two dark gray strikethrough rules.
     */
    private void sendHelp(Player player) {
        player.sendMessage("§8§m-------------------------");
        player.sendMessage("§a" + MessageManager.get(player, "help-title"));
        player.sendMessage("§7" + MessageManager.get(player, "help-toggle"));
        player.sendMessage("§7" + MessageManager.get(player, "help-debug"));
        player.sendMessage("§7" + MessageManager.get(player, "help-status"));
        player.sendMessage("§7" + MessageManager.get(player, "help-version"));
        player.sendMessage("§7" + MessageManager.get(player, "help-reload"));
        player.sendMessage("§7" + MessageManager.get(player, "help-help"));
        player.sendMessage("§8§m-------------------------");
    }

}
