/*
 * Holds the descriptive metadata of a function or operator: its key, optional scope, type,
 * accepted argument counts, per-count descriptions and a plot group. The fluent setters store a
 * value and return the same object, so an instance is built by chaining them after the
 * constructor. toXML reads these values together with hooks such as argNames, argUnits, unit, edim
 * and unitArgs, and writes them as attributes of an AttributeMap whose name must equal the key.
 * description and mapUnitArgument both use the allowed-count array as the index that lines up the
 * description and unit-argument arrays.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.functions.Function;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public abstract class FunctionOperatorInfo<T extends Function> extends AbstractFunctionOperatorInfo<T> {
   private final String key;
   private final String scope;
   /**
    * Not final because setType may replace it after construction.
    */
   private IFunctionOperatorInfo.Type type;
   /**
    * Holds one or two entries once set through allowedNArgs. It stays null until then, and toXML
    * rejects that.
    */
   private int[] allowedCounts;
   private String[] descriptionList;
   private BuiltInFunctions.GroupType plotGroupValue;

   /**
    * The type may be null only when isTypeOptional returns true. That check runs inside this
    * constructor, so an override of isTypeOptional must not depend on subclass fields, which are
    * still unset at that point.
    */
   protected FunctionOperatorInfo(String key, IFunctionOperatorInfo.Type type, String scope) {
      this.scope = scope;
      this.key = key;
      this.type = type;
      if (!this.isTypeOptional() && type == null) {
         throw new NullPointerException(String.format("The function type is null for function '%s'", key));
      }
   }

   protected boolean isTypeOptional() {
      return false;
   }

   @Override
   public String scopeDot() {
      return this.scope;
   }

   protected FunctionOperatorInfo setType(IFunctionOperatorInfo.Type t) {
      this.type = t;
      return this;
   }

   @Override
   public IFunctionOperatorInfo.Type type() {
      return this.type;
   }

   @Override
   public BuiltInFunctions.GroupType plotGroup(boolean nested, int nArgs) {
      // Nested use returns the stored group as it is, possibly null. Outside nesting, a null group
      // or one not marked for parameter expressions falls back to DEFAULT.
      if (nested) {
         return this.plotGroupValue;
      } else {
         if (this.plotGroupValue == null) {
            return BuiltInFunctions.Group.DEFAULT;
         }

         if (this.plotGroupValue.includeInParamExpression()) {
            return this.plotGroupValue;
         }

         return BuiltInFunctions.Group.DEFAULT;
      }
   }

   @Override
   public String getSyntaxExample(int nArgs) {
      String[] args = this.argNames(nArgs);
      // Without known argument names, each position reads "undefined"; for nArgs = 2 the signature
      // is built from {"undefined", "undefined"}.
      if (args == null) {
         args = new String[nArgs];
         Arrays.fill(args, "undefined");
      }

      return signatureOf(this.getKey(), args, false);
   }

   @Override
   public FunctionOperatorInfo allowedNArgs(int[] allowedCounts) {
      // Accepts one or two counts, e.g. {2} or {1, 3}, and rejects null, empty or longer arrays.
      // The array is kept without copying, so later changes by the caller show through.
      if (allowedCounts != null && allowedCounts.length != 0 && allowedCounts.length <= 2) {
         this.allowedCounts = allowedCounts;
         return this;
      } else {
         throw new IllegalArgumentException("Illegal number of arguments specification");
      }
   }

   @Override
   public int[] allowedNArgs() {
      return this.allowedCounts;
   }

   @Override
   public FunctionOperatorInfo descriptions(String... descr) {
      this.descriptionList = descr;
      return this;
   }

   @Override
   public String[] descriptions() {
      return this.descriptionList;
   }

   @Override
   public FunctionOperatorInfo plotGroup(BuiltInFunctions.GroupType plotGroup) {
      this.plotGroupValue = plotGroup;
      return this;
   }

   protected BuiltInFunctions.GroupType getStoredPlotGroup() {
      return this.plotGroupValue;
   }

   @Override
   public void toXML(AttributeMap map) {
      // The type attribute is written before the name and count checks, so a failing call can
      // leave it in the map. Lower-casing with Locale.ENGLISH keeps the value independent of the
      // default locale.
      if (this.type() != null) {
         map.setAttribute("type", this.type().name().toLowerCase(Locale.ENGLISH));
      }

      if (!this.getKey().equals(map.getName())) {
         throw new IllegalStateException(String.format("Wrong name stored in info object (stored = %s, type = %s)", this.key, map.getName()));
      } else {
         int[] nArgs = this.allowedNArgs();
         if (nArgs == null) {
            throw new NullPointerException(String.format("The allowed arguments is unspecified for function '%s' (type = %s)", this.getKey(), map.getName()));
         } else {
            Optional.ofNullable(this.scopeDot()).ifPresent((scope) -> {
               map.setAttribute("scope", scope);
            });
            SpReadWrite.writeIntArray(map, "allowednargs", nArgs);
            // One slot per allowed count. Slots whose count has no description stay null.
            String[] descriptions = new String[nArgs.length];
            // argument names of all allowed argument counts, stored one after another
            String[] argNames = new String[ArrayUtil.sum(nArgs)];
            StringBuilder unitsStringBuilder = new StringBuilder();
            String unitArgValue = null;
            boolean hasDescriptions = false;
            boolean hasArgNames = false;
            // Offset into argNames where the names for the current count start.
            int argsFence = 0;

            for(int i = 0; i < nArgs.length; ++i) {
               int nArg = nArgs[i];
               descriptions[i] = this.description(nArg);
               hasDescriptions |= descriptions[i] != null;
               String[] nArgNames = this.argNames(nArg);
               hasArgNames |= nArgNames != null;
               if (nArgNames != null) {
                  // For allowed counts {1, 3}, argNames has 4 slots: the single name goes to slot
                  // 0 and the three names to slots 1 to 3. An argNames result shorter than its
                  // count makes arraycopy throw.
                  System.arraycopy(nArgNames, 0, argNames, argsFence, nArg);
               }

               Optional.ofNullable(this.argUnits(nArg)).ifPresent((units) -> {
                  unitsStringBuilder.append(',').append(units);
               });
               // Only the first non-null unit across the allowed counts is kept.
               if (unitArgValue == null) {
                  unitArgValue = this.unit(nArg);
               }

               argsFence += nArgs[i];
            }

            if (hasDescriptions) {
               SpReadWrite.writeStringArray(map, "descriptions", descriptions);
            }

            if (hasArgNames) {
               SpReadWrite.writeStringArray(map, "argnames", argNames);
            }

            if (unitsStringBuilder.length() > 0) {
               // Each unit string was prefixed with a comma, so dropping the first character gives
               // a comma-separated list; for example ",m,s" becomes "m,s".
               map.setAttribute("argunits", unitsStringBuilder.substring(1));
            }

            Optional.ofNullable(unitArgValue).ifPresent((unit) -> {
               map.setAttribute("unit", unit);
            });
            Optional.ofNullable(this.plotGroupValue).ifPresent((plot) -> {
               map.setAttribute("plotgroup", plot.name());
            });
            // An edim of -1 leaves the attribute out.
            if (this.edim() != -1) {
               map.setAttribute("edim", String.valueOf(this.edim()));
            }

            Optional.ofNullable(this.unitArgs()).ifPresent((unitArgs) -> {
               SpReadWrite.writeIntArray(map, "unitargs", unitArgs);
            });
         }

      }
   }

   @Override
   public boolean equals(Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else {
         // This cast is reached only after super.equals has accepted obj. Type and plot group are
         // compared by identity, key and scope through FlStringUtil.equals, and the two arrays by
         // content.
         FunctionOperatorInfo other = (FunctionOperatorInfo)obj;
         if (this.type != other.type) {
            return false;
         } else if (!FlStringUtil.equals(this.key, other.key)) {
            return false;
         } else if (this.plotGroupValue != other.plotGroupValue) {
            return false;
         } else if (!FlStringUtil.equals(this.scope, other.scope)) {
            return false;
         } else if (!Arrays.equals(this.allowedCounts, other.allowedCounts)) {
            return false;
         } else {
            return Arrays.equals(this.descriptionList, other.descriptionList);
         }
      }
   }

   @Override
   public int hashCode() {
      // Any use that hashes an instance, such as a HashMap key or a HashSet element, throws here.
      throw new UnsupportedOperationException("Implement hashCode is needed.");
   }

   @Override
   public FunctionOperatorInfo clone() {
      // The two arrays are copied so the clone can be changed without touching this object. Their
      // string elements and all other fields are shared.
      FunctionOperatorInfo clone = (FunctionOperatorInfo)super.clone();
      clone.allowedCounts = this.allowedCounts != null ? this.allowedCounts.clone() : null;
      clone.descriptionList = this.descriptionList != null ? this.descriptionList.clone() : null;
      return clone;
   }

   @Override
   public String description(int argCount) {
      String[] descriptions = this.descriptions();
      if (descriptions != null) {
         int[] allowedArgs = this.allowedNArgs();
         // Descriptions line up with allowedNArgs by index. With allowed {2, 3} and descriptions
         // {"a"}, description(5) is not an allowed count and falls back to "a", while
         // description(3) maps to index 1, past the end, and yields null.
         int index = ArrayUtil.indexOf(allowedArgs, argCount);
         if (index < 0) {
            return descriptions[0];
         }

         if (index < descriptions.length) {
            return descriptions[index];
         }
      }

      return null;
   }

   @Override
   public final String getKey() {
      return this.key;
   }

   protected int mapUnitArgument(int nArg) {
      int[] unitArgs = this.unitArgs();
      // unitArgs is used only when it has exactly one entry per allowed count; otherwise the count
      // maps to itself. With allowed {1, 2} and unitArgs {0, 1}, mapUnitArgument(2) gives 1 and
      // mapUnitArgument(3) gives 3. allowedCounts must be set whenever unitArgs is non-null.
      if (unitArgs != null && unitArgs.length == this.allowedCounts.length) {
         for(int i = 0; i < this.allowedCounts.length; ++i) {
            if (this.allowedCounts[i] == nArg) {
               return unitArgs[i];
            }
         }

         return nArg;
      } else {
         return nArg;
      }
   }
}
