/*
 * Polls the server from a background thread to detect a lost connection, then shuts the client
 * down after repeated failures. start launches the single CheckThread unless a debug configuration
 * file exists. Each round sleeps INTERVAL, then sends an asynchronous request carrying the session
 * ID. After six consecutive rounds without a live reply, it interrupts the threads in the
 * application's default thread group and covers the visible frames and their owned windows with a
 * dimmed GlassPane. It then shows an error message and exits the JVM with status -1.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class ConnectionCheck {

	private MainFrame mainFrame;
	private CheckThread checkThread;
	/**
	 * Pause in milliseconds before each check; with the threshold of six, shutdown needs at least
	 * about 60 seconds of failures plus request timeouts.
	 */
	private static final int INTERVAL = 10000;

	public ConnectionCheck(MainFrame mainFrame) {

		this.mainFrame = mainFrame;
		// Created once, so start may succeed only once: a second Thread.start throws
		// IllegalThreadStateException.
		this.checkThread = new CheckThread();

	}

	public void start() {
		// the check is skipped when a debug configuration is present
		if(!new File("../conf/debug.ini").exists()){
			checkThread.start();
		}
	}

	private class CheckThread extends Thread {

		private CheckThread() {
			super("ConnectionCheckThread");
		}
	
		public void run() {

			// errorNo counts rounds since the last live reply, and alive keeps the result of the
			// latest round.
			int errorNo = 0;
			boolean alive = false;
			
			while (true) {
				try {
					Thread.sleep(INTERVAL);
					String aspx = "/elecroc/verify.aspx?act=isServerRunning&ID=" + SystemParam.getInstance().getSessionID();
					int timeout = 10;
					if (SystemParam.getInstance().isDebugMode()) {
						// The request timeout is raised tenfold in debug mode.
						timeout = 100;
					}
					alive = HttpUtil.asyncRequest(aspx, timeout);
					errorNo++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException timeoutExp) {
					alive = false;
					errorNo++;
					timeoutExp.printStackTrace();
				} catch (ExecutionException exp) {
					alive = false;
					errorNo++;
					exp.printStackTrace();
				}

				// A live reply resets the count, so five failures followed by a success start
				// again from zero. An interrupted sleep leaves both values as they were in the
				// previous round.
				if (alive) {
					errorNo = 0;
				}else {
					if (errorNo >= 6) {
						stopAllThread();
						
						final String msg = SystemParam.getInstance().getString("framework.MainFrame.lostConnection", "Lost connection to server. Please make sure server is running!");
						System.err.println(DateUtil.parseDateString(new Date()) + ": " + msg);
						
						// Glass panes are installed on the event dispatch thread because they
						// change Swing components.
						SwingUtilities.invokeLater(new Runnable(){
							@Override
							public void run() {
						Frame[] frames = Frame.getFrames();
						for(Frame frame : frames){
							if(frame.isVisible() && (frame instanceof RootPaneContainer)){
								JPanel glassPane = new GlassPane();
								((RootPaneContainer)frame).setGlassPane(glassPane);
								glassPane.setVisible(true);
								for(Window win : frame.getOwnedWindows()){
									if(win.isVisible() && (win instanceof RootPaneContainer)){
										glassPane = new GlassPane();
										((RootPaneContainer)win).setGlassPane(glassPane);
										glassPane.setVisible(true);
									}
								}
							}
						}
							}
						});
						
						
						String title = SystemParam.getInstance().getString("message.error", "Error");
						// On Windows the native dialog is shown from this background thread before
						// exiting. Elsewhere the frame is restored from minimized, covered, and
						// the error dialog and exit run on the event dispatch thread.
						if(SystemParam.getInstance().isWindowSystem()){
							// 16 is the native error icon style
							NativeMethodUtil.showMessageDialog(mainFrame, msg, title, 16);
							System.exit(-1);
						}else{
							SwingUtilities.invokeLater(new Runnable(){
								@Override
								public void run() {
									mainFrame.setExtendedState(Frame.NORMAL);
									JPanel glassPane = new GlassPane();
									mainFrame.setGlassPane(glassPane);
									glassPane.setVisible(true);
									glassPane.validate();
									mainFrame.repaint();
									DialogUtil.showErrorDlg(mainFrame, msg);
									System.exit(-1);
								}
							});
						}
						// Ends the loop, so the check thread finishes after the shutdown is
						// started.
						break;
					}
				}
			}
		}
	}
	
	private void stopAllThread(){
		
		// The array is sized by activeCount, and enumerate returns how many threads it actually
		// stored, so only those are interrupted.
		ThreadGroup periodicThreadGroup = Elecroc.getInstance(null).getDefaultThreadGroup();
		Thread[] thrList = new Thread[periodicThreadGroup.activeCount()];
		int count = periodicThreadGroup.enumerate(thrList);
		for(int i = 0; i < count; i++){
			thrList[i].interrupt();
		}
		
	}

	private class GlassPane extends JPanel {

		private static final long serialVersionUID = 2959400364580837127L;

		/**
		 * Paints a screen capture of the window holding this pane, then darkens it at half opacity.
		 */
		public void paintComponent(Graphics g){
			super.paintComponent(g);  
			
			Graphics2D g2d = (Graphics2D)g;
			
			try {
				// The capture spans the window's size from its screen location shifted by fixed
				// offsets. It is drawn at the pane's origin, then dark gray is filled over it at
				// half opacity. If anything fails, such as creating the Robot, the error is
				// printed and only the plain panel is painted.
				Window owner = SwingUtilities.getWindowAncestor(this);
				Dimension d = owner.getSize();
				Point p = owner.getLocationOnScreen();
				Rectangle rect = new Rectangle(p.x + 5, p.y + 23,  (int)d.getWidth(), (int)d.getHeight());

				Robot robot = new Robot();
				BufferedImage screenshot = robot.createScreenCapture(rect);
				g2d.drawImage(screenshot, 0, 0, null);
				
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));    
				g2d.setPaint(Color.DARK_GRAY);
				g2d.fill(new Rectangle(0, 0, (int)d.getWidth(), (int)d.getHeight()));  
				
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
	}
}
