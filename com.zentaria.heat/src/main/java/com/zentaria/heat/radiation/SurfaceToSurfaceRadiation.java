/*
 * Builds a surface-to-surface radiation interface: it declares the supported analyses and license,
 * creates an irradiation element in the model, and defines the surface variables the radiation
 * terms use. buildIrradiationElement passes over the physics features up to three times: first
 * point and infinite-direction sources, then radiating boundaries sorted into up, down and other
 * sides, then radiation groups when they are switched on. It writes coordinates, per-side name
 * lists, optional cavity groupings and entity index arrays into one element tree through the
 * private helpers, which write their lists in the same order. defineVariables runs on its own and
 * defines zero-valued variables on the boundaries plus side-specific variables on each radiating
 * feature's selection.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.transport.util.SurfaceSideUtil;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.transport.util.TransportNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getFeatureMakers and getVariableMakers both return this instance, so one object supplies both
 * the element building and the variable definitions.
 */
public class SurfaceToSurfaceRadiation extends ApplMode implements FeatureMaker, VariableMaker
{
   public SurfaceToSurfaceRadiation() { }
   
   /**
    * Supplies a new SurfaceRadiosityApplMode on each call rather than a shared instance.
    */
   protected ApplModeFactory getApplModeFactory()
   {
      return new SurfaceRadiosityApplMode();
   }

   public FrameType getDefaultFrameType()
   {
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException
   {
      return new FeatureMaker[] { this };
   }

   public VariableMaker[] getVariableMakers() throws FlException
   {
      return new VariableMaker[] { this };
   }

   public AnalysisID[] getValidAnalysisTypes()
   {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency, ComAnalysisID.Eigenvalue};
   }

   /**
    * The same single license is required for every analysis type and space dimension; both
    * arguments are ignored.
    */
   protected LicenseType[] licenseRequirements(AnalysisID anal, SDimType dim)
   {
      return new LicenseType[] { LicenseType.HEAT_TRANSFER };
   }

   public String getDescr()
   {
      return "Surface_to_surface_radiation";
   }

   public void onModelSetup(Appl2Model model, ApplMode appl, PhysicsFeature applFeat)
   {

   }

