/*
 * Stand-in (replacement) for the outside page-scraping library es.capture, written from its
 * callers CreatLists and CreatContent.
 */
package es.capture;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按模板抓取网页。模板中每个 &need; 是一个要取的字段，其余部分按正则表达式匹配（跨行）。
 */
public class Capture {

	/** getContent 没有超时参数，用这个 */
	private static final int CONTENT_TIMEOUT = 10000;

	/**
	 * 每个匹配一个 String[]，字段按 &need; 的顺序；取不到网页时返回空列表
	 */
	public List<String[]> getList(String url, String moban, int timeoutMs) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String page = fetch(url, timeoutMs);
		if (page == null)
			return list;
		Matcher m = Pattern.compile(moban.replace("&need;", "(.*?)"), Pattern.DOTALL).matcher(page);
		while (m.find()) {
			String[] fields = new String[m.groupCount()];
			for (int i = 0; i < fields.length; i++)
				fields[i] = m.group(i + 1);
			list.add(fields);
		}
		return list;
	}

	/**
	 * 网页全文，取不到时返回null
	 */
	public String getContent(String url) {
		return fetch(url, CONTENT_TIMEOUT);
	}

	private String fetch(String url, int timeoutMs) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			// 编码取自 Content-Type，没有则用 UTF-8
			String charset = "UTF-8";
			String type = conn.getContentType();
			int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			if (i >= 0)
				charset = type.substring(i + 8).split(";")[0].replace("\"", "").trim();
			Reader in = new InputStreamReader(conn.getInputStream(), charset);
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				sb.append(buf, 0, n);
			in.close();
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}
}
