/*
 * Builds and opens a 27-slot chest menu listing the specializations a held tool can take. Keys
 * come from SpecializationManager.getAvailableSpecializations. A key is kept only if
 * hasRequiredSpecialization passes and a specializations.<key> config section exists. Each kept
 * key becomes an icon of the tool's own material, named from the config. The key is stored in the
 * icon's persistent data under specialization_key, so it can be read back from a clicked item.
 * When nothing is available, one barrier icon is shown instead.
 */
package ru.tordatro.artisanTools;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class SpecializationGUI {

    private final Player player;
    private final ItemStack tool;
    private final ToolData toolData;
    private final ArtisanTools plugin;
    private final SpecializationManager specializationManager;

    public SpecializationGUI(Player player, ItemStack tool, ToolData toolData, ArtisanTools plugin) {
        this.player = player;
        this.tool = tool;
        this.toolData = toolData;
        this.plugin = plugin;
        this.specializationManager = new SpecializationManager(plugin);
    }

    public void open() {
        // A null holder gives a menu with no owning block; 27 slots make three rows of nine.
        Inventory gui = Bukkit.createInventory(null, 27, "Choose Specialization");

        // Получаем тип инструмента
        Material toolType = tool.getType();

        // Получаем доступные специализации
        List<String> availableSpecs = specializationManager.getAvailableSpecializations(tool);

        // Если специализаций нет, показываем сообщение
        if (availableSpecs == null || availableSpecs.isEmpty()) {
            ItemStack noSpecItem = new ItemStack(Material.BARRIER);
            ItemMeta meta = noSpecItem.getItemMeta();
            meta.setDisplayName("§cNo available specializations");
            meta.setLore(Arrays.asList("§7There are no available specializations for this tool"));
            noSpecItem.setItemMeta(meta);
            // Slot 13 is the centre of the 3x9 grid.
            gui.setItem(13, noSpecItem);
        } else {
            // Заполняем GUI специализациями
            for (String specKey : availableSpecs) {
                if (specializationManager.hasRequiredSpecialization(tool, specKey)) {
                    ConfigurationSection specSection = plugin.getConfig().getConfigurationSection("specializations." + specKey);
                    if (specSection != null) {
                        // Falls back to the raw key when the section has no name.
                        String name = specSection.getString("name", specKey);
                        String effectType = specSection.getString("effect_type", "");

                        ItemStack item = new ItemStack(toolType);
                        ItemMeta meta = item.getItemMeta();
                        meta.setDisplayName("§e" + name);
                        List<String> lore = Arrays.asList(
                            "§7Effect type: §b" + effectType,
                            "§7Click to select this specialization"
                        );
                        meta.setLore(lore);
                        
                        // Добавляем ключ специализации в метаданные предмета
                        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "specialization_key"), PersistentDataType.STRING, specKey);
                        
                        item.setItemMeta(meta);

                        // addItem fills the first empty slot each time, so icons appear in list
                        // order; entries past the 27th do not fit.
                        gui.addItem(item);
                    }
                }
            }
        }

        // Открываем GUI для игрока
        player.openInventory(gui);
    }
}
