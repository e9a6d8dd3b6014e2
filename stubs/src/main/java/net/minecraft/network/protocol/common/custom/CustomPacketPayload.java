// Stand-in for Minecraft's CustomPacketPayload: a mod's own packet.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The payload record of each type, so the stand-in's console can build one from typed words. */
    java.util.Map<Identifier, Class<?>> CLASSES = new java.util.HashMap<>();

    record Type<T extends CustomPacketPayload>(Identifier id) {
        public Type {
            // A payload declares its TYPE in its own static initializer, so the caller is the payload class.
            CLASSES.put(id, StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
        }
    }
}
