/*
 * Destination tests used before a redirected teleport: each check reads the biome or blocks at a
 * Location and compares the type name with a configured list, and an empty list lets everything
 * pass. The WithPerms variants skip their check for players who pass Func.perms on ignore.* or a
 * check-specific node, and otherwise defer to the plain test.
 */
package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SafeTPApi {
    
    
    /**
     * True only when packageName equals a PACKAGES entry exactly, unlike the substring match on
     * the stack trace in Events.
     */
    public static boolean isEnable(String packageName){
        if (CfgVars.PACKAGES.size() == 0) return false;
        return CfgVars.PACKAGES.contains( packageName );
    }
    
    
    public static boolean isBiome(Location loc){
        String biome = loc.getBlock().getBiome().name();
        return CfgVars.BIOMES.size() == 0 ? true : !CfgVars.BIOMES.contains(biome);
    }

    public static boolean isFloor(Location loc){
        World w = loc.getWorld();
        double x = loc.getX(),
               y = loc.getY() - 1,
               z = loc.getZ();
        // Tests the block one below the location, the one the player would stand on; the result is
        // false when its material name is listed in FLOORS.
        loc = new Location(w, x, y, z);
        String block = loc.getBlock().getType().toString();
        return CfgVars.FLOORS.size() == 0 ? true : !CfgVars.FLOORS.contains(block);
    }

    public static boolean isWall(Location loc){
        if (CfgVars.WALLS.size() == 0) return true;
        
        String block1 = loc.getBlock().getType().toString();
        
        World w = loc.getWorld();
        double x = loc.getX(),
               y = loc.getY() + 1,
               z = loc.getZ();
        loc = new Location(w, x, y, z);
        String block2 = loc.getBlock().getType().toString();
        // Uses the block at the location and the block one above it; false if either type is listed
        // in WALLS.
        return !CfgVars.WALLS.contains(block1) && !CfgVars.WALLS.contains(block2);
    }

    /**
     * Returns loc itself when its block is not empty; otherwise it returns the first non-empty
     * block found scanning down, then scanning up, or null when the whole column is empty.
     */
    public static Location isEmpty(Location loc){
        if (!loc.getBlock().isEmpty()) return loc;
        
        Location newLoc = null;
        World w = loc.getWorld();
        double x = loc.getX(),
               y = 0.0,
               z = loc.getZ();
        
        
        //Ищем снизу
        y = loc.getY();
        // Before 1.17 the lower bound is y 0; later versions use the world's own minimum height.
        while (y > (CfgVars.GAMEVER < 1.17 ? 0 : loc.getWorld().getMinHeight())){
            loc = new Location(w, x, y, z);
            if (!loc.getBlock().isEmpty()){
                newLoc = loc;
                break;
            }
            y--;
        }
        
        
        //Ищем сверху
        if (newLoc == null){
            // loc now holds the last point the downward scan tried, so the upward scan starts from
            // the bottom it reached.
            y = loc.getY();
            while (y < loc.getWorld().getMaxHeight()){
                loc = new Location(w, x, y, z);
                if (!loc.getBlock().isEmpty()){
                    newLoc = loc;
                    break;
                }
                y++;
            }
        }
        return newLoc;
    }
    
    
    
    
    
    //Пермы идут
    
    public static boolean isBiomeWithPerms(Player p, Location loc){
        if (Func.perms(p, "ignore.*") || Func.perms(p, "ignore.biome")) return true;
        return isBiome(loc);
    }

    public static boolean isFloorWithPerms(Player p, Location loc){
        if (Func.perms(p, "ignore.*") || Func.perms(p, "ignore.floor")) return true;
        return isFloor(loc);
    }

    public static boolean isWallWithPerms(Player p, Location loc){
        if (Func.perms(p, "ignore.*") || Func.perms(p, "ignore.wall")) return true;
        return isWall(loc);
    }

    public static boolean isEmptyWithPerms(Player p, Location loc){
        if (Func.perms(p, "ignore.*") || Func.perms(p, "ignore.empty")) return true;
        // Passes unless isEmpty returns null, so only a column with no non-empty block at that x
        // and z fails.
        return isEmpty(loc) != null;
    }
    
}
