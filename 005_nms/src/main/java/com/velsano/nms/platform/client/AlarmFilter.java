/*
 * Tests an alarm against a list of AlarmMatchPolicy rules and returns true when the filter claims
 * the alarm. Mode 1 requires all rules to match; any other mode requires one.
 */
package com.velsano.nms.platform.client;

import java.util.Vector;

/**
 *
 *<p>描述: 告警过滤器</p>
 */
public class AlarmFilter implements FiltratePolicy{

    protected Vector m_MatchPolicies=new Vector();
    protected boolean m_PassEnable=false;
    public int m_Mode=1;//匹配模式，1为所有策略都需匹配

    public AlarmFilter() {
    }

    public AlarmFilter(int mode) {
        m_Mode=mode;
    }

    //设置是否允许通过，否则采用过滤策略
    public void setPassEnable(boolean enable) {
        this.m_PassEnable = enable;
    }

    //获取是否允许通过，否则采用过滤策略
    public boolean isPassEnable() {
        return m_PassEnable;
    }

    public void addMatchPolicy(AlarmMatchPolicy policy) {
        m_MatchPolicies.addElement(policy);
    }

    public Vector getMatchPolicies() {
        return m_MatchPolicies;
    }

    public int getPolicyCount() {
        return m_MatchPolicies.size();
    }

    public AlarmMatchPolicy getMatchPolicyAt(int index) {
        return (AlarmMatchPolicy)m_MatchPolicies.elementAt(index);
    }

    public void clearAllPolicies() {
        m_MatchPolicies.removeAllElements();
    }

    //对告警进行过滤
    public boolean filtrate(Object alarmInfo) {
        // With the default pass flag false, mode 1 returns true only when every policy matches,
        // and other modes return true when any policy does. Setting the flag true inverts both.
        // Example: mode 1, two policies, the second fails, flag false: the result is false. No
        // policies gives false whatever the flag.
        if(m_MatchPolicies.size()>0){
            for(int i=0;i<m_MatchPolicies.size();i++) {
                AlarmMatchPolicy policy=(AlarmMatchPolicy)m_MatchPolicies.elementAt(i);
                if(m_Mode==1) {
                    //需要与策略应该匹配
                    if(!policy.isMatched(alarmInfo)) {
                        return m_PassEnable;
                    }
                }else {
                    if(policy.isMatched(alarmInfo)) {
                        return !m_PassEnable;
                    }
                }
            }

            if(m_Mode==1) {
                return !m_PassEnable;
            }else {
                return m_PassEnable;
            }
        }else {
            return false;
        }
    }
}
