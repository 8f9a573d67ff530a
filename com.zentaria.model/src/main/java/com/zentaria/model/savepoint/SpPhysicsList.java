/*
 * Holds a model's physics snapshots together with one variable data object, which several models
 * may share. On save, each physics is written first. The variable data is then written either
 * inline or, when the cache already knows it under another model's tag, as a "vardata" element
 * with a "ref" attribute. resolveCrossRefs later replaces that reference with the referenced
 * model's data.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.Map;

public class SpPhysicsList extends SpModelEntityList<IPhysics> implements IPhysicsList<IPhysics>
{
    private IVariableData varData;
    private String varDataRef;

    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        for (IPhysics child : this)
            ((SpPhysics)child).toXML(writer, cache);
        // The cache returns null for variable data not yet stored, so the first model to reach it
        // writes it inline and registers it under its own tag.
        varDataRef = cache.getSavePointTag(varData);
        if (varDataRef == null)
        {
            varData.toXML(writer);
            cache.storeVariableData(varData, getModel().tag());
        }
        else
            writer.writeElement("vardata", new String[] { "ref", varDataRef });
    }

    @Override
    protected void readXML(AttributeMap attrs)
    {
        AttributeMap[] vdInfos = attrs.getChildren("vardata");
        // Exactly one "vardata" child is required; zero or several stop reading with an exception.
        if (vdInfos.length != 1)
            throw new IllegalArgumentException("No variable data.");
        varDataRef = vdInfos[0].getAttribute("ref");
        // Inline variable data is built from the list's own attributes and the owning model.
        if (varDataRef == null)
            varData = PhysicalQuantityManager.getVariableData(attrs, getModel());
        for (AttributeMap child : attrs.getChildren("physics"))
            spCreate(new SpPhysics(child));
    }

    @Override
    protected void readXMLExtra(AttributeMap attrs)
    {
        for (AttributeMap child : attrs.getChildren("physics"))
            ((SpPhysics)spGet(child.getAttribute("tag"))).readXMLExtra(child);
    }

    @Override
    protected void resolveCrossRefs(Map<String, IModel> models)
    {
        // The reference is a model tag, so "mod1" takes models.get("mod1").physics().getVarData();
        // that model must be in the map.
        if (varDataRef != null)
            varData = models.get(varDataRef).physics().getVarData();
    }

    @Override
    protected void prepareDryToXML(SavePointSaveCache cache)
    {
        // Registers the data only if the cache does not have it yet, as toXML does.
        if (cache.getSavePointTag(varData) == null)
            cache.storeVariableData(varData, getModel().tag());
    }

    @Override
    protected void prepareCache(SavePointSaveCache cache)
    {
        // Registers unconditionally under this model's tag.
        cache.storeVariableData(varData, getModel().tag());
    }

    public void spSetVarData(IVariableData varData)
    {
        this.varData = varData;
    }

    @Override
    public IVariableData getVarData()
    {
        return varData;
    }
}