   /**
    * Creates one irradiation element per call, under a fresh tag, and fills it from the
    * interface's properties and active features. If no active radiating boundary yields a
    * non-empty up, down or other selection, the element gets only its solver settings and any
    * source coordinates. With radiation groups enabled, a MultiphysicsException is thrown when no
    * active group exists or some radiating surface lies outside every group.
    */
   public void buildIrradiationElement(Appl2Model model, ApplMode appl, PhysicsFeature applFeat)
   {
      Element elRadiosity = null;
      ElemList elemList = model.getModel().elem();
      // uniquetag returns a tag based on "elirradiation" that is not yet used in the element list,
      // so repeated calls add new elements instead of clashing.
      String tag = elemList.uniquetag("elirradiation");
      elRadiosity = elemList.create(tag, "elirradiation");
      // Links the element to the owning physics interface.
      elRadiosity.setDerivedFrom(TransportNode.of(appl));
      // The method string picks which extra setting is copied: one method value brings a
      // resolution, another an integration order, and any other value brings neither.
      String method = TransportNode.prop(appl, HeatDB.Res.cg.name()).getString(HeatDB.Res.cf.name());
      elRadiosity.set("method", method);
      if (method.equals(HeatDB.Res.aE.name()))
         elRadiosity.set("resolution", TransportNode.prop(appl, HeatDB.Res.cg.name()).getString(HeatDB.Res.ch.name()));
      else if (method.equals(HeatDB.Res.C.name()))
         elRadiosity.set("iorder", TransportNode.prop(appl, HeatDB.Res.cg.name()).getString(HeatDB.Res.ce.name()));
      
      // The sectors setting is written only when the interface has that property, so models
      // without it keep the element default.
      if(appl.hasProp(HeatDB.Res.ci.name()))
         elRadiosity.set("sectors", TransportNode.prop(appl, HeatDB.Res.ci.name()).getString(HeatDB.Res.ci.name()));
      
      elRadiosity.set("cache", "on");
      
      Physics physics = TransportNode.of(appl);
      // Prefix placed in front of every variable name written into the direction records below, so
      // the names resolve in this interface's scope.
      String meshScope = physics.xmeshScopeDot();
      List<String> pointFeatures = new ArrayList<String>();
      List<String> infFeatures = new ArrayList<String>();
      List<String[]> pointCoordinates = new ArrayList<String[]>();
      List<String[]> infCoordinates = new ArrayList<String[]>();
      
      // First pass: collect the active source features of one type, split by their kind into point
      // sources and infinite-direction sources.
      for(Iterator<?> iterator = physics.feature().iterator(); iterator.hasNext();)
      {
         PhysicsFeature feat = (PhysicsFeature)iterator.next();
         if (feat.getApplfeatureID().equals(HeatDB.Res.Q.name()) && feat.isActive())
         {
            // The underscore plus the feature tag forms the suffix for the feature's variable
            // names, and also selects its position variable.
            String group = "_" + feat.tag();
            if(feat.getString(HeatDB.Res.cA.name()).equals(HeatDB.Res.bG.name()))
            {
               pointFeatures.add(HeatDB.Var.az.name() + group);
               Expression ptPosVal = model.getFeatureVar(HeatDB.Var.fh, group, feat.selection());
               // Each coordinate is kept as an expression string with whitespace outside string
               // literals removed; component 2 is read even in 2D and dropped below.
               String x = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(0).toString());
               String y = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(1).toString());
               String z = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(2).toString());
               String[] coordinates = new String[]{x,y,z};
               // In 2D only x and y are kept, so each coordinate array has as many entries as the
               // model has space dimensions.
               if (appl.getNSDims() == 2)
                  coordinates = new String[]{coordinates[0], coordinates[1]};
               pointCoordinates.add(coordinates);
            }
            else
               if(feat.getString(HeatDB.Res.cA.name()).equals(HeatDB.Res.aO.name()))
               {
               infFeatures.add(HeatDB.Var.az.name() + group);
               Expression ptPosVal = model.getFeatureVar(HeatDB.Var.bj, group, feat.selection());
               String x = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(0).toString());
               String y = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(1).toString());
               String z = FlStringUtil.removeWhitespaceOutsideStrings(ptPosVal.component(2).toString());
               // The direction vector is negated and wrapped in parentheses, so a component "a+b"
               // becomes "-(a+b)" rather than "-a+b".
               String[] coordinates = new String[]{"-("+x+")","-("+y+")","-("+z+")"};
               if (appl.getNSDims() == 2)
                  coordinates = new String[]{coordinates[0], coordinates[1]};
               infCoordinates.add(coordinates);
            }
         }
      }
      
      // Coordinate fields are written only when at least one source of that kind exists.
      if (pointCoordinates.size() != 0)
         this.addCoordinates(elRadiosity, "pointcoords", pointCoordinates.toArray(new String[0][]));
      
      if (infCoordinates.size() != 0)
         this.addCoordinates(elRadiosity, "infcoords", infCoordinates.toArray(new String[0][]));
      
      List<Selection> upSelectionList = new ArrayList<Selection>();
      List<Selection> downSelectionList = new ArrayList<Selection>();
      List<Selection> otherSelectionList = new ArrayList<Selection>();
      
      // Second pass: sort active radiating boundary features by their side setting; one value puts
      // the whole selection under other, the others split it into up and down sides.
      for(Iterator<?> iterator = physics.feature().iterator(); iterator.hasNext();)
      {
         PhysicsFeature feat = (PhysicsFeature)iterator.next();
         if ((feat.getApplfeatureID().equals(HeatDB.Res.cC.name()) ||
            feat.getApplfeatureID().equals(HeatDB.Res.co.name()) ||
            feat.getApplfeatureID().equals(HeatDB.Res.bR.name()))
            && feat.isActive())
         {
            if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.i.name()))
            {
               otherSelectionList.add(feat.selection());
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bX.name()))
            {
               // The up side comes from sideSelection with true and the down side with false.
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               Selection upSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, true);
               Selection downSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, false);
               downSelectionList.add(downSelection);
               upSelectionList.add(upSelection);
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bW.name()))
            {
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               // Here the flags are swapped, so this side setting reverses which surfaces count as
               // up and which as down.
               Selection upSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, false);
               Selection downSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, true);
               downSelectionList.add(downSelection);
               upSelectionList.add(upSelection);
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bt.name()))
            {
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               // This side setting also considers a third set of surfaces when the up and down
               // selections are formed.
               CsBitSet otherSurfaces = SurfaceSideUtil.otherSurfaces(appl, feat);
               Selection upSelection = SurfaceSideUtil.sideSelectionWithOther(appl, feat, upSurfaces, downSurfaces, otherSurfaces, true);
               Selection downSelection = SurfaceSideUtil.sideSelectionWithOther(appl, feat, upSurfaces, downSurfaces, otherSurfaces, false);
               upSelectionList.add(upSelection);
               downSelectionList.add(downSelection);
            }
         }
      }
      
      // Fold each list into one union; the first entry goes through copy so the running selection
      // starts from a selection of its own, and every later entry is merged with union. An empty
      // list leaves the result null.
      Selection upSelection = null;
      for (int i = 0; i < upSelectionList.size(); i++)
      {
         if (upSelection == null)
            upSelection = copy(upSelectionList.get(i));
         else
           upSelection = upSelection.union(upSelectionList.get(i));
      }
      Selection downSelection = null;
      for (int i = 0; i < downSelectionList.size(); i++)
      {
         if (downSelection == null)
            downSelection = copy(downSelectionList.get(i));
         else
           downSelection = downSelection.union(downSelectionList.get(i));
      }
      
      Selection otherSelection = null;
      for (int i = 0; i < otherSelectionList.size(); i++)
      {
         if (otherSelection == null)
            otherSelection = copy(otherSelectionList.get(i));
         else
           otherSelection = otherSelection.union(otherSelectionList.get(i));
      }

      // A flag is true only for a selection that exists and has at least one entity; these flags
      // size and order the name arrays in flagNames.
      Boolean upFlag  = (upSelection != null && !upSelection.isEmpty()) ? true: false;
      Boolean downFlag = (downSelection != null && !downSelection.isEmpty()) ? true: false;
      Boolean otherFlag = (otherSelection != null && !otherSelection.isEmpty()) ? true: false;
      
      if(upFlag || downFlag || otherFlag)
      {
         // Builds the geomdim field as nested arrays with one record entry; arraySize is the
         // boundary dimension, nsdims - 1, so a 3D model gets four entries with the record at
         // index 2.
         elRadiosity.field().create("geomdim", "array");
         int nsdims = appl.getNSDims();
         int arraySize = nsdims - 1;
         ElemFeature radiosityArray = elRadiosity.field("geomdim").pos().create("array");
         for (int i = 0; i <= nsdims; i++)
         {
            if (i == arraySize) 
               radiosityArray.pos().create("record");
            else
               radiosityArray.pos().create("array");
         }

         // The up and down records, cavities and index arrays below are all written into this
         // entry.
         ElemFeature irradiationFeature = radiosityArray.pos(arraySize+1);
         
         GeomList geomList = appl.getModel().geom();
         String geomTag = TransportNode.of(appl).geom();
         // One more than the geometry's position in the geometry list, so a geometry at index 0 is
         // written as "1".
         int geomSize = geomList.index(geomTag) + 1;
         elRadiosity.set("g", new String[]{String.valueOf(geomSize)});
         
         // Radiation groups are used only when the property exists and its value is exactly "1";
         // any other value takes the no-group branch.
         if(appl.getProp(HeatDB.Res.cc.name()) != null
               && TransportNode.prop(appl, HeatDB.Res.cc.name()).get(HeatDB.Res.cc.name()).equals("1"))
         {
            List<String> radiationNames = new ArrayList<String>();
            List<Selection> radiationSelection = new ArrayList<Selection>();
            Selection groupSelection = null;
            Selection radiationAllSelection = null;
            // Union of all radiating surfaces on any side, used to check that the groups cover
            // every one of them.
            if(upSelection != null)
               radiationAllSelection = upSelection.union(downSelection).union(otherSelection);
            else if (upSelection == null && downSelection != null)
               radiationAllSelection = downSelection.union(otherSelection);
            else
               radiationAllSelection = otherSelection;
            
            // Third pass: each active radiation group contributes a short name, its selection, and
            // its share of the union of all group selections.
            for(Iterator<?> iterator = physics.feature().iterator(); iterator.hasNext();)
            {
               PhysicsFeature feat = (PhysicsFeature)iterator.next();
               if(feat.getApplfeatureID().equals(HeatDB.Res.cb.name()) && feat.isActive())
               {
                  // Drops as many leading characters as the group feature's short name has,
                  // leaving the rest of the tag as the group name.
                  radiationNames.add(feat.tag().substring(HeatDB.Res.cb.shortName().length()));
                  radiationSelection.add(feat.selection());
                  if(groupSelection != null)
                     groupSelection = groupSelection.union(feat.selection());
                  else
                     groupSelection = copy(feat.selection());
               }
            }
            // Every radiating surface must belong to a radiation group
            if(groupSelection != null && (radiationAllSelection == null || radiationAllSelection.difference(groupSelection).isEmpty()))
            {
               List<String> nameSurface = new ArrayList<String>();
               List<Selection> selectionSurface = new ArrayList<Selection>();
               
               // Each call refines the part list so that parts never overlap and every part's name
               // lists all groups covering it.
               for(int i = 0; i < radiationNames.size(); i++)
                  splitSelections(radiationNames.get(i), radiationSelection.get(i), nameSurface, selectionSurface);
               
               // Split each group part further into its up, down and other surfaces
               int selectionSurfaceSize = selectionSurface.size();
               // Works the list as a queue over its original length: each round takes the head
               // part, appends its up, down and other pieces under the same name, then removes the
               // head. With parts [P0, P1] the result is P0-up, P0-down, P0-other, P1-up and so
               // on, leaving out empty pieces; a part touching no side disappears.
               for(int i = 0; i < selectionSurfaceSize; i++)
               {
                  Selection unionSelection = selectionSurface.get(0);
                  String unionName = nameSurface.get(0);
                  Selection newUpSelection = null;
                  Selection newDownSelection = null;
                  Selection newOtherSelection = null;
                  if(upSelection != null && !upSelection.intersection(unionSelection).isEmpty())
                  {
                     selectionSurface.add(copy(upSelection.intersection(unionSelection)));
                     nameSurface.add(unionName);
                  }
                  if(downSelection != null && !downSelection.intersection(unionSelection).isEmpty())
                  {
                     selectionSurface.add(copy(downSelection.intersection(unionSelection)));
                     nameSurface.add(unionName);
                  }
                  if(otherSelection != null && !otherSelection.intersection(unionSelection).isEmpty())
                  {
                     selectionSurface.add(copy(otherSelection.intersection(unionSelection)));
                     nameSurface.add(unionName);
                  }

                  // Both removals drop the first equal element, which is the head taken at the top
                  // of this round, so the two lists stay aligned.
                  selectionSurface.remove(unionSelection);
                  nameSurface.remove(unionName);
               }
               
               //Add Up and Down Expressions
               if(upFlag || otherFlag)
                  this.addDirectionRecordSelections(irradiationFeature, meshScope, pointFeatures.toArray(new String[0]), infFeatures.toArray(new String[0]), true, upSelection, downSelection, otherSelection, nameSurface, selectionSurface);

               if(downFlag || otherFlag)
                  this.addDirectionRecordSelections(irradiationFeature, meshScope, pointFeatures.toArray(new String[0]), infFeatures.toArray(new String[0]), false, upSelection, downSelection, otherSelection, nameSurface, selectionSurface);

               // Add Geometry Indices
               this.addSelectionListIndices(irradiationFeature, arraySize, selectionSurface);
            }
            else
               throw new MultiphysicsException("One_or_more_radiation_features_does_not_belong_to_any_radiation_group");
         }
         else // no radiation groups
         {
            //Add Up and Down Expressions
            if((upSelection != null && !upSelection.isEmpty()) || (otherSelection != null))
               this.addDirectionRecord(irradiationFeature, meshScope, pointFeatures.toArray(new String[0]), infFeatures.toArray(new String[0]), true, upFlag, downFlag, otherFlag);

            if((downSelection != null && !downSelection.isEmpty()) || (otherSelection != null))
               this.addDirectionRecord(irradiationFeature, meshScope, pointFeatures.toArray(new String[0]), infFeatures.toArray(new String[0]), false, upFlag, downFlag, otherFlag);

            // Add Geometry Indices
            this.addSelectionIndices(irradiationFeature, arraySize, upSelection, downSelection, otherSelection);
         }
      }
   }
   
   /**
    * Writes one index array per non-empty side, always in the order up, down, other, the same
    * order flagNames uses for its names. The ind field is created even when all three are empty.
    */
   private void addSelectionIndices(ElemFeature irradiationFeature, int arraySize, Selection upSelection, Selection downSelection, Selection otherSelection) 
   {
      irradiationFeature.field().create("ind", "array");
      if ((upSelection != null && !upSelection.isEmpty()))
      {
        ElemFeature irradIndices = irradiationFeature.field("ind").pos().create("array");
        // Entities are taken at dimension arraySize, the boundaries of the model.
        for (int number: upSelection.entities(arraySize))
           irradIndices.pos().create("string", String.valueOf(number));
      }
      if ((downSelection != null && !downSelection.isEmpty()))
      {
        ElemFeature irradIndices = irradiationFeature.field("ind").pos().create("array");
        for (int number: downSelection.entities(arraySize))
           irradIndices.pos().create("string", String.valueOf(number));
      }
      if ((otherSelection != null && !otherSelection.isEmpty()))
      {
        ElemFeature irradIndices = irradiationFeature.field("ind").pos().create("array");
        for (int number: otherSelection.entities(arraySize))
           irradIndices.pos().create("string", String.valueOf(number));
      }
   }
   
   /**
    * Each part name is a comma-joined list of group names from splitSelections; "2,3" becomes an
    * array holding "2" and "3". One array is written per part, in part order.
    */
   private void addCavities(ElemFeature irradiationFeature, List<String> cavityExp)
   {
      irradiationFeature.field().create("cavity", "array");
      for(String cavity: cavityExp)
      {
         String[] cavities = cavity.split(",");
         ElemFeature record = irradiationFeature.field("cavity").pos().create("array");
         for(int i = 0; i < cavities.length; i++)
            record.pos().create("string", cavities[i]);
      }
   }

   /**
    * One index array per part, in the same order as the names from pickNames and the cavity
    * arrays, so entry k of each describes the same part.
    */
   private void addSelectionListIndices(ElemFeature irradiationFeature, int arraySize, List<Selection> selectionSurface) 
   {
      irradiationFeature.field().create("ind", "array");
      for(Selection selection :selectionSurface)
      {
         int[] indeces = selection.entities(arraySize);
         ElemFeature array = irradiationFeature.field("ind").pos().create("array");
         for (int i = 0; i < indeces.length; i++)
            array.pos().create("string", String.valueOf(indeces[i]));
      }
   }

   /**
    * For each part, gives the name for the side it lies on: the up side gets the name only in the
    * up record, the down side only in the down record, and other surfaces get it in both. The up
    * side is checked first; a part on no side stays null.
    */
   private String[] pickNames(String name, boolean up, List<Selection> selectionSurfaces, Selection upSelection, Selection downSelection, Selection otherSelection) 
   {
      int size = selectionSurfaces.size();
      String[] irradiationName = new String[size];

      for(int i = 0; i < size; i++)
      {
         if(upSelection != null && !upSelection.intersection(selectionSurfaces.get(i)).isEmpty())
            irradiationName[i] = (up) ? name : "";
         else if(downSelection != null && !downSelection.intersection(selectionSurfaces.get(i)).isEmpty())
            irradiationName[i] = (up) ? "" : name;
         else if(otherSelection != null && !otherSelection.intersection(selectionSurfaces.get(i)).isEmpty())
            irradiationName[i] = name;
      }

      return irradiationName;
   }
   
   /**
    * Lays out one slot per set flag in the order up, down, other. With up and other set and down
    * not, up=true yields [name, name] and up=false yields ["", name].
    */
   private String[] flagNames(String name, boolean up, boolean upFlag, boolean downFlag, boolean otherFlag) 
   {
      int size = (upFlag? 1 : 0) + (downFlag? 1 : 0) + (otherFlag? 1 : 0);
      String[] irradiationName = new String[size];
      int idx = 0;

      if(upFlag)
      {
         irradiationName[idx] = (up) ? name : "";
         idx++;
      }
      if(downFlag)
      {
         irradiationName[idx] = (up) ? "" : name;
         idx++;
      }
      if(otherFlag)
         irradiationName[idx] = name;
      
      return irradiationName;
   }

   /**
    * Adds an up or down record to sel and returns sel itself. The point and infinite name arrays
    * are changed in place, so each call needs arrays of its own; the callers pass fresh toArray
    * copies.
    */
   private ElemFeature addDirectionRecord(ElemFeature sel, String meshScope, String[] pointNames, String[] infNames, boolean upDirection, boolean upFlag, boolean downFlag, boolean otherSelectionFlag)
   {
      if(upDirection)
      {
         ElemFeature upFeature = sel.field().create("up", "record");
         upFeature.set("irradiationname", flagNames(meshScope + HeatDB.Var.aJ.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         upFeature.set("ambname", flagNames(meshScope + HeatDB.Var.au.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         upFeature.set("radiosityexpr", flagNames(meshScope + HeatDB.Var.bl.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         if(pointNames.length != 0)
         {
            for(int i = 0; i < pointNames.length; i++)
               pointNames[i] = meshScope + pointNames[i] + "_" + "up";
            upFeature.set("pointnames", pointNames);
         }
         if(infNames.length != 0)
         {
            for(int i = 0; i < infNames.length; i++)
               infNames[i] = meshScope + infNames[i] + "_" + "up";
            upFeature.set("infnames", infNames);
         }
         return sel;
      }
      else
      {
         ElemFeature downFeature = sel.field().create("down", "record");
         downFeature.set("irradiationname", flagNames(meshScope + HeatDB.Var.aK.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         downFeature.set("ambname", flagNames(meshScope + HeatDB.Var.av.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         downFeature.set("radiosityexpr", flagNames(meshScope + HeatDB.Var.bm.name(), upDirection, upFlag, downFlag, otherSelectionFlag));
         if(pointNames.length != 0)
         {
            for(int i = 0; i < pointNames.length; i++)
               pointNames[i] = meshScope + pointNames[i] + "_" + "down";
            downFeature.set("pointnames", pointNames);
         }
         if(infNames.length != 0)
         {
            for(int i = 0; i < infNames.length; i++)
               infNames[i] = meshScope + infNames[i] + "_" + "down";
            downFeature.set("infnames", infNames);
         }
         return sel;
      }
   }

   /**
    * Same layout as addDirectionRecord, but the name arrays come from pickNames with one entry per
    * part, and cavity groups are added when parts exist.
    */
   private ElemFeature addDirectionRecordSelections(ElemFeature sel, String meshScope, String[] pointNames, String[] infNames,
         boolean upDirection, Selection upSelection, Selection downSelection, Selection otherSelection, List<String> nameSurface, List<Selection> selectionSurface)
   {
      if(upDirection)
      {
         ElemFeature upFeature = sel.field().create("up", "record");
         upFeature.set("irradiationname", pickNames(meshScope + HeatDB.Var.aJ.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         upFeature.set("ambname", pickNames(meshScope + HeatDB.Var.au.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         upFeature.set("radiosityexpr", pickNames(meshScope + HeatDB.Var.bl.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         if(pointNames.length != 0)
         {
            for(int i = 0; i < pointNames.length; i++)
               pointNames[i] = meshScope + pointNames[i] + "_" + "up";
            upFeature.set("pointnames", pointNames);
         }
         if(infNames.length != 0)
         {
            for(int i = 0; i < infNames.length; i++)
               infNames[i] = meshScope + infNames[i] + "_" + "up";
            upFeature.set("infnames", infNames);
         }
         // Cavities go into each direction record separately, so both records carry the same part
         // grouping.
         if(!nameSurface.isEmpty())
            this.addCavities(upFeature, nameSurface);
         
         return sel;
      }
      else
      {
         ElemFeature downFeature = sel.field().create("down", "record");
         downFeature.set("irradiationname", pickNames(meshScope + HeatDB.Var.aK.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         downFeature.set("ambname", pickNames(meshScope + HeatDB.Var.av.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         downFeature.set("radiosityexpr", pickNames(meshScope + HeatDB.Var.bm.name(), upDirection, selectionSurface, upSelection, downSelection, otherSelection));
         if(pointNames.length != 0)
         {
            for(int i = 0; i < pointNames.length; i++)
               pointNames[i] = meshScope + pointNames[i] + "_" + "down";
            downFeature.set("pointnames", pointNames);
         }
         if(infNames.length != 0)
         {
            for(int i = 0; i < infNames.length; i++)
               infNames[i] = meshScope + infNames[i] + "_" + "down";
            downFeature.set("infnames", infNames);
         }
         if(!nameSurface.isEmpty())
            this.addCavities(downFeature, nameSurface);
         return sel;
      }
   }

   /**
    * Writes field -> one array -> one array per point -> one string per coordinate, so each point
    * keeps its coordinate count (2 in 2D, 3 in 3D).
    */
   private static void addCoordinates(Element elRadiosity, String fieldName, String[][] coordinates)
   {
      ElemFeature ddfRecord = elRadiosity.field().create(fieldName, "array").pos().create("array");
      for (String[] coordinate: coordinates)
      {
         ElemFeature pointA = ddfRecord.pos().create("array");
         for (String coord: coordinate)
            pointA.pos().create("string", coord);
      }
   }
   
   /**
    * Refines the partition in nameSurface/selectionSurface with a new group. With parts [{1,2,3}
    * "g1"] and group "g2" on {2,3,4}: {2,3} becomes "g1,g2", {1} stays "g1", and the rest {4} is
    * added as "g2". With empty lists the group is appended as a single part.
    */
   private void splitSelections(String surfName, Selection surfPart, List<String> nameSurface, List<Selection> selectionSurface)
   {
      int listSize = nameSurface.size() + 1;
      List<Selection> tempSelectionSurfaceList = new ArrayList<Selection>(listSize);
      List<String> tempNameSurface = new ArrayList<String>(listSize);
      
      Selection selAll = surfPart;
      for (int i = 0; i < selectionSurface.size(); i++)
      {
         // Once the new group is fully taken up, later parts are copied unchanged without
         // computing intersections.
         Selection intersection = selAll.isEmpty() ? null : selectionSurface.get(i).intersection(selAll);
         if (intersection != null && !intersection.isEmpty())
         {
            tempNameSurface.add(nameSurface.get(i) + "," + surfName);
            tempSelectionSurfaceList.add(intersection);
            Selection diff = selectionSurface.get(i).difference(intersection);
            if(!diff.isEmpty())
            {
               tempNameSurface.add(nameSurface.get(i));
               tempSelectionSurfaceList.add(diff);
            }
            // Removing the overlap from the group makes each entity land in one part only.
            selAll = selAll.difference(intersection);
         }
         else
         {
            tempNameSurface.add(nameSurface.get(i));
            tempSelectionSurfaceList.add(selectionSurface.get(i));
         }
      }
      
      if (!selAll.isEmpty())
      {
         tempNameSurface.add(surfName);
         tempSelectionSurfaceList.add(selAll);
      }
      
      // The caller's lists are refilled in place so its references see the new partition.
      nameSurface.clear();
      selectionSurface.clear();
      nameSurface.addAll(tempNameSurface);
      selectionSurface.addAll(tempSelectionSurfaceList);
   }
   
   /**
    * Defines the surface variables on the interface's boundaries and then, per active radiating
    * feature, links side-specific variables to the up or down quantities defined elsewhere.
    */
   public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature applFeat)
   {
      Selection domainSelection = TransportNode.of(appl).selection();
      // Local Variables Setup
      VariableInfo localHFVarInfo = model.varInfo().add(true).group(HeatDB.Res.dj.name());
      VariableInfo localTempVarInfo = model.varInfo().add(true).group(HeatDB.Res.D.name());
      VariableInfo emptyHFVarInfo = model.varInfo().group(HeatDB.Res.dj.name());
      VariableInfo emptyTempVarInfo = model.varInfo().add(true).group(HeatDB.Res.D.name());
      
      // When the interface lives on full-dimension domains, its selection is replaced by the
      // adjacent boundaries, one dimension lower, where the radiation variables belong.
      if(appl.getSDimMax() == appl.getNSDims())
         domainSelection = SelectionUtil.adjacent(domainSelection, (appl.getNSDims() - 1));
      // Each of these variables is defined as the constant 0 on the whole boundary selection;
      // variables with info are put in one of two groups.
      model.defineVar(HeatDB.Var.aC, new Expression("0"), domainSelection, Appl2Model.VarAssign.standard);
      model.defineVar(HeatDB.Var.da, new Expression("0"), domainSelection, Appl2Model.VarAssign.standard);
      model.defineVar(HeatDB.Var.dh, new Expression("0"), domainSelection, Appl2Model.VarAssign.standard);
      model.defineVarWithInfo(HeatDB.Var.aE, new Expression("0"), domainSelection, localHFVarInfo);
      model.defineVarWithInfo(HeatDB.Var.aG, new Expression("0"), domainSelection, localTempVarInfo);
      model.defineVar(HeatDB.Var.bk, new Expression("0"), domainSelection, new Appl2Model.VarAssign[0]);
      model.defineVarWithInfo(HeatDB.Var.bl, new Expression("0"), domainSelection, emptyHFVarInfo);
      model.defineVarWithInfo(HeatDB.Var.bm, new Expression("0"), domainSelection, emptyTempVarInfo);
      
      // Both variables below come from the same material expression: one takes it as it is, the
      // other as 1 minus it, so a value of 0.8 gives 0.2.
      Expression materialAppAbsVal = model.getVar(HeatDB.Var.as);
      model.defineVar(HeatDB.Var.a, materialAppAbsVal, domainSelection, new Appl2Model.VarAssign[0]);
      model.defineVar(HeatDB.Var.dR, new Expression("1").minus(materialAppAbsVal), domainSelection, new Appl2Model.VarAssign[0]);
      
      // Only active features are visited, through an unchecked cast of the active list.
      for(PhysicsFeature feat: (List<PhysicsFeature>)(List)TransportNode.of(appl).feature().getActiveList())
      {
         if (feat.getApplfeatureID().equals(HeatDB.Res.cC.name()) || 
            feat.getApplfeatureID().equals(HeatDB.Res.co.name()) ||
            feat.getApplfeatureID().equals(HeatDB.Res.bR.name()))
         {
            // For this side setting, separate up and down variables are defined on the whole
            // feature selection.
            if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.i.name()))
            {
               Expression npsUpVal = model.getVar(HeatDB.Var.aJ);
               Expression npsDownVal = model.getVar(HeatDB.Var.aK);
               model.defineVarWithInfo(HeatDB.Var.aM, npsUpVal, feat.selection(), localHFVarInfo);
               model.defineVarWithInfo(HeatDB.Var.aN, npsDownVal, feat.selection(), localTempVarInfo);
               
               Expression ambNpsUpVal = model.getVar(HeatDB.Var.au);
               Expression ambNpsDownVal = model.getVar(HeatDB.Var.av);
               model.defineVarWithInfo(HeatDB.Var.ax, ambNpsUpVal, feat.selection(), localHFVarInfo);
               model.defineVarWithInfo(HeatDB.Var.ay, ambNpsDownVal, feat.selection(), localTempVarInfo);
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bt.name()))
            {
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               CsBitSet otherSurfaces = SurfaceSideUtil.otherSurfaces(appl, feat);
               Selection upSelection = SurfaceSideUtil.sideSelectionWithOther(appl, feat, upSurfaces, downSurfaces, otherSurfaces, true);
               Selection downSelection = SurfaceSideUtil.sideSelectionWithOther(appl, feat, upSurfaces, downSurfaces, otherSurfaces, false);

               if (!upSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aJ);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, upSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.au);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, upSelection, model.varInfo().add(true));
               }
               if (!downSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aK);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, downSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.av);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, downSelection, model.varInfo().add(true));
               }
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bX.name()))
            {
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               Selection upSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, true);
               Selection downSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, false);
               if (!upSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aJ);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, upSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.au);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, upSelection, model.varInfo().add(true));
               }
               if (!downSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aK);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, downSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.av);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, downSelection, model.varInfo().add(true));
               }
            }
            else if (feat.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bW.name()))
            {
               CsBitSet upSurfaces = SurfaceSideUtil.surfaces(appl, feat, true);
               CsBitSet downSurfaces = SurfaceSideUtil.surfaces(appl, feat, false);
               // As in buildIrradiationElement, this side setting passes the flags swapped,
               // reversing which surfaces are up and down.
               Selection upSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, false);
               Selection downSelection = SurfaceSideUtil.sideSelection(appl, feat, upSurfaces, downSurfaces, true);
               if (!upSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aJ);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, upSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.au);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, upSelection, model.varInfo().add(true));
               }
               if (!downSelection.isEmpty())
               {
                  Expression npsVal = model.getVar(HeatDB.Var.aK);
                  model.defineVarWithInfo(HeatDB.Var.aL, npsVal, downSelection, model.varInfo().add(true));
                  Expression ambNpsVal = model.getVar(HeatDB.Var.av);
                  model.defineVarWithInfo(HeatDB.Var.aw, ambNpsVal, downSelection, model.varInfo().add(true));
               }
            }
         }
      }
   }

   /** A selection of its own with the same entities as the given one (an EMF selection, copied). */
   private static Selection copy(Selection selection)
   {
      // The normalized result stands in for the selection, so the unions built from it in
      // buildIrradiationElement start from this object.
      return SelectionUtil.normalize(selection);
   }
}
