package com.velsano.nms.platform.cnet.msg;

import com.velsano.nms.platform.cnet.listener.DeviceListener;

/**
 * 设备事物。 用于缓冲或者报告一次设备访问。 对设备的访问分为同步和异步两种形式。 异步访问一般称为一次事务。 其定义请查阅具体的代码的实现过程。
 * 
 */
public class DeviceTransaction extends DeviceEvent {

    private static final long serialVersionUID = 6464423696704928126L;

    /**
     * 数据请求。
     */
    protected MessageData request;

    /**
     * 操作码。
     */
    protected int operationCode;

    /**
     * 事件匹配序列码，同时也是事件的唯一标识。
     */
    protected String uuid;

    /**
     * 设备事件监听器。
     */
    protected DeviceListener listener = null;

    /**
     * 实例化设备事物。
     * 
     * @param channelName
     *            渠道名称。参见 {@link WFChannel #getName()}
     * @param req
     *            请求的后台数据类。参见 {@link MessageData}
     * @param listener
     *            监听器。
     */
    public DeviceTransaction(String channelName, MessageData req,
            DeviceListener listener) {
        super(channelName);
        this.request = req;
        this.listener = listener;
    }

    /**
     * 获取消息体ID。
     * 
     * @return 消息体ID。
     */
    public String getMessagUUID() {
        return this.uuid;
    }

    /**
     * 获取请求的数据对象。
     * 
     * @return 请求的数据对象。
     */
    public MessageData getRequest() {
        return request;
    }

    /**
     * 设置消息体ID。
     * 
     * @param uuid
     *            唯一ID。
     */
    public void setMessageUUID(String uuid) {
        this.uuid = uuid;
        if (request != null) {
            request.setMessageUUID(uuid);
        }
    }

    /**
     * 获取监听器。
     * 
     * @return 监听器。
     */
    public DeviceListener getListener() {
        return listener;
    }
}
