/*
 * Tests the utilities the client uses for job and parameter data. These are the INI reader and
 * writer round-tripping through text and a UTF-8 file, DateUtil parsing from several threads,
 * Coder's URL, Base64 and file-name rules, and TableLayout's cell geometry. The INI tests add or
 * save, then load into a fresh accessor and read back typed values with defaults. The
 * TemporaryFolder rule gives each test its own directory and removes it afterwards.
 */
package com.galvovex.elecroc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules that the job and parameter data exchanged with the server rest on. */
public class CommonRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void iniTextSurvivesDumpAndReload() throws Exception {
		INIFileAccessor ini = new INIFileAccessor(true);
		ini.add("Job", "Name", "  作业 A=1  ");
		ini.add("Job", "Count", 3);
		ini.add("Job", "Done", true);
		ini.add("Output", "Scale", 0.5f);

		// dumpObject renders the whole content as INI text, which a second accessor parses from a
		// reader.
		INIFileAccessor back = new INIFileAccessor(new StringReader(ini.dumpObject()));
		// values are trimmed when added; only the first '=' splits key and value
		assertEquals("作业 A=1", back.get("Job", "Name"));
		assertEquals(3, back.getInt("Job", "Count", 0));
		assertTrue(back.getBoolean("Job", "Done", false));
		assertEquals(0.5f, back.getFloat("Output", "Scale", 0f), 0f);
		// A missing key and a value that is not an integer both fall back to the given default, 7
		// here.
		assertEquals(7, back.getInt("Job", "Missing", 7));
		assertEquals(7, back.getInt("Job", "Name", 7));
		// An unknown section gives null, not an empty string.
		assertNull(back.get("Nothing", "Name"));

