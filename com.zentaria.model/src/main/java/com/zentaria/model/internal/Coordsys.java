/*
 * Declares the Coordsys contract: a prop feature tied to a geometry and a dimension. Its settings
 * cover coord names, base vectors per dimension, angles, origin, map, out-of-plane and tangent
 * directions, master system and identifier. No-argument calls read each setting, and the overloads
 * that take a value return the Coordsys so calls can chain.
 */
package com.zentaria.model.internal;

@SuppressWarnings("deprecation")
public interface Coordsys extends MultiphysicsContributor, PropFeature {
	
	GeomSequence getGeom();
	 int getDimension();
	 void setDimension(int dimension);
	String[] coord();
	Coordsys coord(String[] coord);
	String[][] base();
	String[] base(String dim);
	/**
	 * Base vectors are keyed by a dimension string; base() returns every entry as a 2D array.
	 */
	Coordsys base(String dim, String[] value);

	String[] angle();
	Coordsys angle(String[] value);


	Coordsys origin(String[] value);

	String geom();
	Coordsys geom(String value);
	
	String[] map();
	Coordsys map(String[] map);
	Coordsys map(String dim, String value);
	
	boolean isOrthonormal();
	Coordsys orthonormal(boolean value);

	boolean isLinear();
	Coordsys linear(boolean linear);

	String[] outOfPlane();
	Coordsys outOfPlane(String[] val);
	
	String[] origin();
	
	Coordsys reversedNormal(boolean isSet);
	boolean reversedNormal();
	
	Coordsys tangentDirection(String[] tangentDir) ;
	String[] tangentDirection() ;
	/**
	 * Indexed overloads read or write a single tangent direction entry instead of the whole array.
	 */
	Coordsys tangentDirection(int index, String tangentDir) ;
	String tangentDirection(int index) ;
	
	Coordsys coordSystComp(String coordSystComp) ;
	String coordSystComp() ;
	
	Coordsys masterSystem(String masterSystem) ;
	String masterSystem() ;
	
	String identifier() ;
	Coordsys identifier(String identifier) ;
	
	/**
	 * Deprecated lowercase forms of isOrthonormal and isLinear.
	 */
	@Deprecated
	boolean isorthonormal();
	@Deprecated
	boolean islinear();
}
