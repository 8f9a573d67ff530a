/*
 * Builds one model of built-in unit systems on first use and keeps it, then offers static lookups
 * and checks against it. The first call to getBuiltInModel fills the SI system in a fixed order:
 * base, named derived, defined, composite and powered units, then their prefixed variants, then
 * non-SI units and their prefixed variants, and last the custom units whose definitions use
 * symbols made by the earlier steps. After SI it reads more systems from an XML file and adds an
 * empty "none" system. The static tables prefixLimits and aliasedUnitTags are filled during this
 * build and read by addPrefixedUnits, so each entry must be written before its unit is prefixed.
 * The other methods format base-unit powers, hash dimensions, and test expressions for dimensional
 * consistency through each entity's converter.
 */
package com.zentaria.model.util;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.UnitSystemList;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.StackTraceUtil;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class provides some static methods to access the SI system and other
 * unit systems that have been previously loaded
 * 
 */

public class UnitUtil {
  /**
   * Tags of units whose prefixed variants also get aliases built from the unit tag, not only from
   * its symbol. Only "ohm" is added, in addSIDerivedUnits, and that happens before the derived
   * units are prefixed.
   */
  private static Collection<String> aliasedUnitTags = new HashSet<String>();
  /**
   * Maps a unit tag to the range of prefixes whose variants are shown. Element 0 is the smallest
   * allowed prefix and element 1 the largest; an empty array hides every prefixed variant. A tag
   * with no entry falls back to each prefix's own showUnit flag. An entry must be put here before
   * addPrefixedUnits runs for its tag, or it has no effect.
   */
  private static Map<String, prefix[]> prefixLimits = new HashMap<String, prefix[]>();
  /**
   * One quantity per base dimension, in BaseDimensions declaration order. The static block below
   * fills it, and getBaseDimension and getBaseUnitPowers index into it by position.
   */
  public final static IPhysicalQuantity[] baseDimensions = new IPhysicalQuantity[BaseDimensions.COUNT];
  /**
   * Target slot of each base-dimension position when powers are printed. Positions 0 and 1 swap
   * and the others stay where they are, so the power at position 1 is written first. Its seven
   * entries also cap how many powers getBaseUnitPowers can accept.
   */
  public static final int[] baseUnitOrder = new int[] { 1, 0, 2, 3, 4, 5, 6 }; // kg first
  public static final String useGlobal = "useglobal";
  public static final String useGlobalDescr = "Same_as_global_system";
  public final static String none = "none";
  public static final String noneDescr = "None";
  /**
   * The SI system is created and looked up under this tag. loadOtherUnitSystems looks it up by the
   * literal "SI", so the two must stay equal.
   */
  public final static String SI = "SI";
  public static final String SIName = "SI";
  /**
   * Dedicated model to contain builtin unit systems. All UnitSystems, Units and
   * Quantities used in the system should be accessed via this model.
   */
  private static Model builtInModel = null;

  static {
    // Each base dimension's quantity is found by its constant name, so every BaseDimensions name
    // must also name a PhysicalQuantityID value.
    int i = 0;
    for (BaseDimensions b : BaseDimensions.values()) {
      baseDimensions[i++] = PhysicalQuantityID.valueOf(b.name());
    }
  }

  /**
   * Synchronized, so threads calling it at the same time for the first time build the model only
   * once; later calls return the cached instance. The field is assigned before any system is
   * filled, because loadOtherUnitSystems reads the SI system through the field itself.
   */
  private synchronized static Model getBuiltInModel() {
    if (builtInModel == null) {
      builtInModel = ModelInternalUtil.createLocalModel(ModelType.MODEL, false, false).getModel();
      // Registered with the model manager right after creation, before any unit system exists in
      // it.
      ModelInternalUtil.getModelManager().addStaticModel(builtInModel);

      // Don't load builder files while the builtin unit systems are created
      boolean oldPreventLoadingOfBuilderFiles = BuilderAreaManager.preventLoadingOfBuilderFiles(true);
      // The finally block turns history back on and restores the old builder-file flag even when
      // population throws. History stays off while the built-in units are created.
      try {
        // Disable history
        builtInModel.hist().disable();

        // SI must be built first. loadOtherUnitSystems reads its time-dimension units and copies
        // them into each system loaded from the file.
        createSIUnitSystem(builtInModel);
        loadOtherUnitSystems(builtInModel);
        // The "none" system is created with only a label and no units.
        builtInModel.unitSystem().create("none").label("None");
      } finally {
        builtInModel.hist().enable();
        // Restore
        BuilderAreaManager.preventLoadingOfBuilderFiles(oldPreventLoadingOfBuilderFiles);
      }
    }
    return builtInModel;
  }

  /**
   * Calling this on first use builds the whole built-in model.
   */
  public static IUnitConverter getUnitConverter() {
    return getBuiltInModel().getConverter();
  }

  /**
   * Returns null, rather than failing, when no built-in system has the tag.
   */
  public static UnitSystem unitSystem(String tag) {
    Model model = getBuiltInModel();
    if (model.unitSystem().hasTag(tag)) {
      return model.unitSystem(tag);
    }
    return null;
  }

  public static UnitSystemList<? extends UnitSystem> unitSystem() {
    return getBuiltInModel().unitSystem();
  }

  public static boolean checkBuiltInSystems(String systemTag, IModel model) {
    // Compares with the field directly, so the built-in model reports false for its own systems.
    // For any other model the answer is whether the tag names a built-in system.
    if (model == builtInModel) {
      return false;
    }
    return getBuiltInModel().unitSystem().hasTag(systemTag);
  }

  /** The same for a model of the EMF layer, which is never the built-in model. */
  public static boolean checkBuiltInSystems(String systemTag, com.zentaria.model.internal.Model model) {
    // A model of this type is never the built-in one, so only the tag is checked.
    return getBuiltInModel().unitSystem().hasTag(systemTag);
  }

