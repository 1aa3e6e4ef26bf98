package gui.elements;

import java.awt.geom.GeneralPath;

/**
 * Builds an arrow outline: a straight shaft from the start point with a two-stroke head at its far
 * end.
 */
public class Arrow
{
	private int height = 200;
	private double headAngle = 30 ; // 30 degrees
	private int headLength = 35;
	private int startX = 0 ;        // where to begin drawing from
	private int startY = 0 ;
	public final boolean DRAWUP = true;
	public final boolean DRAWDOWN = false;
	private boolean up = false;
	

	/**
	 * Constructor for objects of class Arrow
	 */
	public Arrow()
	{
	}
	/**
	 * Set Values for the Arrow object. If Values are not with in adequate range
	 * defaults values will be loaded
	 */
	public void setHeight( int value )
	{
		// Zero is accepted, so a zero-length shaft is possible; only negative heights fall back to
		// 200.
		height = value >= 0 ? value : 200;
	}
	public void setHeadAngle( double angle )
	{
		// The angle is in degrees and must lie in (0, 90]; anything else resets to 30.
		headAngle = angle > 0 & angle <= 90 ? angle : 30;
	}
	public void setHeadLength( int length )
	{
		headLength = length >= 0 ? length : 35;
	}
	public void setStart( int x, int y )
	{
		startX = x;
		startY = y;
	}
	public void setDirection ( boolean dir )
	{
		up = dir;
	}
	
	public int getHeight()
	{
		return height;
	}
	public double getHeadAngle()
	{
		return headAngle;
	}
	public int getHeadLength()
	{
		return headLength;
	}
	public int getStartX()
	{
		return startX;
	}
	public int getStartY()
	{
		return startY;
	}
	public boolean getDirection()
	{
		return up;
	}
	public GeneralPath formArrow()
	{
		GeneralPath temp = new GeneralPath();
		float hl = headLength, len = height;
		// Screen y grows downward, so pointing up negates both the shaft and the head lengths,
		// which also flips the barbs.
		if(up)
		{
			hl *= -1;
			len *= -1;
		}
		
		temp.moveTo( startX, startY );
		temp.lineTo( startX, startY + len);
		// Each barb goes sideways by hl*sin and back along the shaft by hl*cos. With 30 degrees
		// and 35 that is 17.5 sideways and about 30.3 back.
		temp.lineTo( startX + (float)(hl * Math.sin(headAngle *  Math.PI/180)), 
				startY + len - (float)(hl * Math.cos(headAngle * Math.PI/180)) );
		
		// Draw the other half of the head
		temp.moveTo (startX, startY + len);
		temp.lineTo( startX - (float)(hl * Math.sin(headAngle * Math.PI/180)), 
				startY + len - (float)(hl * Math.cos(headAngle * Math.PI/180)) );
		return temp;
	}

}
