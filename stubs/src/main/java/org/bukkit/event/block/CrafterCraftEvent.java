// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Crafter;
import org.bukkit.inventory.CraftingRecipe;

public class CrafterCraftEvent {

    private final Crafter block;
    private final CraftingRecipe recipe;
    private boolean cancelled;

    public CrafterCraftEvent(Crafter block, CraftingRecipe recipe) {
        this.block = block;
        this.recipe = recipe;
    }

    /**
     * getBlock returns the Crafter state itself; Bukkit returns a Block.
     */
    public Crafter getBlock() { return block; }
    public CraftingRecipe getRecipe() { return recipe; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
