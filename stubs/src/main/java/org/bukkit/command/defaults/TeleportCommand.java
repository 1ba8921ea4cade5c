// Stand-in for the server's own /tp: tp <player> <world> <x> <y> <z>.
package org.bukkit.command.defaults;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;

public class TeleportCommand {

    public static void execute(Player p, String[] a) {
        p.teleport(new Location(StandInServer.WORLDS.get(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
    }
}
