package cis.bbrains.safetp.configs;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Values of settings.yml and messages/<LANG>.yml, filled by CfgUtils.main.
 */
public class CfgVars {
    
    public static YamlConfiguration SETTINGS, MESSAGES;
    
    // settings.yml; packages stand under the "plugins" key
    public static List<String> PACKAGES, WALLS, FLOORS, BIOMES;
    public static int DELAY, PROTECT;
    public static boolean CHECK_ARGS, ISENABLE;
    public static String LANG, UPDATE_URL;
    
    /**
     * Server version as a number, e.g. 1.8 gives 1.08, 1.16 gives 1.16, 1.20 gives 1.20.
     */
    public static double GAMEVER;
    
    // Messages, each read from its own name in lower case with '-' for '_'
    public static String ERR_TELEPORTATION_ALREADY_STARTED, ERR_BLOCK_PROH_TELEPORT, ERR_TELEPORTATION_DELAY,
            INF_TELEPORTATION_DELAY_STARTED, INF_TELEPORTATION_DELAY, INF_TELEPORTATION, INF_YOU_PROTECTED,
            INF_PLUGIN_RELOADED, INF_PLUGIN_DISABLED, INF_OS, INF_JAVA, INF_SERVER, INF_HEAD, INF_ABOUT_PLUGIN,
            INF_DATA_UPDATED, ERR_DONT_HAVE_COMMANDS, ERR_DONT_HAVE_PERMS, ERR_NOT_ENOUGH_ARGS, ERR_INCORRECT_ARG,
            ERR_DATA_NOTFOUND, ERR_ENTRY_EXISTS, ERR_ENTRY_NOTFOUND, CMD_MAIN,
            INF_NEW_VERSION, INF_LATEST_VERSION, ERR_CHECK_UPDATES;
    
}
