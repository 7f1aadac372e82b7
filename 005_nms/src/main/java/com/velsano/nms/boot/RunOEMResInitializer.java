/*
 * Standalone program that installs a vendor's OEM resources into the client. Given a vendor ID, it
 * copies that vendor's resource directory over the client directory, records in System.properties
 * that resource initialization passed, deletes the resource directory and offers to launch the
 * client. Paths are relative to the working directory, and each step logs through tempLog to a
 * local file. copyFile reports failures through the shared static m_CopyFailed, which initialize
 * resets before copying and checks afterwards, so the flag is saved only after every copy succeeds
 * and the resources are deleted only after that save succeeds.
 */
package com.velsano.nms.boot;


import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.commons.io.FileUtils;

/**
 * <p>
 * 运行OEM资源初始化
 */
public class RunOEMResInitializer {

    // 需要客户端属性文件
    private static final String PROPERTIES_FILE = "./config/System.properties";
    /**
     * Loaded from and stored back to PROPERTIES_FILE by initSystemProperties and
     * saveSystemProperties; because it is static, all instances share it.
     */
    protected static Properties m_SystemProperties = new Properties();
    // 资源文件存放目录
    private static final String RESOURCE_DIR = "../../resource";
    // 客户端存放目录
    private static final String DEST_DIR = "../../nnm5";
    // 资源文件存放目录名称前缀
    private static final String VENDOR_DIR_PREFIX = "resource";
    // 客户端属性文件中资源初始化标识Key
    private static final String RES_INITIALIZE_PROPERTY_KEY = "oem.resource.initialize";
    // 客户端属性文件中资源初始化通过标识
    private static final String RES_INITIALIZE_PASSED = "1";
    /**
     * Relative name, so the log is created in the working directory and appended to on every run.
     */
    private static final String INITIALIZE_LOG_FILE = "oemTempDebug.log";

    /** 中文-信息确认提示 */
    private static final String INFO_MESSAGE_CN = "客户端资源文件已经构建完成，是否立即启动客户端？";

    /** 英文-信息确认提示 */
    private static final String INFO_MESSAGE_US = "The client resource file has been build complete, whether to immediately start the client?";

    /** 中文-资源文件缺失提示信息 */
    private static final String RESOURCE_INFO_VALID_CN = "厂商资源文件缺失，请使用UM工具升级客户端！点“确定”后，客户端将自动退出！";

    /** 英文-资源文件缺失提示信息 */
    private static final String RESOURCE_INFO_VALID_US = "Vendor resource files missing, Please use the UM tools upgrade client! Click 'OK', client will automatically quit!";

    /** 中文-信息确认 */
    private static final String INFO_CONFIRM_CN = "确认";

    /** 英文-信息确认 */
    private static final String INFO_CONFIRM_US = "Confirm";

    /** 中文-错误 */
    private static final String INFO_ERROR_CN = "错误";

    /** 英文-错误 */
    private static final String INFO_ERROR_US = "ERROR";

    /**
     * Chunk size for copyFile: 1024 * 1024 * 2 = 2,097,152 bytes.
     */
    public static final int BUFFER_2M = 1024 * 1024 * 2;

    // 复制过程中是否有文件失败
    private static boolean m_CopyFailed = false;

    public static void main(String[] args) {
        RunOEMResInitializer client = new RunOEMResInitializer();
        tempLog("Client OEM started!");
        // Only the first argument is used as the vendor ID; with none, the program just logs and
        // ends.
        if (args.length > 0) {
            client.initialize(args[0]);
        } else {
            tempLog("Don't have OEM Vendor Info!");
        }
    }

