// Stand-in for Bukkit's Material: the blocks of the stand-in's worlds.
package org.bukkit;

public enum Material {
    AIR, STONE
}
