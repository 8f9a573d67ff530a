/*
 * A desktop window action that tiles the open editor documents vertically or horizontally or
 * stacks them, with one instance per Type. Each instance takes its key, label and icon from its
 * Type, and doAction picks the matching desktop window call.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.DesktopWindowAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.HashMap;
import java.util.Locale;

public class EditorTileStackAction extends DesktopWindowAction {

    public enum Type {

        TILE_DOCUMENTS_VERTICALLY("Tile_vertically"), TILE_DOCUMENTS_HORIZONTALLY("Tile_horizontally"),
        STACK_DOCUMENTS("Stack[verb]");

        String text;

        private Type(String text) {
            this.text = text;
        }

        public String getKey() {
            // Lower-cases with an English locale, so TILE_DOCUMENTS_VERTICALLY gives
            // "tile_documents_vertically" whatever the default locale is.
            return this.name().toLowerCase(Locale.ENGLISH);
        }

    }

    /**
     * The constructor looks up its icon file here, so each Type needs an entry.
     */
    private static final HashMap<Type, String> iconNames = new HashMap<Type, String>();
    static {
        iconNames.put(EditorTileStackAction.Type.TILE_DOCUMENTS_VERTICALLY, "app_editor_split_vertically.png");
        iconNames.put(EditorTileStackAction.Type.TILE_DOCUMENTS_HORIZONTALLY, "app_editor_split_horizontally.png");
        iconNames.put(EditorTileStackAction.Type.STACK_DOCUMENTS, "app_editor_merge_all.png");
    }
    
    private Type type;

    public EditorTileStackAction(Type type) {
        super(type.getKey(), type.text, new CsIcon(iconNames.get(type)));
        this.type = type;
    }

    protected void doAction() {
        switch (type) {
            case TILE_DOCUMENTS_VERTICALLY: // fall-through
            case TILE_DOCUMENTS_HORIZONTALLY: {
                // The two tile types share one call, and the flag is true only for vertical
                // tiling.
                getDesktopWindow().tileView(type == Type.TILE_DOCUMENTS_VERTICALLY);
                break;
            }
            case STACK_DOCUMENTS: {
                getDesktopWindow().stackViews();
                break;
            }
            default:
                throw new FlException("Not yet implemented");
        }
    }

    public UndoType getUndoType() {
        return UndoType.NONE;
    }

    public CsAction.ActionSize getPreferredSize() {
        return CsAction.ActionSize.LARGE;
    }

}
