/*
 * Builds SWT icons for model tree nodes. Each named image is resolved through a ResourceLocator,
 * its descriptor is cached in one static ImageRegistry keyed by name, and the image is created
 * through the JFace shared ResourceManager. The decorate methods read a feature's status, position
 * against the current tag, attachment, lock, override and contribution flags, pick an overlay name
 * and a FEATURE_POSITION, and pass them to getImage. addAnotherOverlay stacks more bottom-right
 * badges on an image already built, and getDisabledImage and getErroredImage derive disabled or
 * failure-badged copies. A name loaded once is reused by every later call through the shared
 * registry.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomMeshFeature;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.net.URL;
import java.util.Iterator;

import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

@SuppressWarnings("restriction")
public class IconDecorator {

	/**
	 * Where a feature sits relative to the current one: Before keeps the plain icon, Current adds
	 * a top-right marker, and After grays the base icon.
	 */
	public enum FEATURE_POSITION {
		Before, Current, After
	}

	private static ResourceManager resourceManager = JFaceResources.getResources();
	/**
	 * Used here only as a name-to-descriptor cache; keys are icon file names or, for URL
	 * arguments, the URL's string form.
	 */
	private static ImageRegistry imageRegistry     = new ImageRegistry(resourceManager);
	
	/**
	 * With showStatus false the plain icon is returned, registered first if it is not yet.
	 */
	public static Image getImage(ResourceLocator locator, String image, String overlay, boolean built, FEATURE_POSITION pos, boolean showStatus) {
		
		boolean overlayAdded = false; 
		// On a miss the locator resolves the name and its result is cast to URL, so the locator
		// must return a URL for icon names.
		ImageDescriptor descriptor = imageRegistry.getDescriptor(image);
		
		if(descriptor == null) {
			descriptor = ImageDescriptor.createFromURL((URL)locator.getImage(image));
			imageRegistry.put(image, descriptor);
		}
		
		if(!showStatus) 
			return resourceManager.createImage(descriptor);
		
		// Five slots are indexed by the IDecoration quadrant constants, and slots left null draw
		// nothing.
		ImageDescriptor images[]   = new ImageDescriptor[5];
		
		// Graying is applied to the base before the image is created, so overlays added below keep
		// their color.
		if(pos == FEATURE_POSITION.After) {
			descriptor = ImageDescriptor.createWithFlags(descriptor, SWT.IMAGE_GRAY);
		}
		
		Image finalImage = resourceManager.createImage(descriptor);
		
		// The built flag is read only here, where it picks the top-right marker: current.png when
		// built and current_notbuilt.png otherwise.
		if(pos == FEATURE_POSITION.Current) {
			String currentImg;
			if(built)
				currentImg = "current.png";
			else
				currentImg = "current_notbuilt.png";
			descriptor = imageRegistry.getDescriptor(currentImg);
			if(descriptor == null) {
				descriptor = ImageDescriptor.createFromURL((URL)locator.getImage(currentImg));
				imageRegistry.put(currentImg, descriptor);
			}
			images[IDecoration.TOP_RIGHT] = descriptor;
			overlayAdded = true;
		}
		
		// The status badge goes bottom-right, so a current feature can carry both a top-right
		// marker and a status badge.
		if(overlay != null) {
			descriptor = imageRegistry.getDescriptor(overlay);
			if(descriptor == null) {
				descriptor = ImageDescriptor.createFromURL(((URL)locator.getImage(overlay)));
				imageRegistry.put(overlay, descriptor);
			}
			images[IDecoration.BOTTOM_RIGHT] = descriptor;
			overlayAdded = true;
		}
		
		// With no slot filled, the plain or grayed base image is returned without wrapping.
		if(overlayAdded) {
			DecorationOverlayIcon decorated = new DecorationOverlayIcon(finalImage, images);
			finalImage = resourceManager.createImage(decorated);
		}
		return finalImage;
	}
	
	/**
	 * Draws the overlay in the bottom-right corner of an already composed image, on top of any
	 * badge that corner holds; with showStatus false the input image is returned unchanged.
	 */
	public static Image addAnotherOverlay(ResourceLocator locator, Image img, String overlay,boolean showStatus) {
		if(!showStatus) 
			return img;
		
		ImageDescriptor descriptor = imageRegistry.getDescriptor(overlay);
		Image decorated            = null;
		
		if(descriptor == null) {
			descriptor = ImageDescriptor.createFromURL(((URL)locator.getImage(overlay)));
			imageRegistry.put(overlay, descriptor);
		}
		ImageDescriptor images[]   = new ImageDescriptor[5];
		images[IDecoration.BOTTOM_RIGHT] = descriptor;
		DecorationOverlayIcon decoratedImg = new DecorationOverlayIcon(img, images);
		decorated = resourceManager.createImage(decoratedImg);
		return decorated;
	}
		
	
	
	/**
	 * Example with list tags g1, g2, g3 and current g2: for g3, i is 1 and g3's index is 2, so g3
	 * is After and grayed; g1 stays Before; g2 is Current. ERROR, WARNING, EDITED and
	 * NEEDS_REBUILD map to their badges, and any other status, or null, gives none.
	 */
	static public Image decorateGeomMeshIcon(ResourceLocator locator,
											  final String image,
									 		  final GeomMeshFeature feat,
									 		  final String current,
									 		  final boolean showstatus) {		 
		PropFeatureList fl         = (PropFeatureList) feat.getContainer();
		boolean built              = false;
		String overlay             = null;
		FEATURE_POSITION before_or_after     = FEATURE_POSITION.Before;
		
		// A feature with no container, or whose list sits inside a MeshFeature, keeps the
		// defaults: Before, not built, no badge.
		if(fl != null && !(fl.eContainer() instanceof MeshFeature)) {
			built = feat.isBuilt();
			FEATURE_STATUS status  = feat.getStatus();
			int i                  = fl.index(current);
			if(current.equals(feat.tag()))
				before_or_after = FEATURE_POSITION.Current;
			else if(i < fl.index(feat.tag()))
				before_or_after = FEATURE_POSITION.After;
			if(status != null) {
				if(status.equals(FEATURE_STATUS.ERROR))
					overlay = "fail.png";
				else if(status.equals(FEATURE_STATUS.WARNING))
					overlay = "warning.png";
				else if(status.equals(FEATURE_STATUS.EDITED))
					overlay = "edited.png";
				else if(status.equals(FEATURE_STATUS.NEEDS_REBUILD))
					overlay = "needs_rebuild.png";
			}
			// Built only if all preceding features are built as well
			while(built && i > 0) {
				// The walk starts at the current tag's index, so built reflects the features
				// before the current one; every entry passed is cast to GeomMeshFeature.
				GeomMeshFeature gmf = (GeomMeshFeature)(fl.getFeatures().get(--i));
				built = gmf.isBuilt();
			}
		}
		return getImage(locator, image, overlay, built, before_or_after, showstatus);
	}
	
	
	/**
	 * With showstatus off, the plain icon returns at once. The caution badge is set only when the
	 * feature has a grandparent that is not a BatchFeature and its state key changed, so a batch
	 * nested in a batch gets none. An attached feature gets the built current marker.
	 */
	static public Image decorateBatchFeatureIcon(ResourceLocator locator,
			  									 final String image,
			  									 final BatchFeature feat,
			  									 final boolean showstatus) {
		String overlay             = null;
		FEATURE_POSITION before_or_after     = FEATURE_POSITION.Before;
		if(!showstatus)
			return getImage(locator, image, null, true, before_or_after,showstatus);
		
		if(feat.eContainer() != null &&
				feat.eContainer().eContainer() != null &&
				!(feat.eContainer().eContainer() instanceof BatchFeature) &&
				feat.isStateKeyChanged())
			overlay = "caution_overlay.png"; 

		if(feat.isAttached()) before_or_after = FEATURE_POSITION.Current;
		return getImage(locator, image, overlay, true, before_or_after,showstatus);
	}
	
	/**
	 * Only the NONE and SEQUENCE types scan their child features, stopping at the first whose
	 * state key changed, to add the caution badge. Other types get no badge, and showstatus is
	 * left to getImage.
	 */
	static public Image decorateSolverSequenceIcon(ResourceLocator locator,
										 		   final String image,
										 		   final SolverSequence feat,
										 		   final boolean showstatus) {
		String overlay             = null;
		FEATURE_POSITION before_or_after     = FEATURE_POSITION.Before;
		SOLSEQ_TYPES type = feat.getSolType();
		
		boolean caution_overlay = false;
		if(SOLSEQ_TYPES.NONE.equals(type) || SOLSEQ_TYPES.SEQUENCE.equals(type)) {
		
			Iterator<?> it = feat.feature().iterator();
			
			while(it.hasNext()) {
				PropFeature f = (PropFeature) it.next();
				if(f.isStateKeyChanged()) {
					caution_overlay = true;
					break;
				}
			}
		
			if(caution_overlay)
				overlay  = "caution_overlay.png";
		}		
		if(feat.isAttached()) before_or_after = FEATURE_POSITION.Current;
		return getImage(locator, image, overlay, true,before_or_after,showstatus);
	}
	
	
	/**
	 * The position is Before in every case. BUILT adds a badge only for a NumericalFeature, ERROR
	 * adds the failure badge, and other statuses add none. With showstatus off or no container,
	 * the status is not read.
	 */
	static public Image decoratePostIcon(ResourceLocator locator,
			  							 final String image,
			  							 final ResultBaseFeature feat,
			  							 final boolean showstatus) {
		PropFeatureList fl         = (PropFeatureList) feat.getContainer();
		String overlay             = null;
		FEATURE_POSITION before_or_after = FEATURE_POSITION.Before;
		
		if(showstatus && fl != null) {
			FEATURE_STATUS status  = feat.getStatus();
			switch(status) {
				case BUILT:
					if(feat instanceof NumericalFeature)
						overlay = "built.png";
					break;
				case ERROR:
					overlay = "fail.png";
			}
		}
		return getImage(locator, image, overlay, true,before_or_after,showstatus);
	}
	
	static public Image decorateViewIcon(ResourceLocator locator,
			  							 final String image,
			  							 final View feat,
			  							 final boolean showstatus) {
		
		
		// The global current view gets current.png as a bottom-right badge rather than the
		// top-right marker, since its position stays Before.
		String overlay             = feat.isGlobalcurrent() ? "current.png" : null;
		return getImage(locator, image, overlay, true, FEATURE_POSITION.Before,showstatus);
	}
	
	static public Image decorateMaterialList(ResourceLocator locator,
			  							 final String image,
			  							 final MaterialList feat,
			  							 final boolean showstatus) {
		String overlay = null;
		// A single FALSE entry anywhere in the validity list is enough for the failure badge.
		if(showstatus && feat.getValid().contains(Boolean.FALSE))
			overlay = "fail.png";
		return getImage(locator, image, overlay, true, FEATURE_POSITION.Before,showstatus);
	}
	
	static public Image decoratePhysicsFeature(ResourceLocator locator,
			  							 final String image,
			  							 final PhysicsFeature feat,
			  							 final boolean showstatus) {
		// A non-empty lock list puts the lock badge first; overridden or overrides and then
		// contributes are stacked bottom-right over it. Without locks, decorateOverride builds the
		// icon, and the harmonic perturbation badge is stacked last in either case.
		String overlay = feat.featureInfo("info").getLock().size() > 0 ? "lock.png" : null;
		Image result;
		if(overlay != null) {
			result = getImage(locator, image, overlay, true, FEATURE_POSITION.Before,showstatus);
			String overlay_ovrds = null;
			if(feat.isOverridden()) overlay_ovrds = "overridden.png";
			else if(feat.isOverrides()) overlay_ovrds = "overrides.png";
			if(overlay_ovrds != null) {
				result = addAnotherOverlay(locator, result, overlay_ovrds,showstatus);
			}
			if(feat.isContributes()) {
				result = addAnotherOverlay(locator, result, "contributes.png",showstatus);
			}
		}
		else
			result = decorateOverride(locator, image, feat,showstatus);
		if(feat.getApplfeature().isHarmonicPerturbation(feat))
			result = addAnotherOverlay(locator, result, "harmonic_perturbation.png",showstatus);
		return result;
	}
	
	/**
	 * Overridden takes precedence over overrides. Contributes is stacked over an override badge
	 * when there is one, and otherwise becomes the only badge.
	 */
	static public Image decorateOverride(ResourceLocator locator,
										 final String image,
										 final SelectionEntity feat,
										 final boolean showstatus) {
		String overlay = null;
		if(feat.isOverridden())
			overlay = "overridden.png";
		else if(feat.isOverrides())
			overlay = "overrides.png";
		Image result;
		if(overlay != null) {
			result =  getImage(locator, image, overlay, true, FEATURE_POSITION.Before,showstatus);
			if(feat.isContributes())
				result = addAnotherOverlay(locator, result, "contributes.png",showstatus);	
		}
		else {
			if(feat.isContributes())
				overlay = "contributes.png";
			result =  getImage(locator, image, overlay, true, FEATURE_POSITION.Before,showstatus);
		}
		return result;
	}
	
	/**
	 * The cache key is the argument's toString, and the undecorated descriptor is what gets
	 * cached; the disabled flag is applied to a new descriptor on each call. Anything but a URL or
	 * Image throws IllegalArgumentException before the registry is touched.
	 */
	static public Image getDisabledImage(ResourceLocator locator, Object url) {
		Image img = null;
		String name = url.toString();
		ImageDescriptor descriptor = imageRegistry.getDescriptor(name);
		if(descriptor == null) {
			if(url instanceof URL) {
				descriptor = ImageDescriptor.createFromURL((URL)url);
			} else if(url instanceof Image) {
				descriptor = ImageDescriptor.createFromImage((Image)url);
			} else {
				throw new IllegalArgumentException("Image must be an URL or a concrete Image.");
			}
			imageRegistry.put(name, descriptor);
		}
		descriptor            = ImageDescriptor.createWithFlags(descriptor, SWT.IMAGE_DISABLE);
		img                   = resourceManager.createImage(descriptor);
		return img;
	}
	
	/**
	 * The failure badge is cached under "fail.png" before the argument is checked. An Image is
	 * decorated directly, a URL is first cached under its string form and turned into an image,
	 * and any other type throws IllegalArgumentException.
	 */
	static public Image getErroredImage(ResourceLocator locator, Object url) {
		Image img = null;
		ImageDescriptor descriptor = imageRegistry.getDescriptor("fail.png");
		if(descriptor == null) {
			descriptor = ImageDescriptor.createFromURL((URL)locator.getImage("fail.png"));
			imageRegistry.put("fail.png", descriptor);
		}
		if (url instanceof Image){
			img = (Image)url;
		} else if(url instanceof URL) {
			ImageDescriptor urlDescriptor = imageRegistry.getDescriptor(url.toString());
			if(urlDescriptor == null) {
				urlDescriptor = ImageDescriptor.createFromURL((URL)url);
				imageRegistry.put(url.toString(), urlDescriptor);
			}
			img = resourceManager.createImage(urlDescriptor);
			
		} else
			throw new IllegalArgumentException("Image must be an URL or a concrete Image.");

		DecorationOverlayIcon decoratedImg       = new DecorationOverlayIcon(img, descriptor, IDecoration.BOTTOM_RIGHT);
		img                   = resourceManager.createImage(decoratedImg);
		return img;
	}
	
}
