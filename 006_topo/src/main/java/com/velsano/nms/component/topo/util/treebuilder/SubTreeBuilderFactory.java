/*
 * Picks the SubTreeBuilder for a tree node by device type, from a cache filled by XML profiles
 * under config/treebuilder/ and by a built-in default. One shared factory is created on first use.
 * initalizeFromProfile must run before getSubTreeBuilder, since until then no default builder is
 * registered and the lookup returns null. Each profile entry names a device type and a builder
 * class, which registerSubTreeBuilder instantiates by reflection. One builder instance then serves
 * every node of that type.
 */
package com.velsano.nms.component.topo.util.treebuilder;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoTreeNode;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Hashtable;

/**
 * 构建树的工厂
 *
 */
public class SubTreeBuilderFactory {
    protected static SubTreeBuilderFactory m_Instance = null;

    protected static final String DEFAULT_BUILDER_NAME = "default";
    protected static final String DEFAULT_BUILDER_CLASS = "com.velsano.nms.component.topo.util.treebuilder.DefaultSubTreeBuilder";

    protected static final String PROFILE_BASE = "config/treebuilder/";

    /**
     * Maps a device type, or the name "default", to its builder. The first registration of a key
     * is the one kept.
     */
    protected Hashtable<String, SubTreeBuilder> m_Builders;

    protected SubTreeBuilderFactory() {
        m_Builders = new Hashtable<String, SubTreeBuilder>();
    }

    /**
     * 单利模式获取树的工厂
     * 
     * @return SubTreeBuilderFactory
     */
    public static SubTreeBuilderFactory getInstance() {
        if (m_Instance == null) {
            m_Instance = new SubTreeBuilderFactory();
        }

        return m_Instance;
    }

    /**
     * 获取特定的子树构建器 which responsed for the specified tree node to build its
     * sub tree.
     * 
     * @return SubTreeBuilder
     */
    public SubTreeBuilder getSubTreeBuilder(TopoTreeNode node) {
        // Only device nodes with an entity whose type is registered get a type-specific builder.
        // Everything else, including subnets, chassis and cards, gets the default.
        if (node.isDeviceNode()) {
            NetworkNode data = (NetworkNode) node.getNetworkElement();
            if (data != null) {
                DeviceEntity entity = (DeviceEntity) data.getEntityObject();
                if (entity != null) {
                    String deviceType = entity.getDeviceType();
                    SubTreeBuilder builder = m_Builders.get(deviceType);
                    if (builder != null) {
                        return builder;
                    }
                }
            }
        }

        return m_Builders.get(DEFAULT_BUILDER_NAME);
    }

    /**
     * Initalize the builders from profile
     * 
     * @return boolean
     */
    public boolean initalizeFromProfile() {
        // Profiles load first, and since registration ignores keys already present, a profile
        // entry for "default" overrides the built-in default class.
        decodeProfiles(PROFILE_BASE);

        // make sure the default builder added !
        registerSubTreeBuilder(DEFAULT_BUILDER_NAME, DEFAULT_BUILDER_CLASS);

        return true;
    }

    /**
     * Decode profiles in the specified base directory, and then add into the
     * builder cache.
     * 
     * @param base String
     * @return boolean
     */
    protected boolean decodeProfiles(String base) {
        LogFactory.getLogger("Topo").info("Load profiles from '" + base + "'");

        ResourceFinder finder = new ResourceFinder(base, ".xml");
        // Each profile is decoded on its own, so a failing file is logged by decodeProfile and the
        // rest still load.
        while (finder.hasMoreItem()) {
            URL profileUrl = finder.nextItem();
 
            LogFactory.getLogger("Topo").info("Decode profile '" + profileUrl + "'");

            decodeProfile(profileUrl);
        }

        return true;
    }

    /**
     * Decode profile to get build information
     * 
     * @param url URL
     */
    protected boolean decodeProfile(URL url) {
        try {
            XMLFileDecoder decoder = new XMLFileDecoder();
            DataObject result = (DataObject) decoder.decode(url);
            String name = result.getName();

            // A root not named "treebuilder", ignoring case, is skipped yet still counts as
            // success. Only child records named "builder" are read.
            if (name.equalsIgnoreCase("treebuilder")) {
                int count = result.getContainedObjectCount();
                for (int i = 0; i < count; i++) {
                    DataObject record = (DataObject) result.getContainedObjectAt(i);
                    name = record.getName();
                    if (name.equalsIgnoreCase("builder")) {
                        String deviceType = record.getStringProperty("deviceType");
                        String classname = record.getStringProperty("class");
                        registerSubTreeBuilder(deviceType, classname);
                    }
                }
            }

            return true;
        }
        catch (Exception e) {
            LogFactory.getLogger("Topo").error("Error when decode profile named " + url);
            LogFactory.getLogger("Topo").debug(e);
        }

        return false;
    }

    /**
     * Register a subtree builder to factory cache
     * 
     * @param deviceType The device type supported by the specified builder
     * @param classname The classname of the related builder class
     */
    public void registerSubTreeBuilder(String deviceType, String classname) {
        // A key already present is ignored without loading the class. The class needs an
        // accessible no-argument constructor and must implement SubTreeBuilder. Any failure is
        // logged and leaves the type unregistered, so nodes of that type fall back to the default.
        if (!m_Builders.containsKey(deviceType)) {
            try {
                Class builderClass = Class.forName(classname);
                SubTreeBuilder builder = (SubTreeBuilder)builderClass.newInstance();
                m_Builders.put(deviceType, builder);
            }
            catch (Exception e) {
                LogFactory.getLogger("topo").info("Error occurs when create builder named " + classname);
                LogFactory.getLogger("topo").error(e);
            }
        }
    }
}
