/**
 * Declares the jtp package and attaches PackageInfo metadata to it.
 */
@PackageInfo(edition = "4.5en", createDate = "2007-10-10", description = "")
package com.galvovex.elecroc.jtp;

import com.galvovex.elecroc.common.annotation.PackageInfo;
