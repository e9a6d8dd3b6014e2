// Stand-in for Minecraft's SoundEvents: the vanilla sounds this code plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = of("item.book.page_turn");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge_complete");
    public static final SoundEvent TOTEM_USE = of("item.totem.use");
    public static final SoundEvent PLAYER_HURT = of("entity.player.hurt");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent VILLAGER_NO = of("entity.villager.no");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = holder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = holder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");

    private static SoundEvent of(String id) {
        // The game creates these as variable-range sound events, while this stub's SoundEvent
        // holds only the id.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, Identifier.withDefaultNamespace(id),
                new SoundEvent(Identifier.withDefaultNamespace(id)));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, Identifier.withDefaultNamespace(id),
                new SoundEvent(Identifier.withDefaultNamespace(id)));
    }

    private SoundEvents() {}
}
