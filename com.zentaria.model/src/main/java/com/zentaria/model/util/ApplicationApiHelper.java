/*
 * Helpers for an application API that reads and writes feature properties. They check that a
 * property exists with an API annotation supporting the given class type, check for color and
 * reference properties, set references within one model, read an indexed double and convert
 * colors. A color property holds a named color, "default" or "custom". For "custom", the RGB
 * values sit in a companion property named "custom" plus the property name, as doubles from 0 to
 * 1. The checks throw FlException subclasses carrying a Property parameter.
 */
package com.zentaria.model.util;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.CsColor;

import java.util.Locale;

public class ApplicationApiHelper {
	public static void assertPropExists(PropFeature operation, String prop, ApplicationApiClassType api) {
		assertPropExists(operation.getOperation().getPropSet(), prop, api);
	}
	
	public static void assertPropExists(PropertySet propSet, String prop, ApplicationApiClassType api) {
		// Unknown properties and properties not exposed to this API class type are treated alike
		// and raise UnknownEntityException.
		if(!hasModifiableProperty(propSet, prop, api)) {
			FlException fle = new UnknownEntityException("Unknown_property");
			fle.addParameterPair("Property", prop);
			throw fle;
		}
	}
	
	public static boolean isColorProp(PropFeature operation, String prop, ApplicationApiClassType api) {
		Property p = operation.getOperation().getPropSet().getFromAllProperty(prop);
		if(p != null) {
			PropAnnotationInfo.ApiAnnotation ann = p.getAnnotations().getApiAnnotation();
			if(ann != null && ann.supports(api) && ann.isColor()) {
				return true;
			}
		}
		
		return false;
	}
	
	public static void assertColorPropExists(PropFeature operation, String prop, ApplicationApiClassType api) {
		// Existence is checked first, so an unknown name yields the unknown-property error rather
		// than not-a-color.
		assertPropExists(operation, prop, api);
		
		if(!isColorProp(operation, prop, api)) {
			FlException fle = new FlException("Not_a_color_property");
			fle.addParameterPair("Property", prop);
			throw fle;
		}
	}
	
	public static boolean hasModifiableProperty(PropFeature operation, String prop, ApplicationApiClassType api) {
		return hasModifiableProperty(operation.getOperation().getPropSet(), prop, api);
	}

	public static boolean hasModifiableProperty(PropertySet propSet, String prop, ApplicationApiClassType api) {
		Property p = propSet.getFromAllProperty(prop);
		
		if(p != null && p.getAnnotations().getApiAnnotation() != null && 
				p.getAnnotations().getApiAnnotation().supports(api)	) {
			return true;
		} else {
			return false;
		}
	}
	
	private static void assertReferenceProperty(PropFeature operation, String prop) {
		Property p = operation.getOperation().getPropSet().getFromAllProperty(prop);
		
		// Only the isReference flag matters here; the API class type is not checked.
		if(p != null && p.getAnnotations().getApiAnnotation() != null && 
				p.getAnnotations().getApiAnnotation().isReference() ) {
			return;
		} else {
			FlException fle = new FlException("Not_a_reference_property");
			fle.addParameterPair("Property", prop);
			throw fle;
		}
	}
	
	public static void setReferenceProperty(PropFeature operation, String prop, ModelEntity entity) {
		assertReferenceProperty(operation, prop);
		
		// A null entity skips the model comparison and is passed to setReference as null.
		if(entity == null) {
			operation.getOperation().getPropSet().getFromAllProperty(prop).getAnnotations()
					.getApiAnnotation().setReference(entity);
		} else if(operation.getModel().tag().equals(ExternalUtil.getInternal(entity).getModel().tag())) {
			operation.getOperation().getPropSet().getFromAllProperty(prop).getAnnotations()
					.getApiAnnotation().setReference(entity);
		} else {
			FlException fle = new FlException("Cannot_set_reference_to_another_model");
			fle.addParameterPair("Property", prop);
			throw fle;
		}
	}
	
	public static void setReferenceProperty(PropFeature operation, String prop, com.zentaria.model.dbimodel.ModelEntity entity) {
		assertReferenceProperty(operation, prop);
		
		if(operation.getModel().tag().equals(entity.getModel().tag())) {
			operation.getOperation().getPropSet().getFromAllProperty(prop).getAnnotations()
					.getApiAnnotation().setReference(entity);
		} else {
			FlException fle = new FlException("Cannot_set_reference_to_another_model");
			fle.addParameterPair("Property", prop);
			throw fle;
		}
	}
	
	public static double getDouble(com.zentaria.model.PropFeature operation, String prop, int index) {
		if(index < 0) {
			FlException fle = new FlException("Index_must_not_be_negative");
			fle.addParameterPair("Property", prop);		
			throw fle;
		}
		
		double[] data = operation.getDoubleArray(prop);
		// Reading past the end reports both numbers; for example, index 3 on a 3-element array
		// gives 3 and 3.
		if(index >= data.length) {
			FlException fle = new FlException("Index_X_exceeds_length_Y#" + index + "#" + data.length);
			fle.addParameterPair("Property", prop);
			throw fle;			
		} else {
			return data[index];
		}
	}
	
