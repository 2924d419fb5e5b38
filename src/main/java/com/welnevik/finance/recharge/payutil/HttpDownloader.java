/*
 * Downloads one URL to a local file over HttpURLConnection, returning true on success and false
 * after any IOException. downloadFile first calls detectProxy, which sets the proxy field only on
 * an available mobile network that has a default proxy host. The field is only ever assigned, so a
 * proxy found once stays in use for later downloads on the same instance.
 */
package com.welnevik.finance.recharge.payutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpDownloader {
	
	final static String TAG = "NetworkManager";
	/**
	 * Connect and read timeouts in milliseconds, set on each connection before connect is called.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	Proxy proxy = null;
	Context context;
	
	public HttpDownloader(Context context){
		this.context = context;
	}
	
	
	/**
	 * 获取代理
	 */
	private void detectProxy(){
		ConnectivityManager cm = 
			(ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && 
				info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null)
			{
				InetSocketAddress sa=new InetSocketAddress(proxyHost, port);
				proxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}
	
	/*
	 * 文件下载
	 */
	public boolean downloadFile(Context context, String fileUrl, String to){
		detectProxy();
		boolean result = true;
		try{
			URL url = new URL(fileUrl);
			HttpURLConnection connection;
			if(proxy!=null){
				connection = (HttpURLConnection)url.openConnection(proxy);
			}
			else{
				connection = (HttpURLConnection)url.openConnection();
			}
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoInput(true);
			connection.connect();
			
			//下载文件
			InputStream is = connection.getInputStream();
			File file = new File(to);
			// createNewFile leaves an existing file in place, and the FileOutputStream then
			// truncates it.
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			byte[] bytes = new byte[1024];
			int len = -1;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while((len=is.read(bytes))>0){
				outStream.write(bytes,0,len);
			}
			outStream.close();
			is.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
	
		return result;
	}
}
