// Stand-in for Minecraft's FriendlyByteBuf (stubs/: not the real code).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** writeVarInt: 7 bits a byte, the high bit set while more follow */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }

    /** writeUtf: the length in UTF-8 bytes, then the bytes */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Minecraft also rejects a string whose UTF-8 bytes exceed three per allowed char; this
        // stub checks only the char count.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        source.writeBytes(b);
        return this;
    }

    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }

    /** readUtf */
    public String m_130136_(int maxLength) {
        int n = m_130242_();
        // Minecraft also rejects a negative length and throws DecoderException; this stub has no
        // negative check.
        if (n > maxLength * 3) throw new IllegalStateException("String too long: " + n);
        String s = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length());
        return s;
    }

    public ByteBuf writeBoolean(boolean v) { return source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }
    public ByteBuf writeFloat(float v) { return source.writeFloat(v); }
    public float readFloat() { return source.readFloat(); }
    public ByteBuf writeDouble(double v) { return source.writeDouble(v); }
    public double readDouble() { return source.readDouble(); }
}
