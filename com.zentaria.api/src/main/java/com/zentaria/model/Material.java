/*
 * Declares a material node whose accessors come in pairs: the no-argument form returns a list or
 * value, and the one-string form returns a single entry or, for materialType, sets the type and
 * returns the material. Deprecated members keep older spellings.
 */
package com.zentaria.model;

public interface Material extends IPlotAndImageExport, PropFeature, StudyContainer {

   Material feature(String string);

   MaterialList feature();

   InformationList info();

   Information info(String string);

   MaterialModelList propertyGroup();

   MaterialModel propertyGroup(String string);

   String materialType();

   Material materialType(String string);

   void importData(String filename);

   void discardData(String property);

   @Override
   XDLocalSelection selection();

   /**
    * Each deprecated spelling has the same signature as a current member, so it can be swapped
    * without changing argument types.
    */
   @Deprecated
   MaterialModelList materialModel();

   @Deprecated
   MaterialModel materialModel(String tag);

   @Deprecated
   MaterialModelList materialmodel();

   @Deprecated
   MaterialModel materialmodel(String tag);

   @Deprecated
   String identifier();

   @Deprecated
   Material identifier(String tag);

}
