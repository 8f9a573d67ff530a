/*
 * Callback that receives a widget together with integer flags.
 */
package com.zentaria.widgets;

interface WidgetCallback {

	public void handleWidget(CsWidget widget, int flags);

}
