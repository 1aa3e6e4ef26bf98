package model;

import model.compute.NormalEq;

import util.Defaults;

/** Calculates DOG cell arrays.
 * Handles the creation and assignment of DOG (difference of gaussians) cells.
 */
public class DOG_Cell {
    
    /**
     * Defaults: excitatory width 2, inhibitory width 6, and an excitatory gain of 1; the widths
     * are replaced only by positive arguments.
     */
    private double sdE = Defaults.STDEV, sdI = Defaults.INHIB, eFactor = 1.0;
    /**
     * Provisional size, 18 from 6*3. setupCell in every constructor replaces both this and the
     * array.
     */
    private int cellDim = (int) (sdI*3);
    private double[][] cell = new double[cellDim][cellDim];
    private NormalEq excit = new NormalEq(), inhib = new NormalEq();
    
    /**
     * Constructor with default parameters.
     */
    public DOG_Cell() {
        setupCell();
    }
    
    /**
     * Constructor with set parameters (excit and inhib standard deviations).
     * 
     * @param sd_E excitatory standard deviation
     * @param sd_I inhibitory standard deviation
     */
    public DOG_Cell(double sd_E, double sd_I) {
        sdE = (sd_E > 0)? sd_E : sdE;
        // A non-positive inhibitory width, or one equal to the excitatory width, keeps the
        // previous value.
        sdI = (sd_I > 0 & sd_I != sdE)? sd_I : sdI;
        setupCell();
    }
    
    /**
     * Accepts cell parameters.
     * 
     * @param sd_E excitatory standard deviation
     * @param sd_I inhibitory standard deviation
     */
    public void setCellParameters(double sd_E, double sd_I) {
        sdE = (sd_E > 0)? sd_E : sdE;
        sdI = (sd_I > 0 & sd_I != sd_E)? sd_I : sdI;
        setupCell();
    }
    
    /**
     * Sets a factor to increase the excitatory component.
     * 
     * @param eVal excitatory amplitude
     */
    public void setExcitFactor(double eVal) {
        // Values below 1 are ignored. The new factor only takes effect at the next setupCell.
        eFactor = (eVal >= 1)? eVal : eFactor;
    }
    
    /**
     * Assigns values based on the dimension and parameters.
     */
    public void setupCell() {
        // The cell is sized by the larger width, truncated to an int.
        cellDim = (int) sdI;
        if (sdE > sdI) cellDim = (int) sdE; //set up cell size
        //multiplied by three so the cell spans 3 standard deviations
        cell = new double[(3*cellDim)+1][(3*cellDim)+1];
        // For the defaults, cellDim 6 gives a 19x19 array and a center of 6+3 = 9.
        double ctr = cellDim + (cellDim/2.0);  //cell center
        
        excit.setCtr(ctr,ctr); inhib.setCtr(ctr,ctr);
        excit.setStdDev(sdE); inhib.setStdDev(sdI);
        
        for (double x = 0; x < cell.length; x++) {
            for (double y = 0; y < cell[0].length; y++) {
                // The excitatory term is weighted by sdI/sdE, 3 for the defaults, before the
                // inhibitory Gaussian is subtracted.
                cell[(int)x][(int)y] = (eFactor)*(sdI/sdE)*excit.getNormal2D(x,y) - inhib.getNormal2D(x,y);
            }
        }
    }
    
    /**
     * Returns the cell
     * @return a DOG cell
     */
    public double[][] getCell() {
        return cell;
    }
    
    /**
     * Returns the excitatory standard deviation value.
     * @return σ<sub>E</sub>
     */
    public double getExcitWidth() {
        return sdE;
    }
    
    /**
     * Returns the inhibitory standard deviation value.
     * @return σ<sub>I</sub>
     */
    public double getInhibWidth() {
        return sdI;
    }
    
    /**
     * Returns the factor by which the excitatory cell is multiplied.
     * @return excitatory multiplier
     */
    public double getExcitFactor() {
        return eFactor;
    }
    
    
}
