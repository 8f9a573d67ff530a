/*
 * Save-point material that holds a geometry reference, a description and a post info object, and
 * reads and writes itself as XML. Several materials may share one post info. On save, the first
 * material to write it puts it inline in its "materials" section and records its "model/material"
 * path in the save cache. Later materials that share it write only a "postinforef" attribute with
 * that path. On load, readXML keeps either the inline post info or the path, and
 * fromXMLModelCrossRefs resolves the path through the map of loaded models, so the referenced
 * material must already exist there.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.SpMaterialPostInfo;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpMaterial extends SpModelEntity implements IMaterial {

  /**
   * One post info object can be held by several materials, and only one of them writes it out.
   */
  private IApplPostInfo postInfo;
  private IGeomSequence geom;
  private String description;

  // "modelTag/materialTag" path of a post info stored by another material
  private String postInfoPath;

  /**
   * Reads attributes only; geometry is attached later in readXMLExtra, and a referenced post info
   * in fromXMLModelCrossRefs.
   */
  public SpMaterial(AttributeMap data) {
    super();
    readXML(data);
  }

  /**
   * Takes the geometry and the operation's description; post info stays null until spSetPostInfo
   * is called.
   */
  public SpMaterial(Material material, SpModel parent) {
    super(material.tag(), material.isActive());
    geom = material.getGeom();
    description = material.getOperation().getDescription();
  }

  @Override
  public void fromXMLModelCrossRefs(Map<String, IModel> modelMap) {
    // Resolve the referenced post info from its "model/material" path.
    if (postInfoPath != null) {
      String[] postinfoAddress = postInfoPath.split("/");
      if (postinfoAddress.length == 2) {
        // For example, "m1/mat2" gives model tag "m1" and material tag "mat2", and the post info
        // is taken from that material; paths with any other number of segments are ignored.
        postInfo = modelMap.get(postinfoAddress[0]).material(postinfoAddress[1]).getPostInfo();
      }
    }
  }

  @Override
  public void toXML(CsXMLWriter writer, SavePointSaveCache cache) {
    // A material without post info writes no element at all.
    if (postInfo == null)
      return;
    List<String> attribs = new ArrayList<String>();
    addXMLAttributes(attribs);
    // Non-null when another material has already written this post info during the same save.
    postInfoPath = cache.getMaterialPostInfoPathTag(postInfo);
    if (postInfoPath == null) {
      writer.startSection("materials", attribs.toArray(new String[attribs.size()]));
      postInfo.toXML(writer, this);
      String postInfoPath = getModel().tag() + "/" + tag();
      // Registered so that later materials sharing this post info write a reference instead of a
      // second copy.
      cache.storeMaterialPostInfo(postInfo, postInfoPath);
      writer.endSection();
    } else {
      attribs.add("postinforef");
      attribs.add(postInfoPath);
      writer.writeElement("materials", attribs.toArray(new String[attribs.size()]));
    }

  }

  @Override
  public void setUpCrossRefsAfterCloning(SpModel clonedModel) {
    if (geom != null) {
      geom = clonedModel.geom(geom.tag());
    }
  }

  /**
   * Does the same cache bookkeeping as toXML without writing: only the first material seen with a
   * given post info registers its own path.
   */
  @Override
  public void dryToXML(SavePointSaveCache cache) {
    String postinfoPath = cache.getMaterialPostInfoPathTag(postInfo);
    if (postinfoPath == null) {
      postinfoPath = getModel().tag() + "/" + tag();
      cache.storeMaterialPostInfo(postInfo, postinfoPath);
    }
  }

  /**
   * Registers this material's path without first checking the cache for an existing entry.
   */
  @Override
  public void prepareSavePointCache(SavePointSaveCache cache) {
    String postinfoPath = getModel().tag() + "/" + tag();
    cache.storeMaterialPostInfo(postInfo, postinfoPath);
  }

  @Override
  public void addXMLAttributes(List<String> attribs) {
    super.addXMLAttributes(attribs);
    if (geom != null) {
      addAttribute(attribs, "geom", geom.tag());
    }
    if (description != null) {
      addAttribute(attribs, "descr", description);
    }
  }

  @Override
  protected void readXML(AttributeMap data) {
    super.readXML(data);

    description = data.getAttribute("descr");

    postInfoPath = data.getAttribute("postinforef");
    // A reference takes precedence; an inline "postinfo" child is read only when there is no
    // reference, and only its first node.
    if (postInfoPath == null) {
      AttributeMap postInfoNodes[] = data.getChildren("postinfo");
      if (postInfoNodes.length > 0) {
        postInfo = new SpMaterialPostInfo(postInfoNodes[0]);
      }
    }
  }

  @Override
  protected void readXMLExtra(AttributeMap data) {
    // Needs getModel(), so it runs in the pass after the entity has been attached to its model.
    String str = data.getAttribute("geom");
    if (str != null) {
      geom = getModel().geom(str);
    }
  }

  @Override
  protected void migrateEntities(int targetVersion, Model sourceModel) {
    // For target versions below 2, the description is read again from the source model's material
    // with the same tag.
    if (targetVersion < 2) {
      description = sourceModel.material(tag()).getOperation().getDescription();
    }
  }

  @Override
  public IGeomSequence getGeom() {
    return geom;
  }

  @Override
  public IApplPostInfo getPostInfo() {
    return postInfo;
  }

  public void spSetPostInfo(IApplPostInfo postInfo) {
    this.postInfo = postInfo;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
