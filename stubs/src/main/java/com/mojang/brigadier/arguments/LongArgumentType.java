// Stand-in for Brigadier's LongArgumentType: a long argument within inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType implements ArgumentType<Long> {
    private final long min;
    private final long max;

    private LongArgumentType(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public static LongArgumentType longArg() {
        return longArg(Long.MIN_VALUE);
    }

    /**
     * Brigadier also has longArg(min, max). This stub has no such overload, so the upper bound is
     * always Long.MAX_VALUE.
     */
    public static LongArgumentType longArg(long min) {
        return new LongArgumentType(min, Long.MAX_VALUE);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value < min || value > max) {
            reader.setCursor(start);
            throw CommandSyntaxException.at(reader, "Long must not be "
                    + (value < min ? "less than " + min : "more than " + max) + ", found " + value);
        }
        return value;
    }
}
