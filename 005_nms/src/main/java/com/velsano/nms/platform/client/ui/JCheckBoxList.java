package com.velsano.nms.platform.client.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A JList whose rows paint as check boxes. The checked values live in m_SelectedValues, separate
 * from the JList selection, which only marks the row a click or space toggles.
 */
public class JCheckBoxList extends JList {
	/**
	 * 保存已选中数据的列表
	 */
	private Vector m_SelectedValues = new Vector();

	/**
	 * 当前多选列表的监听器
	 */
	private CustomListToggleAdapter m_Adapter = new CustomListToggleAdapter();

	/**
	 * 当前多选列表是否是允许进行的，真正的多选列表需要在true状态下工作
	 * 否则，列表只是处于普通列表状态，而不是多选状态
	 */
	protected boolean m_IsEnabled = false;
	
	
	/**
	 * 以指定的数据模型初始化数据的多选列表
	 * @param oListModel 指定的数据模型
	 */
	public JCheckBoxList(ListModel oListModel){
		super(oListModel);

		this.init();
	}

	/**
	 * 以指定的数据初始化数据的多选列表
	 * @param aData 指定的列表数据
	 */
	public JCheckBoxList(Object[] aData){
		super(aData);

		this.init();
	}

	/**
	 * 这是多选列表的默认构造函数
	 */
	public JCheckBoxList(){
		this.init();
	}

	/**
	 * 设置多选列表状态的函数，当前多选分两种如下状态:
	 * 1、可使用状态；
	 * 2、不可用状态。其它状态都为扩展状态。
	 * @param oEnabled	是否可用，true 表示可用，否则不可用
	 */
	public void setEnabled(boolean oEnabled){
		// The guard keeps the shared adapter from being registered twice. A double registration
		// would toggle each item twice per event and leave it unchanged.
		if(this.m_IsEnabled != oEnabled){
			this.m_IsEnabled = oEnabled;
			
			if(this.m_IsEnabled){
				this.addMouseListener(this.m_Adapter);
				this.addKeyListener(this.m_Adapter);
			}
			else{
				// Super.setEnabled is never called, so this attaches or detaches toggling only;
				// the JList's own Swing enabled state is left as it is.
				this.removeMouseListener(this.m_Adapter);
				this.removeKeyListener(this.m_Adapter);
			}
		}
	}

	/**
	 * @return	当前列表中已选中数据的数目
	 */
	public int getCheckedItemCount(){
		return this.m_SelectedValues.size();
	}

	/**
	 * 获取指定索引指向的已选中的数据
	 * @param iIndex 指定的索引值
	 * @return	指定的索引指向的已选中的数据
	 */
	public Object getCheckedItemAt(int iIndex){
		// The index counts into the checked values in the order they were checked, not into the
		// model. An index outside 0..getCheckedItemCount()-1 throws
		// ArrayIndexOutOfBoundsException.
		return this.m_SelectedValues.elementAt(iIndex);
	}

	/*(non-Javadoc)
	 * @see javax.swing.JList#clearSelection()
	 */
	public void clearSelection(){
		// Both the checked values and the JList selection model are emptied.
		super.clearSelection();
		this.m_SelectedValues.removeAllElements();
		this.repaint();
	}

	/**
	 * 选中指定索引对应的数据
	 * @param iIndex 指定的索引值
	 */
	public void checkItem(int iIndex){
		Object selectobj = super.getModel().getElementAt(iIndex);
		if(selectobj != null){
			// A value already checked is not stored a second time.
			if(!this.m_SelectedValues.contains(selectobj)){
				this.m_SelectedValues.addElement(selectobj);
				this.repaint();
			}
		}
	}

	/**
	 * 判断指定索引对应的数据是否已被选中
	 * @param iIndex 指定的索引值
	 * @return true表示已选中，否则为没有选中
	 */
	public boolean isItemChecked(int iIndex){
		Vector temp = this.m_SelectedValues;
		Object selectobj = super.getModel().getElementAt(iIndex);
		if(selectobj != null){
			// Matching uses equals on the model value, so equal values in different rows share one
			// checked state.
			return temp.contains(selectobj);
		}
		return false;
	}

	/**
	 * 当前多选列表的初始化过程
	 */
	public void init(){
		this.setCellRenderer(new CustomListRenderer());
		// Single selection lets toggleCheckBox take getSelectedIndex as the one row to flip.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setEnabled(true);
	}

	/**
	 * The class for handling the synchronization between {@link JCheckBox} object and 
	 * its select state . 
	 */
	private class CustomListRenderer extends JCheckBox implements ListCellRenderer {
		/**
		 * The constructor for CustomListRenderer object;
		 */
		public CustomListRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.LEFT);
			setVerticalAlignment(SwingConstants.CENTER);
		}
		/**
		 * The method to align {@link JCheckBox} value with its select state.
		 * @param list {@link JList} object which this CustomListRenderer object stay in. 
		 * @param value The value of {@link JCheckBox} .
		 * @param index The index of {@link JCheckBox}, not useful in {@link CustomListRenderer}
		 * @param isSelected true for selected, or false for not.
		 * @param cellHasFocus not used
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				this.setOpaque(true);
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				this.setOpaque(false);
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// A null model element throws NullPointerException here.
			setText(value.toString());
			// The check mark comes from m_SelectedValues; isSelected only decides the highlight
			// colours above.
			setSelected(m_SelectedValues.contains(value));
			return this;
		}
	}

	/**
	 * The inner class for toggling the checked state of the selected item.<br>
	 */
	private class CustomListToggleAdapter extends MouseAdapter implements KeyListener {
		public void keyReleased(KeyEvent e){
		}

		public void keyPressed(KeyEvent e){
		}

		public void keyTyped(KeyEvent ke){
			if(' ' == ke.getKeyChar()){
				// Space flips the currently selected row.
				this.toggleCheckBox(ke, false);
			}
		}

		public void mouseClicked(MouseEvent e){
			// Only clicks within the leftmost 20 pixels toggle, which is where the left-aligned
			// check box is drawn.
			if(e.getX() < 20){
				this.toggleCheckBox(e, true);
			}
		}

		private void toggleCheckBox(AWTEvent e, boolean saveCurrent){
			JList iobj = (JList) e.getSource();
			int iIndex = iobj.getSelectedIndex();
			if(iIndex < 0){
				return;
			}
			Object o_SelectObj = iobj.getModel().getElementAt(iIndex);
			// Flips membership. Vector.remove takes out the first equal element only.
			if(m_SelectedValues.contains(o_SelectObj)){
				m_SelectedValues.remove(o_SelectObj);
			}
			else{
				m_SelectedValues.add(o_SelectObj);
			}

			iobj.repaint();
		}
	}
}
