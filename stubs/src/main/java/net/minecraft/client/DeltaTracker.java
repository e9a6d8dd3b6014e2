// Stand-in for Minecraft's DeltaTracker: frame timing, which nothing here reads, so one fixed instance.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
