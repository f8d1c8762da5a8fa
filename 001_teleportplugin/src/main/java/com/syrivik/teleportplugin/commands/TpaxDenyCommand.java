/*
 * Lets a player refuse the teleport request addressed to them. It finds the requester in the
 * shared TpaManager, tells the requester if they are online, removes the request and confirms the
 * refusal to the player who denied it.
 */
package com.syrivik.teleportplugin.commands;

import com.syrivik.teleportplugin.utils.TpaManager;

import java.util.UUID;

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
            sender.sendMessage("Solo los jugadores pueden usar este comando.");
            return true;
        }

        UUID senderId = tpaManager.getRequestSender(target);
        if (senderId == null) {
            target.sendMessage("\u274c No tienes solicitudes de teleport pendientes.");
            return true;
        }

        Player senderPlayer = Bukkit.getPlayer(senderId);
        // If the requester has logged off, the request is still cleared, but only the refusing
        // player is told.
        if (senderPlayer != null) {
            senderPlayer.sendMessage("\u274c Tu solicitud de TP a " + target.getName() + " fue rechazada.");
        }

        // Removing the entry also keeps the pending expiry timer quiet, because its remove only
        // succeeds while this same requester is still stored.
        tpaManager.denyRequest(target);
        target.sendMessage("\u274c Has rechazado la solicitud de TP.");
        return true;
    }
}
