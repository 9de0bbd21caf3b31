/*
 * Builds each file's upload URL by appending its absolute path, UTF-8 encoded, as relativePath;
 * the base URL must already carry a query string, because the parameter is joined with "&".
 */
package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;

import java.io.File;

public class InxUploadStrategy extends UploadSmallFileStrategy {

	public InxUploadStrategy(String uploadURL) {
		super(uploadURL);
	}

	protected String getUploadURL(File file) {
		String fileName = file.getAbsolutePath();
		return uploadURL + "&relativePath=" + Coder.encodeUTF8(fileName);
	}

}
