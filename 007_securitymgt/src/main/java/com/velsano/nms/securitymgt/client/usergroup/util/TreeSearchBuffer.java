package com.velsano.nms.securitymgt.client.usergroup.util;

/**  
 * 
 * FileName: TreeSearchBuffer.java 
 */
public class TreeSearchBuffer {

}
