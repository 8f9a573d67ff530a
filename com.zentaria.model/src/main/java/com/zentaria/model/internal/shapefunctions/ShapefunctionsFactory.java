package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage
 */
public interface ShapefunctionsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	ShapefunctionsFactory eINSTANCE = ShapefunctionsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Sh Lag</em>'.
	 */
	ShLag createShLag();

	/**
	 * Returns a new object of class '<em>Sh Div</em>'.
	 */
	ShDiv createShDiv();

	/**
	 * Returns a new object of class '<em>Sh Curl</em>'.
	 */
	ShCurl createShCurl();

	/**
	 * Returns a new object of class '<em>Sh Disc</em>'.
	 */
	ShDisc createShDisc();

	/**
	 * Returns a new object of class '<em>Sh Bub</em>'.
	 */
	ShBub createShBub();

	/**
	 * Returns a new object of class '<em>Sh Dens</em>'.
	 */
	ShDens createShDens();

	/**
	 * Returns a new object of class '<em>Sh Arg25</em>'.
	 */
	ShArg_2_5 createShArg_2_5();

	/**
	 * Returns a new object of class '<em>Sh Herm</em>'.
	 */
	ShHerm createShHerm();

	/**
	 * Returns a new object of class '<em>Sh HW Disc</em>'.
	 */
	ShHWDisc createShHWDisc();

	/**
	 * Returns a new object of class '<em>Sh UWHelm</em>'.
	 */
	ShUWHelm createShUWHelm();

	/**
	 * Returns a new object of class '<em>Sh GP</em>'.
	 */
	ShGP createShGP();

	/**
	 * Returns a new object of class '<em>Sh DRM</em>'.
	 */
	ShDRM createShDRM();

	/**
	 * Returns a new object of class '<em>Sh Eul BPS</em>'.
	 */
	ShEulBPS createShEulBPS();

	/**
	 * Returns a new object of class '<em>Sh Eul B3D</em>'.
	 */
	ShEulB3D createShEulB3D();

	/**
	 * Returns a new object of class '<em>Sh Bar</em>'.
	 */
	ShBar createShBar();

	/**
	 * Returns a new object of class '<em>Sh Vec</em>'.
	 */
	ShVec createShVec();

	/**
	 * Returns the package supported by this factory.
	 */
	ShapefunctionsPackage getShapefunctionsPackage();

} //ShapefunctionsFactory
