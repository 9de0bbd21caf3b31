/*
 * Enumerates linear barcode symbologies, each carrying a display name that serves as its string
 * form and as the key for reverse lookup. Static helpers switch on a type to classify it (EAN/UPC,
 * checksum support, digits only) and to supply its maximum text length, a sample text and its
 * allowed characters. getBarcodeType searches all 25 constants, while getValues hands out a fixed
 * 16-element subset. Each switch helper throws NullPointerException when passed null.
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
	 * Holds 16 of the 25 constants, in an order that differs from declaration (the EAN128 group
	 * comes before Code25_Interleaved), and leaves out Code25_Industrial, Code25_Matrix,
	 * Code39_Extended, Code93_Extended, MSI, PostNet, UPC_E1, UPC_Supp2 and UPC_Supp5.
	 */
	private final static BarcodeOneType[] VALUES = new BarcodeOneType[] { Code128A,
			Code128B, Code128C, Code128, EAN128A, EAN128B, EAN128C, EAN128,
			Code25_Interleaved, Code39, Code93, Codabar, EAN8, EAN13, UPC_A,
			UPC_E0 };

	/**
	 * Returns the shared static array itself rather than a new one on each call.
	 */
	public static BarcodeOneType[] getValues() {

		return VALUES;
	}

	/**
	 * Character groups concatenated by getValidateString to build allowed-character sets.
	 */
	public final static String Number = "0123456789";

	public final static String LowerCase = "abcdefghijklmnopqrstuvwxyz";

	public final static String UpperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static final String TAG_NAME = "BarcodeOneType";

	private String typeName;

	private BarcodeOneType(String typeName) {

		this.typeName = typeName;
	}

	public String getTypeName() {

		return typeName;
	}

	@Override
	public String toString() {

		return typeName;
	}

	/**
	 * Matching is exact and case-sensitive over every constant, not only the VALUES subset: "Code
	 * EAN13" gives EAN13, while "EAN13", an unknown name or null gives null.
	 */
	public static BarcodeOneType getBarcodeType(String typeName) {

		for (BarcodeOneType type : values())
			if (type.getTypeName().equals(typeName))
				return type;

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
		default:
			return false;
		}
	}

	/**
	 * Only Code39 and Code25_Interleaved report true.
	 */
	public static boolean isSupportCheckSum(BarcodeOneType barcodeType) {

		switch (barcodeType) {
		case Code39:
		case Code25_Interleaved:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNumericBarcode(BarcodeOneType barcodeType) {

		switch (barcodeType) {
		case Code128C:
		case Code25_Interleaved:
		case Code25_Industrial:
		case Code25_Matrix:
		case MSI:
		case PostNet:
		case UPC_E0:
		case UPC_E1:
		case UPC_A:
		case EAN8:
		case EAN13:
		case UPC_Supp2:
		case UPC_Supp5:
		case EAN128C:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Types without a case of their own fall to the 512 default.
	 */
	public static int getMaxTextLength(BarcodeOneType barcodeType) {

		switch (barcodeType) {
		case EAN8:
			return 12; 
		case EAN13:
			return 17; 
		case PostNet:
			return 16;
		case UPC_E1:
		case UPC_E0:
			return 12; 
		case UPC_A:
			return 16; 
		case UPC_Supp5:
			return 5; 
		case UPC_Supp2:
			return 2; 
		default:
			
			return 512;
		}
	}

	public static String getDisplayText(BarcodeOneType barcodeType) {

		switch (barcodeType) {
		case Code39:
		case Code39_Extended:
		case Code93:
		case Code93_Extended:
		case Code128A:
		case Code128B:
		case EAN128A:
		case EAN128B:
			return "ABCDEFG123456";
		case Code128C:
		case EAN128C:
			return "123456";
		case Code128:
			return "ABcd1234567890A";
		case Code25_Interleaved:
		case Code25_Industrial:
		case Code25_Matrix:
		case MSI:
		case Codabar:
		case PostNet:
			return "0123456789";
		case EAN8:
		case UPC_E0:
		case UPC_E1:
			return "0123456";
		case EAN13:
			return "012345678901";
		case UPC_A:
			return "00123456789";
		case UPC_Supp5:
			return "00000";
		case UPC_Supp2:
			return "00";
		case EAN128:
			return "AB1234 5678";
		default:
			return "";
		}
	} 

	/**
	 * UPC_A, UPC_E0, UPC_E1, UPC_Supp2 and UPC_Supp5 have no case here and fall through to the
	 * default.
	 */
	public static String getValidateString(BarcodeOneType barcodeType) {

		switch (barcodeType) {
		case Code39:
		case Code39_Extended:
		case Code93:
		case Code93_Extended:
			
			return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
		case Code128A:
		case EAN128A:
			
			// Digits, uppercase letters, space and punctuation up to the underscore; lowercase
			// letters, the backtick and the braces are not included.
			return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ !\"#$%&'()*+,-./:;<=>?@[\\]^_";
		case Code128B:
		case EAN128B:
		case Code128:
		case EAN128:
			
			// Digits, both cases of letters and 33 punctuation characters including space: the 95
			// printable ASCII characters from space to tilde.
			return Number + UpperCase + LowerCase + " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
		case Codabar:
			return "0123456789-$:/.+ABCD";
		case Code128C:
		case EAN128C:
		case EAN8:
		case EAN13:
		case PostNet:
		case Code25_Industrial:
		case Code25_Interleaved:
		case Code25_Matrix:
		case MSI:
			
			return Number;
		default:
			return "";
		}
	}
}
