/*
 * Holds a save-point snapshot of a physics interface: its geometry reference, description and
 * post-processing info. The post info is written inline by the first physics that has it,
 * registered in the save cache under "modelTag/physicsTag", and referenced by that path from any
 * later physics. Reading first takes the attributes and inline post info, then resolves the
 * geometry against the owning model, and finally resolves a stored path across all loaded models.
 * migrateEntities fills in data that older save points lack.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.SpApplPostInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpPhysics extends SpModelEntity implements IPhysics
{
    private IApplPostInfo postInfo;
    private IGeomSequence geom;
    private String description, postInfoRef;

    public SpPhysics(Physics physics, SpModel model)
    {
        super(physics.tag(), physics.isActive());
        GeomSequence g = physics.getGeom();
        // The geometry is found by tag in the given save-point model, which must already contain
        // it.
        if (g != null)
            geom = model.geom(g.tag());
        description = physics.getDescription();
    }

    public SpPhysics(AttributeMap attrs)
    {
        // The geometry is resolved later in readXMLExtra, once a model is attached.
        readXML(attrs);
    }

    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        // A physics without post info writes nothing and so is not recreated on reload.
        if (postInfo == null)
            return;
        List<String> atts = new ArrayList<String>();
        addXMLAttributes(atts);
        // A null path means this post info has not been written yet.
        postInfoRef = cache.getPhysicsPostInfoPathTag(postInfo);
        if (postInfoRef == null)
        {
            writer.startSection("physics", atts.toArray(new String[atts.size()]));
            postInfo.toXML(writer, this);
            // Example: model "mod1" and physics "ht" register the path "mod1/ht".
            cache.storePhysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
            writer.endSection();
        }
        else
        {
            atts.add("postinforef");
            atts.add(postInfoRef);
            writer.writeElement("physics", atts.toArray(new String[atts.size()]));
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
        // Only the first "postinfo" child is read, and only without a reference; otherwise
        // postInfo waits for fromXMLModelCrossRefs.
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
            // Paths that do not split into exactly two parts are ignored. "mod1/ht" resolves
            // through models.get("mod1").physics("ht").
            if (refSplit.length == 2)
                postInfo = models.get(refSplit[0]).physics(refSplit[1]).getPostInfo();
        }
    }

    @Override
    public void setUpCrossRefsAfterCloning(SpModel parentModel)
    {
        // Rebinds the geometry by tag so the clone points into its parent model, not the source
        // model.
        if (geom != null)
            geom = parentModel.geom(geom.tag());
    }

    @Override
    public void dryToXML(SavePointSaveCache cache)
    {
        // Matches toXML: only the first physics with a given post info registers it.
        if (cache.getPhysicsPostInfoPathTag(postInfo) == null)
            cache.storePhysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
    }

    @Override
    public void prepareSavePointCache(SavePointSaveCache cache)
    {
        // Registers the post info without checking the cache first.
        cache.storePhysicsPostInfo(postInfo, getModel().tag() + "/" + tag());
    }

    /**
     * For spVersion 1 the description is taken from the live model's physics with the same tag,
     * which must exist. From version 2 on, the value read from XML is kept.
     */
    @Override
    protected void migrateEntities(int spVersion, Model currentModel)
    {
        // Older save point formats did not store the description
        if (spVersion < 2)
            description = currentModel.physics(this.tag()).getDescription();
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
    public IApplMode getApp()
    {
        // Snapshots carry no application mode.
        return null;
    }

    @Override
    public IGeomSequence getGeom()
    {
        return geom;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
