package dratebex;

import java.awt.geom.Point2D;

public class AddPoint {

    /**
     * Returns a new array one longer with curPoint last and leaves the input unchanged. A null
     * curPoint returns points as given; null points starts a one-element array.
     */
    public Point2D[] addPoint(Point2D[] points, Point2D curPoint) {
        if (curPoint != null) { //add to array
            if (points == null) { //Nothing there yet
                points = new Point2D[1];
                points[0] = curPoint;
            } else {
                //hold onto existing points
                Point2D[] hold = new Point2D[points.length];
                for (int i = 0; i < points.length; i++) {
                    hold[i] = points[i];
                }
                //make point array a bigger;
                points = new Point2D[hold.length + 1];
                //put back points
                for (int i = 0; i < hold.length; i++) {
                    points[i] = hold[i];
                }
                //put new point on
                points[points.length - 1] = curPoint;
            }
        }
        return points;
    }
}
