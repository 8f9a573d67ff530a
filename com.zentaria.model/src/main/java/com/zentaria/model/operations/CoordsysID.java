/*
 * Enumerates the kinds of coordinate-system operations, each with a description key, a short name
 * used in action strings, a category (plain system, domain property or geometry normal) and the
 * space dimension types it applies to. A static block computes, at class init, the names of the
 * proper coordinate systems and the members allowed at top level. Switch-based predicates group
 * members into scaling systems, members allowed in combined systems, members definable relative to
 * a geometry system, and attribute relations. isOfType compares features and operation id strings
 * with the enum name.
 */
package com.zentaria.model.operations;

import static com.zentaria.model.applapi.SDimType.AXI1D;
import static com.zentaria.model.applapi.SDimType.AXI2D;
import static com.zentaria.model.applapi.SDimType.ONED;
import static com.zentaria.model.applapi.SDimType.THREED;
import static com.zentaria.model.applapi.SDimType.TWOD;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.IOperationID;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Predicate;

/** All coordinate system id's.
 */
public enum CoordsysID implements IOperationID {

   VectorBase("Base_vector_system", "base", THREED, AXI2D, TWOD, AXI1D, ONED),
   Combined("Combined_system", "comb", THREED, AXI2D, TWOD, AXI1D, ONED),
   Mapping("Mapped_system", "map", THREED, AXI2D, TWOD, AXI1D, ONED),
   Scaling("Scaling_system", "scaling", THREED, AXI2D, TWOD, AXI1D, ONED),
   /**
    * Entries that pass a Type use the second constructor; the rest get Type.DEFAULT.
    */
   AbsorbingLayer("Absorbing_layer", "ab", Type.DOMAIN_PROPERTY, THREED, AXI2D, TWOD, AXI1D, ONED),
   InfiniteElement("Infinite_element_domain", "ie", Type.DOMAIN_PROPERTY, THREED, AXI2D, TWOD, AXI1D, ONED),
   PML("Perfectly_matched_layer", "pml", Type.DOMAIN_PROPERTY, THREED, AXI2D, TWOD, AXI1D, ONED),
   /**
    * Entries from here on list fewer dimension types, so appliesToSDimType is false for the
    * missing ones, e.g. Spherical only for THREED.
    */
   Boundary("Boundary_system", "bnd", THREED, AXI2D, TWOD),
   Rotated("Rotated_system", "rot", THREED, AXI2D, TWOD),
   Cylindrical("Cylindrical_system", "cyl", THREED, TWOD),
   Spherical("Spherical_system", "sph", THREED),
   FromGeometry("System_from_geometry", "fg", THREED),
   Composite("Composite_system", "comp", THREED, AXI2D, TWOD, AXI1D, ONED),
   ReverseNormal("Reverse_normal", "rn", Type.GEOMETRY_NORMAL, THREED, AXI2D, TWOD, AXI1D, ONED),
   DomainNormal("Domain_normal", "dn", Type.GEOMETRY_NORMAL, THREED, AXI2D, TWOD, AXI1D, ONED),

   ;

   private final String descr, shortName;
   private final HashSet<SDimType> validSDimTypes;

   /**
    * Both arrays are filled in the static block, which runs after every constant exists.
    */
   public final static String AllCoordinateSystemIDs[];
   public final static CoordsysID AllTopLevelIDs[];

   static {
      // Domain-property and geometry-normal members are left out; of the 15 constants,
      // AbsorbingLayer, InfiniteElement, PML, ReverseNormal and DomainNormal drop out, leaving 10
      // names.
      Predicate<CoordsysID> filter = coordSys -> (!coordSys.isDomainProperty() && !coordSys.isGeometryNormal());
      AllCoordinateSystemIDs = Arrays.stream(values()).filter(filter).map(x -> x.name()).toArray(String[]::new);

      // Members that are attributes of Boundary, namely ReverseNormal and DomainNormal, are not
      // top-level, leaving 13 ids.
      AllTopLevelIDs = Arrays.stream(values()).filter(CoordsysID::allowedOnTopLevel).toArray(CoordsysID[]::new);

   }

   private enum Type { DEFAULT, DOMAIN_PROPERTY, GEOMETRY_NORMAL }

   private final Type type;

   CoordsysID(String descr, String shortName, SDimType... validSDimTypes) {
      this.descr = descr;
      this.shortName = shortName;
      this.type = Type.DEFAULT;
      // Duplicate dimension types passed as varargs collapse into one set entry.
      this.validSDimTypes =  new HashSet<SDimType>(Arrays.asList(validSDimTypes));
   }

   CoordsysID(String descr, String shortName, Type type, SDimType... type1) {
      this.descr = descr;
      this.shortName = shortName;
      this.type = type;
      this.validSDimTypes =  new HashSet<SDimType>(Arrays.asList(type1));
   }

