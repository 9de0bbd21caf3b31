/*
 * On a press with Ctrl held and a click count of two or more, reads Client.log from the working
 * directory and shows its text in a long message dialog over the window of the clicked component.
 * If the file is missing, a localized notice is shown instead.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

public class ViewLogMouseListener extends MouseAdapter {
    private static SystemParam param = SystemParam.getInstance();
	public void mousePressed(MouseEvent e) {
       	Window win = UIUtil.windowForEvent(e);
       	if (e.isControlDown() && e.getClickCount() >= 2) {
    		String msg = "";
    		try {

    			msg = IOStreamUtil.readFully(new InputStreamReader(new FileInputStream("Client.log")));
			} 
    		catch (FileNotFoundException e1) {
				msg = param.getResourceString("common.log.notfind");
			}
    		UIUtil.showLongMessageDialog(win, msg, param.getResourceString("common.log"),
                    JOptionPane.PLAIN_MESSAGE);
    	}
	}
}
