/*
 * Plug-in entry point: enabling it writes the default config when none exists and routes the
 * bandage command to BandageCommand. Two helpers read URLs from the config, one to compare a
 * published version with this plug-in's own and one to download a replacement jar.
 */
package me.RallaTo.WholesomeHealing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import me.RallaTo.WholesomeHealing.commands.BandageCommand;

import org.bukkit.plugin.java.JavaPlugin;

public class Wholesome extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("bandage").setExecutor(new BandageCommand(this));
    }

    // Is the version published at update-version-url another than this one?
    public boolean UpdateCheck() {
        // A URL that cannot be parsed or opened throws an IOException (MalformedURLException is
        // one), so the check logs a warning and reports no update.
        try (InputStream in = new URL(getConfig().getString("update-version-url")).openStream()) {
            // Only the first whitespace-separated word counts, so "9.9 notes" gives "9.9".
            final String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+")[0];
            return !latest.equals(getDescription().getVersion());
        } catch (IOException e) {
            getLogger().warning("Could not check for updates: " + e);
            return false;
        }
    }

    // Copies the jar at update-download-url into the server's update folder, which the caller makes sure exists.
    public void Update() {
        try (InputStream in = new URL(getConfig().getString("update-download-url")).openStream()) {
            // The copy keeps this jar's own file name and overwrites any file already at that
            // path.
            Files.copy(in, new File(getServer().getUpdateFolderFile(), getFile().getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().warning("Could not download the update: " + e);
        }
    }
}
