/*
 * Decodes a command result reply into a ResultPacket, reading an int result and then an int time.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ResultCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    ResultPacket result = new ResultPacket(MessageTypes.COMMAND_RESULT);
    PacketReader reader = new PacketReader(bytes, offset, length);
    result.result = reader.readInt();
    result.time = reader.readInt();
    return result;
  }
}
