/*
 * Hooks the end of block placement so that, once a server-side placement has consumed the action,
 * the build logic receives the player, clicked position and face, held stack and the block item
 * itself.
 */
package com.dranoto.mixin;

import com.dranoto.build.BuildHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Notifies {@link BuildHandler} after a server player successfully places a block
 * through {@code BlockItem.place}.
 */
@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    @Inject(method = "place", at = @At("RETURN"))
    private void dranoto$afterPlace(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Client-side calls and results that did not consume the action are skipped, so the
        // handler only sees accepted placements on the server.
        if (cir.getReturnValue().consumesAction() && context.getPlayer() instanceof ServerPlayer player) {
            // The cast through Object is how a mixin refers to the BlockItem instance it is merged
            // into.
            BuildHandler.afterPlace(player, context.getClickedPos(), context.getClickedFace(),
                    context.getItemInHand(), (BlockItem) (Object) this);
        }
    }
}
