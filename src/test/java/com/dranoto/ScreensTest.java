/*
 * Drives the client as a player would, with key presses and releases, clicks, mouse moves, drags
 * and scrolls fed through GameRun. It then checks what each "screen" step printed. frames() splits
 * the output into one list per screen dump, and has(), count() and hovered() query a single frame.
 * Frames are indexed in the order the screens were printed, so adding a "screen" step to a script
 * shifts every later index. Expected coordinates are exact pixel positions, so a layout change
 * breaks these tests. guideScrollBounds also saves frames as PNG files and samples one pixel to
 * find the scroll thumb.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The client's HUD and screens, driven through the console's client actions as a player would. */
class ScreensTest {

    /**
     * Places a quest board next to the player; USE_BOARD opens it by using its north face.
     */
    private static final String BOARD = "setblock 0 64 2 dranoto:quest_board";
    private static final String USE_BOARD = "use alice 0 64 2 north";
    private static final String BUILD_KEY = "key.dranoto.build_menu";

    /** What each `screen` printed: its title line, then the lines drawn. */
    private static List<List<String>> frames(List<String> out) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : out) {
            if (line.startsWith("screen ")) frames.add(new ArrayList<>());
            // Keeps only drawing lines, so chat and overlay messages never land in a frame.
            if (!frames.isEmpty() && line.matches("(screen|text|image|item|button|tooltip) .*")) frames.getLast().add(line);
        }
        return frames;
    }

    private static void has(List<String> frame, String... lines) {
        assertTrue(frame.containsAll(List.of(lines)), frame::toString);
    }

    private static long count(List<String> frame, String suffix) {
        return frame.stream().filter(l -> l.endsWith(suffix)).count();
    }

    /** The tooltip's first line, or "" without one. */
    private static String hovered(List<String> frame) {
        // substring(9, …) removes the 8 characters of "tooltip " plus the opening quote, and the
        // end index drops the closing quote. Only the first tooltip line is returned.
        return frame.stream().filter(l -> l.startsWith("tooltip ")).map(l -> l.substring(9, l.length() - 1))
                .findFirst().orElse("");
    }

    @Test
    void clientStartRegistersKeysHudAndBoard() throws Exception {
        List<String> out = GameRun.run("join alice", "screen", "press key.dranoto.journal", "tick", "screen", "esc",
                "press key.dranoto.upgrades", "tick", "screen", "esc", "press " + BUILD_KEY, "tick",
                BOARD, USE_BOARD, "screen");
        List<List<String>> f = frames(out);
        // Before any screen opens, the frame shows only the HUD, including the journal icon.
        has(f.get(0), "screen none", "image 334 251 16 16 dranoto:textures/gui/journal.png");
        has(f.get(1), "screen \"Quest Journal\"");
        has(f.get(2), "screen \"Upgrades\"");
        // Without Builder's Kit the build key opens no screen and shows this overlay, so the
        // fourth frame is the board.
        assertTrue(out.contains("[alice overlay] Unlock Builder's Kit to use build modes."), out::toString);
        has(f.get(3), "screen \"Quest Board\"");
    }

    @Test
    void hudShowsPipCoinsTreasuryAndModeButNotToSpectators() throws Exception {
        // Worked coins: 100 given, minus 20 donated, minus 40 for Builder's Kit leaves 40, and the
        // treasury holds 20.
        List<String> out = GameRun.run("join alice", "op alice", "screen", "alice /dranoto admin give alice 100",
                "alice /group donate 20", "send alice dranoto:buy_upgrade builders_kit",
                "send alice dranoto:set_build_mode LINE", "give alice oak_log 5", "tick", "screen",
                "spectator alice on", "screen");
        List<List<String>> f = frames(out);
        // Before the purchases there is neither the "!" pip nor any build mode text.
        assertFalse(f.get(0).stream().anyMatch(l -> l.contains("\"!\"") || l.startsWith("text 354 232")), out::toString);
        has(f.get(1), "text 347 247 \"!\"", "text 366 256 \"40\"", "text 366 244 \"20\"", "text 354 232 \"Line (5)\"");
        // In spectator mode the frame holds nothing but its title line.
        assertEquals(List.of("screen none"), f.get(2));
    }

    @Test
    void journalClaimsAndAbandons() throws Exception {
        // Click 330 70 falls in the first Claim button (308..360 × 65..83). Click 370 215 falls in
        // the ✖ button (364..384 × 209..227), which abandons the accepted daily quest.
        List<String> out = GameRun.run("join alice", BOARD, USE_BOARD, "tick", "click 350 50", "esc",
                "give alice oak_log 5", "tick", "press key.dranoto.journal", "tick", "screen",
                "click 330 70", "tick", "screen", "click 370 215", "tick", "screen", "click 270 55", "screen");
        List<List<String>> f = frames(out);
        has(f.get(0), "button 240 35 70 16 active \"Upgrades\"", "button 184 35 52 16 active \"Guide\"",
                "button 308 65 52 18 active \"Claim\"", "button 308 89 52 18 inactive \"Claim\"",
                "button 364 209 20 18 active \"✖\"");
        // Only one row, the accepted daily quest, offers abandoning.
        assertEquals(1, count(f.get(0), "\"✖\""));
        assertTrue(out.contains("[alice] Quest claimed: +10 coins, +2 to the treasury."), out::toString);
        // The next story step appears, and the balance now shows the claimed 10 coins.
        has(f.get(1), "text 118 66 \"Have 15 cobblestone\"", "text 334 39 \"10 coins\"");
        assertFalse(f.get(1).stream().anyMatch(l -> l.contains(" active \"Claim\"")), out::toString);
        has(f.get(2), "text 98 64 \"Active quests (daily 0/3)\"");
        // After abandoning, the daily count falls to 0 and no ✖ remains.
        assertEquals(0, count(f.get(2), "\"✖\""));
        has(f.get(3), "screen \"Upgrades\"");
    }

    @Test
    void boardOffersCapTakenRowsAndReroll() throws Exception {
        // Three accepts reach the daily cap of 3. The 460 donated then funds the four team
        // upgrades proposed for alice's own treasury.
        List<String> out = GameRun.run("join alice", "op alice", "alice /dranoto admin give alice 500", BOARD, USE_BOARD,
                "tick", "click 350 50", "click 350 50", "click 350 50", "tick", "screen", "esc",
                "alice /group donate 460", "send alice dranoto:team_action PROPOSE bounty",
                "send alice dranoto:team_action PROPOSE busy_board", "send alice dranoto:team_action PROPOSE extra_slot",
                "send alice dranoto:team_action PROPOSE fresh_board", USE_BOARD, "screen",
                "click 200 15", "tick", "screen", "click 200 15");
        List<List<String>> f = frames(out);
        // At the cap, Accept is inactive and the three taken offers are labelled Taken.
        has(f.get(0), "button 328 45 56 18 inactive \"Accept\"", "text 98 144 \"Active quests (daily 3/3)\"");
        assertEquals(3, count(f.get(0), "\"Taken\""));
        // The board hides side quests and has no Reroll without Fresh Board.
        assertFalse(f.get(0).stream().anyMatch(l -> l.contains("Trade with a villager") || l.contains("Reroll")));
        // Extra Slot lifts the cap; Busy Board gives the day a fifth row.
        has(f.get(1), "button 328 38 56 18 active \"Accept\"", "button 168 8 70 16 active \"Reroll\"",
                "text 98 161 \"Active quests (daily 3/4)\"");
        // Click 200 15 hits Reroll (168..238 × 8..24); the second click is refused for the day.
        assertEquals(4, count(f.get(1), "\"Taken\""));
        // Rerolled: five offers, each drawn in its own row above the active quests.
        assertEquals(5, count(f.get(2), " active \"Accept\""));
        assertEquals(5, f.get(2).stream().filter(l -> l.matches("text 118 \\d+ \"Reward: .*\\)\"")).count());
        has(f.get(2), "text 98 161 \"Active quests (daily 3/4)\"");
        // The second Reroll click is refused, since a reroll is allowed once per day.
        assertTrue(out.contains("[alice] You already rerolled today."), out::toString);
    }

    @Test
    void upgradeTreesBuyToggleAndVote() throws Exception {
        // Right-clicks (button 1) buy or toggle. Lucky Charm costs 40, so 400 leaves 360. After
        // three more purchases, clicking the next node is refused for lacking 40 coins. Click 380
        // 10 opens the team tree, and the later right-click there starts a vote instead of buying.
        List<String> out = GameRun.run("join alice", "join bob", "op alice", "alice /dranoto admin give alice 400",
                "press key.dranoto.upgrades", "tick", "mouse 74 91", "screen", "click 74 91 1", "tick", "screen",
                "send alice dranoto:buy_upgrade quick_hands", "send alice dranoto:buy_upgrade efficient",
                "send alice dranoto:buy_upgrade tunnel_digger", "click 29 76 1", "screen",
                "drag -100 -200", "click 304 171 1", "tick", "screen", "click 380 10", "screen",
                "alice /group create Foxes", "alice /group invite bob", "bob /group join Foxes",
                "alice /group donate 30", "tick", "click 384 246 1", "tick", "screen");
        List<List<String>> f = frames(out);
        has(f.get(0), "tooltip \"Lucky Charm\"", "tooltip \"Cost: 40 coins\"", "tooltip \"Right-click to buy\"");
        assertTrue(out.contains("[alice] Unlocked: Lucky Charm"), out::toString);
        has(f.get(1), "text 454 6 \"360\"", "tooltip \"Owned\"");
        has(f.get(2), "text 171 252 \"You need 40 more coins.\"");
        // Dragged so Tunnel Digger is under the cursor: a right-click switches it off.
        assertTrue(out.contains("[alice overlay] Tunnel Digger switched off"), out::toString);
        has(f.get(3), "text 296 183 \"OFF\"");
        has(f.get(4), "screen \"Team Upgrades\"", "button 362 2 50 16 inactive \"Team\"",
                "text 105 24 \"No group: team upgrades use your own treasury\"");
        // A vote with alice's yes counts both group members; the team coin shows the 30 donated.
        has(f.get(5), "text 141 24 \"Vote on Bounty: 1 yes, 0 no, of 2\"",
                "image 447 5 10 10 dranoto:textures/gui/team_coin.png", "text 460 6 \"30\"");
    }

    @Test
    void guideTopicsKeysAndBack() throws Exception {
        // Click 200 50 opens the Guide from the journal. Click 100 100 hits the Upgrades topic
        // (66..162 × 93..109), click 100 118 selects the next topic down, and click 380 25 hits
        // Back (364..414 × 19..35).
        List<String> out = GameRun.run("join alice", "press key.dranoto.journal", "tick", "click 200 50", "screen",
                "click 100 100", "screen", "click 100 118", "screen", "click 380 25", "screen");
        List<List<String>> f = frames(out);
        // The selected topic's button is drawn inactive.
        has(f.get(0), "screen \"Guide\"", "button 66 39 96 16 inactive \"Quests\"", "button 66 93 96 16 active \"Upgrades\"",
                "button 364 19 50 16 active \"Back\"", "text 172 55 \"Quest boards offer daily quests.\"");
        has(f.get(1), "button 66 39 96 16 active \"Quests\"", "button 66 93 96 16 inactive \"Upgrades\"",
                "text 172 55 \"Press K, or use the Upgrades button, to\"");
        has(f.get(2), "text 172 65 \"Hold Left Alt, point at a mode and let\"");
        has(f.get(3), "screen \"Quest Journal\"");
    }

    @Test
    void buildMenuNeedsKitThenPicksOnRelease() throws Exception {
        // Release picks a mode, so each press is paired with a release. The first press, without
        // the kit, shows only the overlay. Mouse 310 135 lies right of the centre, which picks
        // Line.
        List<String> out = GameRun.run("join alice", "op alice", "press " + BUILD_KEY, "tick", "screen",
                "release " + BUILD_KEY, "alice /dranoto admin give alice 40", "send alice dranoto:buy_upgrade builders_kit",
                "press " + BUILD_KEY, "tick", "screen", "mouse 310 135", "release " + BUILD_KEY, "tick", "screen",
                "press " + BUILD_KEY, "tick", "click 240 135", "release " + BUILD_KEY,
                "press " + BUILD_KEY, "tick", "click 282 193", "release " + BUILD_KEY, "screen");
        List<List<String>> f = frames(out);
        has(f.get(0), "screen none");
        assertTrue(out.contains("[alice overlay] Unlock Builder's Kit to use build modes."), out::toString);
        // Locked modes name the upgrade they need.
        has(f.get(1), "screen \"Build Mode\"", "text 222 54 \"Normal\"", "text 305 115 \"5\"",
                "text 249 195 \"Needs Mason\"", "text 112 115 \"Needs Master Builder\"");
        has(f.get(2), "screen none", "text 354 232 \"Line (5)\"");
        // The dead centre and the locked Wall pick nothing; each closes the menu.
        assertEquals(List.of("[alice overlay] Build mode: Line"), out.stream().filter(l -> l.contains("Build mode:")).toList());
        has(f.get(3), "screen none", "text 354 232 \"Line (5)\"");
    }

    @Test
    void buildMenuAngleToMode() throws Exception {
        // 1220 coins buy the five build upgrades, unlocking every mode.
        List<String> lines = new ArrayList<>(List.of("join alice", "op alice", "alice /dranoto admin give alice 1220"));
        for (String node : List.of("builders_kit", "air_placer", "mason", "thrifty", "master_builder")) {
            lines.add("send alice dranoto:buy_upgrade " + node);
        }
        // Around the centre (240, 135): either side of the Normal/Line and Normal/Fill borders (36° from up), left
        // just above and below where atan2 wraps, inside and just outside the 18 px dead zone, then Wall and Floor.
        for (String at : List.of("265 92", "274 98", "215 92", "206 98", "190 130", "190 140", "257 135", "259 135",
                "282 193", "198 193")) {
            lines.addAll(List.of("press " + BUILD_KEY, "tick", "click " + at, "release " + BUILD_KEY));
        }
        List<String> out = GameRun.run(lines.toArray(String[]::new));
        assertEquals(List.of("Normal", "Line", "Normal", "Fill", "Fill", "Fill", "Line", "Wall", "Floor"),
                out.stream().filter(l -> l.startsWith("[alice overlay] Build mode: ")).map(l -> l.substring(28)).toList());
    }

    @Test
    void treeHitTestAndZoomAroundCursor() throws Exception {
        // At zoom 0.9 Lucky Charm (radius 12) is centred at (73.5, 91) and the Luck box (76 x 24) at (128.4, 109).
        List<String> out = GameRun.run("join alice", "press key.dranoto.upgrades", "tick",
                "mouse 83 91", "screen", "mouse 86 91", "screen", "mouse 155 118", "screen", "mouse 155 122", "screen",
                // Builder's Kit panned to y 19.5: not hit over the top bar, hit below it.
                "drag 0 50", "mouse 240 12", "screen", "mouse 240 25", "screen", "drag 0 -50",
                "mouse 80 95", "scroll 3", "screen", "scroll -20", "screen");
        List<List<String>> f = frames(out);
        // One hovered name per frame, with "" where no tooltip was drawn.
        assertEquals(List.of("Lucky Charm", "", "Luck", "", "", "Builder's Kit", "Lucky Charm", "Lucky Charm"),
                f.stream().map(ScreensTest::hovered).toList());
        // Zoomed in, then out to the 0.4 floor, around the cursor: the node under it stays there.
        assertTrue(f.get(6).stream().anyMatch(l -> l.matches("image .* 33 33 dranoto:.*")), out::toString);
        assertTrue(f.get(7).stream().anyMatch(l -> l.matches("image .* 10 10 dranoto:.*")), out::toString);
    }

    @Test
    void guideScrollBounds() throws Exception {
        Path dir = Files.createTempDirectory("frames");
        Path top = dir.resolve("top.png"), end = dir.resolve("end.png"), story = dir.resolve("story.png");
        // Scrolling up at the top must not move past it. The twenty downward scrolls are more than
        // enough to reach the end.
        List<String> lines = new ArrayList<>(List.of("join alice", "press key.dranoto.journal", "tick", "click 200 50",
                "scroll 1", "screen " + top));
        for (int i = 0; i < 20; i++) lines.add("scroll -1");
        // Story & Side fills exactly the 19 visible lines, so it does not scroll.
        lines.addAll(List.of("screen " + end, "click 100 64", "scroll -1", "screen " + story));
        List<List<String>> f = frames(GameRun.run(lines.toArray(String[]::new)));
        has(f.get(0), "text 172 55 \"Quest boards offer daily quests.\"");
        // At the end, the last drawn guide line sits at y 225.
        assertEquals("text 172 225 \"means a quest is done.\"", f.get(1).stream().filter(l -> l.startsWith("text 172")).toList().getLast());
        has(f.get(2), "text 172 55 \"The story is a chain of 15 quests, from\"", "text 172 225 \"abandoned.\"");
        // The scroll bar runs at x 415 from y 55 to 244: its thumb at the top, then at the end; none for Story & Side.
        assertTrue(thumb(top, 55) && !thumb(top, 244) && !thumb(end, 55) && thumb(end, 244));
        assertFalse(thumb(story, 55) || thumb(story, 244));
    }

    private static boolean thumb(Path png, int y) throws Exception {
        // Masks off alpha and compares the RGB at the scroll bar's column with the thumb colour.
        return (ImageIO.read(png.toFile()).getRGB(415, y) & 0xFFFFFF) == 0xC8A060;
    }
}
