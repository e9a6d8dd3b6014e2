/*
 * Builds the shared daily quest offers from a fixed table of templates grouped by difficulty. The
 * daily mix, plus any extra medium slots, is walked in order. For each slot, one template of that
 * difficulty is picked at random from those not yet used in this call whose targets all exist on
 * the server. The chosen template then gets a random amount and a reward scaled to that amount.
 * The used list lives only within one call, so a template appears at most once per batch, but
 * separate calls can repeat it.
 */
package com.dranoto.quest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Per-difficulty pool of quest templates. The daily slots hold two
 * EASY, one MEDIUM and one HARD quest. Templates whose targets do not
 * exist on the server are skipped.
 */
public final class QuestPool {
    /**
     * min and max bound the inclusive amount range, and rewardMin and rewardMax bound the reward
     * it maps to. An empty label leaves QuestText to name the first target. Targets are bare paths
     * that resolve under the minecraft namespace. Because this is a record, used.contains compares
     * templates component by component.
     */
    private record Template(QuestType type, Difficulty difficulty, String label,
            int min, int max, int rewardMin, int rewardMax, List<String> targets) {
    }

    /**
     * Shared by the logs template, which isAvailable only accepts when every one of these blocks
     * is registered; a single missing log hides the whole template.
     */
    private static final List<String> LOGS = List.of(
            "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log",
            "dark_oak_log", "mangrove_log", "cherry_log", "pale_oak_log");

