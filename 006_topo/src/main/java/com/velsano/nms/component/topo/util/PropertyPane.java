/*
 * Shows a property sheet as a two-column name/value table and, when editable, lets the user add,
 * change and remove entries. setProperties loads rows from a PropertySheet. The add button opens
 * the modal PropertyContent dialog, which registers an unknown name in the ext_property table
 * before adding its row. The delete button removes rows unless the sheet marks them inherited.
 * getPrpertyString writes the rows back as "key:value;" pairs and leaves out inherited values
 * still equal to the parent sheet's value, which getInheritedValue looks up once and caches. The
 * value column uses PropertyPaneCellEditor, which shows a true/false combo or a text field
 * according to the key's registered type.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyKey;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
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
import javax.swing.table.TableColumnModel;

/**
 * 设置Node的扩展属性的面板
 *
 */
public class PropertyPane extends JPanel implements ActionListener
{
    /**
     * Column 0 holds the property name and column 1 its value; the code casts the model to
     * DefaultTableModel to add and remove rows.
     */
    protected JExtendTable m_ProeprtyTable = new JExtendTable();  // 显示属性信息的Table
    
    /**
     * Tracks the last setEditable call; the constructor sets it to false, so a new pane is
     * read-only.
     */
    protected boolean m_Editable = false;  // 是否可编辑
    
    //UI
    protected JButton m_btnDel = new JButton(ResourceManager.getIcon("common","image.DELETE"));
    protected JButton m_btnAdd = new JButton(ResourceManager.getIcon("common","image.ADD"));
    protected JToolBar m_Bar = new JToolBar();
    
    //设置的属性
    protected PropertySheet m_Sheet = null;
    
    //上一层的属性
    protected PropertySheet m_ParentSheet = null;
    
    /**
     * The table columns are created before the panel is built, and listeners are attached before
     * setEditable(false) disables both buttons.
     */
    public PropertyPane() {
        super(new BorderLayout());
        initTable();
        initPanel();
        
        m_btnAdd.addActionListener(this);
        m_btnDel.addActionListener(this);
        
        m_btnAdd.setToolTipText(ResourceManager.getString("common","action.ADD"));
        m_btnDel.setToolTipText(ResourceManager.getString("common","action.DELETE"));
        
        setEditable(false);
    }

    
    /**
     * Add opens the dialog and merges its result into the table. Delete removes the selected row.
     * The table only changes here; the sheet stays untouched until a caller reads
     * getPrpertyString.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source == m_btnAdd)
        {
            //增加新的属性信息，调出属性设置窗口
            PropertyContent dialog = new PropertyContent(this);
            // The dialog is modal, so setVisible blocks until OK or Cancel, and only then is the
            // return type checked.
            dialog.setVisible(true);
            if(dialog.getReturnType() == JExtendDialog.OK_OPTION)
            {
                Property p = dialog.getProperty();
                // Both casts rely on getProperty building the Property from two strings.
                String name = (String) p.getKey();
                String value = (String) p.getValue();
                
                PropertyManager manager = PropertyManager.getInstance();
                // A name unknown to the PropertyManager must be stored in the database first, or
                // it could not be looked up later by type.
                boolean exist = manager.exists(name);
                if(!exist)
                {
                    //如果是新增的Key，则要注册PropertyKey
                    String type = (dialog.getPropertyType() == 1) ? "1" : "2";
                    // The new record is wrapped as a contained object inside a second ext_property
                    // object, and that wrapper is what SilentDBOperator.insert receives.
                    ObjService record = new ObjService("ext_property");
                    record.setValue("propertyname", name);
                    record.setValue("propertytype", type);
                    record.setValue("isgeneric", "0");  // 不通用
                    ObjService condition = new ObjService("ext_property");
                    condition.addContainedObject(record);
                    boolean ret = SilentDBOperator.insert(condition);
                    if(ret)
                    {
                        // The key is registered and the row appended only after the insert
                        // succeeds; the name was unknown, so no existing row is looked for.
                        PropertyKey key = new PropertyKey(record);
                        manager.registPropertyKey(key);
                        DefaultTableModel model = (DefaultTableModel) m_ProeprtyTable.getModel();
                        Object[] row = {name,value};
                        model.addRow(row);
                    }
                    else
                    {
                        // If the insert fails, an error is shown and the table is left as it was.
                        Poster.error(this,ResourceManager.getString("topo","msg.NEW_PRO_ERR"));
                        return;
                    }
                }
                else
                {
                    // The key is already known. An existing row with the same name, compared
                    // ignoring case, gets its value overwritten; otherwise a new row is added. For
                    // example, row "Vendor" and dialog name "vendor" replace row 0's value.
                    int row = getRowIndex(name);
                    if(row==-1)
                    {
                        DefaultTableModel model = (DefaultTableModel) m_ProeprtyTable.getModel();
                        Object[] new_row = {name,value};
                        model.addRow(new_row);
                    }
                    else //已存在，则修改对应的值
                        m_ProeprtyTable.setValueAt(value, row, 1);
                }
            }
            return;
        }
        if(source == m_btnDel)
        {
            //从表中删除相关信息
            int row = m_ProeprtyTable.getSelectedRow();
            if(row!=-1)
            {
                //对于继承上一层的属性，则不能删除
                String key = (String) m_ProeprtyTable.getValueAt(row,0);
                // Rows added in this session are not in m_Sheet, so p is null and the row can
                // always be removed.
                Property p = m_Sheet.getProperty(key);
                if(p!=null && p.isInherited())
                {
                    Poster.info(this,ResourceManager.getString("topo","msg.IS_INHERITED"));
                }
                else
                {
                    DefaultTableModel model = (DefaultTableModel) m_ProeprtyTable.getModel();
                    model.removeRow(row);
                }
            }
            return;
        }
    }

    
    /**
     * Scans column 0 in order and returns the first row whose name matches keyName ignoring case,
     * or -1. Every name cell must be non-null because of toString.
     */
    protected int getRowIndex(String keyName)
    {
        //根据属性的名称，查找对应的行
        int size = m_ProeprtyTable.getRowCount();
        for(int i=0;i<size;i++)
        {
            String key = m_ProeprtyTable.getValueAt(i, 0).toString();
            if(key.equalsIgnoreCase(keyName))
                return i;
        }
        return -1;
    }

