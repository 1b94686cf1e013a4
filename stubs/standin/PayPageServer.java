// A stand-in of the pay page server, billing on 127.0.0.1:18482: answers unpaid unless told paid (setPaid).
package standin;

import com.belsanex.ganga.yj.pay.Base64Codec;
import com.belsanex.ganga.yj.pay.ByteReader;
import com.belsanex.ganga.yj.pay.ByteWriter;
import com.belsanex.ganga.yj.pay.Crypto;
import com.belsanex.ganga.yj.pay.FieldEncoder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class PayPageServer implements AutoCloseable {
	private static final String PAY_PATH = "/pay/1/q/";
	private final HttpServer server;
	private final Random random = new Random();
	private volatile boolean paid;

	public PayPageServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18482), 0);
		server.createContext(PAY_PATH, exchange -> {
			int status = 200;
			String page;
			try {
				page = "<html><body><script>sfpapi.payResult('" + keyFor(exchange.getRequestURI().getPath()) + "');</script></body></html>";
			} catch (RuntimeException e) {
				status = 400;
				page = "<html><body>bad pay query</body></html>";
			}
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	// The key the pay page hands to sfpapi for a pay query URL (or path): its status, and the query's start time echoed
	public String keyFor(String url) {
		String query = url.substring(url.indexOf(PAY_PATH) + PAY_PATH.length());
		ByteReader in = new ByteReader(Crypto.decrypt(Base64Codec.decode(query.substring(0, query.indexOf('/'))), 7));
		if (in.readInt() != 303692378) {
			throw new IllegalArgumentException("not a pay query");
		}
		Long startTime = null;
		for (int count = in.readVarint(); count > 0 && !in.eof; count--) {
			int id = in.readVarint();
			int size = in.readVarint();
			if (id == 3) {
				in.skip(1); // the number's width
				startTime = in.readLong();
			} else {
				in.skip(size);
			}
		}
		if (startTime == null || in.eof) {
			throw new IllegalArgumentException("pay query without a start time");
		}
		ByteWriter fields = new ByteWriter();
		fields.writeInt(0xFAA554C9);
		fields.writeVarint(2);
		fields.writeVarint(2); // status: an int of width 4
		fields.writeVarint(5);
		fields.writeVarint(4);
		fields.writeInt(paid ? 0 : 1);
		FieldEncoder.putField(fields, 4, startTime);
		byte[] rest = fields.toByteArray();
		ByteWriter key = new ByteWriter();
		key.writeVarint(0); // signature size
		key.writeVarint(rest.length);
		key.write(rest);
		return Base64Codec.encode(Crypto.encrypt(key.toByteArray(), 7, random));
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
