/*
 * Shows the customers linked to the owning property view's entity as rows of a property sheet, and
 * lets the user link or unlink customers with two buttons placed inside the sheet's own panel.
 * setData queries the server through CusRsAttachCmd and passes each returned record to
 * addCustomer, which turns the record into nine CustomerProperty rows grouped under the customer's
 * name. Attach opens a customer selection view, sends the chosen IDs to the server and then adds
 * their rows. Detach sends the selected row's customer ID and removes every row that carries it.
 * Every server call names the entity by the same URL form, with entity type 1 prefixed by "/ne=".
 */
package com.velsano.nms.component.topo.view;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

public class RelateCustomerPanel extends PropertyPanel implements ActionListener {
    protected PropertySheetPanel m_Properties = new PropertySheetPanel();

    protected JExtendButton m_btnAttach = new JExtendButton(ResourceManager.getString("customer", "action.ATTACH"));
    protected JExtendButton m_btnDetach = new JExtendButton(ResourceManager.getString("customer", "action.DETACH"));


    public RelateCustomerPanel(SymbolPropertyView parent) {
        super(parent);
        initPanel();
    }

    public String getTitle() {

        return ResourceManager.getString("client", "title.CUSTOMER_INFO");
    }

    public ImageIcon getIcon() {

        return ResourceManager.getIcon("topo", "image.RELATE_CUSTOMER");
    }


    /**
     * A sheet row that also remembers the customer it came from, so a detach started from any of
     * that customer's rows can name the customer to the server and find the other rows for that
     * customer.
     */
    protected class CustomerProperty extends DefaultProperty {
        /**
         * Stays empty until initModel sets it from the record's CUS_ID.
         */
        protected String m_Customer_ID = "";

        public CustomerProperty() {
        }

        public void setCustomerID(String customerID) {
            m_Customer_ID = customerID;
        }

        public String getCustomerID() {
            return m_Customer_ID;
        }
    }

    /**
     * Builds one row spec per column, nine in all, each under the same category so the sheet
     * groups a customer's rows together. If the label resource reads "Name" and CUS_NAME is
     * "Acme", the category is "Name: Acme". Only CUS_CATEGORY is marked for translation.
     */
    protected void addCustomer(ObjService customer) {
        // to initialize the model

        String key = ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_NAME");
        String category = key + ": " + customer.getStringValue("CUS_NAME");

        Object[][] values = {
                {"CUS_NAME", category, true, String.class, false},
                {"CUS_CIRCUITID", category, true, String.class, false},
                {"CUS_CATEGORY", category, true, Integer.class, true},
                {"CUS_LEVEL", category, true, String.class, false},
                {"CUS_TYPE", category, true, String.class, false},
                {"CUS_PERSON", category, true, String.class, false},
                {"CUS_ADDR", category, true, String.class, false},
                {"CUS_PHONE", category, true, String.class, false},
                {"CUS_DESC", category, true, String.class, false}
        };

        initModel(values, customer);
    }

    /**
     * Each entry of values is read as {column, category, editable, value type, translate}. The
     * column becomes the property name, db.RS_CUSTOMER.<COLUMN> gives the display name, and the
     * value comes from the same column of data.
     */
    protected void initModel(Object[][] values, ObjService data) {
        String id = data.getStringValue("CUS_ID");
        String dbkey, category, key, name, value;
        boolean editable, translate;
        Class clazz;
        for (int i = 0; i < values.length; i++) {
            CustomerProperty property = new CustomerProperty();
            property.setCustomerID(id);
            Object[] row = values[i];
            dbkey = (String) row[0];
            key = "db.RS_CUSTOMER." + dbkey.toUpperCase();
            name = ResourceManager.getString("customer", key);
            property.setName(dbkey);
            property.setDisplayName(name);

            category = (String) row[1];
            property.setCategory(category);
            editable = (Boolean) row[2];
            property.setEditable(editable);
            clazz = (Class) row[3];
            translate = (Boolean) row[4];
            value = data.getStringValue(dbkey);

            // Translated Integer columns show a resource text instead of the raw code: a
            // CUS_CATEGORY of "2" is looked up as item.RS_CUSTOMER.CUS_CATEGORY.2. Columns that
            // are not marked, or not typed Integer, show the stored string unchanged.
            if (translate && clazz.equals(Integer.class)) {
                key = "item.RS_CUSTOMER." + dbkey.toUpperCase() + "." + value;
                value = ResourceManager.getString("customer", key);
            }

            property.setValue(value);

            // The value also serves as the description text, which initPanel makes visible.
            property.setShortDescription(value);
            m_Properties.addProperty(property);
        }
    }

