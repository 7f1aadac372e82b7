/*
 * Edits a list of keywords: the user types a word into a text field and presses the add button to
 * append it, or selects entries to delete them or replace one through an input prompt. Keywords go
 * in and out as one string split and joined with a separator, or as a Vector. The key and focus
 * listeners switch the three buttons between an add state and a delete/edit state, and setEditable
 * can turn all of them off. Adds, deletes and edits set a changed flag, while loading keywords
 * does not. Child components are placed by hand on every resize and when the panel becomes
 * displayable.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 *  助记关键字编辑组件
 *        --------------------------
 *        | listener label:       |
 *        |_______________________|[+]
 *        |                       |
 *        |                       |[-]
 *        |                       |
 *        |                       |[M]
 *        --------------------------
 */
public class KeyWordsEditor extends JPanel implements ActionListener {

	// 输入框提示信息
	protected String	m_InputHint	  = "";
	// 列表图标
	protected ImageIcon		m_ListIcon	  = null;
	// 各关键字之间的分割符 ,默认: ;
	protected String		m_Seperator	  = ";";

	// 输入关键字提示标签
	private JLabel			m_labInput		= new JLabel();
	// 关键字输入框
	private JTextField		m_txtInput		= new JTextField();
	// 关键字列表
	private JList			m_List			= new JList(new DefaultListModel());

	/**
	 * Icons come from the common resource group; initPanel disables all three buttons until the
	 * listeners turn them on.
	 */
	protected JButton m_btnAdd   = new JButton(ResourceManager.getIcon("common", "image.ADD"));
	protected JButton m_btnDel   = new JButton(ResourceManager.getIcon("common", "image.DELETE"));
	protected JButton m_btnEdit  = new JButton(ResourceManager.getIcon("common", "image.MODIFY"));
	// 关键字是否已经被修改过
	protected boolean m_IsChanged	= false;


	public KeyWordsEditor(){
		this(ResourceManager.getString("common", "label.INPUT_KEYWORD"), ResourceManager.getIcon("common", "image.KEYWORD"));
	}

	/**
	 * @param inputMsg - 输入框提示信息
	 * @param listIcon - 列表图标
	 */
	public KeyWordsEditor(String inputMsg, ImageIcon listIcon){
		// Both values must be stored before initPanel runs, because it reads them to set the label
		// text and the list renderer.
		m_InputHint = inputMsg;
		m_ListIcon = listIcon;
		initPanel();
	}

	/**
	 * 功能:
	 *    设置组件是否可以编辑.
	 * 参数说明:
	 *    [editable]:boolean
	 *    是否可以编辑, true:可以, false:不可以
	 * 返回值:
	 *    void
	 */
	public void setEditable(boolean editable){
		// Turning editing off greys the list and disables every button; turning it on only
		// restores the list colour, and the buttons come back through the key and focus listeners.
		m_txtInput.setEditable(editable);
		if(editable == false){
			m_List.setBackground(UIManager.getColor("Panel.background"));
			m_btnAdd.setEnabled(false);
			m_btnDel.setEnabled(false);
			m_btnEdit.setEnabled(false);
		}else{
			m_List.setBackground(UIManager.getColor("List.background"));
		}
	}

	/**
	 * 功能:
	 *    设置关键字的间隔符
	 * 参数说明:
	 *    [seperator]:String
	 * 返回值:
	 *    void
	 */
	public void setSeperatorString(String seperator) {
		m_Seperator = seperator;
	}
	/**
	 * 功能:
	 *    设置关键字.
	 * 参数说明:
	 *    [words]:String
	 *    关键字列表,关键字之间用分隔符分开.
	 * 返回值:
	 *    void
	 */
	public void setKeywords(String words){
		// StringTokenizer treats each character of the separator as a delimiter and skips empty
		// tokens, so with ";" the string "a;;b" adds "a" and "b". Entries are appended after any
		// already present, no duplicate check is made, and the changed flag is left alone.
		StringTokenizer token = new StringTokenizer(words, m_Seperator);
		String word = "";
		while(token.hasMoreElements()){
			word = token.nextToken();
			((DefaultListModel)m_List.getModel()).addElement(word);
		}
	}
	
	/**
	 * 功能:
	 *    获取关键字.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    返回由分隔符(默认;)分隔的关键字字符串(String)
	 */
	public String getKeywordString(){
		// Joins entries in list order with the whole separator between them and none at the end:
		// ["a","b","c"] gives "a;b;c", and an empty list gives an empty string.
		String result = "";
		String word = "";
		DefaultListModel  model = (DefaultListModel)m_List.getModel();
		int count = model.getSize();
		for(int i=0; i<count; i++){
			word = model.elementAt(i).toString();

			result += word;
			
			if(i != count-1){
				result += m_Seperator;
			}
		}
		return result;
	}
	
