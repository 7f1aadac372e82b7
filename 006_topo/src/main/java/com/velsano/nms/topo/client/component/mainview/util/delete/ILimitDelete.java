package com.velsano.nms.topo.client.component.mainview.util.delete;

import java.util.List;

/**
 * 删除限制：删除拓扑对象前询问，返回false则不允许删除。
 */
public interface ILimitDelete {

	/**
	 * @param resType 要删除对象的资源类型
	 * @param ids 要删除对象的资源ID
	 * @return 是否允许删除
	 */
	boolean isAllowDelete(String resType, List<String> ids);
}
