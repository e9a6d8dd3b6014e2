/*
 * Plays group and team scenarios end to end: each test builds a list of console lines, GameRun
 * starts a game process in a fresh world folder and feeds it those lines, and has checks that
 * chosen texts appear in the printed output in order. The lines join and quit players, run
 * commands as them, send team_action packets as the team tree does, move time with tick and print
 * state with show. buy, club and TRIO assemble the common setups, and run flattens them with
 * single lines into one argument array. The stash test reuses one world folder across two runs,
 * and the treasury test calls Group directly without a game.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranoto.group.Group;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Groups, team votes, team home, rally and stash, /share and the team perks, played through the console. */
class GroupTest {

    /** alice's proposal of a team node (the team tree's right-click). */
    private static final String P = "send alice dranoto:team_action PROPOSE ";
    /**
     * Node names proposed together by the health tests; with all of them bought, the tests read a
     * maximum health of 26.0 for each member.
     */
    private static final String[] LIFE = {"hardy", "together", "vigor", "well_fed", "second_wind",
            "padded", "steady", "plated", "fire_guard", "guardian", "life_sharing"};

    /**
     * Makes one PROPOSE line per node, in the order given. When the proposer is the only member
     * online, their own yes is already a strict majority, so each proposal passes at once if the
     * treasury covers it.
     */
    private static List<String> buy(String... nodes) {
        return Stream.of(nodes).map(n -> P + n).toList();
    }

    /** alice and bob in Foxes with 9000 coins; alice buys the nodes while bob is away, so his join applies them. */
    private static List<String> club(String... nodes) {
        // bob must have joined before he quits, so that he is a member when the nodes unlock; with
        // him offline, alice alone decides each proposal.
        List<String> l = new ArrayList<>(List.of("join alice", "join bob", "op alice",
                "alice /dranoto admin give alice 9000", "alice /group create Foxes", "alice /group donate 9000",
                "alice /group invite bob", "bob /group join Foxes", "quit bob"));
        l.addAll(buy(nodes));
        // Rejoining last means every caller's own lines run with both players online and the team
        // bonuses in place.
        l.add("join bob");
        return l;
    }

    /** alice, bob and carol in Foxes, which has no treasury yet. */
    private static final List<String> TRIO = List.of("join alice", "join bob", "join carol", "op alice",
            "alice /dranoto admin give alice 1000", "alice /group create Foxes", "alice /group invite bob",
            "bob /group join Foxes", "alice /group invite carol", "carol /group join Foxes");

    /** Runs console lines, given as strings or lists of them, in a fresh world. */
    private static List<String> run(Object... parts) throws Exception {
        // lines flattens the parts first, so a list contributes each of its lines at its own
        // position.
        return GameRun.run(lines(parts));
    }

    private static String[] lines(Object... parts) {
        // A List is spread into its elements and anything else is taken as one line; a non-string
        // element fails when it is stored into the String array.
        return Stream.of(parts).flatMap(p -> p instanceof List<?> l ? l.stream() : Stream.of(p)).toArray(String[]::new);
    }

    /** Each expected text is printed, in this order, each in a line of its own. */
    private static void has(List<String> out, String... texts) {
        // at only moves forward, so the texts must appear in the given order. After a match it
        // stays on that line, so one line that contains two consecutive texts satisfies both.
        int at = 0;
        for (String text : texts) {
            while (at < out.size() && !out.get(at).contains(text)) at++;
            // On failure the message carries the whole output, so the missing text can be compared
            // with what was printed.
            assertTrue(at < out.size(), () -> "missing in order: " + text + "\n" + String.join("\n", out));
        }
    }

