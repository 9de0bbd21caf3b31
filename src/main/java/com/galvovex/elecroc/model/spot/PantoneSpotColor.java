/*
 * Represents one entry of a color library whose values are either Lab or CMYK, with colorMode
 * deciding which field group is in use. The three-float constructor sets Lab and mode 3, the
 * four-float one sets CMYK and mode 1, and the other group's fields stay 0. main turns
 * tab-separated text files into serialized arrays of these objects, toCustomSpotColor produces a
 * CMYK CustomSpotColor from either kind, and getValue and setValue shift their columns by mode.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PantoneSpotColor implements ISpotColor, Indexable,
		Serializable, IParamData, Cloneable {

	private static final long serialVersionUID = 1327619902622532909L;

	private int id;
	private String pantoneName;
	
	// 1: CMYK, 3: Lab
	private int colorMode;

	/**
	 * Lab values, read by getValue, setValue and toCustomSpotColor only when colorMode is 3.
	 */
	private float lVal;
	private float aVal;
	private float bVal;
	
	/**
	 * CMYK values, used in every mode other than 3.
	 */
	private float cVal;
	private float mVal;
	private float yVal;
	private float kVal;
	
	public PantoneSpotColor(String pantoneName, float lVal, float aVal,
			float bVal) {
		this.pantoneName = pantoneName;
		this.colorMode = 3;
		this.lVal = lVal;
		this.aVal = aVal;
		this.bVal = bVal;
	}

	public PantoneSpotColor(String pantoneName, float cVal, float mVal,
			float yVal, float kVal) {
		this.pantoneName = pantoneName;
		this.colorMode = 1;
		this.cVal = cVal;
		this.mVal = mVal;
		this.yVal = yVal;
		this.kVal = kVal;
	}

    /**
     * Converts each file in the source folder: a name containing (CMYK) selects four numeric
     * columns, any other name three Lab columns, and the array is written under the same file name
     * in the destination folder. One try encloses the whole loop, so an exception in one file
     * stops the remaining files and only prints a stack trace.
     */
    public static void main(String[] args) {
        String srcPath = "D:\\Workspace\\Founder\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\txt\\";
        String destPath = "D:\\Workspace\\Founder\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\cache\\";
        File dir = new File(srcPath);
        try {
            for (File srcFile : dir.listFiles()) {
                boolean cmykMode = false;
                if (srcFile.getName().indexOf("(CMYK)") != -1) {
                    cmykMode = true;
                }
                
                ArrayList<PantoneSpotColor> pantoneList =
                    new ArrayList<PantoneSpotColor>(1000);
                PantoneSpotColor p = null;
                int id = 1;
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(srcFile)));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Columns are tab-separated with the name first, so in a (CMYK) file the line
                    // Red\t0\t90\t86\t0 becomes a spot named Red with C 0, M 90, Y 86, K 0.
                    String sa[] = line.split("\t");
                    
                    if (cmykMode) {
                    	float c = Float.parseFloat(sa[1]);
                    	float m = Float.parseFloat(sa[2]);
                    	float y = Float.parseFloat(sa[3]);
                    	float k = Float.parseFloat(sa[4]);
                        p = new PantoneSpotColor(sa[0], c, m, y, k);
                    } else {
                    	float l = Float.parseFloat(sa[1]);
                    	float a = Float.parseFloat(sa[2]);
                    	float b = Float.parseFloat(sa[3]);
                    	p = new PantoneSpotColor(sa[0], l, a, b);
                    }
                    
                    // Ids run from 1 in line order within each file, so a three-line file gives
                    // ids 1, 2 and 3.
                    p.id = id;
                    pantoneList.add(p);
                    
                    id++;
                }
                reader.close();
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(destPath + srcFile.getName()));
                // Passing an array of the exact size makes toArray fill and return it, so the
                // stream holds a PantoneSpotColor[] rather than an Object[].
                PantoneSpotColor[] pa = new PantoneSpotColor[pantoneList.size()];
                output.writeObject(pantoneList.toArray(pa));
                output.close();
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }
    
    /**
     * Mode 1 copies the stored CMYK values; every other mode converts L, a, b with
     * ColorMode.labToCmyk and takes elements 0 to 3 of its result as C, M, Y, K. Each call returns
     * a new object, and the id is not carried over.
     */
    public CustomSpotColor toCustomSpotColor(String catalogName) {
    	if (this.colorMode == 1) {
    		return new CustomSpotColor(catalogName, this.pantoneName, 
    				this.cVal, this.mVal, this.yVal, this.kVal);
    	} else {
    		float[] cmykVal = 
    			ColorMode.labToCmyk(lVal, aVal, bVal);
    		
    		return new CustomSpotColor(catalogName, this.pantoneName, 
    				cmykVal[0], cmykVal[1], cmykVal[2], cmykVal[3]);
    	}
    }

	/**
	 * Index 0 is the id and 1 the name in both modes; in Lab mode 2 to 4 are L, a, b and 5 the
	 * object, otherwise 2 to 5 are C, M, Y, K and 6 the object, so index 5 gives the object for
	 * Lab but kVal for CMYK.
	 */
	@ImplementsInterface
	public Object getValue(int index) {
		if (index == 0) {
			return this.id;
		}
		if (index == 1) {
			return this.pantoneName;
		}
		if (this.colorMode == 3) {
			switch (index) {
			case 2:
				return this.lVal;
			case 3:
				return this.aVal;
			case 4:
				return this.bVal;
			case 5:
				return this;
			default:
				return null;
			}
		} else {
			switch (index) {
			case 2:
				return this.cVal;
			case 3:
				return this.mVal;
			case 4:
				return this.yVal;
			case 5:
				return this.kVal;
			case 6:
				return this;
			default:
				return null;
			}
		}
	}

	@ImplementsInterface
	public void setValue(Object value, int index) {
		// Writes the name and, as in getValue, the Lab fields in mode 3 or the CMYK fields in any
		// other mode. Index 0 and unknown indexes are ignored. value must be non-null, and
		// numeric text must parse as float.
		switch (index) {
		case 1:
			this.pantoneName = value.toString();
			break;
		case 2:
			if (this.colorMode == 3) {
				this.lVal = Float.parseFloat(value.toString());
			} else {
				this.cVal = Float.parseFloat(value.toString());
			}
			break;
		case 3:
			if (this.colorMode == 3) {
				this.aVal = Float.parseFloat(value.toString());
			} else {
				this.mVal = Float.parseFloat(value.toString());
			}
			break;
		case 4:
			if (this.colorMode == 3) {
				this.bVal = Float.parseFloat(value.toString());
			} else {
				this.yVal = Float.parseFloat(value.toString());
			}
			break;
		// In Lab mode index 5 is the object itself, so nothing is written.
		case 5:
			if (this.colorMode != 3) {
				this.kVal = Float.parseFloat(value.toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getSpotName() {
		return pantoneName;
	}

	public void setSpotName(String name) {
		pantoneName = name;
	}

	public float getAVal() {
		return aVal;
	}

	public void setAVal(float val) {
		aVal = val;
	}

	public float getBVal() {
		return bVal;
	}

	public void setBVal(float val) {
		bVal = val;
	}

	public int getColorMode() {
		return colorMode;
	}

	/**
	 * Changing the mode converts no values; it only switches which field group the other methods
	 * use, so a Lab spot set to mode 1 reports CMYK fields that are 0 unless set.
	 */
	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	public float getCVal() {
		return cVal;
	}

	public void setCVal(float val) {
		cVal = val;
	}

	public float getKVal() {
		return kVal;
	}

	public void setKVal(float val) {
		kVal = val;
	}

	public float getLVal() {
		return lVal;
	}

	public void setLVal(float val) {
		lVal = val;
	}

	public float getMVal() {
		return mVal;
	}

	public void setMVal(float val) {
		mVal = val;
	}

	public float getYVal() {
		return yVal;
	}

	public void setYVal(float val) {
		yVal = val;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public PantoneSpotColor clone() {
		try {
			// Object.clone copies the primitive fields and shares the immutable name String, so
			// the copy can be edited without changing the original.
			return (PantoneSpotColor) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
