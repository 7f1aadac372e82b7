/*
 * Command contract with execute and undo, each taking input data and environment data.
 */
package com.velsano.nms.util.module;

public abstract interface RCCommand
{
  public abstract Object execute(Object inData, Object envData);

  public abstract Object undo(Object inData, Object envData);
}