    /**
     * A solo player buys four nodes and fills the solo stash, then founds Foxes. Info shows the
     * 540 coins left in the solo treasury and 0 team upgrades, so the coins move over but the
     * nodes do not; they are bought again for the group before its stash gives back the diamonds.
     * Names clash regardless of case, and a member cannot found a second group.
     */
    @Test
    void createMovesSoloTreasuryAndStash() throws Exception {
        List<String> nodes = buy("team_home", "rally", "swift_mounts", "stash");
        List<String> out = run("join alice", "join bob", "op alice", "alice /dranoto admin give alice 1000",
                "alice /group donate 1000", nodes, "give alice diamond 3", "alice /group stash",
                "menu alice put 0 diamond 3", "alice /group create Foxes", "alice /group info",
                "bob /group create foxes", "alice /group create Wolves", nodes, "alice /group stash",
                "menu alice take 0", "show alice");
        has(out, "[alice] Group Foxes created.", "[alice] Group Foxes: 540 coins in the treasury, members: alice, 0 team",
                "[bob] A group named foxes already exists.", "[alice] You are already in the group Foxes.",
                "[show alice] slot 0 3 minecraft:diamond");
    }

    @Test
    void joinKeepsSoloStashItemsWhoseSlotIsTaken() throws Exception {
        // The same four proposals are reused for carol's solo purchases by swapping the player
        // name in each line.
        List<String> nodes = buy("team_home", "rally", "swift_mounts", "stash");
        List<String> out = run(club("team_home", "rally", "swift_mounts", "stash"), "give alice diamond 2",
                "alice /group stash", "menu alice put 0 diamond 2", "join carol", "alice /dranoto admin give carol 500",
                "carol /group donate 500", nodes.stream().map(l -> l.replace("alice", "carol")).toList(),
                "give carol emerald 1", "carol /group stash", "menu carol put 0 emerald 1", "alice /group invite carol",
                "carol /group join Foxes", "carol /group stash", "menu carol take 0", "menu carol take 1", "show carol");
        // Both stashes used slot 0. After the join, the group's diamond comes out of slot 0 and
        // carol's emerald out of slot 1, so her solo item moved to a free slot instead of being
        // lost.
        has(out, "[carol] carol joined Foxes.", "[show carol] slot 0 2 minecraft:diamond",
                "[show carol] slot 1 1 minecraft:emerald");
    }

    @Test
    void inviteAndJoin() throws Exception {
        // Joining without an invite is refused. An invite from Wolves lets bob in there with the
        // 20 coins he donated solo. A later invite from Foxes moves him across: Wolves hears that
        // he left, and Foxes still shows 0 coins, so his donation stays behind with Wolves.
        List<String> out = run("join alice", "join bob", "join carol", "op alice", "alice /dranoto admin give bob 50",
                "alice /group create Foxes", "carol /group create Wolves", "bob /group donate 20",
                "bob /group join Foxes", "carol /group invite bob", "bob /group join Foxes", "bob /group join Wolves",
                "carol /group info", "alice /group invite bob", "bob /group join Foxes", "alice /group info");
        has(out, "[bob] You have no invite to Foxes.", "[bob] You have no invite to Foxes.",
                "[carol] Group Wolves: 20 coins in the treasury, members: carol, bob,",
                "[bob] alice invited you to the group Foxes. [Join] </group join Foxes>",
                "[carol] bob left the group.", "[bob] You left Wolves.", "[alice] bob joined Foxes.",
                "[bob] bob joined Foxes.", "[alice] Group Foxes: 0 coins in the treasury, members: alice, bob,");
    }

    @Test
    void leaveDissolvesWithTheLastMember() throws Exception {
        // Leaving with no group is refused. When the last member leaves, the group is dissolved,
        // which frees the name Foxes for carol.
        List<String> out = run("join alice", "join bob", "join carol", "alice /group leave",
                "alice /group create Foxes", "alice /group invite bob", "bob /group join Foxes", "bob /group leave",
                "alice /group leave", "carol /group create Foxes");
        has(out, "[alice] You are not in a group.", "[alice] bob left the group.", "[bob] You left Foxes.",
                "[alice] You left Foxes.", "[carol] Group Foxes created.");
    }

    @Test
    void infoAndTeamBonusesFollowMembership() throws Exception {
        // alice's solo treasury of 40 goes into Foxes and Hardy costs 30, leaving the 10 that bob
        // sees. His maximum health is 22 only while he is a member and falls back to 20 when he
        // leaves.
        List<String> out = run("join alice", "join bob", "op alice", "alice /dranoto admin give alice 100",
                "alice /group donate 40", "alice /group info", "alice /group create Foxes", P + "hardy",
                "alice /group invite bob", "bob /group join Foxes", "bob /group info", "show bob",
                "bob /group leave", "show bob");
        has(out, "[alice] You are not in a group. Your treasury: 40 coins.",
                "[bob] Group Foxes: 10 coins in the treasury, members: alice, bob, 1 team upgrades.",
                "[show bob] health 20.0/22.0", "[show bob] health 20.0/20.0");
    }

