/**
 * Tags the model package with PackageInfo metadata and an empty description.
 */
@PackageInfo(edition = "4.5en", createDate = "2007-10-10", description = "")
package com.galvovex.elecroc.model;

import com.galvovex.elecroc.common.annotation.PackageInfo;
