/*
 * Saves the player's current position as a named home in the plugin config. The path is built from
 * the player's UUID and the given name, and the config is written to disk immediately.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.TeleportPlugin;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SetHomeCommand implements CommandExecutor {

    private final TeleportPlugin plugin;

    public SetHomeCommand(TeleportPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Solo los jugadores pueden usar este comando.");
            return true;
        }

        // The home name must be exactly one argument. No argument or several words produce the
        // usage message instead.
        if (args.length != 1) {
            player.sendMessage("Uso: /sethomex <nombre>");
            return true;
        }

        String homeName = args[0];
        Location loc = player.getLocation();
        FileConfiguration config = plugin.getConfig();

        // Keys take the form homes.<uuid>.<name>.world, then .x, .y and .z. Rotation is not
        // stored, and reusing a name overwrites the earlier home.
        config.set("homes." + player.getUniqueId() + "." + homeName + ".world", loc.getWorld().getName());
        config.set("homes." + player.getUniqueId() + "." + homeName + ".x", loc.getX());
        config.set("homes." + player.getUniqueId() + "." + homeName + ".y", loc.getY());
        config.set("homes." + player.getUniqueId() + "." + homeName + ".z", loc.getZ());
        // Writing the file now means the home is kept even if the save in onDisable never runs.
        plugin.saveConfig();

        player.sendMessage("\ud83c\udfe0 Casa '" + homeName + "' guardada correctamente.");
        return true;
    }
}
