/*
 * Shows live alarms as rows of a twaver tree table backed by a single TDataBox. Its columns come
 * from per-user templates merged with the visible properties of the REAL_ALARMLOG type. Add,
 * delete, modify, clear and scroll-lock calls may come from any thread. Each one does its work in
 * a Runnable queued with SwingUtilities.invokeLater, so those changes run on the event thread in
 * the order they were submitted. Deletes for alarms not yet in the box go to an external queue.
 * dispose clears listeners and later releases the box, after which add and delete requests are
 * dropped.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.alarm.AlarmPanelConstants;
import com.velsano.nms.component.topo.integration.alarm.AlarmTablePopupMenuFactory;
import com.velsano.nms.component.topo.integration.alarm.TopoAlarmMessage;
import com.velsano.nms.component.topo.integration.alarm.event.RowClickedManager;
import com.velsano.nms.component.topo.integration.alarm.event.TreeTableRowDoubleClickedListener;
import com.velsano.nms.component.topo.integration.alarm.model.Alarm;
import com.velsano.nms.component.topo.integration.alarm.model.TreeTableColumnModel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.PrecedenceComparator;
import com.velsano.nms.resourcemodel.component.utils.ResManagerOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.IResPropertyCompareFilter;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.util.ResTools;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import twaver.Element;
import twaver.Generator;
import twaver.TDataBox;
import twaver.table.TTreeTable;

public class AlarmTablePanel extends TTreeTable {

	/**
	 * bundle.
	 */
	private ResourceBundle bundle = ResourceManager.getModuleRB("alarm_panel");

	/**
	 * Instance field initializers such as bundle, alarmResType and box run before the constructor
	 * body. That is why getCustomizeColumnTemplet and initUI can already use them there.
	 */
	private Logger logger = LogFactory.getLogger("AlarmPanel");

	/**
	 * ALarm type.
	 */
	private String alarmResType = "REAL_ALARMLOG";

	/**
	 * The customized columns.
	 */
	private VectorResObject vCustomizeColumnTemplet;

	/**
	 * Set from outside through setDelAlarmMessageQueue. It must be set before any delete targets
	 * an alarm that is not in the box, or the add to this queue fails.
	 */
	private LinkedBlockingQueue<TopoAlarmMessage> delAlarmMessageQueue = null;

	/**
	 * Receives updateAlarmCount(-1) whenever an add request is not applied because of a null,
	 * duplicate or released box.
	 */
	private AlarmPanel alarmPanel;

	/**
	 * The customized table columns model.
	 */
	private TreeTableColumnModel tableColumnModel;

	/**
	 * Holds the double-click listeners. It is emptied by dispose.
	 */
	private RowClickedManager rowClickedManager = new RowClickedManager();
	/**
	 * the twaver box.
	 */
	private TDataBox box = new TDataBox();

	/**
	 * Used only as the monitor notified in setModel.
	 */
	private Object lock = new Object();

	/**
	 * The steps must run in this order. The template is loaded first because initUI builds the
	 * column model from it, and setModel binds the box only after the columns are registered. At
	 * construction the field is always null, so the template is always queried here.
	 */
	public AlarmTablePanel(AlarmPanel alarmPanel) {
		if (vCustomizeColumnTemplet == null) {
			vCustomizeColumnTemplet = getCustomizeColumnTemplet();
		}
		initUI();
		setModel();

		this.alarmPanel = alarmPanel;
	}

	/**
	 * Initialize the UI
	 */
	private void initUI() {

		// The root is hidden so that alarms appear as a flat list of top-level rows.
		getTree().setRootVisible(false);
		setElementClass(Alarm.class);
		setTableHeaderPopupMenuFactory(null);
		getTree().setRootVisible(false);
		setShowGrid(false);
		setEditable(false);

		setTreeColumnDisplayName(ResourceManager.getString(bundle,
				"label.alarm") + "ID");// 告警ID
		setTreeColumnMovable(false);
		getTreeColumn().setWidth(10);
		setShowHorizontalLines(true);
		setShowVerticalLines(true);

		// The tree column shows each element's ID as its label.
		getTree().setElementLabelGenerator(new Generator() {
			public Object generate(Object object) {
				Element element = (Element) object;
				return element.getID();
			}
		});

		// IDs are compared as integers, so "9" sorts before "10", unlike string order. Every ID
		// must therefore parse as an int.
		setTreeColumnComparator(new Comparator<Alarm>() {
			public int compare(Alarm o1, Alarm o2) {
				return Integer.valueOf((String) o1.getID()).intValue()
						- Integer.valueOf((String) o2.getID()).intValue();
			}
		});

		tableColumnModel = new TreeTableColumnModel(vCustomizeColumnTemplet);
		registerColumns(tableColumnModel);

		// Column registration happens before this, so the listener attaches to a fully configured
		// table.
		registRowDoubleClick();

	}
	private void registRowDoubleClick() {
		//双击告警行时通知已注册的监听者
		this.addElementDoubleClickedActionListener(new ActionListener() {
		   @Override
		public void actionPerformed(ActionEvent e) {
				// Double-clicks on anything that is not an Alarm row are ignored. The manager is
				// fired without the clicked element.
				if(e.getSource() instanceof Alarm){
					rowClickedManager.fireRowDoubleClicked();
				}
		}
	   });

	}
	public void registRowClickedListener(TreeTableRowDoubleClickedListener listener) {
		if (rowClickedManager != null) {
			rowClickedManager.registRowClickedListener(listener);
		}
	}
	public void unRegistRowClickedListener(TreeTableRowDoubleClickedListener listener) {
		if (rowClickedManager != null) {
			rowClickedManager.unregistRowClickedListener(listener);
		}
	}

	/**
	 * The real table columns.
	 */
	public void registerColumns(TreeTableColumnModel tableColumnModel) {
		// Makes the column model's attributes the displayed columns for Alarm rows.
		registerElementClassAttributes(Alarm.class, tableColumnModel
				.getAttributes());
	}

	/**
	 * Get tablePanel column templet. the tempaltes stored by database.
	 */
	public VectorResObject getCustomizeColumnTemplet() {

		// A cached non-empty template is returned as is. An empty one triggers a fresh query.
		if (vCustomizeColumnTemplet != null
				&& vCustomizeColumnTemplet.getSize() > 0) {
			return vCustomizeColumnTemplet;
		}
		VectorResObject vResObjects = null;
		String userID = TopoComponentInitializer.getInstance().getUserID();
		String resType = alarmResType;
		String contexts = "ALL";

		// Selects this user's saved rows for REAL_ALARMLOG in the ALL context, ordered by
		// DISPLAY_ORDER.
		String filter = "RES_TYPE_NAME = '" + resType + "'" + " AND USER_ID = '"
				+ userID
				+ "' AND RES_CONTEXT = '"
				+ contexts
				+ "'"
				+ " ORDER BY DISPLAY_ORDER";

		vResObjects = ResManagerOperator.doQuery("CUSTOMIZE_COLUMN_TEMPLET",filter, 0, 0);
		//获取对应的ResPropertyObject的值
		List<ResPropertyObject> resPropertyObjectList = getResPropertyObjects();
		int propertyObjectSize = resPropertyObjectList.size();
		int templetResSize = vResObjects.getSize();
		// Only the counts are compared. When they differ, each property that has no saved row gets
		// a default row, and the list is re-sorted. For example, with 3 saved rows and 5
		// properties, each property without a matching row adds one, giving 5 rows here if the 3
		// saved ones all match.
		if (propertyObjectSize != templetResSize) {
			boolean isExist;
			for (Iterator<ResPropertyObject> itr = resPropertyObjectList.iterator(); itr.hasNext();) {
				ResPropertyObject resPropertyObject = itr.next();
				String propertyName = resPropertyObject.getResPropertyName();
				//获取ResPropertyObject的数据类型
				String dataType = resPropertyObject.getDataType();
				isExist = false;
				//如果数据库中的 所有控件列 大于 0
				if (templetResSize != 0) {
					int size = vResObjects.getSize();
					for (int i = 0; i < size; i++) {
						ResObject resObject = vResObjects.getResObject(i);
						String resPropertyName = resObject.getProperty("RES_PROPERTY_NAME");
						// Names match case-insensitively. Every matching row receives DATA_TYPE,
						// so duplicate saved rows are all tagged.
						if (propertyName.equalsIgnoreCase(resPropertyName)) {
							isExist = true;
							//给ResObject设置数据类型扩展属性
							resObject.setExtendProperty("DATA_TYPE", dataType);
						}
					}
				}
				// A new row takes its display order from the property and its visibility flag, "1"
				// or "0", from whether the property is a default table column. It is added only to
				// the returned list.
				if (!isExist) {
					ResObject resObject = ResObjectFactory.createResObject("CUSTOMIZE_COLUMN_TEMPLET");
					int oderbyNumber = resPropertyObject.getOderbyNumber();
					resObject.setProperty("RES_PROPERTY_NAME", propertyName);
					resObject.setProperty("DISPLAY_ORDER", oderbyNumber + "");
					boolean isDefaultVisible = resPropertyObject.getIsDefaultTableColumn();
					if(isDefaultVisible){
						resObject.setProperty("ISVISIBLE", "1");
					}else{
						resObject.setProperty("ISVISIBLE", "0");
					}
					resObject.setProperty("USER_ID", userID);
					resObject.setProperty("RES_CONTEXT", contexts);
					resObject.setProperty("RES_TYPE_NAME", alarmResType);
					resObject.setExtendProperty("DATA_TYPE",dataType);
					vResObjects.addResObject(resObject);
				}
			}
			// Sorting happens only on this path, so appended rows are merged into place. In the
			// equal-count branch, the query's DISPLAY_ORDER order is kept.
			vResObjects.sort(new PrecedenceComparator());
			//若数据库与ResPropertyObject的值大小相同则直接设置DATA_TYPE
		}else{
			// With equal counts, nothing is added. Rows are only tagged with DATA_TYPE where a
			// property name matches.
			for (Iterator<ResPropertyObject> itr = resPropertyObjectList
					.iterator(); itr.hasNext();) {
				ResPropertyObject resPropertyObject = itr.next();
				String propertyName = resPropertyObject.getResPropertyName();
				//获取ResPropertyObject的数据类型
				String dataType = resPropertyObject.getDataType();
				int size = vResObjects.getSize();
				for (int i = 0; i < size; i++) {
					ResObject resObject = vResObjects.getResObject(i);
					String resPropertyName = resObject.getProperty("RES_PROPERTY_NAME");
					if (propertyName.equalsIgnoreCase(resPropertyName)) {
						//给ResObject设置数据类型扩展属性
						resObject.setExtendProperty("DATA_TYPE", dataType);
					}
				}
			}
		}
		return vResObjects;
	}

	/**
	 * Keeps properties that are visible table columns. The base visibility filter is added in
	 * getResPropertyObjectByFilter.
	 */
	public List<ResPropertyObject> getResPropertyObjects() {
		List<IResPropertyCompareFilter> filterList = new ArrayList<IResPropertyCompareFilter>();
		filterList.add(new ResPropertyCompareVisibleTableColumnFilter());
		return getResPropertyObjectByFilter(alarmResType, filterList);
	}

	public List<ResPropertyObject> getResPropertyObjectByFilter(String resType,
			List<IResPropertyCompareFilter> filterList) {
		// A null list is replaced by a new one. Otherwise, the caller's own list is appended to,
		// so the same list grows by one filter on each call.
		List<IResPropertyCompareFilter> compareFilterList = filterList;
		if (compareFilterList == null) {
			compareFilterList = new ArrayList<IResPropertyCompareFilter>();
		}

		BaseResPropertyCompareFilter baseResPropertyCompareFilter = new BaseResPropertyCompareFilter();
		compareFilterList.add(baseResPropertyCompareFilter);
		List<ResPropertyObject> propertyList = ResTools
				.getResPropertyObjectByFilter(resType, compareFilterList);
		return propertyList;
	}

	/**
	 * Accepts a property only when it is flagged as a visible table column.
	 */
	static class ResPropertyCompareVisibleTableColumnFilter implements
			IResPropertyCompareFilter {
		public boolean compareTo(ResPropertyObject resPropertyObject) {
			boolean result = resPropertyObject.getIsVisibleTableColumn();
			return result;
		}
	}

	/**
	 * Accepts a property only when it is flagged as visible. It is added to every filter list
	 * passed to ResTools here.
	 */
	static class BaseResPropertyCompareFilter implements IResPropertyCompareFilter {
		public boolean compareTo(ResPropertyObject resPropertyObject) {
			boolean result = resPropertyObject.getIsVisible();
			return result;
		}
	}

	/**
	 * Duplicate check used before adding. Only REAL_ALARMLOG alarms with a non-empty IRCALARMLOGID
	 * can count as already present. Any other element reports false and so can be added again.
	 */
	private boolean isContains(Element element) {

		if (element instanceof Alarm) {

			Alarm alarmEle = (Alarm) element;
			ResObject resObject = alarmEle.toAlarmResObject();
			if (resObject.getResType().equals("REAL_ALARMLOG")) {
				String alarmLogID = resObject.getProperty("IRCALARMLOGID");
				if (alarmLogID != null && alarmLogID.length() != 0 ) {
					if (box.contains(box.getElementByID(alarmLogID)))
						return true;
				}
			}

		}

		return false;
	}

	/**
	 * Add the alarm element.
	 */
	public void addAlarmElement(final Element element) {
		// Runs on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// When the box is full, the new alarm is dropped without reporting a count change.
				if (box != null && box.size() >= AlarmPanelConstants.maxTopoAlarmCount) {
					logger.debug("Concurrent box size is more than " + box.size());
					return;
				}
				// A null element, an alarm already in the box, or a released box (null after
				// dispose) all report -1 to the alarm panel instead of adding.
				if (box != null && element != null && !isContains(element)) {
					box.addElement(element);
				} else {
					alarmPanel.updateAlarmCount(-1);
				}
			}
		});

	}

	/**
	 * Add the alarm element.
	 */
	public void addAlarmElementToTop(final Element element) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				// When full, the last element is evicted if it is an Alarm, and the incoming alarm
				// is still dropped. Only the next call finds room.
				if (box != null && box.size() >= AlarmPanelConstants.maxTopoAlarmCount) {
					logger.debug("Concurrent box size is more than " + box.size());

					Object obj = box.getAllElements().get(box.size()-1);
					if (obj instanceof Alarm) {
						box.removeElement((Alarm) obj);
					}

					return;
				}

				// Added alarms are moved to the top, so the newest appear first. Rejected ones
				// report -1, as in addAlarmElement.
				if (box != null && element != null && !isContains(element)) {
					box.addElement(element);
					box.moveToTop(element);
				} else {
					alarmPanel.updateAlarmCount(-1);
				}
			}
		});

	}


	/**
	 * delete the alarm Element.
	 */
	public void deleteAlarmElement(TopoAlarmMessage alarmMessage) {

		// Values are read on the calling thread. Only the box work is deferred to the event
		// thread.
		final int alarmType = alarmMessage.getalarmMessageType();

		final ResObject alarmResObject = alarmMessage.getAlarmInfo();

		final String alarmLogID = alarmResObject.getProperty("IRCALARMLOGID");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A released box drops the delete outright.
				if (box == null) { return; }
				if (alarmLogID == null || alarmLogID.equalsIgnoreCase("")) {
					return;
				}
				// If the alarm has not reached the box yet, a new message with a cloned ResObject
				// is queued for later handling rather than being lost. Otherwise, the row is
				// removed at once.
				Element element = box.getElementByID(alarmLogID);
				if (element == null) {
					//告警尚未加入表格时，先把删除消息保存下来
					delAlarmMessageQueue.add(new TopoAlarmMessage(alarmType, alarmResObject.clone()));
				} else {
					box.removeElement(element);

				}

			}
		});

	}

	/**
	 * Modify the alarm Element.
	 */
	public void modifyAlarmElement(final ResObject resObject, final int alarmType) {

		// Only REAL_ALARMLOG updates are applied. Other resource types are ignored.
		if (resObject.getResType().equals("REAL_ALARMLOG")) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String alarmLogID = resObject.getProperty("IRCALARMLOGID");

					// Alarms no longer in the box, or not yet added, are skipped without queuing.
					Alarm element = (Alarm) box.getElementByID(alarmLogID);
					if(element!=null){
						element.modifyAlarmValues(resObject, alarmType);
					}
				}
			});
		}

	}

	/**
	 * Set the DataBox,Scroll lock/unLock and setModel.
	 */

	public void clearAlarmElements() {
		// Cleared on the event thread, so it runs after any add already queued before this call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				box.clear();
			}
		});
	}

	public void scrollLock() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Pairs with unScrollLock. Both go through invokeLater, so they keep their order
				// relative to queued element updates.
				getTableModel().lock();
			}
		});
	}

	public void unScrollLock() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getTableModel().unlockAndPublish();
			}
		});
	}

	public void setModel() {
		// Binds the shared box to the table, then wakes any thread waiting on lock's monitor.
		setDataBox(box);
		synchronized (lock) { lock.notifyAll(); }
	}

	/**
	 * Get TableColumnModel.
	 */
	public TreeTableColumnModel getTableColumnModel() {
		return tableColumnModel;
	}

	/**
	 * Get Selected alarm
	 */
	public VectorResObject getSelectedAlarm() {
		VectorResObject selectedAlarmResObjects = new VectorResObject();
		// Returns null, not an empty list, when nothing is selected. Rows whose element is null
		// are skipped, so a non-null result can still be empty.
		int[] selectedRows = getSelectedRows();
		if (selectedRows.length <= 0) {
			logger.debug("No Selected Data...");
			return null;
		}

		for (int row : selectedRows ) {
			Alarm element = (Alarm) getElementByRowIndex(row);
			if (element != null) {
				selectedAlarmResObjects.addResObject(element.toAlarmResObject());
			}
		}
		return selectedAlarmResObjects;
	}

	public void registerPopupMenu(AlarmTablePopupMenuFactory factory) {
		setTableBodyPopupMenuFactory(factory);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		Component result = super.prepareRenderer(renderer, row, column);

		// Only the tree column is shaded. Even rows are white and odd rows pale green, and
		// selected rows use the selection background. For example, unselected row 3 is pale green,
		// while selected row 3 uses the selection color.
		if (column == 0 ) {
			if(row % 2 == 0) {
				result.setBackground(Color.white);
				int[] rows = getSelectedRows();
				for (int r : rows) {
					if (row == r) {
						result.setBackground(getSelectionBackground());
					}
				}
			} else {
				result.setBackground(new Color(240, 255, 240));
				int[] rows = getSelectedRows();
				for(int r : rows) {
					if (row == r) {
						result.setBackground(getSelectionBackground());
					}
				}
			}

		}
		return result;
	}

	public void setDelAlarmMessageQueue(LinkedBlockingQueue<TopoAlarmMessage> delAlarmMessageQueue) {
		this.delAlarmMessageQueue = delAlarmMessageQueue;
	}

	/**
	 * Listeners are cleared at once, but the box is cleared and set to null later on the event
	 * thread. Adds and deletes queued after that find a null box: deletes return, and adds report
	 * -1.
	 */
	public void dispose() {
		rowClickedManager.clearLists();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (box != null) {
					box.clear();
					box = null;
				}
			}
		});
	}
}
