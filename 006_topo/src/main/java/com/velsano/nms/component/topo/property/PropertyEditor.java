/*
 * Shows a modal dialog that lists each property key held by the PropertyManager singleton (name,
 * generic flag and type) and lets the user add, edit or delete keys. Each change is written to the
 * ext_property table first. Only when that write succeeds is the change mirrored into
 * PropertyManager, and then the table is rebuilt from PropertyManager. Add and edit open the inner
 * PropertyContent dialog, which validates the name, checks for duplicates and checks whether
 * nodetype or rcsymbol records use the key. Rows hold codes ("0"/"1" for generic, "1"/"2" for
 * type), and column interpreters turn these codes into display text.
 */
package com.velsano.nms.component.topo.property;

import com.velsano.nms.platform.client.DefaultDBOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.ColumnInterpreter;
import com.velsano.nms.platform.client.util.KeyValue;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class PropertyEditor extends JExtendDialog implements ActionListener
{
    /**
     * initTable and loadProperties cast this table's model to DefaultTableModel, so a table with a
     * different model type would fail there with a ClassCastException.
     */
    protected JExtendTable m_ProeprtyTable = new JExtendTable();
    
    /**
     * Closes the dialog. The other three buttons show only icons; their text is set as tooltips in
     * initView.
     */
    protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CLOSE"));
    protected JButton m_btnEdit = new JButton(ResourceManager.getIcon("common", "image.MODIFY"));
    protected JButton m_btnDel = new JButton(ResourceManager.getIcon("common", "image.DELETE"));
    protected JButton m_btnAdd = new JButton(ResourceManager.getIcon("common", "image.ADD"));

    public PropertyEditor(Frame owner)
    {
        super(owner);
        init();
    }
    
    public PropertyEditor(Dialog owner)
    {
        super(owner);
        init();
    }
    
    /**
     * The columns must exist before loadProperties adds rows, because DefaultTableModel trims each
     * added row to the current column count. With no columns, the rows would lose their values.
     * Listeners are attached after the rows are loaded.
     */
    protected void init()
    {
        initView();
        initTable();
        loadProperties();
        m_btnCancel.addActionListener(this);
        m_btnEdit.addActionListener(this);
        m_btnDel.addActionListener(this);
        m_btnAdd.addActionListener(this);
        setTitle(ResourceManager.getString("topo", "title.PRO_EDITOR"));
        setSize(420, 460);
        // Modal, so a caller's setVisible(true) returns only after this dialog is closed.
        setModal(true);
    }
    
    protected void initTable()
    {
        // Column 0 holds the name, column 1 the generic code and column 2 the type code, which is
        // the order loadProperties writes them.
        DefaultTableModel model = (DefaultTableModel)m_ProeprtyTable.getModel();
        model.addColumn(ResourceManager.getString("topo", "db.EXT_PROPERTY.PROPERTYNAME"));
        model.addColumn(ResourceManager.getString("topo", "db.EXT_PROPERTY.ISGENERIC"));
        model.addColumn(ResourceManager.getString("topo", "db.EXT_PROPERTY.PROPERTYTYP"));
        // Shows the generic codes "0" and "1" as the ISGENERIC.0 and ISGENERIC.1 resource strings,
        // while the model keeps the codes.
        ColumnInterpreter intergeneric = new ColumnInterpreter();
        intergeneric.regist(new Object[][]{
                {"0", ResourceManager.getString("topo", "item.EXT_PROPERTY.ISGENERIC.0")},
                {"1", ResourceManager.getString("topo", "item.EXT_PROPERTY.ISGENERIC.1")}});
        // The type codes follow PropertyKey, with "1" for BOOLEAN and "2" for STRING.
        ColumnInterpreter intertype = new ColumnInterpreter();
        intertype.regist(new Object[][]{
                {"1", ResourceManager.getString("topo", "item.EXT_PROPERTY.PROPERTYTYP.1")},
                {"2", ResourceManager.getString("topo", "item.EXT_PROPERTY.PROPERTYTYP.2")}});
        m_ProeprtyTable.addColumnInterpreter(1, intergeneric);
        m_ProeprtyTable.addColumnInterpreter(2, intertype);
    }
    
    protected void initView()
    {
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnl.add(m_btnCancel);
        
        m_btnAdd.setToolTipText(ResourceManager.getString("common", "action.ADD"));
        m_btnDel.setToolTipText(ResourceManager.getString("common", "action.DELETE"));
        m_btnEdit.setToolTipText(ResourceManager.getString("common", "action.EDIT"));
        
        JToolBar tb = new JToolBar();
        tb.add(m_btnAdd);
        tb.add(m_btnEdit);
        tb.add(m_btnDel);
        // The toolbar is fixed in place and right-aligned with no vertical gap, so the icon
        // buttons sit directly under the table.
        tb.setFloatable(false);
        tb.setRollover(true);
        tb.setBorder(BorderFactory.createEtchedBorder());
        tb.setMargin(new Insets(0,0,0,0));
        FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
        fl.setVgap(0);
        tb.setLayout(fl);
        
        JPanel tbPanel = new JPanel(new BorderLayout());
        tbPanel.add(new JScrollPane(m_ProeprtyTable), BorderLayout.CENTER);
        tbPanel.add(tb, BorderLayout.SOUTH);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tbPanel, BorderLayout.CENTER);
        getContentPane().add(pnl, BorderLayout.SOUTH);
    }
    
    /**
     * Appends one row per key in PropertyManager order without clearing the table first, so any
     * call after init goes through refresh. For example, a generic string key "location" becomes
     * the row {"location", "1", "2"}.
     */
    protected void loadProperties()
    {
        DefaultTableModel model = (DefaultTableModel)m_ProeprtyTable.getModel();
        PropertyManager pm = PropertyManager.getInstance();
        int count = pm.getKeyCount();
        for (int i = 0; i < count; i++)
        {
            PropertyKey key = pm.getKeyAt(i);
            String name = key.getName();
            String generic = key.isGeneric() ? "1" : "0";
            // Any type other than BOOLEAN is written as "2", so an unexpected type code is
            // displayed as the string type.
            String type = (key.getType() == PropertyKey.BOOLEAN) ? "1" : "2";
            model.addRow(new String[]{name, generic, type});
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == m_btnCancel)
        {
            super.onCancel();
        }
        else if (src == m_btnAdd)
        {
            // PropertyContent is modal, so setVisible blocks here and the return type is read only
            // after the user closes that dialog.
            PropertyContent pc = new PropertyContent(this);
            pc.setVisible(true);
            if (pc.getReturnType() == JExtendDialog.OK_OPTION)
            {
                refresh();
            }
        }
        else if (src == m_btnDel)
        {
            int index = m_ProeprtyTable.getSelectedRow();
            // Nothing happens when no row is selected.
            if (index != -1)
            {
                String name = (String)m_ProeprtyTable.getValueAt(index, 0);
                // A property that any nodetype or rcsymbol record still references is refused with
                // a warning, and nothing is deleted.
                if (isPropertyAssigned(name))
                {
                    Poster.warn(this, ResourceManager.getString("topo", "msg.IS_ASSIGNED"));
                }
                else
                {
                    // The delete request is an ext_property object that contains one ext_property
                    // object whose Condition selects the row by name. The database removal runs
                    // before PropertyManager is touched, so a failed remove leaves PropertyManager
                    // and the table as they were.
                    ObjService data = new ObjService("ext_property");
                    ObjService tmp = new ObjService("ext_property");
                    tmp.setValue("Condition", "propertyname='" + name + "'");
                    data.addContainedObject(tmp);
                    boolean result = DefaultDBOperator.remove(data);
                    
                    if (result)
                    {
                        // The table is rebuilt only when PropertyManager also reports that it
                        // dropped the key; otherwise the table is left unchanged.
                        result = PropertyManager.getInstance().removePropertyKey(name);
                        if (result)
                            refresh();
                    }
                }
            }
        }
        else if (src == m_btnEdit)
        {
            // Mode 3 is non-zero, which PropertyContent treats as edit. With no row selected,
            // setSelectedProperty is skipped and m_OldName stays empty until a selection change
            // fires itemStateChanged.
            PropertyContent pc = new PropertyContent(this, 3);
            int index = m_ProeprtyTable.getSelectedRow();
            if (index != -1)
            {
                String name = (String)m_ProeprtyTable.getValueAt(index, 0);
                pc.setSelectedProperty(name);
            }
            pc.setVisible(true);
            
            if (pc.getReturnType() == JExtendDialog.OK_OPTION)
            {
                refresh();
            }
        }
    }
    
    protected void refresh()
    {
        // Clears every row and reloads, so after a change the table reflects PropertyManager, not
        // a fresh database read.
        m_ProeprtyTable.removeAllRows();
        loadProperties();
    }
    
    /**
     * True when the extproperties column of any nodetype or rcsymbol record starts with "name:" or
     * contains ";name:". rcsymbol is queried only when nodetype has no match.
     */
    protected boolean isPropertyAssigned(String name)
    {
        // The two patterns match the name as the first entry, or as an entry after ';', in entries
        // of the form name:... For "color", they match "color:red" and "size:1;color:red" but not
        // "mycolor:red".
        String sql = "extproperties like '" + name + ":%' or extproperties like '%;" + name + ":%'";
        
        int count = ClientUtilities.getDBRecordSize("nodetype", sql);
        if (count == 0)
        {
            count = ClientUtilities.getDBRecordSize("rcsymbol", sql);
            if (count == 0)
                return false;
        }
        return true;
    }
    
    /**
     * A modal add/edit form. Mode 0 adds a key and any other mode edits one. In add mode the name
     * combo starts with an empty entry so a new name can be typed; in edit mode the combo lists
     * only existing names.
     */
    protected class PropertyContent extends JExtendDialog implements ActionListener, ItemListener
    {
        private JComboBox m_combName = new JComboBox();
        private JComboBox m_combType = new JComboBox();
        private JRadioButton m_btnBoolean = new JRadioButton(ResourceManager.getString("topo", "item.EXT_PROPERTY.PROPERTYTYP.1"), true);
        private JRadioButton m_btnString = new JRadioButton(ResourceManager.getString("topo", "item.EXT_PROPERTY.PROPERTYTYP.2"), false);
        
        private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
        private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));
        /**
         * Name of the key currently loaded into the form, set by itemStateChanged and
         * setSelectedProperty. modifyProperty updates the row with this name, and the assignment
         * check also uses it. An empty value means no key is loaded.
         */
        private String m_OldName = "";
        protected int m_Type = 0;
        
        public PropertyContent(PropertyEditor owner)
        {
            this(owner, 0);
        }
        
        /**
         * The item listener is attached after initData fills the combo, so the automatic selection
         * of the first added item does not load a key into the form.
         */
        public PropertyContent(PropertyEditor owner, int type)
        {
            super(owner);
            m_Type = type;
            initPanel();
            initData();
            m_btnOK.addActionListener(this);
            m_btnCancel.addActionListener(this);
            m_combName.addItemListener(this);
            if (m_Type == 0)
            {
                setTitle(ResourceManager.getString("common", "action.ADD"));
            }
            else
            {
                setTitle(ResourceManager.getString("common", "action.EDIT"));
            }
            setSize(300, 210);
            setModal(true);
        }
        
        /**
         * OK closes the dialog only when the add or modify succeeds, so a validation or database
         * failure keeps the form open for correction.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            if (src == m_btnCancel)
            {
                super.onCancel();
            }
            else if (src == m_btnOK)
            {
                if (m_Type == 0)
                {
                    if (addProperty())
                        super.onOK();
                }
                else
                {
                    if (modifyProperty())
                        super.onOK();
                }
            }
        }
        
        /**
         * Runs the case-insensitive duplicate check, then the empty-name check, then inserts into
         * ext_property. It registers the key in PropertyManager only after the insert succeeded.
         * Generic is the combo index, so index 0 stores "0" and index 1 stores "1", matching the
         * order in which initData adds the items.
         */
        protected boolean addProperty()
        {
            if (isPropertyExists())
            {
                Poster.info(this, ResourceManager.getString("topo", "msg.PRO_EXIST"));
                return false;
            }
            
            if (checkValue())
            {
                String name = m_combName.getSelectedItem().toString().trim();
                // The ButtonGroup makes the radios exclusive, so testing m_btnBoolean alone gives
                // "1" (BOOLEAN) or "2" (STRING).
                String type = m_btnBoolean.isSelected() ? "1" : "2";
                String generic = Integer.toString(m_combType.getSelectedIndex());
                ObjService data = new ObjService("ext_property");
                data.setValue("propertyname", name);
                data.setValue("propertytype", type);
                data.setValue("isgeneric", generic);
                ObjService ws = new ObjService("ext_property");
                ws.addContainedObject(data);
                
                boolean result = SilentDBOperator.insert(ws);
                if (result)
                {
                    // The key is built from the same data object that was inserted, so
                    // PropertyManager holds exactly the stored values.
                    PropertyKey key = new PropertyKey(data);
                    PropertyManager.getInstance().registPropertyKey(key);
                }
                else
                {
                    Poster.error(this, ResourceManager.getString("topo", "msg.NEW_PRO_ERR"));
                }
                return result;
            }
            return false;
        }
        
        /**
         * Refuses to edit a key that nodetype or rcsymbol records still reference, checked by
         * m_OldName rather than by the typed name. The duplicate check runs only when the name
         * changed ignoring case. So renaming "Color" to "color" is allowed, even though
         * isPropertyExists would match the key being edited.
         */
        protected boolean modifyProperty()
        {
            String oldName = m_OldName;
            if (PropertyEditor.this.isPropertyAssigned(oldName))
            {
                Poster.warn(this, ResourceManager.getString("topo", "msg.IS_ASSIGNED"));
                // Restoring the old name fires itemStateChanged when the selection actually
                // changes, which reloads that key's type and generic settings into the form.
                m_combName.setSelectedItem(oldName);
                return false;
            }
            
            if (!checkValue())
                return false;
            if (isNameChanged() && isPropertyExists())
            {
                Poster.info(this, ResourceManager.getString("topo", "msg.PRO_EXIST"));
                return false;
            }
            
            String name = m_combName.getSelectedItem().toString().trim();
            String type = m_btnBoolean.isSelected() ? "1" : "2";
            String generic = Integer.toString(m_combType.getSelectedIndex());
            ObjService data = new ObjService("ext_property");
            data.setValue("propertyname", name);
            data.setValue("propertytype", type);
            data.setValue("isgeneric", generic);
            ObjService ws = new ObjService("ext_property");
            ws.addContainedObject(data);
            // The Condition selects the row by the old name, so a rename rewrites that row in
            // place. PropertyManager is likewise given oldName to find the key.
            ws.setValue("Condition", "propertyname='" + oldName + "'");
            boolean result = SilentDBOperator.update(ws);
            if (result)
            {
                PropertyManager pm = PropertyManager.getInstance();
                pm.updatePropertyKey(oldName, data);
            }
            else
            {
                Poster.error(this, ResourceManager.getString("topo", "msg.EDIT_PRO_ERR"));
            }
            return result;
        }
        
        protected boolean isNameChanged()
        {
            String name = m_combName.getSelectedItem().toString().trim();
            // Compares ignoring case, the same way isPropertyExists does.
            return (!m_OldName.equalsIgnoreCase(name));
        }
        
        /**
         * A linear, case-insensitive scan over all keys, including the key being edited, which is
         * why modifyProperty asks isNameChanged first.
         */
        protected boolean isPropertyExists()
        {
            String newName = m_combName.getSelectedItem().toString().trim();
            PropertyManager pm = PropertyManager.getInstance();
            for (int i = 0; i < pm.getKeyCount(); i++)
            {
                String name = pm.getKeyAt(i).getName();
                if (name.equalsIgnoreCase(newName))
                {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * For a name that matches a key, loads that key's type and generic flag into the form and
         * records its name in m_OldName. A typed name that matches no key leaves the form and
         * m_OldName unchanged, so a rename in edit mode still targets the original row. The empty
         * entry resets the form to boolean, not generic, with no old name.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                String name = m_combName.getSelectedItem().toString().trim();
                if (!name.equals(""))
                {
                    PropertyManager pm = PropertyManager.getInstance();
                    PropertyKey key = pm.getKey(name);
                    if (key != null)
                    {
                        m_OldName = name;
                        int type = key.getType();
                        if (type == PropertyKey.BOOLEAN)
                            m_btnBoolean.setSelected(true);
                        else
                            m_btnString.setSelected(true);
                        int generic = key.isGeneric() ? 1 : 0;
                        // Index 1 is the generic entry, following the order in which initData adds
                        // the items.
                        m_combType.setSelectedIndex(generic);
                    }
                }
                else
                {
                    m_OldName = "";
                    m_btnBoolean.setSelected(true);
                    m_combType.setSelectedIndex(0);
                }
            }
        }
        
        /**
         * Only a name that is empty after trimming is refused here; length and characters are
         * limited by the LimitDocument set in initPanel.
         */
        protected boolean checkValue()
        {
            String name = m_combName.getSelectedItem().toString().trim();
            if (name.equals(""))
            {
                Poster.error(this, ResourceManager.getString("topo", "msg.NO_PRO_NAME"));
                return false;
            }
            return true;
        }

        /**
         * Matches ignoring case. m_OldName is set here directly because selecting the index that
         * is already selected fires no SELECTED event, so itemStateChanged is also called here.
         */
        public void setSelectedProperty(String name)
        {
            int count = m_combName.getItemCount();
            for (int i = 0; i < count; i++)
            {
                String item = m_combName.getItemAt(i).toString();
                if (name.equalsIgnoreCase(item))
                {
                    // Stores the name as passed, even if the combo item differs only in case.
                    m_OldName = name;
                    m_combName.setSelectedIndex(i);
                    itemStateChanged(new ItemEvent(m_combName, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
                    break;
                }
            }
        }
        
        protected void initData()
        {
            if (m_Type == 0)
            {
                // The empty entry is added first, so it becomes the initial selection in add mode.
                m_combName.addItem("");
            }
            
            //Get existed property names
            PropertyManager pm = PropertyManager.getInstance();
            for (int i = 0; i < pm.getKeyCount(); i++)
            {
                String name = pm.getKeyAt(i).getName();
                m_combName.addItem(name);
            }
            
            // Index 0 must be "not generic" and index 1 "generic", because addProperty and
            // modifyProperty store the index as the code.
            m_combType.addItem(ResourceManager.getString("topo", "item.EXT_PROPERTY.ISGENERIC.0"));
            m_combType.addItem(ResourceManager.getString("topo", "item.EXT_PROPERTY.ISGENERIC.1"));
        }
        
        protected void initPanel()
        {
            JLabel labName = new JLabel(ResourceManager.getString("topo", "db.EXT_PROPERTY.PROPERTYNAME"));
            JLabel labValueType = new JLabel(ResourceManager.getString("topo", "db.EXT_PROPERTY.ISGENERIC"));
            JLabel labType = new JLabel(ResourceManager.getString("topo", "db.EXT_PROPERTY.PROPERTYTYP"));
            
            m_combName.setEditable(true);
            // The name editor gets a LimitDocument built with 32, with single quote, double quote
            // and space registered as unaccepted characters. Names end up inside quoted SQL
            // strings in delete, update and isPropertyAssigned.
            LimitDocument doc = new LimitDocument(32);
            doc.addUnacceptedChar('\'');
            doc.addUnacceptedChar('"');
            doc.addUnacceptedChar(' ');
            // The cast relies on the combo's editor component being a JTextField, which is Swing's
            // default editor.
            JTextField editor = (JTextField)m_combName.getEditor().getEditorComponent();
            editor.setDocument(doc);
            
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(m_btnBoolean);
            btnGroup.add(m_btnString);
            
            JPanel pview = new JPanel();
            pview.setBorder(BorderFactory.createEtchedBorder());
            pview.setLayout(new GridBagLayout());
            
            // Three rows: the name, the type radios and the generic combo. Labels sit in column 0,
            // and both combos span columns 1 and 2.
            pview.add(labName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 10, 0, 0), 0, 0));
            pview.add(m_combName, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(3, 10, 0, 10), 0, 0));
            pview.add(labType, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(12, 10, 0, 0), 0, 0));
            pview.add(m_btnBoolean, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 0, 0), 0, 0));
            pview.add(m_btnString, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 0, 10), 0, 0));
            pview.add(labValueType, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(12, 10, 0, 0), 0, 0));
            pview.add(m_combType, new GridBagConstraints(1, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 10, 0, 10), 0, 0));
            
            JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnl.add(m_btnOK);
            pnl.add(m_btnCancel);
            
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(pview, BorderLayout.CENTER);
            getContentPane().add(pnl, BorderLayout.SOUTH);
        }
        
    }
    
    /**
     * A table cell editor backed by a combo box. Each regist call adds a key/display pair in the
     * same order as the combo items, so a combo index is also an index into m_KeyValues. For
     * example, after regist("1","Yes") and regist("2","No"), a cell value "2" selects "No", and
     * getCellEditorValue then returns "2".
     */
    protected class MultiSelectionCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener
    {
        protected JComboBox m_Box = new JComboBox();
        /**
         * Number of mouse clicks needed to start editing, 2 unless setClickCountToStart changes
         * it.
         */
        protected int m_ClickCount = 2;
        protected Vector m_KeyValues = new Vector();
        
        public MultiSelectionCellEditor()
        {
            initComboBox();
        }
        
        /**
         * Duplicates are not checked; getIndex returns the first matching key.
         */
        public void regist(String key, Object value)
        {
            KeyValue kv = new KeyValue(key, value);
            m_KeyValues.addElement(kv);
            m_Box.addItem(value);
        }
        
        protected void initComboBox()
        {
            m_Box.addItemListener(this);
            // Tells Swing's combo box UI that the box is used as a table cell editor.
            m_Box.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        }
        
        protected int getIndex(String key)
        {
            int count = m_KeyValues.size();
            for (int i = 0; i < count; i++)
            {
                KeyValue kv = (KeyValue)m_KeyValues.elementAt(i);
                if (kv.getKey().equals(key))
                    return i;
            }
            return -1;
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
        {
            // A value whose text matches no registered key leaves the previous selection in place.
            int index = getIndex(value.toString());
            if (index != -1)
            {
                m_Box.setSelectedIndex(index);
            }
            return m_Box;
        }
        
        public void setClickCountToStart(int i)
        {
            m_ClickCount = i;
        }
        
        /**
         * Returns the stored key for the selected item, or "" when nothing is selected.
         */
        public Object getCellEditorValue()
        {
            int index = m_Box.getSelectedIndex();
            if (index != -1)
            {
                KeyValue kv = (KeyValue)m_KeyValues.elementAt(index);
                return kv.getKey();
            }
            else
            {
                return "";
            }
        }
        
        public boolean isCellEditable(EventObject anEvent)
        {
            // Mouse events start editing only after m_ClickCount clicks; any other event, such as
            // a key press, starts editing immediately.
            if (anEvent instanceof MouseEvent)
                return (((MouseEvent)anEvent).getClickCount() >= m_ClickCount);
            else
                return true;
        }
        
        public boolean shouldSelectCell(EventObject anEvent)
        {
            return true;
        }
        
        public boolean startCellEditing(EventObject anEvent)
        {
            return true;
        }
        
        public boolean stopCellEditing()
        {
            super.fireEditingStopped();
            return true;
        }
        
        public void cancelCellEditing()
        {
            super.fireEditingCanceled();
        }
        
        public void itemStateChanged(ItemEvent e)
        {
            // Every item event, whether a deselect or a select, stops editing, so a choice is
            // committed as soon as it is made.
            stopCellEditing();
        }
    }
}
