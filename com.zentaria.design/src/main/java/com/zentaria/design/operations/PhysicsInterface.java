/*
 * Describes a physics interface node: the sub operations it accepts, its property blocks, how it
 * follows its parent physics area, and what it writes into the plugin XML during deployment.
 * Handlers registered in addCustomEventHandlers watch the area property and move to the new parent
 * area when the value changes; removing the parent area resets the value to "design". In the
 * PluginXML pass each interface appends a physicsid section, with license elements gathered by
 * collectLicenses, and a physics element to writers shared through the options map. Override
 * relations between feature categories are derived from the override matrix and cached.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.DesignMultiphysicsMode;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.applapi.AbstractOverrideInfo;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhysicsInterface extends AbstractDesignOperation {

   /**
    * Filled by the first getOverrideInfo call and returned unchanged after that.
    */
   private OverrideInfo overrideInfo = null;

   /**
    * Constructs an operation.
    * 
    * @param id
    *           the identifier of the operation
    */
   public PhysicsInterface(String id) {
      super(id);
   }

   public String[] getAllowedSubOperations() {
      // Looked up so that the multiphysics variant can be recognised below; other ids get only the
      // base list.
      OperationID physicsInterfaceID = OperationID.findById(getID());

      String[] allowed = new String[] { OperationID.DEPENDENT_VARIABLE_DECLARATION.getId(),
            OperationID.VARIABLE_DECLARATION.getId(),
            OperationID.PHYSICS_FEATURE.getId(),
            OperationID.PHYSICS_FEATURE_LINK.getId(),
            OperationID.PHYSICS_PERIODIC.getId(),
            OperationID.PHYSICS_PAIR.getId(),
            OperationID.DEVICE_MODEL_FEATURE.getId(),
            OperationID.PHYSICS_PROPERTY.getId(),
            OperationID.PHYSICS_PROPERTY_LINK.getId(),
            OperationID.USE_CONDITION.getId(),
            OperationID.EQUATION_DISPLAY.getId(),
            OperationID.MESH_SUGGESTION.getId(),
            OperationID.SOLVER_SUGGESTION.getId(),
            OperationID.POST_DEFAULTS.getId(),
            OperationID.LICENSE.getId(),
            OperationID.DEVICE_MODEL.getId(),
            OperationID.PORT_MODEL.getId() };

      if (OperationID.MULTIPHYSICS_INTERFACE.equals(physicsInterfaceID)) {
         // Multiphysics interfaces also accept the interface link and multiphysics feature ids,
         // which are combined with the base list.
         allowed = ArrayUtil.concat(new String[][] { new String[] {
               OperationID.PHYSICS_INTERFACE_LINK.getId(), OperationID.MULTIPHYSICS_FEATURE.getId() }, allowed });
      }

      return allowed;
   }

   @Override
   public String getIdentifier(PropFeature feature) {
      // The identifier is the TYPE property value, the same value written as the id attribute in
      // the plugin XML.
      return feature.getString(PropertyID.TYPE.getName());
   }

   @Override
   protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
      List<BlockBase> ops = new ArrayList<BlockBase>();
      ops.add(new OperationProperties.Identifiers());
      ops.add(new OperationProperties.SelectionRestrictions());
      ops.add(new OperationProperties.InterfaceSettings());
      ops.add(new OperationProperties.GuiOptions());
      return ops;
   }

   @Override
   public void addCustomEventHandlers(ModelEventManager eventManager, PropFeature feature) {

      // Add parent property event handler
      eventManager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, //
            PropertyID.PHYSICS_AREA.getName(), feature, "ParentPropertyChanged", false);

      // Find additional dependencies to parent and add handlers
      String parent = feature.getString(PropertyID.PHYSICS_AREA.getName());
      // Registered for the area value at this moment; onPropertyEvent moves these handlers when
      // the value changes.
      PhysicsAreaOperation.addParentHandlers(eventManager, parent, feature);
   }

   @Override
   /*
    * Handler for changes of the parent area property and of the tag of a parent area.
    */
   public void onPropertyEvent(PropertyEvent event, PropFeature feature) {

      // Update parent area
      ModelEventManager eventManager = feature.getModel().getModelEventManager();
      if ("ParentPropertyChanged".equals(event.getTag())) {

         // Update parent parent handlers at changed value
         PhysicsAreaOperation.removeParentHandlers(eventManager, (String) event.getOldValue(), feature);
         // The old value's handlers are removed before those for the new value are added, so the
         // feature stops listening to the area it left.
         PhysicsAreaOperation.addParentHandlers(eventManager, (String) event.getNewValue(), feature);
         return;
      } else if ("ParentAreaTagChanged".equals(event.getTag())) {
         // A rename of the parent area is carried into this feature's area property, with "design"
         // passed as the fallback value.
         PhysicsAreaOperation.updateTagProperty(event, PropertyID.PHYSICS_AREA.getName(), feature, "design");
         return;

      }

   }

   @Override
   public void onEntityEvent(ModelEntityEvent event, PropFeature feature) {
      if ("ParentAreaFeatureRemoved".equals(event.getTag())) {
         // The area falls back to "design" once the parent area feature is removed.
         feature.set(PropertyID.PHYSICS_AREA.getName(), "design"); // reset property
         return;
      }

      // Any other entity event tag is unexpected here and is rejected.
      throw new RuntimeException("Internal design error.");
   }

   // ---------------------------------------------------------------------------------------
   // Deployment

   @Override
   public void compileFeature(PropFeature feature, com.zentaria.model.util.DeploymentFactory.Pass pass,
         Map options) {

      // Base compilation runs first, for every pass.
      super.compileFeature(feature, pass, options);
      switch (pass) {

         case PluginXML:

            // Shared writer collecting the physicsid sections
            StringWriter sw = (StringWriter) options.get("physicsid");
            // The first interface compiled creates the writer and later ones reuse it, so all
            // interfaces append to one buffer per section.
            if (sw == null) {
               sw = new StringWriter();
               options.put("physicsid", sw);
            }

            // The output is buffered, so the flush below is needed for the text to reach the
            // shared StringWriter.
            CsXMLWriter out = new CsXMLWriter(new BufferedWriter(sw), 3);

            writePhysicsIdSection(feature, out);
            out.flush();

            // Same sharing scheme, under the "physics" key.
            sw = (StringWriter) options.get("physics");
            if (sw == null) {
               sw = new StringWriter();
               options.put("physics", sw);
            }

            out = new CsXMLWriter(new BufferedWriter(sw), 3);

            writePhysicsSection(feature, out);
            out.flush();

            break;

         default:
            break;
      }

   }

   private void writePhysicsIdSection(PropFeature feature, CsXMLWriter out) {

      // Attributes are kept as a flat list of alternating names and values.
      List<String> props = new ArrayList<String>();
      props.add("id");
      props.add(feature.getString(PropertyID.TYPE.getName()));
      props.add("descr");
      // The description attribute takes the localized variant of the description property.
      props.add(DesignPropertyFactory.getFeatureValue(feature, PropertyID.DESCRIPTION.getName() + "Localized"));
      props.add("shortname");
      props.add(feature.getString(PropertyID.SHORT_NAME.getName()));
      props.add("icon");
      props.add(PropertyID.ICON.getValue(feature));
      String guiid = feature.getString(PropertyID.CUSTOM_GUI_ID.getName());
      // customguiid is written only when a non-empty GUI id is set.
      if (guiid != null && guiid.length() > 0) {
         props.add("customguiid");
         props.add(guiid);
      }
      props.add("sdimtypes");
      if (feature.hasProperty(PropertyID.SPACE_DIMENSION.getName())) {
         // A stored space dimension is used as it is, lowercased.
         props.add(feature.getString(PropertyID.SPACE_DIMENSION.getName()).toLowerCase(Locale.ENGLISH));

      } else if (OperationID.MULTIPHYSICS_INTERFACE.matches(feature)) {

         // Without a stored dimension, a multiphysics interface lists every supported dimension,
         // lowercased and joined by ", ", so two supported types give "x, y" form.
         DesignMultiphysicsMode vdec = new DesignMultiphysicsMode(feature);
         StringBuilder supported = new StringBuilder();
         for (SDimType type : vdec.supportedSDim()) {
            if (supported.length() > 0) {
               supported.append(", ");
            }
            supported.append(type.name().toLowerCase(Locale.ENGLISH));
         }

         props.add(supported.toString());
      } else {
         // Neither source applies, so the "sdimtypes" name added above is removed and the
         // attribute is not written.
         props.remove(props.size() - 1);
      }

      // Write out section
      out.startSection("physicsid", props.toArray(new String[props.size()]));

      // Collect all licenses per dimension filtering out null and empty strings.
      // Using null as the sdim key for licenses without a space dimension.
      Map<SDimType, List<String[]>> map = new LinkedHashMap<SDimType, List<String[]>>();
      // Only active children are scanned, and each license child starts collection with no space
      // dimension.
      for (PropFeature child : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
         // Collect licenses
         if (OperationID.LICENSE.matches(child)) {
            collectLicenses(child, null, map);
         }
      }

      if (map.size() > 0) { // could be an empty map
         // Entries come out in the order their dimensions were first added, because the map is a
         // LinkedHashMap.
         for (Map.Entry<SDimType, List<String[]>> entry : map.entrySet()) {

            // write license element for each set
            for (String[] items : entry.getValue()) {

               // Add attributes to license element
               props = new ArrayList<String>();
               // Licenses collected without a dimension, under the null key, get no sdimtype
               // attribute.
               if (entry.getKey() != null) {
                  props.add("sdimtype");
                  props.add(entry.getKey().name().toLowerCase(Locale.ENGLISH));
               }
               props.add("licenses");
               // Each collected array becomes one license element, with its entries comma-joined
               // and lowercased, so {"A","B"} gives "a,b".
               props.add(StringUtil.join(items, ",").toLowerCase(Locale.ENGLISH));

               out.writeElement("license", props.toArray(new String[props.size()]));
            }
         }
      }

      // End physicsid section
      out.endSection("physicsid");
   }

   private void writePhysicsSection(PropFeature feature, CsXMLWriter out) {

      // Write physics element
      List<String> props = new ArrayList<String>();
      props.add("id");
      props.add(feature.getString(PropertyID.TYPE.getName()));
      props.add("area");
      props.add(feature.getString(PropertyID.PHYSICS_AREA.getName()));
      // hide="on" is written only for interfaces hidden in the GUI.
      if (feature.getBoolean(PropertyID.HIDE_IN_GUI.getName())) {
         props.add("hide");
         props.add("on");
      }
      out.writeElement("physics", props.toArray(new String[props.size()]));
   }

   /**
    * Gathers non-empty license lists into the map, keyed by space dimension, with null meaning
    * none. A license condition whose separate-dimension flag is set passes each active license
    * child back to itself once per listed dimension, so a child under two dimensions is added
    * under both keys; with the flag clear, nothing is collected. Any other feature adds its own
    * filtered license list.
    */
   public static void collectLicenses(PropFeature licenseParent, SDimType parentSdim,
         Map<SDimType, List<String[]>> map) {

      if (OperationID.LICENSE_COND.matches(licenseParent)) {

         // Check for separate lists.
         if (licenseParent.getBoolean(PropertyID.SPACE_DIMENSION_SRC.getName())) {

            String[] sdimsName = licenseParent.getStringArray(PropertyID.SPACE_DIMENSION.getName());
            SDimType[] sdims = new SDimType[sdimsName.length];
            for (int i = 0; i < sdimsName.length; ++i) {
               // valueOf throws IllegalArgumentException for a name that is not an SDimType
               // constant.
               sdims[i] = SDimType.valueOf(sdimsName[i]);
            }

            // Collect licenses
            for (PropFeature child : (List<PropFeature>) (List) licenseParent.getFeature().getActiveList()) {
               // Collect licenses
               if (OperationID.LICENSE.matches(child)) {

                  // Collect for each of the sdim
                  for (SDimType sdim : sdims) {
                     collectLicenses(child, sdim, map);
                  }
               }
            }
         }

      } else {

         // Filter the license array
         String[] items = licenseParent.getStringArray(PropertyID.LICENSES.getName());
         // Null and empty entries are dropped, so {"", "x", null} leaves {"x"}, and an all-empty
         // list adds nothing.
         items = (String[]) ArrayUtil.removeAll(items, new String[] { null, "" });

         // Add to intermediate data structure if there are licenses
         if (items.length > 0) {
            // The list for this dimension is created on first use, and later arrays are appended
            // to it.
            List<String[]> llist = map.get(parentSdim);
            if (llist == null) {
               llist = new ArrayList<String[]>();
               map.put(parentSdim, llist);
            }
            llist.add(items);
         }
      }
   }

   /**
    * Record of which override categories override each other (the lines of the override matrix).
    */
   private class OverrideMatrix extends AbstractOverrideInfo {

      /**
       * The override table combines this interface's matrix with those collected from its active
       * feature, feature link, interface link and multiphysics feature children, and the maps are
       * then built from that table.
       */
      private OverrideMatrix(String[][] matrix, PropFeature feature) {

         String[][] override = PropFeatureUtil.buildOverrideTable(PropFeatureUtil.collectOverrideMatrices(
               PropFeatureUtil.getActiveFeaturesOfType(feature, OperationID.PHYSICS_FEATURE,
                     OperationID.PHYSICS_FEATURE_LINK, OperationID.PHYSICS_INTERFACE_LINK,
                     OperationID.MULTIPHYSICS_FEATURE)), matrix).getValues();
         this.buildMaps(override);
      }

      // Private fields
      private Map<String, String[]> overridesMap;
      private Map<String, String[]> overriddenByMap;

      /**
       * Each row holds an id in column 0 followed by one flag per row id in the same order, so a
       * matrix with size rows needs size+1 entries per row.
       */
      private void buildMaps(String[][] matrix) {

         // Internal variables:
         // id list
         int size = matrix.length;
         String[] idlist = new String[size];
         for (int row = 0; row < size; row++) {
            idlist[row] = matrix[row][0];
         }

         // (line, list)
         List<List<String>> overridesList = new ArrayList<List<String>>(size);
         List<List<String>> overriddenByList = new ArrayList<List<String>>(size);

         // Create list (row-index lists)
         for (int i = 0; i < size; i++) {
            overridesList.add(new ArrayList<String>(size));
            overriddenByList.add(new ArrayList<String>(size));
         }

         // Collect referenced Ids
         for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
               // "on" at row r, column c+1 means the id of row r overrides the id of row c; rows
               // {"a","off","on"} and {"b","off","off"} give overrides("a")={"b"} and
               // overriddenBy("b")={"a"}.
               if (matrix[row][col + 1].equals("on")) {

                  // Row id overrides column id
                  overridesList.get(row).add(idlist[col]);

                  // Column id is overridden by row id
                  overriddenByList.get(col).add(idlist[row]);
               }
            }
         }

         // build the internal data structure
         this.overridesMap = new HashMap<String, String[]>(size);
         this.overriddenByMap = new HashMap<String, String[]>(size);

         // Store the lists as arrays per id
         for (int row = 0; row < size; row++) {
            // Every id gets an entry in both maps, possibly an empty array.
            overridesMap.put(idlist[row], overridesList.get(row).toArray(new String[overridesList.get(row).size()]));
            overriddenByMap.put(idlist[row],
                  overriddenByList.get(row).toArray(new String[overriddenByList.get(row).size()]));
         }
      }

      public String[] overrides(String dvar) {
         // Ids not in the table give null.
         return this.overridesMap.get(dvar);
      }

      public String[] overriddenBy(String dvar) {
         return this.overriddenByMap.get(dvar);
      }
   }

   public OverrideInfo getOverrideInfo(PropFeature feature) {
      if (this.overrideInfo == null) {
         // The matrix comes from this operation's property set. The feature passed on the first
         // call decides which children contribute, and later calls return the cached result
         // whatever feature they pass.
         String[][] matrix = this.getPropSet().getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
         this.overrideInfo = new OverrideMatrix(matrix, feature);
      }

      return this.overrideInfo;
   }

}
