/*
 * Turns a quest into display pieces: a description, a progress fraction, a target name and an
 * icon. Each piece first honours the quest's own override field (text, label or icon) when it is
 * non-empty. Otherwise it derives the result from the quest type and the first target, and
 * describe builds on targetName.
 */
package com.dranoto.quest;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Localized helpers that turn a {@link Quest} into display text.
 */
public final class QuestText {
    /** "Kill 10 Zombies", or the custom lang key describing the quest. */
    public static MutableComponent describe(Quest quest) {
        // A custom text key receives only the amount as its argument.
        if (!quest.text().isEmpty()) {
            return Component.translatable(quest.text(), quest.amount());
        }
        // Built from the constant name, so KILL maps to dranoto.quest.kill. Renaming a constant
        // changes its lang key.
        String key = "dranoto.quest." + quest.type().name().toLowerCase();
        // FISH quests have no target, so only the amount is passed.
        return switch (quest.type()) {
            case FISH -> Component.translatable(key, quest.amount());
            // The target is a location, not a counted object.
            case EXPLORE -> Component.translatable(key, targetName(quest));
            default -> Component.translatable(key, quest.amount(), targetName(quest));
        };
    }

    /** Progress as "38/64", converting centimetre stats back to metres. */
    public static Component progress(Quest quest) {
        // Only STAT quests on a centimetre stat are scaled down by 100. Integer division
        // truncates, so 3850 of 10000 shows as "38/100".
        int divisor = quest.type() == QuestType.STAT
                && quest.targets().stream().anyMatch(id -> id.getPath().endsWith("_one_cm")) ? 100 : 1;
        return Component.literal((quest.progress() / divisor) + "/" + (quest.amount() / divisor));
    }

    /** Localized name of the quest target, or the custom label. */
    public static Component targetName(Quest quest) {
        // The label wins over targets, so multi-target templates such as logs show one collective
        // name.
        if (!quest.label().isEmpty()) {
            return Component.translatable(quest.label());
        }
        if (quest.targets().isEmpty()) {
            return Component.empty();
        }
        // Only the first target is named, even when a quest accepts several.
        Identifier id = quest.targets().getFirst();
        return switch (quest.type()) {
            case FISH -> Component.empty();
            // A biome's translation key is built from its id, so minecraft:desert gives
            // biome.minecraft.desert.
            case EXPLORE -> Component.translatable("biome." + id.getNamespace() + "." + id.getPath());
            case KILL -> BuiltInRegistries.ENTITY_TYPE.getOptional(id)
                    .map(type -> type.getDescription())
                    .orElse(Component.literal(id.toString()));
            case MINE -> BuiltInRegistries.BLOCK.getOptional(id)
                    .map(block -> block.getName())
                    .orElse(Component.literal(id.toString()));
            case CRAFT, COLLECT, HAVE, HAVE_ALL, PLANT -> BuiltInRegistries.ITEM.getOptional(id)
                    .map(item -> new ItemStack(item).getHoverName())
                    .orElse(Component.literal(id.toString()));
            // These types have no registry name to show, so the raw path is used.
            case STAT, ADVANCEMENT, DISTINCT_FOOD, SPECIAL -> Component.literal(id.getPath());
        };
    }

    /** The item shown in the quest's UI slot. */
    public static ItemStack icon(Quest quest) {
        // A non-empty icon is parsed as a full namespaced id; an unknown item falls back to a
        // book.
        if (!quest.icon().isEmpty()) {
            return BuiltInRegistries.ITEM.getOptional(Identifier.parse(quest.icon()))
                    .map(ItemStack::new)
                    .orElse(new ItemStack(Items.BOOK));
        }
        Identifier id = quest.targets().isEmpty() ? null : quest.targets().getFirst();
        return switch (quest.type()) {
            // The spawn egg is looked up under minecraft with the target's namespace dropped, so
            // zombie gives minecraft:zombie_spawn_egg. When no egg is found, the fallback is an
            // iron sword.
            case KILL -> BuiltInRegistries.ITEM.getOptional(
                            Identifier.withDefaultNamespace(id == null ? "" : id.getPath() + "_spawn_egg"))
                    .map(ItemStack::new)
                    .orElse(new ItemStack(Items.IRON_SWORD));
            // Blocks without an item form produce an empty stack, which the filter turns into the
            // pickaxe fallback.
            case MINE -> BuiltInRegistries.BLOCK.getOptional(id)
                    .map(ItemStack::new)
                    .filter(stack -> !stack.isEmpty())
                    .orElse(new ItemStack(Items.IRON_PICKAXE));
            // Unlike the other branches, an unknown item yields an empty stack rather than a
            // substitute icon.
            case CRAFT, COLLECT, HAVE, HAVE_ALL, PLANT -> BuiltInRegistries.ITEM.getOptional(id)
                    .map(ItemStack::new)
                    .orElse(ItemStack.EMPTY);
            case ADVANCEMENT, STAT, SPECIAL, DISTINCT_FOOD -> new ItemStack(Items.BOOK);
            case EXPLORE -> new ItemStack(Items.FILLED_MAP);
            case FISH -> new ItemStack(Items.COD);
        };
    }

    private QuestText() {
    }
}
