/*
 * Lets the user switch on pre-creation for a node being created and pick an NE template, software
 * version, chassis type and chassis count, then writes the choices into the node's creation
 * hashtable. updatePre must run first. It stores the type ID and chassis maximum, and it enables
 * the checkbox only when the type's IS_PRE_CFG is 2. Ticking the checkbox fills the combos from
 * database queries, and unticking empties them; both ways notify the parent page's polling
 * selector. Each combo index from 1 maps through hm_chassisIndex or hm_neTemplateIndex to its
 * database row, and isInputValidate and collectValues read those maps by the selected index.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.component.rsmgr.restypemgr.CardType;
import com.velsano.nms.component.rsmgr.restypemgr.ChassisType;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Serves as one Selector of the node creation page: the page gets this panel's values through
 * collectValues. The panel handles its own checkbox, template combo and description button events.
 */
public class PreConfigNodePanel extends JPanel implements ItemListener, Selector,
        ActionListener {
    private static final long serialVersionUID = 3246902449218561227L;
    private final String m_bundle = "topo";
    //是否预创建的最上面的CheckBox
    private JCheckBox m_checkboxIsPre = new JCheckBox();
    private JLabel m_labPreTemplate = new JLabel();
    private JComboBox m_combNeTemplate = new JComboBox();
    private JLabel m_labSoftVersion = new JLabel();
    private JVersionTextField m_txfSoftVersion = new JVersionTextField();
    private JLabel m_labChassisType = new JLabel();
    private JComboBox m_combChassisType = new JComboBox();
    private JLabel m_labChassisCount = new JLabel();
    private JComboBox m_combChassisCount = new JComboBox();
    private JExtendButton m_btnTemplateDesc = new JExtendButton("",
            ResourceManager.getIcon(m_bundle, "image.MORE"));

    /**
     * Set by updatePre from CHASSIS_MAX_NUM, and 0 when that column is null or empty. Above 0 it
     * enables the count combo and sets how many counts the combo offers.
     */
    private int m_chassisMaxNum = 0;
    /**
     * Empty until updatePre runs. The chassis_type, config_ne and rcnetype queries are all
     * filtered by this ID.
     */
    private String m_neTypeId = "";

    /**
     * Keys are combo indexes starting at 1 because index 0 holds the blank entry, so key k holds
     * query row k-1. The template map below follows the same scheme.
     */
    private HashMap<Integer, ObjService> hm_chassisIndex = new HashMap<Integer, ObjService>();
    private HashMap<Integer, ObjService> hm_neTemplateIndex = new HashMap<Integer, ObjService>();

    private NodeCreationPage m_parent = null;

    public PreConfigNodePanel(NodeCreationPage parent) {
        m_parent = parent;
        initGUI();
    }

    private void initGUI() {
        m_checkboxIsPre.setText(ResourceManager.getString(m_bundle, "label.IS_PRE_CREATE"));
        m_labPreTemplate.setText(ResourceManager.getString(m_bundle, "label.PRE_TEMPLATE"));
        m_labSoftVersion.setText(ResourceManager.getString(m_bundle, "label.PRE_SOFTWARE_VERSION"));
        m_labChassisType.setText(ResourceManager.getString(m_bundle, "label.CHASSIS_TYPE"));
        m_labChassisCount.setText(ResourceManager.getString(m_bundle, "label.CHASSIS_COUNT"));

        m_combNeTemplate.setPreferredSize(new Dimension(200, 20));
        m_combNeTemplate.setMinimumSize(new Dimension(200, 20));
        m_txfSoftVersion.setPreferredSize(new Dimension(200, 20));
        m_txfSoftVersion.setMinimumSize(new Dimension(200, 20));
        m_combChassisType.setPreferredSize(new Dimension(200, 20));
        m_combChassisType.setMinimumSize(new Dimension(200, 20));
        m_combChassisCount.setPreferredSize(new Dimension(200, 20));
        m_combChassisCount.setMinimumSize(new Dimension(200, 20));
        m_btnTemplateDesc.setPreferredSize(new Dimension(20, 20));
        m_btnTemplateDesc.setMinimumSize(new Dimension(20, 20));

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        panel.setLayout(new GridBagLayout());
        panel.add(m_labPreTemplate, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 10, 5, 10), 0, 0));
        panel.add(m_combNeTemplate, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 5, 0), 0, 0));
        panel.add(m_btnTemplateDesc, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 2, 5, 10), 0, 0));
        panel.add(m_labSoftVersion, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 10, 5, 10), 0, 0));
        panel.add(m_txfSoftVersion, new GridBagConstraints(4, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 5, 10), 0, 0));
        panel.add(m_labChassisType, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 10), 0, 0));
        panel.add(m_combChassisType, new GridBagConstraints(1, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 10), 0, 0));
        panel.add(m_labChassisCount, new GridBagConstraints(3, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 10), 0, 0));
        panel.add(m_combChassisCount, new GridBagConstraints(4, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 10), 0, 0));

        setLayout(new GridBagLayout());
        add(m_checkboxIsPre, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 0, 5, 2), 0, 0));
        add(panel, new GridBagConstraints(1, 0, 1, 2, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(3, 5, 5, 0), 0, 0));

        // The checkbox stays locked until updatePre finds a type with IS_PRE_CFG 2.
        // setIsPreConfig(false) starts the inputs disabled and empty. The listeners are attached
        // after this, so these setup calls reach no handler of this panel.
        m_checkboxIsPre.setEnabled(false);
        m_btnTemplateDesc.setEnabled(false);
        setIsPreConfig(false);

        // 事件监听
        m_checkboxIsPre.addItemListener(this);
        m_combNeTemplate.addItemListener(this);
        m_btnTemplateDesc.addActionListener(this);
    }

    /**
     * The count combo is enabled only when m_chassisMaxNum is above 0, whatever b is. The refill
     * branch does not empty the type and template combos first; it relies on an earlier false call
     * having emptied them.
     */
    private void setIsPreConfig(boolean b) {
        m_combNeTemplate.setEnabled(b);
        m_txfSoftVersion.setVersionEditable(b);
        m_combChassisType.setEnabled(b);
        if (m_chassisMaxNum > 0) {
            m_combChassisCount.setEnabled(b);
        } else {
            m_combChassisCount.setEnabled(false);
        }
        if (!b) {
            m_combNeTemplate.removeAllItems();
            m_combChassisType.removeAllItems();
            m_combChassisCount.removeAllItems();
            m_txfSoftVersion.setText("");
        } else {
            // The template combo is filled last. Adding its first item auto-selects the blank
            // entry, which fires itemStateChanged with index 0 and clears the version.
            // setSelectedIndex(1) then fires again and copies the first template's default
            // version.
            updateCombChassisType();
            updateCombChassisCount();
            updateCombNeTemplate();
        }
    }

    /**
     * ItemEvent.getStateChange is not checked, so one selection change runs the template branch
     * for both the deselect and the select event.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (object == m_checkboxIsPre) {
            boolean b = m_checkboxIsPre.isSelected();
            setIsPreConfig(b);
            //添加预创建配置轮询项
            processPreConfigPoll(b);
        } else if (object == m_combNeTemplate) {
            // Index 0 is the blank entry and -1 means an empty combo; only a real template enables
            // the description button.
            if (m_combNeTemplate.getSelectedIndex() > 0) {
                m_btnTemplateDesc.setEnabled(true);
                String str_version = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex()).getStringValue("DEFAULT_SOFTWARE_VERSION");
                if (str_version == null || str_version.equalsIgnoreCase("") || str_version.split("\\.").length >= 4) {

                } else {
                    m_txfSoftVersion.setVersion(str_version);
                }
            } else {
                m_btnTemplateDesc.setEnabled(false);
                m_txfSoftVersion.setText("");
            }
        }
    }

    /**
     * 触发预配置项操作:更新预配置轮询项
     *
     * @param b
     */
    private void processPreConfigPoll(boolean b) {
        // Requires a non-null parent page. Both ticking and unticking reach the polling selector.
        PollingSettingSelector setSelector = m_parent.getPollingSettingSelector();
        setSelector.processPreConfigPoll(b);
    }

    /**
     * 根据指定的类型ID更新预创建配置的可选项----只更新类型ID和机框最大数量
     *
     * @param str_netypeid
     * @return 如果成功返回true
     */
    public boolean updatePre(String str_netypeid) {
        // The type ID is stored before the query, so it changes even when the method returns
        // false. On failure the chassis maximum and the checkbox keep their earlier state.
        m_neTypeId = str_netypeid;

        String sql = "select IS_PRE_CFG, CHASSIS_MAX_NUM from rcnetype where iRCNETypeID = '"
                + str_netypeid + "'";
        ObjService obj = SilentDBOperator.query(sql);
        int errcode = obj.getIntValue("ErrCode");
        if (errcode == 0) {
            ObjService rowobj = obj.objectAt("", 0);
            // Success needs ErrCode 0 and exactly one rcnetype row; zero rows or several rows both
            // return false.
            if (rowobj.objectSize("RowObj") == 1) {
                ObjService current = rowobj.objectAt("RowObj", 0);
                Object obj_temp = current.getValue("CHASSIS_MAX_NUM");
                if (obj_temp == null || obj_temp.equals("")) {
                    m_chassisMaxNum = 0;
                } else {
                    m_chassisMaxNum = current.getIntValue("CHASSIS_MAX_NUM");
                }
                int is_pre_config = current.getIntValue("IS_PRE_CFG");
                // Unticking a ticked checkbox fires itemStateChanged, which empties the inputs and
                // sends processPreConfigPoll(false) before the new type's rules apply.
                m_checkboxIsPre.setSelected(false);
                // Only the value 2 unlocks pre-creation; any other value leaves the checkbox
                // unticked and locked.
                if (is_pre_config == 2) {
                    m_checkboxIsPre.setEnabled(true);
                } else {
                    m_checkboxIsPre.setEnabled(false);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    //当节点预创建属性作为复制对象的时候
    public void setPre4Copy() {
        // If the box was unticked, ticking it fires the item event, which fills the combos for the
        // current type ID. The checkbox is then locked so the copy keeps the pre-create setting.
        m_checkboxIsPre.setSelected(true);//预创建属性
        m_checkboxIsPre.setEnabled(false);
    }


    /**
     * The inputs always end disabled and empty. When b is true, the item event from setSelected
     * first fills them, and setIsPreConfig(false) then clears them again.
     */
    public void setPreSettingEnable(boolean b) {
        m_checkboxIsPre.setSelected(b);
        m_checkboxIsPre.setEnabled(b);
        setIsPreConfig(false);
    }

    //根据机框最大数量更新可选机框数量
    private void updateCombChassisCount() {
        // With a maximum of 3 the items are "", 1, 2, 3 and index 1 (count 1) is preselected, so
        // each index equals the count it shows. With a maximum of 0 the combo stays empty.
        m_combChassisCount.removeAllItems();
        if (m_chassisMaxNum > 0) {
            m_combChassisCount.addItem("");
            for (int index = 1; index <= m_chassisMaxNum; index++) {
                m_combChassisCount.addItem(index);
            }
            m_combChassisCount.setSelectedIndex(1);
        }
    }

    //根据类型ID更新可选机框类型
    @SuppressWarnings("unchecked")
    private boolean updateCombChassisType() {
        // The blank entry is added only when rows exist, and the first real chassis type is
        // preselected. The method returns false when ErrCode is not 0.
        String sql = "select * from chassis_type where NETYPE_ID = '"
                + m_neTypeId + "'";
        ObjService obj = SilentDBOperator.query(sql);
        int errcode = obj.getIntValue("ErrCode");
        if (errcode == 0) {
            ObjService rowobj = obj.objectAt("", 0);
            int count = rowobj.objectSize("RowObj");
            if (count > 0) {
                m_combChassisType.addItem("");
            }
            for (int index = 0; index < count; index++) {
                ObjService current = rowobj.objectAt("RowObj", index);
                m_combChassisType.addItem(current.getStringValue("CHASSIS_TYPE_NAME"));
                hm_chassisIndex.put(index + 1, current);
            }
            if (count > 0) {
                m_combChassisType.setSelectedIndex(1);
            }
            return true;
        } else {
            return false;
        }
    }

    //根据已选中的类型ID更新可选NE模板
    @SuppressWarnings("unchecked")
    private boolean updateCombNeTemplate() {
        // Works like updateCombChassisType but reads NE templates. Its preselection of index 1 is
        // what fills the software version through itemStateChanged.
        String sql = "select * from config_ne where NETYPE_ID = '"
                + m_neTypeId + "'";
        ObjService obj = SilentDBOperator.query(sql);
        int errcode = obj.getIntValue("ErrCode");
        if (errcode == 0) {
            ObjService rowobj = obj.objectAt("", 0);
            int count = rowobj.objectSize("RowObj");
            if (count > 0) {
                m_combNeTemplate.addItem("");
            }
            for (int index = 0; index < count; index++) {
                ObjService current = rowobj.objectAt("RowObj", index);
                m_combNeTemplate.addItem(current.getStringValue("CONFIG_NAME"));
                hm_neTemplateIndex.put(index + 1, current);
            }
            if (count > 0) {
                m_combNeTemplate.setSelectedIndex(1);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only when pre-creation is ticked. The first failing check posts its message and returns
     * false, in this order: template, version present, version format, chassis type, chassis
     * count.
     */
    public boolean isInputValidate() {
        if (m_checkboxIsPre.isSelected()) {
            if (m_combNeTemplate.getSelectedIndex() <= 0) {
                Poster.info(ResourceManager.getString(m_bundle, "msg.NO_NE_TEMPLATE"));
                return false;
            } else if (m_txfSoftVersion.isVersionEmpty()) {
                Poster.info(ResourceManager.getString(m_bundle, "msg.NO_SOFTWARE_VERSION"));
                return false;
            } else if (!m_txfSoftVersion.isVersionValidate()) {
                Poster.info(ResourceManager.getString(m_bundle, "msg.ERR_SOFTWARE_VERSION"));
                return false;
            }
            // The type combo is enabled whenever pre-creation is on, even if it has no rows. In
            // that case its index is -1, which fails the <= 0 test.
            if (m_combChassisType.isEnabled()) {
                if (m_combChassisType.getSelectedIndex() <= 0) {
                    Poster.info(ResourceManager.getString(m_bundle, "msg.NO_CHASSIS_TYPE"));
                    return false;
                }
            }
            // When this combo is enabled it always holds the blank entry and counts, so its index
            // is never -1 and only the blank entry at 0 needs rejecting.
            if (m_combChassisCount.isEnabled()) {
                if (m_combChassisCount.getSelectedIndex() == 0) {
                    Poster.info(ResourceManager.getString(m_bundle, "msg.NO_CHASSIS_COUNT"));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Looks up the card types of the selected chassis type's first slot and returns the first one,
     * or null when there is no vector. An empty vector would make elementAt(0) throw.
     */
    private CardType getFixedCardType() {
        ObjService chassis = hm_chassisIndex.get(m_combChassisType.getSelectedIndex());
        ChassisType ct = new ChassisType(chassis);
        Vector<CardType> veccardtype = ct.getCardTypesBySlot(ct.getSlotStartIndex());
        if (veccardtype != null) {
            CardType cardtype = veccardtype.elementAt(0);
            return cardtype;
        } else {
            return null;
        }
    }

    //功能描述：是否支持预配置的判断
    private boolean isSupPreconfig() {
        // Reads IS_PRE_CFG fresh from the database instead of reusing the checkbox state. The
        // value is compared as a string, and only "2" counts.
        newDBOperator dboperator = new newDBOperator();
        String IS_PRE_CFG = dboperator.executeQueryOneField("SELECT IS_PRE_CFG FROM rcnetype WHERE iRCNETypeID='" +
                m_neTypeId + "'", "IS_PRE_CFG");
        if (IS_PRE_CFG.equalsIgnoreCase("2")) {
            return true;
        }
        return false;
    }

    /**
     * Values that are always written: IS_PRE_CFG as 2 or 1 from a fresh lookup, the status flags
     * from the checkbox, and SYN_STATUS 2. The template and chassis values are written only when
     * pre-creation is ticked.
     */
    @Override
    public void collectValues(Hashtable<String, Object> hashtable) {
        //如果支持预配置才可以放进去 否则是否预配置为1
        if (isSupPreconfig() == true) {
            hashtable.put("IS_PRE_CFG", 2);
        } else {
            hashtable.put("IS_PRE_CFG", 1);
        }
        //预配置状态为未下发成功
        hashtable.put("PRE_CFG_STATUS", (m_checkboxIsPre.isSelected()) ? 1 : 0);
        //配置同步状态
        hashtable.put("CONFIG_SYN_STATUS", (m_checkboxIsPre.isSelected()) ? 1 : 2);
        if (m_checkboxIsPre.isSelected()) {
            // Relies on isInputValidate having passed; otherwise index 0 or -1 finds no map entry
            // and the getIntValue call fails on null.
            ObjService ne_template = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex());
            hashtable.put("CONFIG_NE_ID", ne_template.getIntValue("CONFIG_NE_ID"));
            hashtable.put("CONFIG_FILE", ne_template.getStringValue("CONFIG_FILE"));
            ObjService chassis_type = hm_chassisIndex.get(m_combChassisType.getSelectedIndex());
            hashtable.put("CHASSIS_TYPE_ID", chassis_type.getIntValue("CHASSIS_TYPE_ID"));
            //插入机框数量属性
            if (m_combChassisCount.isEnabled()) {
                // The stored count is the selected index, which equals the count shown; for
                // example, index 2 holds the number 2.
                hashtable.put("CHASSIS_COUNT", m_combChassisCount.getSelectedIndex());
            } else {
                hashtable.put("CHASSIS_COUNT", 1);
            }
            // A chassis is treated as fixed when there is exactly one chassis type (the blank
            // entry plus one) and the count combo is disabled, meaning the type's maximum was 0.
            // In that case the start slot and the card type of that slot are written as well.
            if (m_combChassisType.getItemCount() == 2 && !m_combChassisCount.isEnabled()) {
                hashtable.put("SLOT_START_INDEX", chassis_type.getIntValue("SLOT_START_INDEX"));
                hashtable.put("IS_FIXED_CHASSIS", 2);
                //增加可能性，当机框部能扩展的时候，要把机框插上的卡一并放进去
                CardType cardtype = getFixedCardType();
                if (cardtype != null) {
                    hashtable.put("CARDTYPE_ID", String.valueOf(cardtype.getCardTypeID()));
                }
            } else {
                hashtable.put("SLOT_START_INDEX", -1);
                hashtable.put("IS_FIXED_CHASSIS", 1);
            }
            // Both the total and the empty slot count come from the chassis type's SLOT_NUM, as a
            // string.
            hashtable.put("TOTAL_SLOT_NUM", chassis_type.getStringValue("SLOT_NUM"));
            hashtable.put("EMPTY_SLOT_NUM", chassis_type.getStringValue("SLOT_NUM"));
            hashtable.put("CHASSIS_DESC", "");
            hashtable.put("SOFTWARE_VER", m_txfSoftVersion.getVersion());
        }
        //增加节点同步状态的项目
        hashtable.put("SYN_STATUS", 2);
        // Repeats the CONFIG_SYN_STATUS put with the same value.
        hashtable.put("CONFIG_SYN_STATUS", (m_checkboxIsPre.isSelected()) ? 1 : 2);
    }

    @Override
    public void onContextChanged(ContextEvent contextevent) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == m_btnTemplateDesc) {
            // The dialog text is the template name plus a localized suffix in brackets, then a
            // blank line and the template's REMARK column.
            String title = m_combNeTemplate.getSelectedItem() + ResourceManager.getString(m_bundle, "title.NE_TEMPLATE_DESC");
            String desc = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex()).getStringValue("REMARK");
            // Walks seven parents up the component tree to find the dialog that owns this panel.
            // Only a CreateNodeView found there becomes the owner; otherwise the description
            // dialog has no owner. The dialog shows itself modally from its constructor.
            Container parent = this.getParent().getParent().getParent().getParent().getParent().getParent().getParent();
            if (parent instanceof CreateNodeView) {
                new PreNeTemplateDescDialog("[" + title + "]\n\n" + desc, (CreateNodeView) parent);
            } else {
                new PreNeTemplateDescDialog("[" + title + "]\n\n" + desc, null);
            }
        }
    }
}
