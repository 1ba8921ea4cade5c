// Stand-in for Bukkit's Player; like a real server's, it is equal to the same player after a new join.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends Entity {

    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    /** Moves the player unless a handler cancels the PlayerTeleportEvent; prints where the player is. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, to);
        Bukkit.getPluginManager().callEvent(e);
        if (!e.cancelled) location = to;
        StandInServer.print(getName() + " is at " + location);
        return !e.cancelled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Player && ((Player) o).getName().equals(getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
