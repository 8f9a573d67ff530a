/*
 * Wraps an internal physics object so that the public Physics API reaches it only after a
 * MODEL_ACCESS check and inside AccessController.doPrivileged. Calls that yield model objects
 * (features, fields, properties, feature infos, the diagram and the image) pass the internal
 * result through ExternalUtil.returnObject and cast it to the public type. Strings and the boolean
 * flag come back directly. The deprecated identifier setter returns this wrapper when the internal
 * call returns the same object, so chained calls stay on this instance.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.Diagram;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.impl.SelectionEntityImpl;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.physics.PhysicsFieldList;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.physics.PhysicsPropList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PhysicsImpl extends SelectionEntityImpl implements Physics {

	/**
	 * The concrete internal physics object, also handed to SelectionEntityImpl. The identifier
	 * setter compares its result against it by identity.
	 */
	private com.zentaria.model.dbimodel.physics.Physics internal;

	protected PhysicsImpl(com.zentaria.model.dbimodel.physics.Physics internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Adds a feature through the internal physics rather than through the feature list wrapper,
	 * and wraps the new internal feature for the caller.
	 */
	public PhysicsFeature create(final String tag, final String type) {
		// The check runs before doPrivileged so it sees the caller's context; inside the block,
		// the internal call runs with this class's privileges.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFeature) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeature action() {
				return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, type), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Same as create(tag, type), with dim also forwarded; no range check on dim is done here.
	 */
	public PhysicsFeature create(final String tag, final String type, final int dim) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFeature) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeature action() {
				return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, type, dim), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public Diagram diagram() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (Diagram) AccessController.doPrivileged(new PrivilegedAction() {

			public Diagram action() {
				return (Diagram) ExternalUtil.returnObject(internal.diagram(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Returns the whole feature list, wrapped. feature(tag) below looks up a single entry by tag
	 * through the internal physics instead.
	 */
	public PhysicsFeatureList feature() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFeatureList) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeatureList action() {
				return (PhysicsFeatureList) ExternalUtil.returnObject(internal.feature(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * The internal physics does the lookup by tag. What the caller gets for an unknown tag is
	 * whatever ExternalUtil.returnObject makes of the internal result.
	 */
	public PhysicsFeature feature(final String tag) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFeature) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeature action() {
				return (PhysicsFeature) ExternalUtil.returnObject(internal.feature(tag), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Returns the field list, and below it a single field by tag, each wrapped and cast like the
	 * feature calls above.
	 */
	public PhysicsFieldList field() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFieldList) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFieldList action() {
				return (PhysicsFieldList) ExternalUtil.returnObject(internal.field(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public PhysicsField field(final String tag) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				return (PhysicsField) ExternalUtil.returnObject(internal.field(tag), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * A plain string passthrough; because the action is raw, the Object from run is cast to String
	 * at the call.
	 */
	public String geom() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {

			public String action() {
				return PhysicsImpl.this.internal.geom();
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public String getType() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {

			public String action() {
				return PhysicsImpl.this.internal.getType();
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public boolean groupBySpaceDimension() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// action returns the internal result as a Boolean, run hands it back as Object, and
		// booleanValue unboxes it for the primitive return.
		return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {

			public Boolean action() {
				return internal.groupBySpaceDimension();
			}

			public Object run() {
				return this.action();
			}
		})).booleanValue();
	}

	/**
	 * Deprecated getter that reads the identifier string straight from the internal physics.
	 */
	@Deprecated
	public String identifier() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {

			public String action() {
				return PhysicsImpl.this.internal.identifier();
			}

			public Object run() {
				return this.action();
			}
		});
	}

	@Deprecated
	public Physics identifier(final String identifier) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (Physics) AccessController.doPrivileged(new PrivilegedAction() {

			public Physics action() {
				// If the internal setter returns itself, this wrapper is returned so chained calls
				// keep the same public object; any other result is wrapped by ExternalUtil.
				com.zentaria.model.dbimodel.physics.Physics physics = internal.identifier(identifier);
				if (physics == internal)
					return PhysicsImpl.this;
				else
					return (Physics) ExternalUtil.returnObject(physics, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Returns the property list, and below it a single property by tag, both wrapped through
	 * ExternalUtil and cast to the public types.
	 */
	public PhysicsPropList prop() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsPropList) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsPropList action() {
				return (PhysicsPropList) ExternalUtil.returnObject(internal.prop(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public PhysicsProp prop(final String tag) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsProp action() {
				return (PhysicsProp) ExternalUtil.returnObject(internal.prop(tag), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * A setter with no return: run returns null only because PrivilegedAction requires a value.
	 */
	public void setGroupBySpaceDimension(final boolean group) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction() {

			public Object run() {
				internal.setGroupBySpaceDimension(group);
				return null;
			}
		});
	}

	/**
	 * The feature info list, and a single feature info by tag, follow the same wrap-and-cast path
	 * as features and fields.
	 */
	public FeatureInfoList featureInfo() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (FeatureInfoList) AccessController.doPrivileged(new PrivilegedAction() {

			public FeatureInfoList action() {
				return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public FeatureInfo featureInfo(final String tag) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (FeatureInfo) AccessController.doPrivileged(new PrivilegedAction() {

			public FeatureInfo action() {
				return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(tag), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Returns the image of this physics, converted by ExternalUtil.returnObject and cast to
	 * ModelEntityImage.
	 */
	public ModelEntityImage image() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (ModelEntityImage) AccessController.doPrivileged(new PrivilegedAction() {

			public ModelEntityImage action() {
				return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}
}
