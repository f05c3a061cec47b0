// Stand-in for the Bukkit API's Server: what the plug-in asks of the server.
package org.bukkit;

import java.io.File;

import org.bukkit.command.PluginCommand;

public interface Server {
    File getUpdateFolderFile();

    PluginCommand getPluginCommand(String name);
}
