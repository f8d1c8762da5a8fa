// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
