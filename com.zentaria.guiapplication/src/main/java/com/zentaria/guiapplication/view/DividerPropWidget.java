/*
 * Shows a divider whose default layout has zero vertical insets and applies the view's style on
 * each update. The divider is created on the first getWidget call through createDivider and reused
 * afterwards.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.widgets.CsDivider;
import com.zentaria.widgets.CsGridLayoutInfo;
import com.zentaria.widgets.CsWidget;

public class DividerPropWidget extends com.zentaria.propwidgets.DividerPropWidget {
    public DividerPropWidget(String tag, boolean enabled) {
        super(tag, enabled);
    }

    public CsWidget getWidget() {
        if (this.divider == null) {
            super.getWidget();
        }
        return this.divider;
    }

    protected CsDivider createDivider() {
        // Built with the widget's tag and an empty string, and with the default layout info
        // overridden.
        return new CsDivider( getTag(), "") {
            public CsGridLayoutInfo createDefaultLayoutInfo() {
                CsGridLayoutInfo layoutInfo = super.createDefaultLayoutInfo();
                layoutInfo.setVerticalInsets( 0);
                return layoutInfo;
            }
        };
    }

    public void updateWidget() {
        super.updateWidget();
        // Styling runs after the base update, so it sees the updated divider.
        updateStyle(this.divider);
    }
}
