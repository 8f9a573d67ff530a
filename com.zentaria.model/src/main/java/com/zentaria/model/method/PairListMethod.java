/*
 * Keeps a list of pairs and carries out list-level work on it. It can reset a target list from
 * this one, remove pairs by their source geometry, write element syntax for active Identity and
 * Contact pairs, make unique tags and place pasted pairs. createReset goes through the pairs that
 * are not derived from another pair, finds or creates the matching pair in the target, and hands
 * the per-pair reset to that pair. toElementSyntax fills a fresh ElemList with two elements per
 * pair, one for the source side and one for the destination side. addDomainSelection then checks
 * each element's selection and attaches the domain to it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PairList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.method.internal.IPairInternal;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The type bound lets entries be cast to IPairInternal, which gives the per-pair reset, naming and
 * search settings used below.
 */
public class PairListMethod<T extends IPairInternal> extends ModelEntityListMethod<T> {
   public PairListMethod(PrimitiveModelEntity inObject) {
      super(inObject);
   }

   @Override
   @SuppressWarnings("unchecked")
   public PairList<T> getMe() {
      return (PairList)this.getEntity();
   }

   /**
    * Runs the common reset first and then handles each pair that has no derivedFrom; pairs derived
    * from another pair are skipped here. A pair with the same tag in element is reused, and only
    * when none exists is a new one created with the same tag, type and source geometry.
    */
   public void createReset(PairList<T> element, boolean includeCommandLog) {
      createResetCommon(element, includeCommandLog);

      for(Pair p : this.getMe()) {
         if(p.getDerivedFrom() == null) {
            Pair p2 = null;
            if(element.hasTag(p.tag())) {
               p2 = element.get(p.tag());
            }

            if(p2 == null) {
               // Only the first entry of the source dimension is used. When it is one below the
               // geometry's space dimension (for example 2 in a 3D geometry), the create overload
               // without a dimension is called; otherwise, such as edges at 1 in 3D, the dimension
               // is passed explicitly.
               int iDim = p.source().dimension()[0];
               int g_sdim = this.getModel().geom(p.source().geom()).getSDim();
               boolean autoFlag = p.hasAutoSelection();

               // History is turned off while a pair with an auto selection is created and turned
               // back on in finally, so an exception from create cannot leave history disabled.
               try {
                  if(autoFlag) {
                     element.getModel().hist().disable();
                  }

                  if(iDim == g_sdim - 1) {
                     p2 = element.create(p.tag(), p.type(), p.source().geom());
                  } else {
                     p2 = element.create(p.tag(), p.type(), p.source().geom(), iDim);
                  }
               } finally {
                  if(autoFlag) {
                     element.getModel().hist().enable();
                  }

               }

               // For auto pairs the source type is copied onto the new pair unless the new pair's
               // lower-cased type equals the finalize feature's "pairtype". With no finalize
               // feature pt is null, so the comparison fails and the type is always copied.
               if(autoFlag) {
                  GeomSequence gs = (GeomSequence)p.source().getGeomSequence();
                  GeomFeature finalizeFeature = gs.getFinalizeFeature();
                  String pt = finalizeFeature != null?finalizeFeature.getString("pairtype"):null;
                  if(!p2.type().toLowerCase(Locale.ENGLISH).equals(pt)) {
                     p2.type(p.type());
                  }
               }
            }

            ((IPairInternal) p).createReset(p2, includeCommandLog);
         }
      }

   }

   /**
    * Only an exact match of the source geometry tag counts; the destination geometry is not looked
    * at. Tags are gathered first and removed in a second pass, so the list is not changed while
    * its iterator is in use.
    */
   public void removePairs(String geomTagOrTokens) {
      ArrayList tobeRemoved = new ArrayList();
      Iterator iterator = this.getMe().iterator();

      while(iterator.hasNext()) {
         Pair p = (Pair) iterator.next();
         if(p.source().geom().equals(geomTagOrTokens)){
            tobeRemoved.add(p.tag());
         }
      }

      iterator = tobeRemoved.iterator();

      while(iterator.hasNext()) {
         String tag = (String)iterator.next();
         this.remove(tag);
      }

   }

