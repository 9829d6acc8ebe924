// Stand-in for the Bukkit API: a mob, and the player who killed it.
package org.bukkit.entity;

public class LivingEntity {
    private final Player killer;

    public LivingEntity(Player killer) {
        this.killer = killer;
    }

    public Player getKiller() {
        return killer;
    }
}
