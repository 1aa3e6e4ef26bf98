package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Wrapper class for all rules for joining cortex cells
 */
public class Rules {
    //instatiation of all 5 rules
    GeoOrientLineJoin rule1 = new GeoOrientLineJoin();
    ConOrientLineJoin rule2 = new ConOrientLineJoin();
    ContOrientSensJoin rule3 = new ContOrientSensJoin();
    ContOrientSens rule4 = new ContOrientSens();
    ConnectSame rule5 = new ConnectSame();

    //labels
    /**
     * Each label is its case in getAllShapes and the position of its entry in RULE_DESC.
     */
    public final static int RULE_1 = 0;
    public final static int RULE_2 = 1;
    public final static int RULE_3 = 2;
    public final static int RULE_4 = 3;
    public final static int RULE_5 = 4;
    //default rule = 1st one
    private int rule = RULE_1;
    /**
     * Highest accepted rule index; setRule rejects anything above it.
     */
    private int ruleLast = RULE_5;
    //positive and negavite labels
    /**
     * Indices into the array returned by getAllShapes.
     */
    public final static int POS = 0;
    public final static int NEG = 1;
    //rule descriptions
    public final static String[] RULE_DESC = {GeoOrientLineJoin.NAME, ConOrientLineJoin.NAME, ContOrientSensJoin.NAME, ContOrientSens.NAME, ConnectSame.NAME};
    
    /**
     * simple wrapper for calling each rule
     * @param cortex cortex point values
     * @param rfArray point positions on screen
     * @return positive and negative shapes
     */
    public GeneralPath[][] getAllShapes(double[][][] cortex, Rectangle2D[][] rfArray){
        // Stays null only if rule matches no case; setRule keeps rule within RULE_1 to RULE_5.
        GeneralPath[][] shapes = null;
        switch(rule){
            case RULE_1: shapes = rule1.getAllShapes(cortex, rfArray); break;
            case RULE_2: shapes = rule2.getAllShapes(cortex, rfArray); break;
            case RULE_3: shapes = rule3.getAllShapes(cortex, rfArray); break;
            case RULE_4: shapes = rule4.getAllShapes(cortex, rfArray); break;
            case RULE_5: shapes = rule5.getAllShapes(cortex, rfArray); break;
        }
        return shapes;
    }
    
    public void setRule(int newRule){
        // Out-of-range values are ignored and the current rule stays, e.g. setRule(5) or
        // setRule(-1) leaves it unchanged.
        rule = (newRule>=0 & newRule<=ruleLast) ? newRule : rule;
    }
    
}
