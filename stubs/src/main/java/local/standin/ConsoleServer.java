// Stand-in for a Bukkit server: loads the plug-in jars in plugins/ and reads console lines as commands from the console, which holds every permission.
package local.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server {
    private final File folder;
    private final CommandSender console;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public ConsoleServer(final File folder, final PrintStream out) {
        this.folder = folder;
        this.console = new CommandSender() {
            public void sendMessage(final String message) {
                out.println(message);
            }

            public boolean hasPermission(final String name) {
                return true;
            }
        };
    }

    public static void main(final String[] args) throws Exception {
        final ConsoleServer server = new ConsoleServer(new File("."), System.out);
        final File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (final File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.dispatch(line);
        }
    }

    public JavaPlugin load(final File file) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        final PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        // In this stub, a command without a usage entry gets the text "null". Bukkit instead
        // defaults the usage to a slash followed by the command name.
        description.getCommands().forEach((name, values) -> commands.put(name, new PluginCommand(String.valueOf(values.get("usage")))));
        final JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), file);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    public void dispatch(final String line) {
        if (line.isBlank()) {
            return;
        }
        final boolean tab = line.startsWith("tab ");
        final String[] words = tab ? line.substring(4).split(" ", -1) : line.split(" ");
        final PluginCommand command = commands.get(words[0]);
        final String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            if (command == null) {
                console.sendMessage("Unknown command: " + words[0]);
            } else if (tab) {
                console.sendMessage(String.valueOf(command.getExecutor() instanceof TabCompleter completer ? completer.onTabComplete(console, command, words[0], args) : null));
            } else if (!command.getExecutor().onCommand(console, command, words[0], args)) {
                console.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public File getUpdateFolderFile() {
        return new File(folder, "plugins/update");
    }

    @Override
    public PluginCommand getPluginCommand(final String name) {
        return commands.get(name);
    }
}
