/*
 * Client-side helpers that send database requests to the server over the CommandServer channel and
 * turn the reply into a value or a user-visible message. The request methods share one path:
 * reject a null condition, take the current user name from UserManager, check that the channel is
 * connected, show the shared WaitingDialog around the claimFunction call, then, except in execute,
 * read the reply's ErrCode. Failures are reported through Poster with strings from the client
 * resource bundle and end in null or false, so callers only test the return value. The overloads
 * without a module name use DEFAULT_DB_MODULE.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

public class DefaultDBOperator 
{
  /**
   * Module name passed as the first claimFunction argument when the caller names none; here it is
   * only passed as a string.
   */
  public static final String DEFAULT_DB_MODULE = "com.velsano.nms.modules.util.DbAccess";
  
  /**
   * Function names sent as the second claimFunction argument; removal sends BatchDel.
   */
  public static final String QUERY = "Select";
  public static final String UPDATE = "Update";
  public static final String INSERT = "Insert";
  public static final String REMOVE = "BatchDel";
  
  public DefaultDBOperator()
  {
  }
  
  /**
   * Calls any module and function and returns the raw reply without looking at ErrCode, so the
   * caller must check it. Null means a null condition, no connection or no reply, and each of
   * these has already been shown to the user.
   */
  public static ObjService execute(ObjService osCondition, String strModule, String strFunction)
  {
    if (osCondition != null)
    {
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if (channel.isConnected())
      {
        // The dialog is shown only after the connection check passes. It is hidden as soon as
        // claimFunction returns, before the reply is examined, so no message appears while it is
        // up.
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(strModule, strFunction, strUserID, osCondition);
        waitingDialog.hideDialog();
        if (osResultObject != null)
        {
          return osResultObject;
        }
        Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      
      }
      else Poster.error(ResourceManager.getString("client", "msg.NO_CONNECTION"));        

    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return null;
  }
  
  public static ObjService query(ObjService osCondition)
  {
    return query(osCondition, DEFAULT_DB_MODULE);
  } 
  
  public static boolean insert(ObjService osCondition)
  {
    return insert(osCondition, DEFAULT_DB_MODULE);
  } 
  
  /**
   * Sends the same Insert request as insert, but on ErrCode "0" it returns objectAt(0, 0) of the
   * reply, so the caller gets the record as the server returned it. Every failure path returns
   * null.
   */
  public static ObjService insertWithResult(ObjService osCondition) 
  {
    if (osCondition != null)
    {
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if (channel.isConnected())
      {
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(DEFAULT_DB_MODULE, INSERT, strUserID, osCondition);
        waitingDialog.hideDialog();

        if (osResultObject != null)
        {
          String strErrCode = (String)osResultObject.getValue("ErrCode");
          // ErrCode "0" means success. "1" means failure, and ErrDesc is appended to the localized
          // prefix, e.g. the INSERT_ERROR text followed by the server's description. Any other
          // code shows nothing and falls through to the null or false return.
          if (strErrCode.equals("0"))
          {
        	  ObjService insertedObj = osResultObject.objectAt(0, 0) ;
        	  return insertedObj ;
          }
          else
          {
            if (strErrCode.equals("1"))
            {
              String strErrDesc = (String)osResultObject.getValue("ErrDesc");
              Poster.error( ResourceManager.getString("client", "msg.INSERT_ERROR") + strErrDesc);
            }
          }
        }
        else Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      }
      else Poster.error(ResourceManager.getString("client", "msg.NO_RESULT"));  
    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return null ;
  } 
  
  public static boolean update(ObjService osCondition) 
  { 
    return update(osCondition, DEFAULT_DB_MODULE);
  } 
  
  public static boolean remove(ObjService osCondition) 
  { 
    return remove(osCondition, DEFAULT_DB_MODULE);
  } 
  
  public static boolean remove(ObjService osCondition, boolean bPromptUser) 
  { 
    return remove(osCondition, DEFAULT_DB_MODULE, bPromptUser);
  } 
  
  /**
   * The result object is returned only when it holds at least one RowObj. An empty result posts an
   * info message and returns null, so null can mean either no rows or an error.
   */
  public static ObjService query(ObjService osCondition, String strModule)
  {
    if (osCondition != null)
    {
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if (channel.isConnected())
      {
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(strModule, QUERY, strUserID, osCondition);
        waitingDialog.hideDialog();
        if (osResultObject != null)
        {
          String strErrCode = (String)osResultObject.getValue("ErrCode");
          if (strErrCode.equals("0"))
          {
            ObjService osqueryResultObject = osResultObject.objectAt(0, 0);
            // Rows are counted as the RowObj entries in the first contained object of the reply,
            // the same object that is returned.
            int iRecordCount = osqueryResultObject.objectSize("RowObj");
            if (iRecordCount > 0)
            {
              return osqueryResultObject; 
            }
            else Poster.info(ResourceManager.getString("client", "msg.NO_RESULT"));
          }
          else
          {
            if (strErrCode.equals("1"))
            {
              String strErrDesc = (String)osResultObject.getValue("ErrDesc");
              Poster.error( ResourceManager.getString("client", "msg.QUERY_ERROR") + strErrDesc);
            }
          }
        }
        else Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      }
      else Poster.error(ResourceManager.getString("client", "msg.NO_CONNECTION"));        

    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return null;
  } 
  
  /**
   * Returns true only for ErrCode "0"; nothing in the reply is read beyond ErrCode and ErrDesc.
   */
  public static boolean insert(ObjService osCondition, String strModule) 
  {
    if (osCondition != null)
    {
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if (channel.isConnected())
      {
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(strModule, INSERT, strUserID, osCondition);
        waitingDialog.hideDialog();

        if (osResultObject != null)
        {
          String strErrCode = (String)osResultObject.getValue("ErrCode");
          if (strErrCode.equals("0"))
          {
            return true;
          }
          else
          {
            if (strErrCode.equals("1"))
            {
              String strErrDesc = (String)osResultObject.getValue("ErrDesc");
              Poster.error( ResourceManager.getString("client", "msg.INSERT_ERROR") + strErrDesc);
            }
          }
        }
        else Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      }
      else Poster.error(ResourceManager.getString("client", "msg.NO_RESULT"));  
    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return false ;
  } 
    
  /**
   * Follows the insert path with the Update function and reports failures under the MODIFY_ERROR
   * text.
   */
  public static boolean update(ObjService osCondition, String strModule) 
  {
    if (osCondition != null)
    {
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if (channel.isConnected())
      {
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(strModule, UPDATE, strUserID, osCondition);
        waitingDialog.hideDialog();

        if (osResultObject != null)
        {
          String strErrCode = (String)osResultObject.getValue("ErrCode");
          if (strErrCode.equals("0"))
          {
            return true;
          }
          else
          {
            if (strErrCode.equals("1"))
            {
              String strErrDesc = (String)osResultObject.getValue("ErrDesc");
              Poster.error(ResourceManager.getString("client", "msg.MODIFY_ERROR") + strErrDesc);
            }
          }
        }
        else Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      	
      } 
      else Poster.error(ResourceManager.getString("client", "msg.NO_CONNECTION"));      
    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return false ;
  } 
  
  public static boolean remove(ObjService osCondition, String strModule) 
  { 
    // This overload always asks the user to confirm first.
    return remove(osCondition, strModule, true);
  } 
  
  /**
   * With bPromptUser true, the question is asked before the user name, channel or dialog are used,
   * so declining costs no server call. With false there is no question.
   */
  public static boolean remove(ObjService osCondition, String strModule, boolean bPromptUser) 
  {
    if (osCondition != null)
    {
      // Poster.confirm must return YES_OPTION for the request to proceed. Any other answer returns false
      // before the server is contacted.
      if ( (bPromptUser) && (Poster.confirm( ResourceManager.getString("common", "msg.REMOVE_CONFIRM")) != Poster.YES_OPTION) )              
      {
        return false;
      }
    
      UserManager userManager = UserManager.getInstance();
      String strUserID = userManager.getCurrentUserName();      
      WFChannel channel = WFChannel.getChannel("CommandServer", false);

      if(channel.isConnected())
      {
        WaitingDialog waitingDialog = WaitingDialog.getInstance();
        waitingDialog.showDialog();
        ObjService osResultObject = channel.claimFunction(strModule, REMOVE, strUserID, osCondition);
        waitingDialog.hideDialog();

        if (osResultObject != null)
        {
          String strErrCode = (String)osResultObject.getValue("ErrCode");
          if (strErrCode.equals("0"))
          {
            return true;
          }
          else
          {
            if (strErrCode.equals("1"))
            {
              String strErrDesc = (String)osResultObject.getValue("ErrDesc");
              Poster.error( ResourceManager.getString("client", "msg.REMOVE_ERROR") + strErrDesc);
            }
          }
        }
        else Poster.error(ResourceManager.getString("client", "msg.NO_VALID_RESULT"));
      }
      else Poster.error(ResourceManager.getString("client", "msg.NO_CONNECTION"));        
    }
    else Poster.error(ResourceManager.getString("client", "msg.INVALID_CONDITION"));
    return false ;  
  }   
}
