/*
 * Appends log entries to a file named after the logger inside a "jmx" directory relative to the
 * working directory, opened once in append mode. Each entry is a header line with level, timestamp
 * and the caller's stack frame, then the content on its own line, flushed at once. If the file
 * cannot be created or opened, the writer stays null and every log call silently does nothing.
 */
package com.velsano.nms.jmx.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 默认日志实现
 */
class DefaultJMXLogger implements JMXLogger {

    private String name = DEFAULT_LOGGER_NAME;

    private BufferedWriter bw;

    public DefaultJMXLogger(String name) {
        // A null or empty name keeps the default, so such loggers write to jmx/JMXLogger.log.
        if (name != null && name.length() != 0) {
            this.name = name;
        }
        initIO();
    }

    private void initIO() {
        File dir = new File("jmx");
        if (!dir.exists()) dir.mkdirs();

        File file = new File("jmx" + File.separator + name + ".log");
        if (!file.exists()) try {
            file.createNewFile();
        } catch (IOException e) {
            return;
        }
        try {
            bw = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            close();
        }
    }

    private void close() {
        try {
            if (bw != null) bw.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void trace(Object content) {
        log("TRACE", content);
    }

    @Override
    public void info(Object content) {
        log("INFO", content);
    }

    @Override
    public void error(Object content) {
        log("ERROR", content);
    }

    /**
     * Synchronized so entries from concurrent threads do not interleave in the shared writer.
     */
    private synchronized void log(String prefix, Object content) {
        if (bw == null) return;

        try {
            bw.append("[").append(prefix).append("]").append(getTime()).append("  ");

            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // The frame two below this class's log method is the caller of trace, info or error:
            // with frames [getStackTrace, log, info, caller], log is at index 1 and index 3 is
            // printed; stopping at length minus 2 keeps i + 2 inside the array.
            int len = elements.length - 2;
            for (int i = 0; i < len; i++) {
                StackTraceElement stackTraceElement = elements[i];
                if (stackTraceElement.getClassName().equals(getClass().getName())
                        && stackTraceElement.getMethodName().equals("log")) {
                    bw.append(elements[i + 2].toString());
                    break;
                }
            }


            bw.newLine();
            bw.append(String.valueOf(content));
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            // ignore
        }
    }

    private String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }
}
