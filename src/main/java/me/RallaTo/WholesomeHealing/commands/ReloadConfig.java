/*
 * Rereads the plug-in's config from disk, then tells the sender in aqua that it was reloaded.
 */
package me.RallaTo.WholesomeHealing.commands;

import me.RallaTo.WholesomeHealing.Wholesome;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ReloadConfig {
    private final Wholesome plugin;

    public ReloadConfig(final Wholesome plugin) {
        this.plugin = plugin;
    }

    public void reloadMethod(final CommandSender sender) {
        plugin.reloadConfig();
        sender.sendMessage(ChatColor.AQUA + "The config was reloaded.");
    }
}