	/**
	 * 功能:
	 *    设置固定关键字
	 * 参数说明:
	 *    [string]:String
	 * 返回值:
	 *    void
	 */
	public void setKeywordString(String string){
		// Splits the same way as setKeywords: entries are appended without clearing the list or
		// marking it changed.
		DefaultListModel model = (DefaultListModel)m_List.getModel();
		StringTokenizer token = new StringTokenizer(string, m_Seperator);
		String word = "";
		while(token.hasMoreTokens()){
			word = token.nextToken();
			model.addElement(word);
		}		
	}
	
	/**
	 * 功能:
	 *    获取关键字列表.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    返回关键字列表(Vector)
	 */
	public Vector<String> getKeywords(){
		// Builds a new Vector of each entry's string form in list order; changing it does not
		// touch the list.
		Vector<String> result = new Vector<String>();

		DefaultListModel  model = (DefaultListModel)m_List.getModel();

		int count = model.getSize();
		for(int i=0; i<count; i++){
			result.addElement(model.elementAt(i).toString());
		}

		return result;
	}
	
	
	/**
	 * 功能:
	 *    判断列表内容是否被修改过.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    返回true: 表示列表内容被修改过, false: 表示列表内容没有被修改过.
	 */
	public boolean isChanged(){
		// True after any successful add, delete or edit; this class never clears it.
		return m_IsChanged;
	}
	
