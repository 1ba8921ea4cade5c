// Stand-in for Bukkit's Biome: the biomes of the stand-in's worlds.
package org.bukkit.block;

public enum Biome {
    PLAINS, THE_VOID
}
