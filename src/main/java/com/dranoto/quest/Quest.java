/*
 * Describes one quest as an immutable record: what it targets, how much is needed, what it pays
 * and how far it has progressed. The codec requires id, type, targets, amount, reward and
 * difficulty and gives the other fields defaults. Changes to progress go through copy methods:
 * setting a baseline zeroes progress, and progress is clamped to amount so completion is a single
 * comparison.
 */
package com.dranoto.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.Identifier;

// A single quest: its target identifiers (a tag when tag is set), the amount
// required, its rewards, and the current progress.
public record Quest(
        String id,
        QuestType type,
        List<Identifier> targets,
        boolean tag,
        String label,
        String text,
        String icon,
        int amount,
        int reward,
        int shared,
        Difficulty difficulty,
        int baseline,
        int progress
) {

    /**
     * Missing optional fields decode as false, empty strings or 0, the same values that simple
     * uses.
     */
    public static final Codec<Quest> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(Quest::id),
            QuestType.CODEC.fieldOf("type").forGetter(Quest::type),
            Identifier.CODEC.listOf().fieldOf("targets").forGetter(Quest::targets),
            Codec.BOOL.optionalFieldOf("tag", false).forGetter(Quest::tag),
            Codec.STRING.optionalFieldOf("label", "").forGetter(Quest::label),
            Codec.STRING.optionalFieldOf("text", "").forGetter(Quest::text),
            Codec.STRING.optionalFieldOf("icon", "").forGetter(Quest::icon),
            Codec.INT.fieldOf("amount").forGetter(Quest::amount),
            Codec.INT.fieldOf("reward").forGetter(Quest::reward),
            Codec.INT.optionalFieldOf("shared", 0).forGetter(Quest::shared),
            Difficulty.CODEC.fieldOf("difficulty").forGetter(Quest::difficulty),
            Codec.INT.optionalFieldOf("baseline", 0).forGetter(Quest::baseline),
            Codec.INT.optionalFieldOf("progress", 0).forGetter(Quest::progress)
    ).apply(i, Quest::new));

    // Convenience factory for quests without tag, text or icon.
    public static Quest simple(String id, QuestType type, List<Identifier> targets, String label,
                               int amount, int reward, int shared, Difficulty difficulty) {
        return new Quest(id, type, targets, false, label, "", "", amount, reward, shared, difficulty, 0, 0);
    }

    public boolean isComplete() {
        // True once progress reaches amount; with an amount of 0 or less, a new quest already
        // counts as complete.
        return progress >= amount;
    }

    public boolean isStory() {
        return difficulty == Difficulty.STORY;
    }

    public boolean isSide() {
        return difficulty == Difficulty.SIDE;
    }

    // Story and side quests are fixed quests.
    public boolean isFixed() {
        return isStory() || isSide();
    }

    // Sets a new baseline and resets progress to zero.
    public Quest withBaseline(int baseline) {
        return new Quest(id, type, targets, tag, label, text, icon, amount, reward, shared, difficulty, baseline, 0);
    }

    public Quest withProgress(int progress) {
        // Only the upper bound is clamped: with amount 10, a value of 14 stores 10, while negative
        // values are kept as given.
        return new Quest(id, type, targets, tag, label, text, icon, amount, reward, shared, difficulty, baseline, Math.min(progress, amount));
    }
}
