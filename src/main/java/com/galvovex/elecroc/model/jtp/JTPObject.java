/*
 * Holds one JTP processor's fields, filled either through setters or parsed from a named section
 * of an INI file. Equality and hashing cover only id, name, type, type2, status and the share
 * flag, so two objects that differ just in server, version, XML path, device type or balance
 * settings compare equal.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class JTPObject implements Cloneable {

    /**
     * Divisor for the type read from the INI, of which parseJTPObject keeps only the remainder; a
     * JtpType of 300 becomes 44, and 9 stays 9.
     */
    private final int JTPType_Step = 256;

    /**
     * JTP online status
     */
    public final static int JTP_ONLINE = 0;

    /**
     * JTP offline staus
     */
    public final static int JTP_OFFLINE = 128;

    /**
     * JTP delete status
     */
    public final static int JTP_DELETE = -1;

    /**
     * JTP id
     */
    private int id;

    /**
     * JTP name
     */
    private String name = "";

    /**
     * JTP type
     */
    private int type;
    
    private String deviceType;

    /**
     * JTP type : running mode
     */
    @Deprecated
    private int type2 = 0;

    private int status;

    private String jtpVersion;

    private String jtpServer;

    private String xmlFileName;

    private String xmlFileLoc;

    private boolean isShareObject;
    
    /**
     * When useBlance is 1, blanceID holds another processor's id, which JTPInfo.getValue shows by
     * name.
     */
    private int useBlance = 0;
    private int blanceID = 0;
    
    public JTPObject() {
    }

    public JTPObject(INIFileAccessor iniFile, String section) {
        parseJTPObject(iniFile, section);
    }

    public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param bid
     *            the id to set
     */
    public void setId(int bid) {
        this.id = bid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param bname
     *            the name to set
     */
    public void setName(String bname) {
        this.name = bname;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param btype
     *            the type to set
     */
    public void setType(int btype) {
        this.type = btype;
    }

    /**
     * @return the running mode
     */
    public int getType2() {
        return type2;
    }

    /**
     * @param runningMode
     *            the running mode to set
     */
    public void setType2(int runningMode) {
        this.type2 = runningMode;
    }

    /**
     * @return whether the JTP is online
     */
    public boolean isOnline() {
        // Only status 0 counts as online and only 128 as offline; other values such as JTP_DELETE
        // count as neither.
        if (status == JTP_ONLINE) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the JTP is offline
     */
    public boolean isOffline() {
        if (status == JTP_OFFLINE) {
            return true;
        }
        return false;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJtpServer() {
        return jtpServer;
    }

    public String getJtpVersion() {
        return jtpVersion;
    }

    public void setJtpServer(String server) {
        this.jtpServer = server;
    }

    public void setJtpVersion(String version) {
        this.jtpVersion = version;
    }

    /**
     * @return the isShareObject
     */
    public boolean isShareObject() {
        return isShareObject;
    }

    /**
     * @param isShareObject
     *            the isShareObject to set
     */
    public void setShareObject(boolean isShareObject) {
        this.isShareObject = isShareObject;
    }
    
    
    public int getUseBlance() {
		return useBlance;
	}

	public void setUseBlance(int useBlance) {
		this.useBlance = useBlance;
	}

	public int getBlanceID() {
		return blanceID;
	}

	public void setBlanceID(int blanceID) {
		this.blanceID = blanceID;
	}

	/**
	 * Compares the same six fields that hashCode mixes, which keeps the two consistent.
	 */
	public boolean equals(Object obj) {
        if (obj instanceof JTPObject) {
            JTPObject jo = (JTPObject) obj;
            if (id == jo.id && name.equals(jo.name) && type == jo.type
                    && type2 == jo.type2 && status == jo.status
                    && isShareObject == jo.isShareObject) {
                return true;
            }
            return false;
        } else
            return false;
    }

    /**
     * Hash with a multiplier of 31 over the fields used by equals; a null name contributes 0.
     */
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + id;
        hash = hash * 31 + (name == null ? 0 : name.hashCode());
        hash = hash * 31 + type;
        hash = hash * 31 + type2;
        hash = hash * 31 + status;
        hash = hash * 31 + (isShareObject ? 1 : 0);
        return hash;
    }

    /**
     * Shallow copy from Object.clone. JTPObject's own fields are primitives or strings, so nothing
     * mutable of its own is shared. The exception branch turns the checked exception into an
     * InternalError.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception exp) {
            throw new InternalError("Clone not support Error");
        }
    }

    public String toString() {
        return name;
    }

    public String getXmlFileLoc() {
        return xmlFileLoc;
    }

    public String getXmlFileName() {
        return xmlFileName;
    }

    /**
     * A null path changes nothing. Without a backslash only the name is set, and xmlFileLoc keeps
     * its previous value.
     */
    public void setXmlFilePath(String path) {
        if (path != null) {
            int index = path.lastIndexOf('\\');
            if (index != -1) {
                xmlFileName = path.substring(index + 1);
                xmlFileLoc = path.substring(0, index);
            } else
                xmlFileName = path;
        }
    }

    private void parseJTPObject(INIFileAccessor iniFile, String section) {

        // A missing JtpID defaults to -5.
        id = Integer.parseInt(iniFile.get(section,
                "JtpID", "-5"));

        name = iniFile.get(section, "Name", "N/A");

        // JtpType and Status default to an empty string, so a section lacking either makes
        // Integer.parseInt throw NumberFormatException, which leaves the constructor and reaches
        // its caller.
        int val = Integer.parseInt(iniFile.get(section,
                "JtpType", ""));

        type = val % JTPType_Step;

        val = Integer.parseInt(iniFile.get(section,
                "JtpType2", "0"));
        type2 = val;

        status = Integer.parseInt(iniFile.get(section,
                "Status", ""));

        jtpVersion = iniFile.get(section,
                "Version", "4.5");

        jtpServer = iniFile.get(section,
                "MachineName", "N/A");

        String temp = iniFile.get(section,
                "XmlPathName", "");

        // Splits at the last backslash: dir\sub\job.xml gives location dir\sub and name job.xml.
        // With no backslash the whole value is the name, and the location stays null.
        int index = temp.lastIndexOf('\\');
        if (index != -1) {
            xmlFileName = temp.substring(index + 1);
            xmlFileLoc = temp.substring(0, index);
        } else
            xmlFileName = temp;
        // Parsed objects start unshared; only setShareObject changes this.
        isShareObject = false;
        
        useBlance = Integer.parseInt(iniFile.get(section,
        		"UseBlance", "0"));
        blanceID = Integer.parseInt(iniFile.get(section,
        		"BlanceID", "0"));
    }

    public void checkJTPName(){
    	// Only a type-69 processor named exactly Imposer II is renamed, to the Roman numeral form;
    	// every other name is left unchanged.
    	if(getType() == 69&&
    			"Imposer II".equals(getName())){
    		setName("Imposer Ⅱ");
    	}
    }
}
