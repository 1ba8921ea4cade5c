// Stand-in for Bukkit's World: "world" is flat (stone below y 64, air above), "void" has no block.
package org.bukkit;

public class World {

    public final String name;
    public final boolean flat;

    public World(String name, boolean flat) {
        this.name = name;
        this.flat = flat;
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }
}
