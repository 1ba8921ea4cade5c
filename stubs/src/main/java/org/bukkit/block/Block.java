// Stand-in for Bukkit's Block, worked out from its world and height.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final Location loc;

    public Block(Location loc) {
        this.loc = loc;
    }

    public Material getType() {
        World w = loc.getWorld();
        double y = loc.getY();
        // x and z are ignored, unlike real block data, so every column of a world is the same.
        return w.flat && y >= w.getMinHeight() && y < 64 ? Material.STONE : Material.AIR;
    }

    public Biome getBiome() {
        return loc.getWorld().flat ? Biome.PLAINS : Biome.THE_VOID;
    }

    public boolean isEmpty() {
        return getType() == Material.AIR;
    }
}
