package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod starts through the launcher, runs commands, and its data survives a restart. */
class StartTest {

    @Test
    void coinsAndGroupSurviveRestart() throws Exception {
        Path world = Files.createTempDirectory("world");
        List<String> first = GameRun.run(world,
                "join alice", "op alice", "alice /dranoto admin give alice 50", "alice /dranoto coins",
                "/dranoto coins", "alice /group create Foxes", "stop");
        assertTrue(first.contains("[alice] You have 50 coins."), first::toString);
        assertTrue(first.contains("[console] A player is required to run this command here"), first::toString);
        assertTrue(first.contains("[alice] Group Foxes created."), first::toString);

        List<String> second = GameRun.run(world, "join alice", "alice /dranoto coins", "alice /group info");
        assertTrue(second.contains("[alice] You have 50 coins."), second::toString);
        assertTrue(second.stream().anyMatch(l -> l.startsWith("[alice] Group Foxes") && l.contains("alice")),
                second::toString);
    }
}
