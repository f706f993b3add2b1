package com.syravel.ebao.server;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 后台服务的替身：server.example 的地址（hosts 文件给的，默认 127.0.0.1）的 8080 和 80 端口。
 * /AppServer/、/CarServer/、/server/ 下的 xxx.do 交给 Xxx + "Do" 类（Endpoint）；
 * /AppServer/upload/[目录/]<文件> 取图片和语音；/mapi/common/sms.php 是短信网关。
 */
public class Backend {
	private static final Pattern DO = Pattern.compile("/(AppServer|CarServer|server)/(\\w+)\\.do");
	private static final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	private static boolean started;

	/** 启动（只启动一次）；服务线程都是守护线程，不会让进程留着 */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		ExecutorService ex = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		Thread t = new Thread(() -> { // HttpServer 的分派线程随创建它的线程，是守护线程
			for (int port : new int[] { 8080, 80 }) {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(host(), port), 0);
					s.createContext("/", Backend::serve);
					s.setExecutor(ex);
					s.start();
				} catch (Exception e) {
					System.err.println("Backend: port " + port + ": " + e);
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** hosts 文件给 server.example 的地址，没有时为 127.0.0.1 */
	static String host() {
		try {
			return InetAddress.getByName("server.example").getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Backend on " + host() + ":8080 and :80, data " + Store.DIR.getAbsolutePath());
		Thread.sleep(Long.MAX_VALUE);
	}

	/** 最后发给这个号码的短信内容 */
	public static String lastSms(String phone) {
		return sms.get(phone);
	}

	static void serve(HttpExchange x) {
		try {
			String path = x.getRequestURI().getPath();
			byte[] out;
			String type = "application/json;charset=UTF-8";
			if (path.startsWith("/AppServer/upload/")) {
				out = Store.file(path.substring(path.lastIndexOf('/') + 1));
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
			} else {
				Object res = dispatch(path, new Req(x));
				out = (res instanceof String ? (String) res : JSON.toJSONString(res)).getBytes(StandardCharsets.UTF_8);
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null)
				try (OutputStream o = x.getResponseBody()) {
					o.write(out);
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	static Object dispatch(String path, Req r) {
		if (path.endsWith("/mapi/common/sms.php")) {
			if (!r.p("act").equals("send"))
				return new JSONObject().fluentPut("flag", "0");
			// Only the content of the latest message per phone number is kept in memory for
			// lastSms, and no text message is sent, unlike a real SMS gateway, which delivers the
			// message to the phone.
			sms.put(r.p("mobile"), r.p("content"));
			return new JSONObject().fluentPut("flag", "1");
		}
		Matcher m = DO.matcher(path);
		Endpoint e = null;
		if (m.matches()) {
			String n = m.group(2);
			try {
				e = (Endpoint) Class.forName("com.syravel.ebao.server." + Character.toUpperCase(n.charAt(0)) + n.substring(1) + "Do")
						.getDeclaredConstructor().newInstance();
			} catch (Exception ignored) {
			}
		}
		if (e == null)
			return Store.code(-1).fluentPut("msg", "未知接口：" + path);
		try {
			synchronized (Store.class) {
				return e.handle(r);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return Store.code(-1).fluentPut("msg", String.valueOf(ex));
		}
	}
}
