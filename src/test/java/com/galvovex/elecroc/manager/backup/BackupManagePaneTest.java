package com.galvovex.elecroc.manager.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.ManagerType;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Back: ManagerFactory builds the backup pane (backup and restore wizards) that ManagerToolTab asks for. */
public class BackupManagePaneTest {

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	static JTabbedPane tabs(Container c) {
		for (Component child : c.getComponents())
			if (child instanceof JTabbedPane)
				return (JTabbedPane) child;
		return null;
	}

	@Test
	public void backPaneShowsBackupAndRestore() throws Exception {
		final AbstractManagePane[] pane = new AbstractManagePane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = ManagerFactory.getInstance().createManagePane(ManagerType.Back);
				pane[0].refreshTable();
			}
		});
		assertTrue(pane[0] instanceof BackupManagePane);
		assertEquals(ManagerType.Back, pane[0].getManagerType());
		JTabbedPane tabs = tabs(pane[0]);
		assertEquals(2, tabs.getTabCount());
		assertTrue(tabs.getComponentAt(0) instanceof com.galvovex.elecroc.manager.backup.down.BackupPane);
		assertTrue(tabs.getComponentAt(1) instanceof com.galvovex.elecroc.manager.backup.upload.RestorePane);
	}
}
