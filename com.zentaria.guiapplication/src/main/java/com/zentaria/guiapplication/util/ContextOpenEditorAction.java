/*
 * Context action that opens an editor for the selected application feature, either in the current
 * application builder window or in a newly opened one. doAction resolves the selection to a
 * feature and hands it to the public static openEditorForFeature, which picks the window and the
 * editor kind.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.WindowType;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.WindowOpenListener;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * Context action that opens the form or method editor for the selected feature
 */
@SuppressWarnings("serial")
public class ContextOpenEditorAction extends MphContextAction
{

    /**
     * Each constant gives the action tag, label key, icon and editor kind. FORMINSTANCE_FORM and
     * METHODCALL_METHOD open the same editor kinds as FORM and METHOD, but under their own tags
     * and labels.
     */
    public enum Type
    {
        FORM("open_feature_form_editor", "Edit", "app_open_feature_form_editor.png", IEditorDesktop.EditorType.FORM), // For forms opened as this feature
        METHOD("open_feature_method_editor", "Edit", "app_open_feature_method_editor.png", IEditorDesktop.EditorType.METHOD), // For methods opened as this feature
        METHODCALL_METHOD("open_feature_methodcall_method_editor", "Edit_method", "app_open_feature_method_editor.png", IEditorDesktop.EditorType.METHOD), // For methods
                                                                                                                           // opened
                                                                                                                           // under a method
                                                                                                                           // call feature
                                                                                                                           // instance
        FORMINSTANCE_FORM("open_feature_form_instance_form_editor", "Edit_form", "app_open_feature_form_editor.png", IEditorDesktop.EditorType.FORM); // To open the form of a form
                                                                                                                           // instance.

        private String tag;
        private String description;
        private String icon;
        private IEditorDesktop.EditorType editorType;

        Type(String tag, String description, String icon, IEditorDesktop.EditorType editorType)
        {
            this.tag = tag;
            this.description = description;
            this.icon = icon;
            this.editorType = editorType;
        }

        public String getTag()
        {
            return this.tag;
        }
    }

    private Type type;

    public ContextOpenEditorAction(Type type)
    {
        // The tag, label and icon come from the constant; its editor type is read later in
        // doAction.
        super(type.getTag(), type.description, new CsIcon(type.icon));

        this.type = type;
    }

    @Override
    protected void doAction() 
    {
        Object selected = getContextObject();
        
        // A feature instance is replaced by the feature it refers to, so the editor opens for that
        // feature, which also becomes the return context.
        if (selected instanceof AppBuilderFeatureInstance)
        {
            selected = ((AppBuilderFeatureInstance)selected).getAppBuilderFeature();
        }
        
        // Any other selection, including null, does nothing.
        if (selected instanceof AppBuilderFeature)
        {
            // Tree selection is always suppressed on the next editor activation for actions
            // triggered from the context menu.
            openEditorForFeature(getDesktopWindow(), (AppBuilderFeature) selected, selected, this.type.editorType, true);
        }
    }
    
    /**
     * If the current window already is an application builder, the editor opens there, and tree
     * selection is suppressed only when noTreeSelect is set. Otherwise a secondary application
     * builder window is opened, and its listener always suppresses tree selection.
     */
    public static void openEditorForFeature( final MphDesktopWindow currentWorkWindow, final AppBuilderFeature feature, final Object returnContext, final IEditorDesktop.EditorType editorType, boolean noTreeSelect)
    {
        WindowType requestedType = WindowType.APPLICATION_BUILDER;

        if (currentWorkWindow.getWindowType() == requestedType)
        {
            if (noTreeSelect)
            {
                ((IEditorDesktop) currentWorkWindow).noTreeSelectOnNextEditorActivate();
            }
            ((IEditorDesktop) currentWorkWindow).openEditor(feature, editorType);
        }
        else
        {
            currentWorkWindow.getPrimaryDesktop().openSecondaryWindow(requestedType, new WindowOpenListener()
            {
                @Override
                public void windowOpened(MphDesktopWindow w)
                {
                    ((IEditorDesktop) w).noTreeSelectOnNextEditorActivate();
                    ((IEditorDesktop) w).openEditor(feature, editorType);
                    // The return context is set only in a newly opened window; the direct path
                    // leaves the model context unchanged.
                    w.getModelContext().setContext(returnContext);
                }

            });
        }
    }

    @Override
    protected UndoType getUndoType()
    {
        return UndoType.NONE;
    }

    @Override
    public CsAction.TooltipMode getTooltipMode()
    {
        return CsAction.TooltipMode.ENHANCED;
    }
}