	/**
	 * 功能:
	 *    初始化面板组件.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    void
	 */
	protected void initPanel(){
		//初始化信号列表组件
		if( m_ListIcon != null ){
			// A renderer is installed only when an icon was given; otherwise the list keeps its
			// default renderer.
			m_List.setCellRenderer(new SimpleListCellRenderer(m_ListIcon));
		}
		
		m_labInput.setText(m_InputHint);		
		//初始化按钮图标
		m_btnAdd.setSize(new Dimension(24,24));
		m_btnDel.setSize(new Dimension(24,24));
		m_btnAdd.setMargin(new Insets(0,0,0,0));
		m_btnDel.setMargin(new Insets(0,0,0,0));

		//往本组件中添加子组件
		setLayout(null);
		// With a null layout the children have no size until reboundComponent sets their bounds.
		add(m_labInput);
		add(m_btnAdd);
		add(m_btnDel);
		add(m_btnEdit);
		add(m_txtInput);
		// reboundComponent finds this scroll pane through the list's parent chain, so the list
		// must stay wrapped this way.
		add(new JScrollPane(m_List));
		// Re-runs the manual layout on each resize.
		addComponentListener( new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				reboundComponent();
			}
		});
		
		// Typing enables add; focusing the list while an entry is selected enables delete and
		// edit.
		m_btnAdd.setEnabled(false);
		m_btnDel.setEnabled(false);
		m_btnEdit.setEnabled(false);
		
		//注册监听器
		m_btnAdd.addActionListener(this);
		m_btnDel.addActionListener(this);
		m_btnEdit.addActionListener(this);
		m_txtInput.addKeyListener(new JTextFieldChangeListener());
		m_List.addFocusListener(new JListFocusListener());
	}

	/**
	 * Lays the children out once the panel becomes displayable, before any resize event may have
	 * arrived.
	 */
	public void addNotify(){
		super.addNotify();

		reboundComponent();
	}

	/**
	 * 功能:
	 *    重新确定子组件的位置.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    void
	 */
	protected void reboundComponent(){
		// Positions are absolute and taken from the current size. For a 200x150 panel the field
		// spans x 5 to 169, the list pane sits at y 60 with height 88, and the buttons form a
		// 24-pixel column at x 173, at y 32, 60 and 88.
		Dimension size           = getSize();

		//重新确定信息提示标签位置
		m_labInput.setBounds(5,5,size.width-5, 22);

		//重新确定信息输入框位置
		m_txtInput.setBounds(5,32,size.width-36,24);

		//重新确定信息列表位置
		JScrollPane pane = (JScrollPane)m_List.getParent().getParent();
		// The list's parent is the scroll pane's viewport, and that viewport's parent is the pane
		// itself.
		pane.setBounds(5,60,size.width-36,size.height-62);

		//重新确定按钮位置
        m_btnAdd.setBounds(size.width-27,32,24,24);
        m_btnDel.setBounds(size.width-27,60,24,24);
        m_btnEdit.setBounds(size.width-27,88,24,24);
	}


	//实现ActionListener接口, 以响应用户的鼠标操作.
	public void actionPerformed(ActionEvent e) {
		// Dispatches by source button; any other source is ignored.
		Object obj = e.getSource();
		if(obj == m_btnAdd){
			addRecord();
		} else if(obj == m_btnDel){
			deleteRecord();
		} else if(obj == m_btnEdit){
			updateRecord();
		}
	}

	/**
	 * 功能:
	 *    向列表中加入一新关键字.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    void
	 */
	protected void addRecord(){
		// The text is trimmed and blank input is ignored. A key matching an existing entry in any
		// letter case is refused with a message, so "Foo" is rejected when "foo" is listed. On
		// success the field is cleared and refocused for the next word.
		String key = m_txtInput.getText().trim();
		if(key.equals("")){
			return;
		}
		if(contains(key) == false){
			((DefaultListModel)m_List.getModel()).addElement(key);

			m_IsChanged = true;

			m_txtInput.setText("");
			m_txtInput.requestFocus();
		}else{
			Poster.info(this, ResourceManager.getString("alarm", "msg.KEYWORD_EXIST"));
		}
	}

	/**
	 * 功能:
	 *    删除列表中的选中关键字.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    void
	 */
	protected void deleteRecord(){
		// Each selected value is removed by equality, which takes out its first matching entry in
		// the model.
		Object[] selectObj = m_List.getSelectedValues();

		for(int i=0;i<selectObj.length;i++){
			Object obj = selectObj[i];
			DefaultListModel model = (DefaultListModel)m_List.getModel();

			if(obj != null){
				model.removeElement(obj);
				m_IsChanged = true;
			}
		}

		// When nothing remains selected, all buttons are disabled until new typing or list focus
		// turns them on again.
		if(m_List.isSelectionEmpty()){
			m_btnAdd.setEnabled(false);
			m_btnDel.setEnabled(false);
			m_btnEdit.setEnabled(false);
		}
	}
	
	/**
	 * 功能:
	 *    更新列表中的选中关键字.
	 * 参数说明:
	 *    无
	 * 返回值:
	 *    void
	 */
	protected void updateRecord(){
		Object[] selectObj = m_List.getSelectedValues();

		// Only a single selection is edited; with more than one selected the user is told to pick
		// one, and with none nothing happens.
		if(selectObj != null && selectObj.length == 1){
			int index = m_List.getSelectedIndex();
			if(index > -1){
				String value = Poster.input(this, ResourceManager.getString("common", "label.INPUT_KEYWORD"));
				// Null or blank input leaves the list unchanged. Only the emptiness test trims,
				// and the value is stored as entered. The duplicate test also covers the selected
				// entry, so renaming "abc" to "ABC" is refused as existing.
				if(value != null && !value.trim().equals("")){
					if(!contains(value)){
						DefaultListModel model = (DefaultListModel)m_List.getModel();
						model.setElementAt(value, index);

						m_IsChanged = true;
					}else{
						Poster.info(this, ResourceManager.getString("alarm", "msg.KEYWORD_EXIST"));
					}
				}
			}
		}else if(selectObj != null && selectObj.length > 1){
			Poster.info(ResourceManager.getString("alarm", "label.CHOOSE_ONE_RECORD"));
		}
	}
	

	/**
	 * 功能:
	 *    判断给定关键字在列表中是否存在(不区分大小写).
	 * 参数说明:
	 *    [key]:String 要比较的关键字
	 * 返回值:
	 *    存在返回true, 否则返回false
	 */
	public boolean contains(String key){
		// Scans every entry's string form and ignores case. With an empty list it returns false at
		// once; otherwise a null key throws on the first comparison.
		DefaultListModel model = (DefaultListModel)m_List.getModel();
		int count = model.getSize();
		for(int i=0 ; i<count ; i++){
			if(key.equalsIgnoreCase(model.getElementAt(i).toString())){
				return true;
			}
		}

		return false;
	}


	/**
	 * 功能:
	 * 该监听器用来检测用户向信息输入框中输入字符。
	 */
	private class JTextFieldChangeListener implements KeyListener{
		public void keyTyped(KeyEvent e) {
			// Any typed key switches to the add state: add on, delete and edit off.
			m_btnAdd.setEnabled(true);
			m_btnDel.setEnabled(false);
			m_btnEdit.setEnabled(false);
		}
		
		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * 功能:
	 *   当列表获得焦点时，设置各个按钮的状态.
	 */
	private class JListFocusListener implements FocusListener{
		public void focusGained(FocusEvent e) {
			// Gaining focus clears the input field. Delete and edit are enabled only when an entry
			// is selected and the field is editable, so a read-only editor keeps its buttons off.
			m_txtInput.setText("");
			if(!m_List.isSelectionEmpty() && m_txtInput.isEditable()){
				m_btnAdd.setEnabled(false);
				m_btnDel.setEnabled(true);
				m_btnEdit.setEnabled(true);
			}
		}
		public void focusLost(FocusEvent e) {
		}
		
	}
}
