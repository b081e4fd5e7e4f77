/*
 * Adds two shaped recipes that turn eight stone or cobblestone around a configurable center item
 * into eight deepslate or cobbled deepslate, and limits who or what may use them. On enable it
 * loads the config, registers itself as listener, command executor and tab completer, and then
 * registers the recipes. Crafting-table results are cleared unless the center slot holds the
 * configured material and the player has the craft permission. Crafter blocks are cancelled unless
 * the crafter toggle is on and their center matches. The commands change the shared centerMaterial
 * and allowCrafter fields and save them to the config, re-registering the recipes whenever the
 * center material changes.
 */
package i240c.deepslateCraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Crafter;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;

public final class DeepslateCraft extends JavaPlugin implements Listener {

    /**
     * Default used until loadSettings runs. It is written into both recipes at registration and
     * checked again by the event handlers, so every change to it must be followed by
     * registerRecipes.
     */
    private Material centerMaterial = Material.OBSIDIAN;
    /**
     * Off unless the allow-crafter config value is true; the togglecrafter subcommand flips it.
     */
    private boolean allowCrafter = false;

    // NamespacedKeys to identify our recipes
    private NamespacedKey deepslateKey;
    /**
     * Both keys are null until onEnable sets them, and the event handlers compare recipe keys
     * against them.
     */
    private NamespacedKey cobbledKey;

    @Override
    public void onEnable() {
        // Initialize the NamespacedKeys
        deepslateKey = new NamespacedKey(this, "custom_deepslate");
        cobbledKey = new NamespacedKey(this, "custom_cobbled_deepslate");

        // Save default config if it doesn't exist
        saveDefaultConfig();
        // Must run before registerRecipes, because the recipes read centerMaterial.
        loadSettings();

        // Register events
        getServer().getPluginManager().registerEvents(this, this);

        // Register command and tab completer
        getCommand("deepslatecraft").setExecutor(this);
        // Needs the deepslatecraft command to be declared in the plugin description, since
        // getCommand returns null otherwise.
        getCommand("deepslatecraft").setTabCompleter(this);

        // Inject our custom recipes into the server
        registerRecipes();

        getLogger().info("DeepslateCraft has been enabled! Recipes added.");
    }

    @Override
    public void onDisable() {
        getLogger().info("DeepslateCraft has been disabled!");
    }

    private void loadSettings() {
        String materialName = getConfig().getString("center-item", "OBSIDIAN");
        Material loadedMaterial = Material.matchMaterial(materialName);

        // An unknown name gives null. Both null and air fall back to obsidian, because air cannot
        // serve as a recipe ingredient.
        if (loadedMaterial == null || loadedMaterial.isAir()) {
            getLogger().warning("Invalid material in config! Defaulting to OBSIDIAN.");
            this.centerMaterial = Material.OBSIDIAN;
        } else {
            this.centerMaterial = loadedMaterial;
        }

        this.allowCrafter = getConfig().getBoolean("allow-crafter", false);
    }

    // --- Recipe Registration ---
    private void registerRecipes() {
        // Removing first lets reload, setitem and reset re-add the recipes under the same keys
        // with the new center ingredient instead of colliding with the old ones.
        Bukkit.removeRecipe(deepslateKey);
        Bukkit.removeRecipe(cobbledKey);

        ShapedRecipe deepslateRecipe = new ShapedRecipe(deepslateKey, new ItemStack(Material.DEEPSLATE, 8));

        // Row-major 3x3 grid with S in the eight outer slots and C in the middle, index 1*3+1 = 4.
        deepslateRecipe.shape("SSS", "SCS", "SSS");

        deepslateRecipe.setIngredient('S', Material.STONE);

        deepslateRecipe.setIngredient('C', this.centerMaterial);

        Bukkit.addRecipe(deepslateRecipe);

        ShapedRecipe cobbledRecipe = new ShapedRecipe(cobbledKey, new ItemStack(Material.COBBLED_DEEPSLATE, 8));
        cobbledRecipe.shape("SSS", "SCS", "SSS");
        cobbledRecipe.setIngredient('S', Material.COBBLESTONE);
        cobbledRecipe.setIngredient('C', this.centerMaterial);

        Bukkit.addRecipe(cobbledRecipe);
    }

    // --- Interception Logic ---
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // When no recipe matches this is null. The instanceof test is false for null, so the
        // handler returns.
        Recipe recipe = event.getRecipe();

        // Ensure it's one of our custom recipes using the NamespacedKey check
        if (recipe instanceof Keyed keyed) {
            NamespacedKey key = keyed.getKey();
            if (!key.equals(deepslateKey) && !key.equals(cobbledKey)) return;
        } else {
            return;
        }

        ItemStack[] matrix = event.getInventory().getMatrix();
        // The matrix is row-major, so index 4 is the middle cell of a 3x3 table, matching the C
        // slot of the shape.
        ItemStack centerItem = matrix[4]; 

        // Setting the result to null hides the output, so the item cannot be taken from the grid.
        if (centerItem == null || centerItem.getType() != centerMaterial) {
            event.getInventory().setResult(null);
            return;
        }

