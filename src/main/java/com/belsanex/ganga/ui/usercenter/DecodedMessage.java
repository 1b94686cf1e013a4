/*
 * Holds one reply's decoded packets, keyed by packet type. get returns null for a type that is
 * absent or had no registered parser.
 */
package com.belsanex.ganga.ui.usercenter;

import java.util.HashMap;

/** The packets of one reply that had a registered parser, by type. */
public final class DecodedMessage
{
  final HashMap<Integer, ResponsePacket> packets = new HashMap<Integer, ResponsePacket>();

  public final ResponsePacket get(int type)
  {
    return packets.get(type);
  }
}
