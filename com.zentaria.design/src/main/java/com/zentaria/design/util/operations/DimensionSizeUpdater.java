/*
 * Property listener that keeps a feature's size and dimension properties in step with the physical
 * quantity chosen by its source property. On each activation it reads the source and gets the
 * quantity's dimensions from one of three places: an imported design's physical quantity links, a
 * local quantity reference, or a quantity ID looked up in PhysicalQuantityManager. It then writes
 * a size value derived from those dimensions and an "AxB" string built from the first two of them.
 * The suffix is appended to the link and file property names, so one feature can carry several
 * independent quantity groups.
 */
package com.zentaria.design.util.operations;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.PhysicalQuantityBuilder;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.exceptions.FlException;


public class DimensionSizeUpdater
  implements PropertyActivationListener
{
  private final PropFeature feature;
  private final String dimsProp;
  private final String sizeProp;
  private final String sourceProp;
  /**
   * Appended to the imported-link, file and local-link property names; the four-argument
   * constructor leaves it empty, which reads the unsuffixed properties.
   */
  private final String suffix;
  
  public DimensionSizeUpdater(PropFeature feat, String setSizeProp, String setDimsProp, String setSourceProp, String setSuffix)
  {
    this.feature = feat;
    this.dimsProp = setDimsProp;
    this.sizeProp = setSizeProp;
    this.sourceProp = setSourceProp;
    this.suffix = setSuffix;
  }
  
  public DimensionSizeUpdater(PropFeature feat, String setSizeProp, String setDimsProp, String setSourceProp)
  {
    this(feat, setSizeProp, setDimsProp, setSourceProp, "");
  }
  
  public void activate(Property prop)
  {
    String source = this.feature.getString(this.sourceProp);
    // "none" means no quantity is chosen, so both target properties are left unchanged.
    if (source.equals("none")) {
      return;
    }
    int[] dims;
    if (source.equals(PropValues.PhysicalQuantitySource.IMPORTED.getValue()))
    {
      String linkName = this.feature.getString(PropertyID.IMPORTED_LINK_Q.getName() + this.suffix);
      // An imported source with no link picked yet is not an error; the update is just skipped.
      if (linkName.equals("none")) {
        return;
      }
      // The file reference must resolve to a feature whose operation is a DesignImport; a missing
      // reference, or an import with no design, raises FlException naming this feature.
      PropFeature reference = (PropFeature)this.feature.getReference(PropertyID.FILE_Q.getName() + this.suffix);
      if (reference == null) {
        throw new FlException("Could_not_read_physical_quantity_from_x#" + this.feature.getDisplayString());
      }
      Design design = ((DesignImport)reference.getOperation()).getDesign();
      if (design == null) {
        throw new FlException("Could_not_read_physical_quantity_from_x#" + this.feature.getDisplayString());
      }
      // The chosen link name is then looked up among the imported design's physical quantity
      // links.
      PropFeatureList importedLinks = DesignLinkUtil.getLinkedList(design, LnkConstrPropContainer.LINK_TYPE.PHYSICAL_QUANTITY);
      
      IPhysicalQuantity physicalQuantity = PhysicalQuantityBuilder.create(importedLinks.get(linkName));
      
      dims = physicalQuantity.spec().getDims(1);
    }
    else if (source.equals(PropValues.PhysicalQuantitySource.LOCAL.getValue()))
    {
      PropFeature reference = (PropFeature)this.feature.getReference(PropertyID.LOCAL_QUANTITY_LINK.getName() + this.suffix);
      // Unlike the imported branch, a missing local reference skips the update silently instead of
      // throwing.
      if (reference == null) {
        return;
      }
      IPhysicalQuantity physicalQuantity = PhysicalQuantityBuilder.create(reference);
      
      dims = physicalQuantity.spec().getDims(1);
    }
    else
    {
      // Any other source value is taken as a quantity ID.
      dims = PhysicalQuantityManager.getID(source).spec().getDims(1);
    }
    // dims must hold at least two entries, because both dims[0] and dims[1] are read below.
    PropValues.ParameterSize size = DesignParameterUtil.sizeFromDims(dims);
    this.feature.set(this.sizeProp, size.getValue());
    
    // For dims {3, 1} this writes "3x1"; the size property has already been set from the same
    // array.
    this.feature.set(this.dimsProp, Integer.toString(dims[0]) + "x" + Integer.toString(dims[1]));
  }
}
