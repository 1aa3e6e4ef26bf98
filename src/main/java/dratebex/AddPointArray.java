package dratebex;

import java.awt.geom.Point2D;

public class AddPointArray {

    /**
     * Appends curPoint as a new last row in a new outer array. A null curPoint returns points as
     * given.
     */
    public Point2D[][] addPoint(Point2D[][] points, Point2D[] curPoint) {
        if (curPoint != null) { //add to array
            if (points == null) { //Nothing there yet
                points = new Point2D.Double[1][];
                // The first row is copied element by element. Later rows hold the caller's array
                // itself, so later changes to it show through.
                points[0] = new Point2D.Double[curPoint.length];
                for (int i = 0; i < curPoint.length; i++) {
                    points[0][i] = curPoint[i];
                }
            } else {
                //hold onto existing point arrays
                Point2D[][] hold = new Point2D[points.length][];
                for (int i = 0; i < points.length; i++) {
                    hold[i] = points[i];
                }
                //make outer array a bigger;
                points = new Point2D[hold.length + 1][];
                //put back point arrays
                for (int i = 0; i < hold.length; i++) {
                    points[i] = hold[i];
                }
                //put new point array on
                points[points.length - 1] = curPoint;
            }
        }
        return points;
    }
}
