// Stand-in for PlaceholderAPI: the plug-in named "PlaceholderAPI", which holds the registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    // Keyed by identifier in lower case.
    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
