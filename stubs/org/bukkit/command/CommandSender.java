// Stand-in for Bukkit's CommandSender; the server's console is one.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

    public final String name;
    // Every message sent, kept for tests.
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name) { this.name = name; }

    // Printed as a client shows it, without colour codes.
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + ": " + message.replaceAll("§.", ""));
    }
}
