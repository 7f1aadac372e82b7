/*
 * Toolbar stub with empty hooks; only the inherited unit and precedence apply.
 */
package com.velsano.nms.platform.client.view.toolbar;

public class ViewToolBar extends ToolBarStub
{

	public ViewToolBar() {
	}

	public void onLoaded() {
	}

	public void onRefresh() {
	}

	public void onDispose() {
	}

}
