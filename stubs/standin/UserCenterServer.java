// Stand-in of the user center server (a sign-in service): answers the SDK's own packet protocol on
// 127.0.0.1 with accounts, sessions, bind states and codes kept in memory. The SMS gateway is a
// device: smsArrived(phone, text) is how a test or run says that a phone's SMS reached the server.
package standin;

import com.belsanex.ganga.ui.usercenter.DialogUtil;
import com.belsanex.ganga.ui.usercenter.MessageTypes;
import com.belsanex.ganga.ui.usercenter.PacketReader;
import com.belsanex.ganga.ui.usercenter.PacketWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterServer
{
  public static final String SMS_CHANNEL = "1069018480";

  public static final class Account
  {
    public long id;
    public String name, password, email = "", phone = "", thirdName = "", session = "";
    public int regState, regType;
  }

  private final Map<String, Account> accounts = new HashMap<>();
  private final Map<String, Account> sessions = new HashMap<>();
  private final Map<String, String> smsByCodes = new HashMap<>();
  private final Map<String, Account> bindCodes = new HashMap<>();
  private final Set<String> phoneCodes = new HashSet<>();
  private final Set<String> expired = new HashSet<>();
  private final SecureRandom random = new SecureRandom();
  private long nextId = 1000;
  private HttpServer server;

  public UserCenterServer start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/uc", this::handle);
    server.start();
    return this;
  }

  public void stop()
  {
    server.stop(0);
  }

  public synchronized Account addAccount(String name, String password)
  {
    Account account = new Account();
    account.id = nextId++;
    account.name = name;
    account.password = password;
    accounts.put(name, account);
    return account;
  }

  public synchronized Account account(String name)
  {
    return accounts.get(name);
  }

  /** The SMS gateway: the phone sent text (the codes) to SMS_CHANNEL. */
  public synchronized void smsArrived(String phone, String text)
  {
    smsByCodes.put(text, phone);
  }

  /** The codes handed out so far are too old now. */
  public synchronized void expireCodes()
  {
    expired.addAll(bindCodes.keySet());
  }

  /** The account that holds value in the given field (phone or email), or null. */
  private Account holder(Function<Account, String> field, String value)
  {
    for (Account each : accounts.values())
      if (value != null && value.equals(field.apply(each)))
        return each;
    return null;
  }

  private String secret(int digits)
  {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < digits; i++)
      text.append(random.nextInt(10));
    return text.toString();
  }

  private synchronized void handle(HttpExchange exchange) throws IOException
  {
    byte[] request = exchange.getRequestBody().readAllBytes();
    PacketReader reader = new PacketReader(request, 0, request.length);
    int headType = reader.readShort();
    int headLength = reader.readInt();
    Account user = null;
    if (headType == MessageTypes.SESSION)
    {
      reader.readString(2);
      user = sessions.get(reader.readString(2));
    }
    reader = new PacketReader(request, 6 + headLength, request.length - 6 - headLength);
    int type = reader.readShort();
    int length = reader.readInt();
    ArrayList<Object> reply = new ArrayList<>();
    try
    {
      answer(type, length, reader, user, reply);
    }
    catch (JSONException e)
    {
      throw new IOException(e);
    }

    PacketWriter out = new PacketWriter();
    PacketWriter count = new PacketWriter();
    count.writeShort(reply.size() / 2);
    out.writePacket(MessageTypes.COUNT, count.toByteArray());
    for (int i = 0; i < reply.size(); i += 2)
      out.writePacket((Integer)reply.get(i), ((PacketWriter)reply.get(i + 1)).toByteArray());
    byte[] body = out.toByteArray();
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream stream = exchange.getResponseBody())
    {
      stream.write(body);
    }
  }

  private static PacketWriter packet(ArrayList<Object> reply, int type)
  {
    PacketWriter packet = new PacketWriter();
    reply.add(type);
    reply.add(packet);
    return packet;
  }

  private static void strings(PacketWriter packet, String... values)
  {
    for (String value : values)
      packet.writeString(value, 2);
  }

  /** A new session for the account, then its profile. */
  private void logIn(Account account, ArrayList<Object> reply)
  {
    sessions.remove(account.session);
    account.session = UUID.randomUUID().toString();
    sessions.put(account.session, account);
    profile(account, packet(reply, MessageTypes.USER_INFO));
  }

  private static void profile(Account account, PacketWriter packet)
  {
    packet.writeInt(0);
    packet.writeLong(account.id);
    strings(packet, account.name, account.session, account.name);
    packet.writeInt(account.regState);
    packet.writeInt(0);
    packet.writeInt(0);
  }

  private Account create(String name, String password, int regType)
  {
    Account account = addAccount(name, password);
    account.regType = regType;
    return account;
  }

  private void answer(int type, int length, PacketReader in, Account user, ArrayList<Object> reply) throws JSONException
  {
    PacketWriter out;
    Account account;
    String codes;
    switch (type)
    {
    case MessageTypes.LOGIN:
      account = accounts.get(in.readString(2));
      boolean known = account != null && account.password.equals(in.readString(2));
      if (known)
        logIn(account, reply);
      out = packet(reply, MessageTypes.USER_SESSION);
      out.writeInt(known ? 0 : 1);
      strings(out, known ? String.valueOf(account.id) : "", known ? account.session : "");
      break;
    case MessageTypes.REGISTER:
      if (length == 0)
      {
        account = create("guest" + nextId, Long.toString(random.nextLong() & 0xFFFFFFFFFFL, 36), 1);
        out = packet(reply, MessageTypes.REGISTER_RESULT);
        out.writeInt(0);
        strings(out, account.name, account.password);
        break;
      }
      int registerType = in.readInt();
      String name = in.readString(2);
      String password = in.readString(2);
      packet(reply, MessageTypes.USERNAME_REGISTER).writeInt(accounts.containsKey(name) ? 2 : 0);
      if (accounts.containsKey(name))
        break;
      account = create(name, password, registerType);
      if (registerType == 3)
      {
        account.email = name;
        account.regState = 2;
      }
      logIn(account, reply);
      break;
    case MessageTypes.AUTO_LOGIN_REQUEST:
      long userId = in.readLong();
      account = sessions.get(in.readString(2));
      out = packet(reply, MessageTypes.AUTO_LOGIN_RESPONSE);
      if (account == null || account.id != userId)
      {
        out.writeInt(1);
        break;
      }
      profile(account, out);
      strings(out, account.thirdName);
      break;
    case MessageTypes.THIRD_LOGIN:
      String loginType = in.readString(2);
      JSONObject third = new JSONObject(in.readString(2));
      String thirdId = third.optString("thirduserid");
      out = packet(reply, MessageTypes.USER_SESSION);
      if (thirdId.isEmpty())
      {
        out.writeInt(1);
        strings(out, "", "");
        break;
      }
      account = accounts.get("third" + loginType + "_" + thirdId);
      if (account == null)
        account = create("third" + loginType + "_" + thirdId, "", 5);
      account.thirdName = third.optString("username", third.optString("thirdusername"));
      logIn(account, reply);
      out.writeInt(0);
      strings(out, String.valueOf(account.id), account.session);
      break;
    case MessageTypes.PHONE_CODES:
      codes = secret(6);
      phoneCodes.add(codes);
      out = packet(reply, MessageTypes.PHONE_REGISTER);
      out.writeInt(0);
      strings(out, SMS_CHANNEL, codes);
      break;
    case MessageTypes.PHONE_REG_CHECK:
      codes = in.readString(2);
      String phone = smsByCodes.get(codes);
      out = packet(reply, MessageTypes.CHECK_PHONE_REG);
      account = holder(each -> each.phone, phone);
      if (!phoneCodes.contains(codes) || phone == null)
      {
        out.writeInt(phoneCodes.contains(codes) ? 0 : 2);
        strings(out, "", "", "", phoneCodes.contains(codes) ? "" : "unknown codes");
      }
      else if (account != null)
      {
        out.writeInt(3);
        strings(out, phone, account.name, "", "");
        logIn(account, reply);
      }
      else
      {
        account = create(phone, secret(8), 4);
        account.phone = phone;
        account.regState = 4;
        out.writeInt(1);
        strings(out, phone, account.name, account.password, "");
      }
      break;
    case MessageTypes.BIND_STATE_URL:
      account = accounts.get(in.readString(2));
      out = packet(reply, MessageTypes.BIND_STATE_TAG);
      out.writeInt(account == null ? 1 : 0);
      if (account != null)
      {
        out.writeInt(account.regState);
        strings(out, account.phone, account.email);
      }
      break;
    case MessageTypes.EMAIL_VERIFY:
      account = accounts.get(in.readString(2));
      String email = in.readString(2);
      out = packet(reply, MessageTypes.EMAIL_VERIFY_RESPONSE);
      out.writeInt(!DialogUtil.isValidEmail(email) ? 3 : account == null || !email.equals(account.email) ? 2 : 0);
      out.writeInt(30);
      break;
    case MessageTypes.BIND_EMAIL_REQUEST:
      email = in.readString(2);
      String named = in.readString(2);
      Account target = named.isEmpty() ? user : accounts.get(named);
      out = packet(reply, MessageTypes.BIND_EMAIL_RESPONSE);
      account = holder(each -> each.email, email);
      out.writeInt(target == null ? 1 : account != null && account != target ? 2 : 0);
      if (target != null && (account == null || account == target))
      {
        target.email = email;
        target.regState |= 2;
      }
      break;
    case MessageTypes.USER_INFO_URL:
      out = packet(reply, MessageTypes.USER_INFO_TAG);
      out.writeInt(user == null ? 1 : 0);
      if (user != null)
      {
        out.writeInt(user.regState);
        out.writeInt(user.regType);
        strings(out, user.phone, user.email);
      }
      break;
    case MessageTypes.BIND_PHONE_URL:
    case MessageTypes.VERIFY_PHONE_URL:
      account = type == MessageTypes.BIND_PHONE_URL ? user : accounts.get(in.readString(2));
      out = packet(reply, type == MessageTypes.BIND_PHONE_URL ? MessageTypes.BIND_PHONE_TAG : MessageTypes.VERIFY_PHONE_TAG);
      out.writeInt(account == null ? 1 : 0);
      if (account == null)
        break;
      codes = secret(6);
      bindCodes.put(codes, account);
      strings(out, SMS_CHANNEL, codes);
      break;
    case MessageTypes.CHECK_BIND_URL:
      codes = in.readString(2);
      phone = smsByCodes.get(codes);
      account = holder(each -> each.phone, phone);
      int result = !bindCodes.containsKey(codes) ? 2 : expired.contains(codes) ? 4 : phone == null ? 0
          : account != null && account != bindCodes.get(codes) ? 3 : 1;
      if (result == 1)
      {
        bindCodes.get(codes).phone = phone;
        bindCodes.get(codes).regState |= 4;
      }
      out = packet(reply, MessageTypes.CHECK_BIND_TAG);
      out.writeInt(result);
      strings(out, "", phone == null ? "" : phone, codes);
      break;
    case MessageTypes.UNBIND_URL:
      int which = in.readInt();
      packet(reply, MessageTypes.UNBIND_TAG).writeInt(user == null ? 1 : 0);
      if (user == null)
        break;
      if (which == 1)
        user.phone = "";
      else
        user.email = "";
      user.regState &= which == 1 ? ~4 : ~2;
      break;
    default:
      break;
    }
  }
}
