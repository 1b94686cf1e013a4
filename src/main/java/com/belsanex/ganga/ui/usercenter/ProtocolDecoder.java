/*
 * Walks the reply once, opening a fresh PacketReader at each header and passing only the body's
 * bounds to a parser, so a parser that stops short cannot throw the walk off. Any read past the
 * end surfaces as the one checked ProtocolException that HttpTask catches. Bytes after the counted
 * packets are never read.
 */
package com.belsanex.ganga.ui.usercenter;

import java.util.HashMap;

import org.apache.http.ProtocolException;

/**
 * Splits a reply into its packets: a COUNT packet (CountCodec) says how many follow, each is a
 * type (short), a body length (int) and the body. Packets of registered types are parsed.
 */
public final class ProtocolDecoder
{
  private final HashMap<Integer, ResponseParser> parsers = new HashMap<Integer, ResponseParser>();

  public final void register(int type, ResponseParser parser)
  {
    parsers.put(type, parser);
  }

  public final DecodedMessage decode(byte[] bytes) throws ProtocolException
  {
    DecodedMessage message = new DecodedMessage();
    try
    {
      PacketReader reader = new PacketReader(bytes, 0, bytes.length);
      int offset = 0;
      // count starts at 1 for the COUNT packet itself and grows by its value, so a COUNT of 2
      // makes the loop read three packets in all.
      int count = 1;
      for (int i = 0; i < count; i++)
      {
        int type = reader.readShort();
        int length = reader.readInt();
        // The header is 6 bytes: 2 for the type and 4 for the length.
        offset += 6;
        // Checked before any parser sees the bounds, so a bad length fails here and not inside a
        // parser.
        if (length < 0 || length > bytes.length - offset)
          throw new ProtocolException("packet " + type + " of " + length + " bytes");
        if (i == 0)
        {
          if (type != MessageTypes.COUNT)
            throw new ProtocolException("reply does not start with its count");
          count += ((CountPacket)new CountCodec().parse(bytes, offset, length)).count;
        }
        else if (parsers.containsKey(type))
          message.packets.put(type, parsers.get(type).parse(bytes, offset, length));
        offset += length;
        reader = new PacketReader(bytes, offset, bytes.length - offset);
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new ProtocolException("truncated reply: " + e.getMessage());
    }
    return message;
  }
}
