/*
 * Plain Operator implementation holding an operation ID, an operation type, an optional parameter
 * object and a security flag, each with a getter and a setter.
 */
package com.velsano.nms.platform.client;

public class DefaultOperator implements Operator
{
  protected Object m_oParameter = null;
  protected int m_iOperationID = 0;
  /**
   * Type defaults to 1 both here and in the one-argument constructor, so the no-argument
   * constructor leaves ID 0, type 1 and a null parameter.
   */
  protected int m_iOperationType = 1;
  /**
   * Security starts enabled under every constructor and changes only through setSecurityEnabled.
   */
  protected boolean m_SecurityEnabled = true;

  public DefaultOperator()
  {
  }

  public DefaultOperator(int iOperationID)
  {
    this(iOperationID, 1, null);
  }

  public DefaultOperator(int iOperationID, int iOperationType)
  {
    this(iOperationID, iOperationType, null);
  }

  public DefaultOperator(int iOperationID, int iOperationType, Object oParam)
  {
    m_iOperationID = iOperationID;
    m_iOperationType = iOperationType;
    m_oParameter = oParam;
  }

  public void setOperationID(int id)
  {
    m_iOperationID = id;
  }

  public int getOperationID()
  {
    return m_iOperationID;
  }

  public int getOperationType()
  {
    return m_iOperationType;
  }

  public void setOperationType(int type)
  {
    m_iOperationType = type;
  }

  public void setParameter(Object oParam)
  {
    m_oParameter = oParam;
  }

  public Object getParameter()
  {
    return m_oParameter;
  }

  public boolean isSecurityEnabled()
  {
    return m_SecurityEnabled;
  }

  public void setSecurityEnabled(boolean securityEnabled)
  {
    m_SecurityEnabled = securityEnabled;
  }
}
