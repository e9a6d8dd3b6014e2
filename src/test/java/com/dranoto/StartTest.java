/*
 * Runs two games against the same temporary world directory. The first run ends with "stop", and
 * the second rejoins and checks that coins, the group, quest progress and the day were kept.
 * In-game commands are prefixed with the player name, and unprefixed ones come from the console.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod starts through the launcher, runs commands, and its data and the game's survive a restart. */
class StartTest {

    @Test
    void coinsAndGroupSurviveRestart() throws Exception {
        Path world = Files.createTempDirectory("world");
        List<String> first = GameRun.run(world,
                "join alice", "op alice", "alice /dranoto admin give alice 50", "alice /dranoto coins",
                "/dranoto coins", "alice /group create Foxes", "stop");
        assertTrue(first.contains("[alice] You have 50 coins."), first::toString);
        // The coins command with no player prefix comes from the console, which has no player to
        // report.
        assertTrue(first.contains("[console] A player is required to run this command here"), first::toString);
        assertTrue(first.contains("[alice] Group Foxes created."), first::toString);

        List<String> second = GameRun.run(world, "join alice", "alice /dranoto coins", "alice /group info");
        assertTrue(second.contains("[alice] You have 50 coins."), second::toString);
        assertTrue(second.stream().anyMatch(l -> l.startsWith("[alice] Group Foxes") && l.contains("alice")),
                second::toString);
    }

    @Test
    void questProgressAndDaySurviveRestart() throws Exception {
        Path world = Files.createTempDirectory("world");
        String info = "/dranoto admin info alice", board = "setblock 0 64 2 dranoto:quest_board";
        // Kills before accepting do not count. After "tick 1200" the board offers day 1's quests,
        // and offer 0 becomes active index 6, reaching [2/8].
        List<String> first = GameRun.run(world, "join alice", "op alice", "kill alice zombie", "kill alice zombie",
                "tick 1200", board, "use alice 0 64 2 north", "esc",
                "/dranoto admin accept alice 0", "kill alice zombie", "kill alice zombie", "tick", info, "stop");
        assertTrue(first.contains("[console]   active 6: Kill 8 × Zombie (15 coins) [2/8]"), first::toString);

        List<String> second = GameRun.run(world, "join alice", info, "kill alice zombie", "tick",
                // The clock goes on from day 1, so one more day draws the board of day 2.
                "tick 1200", board, "use alice 0 64 2 north", "esc", info);
        // The first INFO of the second run shows [2/8] restored, and one more kill makes [3/8].
        assertTrue(second.contains("[console]   active 6: Kill 8 × Zombie (15 coins) [2/8]"), second::toString);
        assertTrue(second.contains("[console]   active 6: Kill 8 × Zombie (15 coins) [3/8]"), second::toString);
        // No coins and no quests done, with the day now 2.
        assertTrue(second.contains("[console] alice: 0 coins, 0 quests done, day 2"), second::toString);
    }
}
