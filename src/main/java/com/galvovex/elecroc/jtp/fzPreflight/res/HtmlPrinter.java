/*
 * Prints a web page by loading it into an SWT Browser on a separate display thread and calling
 * window.print() once loading completes.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class HtmlPrinter {
	public static void print(final String url) {
        DisplayThread displayThread = new DisplayThread();
        displayThread.start();
        final Display display = displayThread.getDisplay();
        // run on swt UI thread
        display.syncExec(new Runnable(){
                public void run() {
                    Shell shell = new Shell(display,SWT.NULL);
                    final Browser browser = new Browser(shell, 4);
                    
                    // set listener for progress event to print
                    browser.addProgressListener(new ProgressAdapter() {
                        public void completed(ProgressEvent event) {
                            browser.execute("window.print()");
                        }
                    });
                    
                    // loading web page
                    browser.setUrl(url);
                }
            });
    }
}
