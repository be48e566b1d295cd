// Stand-in for Bukkit's Material: air, shears, a log and two kinds of leaves.
package org.bukkit;

public enum Material {
    AIR, SHEARS, OAK_LOG, OAK_LEAVES, BIRCH_LEAVES;

    public short getMaxDurability() {
        return (short) (this == SHEARS ? 238 : 0);
    }
}
