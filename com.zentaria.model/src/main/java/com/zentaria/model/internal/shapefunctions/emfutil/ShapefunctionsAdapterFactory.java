package com.zentaria.model.internal.shapefunctions.emfutil;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.shapefunctions.ShArg_2_5;
import com.zentaria.model.internal.shapefunctions.ShBar;
import com.zentaria.model.internal.shapefunctions.ShBub;
import com.zentaria.model.internal.shapefunctions.ShCurl;
import com.zentaria.model.internal.shapefunctions.ShDRM;
import com.zentaria.model.internal.shapefunctions.ShDens;
import com.zentaria.model.internal.shapefunctions.ShDisc;
import com.zentaria.model.internal.shapefunctions.ShDiv;
import com.zentaria.model.internal.shapefunctions.ShEulB3D;
import com.zentaria.model.internal.shapefunctions.ShEulBPS;
import com.zentaria.model.internal.shapefunctions.ShGP;
import com.zentaria.model.internal.shapefunctions.ShHWDisc;
import com.zentaria.model.internal.shapefunctions.ShHerm;
import com.zentaria.model.internal.shapefunctions.ShLag;
import com.zentaria.model.internal.shapefunctions.ShUWHelm;
import com.zentaria.model.internal.shapefunctions.ShVec;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage
 */
