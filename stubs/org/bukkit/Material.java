// Stand-in for Bukkit's Material: air, shears, a log and the leaves of Minecraft 1.21.
package org.bukkit;

public enum Material {
    AIR, SHEARS, OAK_LOG,
    OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES, DARK_OAK_LEAVES,
    PALE_OAK_LEAVES, MANGROVE_LEAVES, CHERRY_LEAVES, AZALEA_LEAVES, FLOWERING_AZALEA_LEAVES;

    public short getMaxDurability() {
        return (short) (this == SHEARS ? 238 : 0);
    }
}
