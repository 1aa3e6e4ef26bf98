package analyze;

import dratebex.Rules;

import io.SaveFile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import model.ModelConst;

import util.Defaults;

/**
 * A panel for plotting cell models after processing an image.
 * <br><br>
 * The plotting is split up into various parts so that different models
 * can be included. The class also calls a class for summarizing output
 * from a cell model. The class can handle output from any model: gabor,
 * DOG, etc.
 * <br><br>
 * To plot a new program, add the name of the plot to the string array and
 * add a variable to represent that type in the list of ints.
 */
public class PlotOutput extends JPanel {
  static final long serialVersionUID = 0;

  /*
   * The constants below are indices into ANANAMES and the values passed to plot(int). Types from
   * MIN_DIR_TYPE upward draw an edge direction.
   */

  /** Indicates a plotting program of type 0, which plots the analysis option type */
  public static final int ANA_TYPE = 0;
  /** Indicates a plotting program of type 1, which plots peak orientations */
  public static final int POSPEAK = 1;
  /** Indicates a plotting program of type 2, which plots peak orientations and peaks on the opposite directions */
  public static final int POSNEGPEAK = 2;
  /** Indicates a plotting program of type 3, which plots peak activity and mean activity */
  public static final int PEAKANDACT = 3;
  /** Indicates a plotting program of type 4, which plots maximum activity */
  public static final int MAX_ACT = 4;
  /** Indicates a plotting program of type 5, which plots minimum activity */
  public static final int MIN_ACT = 5;
  /** Indicates a plotting program of type 6, which plots mean activity at all points */
  public static final int MEAN_ACT = 6;
  /** Indicates a plotting program of type 7, which plots only one user defined orientation */
  public static final int SINGLE_ORIENT = 7;
  /** Indicates a plotting program of type 8, which plots the direction of change */
  public static final int CHANGE_DIR = 8;
  /** Indicates a plotting program of type 9, which plots the direction of change and switches to mean activity if range is low */
  public static final int CHANGE_AND_ACT = 9;
  /** Indicates a plotting program of type 10, which plots the direction of change and switches to mean activity if no edges present */
  public static final int CHANGE_AND_ACT2 = 10;
  /** Indicates a plotting program of type 11, which plots the direction of change on top of the mean activity */
  public static final int CHANGE_AND_ACT3 = 11;
  /** Indicates a plotting program of type 12, which plots the direction of change and mean activity; change peaks are allowed to be asymmetrical */
  public static final int ASYM_CHANGE_ACT = 12;
  /** Indicates a plotting program of type 13, which plots direction of change on top of mean activity if no edges present; asymmetrical directional peaks */
  public static final int ASYM_CHANGE_ACT2 = 13;
  /** The minizum of the range of types which plot an edge direction */
  public static final int MIN_DIR_TYPE = 8;

  private int type = 1;
  /** String name of each plot */
  public static final String[] ANANAMES = {"Gabor Display Type", //0
    "Positive Peaks Only", //1
    "Peak Positive or Negative", //2
    "Peaks and Activity", //3
    "Max Activity", //4
    "Min Activity", //5
    "Mean Activity", //6
    "Single Orientation", //7
    "Change Direction", //8
    "Activity then Change Direction", //9
    "Change Direction then Activity", //10
    "Change Direction AND Activity", //11
    "Act/Asymmtrical Change Dir", //12
    "Asymmetrical Change Dir/Act"}; //13
  /** The current cell model system being plotted */
  private int currentCell = 0;
  /** For plotting a single angle of output */
  private int currentOrient = 0;
  /** For plotting a single direction of DOG */
  private int currentChannel = 0;

  /**
   * Indexed [y][x][orientation or channel]. The row and column counts size the whole grid.
   */
  private double cellResp[][][];
  //Orientations are numbered up to which ever pi gets closest to
  private int numOrient = Defaults.NUM_ORIENT;
  private double peakOrients[][];
  private double rangeAct[][];
  private Rectangle2D rfArray[][];
  private double threshold = 100;
  private boolean threshAuto = false;
  private OptimizeThresholds ot = new OptimizeThresholds();
  private int optType = 0;
  public static final int FIT_TO_RANGE = 0;
  public static final int COMPETATIVE = 1;
  /** String names of each optimization type */
  public static final String OPT_TYPE_NAMES[] = OptimizeThresholds.OPT_TYPE_NAMES;

