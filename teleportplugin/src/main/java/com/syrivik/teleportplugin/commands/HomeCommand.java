/*
 * Teleports a player to a home saved under their UUID in the plugin config: it checks the sender
 * and argument count, looks up homes.<uuid>.<name>, resolves the stored world by name and builds a
 * location from the stored x, y and z.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.TeleportPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HomeCommand implements CommandExecutor {

    private final TeleportPlugin plugin;

    public HomeCommand(TeleportPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cSolo los jugadores pueden usar este comando.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUso correcto: §7/homex <nombre>");
            return true;
        }

        String homeName = args[0];
        FileConfiguration config = plugin.getConfig();
        // Homes are per player: for a player with UUID u and the name base, the key is
        // homes.u.base, with world, x, y and z beneath it.
        String path = "homes." + player.getUniqueId() + "." + homeName;

        if (!config.contains(path)) {
            player.sendMessage("§cNo tienes una casa con ese nombre.");
            return true;
        }

        // The world is looked up by its saved name, so a world unloaded or renamed since the home
        // was saved comes back null.
        World world = Bukkit.getWorld(config.getString(path + ".world"));
        if (world == null) {
            player.sendMessage("§cEl mundo donde guardaste esa casa ya no existe.");
            return true;
        }

        Location loc = new Location(world,
                config.getDouble(path + ".x"),
                config.getDouble(path + ".y"),
                config.getDouble(path + ".z"));

        player.teleport(loc);
        player.sendMessage("§aTeletransportado a la casa §f'" + homeName + "'.");
        return true;
    }
}
