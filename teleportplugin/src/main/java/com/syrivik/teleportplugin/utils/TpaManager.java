/*
 * Keeps at most one pending teleport request per target, mapping target UUID to sender UUID, and
 * expires each one after 200 seconds on a single-thread scheduler. The commands read and remove
 * entries; the timer only removes the entry it was created for.
 */
package com.syrivik.teleportplugin.utils;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

public class TpaManager {

    // Read and changed by players' commands and by the scheduler thread.
    private final ConcurrentHashMap<UUID, UUID> requests = new ConcurrentHashMap<>();
    // Each target's latest timer, cancelled when a newer request to that target replaces it.
    private final HashMap<UUID, ScheduledFuture<?>> timers = new HashMap<>();
    /**
     * One thread runs all expiry tasks, which touch only requests and never timers.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public void sendRequest(Player sender, Player target) {
        requests.put(target.getUniqueId(), sender.getUniqueId());

        target.sendMessage(Component.text("📨 " + sender.getName() + " quiere teleportarse a ti.", NamedTextColor.YELLOW));
        target.sendMessage(Component.text("Escribe /tpaxaccept para aceptar o /tpaxdeny para rechazar. (200s)", NamedTextColor.GRAY));

        // put returns the timer this target had before, if any, which the new one replaces.
        ScheduledFuture<?> previous = timers.put(target.getUniqueId(), scheduler.schedule(() -> {
            // Removes only if the target still maps to this sender: if A asks T and then B asks T,
            // requests holds T to B, so A's timer, even if it already started, removes nothing and
            // sends no message.
            if (requests.remove(target.getUniqueId(), sender.getUniqueId())) {
                sender.sendMessage(Component.text("⌛ Tu solicitud de teleport a " + target.getName() + " ha expirado.", NamedTextColor.RED));
                target.sendMessage(Component.text("⌛ La solicitud de " + sender.getName() + " ha expirado.", NamedTextColor.RED));
            }
        }, 200L, TimeUnit.SECONDS));
        if (previous != null) {
            previous.cancel(false);
        }
    }

    public boolean acceptRequest(Player target) {
        return requests.remove(target.getUniqueId()) != null;
    }

    public UUID getRequestSender(Player target) {
        return requests.get(target.getUniqueId());
    }

    public boolean denyRequest(Player target) {
        return requests.remove(target.getUniqueId()) != null;
    }

    // Stops the timer thread when the plugin is disabled; pending requests are not announced.
    public void shutdown() {
        scheduler.shutdownNow();
    }
}