    @Test
    void donateMovesCoinsOrNothing() throws Exception {
        // A donation larger than the balance is refused as a whole, so neither the treasury nor
        // the balance changes; the exact amount then moves all 50.
        List<String> out = run("join alice", "op alice", "alice /dranoto admin give alice 50",
                "alice /group create Foxes", "alice /group donate 60", "alice /group info", "alice /dranoto coins",
                "alice /group donate 50", "alice /group info", "alice /dranoto coins");
        has(out, "You don't have that many coins.", "Group Foxes: 0 coins", "You have 50 coins.",
                "alice put 50 coins into the treasury.", "Group Foxes: 50 coins", "You have 0 coins.");
    }

    @Test
    void proposeAndVote() throws Exception {
        // The first Hardy proposal fails on an empty treasury. After the donation, alice's
        // proposal counts as her yes (1 of 3), and bob's yes makes 2 of 3, which passes and takes
        // 30 coins, from 1000 to 970. With bob and carol gone, alice alone passes Together, and
        // the drop from 970 to 910 shows it cost 60.
        List<String> out = run(TRIO, P + "hardy", "alice /group donate 1000", P + "vigor", P + "hardy",
                "show carol", "bob /group vote yes", "show carol", "quit bob", "quit carol", P + "together", "alice /group info");
        has(out, "[alice] The treasury needs 30 more coins.",
                "[carol] alice proposes Hardy for 30 coins. Vote within 60 seconds: [Yes] </group vote yes> [No] </group vote no>",
                "[show carol] dranoto:team_view {\"name\":\"Foxes\",\"solo\":false,\"treasury\":1000,\"unlocked\":[],"
                        + "\"members\":[\"alice\",\"bob\",\"carol\"],\"vote_node\":\"hardy\",\"vote_yes\":1,\"vote_no\":0,\"vote_of\":3}",
                "[carol] Team upgrade unlocked: Hardy", "[show carol] health 20.0/22.0",
                "\"treasury\":970,\"unlocked\":[\"hardy\"]",
                "[alice] Team upgrade unlocked: Together",
                "[alice] Group Foxes: 910 coins");
        // vigor's parent is not bought yet
        assertTrue(out.stream().noneMatch(l -> l.contains("Vigor")), out::toString);
    }

    @Test
    void teamHome() throws Exception {
        // sethome and home are refused until Team Home is unlocked and a home is set. The home is
        // stored at the block centre, so -5 becomes -4.50. home brings alice back from the nether
        // to the overworld, and the next use meets its 600 second cooldown.
        List<String> out = run("join alice", "op alice", "alice /dranoto admin give alice 100",
                "alice /group create Foxes", "alice /group donate 100", "alice /group sethome", P + "team_home",
                "alice /group home", "tp alice 10 70 -5", "alice /group sethome", "tp alice 100 64 100 the_nether",
                "alice /group home", "show alice", "alice /group home");
        has(out, "Your team needs the Team Home upgrade.", "Your team has no home yet: /group sethome",
                "alice set the team home.", "pos 10.50 70.00 -4.50 overworld",
                "Not ready yet: 600 seconds left.");
    }

    @Test
    void rallyAcrossDimensions() throws Exception {
        // Rally moves alice to bob's position in the nether, and a second rally right away is held
        // by a 300 second cooldown.
        List<String> out = run(club("team_home", "rally"), "tp bob 7 40 7 the_nether", "alice /group rally bob",
                "show alice", "alice /group rally bob");
        has(out, "pos 7.00 40.00 7.00 the_nether", "[alice] Not ready yet: 300 seconds left.");
    }

