package com.zentaria.graphics.drawing;

import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.AffineTransform;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.image.TransformSource;
import com.zentaria.graphics.Box;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.tk.swt.SWTDisplay;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Region;

public class PathShape implements ShapeRenderer {

	/**
	 * Type codes used here: 1 move, 2 line, 3 quad, 4 cubic, 5 close; coords[0] holds x values and
	 * coords[1] y values.
	 */
	public static class PathSegment {
		float [][]coords;
		int type;
		
		PathSegment( int type, float [][]coords ) {
			this.coords = coords;
			this.type = type;
		}
	}
	
	public class PathIterator implements TransformSource {

		private int index = -1;
		private PathSegment segment = null;
		private AffineTransform transform;
		
		public PathIterator( AffineTransform matrix ) {
			transform = matrix;
			// Positions the iterator on the first segment; with no segments isDone is already true
			// and segment stays null.
			next();
		}
		
		public void next() {

			if ( isDone() )
				return;

			// Once past the last segment index stays at size, so further calls do nothing and
			// getType or getCoords would use the last segment.
			index++;
			if ( !isDone() )
				segment = segments.get( index );
		}

		public boolean isDone() {
			if ( index > segments.size() - 1 )
				return true;
			else
				return false;
		}

		public int getSegmentType() { 
			return segment.type;
		}

		public float[][] getCoordinates() {
			// Returns a fresh array so callers never see the stored coordinates or the transform
			// applied to them.
			float [][] res = new float[2][segment.coords[0].length];
			for ( int i = 0; i < res[0].length; i++ ) {
				if ( transform != null ) {
					float []pos = transform.transformPoint( segment.coords[0][i], segment.coords[1][i] );
					res[0][i] = pos[0];
					res[1][i] = pos[1];
				}
				else {
					res[0][i] = segment.coords[0][i];
					res[1][i] = segment.coords[1][i];
				}
			}
			return res;
		}
	}

	/** the underlying SWT path object */
	private Path path;
	/** optional clip region for interactively built shapes */
	private Region clipRegion;
	/** polygon currently being built */
	private IntList pending;
	/** set once a non-polygon element has been added to the path */
	private boolean nonPolygon;
	
	private List<PathSegment> segments = new ArrayList<PathSegment>(); 
	
	public PathShape() {
		path = new Path( SWTDisplay.getInstance().getDisplay() );
	}

	public void drawText( String text, FontSpec fontSpec ) {
		// Text, curves, arcs and ellipses cannot be represented in the polygon region, so any such
		// addition drops it and isRectClear then throws.
		clearRegion();
		Font font = new Font( SWTDisplay.getInstance().getDisplay(), fontSpec.getName(), fontSpec.getSize(), fontSpec.getStyle() );
		try {
			path.addString( text, 0, 0, font );
		}
		finally {
			font.dispose();
		}
	}
	
	/** {@inheritDoc} */
	public void moveTo( float x, float y ) {
		beginSubpath();
		addPoint( x, y );
		// Segments mirror only moves, lines, curves and closes; arcs, ellipses, rectangles and
		// text go into the SWT path alone, so the iterator does not report them.
		segments.add( new PathSegment( 1, new float [][] { { x }, { y } } ) );
		path.moveTo( x, y );
	}

	/** {@inheritDoc} */
	public void lineTo( float x, float y ) {
		addPoint( x, y );
		segments.add( new PathSegment( 2, new float [][] { { x }, { y } } ) );
		path.lineTo( x, y );
	}
	
	
	/**
	 * Add a cubic curve segment to the path.
	 * 
	 * @param x1 x-coordinate of the first control point
	 * @param y1 y-coordinate of the first control point
	 * @param x2 x-coordinate of the second control point
	 * @param y2 y-coordinate of the second control point
	 * @param x3 x-coordinate of the third control point
	 * @param y3 y-coordinate of the third control point
	 */
	public void curveTo( float x1, float y1, float x2, float y2, float x3, float y3 ) {
		clearRegion();
		segments.add( new PathSegment( 4, new float [][] { { x1, x2, x3 }, { y1, y2, y3 } } ) );
		path.cubicTo( x1, y1, x2, y2, x3, y3 );
	}
	
	
	/** {@inheritDoc} */
	public void quadTo( float x1, float y1, float x2, float y2 ) {
		clearRegion();
		segments.add( new PathSegment( 3, new float [][] { { x1, x2 }, { y1, y2 } } ) );
		path.quadTo( x1, y1, x2, y2 );
	}

	
	/** {@inheritDoc} 
	 */
	public void closePath() {
		// A close segment carries no points: two empty coordinate rows.
		segments.add( new PathSegment( 5, new float [2][0] ) );
		path.close();
		// Closing hands the pending polygon to the clip region; without a prior moveTo nothing is
		// pending and only an empty region is created.
		commitSubpath();
	}
	
	
	/** {@inheritDoc}
	 */
	public void arcTo( float x, float y, float w, float h, float startAngle, float arcAngle ) {
		clearRegion();
		path.addArc( x, y, w, h, startAngle, arcAngle );
	}

	
	/**
	 * Add an ellipse shape to the path.
	 * 
	 * @param x X-coordinate of the rectangle enclosing the ellipse
	 * @param y Y-coordinate of the rectangle enclosing the ellipse
	 * @param w Width of the rectangle enclosing the ellipse
	 * @param h Height of the rectangle enclosing the ellipse
	 */
	public void addEllipse( float x, float y, float w, float h ) {
		clearRegion();
		path.addArc( x, y, w, h, 0, 360 );
	}
	
	
	/** {@inheritDoc} */
	public void addRectangle( float x, float y, float width, float height ) {
		beginSubpath();
		addPoint( x, y );
		addPoint( x + width, y );
		addPoint( x + width, y + height );
		addPoint( x, y + height );
		// The rectangle is committed as its own four-corner polygon, e.g. (0,0,10,5) gives points
		// (0,0),(10,0),(10,5),(0,5).
		commitSubpath();
		path.addRectangle( x, y, width, height );
	}
	
	
	/** {@inheritDoc} */
	public Box.FloatBox getBounds() {
		float []rect = new float[4];
		path.getBounds( rect );
		return new Box.FloatBox( rect[0], rect[1], rect[2], rect[3] );
	}

	
	/** {@inheritDoc}
	 */
	public boolean contains( float x, float y, boolean outline, int width ) {
		// A temporary GC is needed only to carry the stroke width for the outline test and is
		// always disposed.
		GC ctx = new GC( SWTDisplay.getInstance().getDisplay() );
		
		// apply the stroke width
		int height = 0;
		try {
			ctx.setLineAttributes( new LineAttributes( width ) );
			return path.contains( x, y, ctx, outline );
		}
		finally {
			ctx.dispose();
		}
	}
	

