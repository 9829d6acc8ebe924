package ru.tordatro.artisanTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server with the plug-in in a data folder of its own, and drives
 * it with console lines; Steve (an operator) has joined.
 */
class ArtisanToolsTest {
    @TempDir
    File folder;
    private Server server;
    private ToolData toolData;
    private Player steve;

    // Each pair of edits replaces the first match in the bundled config.yml before the start.
    private void start(boolean placeholderApi, String... configEdits) throws Exception {
        if (configEdits.length > 0) {
            String config;
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (int i = 0; i < configEdits.length; i += 2) config = config.replaceFirst(configEdits[i], configEdits[i + 1]);
            dataFile("config.yml").getParent().toFile().mkdirs();
            Files.writeString(dataFile("config.yml"), config);
        }
        server = new Server(folder);
        toolData = new ToolData(server.start(placeholderApi));
        run("join Steve op");
        steve = server.getPlayer("Steve");
    }

    private void run(String... lines) {
        for (String line : lines) server.handle(line);
    }

    private Path dataFile(String name) {
        return folder.toPath().resolve("plugins/ArtisanTools/" + name);
    }

    private ItemStack tool() {
        return steve.getInventory().getItemInMainHand();
    }

    private String lastReceived(Player player) {
        return player.getReceived().get(player.getReceived().size() - 1);
    }

    private List<String> lore() {
        return tool().getItemMeta().getLore();
    }

    @Test
    void enableSavesResourcesAndKeepsAnEditedBlocksFile() throws Exception {
        start(true);
        assertTrue(Files.exists(dataFile("config.yml")) && Files.exists(dataFile("blocks.yml")));
        Files.writeString(dataFile("blocks.yml"), "blocks:\n  pickaxe:\n    STONE: 7\n");
        server.stop();

        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 1", "break Steve STONE");
        assertEquals(7, toolData.getExperience(tool()));
    }

    @Test
    void enableWithoutPlaceholderApiLogsTheWarning() throws Exception {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("ArtisanTools");
        logger.addHandler(handler);
        try {
            start(false);
        } finally {
            logger.removeHandler(handler);
        }
        assertTrue(records.stream().anyMatch(r -> r.getLevel() == Level.WARNING && r.getMessage().contains("PlaceholderAPI")));
    }

