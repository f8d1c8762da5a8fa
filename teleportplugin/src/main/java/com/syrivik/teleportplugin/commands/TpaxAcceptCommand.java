/*
 * Lets the target of a teleport request accept it: the pending sender's UUID is looked up in the
 * shared manager, the sender is moved to where the target stands, and the request is removed.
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

public class TpaxAcceptCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaxAcceptCommand(TpaManager manager) {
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
        // A sender who logged off leaves a request that can never be fulfilled, so it is dropped
        // here instead of waiting for its timer.
        if (senderPlayer == null) {
            target.sendMessage(Component.text("❌ El jugador que solicitó el TP no está en línea."));
            tpaManager.denyRequest(target);
            return true;
        }

        // Intentar teletransportar y manejar el resultado de manera asíncrona
        senderPlayer.teleportAsync(target.getLocation()).thenAccept(success -> {
            if (success) {
                senderPlayer.sendMessage(Component.text("✅ Te has teletransportado a " + target.getName()));
                target.sendMessage(Component.text("✅ Has aceptado el TP de " + senderPlayer.getName()));
            } else {
                senderPlayer.sendMessage(Component.text("❌ No se pudo completar el teletransporte."));
                target.sendMessage(Component.text("❌ Error al teletransportar a " + senderPlayer.getName()));
            }
        });

        // Runs right after the teleport is started, not after it finishes, so a second accept
        // before completion finds no request.
        tpaManager.acceptRequest(target);
        return true;
    }
}
