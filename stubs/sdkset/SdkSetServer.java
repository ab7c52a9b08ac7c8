/* Stand-in for the game's SDK-set server: serves /sdkset.php on 127.0.0.1 (port from the first argument),
   checks the query's sign and answers the operator's SDK set from its own table. */
package sdkset;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class SdkSetServer {
	static final String SALT = "YOUR_SIGN_SALT";
	static final Map<String, Integer> SDKSETS = Map.of("1", 3, "2", 5, "3", 7);

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sdkset.php", exchange -> {
			Map<String, String> q = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String body;
			try {
				byte[] md5 = MessageDigest.getInstance("MD5").digest((SALT + q.get("appid") + q.get("op") + q.get("provinces")).getBytes(StandardCharsets.UTF_8));
				if (!String.format("%032x", new BigInteger(1, md5)).equals(q.get("sign")))
					body = "{\"error\":\"bad sign\"}";
				else if (!SDKSETS.containsKey(q.get("op")))
					body = "{\"error\":\"unknown operator\"}";
				else
					body = "{\"sdkset\":" + SDKSETS.get(q.get("op")) + "}";
			} catch (Exception e) {
				body = "{\"error\":\"" + e + "\"}";
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("SDK-set stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
	}
}
