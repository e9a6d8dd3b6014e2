// Stand-in for Brigadier's Message: the text a command error carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
