/*
 * The request goes out as two framed packets, a header and then the command body. It is posted
 * from a new thread, and another post is made only while no reply bytes have come back. The reply
 * is decoded for replyType alone, and the callback gets the result on the main looper. Error
 * strings are "networkerror" when every try failed, "noreply" when the decoded reply had nothing
 * usable, or the decoder's message.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one request to the user center (meta-data USER_CENTER_URL) off the UI thread and calls
 * back on the main looper. The request is the device profile, or the session once logged in,
 * then the command packet; tries is how many times a failed connection is attempted.
 */
public final class HttpTask
{
  public final void send(final Context context, final int tries, PacketWriter body, final int type, final int replyType,
      final ResponseCallback callback)
  {
    // Read when send is called, not when the thread runs, so a login that finishes in between does
    // not change this request's header.
    BaseRequest head = DialogUtil.loggedIn ? new SessionRequest() : new ProfileRequest();
    final PacketWriter message = new PacketWriter();
    message.writePacket(head.type, head.getWriter().toByteArray());
    message.writePacket(type, body.toByteArray());
    final String url = DialogUtil.getMetaString(context, "USER_CENTER_URL");
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Example: with tries 2, if the first post hits an IOException a second post is made. With
        // tries 0 nothing is posted and "networkerror" is reported.
        byte[] reply = null;
        for (int i = 0; i < tries && reply == null; i++)
          reply = post(url, message.toByteArray());
        Response response = null;
        // Kept only if no try produced bytes.
        String error = "networkerror";
        if (reply != null)
        {
          ProtocolDecoder decoder = new ProtocolDecoder();
          // Only replyType is registered, so every other packet is skipped by length. The Response
          // reads straight from the reply array.
          decoder.register(replyType, (bytes, offset, length) -> new Response(replyType, bytes, offset, length));
          try
          {
            response = (Response)decoder.decode(reply).get(replyType);
            // Reported only if response is still null at this point.
            error = "noreply";
          }
          catch (org.apache.http.ProtocolException e)
          {
            error = e.getMessage();
          }
        }
        final Response result = response;
        // error is null whenever a response exists, so callers can test either one.
        final String resultError = result != null ? null : error;
        // The main looper lets callbacks touch views. success is exactly result != null.
        new Handler(Looper.getMainLooper()).post(() -> callback.response(result != null, result, resultError));
      }
    }).start();
  }

  /**
   * Returns null on any IOException, including the one getInputStream throws for an HTTP error
   * status, and that null is what makes send try again.
   */
  private static byte[] post(String url, byte[] message)
  {
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      OutputStream out = connection.getOutputStream();
      out.write(message);
      out.close();
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // read returns -1 at the end of the stream. With a non-empty buffer it blocks rather than
      // return 0.
      for (int n; (n = in.read(buffer)) > 0; )
        reply.write(buffer, 0, n);
      in.close();
      return reply.toByteArray();
    }
    catch (IOException e)
    {
      Logger.log(e);
      return null;
    }
  }
}