    /**
     * Builds "key:value;" for each row in table order; an empty table gives "". For example, rows
     * (color, red) and an inherited (shared, true) whose parent value is "true" give "color:red;".
     * This is why the dialog and the cell editor refuse ':' and ';' in values.
     */
    public String getPrpertyString()
    {
        //继承上一层且未修改的属性值不存储
        String propertyString = "";
        int size = m_ProeprtyTable.getRowCount();
        for(int i=0;i<size;i++)
        {
            String key = m_ProeprtyTable.getValueAt(i, 0).toString();
            String value = m_ProeprtyTable.getValueAt(i, 1).toString();
           
            //判断当前属性是否继承上一层的
            boolean isInherited = isPropertyInherited(key,m_Sheet);
            if(!isInherited)
            {
                propertyString += key + ":" + value + ";";
            }
            else
            {
                //需要判断值是否改变,
                String oldValue = getInheritedValue(key);
                // The comparison ignores case, so "TRUE" against a parent "true" counts as
                // unchanged. A null oldValue never matches, so the pair is written.
                if(value.toString().equalsIgnoreCase(oldValue))
                    continue;
                else
                    propertyString += key + ":" + value + ";";
            }
        }
        return propertyString;
    }

    /**
     * A key missing from the sheet counts as not inherited, so newly added rows are always written
     * out.
     */
    protected boolean isPropertyInherited(String key,PropertySheet sheet)
    {
        Property p = sheet.getProperty(key);
        if(p!=null)
            return p.isInherited();
        else
            return false;
    }
    