   /**
    * Only active pairs contribute, and the type is matched case-sensitively against "Identity" and
    * "Contact"; any other type adds nothing. Each matching pair gives two elements, tagged tag +
    * "_true" for the source side and tag + "_false" for the destination side.
    */
   @Override
   public List<String> toElementSyntax() {
      ElemList list = this.getModel().createElemList("elem");
      Iterator iterator = this.getMe().iterator();

      while(iterator.hasNext()) {
         IPairInternal p = (IPairInternal)iterator.next();
         if(p.isActive()) {
            if(p.type().equals("Identity")) {
               addMapElement(list, (Pair)p, true);
               addMapElement(list, (Pair)p, false);
            } else if(p.type().equals("Contact")) {
               addContactElement(list, p, true);
               addContactElement(list, p, false);
            }
         }
      }

      return list.toElementSyntax();
   }

   /**
    * Builds an "elmapextr" element whose map array holds two unit records, the first in the source
    * geometry's source frame and the second in the destination geometry's destination frame.
    * srcmap/dstmap select records 1/2 on the source side and the swapped 2/1 on the destination
    * side. opname and flagname receive the same scoped operator name.
    */
   private static void addMapElement(ElemList list, Pair p, boolean isSrc) {
      String p_ = p.shortXmeshScopeDot();
      Element e = list.create(p.tag() + "_" + isSrc, "elmapextr");
      e.field().create("opname", "array").pos().create("string", p_ + p.opName(isSrc));
      e.field().create("flagname", "array").pos().create("string", p_ + p.opName(isSrc));
      e.set("exttol", "0.1");
      e.set("method", "fast");
      e.set("usenan", "false");
      ElemFeature map = e.field().create("map", "array");
      ElemFeature mapRecord = map.pos().create("record");
      mapRecord.set("type", "unit");
      mapRecord.set("frame", p.getModel().geom(p.source().geom()).getFrame(p.srcFrame()).identifier());
      mapRecord = map.pos().create("record");
      mapRecord.set("type", "unit");
      mapRecord.set("frame", p.getModel().geom(p.destination().geom()).getFrame(p.dstFrame()).identifier());
      e.field().create("srcmap", "array").pos().create("string", isSrc?"1":"2");
      e.field().create("dstmap", "array").pos().create("string", isSrc?"2":"1");
      addDomainSelection(e, p, isSrc);
   }

