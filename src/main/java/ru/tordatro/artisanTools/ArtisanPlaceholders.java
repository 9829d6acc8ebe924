package ru.tordatro.artisanTools;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * PlaceholderAPI expansion: %artisantools_level%, _experience, _required_experience and
 * _specialization for the tool in the player's main hand, as /artisan info shows them.
 */
public class ArtisanPlaceholders extends PlaceholderExpansion {
    private final ArtisanTools plugin;
    private final ToolData toolData;

    public ArtisanPlaceholders(ArtisanTools plugin) {
        this.plugin = plugin;
        this.toolData = new ToolData(plugin);
    }

    @Override
    public String getIdentifier() {
        return "artisantools";
    }

    @Override
    public String getAuthor() {
        return "tordatro";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        ItemStack tool = player.getInventory().getItemInMainHand();
        // Any other name is left to PlaceholderAPI.
        return switch (params) {
            case "level" -> String.valueOf(toolData.getLevel(tool));
            case "experience" -> String.valueOf(toolData.getExperience(tool));
            case "required_experience" -> String.valueOf(toolData.getRequiredExperience(toolData.getLevel(tool)));
            case "specialization" -> toolData.getSpecialization(tool).getDisplayName();
            default -> null;
        };
    }
}
