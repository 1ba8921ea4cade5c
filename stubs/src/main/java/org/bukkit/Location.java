// Stand-in for Bukkit's Location.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Like a real server, lets only the main thread read blocks. */
    public Block getBlock() {
        if (!Thread.currentThread().getName().equals("Server thread"))
            throw new IllegalStateException("Asynchronous block access");
        return new Block(this);
    }

    @Override
    public String toString() {
        // Prints the world name and the coordinates separated by spaces, unlike Bukkit's
        // Location{world=…,x=…} form.
        return world.name + " " + x + " " + y + " " + z;
    }
}
