/*
 * Reads the plugin configuration once, at construction, into two maps. One maps each
 * specialization key to an effect object built from the key's effect_type and parameters. The
 * other maps each tool category to the keys listed under
 * tools.<category>.available_specializations. Callers look effects up by config key and look up
 * available keys by an item's material, whose name suffix decides its category. Config edits made
 * later are not seen by these maps, while hasRequiredSpecialization reads the config afresh on
 * each call.
 */
package ru.tordatro.artisanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class SpecializationManager {
    private final ArtisanTools plugin;
    /**
     * Maps a config key to its effect. Keys whose effect_type is unknown are left out, so
     * getEffect returns null for them.
     */
    private final Map<String, SpecializationEffect> specializations;
    private final Map<String, List<String>> toolSpecializations; // tool type -> list of allowed specializations

    public SpecializationManager(ArtisanTools plugin) {
        this.plugin = plugin;
        this.specializations = new HashMap<>();
        this.toolSpecializations = new HashMap<>();
        // Loading runs after both maps exist, because it fills them.
        loadSpecializations();
    }

    private void loadSpecializations() {
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection specializationsSection = config.getConfigurationSection("specializations");

        if (specializationsSection != null) {
            // getKeys(false) gives only direct children, so each key is one specialization; a
            // child that is a plain value, not a section, is skipped by the null check.
            for (String key : specializationsSection.getKeys(false)) {
                ConfigurationSection specSection = specializationsSection.getConfigurationSection(key);
                if (specSection != null) {
                    String name = specSection.getString("name", key);
                    String effectType = specSection.getString("effect_type", "");
                    ConfigurationSection paramsSection = specSection.getConfigurationSection("parameters");

                    // Создаем Map для параметров
                    Map<String, Object> parameters = new HashMap<>();
                    if (paramsSection != null) {
                        for (String paramKey : paramsSection.getKeys(false)) {
                            // Values are kept as raw config objects such as numbers, strings,
                            // lists or nested ConfigurationSection objects, and each effect class
                            // converts them itself.
                            parameters.put(paramKey, paramsSection.get(paramKey));
                        }
                    }

                    // Создаем эффект в зависимости от типа
                    SpecializationEffect effect = createEffect(effectType, parameters);
                    if (effect != null) {
                        specializations.put(key, effect);
                        // The log shows the display name, not the key.
                        plugin.getLogger().info("Loaded specialization: " + name);
                    }
                }
            }
        }

        // Загружаем доступные специализации для каждого типа инструментов
        ConfigurationSection toolsSection = config.getConfigurationSection("tools");
        if (toolsSection != null) {
            for (String toolType : toolsSection.getKeys(false)) {
                // For example, tools.pickaxe.available_specializations: [a, b] stores "pickaxe"
                // mapped to [a, b]. A category without that entry gets an empty list from
                // getStringList.
                List<String> availableSpecs = toolsSection.getStringList(toolType + ".available_specializations");
                toolSpecializations.put(toolType, availableSpecs);
            }
        }
    }

    private SpecializationEffect createEffect(String effectType, Map<String, Object> parameters) {
        // effect_type is matched case-insensitively. A missing type defaults to "", falls to the
        // default branch, logs a warning and yields null, so that specialization is skipped.
        return switch (effectType.toLowerCase()) {
            case "increase_drop_chance" -> new IncreaseDropChanceEffect(parameters);
            case "increase_speed" -> new IncreaseSpeedEffect(parameters);
            case "auto_smelt" -> new AutoSmeltEffect(parameters);
            default -> {
                plugin.getLogger().warning("Unknown effect type: " + effectType);
                yield null;
            }
        };
    }

    public List<String> getAvailableSpecializations(ItemStack tool) {
        String toolType = getToolType(tool.getType());
        // Materials outside the four categories map to "" and get a new empty list. For a known
        // category, the stored list itself is returned.
        return toolSpecializations.getOrDefault(toolType, new ArrayList<>());
    }

    public SpecializationEffect getEffect(String specializationKey) {
        return specializations.get(specializationKey);
    }

    private String getToolType(Material material) {
        String name = material.name();
        // The category comes from the name suffix: IRON_SHOVEL gives "shovel", and anything else,
        // such as a hoe, gives "".
        if (name.endsWith("_PICKAXE")) return "pickaxe";
        if (name.endsWith("_AXE")) return "axe";
        if (name.endsWith("_SHOVEL")) return "shovel";
        if (name.endsWith("_SWORD")) return "sword";
        return "";
    }

    public boolean hasRequiredSpecialization(ItemStack tool, String specializationKey) {
        // The check is read from the config on each call and compared with the exact enum constant
        // name, so case matters: "requires: miner" does not match MINER.
        String requiredSpec = plugin.getConfig().getString("specializations." + specializationKey + ".requires", "");
        if (requiredSpec.isEmpty()) return true;

        // A ToolData is made per call; its keys are namespaced by the same plugin, so it reads
        // what other ToolData instances for this plugin wrote.
        ToolData toolData = new ToolData(plugin);
        Specialization currentSpec = toolData.getSpecialization(tool);
        // An untagged tool reads as NONE, so it passes only when "requires" is exactly "NONE".
        return currentSpec.name().equals(requiredSpec);
    }
}
