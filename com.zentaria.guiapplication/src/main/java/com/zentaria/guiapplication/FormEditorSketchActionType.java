/*
 * Lists the form editor's sketch actions: six alignment actions, and twelve keyboard actions that
 * each bind one arrow-key accelerator scoped to "formeditorarea". Each constant holds display
 * text, an icon path, a nudge flag and its accelerators. The resource key is built from the
 * constant name. Callers can use the nudge flag to tell the twelve keyboard actions from the six
 * alignment actions, which are the only ones with their own icons.
 */
package com.zentaria.guiapplication;

import com.zentaria.widgets.actions.CsAction;

import java.util.Locale;

public enum FormEditorSketchActionType {

    /**
     * The alignment constants pass no accelerators, so the varargs parameter gives each of them an
     * empty array, not null.
     */
    ALIGN_LEFT("Align_left", "app_form_editor_sketch_align_left.png", false),
    ALIGN_CENTER_HORIZONTALLY("Align_center", "app_form_editor_sketch_align_center.png", false),
    ALIGN_RIGHT("Align_right", "app_form_editor_sketch_align_right.png", false),
    ALIGN_TOP("Align_top", "app_form_editor_sketch_align_top.png", false),
    ALIGN_CENTER_VERTICALLY("Align_middle", "app_form_editor_sketch_align_middle.png", false),
    ALIGN_BOTTOM("Align_bottom", "app_form_editor_sketch_align_bottom.png", false),
    /**
     * The keyboard actions differ only in modifier: ACCEL plus an arrow for nudge, the plain arrow
     * for big nudge, and SHIFT plus an arrow for rectangle select. All twelve reuse the align-left
     * icon path.
     */
    NUDGE_UP("#Nudge_up", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ACCEL+ARROW_UP", "formeditorarea")),
    NUDGE_DOWN("#Nudge_down", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ACCEL+ARROW_DOWN", "formeditorarea")),
    NUDGE_LEFT("#Nudge_left", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ACCEL+ARROW_LEFT", "formeditorarea")),
    NUDGE_RIGHT("#Nudge_right", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ACCEL+ARROW_RIGHT", "formeditorarea")),    
    BIG_NUDGE_UP("#Big_nudge_up", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ARROW_UP", "formeditorarea")),
    BIG_NUDGE_DOWN("#Big_nudge_down", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ARROW_DOWN", "formeditorarea")),
    BIG_NUDGE_LEFT("#Big_nudge_left", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ARROW_LEFT", "formeditorarea")),
    BIG_NUDGE_RIGHT("#Big_nudge_right", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("ARROW_RIGHT", "formeditorarea")),  
    RECT_SEL_UP("#Rectangle_select_up", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("SHIFT+ARROW_UP", "formeditorarea")),
    RECT_SEL_DOWN("#Rectangle_select_down", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("SHIFT+ARROW_DOWN", "formeditorarea")),
    RECT_SEL_LEFT("#Rectangle_select_left", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("SHIFT+ARROW_LEFT", "formeditorarea")),
    RECT_SEL_RIGHT("#Rectangel_select_right", "app_form_editor_sketch_align_left.png", true,
            new CsAction.KeyboardAccelerator("SHIFT+ARROW_RIGHT", "formeditorarea")),  ;

    private String text;
    private String icon;
    private CsAction.KeyboardAccelerator[] keyboardAccelerators;
    /**
     * Set once in the constructor; it is true for all twelve keyboard constants and false for the
     * six alignment constants.
     */
    private final boolean nudgeAction;
  
    /**
     * The accelerators come last as varargs, so a constant can list any number of them; the shown
     * constants list zero or one.
     */
    FormEditorSketchActionType(String text, String icon, boolean nudgeAction,CsAction.KeyboardAccelerator... keyboardAccelerators) {
        this.text = text;
        this.icon = icon;
        this.nudgeAction =nudgeAction;
        this.keyboardAccelerators = keyboardAccelerators;
    }

    public String getResourceKey() {
        // For example, BIG_NUDGE_UP gives "form_sketch_big_nudge_up"; Locale.ENGLISH keeps the
        // result independent of the default locale.
        return ("form_sketch_" + name().toLowerCase(Locale.ENGLISH));
    }
    
    public String getText() {
        return text;
    }

    public String getIconPath() {
        return icon;
    }

    public boolean isNudgeAction() {
        return nudgeAction;
    }
    
    public CsAction.KeyboardAccelerator[] getKeyboardAccelerators() {
        // Returns the stored array itself, so any change a caller makes to it is seen by every
        // later caller of this constant.
        return keyboardAccelerators;
    }

    
}
