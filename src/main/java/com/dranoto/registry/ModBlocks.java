package com.dranoto.registry;

import com.dranoto.Dranoto;
import com.dranoto.block.QuestBoardBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's one block, the quest board, and its item. Both share the id dranoto:quest_board, which
 * TeamTree's busy_board node names as its icon.
 */
public final class ModBlocks {

    private static final ResourceKey<Block> QUEST_BOARD_KEY =
            ResourceKey.create(Registries.BLOCK, Dranoto.id("quest_board"));

    public static final Block QUEST_BOARD = Registry.register(BuiltInRegistries.BLOCK, QUEST_BOARD_KEY,
            new QuestBoardBlock(BlockBehaviour.Properties.of().strength(2.5F).setId(QUEST_BOARD_KEY)));

    private static final ResourceKey<Item> QUEST_BOARD_ITEM_KEY =
            ResourceKey.create(Registries.ITEM, Dranoto.id("quest_board"));

    public static final Item QUEST_BOARD_ITEM = Registry.register(BuiltInRegistries.ITEM, QUEST_BOARD_ITEM_KEY,
            new BlockItem(QUEST_BOARD, new Item.Properties().setId(QUEST_BOARD_ITEM_KEY)));

    /**
     * Has no body; calling it loads this class, which registers the block and its item.
     */
    public static void init() {}

    private ModBlocks() {}
}
