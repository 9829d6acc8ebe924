// Stand-in for the Bukkit API: the one world of the stand-in server; it records what is dropped.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final List<ItemStack> drops = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
        System.out.println("[world] dropped " + item.getType() + " x" + item.getAmount());
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
