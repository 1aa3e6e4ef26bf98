package analyze;

public class OptimizeThresholds 
{
  /**
   * Index of the range value within a point-summary array.
   */
  final private static int RANGE = 4;

  public final static int THRESHOLD       = 0;
  public final static int RANGE_THRESHOLD = 1;
  public final static int DIFF_THRESHOLD  = 2;
    
  public final static int FIT_TO_RANGE   = 0;
  public final static int COMPETATIVE    = 1;
  
  public final static String[] OPT_TYPE_NAMES = {"Fit to Range", "Competative"};
  
  public OptimizeThresholds()
  {
    
  }

  /*****************************************************************************
   Calculate the threshold, range-threshold and diff-threshold
   
    * Training Range;       - % of range
      Intensity Threshold;  - % range above low value for reporting activity
      Relative Threshold;   - % of range of change in activity from prior range
   ******************************************************************************/
  public double[] fitToRange(double[] sum, double pctThresh, 
                           double pctRange, double pctDiff)
  {
    double[] thresh = new double[3];

    // The first two results are percentages of the range; pctDiff is multiplied directly, not
    // divided by 100. E.g. range 40, pctThresh 25, pctRange 50, pctDiff 0.1 gives 10, 20 and 4.
    thresh[THRESHOLD] = (sum[RANGE] * pctThresh) / 100.0;
    thresh[RANGE_THRESHOLD] = (sum[RANGE] * pctRange) / 100.0;
    thresh[DIFF_THRESHOLD] = (sum[RANGE] * pctDiff);

    return thresh;
  }

  /************************************************************************
  * Find the range-thresh and dif-thresh at peaks
   ************************************************************************/
  public double[] competRangeDiff(Summarize sum, 
                          int x, int y, 
                          double maxPos, double maxNeg, 
                          double diffToRangeCutOff)
  {

    double[] thresh = new double[3];
    
    // Summary is indexed row first, so y comes before x.
    double range = sum.getPointSummary(y,x)[RANGE];
    // Intensity threshold is fixed at 0, range threshold is maxPos + maxNeg, and diff threshold
    // scales this point's range; e.g. range 20 with cutoff 0.3 gives 6.
    double totalRange = maxPos + maxNeg;
    thresh[THRESHOLD] = 0;
    thresh[RANGE_THRESHOLD] = totalRange;
    thresh[DIFF_THRESHOLD] = range * diffToRangeCutOff;
    
    return thresh;
  }
}
