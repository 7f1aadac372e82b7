/*
 * Static helpers for upgrade history data. They merge the children of several DataObjects into a
 * new object or into the first one, raise the first object's version through CompareImpl, list
 * upgradehistory_*.xml files in a folder, and index an update document's components by any
 * property.
 */
package com.velsano.nms.boot.upgrade;

import com.velsano.nms.util.DataObject;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * {@link DataObject}的合并、版本更新及文件列举工具
 */
public class DataObjectUtil
{
    /**
     * 将一个或多个{@link DataObject}序列合并为一个
     * 
     * @param dataObjects
     *            {@link com.velsano.nms.util.DataObject}的集合
     * @return 新的{@link com.velsano.nms.util.DataObject}对象
     */
    public static DataObject merge(DataObject... dataObjects)
    {
        // Children are appended in input order, and the result takes the name of the last input;
        // with no inputs the new object has nothing added and no name set.
        DataObject result = new DataObject();
        for (DataObject dataObject : dataObjects)
        {
            result.setName(dataObject.getName());
            List<DataObject> objs = dataObject.getContainedObjectSet();

            for (DataObject obj : objs)
            {
                result.addObject(obj);
            }
        }
        return result;
    }

    /**
     * 将一个或多个{@link DataObject}序列合并到第一个
     * 
     * @param upackageDataObjects
     *            {@link com.velsano.nms.util.DataObject}的数组
     * @return 第一个{@link com.velsano.nms.util.DataObject}对象
     */
    public static DataObject mergeToFirst(DataObject... upackageDataObjects)
    {
        int i = 0;
        DataObject dataObject = null;
        for (DataObject upackageDataObject : upackageDataObjects)
        {
            // The first element becomes the target and is changed in place; with no inputs null is
            // returned, and a null first element makes the first addObject throw.
            if (i++ == 0)
            {
                dataObject = upackageDataObject;
                continue;
            }
            List<DataObject> objs = upackageDataObject.getContainedObjectSet();

            for (DataObject obj : objs)
            {
                dataObject.addObject(obj);
            }
        }
        return dataObject;
    }

    /**
     * 根据版本比较结果将后续节点的版本号更新到第一个节点上
     * 
     * @param upgradeHistoryDataObjects
     * @return
     */
    public static boolean updateVersionToFirst(
            DataObject... upgradeHistoryDataObjects)
    {
        // Each later version is compared with the first object's current version, which may
        // already have been raised; for example, if compare accepts 1.2 over 1.0, then 1.2 is set
        // and the next element is compared against 1.2.
        Compare comp = new CompareImpl();
        int i = 0;
        DataObject dataObjectFirst = null;
        for (DataObject upackageDataObject : upgradeHistoryDataObjects)
        {
            if (i++ == 0)
            {
                dataObjectFirst = upackageDataObject;
                continue;
            }
            String version1 = upackageDataObject
                    .getStringProperty("version");
            String version0 = dataObjectFirst
                    .getStringProperty("version");
            boolean flag = comp.compare(version0, version1);
            if (flag)
            {
                dataObjectFirst.setProperty("version", version1);
            }
        }
        // Returns true no matter how many versions changed.
        return true;
    }

    /*
     * 将一个文件夹下名为upgradehistory_*.xml的文件列出来
     */
    public static File[] getFileList(String dirPath)
    {
        File dir = new File(dirPath);
        FilenameFilter filter = new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                // Case-insensitive match, so UpgradeHistory_A.XML is accepted.
                String lowercaseName = name.toLowerCase();
                if (lowercaseName.endsWith(".xml"))
                {
                    if (lowercaseName.startsWith("upgradehistory_"))
                    {
                        return true;
                    }
                }
                return false;
            }
        };
        // listFiles returns null when dirPath is not a readable directory.
        File[] files = dir.listFiles(filter);
        return files;
    }

    /**
     * 获得根据属性值做索引的哈希表
     * 
     * @param updateXmlObject
     * @param indexString
     * @return
     */
    public static Map<String, ComponentDataObject> getCustomHashMap(
            UpdateXmlObject updateXmlObject, String indexString)
    {
        Map<String, ComponentDataObject> map = new HashMap<String, ComponentDataObject>();
        for (DataObject dataObject : updateXmlObject.getComponentsNode()
                .getContainedObjectSet())
        {
            // Elements without the property all land under the null key, and for duplicate values
            // only the last element is kept.
            String property = (String) dataObject.getProperty(indexString);
            map.put(property, new ComponentDataObject(dataObject));
        }
        return map;
    }
}
