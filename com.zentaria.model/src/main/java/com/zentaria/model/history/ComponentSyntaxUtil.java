/*
 * Translates recorded model method calls between two addressing forms: a flat form, where an
 * entity's unique id starts at a top-level list such as "/physics", and a component form prefixed
 * with "/component/<tag>". In the flat-to-component direction (convertCreateMethod,
 * convertSpecialMethod, uidToComponentSyntax), the owning component is found by walking the
 * container chain. The reference is then prefixed, a geometry-tag argument is moved into the
 * call's geometry-tag slot, and move indices are translated. In the other direction
 * (fromComponentSyntax, combineMethods), the prefix is stripped, those arguments are reinserted
 * and the stored move index is restored. A create is paired with, or merged back from, a trailing
 * "model" call. The ComponentListType enum holds, per list kind, the reference strings it answers
 * to and where the geometry tag sits among create arguments, and Context decides which kinds are
 * recognised.
 */
package com.zentaria.model.history;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbmodel.CommonListDb;
import com.zentaria.model.dbmodel.ComponentCommonListDb;
import com.zentaria.model.dbmodel.ComponentCoordsysListDb;
import com.zentaria.model.dbmodel.ComponentCplListDb;
import com.zentaria.model.dbmodel.ComponentExprListDb;
import com.zentaria.model.dbmodel.ComponentExtraDimListDb;
import com.zentaria.model.dbmodel.ComponentFunctionFeatureListDb;
import com.zentaria.model.dbmodel.ComponentGeomListDb;
import com.zentaria.model.dbmodel.ComponentMaterialListDb;
import com.zentaria.model.dbmodel.ComponentMeshListDb;
import com.zentaria.model.dbmodel.ComponentPairListDb;
import com.zentaria.model.dbmodel.ComponentPhysicsListDb;
import com.zentaria.model.dbmodel.ComponentProbeFeatureListDb;
import com.zentaria.model.dbmodel.ComponentSelectionListDb;
import com.zentaria.model.dbmodel.ComponentViewListDb;
import com.zentaria.model.dbmodel.CoordsysListDb;
import com.zentaria.model.dbmodel.CplListDb;
import com.zentaria.model.dbmodel.ExprListDb;
import com.zentaria.model.dbmodel.ExtraDimListDb;
import com.zentaria.model.dbmodel.FunctionFeatureListDb;
import com.zentaria.model.dbmodel.GeomListDb;
import com.zentaria.model.dbmodel.MaterialListDb;
import com.zentaria.model.dbmodel.MeshListDb;
import com.zentaria.model.dbmodel.ModelComponentEntityList;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.dbmodel.PairListDb;
import com.zentaria.model.dbmodel.PhysicsListDb;
import com.zentaria.model.dbmodel.ProbeFeatureListDb;
import com.zentaria.model.dbmodel.SelectionListDb;
import com.zentaria.model.dbmodel.ViewListDb;
import com.zentaria.model.dbmodel.physics.ComponentMultiphysicsCouplingListDb;
import com.zentaria.model.dbmodel.physics.MultiphysicsCouplingListDb;
import com.zentaria.nativeutil.preferences.Preferences;

import java.util.List;

public class ComponentSyntaxUtil {
    /**
     * Reads a boolean user preference; none of the conversion methods in this class consult it, so
     * they convert whether or not it is set.
     */
    public static boolean isEnabled() {
        return Preferences.getInstance().getBooleanPreference("methodeditor.codegenerator.usecomponentsyntax");
    }

    /**
     * Decided by the entity's reference string alone: any entity whose reference equals a known
     * list ref such as "/geom" or "/variable" counts.
     */
    private static boolean isComponentListEntity(ModelEntity entity, Context context) {
        return isComponentListRef(entity.getEntityReferenceString(), context);
    }

