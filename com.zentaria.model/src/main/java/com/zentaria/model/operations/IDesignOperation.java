package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.IOperationContext;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Design feature operation: events, compilation in passes, documentation output and decoration.
 */
public interface IDesignOperation extends IBuilderOperation<IOperationContext>, IDesignBaseOperation {
   @Override
   public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature);

   @Override
   public void handleEvent(EventWrapper event, PropFeature feature);

   public String getIdentifier(PropFeature feature);

   /*
    * The same steps in the forms that the design entities of the EMF layer (design.impl) call.
    */
   public void initialize(com.zentaria.model.internal.PropFeature feature);

   public void postCreateInit(com.zentaria.model.internal.PropFeature feature);

   public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

   public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event, com.zentaria.model.internal.PropFeature feature);

   public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event, com.zentaria.model.internal.PropFeature feature);

   public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.PropFeature feature);

   /** Creates the EMF entity that holds a feature of this operation. */
   public com.zentaria.model.internal.PropFeature createPropFeature(String identifier);

   public String getIdentifier(com.zentaria.model.internal.PropFeature feature);

   /** Compiles an EMF design feature in one pass of the deployment of designs to a plug-in. */
   public void compileFeature(com.zentaria.model.internal.PropFeature feature, com.zentaria.model.util.DeploymentFactory.Pass pass, Map map);

   /** The controller of the editor of an EMF design feature, or null when it has none. */
   public com.zentaria.model.util.IEditorController getEditorController(com.zentaria.model.internal.PropFeature feature);

   /** Whether the features of this operation are shown in the tree of a design. */
   public boolean showInGuiTree();

   /**
    * Adds to helpers the steps that migrate older models of the physics that an EMF design
    * feature defines, for models older than version; the other forms give the identifier (and GUI
    * identifier and whether the model has templates) of the physics interface.
    */
   public void addMigratorHelpers(com.zentaria.model.internal.PropFeature feature,
         Collection<com.zentaria.migration.MigrationHelperProvider.MigratorHelper> helpers, int version);

   public void addMigratorHelpers(com.zentaria.model.internal.PropFeature feature,
         Collection<com.zentaria.migration.MigrationHelperProvider.MigratorHelper> helpers, int version, String identifier);

   public void addMigratorHelpers(com.zentaria.model.internal.PropFeature feature,
         Collection<com.zentaria.migration.MigrationHelperProvider.MigratorHelper> helpers, int version, String identifier,
         String guiIdentifier, boolean hasTemplates);

   /**
    * Defaults to an empty immutable list, meaning no property change triggers a label update
    * unless overridden.
    */
   default public List<String> getPropertiesForLabelUpdate(PropFeature feat) {
      return Collections.emptyList();
   }

   /**
    * Called once per CompilationPass; the map is raw and untyped, so its contents are up to each
    * implementation.
    */
   public boolean compileFeature(PropFeature feature, CompilationPass pass, Map map, PropFeature parent);

   public void compileDocumentation(PropFeature feature, PropFeatureList features, boolean flag);

   public Collection<DecorationStyle> getDecorationStyle(PropFeature feature);

   public String getDocMarker();

   public boolean hasWarning(PropFeature feature);

   public boolean acceptModifyEntityEvent(EventWrapper event, PropFeature feature);

   public CompilationResult compile(PropFeature feature);

   /**
    * Fills the given map in place rather than returning one: class name to byte code.
    */
   public void getByteCodes(Map<String, byte[]> byteCodes, PropFeature feature);

   public String getContextKey(IOperationContext context);

   public boolean updatePropSet(PropFeature feature);

   /**
    * Each constant keeps a stored value string and a description key; getValues and
    * getDescriptions return them in declaration order, so equal indexes match.
    */
   public static enum ResourceGeneration {
      Unique("unique", "Individual_resources_for_all_descriptions"),
      Optimize("optimize", "Re-use_identical_resources"),
      Local("local", "Use_built-in_ZENTARIA_resources");

      private String value;
      private String description;

      private ResourceGeneration(String value, String description) {
         this.value = value;
         this.description = description;
      }

      public String getValue() {
         return this.value;
      }

      public String getDescription() {
         return this.description;
      }

      public static String[] getValues() {
         ResourceGeneration[] generations = values();
         String[] result = new String[generations.length];

         for(int i = 0; i < generations.length; ++i) {
            result[i] = generations[i].getValue();
         }

         return result;
      }

      public static String[] getDescriptions() {
         ResourceGeneration[] generations = values();
         String[] result = new String[generations.length];

         for(int i = 0; i < generations.length; ++i) {
            result[i] = generations[i].getDescription();
         }

         return result;
      }

      /**
       * Matches the stored value exactly and case-sensitively, e.g. "optimize" gives Optimize but
       * "Optimize" does not; returns null when nothing matches, including for a null argument.
       */
      public static ResourceGeneration fromValue(String value) {
         ResourceGeneration[] generations;
         int length = (generations = values()).length;

         for(int i = 0; i < length; ++i) {
            ResourceGeneration generation = generations[i];
            if (generation.getValue().equals(value)) {
               return generation;
            }
         }

         return null;
      }
   }

   public static enum DecorationStyle {
      NoDecoration,
      LocalLink,
      ImportedLink,
      JavaLink,
      Warning;
   }

   /**
    * Declaration order is the order of values(), so reordering constants changes any ordinal-based
    * or iterated pass order.
    */
   public static enum CompilationPass {
      Imports,
      Resources,
      Icons,
      Text,
      Migration,
      PluginXML,
      Optimize,
      Save,
      Encrypt,
      Decrypt,
      ToVersion;
   }
}
