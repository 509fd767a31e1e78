/*
 * Stand-in (replacement) for the outside library lst.resolution, written from its caller
 * CreatContent.getcontentString.
 */
package lst.resolution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从源码中截取正文
 */
public class StringResolution {

	/**
	 * 取第一个 start 与其后第一个 end 之间的文字（找不到时返回null）。moban 为空时直接返回这段文字，
	 * 否则按模板（&need; 为要取的字段）匹配，取到的字段每个一行按顺序返回。
	 */
	public String sourceToContent(String source, String start, String end, String moban) {
		int s = source.indexOf(start);
		if (s < 0)
			return null;
		s += start.length();
		int e = source.indexOf(end, s);
		if (e < 0)
			return null;
		String text = source.substring(s, e);
		if (moban == null || moban.length() == 0)
			return text;
		StringBuilder sb = new StringBuilder();
		String sep = "";
		Matcher m = Pattern.compile(moban.replace("&need;", "(.*?)"), Pattern.DOTALL).matcher(text);
		while (m.find()) {
			for (int i = 1; i <= m.groupCount(); i++) {
				sb.append(sep).append(m.group(i));
				sep = "\n";
			}
		}
		return sb.toString();
	}
}
