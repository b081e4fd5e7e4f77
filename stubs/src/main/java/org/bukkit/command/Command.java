// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

    /**
     * Executors are JavaPlugin here; Bukkit's PluginCommand takes any CommandExecutor.
     */
    private JavaPlugin executor;
    private JavaPlugin tabCompleter;

    public JavaPlugin getExecutor() { return executor; }
    public void setExecutor(JavaPlugin executor) { this.executor = executor; }
    public JavaPlugin getTabCompleter() { return tabCompleter; }
    public void setTabCompleter(JavaPlugin tabCompleter) { this.tabCompleter = tabCompleter; }
}
