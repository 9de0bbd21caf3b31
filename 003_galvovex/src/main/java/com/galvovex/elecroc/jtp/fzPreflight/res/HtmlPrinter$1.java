/*
 * Runnable that builds a Shell and Browser on the given Display, attaches a progress listener,
 * then loads the stored URL into the browser.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class HtmlPrinter$1 implements Runnable {

	private final Display display;
	private final String url;

	HtmlPrinter$1(Display display, String url) {
		this.display = display;
		this.url = url;
	}

	public void run() {
		Shell shell = new Shell(display, SWT.NONE);
		final Browser browser = new Browser(shell, 4);
		// Registered before setUrl so the listener receives progress events from this load.
		browser.addProgressListener(new HtmlPrinter$1$1(this, browser));
		browser.setUrl(url);
	}
}
