/*
 * A toolkit widget that holds other widgets. It adds a deferred-layout flag, suspension of
 * updates, and a background image placed by horizontal and vertical modes. It can also refresh its
 * layout and move one child before another.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;

/**
 * A toolkit widget that holds other widgets.
 */
public interface ITkContainer extends ITkWidget {
	boolean isLayoutDeferred();
	void setLayoutDeferred(boolean enable);
	void setBgImage(CsIcon bgIcon, CsContainer.BgImageHorizontalMode bgHorizontalMode, CsContainer.BgImageVerticalMode bgVerticalMode);
	void setUpdatesSuspended(Boolean pendingVisibility);
	boolean isUpdatesSuspended();
	void refreshLayout();
	void moveWidgetBefore(ITkWidget tkWidget, ITkWidget tkWidget1);
	boolean isUpdateSuspended();
	void setUpdateSuspended(boolean suspended);
}
