package cis.bbrains.safetp;

import cis.bbrains.safetp.commands.MainCmd;
import cis.bbrains.safetp.configs.CfgUtils;
import cis.bbrains.safetp.depends.Vault;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start: configs, the Vault hook, the listener and the command.
 */
public class Main extends JavaPlugin {
    
    @Override
    public void onEnable(){
        new CfgUtils(this).main(Bukkit.getConsoleSender());
        Vault.reg();
        Bukkit.getPluginManager().registerEvents(new Events(this), this);
        getCommand("safetp").setExecutor(new MainCmd(this));
    }
    
}
