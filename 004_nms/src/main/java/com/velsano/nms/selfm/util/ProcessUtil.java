/*
 * Looks up, kills and stops local processes and services, using the Sigar library or by launching
 * OS tools. Process names are given without an extension. getPID asks Sigar with a PTQL name query
 * and falls back to parsing Windows tasklist output. getProcessPID and the Windows kill path also
 * try a "_Debug" variant of the name. Stopping a service first checks sc query on Windows and then
 * issues sc stop or systemctl stop. Kill and stop commands are launched and not waited for, so
 * true means exec succeeded, not that the target has ended.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.hyperic.sigar.ProcTime;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.ptql.ProcessFinder;

/**
 * <p>
 * 进程监控管理类
 * 
 */
public class ProcessUtil {
    private static final Logger logger = LogFactory.getLogger("selfm");
    /**
     * Suffix for the alternate debug build name, so "server" is also looked for as "server_Debug"
     * and killed as "server_Debug.exe".
     */
    private static final String DEBUG = "_Debug";
    private static final String EXE = ".exe";
    private static final String DEBUG_EXE = DEBUG + EXE;

    private ProcessUtil() {
    }

    /**
     * 得到某进程的PID
     * 
     * @param processName 进程名称
     * @return
     */
    public static String getProcessPID(String processName) {
        if (processName == null || processName.equals("")) {
            return "";
        }
        // Tries the exact name first and the _Debug name only when that finds nothing; returns ""
        // when neither is running.
        String pid = getPID(processName);
        if (pid.equals("")) {
            return getPID(processName + DEBUG);
        }
        return pid;
    }

    /**
     * 某进程的启动时间
     * 
     * @param processName 进程名称: 如server(可能包含_Debug)
     * 
     * @return 进程启动时间，获取失败时返回0
     */
    public static long getProcessStartTime(String processName) {
        if (processName == null || processName.equals("")) {
            return 0;
        }
        // A new Sigar instance is created for each call and released in finally on every path.
        Sigar sigar = new Sigar();
        ProcTime pTime = new ProcTime();
        try {
            // Looks up the exact name only, without the _Debug fallback of getProcessPID; a
            // SigarException from either the lookup or the time query returns 0.
            pTime = sigar.getProcTime(getPID(processName));
            return pTime.getStartTime();
        } catch (SigarException e) {
            logger.error(e);
        } finally {
            sigar.close();
        }
        return 0;
    }

