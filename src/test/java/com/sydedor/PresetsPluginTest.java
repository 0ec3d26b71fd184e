/*
 * Starts the plug-in on a fresh temporary folder whose chains.yml holds a chain "two" with two
 * steps and a chain "empty" with none. It then types console lines and checks the printed output.
 * Lines starting with "/" are sent as the player and other command lines as the console. "click",
 * "rightclick", "chat" and "quit" act as the player in the open menu. Time moves only when type or
 * ticks calls tick, so step delays can be counted exactly at 20 ticks a second.
 */
package com.sydedor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as the stand-in server loads it from plugin.yml, one console line a tick. */
class PresetsPluginTest {

    /**
     * Step keys are quoted numbers, and "empty" has no steps section at all; the 2-second delay on
     * step one is what chainWaitsEachStepsDelay counts.
     */
    private static final String CHAINS = """
            chains:
              two:
                name: two
                steps:
                  '0': {command: say one, delay: 2}
                  '1': {command: say two, delay: 0}
              empty:
                name: empty
            """;
    private static final String ERROR = "[PRESETS] Error running that command.";

    @TempDir Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Written before the server is made, since the plug-in is enabled inside the Server
        // constructor.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/Presets")).resolve("chains.yml"), CHAINS);
        server = new Server(dir.toFile(), new PrintStream(out, true));
    }

    private void restart() throws Exception {
        // stop runs onDisable before the next server loads the same folder, so anything the
        // plug-in saved there is read back.
        server.stop();
        server = new Server(dir.toFile(), new PrintStream(out, true));
    }

    /** Types the lines, a tick after each, and returns what the server printed meanwhile. */
    private String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.input(line);
            // A tick after each line lets tasks that line scheduled run before the next line.
            server.tick();
        }
        return out.toString();
    }

    private String ticks(int count) {
        out.reset();
        for (int i = 0; i < count; i++) server.tick();
        return out.toString();
    }

    private static void has(String output, String... parts) {
        for (String part : parts) assertTrue(output.contains(part), () -> "no '" + part + "' in:\n" + output);
    }

    // ── /preset ───────────────────────────────────────────────────────────────

    @Test
    void createdPresetRunsAsConsole() {
        has(type("preset create greet /say hello"), "[PRESETS] Preset greet saved.");
        // The leading slash sends it as the player, so the reply goes to Player while the preset
        // itself runs as CONSOLE.
        has(type("/preset run greet"), "CONSOLE ran: say hello", "[to Player] [PRESETS] Ran preset greet.");
    }

    @Test
    void deletedPresetIsGone() {
        has(type("preset create greet say hello", "preset delete greet"), "Preset greet deleted.");
        has(type("preset run greet"), ERROR);
    }

    @Test
    void listShowsPresetsAndChains() {
        has(type("preset create greet say hello", "preset list"), "Presets: greet", "Chains: two, empty");
    }

    @Test
    void chainWaitsEachStepsDelay() {
        String first = type("preset chain two");
        has(first, "CONSOLE ran: say one");
        assertFalse(first.contains("say two"));
        // Counting the tick inside type, 39 ticks pass without step two; it runs on the 40th, 2
        // seconds at 20 ticks a second, and the finish message comes one tick later.
        assertFalse(ticks(38).contains("say two"));
        has(ticks(1), "CONSOLE ran: say two");
        has(ticks(1), "[PRESETS] Chain two finished.");
    }

    @Test
    void presetsAreReadBackAfterRestart() throws Exception {
        type("preset create greet say hello");
        restart();
        has(type("preset run greet"), "CONSOLE ran: say hello");
    }

    @Test
    void badNamesAndArgumentsAreRefused() {
        has(type("preset run nope"), ERROR);
        has(type("preset delete nope"), ERROR);
        has(type("preset chain nope"), ERROR);
        // A chain with no steps is reported as an error, like one that does not exist.
        has(type("preset chain empty"), ERROR);
        has(type("preset create a.b say hi"), ERROR);
        has(type("preset list"), "Presets: " + System.lineSeparator());
        // A create with no command text returns false, so the console gets the usage line.
        has(type("preset create lonely"), "[to CONSOLE] /preset [create");
        has(type("preset"), "[to CONSOLE] /preset [create");
    }

    // ── Chain menus ───────────────────────────────────────────────────────────

    @Test
    void menuShowsChainsAndHelp() {
        has(type("/preset"), "[Player sees] [PRESETS] Chain Preset Creator",
                "10 PAPER two | Steps: 2 |  | 1. say one |    Delay: 2s | 2. say two", "11 PAPER empty");
        has(type("click 45"), "[Player sees] [PRESETS] Help");
        // The menu cancels clicks: the server prints "took" only when a click is left uncancelled
        // and picks the item up.
        assertFalse(type("click 11", "rightclick 0").contains("took"));
    }

    @Test
    void createNewChainAsksForAFreeName() {
        type("/preset");
        for (String refused : new String[] {"", "two", "a.b"}) {
            // Empty, taken and dotted names are each refused and the main menu reopens.
            has(type("click 53", "chat " + refused), ERROR, "Chain Preset Creator");
        }
        String created = type("click 53", "chat fresh");
        has(created, "Current: fresh", "19 GRAY_CONCRETE Command:  |");
        assertFalse(created.contains("<Player>"));
        has(type("preset list"), "Chains: two, empty, fresh");
    }

    @Test
    void menuOpensOrDeletesAChain() {
        has(type("/preset", "click 10"), "Chain Editor", "Current: two");
        has(type("/preset", "rightclick 10"), "[Player sees] Delete \"two\"?");
        has(type("click 15"), "10 PAPER two");
        String deleted = type("rightclick 10", "click 11");
        has(deleted, "Chain Preset Creator", "10 PAPER empty");
        assertFalse(deleted.contains("PAPER two"));
    }

    @Test
    void editorStoresCommandsDelaysAndStepsAcrossRestart() throws Exception {
        type("/preset", "click 10");
        has(type("click 19", "chat say first"), "19 GRAY_CONCRETE Command: say first");
        has(type("click 19", "chat "), "19 GRAY_CONCRETE Command: say first");
        // A word and a negative number are both refused, so the delay stays at 2s until 5 is
        // typed.
        has(type("click 20", "chat soon", "click 20", "chat -1"), "20 CHAIN Delay: 2s");
        has(type("click 20", "chat 5"), "20 CHAIN Delay: 5s");
        // With two steps, slot 22 is Add Step; the new empty step lands at 23 and Add Step moves
        // to 24.
        has(type("click 22"), "23 GRAY_CONCRETE Command:  |", "24 LIME_CONCRETE Add Step");
        restart();
        has(type("/preset"), "10 PAPER two | Steps: 3 |  | 1. say first |    Delay: 5s | 2. say two | 3.  |");
    }

    @Test
    void editorDeletesStepsAfterConfirm() {
        type("/preset", "click 10");
        has(type("rightclick 19"), "[Player sees] Delete step 1?");
        has(type("click 15"), "19 GRAY_CONCRETE Command: say one");
        has(type("rightclick 19", "click 11"), "19 GRAY_CONCRETE Command: say two", "20 LIME_CONCRETE Add Step");
        has(type("rightclick 19", "click 11"), "19 GRAY_CONCRETE Command:  |");
    }

    @Test
    void renameNeedsAFreeName() {
        type("/preset", "click 10");
        for (String refused : new String[] {"", "empty", "a.b"}) {
            has(type("click 4", "chat " + refused), "Current: two");
        }
        has(type("click 4", "chat renamed"), "Current: renamed");
        has(type("preset list"), "Chains: empty, renamed");
    }

    @Test
    void saveAndDiscardGoBackToTheMenu() {
        has(type("/preset", "click 10", "click 8"), "Chain Preset Creator");
        has(type("click 10", "click 0"), "Chain Preset Creator");
    }

    @Test
    void runChainRunsNonEmptyStepsThenReopensEditor() {
        type("/preset", "click 10", "click 22");
        String first = type("click 45", "click 19");
        has(first, "CONSOLE ran: say one");
        assertFalse(first.contains("Command:"));
        assertFalse(ticks(37).contains("say two"));
        String rest = ticks(4);
        has(rest, "CONSOLE ran: say two", "Chain Editor");
        // The empty third step added by click 22 is never dispatched, and the editor reopens after
        // the chain.
        assertFalse(rest.contains("ran: " + System.lineSeparator()));
    }

    @Test
    void quitDropsAWaitingPrompt() {
        // Quitting drops the name prompt, so the later chat is shown as plain chat and no chain is
        // made.
        has(type("/preset", "click 53", "quit", "chat hello"), "<Player> hello");
        has(type("preset list"), "Chains: two, empty" + System.lineSeparator());
    }

    @Test
    void searchOpensFirstMatchIgnoringCase() {
        // "MPT" finds "empty" because the search ignores case.
        has(type("/preset", "click 49", "chat MPT"), "Current: empty");
        has(type("/preset", "click 49", "chat zzz"), ERROR, "Chain Preset Creator");
        has(type("click 49", "chat "), ERROR, "Chain Preset Creator");
    }
}