   /**
    * A mapping of "deformed" chooses the branch with a single gap name and the spatial frame, and
    * it also adds a second "_init_" element in the material frame. Any other mapping writes the
    * initial gap name as gapname plus a gapname2, uses the material frame and adds the
    * srcx2/dstx2/dstn2 arrays. geom is always the source selection's geometry, even when isSrc is
    * false.
    */
   private static void addContactElement(ElemList list, IPairInternal p, boolean isSrc) {
      boolean lagrangeMultiplier = "deformed".equals(p.mapping());
      String p_ = p.shortXmeshScopeDot();
      String fullp_ = p.xmeshScopeDot();
      Element e = list.create(p.tag() + "_" + isSrc, "elcontact");
      e.field().create("opname", "array").pos().create("string", p_ + p.opName(isSrc));
      e.field().create("mphname", "array").pos().create("string", p_ + p.mphOpName(isSrc));
      ElemFeature gapnames = e.field().create("gapname", "array");
      if(lagrangeMultiplier) {
         gapnames.pos().create("string", p_ + p.gapName(isSrc));
      } else {
         gapnames.pos().create("string", p_ + p.initGapName(isSrc));
         e.field().create("gapname2", "array").pos().create("string", p_ + p.gapName(isSrc));
      }

      e.field().create("visname", "array").pos().create("string", p_ + p.opName(isSrc));
      e.field().create("method", "array").pos().create("string", p.searchMethod());
      e.field().create("checkdist", "array").pos().create("string", String.valueOf(p.evalSearchDist()));
      e.field().create("checkdiststrict", "array").pos().create("string", p.manualDist()?"on":"off");
      e.field().create("exttol", "array").pos().create("string", String.valueOf(p.evalSearchTol()));
      GeomSequence geom = p.getModel().geom(p.source().geom());
      Frame srcFrame = lagrangeMultiplier?geom.getSpatialFrame():geom.getMaterialFrame();
      e.field().create("srcframe", "array").pos().create("string", srcFrame.identifier());
      // Normal names start from the full scope prefix rather than the short one used for operator
      // names. Each component adds a coordinate name, so with sdim 2 and coordinates x, y this
      // gives prefix + "nx" and prefix + "ny". The loops read the first sdim coordinate names, so
      // each frame must supply at least that many.
      String srcn = fullp_ + "n";
      int sdim = geom.getSDim();
      String[] coordNames = srcFrame.inPlaneCoord();
      ElemFeature srcn_ = e.field().create("srcn", "array").pos().create("array");

      int i;
      for(i = 0; i < sdim; ++i) {
         srcn_.pos().create("string", srcn + coordNames[i]);
      }

      srcn_ = e.field().create("dstx", "array").pos().create("array");

      for(i = 0; i < sdim; ++i) {
         srcn_.pos().create("string", coordNames[i]);
      }

      srcn_ = e.field().create("dstn", "array").pos().create("array");

      for(i = 0; i < sdim; ++i) {
         srcn_.pos().create("string", srcn + coordNames[i]);
      }

      // In this mode the normals in dstn2 are named after the material coordinates, while srcx2
      // and dstx2 use the spatial coordinates.
      if(!lagrangeMultiplier) {
         coordNames = geom.getSpatialFrame().inPlaneCoord();
         String[] materialCoords = geom.getMaterialFrame().inPlaneCoord();
         srcn_ = e.field().create("srcx2", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", coordNames[i]);
         }

         srcn_ = e.field().create("dstx2", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", coordNames[i]);
         }

         srcn_ = e.field().create("dstn2", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", srcn + materialCoords[i]);
         }
      }

      addDomainSelection(e, p, isSrc);
      // The extra element copies the search settings from the main one and holds only the initial
      // gap, computed with material coordinates; it gets its own domain selection.
      if(lagrangeMultiplier) {
         e = list.create(p.tag() + "_init_" + isSrc, "elcontact");
         e.field().create("gapname", "array").pos().create("string", p_ + p.initGapName(isSrc));
         e.field().create("method", "array").pos().create("string", p.searchMethod());
         e.field().create("checkdist", "array").pos().create("string", String.valueOf(p.evalSearchDist()));
         e.field().create("checkdiststrict", "array").pos().create("string", p.manualDist()?"on":"off");
         e.field().create("exttol", "array").pos().create("string", String.valueOf(p.evalSearchTol()));
         srcFrame = geom.getMaterialFrame();
         e.field().create("srcframe", "array").pos().create("string", srcFrame.identifier());
         coordNames = srcFrame.inPlaneCoord();
         srcn_ = e.field().create("srcn", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", srcn + coordNames[i]);
         }

         srcn_ = e.field().create("dstx", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", coordNames[i]);
         }

         srcn_ = e.field().create("dstn", "array").pos().create("array");

         for(i = 0; i < sdim; ++i) {
            srcn_.pos().create("string", srcn + coordNames[i]);
         }

         addDomainSelection(e, p, isSrc);
      }

   }

