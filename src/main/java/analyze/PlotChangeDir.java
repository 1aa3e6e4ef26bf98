package analyze;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import util.MaxMinTest;
import util.WeightAngle;

/************************************************************************************
 * Plot the direction of a change in activity
 * If an up change followed by a down change exceed a threshold at a given range
  The up and down activities are compared and drawn with the strongest activity
 ************************************************************************************/

public class PlotChangeDir
{ 
  private double negDiff = 0;
  private double posDiff = 0;
  private boolean posPeak = false;                         // true if peak in positive direction
  private boolean negPeak = false;                         // true if peak in negative direction
  
  private boolean allowAsymmetrical = false;
  private boolean weightLines = false;              // weight the intensity of the lines
  double agl = 0;
  int wgt = 0;
  private boolean weightAngle = false;
  WeightAngle wa = new WeightAngle();
  /**
   * The angles of the data's n orientations, 180 / n degrees apart, passed to the weighted-angle
   * average.
   */
  double[] angles(int n) {
    double[] a = new double[n];
    for (int i = 0; i < n; i++) a[i] = i * 180.0 / n;
    return a;
  }
  int avgRange = 2;
  public static final int AVG_RANGE_MAX = 5;
  
  MaxMinTest maxMin = new MaxMinTest();

  public PlotChangeDir()
  {
    
  }

  /******************************************************************************
   Get the value of each point and plot according to the direction of change
   If a peak is found that falls within the minimal range, add to image found
   Return an array ...
   result[0] = answer in degrees (500 if no peak is drawn)
   result[1] = point summary value
   ******************************************************************************/
  public double[] plotActivity(Graphics2D g2d, Rectangle2D[][] rfArray, double[][][] columns, 
                 Summarize sum, int y, int x,
                 int range,  double maxVal, double minVal, double limit)
  {
    double[] output = new double[2];
    // 500 marks a point with no line drawn.
    output[0] = PlotOutput.NO_ANGLE;
    output[1] = sum.getPointSummary(y, x)[Summarize.MEAN];
    
    negPeak = false;
    posPeak = false;
    // Only points at least range cells from every edge are tested, so the neighborhood search
    // stays inside the grid.
    if ((y >= range) & (y < rfArray.length - range) & (x >= range) & (x < rfArray[0].length - range) ) 
    { 
      // -1 means no peak was found in that direction.
      posDiff = maxMin.testAllDirMaxMin(sum, x, y, range, Summarize.MAX, allowAsymmetrical, limit);
      if (posDiff != MaxMinTest.NO_PEAK) posPeak = true;
      negDiff = maxMin.testAllDirMaxMin(sum, x, y, range, Summarize.MIN, allowAsymmetrical, limit);
      if (negDiff != MaxMinTest.NO_PEAK) negPeak = true;

      // When both peaks are found only the larger remains; a tie keeps the positive peak.
      if (posPeak & negPeak)
      {
        if (posDiff >= negDiff) negPeak = false;
        else posPeak = false;
      }
      
      if (posPeak | negPeak)
      {
        g2d.setPaint(Color.CYAN);
        if (negPeak) g2d.setPaint(new Color(255, 75, 0));   // Orange

        double ctrX = rfArray[y][x].getCenterX();
        double ctrY = rfArray[y][x].getCenterY();
        double hs = rfArray[y][x].getHeight() / 2;
        agl = (Math.PI * sum.getPointSummary(y, x)[Summarize.MAXORIENT]) / 180;
        if (weightAngle) 
          agl = (Math.PI * wa.getWeightAngle(angles(columns[y][x].length), columns[y][x], avgRange)) / 180;
        // Negative peaks always take the minimum's orientation, overriding the weighted angle.
        if (negPeak) agl = (Math.PI * sum.getPointSummary(y, x)[Summarize.MINORIENT]) / 180;

        g2d.setStroke(new BasicStroke(1));
        if(weightLines) 
        {
          wgt = 0;
          // E.g. posDiff 30 with range 3 gives 100 + 100 = 200; results are held to 0..255 for
          // Color.
          if (posPeak) wgt = (int) (100 + (posDiff / range) * 10);
          else wgt = (int) (100 + (negDiff / range) * 10);
          if (wgt < 0) wgt = 0;
          if (wgt > 255) wgt = 255;
          if (posPeak) g2d.setPaint(new Color(0, wgt, wgt));
          else g2d.setPaint(new Color(wgt, wgt, 0));
        }
           
        output[0] = 180 * agl / Math.PI;
        // Negative peaks are shifted by -360 so callers can tell them apart; 45 degrees becomes
        // -315.
        if (negPeak) output[0] += PlotOutput.NEG_OFFSET;

        // The line is drawn vertical about the cell center, spanning the cell height, then
        // rotated; the rotate and translate are undone in reverse order so the next cell starts
        // from the original transform.
        g2d.translate(ctrX, ctrY);
        g2d.rotate(agl);
        g2d.draw(new Line2D.Double(0, -hs, 0, hs));
        g2d.rotate(-agl);
        g2d.translate(-ctrX, -ctrY);
      }
    }
    return output;
  }

  // **********************************************************************************
  //  Methods to set this class
  // **********************************************************************************
  public void setAllowAsymmtrical(boolean b){ allowAsymmetrical = b;}
  public void setWeightLines(boolean b){ weightLines = b;}
  public void setWeightAngles(boolean b){ weightAngle = b;}
  public boolean getPosPeak(){ return posPeak;}
  public boolean getNegPeak(){ return negPeak;}
  
}
