package model;

import util.Defaults;

/******************************************************************************************
*
* Object that creates a variety of simple cells.
* 
* Uses 18 orientations by default.
*
******************************************************************************************/
public class SimpleCell {

	/*
	 * cell tilt, mean, stddev data
	 */	
	private double cellTilt;
	private double cellBarWidth = Defaults.STDEV;
	private double phase = Defaults.PHASE;
	private double phaseRad = 0;
	
	/*
	 * the number of standard deviations that the window exists over (radius 3 stDevs)
	 */
	private double maxRelW = 3.0;
	
	/*
	 * gabor terms
	 */
	private double sf_X = 0.0;
	private double sf_Y = 0.0;
	
	/*
	 * storage for Cell data arrays
	 */
	private int numOrient = Defaults.NUM_ORIENT;
	private double[][][] cells = new double[numOrient][][];
	
	
	/**
	 * Builds 18 cells at width 2 right away. The setters never rebuild, so setupCell must be
	 * called again after them.
	 */
	public SimpleCell() {
		/*
		 *  default constructor
		 */
		setupCell();
	}
	
	/**
	 * constructor with parameters
	 * @param stdDev_Ctr
	 */
	public SimpleCell(double stdDev_Ctr) {
		cellBarWidth = stdDev_Ctr > 0 ? stdDev_Ctr : cellBarWidth;

		setupCell();

	}
	
	
	/**
	 * Sets up bar width in units of pixels
	 * @param w Bar separation, >= 1
	 */
	public void setBarWidth(double w) {
		// Widths below 1 are ignored here, although the constructor accepts any positive value.
		cellBarWidth = w >= 1.0 ? w : cellBarWidth;
	}
	
	
	/**
	 * sets up number of orientations of simple cells in model
	 * @param orients
	 */
	public void setNumOrientations(int orients) {
		numOrient = orients > 1 ? orients : numOrient;
	}
	
	
	/**
	 * changes phase of the cell
	 * @param deg
	 */
	public void setPhase(double deg) {
		phase = deg;
		// Converts degrees to radians, so 90 becomes pi/2.
		phaseRad = Math.PI * phase / 180.0;
	}
	
	
	/**
	 * makes cell
	 */
	public void setupCell() {
		// The window radius is three standard deviations. Width 2 gives round(6) = 6, so each cell
		// is 13 x 13.
		int window = (int) Math.round(cellBarWidth*maxRelW);
		cells = new double[numOrient][(2*window+1)][(2*window+1)];
		double ctr = window;		// array index of the centre
		double xSq, ySq;				// distance from center squared
		double s = cellBarWidth;					// standard deviation variance
		double prod;					// product quantity
		double exp;
		
		/*
		 *  for all possible orientations
		 */
		for (int i = 0; i < numOrient; i++) {
			
			// Tilts cover 0 to 180 degrees, excluding 180. With 18 orientations the steps are 10
			// degrees: 0, 10, ..., 170.
			cellTilt = (double) i / numOrient * 180.0;		// other than phase, set tilt correct
			double angle = cellTilt * Math.PI/180;
			// set up gabor stuff, note frequency is half of 1/width
			sf_X = 2*Math.cos(angle)/s;
			sf_Y = 2*Math.sin(angle)/s;
			
			
			/*
			 * for all points in array
			 */
			for (double x = 0; x < cells[0].length; x++)
				for (double y = 0; y < cells[0][0].length; y++) {
					xSq = (x - ctr)*(x - ctr);
					ySq = (y - ctr)*(y - ctr);
					prod = sf_X*(x - ctr) + sf_Y*(y - ctr);

					// Gaussian envelope with standard deviation s, multiplied by the phase-shifted
					// cosine carrier.
					exp = Math.exp(-(xSq + ySq)/(2 * s * s));
					cells[i][(int)x][(int)y] = exp * Math.cos(prod + phaseRad);
								
				}
		}
		
	}

	
	/**
	 * get cell, one of many available
	 * but (width), (height)
	 * @param orient the cell orientation desired
	 * @return cell array
	 */
	public double[][] getCell(int orient) {
		
		return cells[orient];
	}
	
	
	/**
	 * getter for all cells being modeled with
	 * @return
	 */
	public double[][][] getAllCells() {
		
		return cells;
	}
	
	
	/**
	 * gets tilt of cell
	 * @return
	 */
	public double getTilt() {
		
		// Holds the tilt of the last orientation built, which is 170 with 18 orientations.
		return cellTilt;
	}
	
	
	/**
	 * gets width of cell
	 * @return
	 */
	public double getCellWidth() {
		
		return cellBarWidth;
	}
	
	
	/**
	 * gets phase for simple cell
	 * @return
	 */
	public double getPhase() {
		
		return phase;
	}
}