public class ShapefunctionsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 */
	protected static ShapefunctionsPackage modelPackage;

	/**
	 * A <code>ShapefunctionsSwitch<Adapter></code> to delegate to the correct create-adapter method
	 */
	protected ShapefunctionsSwitch<Adapter> modelSwitch = new ShapefunctionsSwitch<Adapter>() {

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShArg_2_5(com.zentaria.model.internal.shapefunctions.ShArg_2_5)
		 */
		public Adapter caseShArg_2_5(ShArg_2_5 object) {
			// Each case ignores its argument and forwards to the matching create method. A
			// subclass changes behaviour by overriding those methods, not the switch.
			return createShArg_2_5Adapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShBar(com.zentaria.model.internal.shapefunctions.ShBar)
		 */
		public Adapter caseShBar(ShBar object) {
			return createShBarAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShBub(com.zentaria.model.internal.shapefunctions.ShBub)
		 */
		public Adapter caseShBub(ShBub object) {
			return createShBubAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShCurl(com.zentaria.model.internal.shapefunctions.ShCurl)
		 */
		public Adapter caseShCurl(ShCurl object) {
			return createShCurlAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShDens(com.zentaria.model.internal.shapefunctions.ShDens)
		 */
		public Adapter caseShDens(ShDens object) {
			return createShDensAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShDisc(com.zentaria.model.internal.shapefunctions.ShDisc)
		 */
		public Adapter caseShDisc(ShDisc object) {
			return createShDiscAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShDiv(com.zentaria.model.internal.shapefunctions.ShDiv)
		 */
		public Adapter caseShDiv(ShDiv object) {
			return createShDivAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShDRM(com.zentaria.model.internal.shapefunctions.ShDRM)
		 */
		public Adapter caseShDRM(ShDRM object) {
			return createShDRMAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShEulB3D(com.zentaria.model.internal.shapefunctions.ShEulB3D)
		 */
		public Adapter caseShEulB3D(ShEulB3D object) {
			return createShEulB3DAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShEulBPS(com.zentaria.model.internal.shapefunctions.ShEulBPS)
		 */
		public Adapter caseShEulBPS(ShEulBPS object) {
			return createShEulBPSAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShGP(com.zentaria.model.internal.shapefunctions.ShGP)
		 */
		public Adapter caseShGP(ShGP object) {
			return createShGPAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShHerm(com.zentaria.model.internal.shapefunctions.ShHerm)
		 */
		public Adapter caseShHerm(ShHerm object) {
			return createShHermAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShHWDisc(com.zentaria.model.internal.shapefunctions.ShHWDisc)
		 */
		public Adapter caseShHWDisc(ShHWDisc object) {
			return createShHWDiscAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShLag(com.zentaria.model.internal.shapefunctions.ShLag)
		 */
		public Adapter caseShLag(ShLag object) {
			return createShLagAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShUWHelm(com.zentaria.model.internal.shapefunctions.ShUWHelm)
		 */
		public Adapter caseShUWHelm(ShUWHelm object) {
			return createShUWHelmAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShVec(com.zentaria.model.internal.shapefunctions.ShVec)
		 */
		public Adapter caseShVec(ShVec object) {
			return createShVecAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#casePrimitiveModelEntity(com.zentaria.model.internal.PrimitiveModelEntity)
		 */
		public Adapter casePrimitiveModelEntity(PrimitiveModelEntity object) {
			// Supertype cases like this one run only when the more specific case returned null.
			return createPrimitiveModelEntityAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseModelEntity(com.zentaria.model.internal.ModelEntity)
		 */
		public Adapter caseModelEntity(ModelEntity object) {
			return createModelEntityAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseStudyContainer(com.zentaria.model.internal.StudyContainer)
		 */
		public Adapter caseStudyContainer(StudyContainer object) {
			return createStudyContainerAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#caseShapeFeature(com.zentaria.model.internal.ShapeFeature)
		 */
		public Adapter caseShapeFeature(ShapeFeature object) {
			return createShapeFeatureAdapter();
		}

		/**
		 * @see com.zentaria.model.internal.shapefunctions.emfutil.ShapefunctionsSwitch#defaultCase(org.eclipse.emf.ecore.EObject)
		 */
		public Adapter defaultCase(EObject object) {
			// Last resort, reached only after every case for the type and its supertypes returned
			// null.
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an instance of the adapter factory.
	 */
	public ShapefunctionsAdapterFactory() {
		// The field is static and shared by all instances; only the first construction assigns it,
		// and later ones reuse the same package.
		if (modelPackage == null) {
			modelPackage = ShapefunctionsPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 */
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a supported type.
		if (object == modelPackage) {
			return true;
		}
		// Any other EObject qualifies only if its class is declared in this package. Null and
		// non-EObjects fall through to false.
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * Creates an adapter for the <code>target</code>.
	 */
	public Adapter createAdapter(Notifier target) {
		// The target must be an EObject, or the cast throws ClassCastException. The switch tries
		// the object's own case, then its supertype cases, then defaultCase, and stops at the
		// first non-null result.
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '<em>Sh Lag</em>'.
	 */
	public Adapter createShLagAdapter() {
		// Null lets the switch go on to the supertype cases; override to supply an adapter for
		// this type.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Div</em>'.
	 */
	public Adapter createShDivAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Curl</em>'.
	 */
	public Adapter createShCurlAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Disc</em>'.
	 */
	public Adapter createShDiscAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Bub</em>'.
	 */
	public Adapter createShBubAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Dens</em>'.
	 */
	public Adapter createShDensAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Arg25</em>'.
	 */
	public Adapter createShArg_2_5Adapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Herm</em>'.
	 */
	public Adapter createShHermAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh HW Disc</em>'.
	 */
	public Adapter createShHWDiscAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh UWHelm</em>'.
	 */
	public Adapter createShUWHelmAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh GP</em>'.
	 */
	public Adapter createShGPAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh DRM</em>'.
	 */
	public Adapter createShDRMAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Eul BPS</em>'.
	 */
	public Adapter createShEulBPSAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Eul B3D</em>'.
	 */
	public Adapter createShEulB3DAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Bar</em>'.
	 */
	public Adapter createShBarAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Sh Vec</em>'.
	 */
	public Adapter createShVecAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Primitive Model Entity</em>'.
	 */
	public Adapter createPrimitiveModelEntityAdapter() {
		// Overriding a supertype method like this one adapts every subtype whose own create method
		// still returns null.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Model Entity</em>'.
	 */
	public Adapter createModelEntityAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Study Container</em>'.
	 */
	public Adapter createStudyContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Shape Feature</em>'.
	 */
	public Adapter createShapeFeatureAdapter() {
		// Any type extending ShapeFeature, as ShCurl and ShDens do, reaches this case when its own
		// create method returns null.
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 */
	public Adapter createEObjectAdapter() {
		// While every method here returns null, createAdapter returns null for every target.
		return null;
	}

} //ShapefunctionsAdapterFactory
