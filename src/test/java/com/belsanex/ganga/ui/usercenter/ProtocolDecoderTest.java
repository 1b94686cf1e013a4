/*
 * Checks ProtocolDecoder on replies built with PacketWriter. A reply opens with a COUNT packet
 * holding a short count of the packets that follow. Each following packet whose type has a
 * registered codec is parsed into the returned map under its type. No Android classes are used, so
 * this runs under plain JUnit.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.apache.http.ProtocolException;
import org.junit.Test;

public class ProtocolDecoderTest
{
  /**
   * Always writes exactly one packet after COUNT, whatever `count` says; the malformed cases rely
   * on that mismatch.
   */
  private static byte[] reply(int count, int type, byte[] body)
  {
    PacketWriter countBody = new PacketWriter();
    countBody.writeShort(count);
    PacketWriter out = new PacketWriter();
    out.writePacket(MessageTypes.COUNT, countBody.toByteArray());
    out.writePacket(type, body);
    return out.toByteArray();
  }

  /**
   * The login body is an int result followed by the user id and session id strings, in the order
   * the codec reads them back.
   */
  private static byte[] login(int result)
  {
    PacketWriter body = new PacketWriter();
    body.writeInt(result);
    body.writeString("1000", 2);
    body.writeString("session-1", 2);
    return body.toByteArray();
  }

  @Test
  public void theCountSaysWhichPacketsAreReadAndRegisteredOnesAreParsed() throws Exception
  {
    ProtocolDecoder decoder = new ProtocolDecoder();
    decoder.register(MessageTypes.USER_SESSION, new LoginResponseCodec());
    LoginResponse session = (LoginResponse) decoder.decode(reply(1, MessageTypes.USER_SESSION, login(0))).get(MessageTypes.USER_SESSION);
    assertEquals("1000", session.userId);
    assertEquals("session-1", session.sessionId);
    // With a count of 0 the following packet is not read, so no session comes back.
    assertNull(decoder.decode(reply(0, MessageTypes.USER_SESSION, login(0))).get(MessageTypes.USER_SESSION));
    // A USER_INFO packet does not fill the USER_SESSION key, even though its body is a valid
    // login.
    assertNull(decoder.decode(reply(1, MessageTypes.USER_INFO, login(0))).get(MessageTypes.USER_SESSION));
  }

  @Test
  public void malformedRepliesThrow()
  {
    ProtocolDecoder decoder = new ProtocolDecoder();
    decoder.register(MessageTypes.USER_SESSION, new LoginResponseCodec());
    byte[] noCount = new PacketWriter().toByteArray();
    PacketWriter wrongFirst = new PacketWriter();
    wrongFirst.writePacket(MessageTypes.USER_SESSION, login(0));
    byte[] truncated = reply(1, MessageTypes.USER_SESSION, login(0));
    byte[] cut = java.util.Arrays.copyOf(truncated, truncated.length - 3);
    // An empty reply has no COUNT, and a reply whose first packet is not COUNT is refused as well.
    assertThrows(ProtocolException.class, () -> decoder.decode(noCount));
    assertThrows(ProtocolException.class, () -> decoder.decode(wrongFirst.toByteArray()));
    // Cutting the last 3 bytes leaves the session packet short, and a count of 2 asks for a packet
    // that is not there; both throw instead of returning a partial map.
    assertThrows(ProtocolException.class, () -> decoder.decode(cut));
    assertThrows(ProtocolException.class, () -> decoder.decode(reply(2, MessageTypes.USER_SESSION, login(0))));
  }
}
