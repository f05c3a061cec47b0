// Stand-in for the Bukkit API's FileConfiguration: a YAML file's top-level settings, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(final File file) {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            final Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) {
                values.putAll(loaded);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(final String path) {
        // Only top-level keys are found in this stub, while Bukkit also resolves dotted paths such
        // as a.b into nested sections.
        final Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
