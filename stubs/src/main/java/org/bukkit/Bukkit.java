// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

    // Filled by StandInServer: the online players by name and the loaded worlds by name.
    static final Map<String, Player> players = new HashMap<>();
    static final Map<String, World> worlds = new HashMap<>();

    private Bukkit() {
    }

    public static Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static Player getPlayerExact(String name) {
        return players.get(name);
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }
}
