/*
 * Runs the plugin end to end on the org.bukkit.Server harness: run builds a fresh Server on the
 * test's temporary folder, feeds it console lines, stops it and returns everything printed
 * followed by the final config.yml. The folder lasts for the whole test method, so a config
 * written in one run is what the next run's enable reads, which is how restarts and hand edits are
 * tested.
 */
package i240c.deepslateCraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeepslateCraftTest {

    private static final String STONE = grid("STONE", "OBSIDIAN");
    private static final String DIRT = grid("STONE", "DIRT");

    @TempDir
    Path folder;

    /**
     * Gives nine space-led names with the centre at index 4, e.g. grid("STONE", "DIRT") is " STONE
     * STONE STONE STONE DIRT STONE STONE STONE STONE", appended straight after a craft prefix.
     */
    private static String grid(String around, String center) {
        return (" " + around).repeat(4) + " " + center + (" " + around).repeat(4);
    }

    // Output and config.yml after a server run; a line "center-item: ..." edits config.yml by hand.
    private String run(String... lines) throws Exception {
        Path config = folder.resolve("DeepslateCraft/config.yml");
        PrintStream systemOut = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            Server server = new Server(folder.toFile());
            for (String line : lines) {
                // Replaces the whole file with this one line while the server runs.
                if (line.startsWith("center-item")) Files.writeString(config, line);
                else server.execute(line);
            }
            server.stop();
        } finally {
            System.setOut(systemOut);
        }
        // Config text follows the output, so patterns can check what the plugin saved on disable.
        return output + Files.readString(config);
    }

    @Test
    void enableLoadsConfigAndDisableLogs() throws Exception {
        assertTrue(run().matches("\\[INFO] \\[DeepslateCraft] .*enabled! Recipes added.\n.*disabled!\ncenter-item: OBSIDIAN\nallow-crafter: false\n"));
        for (String item : new String[] {"NOPE", "air"}) {
            // A run that only writes the bad value, so the next run's enable reads it and crafting
            // logs the fallback.
            run("center-item: " + item);
            assertTrue(run("op alex", "craft alex" + STONE).contains("Defaulting to OBSIDIAN.\n[INFO]"));
        }
    }

    @Test
    void craftingTableNeedsPermissionAndCenterItem() throws Exception {
        // Results follow this order: no permission, permitted stone ring, cobblestone ring, dirt
        // centre.
        assertTrue(run("craft alex" + STONE, "perm alex deepslatecraft.craft", "craft alex" + STONE, "craft alex" + grid("COBBLESTONE", "OBSIDIAN"),
                "craft alex" + DIRT).contains("\nresult: none\nresult: 8 DEEPSLATE\nresult: 8 COBBLED_DEEPSLATE\nresult: none\n"));
    }

    @Test
    void crafterCraftsOnceToggledOnAcrossRestart() throws Exception {
        // The toggle must persist in config.yml, since the second assertion uses a new server.
        assertTrue(run("crafter" + STONE, "deepslatecraft togglecrafter").contains("\nresult: none\nAuto-crafting custom deepslate is now ENABLED."));
        assertTrue(run("crafter" + STONE).contains("\nresult: 8 DEEPSLATE\n"));
    }

    @Test
    void reloadRereadsEditedConfig() throws Exception {
        assertTrue(run("center-item: dirt", "deepslatecraft reload", "op alex", "craft alex" + DIRT).contains("reloaded!\nresult: 8 DEEPSLATE\n"));
    }

    @Test
    void setItemTakesTheHeldItemOfAPlayer() throws Exception {
        assertTrue(run("deepslatecraft setitem", "op alex", "as alex /deepslatecraft setitem", "hold alex DIRT", "as alex /deepslatecraft setitem",
                "craft alex" + DIRT).matches("(?s).*\nOnly players.*\nalex: You cannot.* DIRT\nresult: 8 DEEPSLATE\n.*center-item: DIRT.*"));
    }

    @Test
    void resetRestoresObsidian() throws Exception {
        assertTrue(run("center-item: DIRT", "deepslatecraft reload", "deepslatecraft reset", "op alex", "craft alex" + STONE)
                .matches("(?s).*OBSIDIAN\nresult: 8 DEEPSLATE\n.*center-item: OBSIDIAN.*"));
    }

    @Test
    void permissionsGateTheCommand() throws Exception {
        assertTrue(run("as bob deepslatecraft reload", "perm bob deepslatecraft.cmd", "as bob deepslatecraft reload", "as bob deepslatecraft",
                "as bob deepslatecraft unknown").matches("(?s).*\nbob: You don't.*\nbob: You lack.*\nbob: Usage.*\n\\[INFO].*"));
    }

    @Test
    void tabCompletesPermittedSubcommands() throws Exception {
        // bob holds only the reset permission, so "RE" offers just reset; an op gets all four, and
        // nothing follows a complete subcommand.
        assertTrue(run("perm bob deepslatecraft.reset", "tab bob deepslatecraft RE", "op alex", "tab alex deepslatecraft ", "tab alex deepslatecraft reset ")
                .contains("\ncompletions: [reset]\ncompletions: [reload, reset, setitem, togglecrafter]\ncompletions: []\n"));
    }
}
