// Stand-in for the Bukkit API: slot 0 of a player's inventory is the main hand.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public class Player extends CommandSender {

    private final Inventory inventory = new Inventory(new ItemStack(Material.AIR, 1));

    public Player(String name) {
        super(name, false);
    }

    public Inventory getInventory() { return inventory; }
}
