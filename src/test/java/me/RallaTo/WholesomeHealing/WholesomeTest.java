package me.RallaTo.WholesomeHealing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import local.standin.ConsoleServer;
import me.RallaTo.WholesomeHealing.commands.BandageCommand;
import me.RallaTo.WholesomeHealing.commands.ReloadConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WholesomeTest {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;
    private Wholesome plugin;
    private Path config;

    @BeforeEach
    void load() throws Exception {
        server = new ConsoleServer(dir.toFile(), new PrintStream(out, true));
        // Loading also enables the plug-in, so saveDefaultConfig has already written config.yml
        // under plugins/WholesomeHealing before any test edits it.
        plugin = (Wholesome) server.load(new File("target/classes"));
        config = dir.resolve("plugins/WholesomeHealing/config.yml");
    }

    private void configure(final String key, final Path target) throws IOException {
        // This replaces the whole file, so the other default keys are gone afterwards. The path is
        // written as a file: URI so that URL.openStream can read it.
        Files.writeString(config, key + ": '" + target.toUri() + "'\n");
        plugin.reloadConfig();
    }

    @Test
    void bandageFromConsoleWithoutWordsPrintsUsage() {
        assertInstanceOf(BandageCommand.class, server.getPluginCommand("bandage").getExecutor());
        server.dispatch("bandage");
        // The console must receive exactly this one line, whether BandageCommand sends it itself
        // or the server prints the usage after a false return.
        assertEquals("/bandage <subcommand>" + System.lineSeparator(), out.toString());
    }

    @Test
    void reloadRereadsConfigAndTellsSender() throws IOException {
        // The config written from the jar's defaults gives this key an empty string.
        assertEquals("", plugin.getConfig().getString("update-version-url"));
        Files.writeString(config, "update-version-url: 'file:/new'\n");
        new ReloadConfig(plugin).reloadMethod(server.getConsoleSender());
        assertEquals("file:/new", plugin.getConfig().getString("update-version-url"));
        assertTrue(out.toString().contains("reloaded"));
    }

    @Test
    void updateCheckComparesPublishedVersion() throws IOException {
        final Path published = dir.resolve("version.txt");
        configure("update-version-url", published);
        Files.writeString(published, "9.9 notes\n");
        // UpdateCheck tests only for inequality, so this holds as long as the plug-in's own
        // version is not 9.9.
        assertTrue(plugin.UpdateCheck());
        Files.writeString(published, plugin.getDescription().getVersion() + " notes\n");
        assertFalse(plugin.UpdateCheck());
        Files.delete(published);
        // With the file deleted, opening the URL fails with an IOException, and the check falls
        // back to false.
        assertFalse(plugin.UpdateCheck());
    }

    @Test
    void updateReplacesJarInUpdateFolder() throws IOException {
        final Path download = Files.write(dir.resolve("new.jar"), new byte[] {1, 2, 3});
        configure("update-download-url", download);
        // loaded from target/classes, the plug-in's jar name is "classes"
        final Path installed = Files.createDirectories(server.getUpdateFolderFile().toPath()).resolve("classes");
        Files.write(installed, new byte[] {9});
        plugin.Update();
        // REPLACE_EXISTING let the download overwrite the one-byte placeholder.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(installed));
    }
}
