/*
 * Shows a network link's properties in a dialog and turns the edits into backend commands. Three
 * panels hold the values, and validation, change detection and submission all ask them in the same
 * order. On submission their values are merged into one "rclink" ObjService. insertData sends it
 * through CommandManager as CreateLinkCmd, and updateData sends it as ModifySingleLinkCmd with the
 * link's ID and then logs the outcome. View type 0 means a new link, which changes the title and
 * where the property sheet comes from.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;

public class LinkPropertyView extends SymbolPropertyView implements ActionListener
{
    /**
     * Field initializers run right after super(...) returns, so the panels exist before the
     * constructors register them.
     */
    private BasicLinkInfoPanel m_Panel1 = new BasicLinkInfoPanel(this);
    private LinkEndsPropertyPanel m_Panel2 = new LinkEndsPropertyPanel(this);
    private ExtendPropertyPanel m_Panel3 = new ExtendPropertyPanel(this);

    public LinkPropertyView(Frame owner, int type, NetworkLink data)
    {
        super(owner, type, data);
        super.addPropertyPanel(m_Panel1);
        super.addPropertyPanel(m_Panel2);
        // Only the height differs from the dialog-owner constructor: 390 here versus 412.
        setSize(450, 390);
    }

    public LinkPropertyView(Dialog owner, int type, NetworkLink data)
    {
        super(owner, type, data);
        super.addPropertyPanel(m_Panel1);
        super.addPropertyPanel(m_Panel2);
        setSize(450, 412);
    }

    protected void initView()
    {
        super.initView();
        if (super.getViewType() == 0)
        {
            setTitle(ResourceManager.getString("topo", "action.ADD_LINK"));
        }
    }

    /**
     * 获取当前链路对象的属性
     * @return PropertySheet 属性
     */
    public PropertySheet getProperties()
    {
        // The sheet is loaded once and cached in m_Properties. If the "General Link" category is
        // not found it stays null, and the lookup is tried again on the next call.
        if (m_Properties == null)
        {
            if (getViewType() == 0)
            {
                // 新建链路
                CategoryManager manager = CategoryManager.getInstance();
                Category cate = manager.getCategory("General Link");
                if (cate != null)
                {
                    PropertyManager properties = PropertyManager.getInstance();
                    m_Properties = properties.getProperties(cate);
                }
            }
            else
            {
                // Any view type other than 0 reads the properties of the existing symbol data
                // instead of the category template.
                m_Properties = PropertyManager.getInstance().getProperties(m_SymbolData);
            }
        }
        return m_Properties;
    }

    /**
     * 设置链路两端父对象ID
     * @param id
     */
    public void setParentNodeID(String id)
    {
        m_Panel2.setParentID(id);
    }

    protected boolean addLink()
    {
        // 组织创建链路实体数据
        ObjService data = new ObjService("rclink");
        m_Panel1.collectValues(data);
        m_Panel2.collectValues(data);
        m_Panel3.collectValues(data);

        // 发送给后台创建链路
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.CreateLinkCmd");
        request.setCommandParameter(data);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);
        return result;
    }

    protected boolean modifyLink()
    {
        // 组织修改链路实体数据
        ObjService data = new ObjService("rclink");
        m_Panel1.collectValues(data);
        m_Panel2.collectValues(data);
        m_Panel3.collectValues(data);
        NetworkLink link = (NetworkLink) super.getSymbolData();
        // The link ID comes from the edited NetworkLink, not from the panels, so the command knows
        // which link to change.
        data.setValue("linkid", link.getLinkID());

        // 发送给后台修改链路
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifySingleLinkCmd");
        request.setCommandParameter(data);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);

        // 增加操作结果的日志
        ObjService log = new ObjService("rcsyslog");
        log.setValue("strOperation", ResourceManager.getString("topo", "msg.UPDATE_LINK"));
        // The flag is inverted relative to the result: true is logged as "0" and false as "1".
        log.setValue("shSuccessFlag", result.booleanValue() ? "0" : "1");
        Logger logger = LogManager.getLogger("Topo");
        logger.log(log);

        return result;
    }

    public boolean isParentChanged()
    {
        return false;
    }

    public boolean isValueChanged()
    {
        if (super.isEditable())
        {
            // A read-only view never reports a change. Otherwise one changed panel is enough, and
            // later panels are not asked once one returns true.
            return m_Panel1.isValueChanged() || m_Panel2.isValueChanged() || m_Panel3.isValueChanged();
        }
        else
        {
            return false;
        }
    }

    public boolean isCategoryChanged()
    {
        return m_Panel1.isCategoryChanged();
    }

    public boolean checkValue()
    {
        if (super.isEditable())
        {
            // Checks run in panel order and stop at the first failure, so later panels are skipped
            // when an earlier one fails.
            return m_Panel1.checkValue() && m_Panel2.checkValue() && m_Panel3.checkValue();
        }
        else
        {
            return true;
        }
    }

    protected boolean updateData()
    {
        // Outcomes: read-only gives true with no command, unchanged values give true without
        // sending anything, and changed but invalid values give false. Otherwise the result of
        // modifyLink is returned.
        if (!super.isEditable()) { return true; }
        if (isValueChanged())
        {
            if (checkValue())
            {
                return modifyLink();
            }
            return false;
        }
        else return true;
    }

    protected boolean insertData()
    {
        if (!super.isEditable()) { return true; }
        // Unlike updateData, no change check is made: an editable view with valid values always
        // sends the create command.
        if (checkValue())
        {
            return addLink();
        }
        else
        {
            return false;
        }
    }

    public void updateView(String fieldname)
    {
        super.updateView(fieldname);
        PropertySheet ps = getProperties();
        // After the superclass refresh, the third panel is reloaded from the property sheet, which
        // may be the cached one.
        m_Panel3.updateData(ps);
    }

}
