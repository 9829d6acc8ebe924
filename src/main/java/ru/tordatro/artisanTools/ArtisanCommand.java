/*
 * Dispatches the /artisan subcommands and supplies their tab completion. Player subcommands read
 * or rewrite the item in the sender's main hand through the shared ToolData. The admin subcommands
 * (reload, setexp, setlevel, setspec) first require the artisantools.admin permission, then
 * resolve an online target by name and edit that player's held tool. The info reply text and its
 * delivery channel both come from the plugin config via getMessage and getMessageDisplay, and
 * specialize hands off to SpecializationGUI once the tool reaches level 5. onCommand returns true
 * on every path, so Bukkit never prints the plugin.yml usage line.
 */
package ru.tordatro.artisanTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArtisanCommand implements CommandExecutor, TabCompleter {
    private final ToolData toolData;
    private final ArtisanTools plugin;
    private final SpecializationManager specializationManager;

    public ArtisanCommand(ToolData toolData, ArtisanTools plugin) {
        this.toolData = toolData;
        this.plugin = plugin;
        this.specializationManager = new SpecializationManager(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand only the usage line is sent; past this check args[0] always exists.
        if (args.length == 0) {
            sender.sendMessage("Usage: /artisan <info|levelreset|specialize|reload|setexp|setlevel|setspec>");
            return true;
        }

        // Subcommand matching ignores case, so INFO and Info both reach the info branch; later
        // arguments keep their case unless a branch changes it.
        switch (args[0].toLowerCase()) {
            case "info":
                // The pattern binds player only when the sender is a Player; console senders fall
                // to the else branch.
                if (sender instanceof Player player) {
                    ItemStack tool = player.getInventory().getItemInMainHand();
                    String display = plugin.getMessageDisplay("tool_info");
                    // Each {key} in the configured tool_info text is filled from this map.
                    // required_experience is computed for the tool's current level, so a level 3
                    // tool shows the experience needed at level 3. Map.of rejects null values, so
                    // every entry here must be non-null.
                    String message = plugin.getMessage("tool_info", Map.of(
                            "level", String.valueOf(toolData.getLevel(tool)),
                            "experience", String.valueOf(toolData.getExperience(tool)),
                            "required_experience", String.valueOf(toolData.getRequiredExperience(toolData.getLevel(tool))),
                            "specialization", toolData.getSpecialization(tool).getDisplayName()
                    ));
                    // Delivered through the channel named by messages.tool_info.display, which
                    // defaults to chat.
                    sendMessage(player, display, message);
                } else sender.sendMessage("This command is only available to players.");
                return true;

            case "levelreset":
                if (sender instanceof Player player) {
                    ItemStack tool = player.getInventory().getItemInMainHand();
                    // Three separate writes to the held item: level and experience go to 0 and
                    // specialization to NONE.
                    toolData.setLevel(tool, 0);
                    toolData.setExperience(tool, 0);
                    toolData.setSpecialization(tool, Specialization.NONE);
                    player.sendMessage("Your tool's level, experience, and specialization have been reset.");
                } else sender.sendMessage("This command is only available to players.");
                return true;

            case "specialize":
                if (sender instanceof Player player) {
                    ItemStack tool = player.getInventory().getItemInMainHand();
                    // isTool checks the material name suffix, so an empty hand or a block stops
                    // here before any level lookup.
                    if (!isTool(tool)) {
                        player.sendMessage("You must be holding a tool in your hand.");
                        return true;
                    }
                    int currentLevel = toolData.getLevel(tool);
                    // Levels 0 to 4 are refused; level 5 or higher opens the selection menu, which
                    // lists what SpecializationManager allows for this tool.
                    if (currentLevel < 5) {
                        player.sendMessage("Level 5 is required to choose a specialization.");
                        return true;
                    }
                    new SpecializationGUI(player, tool, toolData, plugin).open();
                } else sender.sendMessage("This command is only available to players.");
                return true;

            case "reload":
                if (!sender.hasPermission("artisantools.admin")) {
                    sender.sendMessage("§cYou don't have permission to use this command.");
                    return true;
                }
                // Re-reads config.yml into the in-memory config that getMessage, getMessageDisplay
                // and the menu read; blocks.yml is read from disk on every lookup and needs no
                // reload.
                plugin.reloadConfig();
                if (sender instanceof Player player) {
                    player.sendMessage("Plugin configuration has been successfully reloaded.");
                } else {
                    sender.sendMessage("Configuration reloaded.");
                }
                return true;

            case "setexp":
                if (!sender.hasPermission("artisantools.admin")) {
                    sender.sendMessage("§cYou don't have permission to use this command.");
                    return true;
                }
                // args[1] is the player name and args[2] the amount, so fewer than three tokens
                // cannot proceed.
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /artisan setexp <player> <amount>");
                    return true;
                }
                // Resolves only players who are online; null means no match and the branch stops.
                Player targetPlayer = Bukkit.getPlayer(args[1]);
                if (targetPlayer == null) {
                    sender.sendMessage("§cPlayer not found.");
                    return true;
                }
                try {
                    // Parsing comes before the tool check, so a non-numeric amount such as "ten"
                    // is reported as a format error even when the target holds no tool.
                    int amount = Integer.parseInt(args[2]);
                    ItemStack targetTool = targetPlayer.getInventory().getItemInMainHand();
                    if (isTool(targetTool)) {
                        // Overwrites the stored experience with the exact amount; the level is
                        // left as it is.
                        toolData.setExperience(targetTool, amount);
                        sender.sendMessage("§aSet experience of " + targetPlayer.getName() + "'s tool to " + amount);
                        targetPlayer.sendMessage("§aYour tool's experience has been set to " + amount);
                    } else {
                        sender.sendMessage("§cTarget player must be holding a tool.");
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid number format.");
                }
                break;

            case "setlevel":
                if (!sender.hasPermission("artisantools.admin")) {
                    sender.sendMessage("§cYou don't have permission to use this command.");
                    return true;
                }
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /artisan setlevel <player> <level>");
                    return true;
                }
                Player levelTarget = Bukkit.getPlayer(args[1]);
                if (levelTarget == null) {
                    sender.sendMessage("§cPlayer not found.");
                    return true;
                }
                try {
                    // Same order as setexp: the number is parsed first, then the target's held
                    // item is checked.
                    int level = Integer.parseInt(args[2]);
                    ItemStack targetTool = levelTarget.getInventory().getItemInMainHand();
                    if (isTool(targetTool)) {
                        // Only the level changes; stored experience and specialization stay as
                        // they were.
                        toolData.setLevel(targetTool, level);
                        sender.sendMessage("§aSet level of " + levelTarget.getName() + "'s tool to " + level);
                        levelTarget.sendMessage("§aYour tool's level has been set to " + level);
                    } else {
                        sender.sendMessage("§cTarget player must be holding a tool.");
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid number format.");
                }
                break;

            case "setspec":
                if (!sender.hasPermission("artisantools.admin")) {
                    sender.sendMessage("§cYou don't have permission to use this command.");
                    return true;
                }
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /artisan setspec <player> <specialization>");
                    return true;
                }
                Player specTarget = Bukkit.getPlayer(args[1]);
                if (specTarget == null) {
                    sender.sendMessage("§cPlayer not found.");
                    return true;
                }
                ItemStack specTool = specTarget.getInventory().getItemInMainHand();
                // Here the tool check runs before the argument is parsed, so a bad name against an
                // empty hand reports the tool problem.
                if (!isTool(specTool)) {
                    sender.sendMessage("§cTarget player must be holding a tool.");
                    return true;
                }
                try {
                    // Upper-casing lets "auto_smelt" match AUTO_SMELT; valueOf needs the exact
                    // constant name, so a display name such as "Auto Smelt" is rejected.
                    String specName = args[2].toUpperCase();
                    Specialization spec = Specialization.valueOf(specName);
                    toolData.setSpecialization(specTool, spec);
                    sender.sendMessage("§aSet specialization of " + specTarget.getName() + "'s tool to " + spec.getDisplayName());
                    specTarget.sendMessage("§aYour tool's specialization has been set to " + spec.getDisplayName());
                } catch (IllegalArgumentException e) {
                    // Lists the constant names, e.g. [NONE, DIAMOND_MINING, ...], which are the
                    // forms valueOf accepts.
                    sender.sendMessage("§cInvalid specialization. Available: " + Arrays.toString(Specialization.values()));
                }
                break;

            default:
                sender.sendMessage("Unknown command. Usage: /artisan <info|levelreset|specialize|reload|setexp|setlevel|setspec>");
                break;
        }

        return true;
    }

    /**
     * Classifies an item by its Material name suffix: IRON_PICKAXE matches _PICKAXE and
     * DIAMOND_AXE matches _AXE, while AIR or STONE match nothing. A null item returns false.
     */
    private boolean isTool(ItemStack item) {
        if (item == null) return false;
        Material type = item.getType();
        String name = type.name();
        return name.endsWith("_PICKAXE") || name.endsWith("_AXE") || name.endsWith("_SHOVEL") || name.endsWith("_SWORD");
    }

    private void sendMessage(Player player, String display, String message) {
        // The display value is compared case-insensitively against chat, bossbar and actionbar;
        // any other value sends nothing.
        switch (display.toLowerCase()) {
            case "chat" -> player.sendMessage(message);
            case "bossbar" -> {
                // Each call creates its own green bar with the message as its title.
                BossBar bossBar = Bukkit.createBossBar(message, BarColor.GREEN, BarStyle.SOLID);
                bossBar.addPlayer(player);
                // Only this player was added, and they are removed from the bar after 100 server
                // ticks.
                Bukkit.getScheduler().runTaskLater(plugin, () -> bossBar.removePlayer(player), 100L);
            }
            // Action bar text goes through the Spigot chat API as a single TextComponent.
            case "actionbar" -> player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Stays empty for argument positions that have no suggestions.
        List<String> completions = new ArrayList<>();
        
        if (args.length == 1) {
            // Базовые команды
            List<String> commands = new ArrayList<>(Arrays.asList("info", "levelreset", "specialize"));
            // Admin subcommands are offered only to senders who can run them.
            if (sender.hasPermission("artisantools.admin")) {
                commands.addAll(Arrays.asList("reload", "setexp", "setlevel", "setspec"));
            }
            for (String cmd : commands) {
                // Prefix match against the lower-cased input, so "SE" suggests setexp, setlevel
                // and setspec to an admin.
                if (cmd.startsWith(args[0].toLowerCase())) {
                    completions.add(cmd);
                }
            }
        } else if (args.length == 2) {
            String subCommand = args[0].toLowerCase();
            // Player names are suggested only for the three admin subcommands that take a target;
            // matching ignores case, but the player's real name is inserted.
            if ((subCommand.equals("setexp") || subCommand.equals("setlevel") || subCommand.equals("setspec")) 
                && sender.hasPermission("artisantools.admin")) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                        completions.add(player.getName());
                    }
                }
            }
        } else if (args.length == 3 && args[0].toLowerCase().equals("setspec") && sender.hasPermission("artisantools.admin")) {
            // Автодополнение для специализаций
            for (Specialization spec : Specialization.values()) {
                // Compares in lower case but inserts the constant name, so input "adv" suggests
                // ADVANCED_DIAMOND_MINING, which setspec accepts after upper-casing.
                if (spec.name().toLowerCase().startsWith(args[2].toLowerCase())) {
                    completions.add(spec.name());
                }
            }
        }
        
        return completions;
    }
}
