// Stand-in for a Paper Player and its inventory.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

    private final UUID uuid = UUID.randomUUID();
    private final boolean op;
    public Locale locale;
    private ItemStack mainHand = new ItemStack(Material.AIR);
    // Each item cooldown given, in ticks.
    public final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);

    public Player(String name, Locale locale, boolean op) {
        super(name);
        this.locale = locale;
        this.op = op;
    }

    public UUID getUniqueId() { return uuid; }

    public Locale locale() { return locale; }

    // An operator has every permission, others none.
    public boolean hasPermission(String permission) { return op; }

    public Player getInventory() { return this; }

    public ItemStack getItemInMainHand() { return mainHand; }

    public void setItemInMainHand(ItemStack item) { mainHand = item; }

    /**
     * Stores the ticks without counting them down, unlike Bukkit, whose cooldown expires; the
     * entry stays until it is cleared.
     */
    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, ticks);
        System.out.println(name + ": cooldown on " + material + " for " + ticks + " ticks");
    }
}
