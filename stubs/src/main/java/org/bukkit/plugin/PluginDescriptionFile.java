// Stand-in for the Bukkit API's PluginDescriptionFile: the fields of plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(final InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public String getDescription() {
        return (String) map.get("description");
    }

    public List<String> getAuthors() {
        // Only the single author key is read here, while Bukkit also adds the entries of an
        // authors list.
        return map.containsKey("author") ? List.of(String.valueOf(map.get("author"))) : List.of();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
