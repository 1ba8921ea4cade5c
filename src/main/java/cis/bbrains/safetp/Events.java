/*
 * Redirects player teleports whose call stack contains any configured package string:
 * playerTeleport cancels such a teleport, and teleport() redoes the move after destination checks
 * on the main thread and an optional countdown in an async task. TELEPORTING marks players with a
 * redirected teleport under way. MAPGOD maps each player to a damage-shield expiry in
 * milliseconds. Both are static and are touched from the main thread and from async tasks.
 * playerLeave clears both for a quitting player, and onEntityDamage cancels damage until the
 * expiry passes.
 */
package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Events implements Listener {
    
    private final Main plug;
    /**
     * Players whose redirected teleport is between the start of the checks and the scheduling of
     * the move; it is a synchronized list because async tasks also remove from it.
     */
    private static List<Player> TELEPORTING = Collections.synchronizedList(new ArrayList<Player>());
    /**
     * Shield expiry per player in epoch milliseconds; the async teleport task writes it, and
     * onEntityDamage reads and prunes it.
     */
    public static ConcurrentHashMap<Player, Long> MAPGOD = new ConcurrentHashMap<>();
    
    Events(Main plugin){
        this.plug = plugin;
    }
    
    
    @EventHandler
    public void playerTeleport(PlayerTeleportEvent e){
        Player p = e.getPlayer();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        
        if (CfgVars.PACKAGES.size() == 0) return;
        
        // The whole trace is flattened into one string and each key is matched as a substring, so
        // a key matches any frame whose class or method text contains it; the first matching key
        // decides.
        String st = Arrays.asList(trace).toString();
        for (String key : CfgVars.PACKAGES){
            if(!st.contains(key)) continue;
            // A player already in TELEPORTING gets any further matching teleport cancelled rather
            // than queued a second time.
            if (TELEPORTING.contains(p)) {
                p.sendMessage(CfgVars.ERR_TELEPORTATION_ALREADY_STARTED);
                e.setCancelled(true);
                return;
            }
            e.setCancelled(true);
            teleport(e);
            return;
        }
         
    }
    
    
    
    
    private void teleport(PlayerTeleportEvent e){
        // The checks read the world, so they run on the main thread. The countdown runs off it so
        // Thread.sleep does not stall the server; the teleport is handed back to it below.
        Player p = e.getPlayer();
        TELEPORTING.add(p);
        Location loc = e.getTo();
        
        // Each failed check sends the same message and drops the player from TELEPORTING, so the
        // teleport is abandoned with the original already cancelled.
        if (!SafeTPApi.isBiomeWithPerms(p, loc)){
            p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
            TELEPORTING.remove(p);
            return;
        }
        if (!SafeTPApi.isFloorWithPerms(p, loc)){
            p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
            TELEPORTING.remove(p);
            return;
        }
        if (!SafeTPApi.isWallWithPerms(p, loc)){
            p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
            TELEPORTING.remove(p);
            return;
        }
        if (!SafeTPApi.isEmptyWithPerms(p, loc)){
            p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
            TELEPORTING.remove(p);
            return;
        }
        Bukkit.getScheduler().runTaskAsynchronously(plug, () ->{
            if (!Func.perms(p, "ignore.*") && !Func.perms(p, "ignore.delay") && CfgVars.DELAY != 0){
                if (!CfgVars.INF_TELEPORTATION_DELAY_STARTED.isEmpty())
                    p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY_STARTED);
                // Counts down one second per step from DELAY to 1; with DELAY 3 the player sees
                // suffixes 3, 2 and 1, and the move is scheduled about three seconds later. An
                // interrupt only sends a message and the countdown goes on.
                for (int i = CfgVars.DELAY; i != 0; i--) {
                    try {
                        if (!CfgVars.INF_TELEPORTATION_DELAY.isEmpty())
                            p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY + i);
                        Thread.sleep(1000);
                    } catch (InterruptedException er) {
                        p.sendMessage(CfgVars.ERR_TELEPORTATION_DELAY);
                    }
                }
            }
            // With PROTECT 5 the expiry is now plus 5000 ms, counted from before the teleport is
            // scheduled rather than from arrival.
            if (CfgVars.PROTECT != 0)
                MAPGOD.put(p, System.currentTimeMillis() + CfgVars.PROTECT * 1000);
            // Player.teleport is handed to the main thread; the message and removal that follow
            // run without waiting for it.
            Bukkit.getScheduler().runTask(plug, () ->{
                p.teleport(loc);
            });
            if (!CfgVars.INF_TELEPORTATION.isEmpty())
                p.sendMessage(CfgVars.INF_TELEPORTATION);
            // The player leaves TELEPORTING as soon as the teleport is scheduled, not after it
            // completes.
            TELEPORTING.remove(p);
        });
    }
    
    
    
    
    @EventHandler
    public void playerLeave(PlayerQuitEvent e){
        // Drops the quitting player from TELEPORTING and MAPGOD so no entries for them remain.
        Bukkit.getScheduler().runTaskAsynchronously(plug, () ->{
            Player p = e.getPlayer();
            if ( TELEPORTING.contains(p) ) TELEPORTING.remove( TELEPORTING.indexOf(p) );
            if ( MAPGOD.containsKey(p) ) MAPGOD.remove(p);
        });
    }
    
    
    
    
    @EventHandler
    public void onEntityDamage(EntityDamageEvent e){
        // The event can only be cancelled while it is still being handled
        if (!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        if (!MAPGOD.containsKey(p)) return;
        // While the expiry is in the future the damage is cancelled; the first damage event after
        // it removes the entry and lets that damage through.
        if (MAPGOD.get(p) > System.currentTimeMillis()){
            if (!CfgVars.INF_YOU_PROTECTED.isEmpty())
                p.sendMessage(CfgVars.INF_YOU_PROTECTED);
            e.setCancelled(true);
        }
        else MAPGOD.remove(p);
    }
    
}
