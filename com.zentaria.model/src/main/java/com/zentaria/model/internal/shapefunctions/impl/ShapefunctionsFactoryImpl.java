package com.zentaria.model.internal.shapefunctions.impl;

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
import com.zentaria.model.internal.shapefunctions.ShapefunctionsFactory;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class ShapefunctionsFactoryImpl extends EFactoryImpl implements ShapefunctionsFactory {
	/**
	 * Creates the default factory implementation. 
	 */
	public static ShapefunctionsFactory init() {
		// Reuses a factory already registered under the package namespace URI, so all callers
		// share one instance.
		try {
			ShapefunctionsFactory theShapefunctionsFactory = (ShapefunctionsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zentaria.com/mph/shapefunctions/v11"); 
			if (theShapefunctionsFactory != null) {
				return theShapefunctionsFactory;
			}
		}
		catch (Exception exception) {
			// A failed registry lookup is logged, not rethrown, and a fresh factory is made
			// instead.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when no factory is registered or the lookup failed; this instance is not added
		// to the registry here.
		return new ShapefunctionsFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public ShapefunctionsFactoryImpl() {
		super();
	}

	/**
	 * Creates a new object for the given classifier ID.
	 */
	public EObject create(EClass class_) {
		// The case numbers must match the classifier IDs that the package gives its classes. Any
		// other ID, such as an abstract or foreign class, is rejected.
		switch (class_.getClassifierID()) {
			case 13: return createShLag();
			case 6: return createShDiv();
			case 3: return createShCurl();
			case 5: return createShDisc();
			case 2: return createShBub();
			case 4: return createShDens();
			case 0: return createShArg_2_5();
			case 11: return createShHerm();
			case 12: return createShHWDisc();
			case 14: return createShUWHelm();
			case 10: return createShGP();
			case 7: return createShDRM();
			case 9: return createShEulBPS();
			case 8: return createShEulB3D();
			case 1: return createShBar();
			case 15: return createShVec();
			default:
				// The class name is used in the message so an unsupported classifier can be
				// identified.
				throw new IllegalArgumentException("The class '" + class_.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Returns a new object of class '<em>SH Lag</em>'.
	 * @return a new object of class '<em>SH Lag</em>'.
	 */
	public ShLag createShLag() {
		ShLagImpl shLag = new ShLagImpl();
		return shLag;
	}

	/**
	 * Returns a new object of class '<em>SH Div</em>'.
	 * @return a new object of class '<em>SH Div</em>'.
	 */
	public ShDiv createShDiv() {
		ShDivImpl shDiv = new ShDivImpl();
		return shDiv;
	}

	/**
	 * Returns a new object of class '<em>SH Curl</em>'.
	 * @return a new object of class '<em>SH Curl</em>'.
	 */
	public ShCurl createShCurl() {
		ShCurlImpl shCurl = new ShCurlImpl();
		return shCurl;
	}

	/**
	 * Returns a new object of class '<em>SH Disc</em>'.
	 * @return a new object of class '<em>SH Disc</em>'.
	 */
	public ShDisc createShDisc() {
		ShDiscImpl shDisc = new ShDiscImpl();
		return shDisc;
	}

	/**
	 * Returns a new object of class '<em>SH Bub</em>'.
	 * @return a new object of class '<em>SH Bub</em>'.
	 */
	public ShBub createShBub() {
		ShBubImpl shBub = new ShBubImpl();
		return shBub;
	}

	/**
	 * Returns a new object of class '<em>SH Dens</em>'.
	 * @return a new object of class '<em>SH Dens</em>'.
	 */
	public ShDens createShDens() {
		ShDensImpl shDens = new ShDensImpl();
		return shDens;
	}

	/**
	 * Returns a new object of class '<em>SH Arg 2 5</em>'.
	 * @return a new object of class '<em>SH Arg 2 5</em>'.
	 */
	public ShArg_2_5 createShArg_2_5() {
		ShArg_2_5Impl shArg_2_5 = new ShArg_2_5Impl();
		return shArg_2_5;
	}

	/**
	 * Returns a new object of class '<em>SH Herm</em>'.
	 * @return a new object of class '<em>SH Herm</em>'.
	 */
	public ShHerm createShHerm() {
		ShHermImpl shHerm = new ShHermImpl();
		return shHerm;
	}

	/**
	 * Returns a new object of class '<em>SH HW Disc</em>'.
	 * @return a new object of class '<em>SH HW Disc</em>'.
	 */
	public ShHWDisc createShHWDisc() {
		ShHWDiscImpl shHWDisc = new ShHWDiscImpl();
		return shHWDisc;
	}

	/**
	 * Returns a new object of class '<em>SH UW Helm</em>'.
	 * @return a new object of class '<em>SH UW Helm</em>'.
	 */
	public ShUWHelm createShUWHelm() {
		ShUWHelmImpl shUWHelm = new ShUWHelmImpl();
		return shUWHelm;
	}

	/**
	 * Returns a new object of class '<em>SH GP</em>'.
	 * @return a new object of class '<em>SH GP</em>'.
	 */
	public ShGP createShGP() {
		ShGPImpl shGP = new ShGPImpl();
		return shGP;
	}

	/**
	 * Returns a new object of class '<em>SH DRM</em>'.
	 * @return a new object of class '<em>SH DRM</em>'.
	 */
	public ShDRM createShDRM() {
		ShDRMImpl shDRM = new ShDRMImpl();
		return shDRM;
	}

	/**
	 * Returns a new object of class '<em>SH Eul BPS</em>'.
	 * @return a new object of class '<em>SH Eul BPS</em>'.
	 */
	public ShEulBPS createShEulBPS() {
		ShEulBPSImpl shEulBPS = new ShEulBPSImpl();
		return shEulBPS;
	}

	/**
	 * Returns a new object of class '<em>SH Eul B3D</em>'.
	 * @return a new object of class '<em>SH Eul B3D</em>'.
	 */
	public ShEulB3D createShEulB3D() {
		ShEulB3DImpl shEulB3D = new ShEulB3DImpl();
		return shEulB3D;
	}

	/**
	 * Returns a new object of class '<em>SH Bar</em>'.
	 * @return a new object of class '<em>SH Bar</em>'.
	 */
	public ShBar createShBar() {
		ShBarImpl shBar = new ShBarImpl();
		return shBar;
	}

	/**
	 * Returns a new object of class '<em>SH Vec</em>'.
	 * @return a new object of class '<em>SH Vec</em>'.
	 */
	public ShVec createShVec() {
		ShVecImpl shVec = new ShVecImpl();
		return shVec;
	}

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	public ShapefunctionsPackage getShapefunctionsPackage() {
		// The cast holds only while this factory is bound to the shape-functions package.
		return (ShapefunctionsPackage)getEPackage();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static ShapefunctionsPackage getPackage() {
		// Returns the package singleton directly instead of the package this factory is bound to.
		return ShapefunctionsPackage.eINSTANCE;
	}

} //ShapefunctionsFactoryImpl
