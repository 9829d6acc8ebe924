// Stand-in for the Bukkit API: the server console; it may do anything, and keeps what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    private final List<String> received = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[console] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    public List<String> getReceived() {
        return received;
    }
}
