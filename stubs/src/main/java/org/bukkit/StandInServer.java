// Stand-in for the Paper server, which no registry here serves: it loads one plug-in jar, enables it and
// hands it the lines typed on its console, as players' and the console's commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final CommandSender console = message -> System.out.println("[console] " + message);
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.players.clear();
        Bukkit.worlds.clear();
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            Bukkit.worlds.put(name, new World(name));
        }
    }

    /** Usage: java -jar stubs-1.0-server.jar PLUGIN.jar, then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        URL jar = new File(args[0]).toURI().toURL();
        server.enable(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!server.dispatch(line)) {
                    System.exit(0);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.dispatch("stop");
        System.exit(0);
    }

    /** Reads plugin.yml, creates the main class with the data folder pluginsFolder/NAME and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), ((Map<String, Object>) description.get("commands")).keySet());
        // Only onEnable runs here, unlike Paper, which calls onLoad before onEnable and checks
        // plugin.yml fields such as dependencies, so code placed in onLoad never runs under this
        // server.
        plugin.onEnable();
        return plugin;
    }

    /** Runs one console line; returns false once the server has stopped. */
    public boolean dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        switch (words[0]) {
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            // A joining player always starts in the world named world at 0 64 0, unlike Paper,
            // which places a new player at the world spawn and a returning one where they logged
            // out.
            case "join" -> Bukkit.players.put(words[1], new Player(words[1], new Location(Bukkit.getWorld("world"), 0, 64, 0)));
            case "quit" -> Bukkit.players.remove(words[1]);
            case "move" -> player.teleport(new Location(
                    words.length > 5 ? Objects.requireNonNull(Bukkit.getWorld(words[5]), "no world " + words[5])
                            : player.getLocation().getWorld(),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "where" -> {
                Location at = player.getLocation();
                System.out.println(words[1] + " is in " + at.getWorld().getName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
            }
            default -> {
                CommandSender sender = words[0].startsWith("/") ? console : Bukkit.getPlayerExact(words[0]);
                int at = sender == console ? 0 : 1;
                if (sender == null || at >= words.length || !words[at].startsWith("/")) {
                    System.out.println("Unknown line (or player not online): " + line);
                } else {
                    String label = words[at].substring(1);
                    PluginCommand command = plugin.getCommand(label);
                    if (command == null) {
                        sender.sendMessage("Unknown command: /" + label);
                    } else {
                        command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
                    }
                }
            }
        }
        return true;
    }
}
