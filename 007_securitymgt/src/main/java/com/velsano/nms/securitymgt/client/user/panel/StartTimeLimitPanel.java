/*
 * Builds a Swing panel that limits when a user may log in. A master checkbox turns on a date
 * range, a daily time window and seven weekday checkboxes. loadData copies a ResObject's stored
 * properties into these controls and fills in defaults for empty values. saveUserAdvanceInfo first
 * calls checkInputValue, which rejects a start that falls after its end, and then writes the
 * controls back as strings in yyyy-MM-dd, HH:mm:ss and 1/0 form. getStartTimeLimityString renders
 * the same settings as one summary line, and the master checkbox's item listener keeps the other
 * controls enabled only while it is selected.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.rcsheet.DateTimecalendar.JCalendarCombo;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to create the Start time limit panel.
 *
 */
public class StartTimeLimitPanel extends JPanel {

    /** 启用时间段 */
    private JCheckBox checkBoxTimePeriodFlag = new JCheckBox();

    /** 起始日期 */
    private JCalendarCombo beginDate = new JCalendarCombo(Calendar.getInstance(), Locale.getDefault(), 1, true);

    /** 截止日期 */
    private JCalendarCombo endDate = new JCalendarCombo(Calendar.getInstance(), Locale.getDefault(), 1, true);

    /** 每天开始时间 */
    private JCalendarCombo beginTimePerDay = new JCalendarCombo(Calendar.getInstance(), Locale.getDefault(), JCalendarCombo.TIME, true);

    /** 每天结束时间 */
    private JCalendarCombo endTimePerDay = new JCalendarCombo(Calendar.getInstance(), Locale.getDefault(), JCalendarCombo.TIME, true);

    /** 周一是否选中 */
    private JCheckBox checkBoxMonday = new JCheckBox();

    /** 周二是否选中 */
    private JCheckBox checkBoxTuesday = new JCheckBox();

    /** 周三是否选中 */
    private JCheckBox checkWednesday = new JCheckBox();

    /** 周四是否选中 */
    private JCheckBox checkBoxThursday = new JCheckBox();

    /** 周五是否选中 */
    private JCheckBox checkBoxFriday = new JCheckBox();

    /** 周六是否选中 */
    private JCheckBox checkBoxSaturday = new JCheckBox();

    /** 周日是否选中 */
    private JCheckBox checkBoxSunday = new JCheckBox();

    /**
     * Loaded once per panel from the securitymgt module; every visible label and the
     * no-restriction text are looked up in it by key.
     */
    private ResourceBundle bundle = ResourceManager.getModuleRB("securitymgt");

    /**
     * Only loadData reads this field. saveUserAdvanceInfo writes to its own parameter of the same
     * name, and keeps here the object it creates when that parameter is null.
     */
    ResObject userInfoResObj = null;

    /**
     * Only stores the object and builds the controls with their defaults; the stored values reach
     * the controls only when loadData is called afterwards.
     */
    public StartTimeLimitPanel(ResObject resObject) {
        userInfoResObj = resObject;
        initUI();
    }

    /**
     * Exposes the master checkbox so callers can read or listen to the enable state that loadData
     * and saveUserAdvanceInfo also use.
     */
    public JCheckBox getJCheckBox() {
        return checkBoxTimePeriodFlag;
    }

