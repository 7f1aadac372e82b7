/*
 * Holds an ordered list of key/value conditions and tests an alarm against them, combining the
 * results as AND (mode 1) or OR (mode 2). Conditions are added, looked up and removed by key.
 * isMatched reads each condition's key from an ObjService alarm and compares the stored value with
 * equals.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.KeyValue;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class AlarmMatchPolicy implements MatchPolicy {
    /**
     * Duplicate keys are allowed: getCondition returns the first one, and removeCondition drops
     * them all.
     */
    protected Vector<KeyValue> m_Conditions = new Vector<KeyValue>();
    // 1: every condition must match, 2: any one condition is enough
    public int m_Mode = 1;

    public AlarmMatchPolicy() {
    }

    public AlarmMatchPolicy(int mode) {
        m_Mode = mode;
    }

    public int getAndOrMode() {
        return m_Mode;
    }

    public void addCondition(String key, Object value) {
        KeyValue kv = new KeyValue(key, value);
        m_Conditions.addElement(kv);
    }

    public Object getCondition(String key) {
        for (int i = 0; i < m_Conditions.size(); i++) {
            KeyValue kv = m_Conditions.elementAt(i);
            if (kv.getKey().equals(key)) {
                return kv.getValue();
            }
        }
        return null;
    }

    public void removeCondition(String key) {
        // Walks backwards so that removing an element does not shift entries not yet visited.
        for (int i = m_Conditions.size() - 1; i >= 0; i--) {
            KeyValue kv = m_Conditions.elementAt(i);
            if (kv.getKey().equals(key)) {
                m_Conditions.removeElementAt(i);
            }
        }
    }

    public boolean contains(String key) {
        for (int i = 0; i < m_Conditions.size(); i++) {
            KeyValue kv = m_Conditions.elementAt(i);
            if (kv.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    public int getConditionCount() {
        return m_Conditions.size();
    }

    /**
     * Returns the live vector itself, so any edit to it changes this policy.
     */
    public Vector getAllConditions() {
        return m_Conditions;
    }

    /**
     * Example: with conditions severity=3 and site=A, an alarm with severity 3 and site B fails in
     * mode 1 at site but matches in mode 2 at severity. An empty list gives true in mode 1 and
     * false in mode 2.
     */
    public boolean isMatched(Object alarmInfo) {
        if (alarmInfo instanceof ObjService) {
            ObjService data = (ObjService) alarmInfo;
            int size = m_Conditions.size();
            for (int i = 0; i < size; i++) {
                KeyValue kv = m_Conditions.elementAt(i);
                String key = kv.getKey().toString();
                Object matchValue = data.getValue(key);
                // An alarm lacking a condition's key fails at once, except in mode 2, where that
                // condition is skipped so a later condition may still match.
                if (matchValue == null) { if (m_Mode == 2) continue; return false; }
                Object value = kv.getValue();
                // Any mode other than 1 or 2 compares nothing here.
                switch (m_Mode) {
                    case 1: {
                        if (!value.equals(matchValue)) {
                            return false;
                        }
                        break;
                    }
                    case 2: {
                        if (value.equals(matchValue)) {
                            return true;
                        }
                        break;
                    }
                }
            }
        }
        // Reached when no condition decided the result: in mode 2 nothing matched, in mode 1 all
        // matched. A non-ObjService argument also ends here.
        if (m_Mode == 2) return false;
        return true;
    }
}
