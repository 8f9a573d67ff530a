/*
 * Holds a save-point snapshot of a multiphysics coupling: its geometry reference, a description
 * and post-processing info. Post info can be shared between entities. The save cache records each
 * post info under a "modelTag/entityTag" path the first time it is written, and later entities
 * write only a "postinforef" attribute with that path. Reading runs in stages: readXML takes the
 * attributes and any inline "postinfo", readXMLExtra resolves the geometry tag against the owning
 * model, and fromXMLModelCrossRefs resolves a stored path once all models are loaded.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplCoupling;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.SpApplPostInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpMultiphysicsCoupling extends SpModelEntity implements IMultiphysicsCoupling
{
    private IApplPostInfo postInfo;
    private IGeomSequence geom;
    private String description, postInfoRef;

    /**
     * The geometry is looked up by tag in the given save-point model, so that model must already
     * hold the sequence. The description comes from the coupling ID registry.
     */
    public SpMultiphysicsCoupling(MultiphysicsCoupling multiphysicsCoupling, SpModel model)
    {
        super(multiphysicsCoupling.tag(), multiphysicsCoupling.isActive());
        GeomSequence g = multiphysicsCoupling.getGeom();
        if (g != null)
            geom = (model).geom(g.tag());
        description = ApplModeCreatorManager.getCouplingID(multiphysicsCoupling.getCouplingID()).getDescr();
    }

    public SpMultiphysicsCoupling(AttributeMap attrs)
    {
        // The geometry is not set here; it needs readXMLExtra once the entity belongs to a model.
        readXML(attrs);
    }

    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        List<String> atts = new ArrayList<String>();
        addXMLAttributes(atts);
        // A null result means no entity has written this post info yet, so it is written inline
        // and then registered.
        postInfoRef = cache.getMultiphysicsPostInfoPathTag(postInfo);
        if (postInfoRef == null)
        {
            writer.startSection("couplingphysics", atts.toArray(new String[atts.size()]));
            postInfo.toXML(writer, this);
            // Example: model "mod1" and coupling "tcs1" give "mod1/tcs1", which
            // fromXMLModelCrossRefs later splits back into its two parts.
            cache.storeMultiphysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
            writer.endSection();
        }
        else
        {
            // The list holds alternating attribute names and values.
            atts.add("postinforef");
            atts.add(postInfoRef);
            writer.writeElement("couplingphysics", atts.toArray(new String[atts.size()]));
        }
    }

    @Override
    public void addXMLAttributes(List<String> atts)
    {
        super.addXMLAttributes(atts);
        if (geom != null)
            addAttribute(atts, "geom", geom.tag());
        if (description != null)
            addAttribute(atts, "descr", description);
    }

    @Override
    protected void readXML(AttributeMap attrs)
    {
        super.readXML(attrs);
        description = attrs.getAttribute("descr");
        postInfoRef = attrs.getAttribute("postinforef");
        // Inline post info is read only when there is no reference, and only from the first
        // "postinfo" child. With neither present, postInfo stays null.
        if (postInfoRef == null)
        {
            AttributeMap[] attsArr = attrs.getChildren("postinfo");
            if (attsArr.length > 0)
                postInfo = new SpApplPostInfo(attsArr[0]);
        }
    }

    @Override
    protected void readXMLExtra(AttributeMap attrs)
    {
        String geomTag = attrs.getAttribute("geom");
        if (geomTag != null)
            this.geom = getModel().geom(geomTag);
    }

    @Override
    public void fromXMLModelCrossRefs(Map<String, IModel> models)
    {
        if (postInfoRef != null)
        {
            String[] refSplit = postInfoRef.split("/");
            // A path that does not split into exactly two parts is ignored. Example: "mod1/tcs1"
            // reads the post info of coupling "tcs1" in model "mod1", which must be in the map.
            if (refSplit.length == 2)
                postInfo = models.get(refSplit[0]).multiphysics(refSplit[1]).getPostInfo();
        }
    }

    @Override
    public void setUpCrossRefsAfterCloning(SpModel parentModel)
    {
        // A cloned entity would otherwise point at the source model's geometry, so it is rebound
        // by tag to the parent model's sequence.
        if (geom != null)
            geom = parentModel.geom(geom.tag());
    }

    @Override
    public void dryToXML(SavePointSaveCache cache)
    {
        // Registers the post info only when the cache does not know it yet, so the first entity
        // keeps its path, as in toXML.
        if (cache.getMultiphysicsPostInfoPathTag(postInfo) == null)
            cache.storeMultiphysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
    }

    @Override
    public void prepareSavePointCache(SavePointSaveCache cache)
    {
        // Registers unconditionally; the outcome for an already stored post info depends on the
        // cache.
        cache.storeMultiphysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
    }

    @Override
    protected void migrateEntities(int spVersion, Model currentModel)
    {
    }

    public void spSetPostInfo(IApplPostInfo postInfo)
    {
        this.postInfo = postInfo;
    }

    @Override
    public IApplPostInfo getPostInfo()
    {
        return postInfo;
    }

    @Override
    public IGeomSequence getGeom()
    {
        return geom;
    }

    @Override
    public IApplCoupling getMultiphysicsCoupling()
    {
        // Save-point snapshots keep no live coupling object here.
        return null;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
