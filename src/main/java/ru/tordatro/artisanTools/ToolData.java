/*
 * Stores a tool's level, experience and specialization in the item's persistent data container,
 * under keys namespaced by the given plugin, and rebuilds the item's lore from those three values
 * after each write. Reads fall back to 0 or NONE when the item has no meta or the key is absent,
 * and writes do nothing without meta. Each setter stores its value, puts the meta back on the item
 * and only then calls updateLore, which reads the stored values back, so the lore shows what was
 * just saved.
 */
package ru.tordatro.artisanTools;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class ToolData {
    private static final String LEVEL_KEY = "tool_level";
    private static final String EXPERIENCE_KEY = "tool_experience";
    /**
     * The stored value is the enum constant name, such as "NONE", and it is read back with
     * Specialization.valueOf.
     */
    private static final String SPECIALIZATION_KEY = "specialization";
    private final JavaPlugin plugin;

    public ToolData(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public int getLevel(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) return 0;

        PersistentDataContainer data = meta.getPersistentDataContainer();
        // An absent key reads as 0, so a new tool starts at level 0.
        return data.getOrDefault(new NamespacedKey(plugin, LEVEL_KEY), PersistentDataType.INTEGER, 0);
    }

    public int getExperience(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) return 0;

        PersistentDataContainer data = meta.getPersistentDataContainer();
        return data.getOrDefault(new NamespacedKey(plugin, EXPERIENCE_KEY), PersistentDataType.INTEGER, 0);
    }

    /**
     * The whole lore list is replaced, so any other lore lines on the item are dropped. The method
     * fetches its own meta after the setter's setItemMeta, so the new value is included.
     */
    private void updateLore(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) return;

        List<String> lore = new ArrayList<>();
        int level = getLevel(tool);
        int experience = getExperience(tool);
        // For example, level 3 shows a requirement of 30.
        int requiredExperience = getRequiredExperience(level);
        Specialization specialization = getSpecialization(tool);

        lore.add(ChatColor.GRAY + "Level: " + ChatColor.YELLOW + level);
        lore.add(ChatColor.GRAY + "Progress: " + ChatColor.YELLOW + experience + "/" + requiredExperience);
        lore.add(ChatColor.GRAY + "Specialization: " + ChatColor.YELLOW + specialization.getDisplayName());

        // The hint appears only at levels 5, 10, 15 and so on while the specialization is NONE;
        // level 0 is excluded by the level > 0 test.
        if (level > 0 && level % 5 == 0 && specialization == Specialization.NONE) {
            lore.add(ChatColor.GREEN + "Specialization selection available!");
            lore.add(ChatColor.GREEN + "Right-click with the tool to choose");
        }

        meta.setLore(lore);
        // Bukkit's getItemMeta returns a copy, so edits reach the item only through setItemMeta.
        tool.setItemMeta(meta);
    }

    public void setLevel(ItemStack tool, int level) {
        ItemMeta meta = tool.getItemMeta();
        if (meta != null) {
            PersistentDataContainer data = meta.getPersistentDataContainer();
            data.set(new NamespacedKey(plugin, LEVEL_KEY), PersistentDataType.INTEGER, level);
            // The meta must be put back before updateLore, which re-reads it from the item.
            // Otherwise the lore would show the old value, and its own setItemMeta would overwrite
            // the new one.
            tool.setItemMeta(meta);
            updateLore(tool);
        }
    }

    public void setExperience(ItemStack tool, int experience) {
        ItemMeta meta = tool.getItemMeta();
        if (meta != null) {
            PersistentDataContainer data = meta.getPersistentDataContainer();
            data.set(new NamespacedKey(plugin, EXPERIENCE_KEY), PersistentDataType.INTEGER, experience);
            tool.setItemMeta(meta);
            updateLore(tool);
        }
    }

    public int getRequiredExperience(int level) {
        // The requirement is linear and uncapped: level 0 needs 0 and level 4 needs 40.
        return level * 10;
    }

    public Specialization getSpecialization(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) return Specialization.NONE;

        PersistentDataContainer data = meta.getPersistentDataContainer();
        String spec = data.getOrDefault(new NamespacedKey(plugin, SPECIALIZATION_KEY),
                PersistentDataType.STRING, Specialization.NONE.name());
        // valueOf throws IllegalArgumentException when the stored string is not a constant name.
        return Specialization.valueOf(spec);
    }

    public void setSpecialization(ItemStack tool, Specialization specialization) {
        ItemMeta meta = tool.getItemMeta();
        if (meta != null) {
            PersistentDataContainer data = meta.getPersistentDataContainer();
            data.set(new NamespacedKey(plugin, SPECIALIZATION_KEY), PersistentDataType.STRING, specialization.name());
            tool.setItemMeta(meta);
            updateLore(tool);
        }
    }
}
