/*
 * Runs an HTTP forwarding proxy on a loopback port chosen by the system. An acceptor thread starts
 * one ServerThread per client connection, and each one parses requests with getRequest, writes
 * them to a cached socket for the target host and port, reads the response head with getResponse
 * and hands the rest to Response. One static lock serialises all forwarding and guards the shared
 * socket cache. The static helpers read CRLF-terminated lines and copy fixed-length or chunked
 * bodies through a per-thread buffer.
 */
package com.galvovex.elecroc.framework.proxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class LocalProxy {
	
	protected static byte[] CRLF;

	static{
		try {
			// Every Java platform must support ISO-8859-1, so this catch is not reached in
			// practice.
			CRLF = "\r\n".getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) throws IOException {
		System.out.println(new LocalProxy().startProxy());
	}

	public int startProxy() throws IOException {
		
		// Port 0 lets the system pick a free port, 50 is the backlog, and binding to loopback
		// accepts only local clients; the returned port is how a caller finds the proxy.
		final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		
		new Thread("ServerSocket Thread. waitting for incoming connections"){
			@Override
			public void run() {
				try {
					Socket socket = null;
					while((socket = ss.accept()) != null){
						new ServerThread(socket).start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
		
		return ss.getLocalPort();
	}
	
	private static class ServerThread extends Thread{
		private final static Object LOCK = new Object();

		private static Map<String,Socket> socketCache = new HashMap<String,Socket>();

		private Socket socket;

		public ServerThread(Socket socket){
			super("Local Proxy Server Thread");
			this.socket = socket;
		}

		public void run(){
			InputStream in = null;
			OutputStream out = null;

			try{
				in = new BufferedInputStream(socket.getInputStream());
				out = new BufferedOutputStream(socket.getOutputStream());
				Request request = null;

				while((request = getRequest(in)) != null){
					String serverHost = request.getServerHost();
					int serverPort = request.getServerPort();

					// The lock is static, so only one request from any connection is forwarded at
					// a time, and socketCache is only touched while it is held.
					synchronized (LOCK)
					{
						Socket targetSocket = getTargetHostSocket(serverHost,serverPort, false);
						InputStream targetIn = targetSocket.getInputStream();
						OutputStream targetOut = targetSocket.getOutputStream();

						int retryCount = 0;
						// 转发失败时重建到目标主机的连接，最多重试5次
						while(!request.output(in, targetOut) && retryCount < 5){
							Thread.sleep(1000);
							targetSocket = getTargetHostSocket(serverHost,serverPort, true);
							targetIn = targetSocket.getInputStream();
							targetOut = targetSocket.getOutputStream();
							retryCount++;
						}

						Response response = getResponse(targetIn);

						// A null head means the target stream ended; its cached socket is dropped
						// so the next request reconnects, and returning lets finally close the
						// client connection.
						if(response == null){
							socketCache.remove(serverHost + ":" + serverPort);
							try{
								targetSocket.close();
							}catch(IOException ex){}
							return;
						}else{
							response.output(targetIn,out);
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				try{
					socket.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}

		private static Socket getTargetHostSocket(String host,int port,boolean forceCreateNew) throws UnknownHostException, IOException{
			// Sockets are keyed by host:port; with forceCreateNew a cached one is closed and
			// replaced.
			Socket socket = socketCache.get(host + ":" + port);

			if(forceCreateNew && socket != null){
				try{
					socket.close();
				}catch(Exception ex){}
				socket = null;
			}

			if(socket == null){
				socket = new Socket(host, port);
				socketCache.put(host + ":" + port, socket);
			}

			return socket;
		}

		public Request getRequest(InputStream in) throws IOException {
			String firstLine = readLine(in);
			if (firstLine == null)
				return null;

			if (!firstLine.startsWith("GET ")
					&& !firstLine.startsWith("POST ")
					&& !firstLine.startsWith("PUT ")
					&& !firstLine.startsWith("HEAD ")
					&& !firstLine.startsWith("DELETE ")){
				// Any other first line yields the shared EMPTY request, which carries no host.
				return Request.EMPTY;
			}

			// For "GET /a HTTP/1.1", start is 4 after skipping extra spaces and end is 6, so the
			// URL is "/a" and the method "GET".
			int start = firstLine.indexOf(' ') + 1;
			while (firstLine.charAt(start) == ' ')
				start++;
			int end = firstLine.indexOf(' ', start);

			String urlString = firstLine.substring(start, end);

			String method = firstLine.substring(0, start).trim();

			Request request = new Request();
			request.setMethod(method);
			request.setUrlString(urlString);

			for (;;){
				String line = readLine(in);
				// End of stream inside the headers gives null, which ends this connection's loop;
				// an empty line ends the header block.
				if (line == null)
					return null;
				if ("".equals(line))
					break;

				request.addHeader(line);
			}

			return request;
		}

		public Response getResponse(InputStream in) throws IOException{
			String firstLine = readLine(in);
			if (firstLine == null)
				return null;

			Response resp = new Response();
			resp.setFirstLine(firstLine);


			for(;;){
				String line = readLine(in);

				if (line == null)
					return null;
				if ("".equals(line)){
					break;
				}

				resp.addHeader(line);
			}

			return resp;

		}
	}


	/**
	 * Each thread gets its own 8 KiB buffer, so copies on different connections never share one.
	 */
	private final static ThreadLocal<byte[]> BUFFER = new ThreadLocal<byte[]>() {
		@Override
		protected byte[] initialValue() {
			return new byte[8 * 1024];
		}
	};

	public static void copyContent(InputStream in, OutputStream out, int len)
	throws IOException {
		if (len == 0)
			return;

		byte[] buf = BUFFER.get();
		int bufLen = buf.length, count = 0;
		// Copies exactly len bytes unless the stream ends first; with len 10000 it reads up to
		// 8192 bytes, then 1808.
		while (count < len) {
			int n = in.read(buf, 0, Math.min(bufLen, len - count));
			if (n > 0) {
				count += n;
				out.write(buf, 0, n);
			} else if (n == -1) {
				break;
			}
		}
	}

	public static void copyChunkedContents(InputStream in, OutputStream out)
	throws IOException {
		for (;;) {
			String chunkLenStr = readLine(in);
			// The size line is parsed as hex and written back in lowercase hex, so "1A" goes out
			// as "1a" followed by 26 data bytes.
			int chunkLen = Integer.parseInt(chunkLenStr, 16);

			out.write(Integer.toHexString(chunkLen).getBytes("ISO-8859-1"));
			out.write(CRLF);
			copyContent(in, out, chunkLen);
			out.write(CRLF);

			// Consumes the CRLF that ends the chunk data; after a zero-length chunk one more line
			// is read and the loop ends.
			readLine(in);
			if (chunkLen == 0)
				break;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		// Bytes become chars one to one, CR and LF are dropped, and reading stops at LF or end of
		// stream; null comes only when the stream ends before any byte, so a bare CRLF gives the
		// empty string that ends a header block.
		StringBuffer buf = new StringBuffer();

		for (;;) {
			int r = in.read();
			if (r == -1) {
				if (buf.length() == 0)
					return null;
			} else if (!(r == '\r' || r == '\n')) {
				buf.append((char) r);
			}

			if (r == '\n' || r == -1)
				break;
		}

		return buf.toString();
	}
}
