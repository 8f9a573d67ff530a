/*
 * Holds one frame feature's settings as EMF features: a FrameFeatureType, a reference Frame, an
 * integer sorder and two string lists, coordinate dofs and coordinate expressions. Each public
 * setter either calls its package-private apply or find method directly, or hands that call to a
 * ClientManager transaction that also logs a MethodCall to the model history. The coordinate lists
 * are sized by the space dimension of the geometry of the Frame two containers above this feature,
 * and their getters work only for the matching types. createReset copies these values onto another
 * feature. addElMesh turns them into SShapeParams and adds mesh data to an ElMesh for each
 * selected domain, and buildElementSyntax builds a temporary element only to obtain its syntax
 * text.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElMesh;
import com.zentaria.model.element.SShapeParams;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameFeatureType;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.nativeutil.NativeExpressions;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.OrderFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * All state lives in EMF structural features read and written through eGet and eSet, so there are
 * no Java fields to keep in sync.
 */
public class FrameFeatureImpl extends SelectionEntityImpl
        implements FrameFeature {
    protected FrameFeatureImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FRAME_FEATURE;
    }

    public FrameFeatureType getType() {
        return (FrameFeatureType) this.eGet(
                ModelPackage.Literals.FRAME_FEATURE__TYPE, true);
    }

    public void setType(FrameFeatureType newType) {
        this.eSet(
                ModelPackage.Literals.FRAME_FEATURE__TYPE, newType);
    }

    public Frame getRefFrame() {
        return (Frame) this
                .eGet(ModelPackage.Literals.FRAME_FEATURE__REF_FRAME, true);
    }

    public void setRefFrame(Frame newRefFrame) {
        this.eSet(ModelPackage.Literals.FRAME_FEATURE__REF_FRAME,
                newRefFrame);
    }

    public int getSorder() {
        return (Integer) this
                .eGet(ModelPackage.Literals.FRAME_FEATURE__SORDER, true);
    }

    public void setSorder(int newSorder) {
        this.eSet(ModelPackage.Literals.FRAME_FEATURE__SORDER, newSorder);
    }

    /**
     * Returns the feature's live EMF list, and applyCoorddofs and applyCoorddof edit it in place;
     * coorddof() hands out an array copy instead.
     */
    public EList<String> getCoorddofs() {
        return (EList<String>) this
                .eGet(ModelPackage.Literals.FRAME_FEATURE__COORDDOFS, true);
    }

    public EList<String> getCoordexprs() {
        return (EList<String>) this
                .eGet(ModelPackage.Literals.FRAME_FEATURE__COORDEXPRS, true);
    }

    /**
     * The transaction path is taken only when a ClientManager exists and reports this object as
     * not writable. In that case clientManager.modify runs the operation on the instance it
     * supplies, and a "type" MethodCall with its result is logged whenever the model history asks
     * for it. Otherwise applyVersion runs on this object directly and nothing is logged here. The
     * other five setters in this class follow the same shape.
     */
    public FrameFeature type(String typeName) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        String typeArg = typeName;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                // The logged call names this object as its target, while the work
                                // itself is done on impl as supplied by modify.
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "type", new Object[] { typeArg });
                                FrameFeature result = impl
                                        .applyVersion(typeArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applyVersion(typeName));
    }

    /**
     * createReset passes this literal to type(String) on the target, so this getter and that
     * setter must stay symmetric.
     */
    public String type() {
        return this.findContainingModel();
    }

    /**
     * Looks the tag up with the model's frame method and stores the result as the reference frame,
     * using the same transaction and logging path as type(String).
     */
    public FrameFeature refframe(String frameTag) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        String frameArg = frameTag;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "refframe",
                                            new Object[] { frameArg });
                                FrameFeature result = impl
                                        .findAttribute(frameArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.findAttribute(frameTag));
    }

    /**
     * Returns an empty string rather than null when no reference frame is set.
     */
    public String refframe() {
        return this.getModifiedBy();
    }

    public int sorder() {
        return this.currentTag();
    }

    /**
     * No range check is made at this point, and addElMesh later rejects any value below 1.
     */
    public FrameFeature sorder(int order) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        int orderArg = order;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "sorder", new Object[] { Integer
                                            .valueOf(orderArg) });
                                FrameFeature result = impl
                                        .applySorder(orderArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applySorder(order));
    }

    /**
     * Replaces the whole coorddof list. The array needs exactly one non-empty entry per space
     * dimension of the owning Frame's geometry, for example three entries when sdim is 3.
     */
    public FrameFeature coorddof(String[] dofs) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        String[] dofsArg = dofs;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "coorddof",
                                            new Object[] { (Object[]) dofsArg });
                                FrameFeature result = impl
                                        .applyCoorddofs(dofsArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applyCoorddofs(dofs));
    }

    /**
     * Sets a single coorddof by a 1-based index from 1 to sdim and pads the list when needed; see
     * applyCoorddof.
     */
    public FrameFeature coorddof(int index, String dof) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        int indexArg = index;
        String dofArg = dof;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "coorddof", new Object[] {
                                            Integer.valueOf(indexArg),
                                            dofArg });
                                FrameFeature result = impl
                                        .applyCoorddof(indexArg, dofArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applyCoorddof(index, dof));
    }

    /**
     * Works like coorddof(String[]) but on the coordexpr list, with the same length and non-empty
     * rules.
     */
    public FrameFeature coordexpr(String[] exprs) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        String[] exprsArg = exprs;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "coordexpr",
                                            new Object[] { (Object[]) exprsArg });
                                FrameFeature result = impl
                                        .applyCoordexprs(exprsArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applyCoordexprs(exprs));
    }

    /**
     * Works like coorddof(int, String) but on a single coordexpr entry.
     */
    public FrameFeature coordexpr(int index, String expr) {
        ClientManager clientManager = ClientServerUtil
                .getClientManager();
        int indexArg = index;
        String exprArg = expr;
        return (clientManager != null && !clientManager
                .isWritable(this) ? (FrameFeature) clientManager
                .modify(this,
                        new ClientManager.TransactionalOperation<FrameFeatureImpl>() {
                            public Object execute(
                                    FrameFeatureImpl impl) {
                                History history = impl.getModel()
                                        .hist();
                                MethodCall call = null;
                                if (history.shouldLog())
                                    call = new MethodCall(
                                            (ModelEntity) FrameFeatureImpl.this,
                                            "coordexpr", new Object[] {
                                            Integer.valueOf(indexArg),
                                            exprArg });
                                FrameFeature result = impl
                                        .applyCoordexpr(indexArg, exprArg);
                                if (history.shouldLog()) {
                                    call.setReturn(result);
                                    ((HistoryImpl) history)
                                            .log(call);
                                }
                                return result;
                            }
                        }) : this.applyCoordexpr(index, expr));
    }

    /**
     * Returns an array copy of the coorddof list and throws FlException unless the type is
     * MOVING_REL or MOVING_ABS.
     */
    public String[] coorddof() {
        return this.getXmeshScopeDot();
    }

    /**
     * Returns an array copy of the coordexpr list and throws FlException unless the type is
     * MOVING_EXPR.
     */
    public String[] coordexpr() {
        return this.postLoadMigrateRecursive();
    }

    /**
     * Brings feature in line with this one, calling each setter only when its value differs. With
     * skipValues true, only the common part and the selection part are copied.
     */
    public void createReset(FrameFeature feature, boolean skipValues) {
        this.createResetCommon(feature, skipValues);
        if (!skipValues) {
            // Type is copied first because the target's coorddof() and coordexpr() getters throw
            // unless its type already matches, and they are called below for the comparison.
            String typeName = this.type();
            if (!typeName.equals(feature.type()))
                feature.type(typeName);
            String frameTag = this.refframe();
            if (!frameTag.equals(feature.refframe()))
                feature.refframe(frameTag);
            int order = this.sorder();
            if (order != feature.sorder()) {
                feature.sorder(order);
            }
            // Only the list that matches this feature's type is read, since the getter for the
            // other list would throw FlException; for any other type, neither list is copied.
            FrameFeatureType type = this.getType();
            if (type == FrameFeatureType.MOVING_REL
                    || type == FrameFeatureType.MOVING_ABS) {
                String[] dofs = this.coorddof();
                if (!Arrays.equals(dofs, feature.coorddof())) {
                    // The target's setter checks the array length against the sdim of its own
                    // Frame's geometry, not this one's.
                    feature.coorddof(dofs);
                }
            }
            if (type == FrameFeatureType.MOVING_EXPR) {
                String[] exprs = this.coordexpr();
                if (!Arrays.equals(exprs, feature.coordexpr())) {
                    feature.coordexpr(exprs);
                }
            }
        }
        // Selection state is copied last, after all the value setters have run.
        this.createResetSel(feature, skipValues);
    }

    /**
     * Converts the name with FrameFeatureType.get. A null result throws IllegalArgumentException
     * and leaves the stored type unchanged.
     */
    FrameFeature applyVersion(String version) {
        FrameFeatureType type = FrameFeatureType.get(version);
        if (type == null) {
            throw new IllegalArgumentException(
                    "Illegal shape type \'" + version + "\'");
        } else {
            this.setType(type);
            return this;
        }
    }

    String findContainingModel() {
        return this.getType().getLiteral();
    }

    /**
     * Stores whatever the model's frame lookup returns for the tag; no check is made here.
     */
    FrameFeature findAttribute(String attrib) {
        this.setRefFrame(this.getModel().frame(attrib));
        return this;
    }

    String getModifiedBy() {
        Frame refFrame = this.getRefFrame();
        return refFrame == null ? "" : refFrame.tag();
    }

    int currentTag() {
        return this.getSorder();
    }

    FrameFeature applySorder(int sorder) {
        this.setSorder(sorder);
        return this;
    }

    /**
     * A null array or one whose length differs from sdim throws FlException before the list is
     * touched. Otherwise the list is cleared and refilled in order, and any null or empty entry
     * throws FlException. Entries are stored untrimmed, unlike in applyCoorddof.
     */
    FrameFeature applyCoorddofs(String[] coorddofs) {
        // sdim comes from the geometry of the Frame two containers up, so the feature must already
        // sit inside a Frame's list.
        int sdim = this.getShortXmeshScopeDot().getGeom().getSdim();
        if (coorddofs != null && coorddofs.length == sdim) {
            EList xm1 = this.getCoorddofs();
            if (xm1.size() > 0) {
                xm1.clear();
            }

            for (int i = 0; i < sdim; ++i) {
                if (coorddofs[i] == null || coorddofs[i].length() == 0) {
                    throw new FlException("Incompatible_input_vector.");
                }

                xm1.add(coorddofs[i]);
            }

            return this;
        } else {
            throw new FlException("Incompatible_input_vector.");
        }
    }

    /**
     * While the list is shorter than sdim, it is padded with empty strings up to dim. For example,
     * with sdim 3 and an empty list, calling with dim 3 stores the value at position 2.
     */
    FrameFeature applyCoorddof(int dim, String coorddof) {
        int sdim = this.getShortXmeshScopeDot().getGeom().getSdim();
        // dim is 1-based and must lie in 1..sdim, or FlException is thrown. The value is trimmed
        // first, so a blank string such as "  " counts as empty and throws.
        if (dim >= 1 && sdim >= dim) {
            if (coorddof != null) {
                coorddof = coorddof.trim();
            }

            if (coorddof != null && coorddof.length() != 0) {
                EList xm = this.getCoorddofs();
                while (xm.size() < dim)
                    xm.add("");
                // When the list is already long enough, this overwrites an existing entry; for
                // example, dim 1 on a three-entry list replaces the first entry.
                xm.set(dim - 1, coorddof);

                return this;
            } else {
                throw new FlException("Illegal_input_string");
            }
        } else {
            throw new FlException("Index_out_of_bounds");
        }
    }

    /**
     * Applies the same rules as applyCoorddofs to the coordexpr list, also storing entries
     * untrimmed.
     */
    FrameFeature applyCoordexprs(String[] coordexprs) {
        int sdim = this.getShortXmeshScopeDot().getGeom().getSdim();
        if (coordexprs != null && coordexprs.length == sdim) {
            EList xm1 = this.getCoordexprs();
            if (xm1.size() > 0) {
                xm1.clear();
            }

            for (int i = 0; i < sdim; ++i) {
                if (coordexprs[i] == null || coordexprs[i].length() == 0) {
                    throw new FlException("Incompatible_input_vector.");
                }

                xm1.add(coordexprs[i]);
            }

            return this;
        } else {
            throw new FlException("Incompatible_input_vector.");
        }
    }

    /**
     * Same padding rule as applyCoorddof.
     */
    FrameFeature applyCoordexpr(int dim, String coordexpr) {
        int sdim = this.getShortXmeshScopeDot().getGeom().getSdim();
        // Uses the same 1-based range check and trimming as applyCoorddof.
        if (dim >= 1 && sdim >= dim) {
            if (coordexpr != null) {
                coordexpr = coordexpr.trim();
            }

            if (coordexpr != null && coordexpr.length() != 0) {
                EList xm = this.getCoordexprs();
                while (xm.size() < dim)
                    xm.add("");
                xm.set(dim - 1, coordexpr);

                return this;
            } else {
                throw new FlException("Illegal_input_string");
            }
        } else {
            throw new FlException("Index_out_of_bounds");
        }
    }

    /**
     * Backs coorddof(), and the type check runs before the list is read.
     */
    String[] getXmeshScopeDot() {
        FrameFeatureType type = this.getType();
        if (type != FrameFeatureType.MOVING_REL
                && type != FrameFeatureType.MOVING_ABS) {
            throw new FlException("Method_coorddof_not_supported"
                    + "_for_the_specified_sshape_type.");
        } else {
            return this.getCoorddofs().toArray(new String[0]);
        }
    }

    String[] postLoadMigrateRecursive() {
        if (this.getType() != FrameFeatureType.MOVING_EXPR) {
            throw new FlException("Method_coordexpr_only_supported_"
                    + "for_sshape_type_moving_expr.");
        } else {
            return this.getCoordexprs().toArray(new String[0]);
        }
    }

    /**
     * Adds mesh data to elMesh for every domain of this feature's selection. It returns the tags
     * that elMesh.addMesh gives for a domain whose dimension is one below the geometry's space
     * dimension. dofNames must hold one name per space dimension, and name is appended to each
     * generated mesh variable name. Any FlException raised inside gets an "sshape" parameter with
     * this feature's tag before it is rethrown.
     */
    public int[] addElMesh(ElMesh elMesh, String[] dofNames, String name)
            throws FlException {
        // An inactive feature returns an empty tag array without touching elMesh.
        if (!this.isActive()) {
            return new int[0];
        } else {
            Model model = this.getModel();
            IUnitConverter unitConverter = this.getConverter();

            try {
                int lagOrder = this.getSorder();
                // sorder must be at least 1 here, even though the setter accepts any int.
                if (lagOrder < 1) {
                    throw new FlException("Illegal_sorder");
                }

                // A null geometry tag from the selection throws FlException.
                String geomTag = this.selection().geom();
                if (geomTag == null) {
                    throw new FlException("Illegal_domain_selection.");
                }

                int geomDim = model.geom(geomTag).getSdim();
                // dofNames length must equal the space dimension; for example, a 2D geometry needs
                // two names.
                if (dofNames.length != geomDim) {
                    throw new FlException("Wrong_number_of_coordinates_specified.");
                }
                boolean isPostMesh = model.geom(geomTag).isParticle();

                SShapeParams params = new SShapeParams();
                // A particle geometry sets only dvolName, to the constant "1". Any other geometry
                // gets the full set of mesh variable names, each a base name followed by name; for
                // example, name "1" gives "h1" and "qual1".
                if (!isPostMesh) {
                    params.sizeName = "h" + name;
                    params.qualNames = new String[] { "qual" + name };
                    params.meshTypeName = "meshtype" + name;
                    params.meshElemName = "meshelement" + name;
                    params.emetric2Name = "emetric2" + name;
                    params.tremetricName = "tremetric" + name;
                    params.meshvolName = "meshvol" + name;
                    params.dvolName = "dvol" + name;
                    params.detjacName = "detjac" + name;
                    params.reldetjacName = "reldetjac" + name;
                    params.reldetjacminName = "reldetjacmin" + name;
                } else {
                    params.dvolName = "1";
                }

                if (lagOrder <= 0) {
                    throw new FlException("Illegal_sorder");
                }

                params.sOrder = lagOrder;
                FrameFeatureType type = this.getType();
                params.frameType = type.getLiteral();
                Frame frame = this.getRefFrame();
                // refFrameID falls back to an empty string when no reference frame is set.
                params.refFrameID = frame != null ? frame.identifier() : "";
                String[] exprs;
                int ix;
                // For FIXED, each coordinate dof is the given dof name plus "$" plus the formatted
                // sorder, giving one entry per space dimension.
                if (type == FrameFeatureType.FIXED) {
                    params.coordDofs = new String[geomDim];

                    for (ix = 0; ix < geomDim; ++ix) {
                        params.coordDofs[ix] = dofNames[ix] + "$"
                                + OrderFormat.format(lagOrder);
                    }
                } else if (type == FrameFeatureType.MOVING_EXPR) {
                    // For MOVING_EXPR, the stored expressions must number geomDim and all be
                    // non-empty. Each one is then expanded with replaceWithCompleteNames, passed
                    // through checkRemoveRoot, and unit-converted with this feature's converter.
                    exprs = this.coordexpr();
                    if (exprs.length != geomDim) {
                        throw new FlException("Coordexpr_not_correctly_specified.");
                    }

                    for (ix = 0; ix < geomDim; ++ix) {
                        if (exprs[ix] == null || exprs[ix].length() == 0) {
                            throw new FlException("Coordexpr_not_correctly_specified.");
                        }
                    }

                    IVariableData varData = this.getModel().physics().getVarData();
                    // MOVING_EXPR resolves names in getShortScope(), while MOVING_REL below uses
                    // getScopeDot().
                    String scope = this.getShortScope();

                    for (ix = 0; ix < exprs.length; ++ix) {
                        // exprs is a fresh array from toArray, so the stored list keeps the text
                        // as the user entered it.
                        exprs[ix] = varData.replaceWithCompleteNames(exprs[ix], scope);
                        exprs[ix] = varData.checkRemoveRoot(exprs[ix]);
                        exprs[ix] = NativeExpressions.convertUnits(exprs[ix], unitConverter, new boolean[]{false});
                    }

                    params.coordExprs = exprs;
                } else if (type == FrameFeatureType.MOVING_ABS) {
                    // MOVING_ABS passes the caller's dofNames array itself as coordDofs, with no
                    // processing.
                    params.coordDofs = dofNames;
                } else if (type == FrameFeatureType.MOVING_REL) {
                    // MOVING_REL applies the same count, emptiness and rewriting steps to the
                    // stored coorddof entries, but the result goes to coordDofs.
                    exprs = this.coorddof();
                    if (exprs.length != geomDim) {
                        throw new FlException("Coorddof_not_correctly_specified.");
                    }

                    for (ix = 0; ix < geomDim; ++ix) {
                        if (exprs[ix] == null || exprs[ix].length() == 0) {
                            throw new FlException("Coorddof_not_correctly_specified.");
                        }
                    }

                    IVariableData varData = this.getModel().physics().getVarData();
                    String scope = this.getScopeDot();

                    for (ix = 0; ix < exprs.length; ++ix) {
                        exprs[ix] = varData.replaceWithCompleteNames(exprs[ix], scope);
                        exprs[ix] = varData.checkRemoveRoot(exprs[ix]);
                        exprs[ix] = NativeExpressions.convertUnits(exprs[ix], unitConverter, new boolean[]{false});
                    }

                    params.coordDofs = exprs;
                }

                DomainInfo[] infos = this.getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);

                int[] facetTags = new int[0];
                DomainInfo[] domainInfos = infos;
                int infoCount = infos.length;

                // the tags of the facet-dimension mesh are returned
                for (int k = 0; k < infoCount; ++k) {
                    DomainInfo domainInfo = domainInfos[k];
                    String[] bmTypes = ShapeImpl.getBMTypes(domainInfo);
                    int[] tags = elMesh.addMesh(params, bmTypes, domainInfo);
                    // If several domains have the facet dimension, the last one's tags are
                    // returned; if none does, the result stays the empty array.
                    if (domainInfo.edim == geomDim - 1) {
                        facetTags = tags;
                    }
                }

                return facetTags;
            } catch (FlException e) {
                // The parameter is added to the same exception object, which is then rethrown
                // unchanged.
                e.addParameterPair("sshape", this.tag());
                throw e;
            }
        }
    }

    @Override
    protected String doGetDefaultName() {
        // Frame features have no default name.
        return null;
    }

    /**
     * Builds a throwaway ElemList holding one "n_vec" element of type "elcontshapevar". The
     * element is configured from sorder, the frame's identifier, the facet entities listed in dom,
     * and one pair of fields per dimension name. Its single element-syntax string is returned, or
     * "" when the geometry has space dimension 0 or dom is null or empty.
     */
    String buildElementSyntax(String[] dimNames, Frame frame, int[] dom) {
        List syn = null;

        ElemList elemList;
        try {
            // History is disabled so that building the temporary element is not logged. The
            // finally block re-enables it on every exit, including the early returns and
            // exceptions.
            this.getModel().hist().disable();
            elemList = ModelFactory.eINSTANCE.createElemList();
            elemList.setModelRef(this.getModel());
            elemList.setModel(this.getModel());
            Element element = elemList.create("n_vec", "elcontshapevar");
            element.set("lagorder", String.valueOf(this.currentTag()));
            element.set("frame", frame.identifier());
            ElemFeature feature = element.geomdim().create("f1");
            String geomTag = this.selection().geom();
            int topgeomdim = this.getModel().geom(geomTag).getSdim();
            if (topgeomdim == 0) {
                return "";
            }

            // dimNames must have one entry per space dimension, but this is checked only after the
            // zero-dimension early return.
            if (dimNames == null || dimNames.length != topgeomdim) {
                throw new RuntimeException("Internal error in frame");
            }

            // Selects entities one dimension below the geometry's space dimension.
            feature.selection().geom(geomTag, topgeomdim - 1);
            if (dom != null && dom.length != 0) {
                // complsel is the number of entities of that dimension, and dom entries above it
                // are dropped; for example, complsel 4 and dom {2, 5, 4} leaves {2, 4}.
                int complsel = this.getModel().geom(geomTag).getNEntities()[topgeomdim - 1];
                ArrayList new_sel = new ArrayList(dom.length);
                int[] pos = dom;
                int domCount = dom.length;

                // keep only entities that exist in the geometry
                int dom_array;
                for (int new_sel_array = 0; new_sel_array < domCount; ++new_sel_array) {
                    dom_array = pos[new_sel_array];
                    if (dom_array <= complsel) {
                        new_sel.add(Integer.valueOf(dom_array));
                    }
                }

                // dom_array is reused here as the write index into selection.
                dom_array = 0;
                int[] selection = new int[new_sel.size()];
                Iterator iterator = new_sel.iterator();

                while (iterator.hasNext()) {
                    int dom_val = ((Integer) iterator.next()).intValue();
                    selection[dom_array++] = dom_val;
                }

                feature.selection().set(selection);
                feature.selection().inherit(false);
                ElemFeature varFeature = feature.field().create("var", "array");
                String[] names = dimNames;
                int nameCount = dimNames.length;

                // For each dimension name, for example "x", adds a string "nxc" followed by a
                // nested array holding the string "nxmesh".
                for (int j = 0; j < nameCount; ++j) {
                    String dim_name = names[j];
                    varFeature.pos().create("string", "n" + dim_name + "c");
                    varFeature.pos().create("array").pos().create("string", "n" + dim_name + "mesh");
                }

                syn = ((ModelEntityImpl) element).toElementSyntax();
                // Exactly one syntax string is expected. Anything else throws RuntimeException,
                // and history is still re-enabled by the finally block.
                if (syn == null || syn.size() != 1) {
                    throw new RuntimeException("Internal error during element syntax creation.");
                }
            } else {
                return "";
            }
        } finally {
            this.getModel().hist().enable();
        }

        return (String) syn.get(0);
    }

    @Override
    protected String getOwnModel() {
        return "FrameFeature";
    }

    /**
     * Returns the container of this feature's container, cast to Frame. If that object is not a
     * Frame, the cast throws ClassCastException.
     */
    private Frame getShortXmeshScopeDot() {
        return (Frame) this.getContainer().getContainer();
    }
}
