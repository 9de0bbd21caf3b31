package com.galvovex.elecroc.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * STAND-IN for the cipher of exported colour-correction (.plc) and .cmf profile files, which is not
 * known here: files pass unchanged, so a profile this client exports imports again.
 */
public class Crypter2 {
	public static void encrypt(String src, String dest) throws IOException {
		Files.copy(new File(src).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void decrypt(String src, String dest) throws IOException {
		Files.copy(new File(src).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
