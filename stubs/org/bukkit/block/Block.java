// Stand-in for Bukkit's Block: equal to any other block at the same place.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

public record Block(Server world, int x, int y, int z) {

    public Server getWorld() { return world; }

    // A block stands for its own location too.
    public Block getLocation() { return this; }

    public Material getType() { return world.blocks.getOrDefault(this, Material.AIR); }

    public void setType(Material type) {
        if (type == Material.AIR) world.blocks.remove(this);
        else world.blocks.put(this, type);
    }

    public Block getRelative(int dx, int dy, int dz) { return new Block(world, x + dx, y + dy, z + dz); }

    // One item of its own type, whatever the tool; air drops nothing.
    public Collection<ItemStack> getDrops(ItemStack tool) {
        return getType() == Material.AIR ? List.of() : List.of(new ItemStack(getType()));
    }
}
