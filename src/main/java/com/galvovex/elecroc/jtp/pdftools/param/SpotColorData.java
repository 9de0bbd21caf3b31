/*
 * Holds the spot-color separation settings and moves them to and from an INI file through the
 * loadParam and saveParam overrides. It keeps three tables: LAB spots, CMYK spots, and graphics
 * conversion spots. LAB and CMYK entries share one run of numbered "PCSpotColor" sections, with
 * LAB first and CMYK continuing the numbering, so both methods must keep that order. Loading
 * always leaves the "Default spot" entry in the CMYK table, and equals and hashCode look only at
 * that table and the separation mode.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.spot.ColorManageSpot;
import com.galvovex.elecroc.model.spot.ConvSpot;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.PantoneSpot;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.List;

public class SpotColorData extends JtpParamData {
	
	/**
	 * Entry name that loadParam makes sure is in the CMYK table; the match is case-insensitive.
	 */
	public static final String DEFAULT_SPOT = "Default spot";
	
	/**
	 * 转分版方式
	 */
	private int spotSeparation = 1;
	
	/**
	 * PDF分色模式
	 */
	private List<ColorManageSpot> specifiedSpotTable = new ArrayList<ColorManageSpot>();
	
	/**
	 * LAB色的PDF分色模式
	 */
	private List<PantoneSpot> labSpotTable = new ArrayList<PantoneSpot>();	
	
	/**
	 * 图片分色模式
	 */
	private List<ConvSpot> spotGraphicsTable = new ArrayList<ConvSpot>();

	/**
	 * CMYK专色设置名称
	 */
	private String spotName;

	/**
	 * LAB专色设置名称
	 */
	private String labspotName;

	private String cmykspotName;	
	
	
	
	@Override
	protected void loadParam(INIFileAccessor iniFile) {		
		// Defaults to 1 when the key is missing, the same value reset restores.
		spotSeparation = iniFile.getInt("PCSpotColorParams", "SpotSeparation", 1);
		// A missing LAB count reads as 0, so no LAB sections are read.
		int labspotColorCount = iniFile.getInt("PCSpotColorParams", "labSpotColorCount", 0);
		
		int spotColorCount = iniFile.getInt("PCSpotColorParams", "SpotColorCount", 0);
		
		// Both tables are emptied first so a second load replaces rather than appends; the
		// graphics table is cleared further down.
		specifiedSpotTable.clear();
		labSpotTable.clear();
		
		// Either name stays null when its key is absent; saveParam always writes the fixed values
		// "LAB" and "CMYK".
		labspotName = iniFile.get("PCSpotColorParams", "labspot", null);
		spotName = iniFile.get("PCSpotColorParams", "spot", null);
				
		// A missing or zero CMYK count still reads one section, PCSpotColor + labspotColorCount;
		// if that section is absent, its entry is built from the defaults given (empty name, out
		// type index 0, all inks 0).
		if (spotColorCount == 0){ 
			spotColorCount = 1;
		}
		
		for (int i = 0; i < labspotColorCount; i ++) {
			String sectionName = "PCSpotColor" + i; //"PCSpotColor" is a prefix
			String name = iniFile.get(sectionName, "FZ_Name", "");
			SpotOutType outType = SpotOutType.paserIndex(iniFile.getInt(sectionName, "FZ_OutType", 0));
			String replaceBy = iniFile.get(sectionName, "FZ_ReplaceBy", "");
			float L = iniFile.getFloat(sectionName, "FZ_L", 0);
			float A = iniFile.getFloat(sectionName, "FZ_A", 0);
			float B = iniFile.getFloat(sectionName, "FZ_B", 0);

			PantoneSpot colorSpot = new PantoneSpot(-1, "", name, outType, replaceBy, L, A, B);
			labSpotTable.add(colorSpot);
		}

		// CMYK sections follow the LAB sections
		for (int i = 0; i < spotColorCount; i ++) {
			// Example: with 2 LAB and 3 CMYK spots, LAB comes from PCSpotColor0 and PCSpotColor1,
			// CMYK from PCSpotColor2 to PCSpotColor4.
			String sectionName = "PCSpotColor" + (labspotColorCount + i); //"PCSpotColor" is a prefix
			String name = iniFile.get(sectionName, "FZ_Name", "");
			SpotOutType outType = SpotOutType.paserIndex(iniFile.getInt(sectionName, "FZ_OutType", 0));
			String replaceBy = iniFile.get(sectionName, "FZ_ReplaceBy", "");
			float C = iniFile.getFloat(sectionName, "FZ_Cyan", 0);
			float M = iniFile.getFloat(sectionName, "FZ_Magenta", 0);
			float Y = iniFile.getFloat(sectionName, "FZ_Yellow", 0);
			float K = iniFile.getFloat(sectionName, "FZ_Black", 0);

			ColorManageSpot colorSpot = new ColorManageSpot(-1, "", name, outType, replaceBy, C, M, Y, K);
			specifiedSpotTable.add(colorSpot);
		}
		
		//Default Spot
		boolean isFind = false;
		// If no CMYK entry is named "Default spot" in any letter case, one is put at index 0 with
		// OUTPUT and zero inks. saveParam counts it in SpotColorCount, so the next load finds it
		// and does not add a second one.
		for (ColorManageSpot colorSpot : specifiedSpotTable) {
			if (SpotColorData.DEFAULT_SPOT.equalsIgnoreCase(colorSpot.getSpotName())) {
				isFind = true;
				break;
			}
		}
		if (!isFind) {
			specifiedSpotTable.add(0, new ColorManageSpot(-1, "", SpotColorData.DEFAULT_SPOT, SpotOutType.OUTPUT, "", 0, 0, 0, 0));
		}
		
		// Graphics sections have their own numbering, starting at PCSpotColorGraphics0.
		int spotGraphicsCount = iniFile.getInt("PCSpotColorGraphicsParams", "SpotColorCCount", 0);
		spotGraphicsTable.clear();
		for (int i = 0; i < spotGraphicsCount; i ++) {
			String sectionName = "PCSpotColorGraphics" + i;
			String name = iniFile.get(sectionName, "FZ_Name", "");
			float C = iniFile.getFloat(sectionName, "FZ_Cyan", 0);
			float M = iniFile.getFloat(sectionName, "FZ_Magenta", 0);
			float Y = iniFile.getFloat(sectionName, "FZ_Yellow", 0);
			float K = iniFile.getFloat(sectionName, "FZ_Black", 0);

			ConvSpot colorSpot = new ConvSpot("", name, C, M, Y, K);
			spotGraphicsTable.add(colorSpot);
		}	
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add("PCSpotColorParams", "SpotSeparation", spotSeparation);
		
		// The same index runs through the LAB loop and then the CMYK loop, giving the numbering
		// loadParam expects: 1 LAB and 2 CMYK spots go to PCSpotColor0, then PCSpotColor1 and
		// PCSpotColor2.
		int index = 0;

		iniFile.add("PCSpotColorParams", "labspot", "LAB");
		System.out.println("labspot:LAB");
		iniFile.add("PCSpotColorParams", "labSpotColorCount", labSpotTable.size());
		System.out.println("labSpotColorCount:"+labSpotTable.size());
		for (PantoneSpot labspot : labSpotTable) {			
			String sectionName = "PCSpotColor" + index++;
			iniFile.add(sectionName, "FZ_Name", labspot.getSpotName());
			iniFile.add(sectionName, "FZ_OutType", labspot.getOutType().getIndex());
			iniFile.add(sectionName, "FZ_ReplaceBy", labspot.getReplaceBy());
			iniFile.add(sectionName, "FZ_L", labspot.getL());
			iniFile.add(sectionName, "FZ_A", labspot.getA());
			iniFile.add(sectionName, "FZ_B", labspot.getB());		
		}
	
		iniFile.add("PCSpotColorParams", "spot", "CMYK");
		System.out.println("spot:CMYK");
		iniFile.add("PCSpotColorParams", "SpotColorCount", specifiedSpotTable.size());
		System.out.println("SpotColorCount:"+specifiedSpotTable.size());		
		for (ColorManageSpot colorSpot : specifiedSpotTable) {			
			String sectionName = "PCSpotColor" + index++;
			iniFile.add(sectionName, "FZ_Name", colorSpot.getSpotName());
			iniFile.add(sectionName, "FZ_OutType", colorSpot.getOutType().getIndex());
			iniFile.add(sectionName, "FZ_ReplaceBy", colorSpot.getReplaceBy());
			iniFile.add(sectionName, "FZ_Cyan", colorSpot.getCyan());
			iniFile.add(sectionName, "FZ_Magenta", colorSpot.getMagenta());
			iniFile.add(sectionName, "FZ_Yellow", colorSpot.getYellow());
			iniFile.add(sectionName, "FZ_Black", colorSpot.getBlack());		
		}
		
		iniFile.add("PCSpotColorGraphicsParams", "SpotColorCCount", spotGraphicsTable.size());
		// Set back to 0 because graphics sections are numbered apart from the color sections.
		index = 0;
		for (ConvSpot convSpot : spotGraphicsTable) {			
			String sectionName = "PCSpotColorGraphics" + index++;
			iniFile.add(sectionName, "FZ_Name", convSpot.getSpotName());
			iniFile.add(sectionName, "FZ_Cyan", convSpot.getCyan());
			iniFile.add(sectionName, "FZ_Magenta", convSpot.getMagenta());
			iniFile.add(sectionName, "FZ_Yellow", convSpot.getYellow());
			iniFile.add(sectionName, "FZ_Black", convSpot.getBlack());		
		}			
	}

	@Override
	protected String getTestFilePath() {		
		return null;
	}
	
	/**
	 * The name fields are left as they are. The CMYK table is left empty, without the default
	 * entry, until the next load.
	 */
	public void reset() {
		spotSeparation = 1;
		specifiedSpotTable.clear();	
		labSpotTable.clear();
		spotGraphicsTable.clear();
	}

	public int getSpotSeparation() {
		return spotSeparation;
	}

	public void setSpotSeparation(int spotSeparation) {
		this.spotSeparation = spotSeparation;
	}

	/**
	 * Returns the live list, so changes made by the caller change this object's table.
	 */
	public List<ColorManageSpot> getSpecifiedSpotTable() {
		return specifiedSpotTable;
	}

	/**
	 * The argument is copied before the clear, so passing the list from the getter does not empty
	 * it before addAll. The field keeps the same list instance, so lists obtained earlier from the
	 * getter see the new contents.
	 */
	public void setSpecifiedSpotTable(List<ColorManageSpot> specifiedSpotTable) {
		List<ColorManageSpot> copy = new ArrayList<ColorManageSpot>(specifiedSpotTable);
		this.specifiedSpotTable.clear();
		this.specifiedSpotTable.addAll(copy);
	}
	
	public List<PantoneSpot> getLabSpotTable() {
		return labSpotTable;
	}
	
	public void setLabSpotTable(List<PantoneSpot> labSpotTable) {
		List<PantoneSpot> copy = new ArrayList<PantoneSpot>(labSpotTable);
		this.labSpotTable.clear();
		this.labSpotTable.addAll(copy);
	}

	public List<ConvSpot> getSpotGraphicsTable() {
		return spotGraphicsTable;
	}

	public void setSpotGraphicsTable(List<ConvSpot> spotGraphicsTable) {
		List<ConvSpot> copy = new ArrayList<ConvSpot>(spotGraphicsTable);
		this.spotGraphicsTable.clear();
		this.spotGraphicsTable.addAll(copy);
	}	

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	/**
	 * Uses the same two fields as equals; the LAB and graphics tables and the names do not affect
	 * either method.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((specifiedSpotTable == null) ? 0 : specifiedSpotTable.hashCode());
		result = prime * result + spotSeparation;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final SpotColorData other = (SpotColorData) obj;
		if (specifiedSpotTable == null) {
			if (other.specifiedSpotTable != null) {
				return false;
			}
		} 
		else if (!specifiedSpotTable.equals(other.specifiedSpotTable)) {
			return false;
		}
		if (spotSeparation != other.spotSeparation) {
			return false;
		}
		return true;
	}
	
	/**
	 * The LAB and graphics lists are new lists that hold the same element objects, while each CMYK
	 * entry is cloned one by one. If super.clone throws, the trace is printed and null is
	 * returned.
	 */
	@Override
	public Object clone() {
		SpotColorData obj = null;
		try {
			obj = (SpotColorData)super.clone();
			obj.spotSeparation = this.spotSeparation;
			obj.labSpotTable = new ArrayList<PantoneSpot>(this.labSpotTable);
			obj.spotGraphicsTable = new ArrayList<ConvSpot>(this.spotGraphicsTable);
			obj.specifiedSpotTable = new ArrayList<ColorManageSpot>(this.specifiedSpotTable.size());
			for (CustomSpotColor cscSpot : specifiedSpotTable) {
				obj.specifiedSpotTable.add((ColorManageSpot)cscSpot.clone());
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}
}