    /**
     * Finds the parent sheet on first use and caches it in m_ParentSheet until clear() runs. A
     * parent named "root", ignoring case, uses the root properties; otherwise the named category's
     * sheet is used. If that category is not found the cache stays null, the lookup is tried again
     * on the next call, and null is returned.
     */
    protected String getInheritedValue(String key)
    {
        //返回对应的值，如果没有，则不能继承值
        if(m_ParentSheet == null)
        {
            //通过父类别获取上一层的属性
            CategoryManager manager = CategoryManager.getInstance();
            PropertyManager properties = PropertyManager.getInstance();
            
            String parentName = m_Sheet.getParentName();
            if(!parentName.equalsIgnoreCase("root"))
            {
                Category parent = manager.getCategory(parentName);
                if (parent != null)
                {
                    m_ParentSheet = properties.getProperties(parent);
                }
            }
            else
            {
                m_ParentSheet = properties.getRootProperies();
            }
        }
        if (m_ParentSheet != null)
        {
            // exists returns the stored value object, or null when the parent sheet lacks the key.
            Object value = m_ParentSheet.exists(key);
            if (value != null)
            {
                return value.toString();
            }
        }
        return null;
    }
    /**
     * 返回是否修改
     */
    public boolean isValueChanged()
    {
    	// Reports a change when the row count differs from the sheet's count, or when any sheet
    	// key has no row or a value that differs ignoring case. For example, sheet {a:1, b:2}
    	// against table {a:1, c:2}: the counts match but b has no row, so true. With no sheet set,
    	// false.
    	PropertySheet sheet = this.m_Sheet;
        if(sheet==null)
            return false;
        int count = sheet.getCount();
        if(count!=m_ProeprtyTable.getRowCount())
            return true;
        for(int i=0;i<count;i++)
        {
            Property property = sheet.getPropertyAt(i);
            String key = (String) property.getKey();
            String value = (String) property.getValue();
            
            String new_value = getValue(key);
            if(new_value==null)
                return true;
            else
            {
                if(!new_value.equalsIgnoreCase(value))
                    return true;
            }
        }
        return false;
    }
    /**
     * Returns the column 1 text of the first row whose name matches ignoring case, or null when
     * none does.
     */
    protected String getValue(String key)
    {
        //根据属性的名称，获取对应的Value
        int size = m_ProeprtyTable.getRowCount();
        for(int i=0;i<size;i++)
        {
            if(key.equalsIgnoreCase(m_ProeprtyTable.getValueAt(i, 0).toString()))
                return m_ProeprtyTable.getValueAt(i, 1).toString();
        }
        return null;
    }
    /**
     * The table sits in a scroll pane in the center, and a fixed toolbar holding the add and
     * delete buttons sits at the bottom.
     */
    protected void initPanel()
    {
        add(new JScrollPane(m_ProeprtyTable),BorderLayout.CENTER);
        JToolBar m_Bar = new JToolBar();
        m_Bar.add(m_btnAdd);
        m_Bar.add(m_btnDel);
        m_Bar.setFloatable(false);
        m_Bar.setRollover(true);
		m_Bar.setBorder(BorderFactory.createEtchedBorder());
		m_Bar.setMargin(new Insets(0, 0, 0, 0));
		// A right-aligned FlowLayout with no vertical gap replaces the toolbar's own layout so the
		// buttons sit in the bottom-right corner.
		java.awt.FlowLayout layout = new FlowLayout(FlowLayout.RIGHT);
		layout.setVgap(0);
		m_Bar.setLayout(layout);
        add(m_Bar,BorderLayout.SOUTH);
    }
    
    /**
     * Both columns must exist here, because installCellEditors later reaches column 1 by index.
     */
    protected void initTable()
    {
        DefaultTableModel model = (DefaultTableModel) m_ProeprtyTable.getModel();
        model.addColumn(ResourceManager.getString("topo","db.EXT_PROPERTY.PROPERTYNAME"));
        model.addColumn(ResourceManager.getString("topo","label.VALUE"));
        m_ProeprtyTable.setRowHeight(18);
    }
    
    /**
     * Each call with true installs a new cell editor on column 1. enableEditor then limits editing
     * to that column, or removes all editable columns for false. Both buttons follow the same
     * flag.
     */
    public void setEditable(boolean editable)
    {
        m_Editable = editable;
        if (m_Editable)
            installCellEditors();
        enableEditor(m_Editable);
        
        m_btnAdd.setEnabled(editable);
        m_btnDel.setEnabled(editable);
    }

    public boolean isEditable()
    {
        return m_Editable;
    }

