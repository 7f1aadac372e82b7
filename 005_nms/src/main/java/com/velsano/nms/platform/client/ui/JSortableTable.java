/*
 * Table whose header clicks drive sorting, with the sort column and direction stored in the
 * MappedTableModel it requires. A left click on a sortable column flips the direction if that
 * column is already the sort column, or else makes it the sort column in ascending order. Then
 * either the model reorders its rows, when Ctrl is held or no adapter is set, or the SortAdapter
 * sorts while the model only records that it is sorting. Any other button undoes the sort. Columns
 * added to the column model get a header renderer that draws the direction arrow and the tooltip
 * stored for their model index.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 可排序的JTable,点击表头可按该列排序,作用相当于Excel.
 *
 * <p>它的模型只能是MappedTableModel.一般的操作JSortableTable都提供了实现,
 * 故使用时不应过多涉及该类.相应的对模型的操作也由JSortableTable提供了实现和附加处理.
 * </p>
 */

public class JSortableTable extends JTable
        implements TableColumnModelListener {
    /**
     * Stored as the model's sort type; the header shows the up arrow only for ASCENDING and the
     * down arrow for any other value.
     */
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    /**
     * Static icons are shared by every table and every header cell.
     */
    protected static final Icon ICON_UP =
            new ArrowIcon(SwingConstants.NORTH);

    protected static final Icon ICON_DOWN =
            new ArrowIcon(SwingConstants.SOUTH);


    // 该表是否允许排序, 默认为true,允许
    protected boolean m_Sortable = true;

    // 可排序的列.
    protected int[] m_SortableColumns = null;

    // 表头的提示信息
    protected Hashtable m_ColumnHeaderTooltips = null;

    // 处理表体和排序方向之间关系
    protected SortAdapter m_SortAdapter = null;


    public JSortableTable() {
        // A fresh MappedTableModel is installed so that the later casts to MappedTableModel hold;
        // setModel enforces the same type.
        super(new MappedTableModel());
        // TableColumnModel
        DefaultTableColumnModel cm = (DefaultTableColumnModel) getColumnModel();
        // Only columns added after this registration get the sort header renderer through
        // columnAdded.
        cm.addColumnModelListener(new TableColumnModelAdapter());
        // 给表头添加事件
        JTableHeader header = getTableHeader();

        // 注册表头以显示提示信息
        ToolTipManager.sharedInstance().registerComponent(header);

        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // 该表不可执行排序操作
                if (!m_Sortable) {
                    return;
                }

                // Ctrl键被按下或没有排序适配器时,由模型直接排序
                boolean swapData = e.isControlDown() || (m_SortAdapter == null);

                int columnIndex = getTableHeader().columnAtPoint(e.getPoint());
                // The view column is converted to a model index so that moved columns still sort
                // the right data; a click outside any column gives -1, which the >= 0 test
                // rejects.
                int modelColumnIndex = convertColumnIndexToModel(columnIndex);
                if (modelColumnIndex >= 0 && isColumnSortable(modelColumnIndex)) {
                    // The left button sorts; any other button undoes.
                    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                        // With column 3 sorted ascending, clicking column 3 again sets DESCENDING;
                        // clicking column 1 then makes column 1 the sort column, ASCENDING.
                        if (modelColumnIndex == getSortColumn()) {
                            int sortType = getSortType();
                            sortType = (sortType == ASCENDING) ?
                                    DESCENDING : ASCENDING;
                            setSortType(sortType);

                        } else {
                            setSortColumn(modelColumnIndex);
                            setSortType(ASCENDING);
                        }

                        // 排序
                        if (!swapData) {
                            // 只排序，没有交换数据，这时需要在模型中记录状态
                            MappedTableModel model = (MappedTableModel) getModel();
                            // The flag is set before the adapter sorts, so isSorting reports true
                            // and a later non-left click knows there is a sort to undo.
                            model.setSorting(true);
                            // 处理表体和排序方向之间关系
                            getSortAdapter().sort(
                                    (getSortType() == JSortableTable.ASCENDING),
                                    modelColumnIndex);
                            // 更新表头的排序图标
                            getTableHeader().repaint();
                        } else {
                            sortAndUpdate();
                        }
                    } else {
                        // 非左键
                        if (!swapData) {
                            MappedTableModel model = (MappedTableModel) getModel();
                            // Undo only when the model is flagged as sorting; the model is undone
                            // first, then the adapter is cancelled.
                            if (model.isSorting()) {
                                // 撤消排序
                                model.undoSort();
                                getSortAdapter().cancelSort();
                            }
                        } else {
                            undoSortAndUpdate();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设定该表是否允许排序
     */
    public void setSortable(boolean flag) {
        m_Sortable = flag;

        // 不需要排序则数据也不交换,则需恢复原始状态
        if (!m_Sortable) {
            MappedTableModel model = (MappedTableModel) getModel();
            // Read before undoSortAndUpdate runs, so the adapter is cancelled according to the
            // state the model had before the undo.
            boolean adapterSorted = model.isSorting() && (m_SortAdapter != null);
            undoSortAndUpdate();
            if (adapterSorted) {
                m_SortAdapter.cancelSort();
            }
        }
    }

    public boolean isSortable() {
        return m_Sortable;
    }

    public boolean isSorting() {
        MappedTableModel model = (MappedTableModel) getModel();
        return model.isSorting();
    }

    /**
     * 设定表中哪些列可进行排序,若不设定所有列都是可排序的,否则只有设定的列可排序.
     */
    public void setSortableColumns(int[] cols) {
        // The array is kept by reference; it holds model column indexes, and null makes every
        // column sortable.
        m_SortableColumns = cols;
    }

    /**
     * 得到所有可排序列的信息
     */
    public int[] getSortableColumns() {
        return m_SortableColumns;
    }

    /**
     * 判断某一列是否可排序
     */
    public boolean isColumnSortable(int col) {
        // Linear scan: {0, 2} leaves column 1 unsortable, and an empty array leaves no column
        // sortable.
        if (m_SortableColumns != null) {
            for (int i = 0; i < m_SortableColumns.length; i++) {
                if (m_SortableColumns[i] == col)
                    return true;
            }

            return false;
        }

        // 若排序列为空,则表明所有列都可排序
        return true;
    }

    public void setModel(TableModel model) {
        if (model instanceof MappedTableModel) {
            super.setModel(model);
        } else {
            throw new RuntimeException("The model of JSortableTable must be a instance of MappedTableModel!");
        }
    }

    /**
     * 设定排序类型. 再次点击同一列表头时自动切换.
     */
    public void setSortType(int sortType) {
        // No check of the value and no repaint; the header shows the new arrow on its next paint.
        MappedTableModel model = (MappedTableModel) getModel();
        model.setSortType(sortType);
    }

    /**
     * 得到排序类型.
     */
    public int getSortType() {
        MappedTableModel model = (MappedTableModel) getModel();
        return model.getSortType();
    }

    /**
     * 设定排序适配器. 为null或按下Ctrl键时由模型直接排序，
     * 否则点击表头时由该适配器处理表体的排序.
     */
    public void setSortAdapter(SortAdapter adapter) {
        // Read on every header click, so a change takes effect on the next click.
        m_SortAdapter = adapter;
    }

    /**
     * @return 得到当前排序适配器
     */
    public SortAdapter getSortAdapter() {
        return m_SortAdapter;
    }

    /**
     * 设定排序的列.
     * 此处设置的列为表体的序模型的列
     */
    public void setSortColumn(int sortColumn) {
        // The index is a model column, compared with converted view indexes in the renderer and
        // the click handler.
        MappedTableModel model = (MappedTableModel) getModel();
        model.setSortColumn(sortColumn);
    }

    /**
     * @return 得到排序的列, 此处为表体的逻辑模型上的列
     */
    public int getSortColumn() {
        MappedTableModel model = (MappedTableModel) getModel();
        return model.getSortColumn();
    }

    /**
     * 根据指定的列对其进行排序并刷新表头的显示.
     */
    public void sortAndUpdate() {
        MappedTableModel model = (MappedTableModel) getModel();
        model.doSort();

        // 更新表头的排序图标
        getTableHeader().repaint();
    }

    /**
     * 撤消所有的排序操作并刷新表头的显示.
     */
    public void undoSortAndUpdate() {
        MappedTableModel model = (MappedTableModel) getModel();
        model.undoSort();

        // 更新表头的排序图标
        getTableHeader().repaint();
    }

    /**
     * 设置表头的提示信息
     */
    public void setColumnHeaderToolTip(int column, String tip) {
        // The table is created on the first call; a null tip changes nothing, and an empty tip
        // removes the entry.
        if (m_ColumnHeaderTooltips == null) {
            m_ColumnHeaderTooltips = new Hashtable();
        }

        if (tip != null) {
            if (tip.equals("")) {
                // Keys are boxed model column indexes, matching the lookup in
                // getColumnHeaderToolTip.
                m_ColumnHeaderTooltips.remove(new Integer(column));
            } else {
                m_ColumnHeaderTooltips.put(new Integer(column), tip);
            }
        }
    }

    /**
     * 设置表头的提示信息
     */
    public void setColumnHeaderToolTip(String column, String tip) {
        // The identifier is resolved to a view index and converted to a model index, so the tip
        // stays with its column after moves.
        int index = super.getColumnModel().getColumnIndex(column);
        if (index != -1) {
            setColumnHeaderToolTip(convertColumnIndexToModel(index), tip);
        }
    }

    /**
     * 得到表头的提示信息
     */
    public String getColumnHeaderToolTip(int column) {
        if (m_ColumnHeaderTooltips != null) {
            return (String) m_ColumnHeaderTooltips.get(new Integer(column));
        }

        return null;
    }


    /**
     * 监听器，监听列的添加， 修改列改变时的表头单元格的渲染器.
     */
    protected class TableColumnModelAdapter implements TableColumnModelListener {
        public void columnAdded(TableColumnModelEvent e) {
            TableColumn col = null;

            // getToIndex is the view position where the new column was inserted.
            int index = e.getToIndex();
            col = JSortableTable.this.getColumnModel().getColumn(index);
            if (col != null) {
                // Each added column gets its own renderer instance; a column that is removed and
                // added again gets a new one.
                col.setHeaderRenderer(new SortedHeaderRenderer());
            }
        }

        public void columnMarginChanged(ChangeEvent e) {

        }

        public void columnMoved(TableColumnModelEvent e) {

        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    } // end of TableColumnModelAdapter

    /**
     * 排序样式渲染器，用于显示排序图标等.
     */
    protected class SortedHeaderRenderer extends DefaultTableCellRenderer {

        public SortedHeaderRenderer() {
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setHorizontalTextPosition(SwingConstants.LEFT);
            this.setVerticalTextPosition(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
            // Header colours and font are copied because this renderer is a table-cell renderer
            // drawn in the header.
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }

            setText((value != null) ? value.toString() : "");
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            // With the sort column 2 moved to view position 0, view column 0 converts to 2 and
            // shows the arrow; a sort column that matches no column shows no arrow.
            int pos = getSortColumn();
            // 得到模型上的列
            int index = table.convertColumnIndexToModel(column);
            if (index == pos) {
                int sortType = getSortType();
                setIcon((sortType == ASCENDING) ? ICON_UP : ICON_DOWN);
            } else {
                setIcon(null);
            }

            // 显示辅助提示
            String tooltip = getColumnHeaderToolTip(index);
            // A null tip clears any tooltip left from the previous cell this renderer drew.
            setToolTipText(tooltip);

            return this;
        } // end of method
    } // end of class
}
