/*
 * Starts two copies of /bin/sleep under chosen file names and checks that
 * ProcessUtil.getProcessPID finds each one by name. It returns the PID as a string, or an empty
 * string when nothing matches.
 */
package com.velsano.nms.selfm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessUtilTest {

	@Test
	void processIsFoundByNameAndByItsDebugName(@TempDir Path dir) throws Exception {
		// a process name (comm) keeps 15 characters: name + "x_Debug" must fit
		String name = "nmsp" + (ProcessHandle.current().pid() % 10000);
		// The PID modulo 10000 keeps the name at eight characters at most: PID 123456 gives
		// nmsp3456, and nmsp3456x_Debug is exactly 15. COPY_ATTRIBUTES carries the permissions
		// over, so the copies can be run.
		Path plain = Files.copy(Path.of("/bin/sleep"), dir.resolve(name), StandardCopyOption.COPY_ATTRIBUTES);
		Path debug = Files.copy(Path.of("/bin/sleep"), dir.resolve(name + "x_Debug"), StandardCopyOption.COPY_ATTRIBUTES);
		Process p = new ProcessBuilder(plain.toString(), "30").start();
		Process d = new ProcessBuilder(debug.toString(), "30").start();
		try {
			// Gives both processes time to start before they are looked up.
			Thread.sleep(300);
			assertEquals(String.valueOf(p.pid()), ProcessUtil.getProcessPID(name));
			// Asking for name + "x" finds the process named name + "x_Debug", so the lookup also
			// matches the name with a _Debug suffix.
			assertEquals(String.valueOf(d.pid()), ProcessUtil.getProcessPID(name + "x"));
			// When no process with the name runs, the result is "", not null.
			assertEquals("", ProcessUtil.getProcessPID(name + "y"));
		} finally {
			p.destroy();
			d.destroy();
		}
	}
}
