/*
 * Supplies the tree label, icon, context menu, help ID and property view for the building-blocks
 * group under a Design. The node is not a model entity itself. Its parent is the Design given at
 * construction, and its children are that Design's physics maker, property and feature lists,
 * gathered again on every getChildren call. Delete and activation actions are switched off for it.
 */
package com.zentaria.model.design.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.design.Design;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.provider.INonEntityItemProvider;
import com.zentaria.model.provider.ModelEntityItemProvider;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignSubNodeItemProvider extends ModelEntityItemProvider implements INonEntityItemProvider{
	
	/**
	 * Read by getParent and getChildren, which ignore their argument and always answer from this
	 * Design.
	 */
	private Design design;
	public static final String XTAG = "buildingblocks";
	
	public DesignSubNodeItemProvider(AdapterFactory adapterFactory, Design design) {
		super(adapterFactory);
		this.design = design;
	}
	@Override
	public Object getParent(Object object) {
		return this.design;
	}
	
	@Override
	public CsStyledText getStyledText(Object object) {
	    // A new styled text is built on each call from the localized "Building_blocks" string.
	    return new CsStyledText(FlLocale.getString("Building_blocks", true));
	}
  
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}
	@Override
  	public Object getImage(Object object, boolean largeIcon) 
  	{
		final String file = "builder_buildingblocks.png";
  		
  		
  		// The icon is resolved through this provider's resource locator, then decorated according
  		// to the largeIcon flag.
  		Object img = getResourceLocator().getImage(file);
  		return this.decorateImage(object, img, largeIcon);
  	}
	
	@Override
	public Collection<?> getChildren(Object object) 
	{
		// A new list is built on each call, so callers see the Design's current lists, always in
		// maker, property, feature order.
		Collection<Object> newChildDescriptors = new ArrayList<Object>();
		newChildDescriptors.add(this.design.physicsMaker());
		newChildDescriptors.add(this.design.physicsProperty());
		newChildDescriptors.add(this.design.physicsFeature());
	    
		return newChildDescriptors;
	}
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info, CsMenuManager menu,String menuID) {
		// Only a "Tree" submenu is added; the ContextInfo and menuID are not used, and the same
		// menu object is returned.
		menu.addMenu("tree", "Tree", null);
		return menu;
	  }
	@Override
	protected String getActivationAction(Object object) {
		return null;
	}
	@Override
	protected String getDefaultName2(Object object, boolean largeIcon) {
		return "Building_blocks";
	}
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo info) {
		// The view is looked up under the PROPFEATURE ID with the tag from getViewTag and an empty
		// FeatureGroup array.
		FeatureViewInfo viewInfo = ViewInfoProviderManager.getViewInfo(info, FeatureViewID.PROPFEATURE,getViewTag(info), "Property_Settings", new FeatureGroup[0]);
		return viewInfo;
	}
	
	  @Override
	public boolean addDeleteMenuItem(Object object) {
		return false;
	}
	  
	@Override
	public void initializeView(ContextInfo info, FeatureViewInfo vInfo) {
		
	}
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomSequence) {
		// A fresh default GuiInfo is returned; neither the object nor the geometry sequence
		// affects it.
		GuiInfo guiInfo = new GuiInfo();
		return guiInfo;
	}
	  
	public ModelEntity getAssociatedItem() {
		// No model entity stands behind this node, so the result is null.
		return null;
	}
	
	@Override
	public String getHelpContextID(Object object) {
		return "builder_buildingblocks";
	}
	public String getXTag()
    {
        return XTAG;
    }
}