    /**
     * FISH templates carry no targets, so isAvailable's loop never runs for them and they always
     * pass. Medium has 15 templates, which caps how many medium slots one call can fill.
     */
    private static final List<Template> TEMPLATES = List.of(
            // Easy
            new Template(QuestType.KILL, Difficulty.EASY, "", 5, 10, 10, 18, List.of("zombie")),
            new Template(QuestType.KILL, Difficulty.EASY, "", 5, 10, 10, 18, List.of("skeleton")),
            new Template(QuestType.KILL, Difficulty.EASY, "", 4, 8, 10, 18, List.of("spider")),
            new Template(QuestType.KILL, Difficulty.EASY, "", 3, 6, 12, 20, List.of("creeper")),
            new Template(QuestType.MINE, Difficulty.EASY, "dranoto.target.coal_ore", 12, 24, 8, 15,
                    List.of("coal_ore", "deepslate_coal_ore")),
            new Template(QuestType.MINE, Difficulty.EASY, "dranoto.target.logs", 16, 32, 8, 14, LOGS),
            new Template(QuestType.MINE, Difficulty.EASY, "", 64, 128, 8, 14, List.of("stone")),
            new Template(QuestType.CRAFT, Difficulty.EASY, "", 32, 64, 8, 12, List.of("torch")),
            new Template(QuestType.CRAFT, Difficulty.EASY, "", 8, 16, 10, 15, List.of("bread")),
            new Template(QuestType.FISH, Difficulty.EASY, "", 3, 6, 10, 18, List.of()),
            new Template(QuestType.COLLECT, Difficulty.EASY, "", 16, 32, 10, 16, List.of("wheat")),
            new Template(QuestType.COLLECT, Difficulty.EASY, "", 8, 16, 10, 16, List.of("leather")),
            new Template(QuestType.COLLECT, Difficulty.EASY, "", 8, 16, 10, 16, List.of("string")),
            new Template(QuestType.COLLECT, Difficulty.EASY, "", 12, 24, 10, 16, List.of("carrot")),

            // Medium
            new Template(QuestType.KILL, Difficulty.MEDIUM, "", 15, 25, 30, 45, List.of("zombie")),
            new Template(QuestType.KILL, Difficulty.MEDIUM, "", 3, 6, 35, 55, List.of("enderman")),
            new Template(QuestType.KILL, Difficulty.MEDIUM, "", 2, 4, 30, 50, List.of("witch")),
            new Template(QuestType.KILL, Difficulty.MEDIUM, "", 8, 12, 30, 45, List.of("drowned")),
            new Template(QuestType.MINE, Difficulty.MEDIUM, "dranoto.target.iron_ore", 10, 20, 30, 50,
                    List.of("iron_ore", "deepslate_iron_ore")),
            new Template(QuestType.MINE, Difficulty.MEDIUM, "dranoto.target.gold_ore", 6, 12, 35, 55,
                    List.of("gold_ore", "deepslate_gold_ore", "nether_gold_ore")),
            new Template(QuestType.CRAFT, Difficulty.MEDIUM, "", 1, 1, 30, 40, List.of("iron_pickaxe")),
            new Template(QuestType.CRAFT, Difficulty.MEDIUM, "", 16, 32, 25, 40, List.of("bookshelf")),
            new Template(QuestType.FISH, Difficulty.MEDIUM, "", 8, 12, 30, 50, List.of()),
            new Template(QuestType.COLLECT, Difficulty.MEDIUM, "", 16, 32, 30, 45, List.of("iron_ingot")),
            new Template(QuestType.COLLECT, Difficulty.MEDIUM, "", 8, 16, 30, 45, List.of("gunpowder")),
            new Template(QuestType.COLLECT, Difficulty.MEDIUM, "", 16, 32, 30, 45, List.of("bone")),
            // Bare biome keys resolve under minecraft:.
            new Template(QuestType.EXPLORE, Difficulty.MEDIUM, "", 1, 1, 30, 50, List.of("desert")),
            new Template(QuestType.EXPLORE, Difficulty.MEDIUM, "", 1, 1, 30, 50, List.of("cherry_grove")),
            new Template(QuestType.EXPLORE, Difficulty.MEDIUM, "", 1, 1, 30, 50, List.of("swamp")),

            // Hard
            new Template(QuestType.KILL, Difficulty.HARD, "", 5, 10, 80, 120, List.of("blaze")),
            new Template(QuestType.KILL, Difficulty.HARD, "", 3, 6, 90, 140, List.of("wither_skeleton")),
            new Template(QuestType.KILL, Difficulty.HARD, "", 2, 3, 90, 140, List.of("ghast")),
            new Template(QuestType.KILL, Difficulty.HARD, "", 1, 1, 100, 150, List.of("ravager")),
            new Template(QuestType.MINE, Difficulty.HARD, "dranoto.target.diamond_ore", 3, 6, 90, 140,
                    List.of("diamond_ore", "deepslate_diamond_ore")),
            // Ancient debris only exists in the Nether.
            new Template(QuestType.MINE, Difficulty.HARD, "", 2, 4, 110, 160, List.of("ancient_debris")),
            new Template(QuestType.COLLECT, Difficulty.HARD, "", 3, 6, 90, 140, List.of("diamond")),
            new Template(QuestType.COLLECT, Difficulty.HARD, "", 8, 16, 80, 120, List.of("blaze_rod")),
            new Template(QuestType.COLLECT, Difficulty.HARD, "", 8, 16, 80, 120, List.of("emerald")),
            new Template(QuestType.EXPLORE, Difficulty.HARD, "", 1, 1, 80, 120, List.of("mushroom_fields")),
            new Template(QuestType.EXPLORE, Difficulty.HARD, "", 1, 1, 80, 120, List.of("deep_dark")),
            new Template(QuestType.EXPLORE, Difficulty.HARD, "", 1, 1, 80, 120, List.of("soul_sand_valley")),
            new Template(QuestType.FISH, Difficulty.HARD, "", 16, 24, 80, 120, List.of())
    );

    // Easy, easy, medium, hard.
    private static final List<Difficulty> DAILY_MIX = List.of(
            Difficulty.EASY, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD);

    /** The shared daily quests. */
    public static List<Quest> dailyOffers(MinecraftServer server, RandomSource random) {
        // Zero extra slots gives exactly the base mix.
        return dailyOffers(server, random, 0);
    }

