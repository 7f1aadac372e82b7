package com.velsano.nms.platform.cnet.msg;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.serial.SerializeTool;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * 消息体,消息协议体.
 * 
 */

public class MessageData implements Externalizable {

    private static final long serialVersionUID = -1880759041970924031L;

    /**
     * 事务ID未设置.
     */
    public static final int TRANSACTION_NUM_NOT_SET = -1;

    /**
     * 版本1的魔术数字.
     */
    public static final int MAGIC_NUMBER_VER_1 = ('C' << 24) | ('L' << 16)
            | ('I' << 8) | ('P' << 0);
    // 十进制形式为1129072976

    /**
     * 版本2的魔术数字.
     */
    public static final int MAGIC_NUMBER_VER_2 = ('C' << 24) | ('L' << 16)
            | ('I' << 8) | ('Q' << 0);

    // 十进制形式为1129072977

    /**
     * 客户端号.
     */
    private int clientID;

    /**
     * 源地址.
     */
    private int srcSessionID;

    /**
     * 目的地址.目前目的地址为确定值,这个变量被废弃.
     */
    @Deprecated
    private int destSessionID = 1;

    /**
     * 事务ID.
     */
    private int transactionNumber = TRANSACTION_NUM_NOT_SET;

    /**
     * 对象服务类.
     */
    private ObjService objservice = null;

    /**
     * 内部综合信息.
     */
    private String[] contentMessage = null;

    /**
     * 扩展属性列表.
     */
    private HashMap<String, String> extendProperties = new HashMap<String, String>(
            8);

    /**
     * 实现序列化已经编码的对象服务类.
     */
    private byte[] objserviceBytes;

    /**
     * 魔术数字.这是一个用于控制通信协议版本的标志．
     */
    private int magicNumber = MAGIC_NUMBER_VER_2;

    /**
     * 构造器.
     */
    public MessageData() {
	// ignore
    }

    /**
     * 构造器.
     * 
     * @param client
     *            客户端ID.
     * @param srcSessionId
     *            源SessionID.
     * @param transID
     *            事务ID.
     */
    public MessageData(final int client, final int srcSessionId, final int transID) {
	this.clientID = client;
	this.srcSessionID = srcSessionId;
	setTransactionNumber(transID);
    }

    /**
     * 构造器.
     * 
     * @param objService
     *            对象业务.
     */
    public MessageData(ObjService objService) {
	this(objService, true);
    }

    /**
     * 构造器.
     * 
     * @param objService
     *            对象业务.
     * @param isClone
     *            是否克隆.
     */
    public MessageData(ObjService objService, boolean isClone) {
	if (isClone && (objService != null)) {
	    // 拷贝断开引用,避免共享数据对象
	    objservice = objService.clone();
	} else {
	    objservice = objService;
	}
    }

    /**
     * 获取客户端ID.
     * 
     * @return 客户端.
     */
    public int getClientID() {
        return clientID;
    }

    /**
     * 获取源Session ID.
     * 
     * @return the srcSessionID
     */
    public int getSrcSessionID() {
        return srcSessionID;
    }

    /**
     * 设置源Session ID.
     * 
     * @param srcSessionID
     *            the srcSessionID to set
     */
    public void setSrcSessionID(int srcSessionID) {
        this.srcSessionID = srcSessionID;
    }

    /**
     * 设置目的Session ID.
     * 
     * @deprecated
     * @param destSessionID
     *            the destSessionID to set
     */
    @Deprecated
    void setDestSessionID(int destSessionID) {
	this.destSessionID = destSessionID;
    }

    /**
     * @param transID
     *            the transNumber to set
     */
    public void setTransactionNumber(int transID) {
	this.setMessageUUID(String.valueOf(transID));
	this.transactionNumber = transID;
    }

    /**
     * 设置Client ID. eg.
     * 
     * @param clientID
     *            the clientID to set
     */
    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    /**
     * set the String content message, info is type of details string. <br>
     * The format style recommand to be: [settingName: status]
     * 
     * @param contents
     *            a String array, default set NULL
     */
    public void setContentMessage(String[] contents) {
        contentMessage = contents;
    }

    /**
     * get the String content message, info is type of details string.
     * 
     * @return String[]
     */
    public String[] getContentMessage() {
        return contentMessage;
    }

    /**
     * set the extends properties, this is a HashMap, so the key and value are
     * all STRING type.
     * 
     * @param properties
     *            for the initialization properties. default NULL
     */
    private void setExtendProperties(HashMap<String, String> properties) {
        extendProperties = properties;
    }

    /**
     * get the extends properties, this is a HashMap, so the key and value are
     * all STRING type.
     * 
     * @param property
     *            the property name.
     * @return the property Object. NULL for no this property with the given
     *         specified property name.
     */
    public String getExtendProperty(String property) {
        if (extendProperties == null) {
            return null;
        }
        return extendProperties.get(property);
    }

