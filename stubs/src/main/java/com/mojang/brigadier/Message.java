// Stand-in for Brigadier's Message (stubs/: not the real code).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
