package com.velsano.nms.util.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a message and the caller's stack to jmx/&lt;name&gt;[_&lt;date&gt;].stack, in the form
 * {@link StackAnalyzer} reads: a line "DataCollect: &lt;message&gt;" followed by one line per frame.
 */
public class StackPrinter {
	private BufferedWriter bw;

	public StackPrinter(String name) {
		this(name, null);
	}

	public StackPrinter(String name, String datePattern) {
		File dir = new File("jmx");
		if (!dir.exists())
			dir.mkdirs();
		String fileName = name;
		if (datePattern != null)
			fileName += "_" + new SimpleDateFormat(datePattern).format(new Date());
		try {
			bw = new BufferedWriter(new FileWriter(new File(dir, fileName + ".stack"), true));
		} catch (IOException e) {
			bw = null;
		}
	}

	public synchronized void print(String message) {
		if (bw == null)
			return;
		try {
			bw.append("DataCollect: ").append(message);
			bw.newLine();
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			// frame 0 is getStackTrace, frame 1 is this method
			for (int i = 2; i < elements.length; i++) {
				bw.append("\tat ").append(elements[i].toString());
				bw.newLine();
			}
			bw.flush();
		} catch (IOException e) {
		}
	}

	public synchronized void close() {
		try {
			if (bw != null)
				bw.close();
		} catch (IOException e) {
		}
		bw = null;
	}
}
