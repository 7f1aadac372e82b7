/*
 * Result value for component actions: an error code, a description and, when built from an
 * exception, the exception itself. Code 0 means no error and -1 means an exception.
 */
package com.velsano.nms.platform.client;

public class ErrorReport 
{
  public static final int NO_ERROR = 0;
  public static final int EXCEPTION = -1;

  /**
   * Shared instance that the actions return on success; its description stays "No error.".
   */
  public static ErrorReport NO_ERROR_REPORT = new ErrorReport(NO_ERROR);

  protected String m_Description = "No error.";
  protected int m_ErrorCode = NO_ERROR;
  protected Exception m_Exception = null;

  public ErrorReport(int errorCode)
  {
    m_ErrorCode = errorCode;
  }

  public ErrorReport(Exception e)
  {
    m_ErrorCode = EXCEPTION;
    // The description becomes e.toString(), the exception's class name followed by its message.
    m_Description = e.toString();
    m_Exception = e;
  }

  public ErrorReport(int errorCode, String description)
  {
    m_ErrorCode = errorCode;
    m_Description = description;
  }

  public int getErrorCode()
  {
    return m_ErrorCode;
  }

  public String getDescription()
  {
    return m_Description;
  }

  public Exception getException()
  {
    return m_Exception;
  }
}
