/*
 * Scripts game sessions as console lines, runs them through GameRun.run and checks the printed
 * output, with a few direct checks of BuildLimits, UpgradeTree and TeamTree. Most scenarios go
 * through play, which joins and ops alice, grants her 9000 coins, buys the given nodes in order
 * and then appends the scenario's own lines. Output is read in three ways: has looks for one exact
 * line, starting takes the lines with a prefix in output order, and blocks takes the coordinate
 * lines printed by the blocks command, which are compared with sets built by box.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranoto.build.BuildLimits;
import com.dranoto.build.BuildMode;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.TreeLayout;
import com.dranoto.upgrade.UpgradeNode.Perk;
import com.dranoto.upgrade.UpgradeTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Personal upgrades: buying, toggling, attributes, build modes, air placing, area mining, loot luck. */
class UpgradeTest {

    /** A player with coins to spare who has bought the given nodes in order. */
    private static List<String> play(List<String> nodes, String... lines) throws Exception {
        // Alice is opped before the admin command that grants the coins, and the grant comes
        // before any purchase line.
        List<String> all = new ArrayList<>(List.of("join alice", "op alice", "alice /dranoto admin give alice 9000"));
        // Purchases are sent in list order, so a node can follow one it builds on, as air_placer
        // follows builders_kit in buildInModes.
        nodes.forEach(n -> all.add(buy(n)));
        all.addAll(List.of(lines));
        // The returned list holds every output line of the run, which the tests filter with the
        // helpers below.
        return GameRun.run(all.toArray(String[]::new));
    }

    private static String buy(String node) {
        return "send alice dranoto:buy_upgrade " + node;
    }

    private static String mode(String mode) {
        return "send alice dranoto:set_build_mode " + mode;
    }

    private static String toggle(String node) {
        return "send alice dranoto:team_action TOGGLE " + node;
    }

    private static void has(List<String> out, String line) {
        // The message supplier turns the whole output into text only when the assertion fails.
        assertTrue(out.contains(line), out::toString);
    }

    /** The "X Y Z ID" lines printed by {@code blocks}. */
    private static Set<String> blocks(List<String> out) {
        // Keeps lines of exactly three optionally negative integers and one non-blank word, such
        // as "0 64 2 minecraft:stone". As a set, order and repeats no longer count.
        return Set.copyOf(out.stream().filter(l -> l.matches("-?\\d+ -?\\d+ -?\\d+ \\S+")).toList());
    }