	private static void failInvalidValue(String prop) {
		FlException fle = new InvalidPropertyValueException("Invalid_property_value");
		fle.addParameterPair("Property", prop);
		throw fle;		
	}
	
	public static void setColor(com.zentaria.model.PropFeature operation, String prop, ApplicationApiClassType api, int red, int green, int blue) {
		// Each channel must be 0 to 255 inclusive; failInvalidValue always throws, so nothing is
		// stored on bad input.
		if(red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
			failInvalidValue(prop);
		}
		
		double[] value = {
				((double)red)/255.0,
				((double)green)/255.0,
				((double)blue)/255.0,
		};
		
		// The custom vector is written before the property switches to "custom"; for example,
		// (255, 128, 0) stores about {1.0, 0.502, 0.0}.
		operation.set("custom" + prop, value);
		operation.set(prop, "custom");
	}
	
	public static int[] getColor(com.zentaria.model.PropFeature operation, String prop, ApplicationApiClassType api) {
		// prop must be a color property
		String value = operation.getString(prop);
		// Scaling by 255 and rounding recovers the channels setColor stored; for example, 0.50196
		// * 255 rounds back to 128.
		if(value.equals("custom")) {
			// Use custom property
			double[] colorvec = operation.getDoubleArray("custom" + prop);
			return new int[] {
					(int)Math.round(colorvec[0]*255),
					(int)Math.round(colorvec[1]*255),
					(int)Math.round(colorvec[2]*255),
			};
		} else if(value.equals("default")) {
			// Return default color (black)
			return new int[] {0, 0, 0};
		} else {
			// Uses one of the standard colors, red, green etc.
			float[] parts = CsColor.getColor(value).getRGBComponents();
			// Named colors come from CsColor, whose float components are scaled and rounded the
			// same way as in the custom case.
			return new int[] {
					(int)Math.round(parts[0]*255.0),
					(int)Math.round(parts[1]*255.0),
					(int)Math.round(parts[2]*255.0),
			};
		}
	}
	
	public static int[] parseRGBString(String s) {
		// Trimming white space
		String lowercase = s.replaceAll(" ", "").toLowerCase(Locale.ENGLISH);
		
		// The prefix check ignores spaces and case, so "RGB( 1, 2, 3 )" passes.
		if(!lowercase.startsWith("rgb(")) {
			return null;
		}
		
		// The remainder is taken from the original string with spaces removed but not lower-cased,
		// dropping the four prefix characters.
		lowercase = s.replaceAll(" ", "").substring(4);
		
		if(!lowercase.endsWith(")")) {
			return null;
		}
		
		lowercase = lowercase.substring(0, lowercase.length() - 1);
		
		// Spaces are already gone, so this splits on commas: "rgb(1,2,3)" gives 1, 2 and 3, while
		// two or four parts return null.
		String parts[] = lowercase.split(" *, *");
		if(parts.length != 3) {
			return null;
		}
		
		try {
			int red = Integer.parseInt(parts[0]);
			int green = Integer.parseInt(parts[1]);
			int blue = Integer.parseInt(parts[2]);
			
			// Values are not range-checked here; negatives or values above 255 are left for
			// setColor to reject.
			return new int[] {red, green, blue};
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public static void setColorProp(com.zentaria.model.PropFeature operation, String prop, ApplicationApiClassType api, String color) {
		// "custom" is refused as a direct value because only setColor writes the companion vector
		// along with it.
		if(color.equals("custom")) {
			failInvalidValue(prop);
		}
		
		// Anything not starting with rgb( is stored as is, such as a named color or "default".
		if(color.replaceAll(" ", "").toLowerCase(Locale.ENGLISH).startsWith("rgb(")) {
			int[] rgb = parseRGBString(color);
			if(rgb == null) {
				failInvalidValue(prop);
			}
			
			setColor(operation, prop, api, rgb[0], rgb[1], rgb[2]);
		} else {
			operation.set(prop, color);
		}
	}

	public static String getColorPropString(PropFeature operation,
			String prop, ApplicationApiClassType classApi) {
		// The dbimodel feature is converted to its external form before formatting.
		return getColorPropString((com.zentaria.model.PropFeature) ExternalUtil.returnObject(operation, false), prop, classApi);
	}

	public static String getColorPropString(com.zentaria.model.PropFeature external,
			String prop, ApplicationApiClassType classApi) {
		// Returns the value of this string on rgb(red, green, blue) format, or
		// simply "red" if the color (index) is "red" etc.
		String index = external.getString(prop);
		// Custom colors come back as, for example, "rgb(255, 128, 0)", a form that parseRGBString
		// accepts.
		if(index.equals("custom")) {
			int[] color = getColor(external, prop, classApi);
			
			return "rgb(" + color[0] + ", " + color[1] + ", " + color[2] + ")";
		} else {
			return index;
		}
	}
}
