/*
 * Starts and stops the plugin: on enable it makes sure a config file exists, builds one request
 * manager and wires the five commands, handing the home commands the plugin for config access and
 * the request commands the shared manager; on disable it saves the config and stops the manager's
 * timers.
 */
package com.syrivik.teleportplugin;

import com.syrivik.teleportplugin.commands.HomeCommand;
import com.syrivik.teleportplugin.commands.SetHomeCommand;
import com.syrivik.teleportplugin.commands.TpaxAcceptCommand;
import com.syrivik.teleportplugin.commands.TpaxCommand;
import com.syrivik.teleportplugin.commands.TpaxDenyCommand;
import com.syrivik.teleportplugin.utils.TpaManager;

import org.bukkit.plugin.java.JavaPlugin;

public class TeleportPlugin extends JavaPlugin {

    private TpaManager tpaManager;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when no file exists yet, so homes already saved are
        // kept.
        saveDefaultConfig();
        tpaManager = new TpaManager();

        getCommand("sethomex").setExecutor(new SetHomeCommand(this));
        getCommand("homex").setExecutor(new HomeCommand(this));

        getCommand("tpax").setExecutor(new TpaxCommand(tpaManager));
        getCommand("tpaxaccept").setExecutor(new TpaxAcceptCommand(tpaManager));
        getCommand("tpaxdeny").setExecutor(new TpaxDenyCommand(tpaManager));

        getLogger().info("TeleportPlugin activado en Paper ✅");
    }

    @Override
    public void onDisable() {
        saveConfig();
        // Ends the request timers, so no thread of this plugin outlives it.
        tpaManager.shutdown();
        getLogger().info("TeleportPlugin desactivado ❌");
    }

    public TpaManager getTpaManager() {
        return tpaManager;
    }
}
