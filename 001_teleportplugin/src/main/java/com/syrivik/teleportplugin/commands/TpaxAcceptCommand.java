/*
 * Handles a player accepting the teleport request addressed to them. It looks up the requester in
 * the shared TpaManager, moves that requester to the accepting player's position and clears the
 * request. Console senders and players without a pending request get a message and nothing else
 * happens.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.utils.TpaManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaxAcceptCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaxAcceptCommand(TpaManager manager) {
        this.tpaManager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player target)) {
            sender.sendMessage("Solo los jugadores pueden usar este comando.");
            return true;
        }

        // Only reads the entry. It stays stored until one of the branches below removes it.
        UUID senderId = tpaManager.getRequestSender(target);
        if (senderId == null) {
            target.sendMessage("\u274c No tienes solicitudes de teleport pendientes.");
            return true;
        }

        Player senderPlayer = Bukkit.getPlayer(senderId);
        if (senderPlayer == null) {
            target.sendMessage("\u274c El jugador que solicit\u00f3 el TP no est\u00e1 en l\u00ednea.");
            // An offline requester can't be moved, so the request is dropped as if denied rather
            // than left waiting for its timer.
            tpaManager.denyRequest(target);
            return true;
        }

        // The teleport completes later. The messages are sent from the callback, and the
        // destination is the target's location at the moment the command ran.
        senderPlayer.teleportAsync(target.getLocation()).thenAccept(success -> {
            if (success) {
                senderPlayer.sendMessage("\u2705 Te has teletransportado a " + target.getName());
                target.sendMessage("\u2705 Has aceptado el TP de " + senderPlayer.getName());
            } else {
                senderPlayer.sendMessage("\u274c No se pudo completar el teletransporte.");
                target.sendMessage("\u274c Error al teletransportar a " + senderPlayer.getName());
            }
        });

        // Removes the request right away, before the teleport finishes. The expiry timer's
        // remove(target, sender) then finds no entry and sends no expiry message.
        tpaManager.acceptRequest(target);
        return true;
    }
}
