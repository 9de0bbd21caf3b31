/*
 * Starts a server-side job and polls its state in the background. A subclass's execute starts the
 * job and returns the guid used for polling. start then calls queryAsync once per second on a new
 * thread, until doValidate sees a return code other than "NULL" or the timeout passes. Each poll
 * result is stored in struct and passed to fire, the last one goes to finish, and a failure goes
 * to fireFailMessage; subclasses override these hooks.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 异步执行的抽象类
 */
public abstract class IAsync {

	protected abstract String execute();
	protected boolean doValidate() {
		return doValidate(struct);
	}

	/**
	 * All values are milliseconds: 5 minutes in total, 10 s for the connect and the read of one
	 * poll, and 1 s between polls.
	 */
	public static final int DEFAULT_TIMEOUT  = 5 * 60 * 1000;
	public static final int CONNECT_TIMEOUT  = 10 * 1000;
	public static final int INTERVAL_TIME    = 1000;
	private static final SystemParam param = SystemParam.getInstance();

	protected ReturnStruct struct;
	
	private int timeout = 0;
	/**
	 * count is never reset, so calling start again on the same instance continues from the earlier
	 * poll count.
	 */
	private int count = 0;
	
	public IAsync() {
		this(DEFAULT_TIMEOUT);
	}
	
	public IAsync(int timeout) {
		this.timeout = timeout;
	}
	
	public ReturnStruct query(String guid) {
		struct = queryAsync(guid);
		return struct;
	}

	protected void fire(ReturnStruct struct) {
		this.struct = struct;
	}

	protected void finish(ReturnStruct struct) {
		this.struct = struct;
	}

	protected void fireFailMessage(ReturnStruct struct) {
		this.struct = struct;
	}

	public void start() {
		// execute runs on the calling thread; only the polling runs on the new thread.
		final String guid = execute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Poll once per interval until a result arrives or the timeout elapses.
					while(count++ * INTERVAL_TIME < timeout && !doValidate()) {
						// With the default 300,000 ms, polls run for count 0 through 299, at most
						// 300 polls, and each one follows a one-second sleep.
						Thread.sleep(INTERVAL_TIME);
						struct = query(guid);
						fire(struct);
					}
					finish(struct);
				}
				catch (Exception e) {
					// An interrupted Thread.sleep also lands here.
					fireFailMessage(struct);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Polls the server for the progress and return code of the async task.
	 * @param guid
	 * @return progress and retCode
	 */
	public static final ReturnStruct queryAsync(String guid) {
		ReturnStruct struct = null;
		BufferedReader in = null;
		String retCode = ReturnStruct.NULL;
		int progress = 0;
		try {
			final String aspx = "/elecroc/verify.aspx?act=PollAsync&ID=" + Coder.encodeUTF8(guid);
			final URL url = param.getURL(aspx);
			final URLConnection con = url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(CONNECT_TIMEOUT);
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			progress = StringUtils.getInteger(in.readLine());
			retCode = in.readLine();
			// A missing second line maps to the NULL sentinel, so doValidate keeps polling.
			if (retCode == null) {
				retCode = ReturnStruct.NULL;
			}
			struct = new ReturnStruct(progress, retCode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// On failure retCode is still "NULL", since it is only assigned after a successful
			// read, so the poll counts as unfinished.
			struct = new ReturnStruct(progress, retCode);
		}
		finally {
			IOStreamUtil.close(in);
		}
		return struct;
	}
	
	public static final boolean doValidate(ReturnStruct struct) {
		return struct != null && !struct.getRetCode().equals(ReturnStruct.NULL) ;
	}
}