   public boolean appliesToSDimType(SDimType type) {
      return validSDimTypes.contains(type);
   }

   @Override
   public String descr() { return descr; }

   @Override
   public String id() { return name(); }

   /**
    * Returns whether this coordinate type is actually a domain property,
    * thus not a proper coordinate system.
    * @return boolean
    */
   public boolean isDomainProperty() {
      if (type == Type.DOMAIN_PROPERTY) return true;
      return false;
   }

   /**
    * Returns whether this coordinate type is actually a geometry normal,
    * thus not a proper coordinate system.
    * @return boolean
    */
   public boolean isGeometryNormal() {
      if (type == Type.GEOMETRY_NORMAL) return true;
      return false;
   }

   /**
    * Null or empty keys give null; otherwise the key must equal the enum name exactly, and an
    * unknown key gives null rather than an exception.
    */
   public static CoordsysID get(String key) {
      if (key == null || key.length() == 0) return null;

      for (CoordsysID id : values()) {
         if (id.id().equals(key)) return id;
      }
      return null;
   }

   @Override
   public String shortName() {
      return shortName;
   }

   /**
    * The short name is appended directly, e.g. Cylindrical gives "add_coordsyscyl".
    */
   public String action() {
      return "add_coordsys" + shortName;
   }

   @Override
   public String getIcon() {
      String ret;
      switch (this) {
         case VectorBase:        ret="coordsys_vectorbase.png";break;
         case Combined:          ret="coordsys_combined_system.png";break;
         case Mapping:           ret="coordsys_mapped_system.png";break;
         case Scaling:           ret="scaling_system.png";break;
         case AbsorbingLayer:   ret="absorbing_layer.png";break;
         case InfiniteElement:   ret="infinite_elements.png";break;
         case PML:               ret="pml_system.png";break;
         case Boundary:          ret="coordsys_boundary_coordinate.png";break;
         case Rotated:           ret="coordsys_rotated.png";break;
         case Cylindrical:       ret="coordsys_cylindrical.png";break;
         case Spherical:         ret="coordsys_spherical.png";break;
         case FromGeometry:      ret="coordsys_fromgeometry.png";break;
         case Composite:         ret="coordsys_composite_system.png";break;
         case ReverseNormal:     ret="reverse_normal.png";break;
         case DomainNormal:      ret="domain_normal.png";break;
         // Every current constant has a case, so this fallback icon only applies to constants
         // added without one.
         default:                ret = "coordinate_systems.png";
      }
      return ret;
   }

   /**
    * Returns whether this system is a scaling system type.
    * @return boolean
    */
   public boolean isScalingSystem() {
      // Scaling plus the three domain-property members count as scaling systems.
      switch (this) {
      case Scaling:
      case AbsorbingLayer:
      case InfiniteElement:
      case PML:
         return true;
      }
      return false;
   }


   public boolean allowedOnTopLevel() {
      return !isAttribute(CoordsysID.Boundary);
   }

   /**
    * For Boundary, only the two normal members are attributes; for Combined, whatever
    * allowedInCombinedSystem accepts; any other operation type gives false. E.g.
    * Rotated.isAttribute(Combined) is true, Rotated.isAttribute(Boundary) is false.
    */
   public boolean isAttribute(CoordsysID operationType) {

      switch (operationType) {

      case Boundary:
         switch (this) {
         case ReverseNormal: return true;
         case DomainNormal: return true;
         default: return false;
         }
      case Combined:
         return allowedInCombinedSystem();
      }

      return false;
   }

   /**
    * Returns true for the coordinate systems that can be defined relative
    * to a geometry coordinate system.
    * @return boolean
    */
   public boolean hasRelativeToGeomCoordsys() {
      switch(this) {
      case VectorBase:
      case Rotated:
      case Cylindrical:
      case Spherical:
      case FromGeometry:
         return true;
      default:
         break;
      }
      return false;
   }

   /**
    * Returns true if this coordinate system is allowed in
    * a combined coordinate system.
    * @return boolean
    */
   public boolean allowedInCombinedSystem() {
      switch(this) {
      case VectorBase:
      case Mapping:
      case Rotated:
      case Cylindrical:
      case Spherical:
      case FromGeometry:
         return true;
      }
      return false;
   }

   @Override
   public boolean isOfType(PropFeature feature) {
	   // Needs both a Coordsys instance and an operation id equal to this enum's name.
	   if ( ! (feature instanceof Coordsys) || ! this.isOfType(feature.getOperationID())) return false;
	   else return true;
   }

   @Override
   public boolean isOfType(String operationId) {
	   return this.id().equals(operationId);
   }
}
