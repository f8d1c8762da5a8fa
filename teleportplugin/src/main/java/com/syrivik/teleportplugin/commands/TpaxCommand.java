/*
 * Sends a teleport request from the calling player to the player named in the single argument,
 * after checking that the sender is a player, that the name matches an online player exactly and
 * that the two differ; the manager records it and starts its expiry timer.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.utils.TpaManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaxCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaxCommand(TpaManager manager) {
        this.tpaManager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("❌ Solo los jugadores pueden usar este comando."));
            return true;
        }

        if (args.length != 1) {
            player.sendMessage(Component.text("Uso: /tpax <jugador>"));
            return true;
        }

        // getPlayerExact needs the full name, case aside, of an online player; partial names do
        // not match.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            player.sendMessage(Component.text("❌ Jugador no encontrado."));
            return true;
        }

        if (target.equals(player)) {
            player.sendMessage(Component.text("❌ No puedes enviarte un TP a ti mismo."));
            return true;
        }

        // A target holds one request at a time, so this replaces any earlier sender's request to
        // the same target.
        tpaManager.sendRequest(player, target);
        player.sendMessage(Component.text("📨 Solicitud enviada a " + target.getName()));
        target.sendMessage(Component.text("📨 " + player.getName() + " quiere teletransportarse a ti. Usa /tpaxaccept o /tpaxdeny"));

        return true;
    }
}
