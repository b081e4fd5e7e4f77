// Stand-in for the Bukkit API: one type for a player's inventory, a crafting grid and a crafter.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    private ItemStack result;

    public Inventory(ItemStack... items) {
        this.items = items;
    }

    public ItemStack[] getMatrix() { return items; }
    public ItemStack getItem(int index) { return items[index]; }
    public ItemStack getItemInMainHand() { return items[0]; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
