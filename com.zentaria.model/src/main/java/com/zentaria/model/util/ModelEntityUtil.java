/*
 * Static helpers for the model entity tree: they turn slash-separated paths into entities and
 * entities back into paths, derive default and unique names, labels and tags, read table data
 * straight from saved files, and drive clipboard copy, paste and insert. Copying registers objects
 * and reference settings in a CopyPasteInfo, keyed "entityPath:propName" or
 * "entityPath:propName:index", and serializeToStringForCopy writes them as one CopiedObjects XML
 * section; deserializeFromPastedString parses such text into a fresh local model. pasteObjects
 * then pastes global parameters, inserts each copied entity through an IPasteController, and has
 * every entry of the paste map re-resolve its references, for which the findPasted methods map
 * copied paths to pasted ones and record conflict messages keyed by ModelEntitySetting. The only
 * static mutable state is a per-class cache of interface names, which paths use to name untagged
 * entities and lists.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbmodel.ResultsDb;
import com.zentaria.model.external.ExternalPrimitiveModelEntity;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.savepoint.interfaces.IPostInfoProvider;
import com.zentaria.model.savepoint.interfaces.IPrimitiveModelEntity;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.classes.exprparser.BuiltInVariables;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.PropertyHolder;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.xml.sax.helpers.AttributesImpl;

public class ModelEntityUtil {
    public static final String REFERENCE_ENTITY_SEPARATOR = "@##@";
    public static final String REFERENCE_ENTITY_PREFIX = "__REFERENCE_ENTITY";

    /**
     * Key for a conflict message: an entity plus a setting name, which is a property name
     * optionally followed by ":index" for array elements. Value equality lets getSettingObject
     * build a fresh key that matches one built earlier, so removeMessages can drop messages added
     * by another call.
     */
    public static class ModelEntitySetting {
        public final ModelEntity entity;
        public final String setting;

        public ModelEntitySetting(ModelEntity entity, String setting) {
            this.entity = entity;
            this.setting = setting;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof ModelEntitySetting) {
                ModelEntitySetting other = (ModelEntitySetting) obj;
                // Both parts must be equal; a key for the same setting on a different entity is a
                // different key.
                if (this.entity.equals(other.entity) && this.setting.equals(other.setting)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since it combines the same two fields; the factor 17 keeps
            // swapped contributions of setting and entity from cancelling out.
            return (this.setting.hashCode() * 17) + this.entity.hashCode();
        }

        @Override
        public String toString() {
            // Renders as the entity path, a colon and the setting, so path "/L/x" with setting
            // "p:1" prints "/L/x:p:1".
            return String.valueOf(ModelEntityUtil.getEntityPath(this.entity)) + ":" + this.setting;
        }
    }

    /**
     * A path that starts with a slash is absolute and is resolved from the owning model whatever c
     * is; any other path is resolved below c.
     */
    public static ModelEntity findEntity(ModelEntity c, String path) {
        if (path.indexOf(47) == 0 && !(c instanceof Model)) {
            c = c.getModel();
        }
        return findEntity(null, c, FlStringUtil.split(path, '/', false), 0);
    }

    /**
     * Recursive descent in which each call consumes path[pathIndex]: it returns c once every
     * segment is consumed and null as soon as one segment has no match. Paths built by
     * getEntityPath and split on "/" have an empty first element, which is why callers here start
     * at index 1. When sb is given, it collects the display strings of the entities passed from
     * the second level on, skipping lists.
     */
    public static ModelEntity findEntity(StringBuilder sb, ModelEntity c, String[] path, int pathIndex) {
        if (sb != null && pathIndex > 1 && !(c instanceof ModelEntityList)) {
            sb.append("/").append(c.getDisplayString());
        }
        if (pathIndex == path.length) {
            return c;
        }
        String pathNode = path[pathIndex];
        if (!(c instanceof ModelEntityList)) {
            Iterator it = c.allChildren(true).iterator();
            while (it.hasNext()) {
                String otag;
                PrimitiveModelEntity obj = (PrimitiveModelEntity) it.next();
                if (obj instanceof ModelEntity) {
                    otag = ((ModelEntity) obj).tag();
                    // A child is matched by tag first; lists, ResultsDb instances and untagged
                    // entities also match their interface class name, so a segment can name a list
                    // by type even when the list's tag differs. Children that are not ModelEntity
                    // never match.
                    if (!pathNode.equals(otag) && (otag == null || (obj instanceof ModelEntityList) || (obj instanceof ResultsDb))) {
                        otag = getInterfaceClassName(obj);
                    }
                } else {
                    otag = null;
                }
                if (pathNode.equals(otag)) {
                    return findEntity(sb, (ModelEntity) obj, path, pathIndex + 1);
                }
            }
            return null;
        }
        // Inside a list only tags are looked up, so a segment never matches a list member by
        // interface name.
        ModelEntityList<? extends ModelEntity> ml2 = (ModelEntityList) c;
        if (ml2.hasTag(pathNode)) {
            return findEntity(sb, ml2.get(pathNode), path, pathIndex + 1);
        }
        return null;
    }

    /**
     * Variant in which lists are transparent: segments name only non-list entities, and each
     * segment is looked up in every child list of the current entity, the first list holding that
     * tag winning. Unlike findEntity it matches no interface names, so path {"x1"} from an entity
     * whose child list holds x1 returns x1 directly.
     */
    public static ModelEntity findEntityShort(ModelEntity c, String[] path, int pathIndex) {
        if (pathIndex == path.length) {
            return c;
        }
        String pathNode = path[pathIndex];
        if (!(c instanceof ModelEntityList)) {
            Iterator it = c.allChildren(true).iterator();
            while (it.hasNext()) {
                PrimitiveModelEntity obj = (PrimitiveModelEntity) it.next();
                if (obj instanceof ModelEntityList) {
                    ModelEntityList<? extends ModelEntity> ml2 = (ModelEntityList) obj;
                    if (ml2.hasTag(pathNode)) {
                        return findEntityShort(ml2.get(pathNode), path, pathIndex + 1);
                    }
                } else if ((obj instanceof ModelEntity) && pathNode.equals(((ModelEntity) obj).tag())) {
                    return findEntityShort((ModelEntity) obj, path, pathIndex + 1);
                }
            }
            return null;
        }
        ModelEntityList<? extends ModelEntity> ml3 = (ModelEntityList) c;
        if (ml3.hasTag(pathNode)) {
            return findEntityShort(ml3.get(pathNode), path, pathIndex + 1);
        }
        return null;
    }

    /**
     * When the lookup fails in this model, the same path and start index are tried in the matching
     * non-local model. sb keeps whatever the failed first attempt appended, so it can hold
     * segments from both searches.
     */
    public static ModelEntity findEntityInModelOrMatchingNonLocalModel(StringBuilder sb, ModelEntity model, String[] path, int pathIndex) {
        ModelEntity entity = findEntity(sb, model, path, pathIndex);
        if (entity == null) {
            ModelEntity modelNonLocal = getMatchingNonLocalModelEntity(model);
            if (modelNonLocal != null) {
                entity = findEntity(sb, modelNonLocal, path, pathIndex);
            }
        }
        return entity;
    }

    /**
     * Filled lazily by getInterfaceClassName and never cleared; one entry per runtime class,
     * shared by every caller.
     */
    private static final Map<Class<?>, String> interfaceNameCache = new HashMap();

    /**
     * Starts from the simple class name and picks a directly implemented interface whose simple
     * name is a prefix of it, so a class "FooImpl" implementing "Foo" gives "Foo". If none
     * matches, the super-interfaces of interfaces named "I...Internal" are tried; with no match at
     * all, the class's own simple name is cached and returned.
     */
    public static String getInterfaceClassName(PrimitiveModelEntity obj) {
        String interfaceName;
        // a db-layer view of an EMF entity (EmfView, a JDK proxy) goes by its entity's class: GeomListImpl gives
        // GeomList, as GeomListDb does
        Class<?> clazz = EmfView.entity(obj).getClass();
        String name = interfaceNameCache.get(clazz);
        if (name == null) {
            boolean foundChildInterface = false;
            name = clazz.getSimpleName();
            // External entities whose class name starts with "Simple" are compared without that
            // prefix, so "SimpleFoo" can resolve to "Foo".
            if ((obj instanceof ExternalPrimitiveModelEntity) && name.startsWith("Simple")) {
                name = name.substring("Simple".length());
            }
            List<Class<?>> deeperInterfaces = new ArrayList<>();
            Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> interf : interfaces) {
                String interfaceName2 = interf.getSimpleName();
                if (name.startsWith(interfaceName2)) {
                    name = interfaceName2;
                    foundChildInterface = true;
                } else if (interfaceName2.startsWith("I") && interfaceName2.endsWith("Internal")) {
                    Collections.addAll(deeperInterfaces, interf.getInterfaces());
                }
            }
            // The deeper interfaces are consulted only when no direct interface matched.
            if (!foundChildInterface) {
                for (Class<?> deeperInterface : deeperInterfaces) {
                    if (name.startsWith(deeperInterface.getSimpleName())) {
                        name = deeperInterface.getSimpleName();
                    }
                }
            }
            interfaceNameCache.put(clazz, name);
            interfaceName = name;
        } else {
            interfaceName = name;
        }
        return interfaceName;
    }

    /**
     * Uses "/" as delimiter and lets shouldUseTag decide, per level, whether a tag or an interface
     * name is written.
     */
    public static <T extends PrimitiveModelEntity> String getEntityPath(T c) {
        return getEntityPath(c, "/", false);
    }

    /**
     * Pushes one segment per level while walking up the containers, then pops from the outermost
     * down. A level contributes its interface name when it has no tag, or when useTags is false
     * and shouldUseTag rejects it. If the outermost container is a Model its segment is dropped,
     * so the path starts with the delimiter, as in "/XList/x1"; otherwise the outermost segment
     * comes first without one. A null entity throws IllegalArgumentException.
     */
    public static <T extends PrimitiveModelEntity> String getEntityPath(T c, String delim, boolean useTags) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        boolean isModel = false;
        Stack<String> path = new Stack<>();
        T obj = c;
        while (true) {
            PrimitiveModelEntity primitiveModelEntity = obj;
            if (primitiveModelEntity != null) {
                // Overwritten at every level, so when the walk ends it tells whether the outermost
                // container is a Model.
                isModel = primitiveModelEntity instanceof Model;
                String tag = primitiveModelEntity.getTag();
                if (tag == null || (!useTags && !shouldUseTag(primitiveModelEntity))) {
                    path.push(getInterfaceClassName(primitiveModelEntity));
                } else {
                    path.push(tag);
                }
                obj = (T) primitiveModelEntity.getContainer();
            } else {
                StringBuilder sb = new StringBuilder();
                if (isModel) {
                    path.pop();
                } else {
                    sb.append(path.pop());
                }
                while (!path.isEmpty()) {
                    sb.append(delim).append(path.pop());
                }
                return sb.toString();
            }
        }
    }

    /**
     * Results never use their tag, OptFeatureList always does, a ProbeFeatureList only when its
     * tag is "massProp", other lists never, and every other entity does (when it has a tag).
     */
    private static boolean shouldUseTag(PrimitiveModelEntity c) {
        if (c instanceof Results) {
            return false;
        }
        if (c instanceof OptFeatureList) {
            return true;
        }
        if (c instanceof ProbeFeatureList) {
            return "massProp".equals(c.getTag());
        }
        return !(c instanceof ModelEntityList);
    }

    /**
     * Builds the path like getEntityPath, except that lists are always named by interface name and
     * the outermost segment is always dropped. When c lies under a model node other than itself,
     * the result is prefixed with "/ModelNodeList/" and that node's tag. A null entity throws
     * IllegalArgumentException.
     */
    public static <T extends ModelEntity> String getEntityModelNodePath(T c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        ModelNode node = c.getParentModel();
        if (c == node) {
            node = null;
        }
        Stack<String> path = new Stack<>();
        PrimitiveModelEntity obj = c;
        while (true) {
            PrimitiveModelEntity primitiveModelEntity = obj;
            if (primitiveModelEntity != null) {
                String tag = primitiveModelEntity.getTag();
                if (tag == null || (primitiveModelEntity instanceof ModelEntityList)) {
                    path.push(getInterfaceClassName(primitiveModelEntity));
                } else {
                    path.push(tag);
                }
                obj = primitiveModelEntity.getContainer();
            } else {
                StringBuilder sb = new StringBuilder();
                path.pop();
                if (node != null) {
                    sb.append("/ModelNodeList/").append(node.tag());
                }
                while (!path.isEmpty()) {
                    sb.append("/").append(path.pop());
                }
                return sb.toString();
            }
        }
    }

    /**
     * Uses labels instead of tags: lists and entities whose label is null add nothing, the
     * outermost label is dropped, and each remaining label is preceded by "/".
     */
    public static String getEntityDisplayPath(ModelEntity entity) {
        Stack<String> path = new Stack<>();
        PrimitiveModelEntity obj = entity;
        while (obj != null) {
            String label = null;
            if (!(obj instanceof ModelEntityList)) {
                label = ((ModelEntity) obj).label();
            }
            if (label != null) {
                path.push(label);
            }
            obj = obj.getContainer();
        }
        StringBuilder sb = new StringBuilder();
        path.pop();
        while (!path.isEmpty()) {
            sb.append("/").append(path.pop());
        }
        return sb.toString();
    }

    /**
     * Same walk with the text of the styled display string; the emptiness check lets an entity
     * with no labelled level give "" instead of popping an empty stack.
     */
    public static String getEntityStyledDisplayPath(ModelEntity entity) {
        Stack<String> path = new Stack<>();
        PrimitiveModelEntity obj = entity;
        while (obj != null) {
            String label = null;
            if (!(obj instanceof ModelEntityList)) {
                label = ((ModelEntity) obj).getStyledDisplayString().getText();
            }
            if (label != null) {
                path.push(label);
            }
            obj = obj.getContainer();
        }
        StringBuilder sb = new StringBuilder();
        if (!path.isEmpty()) {
            path.pop();
        }
        while (!path.isEmpty()) {
            sb.append("/").append(path.pop());
        }
        return sb.toString();
    }

    /**
     * Checks by reflection for any public method named "run", with any parameters and including
     * inherited ones; null gives false.
     */
    public static boolean isRunnable(ModelEntity obj) {
        if (obj != null) {
            for (Method method : obj.getClass().getMethods()) {
                if ("run".equals(method.getName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Must match the whole tag: "warning" and "warning12" match, "warnings" does not.
     */
    public static final Pattern warningPattern = Pattern.compile("warning\\d*");

    public static boolean hasWarning(FeatureInfoList<? extends FeatureInfo> featureInfoList) {
        String tag = getWarningNode(featureInfoList);
        if (tag != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first tag, in list order, that matches warningPattern, or null; hasWarning is
     * just a non-null test on this.
     */
    public static String getWarningNode(FeatureInfoList<? extends FeatureInfo> featureInfoList) {
        Iterator it = featureInfoList.iterator();
        while (it.hasNext()) {
            FeatureInfo f = (FeatureInfo) it.next();
            if (warningPattern.matcher(f.tag()).matches()) {
                return f.tag();
            }
        }
        return null;
    }

    /**
     * Must match the whole tag: "error" and "error3" match, "errors" does not.
     */
    public static final Pattern errorPattern = Pattern.compile("error\\d*");

    public static boolean hasError(FeatureInfoList<? extends FeatureInfo> featureInfoList) {
        String tag = getErrorNode(featureInfoList);
        if (tag != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first tag, in list order, that matches errorPattern, or null; hasError is just a
     * non-null test on this.
     */
    public static String getErrorNode(FeatureInfoList<? extends FeatureInfo> featureInfoList) {
        Iterator it = featureInfoList.iterator();
        while (it.hasNext()) {
            FeatureInfo f = (FeatureInfo) it.next();
            if (errorPattern.matcher(f.tag()).matches()) {
                return f.tag();
            }
        }
        return null;
    }

    /**
     * Finds an interface of the entity's class whose simple name prefixes the class name, first
     * among direct interfaces and then one level deeper, and derives another class name by
     * deleting ".internal." and ".dbimodel." from its canonical name, so "a.b.dbimodel.Foo"
     * becomes "a.b.Foo". If that class, loaded through the entity's class loader, has a public
     * method of the given name and exact return type, the entity class's own public method with
     * the given parameter types is returned.
     */
    public static Method getExternalMethod(PrimitiveModelEntity entity, String methodName, Class<?> returnType, Class<?>... args) {
        String interfaceName = entity.getClass().getSimpleName();
        String externalInterfaceName = null;
        for (Class<?> clazz : entity.getClass().getInterfaces()) {
            if (interfaceName.startsWith(clazz.getSimpleName())) {
                externalInterfaceName = clazz.getCanonicalName();
            }
        }
        if (externalInterfaceName == null) {
            for (Class<?> clazz2 : entity.getClass().getInterfaces()) {
                for (Class<?> clazz22 : clazz2.getInterfaces()) {
                    if (interfaceName.startsWith(clazz22.getSimpleName())) {
                        externalInterfaceName = clazz22.getCanonicalName();
                    }
                }
            }
        }
        String implName = externalInterfaceName.replace(".internal.", ".").replace(".dbimodel.", ".");
        try {
            Class<?> implClass = entity.getClass().getClassLoader().loadClass(implName);
            for (Method m : implClass.getMethods()) {
                if (m.getName().equals(methodName) && m.getReturnType() == returnType) {
                    return entity.getClass().getMethod(methodName, args);
                }
            }
            return null;
        } catch (IllegalArgumentException | ClassNotFoundException | SecurityException | NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Short path without list tags; see the boolean overload.
     */
    public static <T extends ModelEntity> String getShortEntityPath(T c, boolean useLabel) {
        return getShortEntityPath(c, useLabel, false);
    }

    /**
     * As the tag-only path, but relative to the context entity (the path stops below it); a null
     * context, or one the entity is not inside, gives the whole path.
     */
    public static <T extends ModelEntity> String getShortEntityPath(T obj, boolean withLabels, Object context) {
        // A null entity or null context falls back to the full short path.
        if (obj == null || context == null) {
            return getShortEntityPath(obj, withLabels, false);
        }
        Stack<String> path = new Stack<>();
        PrimitiveModelEntity m = obj;
        // Walks up until the context is reached, keeping only tags of entities that are neither
        // lists nor models; the context itself adds nothing.
        while (m != null && m != context) {
            if (!(m instanceof ModelEntityList) && !(m instanceof Model) && m.getTag() != null) {
                path.push(m.getTag());
            }
            m = m.getContainer();
        }
        // A null m means the walk ran off the top without meeting the context, so the context is
        // not an ancestor.
        if (m == null) {
            return getShortEntityPath(obj, withLabels, false);
        }
        StringBuilder sb = new StringBuilder();
        while (!path.isEmpty()) {
            sb.append("/").append(path.pop());
        }
        // The result has no leading slash, and an entity equal to the context gives "".
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * Tag-only path without a leading slash: lists and untagged entities add nothing, withLabels
     * puts the model label first, and showListTags inserts the tag, or interface name, of the
     * outermost list met on the way up, since listTag is overwritten at each list. For x1 in list
     * "L" of a model labelled "M", both flags give "M/L/x1" and neither gives "x1". Null gives "".
     */
    public static <T extends ModelEntity> String getShortEntityPath(T obj, boolean withLabels, boolean showListTags) {
        if (obj == null) {
            return "";
        }
        Stack<String> path = new Stack<>();
        String listTag = null;
        PrimitiveModelEntity m = obj;
        while (m != null) {
            String tag = m.getTag();
            if (m instanceof Model) {
                if (showListTags && listTag != null) {
                    path.push(listTag);
                }
                if (withLabels) {
                    path.push(((Model) m).label());
                }
            } else if (m instanceof ModelEntityList) {
                listTag = tag != null ? tag : getInterfaceClassName(m);
            } else if (tag != null) {
                path.push(tag);
            }
            m = m.getContainer();
        }
        StringBuilder sb = new StringBuilder();
        while (!path.isEmpty()) {
            sb.append("/").append(path.pop());
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * The number comes from the tag's digit suffix: tag "blk3" with base name "Block" gives "Block
     * 3", or the localized base name followed by " 3" for an entity visible in the GUI. Entities
     * invisible in the GUI use the base name untranslated.
     */
    public static void initializeDefaultName(ModelEntity entity, String baseName, boolean useI18n) {
        int n = getFeatureNumber(entity);
        boolean isVisible = !entity.method().isInvisibleInGui();
        String name = isVisible ? FlLocale.getString(baseName, true) : baseName;
        if (useI18n) {
            // The "Derived " prefix is added after localization and before the number.
            name = "Derived " + name;
        }
        if (n > 0) {
            name = String.valueOf(name) + " " + n;
        }
        // Nothing is written when the name is already current; otherwise only entities visible in
        // the GUI are made unique against their list before the name is set.
        if (!name.equals(entity.getEntityName())) {
            if (isVisible) {
                name = uniqueNameWithinList(entity, name, n);
            }
            entity.setEntityName(name);
        }
    }

    /**
     * Same derivation as initializeDefaultName but without the prefix and without setting
     * anything; here useI18n is passed on to FlLocale.getString. A null entity returns baseName
     * unchanged.
     */
    public static String getNewDefaultName(ModelEntity entity, String baseName, boolean useI18n) {
        if (entity == null) {
            return baseName;
        }
        int n = getFeatureNumber(entity);
        boolean isVisible = !entity.method().isInvisibleInGui();
        String name = isVisible ? FlLocale.getString(baseName, useI18n) : baseName;
        if (n > 0) {
            name = String.valueOf(name) + " " + n;
        }
        if (!name.equals(entity.getEntityName()) && isVisible) {
            name = uniqueNameWithinList(entity, name, n);
        }
        return name;
    }

    public static final int getFeatureNumber(ModelEntity entity) {
        return getFeatureNumber(entity.getTag());
    }

    /**
     * Reads the digit suffix of a tag: "geom12" gives 12 and a tag without trailing digits gives
     * 0. At most the last nine digits are read, so the value always fits in an int: "a" followed
     * by twelve digits parses only its last nine. A tag made only of digits runs p below zero and
     * gives 0, as does null.
     */
    public static final int getFeatureNumber(String tag) {
        if (tag == null) {
            return 0;
        }
        int p = tag.length() - 1;
        while (true) {
            if (p < 0) {
                return 0;
            }
            if (!Character.isDigit(tag.charAt(p)) || p < tag.length() - 9) {
                break;
            }
            p--;
        }
        return p < tag.length() - 1 ? Integer.parseInt(tag.substring(p + 1)) : 0;
    }

    /**
     * Uses the list that holds the entity's method container; with no such list, no uniqueness
     * check is made and the name comes back unchanged.
     */
    public static final String uniqueNameWithinList(ModelEntity entity, String name, int n) {
        ModelEntityList<? extends ModelEntity> ml = null;
        PrimitiveModelEntityMethod m = entity.method().getContainer();
        if (m != null && (m.getMe() instanceof ModelEntityList)) {
            ml = (ModelEntityList) m.getMe();
        }
        return uniqueNameWithinList(ml, name, n);
    }

    /**
     * Returns inName unchanged when neither this list nor its matching non-local list has it.
     * Otherwise candidates are tried until both lists lack one: with a positive index a letter is
     * appended, so a taken "Geometry 1" becomes "Geometry 1a", then "Geometry 1b"; with zero or
     * negative index a number follows a space, starting at 2, so "Block" becomes "Block 2", "Block
     * 3".
     */
    public static String uniqueNameWithinList(ModelEntityList<? extends ModelEntity> ml, String inName, int index) {
        String name = inName;
        if (ml != null) {
            ModelEntityList<? extends ModelEntity> mlt = (ModelEntityList) getMatchingNonLocalModelEntity(ml);
            if (ml.containsName(name) || (mlt != null && mlt.containsName(name))) {
                int count = 0;
                while (true) {
                    if (index > 0) {
                        // The first 24 tries use letters 'a' to 'x' (97 is 'a'); after that ".24",
                        // ".25" and so on are appended.
                        if (count < 24) {
                            int i = count;
                            count++;
                            name = String.valueOf(inName) + ((char) (97 + i));
                        } else {
                            StringBuilder sb = new StringBuilder();
                            int i2 = count;
                            count++;
                            name = sb.append(inName).append(".").append(i2).toString();
                        }
                    } else {
                        StringBuilder sb2 = new StringBuilder(String.valueOf(inName));
                        sb2.append(" ");
                        // count is raised before it is used, so the first candidate is count + 1 =
                        // 2.
                        count++;
                        name = sb2.append(String.valueOf(count + 1)).toString();
                    }
                    if (!ml.containsName(name) && (mlt == null || !mlt.containsName(name))) {
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Only entities that are in a model have a match; the model comes from
     * ModelInternalUtil.getMatchingNonLocalModel, and without one the result is null.
     */
    public static ModelEntity getMatchingNonLocalModelEntity(ModelEntity entity) {
        ModelEntity matchingEntity = null;
        if (entity != null && entity.isInModel()) {
            matchingEntity = getMatchingModelEntityInOtherModel(entity, ModelInternalUtil.getMatchingNonLocalModel(entity.getModel()));
        }
        return matchingEntity;
    }

    /**
     * Resolves the entity's model path inside the other model's root; a null model or an
     * unresolved path gives null.
     */
    public static ModelEntity getMatchingModelEntityInOtherModel(ModelEntity entity, Model otherModel) {
        ModelEntity matchingEntity = null;
        if (otherModel != null) {
            Node n = otherModel.getNode().getRoot().parseRef(entity.getNode().getModelPath());
            if (n != null) {
                matchingEntity = (ModelEntity) n.getObjectEntity();
            }
        }
        return matchingEntity;
    }

    /**
     * Same suffix scheme as uniqueNameWithinList, but against the labels of this list only: with a
     * positive n, "Plot" becomes "Plota", otherwise "Plot 2".
     */
    public static String uniqueLabelWithinList(ModelEntityList<? extends ModelEntity> ml, String inLabel, int n) {
        String label = inLabel;
        if (ml != null && ml.containsLabel(label)) {
            int count = 0;
            while (true) {
                if (n > 0) {
                    if (count < 24) {
                        int i = count;
                        count++;
                        label = String.valueOf(inLabel) + ((char) (97 + i));
                    } else {
                        StringBuilder sb = new StringBuilder();
                        int i2 = count;
                        count++;
                        label = sb.append(inLabel).append(".").append(i2).toString();
                    }
                } else {
                    StringBuilder sb2 = new StringBuilder(String.valueOf(inLabel));
                    sb2.append(" ");
                    count++;
                    label = sb2.append(String.valueOf(count + 1)).toString();
                }
                if (!ml.containsLabel(label)) {
                    break;
                }
            }
        }
        return label;
    }

    /**
     * Always appends a number, starting at " 1", even when the bare name is free: "Plot" becomes
     * "Plot 1" unless that is taken. A candidate equal to the entity's own label is accepted even
     * if the list contains it, and without a list the first candidate, "Plot 1", is returned at
     * once.
     */
    public static final String uniqueNameWithinList(ModelEntity entity, String name) {
        ModelEntityList<? extends ModelEntity> ml = null;
        PrimitiveModelEntityMethod m = entity.method().getContainer();
        if (m != null && (m.getMe() instanceof ModelEntityList)) {
            ml = (ModelEntityList) m.getMe();
        }
        int n = 1;
        String result;
        do {
            StringBuilder sb = new StringBuilder(String.valueOf(name));
            int i = n;
            n++;
            result = sb.append(" ").append(String.valueOf(i)).toString();
            if (ml == null) {
                break;
            }
        } while (ml.containsName(result) && !result.equals(entity.label()));
        return result;
    }

    /**
     * Leaves a free name unchanged; a taken name gets a number in parentheses starting at 2, so
     * "Plot" becomes "Plot (2)", then "Plot (3)".
     */
    public static final String uniqueNameWithinListParentheses(ModelEntity entity, String name) {
        ModelEntityList<? extends ModelEntity> ml = null;
        PrimitiveModelEntityMethod m = entity.method().getContainer();
        if (m != null && (m.getMe() instanceof ModelEntityList)) {
            ml = (ModelEntityList) m.getMe();
        }
        if (ml != null && ml.containsName(name)) {
            int n = 1;
            String result;
            do {
                StringBuilder sb = new StringBuilder(String.valueOf(name));
                int i = n;
                n++;
                result = sb.append(" (").append(String.valueOf(i + 1)).append(")").toString();
            } while (ml.containsName(result));
            name = result;
        }
        return name;
    }

    /**
     * Returns FileOpFlags.EMPTY for null or for an entity outside a model.
     */
    public static String getModelTag(PrimitiveModelEntity entity) {
        if (entity != null && entity.isInModel()) {
            return entity.getModel().tag();
        }
        return FileOpFlags.EMPTY;
    }

    /**
     * Entities that are not ModelEntity but sit in one are given as the container's path, a colon
     * and their own tag; others give just their tag, and null gives "".
     */
    public static <T extends PrimitiveModelEntity> String getPrimitiveEntityPath(T obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof ModelEntity) {
            return getEntityPath((ModelEntity) obj);
        }
        if (obj.getContainer() instanceof ModelEntity) {
            return String.valueOf(getEntityPath((ModelEntity) obj.getContainer())) + ":" + obj.getTag();
        }
        return obj.getTag();
    }

    /**
     * Writes one CopiedObjects section: the CopyPasteInfo node comes first, then each object's
     * node in collection order. rootAttrs goes to startSection as given; callers here pass
     * alternating names and values. strictDtd wraps the section in document start and end.
     */
    public static <T extends PrimitiveModelEntity> String serializeToStringForCopy(Collection<T> objects, CopyPasteInfo info, boolean strictDtd, String... rootAttrs) {
        StringWriter writer = new StringWriter();
        BufferedWriter bw = new BufferedWriter(writer);
        try {
            try {
                CsXMLWriter w = new CsXMLWriter(bw);
                if (strictDtd) {
                    w.startDocument();
                }
                w.startSection("CopiedObjects", rootAttrs);
                info.getNode().toXML(w);
                // Entries that are not PrimitiveModelEntity are skipped with an info log instead
                // of failing the copy.
                for (Object object : objects) {
                    if (object instanceof PrimitiveModelEntity) {
                        ((PrimitiveModelEntity) object).getNode().toXML(w);
                    } else {
                        FlLogger.info("Skipped invalid object in serialization for copy");
                    }
                }
                w.endSection();
                if (strictDtd) {
                    w.endDocument();
                }
            } catch (Throwable e) {
                FlLogger.logStackTrace(e);
                throw e;
            }
        } catch (Throwable e3) {
            // After a failure, whatever was written so far is returned once the writer is closed
            try {
                bw.close();
                return writer.toString();
            } catch (IOException e4) {
                FlLogger.logStackTrace(e4);
                throw e3;
            }
        }
        try {
            bw.close();
            return writer.toString();
        } catch (IOException e2) {
            FlLogger.logStackTrace(e2);
            return null;
        }
    }

    /**
     * Base for XmlElement wrappers; subclasses reach the wrapped element through delegate.
     */
    abstract static class InterfaceDelegate implements XmlElement {
        protected final XmlElement delegate;

        InterfaceDelegate(XmlElement delegate2) {
            this.delegate = delegate2;
        }
    }

    /**
     * Excludes the feature when it has groupProp and that property's value differs from
     * enableValue: with groupProp "type", enableValue "a" and a feature whose "type" is "b", the
     * feature is excluded. A feature lacking the property is never excluded.
     */
    public static class PropComparerExcludeInactiveByGroupValue extends PropComparerExcludeInactive {
        public PropComparerExcludeInactiveByGroupValue(PropFeature p, String groupProp, String enableValue) {
            super(p, pp -> {
                return Boolean.valueOf(pp.hasProperty(groupProp) && !pp.getString(groupProp).equals(enableValue));
            });
        }
    }

    /**
     * When the filter holds for the feature, reports an empty string value and the largest int
     * tolerance; otherwise null and zero.
     */
    public static class PropComparerExcludeInactive implements PropAnnotationInfo.ValueComparer {
        private final PropFeature feature;
        private final Function<PropFeature, Boolean> filter;

        public PropComparerExcludeInactive(PropFeature p, Function<PropFeature, Boolean> exclude) {
            this.feature = p;
            this.filter = exclude;
        }

        public String getStringValue() {
            if (matchesFilter()) {
                return "";
            }
            return null;
        }

        public int getTolerance() {
            if (matchesFilter()) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        private boolean matchesFilter() {
            return this.filter.apply(this.feature).booleanValue();
        }
    }

    public static CopyPasteInfo deserializeFromPastedString(String str, ModelType selectedType, long timeStamp) {
        if (str == null || selectedType == null) {
            return null;
        }
        // The one-element array lets the parse handler hand back the CopyPasteInfo it builds.
        CopyPasteInfo[] pasteInfoHolder = new CopyPasteInfo[1];
        // Reads the modelType attribute of the top-level CopiedObjects element. When it is absent,
        // selectedType is used; an unknown name or a type other than selectedType gives null
        // before any local model is created.
        List<String> modelTypes = QuickReadUtil.quickReadAttribute(str, new QuickReadUtil.MaxDepthFilter("CopiedObjects", "modelType", 0));
        ModelType type = selectedType;
        if (!modelTypes.isEmpty()) {
            try {
                type = ModelType.valueOf(modelTypes.get(0));
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (type != selectedType) {
                return null;
            }
        }
        // The local model is set up before parsing: cluster operations blocked, file resources in
        // clipboard mode, the root marked as a clipboard copy and its reference database prepared.
        LocalModel localModel = ModelInternalUtil.createLocalModel(type, true, false);
        localModel.getModel().setBlockClusterOperations(true);
        localModel.getModel().getNode().getRoot().getFileResourceManager().setClipboardMode(true);
        Root root = localModel.getModel().getNode().getRoot();
        root.markAsClipboardCopy();
        try {
            root.getReferenceDatabase().prepareDatabasePreCopy();
            XmlDocumentIo.parse(new StringReader(str), new ModelEntityUtil$1(root, pasteInfoHolder));
        } catch (RuntimeException e) {
            FlLogger.log(new StringBuilder("Illegal XML content:\n%").append(str).toString());
            FlLogger.logStackTrace(e);
            pasteInfoHolder[0] = null;
            return null;
        } finally {
            // Runs on both the success and the failure path: the local model is disposed only when
            // no CopyPasteInfo was kept. A differing timestamp marks the paste as coming from
            // another model, and references are then kept only for DESIGN models.
            if (pasteInfoHolder[0] != null) {
                pasteInfoHolder[0].postPasteSerialization();
                pasteInfoHolder[0].setLocalModel(localModel);
                boolean pastingFromAnotherModel = pasteInfoHolder[0].getTimeStamp() != timeStamp;
                pasteInfoHolder[0].setPastingFromAnotherModel(pastingFromAnotherModel);
                pasteInfoHolder[0].setKeepReferencesWhenPasting(type == ModelType.DESIGN || !pastingFromAnotherModel);
            } else {
                localModel.dispose();
            }
        }
        return pasteInfoHolder[0];
    }

    /**
     * A failing reinitialization is only logged, so one bad object does not stop the paste.
     */
    public static void reInitializeForPaste(ModelEntity model, ModelType modelType) {
        try {
            model.reInitialize(ReInitInfo.allChildrenPaste);
        } catch (RuntimeException e) {
            FlLogger.logStackTrace(e);
        }
    }

    /**
     * True as soon as ModelInternalUtil.containedBy holds for any list entry and the entity; an
     * empty list gives false.
     */
    public static boolean containedInLists(List<ModelEntity> lists, ModelEntity entity) {
        Iterator it = lists.iterator();
        while (it.hasNext()) {
            if (ModelInternalUtil.containedBy((ModelEntity) it.next(), entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the entity a pasted feature's reference property should point to. The copied
     * reference path is stored under "sourcePath:propName", where sourcePath comes from
     * getCopiedPath. An entity pasted at that path, or below a pasted ancestor, wins; otherwise
     * the old reference and the property's ReferencePropCheck decide, and conflicts are recorded
     * as messages keyed by getSettingObject. The return value is the entity to link, or null.
     */
    public static ModelEntity findPastedObjectUsedInLink(String propName, List<ModelEntity> entities, PropFeature feature, CopyPasteInfo copyPasteInfo) {
        String srcFeaturePath = getCopiedPath(feature, copyPasteInfo);
        String referencePath = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + propName);
        ModelEntity oldEntity = feature.getPropertyReference(propName);
        Optional<ModelEntity> pastedEntity = findPastedObjectUsedInLink(referencePath, feature.getModel(), copyPasteInfo);
        if (!pastedEntity.isPresent()) {
            pastedEntity = Optional.ofNullable(findChildOfPastedObjectUsedInLink(referencePath, feature.getModel(), copyPasteInfo));
        }
        // True when the sibling feature's reference differs from e; reportReferenceConflict uses
        // it to decide whether a conflict message is needed.
        BiFunction<PropFeature, ModelEntity, Boolean> isSiblingConnected = (f, e) -> {
            if (f.getPropertyReference(propName) != e) {
                return true;
            }
            return false;
        };
        // A pasted target clears earlier messages for this setting; it is returned unless it is
        // the entity already referenced, in which case null is returned.
        if (pastedEntity.isPresent()) {
            copyPasteInfo.removeMessages(getSettingObject(feature, propName));
            return pastedEntity.filter(e2 -> {
                return e2 != oldEntity;
            }).orElse(null);
        } else if (referencePath == null) {
            PropValue propVal = feature.getPropValueInternal(propName);
            Property prop = propVal.getProperty();
            if (!(oldEntity == null || prop.isComposite())) {
                copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_was_not_present_in_the_original_XYZ#" + feature.tag() + "#" + oldEntity.getDisplayString() + "#" + getDescription(feature, propName, true), getSettingObject(feature, propName));
            }
            return null;
        } else if (containedInLists(entities, oldEntity)) {
            copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_already_existed_in_application_XYZ#" + feature.tag() + "#" + oldEntity.getDisplayString() + "#" + getDescription(feature, propName, true), getSettingObject(feature, propName));
            return null;
        } else {
            PropValue propVal2 = feature.getPropValueInternal(propName);
            Property prop2 = propVal2.getProperty();
            ReferencePropCheck refCheck = (ReferencePropCheck) prop2.getExternalCheck();
            String tag = getReferenceTag(prop2, referencePath);
            ModelEntity currentEntity = null;
            String[] allowedRefs = new String[0];
            try {
                // Looks the copied tag up among the property's currently allowed values; an
                // FlException leaves currentEntity null and allowedRefs empty.
                allowedRefs = refCheck.getAllowedValues();
                if (ArrayUtil.contains(allowedRefs, tag)) {
                    currentEntity = refCheck.resolveEntity(tag);
                }
            } catch (FlException e3) {
            }
            PropertyAnnotations propAnnotations = prop2.getAnnotations();
            // The same entity is still referenced, so only a possible conflict is reported and
            // null is returned.
            if (currentEntity != null && currentEntity == oldEntity) {
                reportReferenceConflict(propName, feature, copyPasteInfo, srcFeaturePath, oldEntity, isSiblingConnected);
                return null;
            } else if (currentEntity != null && (copyPasteInfo.keepReferencesWhenPasting() || propAnnotations.alwaysKeepReference())) {
                if (!containedInLists(entities, currentEntity)) {
                    reportReferenceConflict(propName, feature, copyPasteInfo, srcFeaturePath, currentEntity, isSiblingConnected);
                }
                return currentEntity;
            } else if (oldEntity != null) {
                reportReferenceConflict(propName, feature, copyPasteInfo, srcFeaturePath, oldEntity, isSiblingConnected);
                return null;
            } else if (allowedRefs.length > 0 && feature.getString(propName) == null) {
                refCheck.resetToDefault(feature, propName);
                currentEntity = feature.getPropertyReference(propName);
            }
            // Every path reaching here returns null after one message: a default target gets "not
            // present in the original", and no target gets "cleared".
            if (currentEntity != null) {
                copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_was_not_present_in_the_original_XYZ#" + feature.tag() + "#" + currentEntity.getDisplayString() + "#" + getDescription(feature, propName, true), getSettingObject(feature, propName));
            } else {
                copyPasteInfo.addMessage("Cleared_reference_in_pasted_object_because_it_contains_an_invalid_reference_XYZ#" + referencePath + "#" + feature.tag() + "#" + getDescription(feature, propName, true), getSettingObject(feature, propName));
            }
            return null;
        }
    }

    /**
     * Array variant: elements are read from settings "sourcePath:propName:0", ":1" and onward
     * until one is missing, so an index gap ends the list. Each element adds exactly one entry,
     * possibly null, so result positions match copied indices; for settings {":0", ":1"} the
     * result always has two entries.
     */
    public static List<ModelEntity> findPastedObjectArrayUsedInLink(String propName, List<ModelEntity> entities, PropFeature propFeature, CopyPasteInfo copyPasteInfo) {
        List<? extends ModelEntity> oldFeatureList = propFeature.getReferenceArray(propName);
        String srcFeaturePath = getCopiedPath(propFeature, copyPasteInfo);
        PropValue propVal = propFeature.getPropValueInternal(propName);
        Property prop = propVal.getProperty();
        ReferenceArrayPropCheck propCheck = (ReferenceArrayPropCheck) prop.getExternalCheck();
        int nidx = 0;
        List<ModelEntity> result = new ArrayList<>();
        String suffix = ":" + nidx;
        String path = String.valueOf(propName) + suffix;
        String ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + path);
        Model model = propFeature.getModel();
        while (ref != null) {
            ModelEntity oldEntity = oldFeatureList.size() > nidx ? oldFeatureList.get(nidx) : null;
            Optional<ModelEntity> pastedEntity = findPastedObjectUsedInLink(ref, model, copyPasteInfo);
            if (!pastedEntity.isPresent()) {
                // A reference that was not pasted as an entity may still name a pasted selection,
                // found through its geometry.
                pastedEntity = findPastedSelectionEntity(copyPasteInfo, ref, model);
            }
            if (pastedEntity.isPresent()) {
                result.add(pastedEntity.get());
            } else if (containedInLists(entities, oldEntity)) {
                copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_already_existed_in_application_XYZ#" + propFeature.tag() + "#" + oldEntity.getDisplayString() + "#" + getDescription(propFeature, propName, true) + suffix, getSettingObject(propFeature, path));
                result.add(oldEntity);
            } else {
                ModelEntity currentEntity = null;
                try {
                    String tag = getReferenceTag(prop, ref);
                    if (ArrayUtil.contains(propCheck.getAllowedValues(), tag)) {
                        List<ModelEntity> list = propCheck.resolveEntities(new String[]{tag});
                        if (!list.isEmpty()) {
                            currentEntity = list.get(0);
                        }
                    }
                } catch (FlException e) {
                }
                // For arrays, a sibling counts as connected to e only when its array lacks e.
                BiFunction<PropFeature, ModelEntity, Boolean> isSiblingConnected = (f, e) -> {
                    List<? extends ModelEntity> arr = f.getReferenceArray(propName);
                    if (arr.contains(e)) {
                        return false;
                    }
                    return true;
                };
                PropertyAnnotations propAnnotations = propFeature.getPropValueInternal(propName).getProperty().getAnnotations();
                if (currentEntity != null && currentEntity == oldEntity) {
                    reportReferenceConflict(path, propFeature, copyPasteInfo, srcFeaturePath, oldEntity, isSiblingConnected);
                    result.add(oldEntity);
                } else if (currentEntity == null || !(copyPasteInfo.keepReferencesWhenPasting() || propAnnotations.alwaysKeepReference())) {
                    copyPasteInfo.addMessage("Removed_reference_in_pasted_object_because_it_contains_an_invalid_reference_XYZ#" + ref + "#" + propFeature.tag() + "#" + getDescription(propFeature, propName, true) + suffix, getSettingObject(propFeature, path));
                    result.add(null);
                } else {
                    if (!containedInLists(entities, currentEntity)) {
                        reportReferenceConflict(path, propFeature, copyPasteInfo, srcFeaturePath, currentEntity, isSiblingConnected);
                    }
                    result.add(currentEntity);
                }
            }
            nidx++;
            suffix = ":" + nidx;
            path = String.valueOf(propName) + suffix;
            ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + path);
        }
        return result;
    }

    /**
     * String-array variant for properties checked by a DynamicStringCheck: elements follow the
     * same indexed settings as findPastedObjectArrayUsedInLink, but an element whose resolution is
     * empty, or whose value getValueOrNull turns into null, is left out, so the result can be
     * shorter than the copied array.
     */
    public static String[] findPastedObjectsUsedInLinkArray(String propName, DynamicStringCheck refCheck, List<ModelEntity> entities, ModelEntity featureEntity, CopyPasteInfo copyPasteInfo) {
        String srcFeaturePath = getCopiedPath(featureEntity, copyPasteInfo);
        List<String> result = new ArrayList<>();
        PropertyHolder holder = (PropertyHolder) featureEntity;
        String[] strlist = holder.getStringArray(propName);
        int nidx = 0;
        String path = String.valueOf(propName) + ":" + nidx;
        String ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + path);
        while (ref != null) {
            ModelEntity oldEntity = refCheck.getEntityOrNull(strlist.length > nidx ? strlist[nidx] : null);
            resolvePastedReference(propName, refCheck, copyPasteInfo, featureEntity, ref, oldEntity, nidx).map(v -> {
                return refCheck.getValueOrNull(holder, propName, v);
            }).ifPresent(rv -> {
                result.add(rv);
            });
            path = String.valueOf(propName) + ":" + (nidx + 1);
            ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + path);
            nidx++;
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Single-value variant for a DynamicStringCheck property: resolution equal to the current
     * reference gives an empty result, meaning no change.
     */
    public static Optional<String> findPastedObjectUsedInLink(String propName, DynamicStringCheck refCheck, List<ModelEntity> entities, ModelEntity featureEntity, CopyPasteInfo copyPasteInfo) {
        String srcFeaturePath = getCopiedPath(featureEntity, copyPasteInfo);
        String ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + propName);
        PropertyHolder holder = (PropertyHolder) featureEntity;
        ModelEntity oldEntity = refCheck.getEntityOrNull(holder.getString(propName));
        return resolvePastedReference(propName, refCheck, copyPasteInfo, featureEntity, ref, oldEntity, -1).filter(e -> {
            return e != oldEntity;
        }).map(v -> {
            return refCheck.getValueOrNull(holder, propName, v);
        });
    }

    /**
     * Pasted entity first, then an entity below a pasted ancestor; otherwise the old entity is
     * kept, with a message only when pasting from another model. A recorded but unresolvable
     * reference is cleared with a message naming its last path segment. nidx of -1 means a single
     * value, so message keys carry no index suffix.
     */
    private static Optional<ModelEntity> resolvePastedReference(String propName, DynamicStringCheck refCheck, CopyPasteInfo copyPasteInfo, ModelEntity featureEntity, String ref, ModelEntity oldEntity, int nidx) {
        Optional<ModelEntity> pastedEntity = findPastedObjectUsedInLink(ref, featureEntity.getModel(), copyPasteInfo);
        if (!pastedEntity.isPresent()) {
            pastedEntity = Optional.ofNullable(findChildOfPastedObjectUsedInLink(ref, featureEntity.getModel(), copyPasteInfo));
        }
        String suffix = nidx < 0 ? "" : ":" + nidx;
        String path = String.valueOf(propName) + suffix;
        if (pastedEntity.isPresent()) {
            copyPasteInfo.removeMessages(getSettingObject(featureEntity, path));
            return pastedEntity;
        } else if (oldEntity != null) {
            if (copyPasteInfo.isPastingFromAnotherModel()) {
                copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_already_existed_in_application_XYZ#" + featureEntity.getDisplayString() + "#" + oldEntity.getDisplayString() + "#" + getDescription(featureEntity, propName, true) + suffix, getSettingObject(featureEntity, path));
            }
            return Optional.of(oldEntity);
        } else if (ref != null) {
            // 47 is '/', so this takes the path's last segment.
            String tag = ref.substring(ref.lastIndexOf(47) + 1);
            copyPasteInfo.addMessage("Cleared_reference_in_pasted_object_because_it_contains_an_invalid_reference_XYZ#" + tag + "#" + featureEntity.getDisplayString() + "#" + getDescription(featureEntity, propName, true) + suffix, getSettingObject(featureEntity, path));
            return Optional.empty();
        } else {
            return Optional.empty();
        }
    }

    /**
     * Records reference settings at copy time for a DynamicStringCheck property. In list mode each
     * distinct value that resolves to an entity gets a consecutive index, so values ["a", "b",
     * "a"] that all resolve give settings "path:0" and "path:1" only; unresolvable values are
     * skipped without using an index.
     */
    public static void collectDynamicStringCheckReferences(CopyPasteInfo info, String propName, String path, boolean hasList, PropertyHolder holder, DynamicStringCheck check) {
        if (hasList) {
            String[] strlist = holder.getStringArray(propName);
            Set<String> done = new HashSet<>();
            for (String s : strlist) {
                Optional.ofNullable(check.getEntityOrNull(s)).map(e -> {
                    return getEntityPath(e);
                }).filter(v -> {
                    return done.add(s);
                }).ifPresent(v2 -> {
                    info.addReferenceSetting(String.valueOf(path) + ":" + (done.size() - 1), v2);
                });
            }
            return;
        }
        Optional.ofNullable(check.getEntityOrNull(holder.getString(propName))).map(e -> {
            return getEntityPath(e);
        }).ifPresent(v -> {
            info.addReferenceSetting(path, v);
        });
    }

    /**
     * Looks the source feature up in this model at its copied path, split on "/" and read from
     * index 1. A message is added when pasting from another model, or when that source is not this
     * feature and either is not a PropFeature, has a different operation ID, or isSiblingConnected
     * holds.
     */
    private static void reportReferenceConflict(String currFeaturePropName, PropFeature currFeature, CopyPasteInfo copyPasteInfo, String srcFeaturePath, ModelEntity oldEntity, BiFunction<PropFeature, ModelEntity, Boolean> isSiblingConnected) {
        ModelEntity entity = findEntity(null, currFeature.getModel(), srcFeaturePath.split("/"), 1);
        if (copyPasteInfo.isPastingFromAnotherModel() || (entity != currFeature && (!(entity instanceof PropFeature) || !currFeature.getOperationID().equals(((PropFeature) entity).getOperationID()) || isSiblingConnected.apply((PropFeature) entity, oldEntity).booleanValue()))) {
            // 58 is ':': a name such as "refs:2" is described as "refs" and the ":2" suffix is
            // appended to the message, while the message key keeps the full name.
            int pos = currFeaturePropName.lastIndexOf(58);
            String path = pos > 0 ? currFeaturePropName.substring(0, pos) : currFeaturePropName;
            String ext = pos > 0 ? currFeaturePropName.substring(pos) : "";
            copyPasteInfo.addMessage("Pasted_object_refers_to_an_entity_that_already_existed_in_application_XYZ#" + currFeature.tag() + "#" + oldEntity.getDisplayString() + "#" + getDescription(currFeature, path, true) + ext, getSettingObject(currFeature, currFeaturePropName));
        }
    }

    /**
     * Uses the property description of a PropFeature or the parameter spec description of a
     * ParameterContainer, translated when i18n is set; without one the property name itself is
     * returned.
     */
    public static String getDescription(ModelEntity feature, String propName, boolean i18n) {
        String descr = null;
        if (feature instanceof PropFeature) {
            PropValue pv = ((PropFeature) feature).getPropValueInternal(propName);
            if (pv != null) {
                descr = pv.getProperty().getDescription();
            }
        } else if (feature instanceof ParameterContainer) {
            ParamSpec spec = ((ParameterContainer) feature).getSpec(propName);
            if (spec != null) {
                descr = spec.getDescr();
            }
        }
        if (descr == null) {
            return propName;
        }
        if (i18n) {
            return FlLocale.getString(descr);
        }
        return descr;
    }

    /**
     * A new key each call; equality by value lets it match keys created elsewhere.
     */
    public static Object getSettingObject(ModelEntity feature, String path) {
        return new ModelEntitySetting(feature, path);
    }

    /**
     * Only a LocalSelection that names a selection is recorded: the selection's path becomes a
     * reference carrying its dimension, and "nodePath:path" is mapped to it.
     */
    public static void collectNamedSelection(SelectionEntity node, String path, AbstractSelection s, CopyPasteInfo info) {
        LocalSelection localSelection;
        if ((s instanceof LocalSelection) && !(localSelection = (LocalSelection) s).named().isEmpty()) {
            SelectionFeature sel = localSelection.getNamedSelection();
            String selPath = getEntityPath(sel);
            String nodePath = getEntityPath(node);
            info.addReference(selPath).set("dim", String.valueOf(sel.getDim()));
            info.addReferenceSetting(String.valueOf(nodePath) + ":" + path, selPath);
        }
    }

    /**
     * Re-points a pasted named selection. The selection comes from the "selection" property, a
     * PropFeature property of selection type holding a LocalSelection, or an extra selection of a
     * ParameterEntity; anything else, or no recorded reference, leaves the feature untouched.
     */
    public static void fixPastedSelection(SelectionEntity feature, String propName, CopyPasteInfo copyPasteInfo) {
        LocalSelection selection;
        String srcFeaturePath = getCopiedPath(feature, copyPasteInfo);
        String ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + propName);
        if (ref == null) {
            return;
        }
        if ("selection".equals(propName)) {
            selection = feature.selection();
        } else if (feature instanceof PropFeature) {
            PropValue propVal = ((PropFeature) feature).getPropValueInternal(propName);
            Property prop = propVal != null ? propVal.getProperty() : null;
            if (prop == null || prop.getType() != Property.PropertyType.SELECTION || !(propVal.getSelection() instanceof LocalSelection)) {
                selection = null;
            } else {
                selection = (LocalSelection) propVal.getSelection();
            }
        } else if ((feature instanceof ParameterEntity) && ArrayUtil.contains(((ParameterEntity) feature).getExtraSelectionNames(), propName)) {
            selection = ((ParameterEntity) feature).selection(propName);
        } else {
            selection = null;
        }
        if (selection == null) {
            return;
        }
        Model model = feature.getModel();
        SelectionFeature copiedSel = null;
        if (selection != null && !selection.named().isEmpty()) {
            copiedSel = selection.getNamedSelection();
            // A selection that already names the recorded path needs no change.
            if (ref.equals(getEntityPath(copiedSel))) {
                return;
            }
        }
        Optional<ModelEntity> pastedEntity = null;
        // Within the same model the recorded path is looked up directly and accepted only when the
        // found entity belongs to the selection's component; from another model only pasted paths
        // count.
        if (!copyPasteInfo.isPastingFromAnotherModel()) {
            String refModel = selection.model();
            pastedEntity = Optional.ofNullable(findEntity(null, model, ref.split("/"), 1)).filter(e -> {
                return e.model().equals(refModel);
            });
        } else {
            pastedEntity = findPastedObjectUsedInLink(ref, model, copyPasteInfo);
        }
        if (!pastedEntity.isPresent()) {
            pastedEntity = findPastedSelectionEntity(copyPasteInfo, ref, model);
        }
        if (pastedEntity.isPresent()) {
            // The selection is renamed to the found entity's tag; when nothing is found the old
            // name stays.
            selection.named(pastedEntity.get().tag());
        }
    }

    /**
     * Handles references under "/SelectionList/" whose last segment joins a geometry tag and a
     * selection tag with '_' (95): the geometry must have been pasted under "/GeomList/", and the
     * selection is then looked up in that geometry. Tag "geom1_sel2" resolves to selection "sel2"
     * of pasted geom1.
     */
    private static Optional<ModelEntity> findPastedSelectionEntity(CopyPasteInfo copyPasteInfo, String ref, Model model) {
        if (ref.startsWith("/SelectionList/")) {
            String tag = ref.substring(ref.lastIndexOf(47) + 1);
            int delimPos = tag.indexOf(95);
            if (delimPos < 0) {
                return Optional.empty();
            }
            String geomTag = tag.substring(0, delimPos);
            Optional<GeomSequence> geom = findPastedObjectUsedInLink("/GeomList/" + geomTag, model, copyPasteInfo).map(e -> {
                return (GeomSequence) e;
            });
            if (!geom.isPresent()) {
                return Optional.empty();
            }
            StringBuilder builder = new StringBuilder();
            // When a further '_' follows and the text after it equals a level label of the
            // geometry, for levels -1 up to its space dimension, the selection tag becomes
            // "middle.level": "geom1_csel1_X" with level label X gives "csel1.X". Otherwise
            // everything after the first '_' is used.
            int domainPos = tag.lastIndexOf(95);
            if (domainPos > delimPos + 1) {
                String levelTag = tag.substring(domainPos + 1);
                int gSDim = geom.get().getSDim();
                for (int i = -1; i <= gSDim; i++) {
                    if (levelTag.equals(GeomSequenceUtil.getLevelLabel(gSDim, i))) {
                        builder.append(tag.subSequence(delimPos + 1, domainPos)).append('.').append(levelTag);
                        break;
                    }
                }
            }
            if (builder.length() == 0) {
                builder.append(tag.substring(delimPos + 1));
            }
            String pastedSelTag = builder.toString();
            return geom.filter(g -> {
                return g.selection().hasTag(pastedSelTag);
            }).map(g2 -> {
                return g2.selection(pastedSelTag).getSelectionFeature();
            });
        }
        return Optional.empty();
    }

    /**
     * The recorded setting holds comma-separated numbers; each, trimmed, names a copied object
     * "/AppBuilderFeatureList/propName:number". No setting gives an empty list.
     */
    public static List<CopiedPrimitiveObject> findCopiedShortcut(String propName, PropFeature propFeature, CopyPasteInfo copyPasteInfo) {
        String srcFeaturePath = getCopiedPath(propFeature, copyPasteInfo);
        String ref = copyPasteInfo.getReferenceFromSetting(String.valueOf(srcFeaturePath) + ":" + propName);
        List<CopiedPrimitiveObject> result = new ArrayList<>();
        if (ref != null) {
            for (String nr : FlStringUtil.strSplit(ref, ",", true)) {
                result.add(copyPasteInfo.getReferencedObject("/AppBuilderFeatureList/" + propName + ":" + nr.trim()));
            }
            return result;
        }
        return result;
    }

    /**
     * Maps a pasted feature back to its path in the copied data. A feature pasted directly returns
     * its copied path at once. For a feature inside a pasted object the copied path gets the rest
     * of its current path appended: copied "/A/x1" pasted as "/A/x3" maps feature "/A/x3/B/y" to
     * "/A/x1/B/y". A later match overwrites an earlier one, and no match gives null.
     */
    public static String getCopiedPath(ModelEntity feature, CopyPasteInfo copyPasteInfo) {
        String path = null;
        Model model = feature.getModel();
        List<?> copiedObjects = copyPasteInfo.getCopiedObjects();
        for (int i = 0; i < copiedObjects.size(); i++) {
            String pastedPath = copyPasteInfo.getPastedPath(copyPasteInfo.getCopiedPath(i));
            if (pastedPath != null) {
                ModelEntity found = findEntity(null, model, pastedPath.split("/"), 1);
                if (found == feature) {
                    return copyPasteInfo.getCopiedPath(i);
                }
                if (ModelInternalUtil.containedBy(found, feature) && (path = copyPasteInfo.getCopiedPath(i)) != null) {
                    StringBuilder builder = new StringBuilder(path);
                    builder.append(getEntityPath(feature).substring(pastedPath.length()));
                    path = builder.toString();
                }
            }
        }
        return path;
    }

    /**
     * Resolves a reference below a pasted ancestor: the ancestor's new path is found absolutely,
     * then the remainder relative to it.
     */
    public static ModelEntity findChildOfPastedObjectUsedInLink(String propName, Model model, CopyPasteInfo copyPasteInfo) {
        String[] parentAndPath = findPastedPathInHierarchy(propName, copyPasteInfo);
        ModelEntity parent = null;
        if (parentAndPath != null && (parent = findEntity(model, parentAndPath[0])) != null) {
            parent = findEntity(parent, parentAndPath[1]);
        }
        return parent;
    }

    /**
     * Strips trailing segments until a prefix is known as pasted and returns its new path with the
     * stripped remainder: for "/A/x1/B/y" with "/A/x1" pasted as "/A/x3" the result is {"/A/x3",
     * "B/y"}. A path pasted as a whole gives an empty remainder; no pasted prefix, or null, gives
     * null.
     */
    public static String[] findPastedPathInHierarchy(String propName, CopyPasteInfo copyPasteInfo) {
        if (propName == null) {
            return null;
        }
        String tmp = propName;
        String path = "";
        String newParent = copyPasteInfo.getPastedPath(tmp);
        if (newParent != null) {
            return new String[]{newParent, path};
        }
        while (true) {
            int ix = tmp.lastIndexOf(47);
            if (ix == -1) {
                return null;
            }
            path = String.valueOf(tmp.substring(ix + 1)) + (path.isEmpty() ? "" : "/" + path);
            tmp = tmp.substring(0, ix);
            newParent = copyPasteInfo.getPastedPath(tmp);
            if (newParent != null) {
                return new String[]{newParent, path};
            }
        }
    }

    /**
     * The feature itself never counts as its own pasted target.
     */
    public static ModelEntity findPastedObjectUsedInLink(String propName, ModelEntity feature, Model model, CopyPasteInfo copyPasteInfo) {
        return findPastedObjectUsedInLink(propName, model, copyPasteInfo).filter(e -> {
            return e != feature;
        }).orElse(null);
    }

    /**
     * Empty when the path was not pasted, and also when its pasted path no longer resolves in the
     * model.
     */
    public static Optional<ModelEntity> findPastedObjectUsedInLink(String propName, Model model, CopyPasteInfo copyPasteInfo) {
        return Optional.ofNullable(copyPasteInfo.getPastedPath(propName)).map(p -> {
            return findEntity(null, model, p.split("/"), 1);
        });
    }

    /**
     * Post-info providers supply the geometry themselves; other entities use their model node's
     * geometry, and anything else gives null.
     */
    public static IGeomSequence getGeometry(IModelEntity featureEntity) {
        if (featureEntity instanceof IPostInfoProvider) {
            IPostInfoProvider postEntity = (IPostInfoProvider) featureEntity;
            return postEntity.getGeom();
        } else if (featureEntity instanceof ModelEntity) {
            ModelNode modelNode = ((ModelEntity) featureEntity).getParentModel();
            if (modelNode != null) {
                return modelNode.getGeom();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the direct container only when it is a ModelEntityList, otherwise null; null input
     * also gives null.
     */
    public static <T extends ModelEntityList> T getContainingList(ModelEntity obj) {
        PrimitiveModelEntity list;
        if (obj == null || (list = obj.getContainer()) == null) {
            return null;
        }
        if (ModelEntityList.class.isAssignableFrom(list.getClass())) {
            try {
                return (T) list;
            } catch (ClassCastException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static List<Stream<? extends ModelEntity>> getCopiedComponentLists(ModelNode node, boolean includeNode) {
        List<Stream<? extends ModelEntity>> streams = new ArrayList<>();
        if (includeNode) {
            streams.add(Stream.of(node));
        }
        MODEL_NODE_TYPES component = node.getModelType();
        boolean mesh = component == MODEL_NODE_TYPES.MESH_PART;
        boolean extradim = component == MODEL_NODE_TYPES.EXTRA_DIMENSION;
        Predicate<ModelEntity> filter = e -> {
            return !e.isAutoGenerated();
        };
        streams.add(node.geom().stream().filter(geom -> {
            return filter.test(geom) && !geom.isParticle() && !geom.isRay() && !geom.isDeformed();
        }));
        streams.add(node.mesh().stream().filter(meshSequence -> {
            return filter.test(meshSequence) && !meshSequence.getGeom().isDeformed();
        }));
        if (!mesh) {
            streams.add(node.variable().stream().filter(filter));
            streams.add(node.func().stream().filter(filter));
            streams.add(node.cpl().stream().filter(filter));
            streams.add(node.probe().stream().filter(filter));
            streams.add(node.selection().stream().filter(sel -> {
                return filter.test(sel) && !sel.isFromGeom();
            }));
            streams.add(node.pair().stream().filter(pair -> {
                return filter.test(pair) && !pair.hasAutoSelection();
            }));
            streams.add(node.coordSystem().stream().filter(filter));
            streams.add(node.view().stream().filter(filter));
            streams.add(node.extraDim().stream().filter(filter));
            streams.add(node.common().stream().filter(filter));
            if (!extradim) {
                streams.add(node.massProp().stream().filter(filter));
                streams.add(node.material().stream().filter(filter));
                streams.add(node.physics().stream().filter(filter));
                streams.add(node.multiphysics().stream().filter(filter));
            }
            // Node groups belong to the model, so only those whose context is this node are taken.
            streams.add(node.getModel().nodeGroup().stream().filter(group -> {
                return group.getContext() == node && filter.test(group);
            }));
        }
        return streams;
    }

    /**
     * Gathers the parameter names the entity uses, mapped to their reference-setting keys, from
     * its own parameter database and, when different, the model's. Physical constants, built-in
     * variables and built-in functions (stored with a leading ".") are removed. Each remaining
     * model parameter is copied as a reference with name, expression and description; names left
     * over that are function names pull in the defining function features.
     */
    public static void collectGlobalParameters(ModelEntity entity, Collection<PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo) {
        Model model = entity.getModel();
        IParamDatabase db = entity.paramDatabase();
        Map<String, String> paramNames = new HashMap<>();
        db.collectParameters(paramNames, v -> {
            return (v.getContainer() instanceof ModelEntity) && ModelInternalUtil.containedBy(entity, (ModelEntity) v.getContainer());
        });
        if (model.getParamDatabase() != db) {
            model.getParamDatabase().collectParameters(paramNames, v2 -> {
                return (v2.getContainer() instanceof ModelEntity) && ModelInternalUtil.containedBy(entity, (ModelEntity) v2.getContainer());
            });
        }
        PhysicalQuantityManager.getPhysConstants().forEach(c -> {
            paramNames.remove(c.getVarName());
        });
        Stream.of(BuiltInVariables.getVariableNames()).forEach(v3 -> {
            paramNames.remove(v3);
        });
        Stream.of(BuiltInFunctions.getFunctionNames()).forEach(f -> {
            paramNames.remove("." + f);
        });
        ModelParam params = model.param();
        String paramRootPath = String.valueOf(getEntityPath(params.group())) + "/";
        paramNames.forEach((s, id) -> {
            if (params.hasVariable(s)) {
                Expression expr = params.getExpression(s);
                String groupName = expr.getGroupTag();
                String path = String.valueOf(paramRootPath) + groupName + ":" + s;
                CopiedPrimitiveObject rec = copyPasteInfo.addReference(path);
                // A setting can reference several parameters, stored as comma-separated paths.
                String oldRef = copyPasteInfo.getReferenceFromSetting(id);
                if (oldRef == null || oldRef.isEmpty()) {
                    copyPasteInfo.addReferenceSetting(id, path);
                } else {
                    copyPasteInfo.addReferenceSetting(id, String.valueOf(oldRef) + "," + path);
                }
                rec.setType("ModelParam");
                rec.set("name", expr.getTag());
                rec.set("expression", expr.getExpression(false));
                rec.set("description", expr.getDescription());
                // Parameters outside the default group also bring their group.
                if (!"default".equals(groupName)) {
                    ModelParamGroup grp = params.group(groupName);
                    addCopiedReference(entity, copyObjects, copyPasteInfo, grp, getEntityPath(grp));
                }
            }
        });
        // keySet is a view, so names removed by one function feature are gone from paramNames too,
        // and later functions are copied only for names still left.
        Set<String> params2 = paramNames.keySet();
        model.func().stream().filter(f2 -> {
            return f2.isActive() && !f2.isAutoGenerated() && f2 != entity;
        }).forEach(f3 -> {
            copyFunctionReferences(entity, copyObjects, copyPasteInfo, params2, f3);
        });
    }

    private static void copyFunctionReferences(ModelEntity entity, Collection<PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo, Collection<String> params, PropFeature funcFeature) {
        String[] functionNames = ((IFunctionOperation) funcFeature.getOperation()).getFunctionNames(funcFeature);
        // Each function name is prefixed with the feature's scopeDot() minus its first four
        // characters; the feature is copied only when at least one prefixed name was used.
        if (params.removeAll(Arrays.asList(FlStringUtil.prepend(funcFeature.scopeDot().substring("root.".length() - 1), functionNames)))) {
            addCopiedReference(entity, copyObjects, copyPasteInfo, funcFeature, getEntityPath(funcFeature));
        }
    }

    /**
     * Registers targetObject as a copied reference and decides its paste-before index. The entity
     * path is cut to its top levels, the first two segments or three under "/Results/", so
     * "/A/b/C/d" becomes "/A/b", and that object's copied index is the candidate. An unset index
     * takes it; a set one is replaced only when its chain of paste-before links ends later than
     * the candidate.
     */
    public static boolean addCopiedReference(ModelEntity entity, Collection<PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo, ModelEntity targetObject, String path) {
        CopiedPrimitiveObject copiedRef = copyPasteInfo.addReference(path);
        String entityPath = getEntityPath(entity);
        int[] indices = FlStringUtil.find(entityPath, '/');
        int i = entityPath.startsWith("/Results/") ? 3 : 2;
        int depth = i;
        if (indices.length > depth) {
            entityPath = entityPath.substring(0, indices[depth]);
        }
        int pasteBefore = copyPasteInfo.getCopiedIndex(entityPath);
        int oldPasteBefore = copiedRef.getPasteBeforeIndex();
        if (oldPasteBefore < 0) {
            copiedRef.setPasteBeforeIndex(pasteBefore);
        } else if (pasteBefore >= 0) {
            int c1 = followPasteBeforeChain(copyPasteInfo, oldPasteBefore);
            int c2 = pasteBefore;
            if (c1 < pasteBefore) {
                c2 = followPasteBeforeChain(copyPasteInfo, pasteBefore);
            }
            if (c1 > c2) {
                copiedRef.setPasteBeforeIndex(pasteBefore);
            }
        }
        return copyPasteInfo.addCopiedObject(copyObjects, targetObject, copiedRef, false);
    }

    /**
     * Follows paste-before links until an object has none, or no copied object is found, and
     * returns the last index reached.
     */
    private static int followPasteBeforeChain(CopyPasteInfo copyPasteInfo, int pasteInd) {
        CopiedPrimitiveObject c = copyPasteInfo.getReferencedObject(copyPasteInfo.getCopiedPath(pasteInd));
        while (c != null && c.getPasteBeforeIndex() >= 0) {
            pasteInd = c.getPasteBeforeIndex();
            c = copyPasteInfo.getReferencedObject(copyPasteInfo.getCopiedPath(pasteInd));
        }
        return pasteInd;
    }

    /**
     * For each reference setting, paths under the parameter root that carry an attribute are
     * pasted as parameters. A name the model lacks is created in the "default" group, whatever its
     * original group, and marked as pasted; an existing name, when pasting from another model and
     * not pasted before, only gets a message.
     */
    public static void pasteGlobalParameters(ModelParam params, CopyPasteInfo copyPasteInfo) {
        String paramRootPath = String.valueOf(getEntityPath(params.group())) + "/";
        copyPasteInfo.getReferenceSettingData().stream().forEach(pair -> {
            for (String path : FlStringUtil.strSplit(pair.second, ',')) {
                ModelPath modelPath = new ModelPath(path);
                if (modelPath.hasAttribute() && modelPath.toString().startsWith(paramRootPath)) {
                    String groupTag = "default";
                    String objPath = modelPath.getString();
                    String name = objPath.substring(objPath.indexOf(58) + 1);
                    CopiedPrimitiveObject obj = copyPasteInfo.getReferencedObject(objPath);
                    if (!params.hasVariable(modelPath.getAttribute())) {
                        obj.setPasted(String.valueOf(paramRootPath) + groupTag + ":" + name);
                        params.group(groupTag).set(modelPath.getAttribute(), obj.getString("expression"), obj.getString("description"));
                    } else if (!obj.isPasted() && copyPasteInfo.isPastingFromAnotherModel()) {
                        ModelPath origPath = new ModelPath(pair.first);
                        copyPasteInfo.addMessage("Pasted_object_refers_to_a_parameter_that_already_existed_in_application_XY#" + origPath.getEntityString() + "#" + modelPath.getAttribute(), null);
                    }
                }
            }
        });
    }

    /**
     * True when the named reference of pe does not already point at pmbe's node, meaning it must
     * be set; the log says whether a wrong reference is replaced or a missing one set. False when
     * it already matches.
     */
    public static boolean checkReference(ModelEntity pe, String refName, PrimitiveModelEntity pmbe) {
        Node n = pe.getNode().getReference(refName);
        if (n != pmbe.getNode()) {
            if (n != null) {
                FlLogger.warning(String.format("%s: Replace existing reference '%s' with '%s' as it is incorrectly referenced", pe.tag(), pmbe.getTag(), n.getObjectEntity().getTag()));
            } else {
                FlLogger.log(String.format("%s: Set reference to '%s' as it was not referenced", pe.tag(), pmbe.getTag()));
            }
            return true;
        }
        FlLogger.log(String.format("%s: Keep existing reference '%s' as it is correctly referenced", pe.tag(), pmbe.getTag()));
        return false;
    }

    /**
     * Returns the selection of the nearest entity, itself included, that is a SelectionEntity with
     * a selection; otherwise a new SimpleSelection for the model.
     */
    public static Selection getSelection(IModelEntity obj) {
        IPrimitiveModelEntity parent = obj;
        do {
            if (parent instanceof SelectionEntity) {
                if (((SelectionEntity) parent).hasSelection()) {
                    return ((SelectionEntity) parent).selection();
                }
            }
            parent = parent.getContainer();
        } while (parent != null);
        return new SimpleSelection(obj.getModel());
    }

    /**
     * A FileNotFoundException from the first read makes the file be read again in EMF form. A file
     * that cannot be found at all, or an I/O failure, ends in an FlException.
     */
    public static String[][] quickReadNodes(String url, String[] dtdVers, String section, String... attrs) {
        try {
            File f = FileManagerUtil.getFile(url, FileOpFlags.EMPTY, false);
            if (f == null) {
                throw new FlException("File_not_found");
            }
            try {
                return quickReadNodes(f, false, dtdVers, section, attrs);
            } catch (FileNotFoundException e) {
                return quickReadNodes(f, true, dtdVers, section, attrs);
            }
        } catch (IOException e2) {
            throw new FlException("Failed_to_load_application", e2);
        }
    }

    /**
     * The EMF form needs the saved-in version before its filter can be built.
     */
    public static String[][] quickReadNodes(File f, boolean isEmf, String[] header, String section, String... attrs) throws IOException {
        QuickReadUtil.AttributesFilter qrf;
        if (isEmf) {
            int version = QuickReadUtil.quickReadSavedInVersion(f, isEmf, header);
            qrf = new QuickReadUtil.ModelEntityFilterEmf(section, version, attrs);
        } else {
            qrf = new QuickReadUtil.ModelEntityFilterDb(section, attrs);
        }
        return quickReadNodes(f, isEmf, header, qrf, attrs);
    }

    /**
     * Turns "key=value" strings into columns: column 0 holds tags, column 1 names ("entityName" in
     * EMF, "name" otherwise), then one column per requested attribute. A row starts whenever the
     * key equals the first key seen. For attrs {"a"} and input tag=g1, name=N1, a=5, tag=g2, the
     * result is {{g1,g2},{N1,null},{"5",null}}. Strings without '=' (61) and unrequested keys are
     * ignored.
     */
    public static String[][] quickReadNodes(File f, boolean isEmf, String[] header, QuickReadUtil.QuickReadFilter qrf, String... attrs) throws IOException {
        List<String> nodeList = QuickReadUtil.quickReadAttribute(f, qrf, isEmf, header);
        List<String[]> tableRows = new ArrayList<>();
        String nameTag = isEmf ? "entityName" : "name";
        String firstTag = null;
        String[] tableRow = null;
        for (int i = 0; i < nodeList.size(); i++) {
            String[] tagValue = new String[2];
            int pos = nodeList.get(i).indexOf(61);
            if (pos >= 0) {
                tagValue[0] = nodeList.get(i).substring(0, pos);
                tagValue[1] = nodeList.get(i).substring(pos + 1);
                if (firstTag == null || firstTag.equals(tagValue[0])) {
                    firstTag = tagValue[0];
                    tableRow = new String[2 + attrs.length];
                    tableRows.add(tableRow);
                }
                if ("tag".equals(tagValue[0])) {
                    tableRow[0] = tagValue[1];
                } else if (nameTag.equals(tagValue[0])) {
                    tableRow[1] = tagValue[1];
                } else {
                    int index = ArrayUtil.indexOf(attrs, tagValue[0]);
                    if (index >= 0) {
                        tableRow[2 + index] = tagValue[1];
                    }
                }
            }
        }
        String[][] ret = new String[2 + attrs.length][tableRows.size()];
        for (int row = 0; row < tableRows.size(); row++) {
            String[] trow = tableRows.get(row);
            for (int col = 0; col < trow.length; col++) {
                ret[col][row] = trow[col];
            }
        }
        return ret;
    }

    /**
     * Only ModelEntity objects that support clipboard copy are added.
     */
    public static boolean supportClipboardCopy(Object obj, Collection<PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo) {
        if ((obj instanceof ModelEntity) && ((ModelEntity) obj).supportClipBoardCopy()) {
            addCopiedObject((ModelEntity) obj, copyObjects, copyPasteInfo);
            return true;
        }
        return false;
    }

    /**
     * An entity collects its dependent objects only when addCopiedObject reports it as newly
     * added, so each entity is expanded at most once per copy.
     */
    public static boolean addCopiedObject(ModelEntity entity, Collection<PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo) {
        if (copyPasteInfo.addCopiedObject(copyObjects, entity, null, true)) {
            entity.collectObjectsToCopy(copyObjects, copyPasteInfo);
            return true;
        }
        return false;
    }

    /**
     * Each pasted target handles its own references against its source. Messages are kept when the
     * map is empty or when any target allows conflict messages; otherwise all are cleared.
     */
    public static void handlePastedReferences(CopyPasteInfo copyPasteInfo, List<ModelEntity> copyObjects, Map<ModelEntity, ModelEntity> pasteMap) {
        boolean retainMessages = pasteMap.isEmpty();
        for (Map.Entry<ModelEntity, ModelEntity> e : pasteMap.entrySet()) {
            ModelEntity srcEntity = e.getKey();
            ModelEntity targetEntity = e.getValue();
            targetEntity.handleReferencesInPaste(srcEntity, copyObjects, copyPasteInfo);
            retainMessages |= targetEntity.allowPasteConflictMessages(copyPasteInfo);
        }
        if (!retainMessages) {
            copyPasteInfo.getMessages().clear();
        }
    }

    /**
     * Unavailable licenses are allowed only for this load and reset afterwards even on failure;
     * the loaded model gets a fresh tag based on "insertcomp".
     */
    private static LoadedModel loadInsertModel(ImageTokenService.Source src, ModelLoadTask task, String... loadVersion) {
        LoadedModel mc = new LoadedModel(null);
        IModelManager mm = ModelInternalUtil.getModelManager();
        try {
            mm.setAllowUnavailableLicensesOnLoad(true);
            mc.model = ModelInternalUtil.load(src.location, ModelInternalUtil.uniquetag("insertcomp"), task, loadVersion);
            return mc;
        } catch (IOException e) {
            throw new FlException("Failed_to_load_model", e);
        } finally {
            mm.setAllowUnavailableLicensesOnLoad(false);
        }
    }

    /**
     * Removes pasted objects whose copied record has an index and asks for removal: each is taken
     * out of its list, its messages dropped, its record marked with an empty pasted path, and
     * paste-map entries pointing to it deleted. Record indices must fall inside pastedObjects.
     * Returns, in original order, the objects still in the model.
     */
    public static ModelEntity[] deletePastedEntities(ModelEntity[] pastedObjects, Map<ModelEntity, ModelEntity> pasteMap, CopyPasteInfo pasteInfo) {
        CopiedPrimitiveObject[] pasteInfos = new CopiedPrimitiveObject[pastedObjects.length];
        if (pasteInfo != null) {
            for (CopiedPrimitiveObject obj : pasteInfo.getReferences(false)) {
                if (obj.hasIndex() && obj.removeObject()) {
                    pasteInfos[obj.getIndex()] = obj;
                }
            }
        }
        ModelEntity[] originalObjects = pastedObjects.clone();
        for (int i = 0; i < pastedObjects.length; i++) {
            if (!(pastedObjects[i] == null || pasteInfos[i] == null)) {
                PrimitiveModelEntity list = pastedObjects[i].getContainer();
                if (list instanceof ModelEntityList) {
                    ((ModelEntityList) list).remove(pastedObjects[i].tag());
                    pasteInfo.removeMessages(pastedObjects[i]);
                    pasteInfos[i].setPasted("");
                }
                Iterator<Map.Entry<ModelEntity, ModelEntity>> it = pasteMap.entrySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() == pastedObjects[i]) {
                        it.remove();
                    }
                }
            }
        }
        return Arrays.stream(originalObjects).filter(e -> {
            return e != null && e.isInModel();
        }).toArray(size -> {
            return new ModelEntity[size];
        });
    }

    /**
     * Use in try-with-resources: while open, the event manager's exception handler accepts
     * FlException, and close restores the previous handler. A null model makes both steps do
     * nothing.
     */
    public static class EventHandlerExceptionCloseable implements AutoCloseable {
        private final Optional<EventManager> eventManager;
        private final EventManager.EventHandlerExceptionHandler previousHandler;

        public EventHandlerExceptionCloseable(ModelEntity model) {
            this.eventManager = Optional.ofNullable(model).map(e -> {
                return e.getNode();
            }).map(n -> {
                return n.getRoot().getEventManager();
            });
            this.previousHandler = this.eventManager.map(em -> {
                return em.setEventHandlerExceptionHandler(v -> {
                    return v instanceof FlException;
                });
            }).orElse(null);
        }

        @Override
        public void close() {
            this.eventManager.ifPresent(em -> {
                em.setEventHandlerExceptionHandler(this.previousHandler);
            });
        }
    }

    /**
     * Copied objects that recorded a "storedParent" setting go into the controller's own component
     * context when one is given; all others use the component recorded in the CopyPasteInfo. The
     * map keeps insertion order.
     */
    static class ComponentContextPasteController implements IPasteController {
        private final Map<ModelEntity, ModelEntity> pasteMap = new LinkedHashMap();
        private final String componentContext;

        public ComponentContextPasteController(String componentContext2) {
            this.componentContext = componentContext2;
        }

        @Override
        public String getComponentContext(int v, CopyPasteInfo copyPasteInfo) {
            if (!FlStringUtil.isNullOrEmpty(this.componentContext)) {
                String path = copyPasteInfo.getCopiedPath(v);
                if (!(path == null || copyPasteInfo.getReferenceFromSetting(String.valueOf(path) + ":storedParent") == null)) {
                    return this.componentContext;
                }
            }
            return copyPasteInfo.getComponentRef(v);
        }

        @Override
        public Map<ModelEntity, ModelEntity> getMap() {
            return this.pasteMap;
        }
    }

    /**
     * Collects the objects of a comparison into two CopyPasteInfo sides, a and b, both timestamped
     * at construction. The current merge target picks the side; beginCompareXml opens the section
     * that endCompareXml fills with one CopiedObjects document per side.
     */
    static class ComparisonMergeCallback implements ComparisonResult.MergeCallback {
        private final CopyPasteInfo sourceInfo;
        private final CopyPasteInfo targetInfo;
        private final Collection<PrimitiveModelEntity> sourceObjects = new LinkedHashSet();
        private final Collection<PrimitiveModelEntity> targetObjects = new LinkedHashSet();
        private final Function<ModelEntity, String> iconFunction;
        private ComparisonResult.MergeTarget mergeTarget = ComparisonResult.MergeTarget.a;

        public ComparisonMergeCallback(CopyPasteInfo copyPasteInfoA, CopyPasteInfo copyPasteInfoB, Function<ModelEntity, String> iconFunction2) {
            this.sourceInfo = copyPasteInfoA;
            if (this.sourceInfo != null) {
                this.sourceInfo.setTimeStamp(System.currentTimeMillis());
            }
            this.targetInfo = copyPasteInfoB;
            if (this.targetInfo != null) {
                this.targetInfo.setTimeStamp(System.currentTimeMillis());
            }
            this.iconFunction = iconFunction2;
        }

        @Override
        public int addObject(Object o) {
            if (!(o instanceof ModelEntity)) {
                return -1;
            }
            // Target b goes to targetInfo, anything else to sourceInfo; a missing side, or a
            // non-entity object, gives -1.
            boolean target = this.mergeTarget == ComparisonResult.MergeTarget.b;
            CopyPasteInfo info = target ? this.targetInfo : this.sourceInfo;
            if (info == null) {
                return -1;
            }
            Collection<PrimitiveModelEntity> objects = target ? this.targetObjects : this.sourceObjects;
            // A newly added entity gets the collection's size before the call; one already present
            // gets its existing copied index.
            int pasteIndex = objects.size();
            if (ModelEntityUtil.addCopiedObject((ModelEntity) o, objects, info)) {
                return pasteIndex;
            }
            return info.getCopiedIndex(ModelEntityUtil.getEntityPath((ModelEntity) o));
        }

        @Override
        public ComparisonResult.MergeTarget setMergeTarget(ComparisonResult.MergeTarget mergeTarget2) {
            ComparisonResult.MergeTarget old = this.mergeTarget;
            this.mergeTarget = mergeTarget2;
            return old;
        }

        public void beginCompareXml(ComparisonResult result) {
            result.startSection("xml_compare", "version", String.valueOf(1));
        }

        public void endCompareXml(ComparisonResult result) {
            if (this.sourceInfo != null) {
                // Each side is written with its model type and side name as attributes.
                result.writeRawData(ModelEntityUtil.serializeToStringForCopy(this.sourceObjects, this.sourceInfo, false, "modelType", this.sourceInfo.getModel().getModelType().name(), "target", ComparisonResult.MergeTarget.a.name()));
            }
            if (this.targetInfo != null) {
                result.writeRawData(ModelEntityUtil.serializeToStringForCopy(this.targetObjects, this.targetInfo, false, "modelType", this.targetInfo.getModel().getModelType().name(), "target", ComparisonResult.MergeTarget.b.name()));
            }
            result.endSection("xml_compare");
        }

        @Override
        public void addAttributes(Object parent, AttributesImpl attributes) {
            // Only ModelEntity parents get an icon attribute, named by iconFunction.
            Optional.ofNullable(parent).filter(v -> {
                return v instanceof ModelEntity;
            }).map(me -> {
                return this.iconFunction.apply((ModelEntity) me);
            }).ifPresent(name -> {
                attributes.addAttribute("", "", "icon", "CDATA", name);
            });
        }
    }

    /**
     * Hooks that steer pasteObjects; getMap supplies the paste map, which postDuplicate fills by
     * default.
     */
    public interface IPasteController extends AutoCloseable {
        String getComponentContext(int i, CopyPasteInfo copyPasteInfo);

        Map<ModelEntity, ModelEntity> getMap();

        default ModelEntityList<? extends ModelEntity> getListToPasteTo(ModelEntity obj, int index, CopyPasteInfo copyPasteInfo) {
            return copyPasteInfo.getTopListToPasteTo(index, obj.getModel());
        }

        default Object getPasteContext() {
            return null;
        }

        default int[] reorderEntities(List<? extends PrimitiveModelEntity> copyObjects, CopyPasteInfo copyPasteInfo) {
            // By default the copied order is left to CopyPasteInfo.reorder.
            return copyPasteInfo.reorder(ArrayUtil.range(0, 1, copyObjects.size() - 1));
        }

        default void preDuplicate(ModelEntity srcEntity) {
        }

        default void postDuplicate(ModelEntity srcEntity, ModelEntity dstEntity) {
            getMap().put(srcEntity, dstEntity);
        }

        default void finalize(CopyPasteInfo copyPasteInfo, ModelEntity[] pastedObjects) {
        }

        /**
         * Views among pasted targets that are temporarily locked are unlocked when the controller
         * closes.
         */
        @Override
        default void close() {
            getMap().values().stream().filter(v -> {
                return v instanceof View;
            }).map(o -> {
                return (View) o;
            }).filter(v2 -> {
                return v2.isTempLocked();
            }).forEach(v3 -> {
                v3.setWithoutLogging("locked", false);
                v3.setTempLocked(false);
            });
        }
    }

    /**
     * A list container is pasted into directly; another container that is not the model uses its
     * first child list; the model itself leaves each object to the controller's getListToPasteTo.
     * Objects are inserted in the reordered sequence but stored at their copied index, so
     * pastedObjects stays aligned with the copied objects. Global parameters are pasted before any
     * entity is inserted.
     */
    public static ModelEntity[] pasteObjects(ModelEntity container, CopyPasteInfo copyPasteInfo, IPasteController pasteController) {
        ModelEntityList<? extends ModelEntity> list;
        Model model = container.getModel();
        if (container instanceof ModelEntityList) {
            list = (ModelEntityList) container;
        } else {
            list = null;
            if (container != model) {
                Optional<PrimitiveModelEntity> listToPasteTo = container.allChildren(true).stream().filter(v -> {
                    return v instanceof ModelEntityList;
                }).findFirst();
                if (listToPasteTo.isPresent()) {
                    list = (ModelEntityList) listToPasteTo.get();
                }
            }
        }
        List<? extends PrimitiveModelEntity> copyObjects = copyPasteInfo.getCopiedObjects();
        int[] reorderIndices = pasteController.reorderEntities(copyObjects, copyPasteInfo);
        ModelEntity[] pastedObjects = new ModelEntity[copyObjects.size()];
        pasteGlobalParameters(model.param(), copyPasteInfo);
        for (int i : reorderIndices) {
            Object o = copyObjects.get(i);
            if (o instanceof ModelEntity) {
                pastedObjects[i] = pasteModelEntity(copyPasteInfo, pasteController, list, model, i, (ModelEntity) o);
            }
        }
        // References are resolved, handled per entity and removals applied in this order, before
        // the node group and finalize see the survivors.
        copyPasteInfo.resolveReferencesAfterPaste(pastedObjects);
        Map<ModelEntity, ModelEntity> pasteMap = pasteController.getMap();
        handlePastedReferences(copyPasteInfo, Arrays.asList(pastedObjects), pasteMap);
        ModelEntity[] pastedObjects2 = deletePastedEntities(pastedObjects, pasteMap, copyPasteInfo);
        if (pasteController.getPasteContext() instanceof NodeGroup) {
            NodeGroup group = (NodeGroup) pasteController.getPasteContext();
            ModelEntity[] modelEntityArr = pastedObjects2;
            int length = modelEntityArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                ModelEntity pasted = modelEntityArr[i2];
                // Survivors the paste context's node group accepts join the group.
                if (pasted != null && pasted.isInModel() && group.accept(pasted)) {
                    NodeGroupUtil.addToGroup(group, pasted);
                }
            }
        }
        pasteController.finalize(copyPasteInfo, pastedObjects2);
        return pastedObjects2;
    }

    /**
     * The list's own component, when non-empty, overrides the context component. FlExceptions
     * become error messages and null is returned, so one failed object does not stop the others.
     */
    public static <T extends ModelEntity> T pasteModelEntity(CopyPasteInfo copyPasteInfo, IPasteController pasteController, ModelEntityList<? extends ModelEntity> listInput, Model model, int i, T dup) {
        ModelEntity dest = null;
        try {
            ModelEntityList<? extends ModelEntity> list = listInput;
            if (list == null) {
                list = pasteController.getListToPasteTo(model, i, copyPasteInfo);
                if (list == null) {
                    throw new FlException("Cannot_find_list_to_paste_to_for_object_X#" + copyPasteInfo.getCopiedPath(i));
                }
            }
            String contextComponent = pasteController.getComponentContext(i, copyPasteInfo);
            String component2 = list.model();
            if (!component2.isEmpty()) {
                contextComponent = component2;
            }
            reInitializeForPaste(dup, model.getModelType());
            pasteController.preDuplicate(dup);
            dest = list.insertNewEntity(dup, contextComponent, copyPasteInfo);
            if (dest != null) {
                pasteController.postDuplicate(dup, dest);
            }
        } catch (FlException exc) {
            copyPasteInfo.addErrorMessage(exc, null);
        }
        return (T) dest;
    }

    /**
     * Computes a move of the selected rows by direction and reports it in counts of active rows.
     * For active [T,F,T,T], sel [2] and direction -1, the result is final active [T,T,F,T], source
     * ordinal 1 and target ordinal 1. A move outside the list throws an FlException. Selected
     * inactive rows get no source or target entry.
     */
    public static void moveSaved(int[] sel, int direction, CgKey outMoveChildSourceList, CgKey outMoveChildTargetList, List<Boolean> active, List<Boolean> outFinalActive) {
        Map<Integer, Integer> map = new HashMap<>();
        Set<Integer> selSet = new HashSet<>();
        int[] iArr = sel;
        int length = iArr.length;
        for (int i = 0; i < length; i++) {
            int pos = iArr[i];
            int newPos = pos + direction;
            if (newPos < 0 || newPos >= active.size()) {
                throw new FlException("Cannot_move_outside_of_list");
            }
            map.put(Integer.valueOf(newPos), Integer.valueOf(pos));
            selSet.add(Integer.valueOf(pos));
        }
        CgKey listRest = new CgKey();
        CgKey list = new CgKey();
        int listAheadCount = 0;
        for (int i2 = 0; i2 < active.size(); i2++) {
            Boolean b = active.get(i2);
            if (!selSet.contains(Integer.valueOf(i2))) {
                listRest.add(i2);
            } else if (b.booleanValue()) {
                list.add(i2);
                outMoveChildSourceList.add(listAheadCount);
            }
            if (b.booleanValue()) {
                listAheadCount++;
            }
        }
        int restIndex = 0;
        int newAheadCount = 0;
        for (int i3 = 0; i3 < active.size(); i3++) {
            boolean b2 = false;
            if (map.containsKey(Integer.valueOf(i3))) {
                // Moved rows take their new slots; the other rows fill the remaining slots in
                // their old order.
                b2 = active.get(map.get(Integer.valueOf(i3)).intValue()).booleanValue();
            } else {
                int index = listRest.get(restIndex);
                restIndex++;
                b2 = active.get(index).booleanValue();
            }
            if (b2) {
                newAheadCount++;
            }
            outFinalActive.add(Boolean.valueOf(b2));
        }
        int[] cumulativeAhead = new int[outFinalActive.size()];
        int ahead = 0;
        for (int i4 = 0; i4 < outFinalActive.size(); i4++) {
            if (outFinalActive.get(i4).booleanValue()) {
                ahead++;
            }
            cumulativeAhead[i4] = ahead;
        }
        int[] array = list.toArray();
        int length2 = array.length;
        for (int i5 = 0; i5 < length2; i5++) {
            int pastePos = array[i5] + direction;
            // The target is the number of active rows up to and including the new slot, minus one.
            outMoveChildTargetList.add(cumulativeAhead[pastePos] - 1);
        }
    }

    /**
     * Duplicates the entity tagged origTag within its own list through insertFeatures and gives
     * the copy origTag when it came back with another tag. An FlException during the insert gives
     * null.
     */
    public static <T extends ModelEntity> T insertWithinList(String origTag, String path, ModelEntityList<T> featureList) {
        featureList.checkContains(origTag);
        ModelEntity t = null;
        try {
            String[][] nodes = insertFeatures(null, featureList.getModel(), featureList, new String[]{path});
            if (nodes[1].length > 0) {
                // The inserted path's last segment is the tag to fetch.
                t = featureList.get(nodes[1][0].substring(nodes[1][0].lastIndexOf(47) + 1));
            }
        } catch (FlException exc) {
        }
        if (t != null && !t.tag().equals(origTag)) {
            t.tag(origTag);
        }
        return (T) t;
    }

    /**
     * Without a file the features are copied within the same model; with one, a model is loaded
     * just for the copy and removed again afterwards. Non-empty attrs also serve as load versions.
     */
    public static String[][] insertFeatures(String filePath, Model model, ModelEntityList featureList, String[] nameArr, String... attrs) {
        Model insertModel = null;
        try {
            if (filePath != null) {
                insertModel = loadInsertModel(ImageTokenService.getInstance().resolve(filePath), new SaveTask(), attrs).model;
            } else {
                insertModel = model;
            }
            return new ModelEntityCopyTask(insertModel, model).insertFeatures(featureList, nameArr, attrs.length > 0);
        } finally {
            if (!(filePath == null || insertModel == null)) {
                ModelInternalUtil.remove(insertModel.tag());
            }
        }
    }

    /**
     * Nearest entity, itself included, that is a SelectionEntity with a selection; null if none.
     */
    public static SelectionEntity getSelectionEntity(PrimitiveModelEntity entity) {
        PrimitiveModelEntity tmp = entity;
        while (tmp != null && (!(tmp instanceof SelectionEntity) || !((SelectionEntity) tmp).hasSelection())) {
            tmp = tmp.getContainer();
        }
        return tmp != null ? (SelectionEntity) tmp : null;
    }

    /**
     * The numeric suffix is stripped before a fresh tag is made; feature lists also pass the
     * operation ID.
     */
    public static String getCopyUniqueTag(ModelEntityList<?> modelList, ModelEntity feature) {
        if (modelList instanceof PropFeatureList) {
            return modelList.uniquetag(FlStringUtil.stripNumberSuffix(feature.tag()), ((PropFeature) feature).getOperationID());
        }
        return modelList.uniquetag(FlStringUtil.stripNumberSuffix(feature.tag()));
    }

    /**
     * Copies the file resource named by the property once per path: internal files store their
     * bytes and extension, external ones their path, both with the NOREMOVE and NORETAG flags, and
     * the property is mapped to the resource path. I/O and FlException failures are only logged as
     * warnings.
     */
    public static void addResourceToCopyPaste(String propName, PropFeature propFeature, CopyPasteInfo copyPasteInfo) {
        Model model = propFeature.getModel();
        try {
            String resourceTag = propFeature.getString(propName);
            if (!model.file().hasTag(resourceTag)) {
                return;
            }
            FileResource resource = model.file(resourceTag);
            String fullResourcePath = resource.resource();
            if (!FlStringUtil.isNullOrEmpty(fullResourcePath)) {
                String path = getEntityPath(resource);
                if (!copyPasteInfo.containsReference(path)) {
                    CopiedPrimitiveObject copiedTextFileObject = copyPasteInfo.addReference(path);
                    copiedTextFileObject.set("isExternal", String.valueOf(resource.isExternal()));
                    if (!resource.isExternal()) {
                        copiedTextFileObject.set("extension", FlFileUtil.getExtension(fullResourcePath));
                        copiedTextFileObject.setRawData(FlFileUtil.readBytes(new File(fullResourcePath)));
                    } else {
                        copiedTextFileObject.set("path", fullResourcePath);
                    }
                    copiedTextFileObject.set("noremove", String.valueOf(resource.hasFlag(ModelEntity.Flags.NOREMOVE)));
                    copiedTextFileObject.set("noretag", String.valueOf(resource.hasFlag(ModelEntity.Flags.NORETAG)));
                    copyPasteInfo.addReferenceSetting(String.valueOf(getEntityPath(propFeature)) + ":" + propName, path);
                }
            }
        } catch (IOException e) {
            FlLogger.warningStackTrace(e);
        } catch (FlException e2) {
            FlLogger.warningStackTrace(e2);
        }
    }

    /**
     * An empty source tag clears the target. A resource already pasted is reused, its tag taken
     * from the last segment of the pasted path, so features sharing a resource keep sharing one.
     * Otherwise a resource with a fresh tag is created with history disabled, and internal data is
     * written to a temporary file first. An I/O failure clears the target with messages.
     */
    public static String pasteResourceReferenceFromClipBoard(String propName, PropFeature source, PropFeature target, CopyPasteInfo info) {
        String resourceTag = source.getString(propName);
        Model model = target.getModel();
        FileResourceList list = model.file();
        if (resourceTag.isEmpty()) {
            if (!target.getString(propName).isEmpty()) {
                target.set(propName, "");
            }
            return null;
        }
        String entityPath = info.getReferenceAsPath(source, propName);
        CopiedPrimitiveObject textFile = entityPath != null ? info.getReferencedObject(entityPath) : null;
        if (textFile == null) {
            return null;
        }
        if (textFile.isPasted()) {
            String fullResourceTag = textFile.getPasted();
            String tag = fullResourceTag.substring(fullResourceTag.lastIndexOf(47) + 1);
            if (!tag.equals(target.getString(propName))) {
                target.set(propName, tag);
            }
            return tag;
        }
        BufferedOutputStream bos = null;
        try {
            model.hist().disable();
            String tag2 = list.uniquetag(FlStringUtil.stripNumberSuffix(resourceTag));
            FileResource resource = (FileResource) list.create(tag2);
            resource.setIgnoreWhenResettingHistory(true);
            if ("true".equals(textFile.getString("noremove"))) {
                resource.addFlag(ModelEntity.Flags.NOREMOVE);
            }
            if ("true".equals(textFile.getString("noretag"))) {
                resource.addFlag(ModelEntity.Flags.NORETAG);
            }
            if ("true".equals(textFile.getString("isExternal"))) {
                resource.resource(textFile.getString("path"), true);
            } else {
                byte[] byteAr = textFile.getRawData();
                File f = new File(SystemUtil.getTempFilePathForModel(model.tag(), textFile.getString("extension")));
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bos.write(byteAr);
                bos.flush();
                bos.close();
                bos = null;
                resource.resource(f.getAbsolutePath(), false);
            }
            textFile.setPasted(getEntityPath(resource));
            target.set(propName, tag2);
            return tag2;
        } catch (IOException tmp) {
            info.addErrorMessage(new FlException("#" + tmp.getMessage()), source);
            if (!target.getString(propName).isEmpty()) {
                info.addMessage("An_unresolved_reference_was_cleared_in_a_pasted_object_XY#" + resourceTag + "#" + getShortEntityPath(target, false), getSettingObject(target, propName));
                target.set(propName, "");
            }
            return null;
        } finally {
            model.hist().enable();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    FlLogger.warningStackTrace(ex);
                }
            }
        }
    }

    /**
     * Takes the last path segment; properties that include the sequence prefix it with the second
     * segment and a slash, so "/L/geom1/sel1" gives "geom1/sel1". A path with only two segments
     * gives just the last one.
     */
    public static String getReferenceTag(Property property, String path) {
        String tag = path.substring(path.lastIndexOf(47) + 1);
        if (!property.includeSequenceInTag()) {
            return tag;
        }
        int start = path.indexOf(47, 1) + 1;
        int end = path.indexOf(47, start);
        if (end < 0) {
            return tag;
        }
        return String.valueOf(path.substring(start, end + 1)) + tag;
    }

    public static String getReferenceTag(ModelEntity currObj) {
        return currObj.method().getReferenceTag();
    }
}
