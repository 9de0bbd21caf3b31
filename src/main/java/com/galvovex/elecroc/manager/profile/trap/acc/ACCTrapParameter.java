/*
 * Holds an ACC trap profile in memory and converts it to and from XML. The no-argument constructor
 * builds one default style and the four process colors. The file constructor reads flags, styles
 * and colors from a profile. saveDocument writes them back and points paramFile at the new file.
 * The getters return the vectors themselves, so edits made through them are what saveDocument
 * writes.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapParameter;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An ACC trap profile (.tfc, XML): its trapping styles (the first is the default style), the document
 * colors (the first four are the process colors) and how the job's own trapping settings are treated.
 */
public class ACCTrapParameter extends AbstractTrapParameter {
	private String profileName = "";
	private Vector<StyleObject> trapStyles = new Vector<StyleObject>();
	private Vector<DocumentColor> documentColors = new Vector<DocumentColor>();
	private boolean override = false;
	private boolean discard = false;
	private boolean ignore = false;

	public ACCTrapParameter() {
		trapStyles.add(new StyleObject("Default"));
		documentColors.add(new DocumentColor("Cyan", 0.61, "Normal"));
		documentColors.add(new DocumentColor("Magenta", 0.76, "Normal"));
		documentColors.add(new DocumentColor("Yellow", 0.16, "Normal"));
		documentColors.add(new DocumentColor("Black", 1.7, "Normal"));
	}

	public ACCTrapParameter(File profileFile) {
		// The file is recorded before parsing, so getParamFile returns it even if reading fails.
		this.paramFile = profileFile;
		String name = profileFile.getName();
		// A name ending in TRAP_ACC_POST loses that suffix, e.g. heavy.tfc becomes heavy; any
		// other name is kept whole.
		profileName = name.endsWith(ProfileDataManager.TRAP_ACC_POST) ? name.substring(0, name.length()
				- ProfileDataManager.TRAP_ACC_POST.length()) : name;
		// Read failures are only printed. This constructor adds no default style or colors, so an
		// unreadable file leaves the lists holding only what was parsed before the failure,
		// possibly nothing.
		try {
			Element root = XMLUtil.loadXMLDocument(new FileInputStream(profileFile), "UTF-8").getDocumentElement();
			override = XMLUtil.parseBooleanValue(root, "Override", false);
			discard = XMLUtil.parseBooleanValue(root, "Discard", false);
			ignore = XMLUtil.parseBooleanValue(root, "Ignore", false);
			// Missing attributes fall back to enabled, width 0.25 and step limit 25. Missing color
			// names come back from getAttribute as empty strings.
			for (Element e : XMLUtil.selectElementList(root, "Style")) {
				StyleObject style = new StyleObject(e.getAttribute("Name"));
				style.setEnabled(XMLUtil.parseBooleanValue(e, "Enabled", true));
				style.setTrapWidth(XMLUtil.parseFloatValue(e, "TrapWidth", 0.25f));
				style.setStepLimit(XMLUtil.parseIntValue(e, "StepLimit", 25));
				style.setFromColor(e.getAttribute("FromColor"));
				style.setToColor(e.getAttribute("ToColor"));
				trapStyles.add(style);
			}
			// Colors keep file order, so the four written first stay first. A missing Density
			// reads as 0.
			for (Element e : XMLUtil.selectElementList(root, "DocumentColor"))
				documentColors.add(new DocumentColor(e.getAttribute("Name"), XMLUtil.parseFloatValue(e, "Density", 0f), e
						.getAttribute("Type")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getProfileName() {
		return profileName;
	}

	public Vector<StyleObject> getTrapStyles() {
		return trapStyles;
	}

	public void setTrapStyles(Vector<StyleObject> trapStyles) {
		this.trapStyles = trapStyles;
	}

	public Vector<DocumentColor> getDocumentColors() {
		return documentColors;
	}

	public void setDocumentColors(Vector<DocumentColor> documentColors) {
		this.documentColors = documentColors;
	}

	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	/** Writes the profile to ../temp/<name>.tfc, which becomes the parameter file. */
	public void saveDocument(String name) {
		profileName = name;
		Document doc = XMLUtil.createDocument();
		Element root = doc.createElement("TrapProfile");
		root.setAttribute("Name", name);
		XMLUtil.setAttribute(root, "Override", override);
		XMLUtil.setAttribute(root, "Discard", discard);
		XMLUtil.setAttribute(root, "Ignore", ignore);
		for (StyleObject style : trapStyles) {
			Element e = doc.createElement("Style");
			e.setAttribute("Name", style.getName());
			XMLUtil.setAttribute(e, "Enabled", style.isEnabled());
			// Width and density are written as float and read back with parseFloatValue, so a save
			// and reload keeps only float precision.
			XMLUtil.setAttribute(e, "TrapWidth", (float) style.getTrapWidth());
			XMLUtil.setAttribute(e, "StepLimit", style.getStepLimit());
			e.setAttribute("FromColor", style.getFromColor());
			e.setAttribute("ToColor", style.getToColor());
			root.appendChild(e);
		}
		for (DocumentColor dc : documentColors) {
			Element e = doc.createElement("DocumentColor");
			e.setAttribute("Name", dc.getColorName());
			XMLUtil.setAttribute(e, "Density", (float) dc.getDensity());
			e.setAttribute("Type", dc.getType());
			root.appendChild(e);
		}
		doc.appendChild(root);
		// As with the preflight profile, the file goes under ../temp relative to the working
		// directory.
		new File("../temp").mkdirs();
		paramFile = new File("../temp/" + name + ProfileDataManager.TRAP_ACC_POST);
		try {
			XMLUtil.saveXml(doc, paramFile, "UTF-8");
		} catch (Exception e) {
			// Write errors become an unchecked exception naming the path, and paramFile already
			// refers to the new file at that point.
			throw new IllegalStateException("Cannot write " + paramFile, e);
		}
	}
}
