package com.syrivik.teleportplugin.utils;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;

/**
 * Holds at most one pending request per target. The key is the target's UUID and the value is the
 * requester's UUID.
 */
public class TpaManager {

    // Read and changed by players' commands and by the scheduler thread.
    private final ConcurrentHashMap<UUID, UUID> requests = new ConcurrentHashMap<>();
    // Each target's latest timer.
    private final HashMap<UUID, ScheduledFuture<?>> timers = new HashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public void sendRequest(Player sender, Player target) {
        // A newer request to the same target replaces the older one, and the older request's timer
        // is cancelled.
        requests.put(target.getUniqueId(), sender.getUniqueId());
        target.sendMessage("\ud83d\udce8 " + sender.getName() + " quiere teleportarse a ti.");
        target.sendMessage("Escribe /tpaxcept para aceptar o /tpaxdeny para rechazar. (200s)");

        // Expira la solicitud después de 200 segundos
        ScheduledFuture<?> previous = timers.put(target.getUniqueId(), scheduler.schedule(() -> {
            // Expires the entry only if it still belongs to this sender. An accepted, denied or
            // replaced request is therefore neither removed nor announced.
            if (requests.remove(target.getUniqueId(), sender.getUniqueId())) {
                sender.sendMessage("\u231b Tu solicitud de teleport a " + target.getName() + " ha expirado.");
                target.sendMessage("\u231b La solicitud de " + sender.getName() + " ha expirado.");
            }
        }, 200L, TimeUnit.SECONDS));
        if (previous != null) previous.cancel(false);
    }

    // Acepta la solicitud si existe
    public boolean acceptRequest(Player target) {
        // Returns whether a request existed. Removal happens either way.
        return requests.remove(target.getUniqueId()) != null;
    }

    // Consulta de solicitud sin aceptarla
    public UUID getRequestSender(Player target) {
        return requests.get(target.getUniqueId());
    }

    // Rechaza la solicitud
    public boolean denyRequest(Player target) {
        return requests.remove(target.getUniqueId()) != null;
    }

    // Stops the timer thread when the plugin is disabled; pending requests are not announced.
    public void shutdown() {
        scheduler.shutdownNow();
    }
}
