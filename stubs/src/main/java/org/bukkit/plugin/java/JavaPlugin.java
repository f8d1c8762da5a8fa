// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Logger logger;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server before onEnable, with what it read from plugin.yml. */
    public final void init(String name, File dataFolder, Collection<String> commandNames) {
        logger = Logger.getLogger(name);
        configFile = new File(dataFolder, "config.yml");
        commandNames.forEach(commandName -> commands.put(commandName, new PluginCommand()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Bukkit also sets the jar's config.yml as defaults; this stub reads only the data-folder
     * file, empty when missing.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            if (configFile.exists()) {
                config.load(configFile);
            }
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }
}
