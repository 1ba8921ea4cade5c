package cis.bbrains.safetp.depends;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The Vault hook: Vault's Permission provider, or null on a server without Vault.
 */
public class Vault {
    
    public static Permission PERMS;
    
    
    public static void reg(){
        PERMS = null;
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return;
        RegisteredServiceProvider<Permission> rsp = Bukkit.getServicesManager().getRegistration(Permission.class);
        if (rsp != null) PERMS = rsp.getProvider();
    }
    
}
