/*
 * Presents an internal physics feature to API callers: creating and looking up child features,
 * reading its type, selection, feature information and image, discarding or importing data, and
 * finding the diagram that shows it. Every method checks API access against the caller before it
 * runs its internal call inside AccessController.doPrivileged. Calls that return a physics feature
 * give back this wrapper when the internal object answers with itself, and a wrapper from
 * ExternalUtil otherwise. List, selection, info, image and diagram results always pass through
 * ExternalUtil. diagram() climbs the container chain above each of the feature's diagram blocks.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.impl.ParameterEntityImpl;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import com.zentaria.model.Diagram;

public class PhysicsFeatureImpl extends ParameterEntityImpl implements PhysicsFeature 
{
	protected PhysicsFeatureImpl(com.zentaria.model.dbimodel.physics.PhysicsFeature internal)
	{
		super(internal);
		this.internal = internal;
	}
	/**
	 * Typed to the internal physics feature so each forwarding method reaches its calls; the
	 * parent ParameterEntityImpl receives the same object.
	 */
	private com.zentaria.model.dbimodel.physics.PhysicsFeature internal = null;


	@Override
	public   PhysicsFeature create(String type, final String name) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;

		return AccessController.doPrivileged(new PrivilegedAction<PhysicsFeature> () { 
			public PhysicsFeature perform() {
				com.zentaria.model.dbimodel.physics.PhysicsFeature temp = internal.create( finalType, finalName);
				// Example: when the internal create returns the internal feature itself, temp ==
				// internal holds and the caller gets PhysicsFeatureImpl.this; when it returns a
				// different feature, that one is wrapped by ExternalUtil and cast.
				if( temp == internal ) {
					return PhysicsFeatureImpl.this;
				} else {
					return (PhysicsFeature) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public PhysicsFeature run() {
				return perform();
            } 
		});
	}


	@Override
	public   PhysicsFeature create(String type, String name, int pos) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;
		final int finalPos = pos;

		return AccessController.doPrivileged(new PrivilegedAction<PhysicsFeature> () { 
			public PhysicsFeature perform() {
				com.zentaria.model.dbimodel.physics.PhysicsFeature temp = internal.create( finalType, finalName, finalPos);
				if( temp == internal ) {
					return PhysicsFeatureImpl.this;
				} else {
					return (PhysicsFeature) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public PhysicsFeature run() {
				return perform();
            } 
		});
	}


	@Override
	public  void discardData() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		AccessController.doPrivileged(new PrivilegedAction<Object> () { 
			// discardData has no result, so run returns null and the value doPrivileged passes
			// back is dropped.
			@Override
			public Object run() {
				internal.discardData();
				return null;
			}

		});
	}


	@Override
	public   PhysicsFeatureList feature() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<PhysicsFeatureList> () { 
			public PhysicsFeatureList perform() {
				return (PhysicsFeatureList) ExternalUtil.returnObject(internal.feature(), false);
			}

			@Override
            public PhysicsFeatureList run() {
				return perform();
            } 
		});
	}


	@Override
	public   PhysicsFeature feature(final String name) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalName = name;

		return AccessController.doPrivileged(new PrivilegedAction<PhysicsFeature> () { 
			public PhysicsFeature perform() {
				com.zentaria.model.dbimodel.physics.PhysicsFeature temp = internal.feature( finalName);
				// Same identity rule as create: a lookup that yields the internal feature itself
				// maps back to this wrapper.
				if( temp == internal ) {
					return PhysicsFeatureImpl.this;
				} else {
					return (PhysicsFeature) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public PhysicsFeature run() {
				return perform();
            } 
		});
	}


	@Override
	public   String getType() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<String> () { 
			public String perform() {
				return internal.getType();
			}

			@Override
            public String run() {
				return perform();
            } 
		});
	}


	@Override
	public  void importData() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		AccessController.doPrivileged(new PrivilegedAction<Object> () { 
			// Same null-returning pattern as discardData.
			@Override
			public Object run() {
				internal.importData();
				return null;
			}

		});
	}


	@Override
	public   XDLocalSelection selection() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<XDLocalSelection> () { 
			public XDLocalSelection perform() {
				return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(), false);
			}

			@Override
            public XDLocalSelection run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfoList featureInfo() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfoList> () { 
			public FeatureInfoList perform() {
				return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(), false);
			}

			@Override
            public FeatureInfoList run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfo featureInfo(final String key) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo( finalKey), false);
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public   ModelEntityImage image() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage> () { 
			public ModelEntityImage perform() {
				return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), false);
			}

			@Override
            public ModelEntityImage run() {
				return perform();
            } 
		});
	}


	/**
	 * The diagram that holds a block of this feature, or null when no diagram shows it.
	 */
	public Diagram diagram() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		// The cast picks one doPrivileged overload; without it the lambda would also fit
		// PrivilegedExceptionAction and the call would be ambiguous.
		return AccessController.doPrivileged((PrivilegedAction<Diagram>) () -> {
			// Blocks are scanned in the order getDiagramFeatures gives them, and the first one
			// with a diagram above it decides the result.
			for (com.zentaria.model.dbimodel.DiagramFeature block : internal.getDiagramFeatures()) {
				com.zentaria.model.dbimodel.PrimitiveModelEntity owner = block.getContainer();
				// The climb starts at the block's container, not at the block. Example: for a
				// block inside a group inside a diagram, owner is first the group, which is not a
				// Diagram, so owner becomes the diagram and the loop stops.
				while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.Diagram))
					owner = owner.getContainer();
				// A null owner means the chain ended without a diagram, so the search moves on to
				// the next block.
				if (owner != null)
					return (Diagram) ExternalUtil.returnObject(owner, false);
			}
			// Also reached when getDiagramFeatures yields no blocks at all.
			return null;
		});
	}
}
