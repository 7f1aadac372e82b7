/*
 * Keeps alarm totals for five severity levels plus an overall total and shows them as colored
 * label/field pairs. Counts live in m_LevelCount, where index i holds level i+1.
 * onAlarmCacheStatusChanged adjusts the counts from each cache event, then queues refreshCounters
 * on the Swing event thread through invokeLater. refreshCounters copies each count into its
 * read-only field and recomputes the total from the array. ColorChooserAdapter opens the
 * current-alarm launcher on a double-click.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.AlarmCacheEvent;
import com.velsano.nms.platform.client.event.AlarmCacheListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 类名称：告警计数状态面板
 */
public class AlarmCounter
    extends JPanel
    implements AlarmCacheListener {
  /**
   * Style values for the constructor: HORIZONTAL puts the six pairs in one row of 12 cells, and
   * VERTICAL puts them in six rows of two. The no-argument constructor uses VERTICAL.
   */
  public static final int HORIZONTAL = 1;
  public static final int VERTICAL = 2;

  protected JLabel m_labLevel1 = new JLabel(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1"));
  protected JLabel m_labLevel2 = new JLabel(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2"));
  protected JLabel m_labLevel3 = new JLabel(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3"));
  protected JLabel m_labLevel4 = new JLabel(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4"));
  protected JLabel m_labLevel5 = new JLabel(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5"));
  protected JLabel m_labTotal = new JLabel(ResourceManager.getString("client", "label.TOTLE"));

  /**
   * m_txtLevel and m_LevelCount are parallel arrays of length 5: m_txtLevel[i] shows
   * m_LevelCount[i], the count for level i+1.
   */
  protected JTextField[] m_txtLevel = new JTextField[5];
  protected JTextField m_txtTotal = new JTextField();
  protected int[] m_LevelCount = new int[5];
  /**
   * Written only by refreshCounters, as the sum of m_LevelCount.
   */
  protected int m_TotalCount = 0;

  protected int m_iStyle = 0;

  public AlarmCounter() {
    this(VERTICAL);
  }

  public AlarmCounter(int iStyle) {
    m_iStyle = iStyle;
    initView(iStyle);
  }

  protected void initView(int iStyle) {
    //设置布局
    switch (iStyle) {
      case HORIZONTAL:
        super.setLayout(new GridLayout(1, 12));
        break;

      case VERTICAL:
        super.setLayout(new GridLayout(6, 2));
        break;
    }

    for (int i = 0; i < m_txtLevel.length; i++) {
      m_LevelCount[i] = 0;
      m_txtLevel[i] = new JTextField();
    }

    m_txtLevel[0].setEditable(false);
    m_txtLevel[1].setEditable(false);
    m_txtLevel[2].setEditable(false);
    m_txtLevel[3].setEditable(false);
    m_txtLevel[4].setEditable(false);
    m_txtTotal.setEditable(false);

    m_labLevel1.setOpaque(true);
    m_labLevel2.setOpaque(true);
    m_labLevel3.setOpaque(true);
    m_labLevel4.setOpaque(true);
    m_labLevel5.setOpaque(true);
    m_labTotal.setOpaque(true);

    m_labLevel1.setBackground(ClientConstants.CRITICAL_COLOR);
    m_labLevel2.setBackground(ClientConstants.MAJOR_COLOR);
    m_labLevel3.setBackground(ClientConstants.MINOR_COLOR);
    m_labLevel4.setBackground(ClientConstants.WARNING_COLOR);
    m_labLevel5.setBackground(ClientConstants.UNKNOWN_COLOR);
    m_labTotal.setBackground(ClientConstants.TOTAL_COLOR);

    // Adding components in label-then-field order fills the grid row by row, so each label sits
    // next to its count field.
    add(m_labLevel1);
    add(m_txtLevel[0]);
    add(m_labLevel2);
    add(m_txtLevel[1]);
    add(m_labLevel3);
    add(m_txtLevel[2]);
    add(m_labLevel4);
    add(m_txtLevel[3]);
    add(m_labLevel5);
    add(m_txtLevel[4]);
    add(m_labTotal);
    add(m_txtTotal);

    // Writes the initial zeros into the fields.
    refreshCounters();
  }

  public void actionPerformed(ActionEvent e) {

  }

  public void onAlarmCacheStatusChanged(AlarmCacheEvent evt) {
    Object param = evt.getAlarmInfo();
    int type = evt.getType();

    switch (type) {
      case AlarmCacheEvent.CACHE_INCERASE:
        try {
          // Level and count arrive as strings. For example, iLevel "2" with iObject "3" adds 3 to
          // m_LevelCount[1]. A non-numeric value or a level outside 1..5 throws, is caught below
          // and leaves the counters unchanged.
          String strLevel = (String) ( (ObjService) param).getValue("iLevel");
          String strCount = (String) ( (ObjService) param).getValue("iObject");

          int level = Integer.parseInt(strLevel);
          int count = Integer.parseInt(strCount);

          m_LevelCount[level - 1] += count;
        }
        catch (Exception ex) {
        }

        break;

      case AlarmCacheEvent.CATCH_DECREASE:
        try {
          String strLevel = (String) ( (ObjService) param).getValue("iLevel");
          String strCount = (String) ( (ObjService) param).getValue("iObject");

          int level = Integer.parseInt(strLevel);
          int count = Integer.parseInt(strCount);

          // A decrease that would go below zero is skipped entirely. With 2 counted at a level,
          // removing 5 leaves it at 2, not 0.
          if (m_LevelCount[level - 1] - count >= 0) {
            m_LevelCount[level - 1] -= count;
          }
        }
        catch (Exception ex) {
        }

        break;

      case AlarmCacheEvent.CACHE_DUPLICATED:
        try {
          String strLevel = (String) ( (ObjService) param).getValue("iLevel");
          String strCount = (String) ( (ObjService) param).getValue("iObject");
          int level = Integer.parseInt(strLevel);
          // A duplicate adds exactly one to its level, whatever iObject holds.
          m_LevelCount[level - 1] ++;
        }
        catch (Exception ex) {
        }

        break;

      case AlarmCacheEvent.LEVEL_UPDATED:
        // Moves the count from the old level to the new one and clamps the old level at zero. For
        // example, an old count of 2 with 3 moved gives -1, stored as 0, while the new level still
        // gains 3. This case has no try block, so an exception here propagates out of the
        // listener.
        int oldLevel = ( (ObjService) param).getIntValue("oldlevel");
        int newLevel = ( (ObjService) param).getIntValue("newlevel");
        int count = ( (ObjService) param).getIntValue("iObject");

        m_LevelCount[oldLevel - 1] -= count;
        m_LevelCount[newLevel - 1] += count;

        if (m_LevelCount[oldLevel - 1] < 0) {
          m_LevelCount[oldLevel - 1] = 0;
        }
        break;

      // An event type of 4 zeroes every counter. resetCounters refreshes the fields itself, so
      // this branch returns before the deferred refresh.
      case 4:
        resetCounters();
        return;

      default:
        break;
    }

    // Every other path, including ignored types, ends by scheduling a refresh on the event
    // dispatch thread.
    Runnable run = new Runnable() {
      public void run() {
        refreshCounters();
      }
    };
    SwingUtilities.invokeLater(run);
  }

  public void refreshCounters() {
    for (int i = 0; i < m_txtLevel.length; i++) {
      m_txtLevel[i].setText("" + m_LevelCount[i]);
    }

    // The total is rebuilt from the array on each call, so it always equals the sum of the level
    // counts after a refresh.
    m_TotalCount = 0;

    for (int i = 0; i < m_LevelCount.length; i++) {
      m_TotalCount += m_LevelCount[i];
    }

    m_txtTotal.setText("" + m_TotalCount);
  }

  public void resetCounters() {
    for (int i = 0; i < m_LevelCount.length; i++) {
      m_LevelCount[i] = 0;
    }

    refreshCounters();
  }

  protected class ColorChooserAdapter
      extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      // Only double-clicks act. Each one builds a new AppEntry for the current-alarm launcher and
      // passes it to the shared LauncherManager instance.
      if (e.getClickCount() == 2) {
        AppEntry entry = new AppEntry(ResourceManager.getString("alarm", "title.CURRENT_ALARM"), "CurrentAlram",
                                      "com.velsano.nms.launchers.CurrentAlarmMgtLauncher", true,
                                      ResourceManager.getIcon("client", "image.CURRENT_ALARM"));

        LauncherManager manager = LauncherManager.getInstance();
        manager.processAppEntry(entry);
      }
    }
  }
}
