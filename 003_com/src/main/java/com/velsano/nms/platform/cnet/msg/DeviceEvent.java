/*
 * Carries the result of one device access as an EventObject: the name of the channel it belongs
 * to, the response MessageData, the requesting client's id and a state code. The channel is kept
 * only by name and is looked up through WFChannelMgr each time its IO service is needed, so the
 * result follows whatever is registered under that name at the moment of the call. State starts at
 * 0, which equals none of PENDING, RECEIVED, COMPLETE or CANCELED, so a new event reports false
 * from both isComplete and isCancelled until setState is called.
 */
package com.velsano.nms.platform.cnet.msg;

import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.WFChannelMgr;
import com.velsano.nms.platform.cnet.clip.ClipService;

import java.util.EventObject;

/**
 * 所有网络/设备事件。
 * 
 */
public class DeviceEvent extends EventObject {
    /**
     * 事件等待，用于服务器端填充事件状态。 如果等待超过响应时间给客户端报告说超时。
     */
    public static final int PENDING = 1;

    /**
     * 事件接收，用于匹配服务器端的数据表示，已经被服务器端接受。
     */
    public static final int RECEIVED = 3;

    /**
     * 事件正常完成，用于表示一次成功的匹配完成。
     */
    public static final int COMPLETE = 4;

    /**
     * 事件取消，用于表示一次匹配被取消。 在Manager对事件进行分发的时候，如果遇到取消的事件，将从list中移出该事件。
     */
    public static final int CANCELED = 5;

    private static final long serialVersionUID = -972926847602030542L;

    /**
     * 设备事件响应。
     */
    protected MessageData response = null;

    /**
     * 对应WFClientRegister实例的ID。
     */
    protected int clientInstanceId;

    /**
     * 事件状态。
     */
    protected int state;

    private final String channelName;

    /**
     * 设备事件构造器。
     * 
     * @param channelName
     *            渠道名称。
     */
    public DeviceEvent(String channelName) {
        // EventObject refuses a null source, so the class object serves as a fixed, non-null
        // source for every event.
        super(DeviceEvent.class);
        this.channelName = channelName;
    }

    /**
     * 获取当前事件绑定的渠道服务。
     * 
     * @return 当前事件绑定的渠道服务。
     */
    public ClipService getIOService() {
        // A null is returned both when no channel is registered under this name and when the
        // channel itself yields null.
        final WFChannel channel = WFChannelMgr.getInstance().getChannel(
                this.channelName);
        if (channel != null) {
            return channel.getIOService();
        }
        return null;
    }

    /**
     * 获取设备信息数据。
     * 
     * @return 设备信息数据。
     */
    public final MessageData getResponse() {
        return response;
    }

    /**
     * 设置设备信息数据。
     * 
     * @param oRes
     *            设备信息数据。
     */
    public void setResponse(MessageData oRes) {
        this.response = oRes;
    }

    /**
     * 获取发起当前事件的客户端标识码。
     * 
     * @return 客户端标识码。
     */
    public final int getClientInstanceId() {
        return this.clientInstanceId;
    }

    /**
     * 设置发起当前事件的客户端标识码。
     * 
     * @param clientInstanceId
     *            客户端标识码。
     */
    public final void setClientInstanceId(int clientInstanceId) {
        this.clientInstanceId = clientInstanceId;
    }

    /**
     * 获取当前事件的状态。
     * 
     * @return 状态码。
     */
    public int getState() {
        return state;
    }

    /**
     * 设置当前事件的状态。
     * 
     * @param state
     *            状态码。
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 判断当前事件是否已经处理完。
     * 
     * @return 事件状态是COMPLETE时候返回true。
     */
    public final boolean isComplete() {
        // For example, after setState(3), RECEIVED, this returns false; only a state of 4 returns
        // true.
        return state == COMPLETE;
    }

    /**
     * 判断当前事件是否已经取消。
     * 
     * @return 事件状态是CANCELED时候返回true。
     */
    public final boolean isCancelled() {
        return state == CANCELED;
    }

    @Override
    public String toString() {
        // An unset response prints as "null" after the bracketed channel name.
        return "[" + channelName + "]:\n" + response;
    }
}
