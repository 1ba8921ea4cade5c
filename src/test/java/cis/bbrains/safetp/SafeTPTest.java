/*
 * Each test starts a fresh StandInServer whose data folder sits in a new temporary directory,
 * enables the plugin from the test class path, joins player Steve, and then sends console lines
 * and waits for the printed answers. Expected texts are the CfgVars messages that the plugin
 * itself loaded, so the assertions follow whatever messages/en.yml holds. Files are read back from
 * plugins/SafeTP to check what the commands wrote.
 */
package cis.bbrains.safetp;

import static cis.bbrains.safetp.configs.CfgVars.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.StandInServer.LOG;
import static org.bukkit.StandInServer.line;
import static org.junit.jupiter.api.Assertions.*;

import cis.bbrains.safetp.commands.MainCmd;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs SafeTP on the stand-in server through its console lines. */
class SafeTPTest {

    @TempDir
    File dir;

    @BeforeEach
    void start() throws Exception {
        StandInServer.start();
        // The test class loader has to find plugin.yml, which names the main class to build.
        StandInServer.load(getClass().getClassLoader(), dir);
        line("join Steve");
    }

    /** Sends a console line and waits for a printed line that holds text. */
    private static String run(String command, String text) throws InterruptedException {
        // Clearing first stops an answer to an earlier line from matching.
        LOG.clear();
        line(command);
        return await(text);
    }

