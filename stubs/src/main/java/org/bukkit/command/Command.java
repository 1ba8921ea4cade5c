// Stand-in for Bukkit's Command, with the executor that PluginCommand holds on a real server.
package org.bukkit.command;

public class Command {

    public final String name;
    public CommandExecutor executor;

    public Command(String name) {
        this.name = name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
