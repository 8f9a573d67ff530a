/*
 * Variant of the about view that places a Preferences button left of the inherited buttons.
 * Pressing the button opens a PreferenceRuntimeView as an asynchronous dialog on the same desktop.
 * That view gets the about info's icon, or the default icon when the info has none.
 */
package com.zentaria.guiapplication.compileruntime;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.util.AboutAction;
import com.zentaria.guiapplication.view.ApplicationAboutView;
import com.zentaria.guimph.views.PreferenceRuntimeView;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

public class RuntimeAboutView extends ApplicationAboutView {
	public RuntimeAboutView(AboutAction.AboutInfo info) {
		super(info);
	}

	protected CsWidget getWidgetsLeftOfButtons() {
		CsGridPanel buttonGP = new CsGridPanel();
		CsPushButton prefButton = new CsPushButton("runtime_settings", "Preferences");
		prefButton.addTriggerListener(new ICsTriggerListener() {
			public void triggerActivated(CsTriggerEvent event) {
				ViewDescriptor view = new PreferenceRuntimeView(RuntimeAboutView.this.getDesktop());
				view.setIcon(RuntimeAboutView.this.info.getIconOrDefault());
				RuntimeAboutView.this.getDesktop().getViewManager().showDialogAsync(view);
			}
		});

		// The grid holds only this one button, placed in its first cell.
		buttonGP.add(prefButton, 0, 0);
		return buttonGP;
	}
}
