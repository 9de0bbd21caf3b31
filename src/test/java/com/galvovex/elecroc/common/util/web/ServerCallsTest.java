/*
 * Integration tests that run client calls against a local server on port 80. @BeforeClass starts a
 * Python server script with a temporary data directory when nothing answers there and waits up to
 * about five seconds. It then sets the shared SystemParam host and user that later calls use. Each
 * test goes through the client's own data managers, HTTP helpers and proxy-generated web
 * interfaces, and several remove or restore what they change. The process started here is
 * destroyed after all tests.
 */
package com.galvovex.elecroc.common.util.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.ServerInfoWebInterface;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.composer.ElecrocGangingInterface;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.login.LoginDataManager;
import com.galvovex.elecroc.manager.archive2.JobResumeCommandService;
import com.galvovex.elecroc.manager.client.ClientDataManager;
import com.galvovex.elecroc.manager.client.ClientItem;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.manager.curve2.CurveDataManager;
import com.galvovex.elecroc.model.WebInterface.LoginConfig;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessJob;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.service.impl.StoreService;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** One client call of each kind against the server stand-in (started here when none runs), each through the client's own classes. */
public class ServerCallsTest {

	/** The stand-in this test started (none when one already answers on port 80). */
	private static Process server;

	@BeforeClass
	public static void connect() throws Exception {
		// A server already listening is reused, so the script starts only when the port is closed.
		if (!answers()) {
			File data = Files.createTempDirectory("elecroc").toFile();
			// The relative script path resolves against the JVM's working directory; inheritIO
			// sends the script's output to this console.
			server = new ProcessBuilder("python3", "../stubs/server/elecroc_server.py", "--port", "80", "--data",
					data.getPath()).inheritIO().start();
			// Polls up to 50 times at 100 ms; the tests go ahead even if the server still does not
			// answer.
			for (int i = 0; i < 50 && !answers(); i++)
				Thread.sleep(100);
		}
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		// Later calls read the host and current user from this shared singleton.
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	/**
	 * Opens and closes a TCP connection; any IOException, such as a refused connection, counts as
	 * not answering.
	 */
	private static boolean answers() {
		try {
			new Socket("localhost", 80).close();
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	@AfterClass
	public static void stopServer() {
		// Null when an already running server was reused, which is then left running.
		if (server != null)
			server.destroy();
	}

	@Test
	public void answersInLinesAndAtSeparatedFields() {
		// The reply body comes back as lines, so a user in one group gives a one-element list.
		assertEquals(Collections.singletonList("Operators"),
				HttpUtil.getHttpResponseData("/elecroc/policy.aspx?act=usergroup&user=operator"));
		assertTrue(PolicyDataManager.getUserRoles("administrator").contains("Administrators"));
		String[] login = MainDataManager.checkUser("localhost", "administrator", "admin");
		// The expected arrays show the reply fields: status 0, user name and user id on success,
		// and status -1 for a wrong password.
		assertArrayEquals(new String[] { "0", "administrator", "1" }, login);
		assertEquals("-1", MainDataManager.checkUser("localhost", "administrator", "wrong")[0]);
	}

	@Test
	public void iniAndXmlBodiesAreParsed() {
		List<String> names = new ArrayList<String>();
		for (BaseJob job : MainDataManager.getInstance().getJobs(true))
			names.add(job.getJobName());
		// The names go into the failure message, so a missing job shows what was returned.
		assertTrue(names.toString(), names.contains("Brochure"));
		ToneCurve curve = CurveDataManager.getToneCurve("Linear", "CMYK");
		assertNotNull(curve);
		assertEquals("CMYK", curve.getDeviceColorMode());
		assertTrue(curve.isSameValue());
	}

	@Test
	public void postedUserConfigIsKeptAndReadBack() {
		ConfigData cd = ConfigDataManager.getUserConfigData("t6user");
		// Both values move away from what the server holds, one by +1 and one by toggling between
		// 2 and 3, so reading them back proves the save and not an old value.
		int width = cd.getMainFrameWidth() + 1;
		cd.setMainFrameWidth(width);
		int precision = cd.getUnitPrecision() == 3 ? 2 : 3;
		cd.setUnitPrecision(precision);
		assertTrue(ConfigDataManager.saveUserConfigData("t6user", cd));
		assertEquals(width, ConfigDataManager.getUserConfigData("t6user").getMainFrameWidth());
		assertEquals(precision, ConfigDataManager.getUserConfigData("t6user").getUnitPrecision());
	}

	@Test
	public void fileIsUploadedAndDownloaded() throws Exception {
		File src = File.createTempFile("t6up", ".bin");
		File dest = File.createTempFile("t6down", ".bin");
		// (i * 7) cut to a byte gives a pattern that changes along the file, so lost or reordered
		// chunks fail the byte comparison.
		byte[] data = new byte[70000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		Files.write(src.toPath(), data);
		// The backslash path is URL-encoded as UTF-8 before it goes into the query.
		String path = Coder.encodeUTF8("ServerCallsTest\\t6.bin");
		HttpUtil.uploadChunkFile("/elecroc/RemoteFS.aspx?act=upload&path=" + path, src);
		assertTrue(DownloadUploadUtil.downloadByHttp("/elecroc/RemoteFS.aspx?act=url&path=" + path, dest.getPath()));
		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
		RemoteFile remote = new RemoteFile("ServerCallsTest\\t6.bin");
		assertTrue(remote.exists());
		// Deleting the parent folder takes the uploaded file with it, as exists() then shows.
		remote.getParent().delete();
		assertFalse(remote.exists());
		src.delete();
		dest.delete();
	}

	@Test
	public void webInterfacesCallTheServerThroughTheProxy() {
		// The proxy turns each interface method into a server call; the old path is read first so
		// it can be put back.
		ServerInfoWebInterface info = (ServerInfoWebInterface) WebUtil.getHTTPProxyInstance(ServerInfoWebInterface.class);
		String oldPath = info.getColorToolsPath().trim();
		INIFileAccessor tools = new INIFileAccessor();
		tools.add("ColorTools", "Path", "C:\\T6Tools");
		assertEquals("C:\\T6Tools", info.saveColorToolsInfo(tools).get("ColorTools", "Path"));
		assertEquals("C:\\T6Tools", info.getColorToolsPath().trim());
		// Puts the previous path back so the server's setting is as it was before the test.
		tools.add("ColorTools", "Path", oldPath);
		info.saveColorToolsInfo(tools);

		StoreService stores = new StoreService(null);
		// With -1 as id, the store that comes back carries the id the server assigned, which must
		// be positive.
		Store added = stores.add(new Store(-1, "T6 store", "administrator", null, "t6", "", -1, 0, 1001));
		assertEquals("T6 store", added.getName());
		assertTrue(added.getId() > 0);
		assertTrue(stores.findAll(1001, false).toString().contains("T6 store"));
		// Removes the store again so the list does not grow with every run.
		assertTrue(stores.delete(added));

		LoginConfig login = (LoginConfig) WebUtil.getHTTPProxyInstance(LoginConfig.class);
		// Registers a client by IP, host name and guid; the login time the server records must not
		// be empty.
		assertTrue(login.saveClient("127.0.0.6", "t6-host", "t6-guid"));
		assertEquals("t6-host", clientByGuid("t6-guid").getMachineName());
		assertFalse(clientByGuid("t6-guid").getLoginTime().isEmpty());
		// Logging the client out removes it from the list, so the lookup then gives null.
		assertTrue(ClientDataManager.exitClientByGuid("t6-guid"));
		assertNull(clientByGuid("t6-guid"));

		// An empty set of abnormal records deletes nothing, and the server reports 0.
		assertEquals(Integer.valueOf(0), ProcessDataManager.deleteAbnormalProcessRecord(Collections.<ProcessJob> emptySet()));
		JobResumeCommandService resume = (JobResumeCommandService) WebUtil.getHTTPProxyInstance(JobResumeCommandService.class);
		assertTrue(resume.saveResumeJobInfo("", 1001, "job", "1", 1001, ""));
	}

	/**
	 * Linear scan of the server's client list; null when no item has the guid.
	 */
	private static ClientItem clientByGuid(String guid) {
		for (ClientItem item : ClientDataManager.getClientList())
			if (guid.equals(item.getGuid()))
				return item;
		return null;
	}

	@Test
	public void licenceAnswersRefuse() throws Exception {
		// Index 1 of the reply is -1 for this client, which the rest of the test treats as a
		// refusal.
		assertEquals("-1", Verify.checkAuthorization("localhost", "t6-client")[1]);
		final String[] shown = new String[1];
		// checkClientAuth shows a message and blocks this thread. So a second thread polls the
		// showing windows every 100 ms for up to ten seconds, records the message text and clicks
		// the pane's first button.
		Thread closer = new Thread() {
			public void run() {
				for (int i = 0; i < 100 && shown[0] == null; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					for (Window w : Window.getWindows()) {
						// Only showing windows are searched; the cast holds because every Window
						// is a Container.
						final JOptionPane pane = w.isShowing() ? find((Container) w, JOptionPane.class) : null;
						if (pane != null) {
							shown[0] = String.valueOf(pane.getMessage());
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									// The click runs on the event thread, as Swing requires.
									find(pane, JButton.class).doClick();
								}
							});
						}
					}
				}
			}
		};
		closer.start();
		JDialog owner = new JDialog();
		assertFalse(LoginDataManager.checkClientAuth(owner, "localhost", "administrator", "admin"));
		// Waits until the closer has recorded a message or run out of polls before the text is
		// checked.
		closer.join();
		owner.dispose();
		assertEquals(SystemParam.getInstance().getResourceString("framework.LoginDialog.Msg7"), shown[0]);

		// Loading both licence maps from the refusing server must leave the features checked below
		// unlicensed.
		MainDataManager.initLicence("localhost");
		MainDataManager.initLicenceExt("localhost");
		assertFalse(SystemParam.licence.containsKey("Ganging"));
		assertFalse(SystemParam.isGangingLicenced());
		assertFalse(SystemParam.licenceExt.containsKey("Inx"));
		assertFalse(SystemParam.isInxLicenced());
		// With no licence, the time getters report -1 days and an empty text.
		assertEquals(-1, Verify.getTimeDongleInfoRemainDays());
		assertEquals("", Verify.getTimeDongleInfoDays());
		assertNull(((ElecrocGangingInterface) WebUtil.getHTTPProxyInstance(ElecrocGangingInterface.class)).getComposeLicense());
		assertEquals(Integer.valueOf(0), JTPInfo.getComposeLicense());
	}

	/**
	 * Depth-first search that checks each child and then its subtree before the next sibling; null
	 * when nothing of the type is found.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T t = child instanceof Container ? find((Container) child, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