		// Sections come back in the order they were added, Job before Output.
		Enumeration<INIFileAccessor.Section> sections = back.EnumSections();
		assertEquals("Job", sections.nextElement().getName());
		assertEquals("Output", sections.nextElement().getName());
		assertFalse(sections.hasMoreElements());
	}

	@Test
	public void iniReaderSkipsCommentsAndKeepsKeysBeforeTheFirstSection() {
		INIFileAccessor ini = new INIFileAccessor();
		// With CRLF line ends, a key before any section goes into the section with an empty name.
		// Lines starting with ';' and blank lines are dropped, and spaces around key and value are
		// trimmed. A line without '=' is not stored, so the section holds one entry.
		ini.reload(new StringReader("top=1\r\n; comment\r\n\r\n[Device Parameter]\r\n key = value \r\nno equals\r\n"));
		assertEquals("1", ini.get("", "top"));
		assertEquals("value", ini.get("Device Parameter", "key"));
		// Section names match case-sensitively until setSectionIgnoreCase switches lookups to
		// ignore case.
		assertNull(ini.get("device parameter", "key"));
		ini.setSectionIgnoreCase(true);
		assertEquals("value", ini.get("device parameter", "key"));
		assertEquals(1, ini.getSection("Device Parameter").size());

		// Deletion also follows the ignore-case setting, so the lower-case name removes the
		// section.
		ini.delSection("device parameter");
		assertNull(ini.getSection("Device Parameter"));
	}

	@Test
	public void iniFileIsWrittenAndReadAsUtf8() throws Exception {
		// The conf directory does not exist yet: reading gives no values, and save has to write
		// the file into it.
		File file = new File(tmp.getRoot(), "conf/login.ini");
		INIFileAccessor ini = new INIFileAccessor(file, true);
		assertNull(ini.get("ServerList", "Servers"));
		ini.add("ServerList", "Servers", "服务器;localhost;");
		ini.add("LastLogin", "UserName", "admin");
		ini.save();

		INIFileAccessor back = new INIFileAccessor(file);
		// The Chinese text survives because the file is written and read as UTF-8.
		assertEquals("服务器;localhost;", back.get("ServerList", "Servers"));
		back.remove("LastLogin", "UserName");
		back.save();
		// reload reads the file again, so the check sees what save wrote rather than the state in
		// memory.
		back.reload();
		assertNull(back.get("LastLogin", "UserName"));
		assertEquals("服务器;localhost;", back.get("ServerList", "Servers"));
	}

	@Test(timeout = 20000)
	public void jobDatesParseRightWhenSeveralWorkersParseAtOnce() throws Exception {
		// two job list workers build jobs, and so parse their dates, at the same time
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> done = new ArrayList<Future<String>>();
		for (int t = 0; t < 4; t++) {
			// Each thread gets its own timestamp, with every field differing by t, so a result
			// mixed up with another thread's parse shows as a mismatch.
			final String date = "2026-0" + (t + 1) + "-1" + t + " 1" + t + ":2" + t + ":3" + t;
			done.add(pool.submit(new Callable<String>() {
				public String call() {
					// Each thread formats with its own SimpleDateFormat, so only
					// DateUtil.parseDate is shared across threads.
					SimpleDateFormat f = new SimpleDateFormat(DateUtil.DEFAULT_FORMAT);
					for (int i = 0; i < 3000; i++) {
						String back = f.format(DateUtil.parseDate(date));
						// Returns the first wrong round trip so the assertion below reports it.
						if (!back.equals(date))
							return back;
					}
					return date;
				}
			}));
		}
		for (int t = 0; t < 4; t++)
			assertEquals("2026-0" + (t + 1) + "-1" + t + " 1" + t + ":2" + t + ":3" + t, done.get(t).get());
		pool.shutdownNow();
	}

	@Test
	public void coderEncodesUrlsAsUtf8AndPasswordsAsBase64() throws Exception {
		String text = "a b&c=d/中文";
		String query = Coder.encodeUTF8(text);
		// Space, ampersand and equals must be escaped for the text to sit in a query string.
		assertFalse(query.contains(" ") || query.contains("&") || query.contains("="));
		assertEquals(text, URLDecoder.decode(query, "UTF-8"));
		// encode writes a space as %20 rather than the '+' of form encoding.
		assertEquals("a%20b", Coder.encode("a b"));
		// simpleUrlEncode leaves the colon and backslash as they are and escapes only the space.
		assertEquals("C:\\Jobs%201", Coder.simpleUrlEncode("C:\\Jobs 1"));

		// pwd is three bytes, so it encodes to exactly four Base64 characters with no padding.
		assertEquals("cHdk", Coder.encodeBase64("pwd"));
		assertEquals("密码 pwd", Coder.decodeBase64(Coder.encodeBase64("密码 pwd")));
		// Empty input decodes back to an empty string, not null.
		assertEquals("", Coder.decodeBase64(Coder.encodeBase64("")));

		// Spaces and dots are allowed in file names, while a slash or '?' is refused.
		assertTrue(Coder.validateFileName("page 1.pdf"));
		assertFalse(Coder.validateFileName("a/b"));
		assertFalse(Coder.validateFileName("a?"));
	}

	@Test
	public void tableLayoutPlacesComponentsInItsCells() {
		// Columns are 10 px, preferred width, 5 px, fill, and a quarter of the free space; rows
		// are 5 px, 20 px and fill.
		double p = TableLayout.PREFERRED, f = TableLayout.FILL;
		JPanel pane = new JPanel(new TableLayout(new double[][] { {10, p, 5, f, 0.25}, {5, 20, f} }));
		JLabel label = new JLabel("Name");
		JLabel field = new JLabel("x");
		JLabel right = new JLabel("r");
		JLabel wide = new JLabel("w");
		// A constraint is either col,row; col,row plus horizontal and vertical alignment, as in
		// '3,1,l,c'; or two cells giving a span.
		pane.add(label, "1, 1");
		pane.add(field, "3,1,l,c");
		pane.add(right, "4, 1, 4, 2");
		pane.add(wide, "1, 2, 3, 2");

		int lw = label.getPreferredSize().width;
		Dimension pref = pane.getPreferredSize();
		// In the preferred size the fill and relative columns take their components' preferred
		// widths: 10 + lw + 5 + field width + right width.
		assertEquals(10 + lw + 5 + field.getPreferredSize().width + right.getPreferredSize().width, pref.width);

		// The width is the fixed and preferred columns plus 200. A height of 100 leaves 100 - 5 -
		// 20 = 75 for the fill row.
		pane.setSize(10 + lw + 5 + 200, 100);
		pane.doLayout();
		// 200 pixels are free: a quarter for the relative column, the rest for the fill column
		assertEquals(new Rectangle(10, 5, lw, 20), label.getBounds());
		Dimension fp = field.getPreferredSize();
		// The field is left-aligned at its preferred size and centred vertically in the 20 px row.
		assertEquals(new Rectangle(10 + lw + 5, 5 + (20 - fp.height) / 2, fp.width, fp.height), field.getBounds());
		// right spans rows 1 to 2, so y is 5 and the height is 20 + 75 = 95. Its 50 px width
		// starts after the 150 px fill column.
		assertEquals(new Rectangle(10 + lw + 5 + 150, 5, 50, 95), right.getBounds());
		// wide spans columns 1 to 3, so it is lw + 5 + 150 wide, on the 75 px fill row starting at
		// y 25.
		assertEquals(new Rectangle(10, 25, lw + 5 + 150, 75), wide.getBounds());
	}
}
