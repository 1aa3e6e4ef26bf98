package dratebex;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

//rule to plot lines of orientations that are along contiguous orientations
//note that this rule will be dependent on the layout of the RFs. Schematic
//of how it will work on a hexagonal layout is shown below, assuming upright
//is defined as 0 degrees, and clockwise increases.
// |0-L|stays|1-R|
// |0°|     |45°|
// |     |Z    |
//

public class ConOrientLineJoin {

    private boolean[][] checked;
    private Point2D[][] posPoints; //these arrays will contain arrays of points that will 
    private Point2D[][] negPoints; //be sorted into actual lines further down
    private double threshMax = 15; //a connection score must exceed this to be drawn
    private double angDiv = 22.5; //difference in angle per step away from ideal;
    //180 degrees / angle divisions per connection (8 ATM) 
    private static final double NO_ANGLE = 0;
    private static final int NO_POS = -10;
    private AddPoint addPt = new AddPoint();
    private AddPointArray addArray = new AddPointArray();
    public static final String NAME = "Contiguous Orientation Line Joined";

    /**
     * Returns two groups of paths: shapes[0] for cells with non-negative values and shapes[1] for
     * negative ones. cortex[0] is indexed [x][y] while rfArray is indexed [y][x]. Each cell links
     * to its best-scoring pair of neighbours, and segments that share a point are merged into one
     * shape.
     */
    public GeneralPath[][] getAllShapes(double[][][] cortex, Rectangle2D[][] rfArray) {
        // Sized [x][y] from rfArray, so these lengths set the scan bounds below.
        checked = new boolean[rfArray[0].length][rfArray.length];
        for (int i = 0; i < checked.length; i++) {
            for (int j = 0; j < checked[0].length; j++) {
                checked[i][j] = false;
            }
        }
        GeneralPath[][] shapes = new GeneralPath[2][];
        shapes[0] = null;
        shapes[1] = null;
        posPoints = null;
        negPoints = null;
        boolean pos = true;
        // The outer ring of cells is skipped so every x-1..x+1 and y-1..y+1 neighbour index stays
        // in range.
        for (int x = 1; x < checked.length - 1; x++) {
            for (int y = 1; y < checked[0].length - 1; y++) {
                // Cells holding 500 or -999 start no segment. A neighbour holding 500 has no RF.
                if ((cortex[0][x][y] != 500) & (cortex[0][x][y] != -999)) {
                    // Each segment starts at this cell's centre, and neighbour centres are
                    // appended after it.
                    Point2D[] path = new Point2D[1];
                    path[0] = new Point2D.Double(rfArray[y][x].getCenterX(), rfArray[y][x].getCenterY());
                    // The sign picks the phase domain, and zero counts as positive.
                    if (cortex[0][x][y] >= 0) {
                        pos = true;
                    } else {
                        pos = false;
                    }
                    //get contiguous connection values
                    //,[x][y-1] is directly above,
                    //,[x-1][y] is on the left and shares the corner with the top
                    double[][] connectVal = new double[3][3];
                    for (int i = -1; i < 2; i++) {
                        for (int j = -1; j < 2; j++) {
                            //the first condition makes sure that the nearest neighbors have RFs
                            //second makes sure that they are in the same phase domain
                            if ((cortex[0][x + i][y + j] != 500) & (cortex[0][x + i][y + j] != -999)) {
                                if (((pos) & (cortex[0][x + i][y + j] >= 0)) | (!pos & (cortex[0][x + i][y + j] < 0))) {
                                    //score the orientation difference between the cell and its neighbour
                                    double temp = Math.abs(cortex[0][x][y] - cortex[0][x + i][y + j]);
                                    // Differences under 90 are mirrored so closer orientations
                                    // score higher. For example, 30 vs 40 gives 10 and scores 170,
                                    // and an equal pair scores 180. Differences of 90 or more keep
                                    // their value, so every real score is at least 90.
                                    if (temp < 90) {
                                        temp = 180 - temp;
                                    }
                                    connectVal[i + 1][j + 1] = temp;


                                } else {
                                    // A neighbour in the other phase domain still takes part in
                                    // pair scoring but adds nothing to it.
                                    connectVal[i + 1][j + 1] = NO_ANGLE;
                                }
                            } else {
                                connectVal[i + 1][j + 1] = NO_ANGLE;
                            }
                        }
                    }

                    //run through connectVal Array and determine the maximum
                    //difference between 2 cells that are next to each other,
                    //and [1][1]. Also include a measure of the angle of the
                    //2 connected lines (supposed to only travel the preferred
                    //path.
                    double max = NO_ANGLE;
                    int[] maxI = (int[]) null;
                    int[] maxJ = (int[]) null;
                    // Scores pairs of two different neighbours and never uses the centre cell.
                    for (int i = 0; i < connectVal.length; i++) {
                        for (int j = 0; j < connectVal.length; j++) {
                            if (!(((i == 1) & (j == 1)))) {
                                for (int k = 0; k < connectVal.length; k++) {
                                    for (int l = j; l < connectVal.length; l++) { //defines second point to start to the right, or on the same y value
                                        if (!(((k == 1) & (l == 1))) //second point is not the center
                                                & !((k == i) & (l <= j))) { //second point is up and to the right, or "Z"
                                            // lV is how far the pair's midpoint lies from the
                                            // centre in grid steps. It is 0 for opposite cells
                                            // such as [0][0] and [2][2], which form a straight
                                            // line through the centre. The loop limits keep it at
                                            // 3 or less.
                                            double lV = Math.abs(k + i - 2) + Math.abs(l + j - 2);
                                            // Each step off the straight line costs angDiv. Two
                                            // opposite neighbours scoring 170 give 170+170+180 =
                                            // 520. Two adjacent ones in the same column give
                                            // 170+170+180-67.5 = 452.5.
                                            double cV = (connectVal[i][j] + connectVal[k][l]) + (180 - lV * angDiv);
                                            // The strict comparison keeps the first pair found on
                                            // a tie.
                                            if (cV > max) {
                                                max = cV;
                                                maxI = new int[2];
                                                maxJ = new int[2];
                                                // Offsets are stored as -1..1 from the centre cell.
                                                maxI[0] = i - 1;
                                                maxJ[0] = j - 1;
                                                maxI[1] = k - 1;
                                                maxJ[1] = l - 1;
                                                // Real scores are never below 90, so 0 only ever
                                                // means NO_ANGLE. NO_POS keeps such a neighbour out
                                                // of the path.
                                                if (connectVal[i][j] == NO_ANGLE) {
                                                    maxI[0] = NO_POS;
                                                }
                                                if (connectVal[k][l] == NO_ANGLE) {
                                                    maxI[1] = NO_POS;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // maxI and maxJ are always set here, because every pair scores at least 180 -
                    // 3 * 22.5 = 112.5.
                    if (max > threshMax) {
                        for (int i = 0; i < maxI.length; i++) {
                            if (maxI[i] != NO_POS) {
                                path = addPt.addPoint(path,
                                        new Point2D.Double(rfArray[y + maxJ[i]][x + maxI[i]].getCenterX(),
                                        rfArray[y + maxJ[i]][x + maxI[i]].getCenterY()));
                            }
                        }
                        // A one-point path means both chosen neighbours were flagged NO_POS.
                        if (path.length > 1) { //don't add single points
                            if (pos) {
                                posPoints = addArray.addPoint(posPoints, path);
                            } else {
                                negPoints = addArray.addPoint(negPoints, path);
                            }
                        }
                    }
                }
            }
        }
        //at this point, every segment of every possible line has been added to 1
        //of 2 arrays of stored lines. (Positive and Negative Pointing lines)
        //Now, they need to be matched up.
        if (posPoints != null) {
            boolean[] joined = new boolean[posPoints.length];
            for (int i = 0; i < joined.length; i++) {
                joined[i] = false;
            }
            Point2D[][][] posShapePoints = (Point2D[][][]) null;
            System.gc();
            // Index 0 is never marked joined before its own turn, since j skips i. So posShapePoints
            // is set in the first branch before the growth branch reads its length.
            for (int i = 0; i < posPoints.length; i++) {
                if (!joined[i]) {
                    if (i != 0) {
                        //hold onto previous shapes
                        Point2D[][][] hold = new Point2D.Double[posShapePoints.length][][];
                        for (int x = 0; x < hold.length; x++) {
                            hold[x] = posShapePoints[x];
                        }

                        //make those shapes that much bigger
                        posShapePoints = new Point2D.Double[hold.length + 1][][];
                        for (int x = 0; x < hold.length; x++) {
                            posShapePoints[x] = hold[x];
                        }

                        //put new line on back of shapes
                        posShapePoints[hold.length] = new Point2D.Double[1][posPoints[i].length];
                        for (int x = 0; x < posPoints[i].length; x++) {
                            posShapePoints[hold.length][0][x] = posPoints[i][x];
                        }
                    } else { //first time, don't need to do all this fancy stuff
                        posShapePoints = new Point2D.Double[1][1][];
                        // The first shape holds posPoints[0] itself, not a copy.
                        posShapePoints[0][0] = posPoints[0];
                    }
                    joined[i] = true;
                    int cur = posShapePoints.length - 1;
                    boolean anyOver = false;
                    boolean overlap;
                    // Repeat until a full pass joins nothing. A segment joined late can link to ones
                    // already passed over, which makes the grouping transitive.
                    do {
                        anyOver = false;
                        for (int j = 0; j < posPoints.length; j++) {
                            overlap = false;
                            if ((j != i) & !joined[j]) {
                                for (int x = 0; x < posPoints[j].length; x++) {
                                    for (int y = 0; y < posShapePoints[cur].length; y++) {
                                        for (int z = 0; z < posShapePoints[cur][y].length; z++) {
                                            if ((posShapePoints[cur][y][z].getX() == posPoints[j][x].getX()) &
                                                    (posShapePoints[cur][y][z].getY() == posPoints[j][x].getY())) {
                                                overlap = true;
                                            }
                                        }
                                    }
                                }
                                if (overlap) {
                                    joined[j] = true;
                                    anyOver = true;
                                    //hold onto previous shapes
                                    Point2D[][] hold = new Point2D.Double[posShapePoints[cur].length][];
                                    for (int x = 0; x < hold.length; x++) {
                                        hold[x] = posShapePoints[cur][x];
                                    }

                                    //make those shapes that much bigger
                                    posShapePoints[cur] = new Point2D.Double[hold.length + 1][];
                                    for (int x = 0; x < hold.length; x++) {
                                        posShapePoints[cur][x] = hold[x];
                                    }
                                    posShapePoints[cur][hold.length] = new Point2D.Double[posPoints[j].length];
                                    for (int x = 0; x < posPoints[j].length; x++) {
                                        posShapePoints[cur][hold.length][x] = posPoints[j][x];
                                    }
                                }
                            }
                        }
                    } while (anyOver);
                }
            }
            //Now I should have a complete array of all Points to be used for the lines
            System.gc();
            shapes[0] = new GeneralPath[posShapePoints.length];
            for (int i = 0; i < posShapePoints.length; i++) {
                shapes[0][i] = new GeneralPath();
                for (int j = 0; j < posShapePoints[i].length; j++) {
                    // Each segment is drawn as spokes from its first point, the centre cell, to each
                    // neighbour. Calling moveTo before each lineTo keeps the spokes from chaining
                    // together.
                    for (int l = 1; l < posShapePoints[i][j].length; l++) {
                        shapes[0][i].moveTo(posShapePoints[i][j][0].getX(), posShapePoints[i][j][0].getY());
                        shapes[0][i].lineTo(posShapePoints[i][j][l].getX(), posShapePoints[i][j][l].getY());
                    }
                }
            }
        }

        // The same grouping and drawing is done for the negative domain, into shapes[1].
        if (negPoints == null) {
            return shapes;
        }
        boolean[] joined = new boolean[negPoints.length];
        for (int i = 0; i < joined.length; i++) {
            joined[i] = false;
        }
        Point2D[][][] negShapePoints = (Point2D[][][]) null;
        System.gc();
        for (int i = 0; i < negPoints.length; i++) {
            if (!joined[i]) {
                // Index 0 always takes the else branch first, so negShapePoints is set before this
                // branch reads its length.
                if (i != 0) {
                    //hold onto previous shapes
                    Point2D[][][] hold = new Point2D.Double[negShapePoints.length][][];
                    for (int x = 0; x < hold.length; x++) {
                        hold[x] = negShapePoints[x];
                    }

                    //make those shapes that much bigger
                    negShapePoints = new Point2D.Double[hold.length + 1][][];
                    for (int x = 0; x < hold.length; x++) {
                        negShapePoints[x] = hold[x];
                    }

                    //put new line on back of shapes
                    negShapePoints[hold.length] = new Point2D.Double[1][negPoints[i].length];
                    for (int x = 0; x < negPoints[i].length; x++) {
                        negShapePoints[hold.length][0][x] = negPoints[i][x];
                    }
                } else { //first time, don't need to do all this fancy stuff
                    negShapePoints = new Point2D.Double[1][1][];
                    negShapePoints[0][0] = negPoints[0];
                }
                joined[i] = true;
                int cur = negShapePoints.length - 1;
                boolean anyOver = false;
                boolean overlap;
                do {
                    anyOver = false;
                    for (int j = 0; j < negPoints.length; j++) {
                        overlap = false;
                        if ((j != i) & !joined[j]) {
                            for (int x = 0; x < negPoints[j].length; x++) {
                                for (int y = 0; y < negShapePoints[cur].length; y++) {
                                    for (int z = 0; z < negShapePoints[cur][y].length; z++) {
                                        if ((negShapePoints[cur][y][z].getX() == negPoints[j][x].getX()) &
                                                (negShapePoints[cur][y][z].getY() == negPoints[j][x].getY())) {
                                            overlap = true;
                                        }
                                    }
                                }
                            }
                            if (overlap) {
                                anyOver = true;
                                joined[j] = true;
                                //hold onto previous shapes
                                Point2D[][] hold = new Point2D.Double[negShapePoints[cur].length][];
                                for (int x = 0; x < hold.length; x++) {
                                    hold[x] = negShapePoints[cur][x];
                                }

                                //make those shapes that much bigger
                                negShapePoints[cur] = new Point2D.Double[hold.length + 1][];
                                for (int x = 0; x < hold.length; x++) {
                                    negShapePoints[cur][x] = hold[x];
                                }
                                negShapePoints[cur][hold.length] = new Point2D.Double[negPoints[j].length];
                                for (int x = 0; x < negPoints[j].length; x++) {
                                    negShapePoints[cur][hold.length][x] = negPoints[j][x];
                                }
                            }
                        }
                    }
                } while (anyOver);
            }
        }
        System.gc();
        shapes[1] = new GeneralPath[negShapePoints.length];
        for (int i = 0; i < negShapePoints.length; i++) {
            shapes[1][i] = new GeneralPath();
            for (int j = 0; j < negShapePoints[i].length; j++) {
                for (int l = 1; l < negShapePoints[i][j].length; l++) {
                    shapes[1][i].moveTo(negShapePoints[i][j][0].getX(), negShapePoints[i][j][0].getY());
                    shapes[1][i].lineTo(negShapePoints[i][j][l].getX(), negShapePoints[i][j][l].getY());
                }
            }
        }

        return shapes;
    }
}
