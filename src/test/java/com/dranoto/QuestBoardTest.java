/*
 * Plays quest board scenarios through GameRun and reads alice's state from the JSON that each
 * "show alice" line prints. data picks the n-th such line, list and field pull arrays and
 * per-quest values out of it, and count tallies lines by prefix. Daily quest ids are random, so
 * several tests run twice on one world folder: the first run reads the drawn offers, and the
 * second types commands built from them. team, quest and accept build the packet lines that the
 * client screens would send.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The quest board, the quest and reroll actions and /dranoto, each run through the console. */
class QuestBoardTest {

    /**
     * The board stands at block 0 64 2; the reach tests move alice along z to stand just inside or
     * just outside its reach.
     */
    private static final String BOARD = "setblock 0 64 2 dranoto:quest_board";
    private static final String OPEN = "use alice 0 64 2 north";
    /**
     * Counted by prefix, so each refused action away from the board adds one.
     */
    private static final String NOT_AT_BOARD = "[alice] You must be at the quest board.";
    /** Coins into the solo treasury, then the coin branch up to golden_guild (910 in all). */
    private static final String[] TEAM_PERKS = {"/dranoto admin give alice 2000", "alice /group donate 1000",
        team("bounty"), team("busy_board"), team("extra_slot"), team("fresh_board"), team("golden_guild")};

    private static String team(String node) {
        return "send alice dranoto:team_action PROPOSE " + node;
    }

    private static String quest(String action, int index, String id) {
        return "send alice dranoto:quest_action " + action + " " + index + " " + id;
    }

    private static String accept(int index) {
        // ACCEPT picks the offer by its index; the id argument is left as an empty quoted string.
        return quest("ACCEPT", index, "\"\"");
    }

    private static String[] lines(Object... parts) {
        // Only strings and String arrays are taken; any other part fails the cast to String.
        return Stream.of(parts).flatMap(p -> p instanceof String[] a ? Stream.of(a) : Stream.of((String) p))
                .toArray(String[]::new);
    }

    /** alice's player data as the n-th "show alice" printed it. */
    private static JsonObject data(List<String> out, int n) {
        String prefix = "[show alice] dranoto:player_data ";
        // n counts only the player_data lines printed for alice, and get throws if there were
        // fewer than n + 1 of them.
        return JsonParser.parseString(out.stream().filter(l -> l.startsWith(prefix)).toList().get(n)
                .substring(prefix.length())).getAsJsonObject();
    }