	/** {@inheritDoc} */
	public boolean isRectClear( float x, float y, float w, float h ) {
		// If the rectangle's top-left corner lies inside the filled path the rectangle is not clear.
		if ( contains( x, y, false, 1 ) )
			return false;
		if ( clipRegion == null )
			throw new RuntimeException( "contains method may only be evaluated on a path consisting of polygons" );
		// test if the polygon region intersects the rectangle
		if ( clipRegion.intersects( Math.round( x ), Math.round( y ), Math.round( w ), Math.round( h ) ) )
			return false;
		return true;
	}

	/** {@inheritDoc} */
	public TransformSource getIterator( AffineTransform matrix ) {
		return new PathIterator( matrix );
	}
	
	/** {@inheritDoc} */
	public Point3D.FloatPoint3D getCurrentPoint() {
		float []array = new float[2];
		path.getCurrentPoint( array );
		return new Point3D.FloatPoint3D( array[0], array[1] );
	}
	
	/**
	 * Returns the underlying Path object related to this shape
    * 
	 * @return the native path
	 */
	public Path getPath() {
		return path;
	}
	
	/** 
	 * begins a new subpath
	 */
	public void beginSubpath() {
		pending = new IntList();
	}
	
	/**
	 * commits current subpath to the cliping path
	 */
	public void commitSubpath() {
		// The region is created even when nothing is pending, so a shape built only from polygons
		// always has one after a commit.
		if ( nonPolygon ) {
			pending = null;
			return;
		}
		if ( clipRegion == null )
			clipRegion = new Region();
		if ( pending != null ) {
			clipRegion.add( pending.toArray() );
			pending = null;
		}
	}
	
	/**
	 * adds a point to the pending polygon
	 */
	private void addPoint( float x, float y ) {
		if ( pending != null ) {
			// Points are rounded to integers because SWT regions take integer polygon coordinates;
			// points added with no subpath begun are dropped.
			pending.add( Math.round( x ) );
			pending.add( Math.round( y ) );
		}
	}
	
	/**
	 * clear the object caches
	 */
	private void clearRegion() {
		nonPolygon = true;
		pending = null;
		if ( clipRegion != null ) {
			clipRegion.dispose();
			clipRegion = null;
		}
	}
	
	/** 
	 * Do cleanup to free up resources
	 */
	public void dispose() {
		clearRegion();
		path.dispose();
	}

	// The members below give the path interface's names to the members above.

	/** Starts over with an empty path. */
	public void reset() {
		dispose();
		path = new Path( SWTDisplay.getInstance().getDisplay() );
		segments.clear();
		clipRegion = null;
		pending = null;
		nonPolygon = false;
	}

	public void appendText( String encoded, FontSpec font ) {
		drawText( encoded, font );
	}

	public void appendLine( float x1, float y1, float x2, float y2 ) {
		moveTo( x1, y1 );
		lineTo( x2, y2 );
	}

	public void appendCubic( float x1, float y1, float x2, float y2, float x3, float y3 ) {
		curveTo( x1, y1, x2, y2, x3, y3 );
	}

	public void appendQuad( float x1, float y1, float x2, float y2 ) {
		quadTo( x1, y1, x2, y2 );
	}

	public void appendRect( float x, float y, float width, float height ) {
		addRectangle( x, y, width, height );
	}

	/** True when the bounds of the path meet the rectangle spanned by the two corners. */
	public boolean intersects( float x1, float y1, float x2, float y2 ) {
		float []rect = new float[4];
		path.getBounds( rect );
		return Math.min( x1, x2 ) <= rect[0] + rect[2] && Math.max( x1, x2 ) >= rect[0]
			&& Math.min( y1, y2 ) <= rect[1] + rect[3] && Math.max( y1, y2 ) >= rect[1];
	}

	public TransformSource getPathIterator( AffineTransform transform ) {
		return getIterator( transform );
	}

	public void beginPath() {
		beginSubpath();
	}

	public void endPath() {
		commitSubpath();
	}
}
