/*
 * Decodes a count reply into a CountPacket tagged MessageTypes.COUNT, reading a single short from
 * the given byte range.
 */
package com.belsanex.ganga.ui.usercenter;

public final class CountCodec
  implements ResponseParser
{
    @Override
    public final ResponsePacket parse(byte[] bytes, int offset, int length)
    {
        CountPacket packet = new CountPacket(MessageTypes.COUNT);
        PacketReader reader = new PacketReader(bytes, offset, length);
        packet.count = reader.readShort();
        return packet;
    }
}
