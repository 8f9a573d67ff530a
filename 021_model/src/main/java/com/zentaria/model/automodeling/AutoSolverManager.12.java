package com.zentaria.model.automodeling;

import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSolverType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;

public class AutoSolverManager {

   HashMap<String, AutoSolverProvider> providers;

   String[] cachedNames;

   private enum LinearSolver {
      All, Default, Extra
   };
   
   private static class NamedValues {
   
      private final String name;
      private final String[] values;
   
      public NamedValues(String name, String[] values) {
         this.name = name;
         this.values = values;
      }
      
      public String getName() {
         return name;
      }
      
      public String[] getValues() {
         return values;
      }
      
   }
   
   HashMap<String,String[]> groupVars = new HashMap<>();

   /**
    * Creates the linear solver features under feature for every key in settings and returns the
    * tag of the default solver, or null. Default mode handles only the default key, unless it
    * equals prevLinearSolver; Extra handles every key but the default; All handles every key. Keys
    * already in tagMap are not created again, and their existing tag is reused for the default.
    * Every created key is recorded in tagMap.
    */
   private String addLinearSolvers(VarGrpNLSettings settings, SolverFeature feature, LinearSolver linSolver,
         String defaultLinearSolver, final String prevLinearSolver, HashMap<String,String> tagMap) {
      
      String useTag = null;
      
      // In Default mode an existing direct child is the fallback tag, used when no default solver
      // gets created or found.
      if (linSolver.equals(LinearSolver.Default) &&
            FlStringUtil.contains(feature.feature().tags(), SolverOperationNames.Names.DIRECT.getDefaultOpCode())) {
         useTag = SolverOperationNames.Names.DIRECT.getDefaultOpCode();
      }
      
      SolverFeature solverFeature = null; 
      for (String solverKey : settings.getAllLinSettings()) {
         IAutoSolverSuggestion.LinSetting mainLin = settings.getLinSettings(LinType.main, solverKey);
         if (mainLin == null) {
            continue;
         }
         
         if (linSolver.equals(LinearSolver.Extra) && solverKey.equals(defaultLinearSolver)) {
            continue;
         }
         if (linSolver.equals(LinearSolver.Default) && !solverKey.equals(defaultLinearSolver) ) {
            continue;
         }
         if (linSolver.equals(LinearSolver.Default) && solverKey.equals(prevLinearSolver)) {
            continue;
         }
         String key = solverKey;
         
         // A key that already has a feature is skipped, so calling this again with the same tagMap
         // never duplicates solvers.
         if(tagMap.get( key ) != null) {
            if (solverKey.equals(defaultLinearSolver)) {
               useTag = tagMap.get( key );
            }
            continue;
         }

         // A domain decomposition with a direct subsolver is placed inside an iterative solver
         if (mainLin.linSolverType != LinSolverType.standard && mainLin.feature[0].equals("Direct")) {
            solverFeature = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.ITERATIVE.getPrimaryName()));
            
            if (mainLin.linSolverType == LinSolverType.schur) {
               SolverFeature fsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DDSCHUR.getPrimaryName()));
               applySchurPrefun(fsc);
               setDomainsPerNode(fsc);
               SolverFeature fdsc_v1 = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("ds").feature(), SolverOperationNames.Names(mainLin.feature[0]));
               applyFirstProperties(fdsc_v1, mainLin.props);
               addSolverLevel(fsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
            }
            
            if (mainLin.linSolverType == LinSolverType.schwarz) {
               SolverFeature fsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DD.getPrimaryName()));
               applyDdHybrid(solverFeature, fsc);
               setDomainsPerNode(fsc);
               SolverFeature fdsc_v1 = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("ds").feature(), SolverOperationNames.Names(mainLin.feature[0]) );
               applyFirstProperties( fdsc_v1, mainLin.props);
               SolverFeature fcs = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("cs").feature(), SolverOperationNames.Names(mainLin.feature[0]) );
               applyFirstProperties( fcs, mainLin.props );
            }
         } else {
            solverFeature = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(), SolverOperationNames.Names(mainLin.feature[0]));
         }

         tagMap.put(key, solverFeature.tag());
         
         mainLin.labelFeature(solverFeature,0);
         
         // Properties for the direct-inside-iterative case were already applied to the inner
         // direct features, so they are not put on the outer iterative feature.
         if ((mainLin.linSolverType == LinSolverType.standard) || !(mainLin.feature[0].equals("Direct"))) {
            applyFirstProperties(solverFeature, mainLin.props);
         }
         if (solverKey.equals(defaultLinearSolver)) {
            useTag = solverFeature.tag();
         }
         // A requested solver name that differs from the current label is made unique among its
         // siblings before use.
         if (settings.getLinSolverName(key) != null) {
            if (!settings.getLinSolverName(key).equals(solverFeature.label())) {
               solverFeature.label(uniqueLabel(feature, settings.getLinSolverName(key)));
            }
         }

         if (mainLin.feature[0].equals("Iterative")) {
            
            IAutoSolverSuggestion.LinSetting preFun = settings.getLinSettings(LinType.prefun, key);
            if (preFun != null) {
               
               for (int i = 0; i < preFun.feature.length; i++) {
                  
                  // props may be null per entry; applyProperties ignores null.
                  PropertySet props = preFun.props != null ? preFun.props[i] : null;
                  // Schwarz or Schur preconditioners, other than an explicit domain decomposition,
                  // are wrapped in a decomposition feature whose "ds" subsolver holds the actual
                  // preconditioner.
                  if ((preFun.linSolverType != LinSolverType.standard)
                        && !preFun.feature[i].equals("DomainDecomposition")
                        && !preFun.feature[i].equals("DomainDecompositionSchur")) {
                     SolverFeature fdsc;
                     if (preFun.linSolverType == LinSolverType.schwarz) {
                        fdsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DD.getPrimaryName()));
                        applyDdHybrid(solverFeature, fdsc);
                     } else if (preFun.linSolverType == LinSolverType.schur) {
                        fdsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DDSCHUR.getPrimaryName()));
                        applySchurPrefun(fdsc);
                     } else {
                        // Only schwarz and schur are handled here; any other non-standard type
                        // fails.
                        throw new RuntimeException("Unknown linear solver type.");
                     }
                     setDomainsPerNode(fdsc);
                     applyPrefunProperties(fdsc, props);
                     SolverFeature pfsol = null;
                     if ((preFun.linSolverType == LinSolverType.schwarz)
                           || (preFun.feature[i].equals("KrylovPreconditioner"))) {
                        pfsol = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(), SolverOperationNames.Names(preFun.feature[i]) );
                     } else {
                        // With a Schur wrapper, a non-Krylov preconditioner is nested inside a
                        // Krylov preconditioner so it runs under that iteration.
                        if (preFun.linSolverType == LinSolverType.schur) {
                           SolverFeature fsck = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(), SolverOperationNames.Names(SolverOperationNames.Names.KRYLOVPRECONDITIONER.getPrimaryName()));
                           applyIterativeProperties(fsck, mainLin.props);
                           pfsol = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(fsck.tag()).feature(), SolverOperationNames.Names(preFun.feature[i]) );
                        }
                     }
                     applyProperties(pfsol, props);
                     if (preFun.feature[i].equals("Multigrid")) {
                        addSolverLevel(pfsol, settings, key, LinType.presmooth, SolverOperationNames.Names.PRESMOOTH.getOpCode(), LinType.presmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.postsmooth, SolverOperationNames.Names.POSTSMOOTH.getOpCode(), LinType.postsmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                        if (preFun.linSolverType == LinSolverType.schwarz) {
                           addSolverLevel(fdsc, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                        } else if (preFun.linSolverType == LinSolverType.schur) {
                           addSolverLevel(fdsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                        }
                     } else {
                        addKrylovPreconditioner(preFun, settings, key, pfsol, LinType.prefunpre, i);
                        // Schwarz also needs the same preconditioner as the coarse solver under
                        // "cs", configured the same way.
                        if (preFun.linSolverType == LinSolverType.schwarz) {
                           SolverFeature pfsol2 = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("cs").feature(), SolverOperationNames.Names(preFun.feature[i]) );
                           applyProperties(pfsol2, props);
                           addKrylovPreconditioner(preFun, settings, key, pfsol2, LinType.prefunpre, i);
                        } else if (preFun.linSolverType == LinSolverType.schur) {
                           addSolverLevel(fdsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                        }
                     }
                  } else {
                     SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature(solverFeature.feature(), SolverOperationNames.Names(preFun.feature[i]));
                     applyProperties(pfsol, props);
                     if (preFun.feature[i].equals("Multigrid")) {
                        addSolverLevel(pfsol, settings, key, LinType.presmooth, SolverOperationNames.Names.PRESMOOTH.getOpCode(), LinType.presmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.postsmooth, SolverOperationNames.Names.POSTSMOOTH.getOpCode(), LinType.postsmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                     } else if (preFun.feature[i].equals("DomainDecomposition")) {
                        addSolverLevel(pfsol, settings, key, LinType.domain, SolverOperationNames.Names.DOMAINSOLVE.getOpCode(), LinType.domainpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.DDCOARSESOLVE.getOpCode(), LinType.coarsepre);
                     } else if (preFun.feature[i].equals("DomainDecompositionSchur")) {
                        addSolverLevel(pfsol, settings, key, LinType.domain, SolverOperationNames.Names.DOMAINSOLVE.getOpCode(), LinType.domainpre);
                        addSolverLevel(pfsol, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                     } else {
                        addKrylovPreconditioner(preFun, settings, key, pfsol, LinType.prefunpre, i);
                     }
                  }
               }
            }
         }
      }
      return useTag;
   }

   private void applySchurPrefun(SolverFeature fsc) {
      fsc.set("prefun", "ddschuradd");
   }

   private void applyDdHybrid(SolverFeature solverFeature, SolverFeature fsc) {
      fsc.set("prefun", "ddhyb");
      String lssv = solverFeature.getString("linsolver");
      // Restricted overlap handling is set for every linear solver except conjugate gradients.
      if (!"cg".equals(lssv)) {
         fsc.set("ddolhandling", "ddrestricted");
      }
   }

   private void setDomainsPerNode(SolverFeature fsc) {
      fsc.set("dompernodemax", 1);
      fsc.set("dompernodemaxactive", "on");
   }

   /**
    * Adds one child per entry of the settings of the given type under the named sublevel; does
    * nothing when that type has no settings for key.
    */
   private void addSolverLevel(SolverFeature feature, VarGrpNLSettings settings, String key, LinType type, String name, LinType preType) {
      IAutoSolverSuggestion.LinSetting linSettings = settings.getLinSettings(type, key);
      if (linSettings == null) {
         return;
      }
      for (int i = 0; i < linSettings.feature.length; i++) {
         PropertySet props = linSettings.props != null ? linSettings.props[i] : null;
         SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(name).feature(), SolverOperationNames.Names(linSettings.feature[i]) );
         linSettings.labelFeature(pfsol, i);
         applyProperties(pfsol, props);
         addKrylovPreconditioner(linSettings, settings, key, pfsol, preType, i);
      }
   }

   /**
    * Only a KrylovPreconditioner entry gets nested preconditioners, taken from preType settings.
    */
   private void addKrylovPreconditioner(IAutoSolverSuggestion.LinSetting linSetting, VarGrpNLSettings settings, String key, SolverFeature feature, LinType preType, int index) {
      if (!linSetting.feature[index].equals("KrylovPreconditioner")) {
         return;
      }
      IAutoSolverSuggestion.LinSetting linSettings = settings.getLinSettings(preType, key);
      if (linSettings == null) {
         return;
      }
      for (int i = 0; i < linSettings.feature.length; i++) {
         PropertySet props = linSettings.props != null ? linSettings.props[i] : null;
         SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(), SolverOperationNames.Names(linSettings.feature[i]) );
         applyProperties(pfsol, props);
      }
   }

   /**
    * Appends " 2", " 3" and so on until the label is unused, e.g. "Solver" becomes "Solver 2" if
    * "Solver" exists.
    */
   private String uniqueLabel(SolverFeature feature, String label) {
      if (feature.feature().containsName(label)) {
         int i = 2;
         String newLabel = "";
         do {
            newLabel = label + " " + i++;
         } while (feature.feature().containsName(newLabel));
         label = newLabel;
      }
      return label;
   }

   private void applyProperties(SolverFeature feature, PropertySet linProps) {   
      if (linProps == null) {
         return;
      }
      for (Property prop : linProps.getAllProperties()) {
         applyProperty(feature, prop);
      }
   }
   
   /**
    * Properties the target feature does not have are skipped silently; other types not listed
    * below are ignored.
    */
   private void applyProperty(SolverFeature feature, Property prop) {
      if (!feature.hasProperty(prop.getName())) {
         return;
      }
      if (prop.getType().equals(Property.PropertyType.INTEGER)) {
         feature.set(prop.getName(), prop.getInt());
      } else if (prop.getType().equals(Property.PropertyType.DOUBLE)) {
         feature.set(prop.getName(), prop.getDouble());
      } else if (prop.getType().equals(Property.PropertyType.STRING)) {
         feature.set(prop.getName(), prop.getString());
      } else if (prop.getType().equals(Property.PropertyType.STRING_ARRAY)) {
         // Variable names in these properties use '_' instead of '.'
         if (prop.getName().equals("vankavars") || prop.getName().equals("sorvecdof") || prop.getName().equals("dgvarsone") || prop.getName().equals("dgvarstwo") || prop.getName().equals("hybridvar") || prop.getName().equals("tdiscvars")) {
            // The array returned by the property is rewritten in place, so the property itself
            // keeps the '_' form after this call.
            String[] values = prop.getStringArray();
            for (int i = 0; i < values.length; i++) {
               values[i] = values[i].replace('.', '_');
            }
            feature.set(prop.getName(), values);
         } else {
            feature.set(prop.getName(), prop.getStringArray());
         }
      } else if (prop.getType().equals(Property.PropertyType.BOOLEAN)) {
         feature.set(prop.getName(), prop.getBoolean());
      } else if (prop.getType().equals(Property.PropertyType.TEXT)) {
         feature.set(prop.getName(), prop.getString());
      }
   }
   
   private void applyIterativeProperties(SolverFeature feature, PropertySet[] props) {
      if (props == null) {
         return;
      }
      // Only the first property set is used; props must be non-empty when non-null.
      for (Property prop : props[0].getAllProperties()) {
         if ("itol".equals(prop.getName())) {
            // The stored tolerance is scaled down by a factor of 1e5 before being set, so an itol
            // of 0.1 becomes 1e-6 on the Krylov preconditioner feature.
            feature.set("itol", 1e-5 * prop.getDouble());
         } else {
            applyProperty(feature, prop);
         }
      }
   }

   private void applyPrefunProperties(SolverFeature feature, PropertySet linProps) {   
      if (linProps == null) {
         return;
      }
      for (Property prop : linProps.getAllProperties()) {
         // A prefun value is not copied; it selects the coarse mode, gmg as on, amg as algebraic
         // and saamg as aggregation, and other values are ignored.
         if ("prefun".equals(prop.getName())) {
            if ("prefun".equals(prop.getName()) && feature.hasProperty("usecoarse")) {
               String string = prop.getString();
               if ("gmg".equals(string)) {
                  feature.set("usecoarse","on");
               }
               else if ("amg".equals(string)) {
                  feature.set("usecoarse","algebraic");
               }
               else if ("saamg".equals(string)) {
                  feature.set("usecoarse","aggregation");
               }
            }
         } else {
            applyProperty(feature, prop);
            // Setting maxcoarsedof also turns on its activation flag so the value takes effect.
            if ("maxcoarsedof".equals(prop.getName()) && feature.hasProperty("maxcoarsedofactive")) {
               feature.set("maxcoarsedofactive", "on");
            }
         }
      }
   }

   /**
    * Only the first property set is applied; linProps must be non-empty when non-null.
    */
   private void applyFirstProperties(SolverFeature feature, PropertySet[] linProps) {   
      if (linProps == null) {
         return;
      }
      applyProperties(feature, linProps[0]);
   }

   private void addMainLinearSolvers(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, SolverFeature feature, boolean forceDirect) {
      IAutoSolverSuggestion.LinSetting mainLin1 = oldSettings.getLinSettings(LinType.main);
      IAutoSolverSuggestion.LinSetting mainLin2 = settings.getLinSettings(LinType.main);
      // Falls back to adding the "ls1" tag when the old settings name no default linear solver.
      String solverKey = oldSettings.getDefaultLinearSolver() != null ? 
            oldSettings.getDefaultLinearSolver() : oldSettings.addTag("ls1");
      
      mergeLinSettings(oldSettings, settings, mainLin1, mainLin2, solverKey, feature, forceDirect);
   }

   private void addPrevLinearSolvers(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, SolverFeature feature, boolean forceDirect) {
      IAutoSolverSuggestion.LinSetting prevMainLin1 = oldSettings.getPrevLinSettings(LinType.main);
      IAutoSolverSuggestion.LinSetting prevMainLin2 = settings.getPrevLinSettings(LinType.main);
      String solverKey = oldSettings.getPrevLinSolver() != null ?
            oldSettings.getPrevLinSolver() : oldSettings.addTag("ps1");

      // Merging happens only when the new settings have a previous linear solver; the "ps1" tag is
      // still added to oldSettings when it had none.
      if (settings.getPrevLinSolver() != null) {
         mergeLinSettings(oldSettings, settings, prevMainLin1, prevMainLin2, solverKey, feature, forceDirect);
      }
   }
   
   private void mergeLinSettings(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, 
         IAutoSolverSuggestion.LinSetting mainLin1, IAutoSolverSuggestion.LinSetting mainLin2, String solverKey, 
         SolverFeature feature, boolean forceDirect) {

      if (mainLin1 == null && mainLin2 == null) {
         return;
      }
      
      // Any direct side, a missing side or forceDirect makes the merged result a direct solver;
      // only two iterative main settings stay iterative.
      if (forceDirect || mainLin2 == null || mainLin2.feature[0].equals("Direct") || mainLin1 == null || mainLin1.feature[0].equals("Direct")) {
         
         // A missing or iterative old setting is replaced with default direct settings and stored
         // under solverKey, so props1 below is never null.
         if (mainLin1 == null || mainLin1.feature[0].equals("Iterative")) {
            mainLin1 = new IAutoSolverSuggestion.LinSetting("Direct", new PropertySet("Direct Settings", "Direct") );
            oldSettings.setLinSettings(LinType.main, mainLin1, solverKey);
         }
         PropertySet props1 = mainLin1.props[0];
         PropertySet props2 = null;
         // An iterative or absent new setting contributes default direct settings instead of its
         // own properties.
         if (mainLin2 == null || mainLin2.feature[0].equals("Iterative")) {
            props2 = new PropertySet("Direct Settings", "Direct");
         } else {
            props2 = mainLin2.props[0];
         }
         SolverFeature directFeatureMain = getOrCreateFeature(SolverOperationNames.Names.DIRECT, feature);
         mergeLinSolverSettings(props1, props2, directFeatureMain);
         
      } else {
         
         // The old direct setting is replaced by default iterative settings so both sides merge as
         // iterative.
         if (mainLin1.feature[0].equals("Direct")) {
            mainLin1 = new IAutoSolverSuggestion.LinSetting("Iterative", new PropertySet("Iterative Settings", "Iterative") );
            oldSettings.setLinSettings(LinType.main, mainLin1, solverKey);
         }
         PropertySet props1 = mainLin1.props[0];
         PropertySet props2 = mainLin2.props[0];
         
         SolverFeature iterFeatureMain = getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, feature);
         mergeIterativeProperties(props1, props2, iterFeatureMain);
         // Removes the iterative feature again when the merge reports it as removable.
         if (iterFeatureMain.isRemovable()) {
            feature.feature().remove( iterFeatureMain.tag() );
         }
      }
      
      // Only a single non-empty label gets the merged suffix; mainLin1 takes precedence and
      // mainLin2's label is used only when mainLin1 has none.
      if (mainLin1 != null && mainLin1.label != null && mainLin1.label.length == 1 && !mainLin1.label[0].isEmpty()) {
         mainLin1.label[0] = mainLin1.label[0] + " (" + FlLocale.getString("merged", false) + ")";
      } else if (mainLin2 != null && mainLin2.label != null && mainLin2.label.length == 1 && !mainLin2.label[0].isEmpty()) {
         // Assigns the label array itself rather than a copy, so the suffix below is also visible
         // through mainLin2's label.
         mainLin1.label = mainLin2.label;
         mainLin1.label[0] = mainLin1.label[0] + " (" + FlLocale.getString("merged", false) + ")";
      }
      
      String solverName = oldSettings.getLinSolverName(solverKey);
      if (solverName != null && !solverName.isEmpty()) {
         oldSettings.setLinSolverName(solverName + " (" + FlLocale.getString("merged", false) + ")", solverKey, false);
      }
   }

   /**
    * Returns the existing child with the default operation code, creating it only when absent.
    */
   private SolverFeature getOrCreateFeature(SolverOperationNames.Names name, SolverFeature feature) {
      String dOpCode = name.getDefaultOpCode();
      SolverFeature directFeatureMain = null;
      int idx = feature.feature().index(dOpCode);
      if (idx == -1) {
         directFeatureMain = feature.create(dOpCode, name.getPrimaryName()); 
      } else {
         directFeatureMain = feature.feature(dOpCode);
      }
      return directFeatureMain;
   }

}
