package com.syravel.ebao.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one DefaultHttpClient over a thread-safe connection pool. It adds the headers from
 * setExtraHeaders to every request and maps HTTP outcomes to status codes or YoutuEbaoException
 * codes.
 */
public class HttpManager {
    
	public static final String TAG = "HttpManager";

	public static final String GET = "GET";
	public static final String POST = "POST";

    public final static String MIME_TEXT_PLAIN = "text/plain";
    public static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";
    
    public final static String ACCEPT_ENCODING = "Accept-Encoding";
    public final static String CONTENT_ENCODING = "Content-Encoding";
    public static final String ENCODING_GZIP = "gzip";
    public final static String CONTENT_TYPE = "Content-Type";

    private static final String IMAGE_MIME_JPG = "image/jpeg";
    private static final String IMAGE_MIME_PNG = "image/png";
    
    // Sets the default timeout for ConnManagerParams.setTimeout(), in milliseconds.
    private static final Integer DEFAULT_CONNMANAGER_TIMEOUT = 1000;
    // Determines the default timeout for socket connect to host, in milliseconds.
    private static final Integer DEFAULT_CONNECTION_TIMEOUT = 3000;
    // Sets the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
    private static final Integer DEFAULT_POST_REQUEST_TIMEOUT = 4000;
    
    private HashMap<String, String> mHeaders;
    private DefaultHttpClient mClient;
    private String mHost;
    private ClientConnectionManager manager;
    private IdleConnectionMonitorThread monitor;

    /**
     * Leaves mHost null, so every URL passed in must be absolute. This is the only constructor
     * that starts the idle connection monitor.
     */
    public HttpManager() {
      HttpParams params   = getHttpParams();  
      SchemeRegistry schemeRegistry = new SchemeRegistry();  
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
      schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      manager = new ThreadSafeClientConnManager(params, schemeRegistry);  
      mClient = new DefaultHttpClient(manager, params);  
      monitor = new IdleConnectionMonitorThread(manager);  
      monitor.start();  
    }  
  
    /**
     * Requires the monitor started by the no-argument constructor. Setting the flag and notifying
     * before interrupting lets the monitor leave its wait at once. Afterwards mClient is null, so
     * the instance cannot make further requests.
     */
    public void shutdown() {
      monitor.shutdown();  
      monitor.interrupt();
      monitor = null;
      mClient.getConnectionManager().shutdown();
      mClient = null;
      manager = null;
    }
    
    /**
     * HTTP 1.1 with UTF-8 content. Stale checking tests a pooled connection before reuse. The
     * socket buffer is 16 * 1024 = 16384 bytes.
     */
    public HttpParams getHttpParams() {
      HttpParams params = new BasicHttpParams();  
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
      HttpProtocolParams.setContentCharset(params, "UTF-8");  
      HttpConnectionParams.setStaleCheckingEnabled(params, true);
      HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
      HttpConnectionParams.setSoTimeout(params, DEFAULT_POST_REQUEST_TIMEOUT);
      HttpConnectionParams.setSocketBufferSize(params, 16 * 1024);
      // This is how long a request waits for a free pooled connection before failing.
      ConnManagerParams.setTimeout(params, DEFAULT_CONNMANAGER_TIMEOUT);  
      HttpProtocolParams.setUserAgent(params, getUserAgent());  
      // With expect-continue off, POST bodies are sent at once instead of waiting for a 100
      // Continue reply.
      HttpProtocolParams.setUseExpectContinue(params, false);   
      return params;  
    }
    
    private String getUserAgent() {
        return "YoutuEbao/1.0";
    }
    
    /**
     * Constructor
     * 
     * @param host The webservice host name (e.g http://abcd.example/ or http://www.efgh.example/port/etc/
     *             Must be terminated with a "/"
     */
    public HttpManager(final String host) {
    	
    	// The host is joined to relative paths by plain string concatenation, which is why it must
    	// end with "/".
    	HttpParams params   = getHttpParams();  
        SchemeRegistry schemeRegistry = new SchemeRegistry();  
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);  
         
