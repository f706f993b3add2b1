package com.syravel.ebao.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 内存数据：每张表一个 data/<表名>.json（对象数组），reset() 重新读入。
 * 数据里 addtime/time 为负数时表示“距现在的秒数”，读入时换成当前时间加上它。
 * 上传的文件也在内存里；没上传过的 .png 名字（种子数据里的图片）按名字生成一张纯色小图。
 */
public class Store {
	static final File DIR = new File(System.getProperty("ebao.data", "stubs/server/data"));
	private static final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static int seq;

	static {
		reset();
	}

	public static synchronized void reset() {
		tables.clear();
		files.clear();
		File[] fs = DIR.listFiles((d, n) -> n.endsWith(".json"));
		if (fs == null)
			throw new IllegalStateException("no data in " + DIR.getAbsolutePath());
		long now = now();
		try {
			for (File f : fs) {
				List<JSONObject> rows = JSON.parseArray(new String(Files.readAllBytes(f.toPath()), "UTF-8"), JSONObject.class);
				for (JSONObject o : rows)
					for (String k : new String[] { "addtime", "time" })
						if (o.getLongValue(k) < 0)
							o.put(k, now + o.getLongValue(k));
				tables.put(f.getName().replace(".json", ""), rows);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 表（不存在时建一张空表） */
	public static synchronized List<JSONObject> t(String table) {
		List<JSONObject> l = tables.get(table);
		if (l == null)
			tables.put(table, l = new ArrayList<JSONObject>());
		return l;
	}

	public static synchronized int nextId(String table) {
		int max = 0;
		for (JSONObject o : t(table))
			max = Math.max(max, o.getIntValue("id"));
		return max + 1;
	}

	/** 加一行；没有 id 时给新 id */
	public static synchronized JSONObject add(String table, JSONObject row) {
		if (!row.containsKey("id"))
			row.put("id", nextId(table));
		t(table).add(row);
		return row;
	}

	public static boolean eq(JSONObject o, String key, Object value) {
		return o != null && value != null && String.valueOf(o.get(key)).equals(String.valueOf(value));
	}

	public static synchronized List<JSONObject> all(String table, String key, Object value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : t(table))
			if (eq(o, key, value))
				l.add(o);
		return l;
	}

	public static JSONObject find(String table, String key, Object value) {
		List<JSONObject> l = all(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public static JSONObject get(String table, Object id) {
		return find(table, "id", id);
	}

	/** 第 page 页（从 1 起） */
	public static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= l.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(from + size, l.size())));
	}

	public static String s(JSONObject o, String key) {
		return o == null || o.get(key) == null ? "" : o.getString(key);
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public static JSONObject code(int code) {
		return new JSONObject().fluentPut("code", code);
	}

	/** 存一个上传文件，返回新文件名（保留扩展名） */
	public static synchronized String save(byte[] data, String original) {
		int dot = original == null ? -1 : original.lastIndexOf('.');
		String name = System.currentTimeMillis() + "" + (++seq) + (dot < 0 ? ".jpg" : original.substring(dot));
		files.put(name, data);
		return name;
	}

	public static synchronized byte[] file(String name) throws Exception {
		byte[] b = files.get(name);
		if (b == null && name.endsWith(".png")) {
			BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = name.hashCode() & 0x7f7f7f | 0x606060;
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 48; y++)
					im.setRGB(x, y, rgb);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(im, "png", o);
			files.put(name, b = o.toByteArray());
		}
		return b;
	}
}
