package com.dranoto.block;

import com.dranoto.quest.QuestManager;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The quest board. Right-clicking it opens the board screen on the client and, on the server,
 * records the board and draws the day's offers.
 */
public class QuestBoardBlock extends Block {

    /** Opens the board screen. A no-op until the client entrypoint sets it, so a server has none. */
    public static Consumer<BlockPos> openScreen = pos -> {};

    public QuestBoardBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level.isClientSide()) {
            openScreen.accept(pos);
        } else if (player instanceof ServerPlayer serverPlayer) {
            QuestManager.openBoard(serverPlayer, pos);
        }
        return InteractionResult.SUCCESS;
    }
}
