/*
 * Records an elevation data source under a name scoped from variable and dname, with
 * interpolation, extrapolation and missing-value settings.
 */
package com.zentaria.model.element;

import java.io.File;

public class ElElevation extends Element
{
   public ElElevation(String variable, String dname, File file, String filename,
                      String intMeth, String extMeth, String missingVal)
   {
      super("elelevation");
      String infac = ElInline.getScopedName(variable, dname);
      set("name", new ElemStringField(infac));
      set("file", new ElemStringField(file.getAbsolutePath()));
      // filetag is written only for a non-null filename, while file is always stored as an
      // absolute path.
      if (filename != null)
         set("filetag", new ElemStringField(filename));
      set("intmethod", new ElemStringField(intMeth));
      set("extmethod", new ElemStringField(extMeth));         
      set("elevmissing", new ElemStringField(missingVal));
   }
}
