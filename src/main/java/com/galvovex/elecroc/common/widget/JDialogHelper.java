package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * 统一的dilog外观帮助类
 * 
 */
public class JDialogHelper extends JDialog {
	private static final long serialVersionUID = 3259873177424174380L;

	/**
	 * The ButtonAlignment value decides where glue goes in setButtons. CENTER gets glue on both
	 * sides.
	 */
	public enum ButtonAlignment {
		LEFT,
		CENTER,
		RIGHT
	}

	public enum ModalExclusionType {
		APPLICATION_EXCLUDE,
		NO_EXCLUDE,
		TOOLKIT_EXCLUDE
	}

	/**
	 * These names must match java.awt.Dialog.ModalityType constant for constant, because
	 * setModality converts them by name.
	 */
	public enum ModalityType {
		APPLICATION_MODAL,
		DOCUMENT_MODAL,
		MODELESS,
		TOOLKIT_MODAL
	}

	/**
	 * Static logger instance for this class.
	 */
	private static final Logger LOG = Logger.getLogger(JDialogHelper.class
			.getName());

	/**
	 * Runnable to be executed on visibility.
	 */
	private Runnable visibilityRunnable;

	/**
	 * {@link KeyStroke} name constant.
	 */
	private static final String ESCAPE = "ESCAPE";

	/**
	 * {@link Action} name constant.
	 */
	private static final String CANCEL_DIALOG = "cancelDialog";

	/**
	 * {@link JPanel} for all Dialog elements.
	 */
	private JPanel contentPanel;

	/**
	 * {@link JPanel} for center area.
	 */
	private JPanel centerPanel;

	/**
	 * {@link JPanel} for button row.
	 */
	private JPanel buttonPanel;

	/**
	 * Dialog default component for focus.
	 */
	private JComponent initialFocusedComponent;
	
	/**
	 * A null parent gives an ownerless dialog. A parent that is not a window uses its enclosing
	 * window as owner.
	 */
	public static JDialogHelper createDialog(Component parent, String title,
			ModalityType modalityType) {

		JDialogHelper jDialogHelper;

		if (parent == null) {
			jDialogHelper = new JDialogHelper((Frame) null, title, modalityType);
		} else if (parent instanceof Frame) {
			Frame frame = (Frame) parent;
			jDialogHelper = new JDialogHelper(frame, title, modalityType);
		} else if (parent instanceof Dialog) {
			Dialog dialog = (Dialog) parent;
			jDialogHelper = new JDialogHelper(dialog, title, modalityType);
		} else {
			Window window = SwingUtilities.getWindowAncestor(parent);
			if (window instanceof Frame) {
				Frame frame = (Frame) window;
				jDialogHelper = new JDialogHelper(frame, title, modalityType);
			} else {
				Dialog dialog = (Dialog) window;
				jDialogHelper = new JDialogHelper(dialog, title, modalityType);
			}
		}

		return jDialogHelper;
	}

	/**
	 * @param centerPanelDialog
	 * @param modalityType
	 */
	public static void setModality(Dialog centerPanelDialog,
			ModalityType modalityType) {

		if (centerPanelDialog == null) {
			throw new IllegalArgumentException("centerPanelDialog must not be null");
		}
		if (modalityType == null) {
			throw new IllegalArgumentException("modalityType must not be null");
		}

		// If the class, method or constant lookup fails, the error is swallowed. The dialog keeps
		// the plain modal flag from the constructor.
		try {
			// Set the modality type via java.awt.Dialog.setModalityType() using reflection
			Class modalityClass = Class.forName("java.awt.Dialog$ModalityType");
			Method method = centerPanelDialog.getClass().getMethod("setModalityType", new Class[] { modalityClass });
			@SuppressWarnings("unchecked")
			Enum val = Enum.valueOf(modalityClass, modalityType.name());
			method.invoke(centerPanelDialog, val);
		} catch (Throwable e) {
		}
	}

	/**
	 * @param window
	 * @param modalExclusionType
	 */
	public static void setModalExclusionType(Window window, ModalExclusionType modalExclusionType) {
		if (window == null) {
			throw new IllegalArgumentException("window must not be null");
		}
		if (modalExclusionType == null) {
			throw new IllegalArgumentException("modalExclusionType must not be null");
		}

		try {
			// using java.awt.Window.setModalExclusionType()
			Class modalityClass = Class.forName("java.awt.Dialog$ModalExclusionType");
			Method method = Window.class.getMethod("setModalExclusionType",new Class[] { modalityClass });
			@SuppressWarnings("unchecked")
			Enum val = Enum.valueOf(modalityClass, modalExclusionType.name());
			method.invoke(window, val);
		} catch (Throwable e) {
		}
	}

