// Stand-in for the Bukkit API: a boss bar; each player added or removed receives it.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public class BossBar {
    private final String title;

    public BossBar(String title) {
        this.title = title;
    }

    public void addPlayer(Player player) {
        player.receive("bossbar shown", title);
    }

    public void removePlayer(Player player) {
        player.receive("bossbar removed", title);
    }
}
