/*
 * Enumerates one-dimensional barcode symbologies, each holding a display name that toString
 * returns and that is used when a type is saved. getBarcodeType maps a stored name back to a
 * constant. The static switch helpers classify a type as EAN/UPC, checksum-capable or digits-only,
 * and give its maximum text length, a sample text and its accepted characters. None of them keep
 * state; each answers for the constant passed in.
 */
package com.galvovex.elecroc.impostpl.template.elements.barcode;

public enum BarcodeOneType {
	Code128A("Code 128_A"),
	Code128B("Code 128_B"),
	Code128C("Code 128_C"),
	Code128("Code 128Auto"),
	Code25_Interleaved("Code 2_5_interleaved"),
	Code25_Industrial("Code 2_5_industrial"),
	Code25_Matrix("Code 2_5_matrix"),
	Code39("Code 39"),
	Code39_Extended("Code 39Extended"),
	Code93("Code 93"),
	Code93_Extended("Code 93Extended"),
	Codabar("Code Codabar"),
	EAN128A("Code EAN128A"),
	EAN128B("Code EAN128B"),
	EAN128C("Code EAN128C"),
	EAN128("Code EAN128Auto"),
	EAN8("Code EAN8"),
	EAN13("Code EAN13"),
	MSI("Code MSI"),
	PostNet("Code PostNet"),
	UPC_A("Code UPC_A"),
	UPC_E0("Code UPC_E0"),
	UPC_E1("Code UPC_E1"),
	UPC_Supp2("Code UPC_Supp2"),
	UPC_Supp5("Code UPC_Supp5");
	
	/**
	 * Only 16 of the 25 constants, in this order, are exposed by getValues; the rest remain
	 * reachable through values() and getBarcodeType.
	 */
	private final static BarcodeOneType[] VALUES = new BarcodeOneType[]{
		Code128A, Code128B, Code128C, Code128, EAN128A, EAN128B, EAN128C, EAN128,
		Code25_Interleaved, Code39, Code93, Codabar, EAN8, EAN13, UPC_A, UPC_E0
	};

	/**
	 * Returns the shared array itself, so a caller that writes into it changes what every later
	 * caller sees.
	 */
	public static BarcodeOneType[] getValues(){
		return VALUES;
	}
	
	BarcodeOneType(String typeName){
		this.typeName = typeName;
	}
	
	private String typeName;
	
	public String getTypeName(){
		return typeName;
	}
	
	/**
	 * 可以接受的字符，数字
	 */
	public static final String Number = "0123456789";
	public static final String LowerCase = "abcdefghijklmnopqrstuvwxyz";
	public static final String UpperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	@Override
	public String toString(){
		return typeName;
	}
	
	public final static String TAG_NAME = "BarcodeOneType";

	/**
	 * Scans every constant, not only the getValues subset, and compares names exactly and
	 * case-sensitively; "Code 39" yields Code39, while "code 39" or a null name yields null, so
	 * callers must handle a null result.
	 */
	public static BarcodeOneType getBarcodeType(String typeName){
		for(BarcodeOneType type: BarcodeOneType.values()){
			if(type.getTypeName().equals(typeName)){
				return type;
			}
		}
		
		return null;
	}
	
	public static boolean isEANUPCBarcode(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			case EAN8:
			case EAN13:
			case UPC_A:
			case UPC_E0:
			case UPC_E1:
				return true;
		}
		
		return false;
	}
	
	/**
	 * Only Code39 and Code25_Interleaved report true; every other constant falls through to false.
	 */
	public static boolean isSupportCheckSum(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			case Code39:
			case Code25_Interleaved:
				return true;
		}
		
		return false;
	}
	
	/**
	 * Besides the types whose validation string in getValidateString is digits, this set also
	 * counts UPC_A, UPC_E0, UPC_E1, UPC_Supp2 and UPC_Supp5 as numeric.
	 */
	public static boolean isNumericBarcode(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			case MSI:
			case PostNet:
			case Code25_Interleaved:
			case Code128C:
			case Code25_Industrial:
			case Code25_Matrix:
			case EAN128C:
			case UPC_Supp2:
			case UPC_Supp5:
			case EAN8:
			case EAN13:
			case UPC_A:
			case UPC_E0:
			case UPC_E1:
				return true;
		}
		
		return false;
	}
	
	/**
	 * Unlisted types fall back to 512, so Code39 or Code128B allow 512 characters while UPC_Supp5
	 * allows exactly 5.
	 */
	public static int getMaxTextLength(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			
			case EAN8:
				return 12;
			case UPC_E0:
			case UPC_E1:
				return 12;
			case EAN13:
				return 17;
			case UPC_A:
			case PostNet:
				return 16;
			case UPC_Supp2:
				return 2;
			case UPC_Supp5:
				return 5;
		}
		
		return 512;
	}

	/**
	 * Every constant has a case here, so no constant reaches the trailing empty string; the EAN128
	 * case concatenates a char, giving "AB1234 5678".
	 */
	public static String getDisplayText(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			case Code39:
			case Code93:
			case Code128A:
			case Code128B:
			case EAN128A:
			case EAN128B:
			case Code39_Extended:
			case Code93_Extended:
				return "ABCDEFG123456";
			case Code25_Interleaved:
			case Code25_Industrial:
			case Code25_Matrix:
			case MSI:
			case PostNet:
			case Codabar:
				return "0123456789";
			case EAN8:
			case UPC_E0:
			case UPC_E1:
				return "0123456";
			case EAN13:
				return "012345678901";
			case UPC_A:
				return "00123456789";
			case Code128C:
			case EAN128C:
				return "123456";
			case UPC_Supp2:
				return "00";
			case UPC_Supp5:
				return "00000";
			case Code128:
				return "ABcd1234567890A";
			case EAN128:
				return "AB1234" + ' ' + "5678";
		}
		
		return "";
	}

	/**
	 * The UPC types and both supplements have no case here and get the empty string.
	 */
	public static String getValidateString(BarcodeOneType barcodeType) {
		switch (barcodeType) {
			case EAN8:
			case EAN13:
			case Code25_Interleaved:
			case Code128C:
			case Code25_Industrial:
			case Code25_Matrix:
			case EAN128C:
			case MSI:
			case PostNet:
				return "0123456789";
			case Code39:
			case Code93:
			case Code39_Extended:
			case Code93_Extended:
				return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
			case Code128A:
			case EAN128A:
				return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ !\"#$%&'()*+,-./:;<=>?@[\\]^_";
			case Code128B:
			case EAN128B:
			case Code128:
			case EAN128:
				return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
			case Codabar:
				return "0123456789-$:/.+ABCD";
		}
		
		return "";
	}

}