    @Test
    void miningGivesBlockExperienceAndLevelsUp() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "break Steve IRON_ORE");
        assertEquals("chat: §aYour tool has reached level 1!", lastReceived(steve));
        run("break Steve IRON_ORE");
        assertEquals(1, toolData.getLevel(tool()));
        assertEquals(List.of("§7Level: §e1", "§7Progress: §e5/10", "§7Specialization: §eNone"), lore());
    }

    @Test
    void levelFiveSendsTheSpecializationNote() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 4", "console artisan setexp Steve 35",
                "break Steve IRON_ORE");
        assertEquals(5, toolData.getLevel(tool()));
        assertTrue(lastReceived(steve).contains("You have reached level 5 and can choose a specialization!"));
        assertTrue(lore().contains("§aSpecialization selection available!"));
    }

    @Test
    void experienceFollowsTheToolKindAndSwordsGainNoneFromBlocks() throws Exception {
        start(true);
        run("hold Steve IRON_AXE", "console artisan setlevel Steve 1", "break Steve OAK_LOG", "break Steve IRON_ORE");
        assertEquals(2, toolData.getExperience(tool()));

        run("hold Steve IRON_SWORD", "break Steve STONE");
        assertFalse(tool().hasItemMeta());
    }

    @Test
    void killsLevelASwordButNotAPickaxe() throws Exception {
        start(true);
        run("hold Steve IRON_SWORD", "kill Steve zombie", "kill Steve zombie");
        assertEquals(1, toolData.getLevel(tool()));
        assertEquals(1, toolData.getExperience(tool()));
        assertTrue(steve.getReceived().contains("chat: §aYour tool has reached level 1!"));

        run("hold Steve IRON_PICKAXE", "kill Steve zombie");
        assertFalse(tool().hasItemMeta());
    }

    private List<String> menuNames() {
        List<String> names = new ArrayList<>();
        Inventory menu = steve.getOpenInventory().getTopInventory();
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null) names.add(menu.getItem(slot).getItemMeta().getDisplayName());
        }
        return names;
    }

    @Test
    void rightClickOpensTheMenuFromLevelFiveWithTheToolKindsSpecializations() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 4", "rightclick Steve");
        assertNull(steve.getOpenInventory());

        run("console artisan setlevel Steve 5", "rightclick Steve");
        assertEquals("Choose Specialization", steve.getOpenInventory().getTitle());
        assertEquals(List.of("§eDiamond Mining", "§eFast Digging", "§eAuto Smelt", "§eMiner", "§eArchaeologist"), menuNames());

        run("console artisan setspec Steve diamond_mining", "rightclick Steve");
        assertTrue(menuNames().contains("§eAdvanced Diamond Mining"));
    }

    @Test
    void aToolKindWithoutSpecializationsShowsTheBarrier() throws Exception {
        start(true, "  sword:\n    available_specializations: \\[undead_hunter, berserk\\]\n", "");
        run("hold Steve IRON_SWORD", "console artisan setlevel Steve 5", "rightclick Steve");
        assertEquals(Material.BARRIER, steve.getOpenInventory().getTopInventory().getItem(13).getType());
    }

    @Test
    void aClickSetsTheSpecializationAndTheCooldownRefusesTheNext() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 5", "rightclick Steve", "click Steve 0");
        assertEquals(Specialization.DIAMOND_MINING, toolData.getSpecialization(tool()));
        assertTrue(steve.getReceived().contains("chat: §aYou have chosen the Diamond Mining specialization."));
        assertEquals(List.of("§7Level: §e5", "§7Progress: §e0/50", "§7Specialization: §eDiamond Mining"), lore());
        assertNull(steve.getOpenInventory());

        run("rightclick Steve", "click Steve 1");
        assertTrue(steve.getReceived().stream().anyMatch(m -> m.matches("chat: §cYou must wait (59|60) seconds .*")));
        assertEquals(Specialization.DIAMOND_MINING, toolData.getSpecialization(tool()));
    }

    @Test
    void everyClickInTheMenuIsCancelledAndOtherInventoriesAreLeftAlone() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 5", "rightclick Steve");
        InventoryClickEvent emptySlot = new InventoryClickEvent(steve.getOpenInventory(), 26);
        Bukkit.getPluginManager().callEvent(emptySlot);
        assertTrue(emptySlot.isCancelled());

        InventoryClickEvent chest = new InventoryClickEvent(steve.openInventory(Bukkit.createInventory(null, 9, "Chest")), 0);
        Bukkit.getPluginManager().callEvent(chest);
        assertFalse(chest.isCancelled());
    }

    @Test
    void increasedDropChanceDropsItsItem() throws Exception {
        start(true, "chance: \"15%\"", "chance: \"100%\"");
        run("hold Steve IRON_PICKAXE", "console artisan setspec Steve diamond_mining", "break Steve DIAMOND_ORE");
        assertEquals(Material.DIAMOND, server.getWorld().getDrops().get(0).getType());
    }

    @Test
    void increasedSpeedScalesTheExperience() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 2", "console artisan setspec Steve fast_digging",
                "break Steve IRON_ORE");
        assertEquals(6, toolData.getExperience(tool()));
    }

    @Test
    void autoSmeltDropsTheIngotAndLeavesAirOnlyForItsBlocks() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setspec Steve auto_smelt");
        Block ore = new Block(Material.IRON_ORE, new Location(server.getWorld(), 0, 0, 0));
        Block stone = new Block(Material.STONE, new Location(server.getWorld(), 1, 0, 0));
        // A break that a protection plug-in cancelled leaves the ore and gives no experience.
        Block guarded = new Block(Material.IRON_ORE, new Location(server.getWorld(), 2, 0, 0));
        BlockBreakEvent cancelled = new BlockBreakEvent(guarded, steve);
        cancelled.setCancelled(true);
        Bukkit.getPluginManager().callEvent(cancelled);
        assertEquals(Material.IRON_ORE, guarded.getType());
        assertEquals(0, toolData.getExperience(tool()));
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(ore, steve));
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(stone, steve));
        assertEquals(Material.AIR, ore.getType());
        assertEquals(Material.STONE, stone.getType());
        assertEquals(List.of(Material.IRON_INGOT), server.getWorld().getDrops().stream().map(ItemStack::getType).toList());
    }

    @Test
    void infoShowsTheHeldToolsValues() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "cmd Steve artisan setlevel Steve 3", "cmd Steve artisan setexp Steve 7",
                "cmd Steve artisan info");
        assertEquals("chat: §7Level: §e3 §7Experience: §e7/30 §7Specialization: §eNone", lastReceived(steve));
    }

    @Test
    void setCommandsChangeTheTargetsToolAndItsLore() throws Exception {
        start(true);
        run("join Alex", "hold Alex IRON_SHOVEL", "cmd Steve artisan setlevel Alex 3", "cmd Steve artisan setexp Alex 7",
                "cmd Steve artisan setspec Alex digger");
        Player alex = server.getPlayer("Alex");
        assertEquals("chat: §aYour tool's specialization has been set to Digger", lastReceived(alex));
        assertEquals(List.of("§7Level: §e3", "§7Progress: §e7/30", "§7Specialization: §eDigger"),
                alex.getInventory().getItemInMainHand().getItemMeta().getLore());
    }

    @Test
    void levelresetClearsLevelExperienceAndSpecialization() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 5", "console artisan setspec Steve miner",
                "cmd Steve artisan levelreset");
        assertEquals(Specialization.NONE, toolData.getSpecialization(tool()));
        assertEquals(List.of("§7Level: §e0", "§7Progress: §e0/0", "§7Specialization: §eNone"), lore());
    }

    @Test
    void specializeOpensTheMenuOnlyForAToolFromLevelFive() throws Exception {
        start(true);
        run("hold Steve STICK", "cmd Steve artisan specialize");
        assertEquals("chat: You must be holding a tool in your hand.", lastReceived(steve));
        run("hold Steve IRON_AXE", "cmd Steve artisan specialize");
        assertEquals("chat: Level 5 is required to choose a specialization.", lastReceived(steve));
        run("console artisan setlevel Steve 5", "cmd Steve artisan specialize");
        assertEquals(List.of("§eLumberjack", "§eCarpenter"), menuNames());
    }

    @Test
    void reloadReadsAChangedMessage() throws Exception {
        start(true);
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("has reached level", "is now level"));
        run("console artisan reload", "hold Steve IRON_PICKAXE", "break Steve STONE");
        assertEquals("Configuration reloaded.", server.getConsole().getReceived().get(0));
        assertEquals("chat: §aYour tool is now level 1!", lastReceived(steve));
    }

    @Test
    void commandErrorsAreAnswered() throws Exception {
        start(true);
        run("join Alex", "hold Alex IRON_PICKAXE");
        String[][] cases = {
            {"Alex", "artisan setexp Alex 5", "§cYou don't have permission to use this command."},
            {"Steve", "artisan setlevel Alex", "§cUsage: /artisan setlevel <player> <level>"},
            {"Steve", "artisan setexp Bob 5", "§cPlayer not found."},
            {"Steve", "artisan setexp Alex five", "§cInvalid number format."},
            {"Steve", "artisan setspec Steve miner", "§cTarget player must be holding a tool."},
            {"Steve", "artisan setspec Alex wizard", "§cInvalid specialization. Available: "},
            {"Steve", "artisan fly", "Unknown command. Usage: "},
            {"Steve", "artisan", "Usage: /artisan <"},
        };
        for (String[] c : cases) {
            run("cmd " + c[0] + " " + c[1]);
            assertTrue(lastReceived(server.getPlayer(c[0])).startsWith("chat: " + c[2]), c[1]);
        }
        run("console artisan info");
        assertEquals(List.of("This command is only available to players."), server.getConsole().getReceived());
        assertEquals(0, toolData.getExperience(server.getPlayer("Alex").getInventory().getItemInMainHand()));
    }

    @Test
    void messagesGoToTheActionBarOrABossBarThatGoesAfter100Ticks() throws Exception {
        start(true, "display: chat", "display: actionbar", "display: chat", "display: bossbar");
        run("hold Steve IRON_PICKAXE", "break Steve STONE");
        assertEquals("actionbar: §aYour tool has reached level 1!", lastReceived(steve));

        run("console artisan setlevel Steve 5", "rightclick Steve", "click Steve 0", "tick 99");
        assertTrue(steve.getReceived().contains("bossbar shown: §aYou have chosen the Diamond Mining specialization."));
        assertFalse(steve.getReceived().stream().anyMatch(m -> m.startsWith("bossbar removed")));
        run("tick 1");
        assertEquals("bossbar removed: §aYou have chosen the Diamond Mining specialization.", lastReceived(steve));
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayUse() throws Exception {
        start(true);
        run("join Alex");
        Player alex = server.getPlayer("Alex");
        assertEquals(List.of("setexp", "setlevel", "setspec"), server.tabComplete(steve, "artisan set"));
        assertEquals(List.of("info", "levelreset", "specialize"), server.tabComplete(alex, "artisan "));
        assertEquals(List.of("Alex"), server.tabComplete(steve, "artisan setlevel a"));
        assertEquals(List.of("ADVANCED_DIAMOND_MINING", "AUTO_SMELT", "ARCHAEOLOGIST", "ARCHITECT"), server.tabComplete(steve, "artisan setspec Alex a"));
    }

    @Test
    void placeholdersShowTheHeldTool() throws Exception {
        start(true);
        run("hold Steve IRON_PICKAXE", "console artisan setlevel Steve 2", "console artisan setexp Steve 4",
                "console artisan setspec Steve miner");
        assertEquals("2 4 20 Miner %artisantools_owner%", PlaceholderAPI.setPlaceholders(steve,
                "%artisantools_level% %artisantools_experience% %artisantools_required_experience% %artisantools_specialization% %artisantools_owner%"));
    }
}