    /**
     * All bounds are inclusive, so box(0, 61, 10, 0, 65, 10) holds five cobblestone entries, with
     * y from 61 to 65.
     */
    private static Set<String> box(int x1, int y1, int z1, int x2, int y2, int z2) {
        Set<String> set = new HashSet<>();
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) set.add(x + " " + y + " " + z + " minecraft:cobblestone");
        return set;
    }

    private static List<String> starting(List<String> out, String prefix) {
        // The result keeps output order, so a test that compares it with a List also checks the
        // order.
        return out.stream().filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    void buyUpgrade() throws Exception {
        List<String> out = GameRun.run("join alice", "op alice", buy("nosuch"), buy("building"), buy("air_placer"),
                buy("builders_kit"), "alice /dranoto admin give alice 100", buy("builders_kit"), buy("builders_kit"),
                "alice /dranoto coins");
        // With no coins at first, builders_kit reports 40 missing. Of the 100 granted later, 60
        // remain, so one unlock charged 40 and the repeated buy charged nothing.
        assertEquals(4, starting(out, "[alice] Locked: unlock the upgrade").size(), out::toString);
        has(out, "[alice] You need 40 more coins.");
        has(out, "[alice] Unlocked: Builder's Kit");
        has(out, "[alice] You have 60 coins.");
    }

    @Test
    void toggleFollowsIntoAreaMining() throws Exception {
        List<String> out = play(List.of("quick_hands", "efficient", "tunnel_digger", "sharp_edge"),
                "give alice iron_pickaxe", toggle("sharp_edge"), toggle("excavator"), toggle("tunnel_digger"),
                "setblock 0 65 2 stone", "setblock 0 64 2 stone", "break alice 0 65 2", toggle("tunnel_digger"),
                "tp alice 3.5 64 0.5", "setblock 3 65 2 stone", "setblock 3 64 2 stone", "break alice 3 65 2",
                "blocks -5 60 0 5 70 5");
        // Toggling sharp_edge and the unbought excavator must print nothing. Only the two Tunnel
        // Digger toggles reach the overlay, in this order.
        assertEquals(List.of("[alice overlay] Tunnel Digger switched off", "[alice overlay] Tunnel Digger switched on"),
                starting(out, "[alice overlay]"));
        // With the digger off, breaking 0 65 2 leaves 0 64 2 standing. Once it is back on,
        // breaking 3 65 2 also clears 3 64 2.
        assertEquals(Set.of("0 64 2 minecraft:stone"), blocks(out));
    }

    @Test
    void attributeEffects() throws Exception {
        // Alice's state is shown five times: after the team upgrades and 10 ticks, after leaving,
        // after buying the speed line, after a respawn and after a rejoin. The fourth
        // space-separated word of a health line, as in "[show alice] health 22.0/22.0", is current
        // over maximum.
        List<String> out = GameRun.run("join alice", "join bob", "op alice", "alice /dranoto admin give alice 2000",
                "alice /group create Foxes", "alice /group invite bob", "bob /group join Foxes", "alice /group donate 90",
                "send alice dranoto:team_action PROPOSE hardy", "bob /group vote yes",
                "send alice dranoto:team_action PROPOSE together", "bob /group vote yes", "tick 10", "show alice",
                // Leaving drops hardy and cuts health to the maximum.
                "alice /group leave", buy("sharp_edge"), "show alice", buy("light_feet"), buy("spring_step"),
                buy("wind_runner"), buy("high_jump"), buy("swift"), "show alice", toggle("swift"), "respawn alice", "show alice", "quit alice", "join alice", "show alice");
        // Raised by hardy and healed to it, then cut back; a respawn and a rejoin start at the maximum.
        assertEquals(List.of("22.0/22.0", "20.0/20.0", "20.0/20.0", "20.0/20.0", "20.0/20.0"),
                starting(out, "[show alice] health").stream().map(l -> l.split(" ")[3]).toList(), out::toString);
        // Swift adds 10% speed: 1.25 times base with it, 1.15 once switched off, also after respawn and rejoin.
        assertEquals(List.of(1, 4, 1, 2), Stream.of("max_health 22.0", "attack_damage 2.0", "movement_speed 0.125",
                "movement_speed 0.115").map(a -> starting(out, "[show alice] attribute minecraft:" + a).size()).toList());
    }

    @Test
    void chooseBuildMode() throws Exception {
        List<String> out = play(List.of(), mode("LINE"), buy("builders_kit"), mode("WALL"), mode("LINE"),
                mode("FILL"), mode("NORMAL"));
        // Line before the kit gives no overlay line, and neither do Wall and Fill after it. The
        // kit alone allows only Line, as buildLimits checks, and Normal is always allowed.
        assertEquals(List.of("[alice overlay] Build mode: Line", "[alice overlay] Build mode: Normal"),
                starting(out, "[alice overlay]"));
    }

    @Test
    void buildInModes() throws Exception {
        List<String> out = play(List.of("builders_kit"), mode("LINE"),
                "give alice dirt 1", "give alice cobblestone 66", "hand alice 2", "setblock 0 60 10 stone",
                // 2 in hand, then 3 from the other stack.
                "use alice 0 60 10 up", "hand alice 0", "use alice 0 60 10 east",
                buy("air_placer"), buy("mason"), "hand alice 1",
                "use alice 0 60 10 west", mode("WALL"), "setblock 5 60 10 stone",
                "use alice 5 60 10 up", mode("FLOOR"), "setblock 10 60 10 stone",
                "use alice 10 60 10 up", "show alice",
                buy("thrifty"), buy("master_builder"),
                "give alice cobblestone 64", mode("LINE"), "use alice 0 60 10 north",
                mode("FILL"), "use alice 20 60 10 up", "use alice 22 61 12 up",
                "use alice 20 60 20 up", "use alice 30 60 30 up", "show alice", "blocks -12 58 -8 32 68 32");
        // The three clicked stones stay as they were and the dirt lands at 1 60 10. The single
        // cobblestones at 20 60 20 and 30 60 30 are fill corners whose box, 11 by 1 by 11 = 121
        // blocks, was refused.
        Set<String> want = new HashSet<>(Set.of("0 60 10 minecraft:stone", "5 60 10 minecraft:stone",
                "10 60 10 minecraft:stone", "1 60 10 minecraft:dirt", "20 60 20 minecraft:cobblestone",
                "30 60 30 minecraft:cobblestone"));
        // The boxes hold 5, 10, 9, 9, 16 and 18 blocks: the first column, a 10-long line to the
        // west, a 3 by 3 wall, a 3 by 3 floor, a 16-long line to the north after Master Builder,
        // and the 3 by 2 by 3 fill between 20 60 10 and 22 61 12.
        Stream.of(box(0, 61, 10, 0, 65, 10), box(-10, 60, 10, -1, 60, 10), box(4, 61, 10, 6, 63, 10),
                box(9, 61, 9, 11, 61, 11), box(0, 60, -6, 0, 60, 9), box(20, 60, 10, 22, 61, 12)).forEach(want::addAll);
        assertEquals(want, blocks(out));
        for (String l : List.of("Out of blocks.", "Corner set. Place the opposite corner to fill the box.",
                "Box too big: 121 blocks; at most 64 can be filled.")) {
            has(out, "[alice overlay] " + l);
        }
        // 66 - 5 - 10 - 9 - 9 = 33 before Thrifty; then 64 more less 16 + 18 + 2 leaves 61 without refunds.
        has(out, "[show alice] slot 1 33 minecraft:cobblestone");
        // skip(1) leaves out the first slot line printed and sums the rest. The bound 61 < left <
        // 97 lies strictly between no refund of the 36 blocks placed after Thrifty and a full
        // refund.
        int left = starting(out, "[show alice] slot ").stream().skip(1)
                .mapToInt(l -> Integer.parseInt(l.split(" ")[4])).sum();
        assertTrue(left > 61 && left < 97, out::toString);
    }

    @Test
    void fillOfFarCornersIsTooBig() throws Exception {
        // 46341 * 1 * 46341 blocks: counted in int, the box would pass as a negative size.
        List<String> out = play(List.of("builders_kit", "air_placer", "mason", "thrifty", "master_builder"),
                mode("FILL"), "give alice cobblestone 2", "setblock 0 60 0 stone", "use alice 0 60 0 up",
                "setblock 46340 60 46340 stone", "use alice 46340 60 46340 up");
        // Each side spans 46340 - 0 + 1 = 46341 blocks. 46341 * 46341 = 2147488281, which exceeds
        // Integer.MAX_VALUE, 2147483647, by 4634, so the message must show the full long product.
        has(out, "[alice overlay] Box too big: 2147488281 blocks; at most 64 can be filled.");
    }

    @Test
    void placeInTheAir() throws Exception {
        // Looking west: without the upgrade, then with a block in reach, nothing may appear at -3 65 0.
        List<String> out = play(List.of("builders_kit"), "give alice stone 10", "look alice 90 0", "useair alice",
                buy("air_placer"), "setblock -2 65 0 stone", "useair alice",
                "setblock -2 65 0 air", "look alice 0 0", "useair alice", mode("LINE"),
                "look alice 0 -90", "useair alice", "show alice", "blocks -5 60 -5 5 70 5");
        // The stone at -2 65 0 is set back to air and so is not listed. Every expected block comes
        // from useair.
        assertEquals(Set.of("0 65 3 minecraft:stone", "0 68 0 minecraft:stone", "0 68 -1 minecraft:stone",
                "0 68 -2 minecraft:stone", "0 68 -3 minecraft:stone", "0 68 -4 minecraft:stone"), blocks(out));
        // Of the 10 stones given, the six blocks expected above leave 4 in slot 0.
        has(out, "[show alice] slot 0 4 minecraft:stone");
    }

    @Test
    void areaMining() throws Exception {
        List<String> out = play(List.of("quick_hands", "efficient", "tunnel_digger"), "give alice iron_pickaxe",
                // Below, even as hard as the mined block plus 1.5; ahead when mining down.
                "setblock 0 65 2 stone", "setblock 0 64 2 deepslate", "break alice 0 65 2",
                "tp alice 3.5 64 0.5", "setblock 3 63 0 stone", "setblock 3 63 1 stone", "break alice 3 63 0",
                "tp alice 6.5 64 0.5", "sneak alice on", "setblock 6 65 2 stone", "setblock 6 64 2 stone",
                "break alice 6 65 2", "sneak alice off", "tp alice 9.5 64 0.5", "hand alice 1",
                "setblock 9 65 2 stone", "setblock 9 64 2 stone", "break alice 9 65 2", "hand alice 0",
                buy("miners_instinct"), buy("excavator"),
                "tp alice 12.5 64 0.5", "setblock 11 64 2 stone", "setblock 11 65 2 stone",
                "setblock 11 66 2 deepslate", "setblock 12 64 2 stone", "setblock 12 65 2 stone",
                "setblock 12 66 2 obsidian", "setblock 13 64 2 stone", "setblock 13 65 2 dirt",
                "setblock 13 66 2 cobblestone", "setblock 12 65 3 stone", "break alice 12 65 2",
                "tp alice 20.5 64 0.5", "setblock 20 63 0 stone", "setblock 19 63 -1 stone",
                "setblock 21 63 1 stone", "setblock 20 62 0 stone", "break alice 20 63 0",
                "blocks -5 58 -5 25 70 5");
        // The expected survivors are the lower blocks at x=6 (broken while sneaking) and x=9
        // (broken with hand 1 selected), the obsidian and dirt around 12 65 2, the stone behind it
        // at 12 65 3, and 20 62 0 under the block broken at 20 63 0. Every other placed block must
        // be gone.
        assertEquals(Set.of("6 64 2 minecraft:stone", "9 64 2 minecraft:stone", "12 66 2 minecraft:obsidian",
                "13 65 2 minecraft:dirt", "12 65 3 minecraft:stone", "20 62 0 minecraft:stone"), blocks(out));
    }

    @Test
    void lootLuck() throws Exception {
        List<String> lines = new ArrayList<>(List.of("kill alice zombie rotten_flesh 2", buy("lucky_charm"),
                buy("scavenger"), buy("treasure_hunter"), buy("looter"), buy("fortunes_favor")));
        // Twelve rounds, so subList(1, 13) below covers exactly the kills made after the luck
        // upgrades.
        for (int i = 0; i < 12; i++) {
            lines.addAll(List.of("kill alice zombie rotten_flesh 2", "chest alice chests/simple_dungeon bread 3",
                    "chest alice blocks/stone bread 3"));
        }
        List<String> out = play(List.of(), lines.toArray(String[]::new));
        String kill = "[loot] alice minecraft:entities/zombie: 2 minecraft:rotten_flesh";
        String chest = "[loot] alice minecraft:chests/simple_dungeon: 3 minecraft:bread";
        List<String> kills = starting(out, "[loot] alice minecraft:entities/");
        // The kill before any luck upgrade must give only the plain drop.
        assertEquals(kill, kills.get(0));
        // A set equal to both outcomes means the twelve later kills include at least one plain
        // drop, at least one doubled drop, and nothing else.
        assertEquals(Set.of(kill, kill + " 2 minecraft:rotten_flesh"), Set.copyOf(kills.subList(1, 13)), out::toString);
        assertEquals(Set.of(chest, chest + " 3 minecraft:bread"), Set.copyOf(starting(out, "[loot] alice minecraft:chests/")));
        // Stone block loot must stay single in all twelve rounds.
        assertEquals(Set.of("[loot] alice minecraft:blocks/stone: 3 minecraft:bread"),
                Set.copyOf(starting(out, "[loot] alice minecraft:blocks/")));
    }

    @Test
    void buildLimits() {
        BuildLimits none = BuildLimits.of(List.of());
        // With nothing bought, all five values are zero or false.
        assertEquals(new BuildLimits(0, 0, 0, false, 0), none);
        assertFalse(none.hasMenu() || none.allows(BuildMode.LINE));
        assertTrue(none.allows(BuildMode.NORMAL));
        BuildLimits kit = BuildLimits.of(List.of("builders_kit"));
        assertTrue(kit.hasMenu() && kit.allows(BuildMode.LINE) && !kit.allows(BuildMode.WALL));
        // The 10 and 3 fit the 10-long line and the 3 by 3 wall placed in buildInModes.
        assertEquals(new BuildLimits(10, 3, 0, true, 0), BuildLimits.of(List.of("builders_kit", "air_placer", "mason")));
        BuildLimits master = BuildLimits.of(List.of("builders_kit", "air_placer", "mason", "thrifty", "master_builder"));
        // The 16 and 64 fit the 16-long line in buildInModes and the "at most 64" in its Box too
        // big message.
        assertEquals(new BuildLimits(16, 5, 64, true, 25), master);
        assertTrue(master.allows(BuildMode.FILL) && master.allows(BuildMode.FLOOR));
    }

    @Test
    void treeOwnedAndAvailable() {
        // building counts as owned with nothing bought, yet it is not offered for purchase.
        assertTrue(UpgradeTree.isOwned("building", List.of()));
        assertFalse(UpgradeTree.isAvailable(UpgradeTree.get("building"), List.of()));
        assertTrue(UpgradeTree.isAvailable(UpgradeTree.get("builders_kit"), List.of()));
        // builders_kit is available only until it is owned.
        assertFalse(UpgradeTree.isAvailable(UpgradeTree.get("builders_kit"), List.of("builders_kit")));
        // air_placer is not available with nothing bought.
        assertFalse(UpgradeTree.isAvailable(UpgradeTree.get("air_placer"), List.of()));
        // The last keystone of a branch needs either fork node; the bridge needs both branch ends.
        assertTrue(UpgradeTree.isAvailable(UpgradeTree.get("master_builder"), List.of("long_arm")));
        TreeLayout team = TeamTree.TREE;
        assertTrue(team.isAvailable(team.get("second_wind"), List.of("well_fed")));
        assertFalse(team.isAvailable(team.get("life_sharing"), List.of("second_wind")));
        assertTrue(team.isAvailable(team.get("life_sharing"), List.of("second_wind", "guardian")));
    }

    @Test
    void perkSums() {
        assertEquals(2, UpgradeTree.perkMax(Perk.AREA_MINING, List.of("excavator", "tunnel_digger")));
        // The unknown node nosuch adds nothing to the total.
        assertEquals(25, UpgradeTree.perkTotal(Perk.MOB_LOOT, List.of("scavenger", "looter", "nosuch")));
        assertEquals(35, UpgradeTree.perkTotal(Perk.CHEST_LOOT, List.of("treasure_hunter", "fortunes_favor")));
        // perkMax over no nodes is 0.
        assertEquals(0, UpgradeTree.perkMax(Perk.AREA_MINING, List.of()));
        assertEquals(50, TeamTree.TREE.perkTotal(Perk.SWIFT_MOUNTS, List.of("swift_mounts", "long_rides")));
        // A total of 50 with a maximum of 30 means one of the two nodes adds 30 and the other 20.
        assertEquals(30, TeamTree.TREE.perkMax(Perk.SWIFT_MOUNTS, List.of("swift_mounts", "long_rides")));
        assertEquals(50, TeamTree.coinBonusPercent(List.of("bounty", "haggler", "golden_guild")));
    }
}
