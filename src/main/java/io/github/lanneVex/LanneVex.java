/*
 * Starts the plugin: saves the default config, loads message files, and registers the leaf-break
 * listener and the /lannevex executor. It also schedules a repeating task that refreshes each
 * online player's cached language, and keeps the plugin version for the command's version reply.
 */
package io.github.lanneVex;

import io.github.lanneVex.commands.LanneVexCommand;
import io.github.lanneVex.listeners.LeafBreakListener;
import io.github.lanneVex.util.MessageManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class LanneVex extends JavaPlugin {

    private String version;

    @Override
    public void onEnable() {
        version = this.getPluginMeta().getVersion();
        saveDefaultConfig();
        MessageManager.load(this);

        getServer().getPluginManager().registerEvents(new LeafBreakListener(this), this);
        // getCommand returns null when "lannevex" is not declared in the plugin descriptor.
        PluginCommand command = getCommand("lannevex");
        if (command != null) {
            command.setExecutor(new LanneVexCommand(this));
        }

        // First run after 20 ticks, then every 40 ticks (about 2 seconds), so a changed client
        // locale reaches the message cache shortly after.
        getServer().getScheduler().runTaskTimer(this, () -> {
            getServer().getOnlinePlayers().forEach(MessageManager::refreshLocale);
        }, 20L, 40L);

        getLogger().info("LanneVex enabled.");
    }

    public String version() {
        return version;
    }

    @Override
    public void onDisable() {
        getLogger().info("LanneVex disabled.");
    }
}
