// Stand-in for the Bukkit API: the materials that the plug-in, config.yml and blocks.yml name,
// plus a few other tool tiers and one non-tool item.
package org.bukkit;

public enum Material {
    AIR, STONE, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, OAK_LOG, BIRCH_LOG, DIRT, GRASS_BLOCK, SAND, GRAVEL,
    COAL, DIAMOND, FLINT, IRON_INGOT, GOLD_INGOT, BARRIER, STICK,
    WOODEN_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE, IRON_AXE, DIAMOND_AXE, IRON_SHOVEL, IRON_SWORD, DIAMOND_SWORD
}