        mClient = new DefaultHttpClient(manager, params);
        mHost = host;
    }
    
    public void setHost(String host) {
        mHost = host;
    }
    
    public DefaultHttpClient getHttpClient() {
        return mClient;
    }

    /**
     * Return the JSONObject at the given URL
     * @param urlRes The resource URL to request
     * @return the corresponding JSONObject
     * @throws IOException , YoutuEbaoException
     */
    public JSONObject getJsonObject(final String urlRes) throws IOException, YoutuEbaoException {
        return getJsonObject(urlRes, GET, null);
    }
    
    /**
     * Return the JSONObject at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @return the corresponding JSONObject
     * @throws IOException , YoutuEbaoException
     */
    public JSONObject getJsonObject(final String urlRes, final String method) throws IOException, YoutuEbaoException {
        return getJsonObject(urlRes, method, null);
    }
    
    /**
     * Return the JSONObject at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @param params The parameters
     * @return the corresponding JSONObject
     * @throws IOException , YoutuEbaoException
     */
    public JSONObject getJsonObject(final String urlRes, final String method, final ArrayList<NameValuePair> params) throws IOException, YoutuEbaoException  {
        JSONObject jobj = null;
        try {
            InputStream is = this.requestData(urlRes, method, params);
            // No entity in the response gives null, not an empty object.
            if (is == null) return null;
            jobj = new JSONObject(StreamUtil.toString(is));
        } catch (JSONException jsone) {
            throw new YoutuEbaoException(998, "Non json response: " + jsone.toString());
        }
        return jobj;
    }
    
    /**
     * Return the JSONObject at the given URL with added file. 
     * @param urlRes The resource URL to request
     * @param params The parameters
     * @param addPara The name of the file part
     * @param file The file to be uploaded
     * @return the corresponding JSONObject
     * @throws IOException , YoutuEbaoException
     */
    public JSONObject getJsonObject(final String urlRes, final ArrayList<NameValuePair> params, final String addPara, final File file) throws IOException, YoutuEbaoException  {
        JSONObject jobj = null;
        try {
            InputStream is = this.requestData(urlRes, params, addPara, file);
            if (is == null) return null;            
            jobj = new JSONObject(StreamUtil.toString(is));
        } catch (JSONException jsone) {
            throw new YoutuEbaoException(998, "Non json response: " + jsone.toString());
        }
        return jobj;
    }

    /**
     * Return the JSONArray at the given URL
     * @param urlRes The resource URL to request
     * @return the corresponding JSONArray
     * @throws IOException , YoutuEbaoException
     */
    public JSONArray getJsonArray(final String urlRes) throws IOException, YoutuEbaoException {
        return getJsonArray(urlRes, GET, null);
    }

    /**
     * Return the JSONArray at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @return the corresponding JSONArray
     * @throws IOException , YoutuEbaoException
     */
    public JSONArray getJsonArray(final String urlRes, final String method) throws IOException, YoutuEbaoException {
        return getJsonArray(urlRes, method, null);
    }
    
    /**
     * Return the JSONArray at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @param params The parameters
     * @return the corresponding JSONArray
     * @throws IOException , YoutuEbaoException
     */
    public JSONArray getJsonArray(final String urlRes, final String method, final ArrayList<NameValuePair> params) throws IOException, YoutuEbaoException {
    	return getJsonArray(urlRes, method, params, false);
    }
    
    /**
     * Return the JSONArray at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @param params The parameters
     * @param debug Flag to log the raw response
     * @return the corresponding JSONArray
     * @throws IOException , YoutuEbaoException
     */
    public JSONArray getJsonArray(final String urlRes, final String method, final ArrayList<NameValuePair> params,
    		boolean debug) throws IOException, YoutuEbaoException {
    	
        JSONArray jobj = null;
        InputStream is = null;
        try {
            is = this.requestData(urlRes, method, params);
            if (is == null) return null;
            String str = StreamUtil.toString(is);
            // The flag only switches debug logging of the raw body. It does not change how the
            // response is requested or decoded.
            if (debug) {
            	Log.d("foodhunter", "\n" + str + "\n");
            }
            jobj = new JSONArray(str);
        } catch (JSONException jsone) {
            throw new YoutuEbaoException(998, "Non json response: " + jsone.toString());
        } finally {
        	// The stream is closed even when parsing fails. The body is already buffered, so
        	// closing only releases memory.
        	if(is != null) {
	            try {
	                is.close();
	            } catch (Exception expt) {
	            }
        	}
        }

        return jobj;
    }
    
    /**
     * Set client headers
     * @param headers The headers added to every request
     */
    public void setExtraHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }
    
    /**
     * Return the HTTP return code from a GET request at the given URL
     * @param resURL The resource URL to request
     * @return The HTTP code (200 on success), -1 on connect timeout, -2 on interruption
     * @throws IOException
     * @throws YoutuEbaoException 
     */
    public int simpleGet(final String resURL) throws IOException, YoutuEbaoException {
        

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !resURL.startsWith("http")) {
        		uri = new URI(mHost + resURL);
        	} else {
        		uri = new URI(resURL);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpUriRequest method;
        method = new HttpGet(uri);
        Log.d(TAG, "get url: " + uri);
       
        
        // Headers are appended, so a key that HttpClient also sets produces two header lines.
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               method.addHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			// ConnectTimeoutException is a subclass of InterruptedIOException, so it must stay the
			// first of the two catches. Otherwise every connect timeout would report -2 instead of
			// -1. A read that outlasts the 4000 ms socket timeout arrives as an
			// InterruptedIOException and returns -2.
			response = mClient.execute(method);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			return -1;		
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			return -2;		
		}
        
        // Only the status is returned; the body is discarded so the pooled connection is freed.
        int resp = response.getStatusLine().getStatusCode();
        EntityUtils.consume(response.getEntity());
        Log.d(TAG, uri + " >> " + resp);
        return resp;
    }
    
    /**
     * Return the HTTP return code from a POST request at the given URL
     * @param resURL The resource URL to request
     * @param paramList the url-encoded form parameters
     * @return The HTTP code (200 on success), -1 on connect timeout, -2 on interruption
     * @throws IOException
     * @throws YoutuEbaoException 
     */
    public int simplePost(final String resURL, final ArrayList<NameValuePair> paramList) throws IOException, YoutuEbaoException {
        

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !resURL.startsWith("http")) {
        		uri = new URI(mHost + resURL);
        	} else {
        		uri = new URI(resURL);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpPost method = new HttpPost(uri);
        	
    	if (paramList!= null) {
    		// UrlEncodedFormEntity encodes the pairs in UTF-8 and sets the form-encoded
    		// Content-Type.
    		method.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
    	}
       
        
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               method.addHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			response = mClient.execute(method);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			return -1;		
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			return -2;		
		}
        
        int resp = response.getStatusLine().getStatusCode();
        EntityUtils.consume(response.getEntity());
        Log.d(TAG, uri + " >> " + resp + "msg: " + response.getStatusLine().getReasonPhrase());
        return resp;
    }

    /**
     * Return the response body of a request at the given URL
     * @param resURL The resource URL to request
     * @return The response content
     * @throws IOException
     */
    public InputStream requestData(final String resURL, final String method, final ArrayList<NameValuePair> paramList) throws IOException, YoutuEbaoException {
    	// The redirect count starts at 0.
    	return requestData(resURL, method, paramList, 0);
    }
    
    /**
     * Return the response body of a request at the given URL, following up to 3 GET redirects
     * @param resURL The resource URL to request
     * @return The response content
     * @throws IOException
     */
    public InputStream requestData(final String resURL, final String method, final ArrayList<NameValuePair> paramList, int loopCount) 
    		throws IOException, YoutuEbaoException {
        

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !resURL.startsWith("http")) {
        		uri = new URI(mHost + resURL);
        	} else {
        		uri = new URI(resURL);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpUriRequest request;
        // Any method value other than exactly "POST", including null or "post", produces a GET.
        // The parameter list is only used for POST.
        if (POST.equals(method)) {
        	HttpPost post = new HttpPost(uri);
        	
        	if (paramList!= null) {
        		post.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
        	}
        	
        	request = post;
        } else {   
            request = new HttpGet(uri);
            Log.d(TAG, "get url: " + uri);
        }
        
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               request.addHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			response = mClient.execute(request);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			throw new YoutuEbaoException(602, "ConnectTimeoutException: " + timeout.toString());
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			throw new YoutuEbaoException(603, "InterruptedIOException: " + io.toString());
		} catch(IllegalArgumentException ile) {
			Log.d(TAG, "IllegalArgumentException,error message: " + ile.getMessage());
			throw new YoutuEbaoException(604, "IllegalArgumentException: " + ile.toString());
		}
        
        int resp = response.getStatusLine().getStatusCode();
        Log.d(TAG, uri + " >> " + resp);
        // For 403 and 406 the body must be a JSON object with an "error" string, and its text is
        // thrown under the HTTP status code. A non-JSON body gives code 998. A missing "error" key
        // or an already consumed entity becomes an IOException instead.
        if (resp == 403 || resp == 406) {
        	// Need to read the JSON error
        	try {
        		JSONObject json;
        		try {
        			json = new JSONObject(StreamUtil.toString(response.getEntity().getContent()));
        		} catch (JSONException jsone) {
        			throw new YoutuEbaoException(998, "Non json response: " + jsone.toString());
        		}
        		throw new YoutuEbaoException(resp, json.getString("error"));
        	} catch (IllegalStateException ise) {
        		throw new IOException("Could not parse error response.");
        	} catch (JSONException jsone) {
        		throw new IOException("Could not parse error response.");
        	}
        } else if (resp == 404 || resp == 400) {
        	EntityUtils.consume(response.getEntity());
        	throw new YoutuEbaoException(resp, "Not found: " + resURL);
        } else if ((resp == 301 || resp == 302 || resp == 303) && GET.equals(method) && loopCount < 3) {
        	Log.v(TAG, "Got : " + resp);
        	
        	Header lh = response.getLastHeader("Location");
        	EntityUtils.consume(response.getEntity());
        	if (lh == null) {
            	// A redirect without a Location header is thrown under its own status code.
            	throw new YoutuEbaoException(resp, "Too many redirect: " + resURL);        		
        	}
        	
        	Log.v(TAG, "Got : " + lh.getValue());
        	// The Location value is passed back in as a resource URL. If it does not start with
        	// "http", it is resolved against mHost like any relative path.
        	return requestData(lh.getValue(), method, paramList, loopCount + 1);
        } else if (resp == 201) {
        	Log.d(TAG, "Register ok");
        } else if (resp != 200) {
        	EntityUtils.consume(response.getEntity());
        	throw new YoutuEbaoException(999, "Unmanaged response code: " + resp);
        }

        HttpEntity entity = response.getEntity();
        if (entity != null) {
        	// BufferedHttpEntity reads the whole body into memory. The returned stream therefore
        	// no longer depends on the connection, and large responses are held entirely in
        	// memory.
        	HttpEntity bufferedEntity = new BufferedHttpEntity(entity);
        	return bufferedEntity.getContent(); 	
        } else {
        	return null;
        }
    }

    /**
     * Return the HTTP return code from a multipart POST request at the given URL
     * @param resURL The resource URL to request
     * @param paramList The parameters
     * @param addPara The name of the file part, or null to send an empty "file" part
     * @param file The file to be uploaded
     * @return The HTTP code (200 on success), -1 on connect timeout, -2 on interruption
     * @throws IOException
     */
    public int simplePost(final String resURL, final ArrayList<NameValuePair> paramList, 
    		                    String addPara, File file) throws IOException {
    	

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !resURL.startsWith("http")) {
        		uri = new URI(mHost + resURL);
        	} else {
        		uri = new URI(resURL);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpPost post = new HttpPost(uri);
        MultipartEntity requestContent = new MultipartEntity();

        // totalLength is only logged. Example: a 2048-byte file plus one parameter "abc" logs
        // 2051, with parameter bytes counted in the platform default charset.
        long totalLength = 0;
                    
        // attach the file, or an empty placeholder part
        if(addPara != null) {
        	
        	totalLength = file.length();
        	
        	InputStream ins = new FileInputStream(file);
    		// -1 marks the length as unknown. EntityUtils reads the whole file into memory before
    		// the part is built.
    		InputStreamEntity ise = new InputStreamEntity(ins, -1);
    		byte[] data = EntityUtils.toByteArray(ise);
    		
    		String IMAGE_MIME;
    		// The check is on the name's ending, case-insensitive, so "photo.PNG" is sent as
    		// image/png. Every other name, including non-images, is labelled image/jpeg.
    		if (file.getName().toLowerCase().endsWith("png")) {
    			IMAGE_MIME = IMAGE_MIME_PNG;
    		} else {
    			IMAGE_MIME = IMAGE_MIME_JPG;
    		}
    		requestContent.addPart(addPara, new ByteArrayBody(data, IMAGE_MIME, file.getName()));

        } else {
            	// With a null addPara the file argument is ignored, and an empty part named "file"
            	// with an empty filename is still sent.
            	requestContent.addPart("file", new ByteArrayBody(new byte[0], IMAGE_MIME_PNG, ""));

     	}


        if(paramList != null){
        	for(NameValuePair pair: paramList){
        		totalLength += pair.getValue().getBytes().length;
        		requestContent.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
        	}
        }
        post.setEntity(requestContent);
        Log.d(TAG, "Length: " + totalLength);
       
        
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               // setHeader replaces any header of the same name, while the GET/POST paths append
               // with addHeader. A Content-Type in mHeaders would take the place of the multipart
               // type and its boundary.
               post.setHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			response = mClient.execute(post);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			return -1;		
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			return -2;		
		}
        
        int resp = response.getStatusLine().getStatusCode();
        EntityUtils.consume(response.getEntity());
        return resp;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Return the HTTP return code from a multipart POST request sending the bitmap as PNG
     * @param resURL The resource URL to request
     * @param paramList The parameters
     * @param bitmap The image to upload, or null to send an empty "file" part
     * @return The HTTP code (200 on success), -1 on connect timeout, -2 on interruption
     * @throws IOException
     */
    public int simplePost(final String resURL, final ArrayList<NameValuePair> paramList, Bitmap bitmap) throws IOException {

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !resURL.startsWith("http")) {
        		uri = new URI(mHost + resURL);
        	} else {
        		uri = new URI(resURL);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpPost post = new HttpPost(uri);
        MultipartEntity requestContent = new MultipartEntity();

        long totalLength = 0;

        if (bitmap != null) {
        	totalLength = bitmap.getWidth() * bitmap.getRowBytes();
        	byte[] data = Bitmap2Bytes(bitmap);
        	// The bitmap always goes in a part named "file" with an empty filename.
        	requestContent.addPart("file", new ByteArrayBody(data, IMAGE_MIME_PNG, ""));
        } else {
        	requestContent.addPart("file", new ByteArrayBody(new byte[0], IMAGE_MIME_PNG, ""));
        }

        if(paramList != null){
        	for(NameValuePair pair: paramList){
        		totalLength += pair.getValue().getBytes().length;
        		requestContent.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
        	}
        }
        post.setEntity(requestContent);
        Log.d(TAG, "Length: " + totalLength);
        
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               post.setHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			response = mClient.execute(post);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			return -1;		
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			return -2;		
		}
        
        EntityUtils.consume(response.getEntity());
        return response.getStatusLine().getStatusCode();
    }

    /**
     * Return the response body of a multipart POST request uploading the given file
     * @param urlRes The resource URL to request
     * @param params The parameters
     * @param addPara The name of the file part
     * @param file The file to be uploaded
     * @return The response content, or null on timeout or interruption
     * @throws IOException , YoutuEbaoException
     */
    private InputStream requestData(final String urlRes, final ArrayList<NameValuePair> params, final String addPara,
    		final File file) throws IOException, YoutuEbaoException {

        URI uri;
        try {
        	if (mHost != null && mHost.length() > 4 && !urlRes.startsWith("http")) {
        		uri = new URI(mHost + urlRes);
        	} else {
        		uri = new URI(urlRes);
        	}
        } catch (URISyntaxException use) {
            throw new IOException("Invalid URL.");
        }
        
        Log.d(TAG, "Requesting " + uri);
        
        HttpPost post = new HttpPost(uri);
        MultipartEntity requestContent = new MultipartEntity();

        // Both file and addPara must be non-null here. There is no placeholder part as in the
        // public multipart simplePost.
        long totalLength = file.length();

        InputStream ins = new FileInputStream(file);
        InputStreamEntity ise = new InputStreamEntity(ins, -1);
        byte[] data = EntityUtils.toByteArray(ise);

        String IMAGE_MIME;
        if (file.getName().toLowerCase().endsWith("png")) {
        	IMAGE_MIME = IMAGE_MIME_PNG;
        } else {
        	IMAGE_MIME = IMAGE_MIME_JPG;
        }
        requestContent.addPart(addPara, new ByteArrayBody(data, IMAGE_MIME, file.getName()));

        if(params != null){
        	for(NameValuePair pair: params){
        		totalLength += pair.getValue().getBytes().length;
        		requestContent.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
        	}
        }
        post.setEntity(requestContent);
        Log.d(TAG, "Length: " + totalLength);
        
        if (mHeaders != null) {
            Iterator<String> headKeys = mHeaders.keySet().iterator();
            while (headKeys.hasNext()) {
               String key = headKeys.next();
               post.setHeader(key, mHeaders.get(key));
            }
        }        
    	
        HttpResponse response;
        try {    
			response = mClient.execute(post);
		} catch (ClientProtocolException cpe) {
            throw new IOException("HTTP protocol error.");
        } catch(ConnectTimeoutException timeout) {
			Log.d(TAG, "ConnectTimeoutException,error message: " + timeout.getMessage());
			// Here a connect timeout or interruption returns null, not the 602/603 exceptions of
			// the GET/POST path. getJsonObject then returns null as well.
			return null;		
		} catch(InterruptedIOException io) {
			Log.d(TAG, "InterruptedIOException,error message: " + io.getMessage());
			return null;		
		}
        
        int resp = response.getStatusLine().getStatusCode();
        if (resp == 403 || resp == 406) {
        	// Need to read the JSON error
        	try {
        		JSONObject json;
        		try {
        			json = new JSONObject(StreamUtil.toString(response.getEntity().getContent()));
        		} catch (JSONException jsone) {
        			throw new YoutuEbaoException(998, "Non json response: " + jsone.toString());
        		}
        		throw new YoutuEbaoException(resp, json.getString("error"));
        	} catch (IllegalStateException ise2) {
        		throw new IOException("Could not parse error response.");
        	} catch (JSONException jsone) {
        		throw new IOException("Could not parse error response.");
        	}
        }
        // Only 200 is accepted on this path, so a 201 or 404 surfaces as code 999.
        if (resp != 200) {
        	Log.e(TAG, response.getStatusLine().getReasonPhrase());
        	EntityUtils.consume(response.getEntity());
        	throw new YoutuEbaoException(999, "Unmanaged response code: " + resp);
        }
        // This stream is read straight from the connection and is not buffered. The caller must
        // read it to the end or close it so the pooled connection is freed.
        return response.getEntity().getContent();
    }
    
	/**
	 * An in-memory multipart body. Its content length is the array length, so the multipart entity
	 * can report a total length.
	 */
	private class ByteArrayBody extends AbstractContentBody {

		/** The bytes. */
		private final byte[] bytes;

		/** The file name. */
		private final String fileName;
		
		public ByteArrayBody(byte[] bytes, String mimeType, String fileName) {
			super(mimeType);
			this.bytes = bytes;
			this.fileName = fileName;
		}
		
		/**
		 * Returns the file name sent with the part.
		 */
		@Override
		public String getFilename() {
			return fileName;
		}
		
		/**
		 * Writes bytes to the output.
		 */
		@Override
		public void writeTo(final OutputStream out) throws IOException {
			out.write(this.bytes);
		}
		
		/**
		 * Returns <code>null</code> as ByteArrayBody is binary.
		 */
		@Override
		public String getCharset() {
			// Binary content has no charset, so the part header carries none.
			return null;
		}
		
		/**
		 * Returns the length of the content.
		 */
		@Override
		public long getContentLength() {
			return this.bytes.length;
		}

		/**
		 * Returns the transfer encoding, always binary.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public String getTransferEncoding() {
			return "binary";
		}

	}
    
	/**
	 * Every 5 seconds it closes expired connections and those idle longer than 30 seconds. It
	 * stops on the shutdown flag or on interrupt.
	 */
	public static class IdleConnectionMonitorThread extends Thread {

		/**
		 * The flag is volatile so the value set by the calling thread is seen by this thread.
		 */
		private volatile boolean shutdown;
	    private final ClientConnectionManager connMgr;  
	  
	    public IdleConnectionMonitorThread(ClientConnectionManager connMgr)   
	 	{   
	 	    this.connMgr = connMgr;   
	 	}   
	    
	    @Override   
	 	public void run()   
	 	{   
	 	    try   
	 	    {   
	 	        while (!shutdown)   
	 	        {   
	 	            synchronized (this)   
	 	            {   
		                    // wait releases the lock, so shutdown() can take it and notify. After
		                    // waking, one cleanup pass still runs before the flag is checked
		                    // again.
		                    wait(5000);                   
		                    // Close expired connections   
		                    connMgr.closeExpiredConnections();        
		                    // Optionally, close connections   
		                    // that have been idle longer than 30 sec   
		                   connMgr.closeIdleConnections(30,TimeUnit.SECONDS);   
	 	            }   
	 	         }   
         	}
	 	    catch (InterruptedException ex)   
	 	    {   
	 	    // terminate   
	 	    Log.d(TAG, "Get interrupted Exception,error messge: " + ex.getMessage());
	 	    }   
	 	}   
	  
	 	public void shutdown()   
	 	{   
	 	    // The flag is set before notifyAll so the woken loop sees it and exits after its
	 	    // current pass.
	 	    shutdown = true;   
	 	    synchronized (this)   
	 	    {   
	 	        notifyAll();   
	 	    }   
	 	   Log.d(TAG, "shut down idle connection monitor task");
	 	}   
	 }
	
    /**
     * Return the String at the given URL
     * @param urlRes The resource URL to request
     * @return the corresponding String
     * @throws IOException , YoutuEbaoException
     */
    public String getResponseAsString(final String urlRes) throws IOException, YoutuEbaoException {
        return getResponseAsString(urlRes, GET, null);
    }
    
    /**
     * Return the String at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @return the corresponding String
     * @throws IOException , YoutuEbaoException
     */
    public String getResponseAsString(final String urlRes, final String method) throws IOException, YoutuEbaoException {
        return getResponseAsString(urlRes, method, null);
    }
    
    /**
     * Return the String at the given URL
     * @param urlRes The resource URL to request
     * @param method The method to use
     * @param params The parameters
     * @return the corresponding String
     * @throws IOException , YoutuEbaoException
     */
    public String getResponseAsString(final String urlRes, final String method, final ArrayList<NameValuePair> params) throws IOException, YoutuEbaoException  {
        // Follows the same rules as requestData: a non-success status throws, and redirects are
        // followed only for "GET".
        return StreamUtil.toString(this.requestData(urlRes, method, params));
    }
    
    /**
     * Return the String at the given URL with added file. 
     * @param urlRes The resource URL to request
     * @param params The parameters
     * @param addPara The name of the file part
     * @param file The file to be uploaded
     * @return the corresponding String
     * @throws IOException , YoutuEbaoException
     */
    public String getResponseAsString(final String urlRes, final ArrayList<NameValuePair> params, final String addPara, final File file) throws IOException, YoutuEbaoException  {
        // Uses the multipart path. A timeout or interruption there returns a null stream instead
        // of throwing.
        return StreamUtil.toString(this.requestData(urlRes, params, addPara, file));
    }
}
