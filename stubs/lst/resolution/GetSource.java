/*
 * Stand-in (replacement) for the outside library lst.resolution, written from its caller
 * CreatContent.getcontentString.
 */
package lst.resolution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 取网页源码
 */
public class GetSource {

	/**
	 * 按给定编码读取网页，n 为超时秒数；取不到时返回null
	 */
	public String getSource(String url, String encoding, int n) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(n * 1000);
			conn.setReadTimeout(n * 1000);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoding));
			StringBuilder sb = new StringBuilder();
			int c;
			while ((c = in.read()) != -1)
				sb.append((char) c);
			in.close();
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}
}
