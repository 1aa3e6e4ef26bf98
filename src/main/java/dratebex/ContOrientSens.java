package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 *Takes rows and columns of cortex, each of which contains an orientation (angle) value, determines the best matching neighbours of each value, and returns a path from each value to those neighbours.
 */

public class ContOrientSens
{
	// Holds whether a pixel has been checked for joining
	private boolean checked[][];
	// Holds the maximum threshold for joining points
	double threshMax = 15.0;
	
	// Method for adding a new shape to a two dimentional shapes array
	AddShape add = new AddShape();
	// Rule name
	public static final String NAME = "Contiguous Orientation Sensitive";

	/**
	 *Assesses all points given excitatory and inhibitory values, determines which neigbour values to join across, and joins them into paths in excitatory-inhibitory order.
	 *@param  cortex  array indexed by component, row and column, with values 500 for unassessed points, -999 for inappropriately assessed and not determined points, and -90 to 90 for orientations
	 *@param  rfArray  two dimensional array of LGN receptive fields indexed by row and column
	 *@return  two dimensional array indexed by excitatory-inhibitory component of all points joined to their best matching neighbours
	 */
	public GeneralPath[][] getAllShapes(double cortex[][][], Rectangle2D rfArray[][])
	{

		// Indexed [x][y]; only its lengths are used, as the x and y bounds.
		checked = new boolean[rfArray[0].length][rfArray.length];
		for (int i = 0; i < checked.length; i++)
		{
			for (int j = 0; j < checked[0].length; j++)
			{
				checked[i][j] = false;
			}
		}
		
		GeneralPath shapes[][] = new GeneralPath[2][];
		shapes[0] = null;
		shapes[1] = null;
		
		// Holds the current shape
		GeneralPath shape = new GeneralPath();
		boolean pos = true;

		// For all x values excluding the first and last, for each x
		for (int x = 1; x < checked.length-1; x++)
		{
			// Edge pixels are skipped, so the whole 3x3 neighbourhood is in range.
			for (int y = 1; y < checked[0].length-1; y++)
			{
				// If the current place's first component is not unassessed or inappropriately assessed...
				if ((cortex[0][x][y] != 500.0) & (cortex[0][x][y] != -999.0))
				{
					// Creates a new shape path
					shape = new GeneralPath();
					shape.moveTo(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
					
					// Determines whether or not the current angle is excitatory or inhibitory...
					if (cortex[0][x][y] >= 0.0)
					{
						// Zero counts as excitatory, both here and in the neighbour test.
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
							// If the current neighbour position is among those being assessed...
							if ((x+i >= 0) & (x+i < checked.length) & (y+j >= 0) & (y+j < checked[0].length))
							{
								// If the current element being assessed is neither unassessed, nor inappropriately assessed...
								if ((cortex[0][x+i][y+j] != 500.0) & (cortex[0][x+i][y+j] != -999.0))
								{
									// If pos is true, and the current piece being assessed's value is the same sign (in this if, 0 is considered part of the same sign), or if neg is true and the current piece being assessed's value is the same sign as the current point...
									if (pos & cortex[0][x+i][y+j] >= 0.0 | !pos & cortex[0][x+i][y+j] < 0.0)
									{
										// Gets temp difference between the current assessed point and the current original point...
										double temp = Math.abs(cortex[0][x][y] - cortex[0][x+i][y+j]);
										// If the difference is less than 90...
										if (temp < 90.0)
										{
											// Reflects it to 180 minus the difference...
											temp = 180.0 - temp;
										}
										
										// Same-sign differences under 90 are reflected, so 20
										// against 35 scores 180 - 15 = 165, and a difference of
										// exactly 90 scores 90. Other-sign and unassessed
										// neighbours keep the default 0, so any matching neighbour
										// scores at least 90 and clears threshMax of 15.
										connectVal[i+1][j+1] = temp;
									}
								}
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
								// The value is greater than the max existing value...
								if (connectVal[i][j] > max)
								{
									// A strictly higher score discards the neighbours collected so
									// far.
									max = connectVal[i][j];
									maxI = new int[1];
									maxJ = new int[1];
									maxI[0] = i-1;
									maxJ[0] = j-1;
								}
								// Otherwise, if the value equals the max existing value...
								else if ((connectVal[i][j] == max) & (maxI != null))
								{
									// The maxI check keeps zero-scored neighbours from tying with
									// the starting max of 0. Ties with a real score are all kept,
									// in scan order, by copying into arrays one slot longer.
									int tempI[] = new int[maxI.length];
									int tempJ[] = new int[maxJ.length];
									for (int idx = 0; idx < maxI.length; idx++)
									{
										tempI[idx] = maxI[idx];
										tempJ[idx] = maxJ[idx];
									}
									
									maxI = new int[tempI.length + 1];
									maxJ = new int[tempJ.length + 1];
									for (int idx = 0; idx < tempI.length; idx++)
									{
										maxI[idx] = tempI[idx];
										maxJ[idx] = tempJ[idx];
									}
									
									maxI[maxI.length-1] = i-1;
									maxJ[maxJ.length-1] = j-1;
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
							// Each best neighbour gets a segment from the centre, and the moveTo
							// back makes the next segment start at the centre again.
							shape.lineTo(rfArray[y+maxJ[i]][x+maxI[i]].getCenterX(), rfArray[y+maxJ[i]][x+maxI[i]].getCenterY());
							// Moves back to the old point
							shape.moveTo(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
						}

						// Each qualifying point becomes a shape of its own. A point with no
						// matching neighbour adds nothing, and shapes[k] stays null if no point of
						// that sign qualifies.
						if (pos)
						{
							// Adds the shape to all possible shapes
							shapes[0] = add.addShape(shapes[0], shape);
						}
						else
						{
							// Adds the shape to all possible shapes
							shapes[1] = add.addShape(shapes[1], shape);
						}
					}
				}
			}
		}
		
		return shapes;
	}
}
