// Stand-in for the Paper server API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public interface CommandSender extends Audience {

    void sendMessage(String message);

    @Override
    default void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
