// Stand-in for Vault's Permission API; the Vault plug-in (or a test) provides an implementation.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public abstract class Permission {

    public abstract boolean has(CommandSender sender, String permission);
}
