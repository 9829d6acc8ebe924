/*
 * Keeps the block names from the applicable_blocks parameter and reports whether a block is one of
 * them, matching the exact Material constant name such as IRON_ORE. A missing parameter gives an
 * empty list, so no block matches, and a null block never does.
 */
package ru.tordatro.artisanTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class AutoSmeltEffect implements SpecializationEffect {
    private final List<String> applicableBlocks;

    public AutoSmeltEffect(Map<String, Object> parameters) {
        this.applicableBlocks = (List<String>) parameters.getOrDefault("applicable_blocks", new ArrayList<>());
    }

    @Override
    public void apply(Player player, ItemStack tool, Block block) {
        if (block != null && applicableBlocks.contains(block.getType().name())) {
            // Здесь будет логика автоплавки
        }
    }

    public boolean isApplicable(Block block) {
        return block != null && applicableBlocks.contains(block.getType().name());
    }
}
