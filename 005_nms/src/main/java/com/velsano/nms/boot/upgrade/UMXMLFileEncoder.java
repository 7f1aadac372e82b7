/*
 * Writes a DataObject tree to an XML file at the encoder's target path. The output is a header
 * with version and encoding, then one element per object with its properties as attributes and its
 * children nested and tab-indented. encode opens the writer, the output methods share it through
 * m_Writer, and encode closes and clears it before returning or before throwing on a write error,
 * so outputMetaData and outputDataObject need encode to have opened it. The encoding is chosen
 * from the language property and can be replaced with setEncoding before encode.
 */
package com.velsano.nms.boot.upgrade;

import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.encoder.EncodeException;
import com.velsano.nms.util.encoder.FileEncoder;
import com.velsano.nms.util.encoder.XMLFileEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * UM的XML文件编码器 根据DataObject对象封装UMXML的内容和格式
 */
public class UMXMLFileEncoder extends FileEncoder
{
    /**
     * 输出的行缓冲
     */
    protected PrintWriter m_Writer = null;

    /**
     * XML文件版本
     */
    protected String m_Version = "1.0";

    /**
     * XML文件编码字符集(默认的编码字符集)
     */
    protected String m_Encoding = null;

    /**
     * 构造器
     * 
     * @param filePath
     *            编码输出的文件路径
     */
    public UMXMLFileEncoder(String filePath)
    {
        super(filePath);

        // 根据语言设置选择编码字符集
        String language = SystemRuntime.getInstance().getProperty("language");

        // The language property must be non-null here; any value other than zh, in any case,
        // selects UTF-8.
        if (language.equalsIgnoreCase("zh"))
        {
            m_Encoding = "GB2312";
        } else
        {
            m_Encoding = "UTF-8";
        }

    }

    /**
     * 设置XML文件版本
     * 
     * @param version
     *            XML版本
     */
    public void setXMLVersion(String version)
    {
        // Only the header text uses this value.
        m_Version = version;
    }

    /**
     * 设置XML文件编码字符集
     * 
     * @param encoding
     *            编码字符集
     */
    public void setEncoding(String encoding)
    {
        // Used both by the OutputStreamWriter and in the header, so the declared and the actual
        // encoding agree; an unsupported name makes encode throw EncodeException.
        this.m_Encoding = encoding;
    }

    /**
     * 根据DataObject对象封装UMXML
     * 
     * @param objDataObject
     *            被封装的DataObject
     * @return 如果封装成功返回true
     * @throws com.velsano.nms.util.encoder.EncodeException
     */
    public boolean encode(Object objDataObject) throws EncodeException
    {
        if (objDataObject instanceof DataObject)
        {
            // 被编码的DataObject
            DataObject dataObject = (DataObject) objDataObject;

            // 被编码的文件路径
            String targetPath = getTarget();

            // The check is case-sensitive, so a path ending in .XML is rejected.
            if (targetPath.endsWith(".xml"))
            {
                // 目录不存在时创建
                int index = targetPath.lastIndexOf(File.separator);
                // A path without File.separator uses the current directory. mkdirs creates every
                // missing directory level.
                String filePath = targetPath.substring(0, Math.max(index, 0));
                File file = new File(filePath);
                // If the directory cannot be created, opening the stream below fails and is
                // reported as EncodeException.
                if (!file.exists())
                {
                    file.mkdirs();
                }

                try
                {
                    // FileOutputStream truncates any existing file at targetPath.
                    m_Writer = new PrintWriter(new OutputStreamWriter(
                            new FileOutputStream(targetPath), m_Encoding));
                } catch (Exception ex)
                {
                    throw new EncodeException("Error ocurred when encode file ,exception is "
                            + ex);
                }

                // 编码文件头" <?xml version="1.0" encoding="gb2312"?> "
                outputMetaData();

                // 从根开始处理配置数据
                outputDataObject(dataObject, 0);

                // 是否有写入错误
                if (m_Writer.checkError())
                {
                    m_Writer.close();
                    m_Writer = null;
                    throw new EncodeException("Error ocurred when encode XML file!");
                }

                // 关闭输出流
                m_Writer.close();
                m_Writer = null;
            } else
            {
                throw new EncodeException("Unsupport file type,the target must be XML file!");
            }
        } else
        {
            throw new EncodeException("Illegal parameter,the parameter must be instance of DataObject! ");
        }
        return true;
    }

    /**
     * 组装并输出XML文件头
     */
    protected void outputMetaData()
    {
        // Uses single quotes, for example <?xml version='1.0' encoding='UTF-8'?>, and is followed
        // by an empty line.
        m_Writer.println("<?xml version='" + m_Version + "' encoding='"
                + m_Encoding + "'?>");
        m_Writer.println("");
    }

    /**
     * 输出DataObject对象
     * 
     * @param dataObject
     *            DataObject
     */
    protected void outputDataObject(DataObject dataObject, int level)
    {
        // 组装缩进
        String indent = "";
        // Level 2 gives two tabs.
        for (int i = 0; i < level; i++)
        {
            indent += "\t";
        }

        // DataObject的名称
        String DataObjectName = dataObject.getName();

        // 组装DataObject的属性
        String attribute = " ";
        // Attribute order follows the Hashtable enumeration. Values are written XML-escaped,
        // inside double quotes.
        Hashtable attributes = dataObject.getProperties();
        // Each value is cast to String, so a property holding another type throws
        // ClassCastException.
        Enumeration names = attributes.keys();
        while (names.hasMoreElements())
        {
            String pName = (String) names.nextElement();
            String pValue = (String) attributes.get(pName);
            // Every attribute ends with a space after the opening one, so a component with only
            // id=7 becomes <component id="7" /> and one with no properties becomes <component />.
            attribute += pName + "=" + "\"" + XMLFileEncoder.escape(pValue) + "\" ";
        }

        // 属性封装
        String tagBegin = "<" + DataObjectName + attribute;

        // 所有的子节点
        int count = dataObject.getContainedObjectCount();
        // Leaf objects become self-closing elements; others get an opening line, their children
        // one level deeper, and a closing line at this object's indent.
        if (count == 0)
        {
            tagBegin += "/>";
            m_Writer.println(indent + tagBegin);
        } else
        {
            tagBegin += ">";
            m_Writer.println(indent + tagBegin);

            level++;

            for (int i = 0; i < count; i++)
            {
                // Children are read by index, so the output keeps their stored order.
                DataObject nesDataObject = (DataObject) dataObject.getContainedObjectAt(i);
                outputDataObject(nesDataObject, level);
            }

            // 结束标签
            String tagEnd = "</" + DataObjectName + ">";
            m_Writer.println(indent + tagEnd);
        }
    }
}
