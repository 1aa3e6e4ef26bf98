package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Connects cortex cells and determines joining strength on basis of orientation 
 * and sensitivity to direction. Contour line is then filled.
 */
public class ContOrientSensJoin {
    //used to keep track of which cells have been investigated
    private boolean[][] checked;
    //storage of contour lines, positive and negative seperately
    private Point2D[][] posPoints;
    private Point2D[][] negPoints;
    //threshold for joins
    private double threshMax = 15;
    //tools for adding points to arrays
    private AddPoint addPt = new AddPoint();
    private AddPointArray addArray = new AddPointArray();
    //name of rule
    public final static String NAME = "Contiguous Orientation Sensitive Joined";
    
    /**
     * starts chaining looking for neighbors
     * @param cortex cortex point values
     * @param rfArray point positions on screen
     * @return positive and negative shapes
     */
    public GeneralPath[][] getAllShapes(double[][][] cortex, Rectangle2D[][] rfArray){
        //reset saving values
        checked = new boolean[rfArray[0].length][rfArray.length];
        for(int i=0; i<checked.length; i++) for(int j=0; j<checked[0].length; j++) checked[i][j] = false;
        
        //return values
        GeneralPath[][] shapes = new GeneralPath[2][];
        shapes[0] = null; shapes[1] = null;
        // posPoints and negPoints are fields, so they are cleared here or lines from an earlier
        // call would be appended to.
        posPoints = null; negPoints = null;
        boolean pos = true; //used for save positive and negatives
        
        //iterate through cortex points
        for(int x=1; x<checked.length-1; x++) for(int y=1; y<checked[0].length-1; y++){
            //check for valid point values
            if(cortex[0][x][y]!=500 & cortex[0][x][y]!=-999){
                //initialize contour line, add center point
                Point2D[] path = new Point2D[1];
                // rfArray is indexed row y then column x, the reverse of cortex and checked, which
                // take x first.
                path[0] = new Point2D.Double(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
                //determine if point is positive or negative
                if(cortex[0][x][y]>=0) pos = true;
                else pos = false;
                //build matrix of joining strengths for all neighbors
                double[][] connectVal = new double[3][3];                
                for(int i=-1; i<2; i++) for(int j=-1; j<2; j++){
                    //check for boundary, valid value, same triplet type, add to matrix
                    if(x+i>=0 & x+i<checked.length & y+j>=0 & y+j<checked[0].length){
                        // A neighbour counts only if it is not 500 or -999 and has the same sign as
                        // the center; a value of 0 counts as positive.
                        if(cortex[0][x+i][y+j]!=500 & cortex[0][x+i][y+j]!=-999 & (pos & cortex[0][x+i][y+j]>=0 | !pos & cortex[0][x+i][y+j]<0)){
                            // The difference d is folded: below 90 it becomes 180-d, so values 30
                            // and 40 give 170 while 30 and 140 give 110. Any matched neighbour
                            // scores at least 90; unmatched cells stay 0.
                            double temp = Math.abs(cortex[0][x][y] - cortex[0][x+i][y+j]);
                            if(temp<90) temp = 180-temp;
                            connectVal[i+1][j+1] = temp;
                        }
                    }
                }
                //iterate through matrix
                //keep track of connection value and direction
                double max = 0; int[] maxI = null; int[] maxJ = null;
                // The center cell is skipped. Ties with the best value are appended, so several
                // directions can win together. A 0 entry never wins, because a tie needs an
                // earlier pick above 0.
                for(int i=0; i<connectVal.length; i++) for(int j=0; j<connectVal.length; j++){
                    if(!(i==1 & j==1)){
                        //check for higher value
                        if(connectVal[i][j] > max){
                            max = connectVal[i][j];
                            maxI = new int[1]; maxJ = new int[1];
                            maxI[0] = i-1; maxJ[0] = j-1;
                        }
                        //check for same value
                        //add new direction
                        else if(connectVal[i][j] == max & maxI!=null){
                            // Grow both offset arrays by one, keeping earlier directions in the
                            // same order.
                            int[] tempI = new int[maxI.length]; int[] tempJ = new int[maxJ.length];
                            for(int idx=0; idx<maxI.length; idx++) {tempI[idx] = maxI[idx]; tempJ[idx] = maxJ[idx];}
                            maxI = new int[tempI.length+1]; maxJ = new int[tempJ.length+1];
                            for(int idx=0; idx<tempI.length; idx++) {maxI[idx] = tempI[idx]; maxJ[idx] = tempJ[idx];}
                            maxI[maxI.length-1] = i-1; maxJ[maxJ.length-1] = j-1;
                        }
                    }
                }
                //check for threshold and stronger joining
                if(max>threshMax & maxI!=null){
                    //add all best connecting points to contour line
                    for(int i=0; i<maxI.length; i++) path = addPt.addPoint(path, new Point2D.Double(rfArray[y+maxJ[i]][x+maxI[i]].getCenterX(), rfArray[y+maxJ[i]][x+maxI[i]].getCenterY()));
                    //save contour line in the correct array
                    if(pos) posPoints = addArray.addPoint(posPoints, path);
                    else negPoints = addArray.addPoint(negPoints, path);
                }
            }
        }
        
        //now start joining up the contour lines
        //keep track of which lines have joined to others (merged)
        if(posPoints != null){
            boolean[] joined = new boolean[posPoints.length];
            for(int i=0; i<joined.length; i++) joined[i] = false;
            //storage for merged lines (will become fill shapes)
            Point2D[][][] posShapePoints = null;
            System.gc();
            //start joining
            for(int i=0; i<posPoints.length; i++){
                //check to see if this line has yet been joined
                if(!joined[i]){
                    //add line to an array of already joined lines (may be shapes, due to more than one line joins this shape)
                    if(i!=0){
                        Point2D[][][] hold = new Point2D.Double[posShapePoints.length][][];
                        for(int x=0; x<hold.length; x++) hold[x] = posShapePoints[x];
                        posShapePoints = new Point2D.Double[hold.length+1][][];
                        for(int x=0; x<hold.length; x++) posShapePoints[x] = hold[x];
                        posShapePoints[hold.length] = new Point2D.Double[1][posPoints[i].length];
                        for(int x=0; x<posPoints[i].length; x++) posShapePoints[hold.length][0][x] = posPoints[i][x];
                    }
                    else{
                        posShapePoints = new Point2D.Double[1][1][];
                        // Shape 0 holds line 0's own array; later shapes get a new array of the same
                        // point objects.
                        posShapePoints[0][0] = posPoints[0];
                    }
                    //keep track of the joined line
                    joined[i] = true;
                    // cur is the shape just opened; only it grows in the loop below.
                    int cur = posShapePoints.length - 1;
                    //check for more joins
                    boolean anyOver = false;
                    // Repeat until a full pass adds nothing, since a line added late can link to lines
                    // already passed over. This merges every line reachable through shared points.
                    do{
                        anyOver = false;
                        //check all lines for joins
                        for(int j=0; j<posPoints.length; j++){
                            boolean overlap = false;
                            if(j!=i & !joined[j]){
                                //if join is found add it to the correct line
                                for(int x=0; x<posPoints[j].length; x++){
                                    // Overlap means an exact x and y match with any point already in
                                    // the shape. Exact comparison holds because all points come from
                                    // the same rfArray centers.
                                    for(int y=0; y<posShapePoints[cur].length; y++) for(int z=0; z<posShapePoints[cur][y].length; z++)
                                        if(posShapePoints[cur][y][z].getX()==posPoints[j][x].getX() & posShapePoints[cur][y][z].getY()==posPoints[j][x].getY()) overlap = true;
                                }
                                //joined line is part of the same line so now they should be treated the same (otherwise not detected later)
                                if(overlap){
                                    joined[j] = true; anyOver = true;
                                    //add joined line to the correct list
                                    Point2D[][] hold = new Point2D.Double[posShapePoints[cur].length][];
                                    for(int x=0; x<hold.length; x++) hold[x] = posShapePoints[cur][x];
                                    posShapePoints[cur] = new Point2D.Double[hold.length+1][];
                                    for(int x=0; x<hold.length; x++) posShapePoints[cur][x] = hold[x];
                                    posShapePoints[cur][hold.length] = new Point2D.Double[posPoints[j].length];
                                    for(int x=0; x<posPoints[j].length; x++) posShapePoints[cur][hold.length][x] = posPoints[j][x];
                                }
                            }
                        }
                    }while(anyOver);                
                }
            }
            //change from lines into filled shapes
            System.gc();
            shapes[0] = new GeneralPath[posShapePoints.length];
            for(int i=0; i<posShapePoints.length; i++){
                shapes[0][i] = new GeneralPath();
                // Each line is drawn as separate spokes from its first point, the center cell, to each
                // other point. The moveTo before every lineTo keeps the spokes unconnected, so the
                // path is never closed.
                for(int j=0; j<posShapePoints[i].length; j++) for(int l=1; l<posShapePoints[i][j].length; l++){
                    shapes[0][i].moveTo(posShapePoints[i][j][0].getX(), posShapePoints[i][j][0].getY());
                    shapes[0][i].lineTo(posShapePoints[i][j][l].getX(), posShapePoints[i][j][l].getY());
                }
            }
        }
        
        //now repeat for the negative lines that were originally found
        if(negPoints == null) return shapes;
        boolean[] joined = new boolean[negPoints.length];
        for(int i=0; i<joined.length; i++) joined[i] = false;
        Point2D[][][] negShapePoints = null;
        System.gc();
        for(int i=0; i<negPoints.length; i++){
            if(!joined[i]){
                if(i!=0){
                    Point2D[][][] hold = new Point2D.Double[negShapePoints.length][][];
                    for(int x=0; x<hold.length; x++) hold[x] = negShapePoints[x];
                    negShapePoints = new Point2D.Double[hold.length+1][][];
                    for(int x=0; x<hold.length; x++) negShapePoints[x] = hold[x];
                    negShapePoints[hold.length] = new Point2D.Double[1][negPoints[i].length];
                    for(int x=0; x<negPoints[i].length; x++) negShapePoints[hold.length][0][x] = negPoints[i][x];
                }
                else{
                    negShapePoints = new Point2D.Double[1][1][];
                    negShapePoints[0][0] = negPoints[0];
                }
                joined[i] = true;
                int cur = negShapePoints.length - 1;
                boolean anyOver = false;
                do{
                    anyOver = false;
                    for(int j=0; j<negPoints.length; j++){
                        boolean overlap = false;
                        if(j!=i & !joined[j]){
                            for(int x=0; x<negPoints[j].length; x++){
                                for(int y=0; y<negShapePoints[cur].length; y++) for(int z=0; z<negShapePoints[cur][y].length; z++)
                                    if(negShapePoints[cur][y][z].getX()==negPoints[j][x].getX() & negShapePoints[cur][y][z].getY()==negPoints[j][x].getY()) overlap = true;
                            }
                            if(overlap){
                                anyOver = true; joined[j] = true;
                                Point2D[][] hold = new Point2D.Double[negShapePoints[cur].length][];
                                for(int x=0; x<hold.length; x++) hold[x] = negShapePoints[cur][x];
                                negShapePoints[cur] = new Point2D.Double[hold.length+1][];
                                for(int x=0; x<hold.length; x++) negShapePoints[cur][x] = hold[x];
                                negShapePoints[cur][hold.length] = new Point2D.Double[negPoints[j].length];
                                for(int x=0; x<negPoints[j].length; x++) negShapePoints[cur][hold.length][x] = negPoints[j][x];
                            }
                        }
                    }
                }while(anyOver);                
            }
        }
        System.gc();
        shapes[1] = new GeneralPath[negShapePoints.length];
        for(int i=0; i<negShapePoints.length; i++){
            shapes[1][i] = new GeneralPath();
            for(int j=0; j<negShapePoints[i].length; j++) for(int l=1; l<negShapePoints[i][j].length; l++){
                shapes[1][i].moveTo(negShapePoints[i][j][0].getX(), negShapePoints[i][j][0].getY());
                shapes[1][i].lineTo(negShapePoints[i][j][l].getX(), negShapePoints[i][j][l].getY());
            }
        }
        
        // Index 0 holds positive shapes and index 1 negative, matching Rules.POS and Rules.NEG.
        return shapes;
    }
        
}