    protected void installCellEditors() {
        PropertyPaneCellEditor editor = new PropertyPaneCellEditor();
        // Set to 2 so a mouse click must be a double click to start editing.
        editor.setClickCountToStart(2);
        final TableColumnModel columns = m_ProeprtyTable.getColumnModel();
        columns.getColumn(1).setCellEditor(editor);
    }

    protected void enableEditor(boolean enable) {
        if (enable)
            m_ProeprtyTable.setEditableColumnIndexes(new int[] {1});
        else
            m_ProeprtyTable.setEditableColumnIndexes(null);
    }

    /**
     * Clearing the cached parent sheet as well makes getInheritedValue look it up again for the
     * next sheet.
     */
    public void clear() {
        this.m_Sheet = null;
        this.m_ParentSheet = null;
        m_ProeprtyTable.removeAllRows();
    }

    /**
     * 设置属性信息
     */
    public void setProperties(PropertySheet sheet) {
        // Remove old properties from the list of propoerties
        clear();
        // Rows follow the sheet's own order, and the sheet must not be null since its count is
        // read directly.
        this.m_Sheet = sheet;
        DefaultTableModel model = (DefaultTableModel) m_ProeprtyTable.getModel();
        int count = sheet.getCount();
        for (int i = 0; i < count; i++) {
            Property p = sheet.getPropertyAt(i);
            Object name = p.getKey();
            Object value = p.getValue();
            Object[] row = {name, value};
            model.addRow(row);
        }
    }
    
    /**
     * 设置或者新增属性时弹出的窗口
     */
    protected class PropertyContent extends JExtendDialog implements ActionListener,ItemListener
    {
        /**
         * An editable combo whose items are a blank entry followed by every registered key name;
         * the user may also type a new name.
         */
        private JComboBox m_combName = new JComboBox();  // 属性的名称
        /**
         * Boolean is the default type; the two radio buttons share one ButtonGroup, so exactly one
         * is selected.
         */
        private JRadioButton m_btnBoolean = new JRadioButton(ResourceManager.getString("topo","item.EXT_PROPERTY.PROPERTYTYP.1"),true);
        private JRadioButton m_btnString = new JRadioButton(ResourceManager.getString("topo","item.EXT_PROPERTY.PROPERTYTYP.2"),false);
        private JTextField m_txtValue = new JTextField();
        /**
         * Used for boolean values in place of m_txtValue; the two are never visible together.
         */
        private JComboBox m_combValue = new JComboBox();  // true false
        private JButton m_btnOK = new JButton(ResourceManager.getString("common","action.OK"));
        private JButton m_btnCancel = new JButton(ResourceManager.getString("common","action.CANCEL"));
        
        /**
         * The dialog is owned by the dialog that contains the pane, and it is modal so
         * actionPerformed in the pane blocks until it closes.
         */
        public PropertyContent(PropertyPane pane)
        {
            super(ClientUtilities.findOwnerDialog(pane));
            
            initPanel();
            initData();
            this.m_btnBoolean.addActionListener(this);
            this.m_btnString.addActionListener(this);
            this.m_btnOK.addActionListener(this);
            this.m_btnCancel.addActionListener(this);
            this.m_combName.addItemListener(this);
            setTitle(ResourceManager.getString("common","action.ADD"));
            this.setSize(300,210);
            setModal(true);
        }
        
