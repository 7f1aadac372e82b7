/*
 * Non-modal search dialog for topology symbols. The user picks a display-name category from the
 * view profile, types text and chooses exact or contains matching. doSearch turns that into a
 * SQL-style condition on SYMBOL_NAME1/2/3, narrows it by the user's security domain, loads the
 * matches into an embedded UniResManager table and moves the topology view to the selected symbol.
 * Repeating the same condition steps through the result rows instead of querying again, with
 * lastCondition as the memory between calls. The table stays hidden until the details toggle is
 * on, and the cancel, Escape and window-close paths each dispose the dialog and clear the static
 * flag.
 */
package com.velsano.nms.component.topo.integration.dialog;

import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.profile.PropertyName;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.map.listener.DoubleClickListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 搜索对话框
 *
 */
public class SearchDialog extends JDialog implements ActionListener,
		DocumentListener, ItemListener {
	private static final long 	serialVersionUID = -7285739611486601100L;
	private ResourceBundle 		bundle = ResourceManager.getModuleRB("newtopo");
	private JLabel 				categoryLabel, contentLabel;
	private JComboBox 			categoryComboBox;
	private JFormattedTextField contentTxt;
	private ButtonGroup 		modeGroup;
	private JRadioButton 		perfectRadioBtn, containRadioBtn;
	private JButton 			cancelBtn, searchNextBtn;
	private JToggleButton 		viewDetailsBtn;
	private JPanel 				setPanel, categoryPanel, contentPanel, modePanel;
	private UniResManager 		uniResManager;
	private InternalTopoView 	topoView;
	/**
	 * Static, so one value is shared by every SearchDialog; each close path in this class sets it
	 * to false, and the accessors below let other code read or set it.
	 */
	public static boolean 				flag=false;
	public static boolean getFlag(){
		return flag;
	}
	public static void setFlag(boolean f){
		flag=f;
	}
	/**
	 * Cleared after a search reports no result or the end of the results; any key press in the
	 * text field sets it back. While it is false, an Enter release in the field does not search,
	 * for example a release whose press went to the message box.
	 */
	private boolean 			isSearch = true;
	/**
	 * Condition text of the previous doSearch call. It is null until the first search; an equal
	 * condition next time means step to the next row rather than query again.
	 */
	private String 				lastCondition;

	public SearchDialog(Frame owner, InternalTopoView topoView) {
		super(owner);
		this.topoView=topoView;
		initView();
	}

	public SearchDialog(Dialog owner, InternalTopoView topoView) {
		super(owner);
		this.topoView=topoView;
		initView();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		// Builds three centred rows in setPanel at the top (category plus search-next, content
		// plus cancel, match mode plus details toggle), then adds the results table below. Each
		// constructor calls this after storing topoView, because the category list, the
		// double-click listener and the view filter all read it.
		setLayout(new BorderLayout());
		setTitle(ResourceManager.getString(bundle, "title.toposearch"));
		modeGroup = new ButtonGroup();
		DoubleClickListener doubleClickListener=new DoubleClickListener(topoView);
		getContentPane().setLayout(new BorderLayout());
		setPanel = new JPanel();
		getContentPane().add(setPanel, BorderLayout.NORTH);
		setPanel.setLayout(new BorderLayout());
		// 设置 “类别标签”、“类别组合框”、“search_next”
		categoryPanel = new JPanel();
		categoryPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		// 设置 “内容标签”、“内容文本框”、“cancel”
		contentPanel = new JPanel();
		contentPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		// 设置 “精确匹配”、“包含匹配”单选按钮、“view details”
		modePanel = new JPanel();
		modePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		perfectRadioBtn = new JRadioButton(ResourceManager.getString(bundle,"label.search.mode.perfect"));
		perfectRadioBtn.setPreferredSize(new Dimension(116, 20));
		containRadioBtn = new JRadioButton(ResourceManager.getString(bundle,"label.search.mode.contain"));
		containRadioBtn.setPreferredSize(new Dimension(116, 20));
		// Contains matching is the default, so doSearch builds a like '%text%' condition unless
		// the user picks exact.
		containRadioBtn.setSelected(true);
		viewDetailsBtn = new JToggleButton(ResourceManager.getString(bundle,"action.detailexpand"));
		viewDetailsBtn.addActionListener(this);
		modeGroup.add(perfectRadioBtn);
		modeGroup.add(containRadioBtn);
		// 添加到布局中
		modePanel.add(perfectRadioBtn);
		modePanel.add(containRadioBtn);
		modePanel.add(viewDetailsBtn);
		// 添加到布局中
		categoryLabel = new JLabel(ResourceManager.getString(bundle,"label.search.category"));
		categoryComboBox = new JComboBox();
		categoryComboBox.addItemListener(this);
		categoryComboBox.setPreferredSize(new Dimension(240, 20));
		searchNextBtn = new JButton(ResourceManager.getString(bundle,"action.searchnext"));
		searchNextBtn.addActionListener(this);
		// Stays disabled until insertUpdate sees non-empty text.
		searchNextBtn.setEnabled(false);
		categoryPanel.add(categoryLabel);
		categoryPanel.add(categoryComboBox);
		categoryPanel.add(searchNextBtn);
		contentLabel = new JLabel(ResourceManager.getString(bundle,"label.search.content"));

		// 根据视图配置的图元显示名称填充类别组合框
		IViewProfileManager viewProfileManager = topoView.getViewProfileManager();
		// Each display name is used as a bundle key, so the combo shows translated labels.
		// doSearch compares the selected label with the friendname, ipaddress and hostname labels,
		// and any other label yields an empty condition.
		List<PropertyName> displayName = viewProfileManager.getSymbolDisplayName();
		Iterator<PropertyName> iterator = displayName.iterator();
		while (iterator.hasNext() ) {
			PropertyName propertyName = iterator.next();
			String name =propertyName.getDisplayName();
			// Adding the first item to the empty combo selects it and fires itemStateChanged
			// before contentTxt exists, which is why that handler checks contentTxt for null.
			categoryComboBox.addItem(ResourceManager.getString(bundle,name));
		}
		contentTxt = new JFormattedTextField();
		contentTxt.getDocument().addDocumentListener(this);
		cancelBtn = new JButton(ResourceManager.getString(bundle,"action.cancel"));
		cancelBtn.addActionListener(this);
		contentPanel.add(contentLabel);
		contentPanel.add(contentTxt);
		contentPanel.add(cancelBtn);

		setPanel.add(categoryPanel, BorderLayout.NORTH);
		setPanel.add(contentPanel, BorderLayout.CENTER);
		setPanel.add(modePanel, BorderLayout.SOUTH);

		searchNextBtn.setPreferredSize(new Dimension(100, 20));
		contentTxt.setPreferredSize(new Dimension(240, 20));
		contentTxt.addKeyListener(new KeyAdapter() {
			@Override
            public void keyReleased(KeyEvent e) {
				char c = e.getKeyChar();
				// getKeyChar is compared with the Enter and Escape key codes. Enter with non-empty
				// text searches only while isSearch is true; Escape closes the dialog and clears
				// the shared flag.
				if (c == e.VK_ENTER && isSearch) {
					if(!contentTxt.getText().equalsIgnoreCase("")){ // 若搜索栏不为空时才进行搜索
						doSearch();
					}
				} else if (c == e.VK_ESCAPE) {//esc
					SearchDialog.this.dispose();
					SearchDialog.setFlag(false);
				}
			}

			@Override
            public void keyPressed(KeyEvent e) {
				isSearch = true;
			}
		});

		cancelBtn.setPreferredSize(new Dimension(100, 20));
		viewDetailsBtn.setPreferredSize(new Dimension(100, 20));// 将查询分割为主子视图查询

		String symbolResType = topoView.getTopoModel().getViewData().getProperty("SYMBOL_RES_TYPE");//拓扑视图类型
		String viewID = topoView.getTopoModel().getViewData().getProperty("VIEW_ID");//拓扑视图ID
		String baseFilter = "main_view_id=";
		// The symbol type decides the column the table is first filtered on: a custom view symbol
		// type gives custom_view_id=<VIEW_ID>, and anything else gives main_view_id=<VIEW_ID>,
		// e.g. main_view_id=12 for view 12.
		if(symbolResType.equalsIgnoreCase("topo_customview_symbol")){//当前是子视图.
			baseFilter = "custom_view_id=";
		}
		baseFilter = baseFilter + viewID;

		String userID = String.valueOf(UserManagerCenter.getInstance().getCurrentUserID());

		// The embedded table reads V_TOPO_MAINVIEW_SYMBOL rows for the current user. It is
		// initialised hidden at 150x140, only the details toggle shows it, and a double click on a
		// row goes to a DoubleClickListener bound to topoView.
		uniResManager = new UniResManager("V_TOPO_MAINVIEW_SYMBOL", baseFilter, userID);

		uniResManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);

		getContentPane().add(uniResManager);
		uniResManager.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);
		uniResManager.setOnlyDisplayResTable(false);
		uniResManager.initView();
		uniResManager.setPreferredSize(new Dimension(150, 140));
		uniResManager.setVisible(false);
		uniResManager.addResClickListener(doubleClickListener);

		ActionListener processCancel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				SearchDialog.setFlag(false);
			}
		};
		ActionListener processOK = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSearch();
			}
		};
		JRootPane pane = getRootPane();
		// Escape and Enter are bound with condition 2 (WHEN_IN_FOCUSED_WINDOW), so they act
		// whichever child has focus. This Enter binding calls doSearch without the empty-text
		// check that the field's key listener applies.
		pane.registerKeyboardAction(processCancel, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), 2);
		pane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), 2);

		WindowAdapter m_WindowAdapter = new WindowAdapter() {
			@Override
            public void windowOpened(WindowEvent e) {
				// Puts the caret in the content field as soon as the dialog opens.
				contentTxt.requestFocusInWindow();
			}

			@Override
            public void windowClosed(WindowEvent e) {
			}
		};
		addWindowListener(m_WindowAdapter);

		// 在屏幕居中位置打开对话窗，大小为480*130
		Toolkit toolkit = getToolkit();
		int wndWidth = toolkit.getScreenSize().width;
		int wndHeight = toolkit.getScreenSize().height;
		setMinimumSize(new Dimension(480, 130));
		setPreferredSize(new Dimension(480, 130));
		// Centres a 480x130 window horizontally on the screen; e.g. on a screen 1920 wide the left
		// edge is (1920-480)/2 = 720.
		setBounds((wndWidth - 480) / 2, (wndHeight - 120) / 2, 480, 130);
		// Non-modal, so the topology view stays usable while the user steps through matches.
		setModal(false);
		setResizable(true);
		addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e1) {
				SearchDialog.this.dispose();
				SearchDialog.setFlag(false);
			}
		});
	}

	/**
	 * Handles the three buttons, keeping the current width. The details toggle shows the table and
	 * grows the height to 300 when it is 130 or less, or hides it and shrinks the height to 120
	 * when it is taller. Cancel disposes the dialog and clears the flag, and search-next runs
	 * doSearch.
	 */
	public void actionPerformed(ActionEvent event) {
		int width = getWidth();
		int height = getHeight();
		if (event.getSource() == viewDetailsBtn) {
			boolean isSelect = viewDetailsBtn.isSelected();
			if (isSelect) {
				String collapse = ResourceManager.getString(bundle, "action.detailcollapse");
				viewDetailsBtn.setText(collapse);
				uniResManager.setVisible(true);
				if(height <= 130){
					setSize(width, 300);
				}
			} else {
				String expand = ResourceManager.getString(bundle, "action.detailexpand");
				viewDetailsBtn.setText(expand);
				uniResManager.setVisible(false);
				if(height > 130){
					setSize(width, 120);
				}
			}
		} else if (event.getSource() == cancelBtn) {
			dispose();
			setFlag(false);
		} else if (event.getSource() == searchNextBtn) {
			doSearch();
		}
	}

	public void doSearch(){//lastcondition与上次查询条件进行比较，如果一致，查询下一个，设置结束标志isSearch=false,不一致，查询，查询到一个即选中。并设置结束标志为false
		// The selected label, the mode and the escaped text pick one of six conditions. E.g.
		// friendly name, contains mode and the text O'Neil give SYMBOL_NAME1 like'%O''Neil%',
		// because single quotes are doubled.
		String category = categoryComboBox.getSelectedItem().toString();//搜索条件-------------------select item
		String content = processConditon(contentTxt.getText()).replace("'", "''");//搜索内容-----------------
		// mode holds the label of the chosen radio button, and it is compared below against the
		// exact-match label.
		String mode = (perfectRadioBtn.isSelected() ? ResourceManager
				.getString(bundle, "label.search.mode.perfect") : ResourceManager
				.getString(bundle, "label.search.mode.contain"));
		String condition = "";//条件

		if (mode.equals(ResourceManager.getString(bundle,
				"label.search.mode.perfect"))) {
			if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.friendname"))) {
				condition = "SYMBOL_NAME1='" + content + "'";
			} else if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.ipaddress"))) {
				condition = "SYMBOL_NAME3='" + content + "'";
			} else if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.hostname"))) {
				condition = "SYMBOL_NAME2='" + content + "'";
			}
		} else {
			if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.friendname"))) {
				condition = "SYMBOL_NAME1 like'%" + content + "%'";
			} else if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.ipaddress"))) {
				condition = "SYMBOL_NAME3 like'%" + content + "%'";
			} else if (category.equals(ResourceManager.getString(bundle,
					"label.toposetting.hostname"))) {
				condition = "SYMBOL_NAME2 like'%" + content + "%'";
			}
		}

		// The comparison uses condition, not the security-narrowed filter, so repeating the same
		// text, category and mode steps through the rows already loaded.
		if (lastCondition!=null&& lastCondition.equals(condition)) {// 若搜索条件不变，则默认为搜索下一个
			int size = uniResManager.getAllResObjects().getSize();
			boolean isSelectionLastRow = uniResManager.isSelectionLastRow();
			// With rows left after the selection, or an empty set, the next row is selected and
			// shown. If nothing ends up selected, the user is told there is no result and the text
			// is selected in grey so it can be retyped.
			if (size == 0 || !isSelectionLastRow) { // 若结果集为空或者选中不是最后一项，则立即设置选中下一行，并定位到结果集的该行
				uniResManager.setSelectionNextRow();
				ResObject currentResObject = uniResManager
						.getSelectedResObject();
				if (currentResObject != null) { // 若当前有选中项
					String resType = currentResObject.getResType();
					// Custom view symbols are located inside this view; any other type is located
					// in the main view through TopoViewManager.
					if(resType.equalsIgnoreCase("TOPO_CUSTOMVIEW_SYMBOL")){
						// 则定位到该行，即根据SELECTED_RES_ID进行定位
						topoView.locate(currentResObject);
					}else{
						TopoViewManager.getInstance().locateToMainView(currentResObject);
					}
				} else { // 若当前没有选中项，则提示没有结果
					Poster.info(this,
							ResourceManager.getString(bundle, "search.notfoundresult"));
					isSearch = false;
					contentTxt.requestFocusInWindow();
					contentTxt.selectAll();
					contentTxt.setSelectionColor(Color.LIGHT_GRAY);
				}
			} else { // 若结果集不为0,并且选中的是最后一项，则刷新一次结果集，并提示搜索结束
				// On the last row the data is reloaded, the row then selected is shown and the end
				// of the results is reported. Returning here skips the lastCondition update, which
				// already equals condition.
				uniResManager.refreshData();
				ResObject currentResObject = uniResManager
						.getSelectedResObject();
				if (currentResObject != null) { // 若当前有选中项
					String resType = currentResObject.getResType();
					if(resType.equalsIgnoreCase("TOPO_CUSTOMVIEW_SYMBOL")){
						topoView.locate(currentResObject);
					}else{
						TopoViewManager.getInstance().locateToMainView(currentResObject);
					}
				}
				Poster.info(this,
						ResourceManager.getString(bundle, "search.searchend"));
				isSearch = false;
				return;
			}
		} else {// 若搜索条件不同，则进行搜索
			String filter = "";
			String securitySubnetFilter = SecurityManagerCenter.getInstance().getDomainAllSymbolIDString();
			// A domain string matching SecurityUtils.ALL keeps condition alone, and one matching
			// NONE uses 1!=1 so no row matches. Anything else is treated as an id list and adds
			// AND SYMBOL_ID IN (list), e.g. (3,7).
			if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.ALL)) {
				filter = condition;
			} else if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.NONE)) {
				filter = "1!=1";
			} else {
				filter = condition + " AND SYMBOL_ID IN (" + securitySubnetFilter + ")";
			}
			uniResManager.setBaseFilter(filter);
			// The default selected row is set to 1 before reloading, and the symbol located below
			// is whatever getSelectedResObject returns after the reload.
			uniResManager.getProfileManager().getTablePanelProfile().setDefaultSelectedRow(1);
			uniResManager.refreshData(); // 当改变过滤条件 baseFilter 时，必须刷新结果集
			int result = uniResManager.getAllResObjects().getSize();
			if (result == 0) { // 若结果集为0，则提示没有结果
				Poster.info(this,
						ResourceManager.getString(bundle, "search.notfoundresult"));
				isSearch = false;
				contentTxt.requestFocusInWindow();
				contentTxt.selectAll();
				contentTxt.setSelectionColor(Color.LIGHT_GRAY);
			} else { // 否则，定位到当前选中的图元
				ResObject resObject = uniResManager.getSelectedResObject();
				String resType = resObject.getResType();
				if(resType.equalsIgnoreCase("TOPO_CUSTOMVIEW_SYMBOL")){
					// 则定位到该行，即根据SELECTED_RES_ID进行定位
					topoView.locate(resObject);
				}else{
					TopoViewManager.getInstance().locateToMainView(resObject);
				}
			}
		}

		// Stored after a new query or a step through the rows, so the next call with the same
		// inputs continues from the current row.
		lastCondition = condition;
	}

		/**
		 * Escapes LIKE wildcards only when the whole text is exactly _, [, ] or %: [ becomes \[, _
		 * becomes \_, % becomes \% and ] comes back unchanged. Longer text such as a_b, or null,
		 * is returned as is.
		 */
		public String processConditon(String condition) {
			if (condition != null && (condition.equalsIgnoreCase("_") ||condition.equalsIgnoreCase("[") ||condition.equalsIgnoreCase("]")
					|| condition.equalsIgnoreCase("%"))) {
				condition = condition.replace("[", "\\[");
				condition = condition.replace("_", "\\_");
				condition = condition.replace("%", "\\%");
				return condition;
			}
			return condition;

		}

	// 内容文本框键盘输入监听
	public void changedUpdate(DocumentEvent e) {
	}
	/**
	 * Each insertion that leaves the field non-empty enables search-next, and removeUpdate
	 * disables it again once the field is empty. changedUpdate ignores attribute changes.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (contentTxt.getDocument() == e.getDocument()) {
			// 若插入后文本框不为空，则搜索下一个按钮可点击
			if (!contentTxt.getText().equals("")) {
				searchNextBtn.setEnabled(true);
			}
		}
	}
	public void removeUpdate(DocumentEvent e) {
		if (contentTxt.getDocument() == e.getDocument()) {
			if (contentTxt.getText().equals("")) { // 若删除后文本框为空，则搜索下一个按钮不可点击
				searchNextBtn.setEnabled(false);
			}
		}
	}
	/**
	 * Selecting a new category clears the content text; when there was text, that removal also
	 * disables search-next through removeUpdate.
	 */
	public void itemStateChanged(ItemEvent event) {
		// 若类别组合框内容不同时，清空内容文本框内容
		if (event.getSource() == categoryComboBox) {
			if (event.getStateChange() == event.SELECTED) {
				// 若选中了新的类别，则清空内容文本框
				if (contentTxt != null) {
					contentTxt.setText("");
				}
			}
		}
	}
}
