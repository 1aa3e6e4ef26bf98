package analyze;

import java.text.DecimalFormat;

import javax.swing.JPanel;

import model.compute.Compute;

import util.TableFrame;

/**
 * CorrelTable creates a table showing the Pearson correlation coefficients for
 *  two arrays of data.
 * <p>
 * It does this by getting two arrays of data and labels for the axis.
 * The JPanel (table) is returned. Note that the width and height of the 
 *  containing window can be retrieved as well so that the window can 
 *  be sized properly.
 * <p>
 * If the displays are of different sizes, the offsets are calculated to 
 *  show all the valid correlations.
 */
public class CorrelTable
{
	private String label1 = "Dog Output";
	private String label2 = "Gabor Mean Output";
	/** first array of outputs */
	private double[][] output1;
	/** second array of outputs */
	private double[][] output2;
	/** DecimalFormat for displaying the correlations */
	private DecimalFormat rFmt = new DecimalFormat("0.000");

	/**
	 * width: the width that the correlation panel needs 
	 */
	private int width = 0;
	/**
	 * height: the height that the correlation panel needs 
	 */
	private int height = 0;
	
	private TableFrame table = new TableFrame();
	
	double[][] r = new double[0][0];
	
	String[] colTitles;
	String[] rowTitles;
	
	/**
	 * Show the result of the correlation as a 2D matrix 
	 */
	public JPanel showCorrel() {
		JPanel tempPanel = new JPanel();
		// If either array is missing, an empty panel is returned and width and height keep their
		// previous values.
		if (output1 != null & output2 != null) {
			// runCorrel must come first, because it fills colTitles and rowTitles, which are used
			// below.
			r = runCorrel();
		    // Build a string array
		    String[][] rString = new String[r.length][r[0].length];
		    for (int i = 0; i < r.length; i++) {
		    	for (int j = 0; j < r[0].length; j++) {
		 		   rString[i][j] = rFmt.format(r[i][j]);	    		
		   	    }
		    }
		    table = new TableFrame();
		    tempPanel = table.getTablePanel("Correlation Matrix", label1, label2, 
		                                colTitles, rowTitles, rString);
		    width = table.getPanelWidth();
		    height = table.getPanelHeight();
		}
		return tempPanel;
	}
	
	/**
	 * Correlate across two arrays of data and 
	 * return an 2D array of the correlation coefficients (Pearson's
	 * correlation coefficients)
	 * <p>
	 * The two arrays may differ in size - this method slides the smaller
	 * over the larger to get as many comparisons as possible.
	 */
	public double[][] runCorrel() {
	    // The x dimension
		boolean shortX1 = true;
	    // shortX1 is true when output1 is no longer than output2 in x. The shorter array stays
	    // fixed and the longer one is offset. The y dimension works the same way.
	    if (output2.length < output1.length) shortX1 = false;
	    // The y dimension
		boolean shortY1 = true;
	    // Both arrays must have at least one row and be rectangular, since only row 0 gives the y
	    // length.
	    if (output2[0].length < output1[0].length) shortY1 = false;
	    
	    // There is one coefficient per alignment. For example, 10x8 against 7x8 gives difX 3 and
	    // difY 0, so four 7x8 overlaps in a 1 by 4 result. Equal sizes give a single value.
	    int difX = Math.abs(output1.length - output2.length);
	    int difY = Math.abs(output1[0].length - output2[0].length);
	    colTitles = new String[difX + 1];
	    rowTitles = new String[difY + 1];
	    
	    // Rows are y offsets and columns are x offsets.
	    double[][] rTemp = new double[difY + 1][difX + 1];
	    // dimension of the overlapping arrays 
	    int dimX = output2.length;
	    if (shortX1) dimX = output1.length;
	    int dimY = output2[0].length;
	    if (shortY1) dimY = output1[0].length;

	    // For each x alignment
	    for (int x = 0; x <= difX; x++) {
	    	// Column and row titles are the offsets themselves.
	    	colTitles[x] = String.valueOf(x);
	    	// for each y alignment
		    for (int y = 0; y <= difY; y++) {
		    	rowTitles[y] = String.valueOf(y);
			    // Are the first or second arrays held in place
		    	int xOff1 = 0;
		    	int xOff2 = 0;
		    	int yOff1 = 0;
		    	int yOff2 = 0;
			    if (shortX1) {xOff1 = 0; xOff2 = x;} else {xOff1 = x; xOff2 = 0;}
			    if (shortY1) {yOff1 = 0; yOff2 = y;} else {yOff1 = y; yOff2 = 0;}
			    // extract temp arrays with the offsets
			    double[][] out1 = new double[dimX][dimY];
			    double[][] out2 = new double[dimX][dimY];
			    for (int x1 = 0; x1 < dimX; x1++) {
			    	for (int y1 = 0; y1 < dimY; y1++) { 
			    		out1[x1][y1] = output1[x1+xOff1][y1+yOff1];	
			    		out2[x1][y1] = output2[x1+xOff2][y1+yOff2];	
			    	}
			    }
			    // run the pearson's correlation
			    rTemp[y][x] = Compute.Correl2D(out1, out2);			    
		    }
	    }
	    return rTemp;
	}
	
	/**
	 * Setup the labels for the results
	 * @param lbl1 label of the first array
	 * @param lbl2 label of the second array
	 */
	public void setLabels(String lbl1, String lbl2) {
		label1 = lbl1;
		label2 = lbl2;
	}
	
	/**
	 * Setup the outputs to correlate
	 * @param out1 - the first array of outputs
	 * @param out2 - the second array of outputs
	 */
	public void setOutputs(double[][] out1, double[][] out2) {
		output1 = out1;
		output2 = out2;
	}
	
	/**
	 * The width of the panel resulting from showCorrel;
	 * @return - the width needed to hold the Correlation Matrix
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * The height of the panel resulting from showCorrel; 
	 * @return - the height needed to hold the Correlation Matrix
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * Before the first showCorrel this is an empty 0 by 0 array.
	 */
	public double[][] getRs() {
		return r;
	}
}