        /**
         * The radio buttons swap the visible value editor. The dialog only closes with OK when
         * checkValue passes.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if(source == m_btnBoolean)
            {
                setPropertyType(1);
            }
            else if(source == m_btnString)
            {
                setPropertyType(2);
            }
            else if(source == m_btnCancel)
            {
                super.onCancel();
            }
            else if(source == m_btnOK)
            {
                if(checkValue())
                    super.onOK();
            }
        }
        /**
         * Choosing a known name forces the type radio and the value editor to that key's type.
         * Choosing the blank entry resets to boolean. A typed name that is not registered leaves
         * the current choice alone.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                String name = m_combName.getSelectedItem().toString().trim();
                if(!name.equals(""))
                {
                    PropertyManager manager = PropertyManager.getInstance();
                    PropertyKey key = manager.getKey(name);
                    if(key!=null)
                    {
                        int type = key.getType();
                        if(type==1)
                            m_btnBoolean.setSelected(true);
                        else
                            m_btnString.setSelected(true);
                        setPropertyType(type);
                    }
                }
                else
                {
                    m_btnBoolean.setSelected(true);
                    setPropertyType(1);
                }
            }
        }
        /**
         * Rejects an empty name. For a registered key, the selected type must match the key's
         * type. A string value may not contain ':' or ';', since those separate pairs in
         * getPrpertyString; for example, "a:b" is refused.
         */
        protected boolean checkValue()
        {
            String name = m_combName.getSelectedItem().toString().trim();
            if(name.equals(""))
            {
                Poster.error(this,ResourceManager.getString("topo","msg.NO_PRO_NAME"));
                return false;
            }
            PropertyManager manager = PropertyManager.getInstance();
            PropertyKey key = manager.getKey(name);
            if(key!=null)
            { 
                int type = key.getType();
                if(type==1)
                {
                    if(!m_btnBoolean.isSelected())
                    {
                        Poster.warn(this,ResourceManager.getString("topo","msg.IS_BOOLEAN"));
                        return false;
                    }
                }
                else
                {
                    if(!m_btnString.isSelected())
                    {
                        Poster.warn(this,ResourceManager.getString("topo","msg.IS_STRING"));
                        return false;
                    }
                }
            }
            if(m_btnString.isSelected())
            {
                String value = m_txtValue.getText().trim();
                if(value.indexOf(":")!=-1 ||value.indexOf(";")!=-1)
                {
                    Poster.warn(this,ResourceManager.getString("topo","msg.NO_KEYWORD"));
                    return false;
                }
            }
            return true;
        }
        /**
         * 获取属性的定义
         */
        public Property getProperty()
        {
            // A boolean property takes its value from the true/false combo; otherwise the trimmed
            // text is used.
            String name = m_combName.getSelectedItem().toString().trim();
            String value = m_txtValue.getText().trim();
            if(this.m_btnBoolean.isSelected())
                value = m_combValue.getSelectedItem().toString();
            Property property = new Property(name,value);
            return property;
        }
        