  private double difToRangeWgt = 0.3;
  private boolean weightLines = true;
  private boolean weightFromThresh = true;
  private boolean weightAngle = false;
  private double rangeThresh = 100;
  private double changeThresh = 0.1;
  private int range = 1;
  private Summarize sum = new Summarize();

  private boolean showGrid = true;
  private double scale = 1;
  private Point start = new Point(0, 0);
  private boolean center = true;

  private PlotLines plotLines = new PlotLines();
  private PlotActivity plotAct = new PlotActivity();
  private PlotChangeDir plotChange = new PlotChangeDir();
  private PlotDOG plotDOG = new PlotDOG();
  private double cortex[][][];

  //Constants for cortex directional edges
  /** Value in the cortex output when no edge is present */
  public static final double NO_ANGLE = 500;
  /** Index for angle in the cortex output */
  public static final int ANGLE = 0;
  /** Index for activity in the cortex output */
  public static final int ACTIVITY = 1;
  /** Value in the cortex output that is an empty row; used when only two rows have data */
  public static final double BREAK = -999;
  /** Index offset for last direction - used in cortex file */
  public static final int NEG_OFFSET = -360;

  private boolean drawSegs = false;
  private Rules rules = new Rules();
  /** Description for each rule potentially in the segmented objects */
  public static final String RULE_DESC[] = Rules.RULE_DESC;

  private SaveFile save;

  /**
   * peakOrients stays null until a plot method runs, so paint shows only the black background
   * before then.
   */
  public PlotOutput() {
    peakOrients = null;
  }

  /**
   * Expects setCellData to have been called, with at least one row, column and orientation, before
   * any plot method. rfArray and, for Gabor data, cortex are rebuilt on every repaint.
   */
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(Color.black);
    int width = getWidth();
    int height = getHeight();

    g2.fill(new Rectangle(0, 0, width, height));

