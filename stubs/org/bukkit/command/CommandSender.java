// Stand-in for Bukkit's CommandSender, not the real API: each message is printed on the stand-in
// server's console as plain text, with its colour codes dropped.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;

public interface CommandSender {
    String getName();

    default void sendMessage(String message) {
        Bukkit.getServer().print("[to " + getName() + "] " + message.replaceAll("§.", ""));
    }

    default void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
