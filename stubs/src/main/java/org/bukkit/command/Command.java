// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

public class Command {
}
