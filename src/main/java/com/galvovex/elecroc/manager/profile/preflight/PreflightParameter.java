/*
 * Edits a preflight profile in a panel with a resolution field, two check boxes, and a
 * forbidden-font list with add and remove buttons. One constructor starts from defaults; the other
 * fills the same controls from a profile's XML. The controls are the only store of the settings.
 * Nothing reaches disk until savePreflightProfile writes their current values and records the
 * written file and name.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The checks of a preflight profile (.pfc), shown and edited in place: lowest image resolution, RGB
 * colors, fonts not embedded and forbidden fonts. The profile is kept as an XML file under ../temp/.
 */
public class PreflightParameter extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private String fileName = "";
	private File preflightProfile;
	private IntField minResolutionField = new IntField(1, 9600, 150);
	private JCheckBox rgbChb = new JCheckBox();
	private JCheckBox fontEmbedChb = new JCheckBox();
	private DefaultListModel fontModel = new DefaultListModel();
	private JList fontList = new JList(fontModel);

	public PreflightParameter() {
		initUI();
		// Both checks start on, matching the reader's fallback of true when an attribute is
		// missing.
		rgbChb.setSelected(true);
		fontEmbedChb.setSelected(true);
	}

	/** Reads the profile file; the profile name is the file name without its suffix. */
	public PreflightParameter(File profileFile) {
		initUI();
		preflightProfile = profileFile;
		// When the name ends with PREFLIGHT_ACC_POST that suffix is cut off, e.g. press.pfc
		// becomes press; otherwise the whole file name is kept.
		fileName = profileFile.getName().endsWith(ProfileDataManager.PREFLIGHT_ACC_POST) ? profileFile.getName().substring(0,
				profileFile.getName().length() - ProfileDataManager.PREFLIGHT_ACC_POST.length()) : profileFile.getName();
		// A read or parse failure is only printed, never thrown. Controls set before the failure
		// keep the file's values and the rest keep their initial ones.
		try {
			Element root = XMLUtil.loadXMLDocument(new FileInputStream(profileFile), "UTF-8").getDocumentElement();
			minResolutionField.setIntValue(XMLUtil.parseIntValue(root, "MinResolution", 150));
			rgbChb.setSelected(XMLUtil.parseBooleanValue(root, "CheckRGB", true));
			fontEmbedChb.setSelected(XMLUtil.parseBooleanValue(root, "CheckFontEmbedded", true));
			// Each ForbiddenFont element returned adds its Name attribute in document order;
			// duplicates in the file are kept.
			for (Element font : XMLUtil.selectElementList(root, "ForbiddenFont"))
				fontModel.addElement(font.getAttribute("Name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		rgbChb.setText(param.getString("profile.preflight.checkRGB", "Report RGB colors"));
		fontEmbedChb.setText(param.getString("profile.preflight.checkFontEmbedded", "Report fonts that are not embedded"));
		rgbChb.setOpaque(false);
		fontEmbedChb.setOpaque(false);
		JButton addFontBtn = new JButton(param.getString("profile.preflight.addFont", "Add..."));
		JButton delFontBtn = new JButton(param.getString("profile.preflight.removeFont", "Remove"));
		add(new JLabel(param.getString("profile.preflight.minResolution", "Lowest image resolution (ppi)") + ":"),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		add(minResolutionField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0));
		add(rgbChb, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		add(fontEmbedChb, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0),
				0, 0));
		add(new JLabel(param.getString("profile.preflight.forbiddenFonts", "Forbidden fonts") + ":"), new GridBagConstraints(0, 3, 2, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JPanel fontPane = new JPanel(new BorderLayout(5, 0));
		fontPane.setOpaque(false);
		fontPane.add(new JScrollPane(fontList), BorderLayout.CENTER);
		// A one-column grid gives both buttons the same width. Placing it at NORTH of another
		// BorderLayout keeps them at preferred height instead of stretching them down the list.
		JPanel btnPane = new JPanel(new java.awt.GridLayout(0, 1, 0, 5));
		btnPane.setOpaque(false);
		btnPane.add(addFontBtn);
		btnPane.add(delFontBtn);
		JPanel east = new JPanel(new BorderLayout());
		east.setOpaque(false);
		east.add(btnPane, BorderLayout.NORTH);
		fontPane.add(east, BorderLayout.EAST);
		add(fontPane, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		addFontBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's owner is the nearest Frame ancestor, which is null if the panel is
				// not yet in a frame.
				AddFontDlg dlg = new AddFontDlg((Frame) SwingUtilities.getAncestorOfClass(Frame.class, PreflightParameter.this),
						param.getString("profile.preflight.addFont", "Add Font"), true);
				dlg.setVisible(true);
				Object[] fonts = dlg.getData();
				// A null result adds nothing. Names already in the list are skipped, so each font
				// appears once.
				for (int i = 0; fonts != null && i < fonts.length; i++) {
					if (!fontModel.contains(fonts[i]))
						fontModel.addElement(fonts[i]);
				}
			}
		});
		delFontBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = fontList.getSelectedIndices();
				// Selected indices come in ascending order and are removed from last to first, so
				// each removal leaves the lower indices valid. Removing rows 1 then 3 in forward
				// order would delete the wrong row, because the old row 3 shifts to 2.
				for (int i = rows.length - 1; i >= 0; i--)
					fontModel.remove(rows[i]);
			}
		});
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The profile file last saved (or read). */
	public File getPreflightProfile() {
		return preflightProfile;
	}

	/** Writes the checks to ../temp/<name>.pfc. */
	public void savePreflightProfile(String name) {
		// The name is stored before writing, so it stays changed even if the save fails.
		fileName = name;
		Document doc = XMLUtil.createDocument();
		Element root = doc.createElement("PreflightProfile");
		root.setAttribute("Name", name);
		XMLUtil.setAttribute(root, "MinResolution", minResolutionField.getIntValue());
		XMLUtil.setAttribute(root, "CheckRGB", rgbChb.isSelected());
		XMLUtil.setAttribute(root, "CheckFontEmbedded", fontEmbedChb.isSelected());
		for (int i = 0; i < fontModel.size(); i++) {
			Element font = doc.createElement("ForbiddenFont");
			font.setAttribute("Name", fontModel.get(i).toString());
			root.appendChild(font);
		}
		doc.appendChild(root);
		// The path is relative to the working directory; mkdirs creates ../temp if needed, and its
		// result is not checked.
		new File("../temp").mkdirs();
		// preflightProfile points at the new file before the write, so getPreflightProfile returns
		// it even if saveXml then fails.
		preflightProfile = new File("../temp/" + name + ProfileDataManager.PREFLIGHT_ACC_POST);
		try {
			XMLUtil.saveXml(doc, preflightProfile, "UTF-8");
		} catch (Exception e) {
			// Write failures become an unchecked exception carrying the path and cause, unlike
			// read failures in the constructor, which are only printed.
			throw new IllegalStateException("Cannot save preflight profile " + preflightProfile, e);
		}
	}
}
