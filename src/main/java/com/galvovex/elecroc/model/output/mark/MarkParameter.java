/*
 * Holds the mark settings for an output job: three switches for standard marks, user marks and
 * appended info, five info flags, a comment, a font, a color bar scale, an info position, a word
 * size, and two lists of StandardMark and UserMark entries. loadSavedInstance reads these from the
 * INI sections "MarkInfo", "StandardMark" and "CustomMark", and saveCurrentInstance writes them
 * back under the same keys. The five info flags travel as one hex "InfoType" value, packed by
 * getInfoTypeParam and unpacked by setInfoTypeParam. clone and copyFrom copy the mark lists deeply
 * by cloning each element, and toString builds a text summary.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;
import java.util.Vector;

public class MarkParameter implements Serializable, Cloneable, IParamData
{
    /**
     * These three switches gate the mark groups; toString prints the info flags only when
     * isEnableAppendInfo is set.
     */
    boolean isEnableStandardMark = true;
    boolean isEnableAppendInfo = false;
    boolean isEnableUserMark = false;

    // information selection param
    boolean isEnableFileInfo = false;
    /**
     * These flags, together with isEnableFileInfo above, map to the bits 0x01 file info, 0x02
     * current time, 0x04 color bar, 0x08 comments and 0x10 RIP in the saved InfoType value.
     */
    boolean isEnableColorBar = false;
    boolean isEnableCurrentTime = false;
    boolean isEnableComments = false;
    boolean isEnableRIP = false;
    String strComments = "www.printvendor.example";
    String strFont = "Arial";
    float colorBarScaleRate = 10;
    /**
     * Position index, converted to and from its saved string by MarkConstants; loading falls back
     * to "Default" when the key is absent.
     */
    int nMarkInfoPos = 0;
    MarkParamPane.WordSizeEnum wordSize = MarkParamPane.WordSizeEnum.EIGHT_BOUND;
    
    Vector<StandardMark> standardMarkVector = new Vector<StandardMark>();
    /**
     * Returns the vector itself, so a caller that changes it changes this object.
     */
    public Vector<StandardMark> getStandardMarkVector() {
		return standardMarkVector;
	}

	/**
	 * Stores the given reference; reset and loadSavedInstance later empty that same vector in
	 * place.
	 */
	public void setStandardMarkVector(Vector<StandardMark> standardMarkVector) {
		this.standardMarkVector = standardMarkVector;
	}

	Vector<UserMark> userMarkVector = new Vector<UserMark>();

    public Vector<UserMark> getUserMarkVector()
	{
		return userMarkVector;
	}

    public boolean getEnableAppendInfo() {
		return isEnableAppendInfo;
	}

	
	/**
	 * The first two characters are skipped without being checked, on the assumption that they are
	 * a "0x" prefix, and the rest is parsed as hex. Example: the load default "0x6" gives 6 =
	 * 0x02|0x04, which turns current time and color bar on and the other three flags off. Input
	 * shorter than three characters leaves every flag unchanged, and non-hex digits throw
	 * NumberFormatException.
	 */
	private void setInfoTypeParam(String strParam)
	{
		if(strParam == null || strParam.length() < 3)
			return;
		
		int value = Integer.parseInt(strParam.substring(2), 16);
		if ((value & 0x01) != 0)
		{
			isEnableFileInfo = true;
		}
		else
		{
			isEnableFileInfo = false;
		}
		if ((value & 0x02) != 0)
		{
			isEnableCurrentTime = true;
		}
		else
		{
			isEnableCurrentTime = false;
		}
		if ((value & 0x04) != 0)
		{
			isEnableColorBar = true;
		}
		else
		{
			isEnableColorBar = false;
		}
		if ((value & 0x08) != 0)
		{
			isEnableComments = true;
		}
		else
		{
			isEnableComments = false;
		}
		if ((value & 0x10) != 0)
		{
			isEnableRIP = true;
		}
		else
		{
			isEnableRIP = false;
		}
	}
	
	
	/**
	 * Restores the field initializer values and empties both mark vectors in place, so any outside
	 * holder of those vectors also sees them empty.
	 */
	public void reset()
	{
		isEnableStandardMark = true;
	    isEnableAppendInfo = false;
	    isEnableUserMark = false;

	    // information selection param
	    isEnableFileInfo = false;
	    isEnableColorBar = false;
	    isEnableCurrentTime = false;
	    isEnableComments = false;
	    isEnableRIP = false;
	    strComments = "www.printvendor.example";
	    strFont = "Arial";
	    colorBarScaleRate = 10;
	    wordSize = MarkParamPane.WordSizeEnum.EIGHT_BOUND;
	    nMarkInfoPos = 0;
	    
	    standardMarkVector.removeAllElements();
	    userMarkVector.removeAllElements();
	}

	/**
	 * Sums the set bits and prefixes "0x". Below 10, decimal and hex digits are spelled the same,
	 * so both branches give a hex string that setInfoTypeParam can parse. Example: file info,
	 * comments and RIP give 0x01+0x08+0x10 = 25, written as "0x19"; no flags gives "0x0".
	 */
	private String getInfoTypeParam()
	{
		int value = 0;
		if(isEnableFileInfo)
			value += 0x01;
		if(isEnableCurrentTime)
			value += 0x02;
		if(isEnableColorBar)
			value += 0x04;
		if(isEnableComments)
			value += 0x08;
		if(isEnableRIP)
			value += 0x10;
		
		if(value < 0x0a)
			return "0x" + value;
		
		String s = Integer.toString(value, 16);
		return "0x" + s;
	}

	public void setUserMarkVector(Vector<UserMark> userMarkVector) {
		this.userMarkVector = userMarkVector;
	}

	
    /**
     * Each missing key takes the default passed to get, but Comment falls back to an empty string
     * rather than the field's initial value.
     */
    public void loadSavedInstance(INIFileAccessor templateFile)
    {
        isEnableStandardMark = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnabledStandard", "true"));
        isEnableUserMark = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnabledCustom", "false"));
        isEnableAppendInfo = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnableInfo", "false"));

        setInfoTypeParam(templateFile.get("MarkInfo", "InfoType", "0x6"));
        strComments = templateFile.get("MarkInfo", "Comment", "");
        strFont = templateFile.get("MarkInfo", "InfoFont", "Arial");
        colorBarScaleRate = templateFile.getFloat("MarkInfo", "ColorBarScaleRate", 10.0f);
        // The size is stored as an int and mapped to the enum through paser; saveCurrentInstance
        // writes it back with getSize.
        int size = templateFile.getInt("MarkInfo", "wordSize", 8);
        wordSize  = MarkParamPane.WordSizeEnum.paser(size);
        nMarkInfoPos = MarkConstants.getInfoPos(templateFile.get("MarkInfo", "InfoPos", "Default"));

        // load the predefined plate marks
        int nStandardMarkNumber = Integer.parseInt(templateFile.get("StandardMark", "Number", "0"));

        // Clearing before the loop makes the file's entries replace the current ones instead of
        // adding to them.
        standardMarkVector.removeAllElements();
        for (int i = 0; i < nStandardMarkNumber; i++)
        {
        	StandardMark standardMark = new StandardMark(templateFile.get("StandardMark", "StandardMark" + i));
        	standardMarkVector.addElement(standardMark);
        }

        // load possible user plate marks
        int nUserMarkNumber = Integer.parseInt(templateFile.get("CustomMark", "Number", "0"));

        // Same clear-and-refill for user marks, read from CustomMark0 through CustomMark(n-1).
        userMarkVector.removeAllElements();
        for (int i = 0; i < nUserMarkNumber; i++)
        {
        	UserMark userMark = new UserMark(templateFile.get("CustomMark", "CustomMark" + i));
        	userMarkVector.addElement(userMark);
        }
    }
    /**
     * Writes the keys that loadSavedInstance reads, plus a constant DigitalPress entry that the
     * load side does not read.
     */
    public void saveCurrentInstance(INIFileAccessor templateFile)
	{
		templateFile.add("MarkInfo", "EnabledStandard", String.valueOf(isEnableStandardMark));
		templateFile.add("MarkInfo", "EnabledCustom", String.valueOf(isEnableUserMark));
		templateFile.add("MarkInfo", "EnableInfo", String.valueOf(isEnableAppendInfo));
		
		templateFile.add("MarkInfo", "InfoType", getInfoTypeParam());
		templateFile.add("MarkInfo", "Comment", strComments);
		templateFile.add("MarkInfo", "InfoFont", strFont);
		templateFile.add("MarkInfo", "ColorBarScaleRate", colorBarScaleRate);
		templateFile.add("MarkInfo", "InfoPos", MarkConstants.getInfoPosString(nMarkInfoPos));
		templateFile.add("MarkInfo", "wordSize", wordSize.getSize());
		templateFile.add("MarkInfo", "DigitalPress", "1");
		

		// saves the predefined plate marks
		int nStandardMarkNumber = standardMarkVector.size();
		// The count is written next to the indexed entries so that loading knows how many keys to
		// read; each mark writes its own key through its saveCurrentInstance.
		templateFile.add("StandardMark", "Number", String.valueOf(nStandardMarkNumber));

		for (int i = 0; i < nStandardMarkNumber; i++)
		{
			StandardMark standardMark = standardMarkVector.elementAt(i);
			standardMark.saveCurrentInstance(templateFile, "StandardMark", ("StandardMark"+i));
		}

		// save possible user plate marks
		int nUserMarkNumber = userMarkVector.size();
		templateFile.add("CustomMark", "Number", String.valueOf(nUserMarkNumber));

		for (int i = 0; i < nUserMarkNumber; i++)
		{
			UserMark userMark = userMarkVector.elementAt(i);
			userMark.saveCurrentInstance(templateFile, "CustomMark", ("CustomMark"+i));
		}
	}
    
    /**
     * A mark group prints "None" when it is disabled or its list is empty; the info lines appear
     * only when appended info is enabled.
     */
    public String toString()
    {
        String strRet = "";
        if (isEnableStandardMark &&(standardMarkVector.size() > 0))
        {
        	for(int i = 0; i < standardMarkVector.size(); i++)
        	{
        		strRet += "Job Standard Mark: " + standardMarkVector.elementAt(i).toString() + "\n";
        	}
        }
        else
        {
            strRet += "Job Standard Mark: None \n";
        }

        if (isEnableUserMark &&(userMarkVector.size() > 0))
        {
        	for(int i = 0; i < userMarkVector.size(); i++)
        	{
        		strRet += "Job User Mark: " + userMarkVector.elementAt(i).toString() + "\n";
        	}
        }
        else
        {
            strRet += "Job User Mark: None \n";
        }

        if (isEnableAppendInfo)
        {
            strRet += "FileInfo Mark: " + ((isEnableFileInfo) ? "true" : "false") + "\n";
            strRet += "ColorBar Mark: " + ((isEnableColorBar) ? "true" : "false") + "\n";
            strRet += "Current Time Mark: " + ((isEnableCurrentTime) ? "true" : "false") + "\n";
            strRet += "RIP Mark:" + ((isEnableRIP) ? "true" : "false") + "\n";
            strRet += "Comments Mark: " + ((isEnableComments) ? "true" : "false") + "\n";
            if(isEnableComments)
            	strRet += "Comments: " + strComments;
            
            strRet += "Mark Font: " + strFont;
            strRet += "Word SizeIndex:" + wordSize;
        }
        else
        {
            strRet += "Job Additional Mark: None \n";
        }
        return strRet;
    }
    
    @Override
    public Object clone()
    {
        try
        {
            // super.clone already copies every field shallowly, wordSize included; the assignments
            // below repeat that for the scalar fields.
            MarkParameter markParameterClone = (MarkParameter) super.clone();
            markParameterClone.isEnableStandardMark = this.isEnableStandardMark;
            markParameterClone.isEnableAppendInfo = this.isEnableAppendInfo;
            markParameterClone.isEnableUserMark = this.isEnableUserMark;
            markParameterClone.isEnableFileInfo = this.isEnableFileInfo;
            markParameterClone.isEnableColorBar = this.isEnableColorBar;
            markParameterClone.isEnableCurrentTime = this.isEnableCurrentTime;
            markParameterClone.isEnableComments = this.isEnableComments;
            markParameterClone.isEnableRIP = this.isEnableRIP;
            markParameterClone.strComments = this.strComments;
            markParameterClone.strFont = this.strFont;
            markParameterClone.colorBarScaleRate = this.colorBarScaleRate;
            markParameterClone.nMarkInfoPos = this.nMarkInfoPos;
            
            // The constructor argument only sets capacity, so the new vector starts empty. Each
            // element is cloned, so the copy shares no mark objects with this instance.
            markParameterClone.standardMarkVector = new Vector<StandardMark>(this.standardMarkVector.size());
            markParameterClone.standardMarkVector.removeAllElements();
            for (StandardMark sm : this.standardMarkVector) 
            {
                markParameterClone.standardMarkVector.add((StandardMark) sm.clone());
            }
            markParameterClone.userMarkVector = new Vector<UserMark>(this.userMarkVector.size());
            markParameterClone.userMarkVector.removeAllElements();
            for (UserMark um : this.userMarkVector) 
            {
                markParameterClone.userMarkVector.add((UserMark) um.clone());
            }
            return markParameterClone;
        }
        catch (CloneNotSupportedException e)
        {
            // should never be reached
            throw new InternalError();
        }
    }

	/**
	 * Works like clone but into this object. Both vectors are replaced with new ones rather than
	 * cleared, so references to the old vectors held elsewhere keep their previous contents. A
	 * null argument throws NullPointerException.
	 */
	public void copyFrom(MarkParameter mp)
	{
		this.isEnableStandardMark = mp.isEnableStandardMark;
		this.isEnableAppendInfo = mp.isEnableAppendInfo;
        this.isEnableUserMark = mp.isEnableUserMark;
        this.isEnableFileInfo = mp.isEnableFileInfo;
        this.isEnableColorBar = mp.isEnableColorBar;
        this.isEnableCurrentTime = mp.isEnableCurrentTime;
        this.isEnableComments = mp.isEnableComments;
        this.isEnableRIP = mp.isEnableRIP;
        this.strComments = mp.strComments;
        this.strFont = mp.strFont;
        this.colorBarScaleRate = mp.colorBarScaleRate;
        this.nMarkInfoPos = mp.nMarkInfoPos;
        this.wordSize= mp.wordSize;
        
        this.standardMarkVector = new Vector<StandardMark>(mp.standardMarkVector.size());
        this.standardMarkVector.removeAllElements();
        for (StandardMark sm : mp.standardMarkVector) 
        {
            this.standardMarkVector.add((StandardMark) sm.clone());
        }
        this.userMarkVector = new Vector<UserMark>(mp.userMarkVector.size());
        this.userMarkVector.removeAllElements();
        for (UserMark um : mp.userMarkVector) 
        {
            this.userMarkVector.add((UserMark) um.clone());
        }
	}
	    
}