    @Test
    void stashIsSharedAndSaved() throws Exception {
        // Both runs share one world folder, so the second run, in which only alice joins, reads
        // the stash as the first run saved it.
        Path world = Files.createTempDirectory("world");
        // Four diamonds go into stash slot 3 and bob takes them into his slot 0. He then puts one
        // of them into stash slot 5, which alice takes in the next run.
        has(GameRun.run(world, lines(club("team_home", "rally", "swift_mounts", "stash"), "give alice diamond 5",
                        "alice /group stash", "bob /group stash", "menu alice put 3 diamond 4", "menu bob take 3",
                        "show bob", "menu bob put 5 diamond 1")),
                "[bob] opened Stash of Foxes", "[show bob] slot 0 4 minecraft:diamond");
        has(GameRun.run(world, "join alice", "alice /group stash", "menu alice take 5", "show alice"),
                "[show alice] slot 0 1 minecraft:diamond");
    }

    @Test
    void shareHearts() throws Exception {
        // Together heals both to full first.
        List<String> out = run(club(LIFE), "tick 30", "join carol", "alice /share bob 3", "alice /share carol 3",
                "hurt bob 10", "alice /share bob 3", "show alice", "show bob", "alice /share bob 1");
        // Sharing with a teammate at full health, or with a player outside the group, is refused.
        // After bob takes 10 damage, 3 hearts move 6 health: alice goes from 26 to 20 and bob from
        // 16 to 22. A further share within 30 seconds is held by the cooldown.
        has(out, "[alice] bob already has full health.", "[alice] carol is not an online teammate.",
                "[alice] You gave 3 hearts to bob.", "[bob] alice gave you 3 hearts.", "[show alice] health 20.0/26.0",
                "[show bob] health 22.0/26.0", "[alice] Not ready yet: 30 seconds left.");
    }

    @Test
    void perksEachSecond() throws Exception {
        // alice, hurt to 16, is not healed over 10 seconds while bob is 20 blocks away, and gains
        // one point after he moves to 10 blocks. The rest reads the effects, food and horse speed.
        // The remount is shown before any tick and is expected at 0.225, against 0.3375 after a
        // tick.
        List<String> out = run(club("hardy", "together", "vigor", "well_fed", "mending_aura", "padded", "steady",
                        "plated", "fire_guard", "team_home", "rally", "swift_mounts", "long_rides"),
                "hurt alice 4", "tp bob 0.5 64 20", "tick 10", "show alice", "tp bob 0.5 64 10", "tick 5", "show alice",
                "hurt alice 5", "tick 1", "show alice", "fire alice 5", "tick 1", "show alice", "food alice 10",
                "tick 30", "show alice", "spawn horse 0 64 0", "ride alice 1", "tick 1", "show alice", "dismount alice",
                "tick 1", "ride alice 1", "show alice");
        has(out, "health 16.0/26.0", "health 17.0/26.0", "effect minecraft:regeneration 1 99",
                "effect minecraft:fire_resistance 0 119", "food 11 pos", "horse speed 0.3375", "horse speed 0.225");
    }

    @Test
    void secondWindThenDeathAndRespawn() throws Exception {
        // The first lethal hit on bob is caught by Second Wind, leaving 1 health with regeneration
        // and absorption. The second hit kills him, and after respawning he is still in Foxes with
        // his coins kept. carol, who is in no group, simply dies.
        List<String> out = run(club("hardy", "together", "vigor", "well_fed", "second_wind"), "join carol",
                "alice /dranoto admin give bob 7", "hurt bob 100", "show bob", "hurt bob 100", "respawn bob",
                "show bob", "bob /dranoto coins", "hurt carol 100");
        has(out, "[bob] Second Wind saved you from death!", "health 1.0/26.0", "effect minecraft:regeneration 1 100",
                "effect minecraft:absorption 0 200", "[bob] died", "health 20.0/26.0", "team_view {\"name\":\"Foxes\"",
                "[bob] You have 7 coins.", "[carol] died");
    }

