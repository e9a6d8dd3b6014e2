/*
 * Feeds scripted console input to a game run and checks its printed output for quest
 * announcements, progress, completion and claims. Each test builds a list of input lines, passes
 * it to GameRun.run and then counts or looks up exact output lines. story() caches one long run so
 * that two tests share it. The daily-quest test runs twice on one temporary world. The first run
 * draws and parses offers, and the second acts on one offer of each kind. The last test also calls
 * QuestText directly on quests built by quest().
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranoto.quest.Difficulty;
import com.dranoto.quest.Quest;
import com.dranoto.quest.QuestText;
import com.dranoto.quest.QuestType;
import com.dranoto.quest.StoryQuests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;

import org.junit.jupiter.api.Test;

/** Story, side and daily quests progress from console input, complete once, and can be claimed. */
class QuestProgressTest {

    /**
     * The story step is listed at active index 0. CLAIM1 targets index 1, which the side-quest
     * test claims five times in a row.
     */
    private static final String CLAIM = "/dranoto admin claim alice 0";
    private static final String CLAIM1 = "/dranoto admin claim alice 1";
    private static final String INFO = "/dranoto admin info alice";
    private static List<String> story;

    /**
     * Matches whole lines with equals, so a line carrying extra text before or after is not
     * counted.
     */
    private static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    @Test
    void storyAndSideQuestsArrive() throws Exception {
        // After two ticks exactly one story step has been announced. The info listing reaches
        // active index 5 (Win a raid), and the last check makes sure nothing is listed at index 6.
        List<String> out = GameRun.run("join alice", "tick", "tick", INFO);
        assertEquals(1, count(out, "[alice] New story quest: Have 5 logs"), out::toString);
        assertTrue(out.contains("[console]   active 0: Have 5 logs (10 coins) [0/5]"), out::toString);
        assertTrue(out.contains("[console]   active 5: Win a raid (150 coins) [0/1]"), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.contains("active 6")), out::toString);
    }

    /** All 15 story steps, each from its console input, claimed in turn (shared by the text test). */
    private static synchronized List<String> story() throws Exception {
        // The run happens once and is reused; synchronized makes a concurrent caller wait for that
        // run instead of starting a second one.
        if (story == null) {
            // Worked numbers: 4 birch + 1 oak give 5 logs, and placing one drops the count to 4,
            // so INFO shows [4/5] and the first claim fails. Four of the five kills are monsters,
            // so INFO shows [4/5] until the husk. Flight is 3850 + 6150 = 10000 cm, which is 100
            // m.
            story = GameRun.run("join alice", "tick", "tick",
                    // Any log counts through minecraft:logs; placing one makes the count fall again.
                    "give alice birch_log 4", "give alice oak_log", "tick", "setblock 3 63 3 stone",
                    "use alice 3 63 3 up", "tick", INFO, CLAIM, "give alice oak_log", CLAIM,
                    "give alice cobblestone 15", "tick", CLAIM,
                    // Ingots crafted before step 4 begins do not count for it.
                    "stat alice crafted stone_pickaxe 2", "stat alice crafted stone_sword",
                    "stat alice crafted iron_ingot 3", "tick", CLAIM, "tick", INFO,
                    "stat alice crafted iron_ingot 3", "tick", CLAIM,
                    "stat alice crafted white_bed", "tick", CLAIM,
                    "stat alice used wheat_seeds 5", "tick", CLAIM,
                    // A cow is no monster; a piglin is.
                    "kill alice zombie", "kill alice skeleton", "kill alice creeper", "kill alice piglin",
                    "kill alice cow", "tick", INFO, "kill alice husk", "tick", CLAIM,
                    "give alice gold_ingot", "give alice redstone", "give alice lapis_lazuli", "tick", CLAIM,
                    "give alice diamond", "tick", CLAIM,
                    "stat alice crafted diamond_pickaxe", "tick", CLAIM,
                    "stat alice custom enchant_item", "tick", CLAIM,
                    "advance alice story/enter_the_nether", "tick", CLAIM,
                    "give alice ender_eye 12", "tick", CLAIM,
                    "advance alice story/follow_ender_eye", "tick", CLAIM,
                    "advance alice end/kill_dragon", "tick", CLAIM,
                    "stat alice custom aviate_one_cm 3850", "tick", "press key.dranoto.journal", "tick", "screen",
                    "esc", "stat alice custom aviate_one_cm 6150", "tick", "tick", CLAIM, "tick", INFO);
        }
        return story;
    }

    @Test
    void storyStepsCompleteOnceAndAreClaimed() throws Exception {
        List<String> out = story();
        // Strips the announcement prefix so each step's text can be matched against its completion
        // line.
        List<String> steps = out.stream().filter(l -> l.startsWith("[alice] New story quest: "))
                .map(l -> l.substring("[alice] New story quest: ".length())).toList();
        assertEquals(15, steps.size(), out::toString);
        for (String step : steps) {
            // Exactly one completion line per step, so no step completes twice.
            assertEquals(1, count(out, "[alice] Quest complete: " + step), step);
        }
        assertTrue(out.contains("[console]   active 0: Have 5 logs (10 coins) [4/5]"), out::toString);
        // Claims made without the items print this refusal; the script triggers it twice.
        assertEquals(2, count(out, "[alice] You don't have the items."), out::toString);
        // Shows the iron ingots crafted before this step began were not carried into it.
        assertTrue(out.contains("[console]   active 0: Smelt or craft 3 iron ingots (25 coins) [0/3]"), out::toString);
        assertTrue(out.contains("[console]   active 0: Kill 5 hostile mobs (40 coins) [4/5]"), out::toString);
        assertTrue(out.contains("[alice] You finished the story!"), out::toString);
        // The totals after all fifteen claims.
        assertTrue(out.contains("[console] alice: 1130 coins, 15 quests done, day -1"), out::toString);
    }

    @Test
    void sideQuestsComplete() throws Exception {
        // Worked example: of the first ten "used" lines, seeds are not food and the second apple
        // repeats, leaving 8 foods, so INFO shows [8/10]. Beetroot and cod bring it to 10. The
        // bastion spans -20 to 20 in x and z. The piglin at x 40 is outside it, and alice at 30,
        // 30 is outside too, so neither anger counts until she returns to 0, 0.
        List<String> out = GameRun.run("join alice", "tick",
                "stat alice custom traded_with_villager", "stat alice custom raid_trigger", "stat alice custom raid_win",
                // Seeds are no food, and the same food twice counts once.
                "stat alice used wheat_seeds", "stat alice used apple", "stat alice used apple", "stat alice used bread",
                "stat alice used carrot", "stat alice used potato", "stat alice used beef", "stat alice used cookie",
                "stat alice used cooked_beef", "stat alice used melon_slice", "tick", INFO,
                "stat alice used beetroot", "stat alice used cod",
                // A piglin angry from too far, a calm one near, then alice outside the bastion.
                "structure bastion_remnant -20 50 -20 20 80 20", "spawn piglin 40 64 0", "anger 1 alice",
                "spawn piglin 3 64 3", "tick", INFO, "tp alice 30 64 30", "anger 2 alice", "tick", INFO,
                "tp alice 0 64 0", "tick",
                CLAIM1, CLAIM1, CLAIM1, CLAIM1, CLAIM1, "tick", INFO);
        // Each of the five side quests completes exactly once.
        for (String side : List.of("Trade with a villager", "Start a raid", "Win a raid", "Eat 10 different foods",
                "Anger a piglin inside a bastion")) {
            assertEquals(1, count(out, "[alice] Quest complete: " + side), side);
        }
        assertTrue(out.contains("[console]   active 3: Eat 10 different foods (50 coins) [8/10]"), out::toString);
        // All three INFO listings show the piglin quest still at 0/1: before the piglins, after
        // the distant one is angered and after the anger made from outside.
        assertEquals(3, count(out, "[console]   active 2: Anger a piglin inside a bastion (80 coins) [0/1]"),
                out::toString);
        // Claimed side quests do not come back.
        assertTrue(out.contains("[console] alice: 370 coins, 5 quests done, day -1"), out::toString);
        // The last output line comes from the final INFO. It is the index 0 story entry, so
        // nothing is listed after it once the five side quests are claimed.
        assertTrue(out.getLast().startsWith("[console]   active 0: Have 5 logs"), out::toString);
    }

    @Test
    void dailyQuestsOfEveryKindComplete() throws Exception {
        // One world directory is shared by both runs, so the offers drawn in the first run are the
        // ones the second run accepts.
        Path world = Files.createTempDirectory("world");
        List<String> draw = new ArrayList<>();
        // Twelve players each reroll and print their offers, giving enough draws to find all five
        // kinds.
        for (int i = 0; i < 12; i++) {
            draw.addAll(List.of("join p" + i, "/dranoto admin reroll p" + i, "/dranoto admin info p" + i));
        }
        // The first offer of each kind, each held by another player: kind -> player, index, text, amount, name, reward.
        Pattern offer = Pattern.compile(
                "\\[console]   offer (\\d): ((Kill|Mine|Bring|Catch|Visit) (?:(\\d+)(?: × | fish))?(.*?)) \\((\\d+) coins\\)");
        Map<String, String[]> pick = new LinkedHashMap<>();
        String player = "";
        for (String line : GameRun.run(world, draw.toArray(String[]::new))) {
            // Info for each player starts with "[console] pN: ". Skipping the 10 characters of
            // "[console] " leaves the name up to the colon, and later offer lines belong to that
            // player.
            if (line.matches("\\[console] p\\d+: .*")) player = line.substring(10, line.indexOf(':'));
            Matcher m = offer.matcher(line);
            // Copied into an effectively final local so the lambda below can use it.
            String p = player;
            // Keeps the first offer of each kind, skips targets named Logs, and never takes a
            // second offer from the same player, so each kind's progress runs on its own player.
            if (m.matches() && !m.group(5).equals("Logs") && !pick.containsKey(m.group(3))
                    && pick.values().stream().noneMatch(v -> v[0].equals(p))) {
                pick.put(m.group(3), new String[] {p, m.group(1), m.group(2), m.group(4),
                        m.group(5).toLowerCase(Locale.ROOT).replace(' ', '_'), m.group(6)});
            }
        }
        // All of Kill, Mine, Bring, Catch and Visit must have been found.
        assertEquals(5, pick.size(), pick::toString);
        List<String> lines = new ArrayList<>();
        List<String> later = new ArrayList<>();
        pick.forEach((kind, v) -> {
            String p = v[0];
            // A Visit offer has no amount and counts as 1.
            int n = v[3] == null ? 1 : Integer.parseInt(v[3]);
            lines.add("join " + p);
            // Fish caught before accepting do not count.
            if (kind.equals("Catch")) lines.add("stat " + p + " custom fish_caught 5");
            lines.add("/dranoto admin accept " + p + " " + v[1]);
            switch (kind) {
                case "Kill" -> { for (int i = 0; i < n; i++) lines.add("kill " + p + " " + v[4]); }
                // One real block break plus a mined statistic of n - 1 makes exactly n.
                case "Mine" -> lines.addAll(List.of("setblock 2 64 2 " + v[4], "break " + p + " 2 64 2",
                        "stat " + p + " mined " + v[4] + " " + (n - 1)));
                // Gives two more than needed; the final "show" checks that two are left.
                case "Bring" -> lines.add("give " + p + " " + v[4] + " " + (n + 2));
                case "Catch" -> {
                    // One fish short: the later INFO should read [n-1/n], and the extra catch
                    // after it completes the quest.
                    lines.add("stat " + p + " custom fish_caught " + (n - 1));
                    later.addAll(List.of("/dranoto admin info " + p, "stat " + p + " custom fish_caught"));
                }
                default -> {
                    // The biome box covers 0 to 20, so 5, 5 is inside it. The later teleport to
                    // -5, -5 leaves the box after the quest is done.
                    lines.addAll(List.of("biome " + v[4] + " 0 0 20 20", "tp " + p + " 5 64 5"));
                    // Explore stays done after leaving the biome.
                    later.add("tp " + p + " -5 64 -5");
                }
            }
        });
        // The first tick records the progress above. The deferred lines then run, so the Catch
        // info sees n - 1 and the Visit exit follows the arrival. A second tick follows them.
        lines.add("tick");
        lines.addAll(later);
        lines.add("tick");
        // An accepted daily quest is listed at active index 1, as the fish assertion below also
        // expects.
        pick.values().forEach(v -> lines.add("/dranoto admin claim " + v[0] + " 1"));
        lines.add("show " + pick.get("Bring")[0]);
        List<String> out = GameRun.run(world, lines.toArray(String[]::new));
        for (String[] v : pick.values()) {
            assertEquals(1, count(out, "[" + v[0] + "] Quest complete: " + v[2]), out::toString);
            // startsWith, because the claim line continues after the coin amount.
            assertTrue(out.stream().anyMatch(l -> l.startsWith("[" + v[0] + "] Quest claimed: +" + v[5] + " coins")),
                    out::toString);
        }
        String[] fish = pick.get("Catch");
        int n = Integer.parseInt(fish[3]);
        // For example, a catch amount of 3 expects "[2/3]" at the INFO taken before the last fish.
        assertTrue(out.contains("[console]   active 1: " + fish[2] + " (" + fish[5] + " coins) [" + (n - 1) + "/" + n + "]"),
                out::toString);
        // Bringing takes exactly the amount.
        String[] bring = pick.get("Bring");
        // n + 2 given minus n taken leaves 2 in slot 0.
        assertTrue(out.contains("[show " + bring[0] + "] slot 0 2 minecraft:" + bring[4]), out::toString);
    }

    @Test
    void progressAndTargetsReadRight() throws Exception {
        // The journal shows the elytra step's centimetres in metres.
        assertTrue(story().contains("text 118 88 \"Progress: 38/100   Reward: 200 coins\""), story()::toString);
        // A fresh story step 9 shows no progress out of 1.
        assertEquals("0/1", QuestText.progress(StoryQuests.create(9)).getString());
        // Step 14 stores centimetres: 3850 cm / 100 = 38.5, shown as 38 of 100 m.
        assertEquals("38/100", QuestText.progress(StoryQuests.create(14).withProgress(3850)).getString());
        // Initialises the game's registries, which describe() needs in order to turn target ids
        // into names.
        Bootstrap.bootStrap();
        // With two targets and an empty label, only the first target is named.
        assertEquals("Kill 5 × Husk", QuestText.describe(quest(QuestType.KILL, "", "husk", "zombie")).getString());
        assertEquals("Mine 5 × Coal Ore",
                QuestText.describe(quest(QuestType.MINE, "dranoto.target.coal_ore", "coal_ore")).getString());
        assertEquals("Have 5 × Oak Log", QuestText.describe(quest(QuestType.HAVE, "", "oak_log")).getString());
        assertEquals("Visit Desert", QuestText.describe(quest(QuestType.EXPLORE, "", "desert")).getString());
    }

    /**
     * Targets get the default namespace, and 5 is the amount the descriptions show.
     */
    private static Quest quest(QuestType type, String label, String... targets) {
        return Quest.simple("q", type, List.of(targets).stream().map(Identifier::withDefaultNamespace).toList(),
                label, 5, 10, 2, Difficulty.EASY);
    }
}
