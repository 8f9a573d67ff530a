/*
 * Supports multiphysics modelling with two kinds of helpers. The static helpers gather names
 * already in use (field and component names, ODE states, entity scopes) to derive free names and
 * identifiers. They also walk container chains up to the enclosing physics, coupling or
 * contributor setter, run variable updates over physics and couplings, and translate scoped
 * variable names after a paste. The nested AutoCloseable classes are meant for try-with-resources:
 * their constructors switch on selection caches, mute contributor setters, or both, and close
 * undoes those changes in reverse order, sometimes firing multiphysics events. The shared state
 * they touch is the model's selection-cache flag, the per-entity selection caches and each
 * setter's mute flag.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class MultiphysicsUtil {
   public static final boolean DO_ASSOC_UPDATE_ON_CONTRIBUTIONS = true;
   /**
    * A filter for collectMultiphysicsContributors that keeps every contributor it meets.
    */
   public static final Predicate<ModelEntity> anyEntities = (me) -> {
      return true;
   };
   /**
    * Keeps active physics features whose application feature is a pair feature;
    * updatePhysicsPairFeatures applies it to the physics list.
    */
   public static final Predicate<ModelEntity> anyPairFeature = (me) -> {
      return me.isActive() && me instanceof PhysicsFeature && ((PhysicsFeature)me).getApplfeature().isPairFeature();
   };
   /**
    * The coupling counterpart of anyPairFeature, applied to the multiphysics list.
    */
   public static final Predicate<ModelEntity> anyPairCoupling = (me) -> {
      return me.isActive() && me instanceof MultiphysicsCoupling && ((MultiphysicsCoupling)me).getMultiphysicsCoupling().isPairFeature();
   };
   /**
    * Maps a contributor to itself; selectionUpdate is the alternative that widens it to the
    * enclosing physics.
    */
   public static final Function<MultiphysicsContributor, MultiphysicsContributor> normalUpdate = (mc) -> {
      return mc;
   };
   /**
    * Maps a contributor to the physics found by getContainingPhysics, or leaves it unchanged when
    * that returns null.
    */
   public static final Function<MultiphysicsContributor, MultiphysicsContributor> selectionUpdate = (mc) -> {
      return Optional.<MultiphysicsContributor>ofNullable(getContainingPhysics(mc)).orElse(mc);
   };
   /**
    * checkIdentifier compares these against the identifier after FlStringUtil has stripped its
    * number suffix, unless the caller lists the stripped name as allowed.
    */
   private static final String[] reservedIdentifiers = new String[]{"mat", "sys", "pml", "ie"};
   private static final String[] reservedFirstScopes = new String[]{"material", "minput"};

   /**
    * Returns the first free name and also adds it to nameSet, so repeated calls with the same set
    * hand out distinct names. With useOnlyBase the bare base is tried first, otherwise the search
    * starts at base1; either way the following tries are base2, base3 and so on. Example: set {T,
    * T2}, base T, useOnlyBase true: T and T2 are taken, so T3 is returned and added.
    */
   public static String getUniqueName(String baseName, Set<String> nameSet, boolean useOnlyBase) {
      int num = 1;
      String workName = useOnlyBase ? baseName : baseName + num;
      while(nameSet.contains(workName)) {
         workName = baseName + ++num;
      }

      nameSet.add(workName);
      return workName;
   }

   /**
    * Collects the names a field must not clash with: the fields of every physics except
    * physicsField itself, every field of CONTROL type, and ODE states. The comparison is by
    * identity, so only that exact field object is left out; passing null keeps every physics
    * field.
    */
   public static HashSet<String> getAllFieldNames(Model model, PhysicsField physicsField) {
      HashSet<String> set = new HashSet();
      Iterator iter = model.physics().iterator();

      PhysicsField plField;
      while(iter.hasNext()) {
         Physics physics = (Physics)iter.next();
         Iterator fieldIter = physics.field().iterator();

         while(fieldIter.hasNext()) {
            plField = (PhysicsField)fieldIter.next();
            if (plField != physicsField) {
               set.add(plField.field());
            }
         }
      }

      iter = model.field().iterator();

      while(iter.hasNext()) {
         Field cntrlField = (Field)iter.next();
         if (cntrlField.getType() == DEPVAR_TYPE.CONTROL) {
            set.add(cntrlField.field());
         }
      }

      // ODE states are reported relative to the field's scope
      String prefix = physicsField != null ? physicsField.scopeDot() : "";
      // With a null field the prefix is empty, so every state is added unchanged; if scopeDot()
      // returns p., a state p.x is added as x and states of other scopes are skipped.
      iter = model.ode().iterator();

      while(iter.hasNext()) {
         Ode ode = (Ode)iter.next();
         String[] states = ode.state();
         int count = states.length;

         for(int idx = 0; idx < count; ++idx) {
            String state = states[idx];
            if (state.startsWith(prefix)) {
               set.add(state.substring(prefix.length()));
            }
         }
      }

      return set;
   }

   /**
    * Same exclusion rule as getAllFieldNames, but gathers the component names of the remaining
    * physics fields; control fields and ODE states play no part.
    */
   public static HashSet<String> getAllCompNames(Model model, PhysicsField physicsField) {
      HashSet<String> set = new HashSet();
      Iterator iter = model.physics().iterator();

      while(iter.hasNext()) {
         Physics physics = (Physics)iter.next();
         Iterator fieldIter = physics.field().iterator();

         while(fieldIter.hasNext()) {
            PhysicsField plField = (PhysicsField)fieldIter.next();
            if (plField != physicsField) {
               String[] comps = plField.component();
               int count = comps.length;

               for(int idx = 0; idx < count; ++idx) {
                  String comp = comps[idx];
                  set.add(comp);
               }
            }
         }
      }

      return set;
   }

   /**
    * The same for a model of the EMF layer, named by the physics interface: every field name of
    * the physics interfaces, the control fields, and the ODE states in the interface's scope
    * (physicsTag + "."), the latter without that prefix.
    */
   public static HashSet<String> getAllFieldNames(com.zentaria.model.internal.Model model, String physicsTag) {
      HashSet<String> set = new HashSet<String>();
      // Unlike the other overload, no physics field is left out, and the scope prefix is built
      // from the tag rather than taken from a field.
      for (com.zentaria.model.internal.physics.Physics physics : model.physics()) {
         for (com.zentaria.model.internal.physics.PhysicsField plField : physics.field()) {
            set.add(plField.field());
         }
      }
      for (com.zentaria.model.internal.Field cntrlField : model.field()) {
         if (cntrlField.isControlVariable()) {
            set.add(cntrlField.field());
         }
      }
      String prefix = physicsTag + ".";
      for (com.zentaria.model.internal.Ode ode : model.ode()) {
         for (String state : ode.state()) {
            if (state.startsWith(prefix)) {
               set.add(state.substring(prefix.length()));
            }
         }
      }
      return set;
   }

   /** The same for a model of the EMF layer: every component name of its physics interfaces. */
   public static HashSet<String> getAllCompNames(com.zentaria.model.internal.Model model, String physicsTag) {
      HashSet<String> set = new HashSet<String>();
      for (com.zentaria.model.internal.physics.Physics physics : model.physics()) {
         for (com.zentaria.model.internal.physics.PhysicsField plField : physics.field()) {
            for (String comp : plField.component()) {
               set.add(comp);
            }
         }
      }
      return set;
   }

   /**
    * Walks from the entity itself up the container chain and returns the first Physics, so a
    * Physics passed in comes back as is; anything that is not a PrimitiveModelEntity, including
    * null, gives null.
    */
   public static Physics getContainingPhysics(IModelEntity entity) {
      PrimitiveModelEntity pmEntity = null;
      if (entity instanceof PrimitiveModelEntity) {
         for(pmEntity = (PrimitiveModelEntity)entity; pmEntity != null; pmEntity = pmEntity.getContainer()) {
            if (pmEntity instanceof Physics) {
               return (Physics)pmEntity;
            }
         }
      }

      return null;
   }

   /** The same for an entity of the EMF layer: the interface that holds it, or null. */
   public static com.zentaria.model.internal.physics.Physics getContainingPhysics(com.zentaria.model.internal.PrimitiveModelEntity entity) {
      for (com.zentaria.model.internal.PrimitiveModelEntity e = entity; e != null; e = e.getContainer()) {
         if (e instanceof com.zentaria.model.internal.physics.Physics) {
            return (com.zentaria.model.internal.physics.Physics)e;
         }
      }
      return null;
   }

   /**
    * Returns the specification object behind a physics feature, a property or a coupling; any
    * other entity, including null, falls through to null.
    */
   public static IParamSpecContainer getParamSpecContainer(PrimitiveModelEntity entity) {
      if (entity instanceof PhysicsFeature) {
         return ((PhysicsFeature)entity).getApplfeature();
      } else if (entity instanceof PhysicsProp) {
         return ((PhysicsProp)entity).getProp();
      } else {
         return (IParamSpecContainer)(entity instanceof MultiphysicsCoupling ? ((MultiphysicsCoupling)entity).getMultiphysicsCoupling() : null);
      }
   }

   // Walks up the container chain; with stopAtTopContributor only the innermost setter is returned
   private static List<IMultiphysicsContributorSetter> getContributorSetters(PrimitiveModelEntity entity, boolean stopAtTopContributor) {
      List<IMultiphysicsContributorSetter> list = new ArrayList();

      // The entity itself is checked first, so the list runs from the innermost setter outward.
      for(PrimitiveModelEntity container = entity; container != null; container = container.getContainer()) {
         if (container instanceof IMultiphysicsContributorSetter) {
            list.add((IMultiphysicsContributorSetter)container);
            if (stopAtTopContributor) {
               return list;
            }
         }
      }

      return list;
   }

   /**
    * True when the entity, or any container above it, is a physics or a multiphysics coupling; a
    * null entity gives false.
    */
   public static boolean isPhysicsContext(ModelEntity entity) {
      for(PrimitiveModelEntity ed = entity; ed != null; ed = ed.getContainer()) {
         if (ed instanceof Physics || ed instanceof MultiphysicsCoupling) {
            return true;
         }
      }

      return false;
   }

   public static boolean isReservedFirstScope(String str) {
      return ArrayUtil.contains(reservedFirstScopes, str);
   }

   /**
    * Reserved names throw an FlException whose message key and arguments are joined with '#'. An
    * entity not yet in the model always passes. Otherwise the candidate scope is the entity's
    * scope with its last segment replaced by string, checked against the scopes of the other
    * physics, couplings, coordinate systems, materials and pairs. Example: scope comp1.ht and
    * string ht2 give comp1.ht2, and false is returned if another entity already has that scope.
    */
   public static boolean checkIdentifier(String string, ModelEntity ed, String displayString, String... allowed) {
      String srcName = FlStringUtil.stripNumberSuffix(string);
      if (ArrayUtil.contains(reservedIdentifiers, srcName) && !ArrayUtil.contains(allowed, srcName)) {
         throw new FlException("Identifier_X_is_not_allowed_for_a_Y#" + string + "#" + FlLocale.getString(displayString).toLowerCase(Locale.ENGLISH));
      } else if (!ed.isInModel()) {
         return true;
      } else {
         Collection<String> scopes = collectScopes(ed, ed.getModel(), false);
         String scope = ed.scope();
         // 46 is '.'; when the scope has no dot, or only a leading one, it is kept unchanged and
         // compared as it stands.
         int pos = scope.lastIndexOf(46);
         if (pos > 0) {
            scope = scope.substring(0, pos + 1) + string;
         }

         return !scopes.contains(scope);
      }
   }

   /**
    * With isFullName each scope is reduced by FlStringUtil.getUnscopedName, otherwise full scoped
    * names are kept. ed is skipped by identity in every list, so an entity never clashes with
    * itself.
    */
   private static Collection<String> collectScopes(ModelEntity ed, Model model, boolean isFullName) {
      HashSet<String> list = new HashSet();
      addScopes(ed, model.physics(), list, isFullName);
      addScopes(ed, model.multiphysics(), list, isFullName);
      addScopes(ed, model.coordSystem(), list, isFullName);
      addScopes(ed, model.material(), list, isFullName);
      addScopes(ed, model.pair(), list, isFullName);
      return list;
   }

   private static void addScopes(ModelEntity ed, ModelEntityList<? extends ModelEntity> modelEntities, HashSet<String> outList, boolean isFullName) {
      Iterator iter = modelEntities.iterator();

      while(iter.hasNext()) {
         ModelEntity m = (ModelEntity)iter.next();
         if (ed != m) {
            String scope = m.scope();
            if (isFullName) {
               scope = FlStringUtil.getUnscopedName(scope);
            }

            outList.add(scope);
         }
      }

   }

   // Appends the first free number suffix to the identifier if it is already taken
   public static String getUniqueIdentifier(String desiredId, ModelEntity ed, ModelEntityList modelEntities) {
      HashSet<String> collection = new HashSet();
      collection.addAll(collectScopes(ed, modelEntities.getModel(), true));
      // The names compared are the unscoped names of the other entities of the whole model;
      // modelEntities only supplies that model. Example: taken {ht, ht2}, desired ht: it is taken,
      // stripping gives ht, ht2 is taken, so ht3 is returned. The loop also stops once num exceeds
      // the number of collected names.
      if (collection.contains(desiredId)) {
         String srcName = FlStringUtil.stripNumberSuffix(desiredId);
         int num = 1;

         while(collection.contains(srcName + ++num) && num <= collection.size()) {
         }

         return srcName + num;
      } else {
         return desiredId;
      }
   }

   /**
    * Physics are updated before couplings, both through the variable data held by the physics
    * list, and only entities yielded by activeStream are touched.
    */
   public static void updateAllPhysics(Model model) {
      IVariableData varData = model.physics().getVarData();
      model.physics().activeStream().forEach((p) -> {
         varData.updateVariables(null, p, null, false, true);
      });
      model.multiphysics().activeStream().forEach((mc) -> {
         varData.updateVariables(null, mc, null, false, true);
      });
   }

   /**
    * Narrows the update to active pair features in the physics tree and active pair couplings,
    * gathered into one list first so all features are updated before any coupling.
    */
   public static void updatePhysicsPairFeatures(Model model) {
      IVariableData varData = model.physics().getVarData();
      Collection<MultiphysicsContributor> mcList = new ArrayList();
      collectMultiphysicsContributors(model.physics(), mcList, anyPairFeature);
      collectMultiphysicsContributors(model.multiphysics(), mcList, anyPairCoupling);
      mcList.stream().forEach((mc) -> {
         varData.updateVariables(null, mc, null, false, true);
      });
   }

   /**
    * Depth-first: the entity is tested before its descendants, and the filter only decides what is
    * added, so children of a rejected entity are still visited. Lists recurse over their elements,
    * other entities over allChildren(true), skipping children that are not ModelEntity.
    */
   public static void collectMultiphysicsContributors(ModelEntity entity, Collection<MultiphysicsContributor> mcList, Predicate<ModelEntity> filter) {
      if (entity instanceof MultiphysicsContributor && filter.test(entity)) {
         mcList.add((MultiphysicsContributor)entity);
      }

      if (entity instanceof ModelEntityList) {
         Iterator listIter = ((ModelEntityList)entity).iterator();

         while(listIter.hasNext()) {
            ModelEntity me = (ModelEntity)listIter.next();
            collectMultiphysicsContributors(me, mcList, filter);
         }
      } else {
         Iterator childIter = entity.allChildren(true).iterator();

         while(childIter.hasNext()) {
            PrimitiveModelEntity mEntity = (PrimitiveModelEntity)childIter.next();
            if (mEntity instanceof ModelEntity) {
               collectMultiphysicsContributors((ModelEntity)mEntity, mcList, filter);
            }
         }
      }

   }

   /**
    * Builds the chain of application feature IDs from the outermost enclosing physics feature down
    * to this one, each followed by '/'. Each step climbs two container levels, and the stack
    * reverses the upward order. Example: feature B nested in feature A gives A/B/; an entity that
    * is not a PhysicsFeature gives an empty string.
    */
   public static String getFeaturePath(ModelEntity entity) {
      ModelEntity ed = entity;
      Stack<String> stack = new Stack();

      StringBuffer buff;
      for(buff = new StringBuffer(); ed instanceof PhysicsFeature; ed = (ModelEntity)ed.getContainer().getContainer()) {
         PhysicsFeature pf = (PhysicsFeature)ed;
         String featureName = pf.getApplfeatureID();
         stack.push(featureName + "/");
      }

      while(!stack.isEmpty()) {
         String fName = stack.pop();
         buff.append(fName);
      }

      return buff.toString();
   }

   /**
    * Only a SelectionEntity that has a selection, and whose main selection is empty, can count as
    * disabled; null, other entities and entities without a selection give false.
    */
   public static boolean disabledBySelection(PrimitiveModelEntity ed) {
      if (ed != null && ed instanceof SelectionEntity) {
         SelectionEntity selEntity = (SelectionEntity)ed;
         if (!selEntity.hasSelection()) {
            return false;
         } else {
            boolean disabledBySelection = selEntity.selection().isEmpty();
            if (disabledBySelection) {
               String[] names;
               int count;
               int idx;
               String string;
               if (selEntity instanceof ParameterEntity) {
                  // An active, non-empty extra selection keeps the entity enabled
                  ParameterEntity parameterEntity = (ParameterEntity)selEntity;
                  names = parameterEntity.getExtraSelectionNames();
                  count = names.length;

                  for(idx = 0; idx < count; ++idx) {
                     string = names[idx];
                     if (parameterEntity.isActive(string) && !parameterEntity.selection(string).isEmpty()) {
                        return false;
                     }
                  }
               } else if (selEntity instanceof Physics) {
                  // A physics with an empty selection is enabled as soon as one active feature is
                  // not disabled, checked recursively; with no active features it stays disabled.
                  Physics physics = (Physics)selEntity;
                  Iterator featureIter = physics.feature().getActiveList().iterator();

                  while(featureIter.hasNext()) {
                     PhysicsFeature pf = (PhysicsFeature)featureIter.next();
                     if (!disabledBySelection(pf)) {
                        return false;
                     }
                  }
               }
            }

            return disabledBySelection;
         }
      } else {
         return false;
      }
   }

   /**
    * The error node is preferred over the warning node, and the tooltip is the localised first
    * entry of that node's $message array. With no node, or a missing or empty message, fallback is
    * applied to the view parent itself.
    */
   public static String getWarningOrErrorTooltip(EquationViewParent ev, Function<Object, String> fallback) {
      String node = ModelEntityUtil.getErrorNode(ev.featureInfo());
      if (node == null) {
         node = ModelEntityUtil.getWarningNode(ev.featureInfo());
      }

      if (node != null) {
         String[] arr = ev.featureInfo(node).getStringArray("$message");
         if (arr != null && arr.length > 0) {
            return FlLocale.getString(arr[0]);
         }
      }

      return fallback.apply(ev);
   }

   /**
    * Filters for findPastedEntity: the second segment of a scoped name must name a model node, the
    * third a physics or a coupling.
    */
   private static final Predicate<PrimitiveModelEntity> isModelNode = (pme) -> {
      return pme instanceof ModelNode;
   };
   private static final Predicate<PrimitiveModelEntity> isPhysicsOrCoupling = (pme) -> {
      return pme instanceof Physics || pme instanceof MultiphysicsCoupling;
   };

   /**
    * Scans the copied objects in order and stops at the first that passes filter and has the
    * identifier. Its index gives the copied path, which pastedInfo maps to a pasted path that is
    * then resolved in model. The result is empty when nothing matches, the copy has no pasted
    * path, or findEntity returns null.
    */
   private static Optional<ModelEntity> findPastedEntity(Model model, String identifier, CopyPasteInfo pastedInfo, Predicate<PrimitiveModelEntity> filter) {
      List copiedObjects = pastedInfo.getCopiedObjects();

      for(int i = 0; i < copiedObjects.size(); ++i) {
         PrimitiveModelEntity entity = (PrimitiveModelEntity)copiedObjects.get(i);
         if (filter.test(entity) && ((ModelEntity)entity).getIdentifierName().equals(identifier)) {
            return Optional.ofNullable(pastedInfo.getPastedPath(pastedInfo.getCopiedPath(i))).map((path) -> {
               return ModelEntityUtil.findEntity(model, path);
            });
         }
      }

      return Optional.empty();
   }

   // Maps a scoped variable name of copied entities to the identifiers of their pasted counterparts
   public static Optional<String> findScopedVariableWhenPasting(Model model, String pastedVarName, CopyPasteInfo pastedInfo) {
      // Only names rooted at root. are handled. Every segment but the last is replaced by its
      // pasted counterpart, and the last, the variable itself, is kept. Example: root.comp1.ht.T
      // with comp1 pasted as comp2 and ht as ht2 gives root.comp2.ht2.T. Any segment that cannot
      // be mapped makes the whole result empty.
      if (!pastedVarName.startsWith("root.")) {
         return Optional.empty();
      } else {
         String[] split = FlStringUtil.split(pastedVarName, '.', true);
         String copiedPath = null;
         String featurePart = null;
         StringBuilder stringBuilder = new StringBuilder();

         for(int i = 0; i < split.length - 1; ++i) {
            switch(i) {
            case 0:
               stringBuilder.append(split[i]).append('.');
               break;
            case 1:
               String nodeName = findPastedEntity(model, split[i], pastedInfo, isModelNode).map((ed) -> {
                  return ed.getIdentifierName();
               }).orElse("");
               if (!nodeName.isEmpty()) {
                  stringBuilder.append(nodeName).append('.');
                  break;
               } else {
                  return Optional.empty();
               }
            case 2:
               // The third segment is the physics or coupling; its copied path anchors the feature
               // lookups below, and only a Physics enables them by setting featurePart.
               ModelEntity entity = findPastedEntity(model, split[i], pastedInfo, isPhysicsOrCoupling).orElse((ModelEntity)null);
               if (entity == null) {
                  return Optional.empty();
               }

               stringBuilder.append(entity.getIdentifierName()).append('.');
               copiedPath = ModelEntityUtil.getCopiedPath(entity, pastedInfo);
               if (entity instanceof Physics) {
                  featurePart = "/PhysicsFeatureList/";
               }
               break;
            default:
               // Segments past the third are nested features, so a name under a coupling, whose
               // featurePart stays null, fails here. Each feature extends the copied path, as in
               // physicsPath/PhysicsFeatureList/temp1, so nested features repeat that separator.
               if (copiedPath == null || featurePart == null) {
                  return Optional.empty();
               }

               copiedPath = copiedPath + featurePart + split[i];
               String[] newPathAndParent = ModelEntityUtil.findPastedPathInHierarchy(copiedPath, pastedInfo);
               if (newPathAndParent == null) {
                  return Optional.empty();
               }

               // 47 is '/'. The pasted name is the last path segment of the parent when
               // findPastedPathInHierarchy reports one, otherwise of the new path itself.
               if (newPathAndParent[1].isEmpty()) {
                  stringBuilder.append(newPathAndParent[0].substring(newPathAndParent[0].lastIndexOf(47) + 1)).append('.');
               } else {
                  stringBuilder.append(newPathAndParent[1].substring(newPathAndParent[1].lastIndexOf(47) + 1)).append('.');
               }
            }
         }

         return Optional.of(stringBuilder.append(split[split.length - 1]).toString());
      }
   }

   /**
    * Walks every node under the model and clears the contribution of each contributor that has
    * one. With a null entity or the model itself all are cleared, otherwise only those
    * ModelInternalUtil reports as contained by entity.
    */
   public static void clearAllContributions(Model model, ModelEntity entity) {
      Iterator iter = model.getNode().allContents(true);
      boolean all = entity == null || entity == model;

      while(iter.hasNext()) {
         Node node = (Node)iter.next();
         if (node.getObjectEntity() instanceof MultiphysicsContributorInternal) {
            MultiphysicsContributorInternal mc = (MultiphysicsContributorInternal)node.getObjectEntity();
            if (mc.hasContribution() && (all || ModelInternalUtil.containedBy(entity, mc))) {
               mc.setContribution(null);
            }
         }
      }

   }

   /**
    * Turns on selection caching for one scope for the life of a try-with-resources block. Only an
    * instance that finds the model's cache off takes ownership through cachedEntity; one opened
    * while the cache is on leaves the caches alone, and its close does not switch them off. The
    * scope is the whole model, a feature list, one physics, or all materials for a material list;
    * for other entities only the model flag is set. Filter caches of the given selection entities
    * are always initialised and later cleared.
    */
   public static class SelectionCacheCloseable implements AutoCloseable {
      private ModelEntity cachedEntity = null;
      /**
       * Set whenever the entity is a ModelEntity and read by subclasses; close resets it to null
       * only when this instance owns the cache, so subclasses must use it before calling
       * super.close.
       */
      protected Model cacheModel = null;
      private final Collection<SelectionEntity> selectionEntities;

      public SelectionCacheCloseable(IModelEntity ime) {
         this(ime, Collections.emptyList());
      }

      public SelectionCacheCloseable(IModelEntity ime, Collection<SelectionEntity> entities) {
         this.selectionEntities = entities;
         if (ime instanceof ModelEntity) {
            this.cacheModel = ((ModelEntity)ime).getModel();
            if (!this.cacheModel.selectionCacheEnabled()) {
               this.cacheModel.enableSelectionCache(true);
               this.cachedEntity = (ModelEntity)ime;
               if (this.cacheModel == this.cachedEntity) {
                  MultiphysicsUtil.setSelectionCacheForModel(this.cacheModel, true);
               } else if (this.cachedEntity instanceof PhysicsFeatureList) {
                  MultiphysicsUtil.setSelectionCacheForFeatures((PhysicsFeatureList)this.cachedEntity, true);
               } else if (this.cachedEntity instanceof Physics) {
                  MultiphysicsUtil.setSelectionCacheForPhysics(this.cacheModel, (Physics)this.cachedEntity, true);
               } else if (this.cachedEntity instanceof MaterialList) {
                  MultiphysicsUtil.setSelectionCacheForMaterial(this.cacheModel, (Material)null, true);
               }
            }
         }

         Iterator entityIter = entities.iterator();

         while(entityIter.hasNext()) {
            SelectionEntity selEntity = (SelectionEntity)entityIter.next();
            if (selEntity.hasSelection()) {
               ISelectionFilter filter = selEntity.selection().getSelectionFilter();
               if (filter != null) {
                  filter.initializeSelectionFilterCache();
               }
            }
         }

      }

      @Override
      public void close() {
         // Filter caches go first, then the per-entity caches, then the model flag, reversing the
         // constructor; resetting the fields makes a second close skip the cache part.
         Iterator entityIter = this.selectionEntities.iterator();

         while(entityIter.hasNext()) {
            SelectionEntity selEntity = (SelectionEntity)entityIter.next();
            if (selEntity.hasSelection()) {
               ISelectionFilter filter = selEntity.selection().getSelectionFilter();
               if (filter != null) {
                  filter.clearSelectionFilterCache();
               }
            }
         }

         if (this.cachedEntity != null) {
            if (this.cacheModel == this.cachedEntity) {
               MultiphysicsUtil.setSelectionCacheForModel(this.cacheModel, false);
            } else if (this.cachedEntity instanceof PhysicsFeatureList) {
               MultiphysicsUtil.setSelectionCacheForFeatures((PhysicsFeatureList)this.cachedEntity, false);
            } else if (this.cachedEntity instanceof Physics) {
               MultiphysicsUtil.setSelectionCacheForPhysics(this.cacheModel, (Physics)this.cachedEntity, false);
            } else if (this.cachedEntity instanceof MaterialList) {
               MultiphysicsUtil.setSelectionCacheForMaterial(this.cacheModel, (Material)null, false);
            }

            this.cacheModel.enableSelectionCache(false);
            this.cachedEntity = null;
            this.cacheModel = null;
         }

      }
   }

   /**
    * Brackets a run of multiphysics contributors: sets the study step path on the physics list's
    * variable data, saves its full-multiphysics flag and mutes every physics and coupling. close
    * reverses this, so a change to that flag made inside the block is undone, and then fires
    * POSTMULTIPHYSICS unless suppressed.
    */
   public static class CallContributorsCloseable extends SelectionCacheCloseable {
      public final IVariableData varData;
      private final List<IMultiphysicsContributorSetter> setters = new ArrayList();
      private final boolean suppressPostEvent;
      private final boolean savedFullMultiphysics;

      public CallContributorsCloseable(Model model, String studyStepPath, boolean suppressPostEvent) {
         super(model);
         this.varData = model.physics().getVarData();
         this.varData.setStudyStepPath(studyStepPath);
         this.suppressPostEvent = suppressPostEvent;
         this.savedFullMultiphysics = this.varData.isFullMultiphysics();
         this.collectSetters();
      }

      @Override
      public void close() {
         // The event is fired before super.close, which may set cacheModel to null; the finally
         // block releases the caches even if unmuting or the event throws.
         try {
            this.unmuteSetters();
            this.varData.setStudyStepPath((String)null);
            this.varData.setFullMultiphysics(this.savedFullMultiphysics);
            if (!this.suppressPostEvent) {
               this.cacheModel.fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.POSTMULTIPHYSICS));
            }
         } finally {
            super.close();
         }

      }

      // Mutes all physics and couplings, remembering those that were not muted before
      private void collectSetters() {
         // muteMultiphysics runs inside filter, so every element is muted whether or not it is
         // kept, and this only happens because forEach consumes the stream. Nothing is muted when
         // the entity given to the superclass was not a ModelEntity and cacheModel stayed null.
         if (this.cacheModel != null) {
            Stream<IMultiphysicsContributorSetter> stream = this.cacheModel.physics().stream().map((p) -> {
               return (IMultiphysicsContributorSetter)p;
            });
            stream.filter((m) -> {
               return !m.muteMultiphysics(true);
            }).forEach((m) -> {
               this.setters.add(m);
            });
            stream = this.cacheModel.multiphysics().stream().map((p) -> {
               return (IMultiphysicsContributorSetter)p;
            });
            stream.filter((m) -> {
               return !m.muteMultiphysics(true);
            }).forEach((m) -> {
               this.setters.add(m);
            });
         }

      }

      /**
       * Unmutes only the recorded setters, leaving the others as they are, then clears the list so
       * a repeated close does nothing here.
       */
      private void unmuteSetters() {
         if (!this.setters.isEmpty()) {
            this.setters.forEach((s) -> {
               s.muteMultiphysics(false);
            });
            this.setters.clear();
         }

      }
   }

   /**
    * The innermost contributor setter of an entity, used by
    * DeleteMultipleMuteMultiphysicsCloseable.
    */
   private static final Function<ModelEntity, Stream<IMultiphysicsContributorSetter>> contributorSetters = (me) -> {
      return getContributorSetters((PrimitiveModelEntity)me, true).stream();
   };
   /**
    * Expands a node group into its members one level deep; any other entity passes through alone.
    */
   private static final Function<ModelEntity, Stream<ModelEntity>> expandGroups = (me) -> {
      return me instanceof NodeGroup ? ((NodeGroup)me).stream() : Stream.of(me);
   };
   /**
    * Not a pure test: it mutes the setter and keeps it when the call returns false, so applying it
    * both mutes and picks the setters to unmute later.
    */
   private static final Predicate<IMultiphysicsContributorSetter> isNotMuted = (mc) -> {
      return !mc.muteMultiphysics(true);
   };
   private static final boolean DEBUG = false;
   private static final boolean DEBUG_VERBOSE = false;

   /**
    * Takes copies of the model's fields and ODEs at construction. close refreshes input listeners
    * and, unless events are suppressed, fires an event carrying those copies and the current lists
    * and then POSTMULTIPHYSICS, all before super.close may clear cacheModel.
    */
   public static class MutePostMultiphysicsEvents extends SelectionCacheCloseable {
      private final StudyFeature studyFeature;
      private final boolean suppressEvents;
      private final ModelEntityList<Field> fieldsCopy;
      private final ModelEntityList<Ode> odesCopy;

      public MutePostMultiphysicsEvents(StudyFeature studyFeature, Model model, boolean suppressEvents) {
         super(model);
         this.studyFeature = studyFeature;
         this.suppressEvents = suppressEvents;
         this.fieldsCopy = (ModelEntityList)model.field().copy(model);
         this.odesCopy = (ModelEntityList)model.ode().copy(model);
      }

      @Override
      public void close() {
         this.cacheModel.physics().getVarData().updateInputListeners(this.cacheModel, false, true, null);
         if (!this.suppressEvents) {
            this.cacheModel.fireMultiphysicsEvent(new MultiphysicsEvent(this.studyFeature, this.fieldsCopy, this.odesCopy, this.cacheModel.field(), this.cacheModel.ode()));
            this.cacheModel.fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.POSTMULTIPHYSICS));
         }

         super.close();
      }
   }

   /**
    * Sets the mute flag of an entity's contributor setters for a block, either every setter up the
    * container chain (includeAll) or only the innermost. On close the opposite value is written
    * back to those recorded. Example: mute true and a call returning false give false ^ true =
    * true, so the setter is recorded and set back to false on close.
    */
   public static class MuteMultiphysicsCloseable implements AutoCloseable {
      private final boolean restoreValue;
      protected final List<IMultiphysicsContributorSetter> mutedSetters = new ArrayList();

      public MuteMultiphysicsCloseable(PrimitiveModelEntity entity, boolean mute) {
         this(entity, true, mute);
      }

      public MuteMultiphysicsCloseable(PrimitiveModelEntity entity, boolean includeAll, boolean mute) {
         this.restoreValue = !mute;
         List<IMultiphysicsContributorSetter> list = MultiphysicsUtil.getContributorSetters(entity, !includeAll);
         // Only setters whose state actually changed are restored on close
         list.stream().filter((m) -> {
            return m.muteMultiphysics(mute) ^ mute;
         }).forEach((m) -> {
            this.mutedSetters.add(m);
         });
         // An empty list means nothing was muted; a null entity yields an empty list and no error,
         // leaving close with nothing to do.
         if (list.isEmpty() && entity != null) {
            throw new IllegalArgumentException("The multiphysics contributor '" + entity.getDisplayString() + "' do not support muting of multiphysics calls");
         }
      }

      @Override
      public void close() {
         if (!this.mutedSetters.isEmpty()) {
            this.mutedSetters.forEach((m) -> {
               m.muteMultiphysics(this.restoreValue);
            });
            this.mutedSetters.clear();
         }

      }
   }

   /**
    * Mutes the innermost contributor setter of each given model entity, expanding node groups, and
    * with muteAll every physics and coupling of the model too. Objects that are not ModelEntity
    * are ignored. close unmutes the recorded setters before releasing the selection cache.
    */
   public static class DeleteMultipleMuteMultiphysicsCloseable extends SelectionCacheCloseable {
      private final List<IMultiphysicsContributorSetter> mutedSetters = new ArrayList();

      public DeleteMultipleMuteMultiphysicsCloseable(Model model, Collection<?> entities, boolean muteAll) {
         super(model);
         this.muteEntities(entities, muteAll);
      }

      @Override
      public void close() {
         try {
            this.unmuteSetters();
         } finally {
            super.close();
         }

      }

      private void muteEntities(Collection<?> entities, boolean muteAll) {
         // An empty collection leaves everything unmuted, even with muteAll set.
         if (!entities.isEmpty()) {
            entities.stream().filter((o) -> {
               return o instanceof ModelEntity;
            }).map((o) -> {
               return (ModelEntity)o;
            }).flatMap(MultiphysicsUtil.expandGroups).flatMap(MultiphysicsUtil.contributorSetters).filter(MultiphysicsUtil.isNotMuted).forEach((m) -> {
               this.mutedSetters.add(m);
            });
            if (muteAll) {
               Stream<IMultiphysicsContributorSetter> stream = this.cacheModel.physics().stream().map((p) -> {
                  return (IMultiphysicsContributorSetter)p;
               });
               stream.filter(MultiphysicsUtil.isNotMuted).forEach((m) -> {
                  this.mutedSetters.add(m);
               });
               stream = this.cacheModel.multiphysics().stream().map((p) -> {
                  return (IMultiphysicsContributorSetter)p;
               });
               stream.filter(MultiphysicsUtil.isNotMuted).forEach((m) -> {
                  this.mutedSetters.add(m);
               });
            }

         }
      }

      private void unmuteSetters() {
         if (!this.mutedSetters.isEmpty()) {
            this.mutedSetters.forEach((m) -> {
               m.muteMultiphysics(false);
            });
            this.mutedSetters.clear();
         }

      }
   }

   /**
    * Mutes every setter up from the parameter value's container and, when that container is a
    * physics property, also the couplings whose physics tags include its physics tag. close
    * restores them and then, with updateOnClose, updates that container's variables for the
    * value's tag.
    */
   public static class SetParamValueCloseable extends MuteMultiphysicsCloseable {
      private final ParamValue paramValue;
      private final boolean updateOnClose;

      public SetParamValueCloseable(ParamValue paramValue, boolean updateOnClose, boolean mute) {
         super(paramValue.getContainer(), mute);
         this.paramValue = paramValue;
         this.updateOnClose = updateOnClose;
         if (paramValue.getContainer() instanceof PhysicsProp) {
            // Couplings that reference the owning physics are muted as well
            PhysicsProp physicsProp = (PhysicsProp)paramValue.getContainer();
            String physicsTag = Optional.ofNullable(physicsProp.getApplmode()).map((pf) -> {
               return pf.tag();
            }).orElse((String)null);
            physicsProp.getModel().multiphysics().stream().filter((c) -> {
               return c.getPhysicsTags().contains(physicsTag);
            }).map((c) -> {
               return (IMultiphysicsContributorSetter)c;
            }).filter((m) -> {
               return m.muteMultiphysics(mute) ^ mute;
            }).forEach((m) -> {
               this.mutedSetters.add(m);
            });
         }

      }

      @Override
      public void close() {
         // Mute states are restored before the update below runs. The container is cast to both
         // MultiphysicsContributor and ParameterContainer here.
         super.close();
         if (this.updateOnClose) {
            MultiphysicsContributor container = (MultiphysicsContributor)this.paramValue.getContainer();
            MultiphysicsUtil.getParamSpecContainer(container).updateVariables((ParameterContainer)container, this.paramValue.getTag());
         }

      }
   }

   /**
    * A null physics means every physics with its feature tree plus every coupling, whose features
    * are not visited; a given physics affects only itself and its features.
    */
   private static void setSelectionCacheForPhysics(Model model, Physics physics, boolean enable) {
      if (physics == null) {
         Iterator iter = model.physics().iterator();

         while(iter.hasNext()) {
            Physics applmode = (Physics)iter.next();
            applmode.useSelectionEntityCache(enable);
            setSelectionCacheForFeatures(applmode.feature(), enable);
         }

         iter = model.multiphysics().iterator();

         while(iter.hasNext()) {
            MultiphysicsCoupling mulc = (MultiphysicsCoupling)iter.next();
            mulc.useSelectionEntityCache(enable);
         }
      } else {
         physics.useSelectionEntityCache(enable);
         setSelectionCacheForFeatures(physics.feature(), enable);
      }

   }

   /**
    * The whole-model scope: every physics with its features, every coupling and every material.
    */
   private static void setSelectionCacheForModel(Model model, boolean enable) {
      setSelectionCacheForPhysics(model, (Physics)null, enable);
      setSelectionCacheForMaterial(model, (Material)null, enable);
   }

   /**
    * Recurses through feature() of each feature, so subfeatures at any depth are switched too.
    */
   private static void setSelectionCacheForFeatures(PhysicsFeatureList<? extends PhysicsFeature> list, boolean enable) {
      Iterator iter = list.iterator();

      while(iter.hasNext()) {
         PhysicsFeature pf = (PhysicsFeature)iter.next();
         pf.useSelectionEntityCache(enable);
         setSelectionCacheForFeatures(pf.feature(), enable);
      }

   }

   /**
    * A null material switches every material of the model, which is what SelectionCacheCloseable
    * always passes.
    */
   private static void setSelectionCacheForMaterial(Model model, Material mat, boolean enable) {
      if (mat == null) {
         Iterator iter = model.material().iterator();

         while(iter.hasNext()) {
            Material m = (Material)iter.next();
            m.useSelectionEntityCache(enable);
         }
      } else {
         mat.useSelectionEntityCache(enable);
      }

   }

   /**
    * Each row lists alternatives: a row that has none of its licenses checked out gets its first
    * one checked out, which throws when the license cannot be had.
    */
   public static void checkOutRequiredLicenses(com.zentaria.util.license.LicenseType[][] licenses) {
      // Empty rows are skipped, and rows are handled in order, so a throw leaves the later rows
      // unchecked.
      for (com.zentaria.util.license.LicenseType[] row : licenses) {
         if (row.length > 0 && !com.zentaria.util.license.LicenseCheck.hasLicense(row)) {
            com.zentaria.util.license.LicenseManager.checkLicense(row[0]);
         }
      }
   }
}