    @Test
    void teamPerksFeedTheQuests() throws Exception {
        String accept = "send alice dranoto:quest_action ACCEPT 0 \"\"";
        // With alice alone, each of the five proposals passes at once. One tick lets the perks
        // apply before the board opens. Foxes ends at 94: the 4 coins shared by the claim on top
        // of the 90 left after the purchases.
        List<String> out = run("join alice", "op alice", "alice /dranoto admin give alice 1000",
                "alice /group create Foxes", "alice /group donate 1000",
                buy("bounty", "busy_board", "extra_slot", "haggler", "golden_guild"), "tick 1",
                "setblock 0 63 3 dranoto:quest_board", "use alice 0 63 3 north", accept, accept, accept, accept,
                accept, "give alice oak_log 5", "send alice dranoto:quest_action CLAIM 0 story-0", "alice /group info");
        // The fifth accept meets the cap of 4 only because a fifth offer was there to take.
        has(out, "You already have 4 daily quests.", "Quest claimed: +15 coins, +4 to the treasury.",
                "Group Foxes: 94 coins");
    }

    // --- the rules the jobs rest on ---

    @Test
    void voteNeedsStrictMajorityOfThoseOnlineAtTheStart() throws Exception {
        // Only Hardy passes in this test, so the treasury ends at 1000 less its 30, which is 970.
        List<String> out = run(TRIO, "alice /group donate 1000",
                // 3 online: one no goes on and a second yes passes; two no fail
                P + "hardy", "bob /group vote no", "carol /group vote yes",
                P + "together", "bob /group vote no", "carol /group vote no",
                // carol leaves mid-vote: 2 yes of 3 are still needed, so time runs out
                P + "together", "quit carol", "tick 59", "show alice", "tick 1",
                // 2 online: one no is half, and fails
                P + "together", "bob /group vote no", "alice /group info");
        has(out, "Team upgrade unlocked: Hardy", "The vote on Together failed.",
                "\"vote_node\":\"together\",\"vote_yes\":1,\"vote_no\":0,\"vote_of\":3}",
                "The vote on Together failed.", "The vote on Together failed.", "[alice] Group Foxes: 970 coins");
    }

    @Test
    void treasuryNeverGoesBelowZero() {
        // Traces the floor: 30 then -50 would be -20 and is held at 0, and the next +5 starts from
        // 0, not from -20.
        Group group = Group.create("Foxes", false, new Group.Member(UUID.randomUUID(), "alice"));
        group.addTreasury(30);
        group.addTreasury(-50);
        assertEquals(0, group.treasury());
        group.addTreasury(5);
        assertEquals(5, group.treasury());
    }

    @Test
    void travelCooldownsCountDownAndFastTravelHalvesThem() throws Exception {
        // After the first home and one tick, the cooldown reads 599. Fast Travel passes on bob's
        // yes, and 599 more ticks end the first cooldown, so the next home goes through and the
        // one after it starts a halved cooldown of 300. bob's second rally likewise shows 150,
        // half of 300.
        List<String> out = run(club("team_home", "rally", "swift_mounts", "long_rides"), "alice /group sethome",
                "alice /group home", "tick 1", "alice /group home", P + "fast_travel", "bob /group vote yes", "tick 599",
                "alice /group home", "alice /group home", "bob /group rally alice", "bob /group rally alice");
        has(out, "[alice] Not ready yet: 599 seconds left.", "Team upgrade unlocked: Fast Travel",
                "[alice] Not ready yet: 300 seconds left.", "[bob] Not ready yet: 150 seconds left.");
    }

    @Test
    void sharingKeepsTheGiverAtOneHeartAndGivesNoMoreThanMissing() throws Exception {
        // bob stays away so Together heals no one; he starts 6 short of 26.
        List<String> out = run(club(LIFE), "tp bob 0.5 64 100", "alice /share bob 5", "show alice", "tick 30",
                "hurt alice 11", "hurt bob 10", "alice /share bob 3", "show alice", "show bob", "tick 30",
                "alice /share bob 3", "show alice");
        // bob is only 6 health short, so of the 5 hearts asked only 3 move, and alice drops from
        // 20 to 14. Hurt by 11, she has 3 left, so she keeps 2 and gives 1, which brings bob from
        // 16 to 17. At 2 health the last share is refused and she stays at 2.
        has(out, "[alice] You gave 3 hearts to bob.", "[show alice] health 14.0/26.0", "[show alice] health 2.0/26.0",
                "[show bob] health 17.0/26.0", "[alice] You are too weak to share health.", "[show alice] health 2.0/26.0");
    }
}