    private static JsonArray list(JsonObject data, String key) {
        // A list missing from the JSON reads as empty, so an empty active or offers list needs no
        // special case.
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private static List<String> field(JsonArray quests, String key) {
        List<String> out = new ArrayList<>();
        // Every quest must carry the key, or Gson's get returns null and getAsString fails.
        quests.forEach(q -> out.add(q.getAsJsonObject().get(key).getAsString()));
        return out;
    }

    private static long count(List<String> out, String start) {
        return out.stream().filter(l -> l.startsWith(start)).count();
    }

    @Test
    void boardDrawsOffersOncePerDay() throws Exception {
        // tick counts seconds (a 60 second vote ends after tick 59 and tick 1), so tick 1200 is
        // twenty minutes, one Minecraft day. It moves offers_day from 0 to 1, and the next open
        // draws new offers.
        List<String> out = GameRun.run("join alice", BOARD, OPEN, "show alice", OPEN, "show alice",
                "tick 1200", OPEN, "show alice", "/dranoto admin info alice");
        JsonObject first = data(out, 0), next = data(out, 2);
        // A fresh draw holds four offers, in this order of difficulty.
        assertEquals(List.of("EASY", "EASY", "MEDIUM", "HARD"), field(list(first, "offers"), "difficulty"));
        assertEquals(0, first.get("offers_day").getAsLong());
        assertEquals(first, data(out, 1), "a second open the same day keeps the offers");
        assertEquals(1, next.get("offers_day").getAsLong());
        assertNotEquals(first.get("offers"), next.get("offers"));
        assertTrue(out.contains("[console] alice: 0 coins, 0 quests done, day 1"), out::toString);
    }

    @Test
    void acceptNeedsTheBoardARoomySlotAndAnOffer() throws Exception {
        // The first run reads the offers and the kill target; the second run joins the same world,
        // so the offers are unchanged.
        Path world = Files.createTempDirectory("world");
        JsonArray offers = list(data(GameRun.run(world, "join alice", BOARD, OPEN, "show alice"), 0), "offers");
        int kill = field(offers, "type").indexOf("KILL");
        String target = offers.get(kill).getAsJsonObject().getAsJsonArray("targets").get(0).getAsString();
        // Reach is under 8 blocks from the board's centre: 8.13 is out, 7.93 in.
        List<String> out = GameRun.run(world, "join alice", accept(kill), BOARD, OPEN, "tick", "tp alice 0 64 10.6",
                accept(kill), "tp alice 0 64 3 the_nether", accept(kill), "tp alice 0 64 10.4", accept(9),
                "stat alice killed " + target + " 4", accept(kill), accept(0), accept(0), accept(0), "show alice");
        // The three refusals are expected from the first accept, from z 10.6 and from the nether;
        // at z 10.4, accept(9) has no offer to take.
        assertEquals(3, count(out, NOT_AT_BOARD), out::toString);
        // The kill quest is the first daily quest and two accept(0) calls fill three, so the third
        // accept(0) meets the cap once.
        assertEquals(1, count(out, "[alice] You already have 3 daily quests."));
        // Six story and side quests sit beside the three daily ones.
        JsonArray active = list(data(out, 0), "active");
        assertEquals(9, active.size(), active::toString);
        int taken = field(active, "id").indexOf(field(offers, "id").get(kill));
        // The kill stat was raised to 4 before accepting, so the quest's baseline is 4 and earlier
        // kills do not count toward it.
        assertEquals(4, active.get(taken).getAsJsonObject().get("baseline").getAsInt(), "the stat baseline");
    }

    @Test
    void claimPaysWithTheTeamBonusAndRunsTheStory() throws Exception {
        // What completes each story step: an inventory, a stat or an advancement.
        String[] steps = {"give alice birch_log 5", "give alice cobblestone 15", "stat alice crafted stone_axe 3",
            "stat alice crafted iron_ingot 3", "stat alice crafted red_bed", "stat alice used wheat_seeds 5",
            "stat alice killed husk 5", "give alice lapis_lazuli|tick|" + quest("CLAIM", -1, "story-7")
            + "|give alice diamond", "stat alice crafted diamond_pickaxe", "stat alice custom enchant_item",
            "advance alice story/enter_the_nether", "give alice ender_eye 12", "advance alice story/follow_ender_eye",
            "advance alice end/kill_dragon", "stat alice custom aviate_one_cm 10000"};
        // No board is used here: story and side quests are claimed by id with index -1. The first
        // claim of story-0 comes before any logs and is refused.
        List<String> in = new ArrayList<>(List.of(lines("join alice", TEAM_PERKS, "give alice gold_ingot",
                "give alice redstone", "tick", quest("CLAIM", -1, "story-0"))));
        for (int i = 0; i < steps.length; i++) {
            // Each step becomes its command, a tick and the claim of story-i. The step for story-7
            // holds its own tick and an early claim, which is refused while the diamond is
            // missing, before the diamond is given.
            Collections.addAll(in, (steps[i] + "|tick|" + quest("CLAIM", -1, "story-" + i)).split("\\|"));
        }
        Collections.addAll(in, quest("CLAIM", -1, "side-win_raid"), "stat alice custom traded_with_villager", "tick",
                quest("CLAIM", -1, "side-trade"), "tick", "show alice");
        List<String> out = GameRun.run(in.toArray(String[]::new));
        // 35 percent (bounty 10, golden_guild 25) on 10 coins rounds 13.5 up; the share of 2 doubles.
        assertTrue(out.contains("[alice] Quest claimed: +14 coins, +4 to the treasury."), out::toString);
        assertEquals(2, count(out, "[alice] You don't have the items."), "logs, then three of the four items");
        // These are the 15 story claims plus side-trade; side-win_raid's claim is not among them.
        assertEquals(16, count(out, "[alice] Quest claimed: "));
        int finale = out.indexOf("[alice] You finished the story!");
        assertTrue(finale > out.indexOf("[alice] Quest complete: Fly 100 blocks with an elytra"));
        assertTrue(out.contains("[alice] Quest claimed: +41 coins, +14 to the treasury."), "side-trade");
        // Claimed side quests are recorded in side_done, which keeps side-trade from being offered
        // again.
        assertEquals("[\"side-trade\"]", data(out, 0).get("side_done").toString());
        assertEquals(List.of("side-anger_piglins", "side-ten_foods", "side-start_raid", "side-win_raid"),
                field(list(data(out, 0), "active"), "id"), "no story left and side-trade never comes back");
        // Having the items is enough for HAVE steps: the 5 birch logs are still in the inventory
        // after the claim.
        assertTrue(out.stream().anyMatch(l -> l.endsWith(" 5 minecraft:birch_log")), "HAVE leaves the items");
    }

    @Test
    void collectTakesItsItems() throws Exception {
        // Daily quest ids are random, so a first run shows them and a second one types them. alice's
        // first draw has no Bring quest, her second has.
        Path world = Files.createTempDirectory("world");
        // The reroll draws a second set of offers, which the first run reads.
        JsonArray offers = list(data(GameRun.run(world, "join alice", BOARD, OPEN, "/dranoto admin reroll alice",
                "show alice"), 0), "offers");
        int i = field(offers, "type").indexOf("COLLECT");
        JsonObject q = offers.get(i).getAsJsonObject();
        String item = q.getAsJsonArray("targets").get(0).getAsString(), id = q.get("id").getAsString();
        int amount = q.get("amount").getAsInt();
        // The admin accept takes offer i without standing at the board. One short of the amount is
        // refused; after 5 more she holds amount + 4, the claim takes amount, and 4 remain in slot
        // 0.
        List<String> out = GameRun.run(world, "join alice", "/dranoto admin accept alice " + i,
                "give alice " + item + " " + (amount - 1), quest("CLAIM", -1, id),
                "give alice " + item + " 5", quest("CLAIM", -1, id), "show alice");
        assertEquals(1, count(out, "[alice] You don't have the items."), out::toString);
        assertTrue(out.contains("[alice] Quest claimed: +" + q.get("reward").getAsInt() + " coins, +"
                + q.get("shared").getAsInt() + " to the treasury."));
        assertTrue(out.contains("[show alice] slot 0 4 " + item));
    }

    @Test
    void abandonDropsOnlyDailyQuests() throws Exception {
        Path world = Files.createTempDirectory("world");
        // The active list is read after one daily quest is accepted; the second run then abandons
        // that quest along with a story quest and a side quest.
        List<String> ids = field(list(data(GameRun.run(world, "join alice", BOARD, OPEN, "tick", accept(0),
                "show alice"), 0), "active"), "id");
        String daily = ids.stream().filter(s -> !s.startsWith("story-") && !s.startsWith("side-")).findFirst().orElseThrow();
        List<String> out = GameRun.run(world, "join alice", quest("ABANDON", -1, daily),
                quest("ABANDON", -1, "story-0"), quest("ABANDON", -1, "side-trade"), "show alice");
        // Only the daily quest is gone; story-0 and side-trade stay, and the remaining ids keep
        // their order.
        assertEquals(ids.stream().filter(s -> !s.equals(daily)).toList(), field(list(data(out, 0), "active"), "id"));
    }

    @Test
    void rerollNeedsFreshBoardAtTheBoardOnceADay() throws Exception {
        String reroll = "send alice dranoto:team_action REROLL \"\"";
        // The reroll is tried with no perk, then with Fresh Board at z 20, then at z 3 beside the
        // board. Only the last one redraws, and the reroll after it is refused for the day. Five
        // accepts then meet the cap of four once.
        List<String> out = GameRun.run(lines("join alice", BOARD, OPEN, "show alice", reroll, "show alice",
                TEAM_PERKS, "tp alice 0 64 20", reroll, "show alice", "tp alice 0 64 3", reroll, "show alice",
                reroll, accept(0), accept(0), accept(0), accept(0), accept(0)));
        assertEquals(data(out, 0), data(out, 1), "no perk: no reroll");
        assertEquals(data(out, 0).get("offers"), data(out, 2).get("offers"), "away from the board: no reroll");
        // busy_board's extra medium offer comes with the redraw.
        assertEquals(List.of("EASY", "EASY", "MEDIUM", "HARD", "MEDIUM"), field(list(data(out, 3), "offers"), "difficulty"));
        assertEquals(1, count(out, "[alice] You already rerolled today."), out::toString);
        // extra_slot raises the cap to four.
        assertEquals(1, count(out, "[alice] You already have 4 daily quests."));
    }

    @Test
    void coinsAndAdminCommands() throws Exception {
        List<String> out = GameRun.run(lines("join alice", "join bob", "op alice", BOARD, OPEN, "tick",
                "bob /dranoto admin give bob 5", "/dranoto coins", "alice /dranoto admin give @a 30",
                "alice /dranoto admin give alice -50", "alice /dranoto coins", "bob /dranoto coins",
                "show alice", "/dranoto admin reroll bob",
                "/dranoto admin sample",
                "show alice", "/dranoto admin accept bob 1", "give bob oak_log 5", "/dranoto admin claim bob 0",
                "alice /dranoto admin info bob"));
        // bob is not an operator, so the admin branch is rejected as a parse error.
        assertTrue(out.contains("[bob] Incorrect argument for command at position 8: dranoto <--[HERE]"), out::toString);
        // The console has no player to read coins from for /dranoto coins.
        assertTrue(out.contains("[console] A player is required to run this command here"));
        assertTrue(out.contains("[alice] You have 0 coins."), "the balance never goes below 0");
        // give @a reached bob as well as alice.
        assertTrue(out.contains("[bob] You have 30 coins."));
        // Every console line after the reroll notice is taken as the sample's output; the test
        // expects 3 * 4 of them, so the sample must be the only console output after that notice.
        List<String> sample = out.subList(out.indexOf("[console] Rerolled quest offers for 1 player(s)") + 1,
                out.size()).stream().filter(l -> l.startsWith("[console] ")).toList();
        assertEquals(3 * 4, sample.size());
        assertEquals(data(out, 0), data(out, 1), "sample changes no one's offers");
        // The story quest is active 0, so the claim takes it and the next story step comes first.
        assertTrue(out.contains("[bob] Quest claimed: +10 coins, +2 to the treasury."));
        // 30 from give @a plus 10 from the claim makes 40, and the claim counts as one quest done.
        assertTrue(out.contains("[alice] bob: 40 coins, 1 quests done, day 0"));
        assertEquals(1, count(out, "[alice]   active 0: Have 15 cobblestone (15 coins) [0/15]"));
        // The reroll drew four offers for bob and the admin accept took one, leaving three.
        assertEquals(3, count(out, "[alice]   offer "));
    }
}