	/**
	 * Creates a new instance of this {@link JDialogHelper} for the specified parent {@link Frame} and with the specified title.
	 * 
	 * @param owner  parent {@link Frame}
	 * @param title  title.
	 * @param modalityType modality type
	 * 
	 * @throws IllegalArgumentException In case of illegal arguments
	 * @throws HeadlessException In case of no graphics environment
	 */
	protected JDialogHelper(final Frame owner, final String title, final ModalityType modalityType) throws HeadlessException {
		// Any type other than MODELESS passes modal=true, so the dialog stays modal if the
		// reflective call does nothing.
		super(owner, title, modalityType != ModalityType.MODELESS);
		// Modality is set before init and before the dialog can be shown.
		setModality(this, modalityType);
		init();
	}

	/**
	 * Creates a new instance of this {@link JDialogHelper} for the specified parent {@link Frame} with the specified title and the
	 * specified {@link GraphicsConfiguration}.
	 * 
	 * @param owner  parent {@link Frame}
	 * @param title  title.
	 * @param modalityType modality type
	 * @param gc     {@link GraphicsConfiguration}.
	 * 
	 * @throws IllegalArgumentException In case of illegal arguments
	 */
	protected JDialogHelper(final Frame owner, final String title, final ModalityType modalityType, final GraphicsConfiguration gc) {
		super(owner, title, modalityType != ModalityType.MODELESS, gc);
		setModality(this, modalityType);
		init();
	}

	/**
	 * Creates a new instance of this {@link JDialogHelper} for the specified parent {@link Dialog} and with the specified title.
	 * 
	 * @param owner  parent {@link Dialog}
	 * @param title  title.
	 * @param modalityType modality type
	 * 
	 * @throws IllegalArgumentException In case of illegal arguments
	 * @throws HeadlessException In case of no graphics environment
	 */
	protected JDialogHelper(final Dialog owner, final String title, final ModalityType modalityType) throws HeadlessException {
		super(owner, title, modalityType != ModalityType.MODELESS);
		setModality(this, modalityType);
		init();
	}

