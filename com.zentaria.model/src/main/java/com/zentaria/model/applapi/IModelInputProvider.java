/*
 * Describes which model-input fields a provider offers and how the model-input section is shown.
 * Each field is a ModelInputParameterProvider holding a field name, two flag bits and optional
 * default definitions. The default methods offer no fields, mark the section ADVANCED and start it
 * collapsed. DefaultOldModeInputProvider instead builds one provider per name in oldModelInputs,
 * marks the section BASIC and starts it expanded.
 */
package com.zentaria.model.applapi;

import com.zentaria.nativeutil.properties.IAnnotation;

import java.util.BitSet;

public interface IModelInputProvider {
	public class ModelInputParameterProvider {
		/**
		 * Bit indices into flags; set and clear take them as arguments.
		 */
		public static final int ALWAYS_VISIBLE = 0; 
		public static final int AUTO_MATCHED = 1; 
		private final String fieldName;
		private final BitSet flags;
		private final String[] commonModelInputDef;
		public ModelInputParameterProvider(String fieldName, boolean alwaysVisible,boolean matched){
			// Passes null as the whole varargs array, so useCommonModelInputDef returns null for
			// providers built this way.
			this( fieldName, alwaysVisible, matched, null );
		}
		
		public ModelInputParameterProvider(String fieldName, boolean alwaysVisible,boolean matched, String... defaultval){
			this.fieldName=fieldName;
			// Sized for the two flag bits, though BitSet grows if set is called with a larger
			// index.
			this.flags = new BitSet(2);
			if(alwaysVisible)
				flags.set(ALWAYS_VISIBLE);
			if(matched)
				flags.set(AUTO_MATCHED);
			// Stores the array reference as passed, so later changes to the caller's array are
			// visible through useCommonModelInputDef.
			commonModelInputDef = defaultval;
		}
		public String fieldName(){
			return fieldName;
		}
		public String[] useCommonModelInputDef(){
			return commonModelInputDef;
		}
		/**
		 * 
		 * @return the physical quantity registered for the field name
		 */
		
		public IPhysicalQuantity getID() {
			// Looks the quantity up by field name in PhysicalQuantityManager on every call, with
			// no caching here.
			return PhysicalQuantityManager.getID( fieldName );
		}
		public boolean isAlwaysVisible(){
			return flags.get(ALWAYS_VISIBLE);
		}
		public boolean isAutoMatched(){
			return flags.get(AUTO_MATCHED);
		}
		/**
		 * Set and clear change the flags after construction, for example set(AUTO_MATCHED) makes
		 * isAutoMatched return true.
		 */
		public void set(int bit){
			flags.set(bit);
		}
		public void clear( int bit){
			flags.clear(bit);
		}
	}
	
	public static final boolean usesComponentScope = false;
	public static final boolean extendToAllDimensions = true;
	static final int FIRST_COMPILED_VER = 1159;
	default ModelInputParameterProvider[] getProviders(){
		return new ModelInputParameterProvider[0];
	}
	
	default IAnnotation.AdvancedType getModelInputHidingSection() {
		return IAnnotation.AdvancedType.ADVANCED;
	}
	
	default boolean isModelInputSectionInitiallyCollapsed() {
		return true;
	}
	
	/**
	 * True exactly when getProviders returns an empty array, which is the case for
	 * ModeInputProvider because it keeps the default.
	 */
	default boolean isEmpty(){
		if( getProviders().length==0) return true;
		return false;
	}
	
	 
	 /**
	  * Overrides nothing, so it offers no providers and its section is ADVANCED and collapsed.
	  */
	 public static class ModeInputProvider implements IModelInputProvider{
	 };
	 
	 // Model inputs of the older physics interfaces
	 static final String[] oldModelInputs = new String[]{ "temperature", "pressure", "electricfield", "magneticfield", "magneticfluxdensity", "velocity", "frequency", "stress",
    		 "effectiveplasticstrain", "strainreferencetemperature", "concentration", "numberdensity", "relativehumidity","currentdensity","shiftedmagneticfield"};
	 
	 public static class DefaultOldModeInputProvider implements IModelInputProvider{
		 @Override
		 public ModelInputParameterProvider[] getProviders(){
         	// Builds a new array on each call, one entry per old input name, so the 15 names give
         	// 15 providers.
         	ModelInputParameterProvider[] fields = new ModelInputParameterProvider[oldModelInputs.length];
         	for(int i = 0 ; i < fields.length; ++i){
	             // Every entry is auto-matched but not always visible and has no default
	             // definition; for example, index 0 is "temperature" with only the AUTO_MATCHED
	             // bit set.
	             fields[i] = new ModelInputParameterProvider( oldModelInputs[i] , false , true);

         	}
         	return fields;
         }
		 @Override
		 public IAnnotation.AdvancedType getModelInputHidingSection() {
				return IAnnotation.AdvancedType.BASIC;
			}
		 @Override
		 public boolean isModelInputSectionInitiallyCollapsed() {
			return false;
		 }
	};
}