   /**
    * Checks run in order: a null geometry tag raises No_geometry_specified, then a selection that
    * does not have exactly one dimension, or has no entities at that dimension, raises
    * Illegal_domain_selection. The "src" field is added for every element type except "elvar", so
    * the elmapextr and elcontact elements built here always receive it.
    */
   private static ElemFeature addDomainSelection(Element e, Pair p, boolean isSrc) {
      Model m = p.getModel();
      Selection sel = isSrc?p.source():p.destination();
      String geomTag = sel.geom();
      if(geomTag == null) {
         FlException gsm = new FlException("No_geometry_specified");
         gsm.addParameterPair("Pair", p.tag());
         throw gsm;
      } else {
         GeomSequence geom = m.geom(geomTag);
         int[] dim = sel.dimension();
         if(dim.length != 1) {
            FlException gsm1 = new FlException("Illegal_domain_selection");
            gsm1.addParameterPair("Pair", p.tag());
            throw gsm1;
         } else {
            int[] bdrs = sel.entities(dim[0]);
            if(bdrs.length < 1) {
               FlException gsm2 = new FlException("Illegal_domain_selection");
               gsm2.addParameterPair("Pair", p.tag());
               throw gsm2;
            } else {
               ElemFeature dom = e.geomdim().create("f1");
               dom.selection().geom(geom.tag(), dim[0]).set(bdrs);
               if(!e.getElemType().equals("elvar")) {
                  dom.field().create("src", "array").pos().create("array").pos().create("string", "1");
               }

               return dom;
            }
         }
      }
   }

   /**
    * Takes the highest feature number among the existing pairs and adds one. If the existing pairs
    * have feature numbers 1 and 3, tokens "p" gives "p4"; gaps are never filled, and an empty list
    * gives tokens + "1".
    */
   @Override
   public String uniquetag(String tokens) {
      int maxIx = 0;

      for(Pair obj : this.getMe().getListView()) {
         maxIx = Math.max(maxIx, ModelEntityUtil.getFeatureNumber(obj));
      }

      return tokens + (maxIx + 1);
   }

   /**
    * Handles the case only when parentTag is a component tag and obj is a Pair; it returns null if
    * that component has no geometry, and any other case goes to the superclass.
    */
   @Override
   protected String resolvePasteTag(ModelEntity obj, String parentTag, CopyPasteInfo cpi) {
      if(this.getModel().modelNode().hasTag(parentTag) && obj instanceof Pair) {
         GeomSequence myGeom = this.getModel().component(parentTag).getGeom();
         if(myGeom == null) {
            return null;
         } else {
            Pair p = (Pair)obj;
            String tag = obj.tag();
            // A clashing tag is replaced by a unique one built from the tag with its number suffix
            // removed.
            if(this.getMe().hasTag(tag)) {
               tag = this.getMe().uniquetag(FlStringUtil.stripNumberSuffix(tag));
            }

            int dim = p.source().getDim();
            if(dim < 0) {
               // Use the dimension stored with the copied source selection, if any
               String oldRef = cpi.getCopiedPath(p);
               // When nothing was stored with the copy, the dimension defaults to one below the
               // target geometry's space dimension, for example 2 in 3D. A stored "dim" that is
               // not an integer makes parseInt throw.
               dim = myGeom.getSDim() - 1;
               String ModelEntityInputDimKey = oldRef + ":source";
               String ipRef = cpi.getReferenceFromSetting(ModelEntityInputDimKey);
               if(ipRef != null) {
                  CopiedPrimitiveObject ip = cpi.getReferencedObject(ipRef);
                  if(ip.getString("dim") != null) {
                     dim = Integer.parseInt(ip.getString("dim"));
                  }
               }
            }

            // The pair must exist in the target list before createDuplicate copies the copied
            // pair's settings onto it.
            Pair p2 = this.getMe().create(tag, p.type(), myGeom.tag(), dim);
            p.createDuplicate(p2);
            return tag;
         }
      } else {
         return super.resolvePasteTag(obj, parentTag, cpi);
      }
   }
}
