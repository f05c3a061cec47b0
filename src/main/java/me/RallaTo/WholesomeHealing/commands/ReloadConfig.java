package me.RallaTo.WholesomeHealing.commands;

import me.RallaTo.WholesomeHealing.Wholesome;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ReloadConfig {
    private final Wholesome plugin;

    public ReloadConfig(final Wholesome plugin) {
        this.plugin = plugin;
    }

    public void reloadMethod(final CommandSender p) {
        plugin.reloadConfig();
        p.sendMessage(ChatColor.AQUA + "The config was reloaded.");
    }
}
