/*
 * Lets a player reject the teleport request pending for them: the sender's UUID is read from the
 * shared manager, the sender is told if still online, and the request is removed.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.utils.TpaManager;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaxDenyCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaxDenyCommand(TpaManager manager) {
        this.tpaManager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player target)) {
            sender.sendMessage(Component.text("❌ Solo los jugadores pueden usar este comando."));
            return true;
        }

        UUID senderId = tpaManager.getRequestSender(target);

        if (senderId == null) {
            target.sendMessage(Component.text("❌ No tienes solicitudes de teleport pendientes."));
            return true;
        }

        Player senderPlayer = Bukkit.getPlayer(senderId);
        // The sender may have logged off since asking; the request is removed either way.
        if (senderPlayer != null) {
            senderPlayer.sendMessage(Component.text("❌ Tu solicitud de TP a " + target.getName() + " fue rechazada."));
        }

        // Removing it here means the later expiry task finds no matching entry and stays silent.
        tpaManager.denyRequest(target);
        target.sendMessage(Component.text("❌ Has rechazado la solicitud de TP."));

        return true;
    }
}