    /**
     * Returns the server reply that holds the linked customers. Returns null when the reply is
     * missing, carries a nonzero error code, or the call throws; only the exception case is shown
     * to the user.
     */
    protected ObjService queryRelateCustomers(int entityType, String entityID) {
        ErrorObjService result;
        try {
            // Entity type 1 is addressed as "/ne=" plus its ID, so ID 12 becomes "/ne=12"; other
            // types use the ID unchanged. actionPerformed builds the same form for attach and
            // detach.
            if (entityType == 1) {
                entityID = "/" + "ne=" + entityID;
            }
            ObjService condition = new ObjService("");
            condition.setValue("RS_REAL_URL", entityID);

            ServerManager manager = ServerManager.getInstance();
            RCCmdFactory factory = manager.getCommandFactory();
            CusRsAttachCmd cmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
            result = cmd.getRsRelatedCustomerInfo(condition);
            if (result == null) {
                return null;
            }
            int code = result.getErrCode();
            if (code != 0) {
                return null;
            }
            return result;
        } catch (Exception e) {
            Poster.exception(this, e);
            return null;
        }
    }

    /**
     * The panel holds no pending edits because attach and detach go to the server at once, so
     * there is nothing to check or collect here.
     */
    public boolean checkValue() {

        return true;
    }

    public boolean isValueChanged() {

        return false;
    }

    protected void initPanel() {
        m_Properties.setMode(1);
        m_Properties.setDescriptionVisible(true);
        m_Properties.setSortingCategories(false);
        m_Properties.setSortingProperties(false);

        m_Properties.getTable().setSelectionForeground(UIManager.getColor("Tree.selectionForeground"));
        m_Properties.getTable().setSelectionBackground(UIManager.getColor("Tree.selectionBorderColor"));

        // A vertical separator and then the attach and detach buttons go into the first direct
        // child of the sheet panel that is a JPanel. If there is no such child, the buttons are
        // never shown.
        int count = m_Properties.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = m_Properties.getComponent(i);
            if (c instanceof JPanel) {
                ((JPanel) c).add(new JSeparator(JSeparator.VERTICAL));
                ((JPanel) c).add(m_btnAttach);
                ((JPanel) c).add(m_btnDetach);
                break;
            }
        }

        // set icon
        m_btnAttach.setIcon(ResourceManager.getIcon("customer", "image.ATTACH"));
        m_btnDetach.setIcon(ResourceManager.getIcon("customer", "image.DETACH"));

        m_btnDetach.addActionListener(this);
        m_btnAttach.addActionListener(this);

        // Both buttons get identical operation settings before initViewByType can hand them to
        // SecurityCenter.validate.
        m_btnDetach.setOperationID(19);
        m_btnAttach.setOperationID(19);

        m_btnDetach.setOperationType(2);
        m_btnAttach.setOperationType(2);