    /**
     * <p>
     * private method: initialize the JPanel.
     * </p>
     */
    private void initUI() {
        // The panel itself holds one grid-bag content panel in its centre. That content panel
        // stacks the master checkbox in row 0, the date/time panel in row 1 and the weekday panel
        // in row 2.
        this.setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel();

        add(BorderLayout.CENTER, contentPanel);
        contentPanel.setLayout(new GridBagLayout());

        // One constraints object is reused for every add and mutated between calls, so each
        // component inherits whatever gridx, gridy, insets and fill were last set. Reordering
        // these steps changes the layout.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        checkBoxTimePeriodFlag.setText(ResourceManager.getString(bundle,
                "label.TIME_PERIOD_FLAG"));
        // Enabling or disabling follows every change of the checkbox, including the change made
        // programmatically by loadData.
        checkBoxTimePeriodFlag.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                JCheckBox checkbox = (JCheckBox) event.getSource();
                boolean selected = checkbox.isSelected();
                setPropertyEnabled(selected);
            }
        });
        // setSelected(false) on a checkbox that starts unselected changes no state and fires no
        // item event, so the controls are disabled explicitly on the next line.
        checkBoxTimePeriodFlag.setSelected(false);
        setPropertyEnabled(false);
        contentPanel.add(checkBoxTimePeriodFlag, gridBagConstraints);

        // --- add start date/end date/start time/end time ---
        // ---1.
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);

        // Shared preferred size of 150 by 18 pixels for all four calendar combos.
        Dimension dimension = new Dimension(150, 18);
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new GridBagLayout());
        // begin date
        datePanel
                .add(
                        new JLabel(ResourceManager.getString(bundle,
                                "label.BEGIN_DATE"), JLabel.LEFT),
                        gridBagConstraints);
        // Row 0 of the date panel holds begin date in columns 0 and 1 and end date in columns 2
        // and 4, so column 3 stays empty.
        gridBagConstraints.gridx = 1;
        beginDate.setPreferredSize(dimension);
        datePanel.add(beginDate, gridBagConstraints);

        // end date
        gridBagConstraints.gridx = 2;
        datePanel.add(new JLabel(ResourceManager.getString(bundle,
                "label.END_DATE"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 4;
        endDate.setPreferredSize(dimension);
        datePanel.add(endDate, gridBagConstraints);

        // ---2
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        datePanel.add(new JLabel(ResourceManager.getString(bundle,
                "label.BEGIN_TIME_PER_DAY"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        beginTimePerDay.setPreferredSize(dimension);
        datePanel.add(beginTimePerDay, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        datePanel.add(new JLabel(ResourceManager.getString(bundle,
                "label.END_TIME_PER_DAY"), JLabel.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 3;
        // The assignment of 3 is overwritten at once, so the end-time combo lines up with the
        // end-date combo in column 4.
        gridBagConstraints.gridx = 4;
        endTimePerDay.setPreferredSize(dimension);
        datePanel.add(endTimePerDay, gridBagConstraints);

        // --- add the date panel to content panel. ---
        gridBagConstraints.gridx = 0;
        // The date panel is placed in row 1 of the content panel, below the master checkbox at row
        // 0, using the 10-pixel top inset left over from the time row.
        gridBagConstraints.gridy = 1;
        contentPanel.add(datePanel, gridBagConstraints);

        // --- add the week panel ---
        JPanel weekPanel = new JPanel();
        weekPanel.setBorder(BorderFactory.createEtchedBorder());
        weekPanel.setLayout(new GridBagLayout());

        // --- monday/tuesday/wednesday/thursday ---
        gridBagConstraints.gridx = 0;
        // Monday keeps the insets of 10 top and 10 left set for the time row, while Tuesday to
        // Thursday get a 72-pixel left gap. The week panel's rows are independent of the date
        // panel's grid.
        gridBagConstraints.gridy = 0;

        checkBoxMonday.setText(ResourceManager.getString(bundle,
                "label.MONDAY"));
        // Every weekday starts selected, so a panel that is never loaded allows all seven days.
        checkBoxMonday.setSelected(true);
        weekPanel.add(checkBoxMonday, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(10, 72, 0, 10);
        checkBoxTuesday.setText(ResourceManager.getString(bundle,
                "label.TUESDAY"));
        checkBoxTuesday.setSelected(true);
        weekPanel.add(checkBoxTuesday, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        checkWednesday.setText(ResourceManager.getString(bundle,
                "label.WEDNESDAY"));
        checkWednesday.setSelected(true);
        weekPanel.add(checkWednesday, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        checkBoxThursday.setText(ResourceManager.getString(bundle,
                "label.THURSDAY"));
        checkBoxThursday.setSelected(true);
        weekPanel.add(checkBoxThursday, gridBagConstraints);

        // -- friday/saturday/sunday ---
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        checkBoxFriday.setText(ResourceManager.getString(bundle,
                "label.FRIDAY"));
        checkBoxFriday.setSelected(true);
        weekPanel.add(checkBoxFriday, gridBagConstraints);

        // --- saturday
        gridBagConstraints.insets = new Insets(10, 72, 0, 10);
        gridBagConstraints.gridx = 1;
        checkBoxSaturday.setText(ResourceManager.getString(bundle,
                "label.SATURDAY"));
        checkBoxSaturday.setSelected(true);
        weekPanel.add(checkBoxSaturday, gridBagConstraints);

        // --- sunday
        gridBagConstraints.gridx = 2;
        checkBoxSunday.setText(ResourceManager.getString(bundle,
                "label.SUNDAY"));
        checkBoxSunday.setSelected(true);
        weekPanel.add(checkBoxSunday, gridBagConstraints);

        // ---add weekPanel to contentPanel
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        // Horizontal fill stretches the bordered week panel across the content panel's column
        // instead of shrinking it to its checkboxes.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(weekPanel, gridBagConstraints);

        // --- set the default format ---
        beginDate.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        // The date combos use the same yyyy-MM-dd pattern that loadData parses with and
        // saveUserAdvanceInfo formats with. The time combos below likewise share HH:mm:ss with
        // those methods.
        endDate.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        beginTimePerDay.setDateFormat(new SimpleDateFormat("HH:mm:ss"));
        endTimePerDay.setDateFormat(new SimpleDateFormat("HH:mm:ss"));

    }

    /**
     * <p>
     * private method: set properties enabled
     * </p>
     * 
     * @param isEnabled
     *            <i>boolean</i>. properties selected.
     */
    private void setPropertyEnabled(boolean isEnabled) {
        // The master checkbox itself is never disabled here, so the user can always switch the
        // limit back on.
        beginDate.setEnabled(isEnabled);
        endDate.setEnabled(isEnabled);

        beginTimePerDay.setEnabled(isEnabled);
        endTimePerDay.setEnabled(isEnabled);

        checkBoxMonday.setEnabled(isEnabled);
        checkBoxTuesday.setEnabled(isEnabled);
        checkWednesday.setEnabled(isEnabled);
        checkBoxThursday.setEnabled(isEnabled);
        checkBoxFriday.setEnabled(isEnabled);
        checkBoxSaturday.setEnabled(isEnabled);
        checkBoxSunday.setEnabled(isEnabled);
    }

    /**
     * <p>
     * Parse a string and set it as the date of a calendar combo; an empty
     * value clears the selection.
     * </p>
     * 
     * @param value
     *            <i>String</i>. The string to be converted.
     * @param calendarCombo
     *            <i>JCalendarCombo</i>. The combo to be set.
     * @param format
     *            <i>String</i>. value 's Date format.
     */
    public void setDataValue(String value, JCalendarCombo calendarCombo,
                             String format) {
        // A null or empty value clears the combo's selection by setting index -1 instead of
        // parsing.
        if (value != null && !value.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat(format);
            Date targetValue = null;

            try {
                // If the text does not match the pattern, the stack trace is printed and
                // targetValue stays null, and that null is what gets passed to setDate.
                targetValue = df.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendarCombo.setDate(targetValue);
        } else {
            calendarCombo.setSelectedIndex(-1);
        }
    }

    /**
     * <p>
     * load User AdvanceInfo .
     * </p>
     */
    public void loadData() {
        // With no object to read, the controls keep the defaults from initUI: limit off and every
        // weekday selected.
        if (userInfoResObj == null) {
            return;
        }

        // --- timePeriodFlag, dates, times and weekdays. ---
        checkBoxTimePeriodFlag.setSelected(userInfoResObj
                .getIntProperty("TIME_PERIOD_FLAG") == 1);

        // An empty begin date becomes today's date. It is formatted to yyyy-MM-dd and parsed back
        // by setDataValue, which drops the time of day.
        String strBeginDate = userInfoResObj.getProperty("BEGIN_DATE");
        if (strBeginDate.equals("")) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            strBeginDate = dateFormat.format(new Date());
        }
        setDataValue(strBeginDate, this.beginDate, "yyyy-MM-dd");
        // endDate
        String strEndDate = userInfoResObj.getProperty("END_DATE");
        // An empty end date, begin time or end time is replaced by the matching SecurityToolUtil
        // constant. These are parsed with the same pattern as a stored value.
        if (strEndDate.equals("")) {
            strEndDate = SecurityToolUtil.SEC_USER_LOGIN_EXPIRE_DATE;
        }
        setDataValue(strEndDate, this.endDate, "yyyy-MM-dd");

        // --- begin time...
        String strBeginTime = userInfoResObj
                .getProperty("BEGIN_TIME_PER_DAY");

        if (strBeginTime.equals("")) {
            strBeginTime = SecurityToolUtil.SEC_USER_LOGIN_BEGIN_TIME;
        }
        setDataValue(strBeginTime, this.beginTimePerDay, "HH:mm:ss");

        // --- end time...
        String strEndTime = userInfoResObj.getProperty("END_TIME_PER_DAY");
        if (strEndTime.equals("")) {
            strEndTime = SecurityToolUtil.SEC_USER_LOGIN_END_TIME;
        }
        setDataValue(strEndTime, this.endTimePerDay, "HH:mm:ss");

        // --- monday/tuesday/wednesday/thursday/friday/saturday/sunday...
        this.checkBoxMonday.setSelected(userInfoResObj
                .getIntProperty("MONDAY") == 1);

        // Only a stored value of exactly 1 selects a weekday; 0 and any other integer leave it
        // unselected, and the same rule applies to the master flag above.
        this.checkBoxTuesday.setSelected(userInfoResObj
                .getIntProperty("TUESDAY") == 1);

        this.checkWednesday.setSelected(userInfoResObj
                .getIntProperty("WEDNESDAY") == 1);

        this.checkBoxThursday.setSelected(userInfoResObj
                .getIntProperty("THURSDAY") == 1);

        this.checkBoxFriday.setSelected(userInfoResObj
                .getIntProperty("FRIDAY") == 1);

        this.checkBoxSaturday.setSelected(userInfoResObj
                .getIntProperty("SATURDAY") == 1);

        this.checkBoxSunday.setSelected(userInfoResObj
                .getIntProperty("SUNDAY") == 1);
    }

    /**
     * <p>
     * save User Advance Info.
     * </p>
     * 
     * @param userInfoResObj
     *            <i>ResObject</i>. userInfoResObj need to save.
     * @return <i>boolean</i>. Return true if everything goes right,otherwise
     *         return false.
     */
    public boolean saveUserAdvanceInfo(ResObject userInfoResObj) {
        // --- check... ---
        if (!checkInputValue())
            return false;

        // The parameter, not the field, is the object written below. Only when the caller passes
        // null is a new SEC_USER object created and also kept in the field, where loadData will
        // read it.
        if (userInfoResObj == null) {
            userInfoResObj = ResObjectFactory
                    .createResObject(ResTypeName.SEC_USER);
            this.userInfoResObj = userInfoResObj;
        }

        try {
            // --- timePeriodFlag, dates, times and weekdays. ---
            // 启用时间段
            userInfoResObj.setProperty("TIME_PERIOD_FLAG",
                    (checkBoxTimePeriodFlag.isSelected() ? 1 : 0) + "");

            // 起始日期
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Dates are stored as yyyy-MM-dd text, so any time of day held by the combos is
            // dropped. The values are written even when the limit is off.
            userInfoResObj.setProperty("BEGIN_DATE", dateFormat
                    .format(beginDate.getDate()));
            // 截止日期
            userInfoResObj.setProperty("END_DATE", dateFormat
                    .format(endDate.getDate()));

            // Daily times are stored as HH:mm:ss text, which loadData parses back with the same
            // pattern.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            // 每天开始时间
            userInfoResObj.setProperty("BEGIN_TIME_PER_DAY", timeFormat
                    .format(beginTimePerDay.getDate()).toString());
            // 每天结束时间
            userInfoResObj.setProperty("END_TIME_PER_DAY", timeFormat
                    .format(endTimePerDay.getDate()).toString());
            // 周一
            userInfoResObj.setProperty("MONDAY",
                    (checkBoxMonday.isSelected() ? 1 : 0) + "");
            // 周二
            userInfoResObj.setProperty("TUESDAY",
                    (checkBoxTuesday.isSelected() ? 1 : 0) + "");
            // 周三
            userInfoResObj.setProperty("WEDNESDAY",
                    (checkWednesday.isSelected() ? 1 : 0) + "");
            // 周四
            userInfoResObj.setProperty("THURSDAY",
                    (checkBoxThursday.isSelected() ? 1 : 0) + "");
            // 周五
            userInfoResObj.setProperty("FRIDAY",
                    (checkBoxFriday.isSelected() ? 1 : 0) + "");
            // 周六
            userInfoResObj.setProperty("SATURDAY",
                    (checkBoxSaturday.isSelected() ? 1 : 0) + "");
            // 周日
            userInfoResObj.setProperty("SUNDAY",
                    (checkBoxSunday.isSelected() ? 1 : 0) + "");

            // Validation ran before any property was touched, so a rejected input leaves the
            // object unchanged.
            return true;
        } catch (Exception e) {
            // Any exception while formatting or setting ends the save with false, but properties
            // set before the failure stay written on the object.
            return false;
        }
    }

    /**
     * <p>
     * get the time panel string.
     * </p>
     * 
     * @return <i>String</i>. Return a string which is the value.
     */
    public String getStartTimeLimityString() {
        // With the limit on, the text reads begin date, a tilde, end date, then both times. Each
        // weekday label follows when its box is selected, or an empty string when it is not.
        String str = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        if (checkBoxTimePeriodFlag.isSelected()) {
            // Every weekday slot is followed by a space whether selected or not. With only Monday
            // and Friday ticked, for example, Monday's label is followed by four spaces before
            // Friday's label, then two trailing spaces remain for Saturday and Sunday.
            str = dateFormat.format(beginDate.getDate()).toString() + " ~ "
                    + dateFormat.format(endDate.getDate()).toString() + " "
                    + timeFormat.format(beginTimePerDay.getDate()).toString()
                    + " "
                    + timeFormat.format(endTimePerDay.getDate()).toString()
                    + " "
                    + (checkBoxMonday.isSelected() ? checkBoxMonday.getText()
                            : "") + " "
                    + (checkBoxTuesday.isSelected() ? checkBoxTuesday.getText()
                            : "") + " "
                    + (checkWednesday.isSelected() ? checkWednesday.getText()
                            : "") + " "
                    + (checkBoxThursday.isSelected() ? checkBoxThursday
                            .getText() : "") + " "
                    + (checkBoxFriday.isSelected() ? checkBoxFriday.getText()
                            : "") + " "
                    + (checkBoxSaturday.isSelected() ? checkBoxSaturday
                            .getText() : "") + " "
                    + (checkBoxSunday.isSelected() ? checkBoxSunday.getText()
                            : "") + " ";
        } else {
            // When the limit is off, the dates, times and weekdays are ignored and only the
            // localized no-restriction text is returned.
            str = ResourceManager.getString(bundle,
                    "label.NO_RESTRICTION");
        }

        return str;
    }

    /**
     * <p>
     * check the input value is valid.
     * </p>
     * 
     * @return <i>boolean</i>.
     */
    public boolean checkInputValue() {
        // With the limit switched off the range is not checked at all, so save accepts any values
        // held by the combos.
        if (!checkBoxTimePeriodFlag.isSelected()) {
            return true;
        }
        // Dates are compared exactly as the combos return them. Equal dates pass, because after is
        // strict.
        if (beginDate.getDate().after(endDate.getDate())) {
            SecurityToolUtil.showOptionDialog(this, ResourceManager
                    .getString("securitymgt",
                            "msg.USER_LOGIN_TIME_CHECK_TIP"));
            return false;
        }

        // Both times are formatted to HH:mm:ss and parsed back, so they share the same base day
        // and only the time of day is compared. For example, 08:00:00 to 18:00:00 passes and
        // 18:00:00 to 08:00:00 shows the tip and fails.
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String strBeginTimePerDay = timeFormat.format(beginTimePerDay.getDate());
        String strEndTimePerDay = timeFormat.format(endTimePerDay.getDate());
        if (stringToDate(strBeginTimePerDay, "HH:mm:ss")
                .after(stringToDate(strEndTimePerDay, "HH:mm:ss"))) {
            // Both failures show the same localized tip and return false before anything is saved.
            SecurityToolUtil.showOptionDialog(this, ResourceManager
                    .getString("securitymgt",
                            "msg.USER_LOGIN_TIME_CHECK_TIP"));
            return false;
        }
        return true;
    }

    /**
     * <p>
     * A string convert to Date.
     * </p>
     * 
     * @param strDate
     *            <i>String</i>. The strDate to be converted.
     * @param format
     *            <i>String</i>. strDate 's Date format.
     */
    private Date stringToDate(String strDate, String format) {
        // Returns null for null or empty text and for text the pattern cannot parse, after
        // printing the parse error. The strings from checkInputValue are produced by the same
        // pattern.
        Date targetValue = null;
        if (strDate != null && !strDate.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat(format);

            try {
                targetValue = df.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return targetValue;
    }

}