  /**
   * Any failure, including one raised while filling the units, is rethrown wrapped in a
   * RuntimeException. It leaves getBuiltInModel after that method's finally block has restored
   * history and builder loading.
   */
  private static void createSIUnitSystem(Model model) {
    try {
      UnitSystemList unitSystemList = model.unitSystem();
      if (unitSystemList == null) {
        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "unitSystem is not set.");
        StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.ERROR);
      }
      UnitSystem s = unitSystemList.create(UnitUtil.SI);
      if (s == null) {
        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "SISystem is not set.");
        StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.ERROR);
      }
      s.label(SIName);

      populateSIUnits(model, s);
    } catch (Throwable t) {
      throw new RuntimeException(t);
    }
  }

  /**
   * The order of steps matters. Base and derived units are prefixed only after all prefix limits
   * for those lists are registered. Every prefixed unit goes into the additional-unit list with
   * prefixing switched off. The custom units come last because their definitions name prefixed
   * symbols such as km and mm.
   */
  private static void populateSIUnits(Model model, UnitSystem s) {
    Unit u;

    // Base units
    UnitList baseUnits = s.baseUnit();
    UnitList derivedUnits, nonSIUnits;
    // Each base unit takes its dimension's symbol and quantity name. The meter also accepts the
    // alias "metre".
    baseUnits.create("meter", BaseDimensions.LENGTH.symbol(), BaseDimensions.LENGTH.toString()).aliases("metre");
    // The kilogram gets no prefixed variants of its own. Mass multiples can come only from the
    // gram unit added with the non-SI units, whose prefixing is not switched off there.
    u = baseUnits.create("kilogram", BaseDimensions.MASS.symbol(), BaseDimensions.MASS.toString());
    u.setPrefixAllowed(false);

    baseUnits.create("second", BaseDimensions.TIME.symbol(), BaseDimensions.TIME.toString());
    // The second's variants are shown only from femto to giga. For example, millisecond is in
    // range and is a power of thousand, so it is shown; terasecond (1E12 > 1E9) is created but
    // hidden.
    prefixLimits.put("second", new prefix[] { prefix.femto, prefix.giga });

    baseUnits.create("ampere", BaseDimensions.CURRENT.symbol(), BaseDimensions.CURRENT.toString());
    baseUnits.create("kelvin", BaseDimensions.TEMPERATURE.symbol(), BaseDimensions.TEMPERATURE.toString());
    prefixLimits.put("kelvin", new prefix[] { prefix.micro, prefix.mega });

    baseUnits.create("mole", BaseDimensions.SUBSTANCE.symbol(), BaseDimensions.SUBSTANCE.toString());
    baseUnits.create("candela", BaseDimensions.LUMINOUSINTENSITY.symbol(), BaseDimensions.LUMINOUSINTENSITY.toString());

    // Prefixed base units go into the additional-unit list, not the base list, with an extra scale
    // of 1.0. For example, kilo on meter gives tag "kilometer", symbol "km" and scale 1000.
    for (Unit b : (UnitList<Unit>) baseUnits) {
      if (b.isPrefixAllowed()) {
        addPrefixedUnits(s.additionalUnit(), b, 1.0);
      }
    }

    derivedUnits = s.derivedUnit();
    // These reciprocal units are defined by unit symbols and powers rather than a quantity name.
    // None of them can be prefixed.
    u = derivedUnits.create("one_per_second", new String[] { "s" }, new int[] { -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("one_per_second_square", new String[] { "s" }, new int[] { -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("one_per_meter", new String[] { "m" }, new int[] { -1 });
    u.setPrefixAllowed(false);

    u = derivedUnits.create("one", "1", PhysicalQuantityID.DIMENSIONLESS.fieldName());
    u.setPrefixAllowed(false);

    // The named SI units come first so that the defined and composite units can refer to their
    // symbols (N, Pa, J, V and others). The powered pass then runs last and sees every unit in the
    // list.
    addSIDerivedUnits(derivedUnits);
    addDefinedUnits(derivedUnits);
    addCompositeUnits(derivedUnits);
    addPoweredUnits(derivedUnits);

    // Prefix limits for hertz, pascal, farad and one_over_farad are already in place at this
    // point, so they apply here.
    for (Unit d : (UnitList<Unit>) derivedUnits) {
      if (d.isPrefixAllowed()) {
        addPrefixedUnits(s.additionalUnit(), d, 1.0);
      }
    }
    nonSIUnits = s.additionalUnit();
    addNonSIUnits(nonSIUnits);
    // Walks a copy because addPrefixedUnits creates units in the same list. The prefixed base and
    // derived units already in this list have prefixing off, so they are not prefixed a second
    // time.
    List<Unit> copyOfUnits = new ArrayList<Unit>();
    for (Unit b : (UnitList<Unit>) nonSIUnits) {
      if (b.isPrefixAllowed()) {
        copyOfUnits.add(b);
      }
    }
    for (Unit b : copyOfUnits) {
      // The unit's own scale is passed as the extra factor. For example, milli on bar (scale
      // 100000) gives "millibar" with scale 0.001 × 100000 = 100.
      addPrefixedUnits(nonSIUnits, b, b.scale());
    }
    // Commonly used units, added last
    addCustomUnits(nonSIUnits);
  }

  /**
   * Composite units are defined by symbols and powers of earlier units. Every one except
   * one_over_farad has prefixing switched off, and mass_per_meter_second alone gets priority 1.
   */
  private static void addCompositeUnits(UnitList derivedUnits) {
    Unit u = derivedUnits.create("mass_per_meter_second", new String[] { "kg", "m", "s" },
        new int[] { 1, -1, -1 });
    u.setPrefixAllowed(false);
    u.setPriority(1);
    u = derivedUnits.create("volt_per_second", new String[] { "V", "s" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("volt_per_second_square", new String[] { "V", "s" }, new int[] { 1,
        -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("volt_per_meter_square", new String[] { "V", "m" }, new int[] { 1,
        -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("pascal_per_second", new String[] { "Pa", "s" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("pascal_per_second_square", new String[] { "Pa", "s" }, new int[] { 1,
        -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("pascal_per_kelvin", new String[] { "Pa", "K" }, new int[] { 1,
        -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("joule_per_kilogram", new String[] { "J", "kg" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("volt_per_kelvin", new String[] { "V", "K" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("radian_per_second_square", new String[] { "rad", "s" }, new int[] { 1, -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_per_second", new String[] { "N", "s" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_meter_per_second", new String[] { "N", "m", "s" }, new int[] { 1, 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("one_over_farad", new String[] { "F" }, new int[] { -1 });
    u.setPrefixAllowed(true);
    // Variants of one_over_farad are shown from femto to milli. If its symbol starts with a digit,
    // addPrefixedUnits prefixes the F term instead of the symbol. Milli then gives mF to the power
    // -1, with scale 0.001^-1 = 1000.
    prefixLimits.put("one_over_farad", new prefix[] { prefix.femto, prefix.milli });

    u = derivedUnits.create("ohm_per_meter", new String[] { "\u03A9", "m" },
        new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("one_over_volt", new String[] { "V" }, new int[] { -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("ampere_over_volt_squared", new String[] { "A", "V" }, new int[] { 1, -2 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("ampere_meter", new String[] { "A", "m" }, new int[] { 1, 1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_meter_per_radian", new String[] { "N", "m", "rad" }, new int[] { 1, 1, -1 });
    u.setPrefixAllowed(false);

    u = derivedUnits.create("joule_second", new String[] { "J", "s" }, new int[] { 1, 1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_meter_second", new String[] { "N", "m", "s" }, new int[] { 1, 1, 1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_meter_second_per_radian", new String[] { "N", "m", "s", "rad" },
        new int[] { 1, 1, 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("joule_second_per_radian", new String[] { "J", "s", "rad" }, new int[] { 1, 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("kelvin_square_meter_per_watt", new String[] { "K", "m", "W" }, new int[] { 1, 2, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("kelvin_per_watt", new String[] { "K", "W" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("columb_per_mole", new String[] { "C", "mol" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_second", new String[] { "N", "s" }, new int[] { 1, 1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_per_radian", new String[] { "N", "rad" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("newton_second_per_radian", new String[] { "N", "s", "rad" },
        new int[] { 1, 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("watt_per_kelvin", new String[] { "W", "K" }, new int[] { 1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("watt_per_kelvin_meter", new String[] { "W", "K", "m" }, new int[] {
        1, -1, -1 });
    u.setPrefixAllowed(false);
    u = derivedUnits.create("coulomb_per_kg", new String[] { "C", "kg" }, new int[] { 1,
        -1 });
    u.setPrefixAllowed(false);

  }

  /**
   * For each unit with a symbol, this tries to add units of that symbol times m, m² and m³. Each
   * one is added only when no unit of the new dimension exists yet.
   */
  private static void addPoweredUnits(UnitList units) {
    // Iterates a copy because units.create adds to the same list during the loop.
    List<IUnitInternal> copy = new ArrayList<IUnitInternal>(units.getListView());

    for (IUnitInternal unit : copy) {
      String sym = unit.getSymbol();
      if (sym == null) {
        continue;
      }
      String[] appendString = new String[] { "", "_meter", "_meter_square", "_meter_cube" };

      int[] dim = unit.dimension();
      // Don't make powered units from time, length or frequency units
      if (Arrays.equals(dim, BaseDimensions.timeDimension()) || Arrays.equals(dim, PhysicalQuantityID.LENGTH.dimension())
          || Arrays.equals(dim, PhysicalQuantityID.FREQUENCY.dimension())) {
        continue;
      }
      // dim[0] is raised once per pass, so the three passes look for the first component raised by
      // 1, 2 and 3, matching the suffixes and the m powers 1 to 3. For tag "pascal" the candidates
      // are "pascal_meter", "pascal_meter_square" and "pascal_meter_cube".
      for (int i = 1; i <= 3; i++) {
        dim[0]++;
        String tag = unit.tag() + appendString[i];
        List<Unit> list = units.getUnits(dim);
        // A unit is created only when neither its tag nor any unit of its dimension exists yet. So
        // a defined unit such as newton_meter (N·m) stays the only unit of its dimension. New
        // powered units get priority -1 and no prefixes.
        if (!units.hasTag(tag) && list == null) {
          Unit u = units.create(tag, new String[] { sym, "m" }, new int[] { 1, i });
          u.setPrefixAllowed(false);
          u.setPriority(-1);
        }
      }
    }
  }

  /**
   * Each unit is created with no symbol, under a quantity name, and then given a definition as
   * unit symbols with powers. Several pairs share a dimension but differ in quantity, for example
   * newton_per_meter and newton_per_meter_edge_load.
   */
  private static void addDefinedUnits(UnitList units) {

    units.create("volt_squaremeter", null, PhysicalQuantityID.REDUCEDELECTRICFIELD.toString()).definition(new String[] { "V",
        "m" }, new int[] { 1, 2 });
    units.create("meter_per_second", null, PhysicalQuantityID.VELOCITY.toString()).definition(new String[] { "m", "s" },
        new int[] { 1, -1 });
    units.create("meter_per_second_square", null, PhysicalQuantityID.ACCELERATION.toString()).definition(new String[] { "m",
        "s" }, new int[] { 1, -2 });
    units.create("radians_per_second_square", null, PhysicalQuantityID.ANGULARACCELERATION.toString()).definition(
        new String[] { "rad", "s" }, new int[] { 1, -2 });
    units.create("radians_per_second", null, PhysicalQuantityID.ANGULARFREQUENCY.toString()).definition(new String[] { "rad",
        "s" }, new int[] { 1, -1 });
    units.create("radians_per_meter", null, PhysicalQuantityID.PLANEANGLEPERLENGTH.toString()).definition(new String[] {
        "rad", "m" }, new int[] { 1, -1 });
    units.create("rad_per_meter", null, PhysicalQuantityID.WAVENUMBER.toString()).definition(new String[] { "rad", "m" },
        new int[] { 1, -1 });
    units.create("cubicmeter", null, PhysicalQuantityID.VOLUME.toString()).definition(new String[] { "m" }, new int[] { 3 });
    units.create("squaremeter", null, PhysicalQuantityID.AREA.toString()).definition(new String[] { "m" }, new int[] { 2 });
    units.create("joules_per_mole", null, PhysicalQuantityID.ENERGYPERAMOUNT.toString()).definition(new String[] { "J", "mol" },
        new int[] { 1, -1 });
    units.create("joules_per_cubicmeter", null, PhysicalQuantityID.ENERGYDENSITY.toString()).definition(
        new String[] { "J", "m" }, new int[] { 1, -3 });
    units.create("joules_per_mole_per_kelvin", null, PhysicalQuantityID.MOLARHEATCAPACITY.toString()).definition(new String[] {
        "J", "mol", "K" }, new int[] { 1, -1, -1 });
    units.create("joules_per_kelvin", new String[] { "J", "K" }, new int[] { 1, -1 });

    units.create("coulomb_meter", null, PhysicalQuantityID.DIPOLEMOMENT.toString()).definition(new String[] { "C", "m" },
        new int[] { 1, 1 });
    units.create("coulomb_per_meter", null, PhysicalQuantityID.LINECHARGE.toString()).definition(
        new String[] { "C", "m" }, new int[] { 1, -1 });
    units.create("kg_per_meter", null, PhysicalQuantityID.MASSPERLENGTH.toString()).definition(
        new String[] { "kg", "m" }, new int[] { 1, -1 }).setPrefixAllowed(false);
    units.create("kg_per_square_meter", null, PhysicalQuantityID.MASSPERAREA.toString()).definition(
        new String[] { "kg", "m" }, new int[] { 1, -2 }).setPrefixAllowed(false);
    units.create("kg_per_square_meter_second", null, PhysicalQuantityID.MASSFLUX.toString()).definition(
        new String[] { "kg", "m", "s" }, new int[] { 1, -2, -1 }).setPrefixAllowed(false);
    units.create("kg_per_cubic_meter_second", null, PhysicalQuantityID.MASSSOURCE.toString()).definition(
        new String[] { "kg", "m", "s" }, new int[] { 1, -3, -1 }).setPrefixAllowed(false);
    units.create("newton_meter", null, PhysicalQuantityID.TORQUE.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, 1 });
    units.create("newton_per_squaremeter", null, PhysicalQuantityID.STRESS.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, -2 });
    // Gives STRESS a second unit based on Pa, with priority -1, next to newton_per_squaremeter.
    units.create("stress_pascal", null, PhysicalQuantityID.STRESS.toString()).definition(
        new String[] { "Pa" }, new int[] { 1 }).setPriority(-1);
    units.create("newton_per_meter", null, PhysicalQuantityID.SURFACETENSIONCOEFFICIENT.toString())
        .definition(new String[] { "N", "m" }, new int[] { 1, -1 });
    units.create("newton_per_meter_edge_load", null, PhysicalQuantityID.EDGELOAD.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, -1 });
    units.create("newton_per_square_meter", null, PhysicalQuantityID.FACELOAD.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, -2 });
    units.create("newton_per_cubic_meter", null, PhysicalQuantityID.FORCEDENSITY.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, -3 });
    units.create("newton_meter_per_meter", null, PhysicalQuantityID.TORQUEPERLENGTH.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, 1, -1 });
    units.create("newton_meter_per_squaremeter", null, PhysicalQuantityID.TORQUEPERAREA.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, 1, -2 });
    units.create("newton_meter_per_cubic_meter", null, PhysicalQuantityID.TORQUEPERVOL.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, 1, -3 });
    units.create("joule_per_kg", null, PhysicalQuantityID.FORCEPOTENTIAL.toString()).definition(
        new String[] { "J", "kg" }, new int[] { 1, -1 });
    units.create("pascal_cubic_meter_per_mole", null, PhysicalQuantityID.HENRYSCONSTANT.toString()).definition(
        new String[] { "Pa", "m", "mol" }, new int[] { 1, 3, -1 });
    units.create("pascal_second", null, PhysicalQuantityID.DYNAMICVISCOSITY.toString()).definition(
        new String[] { "Pa", "s" }, new int[] { 1, 1 });
    units.create("pascal_second_bulkviscosity", null, PhysicalQuantityID.BULKVISCOSITY.toString()).definition(new String[] {
        "Pa", "s" }, new int[] { 1, 1 });
    units.create("siemens_per_meter", null, PhysicalQuantityID.ELECTRICCONDUCTIVITY.toString()).definition(new String[] {
        "S", "m" }, new int[] { 1, -1 });
    units.create("siemens_per_meter_squared", null, PhysicalQuantityID.SURFACECONDUCTIVITY.toString()).definition(new String[] {
        "S", "m" }, new int[] { 1, -2 });
    units.create("squared_velocity", null, PhysicalQuantityID.SLIPVELOCITY.toString()).definition(new String[] { "m", "s" },
        new int[] { 2, -2 });
    units.create("weber_per_meter", null, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL.toString()).definition(new String[] {
        "Wb", "m" }, new int[] { 1, -1 });
    units.create("ohm_meter", null, PhysicalQuantityID.RESISTIVITY.toString()).definition(new String[] { "\u03A9", "m" },
        new int[] { 1, 1 });
    units.create("ohm_meter_square", null, PhysicalQuantityID.SURFACERESISTANCE.toString()).definition(new String[] { "\u03A9",
        "m" }, new int[] { 1, 2 });
    units.create("pascal_second_per_meter", null, PhysicalQuantityID.ACOUSTICIMPEDANCE.toString()).definition(new String[] {
        "Pa", "s", "m" }, new int[] { 1, 1, -1 });
    units.create("pascal_second_per_squaremeter", null, PhysicalQuantityID.PRESSURETIMEPERAREA.toString()).definition(
        new String[] { "Pa", "s", "m" }, new int[] { 1, 1, -2 });
    units.create("watt_per_cubic_meter", null, PhysicalQuantityID.POWERDENSITY.toString()).definition(new String[] { "W", "m" },
        new int[] { 1, -3 });
    units.create("watt_per_kilogram", null, PhysicalQuantityID.POWERPERMASS.toString()).definition(new String[] { "W", "kg" },
        new int[] { 1, -1 });
    units.create("watt_per_square_meter", null, PhysicalQuantityID.HEATFLUX.toString()).definition(new String[] { "W", "m" },
        new int[] { 1, -2 });
    units.create("watt_per_meter", null, PhysicalQuantityID.POWERPERMETER.toString()).definition(new String[] { "W", "m" },
        new int[] { 1, -1 });
    units.create("joule_per_kilogram_per_kelvin", null, PhysicalQuantityID.HEATCAPACITY.toString()).definition(new String[] {
        "J", "kg", "K" }, new int[] { 1, -1, -1 });
    units.create("joule_per_cubic_meter_per_kelvin", null, PhysicalQuantityID.VOLUMETRICHEATCAPACITY.toString()).definition(
        new String[] { "J", "m", "K" }, new int[] { 1, -3, -1 });
    units.create("watt_per_meter_per_kelvin", null, PhysicalQuantityID.THERMALCONDUCTIVITY.toString()).definition(new String[] {
        "W", "m", "K" }, new int[] { 1, -1, -1 });
    units.create("watt_per_square_meter_per_kelvin", null, PhysicalQuantityID.HEATPRODUCTION.toString()).definition(
        new String[] { "W", "m", "K" }, new int[] { 1, -3, -1 });
    units.create("watt_per_cubic_meter_per_kelvin", null, PhysicalQuantityID.HEATTRANSFERCOEFFICIENT.toString()).definition(
        new String[] { "W", "m", "K" }, new int[] { 1, -2, -1 });

    units.create("coulomb_per_meter_square", null, PhysicalQuantityID.SURFACECHARGEDENSITY.toString()).definition(new String[] {
        "C", "m" }, new int[] { 1, -2 });
    units.create("coulomb_per_meter_cube", null, PhysicalQuantityID.SPACECHARGEDENSITY.toString()).definition(new String[] {
        "C", "m" }, new int[] { 1, -3 });
    units.create("coulomb_per_newton", null, PhysicalQuantityID.COUPLINGSTRAINCHARGE.toString()).definition(new String[] {
        "C", "N" }, new int[] { 1, -1 });
    units.create("volt_per_meter", null, PhysicalQuantityID.ELECTRICFIELD.toString()).definition(new String[] { "V", "m" },
        new int[] { 1, -1 });
    units.create("per_second", null, PhysicalQuantityID.FLUIDCONDUCTANCE.toString()).definition(new String[] { "s" },
        new int[] { -1 }).setPrefixAllowed(false);
    units.create("per_pascal", null, PhysicalQuantityID.COMPLIANCE.toString()).definition(new String[] { "Pa" },
        new int[] { -1 }).setPrefixAllowed(false);

    units.create("m_square_per_second_square", null, PhysicalQuantityID.TURBULENTKINETICENERGY.toString()).definition(
        new String[] { "m", "s" }, new int[] { 2, -2 });
    units.create("m_square_per_second_cube", null, PhysicalQuantityID.TURBULENTDISSIPATIONRATE.toString()).definition(
        new String[] { "m", "s" }, new int[] { 2, -3 });
    units.create("volt_per_meter_square_per_second", null, PhysicalQuantityID.ENERGYFLUX.toString()).definition(new String[] {
        "V", "m", "s" }, new int[] { 1, -2, -1 });
    units.create("meter_square_per_volt_per_second", null, PhysicalQuantityID.ELECTRONMOBILITY.toString()).definition(
        new String[] { "V", "m", "s" }, new int[] { -1, 2, -1 });
    units.create("per_volt_per_meter_per_second", null, PhysicalQuantityID.REDUCEDMOBILITY.toString()).definition(new String[] {
        "V", "m", "s" }, new int[] { -1, -1, -1 });
    units.create("farad_per_meter", null, PhysicalQuantityID.PERMITTIVITY.toString()).definition(new String[] { "F", "m" },
        new int[] { 1, -1 }).setPrefixAllowed(false);
    units.create("farad_per_meter_squared", null, PhysicalQuantityID.SURFACECAPACITANCE.toString()).definition(new String[] {
        "F", "m" }, new int[] { 1, -2 }).setPrefixAllowed(false);
    units.create("henry_per_meter", null, PhysicalQuantityID.PERMEABILITY.toString()).definition(new String[] { "H", "m" },
        new int[] { 1, -1 }).setPrefixAllowed(false);
    units.create("joule_per_meter_squared", null, PhysicalQuantityID.SURFACEENERGYDENSITY.toString()).definition(new String[] {
        "J", "m" }, new int[] { 1, -2 }).setPrefixAllowed(false);

    units.create("cubic_meter_per_second", null, PhysicalQuantityID.VOLUMEPERTIME.toString()).definition(
        new String[] { "m", "s" }, new int[] { 3, -1 });
    units.create("joules_per_squaremeter", null, PhysicalQuantityID.ENERGYDENSITYPERAREA.toString()).definition(new String[] {
        "J", "m" }, new int[] { 1, -2 });
    units
        .create("joules_per_meter", null, PhysicalQuantityID.ENERGYDENSITYPERLENGTH.toString()).definition(
            new String[] { "J", "m" }, new int[] { 1, -1 });
    units.create("newton_per_meter_per_square_meter", null, PhysicalQuantityID.SPRINGCONSTANTPERAREA.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, -1, -2 }).setPriority(-1);
    units.create("newton_per_meter_per_meter", null, PhysicalQuantityID.SPRINGCONSTANTPERLENGTH.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, -1, -1 }).setPriority(-1);
    units.create("newton_per_meter_per_cubic_meter", null, PhysicalQuantityID.SPRINGCONSTANTPERVOLUME.toString()).definition(
        new String[] { "N", "m", "m" }, new int[] { 1, -1, -3 }).setPriority(-1);

    units.create("newton_per_meter_spring", null, PhysicalQuantityID.SPRINGCONSTANT.toString()).definition(
        new String[] { "N", "m" }, new int[] { 1, -1 }).setPriority(-1);
    units.create("newton_second_per_meter_per_square_meter", null, PhysicalQuantityID.DAMPINGCONSTANTPERAREA.toString())
        .definition(new String[] { "N", "s", "m", "m" }, new int[] { 1, 1, -1, -2 }).setPriority(-1);
    units.create("newton_second_per_meter_per_meter", null, PhysicalQuantityID.DAMPINGCONSTANTPERLENGTH.toString()).definition(
        new String[] { "N", "s", "m", "m" }, new int[] { 1, 1, -1, -1 }).setPriority(-1);
    units.create("newton_second_per_meter_per_cubic_meter", null, PhysicalQuantityID.DAMPINGCONSTANTPERVOLUME.toString())
        .definition(new String[] { "N", "s", "m", "m" }, new int[] { 1, 1, -1, -3 }).setPriority(-1);
    units.create("newton_second_per_meter", null, PhysicalQuantityID.DAMPINGCONSTANT.toString()).definition(
        new String[] { "N", "s", "m" }, new int[] { 1, 1, -1 }).setPriority(-1);

    units.create("decibel_per_meter", null, PhysicalQuantityID.LOGARITHMICRATIOPERUNITLENGTH.toString()).definition(
        new String[] { "dB", "m" }, new int[] { 1, -1 }).setPriority(-1);
    units.create("neper_per_meter", null, PhysicalQuantityID.NATURALLOGARITHMICRATIOPERUNITLENGTH.toString()).definition(
        new String[] { "Np", "m" }, new int[] { 1, -1 }).setPriority(-1);
    units.create("watt_per_square_meter_per_steradian", null, PhysicalQuantityID.RADIATIVEINTENSITY.toString()).definition(
        new String[] { "W", "m", "sr" }, new int[] { 1, -2, -1 });
    units.create("watt_per_cube_meter_per_steradian", null, PhysicalQuantityID.RADIATIVEINTENSITYSOURCE.toString()).definition(
        new String[] { "W", "m", "sr" }, new int[] { 1, -3, -1 });

    units.create("hertz_per_second", null, PhysicalQuantityID.FREQUENCYRATE.toString()).definition(
        new String[] { "Hz", "s" }, new int[] { 1, -1 }).setPriority(-1);

  }

  /**
   * Named SI derived units, each with its own symbol and quantity. Prefix limits are registered
   * here for hertz, pascal and farad, and the ohm tag is recorded for tag-based aliases.
   */
  private static void addSIDerivedUnits(UnitList units) {
    // Derived units
    units.create("hertz", "Hz", PhysicalQuantityID.FREQUENCY.toString());
    prefixLimits.put("hertz", new prefix[] { prefix.milli, prefix.tera });
    units.create("newton", "N", PhysicalQuantityID.FORCE.toString());
    units.create("watt", "W", PhysicalQuantityID.POWER.toString());
    units.create("pascal", "Pa", PhysicalQuantityID.PRESSURE.toString());
    // Pascal variants are shown from centi to giga. For example, kilopascal is shown; hectopascal
    // is in range but is not a power of thousand and its showUnit is false, so it is hidden;
    // centipascal is shown through its showUnit; femtopascal is hidden as below the range.
    prefixLimits.put("pascal", new prefix[] { prefix.centi, prefix.giga });
    units.create("volt", "V", PhysicalQuantityID.ELECTRICPOTENTIAL.toString());
    units.create("joule", "J", PhysicalQuantityID.ENERGY.toString());

    // The ohm also accepts a second Ohm character as an alias. Recording its tag makes its
    // prefixed variants also get tag-based aliases such as "kohm".
    units.create("ohm", "\u03A9", PhysicalQuantityID.RESISTANCE.toString()).aliases("\u2126");
    aliasedUnitTags.add("ohm");
    units.create("radian", "rad", PhysicalQuantityID.PLANEANGLE.toString());
    units.create("steradian", "sr", PhysicalQuantityID.SOLIDANGLE.toString());
    units.create("farad", "F", PhysicalQuantityID.CAPACITANCE.toString());
    prefixLimits.put("farad", new prefix[] { prefix.femto, prefix.milli });
    units.create("henry", "H", PhysicalQuantityID.INDUCTANCE.toString());
    units.create("siemens", "S", PhysicalQuantityID.CONDUCTANCE.toString());
    units.create("weber", "Wb", PhysicalQuantityID.MAGNETICFLUX.toString());
    units.create("tesla", "T", PhysicalQuantityID.MAGNETICFLUXDENSITY.toString());
    units.create("coulomb", "C", PhysicalQuantityID.CHARGE.toString());
    // Gray and sievert get priority -1, although their dimensions match other units.
    units.create("gray", "Gy", PhysicalQuantityID.ABSORBEDDOSE.toString()).setPriority(-1);
    units.create("sievert", "Sv", PhysicalQuantityID.DOSEEQUIVALENT.toString()).setPriority(-1);
    units.create("becquerel", "Bq", PhysicalQuantityID.RADIOACTIVITY.toString());
    // The logarithmic units decibel and neper get no prefixed variants.
    units.create("decibel", "dB", PhysicalQuantityID.LOGARITHMICRATIO.toString()).setPrefixAllowed(false);
    units.create("neper", "Np", PhysicalQuantityID.NATURALLOGARITHMICRATIO.toString()).setPrefixAllowed(false);
    units.create("rayleigh", "rayl", PhysicalQuantityID.ACOUSTICIMPEDANCE.toString()).setPrefixAllowed(false);
  }

  /**
   * Non-SI units, each with a scale against the SI unit of its quantity. Temperature units add an
   * offset, and many units have prefixing switched off.
   */
  private static void addNonSIUnits(UnitList units) {

    // Non decimal system units
    Unit u;
    u = units.create("degree", "\u00b0", PhysicalQuantityID.PLANEANGLE.toString()).scale(Math.PI / 180.0).aliases("deg");
    u.setPrefixAllowed(false);

    u = units.create("arcminute", "arcmin", PhysicalQuantityID.PLANEANGLE.toString()).scale(Math.PI / 180.0 / 60.0);
    u.setPrefixAllowed(false);

    u = units.create("arcsecond", "arcsec", PhysicalQuantityID.PLANEANGLE.toString()).scale(Math.PI / 180.0 / 3600.0);
    u.setPrefixAllowed(false);

    // Celcius and Fahrenheit carry an offset. Rankine has the same scale as Fahrenheit but no
    // offset.
    u = units.create("Celcius", "degC", PhysicalQuantityID.TEMPERATURE.toString()).scale(1).offset(273.15);
    u.setPrefixAllowed(false);

    u = units.create("Fahrenheit", "degF", PhysicalQuantityID.TEMPERATURE.toString()).scale(0.55555555555556).offset(459.67);

    u.setPrefixAllowed(false);

    u = units.create("Rankine", "R", PhysicalQuantityID.TEMPERATURE.toString()).scale(0.55555555555556).aliases("Ra");

    u.setPrefixAllowed(false);
    u = units.create("debye", "D", PhysicalQuantityID.DIPOLEMOMENT.toString()).scale(3.33564095E-30);
    u.setPrefixAllowed(false);

    // Bar keeps prefixing, limited to nano through kilo. Millibar is shown; hectobar (100) is in
    // range, but hecto is not a power of thousand and its showUnit is false, so it is hidden.
    u = units.create("bar", "bar", PhysicalQuantityID.PRESSURE.toString()).scale(100000);
    prefixLimits.put("bar", new prefix[] { prefix.nano, prefix.kilo });

    u = units.create("torr", "Torr", PhysicalQuantityID.PRESSURE.toString()).scale(133.322).aliases("mmHg");

    u.setPrefixAllowed(false);
    u = units.create("atmosphere", "atm", PhysicalQuantityID.PRESSURE.toString()).scale(101325.0);
    u.setPrefixAllowed(false);

    u = units.create("psi", "psi", PhysicalQuantityID.PRESSURE.toString()).scale(6894.757);
    u.setPrefixAllowed(false);

    u = units.create("barye", "ba", PhysicalQuantityID.PRESSURE.toString()).scale(0.1);
    u.setPrefixAllowed(false);

    // Hidden (show false) and given priority -1, but still available by tag, symbol and aliases.
    u = units.create("inches_water", "inH2O", PhysicalQuantityID.PRESSURE.toString()).scale(249.089).aliases("inAq");

    u.setPrefixAllowed(false);
    u.setPriority(-1);
    u.setShow(false);

    u = units.create("millimeter_water", "mmH2O", PhysicalQuantityID.PRESSURE.toString()).scale(9.806653543307087D).aliases(
        "mmAq");

    u.setPrefixAllowed(false);
    u.setPriority(-1);
    u.setShow(false);

    u = units.create("ksi", "ksi", PhysicalQuantityID.PRESSURE.toString()).scale(6894757.0);
    u.setPrefixAllowed(false);

    // psi_stress reuses the symbol "psi" of the pressure unit but is registered under STRESS.
    u = units.create("psi_stress", "psi", PhysicalQuantityID.STRESS.toString()).scale(6894.757);
    u.setPrefixAllowed(false);

    // ton, gram and several later units such as dalton, calorie, electronvolt, liter, gauss, poise
    // and Townsends do not call setPrefixAllowed. Whether they get prefixed variants depends on
    // the unit's default flag.
    u = units.create("ton", "t", PhysicalQuantityID.MASS.toString()).scale(1000.0).aliases("tonne");
    u = units.create("gram", "g", PhysicalQuantityID.MASS.toString()).scale(0.001);
    u = units.create("pound", "lb", PhysicalQuantityID.MASS.toString()).scale(0.45359237).aliases("lbm", "pound-mass");

    u.setPrefixAllowed(false);
    u = units.create("stone", "st", PhysicalQuantityID.MASS.toString()).scale(6.35029318);
    u.setPrefixAllowed(false);

    u = units.create("dalton", "u", PhysicalQuantityID.MASS.toString()).scale(1.660538782E-27).aliases("Da", "amu");

    u = units.create("slug", "slug", PhysicalQuantityID.MASS.toString()).scale(14.593902937206360).aliases("Geepound");

    u.setPrefixAllowed(false);
    u = units.create("ounce", "oz", PhysicalQuantityID.MASS.toString()).scale(0.028349523125);
    u.setPrefixAllowed(false);

    u = units.create("pound_force", "lbf", PhysicalQuantityID.FORCE.toString()).scale(4.4482216152605);
    u.setPrefixAllowed(false);
    u = units.create("poundal", "pdl", PhysicalQuantityID.FORCE.toString()).scale(0.138254954376);
    u.setPrefixAllowed(false);

    u = units.create("dyne", "dyn", PhysicalQuantityID.FORCE.toString()).scale(1E-5);
    u.setPrefixAllowed(false);

    u = units.create("kilopond", "kp", PhysicalQuantityID.FORCE.toString()).scale(9.80665).aliases("kpf");
    u.setPrefixAllowed(false);
    u = units.create("BTU", "Btu", PhysicalQuantityID.ENERGY.toString()).scale(1055.05585);

    u.setPrefixAllowed(false);
    u = units.create("erg", "erg", PhysicalQuantityID.ENERGY.toString()).scale(1E-7);
    u.setPrefixAllowed(false);

    u = units.create("calorie", "cal", PhysicalQuantityID.ENERGY.toString()).scale(4.184);

    u = units.create("electronvolt", "eV", PhysicalQuantityID.ENERGY.toString()).scale(1.6021766208E-19);

    u = units.create("watthour", "Wh", PhysicalQuantityID.ENERGY.toString()).scale(3600.0);
    prefixLimits.put("watthour", new prefix[] { prefix.milli, prefix.giga });
    u = units.create("minute", "min", PhysicalQuantityID.TIME.toString()).scale(60.0);
    u.setPrefixAllowed(false);

    u = units.create("hour", "h", PhysicalQuantityID.TIME.toString()).scale(3600.0);
    u.setPrefixAllowed(false);
    u = units.create("day", "d", PhysicalQuantityID.TIME.toString()).scale(86400.0);
    u.setPrefixAllowed(false);
    u = units.create("year", "a", PhysicalQuantityID.TIME.toString()).scale(31556952.0).aliases("yr");
    u.setPrefixAllowed(false);
    u = units.create("liter", "l", PhysicalQuantityID.VOLUME.toString()).scale(0.001).aliases("litre", "L");

    u = units.create("imperialgallon", "impgal", PhysicalQuantityID.VOLUME.toString()).scale(0.00454609);
    u.setPrefixAllowed(false);
    u = units.create("gallon", "gal", PhysicalQuantityID.VOLUME.toString()).scale(0.003785411784);
    u.setPrefixAllowed(false);
    u = units.create("pint", "pt", PhysicalQuantityID.VOLUME.toString()).scale(0.000473176473);
    u.setPrefixAllowed(false);
    u = units.create("quart", "qt", PhysicalQuantityID.VOLUME.toString()).scale(0.000946352946);
    u.setPrefixAllowed(false);
    u = units.create("fluid_ounce", "fl_oz", PhysicalQuantityID.VOLUME.toString()).scale(0.0000284130625);
    u.setPrefixAllowed(false);
    u = units.create("inch", "in", PhysicalQuantityID.LENGTH.toString()).scale(0.0254);
    u.setPrefixAllowed(false);
    u = units.create("milliinch", "mil", PhysicalQuantityID.LENGTH.toString()).scale(0.0000254).aliases("thou");
    u.setPrefixAllowed(false);
    u = units.create("microinch", "\u00b5in", PhysicalQuantityID.LENGTH.toString()).scale(0.0000000254).aliases("uin");
    u.setPrefixAllowed(false);
    u = units.create("foot", "ft", PhysicalQuantityID.LENGTH.toString()).scale(0.3048);
    u.setPrefixAllowed(false);
    u = units.create("mile", "mi", PhysicalQuantityID.LENGTH.toString()).scale(1609.344);
    u.setPrefixAllowed(false);
    u = units.create("nautimile", "nmi", PhysicalQuantityID.LENGTH.toString()).scale(1852);
    u.setPrefixAllowed(false);
    u = units.create("yard", "yd", PhysicalQuantityID.LENGTH.toString()).scale(0.9144);
    u.setPrefixAllowed(false);
    u = units.create("angstrom", "\u00C5", PhysicalQuantityID.LENGTH.toString()).scale(1E-10);
    u.setPrefixAllowed(false);

    u = units.create("mph", "mph", PhysicalQuantityID.VELOCITY.toString()).scale(0.44704).aliases("MPH");
    u.setPrefixAllowed(false);
    u = units.create("knot", "knot", PhysicalQuantityID.VELOCITY.toString()).scale(0.5144444444444445);
    u.setPrefixAllowed(false);
    u = units.create("galileo", "Gal", PhysicalQuantityID.ACCELERATION.toString()).scale(0.01);
    u.setPrefixAllowed(false);

    u = units.create("CFM", "cfm", PhysicalQuantityID.VOLUMEPERTIME.toString()).scale(
        (Math.pow(0.3048, 3)) / 60.0);
    u.setPrefixAllowed(false);

    // rpm is defined as the minute unit to the power -1, given the symbol "RPM", and then given
    // scale 1/60.
    u = units.create("rpm", new String[] { "min" }, new int[] { -1 }).symbol("RPM");
    u.scale(1 / 60.0);
    u.setPrefixAllowed(false);

    // Units for electromagnetics:

    u = units.create("gauss", "G", PhysicalQuantityID.MAGNETICFLUXDENSITY.toString()).scale(1 / 10000.0);
    u = units.create("oersted", "Oe", PhysicalQuantityID.MAGNETICFIELD.toString()).scale(1000 / (4.0 * Math.PI));
    u.setPrefixAllowed(false);
    u = units.create("amperehour", "Ah", PhysicalQuantityID.CHARGE.toString()).scale(3600);
    prefixLimits.put("amperehour", new prefix[] { prefix.milli, prefix.kilo });
    u = units.create("millidarcy", "mD", PhysicalQuantityID.HYDRAULICPERMEABILITY.toString()).scale(9.869233E-16);
    u.setPrefixAllowed(false);
    u = units.create("poise", "P", PhysicalQuantityID.DYNAMICVISCOSITY.toString()).scale(0.1);
    u.setPriority(-1);
    // Molarity is defined as mol per liter with scale 1000 and keeps prefixing. Its empty limits
    // array means all twenty prefixed variants are created but none is shown.
    u = units.create("molarity", "M", PhysicalQuantityID.CONCENTRATION.toString()).definition(new String[] { "mol", "l" },
        new int[] { 1, -1 }).scale(1000.0);
    u.setPrefixAllowed(true);
    prefixLimits.put("molarity", new prefix[] {});
    u = units.create("Townsends", "Td", PhysicalQuantityID.REDUCEDELECTRICFIELD.toString()).scale(1.0 * 1E-21);
    u = units.create("percent", "%", PhysicalQuantityID.DIMENSIONLESS.toString()).scale(0.01);
    u.setPrefixAllowed(false);
    u = units.create("partspermillion", "ppm", PhysicalQuantityID.DIMENSIONLESS.toString()).scale(1E-6);
    u.setPrefixAllowed(false);

    u = units.create("rayleigh_cgs", "rayl_cgs", PhysicalQuantityID.ACOUSTICIMPEDANCE.toString()).scale(10);
    u.setPrefixAllowed(false);

  }

  /**
   * These run after all prefixing because their definitions name km, mm, cm and g. Those symbols
   * exist only once the prefixed variants are made; h and yr come from the hour unit and the
   * year's alias.
   */
  private static void addCustomUnits(UnitList units) {
    // Commonly used units

    units.create("kilometer_per_hour", null, PhysicalQuantityID.VELOCITY.toString()).definition(new String[] { "km", "h" },
        new int[] { 1, -1 });
    units.create("millimeter_per_year", null, PhysicalQuantityID.VELOCITY.toString()).definition(new String[] { "mm", "yr" },
        new int[] { 1, -1 });
    units.create("gram_per_cm_cube", null, PhysicalQuantityID.DENSITY.toString()).definition(new String[] { "g", "cm" },
        new int[] { 1, -3 });
    units.create("newton_per_millimeter", null, PhysicalQuantityID.SURFACETENSIONCOEFFICIENT.toString()).definition(new String[] {
        "N", "mm" }, new int[] { 1, -1 });
    units.create("newton_per_centimeter", null, PhysicalQuantityID.SURFACETENSIONCOEFFICIENT.toString()).definition(new String[] {
        "N", "cm" }, new int[] { 1, -1 });
    units.create("newton_per_mm_square", null, PhysicalQuantityID.FACELOAD.toString()).definition(new String[] { "N", "mm" },
        new int[] { 1, -2 });
    units.create("newton_per_cm_square", null, PhysicalQuantityID.FACELOAD.toString()).definition(new String[] { "N", "cm" },
        new int[] { 1, -2 });
  }

  /**
   * Add prefixed units from a unit
   * 
   * @param defaultUnits
   *          The UnitList where the created units are placed
   * @param unit
   *          The unit to prefixed units from
   */
  private static void addPrefixedUnits(UnitList defaultUnits, Unit unit, double extraScaleFactor) {

    // A unit with no symbol gets no variants, only a warning.
    String sym = unit.symbol();
    if (sym == null || sym.isEmpty()) {
      FlLogger.warning(String.format("Ignored prefixes for unit '%s' since it has no symbol", unit.tag()));
      return;
    }

    String[] derivedUnits = null;
    int[] powers = null;
    // When the symbol starts with a digit, the prefix is put on the first defining unit symbol
    // rather than on the unit's own symbol. If the unit has no defining units, it is skipped with
    // a warning.
    if (FlStringUtil.isDigit(sym.charAt(0))) {
      // The unit has a symbol that starts with a digit, the prefix should be combined with the
      // derived units
      IUnitInternal dunit = (IUnitInternal) unit;
      derivedUnits = dunit.getUnits();
      if (derivedUnits == null || derivedUnits.length == 0) {
        FlLogger.warning(String.format("Ignored prefixes for unit '%s' since it has a symbol starting with a number%n"
            + "and no powers of derived unit are defined.", unit.tag()));
        return;
      }

      powers = dunit.getPowers();

    }
    // Null when no limits were registered for this tag. Each prefix's showUnit then decides
    // visibility.
    prefix[] limits = prefixLimits.get(unit.tag());
    // Creates one variant per prefix constant, twenty in all, from yotta down to yocto. Each tag
    // is the prefix name plus the unit tag, for example "millisecond".
    for (prefix s : prefix.values()) {

      String prefixedTag = s.name() + unit.tag();

      Unit prefixedUnit;
      if (derivedUnits != null) {
        // Prefix first derived unit
        String[] prefixedDeriv = derivedUnits.clone();
        prefixedDeriv[0] = s.symbol() + derivedUnits[0];
        // The prefix scale is raised to the first term's power. For defining units {F} with powers
        // {-1} and milli, this gives 0.001^-1 = 1000, which is then multiplied by
        // extraScaleFactor.
        double newScale = Math.pow(s.scale(), powers[0]);
        prefixedUnit = defaultUnits.create(prefixedTag, prefixedDeriv, powers).scale(newScale * extraScaleFactor)
            .quantity(unit.quantity());
      } else {
        // Otherwise the variant keeps the unit's dimension and quantity. Its symbol is the prefix
        // symbol plus the unit symbol, and its scale is the prefix scale times the extra factor.
        prefixedUnit = defaultUnits.create(prefixedTag, unit.dimension()).symbol(s.symbol() + sym).scale(
            s.scale() * extraScaleFactor).quantity(unit.quantity());
      }
      // Make sure the unit has the right priority
      int priority = ((IUnitInternal) unit).getPriority();
      prefixedUnit.setPriority(priority);
      boolean show;
      if (limits == null) {
        show = s.showUnit();
      } else {
        if (limits.length == 0) {
          show = false;
        } else {
          // limits[0] is the lower bound and limits[1] the upper. A power-of-thousand prefix
          // inside the range is always shown; any other prefix must also have showUnit set.
          show = (limits[0].scale() <= s.scale()) && (s.scale() <= limits[1].scale());
          if (!s.isPowerOfThousand()) {
            show &= s.showUnit();
          }
        }
      }

      prefixedUnit.setShow(show);
      // Prefixed units never get prefixed again. This is what keeps the non-SI prefixing loop from
      // prefixing the variants already in its list.
      prefixedUnit.setPrefixAllowed(false);

      // Add unit prefix aliased tags
      List<String> aliases = new ArrayList<String>();
      boolean upr = aliasedUnitTags.contains(unit.tag());
      // Only micro has alternate symbols. Each alternate symbol forms an alias with the unit
      // symbol, and, for tags in aliasedUnitTags, another with the unit tag. For the micro variant
      // of meter this gives "um" and the Greek-mu form.
      for (alternatePrefix alias : alternatePrefix.values()) {
        if (alias.name().equals(s.name())) {
          // Unit prefix has aliases
          for (String prefixTag : alias.symbols()) {
            aliases.add(prefixTag + unit.symbol());
            if (upr) {
              aliases.add(prefixTag + unit.tag());
            }
          }
        }
      }

      // Units in aliasedUnitTags also get the prefix symbol plus the tag. For example, kilo on ohm
      // adds "kohm".
      if (upr) {
        aliases.add(s.symbol() + unit.tag());
      }
      prefixedUnit.aliases(aliases.toArray(new String[aliases.size()]));
    }
  }

  /**
   * Copy unit to other unit list
   * 
   * @param unitList
   *          The list where the copy should be placed
   * @param unit
   *          The copied unit
   */
  private static void copyUnit(UnitList unitList, Unit unit) {
    // If the tag is already used in the target list, uniquetag supplies another one. The new scale
    // folds in siScale times scale. Only the prefix and show flags are carried over, not priority,
    // aliases or offset.
    String tag = unit.tag();
    if (ArrayUtil.contains(unitList.tags(), tag)) {
      tag = unitList.uniquetag(unit.tag());
    }
    String symbol = unit.symbol();
    Unit u1 = unitList.create(tag, unit.dimension()).symbol(symbol).scale(unit.getSiScale() * unit.scale()).quantity(
        unit.quantity());
    u1.setPrefixAllowed(unit.isPrefixAllowed());
    u1.setShow(unit.isShow());
  }

  /**
   * Returns a unit vector for a base quantity: 1 at its position and 0 elsewhere. A quantity that
   * is not a base dimension gives all zeros.
   */
  public static int[] getBaseDimension(IPhysicalQuantity p) {
    int[] dim = new int[baseDimensions.length];
    for (int i = 0; i < baseDimensions.length; i++) {
      if (baseDimensions[i].hasSameID(p)) {
        dim[i] = 1;
        break;
      }
    }
    return dim;
  }

  /**
   * Creates a HashCode from a dimension. The hashcode is a string of integers, each one
   * representing the power of one base dimension.
   * 
   * @param dim
   *          Dimension of a unit
   * @return The hash string
   */
  public static String dimHashCode(int[] dim) {
    // Joins the powers in order, for example {1,-1,-2} gives "1-1-2". An empty array gives an
    // empty string.
    StringBuilder s = new StringBuilder();
    for (int i : dim) {
      s.append(i);
    }
    return s.toString();
  }

  /**
   * Translates the powers of base units to a readable string
   * 
   * @param powers
   */
  public static String getBaseUnitPowers(UnitSystem sys, int[] powers) {
    if (powers == null) {
      throw new RuntimeException("Powers of base units cannot be null");
    }
    String[] symbols = new String[powers.length];
    // A null system falls back to the built-in SI system, which also builds the model on first
    // use.
    if (sys == null) {
      sys = getBuiltInModel().unitSystem(SI);
    }

    // Reorder so that kg is first
    int[] reordered = new int[powers.length];
    // powers.length must not exceed the number of base dimensions, because each index also reads
    // baseDimensions and baseUnitOrder.
    for (int i = 0; i < powers.length; i++) {
      // Takes the first base unit of each dimension. If a dimension has none, it throws with the
      // message "Corrupt SI system", whichever system was passed.
      List<? extends Unit> u = sys.baseUnit().getUnits(UnitUtil.baseDimensions[i].dimension());
      if (u == null) {
        throw new RuntimeException("Corrupt SI system");
      }
      // Symbols and powers move to the same slots. Powers {2,1,-2,0,0,0,0} become {1,2,-2,0,0,0,0}
      // before getUnitExpr joins them with their symbols.
      symbols[UnitUtil.baseUnitOrder[i]] = u.get(0).getSymbol();
      reordered[UnitUtil.baseUnitOrder[i]] = powers[i];
    }

    return FlStringUtil.getUnitExpr(symbols, reordered);
  }

  /** The same for a unit system of the EMF layer; a null system falls back to the built-in SI. */
  public static String getBaseUnitPowers(com.zentaria.model.internal.UnitSystem sys, int[] powers) {
    // Delegates to the other overload, which throws when powers is null and uses SI when the
    // system is null.
    if (sys == null || powers == null) {
      return getBaseUnitPowers((UnitSystem) null, powers);
    }
    String[] symbols = new String[powers.length];
    int[] reordered = new int[powers.length];
    for (int i = 0; i < powers.length; i++) {
      List<com.zentaria.model.internal.Unit> u = sys.baseUnit().getUnits(UnitUtil.baseDimensions[i].dimension());
      if (u == null) {
        throw new RuntimeException("Corrupt SI system");
      }
      symbols[UnitUtil.baseUnitOrder[i]] = u.get(0).symbol();
      reordered[UnitUtil.baseUnitOrder[i]] = powers[i];
    }
    return FlStringUtil.getUnitExpr(symbols, reordered);
  }

  private static void loadOtherUnitSystems(Model model) {
    // Reads SI through the builtInModel field. This works because getBuiltInModel assigns the
    // field before calling here.
    UnitSystem baseSystem = builtInModel.unitSystem("SI");

    String sep = File.separator;
    // The file is read from <root>/data/unitsystems/unitsystems.xml under the installation root
    // that SystemUtil returns.
    String fileName = SystemUtil.getCsRoot() + sep + "data" + sep
                      + "unitsystems" + sep + "unitsystems.xml";
    InputStreamReader f = null;
    XmlElement2 xmlRoot = new XmlElement2("xml-root", null);
    try {

      // Gathers the time-dimension units in SI's derived and additional lists; the additional list
      // includes minute, hour, day, year and the prefixed seconds. They are copied into each
      // loaded system that lacks a unit with the same symbol.
      List<Unit> baseUnitCandidates = new ArrayList<Unit>();
      List<Unit> derivedUnitCandidates = new ArrayList<Unit>();
      for (Unit u : (UnitList<Unit>) baseSystem.derivedUnit()) {
        if (Arrays.equals(u.dimension(), BaseDimensions.timeDimension())) {
          baseUnitCandidates.add(u);
        }
      }
      for (Unit u : (UnitList<Unit>) baseSystem.additionalUnit()) {
        if (Arrays.equals(u.dimension(), BaseDimensions.timeDimension())) {
          derivedUnitCandidates.add(u);
        }
      }
      // History stays off while the file is read. The finally block turns it back on whether
      // loading succeeds, returns early or fails.
      model.hist().disable();
      f = new InputStreamReader(new FileInputStream(fileName), "UTF-8");
      XmlDocumentIo.read(f, xmlRoot);

      // Only the first unitsystem element is read. When there is none the method returns, and the
      // finally block still runs.
      AttributeMap[] unitSystemListAttr = xmlRoot.getChildren("unitsystem");
      if (unitSystemListAttr.length == 0)
        return;

      for (AttributeMap unitSystemAttr : unitSystemListAttr[0].getChildren("systems")) {
        String tag = unitSystemAttr.getAttribute("tag");

        // A system with the same tag is removed and created again, so an entry in the file
        // replaces the earlier system of that tag.
        if (FlStringUtil.contains(model.unitSystem().tags(), tag)) {
          // Remove old system

          model.unitSystem().remove(tag);
        }
        IUnitSystemInternal newSystem = (IUnitSystemInternal) model.unitSystem().create(tag);
        if (unitSystemAttr.getAttribute("name") != null) {
          newSystem.label(unitSystemAttr.getAttribute("name"));
        }

        // The three unit groups load independently, and a missing group is skipped.
        loadUnitsFromXml(newSystem.baseUnit(), unitSystemAttr, "baseUnit");
        loadUnitsFromXml(newSystem.derivedUnit(), unitSystemAttr, "derivedUnit");
        loadUnitsFromXml(newSystem.additionalUnit(), unitSystemAttr, "additionalUnit");

        // Create seconds unit of base system if not previously defined
        for (Unit u : baseUnitCandidates) {
          // Looks up by symbol and copies only when nothing matches. A loaded system that defines
          // its own "min" keeps it.
          if (newSystem.getUnit(u.symbol(), true) == null) {
            copyUnit(newSystem.derivedUnit(), u);
          }
        }

        for (Unit u : derivedUnitCandidates) {
          if (newSystem.getUnit(u.symbol(), true) == null) {
            copyUnit(newSystem.additionalUnit(), u);
          }
        }
      }
    } catch (FileNotFoundException e) {
      // File is not there. No special Units to load.
      FlLogger.error("Failed to load other unit systems");
    } catch (UnsupportedEncodingException e) {
      // These failures only log an error. Systems already parsed stay in the model, and other
      // exceptions, such as a NumberFormatException from a malformed number, leave through
      // getBuiltInModel.
      FlLogger.error("Failed to load other unit systems");
    } catch (ModelLoader.NotConvertedException e) {
      FlLogger.error("Failed to load other unit systems");
    } finally {
      // History is turned back on before the reader is closed. A failed close is only logged.
      model.hist().enable();
      if (f != null) {
        try {
          f.close();
        } catch (IOException e) {
          FlLogger.error("Failed to load other unit systems");
        }
      }
    }
  }

  private static void loadUnitsFromXml(UnitList lst, AttributeMap unitSystemAttr, String unitType)
      throws ModelLoader.NotConvertedException {
    // Only the first child named after the group is read.
    AttributeMap[] base = unitSystemAttr.getChildren(unitType);

    if (base.length == 0)
      return;

    for (AttributeMap a : base[0].getChildren("units")) {
      String tag = a.getAttribute("tag");
      Unit n;
      // A unit is built from units and powers when both are present, and from dimension otherwise.
      if (a.getAttribute("units") != null && a.getAttribute("powers") != null) {
        String[] units = ModelCustomDataTypeConverter.createStringArrayFromString(a.getAttribute("units"));
        int[] powers = ModelCustomDataTypeConverter.createIntArrayFromString(a.getAttribute("powers"));
        n = lst.create(tag, units, powers);
      } else {
        int[] dim = ModelCustomDataTypeConverter.createIntArrayFromString(a.getAttribute("dimension"));
        n = lst.create(tag, dim);
      }

      // Attributes are applied in the order getAttributeNames returns them. Names not matched
      // below, including tag, units, powers and dimension, are ignored. Bad numeric text throws
      // NumberFormatException, and prefixAllowed is false for any value other than "true" (case
      // ignored).
      for (String attrName : a.getAttributeNames()) {
        String attrValue = a.getAttribute(attrName);
        if (attrName.equals("siScale")) {
          n.setSiScale(Double.parseDouble(attrValue));
        } else if (attrName.equals("prefixAllowed")) {
          n.setPrefixAllowed(Boolean.parseBoolean(attrValue));
        } else if (attrName.equals("priority")) {
          n.setPriority(Integer.parseInt(attrValue));
        } else if (attrName.equals("scale")) {
          n.scale(Double.parseDouble(attrValue));
        } else if (attrName.equals("aliases")) {
          n.aliases(ModelCustomDataTypeConverter.createStringArrayFromString(attrValue));

        } else if (attrName.equals("scale")) {
          n.scale(Double.parseDouble(attrValue));
        } else if (attrName.equals("scale")) {
          n.scale(Double.parseDouble(attrValue));
        } else if (attrName.equals("scale")) {
          n.scale(Double.parseDouble(attrValue));
        } else if (attrName.equals("symbol")) {
          n.symbol(attrValue);
        } else if (attrName.equals("offset")) {
          n.offset(Double.parseDouble(attrValue));
        } else if (attrName.equals("quantity")) {
          n.quantity(attrValue);
        }
      }
    }
  }

  /**
   * Checks if two expressions have the same unit dimension
   * 
   * @param expr0
   *          The first expression
   * @param ent0
   *          The model entity for the first expression
   * @param expr1
   *          The second expression
   * @param ent1
   *          The model entity for the second expression
   * 
   * @return Whether the two expressions have the same unit dimension
   */
  public static boolean isConsistent(String expr0, IModelEntity ent0, String expr1, IModelEntity ent1) {

    // Missing input, or an entity not in a model, counts as consistent, so callers get true rather
    // than an error.
    if (expr0 == null || ent0 == null || !ent0.isInModel() || expr1 == null || ent1 == null || !ent1.isInModel()) {
      return true;
    }

    IUnitConverter c0 = ent0.getConverter();
    IUnitConverter c1 = ent1.getConverter();
    // If either converter does not use unit systems, no check is made.
    if (!c0.useUnitSystems() || !c1.useUnitSystems()) {
      return true;
    }
    // Each expression is wrapped as 1[expr] before its own converter is asked for the dimension.
    // The final argument is true when either dimension could not be found.
    int[] dim0 = c0.getDimension("1[" + expr0 + "]", 0);
    int[] dim1 = c1.getDimension("1[" + expr1 + "]", 0);
    return c0.isConsistent(dim0, dim1, dim0 == null || dim1 == null);
  }

  /**
   * Checks one expression against a required dimension, with the same early true results for
   * missing input or a converter without unit systems.
   */
  public static boolean isConsistent(String var, IModelEntity ent, int[] neededDim) {

    if (var == null || ent == null || !ent.isInModel() || neededDim == null) {
      return true;
    }
    IUnitConverter c0 = ent.getConverter();
    if (!c0.useUnitSystems()) {
      return true;
    }
    int[] dim0 = c0.getDimension("1[" + var + "]", 0);

    return c0.isConsistent(dim0, neededDim, dim0 == null);
  }

  /**
   * Returns false only when the converter returns null. A unit expression, or any exception, gives
   * true.
   */
  public static boolean hasExprUnit(String var, IUnitConverter conv) {
    try {

      String s = conv.getUnitExpr(var, 0);
      if (s != null) {
        return true;
      }
      return false;
    } catch (Exception ignore) {
      return true;
    }
  }

  /**
   * Extra symbols for a prefix, matched to the prefix constant by name. Micro adds the Greek mu
   * and "u" next to the micro sign that prefix.micro uses.
   */
  public static enum alternatePrefix {
    micro("\u03BC", "u");

    private final String[] symbols;

    alternatePrefix(String... symbols) {
      this.symbols = symbols;
    }

    public String[] symbols() {
      return symbols;
    }

  }

  /**
   * Ordered from largest to smallest. addPrefixedUnits creates one variant per constant in this
   * order. showUnit sets default visibility for units with no prefixLimits entry.
   */
  public static enum prefix {
    yotta("Y", 1E24, false),
    zetta("Z", 1E21, false),
    exa("E", 1E18, false),
    peta("P", 1E15, false),
    tera("T", 1E12, false),
    giga("G", 1E9, true),
    mega("M", 1E6, true),
    kilo("k", 1E3, true),
    hecto("h", 100, false),
    deca("da", 10, false),
    deci("d", 0.1, true),
    centi("c", 0.01, true),
    milli("m", 0.001, true),
    micro("\u00B5", 0.000001, true),
    nano("n", 1E-9, true),
    pico("p", 1E-12, false),
    femto("f", 1E-15, false),
    atto("a", 1E-18, false),
    zepto("z", 1E-21, false),
    yocto("y", 1E-24, false);

    private final String symbol;
    private final double scale;
    private final boolean showUnit;
    /**
     * addPrefixedUnits shows a power-of-thousand prefix whenever it falls inside the unit's
     * limits, whatever its showUnit says.
     */
    private final boolean powerOfThousand;

    prefix(String symbol, double scale, boolean showUnit) {
      this.symbol = symbol;
      this.scale = scale;
      this.showUnit = showUnit;
      // For kilo, log10(1000) is 3 and 3 % 3 == 0, so it is true; for hecto, log10(100) is 2, so
      // it is false. Only results that come out as exact multiples of 3 count, since this is a
      // double comparison.
      this.powerOfThousand = Math.log10(scale) % 3 == 0.0;
    }

    public String symbol() {
      return symbol;
    }

    public double scale() {
      return scale;
    }

    public boolean showUnit() {
      return showUnit;
    }

    public boolean isPowerOfThousand() {
      return powerOfThousand;
    }
  }
}
