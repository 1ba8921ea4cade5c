// Stand-in for a Minecraft server: loads plug-ins and runs console lines on its main thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.TeleportCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    /** Every line the server printed, for tests to read. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, World> WORLDS = new ConcurrentHashMap<>();
    public static final Map<String, Player> PLAYERS = new ConcurrentHashMap<>();
    public static final Map<String, Command> COMMANDS = new ConcurrentHashMap<>();

    static {
        WORLDS.put("world", new World("world", true));
        WORLDS.put("void", new World("void", false));
    }

    public static void main(String[] args) throws Exception {
        start();
        for (String jar : args)
            load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
            line(line);
    }

    /** A new server: no players, plug-ins or services, and its own main thread. */
    public static void start() {
        LOG.clear();
        PLAYERS.clear();
        COMMANDS.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.servicesManager = new ServicesManager();
        BukkitScheduler scheduler = new BukkitScheduler();
        Bukkit.scheduler = scheduler;
        Thread main = new Thread(scheduler::runMainThread, "Server thread");
        main.setDaemon(true);
        main.start();
    }

    /** Enables the plug-in whose plugin.yml the loader holds, with data folder plugins/<name>. */
    public static void load(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        plugin.dataFolder = new File(folder, "plugins" + File.separator + name);
        plugin.description = new PluginDescriptionFile(String.valueOf(yml.get("version")));
        Object commands = yml.get("commands");
        if (commands instanceof Map)
            for (Object cmd : ((Map<?, ?>) commands).keySet())
                COMMANDS.put((String) cmd, new Command((String) cmd));
        Bukkit.pluginManager.enablePlugin(name, plugin);
    }

    /** Hands a console line to the main thread. */
    public static void line(String line) {
        Bukkit.scheduler.runTask(null, () -> run(line.trim().split(" +")));
    }

    public static void print(String text) {
        LOG.add(text);
        System.out.println(text);
    }

    private static void run(String[] a) {
        Player p = a.length > 1 ? PLAYERS.get(a[1]) : null;
        if (a[0].equals("stop")) System.exit(0);
        else if (a[0].equals("join") && a.length > 1) {
            // Each join makes a new Player at world 0 64 0, where a real server puts a returning
            // player back at their saved position.
            PLAYERS.put(a[1], new Player(a[1], new Location(WORLDS.get("world"), 0, 64, 0)));
            print(a[1] + " joined");
        }
        else if (Arrays.asList("perm", "as", "tp", "damage", "quit").contains(a[0]) && p == null)
            print("No such player");
        else if (a[0].equals("perm") && a.length > 2) p.perms.add(a[2]);
        else if (a[0].equals("as") && a.length > 2) dispatch(p, Arrays.copyOfRange(a, 2, a.length));
        else if (a[0].equals("tp") && a.length > 5) TeleportCommand.execute(p, a);
        else if (a[0].equals("damage")) {
            // The event here carries no cause or amount, unlike Bukkit's, which has both.
            EntityDamageEvent e = new EntityDamageEvent(p);
            Bukkit.pluginManager.callEvent(e);
            print(e.cancelled ? "Damage to " + p.getName() + " cancelled" : p.getName() + " takes damage");
        }
        else if (a[0].equals("quit")) {
            PLAYERS.remove(a[1]);
            Bukkit.pluginManager.callEvent(new PlayerQuitEvent(p));
            print(a[1] + " left");
        }
        else dispatch(Bukkit.console, a);
    }

    private static void dispatch(CommandSender sender, String[] a) {
        Command cmd = COMMANDS.get(a[0]);
        if (cmd == null || cmd.executor == null) print("Unknown command: " + a[0]);
        else cmd.executor.onCommand(sender, cmd, a[0], Arrays.copyOfRange(a, 1, a.length));
    }
}
