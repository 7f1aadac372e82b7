/*
 * Builds one shared list of configuration page records, kept sorted by ascending order, where each
 * record holds at least an "order" and a "class" value. The first call to getInstance runs the
 * constructor, which scans the XML profiles under the profile base and decodes each one. Every
 * "page" child of a "configpane" root is inserted in sorted position, and registConfigPaneClass
 * adds more records through the same insert. Callers then walk the list with getSize and
 * getPaneClassName.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Vector;

/**
 * 配置面板列表。
 */
public class ConfigPaneList {

    /**
     * Resource folder searched for profiles; initConfigPaneList pairs it with the ".xml" suffix.
     */
    protected static final String PROFILE_BASE = "config/configpanes/";

    /**
     * The configpane object list.
     * The elements are record type with key-value items, including at least the following key:
     * - order
     * - class
     */
    protected Vector<DataObject> m_Content;

    /**
     * The configpane list instance.
     */
    protected static ConfigPaneList m_This = null;

    protected ConfigPaneList() {
        m_Content = new Vector<DataObject>();
        initConfigPaneList();
    }

    /**
     * Returns false only if walking the resources fails. decodeProfile catches its own errors, so
     * a bad profile is logged and skipped while the rest still load. The constructor ignores the
     * result.
     */
    protected boolean initConfigPaneList() {
        try {
            ResourceFinder finder = new ResourceFinder(PROFILE_BASE, ".xml");
            while (finder.hasMoreItem()) {
                URL u = finder.nextItem();
                decodeProfile(u);
            }
            return true;
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
            return false;
        }
    }

    protected void decodeProfile(URL url) {
        LogFactory.getLogger("Platform").info("Decode configpane profile " + url);
        try {
            XMLFileDecoder decoder = new XMLFileDecoder();
            DataObject result = (DataObject) decoder.decode(url);
            // A document whose root is not named configpane, in any letter case, is ignored
            // entirely.
            if (!result.getName().equalsIgnoreCase("configpane"))
                return;
            int count = result.getContainedObjectCount();
            if (count == 0)
                return;
            DataObject record;
            for (int i = 0; i < count; i++) {
                record = (DataObject) result.getContainedObjectAt(i);
                // Only children named page become records; any other element is skipped.
                if (!record.getName().equalsIgnoreCase("page"))
                    continue;
                insertConfigPane(record);
                LogFactory.getLogger("Platform").info("Add config pane " + record.getStringProperty("class"));
            }
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
        }
    }

    /**
     * Keeps m_Content sorted by ascending order with a linear scan: the record goes before the
     * first element whose order is greater than or equal to its own, or at the end if there is
     * none. Because ties are inserted in front, the newest of equal orders comes first: orders
     * 10,20,30 plus a new 20 become 10, new 20, 20, 30.
     */
    protected void insertConfigPane(DataObject record) {
        int count = m_Content.size();
        int a, b;
        for (int i = 0; i < count; i++) {
            a = record.getIntegerProperty("order");
            b = m_Content.elementAt(i).getIntegerProperty("order");
            if (a <= b) {
                m_Content.insertElementAt(record, i);
                return;
            }
        }
        m_Content.addElement(record);
    }

    /**
     * 取得配置面板列表实例。
     */
    public static ConfigPaneList getInstance() {
        if (m_This == null)
            m_This = new ConfigPaneList();
        return m_This;
    }

    /**
     * 注册配置面板。
     */
    public void registConfigPaneClass(int index, String className) {
        DataObject record = new DataObject();
        // The order is stored as text and read back by getIntegerProperty during the sorted
        // insert.
        record.setProperty("order", String.valueOf(index));
        record.setProperty("class", className);
        insertConfigPane(record);
    }

    /**
     * 取得注册配置面板的数目。
     */
    public int getSize() {
        return m_Content.size();
    }

    /**
     * 取得指定注册配置面板的类名。
     */
    public String getPaneClassName(int i) {
        // i must be in 0..getSize()-1, since Vector.elementAt throws
        // ArrayIndexOutOfBoundsException otherwise.
        DataObject record = m_Content.elementAt(i);
        if (record != null)
            return record.getStringProperty("class");
        return "";
    }

}
