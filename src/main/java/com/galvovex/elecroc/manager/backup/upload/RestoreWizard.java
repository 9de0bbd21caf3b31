/*
 * Builds and caches one panel per wizard step and answers the restore pane's questions about the
 * chosen backup folder, the sibling JTP types, the JTP type id mapping and the upload policy.
 * Panels are created lazily and reused, so input entered in a panel survives moving back and
 * forth.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JTPMap;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Wizard to restore files
 */
public class RestoreWizard {
	/**
	 * Each step's panel is created once; later calls only set its preferred size.
	 */
	private HashMap<UploadStep, JPanel> wizardMap = new HashMap<UploadStep, JPanel>();
	private Map<Integer, List<JTPObject>> siblingJtpMap;
	private String localDir;

	RestoreWizard() {
		
	}
	
	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}
	
	public String getLocalDir() {
		return localDir;
	}
	
	public JPanel getWiardPane(UploadStep step, Dimension preferredSize) {
		JPanel pane = wizardMap.get(step);
		if (pane != null) {
			pane.setPreferredSize(preferredSize);
			return pane;
		}
		switch (step) {
		case Select:
			pane = new ItemSelectPane(BackupUtils.getBackupList());
			break;
		case JtpMatch:
			Map<Integer, List<JTPObject>> map = getSiblingJtpMap();
			pane = new JtpMatchPane(localDir, map);
			break;
		case Policy:
			pane = new PolicyPane();
			break;
		case Upload:
			pane = new UploadingPane();
			break;
		}
		wizardMap.put(step, pane);
		pane.setPreferredSize(preferredSize);
		return pane;
	}
	
	public Map<Integer, List<JTPObject>> getSiblingJtpMap() {
		if (siblingJtpMap == null) {
			// Loaded on the first call and cached for the wizard's lifetime.
			siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(new int[] { -1 });
		}
		return siblingJtpMap;
	}

	public HashMap<Integer, Integer> getJtpIdMap(String oldVersion) {
		// Old type ids read from the backup folder are first translated through the JTPMap between
		// the backup's client version and the running version, when one exists. Then either the
		// unique mapping is built or, when sibling types exist, the choices made in the JtpMatch
		// pane are merged in; that branch needs the JtpMatch pane to have been created.
		List<JtpMatchPane.OldJtpInfo> oldJtpList = BackupUtils.getOldJtpList(localDir);
		JTPMap jtpMap = JTPMap.getInstace(oldVersion, SystemParam.getInstance().getVersion());
		if (jtpMap != null) {
			for (JtpMatchPane.OldJtpInfo oldJtpInfo : oldJtpList) {
				oldJtpInfo.oldJtpType = jtpMap.getJtpTypeId(oldJtpInfo.oldJtpType);
			}
		}
		
		if (siblingJtpMap == null || siblingJtpMap.size() == 0) {		// no "unknown" to be assigned
			return BackupUtils.getUniqJtpIdMap(oldJtpList);
		} else {
			JtpMatchPane pane = (JtpMatchPane) wizardMap.get(UploadStep.JtpMatch);
			HashMap<Integer, Integer> assignedJtpIdMap = pane.getJtpIdMap();	// assigned jtp map, from which old jtpTypeId is assigned jtpTypeId
			return BackupUtils.getAllJtpIdMap(oldJtpList, assignedJtpIdMap);
		}
	}
	
	public PolicyPane.UploadPolicy getUploadPolicy() {
		// Needs the Policy pane to have been shown first, since only panes already created are in
		// the cache.
		PolicyPane pane = (PolicyPane) wizardMap.get(UploadStep.Policy);
		return pane.getUploadPolicy();
	}
}
