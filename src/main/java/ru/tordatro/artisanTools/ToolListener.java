/*
 * Grants tool experience and levels, applies specialization effects and opens the specialization
 * menu. Breaking a block with a pickaxe, axe or shovel earns experience from the plugin's
 * per-block, per-category table, scaled up when the tool's effect is an IncreaseSpeedEffect.
 * Killing a mob with a sword earns 1 point. When the running total reaches the current level's
 * requirement, the level rises by one, experience resets to 0 and a level-up message is sent.
 * Right-clicking with any of the four tool kinds at level 5 or above cancels the click and opens
 * the selection GUI.
 */
package ru.tordatro.artisanTools;

import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class ToolListener implements Listener {
    private final ArtisanTools plugin;
    private final ToolData toolData;
    private final SpecializationManager specializationManager;

    public ToolListener(ArtisanTools plugin, ToolData toolData) {
        this.plugin = plugin;
        this.toolData = toolData;
        // This manager is loaded from the config at construction and is separate from the one
        // SpecializationListener builds.
        this.specializationManager = new SpecializationManager(plugin);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // A break that another plug-in cancelled, such as a protected area, gives nothing.
        if (event.isCancelled()) return;
        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();

        // Swords are excluded here, so breaking blocks with a sword earns nothing.
        if (isBlockBreakingTool(tool)) {
            Material blockType = event.getBlock().getType();
            Material toolType = tool.getType();
            String toolCategory = getToolCategory(toolType);

            int experience = plugin.getBlockExperience(blockType, toolCategory);
            // The block type was read before this call, so experience is based on the original
            // block even when an effect turns it into air.
            applySpecializationEffects(player, tool, event.getBlock());

            String specializationKey = getSpecializationKey(tool);
            if (specializationKey != null && !specializationKey.isEmpty()) {
                SpecializationEffect effect = specializationManager.getEffect(specializationKey);
                if (effect instanceof IncreaseSpeedEffect) {
                    double speedBonus = ((IncreaseSpeedEffect) effect).getSpeedBonus();
                    // The result is truncated: 4 experience with a bonus of 0.5 gives (int)(4 *
                    // 1.5) = 6, while 3 gives (int)4.5 = 4.
                    experience = (int) (experience * (1 + speedBonus));
                }
            }

            // A table value of zero or less earns nothing and never triggers a level-up.
            if (experience > 0) {
                int level = toolData.getLevel(tool);
                int currentExperience = toolData.getExperience(tool);

                // The total is saved first and replaced by 0 on a level-up, so any surplus is
                // lost. At level 2 (needing 20), going from 18 to 23 gives level 3 with 0
                // experience. Level 0 needs 0, so the first gain levels a new tool to 1, and one
                // break gives at most one level.
                toolData.setExperience(tool, currentExperience + experience);

                if (currentExperience + experience >= toolData.getRequiredExperience(level)) {
                    toolData.setLevel(tool, level + 1);
                    toolData.setExperience(tool, 0);

                    String display = plugin.getMessageDisplay("level_up");
                    String message = plugin.getMessage("level_up", Map.of("level", String.valueOf(level + 1)));
                    sendMessage(player, display, message);

                    // Levels 5, 10, 15 and so on add this chat notice to the configured level-up
                    // message.
                    if ((level + 1) % 5 == 0) {
                        player.sendMessage("§aYou have reached level " + (level + 1) + " and can choose a specialization! Right-click with the tool to select.");
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();

        // getKiller is null unless a player made the kill, so other deaths grant nothing.
        if (killer != null) {
            ItemStack tool = killer.getInventory().getItemInMainHand();
            if (isSword(tool)) {
                // Since level 0 needs 0, a new sword reaches level 1 on its first kill. Sword
                // level-ups do not get the multiple-of-5 notice.
                int experience = 1; // Base experience for killing mobs

                int level = toolData.getLevel(tool);
                int currentExperience = toolData.getExperience(tool);

                toolData.setExperience(tool, currentExperience + experience);

                if (currentExperience + experience >= toolData.getRequiredExperience(level)) {
                    toolData.setLevel(tool, level + 1);
                    toolData.setExperience(tool, 0);

                    String display = plugin.getMessageDisplay("level_up");
                    String message = plugin.getMessage("level_up", Map.of("level", String.valueOf(level + 1)));
                    sendMessage(killer, display, message);
                }
            }
        }
    }

    private boolean isSword(ItemStack item) {
        if (item == null) return false;
        Material type = item.getType();
        return type.name().endsWith("_SWORD");
    }

    /**
     * The display mode is matched case-insensitively, and any other value sends nothing.
     */
    private void sendMessage(Player player, String display, String message) {
        switch (display.toLowerCase()) {
            case "chat":
                player.sendMessage(message);
                break;
            case "bossbar":
                BossBar bossBar = Bukkit.createBossBar(message, BarColor.GREEN, BarStyle.SOLID);
                bossBar.addPlayer(player);
                Bukkit.getScheduler().runTaskLater(plugin, () -> bossBar.removePlayer(player), 100L);
                break;
            case "actionbar":
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
                break;
        }
    }

    /**
     * Unlike isBlockBreakingTool, this also accepts swords, so swords can open the menu.
     */
    private boolean isTool(ItemStack item) {
        if (item == null) return false;
        Material type = item.getType();
        return type.name().endsWith("_PICKAXE") ||
                type.name().endsWith("_AXE") ||
                type.name().endsWith("_SHOVEL") ||
                type.name().endsWith("_SWORD");
    }

    private boolean isBlockBreakingTool(ItemStack item) {
        if (item == null) return false;
        Material type = item.getType();
        return type.name().endsWith("_PICKAXE") ||
                type.name().endsWith("_AXE") ||
                type.name().endsWith("_SHOVEL");
    }

    /**
     * The category string is the column key passed to getBlockExperience, such as "pickaxe" for
     * DIAMOND_PICKAXE.
     */
    private String getToolCategory(Material toolType) {
        String typeName = toolType.name();
        if (typeName.endsWith("_PICKAXE")) return "pickaxe";
        if (typeName.endsWith("_AXE")) return "axe";
        if (typeName.endsWith("_SHOVEL")) return "shovel";
        if (typeName.endsWith("_SWORD")) return "sword";
        return "";
    }

    private void applySpecializationEffects(Player player, ItemStack tool, Block block) {
        String specializationKey = getSpecializationKey(tool);
        if (specializationKey == null || specializationKey.isEmpty()) {
            return;
        }

        SpecializationEffect effect = specializationManager.getEffect(specializationKey);
        if (effect != null) {
            // The generic effect runs first; auto-smelt then gets the extra handling below.
            effect.apply(player, tool, block);

            // Специальная обработка для AutoSmeltEffect
            if (effect instanceof AutoSmeltEffect && ((AutoSmeltEffect) effect).isApplicable(block)) {
                Material blockType = block.getType();
                ItemStack drops = null;

                // Only iron and gold ore become an ingot. The block is set to air and the ingot is
                // dropped at the block's location.
                if (blockType == Material.IRON_ORE) {
                    drops = new ItemStack(Material.IRON_INGOT);
                } else if (blockType == Material.GOLD_ORE) {
                    drops = new ItemStack(Material.GOLD_INGOT);
                }

                if (drops != null) {
                    block.setType(Material.AIR);
                    player.getWorld().dropItemNaturally(block.getLocation(), drops);
                }
            }
        }
    }

    /**
     * An empty string means no usable specialization: either NONE, or a name whose lower-cased
     * config section is missing, which is logged on every call. For example, a constant AB maps to
     * "ab".
     */
    private String getSpecializationKey(ItemStack tool) {
        Specialization specialization = toolData.getSpecialization(tool);
        if (specialization == Specialization.NONE) {
            return "";
        }
        String key = specialization.name().toLowerCase();
        // Проверяем, существует ли ключ в конфигурации
        if (plugin.getConfig().getConfigurationSection("specializations." + key) != null) {
            return key;
        }
        plugin.getLogger().warning("Specialization " + key + " not found in configuration");
        return "";
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions are ignored.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();

        if (!isTool(tool)) {
            return;
        }

        int currentLevel = toolData.getLevel(tool);
        // The menu opens at any level from 5 up, not only at multiples of 5, and whether or not
        // the tool already has a specialization.
        if (currentLevel < 5) {
            return;
        }

        // Cancelling stops the right click's normal action, such as an axe stripping a log or a
        // shovel making a path.
        event.setCancelled(true);

        new SpecializationGUI(player, tool, toolData, plugin).open();
    }
}