    if (peakOrients != null) {
      double maxPos = sum.getMaxAct();
      double maxNeg = sum.getMaxNegAct();

      rfArray = new Rectangle2D[cellResp.length][cellResp[0].length];

      // Integer division, with the smaller step chosen so cells stay square and the whole grid
      // fits. For example, a 600x400 panel with 40 rows and 50 columns gives yStep 10 and xStep
      // 12, so step is 10. A grid with more rows or columns than pixels gives a step of 0.
      int yStep = height / (peakOrients.length);
      int xStep = width / (peakOrients[0].length);

      int step = yStep;
      if (xStep < yStep) {
        step = xStep;
      }

      // Scale is applied after choosing the fitting step, then rounded back to whole pixels.
      step = (int) Math.round(step * scale);

      double top = start.y;
      double left = start.x;
      // At a scale of 1 or below the grid is always centred, whatever the center flag says. The
      // result is written back to start, so later moves are offsets from the centred origin. With
      // height 400, step 10 and 40 rows, top is 200 - 200 = 0.
      if (center | (scale <= 1)) { //Centers only when scale is on the whole image
        top = height / 2.0 - (double) (step) * peakOrients.length / 2;
        left = width / 2.0 - (double) (step) * (peakOrients[0].length) / 2;
        start.x = (int) left;
        start.y = (int) top;
      }
      start.setLocation(new Point( (int) left, (int) top));

      //Plots border
      g2.setPaint(new Color(128, 128, 255));
      g2.draw(new Rectangle2D.Double(left, top, step * peakOrients[0].length, step * peakOrients.length));

      plotChange.setWeightLines(weightLines);
      plotChange.setWeightAngles(weightAngle);

      // Model 1 plots one DOG channel. This branch leaves cortex untouched, so cortex still holds
      // the last Gabor result.
      if (currentCell == ModelConst.DOG_CELL) {//DOG
        double[][] output = new double[cellResp.length][cellResp[0].length];
        for (int y = 0; y < peakOrients.length; y++) {
          for (int x = 0; x < peakOrients[0].length; x++) {
            output[y][x] = cellResp[y][x][currentChannel];
            rfArray[y][x] = new Rectangle2D.Double(left + x * step,
                top + y * step, step, step);
          }
        }

        plotDOG.plotDOG(g2, rfArray, output);

      } else {//Gabor
        //Stores the orientations and values of the edges
        cortex = new double[2][cellResp[0].length][cellResp.length + 1];
        //Gets and plots the data
        for (int y = 0; y < peakOrients.length; y++) {
          for (int x = 0; x < peakOrients[0].length; x++) {
            rfArray[y][x] = new Rectangle2D.Double(left + x * step,
                top + y * step, step, step);
            // Automatic thresholds are recomputed for each cell, overwriting the threshold fields.
            // They stay changed after paint and are what the getters return.
            if (threshAuto) {
              double[] thresh = new double[3];
              switch (optType) {
                case FIT_TO_RANGE:
                  thresh = ot.fitToRange(sum.getPointSummary(y, x), 1, 100, .1);
                  break;
                // At boundary cells within range of the edge, thresh stays all zeros. Those cells
                // then use 0 for threshold, rangeThresh and changeThresh.
                case COMPETATIVE:
                  //Boundaries are skipped in competative
                  if (x >= range & x < rfArray[0].length - range & y >= range &
                      y < rfArray.length - range) {
                    thresh = ot.competRangeDiff(sum, x, y, maxPos, maxNeg, difToRangeWgt);
                  }
                  break;
              }
              // Only the main threshold can be kept by returning -1. The range and change
              // thresholds are always replaced.
              if (thresh[OptimizeThresholds.THRESHOLD] != -1) { //-1 is no change
                threshold = thresh[OptimizeThresholds.THRESHOLD]; //The threshold could be set to 0 using this
              }
              rangeThresh = thresh[OptimizeThresholds.RANGE_THRESHOLD];
              changeThresh = thresh[OptimizeThresholds.DIFF_THRESHOLD];
            }
            // Point summary index 2 is the maximum and 3 is the minimum. The larger magnitude is
            // tested, so max 40 with min -70 gives val 70.
            double val = sum.getPointSummary(y, x)[Summarize.MAX];
            double nVal = sum.getPointSummary(y, x)[Summarize.MIN];
            //Plots the value with whatever is higher
            if (Math.abs(nVal) > val) {
              val = Math.abs(nVal);
            }

            // Cells below threshold keep NO_ANGLE and draw nothing but the grid. Their activity
            // plane stays at its initial 0.
            cortex[0][x][y] = NO_ANGLE;
            if (val >= threshold) {
              double[] hold = new double[2]; //hold[0] = direction, hold[1] = value
              switch (type) {
                case POSPEAK:
                  hold = plotLines.plotLines(g2, rfArray[y][x],
                      sum.getPointSummary(y, x)[Summarize.MAX],
                      peakOrients[y][x], maxPos,
                      maxNeg, weightLines, threshold, weightFromThresh);
                  break;
                case POSNEGPEAK:
                  // getPeaksAndAct stores a negative orientation when the strongest response was
                  // negative, and then the minimum is used as the line value.
                  if (peakOrients[y][x] >= 0) { //Positive peak
                    hold = plotLines.plotLines(g2, rfArray[y][x],
                        sum.getPointSummary(y, x)[Summarize.MAX],
                        peakOrients[y][x], maxPos, maxNeg,
                        weightLines, threshold, weightFromThresh);
                  } else { //Negative peak
                    hold = plotLines.plotLines(g2, rfArray[y][x],
                        sum.getPointSummary(y, x)[Summarize.MIN],
                        peakOrients[y][x], maxPos, maxNeg,
                        weightLines, threshold, weightFromThresh);
                  }
                  break;
                case PEAKANDACT:
                  // A low range across orientations means no clear edge, so mean activity is drawn
                  // instead and no angle is recorded.
                  if (rangeAct[y][x] <= rangeThresh) {
                    hold[1] = plotAct.plotActivity(MEAN_ACT,
                        g2,
                        rfArray[y][x],
                        sum.getPointSummary(y, x), maxPos, maxNeg);
                    hold[0] = NO_ANGLE;
                  } else {
                    if (peakOrients[y][x] >= 0) { //Positive peak
                      hold = plotLines.plotLines(g2, rfArray[y][x],
                          sum.getPointSummary(y, x)[Summarize.MAX],
                          peakOrients[y][x], maxPos,
                          maxNeg, weightLines, threshold,
                          weightFromThresh);
                    } else { //Negative peak
                      hold = plotLines.plotLines(g2, rfArray[y][x],
                          sum.getPointSummary(y, x)[Summarize.MIN],
                          peakOrients[y][x], maxPos,
                          maxNeg, weightLines, threshold,
                          weightFromThresh);
                    }
                  }

                  break;
                case MEAN_ACT:
                case MAX_ACT:
                case MIN_ACT:
                  hold[1] = plotAct.plotActivity(type,
                      g2,
                      rfArray[y][x],
                      sum.getPointSummary(y, x), maxPos, maxNeg);
                  hold[0] = NO_ANGLE;
                  break;
                case SINGLE_ORIENT:
                  // Keeps the index inside this data's orientation count, which may be below the
                  // numOrient allowed by setCurrentOrientation.
                  if (currentOrient >= cellResp[0][0].length) { //Just in case
                    currentOrient = 0;
                  }
                  hold[1] = plotAct.plotActivity(
                      g2, rfArray[y][x], cellResp[y][x][currentOrient], maxPos, maxNeg);
                  hold[0] = NO_ANGLE;
                  break;
                case CHANGE_DIR:
                  plotChange.setAllowAsymmtrical(false);
                  hold = plotChange.plotActivity(g2,
                      rfArray, cellResp, sum, y, x, range, maxPos, maxNeg, changeThresh);
                  break;
                case CHANGE_AND_ACT:
                case ASYM_CHANGE_ACT:
                  // plotChange keeps the asymmetry setting between calls, so it is set before
                  // every cell.
                  if (type == CHANGE_AND_ACT) {
                    plotChange.setAllowAsymmtrical(false);
                  } else {
                    plotChange.setAllowAsymmtrical(true);
                  }
                  if (rangeAct[y][x] <= rangeThresh) {
                    hold[1] = plotAct.plotActivity(MEAN_ACT,
                        g2, rfArray[y][x],
                        sum.getPointSummary(y, x), maxPos, maxNeg);
                    hold[0] = NO_ANGLE;
                  } else {
                    hold = plotChange.plotActivity(g2,
                        rfArray, cellResp, sum, y, x, range, maxPos, maxNeg, changeThresh);
                    cortex[1][x][y] = hold[1];
                    cortex[0][x][y] = hold[0];
                  }
                  break;
                case CHANGE_AND_ACT2:
                case ASYM_CHANGE_ACT2:
                  if (type == CHANGE_AND_ACT2) {
                    plotChange.setAllowAsymmtrical(false);
                  } else {
                    plotChange.setAllowAsymmtrical(true);
                  }
                  // Here the change direction is drawn first. Mean activity is drawn over it, and
                  // replaces the stored result, only when no peak was found and the range is low.
                  hold = plotChange.plotActivity(g2,
                      rfArray, cellResp, sum, y, x, range, maxPos, maxNeg, changeThresh);
                  if (!plotChange.getPosPeak() & !plotChange.getNegPeak() &
                      rangeAct[y][x] <= rangeThresh) {
                    hold[1] = plotAct.plotActivity(MEAN_ACT,
                        g2, rfArray[y][x],
                        sum.getPointSummary(y, x), maxPos, maxNeg);
                    hold[0] = NO_ANGLE;
                  }
                  break;
                case CHANGE_AND_ACT3:
                  if (type == CHANGE_AND_ACT3) {
                    plotChange.setAllowAsymmtrical(false);
                  } else {
                    plotChange.setAllowAsymmtrical(true);
                  }
                  // Activity is drawn first and the change direction on top. The stored angle and
                  // value come from the change direction only.
                  hold[1] = plotAct.plotActivity(MEAN_ACT,
                      g2, rfArray[y][x],
                      sum.getPointSummary(y, x), maxPos, maxNeg);
                  hold = plotChange.plotActivity(g2,
                      rfArray, cellResp, sum, y, x, range, maxPos, maxNeg, changeThresh);
                  break;
                // Unhandled types, including ANA_TYPE, leave hold at {0, 0}, so an angle of 0 and
                // value 0 are stored.
                default:

              }
              cortex[1][x][y] = hold[1];
              cortex[0][x][y] = hold[0];
            } //No else, NO_ANGLE is standard
          }
        }
      }

      //Draws the grid
      if (showGrid) {
        g2.setPaint(Color.darkGray);
        g2.setStroke(new BasicStroke(1.0f));
        for (int y = 0; y < rfArray.length; y++) {
          for (int x = 0; x < rfArray[0].length; x++) {
            g2.draw(rfArray[y][x]);
          }
        }
      }
      if (type == SINGLE_ORIENT & currentCell == ModelConst.SIMPLE_CELL) {
        //put on the name of the orientation at a corner
        g2.setPaint(Color.YELLOW);
        String or = currentOrient * 180.0 / numOrient + "";
        g2.setFont(new Font("SansSerif", Font.BOLD, 20));
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString("Orientation:", 5, 50);
        g2.drawString(or, 10, 50 + fm.getHeight());
      }

      if (drawSegs & currentCell == ModelConst.SIMPLE_CELL) { // Plots the segmented objects
        //Draws each object outline in a color based on its index
        float sW = (float) rfArray[0][0].getWidth() * 0.8f;
        g2.setStroke(new BasicStroke(sW));
        // Segments are built from the cortex just filled in this paint. The result holds two
        // groups of shapes, coloured apart by j.
        GeneralPath[][] objects = rules.getAllShapes(cortex, rfArray);
        int totalObj = 0;
        if (objects != null) {
          for (int j = 0; j < 2; j++) {
            if (objects[j] != null) {
              totalObj = totalObj + objects[j].length;
              for (int i = 0; i < objects[j].length; i++) { //draw edges in new color
                // clr runs from 0 up to just below 1 across a group, so each object in the group
                // gets a distinct shade.
                float clr = (float) i / objects[j].length;
                if (j == 0) {
                  g2.setPaint(new Color(clr, 1 - clr / 2f, 0.2f, 0.4f));
                }
                if (j == 1) {
                  g2.setPaint(new Color(1f, 0.3f, clr, 0.4f));
                }
                if (objects[j][i] != null) {
                  g2.draw(objects[j][i]);
                }
              }
            }
          }
          g2.setPaint(Color.orange);
          g2.setFont(new Font("SansSerif", Font.BOLD, 24));
          g2.drawString(totalObj + " objects", 50, 100);
        } else {
          g2.setPaint(Color.orange);
          g2.setFont(new Font("SansSerif", Font.BOLD, 24));
          g2.drawString("0 objects", 50, 100);
        }
      }

    }
  }

  /**
   * Gets the peak orientations and plots them onto the image.
   * @return Rectangle2D[][] the array of rectangles
   */
  public Rectangle2D[][] plotSimplePeaks() {
    // type must be set before getPeaksAndAct, because negative orientations are only encoded when
    // type is above POSPEAK.
    type = POSPEAK;
    getPeaksAndAct();

    repaint();

    return getRFArray();
  }

  /**
   * Gets the peak orientations and plots them onto the image. Now,
   * if a peak is negative, a negative value is saved in the array,
   * rather than having two values for positive and negative angles.
   * @return Rectangle2D[][] the array of rectangles
   */
  public Rectangle2D[][] plotPosNegPeaks() {
    type = POSNEGPEAK;
    getPeaksAndAct();

    repaint();

    return getRFArray();
  }

  /**
   * Plots the peak activity and the activity at a point.
   * @return Rectangle2D[][] the array of rectangles
   */
  public Rectangle2D[][] plotSummary() {
    type = PEAKANDACT;

    getPeaksAndAct();

    repaint();

    return getRFArray();
  }

  /**
   * Allows use to select the plotting method.
   * @param typePlot the index number for the plot, as defined in this class
   * @return the rectangle array for the plot
   */
  public Rectangle2D[][] plot(int typePlot) {
    type = typePlot;

    getPeaksAndAct();

    repaint();

    return getRFArray();
  }

  /*
   * Updates the array of peak orientations and summarized values
   */
  private void getPeaksAndAct() {
    // Rebuilt from cellResp on every call. It needs at least one row, column and orientation.
    peakOrients = new double[cellResp.length][cellResp[0].length];
    rangeAct = new double[cellResp.length][cellResp[0].length];

    sum.setColumns(cellResp);

    for (int y = 0; y < cellResp.length; y++) {
      for (int x = 0; x < cellResp[0].length; x++) {
        rangeAct[y][x] = sum.getPointSummary(y, x)[Summarize.RANGE];
        // Starting at 0 means a point whose responses are all 0 gets orientation index 0.
        double max = 0; //Always start point at zero
        for (int c = 0; c < cellResp[0][0].length; c++) {
          if (max < Math.abs(cellResp[y][x][c])) {
            max = Math.abs(cellResp[y][x][c]);
          }
        }
        double orientVal = 0;
        // If several orientations share the peak magnitude, the last index wins. A negative match
        // later in the loop overrides a positive one.
        for (int c = 0; c < cellResp[0][0].length; c++) {
          //Bug - if two orients are the same, only the last one in used
          if (max == cellResp[y][x][c]) {
            orientVal = c;
          }
          if (max == -cellResp[y][x][c] & type > POSPEAK) { //negative orientation
            // Subtracting two turns of indices gives the angle less 360 after conversion to
            // degrees. With 18 orientations, index 4 gives (4 - 36) * 10 = -320.
            orientVal = c - 2 * numOrient; //offsets the index, making the value negative
          }
        }
        // Index to degrees. With numOrient 18, index 5 gives 50. A numOrient of 0 makes this
        // non-finite.
        peakOrients[y][x] = orientVal * 180.0 / numOrient;
      }
    }
  }

  /**
   * Saves the directional edge data using the save object
   * @param directory String directory as defined by the file chooser
   * @param summary String file name as defined by the file chooser
   * @return new directory that must be used for the next save/open is returned
   */
  public String SaveCortexData(String directory, String summary) {
    // Needs cortex from an earlier Gabor paint. The BREAK markers are written into the shared
    // array, so getCortexData sees them until the next repaint.
    save = null;
    System.gc();

    save = new SaveFile();
    //Marks the last row of each column as a break
    for (int i = 0; i < cortex[0].length; i++) {
      // The last row of each column is the extra row added in paint, so no edge data is
      // overwritten.
      cortex[0][i][cortex[0][0].length - 1] = BREAK;
      cortex[1][i][cortex[0][0].length - 1] = BREAK;
    }

    save.setFlipVertical(false);
    directory = save.saveAs(cortex, summary, directory, ".ctx");
    return directory;
  }

  /**
   * Saves the gabor data using the save object
   * @param directory String directory as defined by the file chooser
   * @param summary String file name as defined by the file chooser
   * @return new directory that must be used for the next save/open is returned
   */
  public String saveProcessedData(String directory, String summary) {
    save = null;
    System.gc(); //Calls for garbage collection
    save = new SaveFile();
    save.setFlipVertical(false);

    String ext = ".gbr";

    // Model 1 is saved in the DOG format. Every other model is saved as Gabor data with the .gbr
    // extension.
    if (currentCell == ModelConst.DOG_CELL) {
      directory = save.saveDOG(cellResp, summary, directory);
    } else {
      directory = save.saveGabor(cellResp, summary, directory, ext);
    }
    return directory;
  }

  /**
   * Stores cell model results
   * @param cells double[][][] from a filter
   */
  public void setCellData(double[][][] cells) {
    //Only reset the array when the sizes are different
    if (cellResp != null) {
      // rfArray is cleared only when the row or column count changes, so getRFArray returns null
      // until the next paint. cells must have at least one row.
      if ((cells.length != cellResp.length) |
          (cells[0].length != cellResp[0].length)) {
        rfArray = null;
      }
    }
    cellResp = cells;
  }

  /**
   * Sets the current cell type so that it is known which data set is being handled
   * @param cellType int value of a cell model
   */
  public void setCurrentModelCell(int cellType) {
    currentCell = cellType;
  }

  /**
   * Sets flag for optimal automatic thresholds.
   * @param b boolean
   */
  public void setThresholdsAutomatically(boolean b) {
    threshAuto = b;
  }

  /**
   * Sets the threshold for plotting lines.
   * @param thresh double
   */
  public void setThreshold(double thresh) {
    // Negative values are ignored and the previous threshold is kept. The other threshold setters
    // follow the same rule.
    threshold = (thresh >= 0) ? thresh : threshold;
  }

  public void setRangeThreshold(double thresh) {
    rangeThresh = (thresh >= 0) ? thresh : rangeThresh;
  }

  /**
   * Sets the minimum value that is considered a change in activity.
   * @param thresh double
   */
  public void setChangeThreshold(double thresh) {
    changeThresh = (thresh >= 0) ? thresh : changeThresh;
  }

  public void setChangeRange(int rnge) {
    // The change range must be at least 1. It also sets how many border cells the competitive
    // optimizer skips.
    range = (rnge > 0) ? rnge : range;
  }

  public void setShowGrid(boolean b) {
    showGrid = b;
    this.repaint();
  }

  /**
   * Sets a flag for drawing lines as different value widths
   * @param b true if lines are drawn different
   */
  public void setWeightLines(boolean b) {
    weightLines = b;
  }

  /**
   * When lines are weighted drawn weighted, this takes the
   * threshold into account when calculating the line width
   * @param b true if lines should be drawn with a lowend of the threshold
   */
  public void setWeightFromThresh(boolean b) {
    weightFromThresh = b;
  }

  public void setWeightAngles(boolean b) {
    weightAngle = b;
  }

  public void setDrawScale(double sc) {
    // Only positive scales are accepted. A scale of 1 or below forces centering in paint.
    scale = (sc > 0) ? sc : scale;
  }

  public void setCenter(boolean b) {
    center = b;
  }

  /**
   * Moves the figure by the amount given, either up, down, left, or right
   * @param xMove int the number of pixels, use negatives to move left
   * @param yMove int the number of pixels, use negatives to move up
   */
  public void moveFigure(int xMove, int yMove) {
    // Clearing center only has an effect when scale is above 1. Otherwise paint re-centres and
    // overwrites start.
    start.x += xMove;
    start.y += yMove;
    center = false;
  }

  /**
   * Set the way thresholds are automatically selected.
   * @param opt_type int
   */
  public void setOptimizeThresholdType(int opt_type) {
    optType = opt_type;
  }

  public void setDifToRangeWeight(double weight) {
    difToRangeWgt = weight;
  }

  /**
   * Plots objects using nearby pixels if true
   * @param b boolean
   */
  public void setDrawSegmentedObjects(boolean b) {
    drawSegs = b;
  }

  public void setSegmetRule(int rule) {
    rules.setRule(rule);
  }

  /**
   * Sets the current DOG channel that is plotted
   * @param ch int the index of the DOG type
   */
  public void setCurrentDOGChannel(int ch) {
    currentChannel = ch;
  }

  public void setNumOrientation(int orients) {
    // Not validated here. It is only used to turn peak indices into degrees.
    numOrient = orients;
  }

  /**
   * Sets the current data that is being drawn
   * @param orient int index of the orientation as defined by the model system
   */
  public void setCurrentOrientation(int orient) {
    // paint resets the index if the data has fewer orientations.
    currentOrient = (orient >= 0 & orient < numOrient) ? orient :
        currentOrient;
  }

  /**
   * Returns the rectangle array of the RFs - can be used for other classes
   * @return Rectangle2D[][]
   */
  public Rectangle2D[][] getRFArray() {
    // Null before the first paint, or after setCellData changes the grid size.
    return rfArray;
  }

  /**
   * Returns the plot type that was selected when using the simple plot modes.
   * @return int
   */
  public int getSimplePlotType() {
    return type;
  }

  public double getDrawScale() {
    return scale;
  }

  public double getThreshold() {
    return threshold;
  }

  public double getRangeThresh() {
    return rangeThresh;
  }

  public double getChangeThresh() {
    return changeThresh;
  }

  public boolean getShowGrid() {
    return showGrid;
  }

  public boolean getWeightLines() {
    return weightLines;
  }

  public boolean getWeightFromThresh() {
    return weightFromThresh;
  }

  public boolean getWeightAngles() {
    return weightAngle;
  }

  /**
   * Gets flag for automatic thresholds.
   * @return boolean
   */
  public boolean getThresholdsAutomatically() {
    return threshAuto;
  }

  /**
   * Return type of optimize threshold method.
   * @return int
   */
  public int getThreshOptType() {
    return optType;
  }

  public double getDifToRangeWeight() {
    return difToRangeWgt;
  }

  /**
   * Gets the directional edge values. [0][][] is the direction. [1][][] is the value.
   * @return double[][][] edge locations and values.
   */
  public double[][][] getCortexData() {
    return cortex;
  }

  public int getCurrentOrientation() {
    return currentOrient;
  }

}
