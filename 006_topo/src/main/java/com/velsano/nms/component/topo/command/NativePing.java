/*
 * Starts a ping of a host through an external console command. execute takes the first element of
 * a Vector parameter and rejects it unless isHostAddress accepts it. It then builds the command
 * text and hands it to ExecConsoleAppCmd. Boolean true means the command was handed off.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Vector;

/**
 * Ping 原生命令
 * 
 */
public class NativePing extends Command {

    /**
     * 执行方法
     * 
     * @param context
     * @param param
     * @return Object
     */
    public Object execute(Object context, Object param) {
        if (param instanceof Vector) {
            Vector v = (Vector) param;
            String ip = "";
            if (v.size() > 0) {
                ip = (String) v.elementAt(0);
            }
            if (!isHostAddress(ip)) {
                return new Boolean(false);
            }

            String strCmd = " ping -t " + ip;
            if (ClientUtilities.getCurrentOS() == 1003) { // 该系统下只传IP
                strCmd = ip;
            }
            ExecConsoleAppCmd cmd = new ExecConsoleAppCmd();
            cmd.execute(context, strCmd);
            return new Boolean(true);
        }
        return new Boolean(false);
    }

    /**
     * 判断是否为IP地址或主机名（只含字母、数字、'.'、':'、'-'，且不以'-'开头）
     * 
     * @param ip
     * @return boolean
     */
    private static boolean isHostAddress(String ip) {
        if (ip == null) {
            return false;
        }
        // A leading '-' is rejected so that ping cannot read the value as one of its options.
        if (ip.length() > 0 && ip.charAt(0) == '-') {
            return false;
        }
        // Only letters, digits, '.', ':' and '-' pass, which keeps spaces and other separators out
        // of the command text.
        for (int i = 0; i < ip.length(); i++) {
            char c = ip.charAt(i);
            boolean alnum = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9');
            if (!alnum && c != '.' && c != ':' && c != '-') {
                return false;
            }
        }
        return true;
    }
}
