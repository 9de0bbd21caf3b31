/*
 * Sends requests to server URLs that SystemParam builds from a relative path, and reads the
 * replies. The first line of a reply is a status code, and "0" (SERVER_VALID_ACTION) means
 * success. The read helpers stream the remaining response lines through an optional ICondition
 * filter and then an optional ICommand transform. The write helpers POST bytes, text lines or an
 * XML document, then either judge the reply with getResponse or collect it in an HttpResult.
 * Uploads are split into 512 KiB chunks posted one after another, the first with mode=0 and the
 * rest with mode=1, and asyncRequest runs getHttpRequest on one shared worker thread so the caller
 * can bound its wait.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A util for http connection.
 */
public class HttpUtil {
	
	private HttpUtil() { }

	public static final String PROTOCOL = "http";
	public static final int    PORT = 80;
	/**
	 * The status line the server sends first to signal success. The read helpers and
	 * getHttpRequest compare it after trimming, while getResponse compares it exactly.
	 */
	public static final String SERVER_VALID_ACTION = "0";
	/**
	 * Appended after each collected body line in HttpResult, and placed between the code and the
	 * body in its toString.
	 */
	public static final String NEWLINE_SYMBOL = "\n";

	/**
	 * Matches strings starting with the given prefix.
	 */
	public static class PrefixCondition implements ICondition {
		private String prefix;
		public PrefixCondition(String prefix) { this.prefix = prefix; }
		/**
		 * Expects a non-null str; the response-reading loops only pass lines that readLine
		 * returned as non-null.
		 */
		@Override
		public boolean match(String str) { return str.startsWith(prefix); }
	}

	/**
	 * Matches strings ending with the given postfix.
	 */
	public static class PostfixCondition implements ICondition {
		private String postfix;
		public PostfixCondition(String postfix) { this.postfix = postfix; }
		@Override
		public boolean match(String str) { return str.endsWith(postfix); }
	}

	/**
	 * Matches non-blank strings.
	 */
	public static class NotEmptyCondition implements ICondition {
		@Override
		public boolean match(String str) {
			// Whitespace-only input such as "\t " trims to the empty string and fails, just like
			// null.
			if(str == null || str.trim().equals("")) 
				return false;
			return true;
		}
	}

	/**
	 * Matches strings containing the given key string.
	 */
	public static class ContainStrCondition implements ICondition {
		private String keyStr;
		public ContainStrCondition(String keyStr) { this.keyStr = keyStr; }
		@Override
		public boolean match(String str) {
			// A null string yields false instead of throwing, so this condition also works outside
			// the read loops.
			if(str == null) 
				return false;
			return str.contains(keyStr);
		}
	}

	/**
	 * Cuts the given prefix off a string.
	 */
	public static class CutPrefixCommand implements ICommand {
		private String prefix;
		public CutPrefixCommand(String prefix) { this.prefix = prefix; }
		/**
		 * Assumes str is at least as long as prefix, so pair it with a PrefixCondition for the
		 * same prefix. For example, prefix "ID:" turns "ID:42" into "42", while a shorter string
		 * throws StringIndexOutOfBoundsException.
		 */
		@Override
		public String execute(String str) { return str.substring(prefix.length()); }
	}

	/**
	 * Returns the text after the first match of delimiter, which String.split treats as a regular
	 * expression. For example, "=" on "a=b=c" splits with limit 2 into ["a", "b=c"] and yields
	 * "b=c". A string without the delimiter gives a one-element array, so index 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static class DimidiatePostfix implements ICommand {
		private String delimiter;
		public DimidiatePostfix(String delimiter) { this.delimiter = delimiter; }
		@Override
		public String execute(String str) { return str.split(delimiter, 2)[1]; }
	}

	/**
	 * Get http response line list from server;<br>
	 * 
	 * @param   asp - It to indicate a http request include the business parameters. <br>
	 * @return  List<String> - Return the response list of strings.<br>
	 */
	public static List<String> getHttpResponseData(String asp) {
		// Uses the default "0" first-line check, with no filter and no transform.
		return getHttpResponseData(asp, "UTF-8");
	}

