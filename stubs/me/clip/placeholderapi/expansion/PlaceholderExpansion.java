// Stand-in for PlaceholderAPI: an expansion answers %identifier_params% placeholders.
package me.clip.placeholderapi.expansion;

import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    // false when PlaceholderAPI is not loaded.
    public boolean register() {
        if (!(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin api)) return false;
        api.getExpansions().put(getIdentifier().toLowerCase(Locale.ROOT), this);
        api.getLogger().info("Registered expansion: " + getIdentifier() + " [" + getVersion() + "] by " + getAuthor());
        return true;
    }
}
