/*
 * Gives a chance-based extra drop. When the block's Material name equals the block parameter, one
 * item of the item parameter is dropped at the block's location. The chance is configured as a
 * percent string, so "25%" becomes 0.25.
 */
package ru.tordatro.artisanTools;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class IncreaseDropChanceEffect implements SpecializationEffect {
    private final String blockType;
    private final String itemType;
    private final double chance;

    public IncreaseDropChanceEffect(Map<String, Object> parameters) {
        this.blockType = (String) parameters.getOrDefault("block", "");
        this.itemType = (String) parameters.getOrDefault("item", "");
        this.chance = Double.parseDouble(((String) parameters.getOrDefault("chance", "0%")).replace("%", "")) / 100.0;
    }

    @Override
    public void apply(Player player, ItemStack tool, Block block) {
        if (block != null && block.getType().name().equals(blockType)) {
            // Math.random() lies in [0, 1), so a chance of 0 never drops and 1.0 ("100%") always
            // does.
            if (Math.random() < chance) {
                // itemType must be an exact Material constant name, since valueOf throws for any
                // other string.
                ItemStack dropItem = new ItemStack(Material.valueOf(itemType), 1);
                player.getWorld().dropItemNaturally(block.getLocation(), dropItem);
            }
        }
    }
}
