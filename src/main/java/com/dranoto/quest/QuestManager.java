/*
 * Keeps each player's quest state as a value stored on the player, and every operation follows the
 * same pattern: read it with get, build a changed copy through its with-methods, and write it back
 * once with set. Board proximity and reroll days are held in static maps keyed by player UUID in
 * server memory. Players accept offers at a board, and tick recomputes progress from lifetime
 * stats measured against a baseline taken at start, from the inventory, from advancements, or from
 * live world checks. claim checks a quest is finished, pays coin and treasury, and advances the
 * story or side-quest record.
 */
package com.dranoto.quest;

import com.dranoto.Dranoto;
import com.dranoto.group.GroupManager;
import com.dranoto.registry.ModAttachments;
import com.dranoto.upgrade.TeamTree;
import com.dranoto.upgrade.UpgradeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;

/**
 * Server-side logic for the team quest system. Players take quests from a quest board; claimed
 * quests pay the player coin and feed the team treasury.
 */
public final class QuestManager {
    /**
     * Board radius in blocks, measured from the center of the recorded board block to the player's
     * position.
     */
    private static final int BOARD_REACH = 8;

    /** Target meaning "any hostile mob". */
    public static final Identifier ANY_HOSTILE = Dranoto.id("hostile");
    /** Target meaning "anger a piglin inside a bastion remnant". */
    public static final Identifier ANGER_PIGLINS = Dranoto.id("anger_piglins");

    /** The board each player last opened, for proximity checks. */
    private static final Map<UUID, GlobalPos> LAST_BOARD = new HashMap<>();
    /* The overworld day a player last rerolled. */
    private static final Map<UUID, Long> LAST_REROLL = new HashMap<>();

    private QuestManager() {
    }

    /**
     * Falls back to PlayerQuestData.EMPTY when nothing is attached, so callers never receive null.
     */
    public static PlayerQuestData get(ServerPlayer player) {
        return player.getAttachedOrElse(ModAttachments.PLAYER_DATA, PlayerQuestData.EMPTY);
    }

    /**
     * Replaces the whole attached value, so any copy read before an earlier set and written
     * afterwards would discard that earlier change.
     */
    public static void set(ServerPlayer player, PlayerQuestData data) {
        player.setAttached(ModAttachments.PLAYER_DATA, data);
    }

    /** Current day number, keyed off the overworld clock. */
    public static long currentDay(MinecraftServer server) {
        // One Minecraft day is 24000 ticks, so a game time of 50000 gives day 2.
        return server.overworld().getGameTime() / 24000L;
    }

    /** Opens the board for a player: records where they are, and draws fresh offers if needed. */
    public static void openBoard(ServerPlayer player, BlockPos boardPos) {
        // The board is recorded with its dimension, so accept and reroll can check proximity later
        // without the client resending the position.
        LAST_BOARD.put(player.getUUID(), GlobalPos.of(player.level().dimension(), boardPos));
        refreshOffers(player, false);
    }

    /** Draws fresh offers when the day has changed, or always when forced. */
    public static void refreshOffers(ServerPlayer player, boolean force) {
        PlayerQuestData data = get(player);
        long day = currentDay(player.level().getServer());
        // Offers are redrawn at most once per day unless forced, so reopening the board the same
        // day keeps the current offers.
        if (force || data.offersDay() != day) {
            // Extra offers come from the EXTRA_OFFER perk summed over the team's unlocked nodes.
            int extra = TeamTree.TREE.perkTotal(UpgradeNode.Perk.EXTRA_OFFER, GroupManager.teamUnlocked(player));
            set(player, data.withOffers(QuestPool.dailyOffers(
                    player.level().getServer(), player.getRandom(), extra), day));
        }
    }

    /* Counts daily quests only, since fixed quests never occupy a daily slot. */
    private static long dailyCount(PlayerQuestData data) {
        // Quests reporting isFixed are excluded, so they never use up the active-quest cap checked
        // in accept.
        return data.active().stream().filter(q -> !q.isFixed()).count();
    }

    public static void accept(ServerPlayer player, int offerIndex) {
        // The default overload requires the player to be near their recorded board.
        accept(player, offerIndex, true);
    }