    /**
     * 初始化资源包
     *
     * @param vendorId
     */
    public void initialize(String vendorId) {
        // An empty or null vendor ID stops the run before any file is read or changed.
        if (vendorId == null || vendorId.equals("")) {
            tempLog("Don't have OEM Vendor Info!");
            return;
        } else {
            tempLog("Have OEM Vendor Info!" + vendorId);
        }
        try {
            File client = new File(PROPERTIES_FILE);
            if (!client.exists()) {
                tempLog("The property file '"
                        + client.getAbsolutePath() + "' does not exist ");
            }

            // If the file cannot be read, the properties stay empty, language is null and the
            // English texts below are chosen.
            initSystemProperties(client);

            String locale = m_SystemProperties.getProperty("language");

            String message = "";
            String info = "";
            String resource_message = "";
            String error_info = "";
            tempLog("The language local is " + locale);

            // Only "zh_CN", in any letter case, selects the Chinese texts; every other value,
            // including null, selects English.
            if ("zh_CN".equalsIgnoreCase(locale)) {
                message = INFO_MESSAGE_CN;
                info = INFO_CONFIRM_CN;
                resource_message = RESOURCE_INFO_VALID_CN;
                error_info = INFO_ERROR_CN;
            } else {
                message = INFO_MESSAGE_US;
                info = INFO_CONFIRM_US;
                resource_message = RESOURCE_INFO_VALID_US;
                error_info = INFO_ERROR_US;
            }

            // Set local
            if (locale != null && !locale.equals("")) {
                // A value such as "zh_CN" is split at the first underscore into language "zh" and
                // country "CN" and becomes the JVM default locale; a value without an underscore
                // leaves the default unchanged.
                int index = locale.indexOf("_");
                if (index != -1) {
                    String language = locale.substring(0, index);
                    String country = locale.substring(index + 1, locale
                            .length());
                    Locale newLocale = new Locale(language, country);
                    Locale.setDefault(newLocale);
                }
            }

            tempLog("The property file is Init");

            // 设置Look and Feel
            try {
                // Metal with the SimSun-based DefaultTheme is installed before any dialog is
                // shown; on failure this is logged and the dialogs use whatever look and feel is
                // current.
                MetalLookAndFeel.setCurrentTheme(new DefaultTheme());
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            } catch (Exception exception) {
                RunOEMResInitializer.tempLog("Set LookAndFeel Exception!");
            }

            // 源路径
            File srcDir = new File(RESOURCE_DIR + File.separator
                    + VENDOR_DIR_PREFIX + vendorId);
            // The source is RESOURCE_DIR plus the prefix and vendor ID, so vendor "01" gives
            // ../../resource/resource01 with a '/' separator; if it or the client directory is
            // missing, the error dialog is shown and the JVM exits with status 1.
            if (!srcDir.exists() || !srcDir.isDirectory()) {
                JOptionPane.showMessageDialog(null, resource_message,
                        error_info, JOptionPane.ERROR_MESSAGE);
                tempLog("Directory '" + RESOURCE_DIR
                        + File.separator + VENDOR_DIR_PREFIX + vendorId
                        + "' does not exist");
                System.exit(1);
            }
            // 目标路径
            File destDir = new File(DEST_DIR);
            if (!destDir.exists() || !destDir.isDirectory()) {
                JOptionPane.showMessageDialog(null, resource_message,
                        error_info, JOptionPane.ERROR_MESSAGE);
                tempLog("Directory '" + DEST_DIR + "' does not exist");
                System.exit(1);
            }

            // 复制资源文件-Copy Resources File
            m_CopyFailed = false;
            // Copy errors do not stop copyDir; each failed file sets m_CopyFailed, so the
            // remaining files are still copied before the flag is checked.
            copyDir(srcDir, destDir);
            if (m_CopyFailed) {
                tempLog("Copy resources failed, the resource files are kept!");
                return;
            }

            // The flag is set only when every file was copied.
            m_SystemProperties.setProperty(RES_INITIALIZE_PROPERTY_KEY,
                    RES_INITIALIZE_PASSED);
            tempLog("Get oemTempDebug.log Value is " + m_SystemProperties.getProperty(RES_INITIALIZE_PROPERTY_KEY + ".log"));
            tempLog("RES_INITIALIZE_PROPERTY_KEY is " + RES_INITIALIZE_PASSED);

            // Saving writes back every loaded property together with the new flag; the resources
            // are deleted only if this write succeeds.
            if (!saveSystemProperties(client)) {
                tempLog("Save the property file failed, the resource files are kept!");
                return;
            }
            tempLog("设置资源初始化标识位为通过状态-------------");

            // 删除OEM资源文件夹
            deleteOEMFiles();
            // At this point the whole RESOURCE_DIR has been removed, not only the chosen vendor's
            // folder; an IOException from the deletion skips the launch prompt and goes to the
            // outer catch.
            tempLog("删除所有OEM资源文件-------------");

            // Yes starts RunClient.exe through the Windows command shell and waits two seconds
            // before the method returns; No ends the JVM with status 1.
            int answer = JOptionPane.showConfirmDialog(null, message, info,
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer == JOptionPane.YES_OPTION) {
                String cmd = "cmd.exe /c start RunClient.exe ";
                Runtime.getRuntime().exec(cmd);
                Thread.sleep(2000);
            } else {
                System.exit(1);
            }
        } catch (Exception e) {
            // Any exception, including one from exec or the deletion, is logged by its message
            // only, and no dialog is shown for it.
            tempLog(e.getMessage());
        }
    }

