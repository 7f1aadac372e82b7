/*
 * Reruns Corner.updateAllCorners off the caller's thread for the last container given to
 * setTarget.
 */
package com.velsano.nms.util.topox;

import java.awt.Container;

class CornerThread extends Thread {
  Container target = null;
  private boolean pending = false;
  public void run() {
    for (; ; ) {
      Corner.updateAllCorners(target);
      suspendMe();
    }
  }

  synchronized void suspendMe() {
    try {
      // Requests arriving mid-pass leave pending true, so they coalesce into one more pass.
      while (!pending) {
        wait();
      }
    }
    catch (InterruptedException ex) {}
    pending = false;
  }

  synchronized void setTarget(Container zcontainer) {
    target = zcontainer;
    pending = true;
    notifyAll();
  }
}
