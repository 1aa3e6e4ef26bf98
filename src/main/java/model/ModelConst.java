/*
 * Holds fixed indices and display labels for the two cell types, their parameters and the summary
 * values; the int codes index into the matching string arrays.
 */
package model;

/** Model constants; this is for things like cell names.
 */
public class ModelConst {
    /**
     * These codes index CELL_NAMES, so SIMPLE_CELL 0 gives "Simple Cell" and DOG_CELL 1 gives "DOG
     * Cell".
     */
    public static final int SIMPLE_CELL = 0;
    public static final int DOG_CELL = 1;
    public static final String[] CELL_NAMES = { "Simple Cell", "DOG Cell" };
    
    public static final String STEP_NAME = "Step Size";
    
    public static final String[] SIMPLE_PARAM = {
        "Standard Deviation of Center", "Phase of Center",
        "Number of Orientations"
    };
    public static final String[] DOG_PARAM = {
        "Standard Deviation Excitatory","Standard Deviation Inhibitory",
        "Color Opponent Channel"
    };
    
    /**
     * Both parameter lists have three labels, so this length of 3 bounds either one.
     */
    public static final int MAX_PARAM = ModelConst.SIMPLE_PARAM.length;
    
    public static final String[] SIMPLE_VAL_BASIC =
        { "Mean","Min","Max" };
    
    /*--------------------------------------------------------------------------
    Values for vals[][], basic values.
    --------------------------------------------------------------------------*/
    public static final int MEAN = 0;
    /**
     * MIN and MAX, with MEAN, follow the order of SIMPLE_VAL_BASIC.
     */
    public static final int MIN = 1;
    public static final int MAX = 2;
    
    public static final int ORIENT_DIFF = 3;
}
