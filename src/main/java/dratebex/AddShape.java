package dratebex;

import java.awt.geom.GeneralPath;

public class AddShape {

    /**
     * Returns a new array one longer with curShape last and leaves the input unchanged. A null
     * curShape returns shapes as given; null shapes starts a one-element array.
     */
    public GeneralPath[] addShape(GeneralPath[] shapes, GeneralPath curShape) {
        if (curShape != null) { //add to array
            if (shapes == null) { //Nothing there yet
                shapes = new GeneralPath[1];
                shapes[0] = curShape;
            } else {
                //hold onto existing shapes
                GeneralPath[] hold = new GeneralPath[shapes.length];
                for (int i = 0; i < shapes.length; i++) {
                    hold[i] = shapes[i];
                }
                //make shape array a bigger;
                shapes = new GeneralPath[hold.length + 1];
                //put back shapes
                for (int i = 0; i < hold.length; i++) {
                    shapes[i] = hold[i];
                }
                //put new shape on
                shapes[shapes.length - 1] = curShape;
            }
        }
        return shapes;
    }
}
