/*
 * Checks the English language file against the keys the mod uses. One test scans every Java source
 * under src/main/java for quoted key literals and looks each one up, then checks every translation
 * for percent signs Minecraft cannot format. The other test builds the keys the code assembles
 * from node, mode, difficulty, quest and guide topic values, and looks those up. Both collect
 * every problem before a single assertion, so one failure lists them all.
 */
package com.dranoto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranoto.build.BuildMode;
import com.dranoto.quest.Difficulty;
import com.dranoto.quest.Quest;
import com.dranoto.quest.QuestType;
import com.dranoto.quest.SideQuests;
import com.dranoto.quest.StoryQuests;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.TreeLayout;
import com.dranoto.upgrade.UpgradeNode;
import com.dranoto.upgrade.UpgradeTree;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every translation key the mod uses, written out or built from its own values, is in en_us.json. */
class LangKeysTest {

    /**
     * This is a relative path, so the tests must run with the project root as the working
     * directory.
     */
    private static final Path LANG = Path.of("src/main/resources/assets/dranoto/lang/en_us.json");
    /** A whole key in quotes; prefixes ending in "." or followed by "+" are skipped. */
    private static final Pattern LITERAL =
            Pattern.compile("\"((?:key\\.)?dranoto\\.[a-z0-9_.]*[a-z0-9_])\"(?!\\s*\\+)");
    /** What Minecraft accepts after '%': "%%", "%s" or "%1$s". Any other '%' breaks the text. */
    private static final Pattern FORMAT = Pattern.compile("%(%|(\\d+\\$)?s)");

    private static JsonObject lang() throws IOException {
        try (Reader reader = Files.newBufferedReader(LANG)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void literalKeysExistAndFormatsAreValid() throws IOException {
        JsonObject lang = lang();
        List<String> problems = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                // Matches over the whole file text, so a key is found wherever it sits in the
                // source.
                Matcher m = LITERAL.matcher(Files.readString(file));
                while (m.find()) {
                    if (!lang.has(m.group(1))) problems.add(file.getFileName() + ": " + m.group(1));
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : lang.entrySet()) {
            // Valid specifiers are removed first, so any '%' left over is invalid: "50%" is
            // reported, while "%1$s of %%" is not.
            if (FORMAT.matcher(e.getValue().getAsString()).replaceAll("").contains("%")) {
                problems.add("stray % in " + e.getKey());
            }
        }
        assertTrue(problems.isEmpty(), "Lang problems: " + problems);
    }

    @Test
    void patternKeysExist() throws Exception {
        List<String> keys = new ArrayList<>();
        // The player tree and the team tree each supply a name key and a .desc key for every node.
        for (TreeLayout tree : List.of(UpgradeTree.TREE, TeamTree.TREE)) {
            for (UpgradeNode node : tree.all()) {
                keys.add(node.translationKey());
                keys.add(node.translationKey() + ".desc");
            }
        }
        for (BuildMode mode : BuildMode.values()) {
            keys.add(mode.translationKey());
            keys.add("dranoto.build.locked." + mode.name().toLowerCase());
        }
        for (Difficulty difficulty : Difficulty.values()) keys.add(difficulty.translationKey());
        for (QuestType type : QuestType.values()) keys.add("dranoto.quest." + type.name().toLowerCase());
        // Story quests are built one index at a time up to count, and the text() of each is the
        // key that is looked up.
        for (int i = 0; i < StoryQuests.count(); i++) keys.add(StoryQuests.create(i).text());
        for (Quest side : SideQuests.all()) keys.add(side.text());
        // The guide topics sit in a private static field of a client class, which is read by
        // reflection; get(null) works because the field is static.
        Field topics = Class.forName("com.dranoto.client.GuideScreen").getDeclaredField("TOPICS");
        topics.setAccessible(true);
        for (String topic : (String[]) topics.get(null)) {
            keys.add("dranoto.guide." + topic);
            keys.add("dranoto.guide." + topic + ".text");
        }
        // KeyMapping.Category.register(Dranoto.id("dranoto")) is shown through this key.
        keys.add("key.category.dranoto.dranoto");

        JsonObject lang = lang();
        // A TreeSet sorts the keys and merges duplicates, so the failure message lists each
        // missing key once, in alphabetical order.
        TreeSet<String> missing = new TreeSet<>();
        for (String key : keys) if (!lang.has(key)) missing.add(key);
        assertTrue(missing.isEmpty(), "Missing lang keys: " + missing);
    }
}
