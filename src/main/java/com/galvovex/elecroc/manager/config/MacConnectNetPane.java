/*
 * A settings panel for a network name, user name and password that reads and writes them in a
 * small UTF-8 text file instead of the ConfigData it is given. setConfigData loads the three
 * fields from the file when it exists. saveConfig overwrites the file with the current field
 * values, one key=value line each. checkParam accepts any input.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MacConnectNetPane extends JPanel implements IConfigable {

	private static final long serialVersionUID = 2300846666326945734L;

	private SystemParam param = SystemParam.getInstance();

    private JPanel contentPan = new JPanel();

    private JLabel userLab = new JLabel();

    private JLabel pwLab = new JLabel();
    
    private JLabel netNameLab = new JLabel();

    private JTextField userField = new JTextField();

    private JPasswordField passwordField = new JPasswordField();
    
    private JTextField netNameField = new JTextField();


    public MacConnectNetPane() {
    	init();
    }


    /**
     * The border group sits at (15, 15) and is 350 by 180, with labels at x 25 and fields at x 225
     * on rows 40, 80 and 120; the null layouts mean these bounds are final.
     */
    private void init() {
    	
    	contentPan.setOpaque(false);
        contentPan.setLayout(null);
        contentPan.setBorder(new TitledBorder(param.getString("config.NetConfig", "Net Config")));
        
        netNameLab.setText(param.getString("config.DomainName", "Domain or WorkGroup Name"));
        netNameLab.setBounds(25, 40, 200, 20);
        
        userLab.setText(param.getString("config.UserName", "User Name"));
        userLab.setBounds(25, 80, 120, 20);
        
        pwLab.setBounds(25, 120, 90, 20);
        pwLab.setText(param.getString("config.Password", "Password"));
        
        netNameField.setBounds(225, 40, 120, 26);
        userField.setBounds(225, 80, 120, 26);
        passwordField.setBounds(225, 120, 120, 26);
        
        contentPan.setBounds(15, 15, 350, 180);
        contentPan.add(netNameLab, null);
        contentPan.add(netNameField, null);
        contentPan.add(userLab, null);
        contentPan.add(userField, null);
        contentPan.add(pwLab, null);
        contentPan.add(passwordField, null);
        
        setLayout(null);
        add(contentPan, null);
    }

    public Component getView() {
        return this;
    }

    /**
     * The ConfigData argument is ignored; the path is relative to the working directory, and if
     * the file is missing the fields keep their current text.
     */
    public void setConfigData(ConfigData cd) {
    	File configFile = new File("../conf/netConect.ncf");
        if (!configFile.exists()) {
            return;
        }
        
        FileInputStream fis = null;
		try {
			fis = new FileInputStream(configFile);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String line;
			while((line = br.readLine()) != null){
				// A key is matched anywhere in the line, and the value is everything after the
				// first '=', so "UserName=abc" sets the user field to "abc"; if a key occurs on
				// several lines, the last one wins.
				if(line.indexOf("NetName=") != -1) netNameField.setText(line.substring(line.indexOf('=') + 1));
				if(line.indexOf("UserName=") != -1) userField.setText(line.substring(line.indexOf('=') + 1));
				if(line.indexOf("PassWord=") != -1) passwordField.setText(line.substring(line.indexOf('=') + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(fis);
		}
    }

    public void saveConfig() {
    	File configFile = new File("../conf/netConect.ncf");
    	FileOutputStream fos = null;
		try {
			// Opening the stream truncates the file, so the previous contents are replaced
			// entirely.
			fos = new FileOutputStream(configFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,"utf-8"));
			bw.write(getConfigStr());
			// Closing the writer flushes its buffer into fos; the later close of fos alone would
			// not write the buffered text.
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(fos);
		}
    }
    
    public boolean checkParam() {
        return true;
    }
    
    /**
     * Produces "NetName=", "UserName=" and "PassWord=" lines ending in '\n', the same keys
     * setConfigData looks for, so a save followed by a load restores all three fields.
     */
    private String getConfigStr(){
    	String netName = netNameField.getText();
    	String userName = userField.getText();
    	char[] password = passwordField.getPassword();
    	StringBuilder sb = new StringBuilder();
    	StringBuilder passwordBuilder = new StringBuilder();
    	for(int i = 0; i < password.length; i++){
    		passwordBuilder.append(password[i]);
    	}
    	
    	sb.append("NetName=").append(netName).append('\n');
    	sb.append("UserName=").append(userName).append('\n');
    	sb.append("PassWord=").append(passwordBuilder.toString()).append('\n');
    	return sb.toString();
    }

}
