// Stand-in for DataFixerUpper's JsonOps: names the one format these codecs read and write, gson's JSON tree.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
