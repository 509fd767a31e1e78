/*
 * Test-only stand-in for the outside web hosts the app names (helper.example, helper.portal.example,
 * relay.portal.example:91, helper.sample-host.example, go.portal.example, and the picture, update
 * and push addresses). It answers from a folder, root/<host>/<path>; the app reaches it through
 * the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=the port start() returns).
 */
package webhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;

public class WebHost {
	private final File root;
	private HttpServer server;

	public WebHost(File root) {
		this.root = root;
	}

	/** 在 127.0.0.1 的空闲端口启动，返回端口 */
	public int start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		// 经代理来的请求是绝对地址；否则用 Host 头
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		if (path.endsWith("/GetAreaSource")) { // 返回 url 参数所指的网页
			URL page = new URL(param(uri.getRawQuery(), "url"));
			host = page.getHost();
			path = page.getPath();
		}
		if (path.equals("") || path.endsWith("/"))
			path += "index.html";
		File f = new File(new File(root, host.replaceFirst(":.*", "")), path);
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String name = f.getName().toLowerCase();
		String ext = name.indexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
		// 没有扩展名的文件也当作网页
		String type = ext.matches("|html|htm|aspx|txt") ? "text/html; charset=utf-8" : ext.equals("png") ? "image/png"
				: ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		byte[] body = Files.readAllBytes(f.toPath());
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String param(String query, String name) throws IOException {
		for (String p : query.split("&"))
			if (p.startsWith(name + "="))
				return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
		return null;
	}
}
