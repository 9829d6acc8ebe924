/*
 * Handles clicks in the inventory view titled "Choose Specialization". Every click there is
 * cancelled. A click on an item whose persistent data holds a specialization_key string assigns
 * that specialization to the clicker's main-hand tool. The key must have a section under
 * "specializations." in the config and, upper-cased, must name a Specialization constant, or
 * nothing changes. A per-player cooldown limits how often a player can change, and after a change
 * the configured "specialize" message is shown in chat, on a boss bar or on the action bar, and
 * the menu closes.
 */
package ru.tordatro.artisanTools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class SpecializationListener implements Listener {
    private final ToolData toolData;
    private final ArtisanTools plugin;
    private final SpecializationManager specializationManager;
    /**
     * Maps a player UUID to the System.currentTimeMillis() of that player's last successful
     * change. It is written only after a change, so a rejected click never restarts the wait. It
     * lives in this listener instance only and starts empty.
     */
    private final Map<UUID, Long> specializationCooldowns;

    public SpecializationListener(ToolData toolData, ArtisanTools plugin) {
        this.specializationCooldowns = new HashMap<>();
        this.toolData = toolData;
        this.plugin = plugin;
        this.specializationManager = new SpecializationManager(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The match is on the exact title text, so any other view with this same title is handled
        // here too.
        if (!event.getView().getTitle().equals("Choose Specialization")) {
            return;
        }

        // The click is cancelled before any other check, so nothing can be moved in or out of the
        // menu even when the click misses an option.
        event.setCancelled(true);
        ItemStack clickedItem = event.getCurrentItem();

        if (clickedItem == null || !clickedItem.hasItemMeta()) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // The tool is whatever is in the main hand at the moment of the click.
        ItemStack tool = player.getInventory().getItemInMainHand();
        ItemMeta meta = clickedItem.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(plugin, "specialization_key");

        String specializationKey = data.get(key, PersistentDataType.STRING);
        if (specializationKey == null) {
            return;
        }

        // The key is used as stored for the config path and upper-cased only for the enum lookup.
        // For example, a key "x_y" reads "specializations.x_y" and then looks up the constant X_Y.
        ConfigurationSection specSection = plugin.getConfig().getConfigurationSection("specializations." + specializationKey);
        if (specSection == null) {
            return;
        }

        // The display name falls back to the raw key when the section has no "name".
        String specializationName = specSection.getString("name", specializationKey);
        Specialization selectedSpecialization;

        try {
            // Преобразуем в верхний регистр для соответствия имени enum
            String enumKey = specializationKey.toUpperCase();
            // valueOf throws IllegalArgumentException for a name with no matching constant, and
            // the catch below handles it.
            selectedSpecialization = Specialization.valueOf(enumKey);
        } catch (IllegalArgumentException e) {
            // An unknown key changes nothing: the tool keeps its specialization and no cooldown
            // starts.
            plugin.getLogger().warning("Specialization " + specializationKey + " not found in enum Specialization");
            return;
        }

        // The config value is in seconds, with a default of 60, and is turned into milliseconds:
        // 60 becomes 60000. A value of 0 or less means the check below never blocks.
        long cooldownTime = plugin.getConfig().getLong("specialization_cooldown", 60) * 1000L;
        UUID playerUUID = player.getUniqueId();

        if (specializationCooldowns.containsKey(playerUUID)) {
            long lastUse = specializationCooldowns.get(playerUUID);
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastUse < cooldownTime) {
                // Integer division rounds down. With a 60000 ms cooldown and the last change 45500
                // ms ago, 60000 - 45500 = 14500, which shows as 14 seconds, and the last second
                // shows as 0.
                long remainingSeconds = (cooldownTime - (currentTime - lastUse)) / 1000;
                player.sendMessage("§cYou must wait " + remainingSeconds + " seconds before changing specialization again.");
                // A rejected click also closes the menu, so the player has to reopen it to try
                // again.
                player.closeInventory();
                return;
            }
        }

        toolData.setSpecialization(tool, selectedSpecialization);
        // The cooldown starts from the time of this write.
        specializationCooldowns.put(playerUUID, System.currentTimeMillis());

        String display = plugin.getMessageDisplay("specialize");
        // Map.of rejects null values; specializationName is never null here because its fallback
        // is the non-null key.
        String message = plugin.getMessage("specialize", Map.of("specialization", specializationName));
        sendMessage(player, display, message);

        player.closeInventory();
    }


    /**
     * The display mode is matched case-insensitively, and any other value sends nothing. Each boss
     * bar is a new bar that a scheduled task detaches from the player after 100 ticks.
     */
    private void sendMessage(Player player, String display, String message) {
        switch (display.toLowerCase()) {
            case "chat":
                player.sendMessage(message);
                break;
            case "bossbar":
                BossBar bossBar = Bukkit.createBossBar(message, BarColor.GREEN, BarStyle.SOLID);
                bossBar.addPlayer(player);
                Bukkit.getScheduler().runTaskLater(plugin, () -> bossBar.removePlayer(player), 100L); // 5 секунд
                break;
            case "actionbar":
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
                break;
        }
    }
}
