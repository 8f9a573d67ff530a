package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Configures how to export the current mesh sequence to a file.
 */
@TypeDoc("Mesh export")
public interface MeshExport extends PropFeature {
  
  /**
   * Sets the format of STL files.
   * @deprecated Use set("stlformat",value) instead.
   *
   * @param stlFormat text or binary.
   */
  @MethodDoc(doc = "Use set(\"stlformat\",value) instead", type = MethodType.WRITE)
  @Deprecated 
  public void setSTLFormat(@ParamDoc(name = "value", doc = "<code>binary</code> or <code>text</code>") java.lang.String stlFormat);

  /**
   * Gets the format of STL files.
   * @deprecated Use getString("stlformat") instead.
   *
   * @return STL format string.
   */
  @MethodDoc(doc = "Use getString(\"stlformat\") instead", type = MethodType.WRITE)
  @Deprecated
  public java.lang.String getSTLFormat();
  
  /**
   * Exports current mesh sequence to the specified file.
   *
   * @param filename file name.
   * @return file name.
   */
  public abstract String export(String filename);
    
}
