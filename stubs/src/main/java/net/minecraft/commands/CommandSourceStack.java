// Stand-in for Minecraft's CommandSourceStack (stubs/: not the real code).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    /** Every chat line sent to this source, in order. */
    public final List<String> chat = new ArrayList<>();

    /**
     * The source for a player's command, with the level the server gives the player: 4 for the owner of an
     * integrated world (cheats on), 0 on a dedicated server, where the host's player is no operator.
     */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
        this.permissionLevel = player.m_20194_().m_6982_() ? 0 : 4;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayer */
    public ServerPlayer m_230896_() { return player; }
    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    /** getLevel */
    public ServerLevel m_81372_() { return player.m_284548_(); }
    /** getServer */
    public MinecraftServer m_81377_() { return player.m_20194_(); }
    /** sendSuccess: the chat line is printed */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        String line = message.get().getString();
        chat.add(line);
        System.out.println(line);
    }
}
