// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        // Offline-server style: the same name keeps the same UUID across restarts.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public CompletableFuture<Boolean> teleportAsync(Location location) {
        return CompletableFuture.completedFuture(teleport(location));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