    /**
     * Passing needsBoard as false skips the proximity check entirely.
     */
    public static void accept(ServerPlayer player, int offerIndex, boolean needsBoard) {
        if (needsBoard && !isNearBoard(player)) {
            player.sendSystemMessage(Component.translatable("dranoto.message.not_at_board")
                .withStyle(ChatFormatting.RED));
            return;
        }
        PlayerQuestData data = get(player);
        // An out-of-range index is ignored silently and sends no message.
        if (offerIndex < 0 || offerIndex >= data.offers().size()) {
            return;
        }
        int cap = PlayerQuestData.maxActive(GroupManager.teamUnlocked(player));
        // Only non-fixed quests count against the cap, which depends on the team's unlocks.
        if (dailyCount(data) >= cap) {
            player.sendSystemMessage(Component.translatable("dranoto.message.too_many", cap)
                .withStyle(ChatFormatting.RED));
            return;
        }
        Quest quest = data.offers().get(offerIndex);
        List<Quest> offers = new ArrayList<>(data.offers());
        // Removing the offer means the same offer cannot be accepted twice; offersDay is kept so
        // that refreshOffers does not redraw today's offers.
        offers.remove(offerIndex);
        List<Quest> active = new ArrayList<>(data.active());
        active.add(start(player, quest));
        set(player, data.withOffers(offers, data.offersDay()).withActive(active));
        player.level().playSound(null, player.blockPosition(), SoundEvents.BOOK_PAGE_TURN,
            SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /* Snapshots lifetime stats as the baseline so progress counts only from this moment. */
    private static Quest start(ServerPlayer player, Quest quest) {
        // Stat-based quests record the current lifetime stat as their baseline; for example, if
        // the player has 40 kills when accepting, the baseline is 40, and 47 kills later give
        // progress 7. Other quest types start at baseline 0.
        int baseline = quest.type().usesStats() ? statValue(player, quest) : 0;
        return quest.withBaseline(baseline);
    }

    public static void abandon(ServerPlayer player, String questId) {
        PlayerQuestData data = get(player);
        List<Quest> active = new ArrayList<>(data.active());
        // Fixed quests cannot be abandoned, and an unknown id leaves the data unchanged and
        // unwritten.
        if (active.removeIf(q -> q.id().equals(questId) && !q.isFixed())) {
            set(player, data.withActive(active));
        }
    }

    public static void claim(ServerPlayer player, String questId) {
        PlayerQuestData data = get(player);
        Quest quest = data.findActive(questId);
        // Claiming a quest that is not active does nothing.
        if (quest == null) {
            return;
        }
        /* Item quests are checked against the inventory at claim time. */
        if (quest.type() == QuestType.HAVE_ALL && distinctItems(player, quest) < quest.amount()) {
            player.sendSystemMessage(Component.translatable("dranoto.message.missing_items")
                .withStyle(ChatFormatting.RED));
            return;
        }
        // COLLECT and HAVE are judged only by the current inventory, not by stored progress; only
        // COLLECT consumes the items.
        if (quest.type() == QuestType.COLLECT || quest.type() == QuestType.HAVE) {
            if (countItems(player, quest) < quest.amount()) {
                player.sendSystemMessage(Component.translatable("dranoto.message.missing_items")
                    .withStyle(ChatFormatting.RED));
                return;
            }
            if (quest.type() == QuestType.COLLECT) {
                removeItems(player, quest);
            }
        } else if (!quest.isComplete()) {
            return;
        }

        /* Coin scales with the team's coin bonus; the treasury share doubles with the treasury boost. */
        List<String> team = GroupManager.teamUnlocked(player);
        // For example, a reward of 100 with a 15 percent coin bonus gives Math.round(100 × 1.15) =
        // 115.
        int payout = Math.round(quest.reward() * (1.0F + TeamTree.coinBonusPercent(team) / 100.0F));
        // For example, a shared value of 20 puts 40 into the treasury once the TREASURY_BOOST perk
        // is unlocked.
        int treasury = quest.shared() * (TeamTree.TREE.has(UpgradeNode.Perk.TREASURY_BOOST, team) ? 2 : 1);
        PlayerQuestData next = data.claim(quest, payout);
        if (quest.isStory()) {
            // The step is taken from the data read before the claim, so each claimed story quest
            // advances it by exactly one.
            next = next.withStoryStep(data.storyStep() + 1);
        } else if (quest.isSide()) {
            next = next.withSideDone(quest.id());
        }
        set(player, next);
        // The treasury is credited after the player's own data has been written.
        GroupManager.addTreasury(player, treasury);
        player.sendSystemMessage(
            Component.translatable("dranoto.message.claimed_team", payout, treasury)
                .withStyle(ChatFormatting.GOLD));
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
            SoundSource.PLAYERS, 0.8F, 1.2F);
        if (quest.isStory()) {
            // A null quest for the next step means the story has no further steps, so the
            // completion fanfare plays; ensureStory then adds the next step only if one exists.
            if (StoryQuests.create(data.storyStep() + 1) == null) {
                player.sendSystemMessage(Component.translatable("dranoto.message.story_done")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            ensureStory(player);
        }
    }

    /** Adds the next story quest if the player has no story quest in progress. */
    public static void ensureStory(ServerPlayer player) {
        PlayerQuestData data = get(player);
        // At most one story quest is active at a time.
        if (data.active().stream().anyMatch(Quest::isStory)) {
            return;
        }
        Quest story = StoryQuests.create(data.storyStep());
        if (story != null) {
            // The new story quest is placed at the front of the active list, ahead of the existing
            // quests.
            List<Quest> active = new ArrayList<>();
            active.add(start(player, story));
            active.addAll(data.active());
            set(player, data.withActive(active));
            player.sendSystemMessage(Component.translatable("dranoto.message.new_story",
                QuestText.describe(story)).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    /** Activates any side quest the player hasn't started or finished. */
    public static void ensureSide(ServerPlayer player) {
        PlayerQuestData data = get(player);
        List<Quest> active = new ArrayList<>(data.active());
        boolean changed = false;
        for (Quest side : SideQuests.all()) {
            // Finished side quests are never restarted.
            if (data.sideDone().contains(side.id())) {
                continue;
            }
            // Side quests already active are matched by id, so repeated calls add no duplicates.
            if (active.stream().noneMatch(q -> q.id().equals(side.id()))) {
                active.add(start(player, side));
                changed = true;
            }
        }
        if (changed) {
            set(player, data.withActive(active));
        }
    }

    /** Re-checks active quest progress and announces any that just finished. */
    public static void tick(ServerPlayer player) {
        // Missing story and side quests are added, with their baselines, before progress is read,
        // so a newly started quest is included in this tick's data.
        ensureStory(player);
        ensureSide(player);
        PlayerQuestData data = get(player);
        if (data.active().isEmpty()) {
            return;
        }
        boolean changed = false;
        List<Quest> updated = new ArrayList<>();
        for (Quest quest : data.active()) {
            int progress = switch (quest.type()) {
                /* Counters are lifetime totals, so measure the gain since accepting. */
                case KILL, MINE, CRAFT, FISH, PLANT, STAT -> statValue(player, quest) - quest.baseline();
                case COLLECT, HAVE -> countItems(player, quest);
                case HAVE_ALL -> distinctItems(player, quest);
                /* Once complete, these stay complete. */
                case ADVANCEMENT -> (quest.isComplete() || hasAdvancements(player, quest)) ? quest.amount() : 0;
                case DISTINCT_FOOD -> distinctFoodsEaten(player);
                case SPECIAL -> (quest.isComplete() || specialDone(player, quest)) ? quest.amount() : 0;
                case EXPLORE -> (quest.isComplete() || isInBiome(player, quest)) ? 1 : 0;
            };
            // Negative values, such as a stat that is now below its baseline, are clamped to zero.
            Quest next = quest.withProgress(Math.max(0, progress));
            if (next.progress() != quest.progress()) {
                changed = true;
                // The message is sent only when a quest first becomes complete, not on every tick
                // it stays complete.
                if (next.isComplete() && !quest.isComplete()) {
                    announceComplete(player, next);
                }
            }
            updated.add(next);
        }
        // Data is written back only if some quest's progress changed.
        if (changed) {
            set(player, data.withActive(updated));
        }
    }

    private static void announceComplete(ServerPlayer player, Quest quest) {
        player.sendSystemMessage(Component.translatable("dranoto.message.complete",
            QuestText.describe(quest)).withStyle(ChatFormatting.GREEN));
        player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
            SoundSource.PLAYERS, 1.0F, 1.4F);
    }

    private static boolean isNearBoard(ServerPlayer player) {
        GlobalPos board = LAST_BOARD.get(player.getUUID());
        // The check fails when no board was recorded, as after forget, or when the board is in
        // another dimension.
        return board != null
            && board.dimension() == player.level().dimension()
            && board.pos().closerToCenterThan(player.position(), BOARD_REACH);
    }

    private static int statValue(ServerPlayer player, Quest quest) {
        ServerStatsCounter stats = player.getStats();
        return switch (quest.type()) {
            case KILL -> killCount(stats, quest);
            case MINE -> sumStat(stats, Stats.BLOCK_MINED, BuiltInRegistries.BLOCK, quest);
            case CRAFT -> sumStat(stats, Stats.ITEM_CRAFTED, BuiltInRegistries.ITEM, quest);
            // FISH counts every fish caught and ignores the quest's targets.
            case FISH -> stats.getValue(Stats.CUSTOM.get(Stats.FISH_CAUGHT));
            case PLANT -> sumStat(stats, Stats.ITEM_USED, BuiltInRegistries.ITEM, quest);
            case STAT -> sumStat(stats, Stats.CUSTOM, BuiltInRegistries.CUSTOM_STAT, quest);
            // Types that are not stat-based read as zero.
            default -> 0;
        };
    }

    /*
     * Mob kills are tracked per entity type, with no single stat for "any hostile". So a target
     * of ANY_HOSTILE sums kills over every entity type in the MONSTER category.
     */
    private static int killCount(ServerStatsCounter stats, Quest quest) {
        // If ANY_HOSTILE is among the targets, all other targets are ignored.
        if (quest.targets().contains(ANY_HOSTILE)) {
            int total = 0;
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                if (type.getCategory() == MobCategory.MONSTER) {
                    total += stats.getValue(Stats.ENTITY_KILLED, type);
                }
            }
            return total;
        }
        return sumStat(stats, Stats.ENTITY_KILLED, BuiltInRegistries.ENTITY_TYPE, quest);
    }

    /**
     * Adds the stat for every value that expand resolves, so a value reached through two targets
     * is counted twice.
     */
    private static <T> int sumStat(ServerStatsCounter stats, StatType<T> statType, Registry<T> registry, Quest quest) {
        int total = 0;
        for (T value : expand(registry, quest)) {
            total += stats.getValue(statType, value);
        }
        return total;
    }

    /**
     * The quest's tag flag applies to every target: each id is read either as a tag, where a
     * missing tag adds nothing, or as a single entry, where an unknown id is skipped.
     */
    private static <T> List<T> expand(Registry<T> registry, Quest quest) {
        List<T> values = new ArrayList<>();
        for (Identifier id : quest.targets()) {
            if (quest.tag()) {
                Iterable<Holder<T>> holders = registry.getTagOrEmpty(TagKey.create(registry.key(), id));
                for (Holder<T> holder : holders) {
                    values.add(holder.value());
                }
            } else {
                registry.getOptional(id).ifPresent(values::add);
            }
        }
        return values;
    }

    private static boolean isInBiome(ServerPlayer player, Quest quest) {
        // Only the biome at the player's current block is checked, so this reports true only while
        // the player is standing in a target biome.
        Holder<Biome> biome = player.level().getBiome(player.blockPosition());
        for (Identifier id : quest.targets()) {
            boolean match = quest.tag()
                ? biome.is(TagKey.create(Registries.BIOME, id))
                : biome.is(id);
            if (match) {
                return true;
            }
        }
        return false;
    }

    /* Counts distinct food items eaten, at least once, read from the lifetime ITEM_USED stat. */
    private static int distinctFoodsEaten(ServerPlayer player) {
        ServerStatsCounter stats = player.getStats();
        int count = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            if (item.components().has(DataComponents.FOOD) && stats.getValue(Stats.ITEM_USED, item) > 0) {
                count++;
            }
        }
        return count;
    }

    /* Live check that the player is inside a bastion and at least one piglin is angry at them. */
    private static boolean specialDone(ServerPlayer player, Quest quest) {
        // SPECIAL targets other than ANGER_PIGLINS always return false here.
        if (quest.targets().contains(ANGER_PIGLINS)) {
            boolean inBastion = player.level().structureManager()
                .getStructureWithPieceAt(player.blockPosition(), s -> s.is(BuiltinStructures.BASTION_REMNANT))
                .isValid();
            if (!inBastion) {
                return false;
            }
            for (AbstractPiglin piglin : player.level().getEntitiesOfClass(
                    AbstractPiglin.class, player.getBoundingBox().inflate(32.0))) {
                // A piglin counts as angry if it is targeting the player or its ANGRY_AT memory
                // holds the player's UUID.
                boolean angry = piglin.getTarget() == player
                    || piglin.getBrain().getMemory(MemoryModuleType.ANGRY_AT)
                    .map(player.getUUID()::equals).orElse(false);
                if (angry) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Counts how many of the quest's target item ids the player has at least one of. */
    private static int distinctItems(ServerPlayer player, Quest quest) {
        Inventory inv = player.getInventory();
        int found = 0;
        for (Identifier id : quest.targets()) {
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (!stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(id)) {
                    found++;
                    break;
                }
            }
        }
        return found;
    }

    /* True only if every target advancement has been granted to the player. */
    private static boolean hasAdvancements(ServerPlayer player, Quest quest) {
        for (Identifier id : quest.targets()) {
            AdvancementHolder advancement = player.level().getServer().getAdvancements().get(id);
            // An advancement id that the server does not know counts as not done.
            if (advancement == null || !player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty stacks never match; otherwise the stack matches if it fits any target, read as a tag
     * or an exact id according to the quest's tag flag.
     */
    private static boolean matches(ItemStack stack, Quest quest) {
        if (stack.isEmpty()) {
            return false;
        }
        for (Identifier id : quest.targets()) {
            boolean match = quest.tag()
                ? stack.is(TagKey.create(Registries.ITEM, id))
                : BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(id);
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums stack sizes over every slot of the player's inventory container.
     */
    private static int countItems(ServerPlayer player, Quest quest) {
        Inventory inv = player.getInventory();
        int count = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (matches(stack, quest)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    private static void removeItems(ServerPlayer player, Quest quest) {
        Inventory inv = player.getInventory();
        int remaining = quest.amount();
        // Takes from the earliest slots first; for example, with amount 20 and matching stacks of
        // 16 and 10, it takes all 16 from the first stack and then 4 from the second.
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (matches(stack, quest)) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
            }
        }
        // Marks the inventory as changed after the stacks have been shrunk in place.
        inv.setChanged();
    }

    /** Reroll today's offers at the board, if the team unlocked it and it hasn't been used today. */
    public static void reroll(ServerPlayer player) {
        // Without the REROLL perk or a nearby board, the request is ignored with no message.
        if (!TeamTree.TREE.has(UpgradeNode.Perk.REROLL, GroupManager.teamUnlocked(player))
            || !isNearBoard(player)) {
            return;
        }
        long day = currentDay(player.level().getServer());
        Long last = LAST_REROLL.get(player.getUUID());
        // Allows one reroll per day, counted by the overworld day number; the record lives only in
        // this static map.
        if (last != null && last == day) {
            player.sendSystemMessage(Component.translatable("dranoto.message.reroll_used")
                .withStyle(ChatFormatting.RED));
            return;
        }
        // The day is recorded before the forced redraw.
        LAST_REROLL.put(player.getUUID(), day);
        refreshOffers(player, true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.BOOK_PAGE_TURN,
            SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /** Clears the player's recorded board. */
    public static void forget(ServerPlayer player) {
        // Until the player opens a board again, accept with needsBoard set and reroll both fail
        // the proximity check.
        LAST_BOARD.remove(player.getUUID());
    }
}
