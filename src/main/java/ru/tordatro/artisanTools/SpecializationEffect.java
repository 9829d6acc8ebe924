package ru.tordatro.artisanTools;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Called per tool use. Implementations here check the block for null before reading its type.
 */
public interface SpecializationEffect {
    /**
     * Применяет эффект специализации к инструменту и игроку
     * @param player Игрок, использующий инструмент
     * @param tool Инструмент
     * @param block Блок, с которым взаимодействует инструмент (может быть null)
     */
    void apply(Player player, ItemStack tool, Block block);
}
