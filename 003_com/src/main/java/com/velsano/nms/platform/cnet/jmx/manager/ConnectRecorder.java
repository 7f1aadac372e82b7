/*
 * Appends connect and disconnect lines for remote clients to one log file per client IP, and reads
 * those files back as text for the management bean. Loading this class registers a LoginContext
 * with the JMX service. login and logout both go through record, which writes under
 * BaseSocketService.LOGIN_LOG_DIR. The getRecords methods instead scan each direct subdirectory of
 * a relative jmx directory for files named with the login_ prefix.
 */
package com.velsano.nms.platform.cnet.jmx.manager;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.BaseSocketService;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConnectRecorder implements CommunicationConstants {

    static {
        // A static initializer runs once per class loader, so the bean is registered a single
        // time, however many records are written.
        NMSJMXService.getInstance().register(new LoginContext(), "WFChannel",
                "Type=" + JMX_BUNDLE.getString("jmx.tree.remote_connection"));
    }

    /**
     * 日志文件前缀
     */
    private static final String PREFIX = "login_";

    /**
     * 记录登录的动作
     */
    public static void login(String ip, int port, int type, int clientID) {
        ConnectRecorder.record(ip, port, type, clientID, "Login");
    }

    /**
     * 记录下线的动作
     */
    public static void logout(String ip, int port, int type, int clientID) {
        ConnectRecorder.record(ip, port, type, clientID, "Logout");
    }

    /**
     * 记录动作
     */
    private static void record(String ip, int port, int type, int clientID, String status) {
        // 如果标志位标志不进行记录
        if ((type == 1)
                && !CommunicationRuntime.getRuntime().isLogCmdConnectStatus()) {
            // Only type 1 is filtered by the runtime flag; type 2 and any other value are always
            // written.
            return;
        }
        // 如果日志文件夹不存在,创建之
        File dirFile = new File(BaseSocketService.LOGIN_LOG_DIR);
        if (!dirFile.exists()) {
            // If the directory cannot be made, createNewFile below fails with an IOException, and
            // the record is skipped.
            dirFile.mkdirs();
        }
        // 检索文件是否存在
        String filePath = BaseSocketService.LOGIN_LOG_DIR + File.separator + PREFIX + ip + ".log";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        // 记录
        BufferedWriter bw = null;
        try {
            // Append mode keeps earlier content, so each call adds exactly one line to the end.
            bw = new BufferedWriter(new FileWriter(file, true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Each line holds the timestamp, ip:port, then Event for type 2 or Command for any
            // other type, followed directly by Client_ and the ID, then the status; for type 2 and
            // ID 7 the middle reads EventClient_7.
            bw.append(time).append(" ").append(ip)
                    .append(":").append(String.valueOf(port)).append(" ")
                    .append((type == 2) ? "Event" : "Command")
                    .append("Client_").append(String.valueOf(clientID)).append(" ").append(status);
            bw.newLine();
            bw.flush();
        } catch (IOException e) {

        } finally {
            // A failed write is dropped without a trace, but this block still closes the writer.
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 过滤文件夹
     */
    static class DirFileFilter implements FileFilter {

        /**
         * {@inheritDoc}
         */
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }

    }

    /**
     * 日志文件过滤器
     * 
     * @see FileFilter
     */
    static class LogFileFilter implements FileFilter {

        /**
         * {@inheritDoc}
         */
        public boolean accept(File pathname) {
            String name = pathname.getName();
            // Accepts only regular files whose names start with login_ and end in .log, the
            // pattern that record uses.
            return pathname.isFile() && name.startsWith(PREFIX) && name.endsWith(".log");
        }

    }

    static String getRecords(String ip, int clientID) {
        // 在jmx目录下的各子目录中查找该IP的日志文件
        String filePath = "jmx";
        // The relative path resolves against the process working directory, and only log files in
        // its direct subdirectories are searched.
        File basicDir = new File(filePath);
        if (!basicDir.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(128);
        for (File dir : basicDir.listFiles(new DirFileFilter())) {
            File file = new File(dir.getPath() + File.separator + PREFIX + ip + ".log");
            // The canonical-path check skips any candidate whose real parent is not this
            // subdirectory, such as when the ip text holds separators or .. segments.
            if (!isDirectChild(dir, file)) {
                continue;
            }
            // A clientID of -1 means no filter; any other ID keeps only lines that contain Client_
            // plus the ID and a space, so ID 3 matches Client_3 but not Client_31.
            sb.append(getRecords(file, ((clientID == -1) ? null : ("Client_" + clientID + " "))));
        }
        return sb.toString();
    }

    static String getRecords(String ip) {
        return getRecords(ip, -1);
    }

    /**
     * Comparing canonical forms resolves links and . or .. segments before the parent test; a
     * failure to resolve counts as not a child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return (parent != null) && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    static String getAllRecords() {
        File basicDir = new File("jmx");
        if (!basicDir.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(256);
        // Unlike the per-IP lookup, this lists the matching log files of each subdirectory and
        // reads every line of each, unfiltered.
        for (File dir : basicDir.listFiles(new DirFileFilter())) {
            File[] files = dir.listFiles(new LogFileFilter());
            for (File file : files) {
                sb.append(ConnectRecorder.getRecords(file, null));
            }
        }
        return sb.toString();
    }

    /**
     * Keeps the lines that contain filter, or every line when filter is null, each ending with a
     * newline; any read error returns an empty string and discards the lines already gathered.
     */
    private static String getRecords(File file, String filter) {
        if (!file.exists()) {
            return "";
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder(128);
            String line;
            while ((line = br.readLine()) != null) {
                if ((filter != null) && !line.contains(filter)) {
                    continue;
                }
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

}
