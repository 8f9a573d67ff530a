/*
 * Represents one material of an MphMaterialLibrary as a tree leaf whose data stays in the library
 * model. Loading copies the library's Material into node state. Information entries become
 * properties, and each property group becomes a material model with its properties, inputs and
 * functions; the operation supplies the appearance. Description reads and writes go through the
 * library's label methods. Searches match the label and, in a fully loaded library, DIN and UNS
 * information.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Locale;
import java.util.Map;

public class MphMaterialNode extends MaterialNode {

   public MphMaterialNode(String mat, MphMaterialLibrary library) {
      setLibrary(library);
      setName(mat);
   }

   @Override
   public MphMaterialLibrary getLibrary() {
      return (MphMaterialLibrary)super.getLibrary();
   }
   
   /**
    * A scan-only load returns SCANNED without reading the material; otherwise getMaterial may read
    * the material from the file on demand.
    */
   @Override
   protected LoadState loadChildren() {
      MphMaterialLibrary parentLib = getLibrary();
      
      // Bypass material creation if only the scan has been requested
      if (loadState == LoadState.SCANNING) {
         return LoadState.SCANNED;
      }
      
      Material mat = parentLib.getMaterial(getName());
      mat.info().stream().forEach(
         info -> setProperty(info.title(), info.body()));
      for (MaterialModel matModel : mat.propertyGroup()) {
         String model = matModel.tag();
         if (!hasMaterialModel(model)) {
            addMaterialModel(matModel);
         }
         // Each parameter becomes a property; parameters whose name ends with the symmetry suffix
         // are skipped.
         for (String prop : matModel.param()) {
            if (prop.endsWith(MaterialDB.MatRes._symmetry.name())) {
               continue;
            }
            // Columns 3 and 4 of the table row supply the expression and the unit.
            String[] rowData = MaterialUtil.getTableRow(matModel, prop);
            PropertySet property = null;
            // Properties of the default group, and of application material models known to
            // PhysicalQuantityManager, are created by name; other groups derive the property from
            // the material model.
            if( 
               MaterialDB.MatRes.def.name().equals(model) ||
               ( PhysicalQuantityManager.getApplMaterialModel(model) != null )) {
               property = createProperty(prop, model);
            }
            else {
               property = createPropertyFromModel(matModel, prop);
            }
            property.set("expression", new String[] {rowData[3]});
            property.set("unit", rowData[4]);
            String info = matModel.getPropertyInfo(prop);
            // Information text is attached as an extra property only when it is non-empty.
            if (!FlStringUtil.isNullOrEmpty(info)) {
               property.registerProp(new StringProp("info", "Property_information", info));
            }
         }
         for (String inp : matModel.getInput()) {
            addModelInput(PhysicalQuantityManager.getID(inp).varName(), model);
         }
         MaterialFunction.addMaterialFunctions(matModel, this);
      }
      setAppearance(mat.getOperation().getAppearance(mat));
      return LoadState.LOADED;
      
   }
   
   /**
    * Renames through the library, which updates both model and cached entry, then notifies
    * listeners with the previous label.
    */
   @Override
   public void setDescription(String description) {
      String oldLabel = getDescription();
      getLibrary().setMaterialLabel(getName(), description);
      changeSupport.firePropertyChange("description", oldLabel, description);
   }

   @Override
   public String getDescription() {
      return getLibrary().getMaterialLabel(getName());
   }
   
   /**
    * Lowercases each search value in the English locale, as the three-argument form expects;
    * absent keys stay null.
    */
   @Override
   public boolean meetsCondition(Map<String, String> props) {
      String name = props.get("name");
      if (name != null) {
         name = name.toLowerCase(Locale.ENGLISH);
      }
      String uns = props.get("uns");
      if (uns != null) {
         uns = uns.toLowerCase(Locale.ENGLISH);
      }
      String din = props.get("din");
      if (din != null) {
         din = din.toLowerCase(Locale.ENGLISH);
      }
      return meetsCondition(name, din, uns);
   }
   
   /**
    * Label matching works in any load state, e.g. name "steel" matches "Structural Steel". DIN and
    * UNS values are checked against information bodies only in a fully loaded library; once the
    * label fails, a scanned library returns false.
    */
   public boolean meetsCondition(String name, String din, String uns) {
      // Name is already lowercased
      String label = getLibrary().getMaterialLabel(getName());
      if (name != null && label.toLowerCase(Locale.ENGLISH).contains(name)) {
         return true;
      }
      else if (getLibrary().getLoadState() == LoadState.LOADED) {
         Material mat = getLibrary().getMaterial(getName());
         for (Information info : mat.info()) {
            MaterialUtil.MAT_INFO_TYPE type = MaterialUtil.MAT_INFO_TYPE.getType(info.tag());
            if (din != null && type == MaterialUtil.MAT_INFO_TYPE.DIN &&
                info.body().toLowerCase(Locale.ENGLISH).contains(din)) {
               return true;
            }
            if (uns != null && type == MaterialUtil.MAT_INFO_TYPE.UNS &&
                info.body().toLowerCase(Locale.ENGLISH).contains(uns)) {
               return true;
            }
         }
         return false;
      }
      else {
         return false;
      }
   }

   public boolean isGlobalMaterial() {
      return true;
   }

   public boolean isLocalMaterial() {
      return true;
   }
}
