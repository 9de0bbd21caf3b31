/*
 * A job resource for a page description file, tagged with data type "Pdl". Its icon follows the
 * file extension, and updateDetail fills path, name, display name and numeric flags from the
 * server's key map before marking the details read.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Map;

import javax.swing.Icon;

/** A page description file (PS, EPS, PRN, S2 ...) of a job; the icon follows the file extension. */
public class PdlJobResource extends DefaultJobResource {
	public PdlJobResource() {
		dataType = "Pdl";
	}


	@Override
	public Icon getIcon() {
		if (!SystemParam.getInstance().showThumbnail()) {
			return null;
		}
		// The extension is the text after the last dot, lower-cased. "Job.EPS" gives "eps"; a null
		// name or one without a dot gives "", which falls through to the PS icon.
		String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if ("pdf".equals(ext))
			return JobResourceUtil.icon_pdf;
		if ("eps".equals(ext))
			return JobResourceUtil.icon_eps;
		if ("prn".equals(ext))
			return JobResourceUtil.icon_prn;
		if ("s2".equals(ext))
			return JobResourceUtil.icon_s2;
		if ("s72".equals(ext))
			return JobResourceUtil.icon_s72;
		if ("ps2".equals(ext))
			return JobResourceUtil.icon_ps2;
		return JobResourceUtil.icon_ps;
	}

	@Override
	public void updateDetail(Map<String, String> info) {
		if (info == null) {
			return;
		}
		String pathName = info.get("PathName");
		// Splits at the last backslash: "C:\in\a.ps" gives path "C:\in" and name "a.ps". Without a
		// backslash, both keep their old values.
		if (pathName != null && pathName.lastIndexOf("\\") >= 0) {
			setPath(pathName.substring(0, pathName.lastIndexOf("\\")));
			setName(pathName.substring(pathName.lastIndexOf("\\") + 1));
		}
		// This is set even when SrcFileName is absent; a null or empty value makes
		// getSimplifiedName fall back to the name.
		setSimplifiedName(info.get("SrcFileName"));
		String jobID = info.get("JobID");
		if (jobID != null) {
			// A non-numeric value throws NumberFormatException. That leaves the earlier fields set
			// and updatedDetail unchanged.
			setJobID(Integer.parseInt(jobID));
		}
		String stamped = info.get("Stamped");
		if (stamped != null) {
			setStamp(Integer.parseInt(stamped));
		}
		String jtpType = info.get("JtpType");
		if (jtpType != null) {
			setJTPType(Integer.parseInt(jtpType));
		}
		super.updateDetail(info);
	}
}
