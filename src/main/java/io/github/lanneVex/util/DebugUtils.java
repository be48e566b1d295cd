/*
 * Sends a prefixed chat line only to players whose debug toggle is on.
 */
package io.github.lanneVex.util;

import org.bukkit.entity.Player;

public class DebugUtils {

    public static void send(Player player, String msg) {
        if (!MessageManager.isDebug(player)) return;
        player.sendMessage("§8[§bLeafDebug§8] §7" + msg);
    }

}
