/*
 * Stand-in for the maker's promo ("other apps") server, an ad service that can't be had here. It
 * runs on this machine and serves, from apps.tsv beside it:
 *   GET /apps?package=P           the listed apps other than P, one "package<TAB>name" a line
 *   GET /icon/<package>.png       icon.png for each listed package, 404 for any other
 *   GET /click?app=A&from=F&type=T  a click report, recorded
 * Every request is recorded in requests and printed.
 * On its own: java stubs/promo/PromoServer.java [port]   (port 8765 by default)
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromoServer
{
	public static final int PORT = 8765;

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Path folder;
	private final HttpServer server;

	public PromoServer(int port, Path folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String request = query == null ? path : path + "?" + URLDecoder.decode(query, "UTF-8");
		requests.add(request);
		System.out.println("promo stand-in: " + request);

		byte[] body = null;
		String type = "text/plain; charset=utf-8";
		if (path.equals("/apps"))
		{
			StringBuilder list = new StringBuilder();
			for (String line : apps())
			{
				if (!line.split("\t")[0].equals(parameter(query, "package")))
				{
					list.append(line).append('\n');
				}
			}
			body = list.toString().getBytes(StandardCharsets.UTF_8);
		}
		else if (path.startsWith("/icon/") && path.endsWith(".png"))
		{
			String app = path.substring("/icon/".length(), path.length() - ".png".length());
			for (String line : apps())
			{
				if (line.split("\t")[0].equals(app))
				{
					body = Files.readAllBytes(folder.resolve("icon.png"));
					type = "image/png";
				}
			}
		}
		else if (path.equals("/click"))
		{
			body = "recorded\n".getBytes(StandardCharsets.UTF_8);
		}

		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
		}
		else
		{
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The data file's lines, "package<TAB>name", blank lines left out. */
	private List<String> apps() throws IOException
	{
		List<String> apps = new ArrayList<String>();
		for (String line : Files.readAllLines(folder.resolve("apps.tsv"), StandardCharsets.UTF_8))
		{
			if (line.contains("\t"))
			{
				apps.add(line);
			}
		}
		return apps;
	}

	private static String parameter(String query, String name) throws IOException
	{
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				if (pair.startsWith(name + "="))
				{
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new PromoServer(port, Paths.get("stubs", "promo"));
		System.out.println("promo stand-in on http://localhost:" + port + "/");
	}
}
