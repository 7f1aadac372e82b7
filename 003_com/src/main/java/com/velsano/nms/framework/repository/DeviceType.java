package com.velsano.nms.framework.repository;

/**
 * <p>
 * 这个子类继承了智能库，专为访问DeviceTypes而设计.
 * <br>该接口是从Repository中继承过来的，扩展了2个方法，主要是为DeviceType类定做的.
 * <br>&nbsp;&nbsp;&nbsp;1.获得设备节点.
 * <br>&nbsp;&nbsp;&nbsp;2.获得设备分类.
 * <br>它唯一的实作类是:  DeviceTypeRepository.
 *</p>
 
 
 * >@see Repository
 * 
 * >@see com.velsano.nms.framework.repository.DeviceTypeRepository
 */

public interface DeviceType extends Repository {

    
    /**
     * 根据ID获取节点.
     * 
     * @param nodeId String
     * @return Object
     */
    public Object getNode(String nodeId);



    /**
     * 根据设备名返回设备的系列名称
     * 
     * @param deviceName String 
     * @return String
     */
    public String getDeviceType(String deviceName);



    /**
     * 根据设备名和ID置节点.
     * 
     * @param nodeId String
     * @param obj Object
     */
    public void setDeviceType(String nodeId, String obj);

}
