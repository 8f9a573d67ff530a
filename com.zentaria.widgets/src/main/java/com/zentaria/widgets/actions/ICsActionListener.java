/*
 * Receives action events at six points; CsActionAdapter implements all six with empty bodies.
 */
package com.zentaria.widgets.actions;

public interface ICsActionListener {
	void onInvoke(CsActionEvent event);
	void onChange(CsActionEvent event);
	void onSelect(CsActionEvent event);
	void onPreview(CsActionEvent event);
	void onCancel(CsActionEvent event);
	void onFinish(CsActionEvent event);
}
