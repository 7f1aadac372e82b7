/*
 * Creates threads named RCEventManager-SendMessage(n), where n counts up from 1 for each factory
 * instance.
 */
package com.velsano.nms.util;

import java.util.concurrent.ThreadFactory;

public class SendEventThreadFactory implements ThreadFactory
{
  private int threadIndex;

  public SendEventThreadFactory()
  {
    threadIndex = 1;
  }

  public Thread newThread(Runnable r)
  {
    return new Thread(r, "RCEventManager-SendMessage("+(threadIndex++)+")");
  }

}
