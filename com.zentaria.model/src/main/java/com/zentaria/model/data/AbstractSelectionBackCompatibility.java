/*
 * Presents a selection primitive through the older selection entity interface with fixed answers.
 * Queries return empty arrays, false, empty strings or zero. Every setter ignores its argument and
 * returns the owning container, and only model and scope are read from that container. Each
 * container lookup goes through the wrapped primitive's parent entity.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * Dummy class for back compatibility.
 */
public class AbstractSelectionBackCompatibility implements ModelEntitySelectionBackComp {
    
    public AbstractSelectionBackCompatibility(AbstractSelection selection) {
        // The cast requires the selection to be an AbstractSelectionPrim; otherwise a
        // ClassCastException is thrown here rather than on first use.
        this.selectionPrim = (AbstractSelectionPrim) selection;
    }

    /**
     * These queries describe a non-global, non-geometric, non-inheriting selection with no
     * entities or objects, whatever index or name is passed.
     */
    public boolean isGlobal() { return false; }
    public boolean isGeom() { return false; }
    public int[] interiorEntities(int arg0) { return new int[0]; }
    public boolean isInheriting() {return false;}
    public int[] entities(int arg0) { return new int[0]; }
    public int[] entities(String arg0, int arg1) { return new int[0]; }
    public String[] objects() { return new String[0];}

    @Override public String getDisplayString() { return "Selection"; }

    @Override public PrimitiveModelEntity getContainer() { return selectionPrim.getParentEntity(); }
    /**
     * Setters return the container cast to ModelEntity so calls can chain on the owner, which
     * means the container must be a ModelEntity.
     */
    @Override public ModelEntity active(boolean arg) { return ((ModelEntity) getContainer());}
    @Override public boolean isActive() { return true; }
    @Override public String tag() { return ""; }
    @Override public ModelEntity tag(String arg) { return ((ModelEntity) getContainer()); }
    @Override public String label() { return "Selection"; }
    @Override public ModelEntity label(String arg) { return ((ModelEntity) getContainer()); }
    @Override public String icon()  { return "selections.png"; }
    @Override public String comments() { return ""; }
    @Override public ModelEntity comments(String arg) { return ((ModelEntity) getContainer()); }
    @Override public String author() { return ""; }
    @Override public ModelEntity author(String arg) { return ((ModelEntity) getContainer()); }
    @Override public String dateCreated() { return ""; }
    @Override public String version() { return ""; }
    @Override public ModelEntity version(String arg0) { return ((ModelEntity) getContainer()); }
    /**
     * Model and scope are read from the container, so they reflect the owner rather than the
     * selection.
     */
    @Override public String model() { return ((ModelEntity) getContainer()).model(); }
    @Override public ModelEntity model(String arg0) { return ((ModelEntity) getContainer()); }
    @Override public String scope() { return ((ModelEntity) getContainer()).scope(); }
    @Override public String dateModified() { return ""; }
    @Override public String lastModifiedBy() { return ""; }    
    @Override public long timeCreated() { return 0; }
    @Override public long timeModified() { return 0; }
    @Override public String help() { return ""; }
    @Override public String help(String arg0) { return ""; }
    @Override public ModelEntity resetAuthor(String arg0) { return ((ModelEntity) getContainer()); }
    @Override public boolean isactive() { return true; }
    @Override public String name() { return "Selection"; }
    @Override public ModelEntity name(String arg0) { return ((ModelEntity) getContainer()); }
    /**
     * Unlike the other string getters, both documentation-marker methods return null instead of an
     * empty string.
     */
    @Override public String docMarker() { return null; }
    @Override public String docMarker(String arg) { return null; }

    //------------------------------------------------------------
    // Private data
    //------------------------------------------------------------
    private AbstractSelectionPrim selectionPrim;
    
}
