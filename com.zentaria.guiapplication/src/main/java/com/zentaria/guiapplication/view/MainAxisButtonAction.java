/*
 * Go-to-view button action that hands its base class the main axis view it was built with.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.actions.GoToViewBtnAction;

public class MainAxisButtonAction extends GoToViewBtnAction {
    private MainAxisView axisView;

    public MainAxisButtonAction(GoToViewBtnAction.Type type, MainAxisView axisView) {
        super(type);
        this.axisView = axisView;
    }

    protected MainAxisView getAxisView() {
        return this.axisView;
    }
}
