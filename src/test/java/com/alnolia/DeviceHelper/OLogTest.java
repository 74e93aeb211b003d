/*
 * Checks that OLog writes nothing to NativeShadows' log file until setFileWrite(true), then
 * appends one tab-separated line per call holding the time, tag and message.
 */
package com.alnolia.DeviceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.GameTest;
import org.cocos2dx.NativeShadows;
import org.junit.Test;

public class OLogTest extends GameTest {

	@Test
	public void linesAreWrittenToTheFileOnlyOnceFileWriteIsSet() throws Exception {
		NativeShadows.logFile.delete();
		OLog.OLOG_D("Game", "not written");
		assertFalse(NativeShadows.logFile.exists());

		OLog.setFileWrite(true);
		try {
			OLog.OLOG_D("Game", "level 3");
			OLog.OLOG_E("Store", "no network");
		} finally {
			// Reset in finally so a failing log call cannot leave file writing on for later tests.
			OLog.setFileWrite(false);
		}
		assertEquals("2026-12-16 10:00:00\tGame\tlevel 3\n2026-12-16 10:00:00\tStore\tno network\n",
				new String(Files.readAllBytes(NativeShadows.logFile.toPath()), StandardCharsets.UTF_8));
	}
}