    /**
     * Add an extends property with the given name and value. If exists this
     * property name, then will be overrided only.
     * 
     * @param propertyName
     *            the property name.
     * @param propertyValue
     *            the property Object.
     */
    public void setExtendProperty(String propertyName, String propertyValue) {
        if (extendProperties == null) {
            extendProperties = new HashMap<String, String>(8);
        }
        extendProperties.put(propertyName, propertyValue);
    }

    /**
     * get the ObjService. As the object result in the protocol.
     * 
     * @return the ObjService, NULL for not set.
     */
    public ObjService getObjService() {
        return objservice;
    }

    public void setObjservice(ObjService obj) {
	setObjservice(obj, true);
    }

    public void setObjservice(ObjService obj, boolean isClone) {
        if (isClone && (obj != null)) {
            objservice = obj.clone();
        } else {
            objservice = obj;
        }
        objserviceBytes = null;
    }

    public void remove() {
        objservice.storeValue.clear();
    }

    public void copyInto(MessageData msgData, boolean isClone) {

        msgData.setObjservice(isClone ? objservice.clone()
                : objservice);
        msgData.setClientID(this.clientID);
        msgData.setDestSessionID(this.destSessionID);
        msgData.setSrcSessionID(this.srcSessionID);
        msgData.setTransactionNumber(this.transactionNumber);
        // FIXME the shallow of clone
        msgData.setExtendProperties((HashMap<String, String>) extendProperties
                .clone());
        msgData.setMagicNumber(this.magicNumber);

        if (this.contentMessage != null) {
            // FIXME the shallow of clone
            msgData.setContentMessage(contentMessage.clone());
        }
        if (this.objserviceBytes != null) {
            // FIXME the shallow of clone
            msgData.setObjserviceBytes(objserviceBytes.clone());
        }
    }

    /**
     * 设置源渠道名.
     * 
     * @param srcChannelName
     *            源渠道名.
     */
    public void setSrcChannelName(final String srcChannelName) {
        this.setExtendProperty("SRC_CHANNEL_NAME", srcChannelName);
    }

    /**
     * 获取源渠道名.
     * 
     * @return 源渠道名.
     */
    public String getSrcChannelName() {
        return this.getExtendProperty("SRC_CHANNEL_NAME");
    }

    public void setDestChannelName(final String destChannelName) {
        this.setExtendProperty("DEST_CHANNEL_NAME", destChannelName);
    }

    public String getDestChannelName() {
        return this.getExtendProperty("DEST_CHANNEL_NAME");
    }

    /**
     * 设定目的客户端ID.
     * 
     * @param destClientID
     *            目的客户端ID.
     */
    public void setDestClientID(final int destClientID) {
        this.setExtendProperty("DEST_CLIENT_ID", String.valueOf(destClientID));
    }

    /**
     * 获取目的客户端ID.
     * 
     * @return 目的客户端ID.
     */
    public String getDestClientID() {
        return this.getExtendProperty("DEST_CLIENT_ID");
    }

    /**
     * 获取消息体UUID.
     * 
     * @return 消息体UUID.
     */
    public String getMesssageUUID() {
        final String uuid = this.getExtendProperty("MESSAGE_UUID");
        if ((uuid != null) && !uuid.equals("")) {
            return uuid;
        } else {
            return String.valueOf(transactionNumber);
        }

    }

    public void setMessageUUID(String uuid) {
        this.setExtendProperty("MESSAGE_UUID", uuid);
    }

    /**
     * 是否为广播事件.
     * 
     * @return 是否为广播事件.
     */
    public boolean isBroadcastEvent() {
        return this.getDestChannelName() == null;
    }

    /**
     * 获取魔术数字.
     * 
     * @return 魔术数字.
     */
    public int getMagicNumber() {
        return magicNumber;
    }

    /**
     * 设置魔术数字.
     * 
     * @param magicNumber
     *            魔术数字.
     */
    public void setMagicNumber(int magicNumber) {
        this.magicNumber = magicNumber;
    }

    /**
     * 设置已完成编码过的对象服务类.
     * 
     * @param objserviceBytes
     *            已经完成编码过的对象.
     */
    public void setObjserviceBytes(byte[] objserviceBytes) {
        this.objserviceBytes = objserviceBytes;
    }

    /**
     * 清空存储数据.
     */
    public void clear() {
	objservice.storeValue.clear();
    }

    /**
     * 从输入流中读取数据.
     * 
     * @param in
     *            输入流.
     * @throws IOException异常
     * @throws ClassNotFoundException异常
     */
    public void readExternal(final ObjectInput in) throws IOException,
            ClassNotFoundException {
        magicNumber = in.readInt();
        if ((magicNumber != MAGIC_NUMBER_VER_1)
                && (magicNumber != MAGIC_NUMBER_VER_2)) {
            throw new MessageErrorException();
        }
        clientID = in.readInt();
        srcSessionID = in.readInt();
        destSessionID = in.readInt();
        transactionNumber = in.readInt();
        readContent(in);
        readObjService(in);
    }

