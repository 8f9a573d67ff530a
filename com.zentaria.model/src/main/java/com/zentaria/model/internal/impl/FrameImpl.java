/*
 * Implements a frame entity tied to one GeomSequence, holding coordinate names, an order value, a
 * list of frame features and physics references. The frame does not store whether it is the
 * material, spatial, geometry or mesh frame: each query compares this frame with the matching
 * reference held by its geometry, and each role call writes that reference. Public mutators run
 * their internal method directly when there is no client manager or the frame is writable.
 * Otherwise they route the method through ClientManager.modify, which logs the call and its result
 * to History. The frame also builds its element syntax and removes itself from its container when
 * its geometry is removed.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.element.ElMesh;
import com.zentaria.model.element.ElVar;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameFeatureList;
import com.zentaria.model.internal.FrameFeatureType;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * EMF-backed frame; every stored value is read and written through eGet/eSet with the
 * ModelPackage.Literals.FRAME features rather than plain Java fields.
 */
public class FrameImpl
        extends ModelEntityImpl
        implements Frame {

    protected FrameImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FRAME;
    }

    // ================================================================================
    // Initialize removal of respective frames when geom is removed.
    // ================================================================================

    public void doInitialize() {
        // Subscribes to REMOVE events of the geometry set at this moment; a later setGeom in this
        // code does not move the subscription.
        registerGeomRemoveHandler();
    }

    public void reInitializeThis(boolean afterClone) {
        // A clone needs its own subscription, so the handler is registered again only when
        // reinitializing after a clone.
        if (afterClone) {
            registerGeomRemoveHandler();
        }
    }

    private void registerGeomRemoveHandler() {
        // The tag "GeomRemove" is what handleEvent matches on, so both strings must stay
        // identical.
        getModel().getModelEventManager().addEntityEventHandler(getGeom(),
                ENTITY_EVENT_TYPES.REMOVE, this, "GeomRemove", false);
    }

    public void handleEvent(ModelEntityEvent ev) {
        // Reacts only to the "GeomRemove" tag and removes this frame from its container list by
        // its own tag; a frame with no container is left as is.
        final String tag = ev.getTag();
        if ("GeomRemove".equals(tag)) {
            ModelEntityList container = (ModelEntityList) this.getContainer();
            if (container != null) {
                container.remove(tag());
            }
        }
    }

    // ================================================================================
    // getters/setters
    // ================================================================================

    public GeomSequence getGeom() {
        return (GeomSequence) this.eGet(ModelPackage.Literals.FRAME__GEOM, true);
    }

    public void setGeom(GeomSequence newGeom) {
        this.eSet(ModelPackage.Literals.FRAME__GEOM, newGeom);
    }

    public FrameFeatureList getSshape() {
        // create the list on demand
        FrameFeatureList shape = getSshapeGen();
        if (shape == null) {
            FrameFeatureList newShape = ModelFactory.eINSTANCE.createFrameFeatureList();
            // The new list gets this frame's model before it is stored.
            newShape.setModel(getModel());
            setSshape(newShape);
        }
        return getSshapeGen();
    }

    public FrameFeatureList getSshapeGen() {
        return (FrameFeatureList) this.eGet(ModelPackage.Literals.FRAME__SSHAPE, true);
    }

    public void setSshape(FrameFeatureList newSshape) {
        this.eSet(ModelPackage.Literals.FRAME__SSHAPE, newSshape);
    }

    public String[] getCoord() {
        return (String[]) this.eGet(ModelPackage.Literals.FRAME__COORD, true);
    }

    public void setCoord(String[] newCoord) {
        this.eSet(ModelPackage.Literals.FRAME__COORD, newCoord);
    }

    public boolean isRenameCoordinates() {
        // Unboxes the stored Boolean; while it is true, the next coord() replaces the names with
        // the geometry defaults.
        return ((Boolean) this.eGet(ModelPackage.Literals.FRAME__RENAME_COORDINATES, true)).booleanValue();
    }

    public void setRenameCoordinates(boolean newRenameCoordinates) {
        this.eSet(ModelPackage.Literals.FRAME__RENAME_COORDINATES, newRenameCoordinates);
    }

    public int getSorder() {
        return ((Integer) this.eGet(ModelPackage.Literals.FRAME__SORDER, true)).intValue();
    }

    public void setSorder(int newSorder) {
        this.eSet(ModelPackage.Literals.FRAME__SORDER, newSorder);
    }

    @SuppressWarnings("unchecked")
    public EList<Physics> getPhysics() {
        return (EList<Physics>) this.eGet(ModelPackage.Literals.FRAME__PHYSICS, true);
    }

    // ================================================================================
    // exported methods
    // ================================================================================

    @Override
    public FrameFeature sshape(String tag) {
        // Looks up one feature of the shape list by tag, passing "spatial_shape" as the kind to
        // getEntityByTag.
        return applyVersion(tag);
    }

    @Override
    public FrameFeatureList sshape() {
        // Returns the shape list, creating it on first use.
        return findContainingModel();
    }

    @Override
    public Frame geom(String name) {
        // Dispatch shared by every public mutator here: with no client manager or a writable
        // frame, the internal method runs at once. Otherwise modify runs the operation on the
        // instance it passes in as cls, and the MethodCall recorded in History names this outer
        // frame, the arguments and the returned frame.
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        // Copied into a final local so the anonymous operation can capture it.
        final String geomTag = name;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Looks the geometry up in the model by name and stores it, returning this frame so
            // calls can be chained.
            nClass = findAttribute(name);
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            // The MethodCall is created only when History logging is on, and
                            // shouldLog() is asked again after the call before the result is
                            // attached and logged.
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "geom", geomTag);
                            }
                            Frame r = cls.findAttribute(geomTag);
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public String geom() {
        // Returns the geometry's tag, or an empty string when no geometry is set.
        return getModifiedBy();
    }

    @Override
    public String[] coord() {
        // Returns a copy of the names, so changing the returned array does not touch the stored
        // one.
        return currentTag();
    }

    @Override
    public Frame coord(String[] names) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        final String[] coordNames = names;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Requires exactly three names; any other count, or null, throws
            // IllegalArgumentException.
            nClass = setCoordValues(names);
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall((ModelEntity) FrameImpl.this, "coord", (Object) coordNames);
                            }
                            Frame r = cls.setCoordValues(coordNames);
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public Frame coord(int index, String name) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        final int coordIndex = index;
        final String coordName = name;
        if (clientManager == null || clientManager.isWritable(this)) {
            // The index is one-based, from 1 to 3, and the name must be non-empty; otherwise
            // IllegalArgumentException is thrown.
            nClass = setCoordAt(index, name);
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "coord", coordIndex, coordName);
                            }
                            Frame r = cls.setCoordAt(coordIndex, coordName);
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }


    @Override
    public boolean isGeometryFrame() {
        // True when the geometry's geometry-frame reference equals this frame.
        return getHelpText();
    }

    @Override
    public int sorder() {
        return getXmeshScopeDot();
    }

    @Override
    public Frame sorder(int i) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        final int order = i;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Stores the order without a range check; for a mesh frame, toInitElementSyntax emits
            // nothing when this value is below 2.
            nClass = applySorder(i);
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "sorder", order);
                            }
                            Frame r = cls.applySorder(order);
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public Frame geometryFrame() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        if (clientManager == null || clientManager.isWritable(this)) {
            // The role is replaced, not toggled: the geometry holds one geometry-frame reference,
            // so calling this on another frame of the same geometry moves the role there.
            nClass = postLoadMigrateRecursive();
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "geometryFrame");
                            }
                            Frame r = cls.postLoadMigrateRecursive();
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public String identifier() {
        return computeIdentifier();
    }

    private String computeIdentifier() {
        // Roles are tested in the order material, spatial, geometry, mesh, so a frame that is both
        // the material and the geometry frame of its geometry gets "material"; a frame with no
        // role gets its own tag.
        if (isMaterialFrame()) {
            return FrameType.material.name();
        } else if (isSpatialFrame()) {
            return FrameType.spatial.name();
        }
        else if (isGeometryFrame()) {
            return FrameType.geometry.name();
        } else if (isMeshFrame()) {
            return FrameType.mesh.name();
        } else {
            return tag();
        }
    }

    public String varNameSuffix() {
        // Empty for the material frame, otherwise an underscore plus the identifier, e.g.
        // "_spatial", or "_fr2" for a frame tagged fr2 with no role.
        return getShortXmeshScopeDot();
    }

    @Override
    public boolean isMaterialFrame() {
        return isMaterialFrameRef();
    }

    @Override
    public boolean isMeshFrame() {
        return isMeshFrameRef();
    }

    @Override
    public Frame materialFrame() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Writes this frame into the geometry's material-frame reference, displacing any
            // previous material frame.
            nClass = setAsMaterialFrame();
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "materialFrame");
                            }
                            Frame r = cls.setAsMaterialFrame();
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public Frame meshFrame() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Writes this frame into the geometry's mesh-frame reference, displacing any previous
            // mesh frame.
            nClass = setAsMeshFrame();
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "meshFrame");
                            }
                            Frame r = cls.setAsMeshFrame();
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    @Override
    public boolean isSpatialFrame() {
        return isSpatialFrameRef();
    }

    @Override
    public Frame spatialFrame() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        Frame nClass = null;
        if (clientManager == null || clientManager.isWritable(this)) {
            // Writes this frame into the geometry's spatial-frame reference, displacing any
            // previous spatial frame.
            nClass = setAsSpatialFrame();
        } else {
            nClass = (Frame) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<FrameImpl>() {
                        public Object execute(FrameImpl cls) {
                            History h = cls.getModel().hist();
                            MethodCall mc = null;
                            if (h.shouldLog()) {
                                mc = new MethodCall(FrameImpl.this, "spatialFrame");
                            }
                            Frame r = cls.setAsSpatialFrame();
                            if (h.shouldLog()) {
                                mc.setReturn(r);
                                HistoryImpl hI = (HistoryImpl) h;
                                hI.log(mc);
                            }
                            return r;
                        }
                    });
        }
        return nClass;
    }

    // ================================================================================
    // imported methods
    // ================================================================================

    @Override
    public String[] inPlaneCoord() {
        return computeInPlaneCoord();
    }

    @Override
    public void createReset(Frame other, boolean createElements) {
        // Shared entity state is reset first; frame-specific values are then copied onto other
        // through its public methods, so a non-writable other goes through the client manager and
        // is logged.
        createResetCommon(other, createElements);
        if (!createElements) {
            // apply attributes
            String[] coord = this.coord();
            if (!Arrays.equals(coord, other.coord())) {
                other.coord(coord);
            }
            if (this.sorder() != other.sorder()) {
                other.sorder(this.sorder());
            }
            if (this.isGeometryFrame() != other.isGeometryFrame()) {
                other.geometryFrame();
            }
            if (this.isMeshFrame() != other.isMeshFrame()) {
                other.meshFrame();
            }
            if (this.isMaterialFrame() != other.isMaterialFrame()) {
                other.materialFrame();
            }
            if (this.isSpatialFrame() != other.isSpatialFrame()) {
                other.spatialFrame();
            }
        } else {
            // With element creation, only the geometry is copied, by name.
            if (!this.geom().equals(other.geom())) {
                other.geom(this.geom());
            }
        }
        // Both branches finish by resetting the shape lists, which getSshape creates on demand if
        // either frame has none; other must be a FrameImpl for the cast.
        FrameFeatureList newShape = this.getSshape();
        FrameFeatureList shapeImpl = ((FrameImpl) other).getSshape();
        newShape.createReset(shapeImpl, createElements);
    }

    // ================================================================================
    // internal methods
    // ================================================================================

    @Override
    ModelEntity applyTag(String tag) {
        // Every FrameType name is reserved: identifier() already returns these names for role
        // frames, so a plain tag equal to one would clash with them. Any match throws FlException
        // before the base class applies the tag.
        for (FrameType t : FrameType.values()) {
            if (t.name().equals(tag)) {
                throw new FlException("Reserved_frame_tag");
            }
        }
        return super.applyTag(tag);
    }

    FrameFeature applyVersion(String version) {
        return (FrameFeature) getEntityByTag(getSshape(), version, "spatial_shape");
    }

    FrameFeatureList findContainingModel() {
        return getSshape();
    }

    Frame findAttribute(String attribute) {
        // The name is resolved by model.geom(attribute); the frame is not re-subscribed to the new
        // geometry's removal here.
        this.setGeom(this.getModel().geom(attribute));
        return this;
    }

    String getModifiedBy() {
        GeomSequence nClass = this.getGeom();
        return (nClass == null ? "" : nClass.tag());
    }

    String[] currentTag() {
        // Coordinate defaults are applied lazily: while the rename flag is set, the first read
        // replaces the names with the defaults for the geometry's dimension type and clears the
        // flag.
        if (this.isRenameCoordinates()) {
            this.setCoord(getDefaultCoordNames2());
            this.setRenameCoordinates(false);
        }
        String[] temp = this.getCoord();
        // A frame without names yields an empty array rather than null.
        if (temp == null) {
            return new String[0];
        }
        String[] tempCopy = new String[temp.length];
        System.arraycopy(temp, 0, tempCopy, 0, temp.length);
        return tempCopy;
    }

    Frame setCoordValues(String[] inputNames) {
        if (inputNames != null && inputNames.length == 3) {
            // Clearing the rename flag keeps these explicit names from being overwritten by
            // defaults on the next read; the converter's unit variables are reset after the names
            // change.
            this.setRenameCoordinates(false);
            this.setCoord(inputNames);
            this.getConverter().resetUnitVars();
            return this;
        }
        throw new IllegalArgumentException("Wrong_number_of_coordinates_specified");
    }

    Frame setCoordAt(int index, String name) {
        // The index is one-based: coord(2, "y") writes slot 1 of the copy returned by coord(), and
        // that copy is then stored as the new array.
        if (index < 1 || 3 < index) {
            throw new IllegalArgumentException("Index_out_of_bounds");
        }
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Illegal_input_string");
        }
        // coord() may apply the defaults first if the rename flag is still set, in which case the
        // other two names come from the defaults.
        String[] coords = this.coord();
        coords[index - 1] = name;
        this.setRenameCoordinates(false);
        this.setCoord(coords);
        return this;
    }

    boolean getHelpText() {
        // Requires a geometry, since getGeom() is dereferenced directly.
        return this.equals(getGeom().getGeometryFrame());
    }

    int getXmeshScopeDot() {
        return this.getSorder();
    }

    Frame applySorder(int xmeshOrder) {
        this.setSorder(xmeshOrder);
        return this;
    }

    Frame postLoadMigrateRecursive() {
        this.getGeom().setGeometryFrame(this);
        return this;
    }

    String getShortXmeshScopeDot() {
        return (this.isMaterialFrameRef() ?
                "" : ("_" + computeIdentifier()));
    }

    boolean isMaterialFrameRef() {
        // Role membership is read from the geometry, not from this frame; a geometry must be set.
        GeomSequence gSeq = this.getGeom();
        return this.equals(gSeq.getMaterialFrame());
    }

    Frame setAsMaterialFrame() {
        // Overwrites the geometry's material-frame reference with this frame.
        GeomSequence gSeq = this.getGeom();
        gSeq.setMaterialFrame(this);
        return this;
    }

    boolean isMeshFrameRef() {
        GeomSequence gSeq = this.getGeom();
        return this.equals(gSeq.getMeshFrame());
    }

    Frame setAsMeshFrame() {
        // Overwrites the geometry's mesh-frame reference with this frame.
        GeomSequence gSeq = this.getGeom();
        gSeq.setMeshFrame(this);
        return this;
    }

    boolean isSpatialFrameRef() {
        GeomSequence gSeq = this.getGeom();
        return this.equals(gSeq.getSpatialFrame());
    }

    Frame setAsSpatialFrame() {
        // Overwrites the geometry's spatial-frame reference with this frame.
        GeomSequence gSeq = this.getGeom();
        gSeq.setSpatialFrame(this);
        return this;
    }

    String[] computeInPlaneCoord() {
        // The geometry is looked up by tag through the model, and the current names are passed to
        // makeNSDimVector of the SDimType built from its spatial dimension and axisymmetric flag.
        String geomName = this.getModifiedBy();
        GeomSequence gSeq = this.getModel().geom(geomName);
        SDimType dimType = SDimType.settingsToType(gSeq.getSdim(), gSeq.isAxisymmetric());
        return dimType.makeNSDimVector(this.currentTag());
    }

    @Override
    public List<String> toElementSyntax() {
        // Inactive frames contribute nothing.
        if (!isActive()) {
            return new ArrayList<String>(0);
        }
        // The result holds the mesh declaration first, then one line for each feature that
        // produced non-empty text.
        List<String> ret = new ArrayList<String>(1);
        Vector<String> lines = new Vector<String>();
        ElMesh elMesh = new ElMesh(identifier());
        String[] coordNames = inPlaneCoord();
        Model model = getModel();
        boolean isParticleGeometry = getGeom().isParticle();
        // Non-mesh frames add one entry per shape feature, walking from the last tag to the first.
        // The mesh frame instead uses a throwaway feature tagged "tmp" that selects its whole
        // geometry with the frame's own order.
        if (!isMeshFrame()) {
            String[] shapeTags = sshape().tags();
            for (int i=shapeTags.length-1; i>=0; i--) {
                FrameFeature feature = sshape(shapeTags[i]);
                // addElMesh registers the feature in the shared ElMesh and returns the variable
                // indices that buildElementSyntax needs; with a particle geometry only the ElMesh
                // part is kept.
                int[] vars = ((FrameFeatureImpl)feature).addElMesh(elMesh,
                        coordNames,
                        varNameSuffix());
                if (!isParticleGeometry) {
                    String line = ((FrameFeatureImpl)feature).buildElementSyntax(
                            coordNames, this, vars);
                    if (line.length() > 0) {
                        lines.add(line);
                    }
                }
            }
        } else {
            FrameFeatureImpl temp = (FrameFeatureImpl) ModelFactory.eINSTANCE.createFrameFeature();
            temp.setModelRef(model);
            temp.setTag("tmp");
            temp.setSorder(this.sorder());
            temp.selection().geom(this.geom());
            // Whether the mesh interior is included follows the model-wide setting.
            temp.selection().setIncludeMeshInterior(((ModelImpl) model).hasMeshInterior());
            int[] vars = temp.addElMesh(elMesh, coordNames, varNameSuffix());
            if (!isParticleGeometry) {
                String line = temp.buildElementSyntax(coordNames, this, vars);
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        }
        ElementWriter elemWriter = new ElementWriter();
        // The ElMesh is written only after every feature has been added to it, so its text covers
        // all of them.
        elMesh.toElemSyntax(elemWriter);
        ret.add(elemWriter.toString());
        ret.addAll(lines);
        return ret;
    }

    public String getDvolName() {
        // Particle geometry uses the constant "1"; otherwise the name carries the suffix, e.g.
        // "dvol" for the material frame and "dvol_mesh" for a mesh frame that is not also the
        // material frame.
        return (getGeom().isParticle() ? "1" : "dvol" + varNameSuffix());
    }

    public List<String> toInitElementSyntax() {
        // No init elements for inactive frames, for a geometry with a negative xmesh index, or for
        // particle geometry.
        if (!isActive() || getGeom().getXmeshIndex() < 0 || getGeom().isParticle()) {
            return new ArrayList<String>(0);
        }
        //omit init elements in frames shared with deformed configuration
        if (getGeom().isMainGeometry() && (isGeometryFrame() || isMeshFrame())) {
            // On the main geometry, the geometry and mesh frames are skipped when any deformed
            // configuration has a non-negative xmesh index.
            for (GeomSequence deform : DeformedConfigUtil.getDeformedConfigs(getGeom())) {
                if (deform.getXmeshIndex()>=0) {
                    return new ArrayList<String>(0);
                }
            }
        }
        List<String> ret = new ArrayList<String>();

        // determine the maximum order
        int maxOrder = 0;
        // Only FIXED features count toward the highest order, starting from 0; a mesh frame uses
        // its own order instead.
        if (!isMeshFrame()) {
            for (Object o : getSshape().getFeatures().values()) {
                FrameFeatureImpl ffeature = (FrameFeatureImpl) o;
                if (ffeature.getType().equals(FrameFeatureType.FIXED)) {
                    maxOrder = Math.max(maxOrder, ffeature.getSorder());
                }
            }
        } else {
            maxOrder = getSorder();
        }
        // Orders below 2 need no init variables, so the list is returned empty.
        if (maxOrder < 2) {
            return ret;
        }

        ElVar elvar = new ElVar();

        GeomSequence gSeq = getGeom();
        String[] meshCoord = gSeq.getMeshFrame().inPlaneCoord();
        String[] nsdimCoord = inPlaneCoord();

        ArrayList<String> sVars = new ArrayList<String>();
        ArrayList<String> gVars = new ArrayList<String>();

        // For each order from 2 to maxOrder and each in-plane coordinate, name$order is paired
        // with the mesh frame's coordinate plus "g". In-plane names {x, y}, mesh names {X, Y} and
        // maxOrder 3 give {x$2, y$2, x$3, y$3} paired with {Xg, Yg, Xg, Yg}. The mesh frame's list
        // must be at least as long as this frame's.
        for (int iOrder=2; iOrder<=maxOrder; iOrder++) {
            for (int ic=0; ic<nsdimCoord.length; ic++) {
                sVars.add(nsdimCoord[ic] + "$" + iOrder);
                gVars.add(meshCoord[ic] + "g");
            }
        }

        String[] svars = sVars.toArray(new String[sVars.size()]);
        String[] gvars = gVars.toArray(new String[gVars.size()]);
        DomainInfo x = new DomainInfo();
        x.geom = gSeq.getXmeshIndex();
        // The same pairs are added for every entity dimension from 0 to the spatial dimension,
        // with domains built from that dimension's entity count; one DomainInfo is updated and
        // passed on each pass.
        for (int iEdim=0; iEdim<=gSeq.getSdim(); iEdim++) {
            x.edim = iEdim;
            x.domains = IntArrayUtil.range(1,1,gSeq.getNEntities()[iEdim]);
            elvar.addVar(svars, gvars, x);
        }
        ElementWriter ewriter = new ElementWriter();
        elvar.toElemSyntax(ewriter);
        ret.add(ewriter.toString());
        return ret;
    }

    @Override
    protected boolean checkRemovable() {
        // A frame whose geometry name is no longer among the model's geometries can be removed.
        String geomName = getModifiedBy();
        String[] tags = getModel().geom().tags();
        if (!StringArrayUtil.contains(tags, geomName)) {
            return true;
        }
        FrameList frList = (FrameList) this.getContainer();
        // Otherwise removal needs another frame on the same geometry in this container, which must
        // be a FrameList: frames f1 and f2 on g1 give count 2 and true, while f1 alone gives
        // false.
        int count = 0;
        for (Frame f : (Collection<Frame>) (Collection) frList.getFrames().values()) {
            if (f.geom().equals(geomName)) {
                count++;
            }
        }
        return (count>1);
    }

    // --------------------------------------------------------------------------------

    String[] getDefaultCoordNames2() {
        // Default names come from the dimension type of the geometry found by this frame's
        // geometry tag; currentTag applies them while the rename flag is set.
        String geom = getModifiedBy();
        GeomSequence gSeq = getModel().geom(geom);
        SDimType dimType = SDimType.settingsToType(gSeq.getSdim(), gSeq.isAxisymmetric());
        return dimType.getDefaultCoordNames();
    }

    @Override
    protected String doGetDefaultName() {
        // Frames supply no default name.
        return null;
    }

    @Override
    public ModelNode deduceScope() {
        // Scope is taken from the frame's geometry.
        return ((GeomSequenceImpl) getGeom()).deduceScope();
    }

    @Override
    protected String getOwnModel() {
        return "Frame";
    }


    // ================================================================================
    // lowercase aliases
    // ================================================================================

    @SuppressWarnings("dep-ann")
    public boolean ismaterialframe() {
        // The lowercase aliases below delegate directly to the camel-case methods, so they share
        // the same client-manager and history behaviour.
        return isMaterialFrame();
    }


    @SuppressWarnings("dep-ann")
    public boolean ismeshframe() {
        return isMeshFrame();
    }

    @SuppressWarnings("dep-ann")
    public boolean isspatialframe() {
        return isSpatialFrame();
    }


    @SuppressWarnings("dep-ann")
    public Frame materialframe() {
        return materialFrame();
    }

    @SuppressWarnings("dep-ann")
    public Frame meshframe() {
        return meshFrame();
    }

    @SuppressWarnings("dep-ann")
    public Frame spatialframe() {
        return spatialFrame();
    }

} // FrameImpl
