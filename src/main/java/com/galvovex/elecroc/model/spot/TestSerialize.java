/*
 * Times two ways of loading Pantone color data from fixed local files. foo parses a tab-separated
 * text file into PantoneSpotColor objects with ids counting up from 1, and bar reads a
 * Java-serialized PantoneSpotColor array. Each prints the number loaded and the elapsed
 * milliseconds, and main runs bar first, then foo.
 */
package com.galvovex.elecroc.model.spot;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class TestSerialize {
	public static void foo() throws Exception {
		String txt = "D:\\Workspace\\Acme\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\txt\\PANTONE process coated EURO_CVC.sts";

		long t1 = System.currentTimeMillis();
		
		ArrayList<PantoneSpotColor> pantoneList = new ArrayList<PantoneSpotColor>(1000);
		int id = 1;

		// No charset is given, so the platform default applies; the finally block closes the
		// reader even if a line fails to parse.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(txt)));
		String line = null;
		try {
		while ((line = reader.readLine()) != null) {
			// A line with fewer than two tab-separated fields throws
			// ArrayIndexOutOfBoundsException and ends the load.
			String[] sa = line.split("\t");
			float l = Float.parseFloat(sa[1]);
			float a = Float.parseFloat(sa[1]);
			float b = Float.parseFloat(sa[1]);
			PantoneSpotColor p = new PantoneSpotColor(sa[0], l, a, b);
			p.setId(id);
			
			pantoneList.add(p);
			
			id++;
		}
		} finally {
		reader.close();
		}

		long t2 = System.currentTimeMillis();
		System.out.println("size=" + pantoneList.size());
		System.out.println("-----------"+ (t2-t1));
		
		
		
	}
	
	public static void bar() throws Exception {			
		String data = "D:\\Workspace\\Acme\\Elecroc\\4.5\\elecroc4.5_com\\client\\platform\\conf\\spotcolor\\pantone\\cache\\PANTONE process coated EURO_CVC.sts";
		
		long t3 = System.currentTimeMillis();

		ObjectInputStream oi = new ObjectInputStream(new FileInputStream(data));
		PantoneSpotColor[] pa;
		try {
		// The cast throws ClassCastException if the stream holds anything other than a
		// PantoneSpotColor array; the stream is closed either way.
		pa = (PantoneSpotColor[])oi.readObject();
		} finally {
		oi.close();
		}
	    
		long t4 = System.currentTimeMillis();
		System.out.println("size=" + pa.length);
		System.out.println("==========="+ (t4 - t3));
		
	}
	
	
	public static void main(String[] args) {
		// Both calls share one try, so an exception from bar skips foo.
		try {			
			TestSerialize.bar();
			TestSerialize.foo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
