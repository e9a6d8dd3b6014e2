// Stand-in for Fabric API's AttachmentType: a kind of attached data and how it is saved and synced.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec, Supplier<A> initializer,
                                boolean copyOnDeath, StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec,
                                AttachmentSyncPredicate syncPredicate) {
    public boolean isPersistent() {
        return persistenceCodec != null;
    }

    public void setAttachedTo(AttachmentTarget target, A value) {
        target.setAttached(this, value);
    }

    /** Sends the value to the client's copy of its target, through the sync codec as over the wire. */
    public void sync(AttachmentTarget client, A value) {
        if (syncCodec == null || client == null) return;
        if (value == null) {
            client.setAttached(this, null);
            return;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        syncCodec.encode(buf, value);
        buf.flip();
        client.setAttached(this, syncCodec.decode(buf));
    }
}
