// Stand-in for Bukkit's PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * It has no from location or cause, unlike Bukkit's.
 */
public class PlayerTeleportEvent {

    private final Player player;
    private final Location to;
    public boolean cancelled;

    public PlayerTeleportEvent(Player player, Location to) {
        this.player = player;
        this.to = to;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getTo() {
        return to;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
