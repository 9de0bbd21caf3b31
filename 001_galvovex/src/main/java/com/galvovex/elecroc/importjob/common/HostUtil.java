/*
 * Keeps one shared set of connection settings (host name and address, HTTP port, current user,
 * password, import URL and address), starting from local-machine defaults, and builds http URLs
 * from them. Callers get the single instance through getInstance, set values with the setters,
 * then ask for URLs or host checks, which read whatever was last set.
 */
package com.galvovex.elecroc.importjob.common;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class HostUtil {
	private static HostUtil util = null;

    private String hostName = "localhost";

    private String hostAddress = "127.0.0.1";

    private int httpPort = 80;

    private String currentUser = null;

    private String pwd = "";
    
    private URL importURL=null;
    
    private String importAddress="127.0.0.1";

    private HostUtil() {
    }

    public synchronized static HostUtil getInstance() {
        if (util == null) {
            util = new HostUtil();
        }
        return util;
    }

    public URL getURL(String file) throws MalformedURLException {
        return new URL("http", hostAddress, httpPort, file);
    }

    public URL getURL() throws MalformedURLException {
        return new URL("http://" + hostAddress + ":" + httpPort);
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
    
    public URL getURLByHost(String file,String host) throws MalformedURLException {
        // Ignores the configured port and always uses 80 for the given host.
        return new URL("http", host, 80, file);
    }

    public URL getImportURL(String file) throws MalformedURLException {
        // Copies only host and port from importURL, which starts as null, so setImportURL must be
        // called first; a URL with no explicit port gives -1 here, which makes the new URL use the
        // http default port.
        return new URL("http", importURL.getHost(), importURL.getPort(), file);
    }

	public URL getImportURL() {
		return importURL;
	}

	public void setImportURL(URL importURL) {
		this.importURL = importURL;
	}

	public String getImportAddress() {
		return importAddress;
	}

	public void setImportAddress(String importAddress) {
		this.importAddress = importAddress;
	}
    
    public String getActualHostName() {
        String actualHostName = hostName;
        String os = System.getProperty("os.name").toLowerCase();

        try {
            InetAddress inetAddress = InetAddress.getByName(hostName);
            actualHostName = inetAddress.getHostName();
            boolean is2003 = os.endsWith("2003");
    
            // 除 Windows 2003 外，只保留主机名的第一段
            if(actualHostName!=null&&actualHostName.length()>0
            		&&actualHostName.indexOf(".")>0 && !is2003) {
            	// For a.b.c this keeps a; the dot must sit past position 0, so a name that starts
            	// with a dot is left whole.
            	int index = actualHostName.indexOf(".");
            	actualHostName = actualHostName.substring(0,index);
            }
        }catch(Exception exp) {
            // If the lookup fails, the configured hostName is returned unchanged.
            exp.printStackTrace();        	
        }

        return actualHostName;
    }
    
	public boolean isLocalHost() {
		boolean isLocal = true;
		try {
			String serverAddress = HostUtil.getInstance().getHostAddress();
			if(!serverAddress.equalsIgnoreCase("127.0.0.1")){
				String localAddress = InetAddress.getLocalHost().getHostAddress();
				isLocal = localAddress.equalsIgnoreCase(serverAddress);
			}
		}catch(Exception exp) {
			isLocal = false;
		}
		return isLocal;
	}
	
	public boolean isServerUIRunning(String host) {

		return true;
	}
}