        /**
         * 获取属性的类型
         * @return 如果是逻辑型，返回1，否则返回2
         */
        public int getPropertyType()
        {
            if(this.m_btnBoolean.isSelected())
                return 1;
            else
                return 2;
        }
        /**
         * Only type 1 shows the combo; any other value shows the text field.
         */
        protected void setPropertyType(int type)
        {
            if(type==1)
            {
                m_txtValue.setVisible(false);
                m_combValue.setVisible(true);
            }
            else
            {
                m_txtValue.setVisible(true);
                m_combValue.setVisible(false);
            }
        }
        protected void initData()
        {
            // The blank first item keeps any real key from being selected when the dialog opens.
            m_combName.addItem("");
            PropertyManager manager = PropertyManager.getInstance();
            for(int i=0;i<manager.getKeyCount();i++)
            {
                String name = manager.getKeyAt(i).getName();
                m_combName.addItem(name);
            }
            m_combValue.addItem("true");
            m_combValue.addItem("false");
        }
        protected void initPanel()
        {
            JLabel labName = new JLabel(ResourceManager.getString("topo","db.EXT_PROPERTY.PROPERTYNAME"));
            JLabel labType = new JLabel(ResourceManager.getString("topo","db.EXT_PROPERTY.ISGENERIC"));
            JLabel labValue = new JLabel(ResourceManager.getString("topo","label.VALUE"));
            labName.setBounds(new Rectangle(15, 14, 51, 18));
            m_combName.setBounds(new Rectangle(80, 11, 154, 22));
            m_combName.setEditable(true);
            // The name editor gets a LimitDocument built with 32, set to refuse single quotes,
            // double quotes and spaces.
            LimitDocument doc1 = new LimitDocument(32);
            // ignore ' " blank
            doc1.addUnacceptedChar('\'');
            doc1.addUnacceptedChar('"');
            doc1.addUnacceptedChar(' ');
            ComboBoxEditor comboxEditor = m_combName.getEditor();
            ((JTextField)comboxEditor.getEditorComponent()).setDocument(doc1);
            // value
            this.m_txtValue.setVisible(false);
            ButtonGroup group = new ButtonGroup();
            group.add(m_btnBoolean);
            group.add(m_btnString);
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEtchedBorder());
            panel.setLayout(new GridBagLayout());
            panel.add(labName,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
            panel.add(m_combName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), 0, 0));
            panel.add(labType,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
            panel.add(m_btnBoolean,new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
            panel.add(m_btnString,new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
            panel.add(labValue,new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
            // The combo and the text field share grid cell (1,2); setPropertyType keeps only one
            // of them visible. The text field also gets 4 pixels of extra height.
            panel.add(m_combValue,new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
            panel.add(m_txtValue,new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 4));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(m_btnOK);
            buttons.add(m_btnCancel);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(panel,BorderLayout.CENTER);
            getContentPane().add(buttons,BorderLayout.SOUTH);
        }
    }

    /**
     * A single editor for the value column that, for each row, returns either a true/false combo
     * or a text field, chosen by the type of the key named in column 0.
     */
    protected class PropertyPaneCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener,ItemListener
    {
        protected JComboBox m_Box = new JComboBox();
        protected JTextField m_Text = new JTextField();
        /**
         * Records which component was last handed to the table, so getCellEditorValue and
         * stopCellEditing read from the right one.
         */
        protected Object m_Editor = m_Text;
        protected int m_ClickCount = 2;
        public PropertyPaneCellEditor()
        {
            initComboBox();
            initTextField();
        }
        protected void initComboBox()
        {
            m_Box.addItem("true");
            m_Box.addItem("false");
            m_Box.addItemListener(this);
            // This client property tells Swing's combo UI that the combo is being used as a table
            // cell editor.
            m_Box.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        }
        protected void initTextField()
        {
            m_Text.addActionListener(this);
        }
        /**
         * A key of type PropertyKey.BOOLEAN gets the combo. Other types, and names the manager
         * does not know, get the text field. The cell value must not be null because toString is
         * called on it.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            //根据key获取editor
            String keyName = (String) table.getValueAt(row, 0);
            PropertyManager manager = PropertyManager.getInstance();
            PropertyKey key = manager.getKey(keyName);
            if(key!=null)
            {
                if(key.getType()==PropertyKey.BOOLEAN)
                {
                    m_Box.setSelectedItem(value);
                    m_Editor = m_Box;
                    return m_Box;
                }
                else
                {
                    m_Text.setText(value.toString());
                    m_Editor = m_Text;
                    return m_Text;
                }
            }
            m_Text.setText(value.toString());
            m_Editor = m_Text;
            return m_Text;
        }
        
        public void setClickCountToStart(int count)
        {
            m_ClickCount = count;
        }
        public Object getCellEditorValue()
        {
            if(m_Editor==m_Box)
                return m_Box.getSelectedItem();
            else
                return m_Text.getText();
        }
        public boolean isCellEditable(EventObject anEvent)
        {
            // A mouse event must reach m_ClickCount clicks to start editing; any other event, such
            // as typing, starts editing at once.
            if (anEvent instanceof MouseEvent) 
                return ((MouseEvent)anEvent).getClickCount() >= m_ClickCount;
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
        /**
         * Text containing ':' or ';' shows a warning and keeps the editor open by returning false.
         * A combo value is always accepted.
         */
        public boolean stopCellEditing()
        {
            if(m_Editor==m_Text)
            {
                String text = m_Text.getText();
                if(text.indexOf(":")!=-1 || text.indexOf(";")!=-1)
                {
                    Poster.warn(PropertyPane.this,ResourceManager.getString("topo","msg.NO_KEYWORD"));
                    return false;
                }
            }
            super.fireEditingStopped();
            return true;
        }
        public void cancelCellEditing()
        {
            super.fireEditingCanceled();
        }
        public void actionPerformed(ActionEvent e)
        {
            // Pressing Enter in the text field commits the edit.
            this.stopCellEditing();
        }
        public void itemStateChanged(ItemEvent e)
        {
            // Choosing an item in the combo commits the edit at once, with no extra click.
            this.stopCellEditing();
        }
    }
}
