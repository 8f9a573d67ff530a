/*
 * Builds the "elshape" element, which stores shape entries grouped by geometry and then by entity
 * dimension. Each addShape call finds or creates the geometry's slot and creates the dimension
 * record, with its ind, use and shelem lists, on first use. It then files the shape either under
 * the default lists or under its mesh case.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

public class ElShape extends Element
{
  private ElemArrayField geoms = new ElemArrayField();
  private ElemArrayField geomDim = new ElemArrayField();
  private ArrayList<String> geomTags = new ArrayList<>();
  private boolean implicitBmTypes;

  public ElShape(String tvars)
  {
    this(tvars, true);
  }

  /**
   * isidm1ell sets both the stored "implicitbmtypes" flag and the entry layout that addShape uses.
   */
  public ElShape(String tvars, boolean isidm1ell)
  {
    super("elshape");
    this.implicitBmTypes = isidm1ell;
    set("g", this.geoms);
    set("tvars", new ElemStringField(tvars));
    set("implicitbmtypes", new ElemStringField(isidm1ell ? "on" : "off"));
    set("geomdim", this.geomDim);
  }
  public void setTVarsMult(String tvarsMult) {
    set("tvarsmult", new ElemStringField(tvarsMult));
  }
  
  public void setPostVar(boolean postVar) {
    set("postvar", new ElemStringField(postVar ? "on" : "off"));
  }

  public void addShape(ShapeParams shapeParams, DomainInfo domainInfo, String use)
  {
    String geomTag = FlStringUtil.valueOf(domainInfo.geom);
    int edim = domainInfo.edim;
    int[] domains = domainInfo.domains;

    if (!this.geomTags.contains(geomTag))
    {
      this.geoms.add(new ElemStringField(geomTag));
      this.geomTags.add(geomTag);
      this.geomDim.ensureLength(this.geoms.length());
    }

    // A tag's position in geomTags is its index into geoms and geomDim; edim 2 pads the dimension
    // list to three slots.
    int geom = this.geomTags.indexOf(geomTag);
    ElemArrayField dims = (ElemArrayField) this.geomDim.get(geom);
    dims.ensureLength(edim + 1);
    if (dims.isEmpty(edim))
    {
      ElemRecordField stageElem = new ElemRecordField();
      stageElem.set("ind", new ElemArrayField());
      stageElem.set("use", new ElemArrayField());
      ElemRecordField shapeElem = new ElemRecordField();
      shapeElem.set("default", new ElemArrayField());
      shapeElem.set("case", new ElemArrayField());
      shapeElem.set("mind", new ElemArrayField());
      stageElem.set("shelem", shapeElem);
      dims.set(edim, stageElem);
    }
    ElemRecordField stageElem = (ElemRecordField) dims.get(edim);
    // With implicit types, an entry is just the shape type and properties. Otherwise type and
    // properties repeat after each bm type, so two bm types give six items.
    ElemArrayField shapeEntry = new ElemArrayField();
    if (!this.implicitBmTypes)
    {
      for (String bmType : shapeParams.bmTypes)
      {
        shapeEntry.add(new ElemStringField(bmType));
        shapeEntry.add(new ElemStringField(shapeParams.shapeType));
        shapeEntry.add(shapeParams.shapeProps);
      }
    }
    else
    {
      shapeEntry.add(new ElemStringField(shapeParams.shapeType));
      shapeEntry.add(shapeParams.shapeProps);
    }
    ElemRecordField shapeInfo = (ElemRecordField) stageElem.get("shelem");
    // Default shapes append to ind, use and default together, keeping those three lists the same
    // length; mesh-case shapes touch none of them.
    if (shapeParams.mcaselist == null)
    {
      ((ElemArrayField) stageElem.get("ind")).add(new ElemArrayField(domains));
      ((ElemArrayField) stageElem.get("use")).add(new ElemStringField(use));
      ElemArrayField defaultArray = (ElemArrayField) shapeInfo.get("default");
      defaultArray.add(shapeEntry);  
    }
    else
    {
      // The elmcase slot is padded if needed. This shape's mesh-case list then replaces any
      // earlier one, and the shape entry is appended to case[elmcase], whose cast expects the
      // padded slot to be an array field.
      ElemArrayField mindArray = (ElemArrayField) shapeInfo.get("mind");
      if (mindArray.length() < shapeParams.elmcase+1 || mindArray.isEmpty(shapeParams.elmcase))
        mindArray.ensureLength(shapeParams.elmcase+1);
      mindArray.set(shapeParams.elmcase, new ElemArrayField(shapeParams.mcaselist));
      ElemArrayField caseArray = (ElemArrayField) shapeInfo.get("case");
      if (caseArray.length() < shapeParams.elmcase+1 || caseArray.isEmpty(shapeParams.elmcase))
        caseArray.ensureLength(shapeParams.elmcase+1);
      ((ElemArrayField) caseArray.get(shapeParams.elmcase)).add(shapeEntry);
    }
  }
}
