package analyze;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class PlotActivity {

  public PlotActivity() 
  {

  }

  /***********************************************************************
   * Get the value of each point and plot color according to max value
   * @param g2d
   * @param rfLoc
   * @param val
   * @param maxVal
   * @param minVal
   ***********************************************************************/
  public double plotActivity(Graphics2D g2d, Rectangle2D rfLoc, double val, double maxVal, double minVal) {
    double max = maxVal;
    double min = 0;
    // Maximum is never below 5, so small positive values stay dim instead of stretching to white.
    if(max < 5) max = 5;
    boolean pA = true;

    // Negative values are flipped and scaled against -minVal, drawn in a red-magenta tint instead
    // of grey; the returned value is always the magnitude.
    if(val < 0) {
      pA = false;
      val *= -1;
      max = -minVal;
    }

    int lum = 0;
    // E.g. val 2.5 with max 5 gives lum 127. Color takes 0..255 only, so val must not exceed max
    // (or -minVal for negatives).
    lum = (int) ((255 * (val - min)) / (max - min));

    if(pA) g2d.setPaint(new Color(lum, lum, lum));
    else g2d.setPaint(new Color(lum, 0, lum / 3));
    g2d.fill(rfLoc);

    return val;
  }

  /***********************************************************************
   * Get the value of each point and plot color according to max value
   * @param type
   * @param g2d
   * @param rfLoc
   * @param sum
   * @param maxVal
   * @param minVal
   ***********************************************************************/
  public double plotActivity(int type, Graphics2D g2d, Rectangle2D rfLoc, double[] sum, double maxVal, double minVal) {
    double val = 0;

    // The max, min and mean types plot that summary entry; any other type plots 0, which fills
    // black.
    switch(type) {
    case PlotOutput.MAX_ACT:
      val = sum[Summarize.MAX];
      break;

    case PlotOutput.MIN_ACT:
      val = sum[Summarize.MIN];
      break;

    case PlotOutput.MEAN_ACT:
      val = sum[Summarize.MEAN];
      break;
    }
    val = plotActivity(g2d, rfLoc, val, maxVal, minVal);
    return val;
  }

}
