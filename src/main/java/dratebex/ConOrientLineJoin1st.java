package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *Takes rows and columns of cortex, each of which contains an orientation (angle) value, joins each value to the best matching pair of its neighbours, and merges all paths that share points into shapes.
 */

public class ConOrientLineJoin1st
{
	// Holds whether a pixel has been checked for joining
	private boolean checked[][];
	// Holds the points that will join into excitatory lines
	private Point2D posPoints[][];
	// Holds the points that will join into inhibitory lines
	private Point2D negPoints[][];
	// Holds the maximum threshold for joining points
	private double threshMax = 15.0;
	// Holds the penalty in degrees for each step of distance between the two joined neighbours.  The higher the value, the fewer points survive.
	private double angDiv = 22.5;
	// The angle value dividing excitatory from inhibitory orientations
	private static final double NO_ANGLE = 0.0;
	// The position value that marks a neighbour left out of the path
	private static final int NO_POS = -10;

	// Method for adding a new position to a one-dimentional position array and returning the resulting combined path
	private AddPoint addPt = new AddPoint();
	// Method for adding a new position to a two dimentional position array and returning the resulting combined path
	private AddPointArray addArray = new AddPointArray();
	// Rule name
	public static final String NAME = "Contiguous Orientation Line Joined";

	/**
	 *Assesses all points, determines which pair of neighbour values to join each point to, and merges the resulting paths into shapes, in excitatory-inhibitory order.
	 *@param  cortex  array indexed by component, row and column, with values 500 for unassessed points, -999 for inappropriately assessed and not determined points, and -90 to 90 for orientations
	 *@param  rfArray  two dimensional array of LGN receptive fields indexed by row and column
	 *@return  two dimensional array indexed by excitatory-inhibitory component and shape of all points joined into shapes
	 */
	public GeneralPath[][] getAllShapes(double cortex[][][], Rectangle2D rfArray[][])
	{
		// Indexed [x][y] like cortex[0], so its first length is the column count of rfArray, which
		// is indexed [y][x]. The loops below take their x and y bounds from it.
		checked = new boolean[rfArray[0].length][rfArray.length];
		for (int i = 0; i < checked.length; i++)
		{
			for (int j = 0; j < checked[0].length; j++)
			{
				checked[i][j] = false;
			}
		}
		
		// Index 0 holds the excitatory shapes and index 1 the inhibitory ones.
		GeneralPath shapes[][] = new GeneralPath[2][];
		shapes[0] = null;
		shapes[1] = null;
		posPoints = null;
		negPoints = null;
		boolean pos = true;
		
		// For each pixel's first orientation component, excluding the edge pixels...
		for (int x = 1; x < checked.length-1; x++)
		{
			// Edge pixels are skipped so every x+i and y+j in the 3x3 neighbourhood stays inside
			// cortex and rfArray without bounds checks.
			for (int y = 1; y < checked[0].length-1; y++)
			{
				// If the current place is neither unassessed, nor inappropriately assessed...
				if (((cortex[0][x][y] != 500.0) & (cortex[0][x][y] != -999.0)))
				{
					// The centre point is always element 0 of the path, and the drawing code below
					// fans lines out from element 0.
					Point2D path[] = new Point2D[1];
					path[0] = new Point2D.Double(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
					
					// Determines whether or not the current angle is excitatory or inhibitory...
					if (cortex[0][x][y] >= NO_ANGLE)
					{
						// An angle of exactly NO_ANGLE counts as excitatory, both here and in the
						// neighbour test.
						pos = true;
					}
					else
					{
						pos = false;
					}
					
					// Holds values measuring how well each neighbour matches the current point
					double connectVal[][] = new double[3][3];
					
					// Fills originally empty squares with match values...
					for (int i = -1; i < 2; i++)
					{
						for (int j = -1; j < 2; j++)
						{
							// If the current element being assessed is neither unassessed, nor inappropriately assessed...
							if ((cortex[0][x+i][y+j] != 500.0) & (cortex[0][x+i][y+j] != -999.0))
							{
								// If pos is true, and the current piece being assessed's value is the same sign (in this if, 0 is considered part of the same sign), or if neg is true and the current piece being assessed's value is the same sign as the current point...
								if (pos & cortex[0][x+i][y+j] >= NO_ANGLE | !pos & cortex[0][x+i][y+j] < NO_ANGLE)
								{
									// Gets temp difference between the current assessed point and the current original point...
									double temp = Math.abs(cortex[0][x][y] - cortex[0][x+i][y+j]);
									// If the difference is less than 90...
									if (temp < 90.0)
									{
										// Reflects it to 180 minus the difference...
										temp = 180.0 - temp;
									}
									
									// Same-sign differences lie between 0 and 90, and those under
									// 90 are reflected so closer angles score higher. For example,
									// 30 against 40 gives 180 - 10 = 170, identical angles give
									// 180, and a difference of exactly 90 stays 90. Offsets -1..1
									// are stored at 0..2.
									connectVal[i+1][j+1] = temp;
								}
								// Otherwise...
								else
								{
									// A score of 0 marks a neighbour of the other sign or an
									// unassessed one, and the pair search below leaves such
									// neighbours out of the path.
									connectVal[i+1][j+1] = 0.0;
								}
							}
							// Otherwise...
							else
							{
								connectVal[i+1][j+1] = 0.0;
							}
						}
					}
					
					// Holds the maximum joining value encountered...
					double max = 0.0;
					// Holds the indeces, if any, for the maximum value
					int maxI[] = null;
					int maxJ[] = null;

					// For all neighbour positions...
					for (int i = 0; i < connectVal.length; i++)
					{
						for (int j = 0; j < connectVal.length; j++)
						{
							// If we've not gotten back to the originating connectVal position
							if (!((i == 1) & (j == 1)))
							{
								// For every possible second neighbour...
								for (int k = 0; k < connectVal.length; k++)
								{
									// The second neighbour never has a smaller second index than
									// the first, and within the first's own row it only comes
									// after it. So a cell is never paired with itself, and every
									// pair of distinct cells is tried at least once.
									for (int l = j; l < connectVal.length; l++)
									{
										// If the second point is not the originating point, and does not come at or before the first point...
										if (!((k == 1) & (l == 1)) & !((k == i) & (l <= j)))
										{
											// Holds a value assessing how appropriate the added line is
											double lV = Math.abs(k+i-2.0) + Math.abs(l+j-2);
											// Holds the combined conection value for joining the two points via a straight line of contiguous similar repsonses
											double cV = connectVal[i][j] + connectVal[k][l] + (180.0 - lV*angDiv);
											// If this value is better than the max...
											if (cV > max)
											{
												// lV is the Manhattan length of the sum of the two
												// neighbour offsets, and it is 0 when they sit
												// opposite each other through the centre. Offsets
												// (-1,0) and (1,0) give lV 0 and a line term of 180,
												// while (-1,0) and (0,1) give lV 2 and 180 - 2*22.5
												// = 135. The worst case, such as (1,1) and (1,0),
												// gives lV 3 and 112.5. The strict > keeps the first
												// pair found on ties.
												max = cV;
												maxI = new int[2];
												maxJ = new int[2];
												// The line term alone is at least 112.5, so max
												// always ends above threshMax of 15. A point with no
												// matching neighbour therefore still yields a path
												// holding only itself.
												maxI[0] = i-1;
												maxJ[0] = j-1;
												maxI[1] = k-1;
												maxJ[1] = l-1;
												
												// If the value of the first changed neighbour point is 0, then it is not assessable, and should not be included in the path...
												if (connectVal[i][j] == 0.0)
												{
													// Only maxI carries the NO_POS mark; maxJ keeps its
													// offset, and the loop below tests maxI alone.
													maxI[0] = NO_POS;
												}
												
												// If the value of the second changed neighbour point is 0, then it is not assessable, and should not be included in the path...
												if (connectVal[k][l] == 0.0)
												{
													maxI[1] = NO_POS;
												}
												
											}
										}
									}
								}
							}
						}
					}
					
					// If the maximum change value counts as joinable, and something has been assigned an index...
					if ((max > threshMax) & (maxI != null))
					{
						// For all the indices of the maximum indexed array...
						for (int i = 0; i < maxI.length; i++)
						{
							// If the current index might be included in a path...
							if (maxI[i] != NO_POS)
							{
								// Adds the node to the path
								path = addPt.addPoint(path, new Point2D.Double(rfArray[y+maxJ[i]][x+maxI[i]].getCenterX(), rfArray[y+maxJ[i]][x+maxI[i]].getCenterY()));
							}
						}

						// The whole path, neighbours included, is filed under the sign of the
						// centre point.
						if (pos)
						{
							// Adds a path including the current point to all possible paths
							posPoints = addArray.addPoint(posPoints, path);
						}
						else
						{
							// Adds a path including the current point to all possible paths
							negPoints = addArray.addPoint(negPoints, path);
						}
					}
					
				}
			}
		}

		if (posPoints != null)
		{
			// joined[k] records that posPoints[k] has been placed in a shape, and each path is placed
			// in exactly one shape.
			boolean joined[] = new boolean[posPoints.length];
			for (int i = 0; i < joined.length; i++)
			{
				joined[i] = false;
			}
		
			Point2D posShapePoints[][][] = null;
			System.gc();

			// Joins all overlapping position arrays
			posShapePoints = new Point2D.Double[1][1][];
			// The first path seeds shape 0. The pass below appends every later path that shares a
			// point with what shape 0 holds at that moment, so paths added during the pass widen the
			// match for those after them.
			posShapePoints[0][0] = posPoints[0];
			// Sets the shape array to be placed in
			joined[0] = true;
			int cur = 0;
		
			// For the remaining possible shapes...
			for (int j = 1; j < posPoints.length; j++)
			{
				// Assumes the shape does not overlap
				boolean overlap = false;
				if (!joined[j])
				{
					// For all the points of the unjoined shape...
					for (int x = 0; x < posPoints[j].length; x++)
					{
						// For all the first order points of the current shape...
						for (int y = 0; y < posShapePoints[cur].length; y++)
						{
							// For all the subpoints of the first order points...
							for (int z = 0; z < posShapePoints[cur][y].length; z++)
							{
								// If this current unjoined point is overlapped by the already joined point...
								if ((posShapePoints[cur][y][z].getX() == posPoints[j][x].getX()) & (posShapePoints[cur][y][z].getY() == posPoints[j][x].getY()))
								{
									// Points match only on exact coordinate equality, which works
									// because every point is a centre taken from the same rfArray.
									overlap = true;
								}
							}
						}
					}
				
					// If the current unjoined shape is to be joined with the previous shapes...
					if (overlap)
					{
						joined[j] = true;
						// Arrays cannot grow, so the shape's path list is copied into one a slot
						// longer and the new path is copied in after it. Each append costs time linear
						// in the shape's size.
						Point2D pathHold[][] = new Point2D.Double[posShapePoints[cur].length][];
						for (int x = 0; x < pathHold.length; x++)
						{
							pathHold[x] = posShapePoints[cur][x];
						}
						posShapePoints[cur] = new Point2D.Double[pathHold.length+1][];
						for (int x = 0; x < pathHold.length; x++)
						{
							posShapePoints[cur][x] = pathHold[x];
						}
						posShapePoints[cur][pathHold.length] = new Point2D.Double[posPoints[j].length];
						for (int x = 0; x < posPoints[j].length; x++)
						{
							posShapePoints[cur][pathHold.length][x] = posPoints[j][x];
						}
					}
				}
			}
		
			// For all elements for which a path has not been placed...
			for (int i = 1; i < posPoints.length; i++)
			{
				// If the path is not joined...
				if (!joined[i])
				{
					// Assumes that the current shape overlaps with no other
					boolean overlap = false;
					// Holds the row that the next shape will be added to
					int sA = -1;
				
					// For all the points of the unjoined shapes...
					for (int x = 0; x < posPoints[i].length; x++)
					{
						// For all shapes joined to date...
						for (int c = 0; c < posShapePoints.length; c++)
						{
							// For all the first order points of the current shape...
							for (int y = 0; y < posShapePoints[c].length; y++)
							{
								// For all the subpoints of the first order points...
								for (int z = 0; z < posShapePoints[c][y].length; z++)
								{
										// If this current unjoined point is overlapped by the already joined point...
										if ((posShapePoints[c][y][z].getX() == posPoints[i][x].getX()) & (posShapePoints[c][y][z].getY() == posPoints[i][x].getY()))
									{
										// If a path touches several shapes, sA ends on the last one
										// found in scan order and the path is added to that shape
										// only. The shapes themselves are never merged with each
										// other.
										overlap = true;
										// Stores the row where the overlap occured
										sA = c;
									}
								}
							}
						}
					}
				
					// if the current shape is not to be joined with the previous shapes...
					if (!overlap)
					{
						// A path touching no shape starts a new shape, which then sweeps the later
						// unjoined paths in one pass, as shape 0 did.
						Point2D shapeHold[][][] = new Point2D.Double[posShapePoints.length][][];
						for (int x = 0; x < shapeHold.length; x++)
						{
							shapeHold[x] = posShapePoints[x];
						}
						posShapePoints = new Point2D.Double[shapeHold.length+1][][];
						for (int x = 0; x < shapeHold.length; x++)
						{
							posShapePoints[x] = shapeHold[x];
						}
						posShapePoints[shapeHold.length] = new Point2D.Double[1][posPoints[i].length];
						for (int x = 0; x < posPoints[i].length; x++)
						{
							posShapePoints[shapeHold.length][0][x] = posPoints[i][x];
						}
						joined[i] = true;
						cur = posShapePoints.length - 1;
					
						// For all remaining elements
						for (int j = i+1; j < posPoints.length; j++)
						{
							// Assumes the shape does not overlap with the just added shape
							boolean overlap2 = false;
							if (!joined[j])
							{
								// For all the points of the unjoined shape...
								for (int x = 0; x < posPoints[j].length; x++)
								{
									// For all the first order points of the current shape...
									for (int y = 0; y < posShapePoints[cur].length; y++)
									{
										// For all the subpoints of the first order points...
										for (int z = 0; z < posShapePoints[cur][y].length; z++)
										{
											// If this current unjoined point is overlapped by the already joined point...
											if ((posShapePoints[cur][y][z].getX() == posPoints[j][x].getX()) & (posShapePoints[cur][y][z].getY() == posPoints[j][x].getY()))
											{
												overlap2 = true;
											}
										}
									}
								}
							
								// If the current unjoined shape is to be joined with the just added shape...
								if (overlap2)
								{
									joined[j] = true;
									Point2D pathHold[][] = new Point2D.Double[posShapePoints[cur].length][];
									for (int x = 0; x < pathHold.length; x++)
									{
										pathHold[x] = posShapePoints[cur][x];
									}
									posShapePoints[cur] = new Point2D.Double[pathHold.length+1][];
									for (int x = 0; x < pathHold.length; x++)
									{
										posShapePoints[cur][x] = pathHold[x];
									}
									posShapePoints[cur][pathHold.length] = new Point2D.Double[posPoints[j].length];
									for (int x = 0; x < posPoints[j].length; x++)
									{
										posShapePoints[cur][pathHold.length][x] = posPoints[j][x];
									}
								}
							}
						}
					
					}
					// If the current shape is to be joined to a shape that already exists...
					else
					{
						joined[i] = true;
						// Adds the current path to the overlapping shape
						Point2D pathHold[][] = new Point2D.Double[posShapePoints[sA].length][];
						for (int x = 0; x < pathHold.length; x++)
						{
							pathHold[x] = posShapePoints[sA][x];
						}
						posShapePoints[sA] = new Point2D.Double[pathHold.length+1][];
						for (int x = 0; x < pathHold.length; x++)
						{
							posShapePoints[sA][x] = pathHold[x];
						}
						posShapePoints[sA][pathHold.length] = new Point2D.Double[posPoints[i].length];
						for (int x = 0; x < posPoints[i].length; x++)
						{
							posShapePoints[sA][pathHold.length][x] = posPoints[i][x];
						}
					}
				}
			}
		
			System.gc();
		
			shapes[0] = new GeneralPath[posShapePoints.length];
			for (int i = 0; i < posShapePoints.length; i++)
			{
				shapes[0][i] = new GeneralPath();
				// For all points within each shape to be added...
				for (int j = 0; j < posShapePoints[i].length; j++)
				{
					for (int l = 1; l < posShapePoints[i][j].length; l++)
					{
						// Each path is drawn as a fan of segments from its first point, the centre, to
						// each other point. A path holding only its centre adds no segment.
						shapes[0][i].moveTo(posShapePoints[i][j][0].getX(), posShapePoints[i][j][0].getY());
						shapes[0][i].lineTo(posShapePoints[i][j][l].getX(), posShapePoints[i][j][l].getY());
					}
				}
			}
		}
		
		if (negPoints == null)
		{
			return shapes;
		}
		// joined is rebuilt for the inhibitory paths, which are merged by a different scheme from
		// the excitatory ones.
		boolean joined[] = new boolean[negPoints.length];
		for (int i = 0; i < joined.length; i++)
		{
			joined[i] = false;
		}
		
		Point2D negShapePoints[][][] = null;
		System.gc();

		// For all shape arrays unjoined yet...
		for (int i = 0; i < negPoints.length; i++)
		{
			// If the shape hasn't been joined to another shape...
			if (!joined[i])
			{
				// negPoints[0] is always unjoined on the first iteration, so the else branch
				// creates negShapePoints before any later i needs it.
				if (i != 0)
				{
					// Sets the new shape array to a hold array
					Point2D shapeHold[][][] = new Point2D.Double[negShapePoints.length][][];
					for (int x = 0; x < shapeHold.length; x++)
					{
						shapeHold[x] = negShapePoints[x];
					}
					// Creates a new negShapePoints array with a next array not set yet
					negShapePoints = new Point2D.Double[shapeHold.length+1][][];
					for (int x = 0; x < shapeHold.length; x++)
					{
						negShapePoints[x] = shapeHold[x];
					}
					// Adds this shape to negShapePoints
					negShapePoints[shapeHold.length] = new Point2D.Double[1][negPoints[i].length];
					for (int x = 0; x < negPoints[i].length; x++)
					{
						negShapePoints[shapeHold.length][0][x] = negPoints[i][x];
					}
				}
				else
				{
					negShapePoints = new Point2D.Double[1][1][];
					negShapePoints[0][0] = negPoints[0];
				}
				// Every path before i has already been placed, so the sweep below can only pick up
				// later paths even though j starts at 0.
				joined[i] = true;
				
				// Joins to it all overlapping shape arrays
				int cur = negShapePoints.length - 1;
				
				// For all shape arrays...
				for (int j = 0; j < negPoints.length; j++)
				{
					// Assumes the shape does not overlap
					boolean overlap = false;
					// If this element isn't the shape we started with, and is not already joined...
					if ((j != i) & (!joined[j]))
					{
						// For all the points of the unjoined shape...
						for (int x = 0; x < negPoints[j].length; x++)
						{
							// For all the first order points of the current shape...
							for (int y = 0; y < negShapePoints[cur].length; y++)
							{
								// For all the subpoints of the first order points...
								for (int z = 0; z < negShapePoints[cur][y].length; z++)
								{
									// If this current unjoined point is overlapped by the already joined point...
									if ((negShapePoints[cur][y][z].getX() == negPoints[j][x].getX()) & (negShapePoints[cur][y][z].getY() == negPoints[j][x].getY()))
									{
										overlap = true;
									}
								}
							}
						}
						
						// If the current unjoined shape is to be joined with the previous shapes...
						if (overlap)
						{
							joined[j] = true;
							Point2D pathHold[][] = new Point2D.Double[negShapePoints[cur].length][];
							for (int x = 0; x < pathHold.length; x++)
							{
								pathHold[x] = negShapePoints[cur][x];
							}
							negShapePoints[cur] = new Point2D.Double[pathHold.length+1][];
							for (int x = 0; x < pathHold.length; x++)
							{
								negShapePoints[cur][x] = pathHold[x];
							}
							negShapePoints[cur][pathHold.length] = new Point2D.Double[negPoints[j].length];
							for (int x = 0; x < negPoints[j].length; x++)
							{
								negShapePoints[cur][pathHold.length][x] = negPoints[j][x];
							}
						}
					}
				}
			}
		}
		
		System.gc();
		
		shapes[1] = new GeneralPath[negShapePoints.length];
		for (int i = 0; i < negShapePoints.length; i++)
		{
			shapes[1][i] = new GeneralPath();
			// For all points within each shape to be added...
			for (int j = 0; j < negShapePoints[i].length; j++)
			{
				for (int l = 1; l < negShapePoints[i][j].length; l++)
				{
					shapes[1][i].moveTo(negShapePoints[i][j][0].getX(), negShapePoints[i][j][0].getY());
					shapes[1][i].lineTo(negShapePoints[i][j][l].getX(), negShapePoints[i][j][l].getY());
				}
			}
		}
		
		return shapes;
	}
}
