package io.github.lanneVex.util;

import java.util.List;

import org.bukkit.block.Block;

public class LeafUtils {

    // Every leaves material ends so.
    public static boolean isLeaf(Block block) {
        return block.getType().name().endsWith("_LEAVES");
    }

    // The six blocks that share a face with this one.
    public static List<Block> getNeighbors(Block b) {
        return List.of(b.getRelative(1, 0, 0), b.getRelative(-1, 0, 0), b.getRelative(0, 1, 0),
                b.getRelative(0, -1, 0), b.getRelative(0, 0, 1), b.getRelative(0, 0, -1));
    }
}
