/*
 * Holds an error record as string values under the keys ErrCode, ErrDesc, ErrLevel and SubErrCode
 * in an ObjService named "Error". The setters store strings, and the numeric getters read them
 * back as ints through getIntValue.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

public class ErrorObjService extends ObjService{

    public ErrorObjService(){
        super("Error");
        setValue("ErrCode", "0");
    }

    public ErrorObjService(String strErrCode, String strErrDesc, String strErrLevel){

        super("Error");
        setValue("ErrCode", strErrCode);
        setValue("ErrDesc", strErrDesc);
        setValue("ErrLevel", strErrLevel);
    }

    public void setErrCode(String strErrCode){

        setValue("ErrCode", strErrCode);
    }

    public int getErrCode(){

        return getIntValue("ErrCode");
    }

    public void setErrDesc(String strErrDesc){

        setValue("ErrDesc", strErrDesc);
    }

    public String getErrDesc(){

        return getStringValue("ErrDesc");
    }

    public void setErrLevel(String strErrLevel){

        setValue("ErrLevel", strErrLevel);
    }

    /**
     * The comparison is on the stored text, and a null argument throws NullPointerException
     * because equals is called on it.
     */
    public boolean hasMatchableCode(String strErrCode){

        String strCode = getStringValue("ErrCode");
        return strErrCode.equals(strCode);
    }

    /**
     * String.valueOf gives the plain decimal form, so 5 matches a stored "5" but not "05".
     */
    public boolean hasMatchableCode(int iErrCode){

        return hasMatchableCode(String.valueOf(iErrCode));
    }

    public int getErrLevel(){

        return getIntValue("ErrLevel");
    }

    public void setSubErrCode(String strSubErrCode){

        setValue("SubErrCode", strSubErrCode);
    }

    public int getSubErrCode(){

        return getIntValue("SubErrCode");
    }
}
