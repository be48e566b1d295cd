/*
 * Breaks a connected patch of leaves when a player with the feature on breaks one leaf using
 * shears held in the main hand. onLeafBreak checks the tool and a cooldown stored on the shears,
 * walks neighbouring leaf blocks breadth-first up to a configured limit, charges durability for
 * the whole patch, then hands the list to a repeating task that breaks ten blocks per tick. Each
 * block is announced as a new BlockBreakEvent so other listeners can veto it, with the breaking
 * flag keeping this listener out of those events.
 */
package io.github.lanneVex.listeners;

import io.github.lanneVex.LanneVex;
import io.github.lanneVex.util.DebugUtils;
import io.github.lanneVex.util.LeafUtils;
import io.github.lanneVex.util.MessageManager;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class LeafBreakListener implements Listener {

    private final LanneVex plugin;
    private final NamespacedKey cooldownKey;
    // True while other plug-ins are asked about this listener's own break.
    private boolean breaking;

    public LeafBreakListener(LanneVex plugin) {
        this.plugin = plugin;
        // The shears' item data stores, under this key, the millisecond time at which their
        // cooldown ends.
        this.cooldownKey = new NamespacedKey(plugin, "shears_cooldown");
    }

    @EventHandler(ignoreCancelled = true)
    public void onLeafBreak(BlockBreakEvent event) {
        // The check events fired by the break task arrive here synchronously; returning keeps them
        // from starting a new search or touching the cooldown.
        if (breaking) return;

        Player player = event.getPlayer();
        Block brokenBlock = event.getBlock();

        if (!MessageManager.isFeatureEnabled(player)) return;

        ItemStack shears = player.getInventory().getItemInMainHand();
        if (shears.getType() != Material.SHEARS) return;

        if (!LeafUtils.isLeaf(brokenBlock)) return;

        ItemMeta meta = shears.getItemMeta();

        if(meta == null) {
            return;
        }

        long now = System.currentTimeMillis();

        Long expires = meta.getPersistentDataContainer().get(cooldownKey, PersistentDataType.LONG);

        // While the stored end time is still ahead, even the single leaf's break is cancelled.
        if (expires != null && expires > now) {
            event.setCancelled(true);
            DebugUtils.send(player, "Shears still on cooldown.");
            return;
        }

        int cooldownTicks = plugin.getConfig().getInt("cooldown", 60);
        // Ticks become milliseconds at 50 ms per tick, so the default 60 ticks gives 3000 ms.
        long cooldownMs = cooldownTicks * 50L;

        meta.getPersistentDataContainer().set(cooldownKey, PersistentDataType.LONG, now + cooldownMs);
        shears.setItemMeta(meta);
        // The shears material is also put on the player's own cooldown for the same number of
        // ticks.
        player.setCooldown(Material.SHEARS, cooldownTicks);

        DebugUtils.send(player, "Leaf detected, starting BFS...");
        int maxLeaves = plugin.getConfig().getInt("max-leaves", 500);

        Queue<Block> queue = new ArrayDeque<>();
        Set<Block> visited = new HashSet<>();
        LinkedList<Block> toBreak = new LinkedList<>();

        // The clicked block is the first entry; if it is already air when the task reaches it, the
        // isLeaf check skips it.
        queue.add(brokenBlock);
        visited.add(brokenBlock);

        // The walk ends when no leaves remain to visit or maxLeaves blocks are collected, so at
        // most maxLeaves blocks are ever queued for breaking.
        while (!queue.isEmpty() && toBreak.size() < maxLeaves) {
            Block b = queue.poll();
            toBreak.add(b);

            for (Block n : LeafUtils.getNeighbors(b)) {
                // visited.add returns false for blocks already seen, so each block is tested once;
                // non-leaf neighbours are recorded as well, and the walk never passes through
                // them.
                if (visited.add(n) && LeafUtils.isLeaf(n)) {
                    queue.add(n);
                }
            }
        }

        DebugUtils.send(player, "Found " + toBreak.size() + " leaves.");

        // Read again after setItemMeta above, so writing this meta back keeps the cooldown
        // timestamp.
        Damageable dmg = (Damageable) shears.getItemMeta();
        if (dmg == null) return;

        int currentDamage = dmg.getDamage();
        int maxDurability = shears.getType().getMaxDurability();

        int leavesBroken = toBreak.size();

        // 1 de durabilidade por cada 10 folhas
        int baseDamage = leavesBroken / 10;

        int unbreaking = shears.getEnchantmentLevel(Enchantment.UNBREAKING);
        int finalDamage = currentDamage;

        if (unbreaking > 0) {

            // With Unbreaking level n each point applies with chance 1/(n+1): level 3 gives 0.25,
            // so 4 points average 1.
            double chance = 1.0 / (unbreaking + 1);

            for (int i = 0; i < baseDamage; i++) {
                if (Math.random() <= chance) {
                    finalDamage++;
                }
            }

        } else {

            finalDamage += baseDamage;
        }

        // Example: max 238, current 236, plus 3 points gives 239, so the shears are removed and no
        // extra leaves are broken.
        if (finalDamage >= maxDurability) {
            DebugUtils.send(player, "Your shears broke!");
            shears.setAmount(0);
            return;
        }

        dmg.setDamage(finalDamage);
        shears.setItemMeta(dmg);

        // 500 leaves take 50 runs of 10; the task cancels itself on the first run that finds the
        // list empty.
        int batchSize = 10;

        Bukkit.getScheduler().runTaskTimer(plugin, task -> {

            if (toBreak.isEmpty()) {
                task.cancel();
                return;
            }

            for (int i = 0; i < batchSize && !toBreak.isEmpty(); i++) {

                Block leaf = toBreak.removeFirst();

                // A block no longer a leaf, or that another plug-in protects, stays.
                if (!LeafUtils.isLeaf(leaf)) continue;
                BlockBreakEvent check = new BlockBreakEvent(leaf, player);
                breaking = true;
                plugin.getServer().getPluginManager().callEvent(check);
                breaking = false;
                if (check.isCancelled()) continue;

                // Drops are taken from the block before it turns to air.
                Collection<ItemStack> drops = leaf.getDrops(shears);
                leaf.setType(Material.AIR);

                for (ItemStack drop : drops) {
                    leaf.getWorld().dropItemNaturally(leaf.getLocation(), drop);
                }
            }

        }, 0L, 1L);
    }
}
