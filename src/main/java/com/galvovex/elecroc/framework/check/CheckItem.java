/*
 * Abstract base for one diagnostic step. Subclasses run check against a shared CheckContext and
 * record the outcome with setStatus and setMessage, which the table model reads back.
 * getDefaultCheckItemList builds the standard list in a fixed order. The client host name item
 * comes before the domain check, which reads the client name the host name item stores.
 */
package com.galvovex.elecroc.framework.check;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查项基类
 */
public abstract class CheckItem {
	private String name = "";
	private String message = "";
	private long time = 0;
	private CheckStatus status = CheckStatus.DEFAULT;
	/**
	 * Protected so subclasses can raise it; CheckConnection does so when the server cannot be
	 * reached.
	 */
	protected boolean isForceCancel = false;
	
	public static final int INTERVAL = 15;
	
	public CheckItem(String name)  {
		this.name = name;
	}
	
	/**
	 * 子类重写该方法，完成校验
	 */
	public abstract void check(CheckContext context);

	public String getName() {
		return name;
	}

	public String getMessage() {
		// A null or empty message is filled lazily from the status: FINISH gets the success text
		// and ERROR gets the failure text. WARNING and DEFAULT return it unchanged.
		if(message == null || message.equals("")){
			if(getStatus() == CheckStatus.FINISH)
				setMessage(LocaleResource.CHECK_MSG_SUCCESS);
			else if(getStatus() == CheckStatus.ERROR)
				setMessage(LocaleResource.CHECK_MSG_FAIL);
		}
		return message;
	}

	public void setMessage(String... message) {
		// Parts are joined with single spaces, so ("a", "b") becomes "a b". A null array, no parts
		// or a null first part sets the message to null, which getMessage then treats as empty.
		if(message != null && message.length > 0 && message[0] != null){
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < message.length; i++) {
				builder.append(message[i]);
				if(i < message.length - 1)
					builder.append(" ");
			}
			this.message = builder.toString();
		}else{
			this.message = null;
		}
	}

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus status) {
		this.status = status;
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String toString() {
		return "CheckItem [name=" + name + ", message=" + message
				+ ", status=" + status + "]";
	}

	/**
	 * Builds a new list of new instances on each call, so no status or message carries over from
	 * an earlier run.
	 */
	public static List<CheckItem> getDefaultCheckItemList() {
		List<CheckItem> items = new ArrayList<CheckItem>();
		
		items.add(new CheckClientOSVersion());
		items.add(new CheckClientHostName());
		items.add(new CheckClientJavaVersion());
		
		items.add(new CheckServerHostName());
		
		items.add(new CheckDomainOrWorkgroup());
		
		items.add(new CheckConnection());
		items.add(new CheckServerOSVersion());
		
		items.add(new CheckServerRunning());
		items.add(new CheckClientAuth());
		items.add(new CheckUser());
		
		items.add(new CheckLicence());
		
		items.add(new CheckLoadUserConfigData());
		items.add(new CheckLoadUsers());
		
		items.add(new CheckUserPolicy());
		
		items.add(new CheckLoadJtpList());
		items.add(new CheckLoadJtpInfo());
		
		items.add(new CheckLoadJobs());
		
		return items;
	}

}
