package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

// 代替 afinal 的 AjaxParams：有文件时 multipart，否则表单，UTF-8
public class AjaxParams {
	/**
	 * afinal keeps its parameters in ConcurrentHashMaps, whose order is not fixed, while these
	 * insertion-ordered maps send fields and files in put order.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();
	private final Map<String, String> names = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null)
			urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName());
	}

	public void put(String key, InputStream stream) {
		put(key, stream, "nofilename");
	}

	private void put(String key, InputStream stream, String name) {
		if (key != null && stream != null) {
			streams.put(key, stream);
			names.put(key, name);
		}
	}

	public HttpEntity getEntity() {
		if (streams.isEmpty()) {
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> e : urlParams.entrySet())
				list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			return new UrlEncodedFormEntity(list, StandardCharsets.UTF_8);
		}
		MultipartEntityBuilder b = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		for (Map.Entry<String, String> e : urlParams.entrySet())
			b.addTextBody(e.getKey(), e.getValue(), text);
		for (Map.Entry<String, InputStream> e : streams.entrySet())
			b.addBinaryBody(e.getKey(), e.getValue(), ContentType.DEFAULT_BINARY, names.get(e.getKey()));
		return b.build();
	}
}