    /**
     * Like {@link #dailyOffers(MinecraftServer, RandomSource)}, but adds
     * {@code extraMedium} additional medium quests to the mix.
     */
    public static List<Quest> dailyOffers(MinecraftServer server, RandomSource random, int extraMedium) {
        // Records the templates picked so far in this call so no template is offered twice in one
        // batch.
        List<Quest> offers = new ArrayList<>();
        List<Template> used = new ArrayList<>();
        // Copied into a mutable list because DAILY_MIX is immutable and extra slots are appended.
        List<Difficulty> mix = new ArrayList<>(DAILY_MIX);
        // A zero or negative extraMedium adds no slots.
        for (int i = 0; i < extraMedium; i++) {
            mix.add(Difficulty.MEDIUM);
        }
        // Slots run in mix order, so offers come out as easy, easy, medium, hard, then the extra
        // mediums.
        for (Difficulty difficulty : mix) {
            // Candidates are rebuilt for every slot because used grows as slots are filled. This
            // is why the second easy slot cannot repeat the first.
            List<Template> candidates = TEMPLATES.stream()
                    .filter(t -> t.difficulty() == difficulty && !used.contains(t))
                    .filter(t -> isAvailable(server, t))
                    .toList();
            // A slot with no candidates left is skipped, so the result can be shorter than the
            // mix. For example, once all 15 medium templates are used, extraMedium above 14 yields
            // no more mediums.
            if (candidates.isEmpty()) {
                continue;
            }
            // Uniform pick among the remaining candidates.
            Template template = candidates.get(random.nextInt(candidates.size()));
            used.add(template);
            offers.add(create(template, random));
        }
        return offers;
    }

    private static Quest create(Template template, RandomSource random) {
        // Inclusive on both ends; a 5 to 10 template can roll 5 or 10.
        int amount = Mth.nextInt(random, template.min(), template.max());
        // Reward scales linearly with the amount's position in its range.
        float scale = (template.max() == template.min())
                ? 0.5F : (float) (amount - template.min()) / (template.max() - template.min());
        // Example: amount 8 in a 5 to 10 range gives scale 0.6. Lerp from 10 to 18 gives 14.8,
        // which rounds to 15.
        int reward = Math.round(Mth.lerp(scale, template.rewardMin(), template.rewardMax()));
        // Bare paths such as "zombie" become minecraft:zombie.
        List<Identifier> targets = template.targets().stream()
                .map(Identifier::withDefaultNamespace)
                .toList();
        // A random UUID gives every generated quest its own id, even two from the same template on
        // different days. The value after the reward is a quarter of it, floored and at least 1; a
        // reward of 15 gives 3.
        return Quest.simple(UUID.randomUUID().toString(), template.type(), targets,
                template.label(), amount, reward, Math.max(1, reward / 4), template.difficulty());
    }

    /**
     * True only when every target resolves in the registry for the template's type; an empty
     * target list is true. The switch has no default, so adding a QuestType constant requires a
     * case here or compilation fails.
     */
    private static boolean isAvailable(MinecraftServer server, Template template) {
        for (String target : template.targets()) {
            Identifier id = Identifier.withDefaultNamespace(target);
            boolean exists = switch (template.type()) {
                case FISH, ADVANCEMENT, SPECIAL, DISTINCT_FOOD -> true;
                case KILL -> BuiltInRegistries.ENTITY_TYPE.containsKey(id);
                case STAT -> BuiltInRegistries.CUSTOM_STAT.containsKey(id);
                case MINE -> BuiltInRegistries.BLOCK.containsKey(id);
                case CRAFT, COLLECT, HAVE, HAVE_ALL, PLANT -> BuiltInRegistries.ITEM.containsKey(id);
                // Biomes are looked up through the server's registry access rather than the
                // built-in registries used for the other types.
                case EXPLORE -> server.registryAccess()
                        .lookupOrThrow(Registries.BIOME).containsKey(id);
            };
            if (!exists) {
                return false;
            }
        }
        return true;
    }

    private QuestPool() {
    }
}