	/**
	 * The first line of response is added in the list.
	 */
	public static List<String> getHttpResponseDataWithFirstLine(String asp) {
		return getHttpResponseDataWithFirstLine(asp, SERVER_VALID_ACTION, null, null, "UTF-8");
	}

	public static List<String> getHttpResponseData(String asp, String encoding) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, null, null, encoding);
	}

	public static List<String> getHttpResponseData(String asp, ICondition cond) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, cond);
	}

	public static List<String> getHttpResponseData(String asp, String firstLineLab, ICondition cond) {
		return getHttpResponseData(asp, firstLineLab, cond, null);
	}

	public static List<String> getHttpResponseData(String asp, ICommand cmd) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, null, cmd);
	}

	public static List<String> getHttpResponseData(String asp, String firstLineLab, ICommand cmd) {
		return getHttpResponseData(asp, firstLineLab, null, cmd);
	}

	public static List<String> getHttpResponseData(String asp, ICondition cond, ICommand cmd) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, cond, cmd);
	}

	/**
	 * All the shorter overloads end up here. They use UTF-8 and, unless told otherwise, expect "0"
	 * as the first line.
	 */
	public static List<String> getHttpResponseData(String asp, String firstLineLab, 
			ICondition cond, ICommand cmd) {
		return getHttpResponseData(asp, firstLineLab, cond, cmd, "UTF-8");
	}
	
	/**
	 * Get http response line list from server;<br>
	 * The first line must equal firstLineLab, otherwise null is returned.<br>
	 * 
	 * @param   asp - It to indicate a http request include the business parameters. <br>
	 * @return  List<String> - Return the response list of strings.<br>
	 */
	public static List<String> getHttpResponseData(String asp, String firstLineLab,
			ICondition cond, ICommand cmd, String encoding) {
		BufferedReader br = null;
		List<String> list = null;
		try {
			// SystemParam resolves asp into a full URL; openStream on the next step issues the
			// request.
			URL url = SystemParam.getInstance().getURL(asp);

			br = new BufferedReader(new InputStreamReader(url.openStream(), encoding));
			String line = br.readLine();
			// Null means either an empty body or a mismatched first line. An empty list means the
			// status matched but no data followed, so callers must tell the two apart.
			if(line == null) {
				System.out.println("No response!");
				return null;
			}
			// The first line is trimmed before comparing, so "0 " still matches. On a mismatch,
			// the remaining lines are printed to standard output and dropped.
			if(!line.trim().equals(firstLineLab)) {
				while((line = br.readLine()) != null) System.out.println(line);
				return null;
			}
			list = new ArrayList<String>();
			// The filter runs before the transform, so cmd sees only the lines cond accepted. For
			// example, PrefixCondition("ID:") with CutPrefixCommand("ID:") turns the lines "ID:7"
			// and "X" into ["7"].
			if(cond == null) {
				if(cmd == null) {
					while((line = br.readLine()) != null) list.add(line);
				}
				else {
					while((line = br.readLine()) != null) list.add(cmd.execute(line));
				}
			}
			else {
				if(cmd == null) {
					while((line = br.readLine()) != null) if(cond.match(line)) list.add(line);
				}
				else {
					while((line = br.readLine()) != null) if(cond.match(line)) list.add(cmd.execute(line));
				}
			}
		} catch (MalformedURLException me) {
			// After an exception the method returns whatever list exists: null if the error came
			// before the first line was checked, otherwise the lines gathered so far.
			me.printStackTrace(System.err);
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		}
		finally {
			IOStreamUtil.close(br);
		}
		return list;
	}

	/**
	 * The first line of response is added in the list.
	 */
	public static List<String> getHttpResponseDataWithFirstLine(String asp, String firstLineLab,
			ICondition cond, ICommand cmd, String encoding) {
		BufferedReader br = null;
		List<String> list = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);

			br = new BufferedReader(new InputStreamReader(url.openStream(), encoding));
			String line = br.readLine();
			// The first line is stored as it is, with no cond, no cmd and no trimming. The
			// following lines are filtered and transformed as in getHttpResponseData.
			list = new ArrayList<String>();
			list.add(line);//The first line is added!
			// An empty body still returns null, not the list that already holds the null line.
			if(line == null) {
				System.out.println("No response!");
				return null;
			}
			if(cond == null) {
				if(cmd == null) {
					while((line = br.readLine()) != null) list.add(line);
				}
				else {
					while((line = br.readLine()) != null) list.add(cmd.execute(line));
				}
			}
			else {
				if(cmd == null) {
					while((line = br.readLine()) != null) if(cond.match(line)) list.add(line);
				}
				else {
					while((line = br.readLine()) != null) if(cond.match(line)) list.add(cmd.execute(line));
				}
			}
		} catch (MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		}
		finally {
			IOStreamUtil.close(br);
		}
		return list;
	}

	/**
	 * To give a specified command, the server will response execute result or succeed;<br>
	 * 
	 * @param asp - Eg.: "/elecroc/index.jsp?Action=XMLStructure";<br>
	 * @return true or false
	 */
	public static boolean getHttpRequest(String asp) {
		// Returns true only when the trimmed first line is "0". An empty body or any IOException
		// gives false.
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);

			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line = br.readLine();
			if (line == null) return false;
			if(line.trim().equals(SERVER_VALID_ACTION)) 
				return true;
			else {
				// On rejection, the first line goes to standard output and the remaining lines to
				// standard error.
				System.out.println(line);
				while((line = br.readLine()) != null) System.err.println(line);
				return false;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		}
		finally {
			IOStreamUtil.close(br);
		}
		return false;
	}
	
	/**
	 * Send byte data to server;<br>
	 * 
	 * @param  asp  -
	 * @param  buf  -
 	 * @param  len  -
	 * @return true or false,
	 * @throws IOException -
	 */
	public static boolean writeByteData(String asp, byte[] buf, int len) throws IOException {
		// Exceptions are not caught here, so connection and write failures reach the caller as
		// IOException. A false result only means the server answered with a first line other than
		// "0".
		boolean b = true;
		BufferedOutputStream wr = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
            conn.setDoOutput(true);

            wr = new BufferedOutputStream(conn.getOutputStream());
            // Only the first len bytes of buf are sent, which lets chunked uploads reuse one
            // buffer when the last read is shorter.
            wr.write(buf, 0, len);
			wr.flush();

			// Reading the reply through getResponse makes HttpURLConnection finish sending the
			// request and wait for the answer.
			b = getResponse(conn);
			if (!b) 
				System.err.println(url.toString());
		} 
		finally {
			IOStreamUtil.close(wr);
		}
		return b;
		
	}
	
	/**
	 * No cancel notifier is passed, so only the stream's own isCanceled is checked.
	 */
	public static boolean uploadChunkFile(String aspx, IMyInputStream input) throws IOException {
		return uploadChunkFile(aspx, input, null);
	}

	/**
	 * To upload images or documents into the server;
	 * @param aspx - uploading address.
	 * @param input - input stream.
	 * @param notifyObj - cancel notifier, may be null.
	 * @return true or false.
	 * @throws IOException - Read or write io exception.
	 */
	public static boolean uploadChunkFile(String aspx, IMyInputStream input,
			ICancelable notifyObj) throws IOException {

		// Cancellation is checked before the first read and again after each read, so a chunk read
		// after cancelling is never posted. Cancelling returns false, while a rejected chunk
		// throws.
		if(input.isCanceled() || (notifyObj != null && notifyObj.isCanceled()))
			return false;
		// A 524,288-byte buffer is reused for every chunk.
		final byte[] buf = new byte[1024 * 512];
		int len = 0;
		boolean appendMode = false;
		// aspx must already carry a query string, because the mode is appended with '&'. Only the
		// first chunk uses mode=0, so three reads post mode=0, mode=1, mode=1.
		final String aspxURL1 = aspx + "&mode=0";// write by rewrite;
		final String aspxURL2 = aspx + "&mode=1";// write by add;
		// The loop ends when read returns 0 or a negative count.
		while((len = input.read(buf)) > 0) {
			if(input.isCanceled() || (notifyObj != null && notifyObj.isCanceled()) ) {
				return false;
			}
			if(!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)) {
				throw new IOException("Upload failed!");
			}
			appendMode = true;
		}
		return true;
	}

	/**
	 * Uses the same chunking as the stream version but has no cancellation. It returns normally on
	 * success and throws on rejection; an empty file sends nothing.
	 */
	public static void uploadChunkFile(String aspx, File file) throws IOException {
		final byte[] buf = new byte[1024 * 512];
		int len = 0;
		boolean appendMode = false;
		final String aspxURL1 = aspx + "&mode=0";// write by rewrite mode;
		final String aspxURL2 = aspx + "&mode=1";// write by add mode ;
		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(file));
			while((len = bufIs.read(buf)) > 0) {
				if(!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)) {
					throw new IOException("Upload failed!");
				}
				appendMode = true;
			}
		} finally {
			// The file stream is closed even when a rejected chunk throws.
			if(bufIs != null) bufIs.close();
		}
	}
	
	/**
	 * Works like the overload above but returns false once notifyObj reports cancellation. The
	 * check runs after each read, before that chunk is posted.
	 */
	public static boolean uploadChunkFile(String aspx, File file, ICancelable notifyObj) throws IOException {
		final byte[] buf = new byte[1024 * 512];
		int len = 0;
		boolean appendMode = false;
		final String aspxURL1 = aspx + "&mode=0";// write by rewrite mode;
		final String aspxURL2 = aspx + "&mode=1";// write by add mode ;
		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(file));
			while((len = bufIs.read(buf)) > 0) {
				if(notifyObj != null && notifyObj.isCanceled())
					return false;
				if(!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)) {
					throw new IOException("Upload failed!");
				}
				appendMode = true;
			}
		} finally {
			if(bufIs != null) bufIs.close();
		}
		return true;
	}

	/**
	 * Reads the whole file into one buffer sized by file.length() and posts it in a single request
	 * with no mode parameter. The int cast limits the file to Integer.MAX_VALUE bytes.
	 */
	public static void uploadSmallFile(String aspx, File file) throws IOException {
		final byte[] buf = new byte[(int)file.length()]; // small capacity!
		int len = 0;
		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(file));
			len = bufIs.read(buf);
			if(!writeByteData(aspx, buf, len)) {
				throw new IOException("Upload failed!");
			}
		} finally {
			IOStreamUtil.close(bufIs);
		}
	}

	/**
	 * Holds a reply split in two: returnCode, its first line, and responseStrBld, the remaining
	 * lines each followed by NEWLINE_SYMBOL. writeByteData2 and writeCharData2 fill its fields
	 * directly.
	 */
	public static class HttpResult {
		private String returnCode;
		private StringBuilder responseStrBld;
		
		public HttpResult() {
			this.responseStrBld = new StringBuilder();
		}
		
		public HttpResult(String returnCode, StringBuilder responseStrBld) {
			this.returnCode = returnCode;
			this.responseStrBld = responseStrBld;
		}
		
		/**
		 * A null returnCode, which stays when no reply was read, counts as failure because equals
		 * is called on the constant.
		 */
		public boolean isSuccess() {
			return SERVER_VALID_ACTION.equals(returnCode);
		}
		
		public String getReturnCode() {
			return returnCode;
		}

		public void setReturnCode(String r) {
			this.returnCode = r;
		}

		public StringBuilder getResponBuffer() {
			return responseStrBld;
		}

		public void setResponseBuffer(StringBuilder bld) {
			this.responseStrBld = bld;
		}

		@Override
		public String toString() {
			// For example, code "0" with body "a\n" prints as "0\na\n".
			return returnCode + NEWLINE_SYMBOL + responseStrBld.toString();
		}
	}
	
	/**
	 * Unlike writeByteData, errors are printed and swallowed. A failed call returns an HttpResult
	 * whose returnCode is null and whose isSuccess is false. The body keeps every remaining line,
	 * blank ones included.
	 */
	public static HttpResult writeByteData2(String asp, byte[] buf, int len) {
		BufferedOutputStream wr = null;
		BufferedReader rd = null;
		HttpResult result = new HttpResult();
		try {
			URL url = SystemParam.getInstance().getURL(asp);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
            conn.setDoOutput(true);

            wr = new BufferedOutputStream(conn.getOutputStream());
            wr.write(buf, 0, len);
			wr.flush();
			
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = rd.readLine();
            if (line != null)
            {
            	// The code line is stored untrimmed, so isSuccess needs an exact "0".
            	result.returnCode = line;
            	while((line = rd.readLine()) != null)
            	{
            		result.responseStrBld.append(line + NEWLINE_SYMBOL);
            	}
            }
		} 
        catch (MalformedURLException me) {
            me.printStackTrace(System.err);
        } 
        catch (IOException ioe) {
            ioe.printStackTrace(System.err);
        }
		finally {
	        IOStreamUtil.close(wr, rd);		
		}
		return result;
		
	}
	
	/**
	 * Send character data to server;<br>
	 * @param  asp -
	 * @param  sa - 
	 * @return true or false;
	 */
	public static boolean writeCharData(String asp, String[] sa) {
		// Each string is written followed by BufferedWriter.newLine, the platform line separator,
		// and the whole body is UTF-8. Any exception turns into false.
		boolean b = true;
		BufferedWriter wr = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

			wr = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(),"UTF-8"));
			for(String s : sa) {
				wr.write(s);
				wr.newLine();
			}
			wr.flush();
			
			b = getResponse(conn);
			if (!b) System.err.println(url.toString());
		} catch (MalformedURLException me) {
			b = false;
			me.printStackTrace(System.err);
		} catch (IOException ioe) {
			b = false;
			ioe.printStackTrace(System.err);
		}
		finally {
			IOStreamUtil.close(wr);
		}
		return b;
	}

	/**
	 * Posts the lines as writeCharData does but returns the reply as an HttpResult. The body stops
	 * at the first empty line, so a reply "0", "a", "", "b" keeps only "a\n".
	 */
	public static HttpResult writeCharData2(String asp, String[] sa) {
		BufferedWriter wr = null;
		BufferedReader rd = null;
		HttpResult result = new HttpResult();
		try {
			URL url = SystemParam.getInstance().getURL(asp);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

			wr = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(),"UTF-8"));
			for(String s : sa) {
				wr.write(s);
				wr.newLine();
			}
			wr.flush();
			
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line = rd.readLine();
            if (line != null) {
            	result.returnCode = line;
            	while(((line = rd.readLine()) != null) && (!line.equals(""))) {
            		result.responseStrBld.append(line + NEWLINE_SYMBOL);
            	}
            }
		} catch (MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		}
		finally {
			IOStreamUtil.close(wr, rd);
		}
		return result;
	}

	/**
	 * Tells an outside system (an absolute URL) that job ticket templates were added or deleted:
	 * posts "act=&lt;action&gt;&amp;names=&lt;name;name...&gt;". Does nothing unless isConnect.
	 */
	public static void doHttpPost(String action, List<String> names, String urlAddr, boolean isConnect) {
		if (!isConnect || urlAddr == null) {
			return;
		}
		BufferedWriter wr = null;
		try {
			// urlAddr is used as given, not resolved through SystemParam.
			HttpURLConnection conn = (HttpURLConnection) new URL(urlAddr).openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			// Uses the 30 s connect limit and the 180 s read limit declared further down.
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			wr = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			// The names are first joined with ';', then both values pass through Coder.encodeUTF8.
			// For example, action "add" with names ["a", "b"] sends act= with the encoded "add"
			// and names= with the encoded "a;b".
			wr.write("act=" + Coder.encodeUTF8(action) + "&names="
					+ Coder.encodeUTF8(StringUtil.join(names, ";")));
			wr.flush();
			// getResponseCode completes the exchange. Any code other than 200 is only logged, and
			// the body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.err.println(urlAddr + ": " + conn.getResponseCode());
			}
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(wr);
		}
	}

	/**
	 * Serializes doc with an identity Transformer that declares utf-8, posts the bytes, and judges
	 * the reply with getResponse. Any I/O or transform error is printed and gives false.
	 */
	public static boolean writeXmlDocument(String aspx, Document doc) {
		BufferedOutputStream output = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
            conn.setDoOutput(true);

			output = new BufferedOutputStream(conn.getOutputStream());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			// The document is serialized into a byte array first, so a transform failure leaves
			// nothing written to the request body.
			t.transform(new DOMSource(doc), new StreamResult(os));
			final byte[] xmlData = os.toByteArray();
			output.write(xmlData, 0, xmlData.length);
			output.flush();
			os.close();

			boolean b = getResponse(conn);
			if (!b) System.err.println(url.toString());
			return b;
		} 
		catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		} catch (TransformerConfigurationException e2) {
			e2.printStackTrace();
		} catch (TransformerException e3) {
			e3.printStackTrace();
		}
		finally {
			IOStreamUtil.close(output);
		}
		return false;
	}

	/**
	 * Reads the server response; true when its first line is the valid action code.
	 */
	public static boolean getResponse(HttpURLConnection conn) throws IOException {
		// The comparison is exact, with no trim, so "0 " counts as failure here even though the
		// read helpers accept it. Every later line of a rejected reply goes to standard error.
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line = rd.readLine();
			if(line != null && line.equals(SERVER_VALID_ACTION)) return true;
			System.err.println("Server_exception: " + line);
			while((line = rd.readLine()) != null) 
				System.err.println("Server___" + line);
		}
		finally {
			if(rd != null) rd.close();
		}
		return false;
	}

	// HTTP connection related params;
	public static final int CONNECT_TIMEOUT  = 30000;
	/**
	 * Both values are milliseconds: 30 s to connect and 180 s between reads. openStream and
	 * doHttpPost use them.
	 */
	public static final int READ_TIMEOUT     = 180000;
	
	/**
	 * Open http connection stream.
	 * @param  url
	 * @return InputStream
	 * @throws IOException-
	 */
	public static final InputStream openStream(URL url) throws IOException {
		// The caller owns the returned stream and must close it.
		return openStream(url, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	private static final InputStream openStream(URL url, int connectTimeout, int readTimeout) throws IOException {
		URLConnection con = url.openConnection();
		con.setConnectTimeout(connectTimeout);
		con.setReadTimeout(readTimeout);
		// getInputStream connects; going past either limit surfaces as an IOException
		// (SocketTimeoutException).
		return con.getInputStream();
	 }
	
	/**
	 * Builds a download URL in which every path segment is encoded separately;
	 * a path ending with a slash is returned unchanged.
	 * @param path
	 * @return the encoded path
	 */
	public static String buildDownloadURL(String path) {
		// A path ending in '/' is returned with nothing encoded.
		if(path.endsWith("/")) 
			return path;
		final StringBuilder sb = new StringBuilder();
		// Empty segments from leading or doubled slashes are dropped, and each kept segment gets a
		// '/' in front; substring(1) then removes the extra leading '/'. For example, "/a//b c"
		// builds "//a/E", where E is the encoded "b c", and returns "/a/E". "a/b" builds "/a/b"
		// and returns "a/b".
		if(path.startsWith("/")) sb.append("/");
		final String[] sa = path.split("/");
		for(int i = 0; i < sa.length; i++) {
			if(sa[i].equals("")) continue;
			sb.append("/").append(Coder.encode4DownloadFile(sa[i]));
		}
		return sb.substring(1);
	}
	
	/**********************************Timeout request****************************************/
	private static ExecutorService svc = Executors.newSingleThreadExecutor();
	
	/**
	 * Runs getHttpRequest on svc, a single-thread executor shared by all callers, so requests run
	 * one at a time and time spent queued counts toward timeout, which is in seconds. On a
	 * timeout, TimeoutException is thrown and the task is not cancelled. An unchecked exception
	 * inside getHttpRequest arrives wrapped in ExecutionException, and interrupting the waiting
	 * thread gives false.
	 */
	public static boolean asyncRequest(final String aspx, int timeout) throws TimeoutException, ExecutionException {
		final Future<Boolean> future = svc.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return HttpUtil.getHttpRequest(aspx);
			}
		});    
		try {
			return future.get(timeout, TimeUnit.SECONDS);
		}
		catch(InterruptedException e) {
			return false;// interrupted...
		}
	}
}
