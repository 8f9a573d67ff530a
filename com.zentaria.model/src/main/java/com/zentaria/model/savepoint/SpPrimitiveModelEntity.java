/*
 * Base for savepoint entities. It keeps a tag and a link to the enclosing entity, writes the tag
 * as an XML attribute and reads it back, and finds its model by walking container links upward.
 * readXMLExtra, fromXMLModelCrossRefs and setUpCrossRefsAfterCloning are empty hooks that
 * subclasses fill in for the later load passes and for cloning.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IPrimitiveModelEntity;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.List;
import java.util.Map;

/**
 * A primitive model entity has a tag and knows its container.
 */
public class SpPrimitiveModelEntity implements IPrimitiveModelEntity, Cloneable {

    /**
     * Parent link; the chain of containers must end at an IModel for getModel and isObsolete to
     * succeed.
     */
    private SpPrimitiveModelEntity container;
    private String tag;
    
    public SpPrimitiveModelEntity(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves tag null until readXML or spSetTag sets it.
     */
    public SpPrimitiveModelEntity() {
        super();
    }
    
    public void addXMLAttributes(List<String> list) {
        addAttribute(list, "tag", tag);
    }
    
    /**
     * Appends the name, then the value, so the list alternates names at even indexes and values at
     * odd ones. For example, tag, c1, geom, g1 is the array handed to the XML writer.
     */
    protected final void addAttribute(List<String> list, String name, String value) {
        list.add(name);
        list.add(value);
    }
    
    protected final void addAttribute(List<String> list, String name, boolean value) {
        list.add(name);
        list.add(String.valueOf(value));
    }
    
    protected final void addAttribute(List<String> list, String name, int value) {
        list.add(name);
        list.add(String.valueOf(value));
    }
    
    protected final void addAttribute(List<String> list, String name, double value) {
        list.add(name);
        list.add(String.valueOf(value));
    }
    
    protected final void addAttribute(List<String> list, String name, long value) {
        list.add(name);
        list.add(String.valueOf(value));
    }
    
    protected void readXML(AttributeMap attr) {
        tag = attr.getAttribute("tag");
    }
    
    protected void readXMLExtra(AttributeMap attr) {
        // Reads cross references.
    }

    public void fromXMLModelCrossRefs(Map<String, IModel> modelRegistry) {
        // Resolves references to entities in other models.
    }
    
    public void setUpCrossRefsAfterCloning(SpModel targetModel) {
        // Each model entity must resolve its cross references within model clones.
    }
    
    public void spSetContainer(SpPrimitiveModelEntity container) {
        this.container = container;
    }
    
    public void spSetTag(String tag) {
        this.tag = tag;
    }
    
    @Override
    public String getTag() {
        return tag;
    }
    
    @Override
    public IPrimitiveModelEntity getContainer() {
        return container;
    }
    
    /**
     * Returns the enclosing model; throws if the entity does not belong to a model.
     */
    @Override
    public IModel getModel() {
        // Checks this entity first, so a model returns itself; otherwise it follows getContainer
        // until it reaches a model or null.
        IPrimitiveModelEntity ent = this;
        do {
            if (ent instanceof IModel) {
                return (IModel) ent;
            }
            ent = ent.getContainer();
        } while (ent != null);
        throw new RuntimeException("Found a model entity with name " + getTag() +
            " that does not belong to a model");
    }
    
    /**
     * @return true if the entity belongs to a model
     */
    @Override
    public boolean isInModel() {
        // Same walk as getModel, but it reports false instead of throwing.
        IPrimitiveModelEntity ent = this;
        do {
            if (ent instanceof IModel) {
                return true;
            }
            ent = ent.getContainer();
        } while (ent != null);
        return false;
    }
    
    @Override
    public boolean isObsolete() {
        // Throws through getModel when the entity is not in a model.
        return getModel().isObsolete();
    }
    
    public String getDisplayString() {
        return getTag();
    }
    
    @Override
    public String getFeatureTypeDescription() {
        return "Feature";
    }
    
    public void dispose() {
    }
    
}
