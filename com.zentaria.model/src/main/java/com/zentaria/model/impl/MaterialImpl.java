/*
 * Exposes one internal material record through the public Material interface. Getters for child
 * lists, single entries, the selection and the image pass the internal result through
 * ExternalUtil.returnObject and cast it to the public type. String getters return the internal
 * value unchanged. Setters taking a String, such as feature or materialType, can be chained: when
 * the internal call returns its own object, the caller gets this same wrapper back; otherwise the
 * returned internal object is wrapped. The class declares no field besides the wrapped object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Information;
import com.zentaria.model.InformationList;
import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.MaterialModelList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Public wrapper around a com.zentaria.model.dbimodel.Material. Every method first checks
 * MODEL_ACCESS against the caller, then runs the call on the wrapped object inside doPrivileged,
 * so the permission check is made with the caller's rights and the work itself runs with this
 * class's rights.
 */
public class MaterialImpl extends PropFeatureImpl implements Material, UnavailableApiMembers.MaterialUnavailable {

	/**
	 * The constructor makes no permission check. It hands the internal object to the superclass
	 * and also keeps it here.
	 */
	protected MaterialImpl(com.zentaria.model.dbimodel.Material internal) {
		super(internal);
		this.internal = internal;
	}


	/**
	 * Held with its specific dbimodel type so that material-only calls such as materialType,
	 * propertyGroup and image need no casts. It is assigned once in the constructor and never
	 * replaced in this class.
	 */
	private com.zentaria.model.dbimodel.Material internal;
	/**
	 * Returns the internal feature list as a public MaterialList. If the wrapped result is not a
	 * MaterialList, the ClassCastException propagates out of doPrivileged to the caller.
	 */
	public MaterialList feature() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialList>() {
			// execute holds the work, and run, which doPrivileged calls, only delegates to it;
			// each action in this class uses the same pairing.
			public MaterialList execute() {
				return (MaterialList)
				ExternalUtil.returnObject(internal.feature(),
										  false);
			}
			@Override
			public MaterialList run() {
				return execute();
			}
		});
	}

	/**
	 * Forwards the string to the internal feature(String) and returns a Material, choosing between
	 * this wrapper and a new one by identity.
	 */
	public Material feature(final java.lang.String feature) {
		final String variable_feature = feature;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				com.zentaria.model.dbimodel.Material temp = internal.feature(variable_feature);

				// This is a reference comparison, not equals. In a chain such as
				// m.feature("a").materialType("b"), an internal call that returns itself keeps
				// both calls on this one wrapper instead of going through
				// ExternalUtil.returnObject again. A different internal object, or null, is handed
				// to ExternalUtil.returnObject.
				if (temp == internal) {
					return MaterialImpl.this;
				} else {
					return (Material) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	/**
	 * Deprecated getter; the string comes straight from the internal object with no wrapping.
	 */
	@Deprecated
	public String identifier() {

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String execute() {
				return internal.identifier();
			}
			@Override
			public String run() {
				return execute();
			}
		});
	}

	/**
	 * Deprecated, with the same identity rule as feature(String): this wrapper comes back when the
	 * internal call returns its own object.
	 */
	@Deprecated
	public Material identifier(final java.lang.String identifier) {
		final String variable_identifier = identifier;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				com.zentaria.model.dbimodel.Material temp = internal.identifier(variable_identifier);

				if (temp == internal) {
					return MaterialImpl.this;
				} else {
					return (Material) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	/**
	 * info(String) below forwards its argument to the internal info(String) and wraps the single
	 * result in the same way.
	 */
	public InformationList info() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<InformationList>() {
			public InformationList execute() {
				return (InformationList)
				ExternalUtil.returnObject(internal.info(),
										  false);
			}
			@Override
			public InformationList run() {
				return execute();
			}
		});
	}

	public Information info(final java.lang.String info) {
		final String variable_info = info;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Information>() {
			public Information execute() {
				return (Information)
				ExternalUtil.returnObject(internal.info(variable_info),
										  false);
			}
			@Override
			public Information run() {
				return execute();
			}
		});
	}

	/**
	 * Deprecated. It calls internal.materialModel(), a separate internal method from
	 * internal.materialmodel() further down, though both results are cast to MaterialModelList.
	 */
	@Deprecated
	public MaterialModelList materialModel() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModelList>() {
			public MaterialModelList execute() {
				return (MaterialModelList)
				ExternalUtil.returnObject(internal.materialModel(),
										  false);
			}
			@Override
			public MaterialModelList run() {
				return execute();
			}
		});
	}

	@Deprecated
	public MaterialModel materialModel(final java.lang.String materialModel) {
		final String variable_materialModel = materialModel;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModel>() {
			public MaterialModel execute() {
				return (MaterialModel)
				ExternalUtil.returnObject(internal.materialModel(variable_materialModel),
										  false);
			}
			@Override
			public MaterialModel run() {
				return execute();
			}
		});
	}

	/**
	 * Plain string read with no wrapping; the overload below that takes a String follows the
	 * chaining identity rule.
	 */
	public java.lang.String materialType() {

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String execute() {
				return internal.materialType();
			}
			@Override
			public String run() {
				return execute();
			}
		});
	}

	public Material materialType(final java.lang.String materialType) {
		final String variable_materialType = materialType;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				com.zentaria.model.dbimodel.Material temp = internal.materialType(variable_materialType);

				if (temp == internal) {
					return MaterialImpl.this;
				} else {
					return (Material) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	/**
	 * Deprecated lower-case variant; its String overload names the argument module and forwards it
	 * to internal.materialmodel(String).
	 */
	@Deprecated
	public MaterialModelList materialmodel() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModelList>() {
			public MaterialModelList execute() {
				return (MaterialModelList)
				ExternalUtil.returnObject(internal.materialmodel(),
										  false);
			}
			@Override
			public MaterialModelList run() {
				return execute();
			}
		});
	}

	@Deprecated
	public MaterialModel materialmodel(final java.lang.String module) {
		final String variable_module = module;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModel>() {
			public MaterialModel execute() {
				return (MaterialModel)
				ExternalUtil.returnObject(internal.materialmodel(variable_module),
										  false);
			}
			@Override
			public MaterialModel run() {
				return execute();
			}
		});
	}

	/**
	 * Returns the same MaterialModelList and MaterialModel types as the deprecated materialModel
	 * and materialmodel methods, but the values come from internal.propertyGroup.
	 */
	public MaterialModelList propertyGroup() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModelList>() {
			public MaterialModelList execute() {
				return (MaterialModelList)
				ExternalUtil.returnObject(internal.propertyGroup(),
										  false);
			}
			@Override
			public MaterialModelList run() {
				return execute();
			}
		});
	}

	public MaterialModel propertyGroup(final java.lang.String tag) {
		final String variable_tag = tag;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialModel>() {
			public MaterialModel execute() {
				return (MaterialModel)
				ExternalUtil.returnObject(internal.propertyGroup(variable_tag),
										  false);
			}
			@Override
			public MaterialModel run() {
				return execute();
			}
		});
	}

	/**
	 * This class keeps no reference to the result, so each call goes back to internal.selection()
	 * and ExternalUtil.returnObject.
	 */
	@Override
	public XDLocalSelection selection() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<XDLocalSelection>() {
			public XDLocalSelection execute() {
				return (XDLocalSelection)
				ExternalUtil.returnObject(internal.selection(),
										  false);
			}
			@Override
			public XDLocalSelection run() {
				return execute();
			}
		});
	}

	/**
	 * Same wrapping and casting as the other child objects, here to ModelEntityImage.
	 */
	public ModelEntityImage image() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage>() {
			public ModelEntityImage execute() {
				return (ModelEntityImage)
				ExternalUtil.returnObject(internal.image(),
										  false);
			}
			@Override
			public ModelEntityImage run() {
				return execute();
			}
		});
	}
}
