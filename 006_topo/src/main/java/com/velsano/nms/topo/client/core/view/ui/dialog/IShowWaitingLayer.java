/*
 * Callback contract for showing or hiding a waiting layer with one flag.
 */
package com.velsano.nms.topo.client.core.view.ui.dialog;

/**
 * 显示或隐藏等待层
 */
public interface IShowWaitingLayer {

	void showWaitingLayer(boolean isShow);
}
