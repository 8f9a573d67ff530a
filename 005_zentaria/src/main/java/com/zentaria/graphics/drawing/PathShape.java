package com.zentaria.graphics.drawing;

import com.zentaria.graphics.HtmlLayout;
import com.zentaria.graphics.Matrix;
import com.zentaria.graphics.canvas.GraphicsPath;
import com.zentaria.graphics.canvas.PathSegmentIterator;
import com.zentaria.graphics.geom.Rect;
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

public class PathShape implements GraphicsPath {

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
	
	public class PathIterator implements PathSegmentIterator {

		private int index = -1;
		private PathSegment segment = null;
		private Matrix transform;
		
		public PathIterator( Matrix matrix ) {
			transform = matrix;
			// Positions the iterator on the first segment; with no segments isDone is already true
			// and segment stays null.
			advance();
		}
		
		public void advance() {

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

		public int getType() { 
			return segment.type;
		}

		public float[][] getCoords() {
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
	
	private List<PathSegment> segments = new ArrayList<PathSegment>(); 
	
	public PathShape() {
		path = new Path( SWTDisplay.getInstance().getDisplay() );
	}

	public void drawText( String text, FontSpec fontSpec ) {
		// Text, curves, arcs and ellipses cannot be represented in the polygon region, so any such
		// addition drops it and isRectClear then throws.
		clearRegion();
		Font font = new Font( SWTDisplay.getInstance().getDisplay(), fontSpec.getName(), fontSpec.getSize(), fontSpec.getStyle() );
		path.addString( text, 0, 0, font );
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
	public Rect getBounds() {
		float []rect = new float[4];
		path.getBounds( rect );
		return new Rect( rect[0], rect[1], rect[2], rect[3] );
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
		// The rectangle's top-left corner must lie inside the filled path before the polygon test
		// is made.
		if ( !contains( x, y, false, 1 ) )
			return false;
		if ( clipRegion == null )
			throw new RuntimeException( "contains method may only be evaluated on a path consisting of polygons" );
		// test if the polygon region intersects the rectangle
		if ( clipRegion.intersects( Math.round( x ), Math.round( y ), Math.round( w ), Math.round( h ) ) )
			return false;
		return true;
	}

	/** {@inheritDoc} */
	public PathSegmentIterator getIterator( Matrix matrix ) {
		return new PathIterator( matrix );
	}
	
	/** {@inheritDoc} */
	public HtmlLayout.Point getCurrentPoint() {
		float []array = new float[2];
		path.getCurrentPoint( array );
		return new HtmlLayout.Point( array[0], array[1] );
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
}