	/**
	 * Creates a new instance of this {@link JDialogHelper} for the specified parent {@link Dialog} with the specified title and the
	 * specified {@link GraphicsConfiguration}.
	 * 
	 * @param owner  parent {@link Dialog}
	 * @param title  title.
	 * @param modalityType modality type
	 * @param gc     {@link GraphicsConfiguration}.
	 * 
	 * @throws IllegalArgumentException In case of illegal arguments
	 * @throws HeadlessException In case of no graphics environment
	 */
	protected JDialogHelper(final Dialog owner, final String title, final ModalityType modalityType, final GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modalityType != ModalityType.MODELESS, gc);
		setModality(this, modalityType);
		init();
	}

	/**
	 * Initializes Dialog elements.
	 */
	private void init() {
		// The 5px gaps and border here give every dialog the same spacing. Button panels therefore
		// add no border of their own.
		contentPanel = new JPanel(new BorderLayout(5, 5));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.addWindowListener(new WindowAdapter() {
			
			// windowOpened fires only on the first showing, so the initial focus is requested
			// once.
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus the initial component on opening the dialog
				if (initialFocusedComponent != null)
					initialFocusedComponent.requestFocusInWindow();

			}
		});
	}

	/**
	 * Sets the border for the dialog.
	 * 
	 * @param border border for the dialog
	 */
	public void setDialogBorder(Border border) {
		contentPanel.setBorder(border);
	}

	/**
	 * Sets the center area {@link JPanel} for the dialog.
	 * 
	 * @param centerPanel center area {@link JPanel} for the dialog
	 */
	public void setCenterPanel(JPanel centerPanel) {
		// Replaces the previous center panel instead of stacking a second one in CENTER.
		if (this.centerPanel != null)
			contentPanel.remove(this.centerPanel);
		this.centerPanel = centerPanel;
		contentPanel.add(this.centerPanel, BorderLayout.CENTER);
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * Sets the button row {@link JPanel} for the dialog.
	 * 
	 * @param defaultButton default button
	 * @param cancelButton cancel button
	 * @param buttonPanel {@link JPanel} with action buttons
	 */
	public void setButtonPanel(final JButton defaultButton, final JButton cancelButton, JPanel buttonPanel) {
		if (this.buttonPanel != null)
			contentPanel.remove(this.buttonPanel);
		this.buttonPanel = buttonPanel;
		contentPanel.add(this.buttonPanel, BorderLayout.SOUTH);

		// A null default button leaves the root pane with no default button.
		getRootPane().setDefaultButton(defaultButton);

		// Escape = choose cancel button
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyboardUtil.getKeyStroke(ESCAPE), CANCEL_DIALOG);
		// Escape and the window close button both call cancelButton.doClick, so cancelling has one
		// code path. cancelButton must not be null by the time either happens.
		getRootPane().getActionMap().put(CANCEL_DIALOG, new AbstractAction() {
			private static final long serialVersionUID = -4115973889717422335L;

			public void actionPerformed(ActionEvent e) {
				cancelButton.doClick();
			}
		});

		// Closing the window invokes the cancel button.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButton.doClick();
			}
		});

		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * Sets alle buttons for the dialog.<br>
	 * 
	 * Same as <code>setButtons(defaultButton, cancelButton, ButtonAlignment#RIGHT, buttons)</code>.
	 * 
	 * @param defaultButton default button
	 * @param cancelButton cancel button
	 * @param buttons action buttons
	 */
	public void setButtons(JButton defaultButton, JButton cancelButton, JButton... buttons) {
		setButtons(defaultButton, cancelButton, ButtonAlignment.RIGHT, buttons);
	}

	/**
	 * Sets alle buttons for the dialog.<br>
	 * 
	 * @param defaultButton default button
	 * @param cancelButton cancel button
	 * @param buttonAlignment alignment of buttons
	 * @param buttons action buttons
	 */
	public void setButtons(JButton defaultButton, JButton cancelButton, final ButtonAlignment buttonAlignment, JButton... buttons) {
		// No border because is set at JDialogHelper#contentPanel
		JPanel buttonPanel = new JPanel();

		// Standard button layout with ButtonBarBuilder
		ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder(buttonPanel);
		// Glue before the buttons pushes them right, glue after pushes them left, and both centre
		// them.
		if (buttonAlignment != ButtonAlignment.LEFT) {
			buttonBarBuilder.addGlue();
		}
		int i = 0;
		for (JButton button : buttons) {
			// A null entry becomes an unrelated gap. Related gaps go between buttons but never
			// after the last one. For example, (ok, null, cancel) gives ok, related gap, unrelated
			// gap, cancel.
			if (button != null) {				
				buttonBarBuilder.addGridded(button);
				if(i < buttons.length-1){
					buttonBarBuilder.addRelatedGap();
				}			
			} else {
				buttonBarBuilder.addUnrelatedGap();
			}
			i++;
		}
		if (buttonAlignment != ButtonAlignment.RIGHT) {
			buttonBarBuilder.addGlue();
		}
		setButtonPanel(defaultButton, cancelButton, buttonBarBuilder.getPanel());
	}
		
	/**
	 * Sets the {@link JComponent} which initially get the focus.<br>
	 * Requests only the focus after first time opening the dialog.
	 * 
	 * @param initialFocusedComponent Focused {@link JComponent}
	 */
	public void setInitialFocusedComponent(JComponent initialFocusedComponent) {
		this.initialFocusedComponent = initialFocusedComponent;
	}

	/**
	 * Executes the {@link Runnable} on making the dialog visible.
	 * 
	 * @param runnable {@link Runnable} to be executed
	 */
	public void executeAfterMakingVisible(final Runnable runnable) {
		this.visibilityRunnable = runnable;
	}

	/**
	 * Sets the visibility, executes the {@link Runnable} on making visible.
	 */
	@Override
	public void setVisible(boolean b) {
		// The runnable is queued before super.setVisible. For a modal dialog that call blocks
		// until close, so the runnable runs from the event queue while the dialog is open. It runs
		// on every show, not only the first.
		if (b && visibilityRunnable != null) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// Checked again because the field may be cleared before the queued task runs.
					if (visibilityRunnable != null)
						visibilityRunnable.run();
				}
			});

		}
		super.setVisible(b);
	}
}
