// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) {
        this.values = values;
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getMain() {
        return (String) values.get("main");
    }

    public String getVersion() {
        // A missing version reads as "null"; Bukkit rejects such a plugin.yml.
        return String.valueOf(values.get("version"));
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) values.getOrDefault("commands", Map.of());
    }
}
