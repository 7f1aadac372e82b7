package com.velsano.nms.framework.repository;

/**
 * <p>这个是资料库，其主要功能为纪录配置文件的相关属性. 
 * <br>
 *   1）检查装载每一个reporsitory 属性信息，去读在NMS.xml中预设的配置属性<br>
 *   2）根据对应列表所配置设定，配置每一个纤程<br>
 *   3）所有在NMS.xml文件中自定义属性，在这里采用ObjXml来进行装载处理<br>
 *   4）保存每一个属性设定到ObjXml文件中，并将ObjXml文件内容写到xml相关配置文件内<br>
 *
 * </p>
 */

public interface Repository {
	
	/**
	 * 初始化资料库数据.
	 * 从配置文件中初始化.
	 * @param file String
	 * @throws Exception
	 */
    public void init( String file ) throws Exception;


    /**
     * 重新加载资料库对应的配置文件.
     * @throws Exception
     */
    public void reload() throws Exception;


    /**
     * 写入配置文件.
     * @throws Exception
     */
    public void save() throws Exception;


    /**
     * 保存到新的文件中.
     * 
     * @param file String
     * @throws Exception
     */
    public void saveAs( String file ) throws Exception;


    /**
     * 获取资料的名字.
     * 
     * @return String
     */
    public String getName();
}
