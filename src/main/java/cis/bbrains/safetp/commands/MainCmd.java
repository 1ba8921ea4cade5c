/*
 * Handles the plugin's main command: onCommand hands every call to an async task that runs action,
 * which checks the enabled flag, the arguments and permissions before dispatching to one
 * subcommand. add, del and list edit or show the four configured lists in CfgVars, and add and del
 * write them back to settings.yml. reload, debug, help, info and update report or refresh state.
 * fullPerms is set at the start of each action call and read by help, so help depends on action
 * having set it first.
 */
package cis.bbrains.safetp.commands;

import cis.bbrains.safetp.Func;
import cis.bbrains.safetp.Main;
import cis.bbrains.safetp.configs.CfgUtils;
import cis.bbrains.safetp.configs.CfgVars;
import cis.bbrains.safetp.depends.Vault;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCmd implements CommandExecutor{
    
    private final Main plug;
    
    public MainCmd(Main plug){
        this.plug = plug;
    }
    
    /**
     * True when the sender passes cmd.*; it holds the result from the latest action call and lets
     * each per-command permission check below be skipped.
     */
    private boolean fullPerms;
    /**
     * Subcommand names accepted as the first argument, in the order help lists them.
     */
    public static final String[] ARGS1 = {"help", "info", "reload", "debug", "update", "add", "list", "del"};
    /**
     * List names accepted as the second argument of add, list and del; packages is stored under
     * the plugins key in settings.yml.
     */
    public static final String[] ARGS2 = {"packages", "walls", "floors", "biomes"};
    
    
    
    private void reload(CommandSender s){
        // The configuration is reloaded before Vault.reg runs, and the confirmation is read from
        // CfgVars after the reload.
        new CfgUtils(plug).main(s);
        Vault.reg();
        s.sendMessage(CfgVars.INF_PLUGIN_RELOADED);
    }
    
    
    private void debug(CommandSender s){
        String str = "";
        // Builds three lines: OS name with architecture, Java runtime version, then the Bukkit
        // version.
        str += CfgVars.INF_OS + System.getProperty("os.name") + "("+ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class).getArch() + ")\n";
        str += CfgVars.INF_JAVA + System.getProperty("java.runtime.version") + "\n";
        str += CfgVars.INF_SERVER + Bukkit.getBukkitVersion();
        s.sendMessage(str);
    }
    
    
    private void help(CommandSender s){
        String str = CfgVars.INF_HEAD;
        for (String key : ARGS1){
            // Adds one line per subcommand the sender may use, taken from the cmd-<name> message
            // key; a missing key yields a colored fallback line naming the messages file and the
            // key.
            if (fullPerms || Func.perms(s, "cmd." + key)){
                if (CfgVars.MESSAGES.contains("cmd-" + key))
                    str += CfgVars.MESSAGES.getString("cmd-" + key) + "\n";
                else str += "&cError loading: &emessages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-" + key + "\n";
            }
        }
        // str starts as INF_HEAD, so the no-commands error is only sent when INF_HEAD is empty and
        // no line was added.
        if (!str.isEmpty()) s.sendMessage(Func.color(str));
        else s.sendMessage(CfgVars.ERR_DONT_HAVE_COMMANDS);
    }
    
    
    private void info(CommandSender s){
        s.sendMessage(CfgVars.INF_HEAD + CfgVars.INF_ABOUT_PLUGIN);
    }
    
    
    private void update(CommandSender s){
        Func.checkUpdates(plug, s);
    }
    
    
    private void list(CommandSender s, String[] args){
        
        if (args.length < 2){
            s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS);
            return;
        }
        
        String arg = args[1];
        
        // Only exact-case names from ARGS2 pass, so the equalsIgnoreCase branches below only ever
        // see those; the final else handles packages.
        if (!Arrays.asList(ARGS2).contains(arg)){
            s.sendMessage(CfgVars.ERR_INCORRECT_ARG + arg);
            return;
        }
        
        int i = 0;
        String str = CfgVars.INF_HEAD;
        if (arg.equalsIgnoreCase("walls")){
            for (String key : CfgVars.WALLS){
                i++;
                // Entries are numbered from 1 in list order, so two walls give the lines "1.
                // <first>" and "2. <second>" after INF_HEAD.
                str += i + ". " + key + "\n";
            }
        }
        
        else if (arg.equalsIgnoreCase("floors")){
            for (String key : CfgVars.FLOORS){
                i++;
                str += i + ". " + key + "\n";
            }
        }
        
        else if (arg.equalsIgnoreCase("biomes")){
            for (String key : CfgVars.BIOMES){
                i++;
                str += i + ". " + key + "\n";
            }
        }
        
        else{
            for (String key : CfgVars.PACKAGES){
                i++;
                str += i + ". " + key + "\n";
            }
        }
        
        // i counts the entries, so an empty list sends ERR_DATA_NOTFOUND instead of a header
        // alone.
        if (i != 0) s.sendMessage(str);
        else s.sendMessage(CfgVars.ERR_DATA_NOTFOUND);
    }
    
    
    
    private void add(CommandSender s, String[] args){
        
        // Needs the subcommand, the list name and the entry, as in add walls <entry>.
        if (args.length < 3){
            s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS);
            return;
        }
        
        if (!Arrays.asList(ARGS2).contains(args[1])){
            s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[1]);
            return;
        }
        
        String entry = args[2];
        
        if (args[1].equalsIgnoreCase("walls")){
            // Duplicates are refused; a new entry is added to the in-memory list, which is copied
            // into SETTINGS and then saved to the file, in that order.
            if (CfgVars.WALLS.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_EXISTS);
                return;
            }
            CfgVars.WALLS.add(entry);
            CfgVars.SETTINGS.set("walls", CfgVars.WALLS);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else if (args[1].equalsIgnoreCase("floors")){
            if (CfgVars.FLOORS.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_EXISTS);
                return;
            }
            CfgVars.FLOORS.add(entry);
            CfgVars.SETTINGS.set("floors", CfgVars.FLOORS);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else if (args[1].equalsIgnoreCase("biomes")){
            if (CfgVars.BIOMES.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_EXISTS);
                return;
            }
            CfgVars.BIOMES.add(entry);
            CfgVars.SETTINGS.set("biomes", CfgVars.BIOMES);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else{
            if (CfgVars.PACKAGES.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_EXISTS);
                return;
            }
            CfgVars.PACKAGES.add(entry);
            CfgVars.SETTINGS.set("plugins", CfgVars.PACKAGES);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        s.sendMessage(CfgVars.INF_DATA_UPDATED);
    }
    
    
    private void del(CommandSender s, String[] args){
        
        if (args.length < 3){
            s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS);
            return;
        }
        
        if (!Arrays.asList(ARGS2).contains(args[1])){
            s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[1]);
            return;
        }
        
        String entry = args[2];
        
        if (args[1].equalsIgnoreCase("walls")){
            if (!CfgVars.WALLS.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_NOTFOUND);
                return;
            }
            // Removes the first occurrence by its index, then follows the same update and save
            // order as add.
            CfgVars.WALLS.remove( CfgVars.WALLS.indexOf(entry) );
            CfgVars.SETTINGS.set("walls", CfgVars.WALLS);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else if (args[1].equalsIgnoreCase("floors")){
            if (!CfgVars.FLOORS.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_NOTFOUND);
                return;
            }
            CfgVars.FLOORS.remove( CfgVars.FLOORS.indexOf(entry) );
            CfgVars.SETTINGS.set("floors", CfgVars.FLOORS);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else if (args[1].equalsIgnoreCase("biomes")){
            if (!CfgVars.BIOMES.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_NOTFOUND);
                return;
            }
            CfgVars.BIOMES.remove( CfgVars.BIOMES.indexOf(entry) );
            CfgVars.SETTINGS.set("biomes", CfgVars.BIOMES);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        
        else{
            if (!CfgVars.PACKAGES.contains(entry)){
                s.sendMessage(CfgVars.ERR_ENTRY_NOTFOUND);
                return;
            }
            CfgVars.PACKAGES.remove( CfgVars.PACKAGES.indexOf(entry) );
            CfgVars.SETTINGS.set("plugins", CfgVars.PACKAGES);
            new CfgUtils(plug).save(CfgVars.SETTINGS, "settings.yml");
        }
        s.sendMessage(CfgVars.INF_DATA_UPDATED);
    }
    
    
    private void action(CommandSender s, String[] args){
        
        // A disabled plugin answers every subcommand with one message, before any permission
        // check.
        if (!CfgVars.ISENABLE){
            s.sendMessage(CfgVars.INF_PLUGIN_DISABLED);
            return;
        }
        
        fullPerms = Func.perms(s, "cmd.*");
        
        // With no arguments the main command text is shown to senders who have cmd.main or cmd.*.
        if (args.length == 0){
            if (!fullPerms && !Func.perms(s, "cmd.main")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else s.sendMessage(CfgVars.CMD_MAIN);
            return;
        }
        
        
        // When CHECK_ARGS is set, a non-empty string from Func.checkArgs rejects the arguments and
        // is sent in place of running the command.
        if (CfgVars.CHECK_ARGS){
            String checkArgs = Func.checkArgs(args);
            if (!checkArgs.isEmpty()){
                s.sendMessage(checkArgs);
                return;
            }
        }
        
        // Matching is case-sensitive here, so an upper-case subcommand is rejected before the
        // equalsIgnoreCase branches.
        if (!Arrays.asList(ARGS1).contains(args[0])){
            s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[0]);
            return;
        }
        
        
        // Each branch needs cmd.* or cmd.<name>, the same node help uses to decide which lines to
        // show.
        if (args[0].equalsIgnoreCase("reload")){
            if (!fullPerms && !Func.perms(s, "cmd.reload")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else reload(s);
        }
        

        else if (args[0].equalsIgnoreCase("debug")){
            if (!fullPerms && !Func.perms(s, "cmd.debug")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else debug(s);
        }
        
        
        else if (args[0].equalsIgnoreCase("info")){
            if (!fullPerms && !Func.perms(s, "cmd.info")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else info(s);
        }
        
        
        else if (args[0].equalsIgnoreCase("help")){
            if (!fullPerms && !Func.perms(s, "cmd.help")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else help(s);
        }
        
        
        else if (args[0].equalsIgnoreCase("update")){
            if (!fullPerms && !Func.perms(s, "cmd.update")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else update(s);
        }
        
        
        else if (args[0].equalsIgnoreCase("add")){
            if (!fullPerms && !Func.perms(s, "cmd.add")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else add(s, args);
        }
        
        
        else if (args[0].equalsIgnoreCase("list")){
            if (!fullPerms && !Func.perms(s, "cmd.list")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else list(s, args);
        }
        
        
        else if (args[0].equalsIgnoreCase("del")){
            if (!fullPerms && !Func.perms(s, "cmd.del")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
            else del(s, args);
        }
    }
    
    
    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
        // All the work, including config saves and messages, runs off the main thread; returning
        // true means Bukkit never prints the command's usage text.
        Bukkit.getScheduler().runTaskAsynchronously(plug, () -> action(s, args));
        return true;
    }
}
