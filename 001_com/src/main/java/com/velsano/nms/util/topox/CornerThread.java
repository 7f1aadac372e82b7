package com.velsano.nms.util.topox;

import java.awt.Container;

class CornerThread extends Thread {
  Container target = null;
  public void run() {
    // Runs one pass, then waits until setTarget supplies the next container.
    for (; ; ) {
      Corner.updateAllCorners(target);
      suspendMe();
    }
  }

  synchronized void suspendMe() {
    try {
      wait();
    }
    catch (InterruptedException ex) {}
  }

  synchronized void setTarget(Container zcontainer) {
    target = zcontainer;
    notifyAll();
  }
}
