package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class PlotInheritance {


	// Get a double property from the inherit hierarchy
	public static double getInheritedDouble(PropFeature feat, String propName, String inheritRef, boolean underline) {
    	            
		// Find source
        PropFeature sourceFeat = findSourceFeature(feat, propName, PropertyType.DOUBLE, inheritRef);
        
        // Propagate the property to inheriting features if requested
        if(underline)
        	propagateProperty(feat, propName, inheritRef);
        
		// Return property
		return sourceFeat.getDouble(propName);
	}
		
	
	
	// Get a double array property from the inherit hierarchy
	public static double[] getInheritedDoubleArray(PropFeature feat, String propName, String inheritRef, boolean underline) {
    	            
		// Find source
        PropFeature sourceFeat = findSourceFeature(feat, propName, PropertyType.DOUBLE_ARRAY, inheritRef);
        
        // Propagate the property to inheriting features if requested
        if(underline)
        	propagateProperty(feat, propName, inheritRef);
        
		// Return property
		return sourceFeat.getDoubleArray(propName);
	}
	
	
	
	// Get a string property from the inherit hierarchy
	public static String getInheritedString(PropFeature feat, String propName, String inheritRef, boolean underline) {
    	            
		// Find source
        PropFeature sourceFeat = findSourceFeature(feat, propName, PropertyType.STRING, inheritRef);
        
        // Propagate the property to inheriting features if requested
        if(underline)
        	propagateProperty(feat, propName, inheritRef);
        
		// Return property
		return sourceFeat.getString(propName);
	}
	


	/**
	 * Walks up the inherit chain from the plot group of feat and returns the feature that last
	 * defined propName with the given type, starting from feat itself. At the first level only
	 * feat and its plot group are considered; higher levels consider the plot group and all its
	 * active children.
	 */
	public static PropFeature findSourceFeature(PropFeature feat, String propName, PropertyType propType, String inheritRef) {
    	    	
        // Search for source feature
        boolean isLocal = true;
        PropFeature sourceFeat = feat;       
        ResultFeature curr = NumericalTableBuilder.resolvePlotGroup(feat);
        // The loop ends when an inactive group is reached.
        while(curr.isActive()) {

        	PropertySet propSet = curr.getOperation().getPropSet();
        	if(!isLocal || (feat == curr)) {

            	// Try to get new source
            	Property prop = propSet.getFromAllProperty(propName);
            	// Later matches override earlier ones, so a child feature found after its group
            	// takes precedence on the same level.
            	if(prop != null && propType.equals(prop.getType()))            		
            		sourceFeat = curr;            		
            }

            // Loop over all child features
            List featList = curr.getFeature().getActiveList();
            for(ListIterator itFeat = featList.listIterator(); itFeat.hasNext();) {

            	PropFeature plotFeat = (PropFeature) itFeat.next();
            	if(isLocal && (feat != plotFeat))
            		continue;

            	// Access properties
                Property prop = plotFeat.getOperation().getPropSet().getFromAllProperty(propName);
                if(prop != null && propType.equals(prop.getType()))
                	sourceFeat = plotFeat;                	
            }
                        
            // Inherit from parent plot?
            if(propSet.getProperty("inheritplot") == null || "none".equals(curr.getString("inheritplot")) || 
            		propSet.getProperty(inheritRef) == null ||!curr.getBoolean(inheritRef))
            	break;
            	            
            // Go one level up and first try local settings
            isLocal = false; 
            // After the first level every feature of the parent group can serve as source, not
            // only the starting feature.
            curr = (ResultFeature) curr.getReference("inheritplot");
        }
        
        // Return source
        return sourceFeat;	
	}
	
	

	
	/**
	 * Returns the plot groups placed after the plot group of propFeat whose own property, or that
	 * of an active child, resolves back to that plot group or to propFeat. A child match adds its
	 * group, not the child itself.
	 */
	private static HashSet<PropFeature> collectInheritingFeatures(PropFeature propFeat, String propName, String inheritRef) {
    	
		// Search for new source
        PropFeature source = propFeat;       
        ResultFeature plotGroup = NumericalTableBuilder.resolvePlotGroup(propFeat);
                               
        // Loop over all plotgroups
        HashSet<PropFeature> inheritingFeats = new HashSet<PropFeature>();
        boolean isLocal = false;
        PropFeatureList listFeat = (PropFeatureList) plotGroup.getContainer();        
        for(Iterator itFeat = listFeat.iterator(); itFeat.hasNext();) {
        	
        	// Get feature
        	PropFeature plotGroupCheck = (PropFeature) itFeat.next();
            // Groups up to and including the plot group of propFeat, and every inactive group, are
            // skipped; the flag turns on once that plot group has been passed.
            if(!isLocal || !plotGroupCheck.isActive()) {
            	isLocal = isLocal || plotGroupCheck.equals(plotGroup);            	
            	continue;            	
            }                
            
            // Get source of check property
            if(plotGroupCheck.hasProperty(propName)) {
                PropFeature sourceTest = findSourceFeature(plotGroupCheck, propName, plotGroupCheck.getOperation().getPropSet().getFromAllProperty(propName).getType(), inheritRef);                        	
	            if(sourceTest == plotGroup || sourceTest == source)
	            	inheritingFeats.add(plotGroupCheck);
            }	            
            
            // Loop over all child features of the plot group
            List featList = ((ResultFeature) plotGroupCheck).getFeature().getActiveList();                
            for(ListIterator itFeatCheck = featList.listIterator(); itFeatCheck.hasNext();) {
            	
            	// Get plot feature
            	PropFeature plotFeatCheck = (PropFeature) itFeatCheck.next();                	
                if(!plotFeatCheck.hasProperty(propName))
               		continue;
                
                // Get source of check property
                PropFeature sourceTest = findSourceFeature(plotFeatCheck, propName, plotFeatCheck.getOperation().getPropSet().getFromAllProperty(propName).getType(), inheritRef);
                if(sourceTest == plotGroup || sourceTest == source)
                	inheritingFeats.add(plotGroupCheck);                                        		                     
            }
        }
        return inheritingFeats;
	}
		
	
	
	public static boolean hasInheritingFeatures(PropFeature propFeat, String propName, String inheritRef) {        
		return (collectInheritingFeatures(propFeat, propName, inheritRef).size() > 0);
	}

	


	/**
	 * Returns early when propFeat itself inherits the property from elsewhere, so only the feature
	 * that holds the value pushes changes to the features that inherit it.
	 */
	public static void propagateProperty(PropFeature propFeat, String propName, String inheritRef) {
    	
		// Only propagate if original features uses local settings
        if(propFeat.hasProperty("inheritplot") && !"none".equals(propFeat.getString("inheritplot")) &&
        		propFeat.getBoolean(inheritRef) && (propFeat != findSourceFeature(propFeat, propName, propFeat.getOperation().getPropSet().getFromAllProperty(propName).getType(), inheritRef)))
        	return;
        
        // Get set of all inheriting features
        HashSet<PropFeature> toBeRefreshed = collectInheritingFeatures(propFeat, propName, inheritRef);
        
        // Update all features in set
        for(Iterator itFeat = toBeRefreshed.iterator(); itFeat.hasNext();) {
        	
        	// Get and refresh plot group
        	PropFeature refreshFeat = (PropFeature) itFeat.next();
        	// Each collected group is refreshed first and then each of its active children.
        	refreshProperty(propFeat, refreshFeat, propName);
        	
            // Loop over all child features
            List featList = ((ResultFeature) refreshFeat).getFeature().getActiveList();
            for(ListIterator itFeatRefresh = featList.listIterator(); itFeatRefresh.hasNext();)  
            	refreshProperty(propFeat, (PropFeature) itFeatRefresh.next(), propName);                
        }
	}
	
	
	
	/**
	 * Sets the property to a different value and then back, so the inheriting feature sees a
	 * change even though its final value is unchanged.
	 */
	private static void refreshProperty(PropFeature propFeat, PropFeature refreshFeat, String propName) {
		
		// Check if property exists
        Property refreshProp = refreshFeat.getOperation().getPropSet().getFromAllProperty(propName);
        if(refreshProp == null)
        	return;
        
        // Get property
    	String oldVal = refreshFeat.getString(propName);

    	// Change the value and set it back so that the feature is refreshed
    	switch(refreshProp.getType()) {    	
			case DOUBLE:
			case DOUBLE_ARRAY:
				// Numeric values are kept as strings, so adding or dropping a trailing space
				// changes the text without changing the number.
				if(oldVal.endsWith(" "))
					refreshFeat.set(propName, oldVal.substring(0, oldVal.length()-1));
				else
					refreshFeat.set(propName, oldVal + " ");				
				break;				
			case BOOLEAN:				
				// The value is set to its negation and then back to the original.
				boolean bVal = refreshFeat.getBoolean(propName);
				refreshFeat.set(propName, !bVal);
				refreshFeat.set(propName, bVal);
				break;
			default:
				// Setting the source value first only counts as a change if it differs from the
				// old one; the old value is always restored afterwards.
				refreshFeat.set(propName, propFeat.getString(propName));
	        	refreshFeat.set(propName, oldVal);
	        	break;
    	}
	}



	/**
	 * Like findSourceFeature, but only child features whose operation ID appears in opIDs are
	 * candidates, and the plot group is taken as the container of the container of propFeat.
	 */
	public static PropFeature findSourceFeatureInList(PropFeature propFeat, String[] opIDs, String propName, PropertyType propType, String inheritRef) {
    	    	
        // Search for source feature
        PropFeature sourceFeat = propFeat;       
        ResultFeature plotGroup = (ResultFeature) propFeat.getContainer().getContainer();
       
        // Loop over all plotgroups
        while(plotGroup.isActive()) {
            
       		// Loop over all child features of the plot group
            List featList = plotGroup.getFeature().getActiveList();       		
       		for(ListIterator itFeat = featList.listIterator(); itFeat.hasNext();) {
       			
       			PropFeature plotFeat = (PropFeature) itFeat.next();
       				
       			// Correct operation?
       			if(!ArrayUtil.contains(opIDs, plotFeat.getOperationID()))
       				continue;
       				
                // Get source of check property
            	Property prop = plotFeat.getOperation().getPropSet().getFromAllProperty(propName);
            	if(prop != null && propType.equals(prop.getType()))
            		sourceFeat = plotFeat;            		
            }                              

            // Loop one level up?
            PropertySet propSet = plotGroup.getOperation().getPropSet();
            // Uses the same stop conditions as findSourceFeature.
            if(propSet.getFromAllProperty("inheritplot") == null || "none".equals(plotGroup.getString("inheritplot")) ||
            		(propSet.getFromAllProperty(inheritRef) == null) || !plotGroup.getBoolean(inheritRef))
            	break;
            
            // Go one level up
            plotGroup = (ResultFeature) plotGroup.getReference("inheritplot");            
        }
        
        // Return source
        return sourceFeat;	
	}

}
