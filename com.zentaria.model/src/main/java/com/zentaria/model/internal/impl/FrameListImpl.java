/*
 * Keeps a model's frames in an EMF map keyed by internal tag, creates new frames, mirrors them
 * into another frame list during a reset, and writes them out as element syntax. The public create
 * method either runs directly or, when a client manager exists and this list is not locally
 * writable, runs inside a manager transaction on the manager's copy and logs a MethodCall to
 * history. addFrame builds and registers the frame, making it the default geometry, mesh, material
 * and spatial frame of its geometry sequence for each role still unset. toElementSyntax emits a
 * fixed material mesh, then each selected frame's own syntax, then one geometry block per mesh
 * frame of a non-particle sequence.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElGeom;
import com.zentaria.model.element.ElMesh;
import com.zentaria.model.element.SShapeParams;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * getList is overridden to return the getFrames map, so the lookups, iteration and removal
 * inherited from ModelEntityListImpl all work on that map.
 */
public class FrameListImpl extends ModelEntityListImpl<Frame>
    implements FrameList
{

    protected FrameListImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.FRAME_LIST;
    }

    public EMap<String, Frame> getFrames()
    {
        return (EMap)eGet(ModelPackage.Literals.FRAME_LIST__FRAMES, true);
    }

    public Frame create(final String tagArg, final String geomArg)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        // With no client manager, or when this list is writable, addFrame runs directly and
        // nothing is logged to history here.
        if(cm != null && !cm.isWritable(this))
            return (Frame)cm.modify(this, new ClientManager.TransactionalOperation<FrameListImpl>() {

                public Object execute(FrameListImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    // c is created only when shouldLog is true, and the second check below
                    // dereferences it; this relies on shouldLog giving the same answer before and
                    // after addFrame.
                    if(hist.shouldLog())
                        c = new MethodCall(FrameListImpl.this, "create", tagArg, geomArg);
                    Frame framePrimArg = model.addFrame(tagArg, geomArg);
                    if(hist.shouldLog())
                    {
                        c.setReturn(framePrimArg);
                        ((HistoryImpl)hist).log(c);
                    }
                    return framePrimArg;
                }

            }
);
        else
            return addFrame(tagArg, geomArg);
    }

    /**
     * With createResetDepValues set, the first loop maps each geometry tag to the tag of the first
     * base frame (no derivedFrom, no physics) on that geometry. The second loop renames the first
     * frame per geometry in newList to that tag. Example: this list has "spatial1" on "geom1" and
     * newList has "material1" on "geom1", so "material1" becomes "spatial1". The final loop then
     * pairs each base frame with its same-tag frame in newList, creating one if needed, and resets
     * it.
     */
    public void createReset(FrameList newList, boolean createResetDepValues)
    {
        super.createResetCommon(newList, createResetDepValues);
        Map newTagMap = null;
        if(createResetDepValues)
        {
            newTagMap = new HashMap();
            for(Frame frame: this)
            {
                if(frame.getDerivedFrom() == null && frame.getPhysics().isEmpty())
                {
                    String newGeomRef = frame.getGeom().tag();
                    // Only the first qualifying frame per geometry, in iteration order, is kept.
                    if(!newTagMap.containsKey(newGeomRef))
                        newTagMap.put(newGeomRef, frame.tag());
                }
            }

            Set processed = new HashSet();
            for(Frame frame: newList)
            {
                String newGeomRef = frame.getGeom().tag();
                // Each geometry is renamed at most once, so later frames on the same geometry in
                // newList keep their tags.
                if(processed.contains(newGeomRef))
                    continue;
                String newTagRef = (String)newTagMap.get(newGeomRef);
                if(newTagRef == null)
                    continue;
                processed.add(newGeomRef);
                if(!newTagRef.equals(frame.tag()))
                {
                    // Any other frame in newList already holding the target tag is moved to a free
                    // tag first, so tags stay unique after the rename.
                    if(newList.hasTag(newTagRef))
                    {
                        Frame dupe = newList.get(newTagRef);
                        String availableTag = newList.uniquetag(newTagRef);
                        dupe.tag(availableTag);
                    }
                    frame.tag(newTagRef);
                }
            }

        }
        // This loop runs whether or not the flag is set; derived frames and frames with physics
        // are neither matched nor created in newList.
        for(Frame frame: this)
        {
            if(frame.getDerivedFrom() != null)
                continue;
            String frameTag = frame.tag();
            String newGeomRef = frame.getGeom().tag();
            if(!frame.getPhysics().isEmpty())
                continue;
            Frame matchFrame = newList.hasTag(frameTag) ? newList.get(frameTag) : null;
            if(matchFrame == null)
                matchFrame = newList.create(frameTag, newGeomRef);
            frame.createReset(matchFrame, createResetDepValues);
        }

    }

    /**
     * Counts the frames whose geom() equals the argument; returns 0 for a tag no frame uses.
     */
    public int nFrames(String geomArg)
    {
        return applyVersion(geomArg);
    }

    Frame addFrame(String name, String geomArg)
    {
        // The tag is checked before any frame is built, so a failure leaves the list unchanged.
        checkTagIsFree(name);
        Frame frame = ModelFactory.eINSTANCE.createFrame();
        frame.tag(name);
        // The model reference is set only for the setup steps and cleared again once the frame is
        // in the map.
        frame.setModelRef(getModel());
        frame.geom(geomArg);
        GeomSequence gseq = frame.getGeom();
        // Only the first frame created for a sequence takes each unset role; later frames leave
        // the existing assignments alone.
        if(gseq.getGeometryFrame() == null)
            gseq.setGeometryFrame(frame);
        if(gseq.getMeshFrame() == null)
            gseq.setMeshFrame(frame);
        if(gseq.getMaterialFrame() == null)
            gseq.setMaterialFrame(frame);
        if(gseq.getSpatialFrame() == null)
            gseq.setSpatialFrame(frame);
        frame.coord(((FrameImpl)frame).getDefaultCoordNames2());
        updateAllTags(name);
        // The map key is makeInternalTag(name), not the plain tag.
        getList().put(makeInternalTag(name), frame);
        frame.setModelRef(null);
        ((FrameImpl)frame).initialize();
        return frame;
    }

    @Override
    public EMap<String, Frame> getList()
    {
        return getFrames();
    }

    @Override
    protected void removeByTag(String name)
    {
        // The frame's labeled items are removed before the frame itself. A non-removable frame
        // goes to super.removeByTag, which refuses it with Object_cannot_be_removed.
        Frame f = get(name);
        if(!f.isRemovable())
            super.removeByTag(name);
        ModelInternalUtil.removeLabeledItems(getModel(), f);
        super.removeByTag(name);
    }

    @Override
    public List<String> toElementSyntax()
    {
        // The first block is a material mesh with fixed settings: geom 0, edim 0, domain {1}, size
        // "h", quality "qual", dvol "dvol0", frame type "fixed", shape order 1.
        List tokenLines = new ArrayList();
        ElMesh mattype = new ElMesh(FrameType.material.name());
        DomainInfo di = new DomainInfo();
        di.geom = 0;
        di.edim = 0;
        di.domains = new int[] {
            1
        };
        SShapeParams params = new SShapeParams();
        params.sizeName = "h";
        params.qualNames = new String[] { "qual" };
        params.dvolName = "dvol0";
        params.frameType = "fixed";
        params.sOrder = 1;
        mattype.addMesh(params, ShapeImpl.getBMTypes(di), di);
        ElementWriter ew = new ElementWriter();
        mattype.toElemSyntax(ew);
        tokenLines.add(ew.toString());
        List frameList = new ArrayList();
        // Only main-geometry and particle sequences add frames; other sequences are skipped.
        for(GeomSequence g: getModel().geom())
        {
            if(g.isMainGeometry() || g.isParticle())
            {
                GeomSequence deformedGSeq = null;
                // A deformed configuration counts only when its xmesh index is non-negative and it
                // has at least two frames. A second one, one with more than two frames, or one
                // whose mesh and geometry frames share a tag throws.
                for(GeomSequence dg: DeformedConfigUtil.getDeformedConfigs(g))
                {
                    if(dg.getXmeshIndex() < 0 || nFrames(dg.tag()) < 2)
                        continue;
                    if(deformedGSeq != null || nFrames(dg.tag()) > 2)
                        throw new RuntimeException((new StringBuilder()).append("Internal error during deformed configuration frame setup, unexpected frames found: ").append(dg.tag()).toString());
                    if(dg.getMeshFrame().tag().equals(dg.getGeometryFrame().tag()))
                        throw new RuntimeException((new StringBuilder()).append("Internal error during deformed configuration frame setup, unexpected frames found: ").append(dg.tag()).toString());
                    deformedGSeq = dg;
                }

                List frames = stripNumberSuffix(g.tag());
                if(deformedGSeq == null)
                {
                    frameList.addAll(frames);
                } else
                {
                    // When a deformed configuration is found, g's own geometry and mesh frames are
                    // left out and replaced by the deformed sequence's geometry and mesh frames;
                    // all other frames of g stay.
                    for(Iterator iter = frames.iterator(); iter.hasNext();)
                    {
                        Frame frame = (Frame)iter.next();
                        if(!frame.isGeometryFrame() && !frame.isMeshFrame())
                            frameList.add(frame);
                    }

                    frameList.add(deformedGSeq.getGeometryFrame());
                    frameList.add(deformedGSeq.getMeshFrame());
                }
            }
        }

        try
        {
            // Any failure in a frame's syntax, including unchecked exceptions, is wrapped in one
            // FlException with the elmesh key.
            for(Iterator iter = frameList.iterator(); iter.hasNext();)
            {
                Frame frame = (Frame)iter.next();
                List<String> elmesh = ((FrameImpl)frame).toElementSyntax();
                tokenLines.addAll(elmesh);
            }

        }
        catch(Throwable t)
        {
            throw new FlException("Error_in_frame_during_elmesh_syntax_generation", t);
        }
        try
        {
            // The same ElementWriter used for the material mesh is restarted with startDocument
            // before each geometry block, so each added string holds only that block.
            for(Iterator iter = frameList.iterator(); iter.hasNext();)
            {
                Frame frame = (Frame)iter.next();
                if(!frame.isMeshFrame())
                    continue;
                GeomSequence gSeq = frame.getGeom();
                if(gSeq.isParticle())
                    continue;
                ew.startDocument();
                String plane = "Lenoir";
                int sorder = frame.sorder();
                if(sorder <= 0)
                {
                    FlException exception = new FlException("Illegal_sorder");
                    exception.addParameterPair("sorder", StringUtil.valueOf(sorder));
                }
                ElGeom elgeom = new ElGeom(frame.identifier(), StringUtil.valueOf(sorder), plane);
                // The geometry reference is the sequence's xmesh index, written as a string.
                elgeom.addGeom(StringUtil.valueOf(gSeq.getXmeshIndex()));
                elgeom.toElemSyntax(ew);
                tokenLines.add(ew.toString());
            }

        }
        catch(Throwable t)
        {
            throw new FlException("Error_in_frame_during_elgeom_syntax_generation", t);
        }
        return tokenLines;
    }

    /**
     * Linear scan over all frames, matching geom() against the tag with equals.
     */
    int applyVersion(String gseqTag)
    {
        int count = 0;
        for(Iterator iter = iterator(); iter.hasNext();)
        {
            Frame frm = (Frame)iter.next();
            if(frm.geom().equals(gseqTag))
                count++;
        }

        return count;
    }

    /**
     * Case-sensitive match against FrameType constant names; for example "material" passes, and an
     * unknown name throws Unknown_frame with the value under the "Frame" parameter.
     */
    public static void checkFrame(String frameArg)
    {
        boolean found = false;
        FrameType types[] = FrameType.values();
        int length = types.length;
        for(int index = 0; index < length; index++)
        {
            FrameType ft = types[index];
            if(ft.name().equals(frameArg))
                found = true;
        }

        if(!found)
        {
            FlException exception = new FlException("Unknown_frame");
            exception.addParameterPair("Frame", frameArg);
            throw exception;
        }
    }

    protected String getOwnModel()
    {
        return "FrameList";
    }

    /**
     * Returns the frames whose geom() equals gseqTag, in list iteration order; this is the same
     * filter applyVersion counts.
     */
    private List<Frame> stripNumberSuffix(String gseqTag)
    {
        List list = new ArrayList();
        for(Iterator iter = iterator(); iter.hasNext();)
        {
            Frame frm = (Frame)iter.next();
            if(frm.geom().equals(gseqTag))
                list.add(frm);
        }

        return list;
    }
}
