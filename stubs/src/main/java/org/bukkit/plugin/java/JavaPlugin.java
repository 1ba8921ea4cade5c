// Stand-in for Bukkit's JavaPlugin; StandInServer.load sets its data folder and description.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.bukkit.StandInServer;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Public fields stand in for what Bukkit's loader sets privately.
 */
public class JavaPlugin {

    public File dataFolder;
    public PluginDescriptionFile description;

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Command getCommand(String name) {
        return StandInServer.COMMANDS.get(name);
    }

    /** Copies a resource of the plug-in's jar into its data folder. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        // Returns silently here, where Bukkit logs a warning that the file already exists.
        if (out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not save " + path, e);
        }
    }
}
