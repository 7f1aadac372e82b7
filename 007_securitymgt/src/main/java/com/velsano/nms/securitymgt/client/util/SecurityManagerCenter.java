/*
 * Gives the client one shared entry point for permission checks, domain ID lists, alarm counts and
 * security-status notifications. Most queries forward straight to the SecurityBuffer singleton and
 * return its answer unchanged. The function checks are different: they split a combined function
 * code and try each part against the buffer. Listeners are kept in this object's own
 * EventListenerList and are notified asynchronously on the Swing event thread.
 */
package com.velsano.nms.securitymgt.client.util;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;

import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * <p>
 * 文件描述: 安全中心<br/>
 * </p>
 */
public class SecurityManagerCenter implements ISecurityCenter {
    /**
     * 构造函数
     */
    private SecurityManagerCenter() {
    }
    /**
     * 单例
     */
    private static SecurityManagerCenter instance = null;
    /**
     * 工厂方法
     * 
     * @return 安全中心
     */
    public static synchronized SecurityManagerCenter getInstance() {
        // Creation is lazy, and it happens inside a synchronized method, so concurrent first
        // callers all receive the same instance.
        if (instance == null) {
            instance = new SecurityManagerCenter();
        }
        return instance;
    }
    /**
     * 事件监听器
     */
    private EventListenerList m_ListenerSet = new EventListenerList();

	/**
	 * Swaps the argument order and delegates to validateFunction, so it shares the "any part
	 * passes" rule for codes joined by "||".
	 */
	public boolean getResAuthorizeOpertion(ResObject resObject, String funid) {
		return validateFunction(funid, resObject);
	}
    public void addSecurityListener(SecurityListener listener) {
        m_ListenerSet.add(SecurityListener.class, listener);
    }

    public void removeSecurityListener(SecurityListener listener) {
        m_ListenerSet.remove(SecurityListener.class, listener);
    }

    /**
     * The listener array is read once, so registrations added or removed after this point do not
     * affect this round. Each listener gets its own Runnable posted with invokeLater, so this
     * method returns before any listener runs. All listeners receive the same event object, and an
     * exception in one listener's runnable does not stop the others from running.
     */
    public void fireSecurityEvent(final SecurityEvent event) {
        Object[] listeners = m_ListenerSet.getListeners(SecurityListener.class);
        for (int i = 0; i < listeners.length; i++) {
            // Copied into a final local so that the anonymous Runnable can capture it.
            final SecurityListener listener = (SecurityListener) listeners[i];
            Runnable runnable = new Runnable() {
                public void run() {
                    listener.onSecurityStatusChanged(event);
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    }

    public boolean validateSubnetManaged(String subnetID) {
        return SecurityBuffer.getInstance().validateSubnetManaged(subnetID);
    }

    public boolean validateDomain(ResObject resObject) {
        return SecurityBuffer.getInstance().validateDomain(resObject);
    }
    
    public boolean validateDomain(String resTypeName, String resID) {
        return SecurityBuffer.getInstance().validateDomain(resTypeName, resID);
    }

    public boolean validateFunction(String funID, ResObject resObject) {
    	// The pipes are escaped because split takes a regular expression, so the code is split on
    	// the literal "||". For example, "A||B" yields two codes, while "A|B" stays a single code.
    	// String.split drops trailing empty parts, and a null funID throws NullPointerException.
    	String fun[] = funID.split("\\|\\|");
    	for(String f:fun){
    		// Returns on the first code the buffer grants. The result is false only when every
    		// part is refused.
    		if(SecurityBuffer.getInstance().validateFunction(f, resObject)){
    			return true;
    		}
    	}
    	return false;
    }

    public boolean validateFunction(String funID, String resTypeName, String resID) {
        // The fresh object carries only the type and the ID, so the check sees no other property
        // of the real resource.
        ResObject resObject = ResObjectFactory.createResObject(resTypeName);
        resObject.setResID(resID);
        return validateFunction(funID, resObject);
    }

    public boolean validateFunction(int operationID) {
        return SecurityBuffer.getInstance().validateFunction(operationID);
    }

    public String getDomainAllSymbolIDString() {
        return SecurityBuffer.getInstance().getDomainAllSymbolIDString();
    }

    public String getDomainSymbolIDStringExceptSubnet() {
        return SecurityBuffer.getInstance().getDomainSymbolIDStringExceptSubnet();
    }

    public String getDomainAllNEIDString() {
        return SecurityBuffer.getInstance().getDomainAllNEIDString();
    }

    public String getDomainAllRemoteDevIDString() {
        return SecurityBuffer.getInstance().getDomainAllRemoteDevIDString();
    }

    public String getDomainAllChassisIDString() {
        return SecurityBuffer.getInstance().getDomainAllChassisIDString();
    }

    public String getDomainAllSubnetIDString() {
        return SecurityBuffer.getInstance().getDomainAllSubnetIDString();
    }

    public String getDomainAllLinkIDString() {
        return SecurityBuffer.getInstance().getDomainAllLinkIDString();
    }

    public String getDomainAlarmIDStringBelongToSubnet(String subnetID) {
        return SecurityBuffer.getInstance().getDomainAlarmIDStringBelongToSubnet(subnetID);
    }

    public String getDomainHistoryAlarmIDStringBelongToSubnet(String subnetID) {
        return SecurityBuffer.getInstance().getDomainHistoryAlarmIDStringBelongToSubnet(subnetID);
    }

    public String getDomainSymbolIDStringBelongToSubnet(String subnetID) {
        return SecurityBuffer.getInstance().getDomainSymbolIDStringBelongToSubnet(subnetID);
    }

    public boolean validateSubnetLinealManaged(String subnetID) {
        return SecurityBuffer.getInstance().validateSubnetLinealManaged(subnetID);
    }

    /**
     * Calls the buffer's String overload of getDomainAllAlarmTotalNumber with the subnet ID, even
     * though the method names differ.
     */
    public int getDomainAlarmTotalNumberBelongToSubnet(String subnetId) {
        return SecurityBuffer.getInstance().getDomainAllAlarmTotalNumber(subnetId);
    }

    public int getDomainAlarmTotalNumber(VectorResObject vs) {
        return SecurityBuffer.getInstance().getDomainAllAlarmTotalNumber(vs);
    }

    public HashMap<String, String> getAllLevelAlarmCount(String condition) {
        return SecurityBuffer.getInstance().getAllLevelAlarmCount(condition);
    }
}
