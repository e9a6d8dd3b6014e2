// Stand-in for Fabric API's AttachmentRegistry: creates attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> init) {
        Builder<A> builder = new Builder<>();
        init.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder.codec, builder.initializer, builder.copyOnDeath,
                builder.syncCodec, builder.syncPredicate);
        // An id created a second time silently replaces the earlier type in this stub, unlike
        // Fabric API, which throws IllegalArgumentException for an id already registered.
        TYPES.put(id, type);
        return type;
    }

    public static Iterable<AttachmentType<?>> all() {
        return TYPES.values();
    }

    public static final class Builder<A> {
        Codec<A> codec;
        Supplier<A> initializer;
        boolean copyOnDeath;
        StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        AttachmentSyncPredicate syncPredicate;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec,
                                   AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }
    }

    private AttachmentRegistry() {}
}
