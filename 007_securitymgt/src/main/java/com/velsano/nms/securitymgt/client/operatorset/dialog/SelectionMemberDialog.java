/*
 * Lets the user choose operator-set members with two trees that show the same data box, taken from
 * an OperatorSetMemberPanel. Elements are never moved between trees. The left tree shows elements
 * whose isLeft user property is true, and the right tree shows those whose isRight property is
 * true, so every move button only rewrites isRight. isGray marks elements that the move-left
 * actions leave in place. isMetaData holds the committed choice: Cancel copies it back into
 * isRight, and OK either copies isRight into it or reverts, depending on
 * DeleteOperationSetCommand's OK state, then saves through the panel outside ADD mode. A selection
 * listener enables the single-move buttons, and after each move initButtonEnabled resets selection
 * and recomputes the move-all buttons.
 */
package com.velsano.nms.securitymgt.client.operatorset.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.utils.gui.GuiUtil;
import com.velsano.nms.platform.client.util.ImageCanvas;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.operatorset.command.DeleteOperationSetCommand;
import com.velsano.nms.securitymgt.client.operatorset.panel.OperatorSetMemberPanel;
import com.velsano.nms.securitymgt.client.usergroup.panel.UserGroupTabbedPanel;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Generator;
import twaver.TDataBox;
import twaver.TUIManager;
import twaver.VisibleFilter;
import twaver.base.A.E.O;
import twaver.tree.TTree;
import twaver.tree.TTreeCellIcon;

/**
* 用户选择对话框
* 
*/
public class SelectionMemberDialog extends JExtendDialog implements ActionListener,DataBoxSelectionListener {

	/**
	 * Owning panel; it supplies the shared data box and the property helpers, and is refreshed and
	 * re-enabled when this dialog closes either way.
	 */
	private OperatorSetMemberPanel m_OperatorSetMemberPanel = null;

	private TTree m_LeftTree = null;
	private TTree m_RightTree = null;

	private JButton btnLeftMoveAll = new JButton("<<");
	private JButton btnLeftMove = new JButton("<");
	private JButton btnRightMove = new JButton(">");
	private JButton btnRightMoveAll = new JButton(">>");

