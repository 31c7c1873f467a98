// Stand-in for Forge's LogicalSide (stubs/: not the real code).
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
