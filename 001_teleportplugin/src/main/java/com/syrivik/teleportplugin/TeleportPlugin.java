/*
 * Registers the plugin's commands at startup. The two home commands get the plugin itself so they
 * can reach its config. The three tpax commands share one TpaManager, so a request sent through
 * one command is seen by the accept and deny commands.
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
        saveDefaultConfig();

        tpaManager = new TpaManager();

        getCommand("sethomex").setExecutor(new SetHomeCommand(this));
        getCommand("homex").setExecutor(new HomeCommand(this));
        getCommand("tpax").setExecutor(new TpaxCommand(tpaManager));
        getCommand("tpaxaccept").setExecutor(new TpaxAcceptCommand(tpaManager));
        getCommand("tpaxdeny").setExecutor(new TpaxDenyCommand(tpaManager));
    }

    @Override
    public void onDisable() {
        saveConfig();
        // Stopping the scheduler drops any pending expiry timers, so no expiry messages are sent
        // after the plugin is disabled.
        tpaManager.shutdown();
    }
}