	private JButton btnOK = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
	private JButton btnCancel = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));

	/**
	 * Owned by the member panel, so every property change made here is still on the elements after
	 * the dialog closes.
	 */
	private TDataBox m_DataBox = null;

	/**
	 * User-property keys read and written on each element of the shared data box.
	 */
	public static final String IS_RIGHT = "isRight";
	public static final String IS_LEFT = "isLeft";
	public static final String IS_META_DATA = "isMetaData";
	public static final String IS_LEAF = "isLeaf";
	public static final String IS_GRAY = "isGray";

	public SelectionMemberDialog(Frame owner,OperatorSetMemberPanel operatorSetMemberPanel) {
		super(owner);
		this.setModal(true);
		m_OperatorSetMemberPanel = operatorSetMemberPanel;
		// The data box must be set before buildUI, which builds both trees on it.
		m_DataBox = m_OperatorSetMemberPanel.getTreeDataBox();
		buildUI();
	}

	public SelectionMemberDialog(Dialog owner,OperatorSetMemberPanel operatorSetMemberPanel) {
		super(owner);
		this.setModal(true);
		m_OperatorSetMemberPanel = operatorSetMemberPanel;
		m_DataBox = m_OperatorSetMemberPanel.getTreeDataBox();
		buildUI();
	}
	
	private void buildUI() {
		this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.SELECT_OPERATOR_SET_MEMBER_DIALOG));
		this.setTitle(ResourceManager.getString("securitymgt", "title.SELECTION_OPERATOR_SET_MEMBER"));

		if(m_LeftTree == null) {
			m_LeftTree = new TTree(m_DataBox);
			m_LeftTree.setRootVisible(false);
		}
		// The left tree draws elements through OperatorTreeCellIcon, which adds a check mark to
		// those already on the right, so chosen members stay visible on the left too.
		m_LeftTree.setElementIconGenerator(new Generator() {
			@Override
			public Object generate(Object object) {
				return new OperatorTreeCellIcon((Element) object,m_LeftTree);
			}
		});
		// Nothing in this dialog changes isLeft, so the left tree keeps showing the same elements
		// during moves.
		m_LeftTree.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element e) {
				return m_OperatorSetMemberPanel.getUserPropertyBoolValue(e, IS_LEFT);
			}
		}); 

		if(m_RightTree == null) {
			m_RightTree = new TTree(m_DataBox){
				@Override
				public void prepareRenderer(JLabel renderer,Element element) {
					// Right-side leaves that are marked gray are drawn in gray; for a null element
					// the foreground, background and opacity are reset.
					if(element != null) {
						boolean isLeaf = UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_LEAF);
						boolean isGray = UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_GRAY);
						if(isLeaf && isGray) {
							renderer.setForeground(Color.GRAY);
							renderer.setOpaque(true);
						}
					}
					else {
						renderer.setForeground(null);
						renderer.setOpaque(false);
						renderer.setBackground(null);
					}
				}
			};
			m_RightTree.setRootVisible(false);
		}
		m_RightTree.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element e) {
				return m_OperatorSetMemberPanel.getUserPropertyBoolValue(e, IS_RIGHT);
			}
		}); 

		// Listens on the shared selection model; dispose removes it because the data box outlives
		// this dialog.
		m_DataBox.getSelectionModel().addDataBoxSelectionListener(this);
		
		JPanel moveBtnPanel = new JPanel();
		moveBtnPanel.setLayout(new BoxLayout(moveBtnPanel, BoxLayout.Y_AXIS));
		moveBtnPanel.add(btnRightMove);
		// Gives the single-arrow buttons the size of the double-arrow ones so the button column
		// lines up.
		btnRightMove.setMaximumSize(btnRightMoveAll.getPreferredSize());
		btnRightMove.setMinimumSize(btnRightMoveAll.getPreferredSize());
		moveBtnPanel.add(Box.createVerticalStrut(10));
		moveBtnPanel.add(btnRightMoveAll);
		moveBtnPanel.add(Box.createVerticalStrut(10));
		moveBtnPanel.add(btnLeftMove);
		btnLeftMove.setMaximumSize(btnLeftMoveAll.getPreferredSize());
		btnLeftMove.setMinimumSize(btnLeftMoveAll.getPreferredSize());
		moveBtnPanel.add(Box.createVerticalStrut(10));
		moveBtnPanel.add(btnLeftMoveAll);
		btnLeftMoveAll.addActionListener(this);
		btnLeftMove.addActionListener(this);
		btnRightMoveAll.addActionListener(this);
		btnRightMove.addActionListener(this);
		
		JPanel bottomBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomBtnPanel.add(btnOK);
		bottomBtnPanel.add(btnCancel);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		Container contentPanel = this.getContentPane();
		// Row 0 holds the two labels, row 1 holds the trees in columns 0 and 2 with the move
		// buttons in column 1, and row 2 holds OK and Cancel across all three columns.
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt","label.OPERATOR_WAITING_SELECT_MEMBER"),SwingConstants.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 2;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt","label.OPERATOR_ALREAD_SELECT_MEMBER"),SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;		
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		contentPanel.add(new JScrollPane(m_LeftTree), gridBagConstraints);
		gridBagConstraints.gridx = 2;
		contentPanel.add(new JScrollPane(m_RightTree), gridBagConstraints);

		// The middle column has zero weight and no fill, so all extra space goes to the two tree
		// panes.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.set(10, 0, 10, 0);
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		contentPanel.add(moveBtnPanel, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets.set(10, 10, 10, 10);
		contentPanel.add(bottomBtnPanel, gridBagConstraints);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if(object == btnLeftMoveAll) {
			onLeftMoveAll();
		}
		else if(object == btnRightMoveAll) {
			onRightMoveAll();
		}
		else if(object == btnLeftMove) {
			onLeftMove();
		}
		else if(object == btnRightMove) {
			onRightMove();
		}
		else if(object == btnOK) {
			onOK();
		}
		else if(object == btnCancel) {
			onCancel();
		}
	}

	@Override
	public void dispose() {
		m_DataBox.getSelectionModel().removeDataBoxSelectionListener(this);
		super.dispose();
	}

	@Override
	protected void onCancel() {
		// 还原左右选择状态
		List<Element> elements = m_DataBox.getAllElements();
		if(elements != null) {
			for(int i = 0;i < elements.size();i++) {
				Element e = elements.get(i);
				if(!m_OperatorSetMemberPanel.getUserPropertyBoolValue(e, IS_META_DATA)) {
					m_OperatorSetMemberPanel.setElementUserProperty(e, IS_RIGHT, false);
				}
				else {
					m_OperatorSetMemberPanel.setElementUserProperty(e, IS_RIGHT, true);
				}
			}
		}
		// The return type is set before the base onCancel runs, so the caller reads CANCEL_OPTION.
		this.setReturnType(JExtendDialog.CANCEL_OPTION);
		m_OperatorSetMemberPanel.updateTreeUI();
		m_OperatorSetMemberPanel.setEnabledUI(true);
		super.onCancel();
	}

	@Override
	protected void onOK() {
		// The panel first removes pending objects using its own result. Which branch runs next
		// depends on DeleteOperationSetCommand's OK state.
		ResOperationResult result = m_OperatorSetMemberPanel.getResOperationResult();
		// 删除待删除的节点
		m_OperatorSetMemberPanel.deleteResObject(result);

		String operatorType = m_OperatorSetMemberPanel.getOperatorType();

		if(DeleteOperationSetCommand.getIsOkState()) {

			// Commit in two passes: isMetaData is cleared everywhere, then set only on isRight
			// elements, so members moved back left lose their mark.
			List<Element> elementALL = m_DataBox.getAllElements();
			//所有节点isMetaData置为false，再对isRight＝true的重新置为true
			for (java.util.Iterator<Element> iterator = elementALL.iterator(); iterator.hasNext();) {
				Element element = iterator.next();
				element.putUserProperty(IS_META_DATA, false);
			}

			List<Element> elements = m_DataBox.createUserPropertyFinder(IS_RIGHT).find(true);
			if(elements != null) {
				for(int i=0;i<elements.size();i++) {
					Element element = elements.get(i);
					m_OperatorSetMemberPanel.setElementUserProperty(element, IS_META_DATA, true);
				}
			}
			// Outside ADD mode the panel saves at once; in ADD mode the owner's later save stores
			// the members.
			if(!operatorType.equalsIgnoreCase("ADD")) {
				m_OperatorSetMemberPanel.save(-1);
			}
		}
		else{
			// Same revert as Cancel: isRight is restored from isMetaData.
			List<Element> elements = m_DataBox.getAllElements();
			if(elements != null) {
				for(int i = 0;i < elements.size();i++) {
					Element e = elements.get(i);
					if(!m_OperatorSetMemberPanel.getUserPropertyBoolValue(e, IS_META_DATA)) {
						m_OperatorSetMemberPanel.setElementUserProperty(e, IS_RIGHT, false);
					}
					else {
						m_OperatorSetMemberPanel.setElementUserProperty(e, IS_RIGHT, true);
					}
				}
			}

			if(!operatorType.equalsIgnoreCase("ADD")) {
				m_OperatorSetMemberPanel.save(-1);
			}
		}
		m_OperatorSetMemberPanel.updateTreeUI();
		m_OperatorSetMemberPanel.setEnabledUI(true);
		super.onOK();
	}

	private void onLeftMoveAll() {
		// Clears isRight on every element except gray ones, which stay in the right tree.
		List<Element> elementList = m_DataBox.getAllElements();
		for (java.util.Iterator<Element> iterator = elementList.iterator(); iterator.hasNext();) {
			Element element = iterator.next();
			if(!UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_GRAY)) {
				element.putUserProperty(IS_RIGHT, false);
			}
		}
		initButtonEnabled();
	}

	private void onLeftMove() {
		// Each selected element and its non-gray descendants are cleared, then setDeselected walks
		// upward clearing ancestors left with no right-side child.
		Iterator<Element> iterator = m_DataBox.selection();
		while(iterator.hasNext()) {
			Element element = iterator.next();
			setSelectedWithDescendant(element, false);
			setDeselected(element);
		}
		initButtonEnabled();
	}

	private void onRightMoveAll() {
		// Unlike move-all-left, this also marks gray elements.
		List<Element> elementList = m_DataBox.getAllElements();
		for (java.util.Iterator<Element> iterator = elementList.iterator(); iterator.hasNext();) {
			Element element = iterator.next();
			element.putUserProperty(IS_RIGHT, true);
		}
		initButtonEnabled();
	}

	private void onRightMove() {
		// An element not yet on the right first gets all its ancestors marked, giving it a visible
		// path in the right tree. Then it and its non-gray descendants are marked. The last put
		// sets the element itself even when it is gray.
		Iterator<Element> iterator = m_DataBox.selection();
		while(iterator.hasNext()) {
			Element element = iterator.next();
			if(!UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_RIGHT)) {
				setSelectedWithAllParent(element, true);
			}
			setSelectedWithDescendant(element, true);
			element.putUserProperty(IS_RIGHT, true);
		}
		initButtonEnabled();
	}

	/**
	 * 将节点及其所有子孙节点(灰化节点除外)的IS_RIGHT属性设为isSelect
	 * 
	 * @param element
	 *            :树(data box)的节点
	 * @param isSelect
	 */
	public void setSelectedWithDescendant(Element element, boolean isSelect) {
		// Recursion follows the tree depth. A gray element keeps its own value, but its children
		// are still visited.
		if (element == null)
			return;
		if(!UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_GRAY)) {
			element.putUserProperty(IS_RIGHT, isSelect);
		}

		if (element.isEmpty())
			return;

		for (Iterator<Element> iterator = element.children(); iterator
		.hasNext();) {
			Element childElement = iterator.next();
			setSelectedWithDescendant(childElement, isSelect);
		}
	}

	/**
	 * 设置子节点非选中,若父节点下面无选中,则父节点非选中
	 * 
	 * @param element
	 */
	public void setDeselected(Element element) {
		if(element == null) {
			return;
		}

		if(!UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_GRAY)) {
			element.putUserProperty(IS_RIGHT, false);
		}
		
		// Climbs while an ancestor has no isRight child. Example: parent P has children A and B.
		// If A is deselected while B is still on the right, the method returns and P stays. If B
		// is off too, P is cleared and the check moves to P's parent. Ancestors are cleared even
		// when gray.
		Element parent = element.getParent();
		while(parent != null) {
			Iterator<Element> iterator = parent.children();
			while(iterator.hasNext()) {
				Element childElement = iterator.next();
				boolean isRight = UserGroupTabbedPanel.getUserPropertyBoolValue(childElement, IS_RIGHT);
				if(isRight) {
					return;
				}
			}
			parent.putUserProperty(IS_RIGHT, false);
			
			parent = parent.getParent();
		}
	}

	/**
	 * 将节点自身及其所有父节点的IS_RIGHT属性设为isSelect
	 * 
	 * @param element
	 * @param isSelect
	 */
	public void setSelectedWithAllParent(Element element, boolean isSelect) {
		if(element == null) {
			return;
		}

		// Marks the element and every ancestor up to the root, with no gray check.
		Element parent = element;
		while(parent != null) {
			parent.putUserProperty(IS_RIGHT, isSelect);
			parent = parent.getParent();
		}
	}

	/**
	* 	根据开关(value)设置节点属性,父节点只有这一个子节点时向上递归设置
	*/
	private void setElementUserProperty(final Element element, String key,boolean value) {
		// Sets the value, then climbs while the parent has at most one child. For example, along a
		// chain of only-children, every element up to the first parent with two or more children
		// gets the same value.
		if (element == null) {
			return;
		}
		element.putUserProperty(key, value);
		// 根据树(data box)的节点Element查找其父节点(用户组)
		final Element parentElement = element.getParent();
		if (parentElement == null)
			return;
		// 如果已下面没子节点,就要往上递归
		if (parentElement.getChildren().size() <= 1) {
			setElementUserProperty(parentElement, key, value);
		}
	}

	/**
	 * 添加选中的节点图标
	 */
	private class OperatorTreeCellIcon extends TTreeCellIcon {

		/**
		 * Check-mark image drawn over the base icon of elements that are on the right.
		 */
		private ImageIcon UNACKED_IMAGE = GuiUtil.getIcon("resource/icon/16x16/check.gif");
		
		public OperatorTreeCellIcon(Element element) {
			super(element);
		}

		public OperatorTreeCellIcon(Element element,TTree tree) {
			super(element,tree);
		}

		@Override
		protected Icon getElementIcon() {
			// An icon stored on the element wins and gets no check mark.
			Object clientPropertyIcon = element.getClientProperty("element.tree.icon");
			if (clientPropertyIcon instanceof Icon) {
				return (Icon) clientPropertyIcon;
			}
			Generator generator;
			Color color = null;
			// A tint color is used only when there is no tree or the tree is not in plain-icon
			// mode; its generator comes from the tree, or from the global manager when there is no
			// tree.
			if(tree == null || !tree.isShowPlainIcon()) {
				if(tree == null) {
					generator = TUIManager.getElementBodyColorGenerator();
				}
				else {
					generator = tree.getElementBodyColorGenerator();
				}
				color = generator != null ? (Color) generator.generate(element) : null;
			}
			ImageIcon imageIcon = O.A(getElementIconURL(), color);
			Image image = imageIcon.getImage();
			// The check mark is added only when a base image exists and the element is on the
			// right.
			if (image != null) {
				boolean isRight = m_OperatorSetMemberPanel.getUserPropertyBoolValue(element, IS_RIGHT);
				if (isRight) {
					image = addAlarmedIcon(image);
					imageIcon = new ImageIcon(image);
				}
			}
			return imageIcon;
		}

		/**
		 * 添加选中对号
		 * 
		 * @param backImage
		 * @return
		 */
		private Image addAlarmedIcon(Image backImage) {
			// Both images are drawn at the top-left corner of a 16×16 canvas, base first, so the
			// check mark lands on top.
			ImageCanvas canvas = ImageCanvas.prepareCanvas(16, 16);
			canvas.drawImage(backImage, 0, 0);
			canvas.drawImage(UNACKED_IMAGE.getImage(), 0, 0);
			return canvas.getImage();
		}
	}
	
	/*
	 * 按控件灰化
	 */
	public void initButtonEnabled() {
		// Clearing the selection is why both single-move buttons start disabled; selectionChanged
		// turns them back on. Move-all-left is enabled when any element is on the right, and
		// move-all-right when any element is flagged for the left tree.
		m_DataBox.getSelectionModel().clearSelection();
		m_LeftTree.updateTViewUI();
		m_RightTree.updateTViewUI();
		btnLeftMove.setEnabled(false);
		btnRightMove.setEnabled(false);
		
		List<Element> listLeft = m_DataBox.createUserPropertyFinder(IS_LEFT).find(true);
		List<Element> listRight = m_DataBox.createUserPropertyFinder(IS_RIGHT).find(true);

		btnLeftMoveAll.setEnabled(listRight != null && listRight.size() > 0);
		btnRightMoveAll.setEnabled(listLeft != null && listLeft.size() > 0);
	}
	
	/*
	 * 当选中值改变时
	 */
	@Override
	public void selectionChanged(DataBoxSelectionEvent event) {
		// Each element in the event sets the buttons in turn, so the last one decides. For
		// example, a gray right-side element disables "<", and "<" stays enabled only for
		// right-side elements that are not gray.
		Iterator<Element> it = event.getElements().iterator();
		while(it.hasNext()) {
			Element element = it.next();

			// 判断是否被选中且有效
			boolean isGray = UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_GRAY);
			boolean isRight = UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_RIGHT);
			boolean isLeft = UserGroupTabbedPanel.getUserPropertyBoolValue(element, IS_LEFT);
			btnLeftMove.setEnabled(isRight && !isGray);
			btnRightMove.setEnabled(isLeft);
		}
	}
}
