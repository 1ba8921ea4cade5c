// Stand-in for Bukkit's ChatColor: colour codes only.
package org.bukkit;

public class ChatColor {

    /** Turns alt + a code character (0-9, a-f, k-o, r, x) into the section sign + that character. */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00a7");
    }
}
