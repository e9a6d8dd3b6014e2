// Stand-in for Minecraft's Util: the clock, which the stand-in moves 50 ms a tick so runs repeat.
package net.minecraft.util;

public final class Util {
    private static long millis;

    public static long getMillis() {
        return millis;
    }

    public static void advanceMillis(long ms) {
        millis += ms;
    }

    private Util() {}
}
