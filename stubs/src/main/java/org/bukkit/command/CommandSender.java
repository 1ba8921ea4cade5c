// Stand-in for Bukkit's CommandSender: the console, or a player (through Entity).
package org.bukkit.command;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;
import org.bukkit.StandInServer;

public class CommandSender {

    private final String name;
    /** The permission nodes given to this sender. */
    public final Set<String> perms = ConcurrentHashMap.newKeySet();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The console holds every node. */
    public boolean hasPermission(String node) {
        return this == Bukkit.getConsoleSender() || perms.contains(node);
    }

    public void sendMessage(String text) {
        StandInServer.print(this == Bukkit.getConsoleSender() ? text : "[" + name + "] " + text);
    }
}