    /**
     * 通过进程名获取进程ID
     * 
     * @param processName
     * @return
     */
    private static String getPID(String processName) {
        Sigar sigar = new Sigar();
        ProcessFinder finder = new ProcessFinder(sigar);
        try {
            // PTQL query on the process state name; when several processes match, the first id in
            // Sigar's result is used.
            long[] ids = finder.find("State.Name.eq=" + processName);
            logger.debug("ids=" + ids);
            if (ids != null && ids.length != 0) {
                String pid = String.valueOf(ids[0]);
                logger.debug("Get pid of process '" + processName + "' as " + pid
                        + ".");
                return pid;
            }
        } catch (SigarException e) {
            logger.error(e);
        } finally {
            sigar.close();
        }

        // 如果通过 PTQL 获取不到就尝试一下另外一种方式试试啊。
        try {
            // On a system without tasklist.exe, exec throws inside getRunningProcesseID, which
            // logs the error and returns null, so this method ends with "".
            String pid = getRunningProcesseID(processName);
            if (pid != null) {
                return pid;
            }
        } catch (Exception ex) {
            logger.error(ex);
        }

        logger.debug("Failed to get pid of process '" + processName + "'.");
        return "";
    }
    public static String getRunningProcesseID(String processName) {
        Process p = null;
        BufferedReader input = null;
        try {
            // The /fo csv /nh options print one quoted CSV row per process with no header, with
            // the image name first and the PID second.
            p = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh");// 调用命令
            // 将程序返回的信息读入缓冲区
            input = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String line;
            // 按行读取数据。
            while ((line = input.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                try {
                    // For a row such as "server.exe","1234",..., splitting on ',' and stripping
                    // the outer quotes yields server.exe and 1234. A malformed row throws here, is
                    // logged, and scanning continues.
                    String[] ps = line.split(",");
                    String pname = ps[0];
                    String pid = ps[1];

                    pname = pname.substring(1, pname.length() - 1);
                    pid = pid.substring(1, pid.length() - 1);
                    // This is a prefix match on the name plus '.', so "server" matches
                    // "server.exe" but not "myserver.exe" or "server_Debug.exe".
                    if (pname.startsWith(processName + ".")) {
                        logger.error(processName + " id is " + pid);
                        return pid;
                    }
                } catch (Exception ex1) {
                    logger.error(ex1);
                }
            }
            // 将读入缓冲区的数据关闭掉
            input.close();
        } catch (Exception err) {
            logger.error(err);
        }finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                  logger.error(e);
                }
              }
        }
        // Reached when no row matched or the command could not be run.
        logger.error("not found process " + processName);
        return null;
    }

    /**
     * 停止进程
     * 
     * @param processName 进程名称: 如server(可能包含_Debug)
     * @return
     */
    public static boolean killProcess(String processName) {
        return GlobalConfigUtils.isWinOS() ? killWinProcess(processName)
                : killLinuxProcess(processName);
    }

    /**
     * Starts as true so that finding nothing counts as success; both the plain and the _Debug
     * process are looked up and killed by image name.
     */
    private static boolean killWinProcess(String processName) {
        boolean result = true;
        String pid = getPID(processName);
        if (!pid.equals("")) {
            logger.info("Find " + processName + " in task list, try to kill it!");
            result = killWin(processName + EXE);
        }
        pid = getPID(processName + DEBUG);
        if (!pid.equals("")) {
            logger.info("Find " + processName + DEBUG
                    + " in task list, try to kill it!");
            // Because of &&, the _Debug kill is not attempted when the first kill returned false.
            result = result && killWin(processName + DEBUG_EXE);
        }
        return result;
    }

    /**
     * Unlike the Windows path, only the exact name is looked up, and the kill goes by PID.
     */
    private static boolean killLinuxProcess(String processName) {
        boolean result = true;
        String pid = getPID(processName);
        if (!pid.equals("")) {
            logger.info("Find " + processName + " in task list, try to kill it!");
            result = killLinux(processName, pid);
        }
        return result;
    }

    private static boolean killWin(String exeName) {
        // ntsd attaches to the process with the given image name and runs its quit command, which
        // ends the target; true only means the command was launched.
        String path = "ntsd -c q -pn " + exeName;
        try {
            Runtime.getRuntime().exec(path);
            logger.info("Kill " + exeName + " successfully.");
            return true;
        } catch (IOException e) {
            logger.info("Kill " + exeName + " failed due to: " + e);
            return false;
        }
    }

    private static boolean killLinux(String processName, String pid) {
        try {
            // The array form passes the PID as its own argument with no shell involved; -9 sends
            // SIGKILL, which the target cannot catch.
            Runtime
                    .getRuntime()
                    .exec(new String[] { "kill", "-9", pid }, null, null);
            logger.info("Kill " + processName + " successfully.");
            return true;
        } catch (IOException e) {
            logger.info("Kill " + processName + " failed due to: " + e);
            return false;
        }
    }

    /**
     * 停止某个服务, 如果某个服务还在运行，则先执行停止动作
     * 
     * @param serverName
     * @return
     */
    public static boolean stopServer(String serverName) {
        // A service that is not reported as running counts as already stopped and yields true.
        if (isServerRunning(serverName)) {
            return GlobalConfigUtils.isWinOS() ? stopWinServer(serverName)
                    : stopLinuxServer(serverName);
        }
        return true;
    }

    /**
     * 某个服务是否正在运行
     * 
     * @param serverName
     * @return
     */
    public static boolean isServerRunning(String serverName) {
        if (GlobalConfigUtils.isWinOS()) {

            String path = "sc query " + serverName;
            Process p = null;
            BufferedReader input = null;
            try {
                p = Runtime.getRuntime().exec(path);// 调用命令
                input = new BufferedReader(new InputStreamReader(p
                        .getInputStream()));
                String line;
                // 按行读取数据。
                while ((line = input.readLine()) != null) {
                    // The STATE line reads like "STATE : 1 STOPPED" or "STATE : 4 RUNNING"; any
                    // '1' on it counts as stopped, and every other state counts as running.
                    if (line.trim().startsWith("STATE")) {
                        return !line.trim().contains("1");
                    }
                }
                // 将读入缓冲区的数据关闭掉
                input.close();
            } catch (Exception err) {
                logger.error(err);
                return false;
            }finally{
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                      logger.error(e);
                    }
                  }
            }
            // Output with no STATE line is treated as not running.
            logger.error("not found server " + serverName);
            return false;
        }
        // On non-Windows systems the service is always assumed to be running, so stopServer always
        // issues systemctl stop.
        return true;
    }

    /**
     * 停止window 某个服务
     */
    public static boolean stopWinServer(String serverName) {   
        String path = "sc stop " + serverName;
        try {
            Runtime.getRuntime().exec(path);
            logger.info("stop " + serverName + " successfully.");
            return true;
        } catch (IOException e) {
            logger.error("stop " + serverName + " failed due to: " + e);
            return false;
        }
    }

    /**
     * 停止Linux 某个服务
     */
    public static boolean stopLinuxServer(String serverName) {
        // Appends ".service" to the name, so "foo" becomes "systemctl stop foo.service"; the call
        // returns before the service has stopped.
        String path = "systemctl stop " + serverName + ".service";
        try {
            Runtime.getRuntime().exec(path);
            logger.info("stop " + serverName + " successfully.");
            return true;
        } catch (IOException e) {
            logger.info("stop " + serverName + " failed due to: " + e);
            return false;
        }
    }

    /**
     * 获取启动器名
     * 
     * @param booterPath 启动器相对NNM5目录的相对路径
     * @return 返回启动器名
     */
    public static String getBooterName(String booterPath) {
        // Trace on Linux: with NNM5 path "/opt/NNM5/" and booterPath "bin\start.bat", backslashes
        // become '/', ".bat" is removed and ".sh" is added, giving "/opt/NNM5/bin/start.sh".
        String booterName = GlobalConfigUtils.getNNM5Path() + booterPath;
        logger.error("booterName=" + booterName);
        if (GlobalConfigUtils.isWinOS()) {
            return booterName;
        }
        booterName = booterName.replace("\\", File.separator).replace(".bat", "")
                .replace(".exe", "");
        return booterName + ".sh";
    }

    /**
     * Manual entry point: stops NMSServer, waits 3 seconds, stops Nms_database_engine, and then
     * shows a confirmation dialog.
     */
    public static void main(String[] args) {
        ProcessUtil.stopServer("NMSServer");
        try {
            Thread.sleep(3000);
            ProcessUtil.stopServer("Nms_database_engine");

            String tip = "All Process Stop Already";
            JDialog jd = new JDialog();
            JOptionPane.showConfirmDialog(jd, tip, "confirm",
                    JOptionPane.CLOSED_OPTION);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