    /**
     * <p>临时日志<p>
     * @param info
     */
    public static void tempLog(String info) {
        // Opens the file on every call and seeks to its end, so each line is appended after a
        // timestamp prefix; the text is encoded as GBK, and any error is only printed.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            RandomAccessFile raf = new RandomAccessFile(INITIALIZE_LOG_FILE, "rw");
            String contents = sdf.format(new Date()) + info + "\r\n";
            raf.seek(raf.length());
            raf.write(contents.getBytes("GBK"));
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除资源文件夹下的所有OEM资源文件
     *
     * @throws IOException
     */
    protected void deleteOEMFiles() throws IOException {
        // Throws an IOException if the directory is already gone; otherwise
        // FileUtils.deleteDirectory removes it with all its contents.
        File resourceDir = new File(RESOURCE_DIR);

        if (!resourceDir.exists()) {
            throw new IOException("Directory '" + RESOURCE_DIR + "' does not exist");
        }
        FileUtils.deleteDirectory(resourceDir);
    }

    /**
     * Loads the file into the shared properties, adding to any keys already present; returns false
     * and prints the error when opening or reading fails.
     */
    public boolean initSystemProperties(File file) {
        FileInputStream file_in = null;
        try {
            file_in = new FileInputStream(file);
            m_SystemProperties.load(file_in);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (file_in != null) {
                try {
                    file_in.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the shared properties over the file, dropping its previous layout and comments;
     * returns false, without logging, if writing fails.
     */
    public boolean saveSystemProperties(File file) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            m_SystemProperties.store(os, null);
            os.flush();
        } catch (Exception e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 复制文件夹
     *
     * @param from 源目录
     * @param to   目标目录
     */
    public static void copyDir(File from, File to) {
        // Missing target directories are created on the way down, so the source tree is mirrored
        // into the target, and existing files with the same name are overwritten.
        if (!to.exists()) {
            to.mkdirs();
        }
        File[] files = from.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file1 = files[i];
            File file2 = new File(to.getPath() + File.separator
                    + files[i].getName());
            // Files are copied and directories are recursed into, so copyDir returns only after
            // the whole subtree has been processed.
            if (!file1.isDirectory()) {
                copyFile(file1, file2);
            } else {
                copyDir(file1, file2);
            }
        }
    }

    /**
     * 复制文件
     *
     * @param src  源文件路径
     * @param dest 目标文件路径
     */
    public static void copyFile(File src, File dest) {
        try {
            tempLog("copy:" + src.getAbsoluteFile() + " -> "
                    + dest.getAbsoluteFile());
            // Thumbs.db and any file ending in .db are skipped without being counted as failures.
            if (src.getName().equalsIgnoreCase("Thumbs.db")
                    || src.getName().endsWith(".db")) return;
            long time = new Date().getTime();
            int length = 2097152;
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out = null;
            try {
            out = new FileOutputStream(dest);
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();
            int i = 0;
            while (true) {
                // The loop ends when the input position reaches the file size; for an empty file
                // it stops at once, leaving an empty target.
                if (inC.position() == inC.size()) {
                    inC.close();
                    outC.close();
                    tempLog("Time consumping:" + (new Date().getTime() - time));
                    tempLog("Copy files successfully!");
                    return;
                }

                // Each pass copies at most BUFFER_2M bytes, so a 5,000,000-byte file goes in
                // chunks of 2,097,152, 2,097,152 and 805,696 bytes.
                if ((inC.size() - inC.position()) < BUFFER_2M) {
                    length = (int) (inC.size() - inC.position());
                } else
                    length = BUFFER_2M;

                inC.transferTo(inC.position(), length, outC);
                // transferTo with an explicit position leaves the channel's position unchanged, so
                // it is advanced here; without this step the loop would never reach the end.
                inC.position(inC.position() + length);
                i++;
            }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            // Any error marks the whole copy as failed for initialize, while copyDir goes on with
            // the next file.
            m_CopyFailed = true;
            tempLog("Copy files failed!");
        }

    }

    /**
     * 默认主题
     *
     */
    private class DefaultTheme extends DefaultMetalTheme {

        /**
         * Metal theme that returns a plain 12-point SimSun font for menu, window title, control,
         * system, sub and user text; because it is an inner class, it needs the enclosing instance
         * that initialize runs on.
         */
        public DefaultTheme() {
            super();
        }

        public String getName() {
            return "DefaultTheme";
        }

        public FontUIResource getMenuTextFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return super.getMenuTextFont();
        }

        public FontUIResource getWindowTitleFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return super.getWindowTitleFont();
        }

        public FontUIResource getControlTextFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return super.getControlTextFont();
        }

        public FontUIResource getSystemTextFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return super.getSystemTextFont();
        }

        public FontUIResource getSubTextFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return super.getSubTextFont();
        }

        public FontUIResource getUserTextFont() {
            FontUIResource fontuiresource =
                    new FontUIResource("SimSun", Font.PLAIN, 12);
            if (fontuiresource != null) {
                return fontuiresource;
            }
            return getUserTextFont();
        }
    }
}
