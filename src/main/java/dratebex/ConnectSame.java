package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 *Takes rows and columns of cortex, each of which contains an orientation (angle) value, and returns arrays of linear paths that connect neighbouring points of the same sign diagonally, horizontally and vertically.  The rectangle array height and widths must be the same as the cortex array height and widths.
 */

public class ConnectSame
{
	// Holds whether a pixel has been checked for joining
	private boolean checked[][];
	// Holds the position where the search for the next shape starts
	private int startX = 0;
	private int startY = 0;
	
	// Method for adding a new shape to a two dimentional shapes array
	AddShape add = new AddShape();

	// Rule name
	public static final String NAME = "Opportunistic Contiguity";

	/**
	 *Based on a cortex filled with values between -90 and 90, return two dimensional arrays creating paths that extend linearly and diagonally, along adjacent pixels of the same sign.
	 *@param  cortex  two dimensional two-component array with values 500 for unassessed points, -999 for inappropriately assessed and not determined, and -90 to 90 for orientations
	 *@param  rfArray  two dimensional array of LGN receptive fields indexed by row and column
	 *@return  two dimensional array of shape arrays of excitatory and inhibitory paths, assessed in row-column order
	 */
	public GeneralPath[][] getAllShapes(double cortex[][][], Rectangle2D rfArray[][])
	{

		// Indexed [x][y] against rfArray's [y][x]. It lasts for the whole scan, so a cell checked
		// or walked through never starts another shape, though later paths may still cross it.
		checked = new boolean[rfArray[0].length][rfArray.length];
		for (int i = 0; i < checked.length; i++)
		{
			for (int j = 0; j < checked[0].length; j++)
			{
				checked[i][j] = false;
			}
		}

		// Stores positive and negative shapes for addition to shapes
		GeneralPath posShapes[] = null;
		GeneralPath negShapes[] = null;
		// Holds the current shape
		GeneralPath shape = new GeneralPath();

		startX = 0;
		startY = 0;

		// While there are still elements to check...
		do
		{
			// If the current spot has not yet been checked...
			if (!checked[startX][startY])
			{
				// Sets the shape to null and assumes a nonexistent shape
				shape = null;
				boolean started = false;
				// A holder for which places have been checked for the current shape assessment
				boolean already[][] = new boolean[rfArray[0].length][rfArray.length];
				for (int i = 0; i < already.length; i++)
				{
					for (int j = 0; j < already[0].length; j++)
					{
						already[i][j] = false;
					}
				}

				// Sets the current position to the start position
				int x = startX;
				int y = startY;
				boolean pos = true;
				
				// While no shape has been started, and the current y value exist in the array...
				do
				{
					if (!checked[x][y])
					{
						// If the current place's first component is not unassessed or inappropriately assessed...
						if ((cortex[0][x][y] != 500.0) & (cortex[0][x][y] != -999.0))
						{
							// Creates a new shape path
							shape = new GeneralPath();
							shape.moveTo(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
							started = true;
							already[x][y] = true;
							// Records the start point of this shape
							startX = x;
							// The outer scan resumes from this start, one cell further on.
							startY = y;
							
							// Determines whether or not the current angle is excitatory or inhibitory...
							if (cortex[0][x][y] >= 0.0)
							{
								pos = true;
							}
							else
							{
								pos = false;
							}
						}
					}
					// Every cell passed over while looking for a start is marked, assessable or
					// not, so the outer scan does not retry it.
					checked[x][y] = true;
					
					if (!started)
					{
						// Moves to the next x position
						x++;
						// If x is now off the end of the assessible x's...
						if (x >= rfArray[0].length)
						{
							// Sets x to zero
							x = 0;
							// Moves to the next y position
							y++;
						}
					}
				}
				// While nothing has been started and there still exist y values to assess
				while ((!started) & (y < rfArray.length));

				if (started)
				{
					boolean done = false;
					do
					{
						// Assumes the current position cannot go any further...
						boolean connected = false;
						// The search takes the first match in the order j = -1..1, i = -1..1, so
						// the walk is greedy and never backtracks. The current cell is already
						// marked in already, so it never matches itself.
						int i = -1;
						int j = -1;
						// For surrounding positions, until one is connected...
						do
						{
							// If the current neighbour position is among those being assessed...
							if ((x+i >= 0) & (x+i < rfArray[0].length) & (y+j >= 0) & (y+j < rfArray.length))
							{
								// If the current element being assessed is neither unassessed nor inappropriately assessed...and has a value of the same sign as the current segment...
								if (((cortex[0][x+i][y+j] != 500.0) & (cortex[0][x+i][y+j] != -999.0) & (already[x+i][y+j] == false)) & ((pos & cortex[0][x+i][y+j] >= 0.0) | (!pos & cortex[0][x+i][y+j] < 0.0)))
								{
									connected = true;
									x += i;
									y += j;
									checked[x][y] = true;
									already[x][y] = true;

									shape.lineTo(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
								}
							}
							
							i++;
							if (i > 1)
							{
								i = -1;
								j++;
								if ((j == 0) & (i == 0))
								{
									i++;
								}
							}
						}
						while ((!connected) & (j < 2));

						// If the current point is unconnectable to another existing point for a shape...
						if (!connected)
						{
							// The path ends at the first cell with no unvisited same-sign
							// neighbour.
							done = true;
						}
					}
					// While the path can still be extended...
					while (!done);
				}

				if (pos)
				{
					// Adds the shape to all possible shapes
					posShapes = add.addShape(posShapes, shape);
				}
				else
				{
					// Adds the shape to all possible shapes
					negShapes = add.addShape(negShapes, shape);
				}
				
			}
			
			// startX was moved to the last shape's start, so the next search begins just after it;
			// x runs over checked.length, the column count.
			startX++;
			if (startX >= checked.length)
			{
				startX = 0;
				startY++;
			}
		}
		while (startY < checked[0].length);
		
		GeneralPath shapes[][] = {posShapes, negShapes};
		return shapes;
	}
}
