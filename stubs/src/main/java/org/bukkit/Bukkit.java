// Stand-in for Bukkit's static server access; StandInServer fills it.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {

    static BukkitScheduler scheduler;
    static PluginManager pluginManager;
    static ServicesManager servicesManager;
    static final CommandSender console = new CommandSender("CONSOLE");

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    /**
     * This stub always returns this fixed string, unlike Bukkit, which gives the running server's
     * version.
     */
    public static String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }
}
