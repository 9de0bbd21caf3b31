package com.galvovex.elecroc.model.trap;

import java.util.ArrayList;

/**
 * A trap profile on the server by file name, with the spot colours it defines (null if none).
 */
public class SimpleProfile {

	private String fileName;

	private ArrayList<String> spotColors;

	public SimpleProfile(String fileName, ArrayList<String> spotColors) {
		this.fileName = fileName;
		this.spotColors = spotColors;
	}

	public String getFileName() {
		return fileName;
	}

	public ArrayList<String> getSpotColors() {
		return spotColors;
	}
}
