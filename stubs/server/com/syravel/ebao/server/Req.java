package com.syravel.ebao.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/** 一次请求：GET 参数、表单或 multipart 字段；multipart 的文件存入 Store，uploads 记下字段名 → 存储文件名 */
public class Req {
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, String> uploads = new HashMap<String, String>();

	Req(HttpExchange x) throws Exception {
		form(x.getRequestURI().getRawQuery());
		String type = x.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(x.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** 参数值，缺少时为 "" */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double d(String name) {
		try {
			return Double.parseDouble(p(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 参数有值且不是 "全国"/"不限"/"null" */
	public boolean has(String name) {
		String v = p(name);
		return !v.isEmpty() && !v.equals("全国") && !v.equals("不限") && !v.equals("null");
	}

	private void form(String s) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e);
			params.put(URLDecoder.decode(k, "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private void multipart(byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int i = find(b, sep, 0);
		while (i >= 0 && i + sep.length + 2 <= b.length && b[i + sep.length] != '-') {
			int h = find(b, "\r\n\r\n".getBytes(), i);
			int next = find(b, sep, h + 4);
			if (h < 0 || next < 0)
				break;
			String head = new String(b, i + sep.length + 2, h - i - sep.length - 2, StandardCharsets.UTF_8);
			Matcher n = NAME.matcher(head), f = FILE.matcher(head);
			if (n.find()) {
				if (f.find())
					uploads.put(n.group(1), Store.save(Arrays.copyOfRange(b, h + 4, next - 2), f.group(1)));
				else
					params.put(n.group(1), new String(b, h + 4, next - 2 - h - 4, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static int find(byte[] b, byte[] s, int from) {
		for (int i = Math.max(from, 0); i <= b.length - s.length; i++) {
			int j = 0;
			while (j < s.length && b[i + j] == s[j])
				j++;
			if (j == s.length)
				return i;
		}
		return -1;
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			o.write(buf, 0, n);
		return o.toByteArray();
	}
}