    /**
     * 读取内容.
     * 
     * @param in
     *            输入流.
     * @throws IOException异常
     * @throws ClassNotFoundException异常
     */
    private void readContent(final ObjectInput in) throws IOException,
            ClassNotFoundException {
        int bodySize = in.readInt();
        if (magicNumber == MAGIC_NUMBER_VER_1) {
            if (bodySize == 0) {
                contentMessage = null;
            } else {
                contentMessage = new String[bodySize];
                for (int i = 0; i < bodySize; i++) {
                    int strLen = in.readInt();
                    byte bytes[] = new byte[strLen];
                    in.read(bytes);
                    contentMessage[i] = new String(bytes);
                }
            }
            extendProperties = (HashMap) in.readObject();
        } else if (magicNumber == MAGIC_NUMBER_VER_2) {
            if (bodySize == 0) {
                contentMessage = null;
            } else {
                byte[] data = new byte[bodySize];
                // 完整读取,所以用readFully接口
                in.readFully(data);
                contentMessage = SerializeTool.decodeStrings(data);
            }
            bodySize = in.readInt();
            byte[] props = new byte[bodySize];
            in.readFully(props);
            extendProperties = SerializeTool.decodeHashMap(props);
        }
    }

    /**
     * 读取对象服务主方法.
     * 
     * @param in
     *            输入流.
     * @throws IOException异常
     * @throws ClassNotFoundException异常
     */
    private void readObjService(final ObjectInput in) throws IOException,
            ClassNotFoundException {
        final int bodySize = in.readInt();

        if (bodySize > 0) {
            byte[] data = new byte[bodySize];
            in.readFully(data); // 使用高级接口完整读取
            objservice = SerializeTool.decodeObjService(data);
        } else {
            objservice = null;
        }
    }

    /**
     * 将数据写入到输出流中.
     * 
     * @param out
     *            输出流.
     * @throws IOException异常
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeInt(magicNumber);
        out.writeInt(clientID);
        out.writeInt(srcSessionID);
        out.writeInt(destSessionID);
        out.writeInt(this.transactionNumber);
        writeContent(out);
        writeObjService(out);
    }

    /**
     * 写内容的主要方法.
     * 
     * @param out
     *            输出流.
     * @throws IOException异常
     */
    private void writeContent(final ObjectOutput out) throws IOException {
        if (magicNumber == MAGIC_NUMBER_VER_1) {
            if (contentMessage != null) {
                final int bodySize = contentMessage.length;
                out.writeInt(bodySize);
                for (final String str : contentMessage) {
                    out.writeInt(str.length());
                    out.writeBytes(str);
                }
            } else {
                out.writeInt(0);
            }
            out.writeObject(extendProperties);
        } else if (magicNumber == MAGIC_NUMBER_VER_2) {
            if (contentMessage != null) {
                byte[] data = SerializeTool.encodeStrings(contentMessage);
                out.writeInt(data.length);
                out.write(data);
            } else {
                out.writeInt(0);
            }
            byte[] props = SerializeTool.encodeHashMap(extendProperties);
            out.writeInt(props.length);
            out.write(props);
        }
    }

    /**
     * 写对象服务方法.
     * 
     * @param out
     *            输出流.
     * @throws IOException异常
     */
    private void writeObjService(final ObjectOutput out) throws IOException {
        if (objservice == null) {
            out.writeInt(0);
        } else {
            if (objserviceBytes == null) {
                objserviceBytes = SerializeTool.encodeObjService(objservice);
            } else {
                LogFactory
                        .getLogger("EventChannel")
                        .debug("Needn't to do duplicated serialization for current ObjService. System will used existent byte[].");
            }
            final int size = objserviceBytes.length;
            out.writeInt(size);
            out.write(objserviceBytes);
        }
    }

    /**
     * 编码当前ObjService为缓存对象.
     */
    public void encodeCurrentObjService() {
        if (objservice != null) {
            LogFactory.getLogger("EventChannel").debug(
                    "Pre-encode current ObjService.");
            objserviceBytes = SerializeTool.encodeObjService(objservice);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(512);
        sb.append("******** MessagaData Content ********\n");
        sb.append("magicNumber = ").append(magicNumber).append("\n");
        sb.append("clientID = ").append(clientID).append("\n");
        sb.append("srcSessionID = ").append(srcSessionID).append("\n");
        sb.append("destSessionID = ").append(destSessionID).append("\n");
        sb.append("transactionID = ").append(transactionNumber).append("\n");
        sb.append("contentMessage = ").append(contentMessage).append("\n");
        sb.append("extendProperties = ").append(extendProperties).append("\n");
        sb.append("objservice:\n").append(objservice);
        return sb.toString();
    }
}
