/*
 * A modal dialog that logs a dispatcher and an operator in to the stamp service over HTTP, then
 * loads the stamps they may use. jbInit lays out the two name/password panels, the remember
 * checkbox and the buttons. init fills both name combos from the server and, if StampLoginInfo
 * holds remembered values, restores them and runs the login at once. A login checks that the
 * server is running and updates StampLoginInfo. getStamps then stores the names and digested
 * passwords in stampParam and fetches an INI reply that parseDBStream splits on "@". Element 0 of
 * that reply is a status code; on 0 the remaining entries become StampObjects and the dialog
 * closes. Callers then read isLoginSuccess and getStampParameter.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.MD5;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.widget.layout.LayoutConstraintsFactory;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

public class StampLoginDlg extends JDialog
{

	private static final long serialVersionUID = 200904011519L;
	private static Logger logger = LoggerFactory.getLogger(StampLoginDlg.class);

	private JPanel contentPane = new JPanel();

	private JPanel dispatchPanel = new JPanel();
	private JLabel dispatchnameLabel = new JLabel();
	private JComboBox dispatchnameComboBox = new JComboBox();
	private JLabel dispatchpassLabel = new JLabel();
	private JPasswordField dispatchpassField = new JPasswordField();

	private JPanel operatorPanel = new JPanel();
	private JLabel operatornameLabel = new JLabel();
	private JComboBox operatornameComboBox = new JComboBox();
	private JLabel operatorpassLabel = new JLabel();
	private JPasswordField operatorpassField = new JPasswordField();

	private JCheckBox rememberInfoCheck = new JCheckBox();

	private JPanel buttonPane = new JPanel();
	private JButton loginButton = ComponentFactory.createRoundButton();
	private JButton cancelButton = ComponentFactory.createRoundButton();

	/**
	 * Created fresh by each constructor. getStamps fills in its credentials and a successful login
	 * fills in its source stamp list.
	 */
	private ParameterStamp stampParam = null;
	/**
	 * Static so that the constructors can use it inside super(...), where instance fields are not
	 * yet available.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Initializes a new instance.
	 * 
	 */
	public StampLoginDlg(JFrame frame)
	{
		super(frame, param.getResourceString("job.Stamp.LoginCaption"), true);
		// The order matters: jbInit must create the components before init fills them, and init
		// may run a login before pack sizes the dialog.
		stampParam = new ParameterStamp();
		jbInit();
		init();
		pack();
	}

	/**
	 * Initializes a new instance.
	 * 
	 * @param dialog
	 */
	public StampLoginDlg(JDialog dialog)
	{
		super(dialog, param.getResourceString("job.Stamp.LoginCaption"), true);
		stampParam = new ParameterStamp();
		jbInit();
		init();
		pack();
	}

	/**
	 * Initializes UI elements
	 * 
	 */
	private void jbInit()
	{
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		contentPane.setPreferredSize(new Dimension(280, 220));

		dispatchPanel.setLayout(new GridBagLayout());
		dispatchPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				param.getResourceString("job.Stamp.Dispatcher")));
		dispatchnameLabel.setText(param.getResourceString("job.Stamp.UserName"));
		dispatchpassLabel.setText(param.getResourceString("job.Stamp.Password"));
		dispatchPanel.add(dispatchnameLabel, LayoutConstraintsFactory.getGridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		dispatchPanel.add(dispatchnameComboBox, LayoutConstraintsFactory.getGridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		dispatchPanel.add(dispatchpassLabel, LayoutConstraintsFactory.getGridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		dispatchPanel.add(dispatchpassField, LayoutConstraintsFactory.getGridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

		operatorPanel.setLayout(new GridBagLayout());
		operatorPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				param.getResourceString("job.Stamp.Operator")));
		operatornameLabel.setText(param.getResourceString("job.Stamp.UserName"));
		operatorpassLabel.setText(param.getResourceString("job.Stamp.Password"));
		operatorPanel.add(operatornameLabel, LayoutConstraintsFactory.getGridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		operatorPanel.add(operatornameComboBox, LayoutConstraintsFactory.getGridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		operatorPanel.add(operatorpassLabel, LayoutConstraintsFactory.getGridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		operatorPanel.add(operatorpassField, LayoutConstraintsFactory.getGridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

		contentPane.add(dispatchPanel, BorderLayout.NORTH);
		contentPane.add(operatorPanel, BorderLayout.CENTER);

		rememberInfoCheck.setText(param.getResourceString("job.Stamp.RememberInfo"));

		loginButton.setText(param.getResourceString("job.Stamp.Login"));
		cancelButton.setText(param.getResourceString("job.Stamp.Cancel"));

		ButtonBarBuilder builder = ButtonBarBuilder.createLeftToRightBuilder();
		builder.addGriddedButtons(new JButton[] { loginButton, cancelButton });
		JPanel actionPane = builder.getPanel();
		buttonPane.add(actionPane, BorderLayout.CENTER);

		double[][] size = { { 5, 6, -1, 5 }, { 5, -1, 5, 27, 35, 9 } };
		getContentPane().setLayout(new TableLayout(size));
		getContentPane().add(contentPane, "1, 1, 2, 1");
		getContentPane().add(rememberInfoCheck, "2, 3");
		getContentPane().add(buttonPane, "1, 4, 2, 4");

		// Pressing Enter anywhere in the dialog triggers the login button.
		this.getRootPane().setDefaultButton(loginButton);

		loginButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				loginButton_actionPerformed();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_actionPerformed();
			}
		});
	}

	private void loginButton_actionPerformed()
	{
		boolean isError = false;
		String strError = "";

		String[] msg = new String[1];
		boolean r = Verify.isServerRunning(SystemParam.getInstance().getHostName(), msg);
		if (!r)
		{
			// With the server unreachable, the method returns before the remember info or
			// stampParam is touched.
			JOptionPane.showConfirmDialog(this, param.getResourceString("framework.LoginDialog.Msg7"),
					param.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
			return;
		}

		// Runs before the stamp request, so the typed values are remembered, or cleared, even if
		// the login then fails. The combos always hold at least one item, so getSelectedItem is
		// not null here.
		if (rememberInfoCheck.isSelected())
			StampLoginInfo.getInstance().setRememberInfo(dispatchnameComboBox.getSelectedItem().toString(),
					new String(dispatchpassField.getPassword()), operatornameComboBox.getSelectedItem().toString(),
					new String(operatorpassField.getPassword()));
		else
			StampLoginInfo.getInstance().clearRememberInfo();

		Vector<String> v = getStamps();
		if (v.size() > 0)
		{
			// A non-numeric first element throws NumberFormatException, which is not caught here.
			int id = Integer.parseInt(v.firstElement());

			if (id == 0)
			{
				isError = false;
				java.util.List<StampObject> sourceStampList = new ArrayList<StampObject>();

				for (int i = 1; i < v.size(); i++)
				{
					// Each entry is "pathname|index|name", e.g. "a.png|3|Sign" becomes
					// StampObject(3, "Sign", "a.png"). An entry with fewer than three fields
					// throws NoSuchElementException.
					StringTokenizer token = new StringTokenizer(v.elementAt(i), "|");
					String pathname = token.nextToken();
					int idx = Integer.parseInt(token.nextToken());
					String name = token.nextToken();
					StampObject s = new StampObject(idx, name, pathname);
					sourceStampList.add(s);
				}
				// The new list replaces any earlier source list on the shared parameter.
				stampParam.setSourceStampList(sourceStampList);
			}
			else if (id == 1)
			{
				// Statuses 1 to 4 select the name or password error for the dispatcher or the
				// operator; any other nonzero value maps to the unknown-error text.
				isError = true;
				strError = param.getResourceString("job.Stamp.DispNameError");
			}
			else if (id == 2)
			{
				isError = true;
				strError = param.getResourceString("job.Stamp.DispPassError");
			}
			else if (id == 3)
			{
				isError = true;
				strError = param.getResourceString("job.Stamp.OperNameError");
			}
			else if (id == 4)
			{
				isError = true;
				strError = param.getResourceString("job.Stamp.OperPassError");
			}
			else
			{
				isError = true;
				strError = param.getResourceString("job.Stamp.UnknownError");
			}

		}
		else
		{
			// An empty vector means the request or its parsing failed, or the reply held nothing.
			isError = true;
			strError = param.getResourceString("framework.LoginDialog.Msg2");
		}

		if (isError)
		{
			// On an error the dialog stays open, so the user can correct the input and try again.
			JOptionPane.showMessageDialog(this, strError, param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			isLoginSuccess = true;
			// isLoginSuccess is set before dispose, so a caller that reads it after the modal
			// dialog returns sees true.
			dispose();
		}
	}

	/**
	 * Is Login Successful
	 */
	private boolean isLoginSuccess = false;

	/**
	 * False until a login succeeds; cancelling or closing the dialog leaves it false.
	 */
	public boolean isLoginSuccess()
	{
		return isLoginSuccess;
	}

	/**
	 * Returned whether or not the login succeeded. After a failed attempt it still carries the
	 * credentials from the last getStamps call.
	 */
	public ParameterStamp getStampParameter()
	{
		return stampParam;
	}

	private void cancelButton_actionPerformed()
	{
		// Closes the dialog without changing isLoginSuccess or stampParam.
		dispose();
	}

	private void init()
	{
		Vector<String> v = getUserNames(1);
		// Element 0 of the reply is skipped, so a size of 1 or less means no names. For "s@u1@u2"
		// the combo gets u1 and u2.
		if (v.size() > 1)
		{
			for (int i = 1; i < v.size(); i++)
			{
				dispatchnameComboBox.addItem(v.elementAt(i));
			}
		}
		else
		{
			// A placeholder keeps the combo non-empty, so getSelectedItem never returns null
			// later.
			dispatchnameComboBox.addItem("None");
		}

		// Type 2 requests the operator names, as type 1 did the dispatcher names.
		v = getUserNames(2);
		if (v.size() > 1)
		{
			for (int i = 1; i < v.size(); i++)
			{
				operatornameComboBox.addItem(v.elementAt(i));
			}
		}
		else
		{
			operatornameComboBox.addItem("None");
		}

		if (StampLoginInfo.getInstance().isRemember())
		{
			// Any exception while selecting the remembered name is ignored, so the other
			// remembered values still load.
			try
			{
				dispatchnameComboBox.setSelectedItem(StampLoginInfo.getInstance().getDispatchName());
			}
			catch (Exception e)
			{
			}
			dispatchpassField.setText(StampLoginInfo.getInstance().getDispatchPass());
			try
			{
				operatornameComboBox.setSelectedItem(StampLoginInfo.getInstance().getOperatName());
			}
			catch (Exception e)
			{
			}
			operatorpassField.setText(StampLoginInfo.getInstance().getOperatPass());
			rememberInfoCheck.setSelected(true);
			// Runs inside the constructor, so any warning or error box appears before the caller
			// can show the dialog. On success the dialog is already disposed.
			loginButton_actionPerformed();
		}
	}

	private Vector<String> getUserNames(int type)
	{
		Vector<String> v = new Vector<String>();

		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try
		{
			String aspx = new StringBuilder("/elecroc/PDFTool/PDFTool.aspx?act=GetStampUsers&usertype=").append(type)
					.toString();

			// The relative path is resolved against the configured server by param.getURL.
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// The first line of the reply is read and discarded; only the lines after it are
			// collected.
			String line = br.readLine();
			while ((line = br.readLine()) != null)
			{
				resultBuffer.append(line).append('\n');
			}
			br.close();

			// The reply is parsed as INI text, and the names come from key "names" in section
			// "UserNames".
			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));

			String result = iniFile.get("UserNames", "names");

			v = parseDBStream(result);
		}
		catch (Exception e)
		{
			// On any failure the empty vector is returned, and init then shows the "None"
			// placeholder.
			e.printStackTrace();
			logger.error("getUserNames:", e);
		}
		finally
		{
			IOStreamUtil.close(br);
		}
		return v;
	}

	private Vector<String> getStamps()
	{
		Vector<String> v = new Vector<String>();

		MD5 md5 = new MD5();
		stampParam.setDispatchName(dispatchnameComboBox.getSelectedItem().toString());
		// Passwords are passed through MD5.getMD5ofStr before being stored, and only those digests
		// are sent in the request.
		stampParam.setDispatchPass(md5.getMD5ofStr(new String(dispatchpassField.getPassword())));
		stampParam.setOperatName(operatornameComboBox.getSelectedItem().toString());
		stampParam.setOperatPass(md5.getMD5ofStr(new String(operatorpassField.getPassword())));

		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=GetStampList");
		// Each value goes through Coder.encodeUTF8 before it is appended as a query parameter.
		sb.append("&name1=").append(Coder.encodeUTF8(stampParam.getDispatchName()));
		sb.append("&pass1=").append(Coder.encodeUTF8(stampParam.getDispatchPass()));
		sb.append("&name2=").append(Coder.encodeUTF8(stampParam.getOperatName()));
		sb.append("&pass2=").append(Coder.encodeUTF8(stampParam.getOperatPass()));

		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();
		try
		{
			URL url = param.getURL(sb.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// As in getUserNames, the first reply line is skipped.
			String line = br.readLine();
			while ((line = br.readLine()) != null)
			{
				resultBuffer.append(line).append('\n');
			}

			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));

			// The stamp data is read from key "info" in section "StampsInfo".
			String result = iniFile.get("StampsInfo", "info");

			v = parseDBStream(result);
			br.close();
		}
		catch (Exception e)
		{
			logger.error("getStamps:", e);
		}
		finally
		{
			IOStreamUtil.close(br);
		}
		return v;
	}

	private Vector<String> parseDBStream(String reader)
	{
		Vector<String> v = new Vector<String>();
		// "@" separates the entries, and empty entries are dropped, so "0@@x" gives ["0","x"]. A
		// null input throws NullPointerException, which both callers catch and then return an
		// empty vector.
		StringTokenizer token = new StringTokenizer(reader, "@");
		while (token.hasMoreTokens())
		{
			String item = token.nextToken();
			v.add(item);
		}
		return v;
	}

}