        // Players without deepslatecraft.craft see no result even when the grid is correct.
        if (!event.getView().getPlayer().hasPermission("deepslatecraft.craft")) {
            event.getInventory().setResult(null);
        }
    }

    @EventHandler
    public void onCrafterCraft(CrafterCraftEvent event) {
        CraftingRecipe recipe = event.getRecipe();

        // Safely check the Keyed instance for the Crafter
        if (recipe instanceof Keyed) {
            // CraftingRecipe is already Keyed, so getKey is called on it directly.
            NamespacedKey key = recipe.getKey();
            if (!key.equals(deepslateKey) && !key.equals(cobbledKey)) return;
        } else {
            return;
        }

        // With the toggle off, crafters can never produce these recipes; the craft is cancelled.
        if (!allowCrafter) {
            event.setCancelled(true);
            return;
        }

        // If the block state is not a Crafter, the craft is not cancelled here.
        if (event.getBlock().getState() instanceof Crafter crafterBlock) {
            // Slot 4 is the middle of the crafter's 3x3 grid, as in the table matrix.
            ItemStack centerItem = crafterBlock.getInventory().getItem(4); 

            if (centerItem == null || centerItem.getType() != centerMaterial) {
                event.setCancelled(true);
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Base permission gate for every subcommand; each subcommand then checks its own
        // permission.
        if (!sender.hasPermission("deepslatecraft.cmd")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /deepslatecraft <reload|setitem>");
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("deepslatecraft.reload")) {
                sender.sendMessage(ChatColor.RED + "You lack the 'deepslatecraft.reload' permission.");
                return true;
            }

            // Order matters: reloadConfig rereads the file, loadSettings updates the fields, and
            // registerRecipes rebuilds the recipes with the new center.
            reloadConfig();
            loadSettings();

            registerRecipes();

            sender.sendMessage(ChatColor.GREEN + "DeepslateCraft config and recipes reloaded!");
            return true;
        }

        if (args[0].equalsIgnoreCase("setitem")) {
            if (!sender.hasPermission("deepslatecraft.setitem")) {
                sender.sendMessage(ChatColor.RED + "You lack the 'deepslatecraft.setitem' permission.");
                return true;
            }

            if (!(sender instanceof Player player)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command because it requires holding an item.");
                return true;
            }

            // An empty main hand reports AIR, which the next check rejects.
            Material heldItem = player.getInventory().getItemInMainHand().getType();

            if (heldItem.isAir()) {
                player.sendMessage(ChatColor.RED + "You cannot set the center item to Air. Please hold a valid block or item.");
                return true;
            }

            this.centerMaterial = heldItem;
            // Stored as the enum name, for example DIAMOND_BLOCK, which matchMaterial reads back
            // on the next load.
            getConfig().set("center-item", heldItem.name());
            saveConfig();

            registerRecipes();

            player.sendMessage(ChatColor.GREEN + "The center crafting item has been updated to: " + ChatColor.GOLD + heldItem.name());
            return true;
        }

        if (args[0].equalsIgnoreCase("togglecrafter")) {
            if (!sender.hasPermission("deepslatecraft.crafter")) {
                sender.sendMessage(ChatColor.RED + "You lack the 'deepslatecraft.crafter' permission.");
                return true;
            }

            // No re-registration is needed, because onCrafterCraft reads this field each time a
            // crafter crafts.
            allowCrafter = !allowCrafter;
            getConfig().set("allow-crafter", allowCrafter);
            saveConfig();

            String status = allowCrafter ? ChatColor.GREEN + "ENABLED" : ChatColor.RED + "DISABLED";
            sender.sendMessage(ChatColor.YELLOW + "Auto-crafting custom deepslate is now " + status + ChatColor.YELLOW + ".");
            return true;
        }

        if (args[0].equalsIgnoreCase("reset")) {
            if (!sender.hasPermission("deepslatecraft.reset")) {
                sender.sendMessage(ChatColor.RED + "You lack the 'deepslatecraft.reset' permission.");
                return true;
            }

            // Restores the same default that loadSettings falls back to, then rebuilds the
            // recipes.
            this.centerMaterial = Material.OBSIDIAN;
            getConfig().set("center-item", "OBSIDIAN");
            saveConfig();

            registerRecipes();

            sender.sendMessage(ChatColor.GREEN + "The center crafting item has been reset to default: " + ChatColor.GOLD + "OBSIDIAN");
            return true;
        }

        // For an unknown subcommand nothing is sent; returning true keeps Bukkit from printing its
        // usage message.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        List<String> commands = new ArrayList<>();

        // Only the first argument is completed, and only with subcommands the sender may run. For
        // example, "re" with reload and reset permissions yields reload and reset.
        if (args.length == 1) {
            if (sender.hasPermission("deepslatecraft.reload")) commands.add("reload");
            if (sender.hasPermission("deepslatecraft.setitem")) commands.add("setitem");
            if (sender.hasPermission("deepslatecraft.reset")) commands.add("reset");
            if (sender.hasPermission("deepslatecraft.crafter")) commands.add("togglecrafter");

            StringUtil.copyPartialMatches(args[0], commands, completions);
        }

        Collections.sort(completions);
        return completions;
    }
}
