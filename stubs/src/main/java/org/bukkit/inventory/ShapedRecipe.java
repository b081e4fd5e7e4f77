// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapedRecipe implements CraftingRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape;
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    @Override
    public NamespacedKey getKey() { return key; }
    @Override
    public ItemStack getResult() { return result; }
    public void shape(String... shape) { this.shape = shape; }
    public void setIngredient(char key, Material ingredient) { ingredients.put(key, ingredient); }

    /**
     * Needs a full 3x3 shape matched in place; Bukkit also allows smaller, shifted and mirrored
     * shapes.
     */
    public boolean matches(ItemStack[] grid) {
        for (int i = 0; i < 9; i++) {
            if (grid[i].getType() != ingredients.getOrDefault(shape[i / 3].charAt(i % 3), Material.AIR)) return false;
        }
        return true;
    }
}
