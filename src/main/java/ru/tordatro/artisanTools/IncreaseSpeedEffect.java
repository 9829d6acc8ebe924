/*
 * Parses the speed_bonus parameter, a percent string such as "15%", into a fraction (0.15) and
 * exposes it through getSpeedBonus; a missing value gives 0.
 */
package ru.tordatro.artisanTools;

import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class IncreaseSpeedEffect implements SpecializationEffect {
    private final double speedBonus;

    public IncreaseSpeedEffect(Map<String, Object> parameters) {
        this.speedBonus = Double.parseDouble(((String) parameters.getOrDefault("speed_bonus", "0%")).replace("%", "")) / 100.0;
    }

    @Override
    public void apply(Player player, ItemStack tool, Block block) {
    }

    public double getSpeedBonus() {
        return speedBonus;
    }
}
