/*
 * Decides whether any of the given NE resources has a SERVER_INFO row with SERVER_CODE or
 * AGENT_STATUS equal to 1. It builds a filter over IRCNETNODEID and queries through the backend
 * ResOperator.
 */
package com.velsano.nms.selfm.util;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;

import java.util.List;

/**
 * 自管理相关的一些判断工具类
 *
 */
public class SelfmChecker {

    /**
     * 是否含有自管理服务器
     * 
     * @param resType 资源类型
     * @param resIdList 资源ID部分或全部去服务器信息表中查找是否有agent
     * 
     * @return
     */
    public static Boolean isHasSelfmServer(String resType, List<String> resIdList) {
        // Only the "NE" type is checked; any other type, or null, gives false without a query.
        if (resType == null || !resType.equals("NE")) {
            return false;
        }
        if (resIdList == null || resIdList.size() == 0) {
            return false;
        }

        StringBuffer sbBuffer = new StringBuffer();
        for (int i = 0; i < resIdList.size(); i++) {
            String resId = resIdList.get(i);
            long id;
            try {
                // Ids are parsed as long and unparsable or null entries are skipped, so only
                // numbers reach the SQL text; for example, ["12", " 34 ", "x"] gives "12,34".
                id = Long.parseLong(resId == null ? "" : resId.trim());
            }
            catch (NumberFormatException e) {
                continue;
            }
            if (sbBuffer.length() == 0) {
                sbBuffer.append(id);
            }
            else {
                sbBuffer.append("," + id);
            }
        }
        // Every entry was invalid, so there is nothing to query.
        if (sbBuffer.length() == 0) {
            return false;
        }

        String querySql = "(SERVER_CODE=1 or AGENT_STATUS=1) and IRCNETNODEID in ("
                + sbBuffer.toString() + ")";
        ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
                .createResOperator();
        VectorResObject vec = resOperator.getMultiResObject(
                "SERVER_INFO", querySql);
        if (vec.getSize() > 0) {
            return true;
        }
        return false;

    }
}
