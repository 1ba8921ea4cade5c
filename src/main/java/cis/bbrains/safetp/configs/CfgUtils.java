/*
 * Copies the default settings.yml and messages/en.yml out of the jar when they are absent, then
 * reads settings.yml into CfgVars and fills each ERR_, INF_ and CMD_ field by reflection from
 * messages/<lang>.yml. CfgVars holds nulls and zeros until main runs, and each later call replaces
 * every value.
 */
package cis.bbrains.safetp.configs;

import cis.bbrains.safetp.Func;
import cis.bbrains.safetp.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Writes the default configs into the data folder, loads them into CfgVars and saves them.
 */
public class CfgUtils {
    
    private final Main plug;
    
    public CfgUtils(Main plug){
        this.plug = plug;
    }
    
    
    public void main(CommandSender s){
        for (String name : new String[]{"settings.yml", "messages/en.yml"}){
            // With replace set to false, saveResource keeps an existing file, so edits made in the
            // data folder survive a restart.
            if (!new File(plug.getDataFolder(), name).exists()) plug.saveResource(name, false);
        }
        CfgVars.SETTINGS = load(s, "settings.yml");
        CfgVars.ISENABLE = CfgVars.SETTINGS.getBoolean("enable");
        CfgVars.LANG = CfgVars.SETTINGS.getString("lang");
        CfgVars.CHECK_ARGS = CfgVars.SETTINGS.getBoolean("check-args");
        CfgVars.DELAY = CfgVars.SETTINGS.getInt("delay");
        CfgVars.PROTECT = CfgVars.SETTINGS.getInt("protect");
        CfgVars.UPDATE_URL = CfgVars.SETTINGS.getString("update-url");
        // CopyOnWriteArrayList iterators walk a snapshot, so a list can change while another
        // thread reads it.
        CfgVars.PACKAGES = new CopyOnWriteArrayList<>(CfgVars.SETTINGS.getStringList("plugins"));
        CfgVars.WALLS = new CopyOnWriteArrayList<>(CfgVars.SETTINGS.getStringList("walls"));
        CfgVars.FLOORS = new CopyOnWriteArrayList<>(CfgVars.SETTINGS.getStringList("floors"));
        CfgVars.BIOMES = new CopyOnWriteArrayList<>(CfgVars.SETTINGS.getStringList("biomes"));
        
        // "1.20.4-R0.1-SNAPSHOT" gives 1 + 20 / 100
        String[] ver = Bukkit.getBukkitVersion().split("[.-]");
        // Only the first two parts count, and 100.0 keeps the division in floating point: 20 /
        // 100.0 is 0.2, while 20 / 100 would be 0.
        CfgVars.GAMEVER = Integer.parseInt(ver[0]) + Integer.parseInt(ver[1]) / 100.0;
        
        // With no lang setting this becomes messages/null.yml, and its failed load turns every
        // message into its error text.
        CfgVars.MESSAGES = load(s, "messages/" + CfgVars.LANG + ".yml");
        // Every ERR_, INF_ and CMD_ field, e.g. ERR_NOT_ENOUGH_ARGS from err-not-enough-args
        for (Field f : CfgVars.class.getFields()){
            String name = f.getName();
            if (!name.startsWith("ERR_") && !name.startsWith("INF_") && !name.startsWith("CMD_")) continue;
            String key = name.toLowerCase().replace('_', '-');
            // A missing key gives a note that ends like messages/en.yml#cmd-del and uses the
            // platform's file separator.
            String msg = CfgVars.MESSAGES.contains(key) ? CfgVars.MESSAGES.getString(key)
                    : "&cError loading: &emessages" + File.separator + CfgVars.LANG + ".yml#" + key;
            try {
                f.set(null, Func.color(msg));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
    
    
    /**
     * Loads a file of the data folder; one it can't load is reported to s and left empty.
     */
    private YamlConfiguration load(CommandSender s, String name){
        YamlConfiguration cfg = new YamlConfiguration();
        try {
            // Any failure leaves cfg empty, so its getters give null, 0, false or empty lists.
            cfg.load(new File(plug.getDataFolder(), name));
        } catch (Exception e) {
            s.sendMessage(Func.color("&cError loading: &e" + name + " &7(" + e.getMessage() + ")"));
        }
        return cfg;
    }
    
    
    public void save(YamlConfiguration cfg, String name){
        try {
            cfg.save(new File(plug.getDataFolder(), name));
        } catch (Exception e) {
            // The failure is only printed, so the caller cannot tell that nothing was written.
            e.printStackTrace();
        }
    }
    
}
