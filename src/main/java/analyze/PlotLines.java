package analyze;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class PlotLines {
	public double[] plotLines(Graphics2D g2d, Rectangle2D rfLoc, double val,
        double peakOrient, double maxVal, double minVal, boolean weightLines,
        double threshold, boolean weightFromThresh) {
		
		// plot lines in the direction of the peak orientation. Weight the color of the line with
		// the strength of the corresponding value of the Gabor.
	
		// negative values are plotted in red.
		// start by using white.
		g2d.setPaint(Color.white);
       
        float stk;
        stk = 0;
		double ctrX = rfLoc.getCenterX();
		double ctrY = rfLoc.getCenterY();
		// Degrees to radians; a negative orientation selects the red branch below.
		double agl = Math.PI*peakOrient/180;
		double hs = rfLoc.getHeight()/2.0;
		g2d.setStroke(new BasicStroke(1));
		//for positive responses, use colors from black to white
		if (weightLines & (agl >=0)){
            // Weight is val as a fraction of maxVal, or of the range above threshold; results
            // below zero clamp to black.
            stk = (float)(val/maxVal);
            if (weightFromThresh)
                stk = (float)((val - threshold)/(maxVal - threshold));
            if (stk <=0) stk = 0;
			g2d.setPaint(new Color(stk, stk, stk));
		}

		// for negative responses, use colors from black to red.
		if (agl<0) {
			g2d.setPaint(Color.red);
            if (weightLines) {
                // The negations cancel, so val equal to minVal gives full red.
                stk = (float)(-val/-minVal);
                if (weightFromThresh)
                    stk = (float)((-val - threshold)/(-minVal - threshold));
                if (stk <=0) stk = 0;
                g2d.setPaint(new Color(stk, 0, 0));
            }
        }
		
		// Undone in reverse order after drawing so later drawing on g2d is unaffected.
		g2d.translate(ctrX, ctrY);
		g2d.rotate(agl);
		// The line spans the cell height through its centre.
		g2d.draw(new Line2D.Double(0,-hs,0,hs));
		g2d.rotate(-agl);
		g2d.translate(-ctrX, -ctrY);
        
        double output[] = new double[2];
        output[0] = peakOrient;
        output[1] = val;
        return(output);
	}
}