        setLayout(new BorderLayout());
        add(m_Properties, BorderLayout.CENTER);
    }

    public void collectValues(ObjService data) {
    }

    /**
     * Type 3 passes both buttons to SecurityCenter for validation and type 5 disables them. Any
     * other type leaves the buttons as initPanel set them.
     */
    public void initViewByType(int type) {
        switch (type) {

            case 3:
                SecurityCenter.getInstance().validate((JComponent) m_btnDetach);
                SecurityCenter.getInstance().validate((JComponent) m_btnAttach);

                break;

            case 5:

                m_btnAttach.setEnabled(false);
                m_btnDetach.setEnabled(false);

        }
    }

    /**
     * Rows are appended to whatever the sheet already holds; nothing is removed here.
     */
    public void setData() {
        EntityObject entity = super.getPropertyView().getEntityData();
        int entityType = entity.getEntityType();
        String entityID = entity.getEntityID();
        ObjService result = queryRelateCustomers(entityType, entityID);
        if (result != null) {
            // Customer records sit in table 0 of the reply, one record per row. A null reply
            // leaves the sheet untouched.
            int size = result.rowSize(0);
            ObjService record;
            for (int i = 0; i < size; i++) {
                record = result.objectAt(0, i);
                addCustomer(record);
            }
        }
    }

    public void updateData(PropertySheet properties) {
    }

    /**
     * Attach needs only the entity URL. Detach also needs a customer, which it takes from the
     * selected row.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        if (source == m_btnAttach) {
            EntityObject entity = super.getPropertyView().getEntityData();
            String entityID = entity.getEntityID();

            if (entity.getEntityType() == 1) {
                entityID = "/ne=" + entityID;
            }
            attachCustomer(entityID);
        } else if (source == m_btnDetach) {
            int row = m_Properties.getTable().getSelectedRow();
            if (row != -1) {
                PropertySheetTableModel model = (PropertySheetTableModel) m_Properties.getTable().getModel();
                Object element = model.getPropertySheetElement(row);
                // A selected element that is not a CustomerProperty has no customer ID, so the
                // user is asked to pick a customer instead.
                if (!(element instanceof CustomerProperty)) {
                    Poster.info(this,
                            ResourceManager.getString("topo", "msg.SELECT_CUSTOMER"));
                    return;
                }
                CustomerProperty property = (CustomerProperty) element;
                String customerID = property.getCustomerID();

                EntityObject entity = super.getPropertyView().getEntityData();
                String url = entity.getEntityID();

                if (entity.getEntityType() == 1) {
                    url = "/ne=" + url;
                }
                detachCustomer(url, customerID);
            } else {
                Poster.info(this,
                        ResourceManager.getString("topo", "msg.SELECT_CUSTOMER"));
            }
        }
    }

    /**
     * Returns false when the user confirms with nothing selected, when the server reports an
     * error, or when the call throws. Cancelling the dialog returns true and changes nothing.
     */
    protected boolean attachCustomer(String url) {
        ManagementView m_Main;
        m_Main = new ManagementView();
        m_Main.init("com/velsano/nms/component/customer/profile/Customer_UI.xml", this);
        m_Main.setLaunchType("Selection_Mode");
        m_Main.setHintVisible(false);
        m_Main.setToolBarVisible(false);
        m_Main.initView();
        JExtendDialog dlg = (JExtendDialog) m_Main.showInDialog(true);
        if (dlg.getReturnType() == JExtendDialog.OK_OPTION) {
            //if user do not select any one  then return false;
            ObjService selectedRecords;
            selectedRecords = m_Main.getRecordsBySelections();
            Vector rsV = selectedRecords.getAllChildObjects();
            if (rsV.size() == 0)
                return false;
            //add customer
            try {
                // All selected customers go to the server in one attach call, each as an RS_ITEM
                // child that pairs its CUS_ID with the entity URL.
                ObjService objPara = new ObjService();
                for (int i = 0; i < rsV.size(); i++) {
                    ObjService objRs = new ObjService("RS_ITEM");
                    objRs.setValue("CUS_ID", ((ObjService) rsV.get(i)).getStringValue("CUS_ID"));
                    objRs.setValue("RS_REAL_URL", url);
                    objPara.addContainedObject(objRs);
                }
                ServerManager manager = ServerManager.getInstance();
                RCCmdFactory factory = manager.getCommandFactory();


                CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
                ErrorObjService result = myCmd.attach(objPara);
                // On a server error no rows are added, so the sheet only gains links the server
                // accepted.
                if (result.getErrCode() != 0) {
                    Poster.error(this, result.getErrDesc());
                    return false;
                }
                ObjService record;
                // The selected records are turned into rows directly, so they must hold the same
                // columns that addCustomer reads.
                for (int i = 0; i < rsV.size(); i++) {
                    record = (ObjService) rsV.elementAt(i);
                    addCustomer(record);
                }
            } catch (Exception e) {
                LogFactory.getLogger("CM_Logger").error(e);
                Poster.exception(this, e);
                return false;
            }
            // An operation log entry is written only when both the attach call and the row updates
            // finished without an exception.
            ObjService log = new ObjService("rcsyslog");
            log.setValue("strOperation", ResourceManager.getString("customer", "msg.ATTACH_CUS_RS_LOG"));
            log.setValue("shSuccessFlag", "0");
            LogManager.getLogger("CM_Logger").log(log);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Sends one RS_ITEM that pairs the customer with the entity URL, and on success removes that
     * customer's rows. Returns false, with the sheet unchanged, if the server reports an error or
     * the call throws.
     */
    protected boolean detachCustomer(String url, String customerID) {
        try {
            ServerManager manager = ServerManager.getInstance();
            RCCmdFactory factory = manager.getCommandFactory();

            CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);

            ObjService objPara = new ObjService("");
            ObjService objRsItem = new ObjService("RS_ITEM");
            objRsItem.setValue("CUS_ID", customerID);
            objRsItem.setValue("RS_REAL_URL", url);

            objPara.addContainedObject(objRsItem);

            ErrorObjService result = myCmd.detach(objPara);
            if (result.getErrCode() != 0) {
                Poster.error(this, result.getErrDesc());
                return false;
            }

            Property[] rows = m_Properties.getProperties();
            // Every row is tested, walking from the end, so all nine rows of the customer are
            // removed. The cast holds because initModel is the only shown code that adds rows, and
            // it adds each one as a CustomerProperty.
            for (int i = rows.length - 1; i >= 0; i--) {
                CustomerProperty property = (CustomerProperty) rows[i];
                if (property.getCustomerID().equals(customerID)) {
                    m_Properties.removeProperty(property);
                }
            }
        } catch (Exception e) {
            LogFactory.getLogger("CM_Logger").error(e);
            Poster.exception(this, e);
            return false;
        }
        ObjService log = new ObjService("rcsyslog");
        log.setValue("strOperation", ResourceManager.getString("customer", "msg.DETACH_CUS_RS_LOG"));
        log.setValue("shSuccessFlag", "0");
        LogManager.getLogger("CM_Logger").log(log);
        return true;
    }
}
