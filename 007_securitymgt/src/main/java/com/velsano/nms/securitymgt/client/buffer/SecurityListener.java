/*
 * Keeps one shared list of SecurityResUpdateInterface callbacks. message calls update on each
 * callback in the order they were added. Adding the same object twice makes it run twice, and
 * removeListener drops only the first match.
 */
package com.velsano.nms.securitymgt.client.buffer;

import java.util.ArrayList;
import java.util.List;

public class SecurityListener {
    
    private static SecurityListener secListener = new SecurityListener();
    
    private SecurityListener(){ }
    
    public static SecurityListener getInstance(){
        if (secListener == null) {
        	secListener = new SecurityListener();
        }
        return secListener;    
    }
    
    private List<SecurityResUpdateInterface> listeners = new ArrayList<SecurityResUpdateInterface>();
    
    public void addListener(SecurityResUpdateInterface obj) {
        listeners.add(obj);
    }
        
    public void removeListener(SecurityResUpdateInterface obj){
    	listeners.remove(obj);
    }
    
    public void message() {
        // The size is read again on each pass, so a callback added from inside update is also
        // called in the same round.
        for (int i=0; i<listeners.size(); i++) {
            listeners.get(i).update();
        }
    }
}
