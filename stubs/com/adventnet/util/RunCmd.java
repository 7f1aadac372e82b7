/*
 * Stand-in for com.adventnet.util.RunCmd (a class of an outside SNMP toolkit that no registry serves),
 * written from its one caller, com.adventnet.util.Ping: runs one command line on its own thread and
 * keeps its output, its exit value and whether it ran.
 */
package com.adventnet.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RunCmd extends Thread {

  /** set when the command has ended (or could not be started) */
  public volatile boolean finished = false;

  /** true when the command ran to its end */
  public boolean result = false;

  public int exitValue = -1;

  /** standard output and standard error of the command */
  public StringBuffer stdout = new StringBuffer();

  private final String cmdline;

  public RunCmd(String cmdline) {
    this.cmdline = cmdline;
  }

  public void run() {
    try {
      ProcessBuilder pb = new ProcessBuilder(cmdline.trim().split("\\s+"));
      pb.redirectErrorStream(true);
      Process p = pb.start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line;
      while ((line = reader.readLine()) != null) {
        stdout.append(line).append('\n');
      }
      exitValue = p.waitFor();
      result = true;
    } catch (Exception e) {
      stdout.append(e.toString());
      result = false;
    } finally {
      finished = true;
    }
  }
}