    private static String await(String text) throws InterruptedException {
        // 100 polls 50 ms apart give each answer about five seconds.
        for (int i = 0; i < 100; i++) {
            // A synchronized list has to be locked while it is iterated, because the server thread
            // keeps adding lines.
            synchronized (LOG) {
                for (String l : LOG) if (l.contains(text)) return l;
            }
            Thread.sleep(50);
        }
        return fail("not printed: " + text);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "plugins/SafeTP/" + name).toPath()), UTF_8);
    }

    /** Edits a file of the data folder and reloads. */
    private void edit(String name, String from, String to) throws Exception {
        Files.write(new File(dir, "plugins/SafeTP/" + name).toPath(), read(name).replace(from, to).getBytes(UTF_8));
        // Waiting for the reload answer means that later steps see the edited values.
        run("safetp reload", INF_PLUGIN_RELOADED);
    }

    private static String cmd(String key) {
        // The message is coloured the same way CfgUtils colours it, so it matches the help lines
        // as printed.
        return Func.color(MESSAGES.getString("cmd-" + key));
    }

    @Test
    void startWritesConfigsAndAnswers() throws Exception {
        assertTrue(read("settings.yml").contains("delay: 3"));
        assertTrue(read("messages/en.yml").contains("cmd-main"));
        run("safetp", CMD_MAIN);
    }

    @Test
    void helpInfoDebugAndPermissions() throws Exception {
        String all = run("safetp help", INF_HEAD);
        // The console holds every node, so its help lists the entry for each key in MainCmd.ARGS1.
        for (String key : MainCmd.ARGS1) assertTrue(all.contains(cmd(key)), key);
        line("perm Steve safetp.cmd.help");
        // Steve holds only safetp.cmd.help, and his answers carry the "[Steve] " prefix that
        // sendMessage adds for players.
        String own = run("as Steve safetp help", "[Steve] " + INF_HEAD);
        assertTrue(own.contains(cmd("help")) && !own.contains(cmd("info")));
        run("as Steve safetp info", "[Steve] " + ERR_DONT_HAVE_PERMS);
        // With cmd-del renamed, help shows the missing-key note ending in en.yml#cmd-del.
        edit("messages/en.yml", "cmd-del:", "gone:");
        run("safetp help", "en.yml#cmd-del");
        run("safetp info", INF_ABOUT_PLUGIN);
        run("safetp debug", INF_JAVA + System.getProperty("java.runtime.version"));
    }

    @Test
    void reloadReadsEditedSettings() throws Exception {
        edit("settings.yml", "walls: []", "walls: [STONE]");
        run("safetp list walls", "1. STONE");
    }

    @Test
    void addListDel() throws Exception {
        run("safetp add walls STONE", INF_DATA_UPDATED);
        run("safetp list walls", "1. STONE");
        run("safetp add packages org.x", INF_DATA_UPDATED);
        String file = read("settings.yml");
        assertTrue(file.contains("walls:\n- STONE") && file.contains("plugins:\n- org.x"));
        assertTrue(SafeTPApi.isEnable("org.x") && !SafeTPApi.isEnable("org.y"));
        run("safetp add walls STONE", ERR_ENTRY_EXISTS);
        run("safetp del walls DIRT", ERR_ENTRY_NOTFOUND);
        run("safetp del walls STONE", INF_DATA_UPDATED);
        assertFalse(read("settings.yml").contains("STONE"));
        run("safetp list nope", ERR_INCORRECT_ARG + "nope");
        run("safetp add walls", ERR_NOT_ENOUGH_ARGS);
    }

    @Test
    void badArgumentAndDisabled() throws Exception {
        // '<' is not among the letters, digits, '_' and '.' that Func.checkArgs allows.
        run("safetp add walls St<ne", ERR_INCORRECT_ARG + "St<ne");
        edit("settings.yml", "enable: true", "enable: false");
        run("safetp help", INF_PLUGIN_DISABLED);
    }

    @Test
    void update() throws Exception {
        String[] body = {"9.9"};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            byte[] b = body[0].getBytes(UTF_8);
            // An empty body is sent with length -1, meaning no body, so readLine gives null and
            // the update check reports an error.
            x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        http.start();
        try {
            edit("settings.yml", "update-url: ''", "update-url: http://127.0.0.1:" + http.getAddress().getPort() + "/");
            run("safetp update", INF_NEW_VERSION + "9.9");
            body[0] = Bukkit.getPluginManager().getPlugin("SafeTP").getDescription().getVersion();
            run("safetp update", INF_LATEST_VERSION);
            body[0] = "";
            run("safetp update", ERR_CHECK_UPDATES);
        } finally {
            http.stop(0);
        }
    }

    @Test
    void teleportChecksAndQuit() throws Exception {
        edit("settings.yml", "delay: 3", "delay: 1");
        // Steve joined at world 0 64 0, and this first move succeeds before any list entry exists.
        run("tp Steve world 5 64 5", "Steve is at world 5.0 64.0 5.0");
        // This is the package of TeleportCommand, through which every tp line reaches
        // Player.teleport.
        run("safetp add packages org.bukkit.command.defaults", INF_DATA_UPDATED);
        // In the flat world y 60 lies inside stone, and a player at y 64 stands on the stone at y
        // 63; the biome there is PLAINS.
        String[][] checks = {{"biomes PLAINS", "world 1 64 1"}, {"floors STONE", "world 1 64 1"}, {"walls STONE", "world 0 60 0"}};
        for (String[] c : checks) {
            run("safetp add " + c[0], INF_DATA_UPDATED);
            run("tp Steve " + c[1], ERR_BLOCK_PROH_TELEPORT);
            await("Steve is at world 5.0 64.0 5.0");
            run("safetp del " + c[0], INF_DATA_UPDATED);
        }
        // The void world is all air, and a move there is refused with no list entry.
        run("tp Steve void 0 64 0", ERR_BLOCK_PROH_TELEPORT);
        // This line is not awaited, so this teleport is still waiting out its one-second delay
        // when the next line arrives.
        line("tp Steve world 6 64 6");
        run("tp Steve world 7 64 7", ERR_TELEPORTATION_ALREADY_STARTED);
        // quit clears the pending teleport
        run("quit Steve", "Steve left");
        Thread.sleep(200);
        line("join Steve");
        run("tp Steve world 7 64 7", INF_TELEPORTATION_DELAY_STARTED);
        await("Steve is at world 7.0 64.0 7.0");
        // With safetp.ignore.* the move into the void goes through at once, with no delay-started
        // message.
        line("perm Steve safetp.ignore.*");
        run("tp Steve void 0 64 0", "Steve is at void 0.0 64.0 0.0");
        assertFalse(LOG.contains("[Steve] " + INF_TELEPORTATION_DELAY_STARTED));
    }

    @Test
    void protectionAndQuit() throws Exception {
        // Protection lasts two seconds, so the 2100 ms sleep below just outlasts it.
        edit("settings.yml", "protect: 5", "protect: 2");
        line("perm Steve safetp.ignore.*");
        run("safetp add packages org.bukkit.command.defaults", INF_DATA_UPDATED);
        run("tp Steve world 5 64 5", "Steve is at world 5.0 64.0 5.0");
        run("damage Steve", "Damage to Steve cancelled");
        assertTrue(LOG.contains("[Steve] " + INF_YOU_PROTECTED));
        Thread.sleep(2100);
        run("damage Steve", "Steve takes damage");
        // quit clears the protection
        run("tp Steve world 6 64 6", "Steve is at world 6.0 64.0 6.0");
        run("quit Steve", "Steve left");
        Thread.sleep(200);
        line("join Steve");
        // The rejoined player takes damage even though the last teleport was less than two seconds
        // ago.
        run("damage Steve", "Steve takes damage");
    }

    @Test
    void vaultHook() throws Exception {
        // The provider grants only safetp.cmd.info, and grants it to anyone.
        Bukkit.getServicesManager().register(Permission.class, new Permission() {
            @Override
            public boolean has(CommandSender s, String node) {
                return node.equals("safetp.cmd.info");
            }
        });
        // Vault.reg asks for the provider only when a plugin named Vault exists, which is why the
        // reload comes before the question.
        Bukkit.getPluginManager().enablePlugin("Vault", new JavaPlugin());
        run("safetp reload", INF_PLUGIN_RELOADED);
        // Steve holds no node of his own, so the info answer can only come from the provider.
        run("as Steve safetp info", "[Steve] " + INF_HEAD + INF_ABOUT_PLUGIN);
    }
}
