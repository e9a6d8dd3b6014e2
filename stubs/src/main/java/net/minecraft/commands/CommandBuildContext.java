// Stand-in for Minecraft's CommandBuildContext: registry lookups for command arguments (none needed here).
package net.minecraft.commands;

public final class CommandBuildContext {}
