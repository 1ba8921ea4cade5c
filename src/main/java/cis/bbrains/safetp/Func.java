package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;
import cis.bbrains.safetp.depends.Vault;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Helpers shared by the commands, the listener and the destination checks.
 */
public class Func {
    
    /**
     * Whether s holds "safetp." + perm, asked of Vault's provider when the hook holds one.
     */
    public static boolean perms(CommandSender s, String perm){
        if (Vault.PERMS != null) return Vault.PERMS.has(s, "safetp." + perm);
        return s.hasPermission("safetp." + perm);
    }
    
    
    public static String color(String str){
        return ChatColor.translateAlternateColorCodes('&', str);
    }
    
    
    /**
     * "" when every argument is plain (letters, digits, '_' and '.'), else the error for the first
     * one that isn't.
     */
    public static String checkArgs(String[] args){
        for (String arg : args){
            if (!arg.matches("[A-Za-z0-9_.]+")) return CfgVars.ERR_INCORRECT_ARG + arg;
        }
        return "";
    }
    
    
    /**
     * Reads the newest version, as plain text, from the update-url setting and tells s about it.
     */
    public static void checkUpdates(Main plug, CommandSender s){
        String latest;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(CfgVars.UPDATE_URL).openStream(), StandardCharsets.UTF_8))) {
            latest = in.readLine();
            if (latest != null) latest = latest.trim();
        } catch (Exception e) {
            latest = null;
        }
        if (latest == null || latest.isEmpty()) s.sendMessage(CfgVars.ERR_CHECK_UPDATES);
        else if (latest.equals(plug.getDescription().getVersion())) s.sendMessage(CfgVars.INF_LATEST_VERSION);
        else s.sendMessage(CfgVars.INF_NEW_VERSION + latest);
    }
    
}
