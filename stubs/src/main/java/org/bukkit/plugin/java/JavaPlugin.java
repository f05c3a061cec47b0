// Stand-in for the Bukkit API's JavaPlugin: a plug-in's main class, given its server, description, data folder and jar by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private FileConfiguration config;

    public final void init(final Server server, final PluginDescriptionFile description, final File dataFolder, final File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
    }

    public void onEnable() {
    }

    public final Server getServer() {
        return server;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    protected final File getFile() {
        return file;
    }

    public final Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public PluginCommand getCommand(final String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // On reload, Bukkit also sets the jar's config.yml as defaults. This stub reads only the
        // file on disk, so a key missing from it gives null.
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        final File target = new File(dataFolder, "config.yml");
        if (target.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
