/*
 * Forwards a "New method" trigger to the action registered under the global-method tag of
 * NewEditorAction. The target is looked up by tag in the action manager each time. The tooltip and
 * ribbon help keys come from the METHOD type, not from GLOBAL_METHOD.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.ForwardingAction;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

/** This is an action to create new methods on the global level. It is implemented through forwarding the triggering to 
 * the NewEditorAction for global methods.
 * 
 */
public class NewMethodAction extends ForwardingAction {

    public static final String TYPE_KEY = "methods";
    public static final String ICON_FILE = "app_code_editor.png";
    public static final String NEW_METHOD_LABEL = "New_method";

    public NewMethodAction() {
        super(TYPE_KEY, new CsIcon(ICON_FILE), NEW_METHOD_LABEL);
    }
    
    @Override
    protected void doAction() {
    	getTargetAction().triggerAction();
    }

    @Override
    protected void setActionText() {
    	// Intentionally empty.
    }

    @Override
    protected CsAction getTargetAction() {
        // Each call builds a new CsActionInfo from the tag, so the target is resolved when the
        // action is triggered and never held by this action.
        return getActionManager().getAction(new CsActionInfo(getTargetActionTag()));
    }

    @Override
    public String getTargetActionTag() {
        return NewEditorAction.Type.GLOBAL_METHOD.getQualifiedTag();
    }

    @Override
    public CsAction.TooltipMode getTooltipMode() {
        return CsAction.TooltipMode.ENHANCED;
    }
    
    @Override
    public String getEnhancedTooltipKey() {
        return "tooltiptext_" + NewEditorAction.Type.METHOD.getQualifiedTag();
    }

    @Override
    public String getRibbonHelpKey() {
        return NewEditorAction.Type.METHOD.getQualifiedTag();
    }

}