    /**
     * True when any kind both matches ref and is allowed in context; for example "/extraDim" is
     * true only for ACCESS, since ExtraDim is the sole kind with that ref and it rejects CREATE
     * and REMOVE.
     */
    private static boolean isComponentListRef(String ref, Context context) {
        ComponentListType[] types = ComponentListType.values();
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            ComponentListType type = types[i];
            if (type.matchesRef(ref) && type.isContextAllowed(context)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates, in the owning component's list of the kind named by entity's reference, a feature
     * with the same tag and operation id as feature. Returns null when feature is not under a
     * standard component or when the matched kind has no case in createFeature, such as Geom,
     * Mesh, Physics or View.
     */
    public static PropFeature createResetChild(ModelEntity entity, PropFeature feature) {
        ModelNode component = getComponent(feature, Context.CREATE);
        if (component != null) {
            String tag = component.getTag();
            String entityReferenceString = entity.getEntityReferenceString();
            ComponentListType[] types = ComponentListType.values();
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                ComponentListType type = types[i];
                // Kinds are scanned in declaration order and the first match wins.
                if (type.matchesRef(entityReferenceString) && type.isContextAllowed(Context.CREATE)) {
                    return type.createFeature(entity.getModel(), tag, feature);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Walks up the container chain from entity, keeping the previous step in child, until it
     * reaches the list that sits directly in the Model. That list decides whether a component
     * applies, and the element one level below it supplies the component.
     */
    public static ModelNode getComponent(PrimitiveModelEntity entity, Context context) {
        PrimitiveModelEntity container = null;
        PrimitiveModelEntity child = null;

        while(entity instanceof ModelEntity) {
            container = entity.getContainer();
            // The test needs child to be set, so it fires one step after the start at the
            // earliest; from a feature under "/physics/ht", the walk goes feature, ht, physics
            // list, and stops there with child being ht.
            if (container instanceof Model && child instanceof ModelEntity) {
                // Membership is judged by the top-level list's reference, but the component comes
                // from the element below it via getParentModel, and only STANDARD model nodes are
                // returned.
                if (isComponentListEntity((ModelEntity)entity, context)) {
                    ModelNode parentModel = ((ModelEntity)child).getParentModel();
                    if (parentModel != null && parentModel.getModelType() == MODEL_NODE_TYPES.STANDARD) {
                        return parentModel;
                    }
                }

                // Once the top-level list is reached the walk ends here, even if the list is not a
                // component list or the parent is not standard.
                return null;
            }

            child = entity;
            entity = container;
        }

        // Reached when the chain leaves ModelEntity before a Model container is met, which
        // includes a null entity.
        return null;
    }

    /**
     * The component is resolved from entity, but the list kind is taken from list's reference, so
     * list is expected to be the top-level list holding entity; returns null if either lookup
     * fails.
     */
    public static ModelComponentEntityList getComponentList(PrimitiveModelEntity list, PrimitiveModelEntity entity, Context context) {
        ModelNode component = getComponent(entity, context);
        if (component != null) {
            String entityReferenceString = list.getEntityReferenceString();
            ComponentListType[] types = ComponentListType.values();
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                ComponentListType type = types[i];
                if (type.matchesRef(entityReferenceString) && type.isContextAllowed(context)) {
                    return type.componentListOf(component);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Calls every kind's accessor on node and discards the result, which also runs
     * componentListOf's class check for each kind and throws if any list disagrees.
     */
    public static void touchAllComponentLists(ModelNode node) {
        ComponentListType[] types = ComponentListType.values();
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            ComponentListType type = types[i];
            type.componentListOf(node);
        }

    }

    /**
     * Rewrites a create call in place into component form. Only calls flagged convertible with
     * method "create" are considered, and only when entity sits in a top-level component list.
     */
    public static void convertCreateMethod(ModelEntity entity, MethodCall call) {
        Context context = Context.CREATE;
        String method = call.getMethod();
        if (method.equals("create") && call.convertible) {
            // The container must itself be a direct child of the model, so elements of top-level
            // lists like "/physics" qualify but nested features do not.
            if (entity.getContainer() instanceof ModelEntityList && entity.getContainer().getContainer() == entity.getModel() && isComponentListEntity((ModelEntity)entity.getContainer(), context)) {
                String uniqueId = call.getThis().getUniqueId();
                ModelNode component = getComponent(entity, context);
                if (component != null) {
                    // Flat reference: it gets prefixed, e.g. "/physics" in component comp1 becomes
                    // "/component/comp1/physics", and the geometry-tag argument the flat form
                    // carries is taken out.
                    if (!uniqueId.startsWith("/component/")) {
                        call.setEntityRef("/component/" + component.tag() + uniqueId);
                        ComponentListType[] types = ComponentListType.values();
                        int length = types.length;

                        for(int i = 0; i < length; ++i) {
                            ComponentListType type = types[i];
                            // uniqueId still holds the flat list ref here, because only the call's
                            // entity ref was replaced.
                            if (type.matchesRef(uniqueId) && type.isContextAllowed(Context.CREATE)) {
                                type.removeGeomTagArg(call, component);
                                break;
                            }
                        }

                    } else {
                        // Already in component form: the geometry tag is not among the args, so it
                        // is stored on the call only when the component has a geometry and the
                        // args have a shape geomTagInsertIndex accepts, letting
                        // fromComponentSyntax insert it later.
                        GeomSequence geom = component.getGeom();
                        if (geom != null) {
                            // Character code 47 is '/', so this finds the separator after the
                            // component tag: "/component/comp1/mesh" yields "/mesh".
                            int slashIndex = uniqueId.indexOf(47, "/component/".length());
                            if (slashIndex >= 0) {
                                String listRef = uniqueId.substring(slashIndex);
                                ComponentListType[] types = ComponentListType.values();
                                int length = types.length;

                                for(int i = 0; i < length; ++i) {
                                    ComponentListType type = types[i];
                                    if (type.matchesRef(listRef) && type.isContextAllowed(Context.CREATE)) {
                                        if (type.geomTagInsertIndex(call) >= 0) {
                                            call.setGeomTag(geom.tag());
                                        }
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adjusts remove, duplicate and move calls in place. Calls already in component form only get
     * their original move index recorded. For flat calls, the element named by a tag argument
     * decides the component and the ref gets the component prefix.
     */
    public static void convertSpecialMethod(PrimitiveModelEntity entity, MethodCall call) {
        String uniqueId = call.getThis().getUniqueId();
        String method = call.getMethod();
        List args = call.getArgs();
        String tag;
        Object value;
        if (uniqueId.startsWith("/component/")) {
            if ("move".equals(method) && args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof Integer && entity instanceof ModelComponentEntityList) {
                ModelComponentEntityList list = (ModelComponentEntityList)entity;
                // In component form, arg 1 indexes the component list; the element found there is
                // looked up in the base list by tag, and that base index is stored so
                // fromComponentSyntax can restore a flat move. An out-of-range index leaves
                // nothing stored.
                int moveIndex = (Integer)args.get(1);
                if (moveIndex >= 0 && moveIndex < list.size()) {
                    value = list.get(moveIndex);
                    tag = ((PrimitiveModelEntity)value).getTag();
                    call.setOrigMoveIndex(list.getBaseList().index(tag));
                }
            }
        } else if ("remove".equals(method)) {
            // REMOVE context excludes ExtraDim, so a remove on an "/extraDim" list keeps its flat
            // ref.
            if (args.size() == 1 && args.get(0) instanceof String && entity instanceof ModelEntityList) {
                tag = (String)args.get(0);
                int index = ((ModelEntityList)entity).index(tag);
                if (index >= 0) {
                    PrimitiveModelEntity child = ((ModelEntityList)entity).get(index);
                    ModelNode component = getComponent(child, Context.REMOVE);
                    if (component != null) {
                        call.setEntityRef("/component/" + component.tag() + uniqueId);
                    }
                }
            }
        } else if ("duplicate".equals(method)) {
            if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String && entity instanceof ModelEntityList) {
                // The element is looked up by the second string argument, not the first.
                tag = (String)args.get(1);
                int index = ((ModelEntityList)entity).index(tag);
                if (index >= 0) {
                    PrimitiveModelEntity child = ((ModelEntityList)entity).get(index);
                    ModelNode component = getComponent(child, Context.ACCESS);
                    if (component != null) {
                        call.setEntityRef("/component/" + component.tag() + uniqueId);
                    }
                }
            }
        } else if ("move".equals(method) && args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof Integer && entity instanceof ModelEntityList) {
            tag = (String)args.get(0);
            int index = ((ModelEntityList)entity).index(tag);
            if (index >= 0) {
                PrimitiveModelEntity child = ((ModelEntityList)entity).get(index);
                ModelNode component = getComponent(child, Context.ACCESS);
                if (component != null) {
                    ModelComponentEntityList componentList = getComponentList(entity, child, Context.ACCESS);
                    if (componentList != null) {
                        int moveIndex = (Integer)args.get(1);
                        // The flat index is translated to a component-list position by
                        // getMoveTargetIndex and replaces arg 1, while the flat index is kept as
                        // origMoveIndex. Without a component or a component list, the call is left
                        // unchanged.
                        value = componentList.getMoveTargetIndex(moveIndex);
                        args.set(1, value);
                        call.setEntityRef("/component/" + component.tag() + uniqueId);
                        call.setOrigMoveIndex(moveIndex);
                    }
                }
            }
        }

    }

    /**
     * Merges a flat create call parsed from code with the following "model" call into one
     * component-form create. Returns the parsed create with its ref rewritten, or null when the
     * two calls do not form such a pair.
     */
    public static MethodCall combineMethods(Model model, String code, MethodCall call) {
        List args = call.getArgs();
        String createdId;
        ModelNode component;
        String expected;
        String actual;
        // The "model" call must take exactly one string, the component tag.
        if ("model".equals(call.getMethod()) && args.size() == 1 && args.get(0) instanceof String) {
            MethodCall created = new MethodCall(code);
            List createArgs = created.getArgs();
            if ("create".equals(created.getMethod()) && createArgs.size() >= 1 && createArgs.get(0) instanceof String) {
                createdId = created.getThis().getUniqueId();
                if (createdId.startsWith("/component/") || isComponentListRef(createdId, Context.CREATE)) {
                    // The model call must target the element just created: create("ht", ...) on
                    // "/physics" gives expected "/physics/ht", which must equal the model call's
                    // target in flat form.
                    expected = toModelNodeSyntax(createdId) + "/" + (String)createArgs.get(0);
                    actual = toModelNodeSyntax(call.getThis().getUniqueId());
                    if (expected.equals(actual)) {
                        String componentTag = (String)args.get(0);
                        // Unknown component tags and non-standard components give null.
                        if (model.component().hasTag(componentTag)) {
                            component = model.component(componentTag);
                            if (component.getModelType() == MODEL_NODE_TYPES.STANDARD) {
                                String entityRef = null;
                                // For an id already in component form, its component tag is
                                // replaced by componentTag and the list part is kept.
                                if (createdId.startsWith("/component/")) {
                                    int slashIndex = createdId.indexOf(47, "/component/".length());
                                    entityRef = "/component/" + componentTag + createdId.substring(slashIndex);
                                } else {
                                    entityRef = "/component/" + componentTag + createdId;
                                }

                                if (entityRef != null) {
                                    created.setEntityRef(entityRef);
                                    return created;
                                }
                            }
                        }
                    }
                }

                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns uid in component form. "/modelNode" becomes "/component" and "/modelNode/comp1"
     * becomes "/component/comp1"; any other uid gets "/component/<tag>" prepended when the entity
     * lies in a standard component, and is returned unchanged otherwise.
     */
    public static String uidToComponentSyntax(Object entity, String uid) {
        if (uid.equals("/modelNode")) {
            uid = "/component";
        } else if (uid.startsWith("/modelNode/")) {
            uid = "/component/" + uid.substring("/modelNode/".length());
        } else {
            // Selections that are not model entities themselves are placed through their parent
            // entity.
            if (entity instanceof AbstractSelection && !(entity instanceof ModelEntityDb)) {
                entity = ((AbstractSelection)entity).getParentEntity();
            }

            if (entity instanceof ModelEntityDb) {
                ModelNode component = getComponent((ModelEntityDb)entity, Context.ACCESS);
                if (component != null) {
                    uid = "/component/" + component.tag() + uid;
                }
            }
        }

        return uid;
    }

    /**
     * Sets the call's ref only when conversion changes it; callers use the false result to treat
     * an id that is already flat as no match.
     */
    private static boolean rewriteToModelNodeSyntax(MethodCall call) {
        String uniqueId = call.getThis().getUniqueId();
        String converted = toModelNodeSyntax(uniqueId);
        if (!converted.equals(uniqueId)) {
            call.setEntityRef(converted);
            return true;
        } else {
            return false;
        }
    }

    /**
     * "/component/comp1/geom/g1" becomes "/geom/g1", dropping the component tag, while
     * "/component/comp1" becomes "/modelNode/comp1"; ids without the prefix pass through
     * unchanged. Callers that need the tag must carry it separately, as a geometry tag or a model
     * call.
     */
    private static String toModelNodeSyntax(String uid) {
        if (uid.startsWith("/component/")) {
            int prefixLength = "/component/".length();
            int slashIndex = uid.indexOf(47, prefixLength);
            if (slashIndex >= 0) {
                uid = uid.substring(slashIndex);
            } else {
                uid = "/modelNode/" + uid.substring(prefixLength);
            }
        }

        return uid;
    }

    /**
     * Does not check the prefix; callers pass ids known to start with it. Returns the segment
     * between the prefix and the next slash, e.g. "comp1" from "/component/comp1/geom", or null
     * when no slash follows.
     */
    private static String extractComponentTag(String uid) {
        int prefixLength = "/component/".length();
        int slashIndex = uid.indexOf(47, prefixLength);
        return slashIndex >= 0 ? uid.substring(prefixLength, slashIndex) : null;
    }

    /**
     * Returns the calls that replace call in flat form, or null when call is not in component form
     * or nothing changes. Attempts run in order: create with a geometry or component tag
     * reinserted, create plus a trailing model call, move with its stored index restored, then a
     * plain ref rewrite.
     */
    public static MethodCall[] fromComponentSyntax(MethodCall call) {
        String uniqueId = call.getThis().getUniqueId();
        if (uniqueId.equals("/component")) {
            call.setEntityRef("/modelNode");
            return new MethodCall[]{call};
        } else if (!uniqueId.startsWith("/component/")) {
            return null;
        } else {
            String part;
            ComponentListType[] types;
            int index;
            int length;
            ComponentListType type;
            if ("create".equals(call.getMethod())) {
                index = uniqueId.indexOf(47, "/component/".length());
                if (index >= 0) {
                    part = uniqueId.substring(index);
                    types = ComponentListType.values();
                    length = types.length;

                    for(int i = 0; i < length; ++i) {
                        type = types[i];
                        // insertGeomTag rewrites the ref itself when it returns true; if no kind
                        // inserts anything, the model-call path below is tried.
                        if (type.matchesRef(part) && type.isContextAllowed(Context.CREATE) && type.insertGeomTag(call)) {
                            return new MethodCall[]{call};
                        }
                    }
                }

                part = extractComponentTag(uniqueId);
                if (part != null) {
                    List args = call.getArgs();
                    // The rewrite runs only after the argument checks pass, since &&
                    // short-circuits; otherwise the generic rewrite at the end still applies.
                    if (args.size() >= 1 && args.get(0) instanceof String && rewriteToModelNodeSyntax(call)) {
                        if (isComponentListRef(call.getThis().getUniqueId(), Context.CREATE)) {
                            String tag = (String)args.get(0);
                            MethodCall modelCall = new MethodCall();
                            // E.g. create("sel1", ...) on "/component/comp1/selection" becomes
                            // create on "/selection" plus model("comp1") on "/selection/sel1", the
                            // pair that combineMethods merges back.
                            modelCall.entityRef = new ModelEntityRef(call.getThis().getUniqueId() + "/" + tag);
                            modelCall.setMethodAndArgs("model", new Object[]{part});
                            return new MethodCall[]{call, modelCall};
                        }

                        return new MethodCall[]{call};
                    }
                }
            }

            if ("move".equals(call.getMethod())) {
                // Set by convertSpecialMethod; a negative value means no original index was
                // recorded, and the plain rewrite below keeps the component-list index.
                index = call.getOrigMoveIndex();
                if (index >= 0) {
                    List args = call.getArgs();
                    if (args.size() == 2 && args.get(1) instanceof Integer && rewriteToModelNodeSyntax(call)) {
                        args.set(1, index);
                        return new MethodCall[]{call};
                    }
                }
            }

            if (rewriteToModelNodeSyntax(call)) {
                return new MethodCall[]{call};
            } else {
                return null;
            }
        }
    }

    /**
     * Package-level access so the enum's insertGeomTag can read the tag.
     */
    static String getComponentTag(String uid) {
        return extractComponentTag(uid);
    }

    /**
     * Each kind ties a component list class and a base list class to two reference strings.
     * matchesRef accepts either string, so "/expr" and "/variable" both select Expr.
     */
    public enum ComponentListType {
        Expr(ComponentExprListDb.class, ExprListDb.class, "/expr", "/variable"),
        Geom(ComponentGeomListDb.class, GeomListDb.class, "/geom", "/geom"),
        Mesh(ComponentMeshListDb.class, MeshListDb.class, "/mesh", "/mesh"),
        MultiphysicsCoupling(ComponentMultiphysicsCouplingListDb.class, MultiphysicsCouplingListDb.class, "/multiphysics", "/multiphysics"),
        Pair(ComponentPairListDb.class, PairListDb.class, "/pair", "/pair"),
        Physics(ComponentPhysicsListDb.class, PhysicsListDb.class, "/physics", "/physics"),
        Common(ComponentCommonListDb.class, CommonListDb.class, "/common", "/common"),
        Coordsys(ComponentCoordsysListDb.class, CoordsysListDb.class, "/coordsys", "/coordSystem"),
        Cpl(ComponentCplListDb.class, CplListDb.class, "/cpl", "/cpl"),
        ExtraDim(ComponentExtraDimListDb.class, ExtraDimListDb.class, "/extraDim", "/extraDim"),
        FunctionFeature(ComponentFunctionFeatureListDb.class, FunctionFeatureListDb.class, "/func", "/func"),
        Material(ComponentMaterialListDb.class, MaterialListDb.class, "/material", "/material"),
        ProbeFeature(ComponentProbeFeatureListDb.class, ProbeFeatureListDb.class, "/probe", "/probe"),
        /**
         * MassProp reuses the probe list classes, so componentListOf's class check accepts the
         * same class for both kinds, and getListType must tell them apart.
         */
        MassProp(ComponentProbeFeatureListDb.class, ProbeFeatureListDb.class, "/massProp", "/massProp"),
        Selection(ComponentSelectionListDb.class, SelectionListDb.class, "/selection", "/selection"),
        View(ComponentViewListDb.class, ViewListDb.class, "/view", "/view");

        final Class<?> compListClass;
        final Class<?> baseListClass;
        final String refStr;
        final String refStrComp;

        ComponentListType(Class<?> compListClass, Class<?> baseListClass, String refStr, String refStrComp) {
            this.compListClass = compListClass;
            this.baseListClass = baseListClass;
            this.refStr = refStr;
            this.refStrComp = refStrComp;
        }

        private boolean matchesRef(String ref) {
            return !this.refStr.equals(ref) && !this.refStrComp.equals(ref) ? false : true;
        }

        /**
         * Every kind except ExtraDim is allowed in every context.
         */
        private boolean isContextAllowed(Context context) {
            switch(this) {
                case ExtraDim:
                    return context == Context.ACCESS;
                default:
                    return true;
            }
        }

        /**
         * Only Common, Coordsys, Cpl, FunctionFeature, Material, ProbeFeature, MassProp and
         * Selection create anything; all other kinds return null. The component with componentTag
         * is expected to exist.
         */
        private PropFeature createFeature(Model model, String componentTag, PropFeature feature) {
            ModelNode node = model.component(componentTag);
            String tag = feature.getTag();
            String operationID = feature.getOperationID();
            switch(this) {
                case Common:
                    return node.common().create(tag, operationID);
                case Coordsys:
                    return node.coordSystem().create(tag, operationID);
                case Cpl:
                    return node.cpl().create(tag, operationID);
                case FunctionFeature:
                    return node.func().create(tag, operationID);
                case Material:
                    return node.material().create(tag, operationID);
                case ProbeFeature:
                    return node.probe().create(tag, operationID);
                case MassProp:
                    return node.massProp().create(tag, operationID);
                case Selection:
                    return node.selection().create(tag, operationID);
                default:
                    return null;
            }
        }

        /**
         * Position of the geometry tag among a flat create call's args, judged by argument count
         * and types; -1 when the shape does not fit or the kind has none. Only Mesh also compares
         * the value with geomTag. For example, Pair with ("p1", "x", "g1") gives 2.
         */
        private int indexOfGeomTag(MethodCall call, String geomTag) {
            List args = call.getArgs();
            switch(this) {
                case Mesh:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(1).equals(geomTag)) {
                        return 1;
                    }
                    break;
                case MultiphysicsCoupling:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        return 2;
                    }

                    if (args.size() == 4 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String && args.get(3) instanceof Integer) {
                        return 2;
                    }
                    break;
                case Pair:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        return 2;
                    }

                    if (args.size() == 4 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String && args.get(3) instanceof Integer) {
                        return 2;
                    }
                    break;
                case Physics:
                    if (args.size() == 4 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        // The fourth argument may be either a one- or a two-dimensional string
                        // array.
                        if (args.get(3) instanceof String[] || args.get(3) instanceof String[][]) {
                            return 2;
                        }
                    }
                    break;
                case Coordsys:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        return 1;
                    }
                    break;
                case Cpl:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        return 2;
                    }
            }

            return -1;
        }

        /**
         * Flat-to-component step. Common and Material drop a trailing third string without saving
         * it, because insertGeomTag re-adds the component tag there instead. Other kinds remove
         * the geometry tag found by indexOfGeomTag and save it with setGeomTag.
         */
        private void removeGeomTagArg(MethodCall call, ModelNode node) {
            List args = call.getArgs();
            int index;
            switch(this) {
                case Common:
                case Material:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof String) {
                        args.remove(2);
                    }
                    break;
                default:
                    GeomSequence geom = node.getGeom();
                    String geomTag = geom != null ? geom.tag() : null;
                    // For Mesh in a component without geometry, geomTag is null, the equals test
                    // fails and nothing is removed.
                    index = this.indexOfGeomTag(call, geomTag);
                    if (index >= 0) {
                        String removed = (String)args.remove(index);
                        call.setGeomTag(removed);
                    }
            }

        }

        /**
         * Insertion point for the geometry tag in a component-form create call, which has one
         * argument fewer than indexOfGeomTag expects. Mesh with ("m1") gives 1, producing ("m1",
         * geomTag); an index equal to the args size means appending.
         */
        private int geomTagInsertIndex(MethodCall call) {
            List args = call.getArgs();
            switch(this) {
                case Mesh:
                    if (args.size() == 1 && args.get(0) instanceof String) {
                        return 1;
                    }
                    break;
                case MultiphysicsCoupling:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String) {
                        return 2;
                    }

                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof Integer) {
                        return 2;
                    }
                    break;
                case Pair:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String) {
                        return 2;
                    }

                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && args.get(2) instanceof Integer) {
                        return 2;
                    }
                    break;
                case Physics:
                    if (args.size() == 3 && args.get(0) instanceof String && args.get(1) instanceof String && (args.get(2) instanceof String[] || args.get(2) instanceof String[][])) {
                        return 2;
                    }
                // Physics reaches here by fall-through when its shape does not fit, ending with
                // -1.
                case Common:
                case Material:
                default:
                    break;
                case Coordsys:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String) {
                        return 1;
                    }
                    break;
                case Cpl:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String) {
                        return 2;
                    }
            }

            return -1;
        }

        /**
         * Component-to-flat step; returns true only when the call is now flat with its ref
         * rewritten. Common and Material append the component tag taken from the uid. Other kinds
         * insert the saved geometry tag, or count as changed when the args already hold it in
         * place. A valid index with no saved tag returns false.
         */
        private boolean insertGeomTag(MethodCall call) {
            List args = call.getArgs();
            boolean changed = false;
            switch(this) {
                case Common:
                case Material:
                    if (args.size() == 2 && args.get(0) instanceof String && args.get(1) instanceof String) {
                        String componentTag = ComponentSyntaxUtil.getComponentTag(call.getThis().getUniqueId());
                        if (componentTag != null) {
                            args.add(componentTag);
                            changed = true;
                            break;
                        }
                    }
                    break;
                default:
                    int index = this.geomTagInsertIndex(call);
                    if (index >= 0) {
                        if (call.getGeomTag() != null) {
                            call.getArgs().add(index, call.getGeomTag());
                            changed = true;
                        }
                        break;
                    } else if (this.indexOfGeomTag(call, call.getGeomTag()) >= 0) {
                        changed = true;
                        break;
                    }
            }

            if (changed) {
                ComponentSyntaxUtil.rewriteToModelNodeSyntax(call);
            }

            return changed;
        }

        /**
         * Returns node's list of this kind after an exact class check, throwing a RuntimeException
         * when the list's class or its reported kinds disagree with this constant. A null list is
         * returned as is.
         */
        private ModelComponentEntityList componentListOf(ModelNode node) {
            ModelComponentEntityList list = null;
            switch(this) {
                case Common:
                    list = (ModelComponentEntityList)node.common();
                    break;
                case Coordsys:
                    list = (ModelComponentEntityList)node.coordSystem();
                    break;
                case Cpl:
                    list = (ModelComponentEntityList)node.cpl();
                    break;
                case ExtraDim:
                    list = (ModelComponentEntityList)node.extraDim();
                    break;
                case FunctionFeature:
                    list = (ModelComponentEntityList)node.func();
                    break;
                case Material:
                    list = (ModelComponentEntityList)node.material();
                    break;
                case ProbeFeature:
                    list = (ModelComponentEntityList)node.probe();
                    break;
                case MassProp:
                    list = (ModelComponentEntityList)node.massProp();
                    break;
                case Selection:
                    list = (ModelComponentEntityList)node.selection();
                    break;
                case View:
                    list = (ModelComponentEntityList)node.view();
                    break;
                case Expr:
                    list = (ModelComponentEntityList)node.variable();
                    break;
                case Geom:
                    list = (ModelComponentEntityList)node.geom();
                    break;
                case Mesh:
                    list = (ModelComponentEntityList)node.mesh();
                    break;
                case MultiphysicsCoupling:
                    list = (ModelComponentEntityList)node.multiphysics();
                    break;
                case Pair:
                    list = (ModelComponentEntityList)node.pair();
                    break;
                case Physics:
                    list = (ModelComponentEntityList)node.physics();
                    break;
            }

            if (list != null && (!list.getListType().contains(this) || !this.compListClass.equals(list.getClass()))) {
                throw new RuntimeException("Internal error");
            } else {
                return list;
            }
        }
    }

    /**
     * Passed with each lookup, but only isContextAllowed reads it, where it limits ExtraDim to
     * ACCESS.
     */
    public enum Context {
        ACCESS,
        CREATE,
        REMOVE
    }
}
