package com.zentaria.guiapplication;

import com.zentaria.widgets.actions.CsActionInfo;

/**
 * Action info of type CUSTOM. It carries a description, the path of the entity to act on, and
 * the form action to perform on it.
 */
public class FormEditorActionInfo extends CsActionInfo {
    
    public enum FormActionType {
        OPEN, DUPLICATE_CARD
    }

    private String description;
    private String entityPath;
    private final FormActionType formActionType;

    public FormEditorActionInfo(String text, String description, String entityPath, FormActionType type) {
        super(text, CsActionInfo.Type.CUSTOM);
        this.description = description;
        this.entityPath = entityPath;
        this.formActionType = type;
    }

    /**
     * Defaults the form action to OPEN.
     */
    public FormEditorActionInfo(String text, String description, String entityPath) {
        this(text, description, entityPath, FormActionType.OPEN);        
    }

    public String getDescription() {
        return description;
    }

    public String getEntityPath() {
        return entityPath;
    }

    public FormActionType getFormActionType() {
        return formActionType;
    }
}
