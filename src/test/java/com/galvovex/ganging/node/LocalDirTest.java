/*
 * Builds a temporary folder holding one file and one folder, then checks that LocalDir counts them
 * apart, both with and without a name pattern.
 */
package com.galvovex.ganging.node;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A local resource folder, as the local services list it. */
public class LocalDirTest {

	@Test
	public void filesAreListedWithoutTheFoldersBesideThem() throws Exception {
		File dir = Files.createTempDirectory("surface").toFile();
		new File(dir, "a.xml").createNewFile();
		// The folder's name also fits the .xml pattern, so the pattern count of one shows that
		// folders are left out even when their names match.
		new File(dir, "b.xml").mkdir();
		LocalDir local = new LocalDir(dir.getPath());
		assertEquals(1, local.listFiles().length);
		assertEquals("a.xml", local.listFiles("(.+?)([.]xml)")[0].getName());
		assertEquals(1, local.listFiles("(.+?)([.]xml)").length);
		assertEquals(1, local.listDirs().length);
	}
}
