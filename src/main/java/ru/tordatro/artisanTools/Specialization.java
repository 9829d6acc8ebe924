/*
 * Lists the tool specializations, each with a display name for messages and the single Material it
 * is tied to. NONE carries no material, so isForTool accepts it for every tool. The others match
 * one iron tool exactly, so DIAMOND_MINING.isForTool(DIAMOND_PICKAXE) is false. setspec and tab
 * completion use name(), while replies use getDisplayName().
 */
package ru.tordatro.artisanTools;

import org.bukkit.Material;

public enum Specialization {
    NONE("None"),
    // Видовые специализации
    DIAMOND_MINING("Diamond Mining", Material.IRON_PICKAXE),
    ADVANCED_DIAMOND_MINING("Advanced Diamond Mining", Material.IRON_PICKAXE),
    FAST_DIGGING("Fast Digging", Material.IRON_PICKAXE),
    AUTO_SMELT("Auto Smelt", Material.IRON_PICKAXE),
    MINER("Miner", Material.IRON_PICKAXE),

    ARCHAEOLOGIST("Archaeologist", Material.IRON_PICKAXE),
    LUMBERJACK("Lumberjack", Material.IRON_AXE),
    CARPENTER("Carpenter", Material.IRON_AXE),
    DIGGER("Digger", Material.IRON_SHOVEL),
    ARCHITECT("Architect", Material.IRON_SHOVEL),
    UNDEAD_HUNTER("Undead Hunter", Material.IRON_SWORD),
    BERSERK("Berserker", Material.IRON_SWORD);

    private final String displayName;
    private final Material toolType;

    Specialization(String displayName) {
        this(displayName, null);
    }

    Specialization(String displayName, Material toolType) {
        this.displayName = displayName;
        this.toolType = toolType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Material getToolType() {
        return toolType;
    }

    public boolean isForTool(Material toolType) {
        return this.toolType == null || this.toolType == toolType;
    }
}
