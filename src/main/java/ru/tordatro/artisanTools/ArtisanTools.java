/*
 * Plugin entry point that, on enable, writes the default config and blocks.yml when they are
 * absent. It then builds one ToolData and hands that same instance to ToolListener,
 * SpecializationListener and ArtisanCommand, so all three read and write tool state through one
 * object. It also serves the lookups those classes use: block experience from blocks.yml, and
 * message text and display channel from config.yml. The PlaceholderAPI expansion is registered
 * only when a plugin by that name is loaded.
 */
package ru.tordatro.artisanTools;

import java.io.File;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ArtisanTools extends JavaPlugin {

    private SpecializationManager specializationManager;

    @Override
    public void onEnable() {
        // Сохраняем конфиг по умолчанию
        saveDefaultConfig();

        // Создаем и загружаем файл блоков
        loadBlocksConfig();

        // Логирование включения плагина
        getLogger().info("ArtisanTools enabled!");

        // Инициализация менеджера специализаций
        specializationManager = new SpecializationManager(this);

        // Регистрация основных событий плагина
        ToolData toolData = new ToolData(this);
        getServer().getPluginManager().registerEvents(new ToolListener(this, toolData), this);
        getServer().getPluginManager().registerEvents(new SpecializationListener(toolData, this), this);

        // Регистрация команды и табкомплита
        ArtisanCommand artisanCommand = new ArtisanCommand(toolData, this);
        // getCommand returns null unless artisan is declared in plugin.yml; one object serves as
        // both executor and tab completer.
        getCommand("artisan").setExecutor(artisanCommand);
        getCommand("artisan").setTabCompleter(artisanCommand);

        // Регистрация плейсхолдеров, если PlaceholderAPI доступен
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ArtisanPlaceholders(this).register();
            getLogger().info("Плейсхолдеры успешно зарегистрированы!");
        } else {
            getLogger().warning("PlaceholderAPI не найден. Плейсхолдеры не будут работать.");
        }

        getLogger().info("Система специализаций инструментов успешно загружена!");
    }

    @Override
    public void onDisable() {
        // Логирование отключения плагина
        getLogger().info("ArtisanTools disabled!");
    }

    // Метод загрузки конфигурации блоков
    private void loadBlocksConfig() {
        File blocksFile = new File(getDataFolder(), "blocks.yml");
        if (!blocksFile.exists()) {
            // Copies the bundled blocks.yml only when none exists, so edits made on the server are
            // kept.
            saveResource("blocks.yml", false);
        }
    }

    // Метод получения опыта за блоки
    public int getBlockExperience(Material material, String toolType) {
        // Loads blocks.yml from disk on each call, so edits apply without a reload. The key is
        // blocks.<toolType>.<MATERIAL>, e.g. blocks.<toolType>.STONE, and a missing key yields 0.
        FileConfiguration blocksConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "blocks.yml"));
        return blocksConfig.getInt("blocks." + toolType + "." + material.name(), 0);
    }

    // Перегруженный метод для случаев без указания типа инструмента
    public int getBlockExperience(Material material) {
        FileConfiguration blocksConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "blocks.yml"));
        return blocksConfig.getInt("blocks." + material.name(), 0);
    }
    
    public String getMessage(String key, Map<String, String> placeholders) {
        FileConfiguration config = getConfig();
        String message = config.getString("messages." + key + ".text", "");
    
        // A missing or empty text returns "" before any substitution takes place.
        if (message.isEmpty()) return "";
    
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("{" + entry.getKey() + "}", entry.getValue());
        }
    
        // Colour codes are translated after the placeholders are filled, so "&aLevel {level}" with
        // level 3 becomes §aLevel 3, and an & inside a placeholder value is translated too.
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    public String getMessageDisplay(String key) {
        FileConfiguration config = getConfig();
        return config.getString("messages." + key + ".display", "chat");
    }    
}
