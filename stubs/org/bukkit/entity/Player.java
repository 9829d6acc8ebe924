// Stand-in for the Bukkit API: an online player. What the player receives is printed and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final World world;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new ArrayList<>();
    private InventoryView openInventory;

    public Player(String name, boolean op, World world) {
        this.name = name;
        this.op = op;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    // plugin.yml gives the plug-in's permission to operators only.
    @Override
    public boolean hasPermission(String permission) {
        // The permission name is ignored, unlike Bukkit, which checks each permission's own grants
        // and defaults.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        receive("chat", message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        receive("menu opened", openInventory.getTitle());
        return openInventory;
    }

    /**
     * Fires no close event, unlike Bukkit.
     */
    public void closeInventory() {
        if (openInventory == null) return;
        receive("menu closed", openInventory.getTitle());
        openInventory = null;
    }

    /**
     * Gives null when no menu is open, unlike Bukkit, which then returns the player's own
     * inventory view.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public List<String> getReceived() {
        return received;
    }

    public void receive(String kind, String text) {
        received.add(kind + ": " + text);
        System.out.println("[" + name + "] " + kind + ": " + text);
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive(type == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toPlainText(components));
        }
    }
}
