/*
 * Builds a Swing window where the user picks two maps: an orientation column of the cortex data, a
 * mean/min/max summary of it, or a color channel of the DOG data. It then plots their
 * point-by-point difference in a PlotDiff panel. The constructor stores both data sets, sizes the
 * choice lists from the orientation count and lays out the frame. Pressing Plot Differences or
 * changing the second choice runs showDiff, which fills array1 and array2 and hands them to
 * plotDiff. When the two maps differ in size, a correlation table picks the best-fitting row and
 * column offset, which the arrow control can then nudge before each replot.
 */
package analyze;

import gui.DirectionResponses;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import model.color.ColorConst;

import util.Defaults;
import util.GetItemLists;
import util.MainFrame;

/********************************************************************************************************
                class  DiffPlot
      Plot the difference between two arrays of values. The arrays can be any of the row values of the
   summary array (see Summarize) or the columns of the original array (CountColRowOrient)
 ********************************************************************************************************/
public class DiffPlot
{
  static final long serialVersionUID = 0;

  /**
   * Cortex data indexed [row][column][orientation]; its third dimension sets numOrient, and an
   * orientation choice copies one slice of it.
   */
  private double[][][] cortex1;
  /**
   * DOG data indexed [row][column][color channel] with the ColorConst indices; its row and column
   * counts may differ from cortex1's, which is what makes the offset search necessary.
   */
  private double[][][] dog;
  private CorrelTable correl = new CorrelTable();
  private int numOrient = Defaults.NUM_ORIENT;        // number of orientation columns on each read (180 / degIntv)

  private Font titleFont = new Font("SansSerif", Font.BOLD,18);
  private Font labelFont = new Font("SansSerif", Font.BOLD, 12);

  private double[][] array1, array2, diffArray;
  private String[] array1Items, array2Items;

  /**
   * Per-point mean/min/max of cortex1, refilled by each setCortexData call.
   */
  private Summarize sum1 = new Summarize();
  private String label1 = "Array1";
  private String label2 = "Array2";

  private JPanel titlePanel = new JPanel();
  private JLabel titleLabel = new JLabel("Correlate two sets of values from the Gabor Analysis");

  private JPanel diffItemPanel = new JPanel(new BorderLayout());
  private JPanel array1Panel = new JPanel();
  private JLabel array1Label = new JLabel("First Array: ");
  private JComboBox array1CBX;
  private JPanel array2Panel = new JPanel();
  private JLabel array2Label = new JLabel("Second Array: ");
  private JComboBox array2CBX;
  private PlotDiff diff = new PlotDiff();

  /**
   * True while presses and drags zoom and move the plot; false when a press instead reports the
   * difference under the cursor.
   */
  private boolean doScale = true;
  /**
   * Column (x) and row (y) of the cell last pressed in data mode, or -1 when the press hit no
   * cell.
   */
  private int x = -1;
  private int y = -1;
  /**
   * Last pointer position seen while dragging, so each drag event moves the figure only by the
   * distance since the previous event.
   */
  private int startX = -1;
  private int startY = -1;

  private Rectangle2D[][] rfArray;

  private JButton plotDiff = new JButton("Plot Differences");
  private JPanel plotDiffPanel = new JPanel();
  private JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
  DecimalFormat rFmt = new DecimalFormat("0.000");
  private MainFrame df;
  private JButton saveButton = new JButton("Save Differences");
  String dir = "";                     // used for saving files

  private JPanel clickPanel = new JPanel();
  private JLabel clickMeans = new JLabel(" Click: ");
  private JCheckBox getData = new JCheckBox("Show Data", false);

  private  JPanel scalePanel = new JPanel();
  private JCheckBox scale = new JCheckBox("Scale", true);
  private JButton restoreButton = new JButton("100%");
  private JButton centerButton = new JButton("Center");

  private JPanel arrowPanel = new JPanel();
  private DirectionResponses arrows = new DirectionResponses();

  int iOff = 0;                        // offset to best diffplot
  int jOff = 0;
  /**
   * Upper limits for iOff and jOff, taken from the correlation result size; both stay 0 for
   * equal-sized maps.
   */
  int iMax = 0;
  int jMax = 0;
  private JPanel offPanel = new JPanel(new GridLayout(2, 2));
  private JLabel xLabel = new JLabel("X Offset:");
  private JLabel yLabel = new JLabel("Y Offset:");
  private JLabel xVal = new JLabel("0");
  private JLabel yVal = new JLabel("0");

/**
 * Constructor
 * initialize values
 */
  public DiffPlot(double[][][] ctx, double[][][] DOG)
  {
    setCortexData(ctx);
    setDOG_Data(DOG);

    // Reads the orientation count from the data rather than the default, so the choice lists built
    // in doLayout match cortex1; needs at least one row and column.
    numOrient = cortex1[0][0].length;
    doLayout();
  } // end constructor

/******************************************
 * Do the layout and display the window
 ******************************************/
  public void doLayout()
  {
    titleLabel.setFont(titleFont);
    array1Label.setFont(labelFont);
    array2Label.setFont(labelFont);

    array1Panel.add(array1Label);
    array1Items = GetItemLists.getCortexDogStrings(numOrient);
    array1CBX = new JComboBox<>(array1Items);
    // Both lists start on the summary mean, so a first plot without changing them compares a map
    // with itself and gives all zeros.
    array1CBX.setSelectedIndex(GetItemLists.SD_MEAN);
    array1Panel.add(array1CBX);

    array2Panel.add(array2Label);
    array2Items = GetItemLists.getCortexDogStrings(numOrient);
    array2CBX = new JComboBox<>(array2Items);
    array2CBX.setSelectedIndex(GetItemLists.SD_MEAN);
    array2Panel.add(array2CBX);

    plotDiffPanel.add(plotDiff);
    plotDiffPanel.add(saveButton);
    
    clickPanel.add(clickMeans);
    clickPanel.add(getData);
    clickPanel.add(scale);
    
    scalePanel.add(restoreButton);
    scalePanel.add(centerButton);
    
    arrowPanel.add(arrows);
    offPanel.add(xLabel);
    offPanel.add(xVal);
    offPanel.add(yLabel);
    offPanel.add(yVal);
    arrowPanel.add(offPanel);
    
    buttonPanel.add(arrowPanel);
    // Hidden until showDiff finds two maps of different size, since offsets only matter then.
    arrowPanel.setVisible(false);
    buttonPanel.add(clickPanel);
    buttonPanel.add(scalePanel);
    buttonPanel.add(plotDiffPanel);

    diffItemPanel.add(array1Panel, BorderLayout.WEST);
    diffItemPanel.add(array2Panel, BorderLayout.EAST);
    diffItemPanel.add(buttonPanel, BorderLayout.SOUTH);

    df = new MainFrame(titleLabel.getText());
    
    Container c = df.getContentPane();
    titlePanel.add(titleLabel);
    c.add(titlePanel, BorderLayout.NORTH);
    c.add(diffItemPanel, BorderLayout.WEST);
    c.add(diff, BorderLayout.CENTER);

    setupListeners();

    df.setVisible(true);
  }// end doLayout

  /************************************************
  * Setup Listeners
  ***********************************************/
  private void setupListeners()
  {
    plotDiff.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showDiff();
        df.toFront();
      }
    });
    
    // Only the second list replots on change; a new first choice takes effect on the next button
    // press or second-list change.
    array2CBX.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showDiff();
        df.toFront();
      }
    });

    diff.addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Left click zooms in by 1.25; any other button zooms out by the same factor, floored at
        // 0.5. From 1.0 a left click gives 1.25, while from 0.6 a right click gives 0.48 and is
        // raised to 0.5.
        if (doScale) {
          double curScale = diff.getDrawScale();
          if (e.getButton() == MouseEvent.BUTTON1) curScale *= 1.25;
          else {
            curScale /= 1.25;
            if (curScale < 0.5) curScale = 0.5;
          }
          diff.setDrawScale(curScale);
          diff.repaint();
        }
      }

      public void mouseEntered(MouseEvent e)               { }

      public void mouseExited(MouseEvent e)                { }

      public void mousePressed(MouseEvent e)
      {
        // In scale mode a press only anchors the drag. In data mode it tests every cell rectangle,
        // and if several contain the pointer, the last one tested wins.
        if (doScale) {
          startX = e.getX();
          startY = e.getY();
        }
        else {
          y = -1;
          x = -1;
          rfArray = diff.getRFArray();
          if (rfArray != null){
            for (int i = 0; i < rfArray.length; i++){
              for (int j = 0; j < rfArray[0].length; j++){
                if(rfArray[i][j].contains(e.getX(), e.getY())) { y = i; x = j;}
              }
            }
            // Called even when no cell matched; showPointSum then does nothing because of the -1
            // coordinates.
            showPointSum(x, y);
            diff.grabFocus();
          }
        }
      }

      public void mouseReleased(MouseEvent e)              { }
    });  // end mouse listener

    diff.addMouseMotionListener(new MouseMotionListener()
    {
      public void mouseMoved(MouseEvent e)                 { }
      public void mouseDragged(MouseEvent e)
      {
        if (doScale) {
          int curX = e.getX();
          int curY = e.getY();
          int moveX = curX - startX;
          int moveY = curY - startY;
          // Moving the anchor gives each event a fresh delta: drags from 100 to 105 to 110 move
          // the figure by 5 twice, not by 5 then 10.
          startX = curX;
          startY = curY;
          diff.moveFigure(moveX, moveY);
          diff.repaint();
        }
      }
    }); // end mouse motion listener
    
    getData.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The two check boxes act as a radio pair: clicking the checked one keeps it checked, and
        // checking this one unchecks Scale and leaves scale mode.
        if (!getData.isSelected()) getData.setSelected (true);
        if (scale.isSelected()) {
          scale.setSelected(false);
          doScale = false;
        }
      }
    });
    
    scale.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (!scale.isSelected()) scale.setSelected (true);
        if (getData.isSelected()) {
          getData.setSelected(false);
          doScale = true;
        }
      }
    });  // end of action listener
    
    restoreButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Resets zoom to 1.0 and recenters, whereas Center keeps the current zoom.
        diff.setDrawScale(1.0);
        diff.setCenter(true);
        diff.repaint();
      }
    });
    
    centerButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        diff.setCenter(true);
        diff.repaint();
      }
    });
    
    saveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The directory returned by the save is kept and passed to the next save; the current
        // title heads the saved text.
        dir = diff.SaveDiffData(dir, titleLabel.getText() + "\n\n");
      }
    });
    
    // Events are forwarded to DirectionResponses so it keeps its own state. A click or key press
    // then moves the offset only after the forwarded call has recorded the direction.
    arrows.addMouseListener(new MouseAdapter() {
      public void mouseClicked(final MouseEvent e) {
        arrows_mouseClicked(e);
      }

      public void mouseExited(final MouseEvent e) {
        arrows.mouseExited(e);
      }
    });

    arrows.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(final MouseEvent e) {
        arrows.mouseMoved(e);
      }
    });

    arrows.addMouseListener(new MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        arrows.mouseReleased(e);
      }
    });

    arrows.addKeyListener(new KeyAdapter() {
      public void keyPressed(final KeyEvent e) {
        arrows.keyPressed(e);
        moveOffset();
      }

      public void keyReleased(final KeyEvent e) {
        arrows.keyReleased(e);
      }
    });

    
  } // end setup listeners
 
/**************************************************************
  Arrows - make move array1 to match array2
 **************************************************************/
  private void arrows_mouseClicked(final MouseEvent e) {
    arrows.mouseClicked(e);
    moveOffset();
  }

  /** Moves the offset in the direction that a click or an arrow key recorded. */
  private void moveOffset() {
    final int dir = arrows.getDirection();

    // Up and Left lower the row and column offsets, clamped at 0; Down and Right raise them,
    // clamped at iMax and jMax. Any other direction leaves both unchanged but still replots.
    switch (dir) {
      case DirectionResponses.UP:
        iOff--;
        if (iOff < 0) iOff = 0;
        break;

      case DirectionResponses.LEFT:
        jOff--;
        if (jOff < 0) jOff = 0;
        break;

      case DirectionResponses.DOWN:
        iOff++;
        if (iOff > iMax) iOff = iMax;
        break;

      case DirectionResponses.RIGHT:
        jOff++;
        if (jOff > jMax) jOff = jMax;
        break;
    }

    // Replots from the arrays last built by showDiff, so showDiff must have run first.
    plotDiff(array1, array2);
  }
  
  /*******************************************************
   Show the difference between row desired means
   *******************************************************/
  private void showDiff()
  {
    // Indices at or above SD_OR_START name single orientation columns; lower ones name summary or
    // color-channel maps.
    int a1 = array1CBX.getSelectedIndex();
    int a2 = array2CBX.getSelectedIndex();
    array1 = new double[cortex1.length][cortex1[0].length];
    array2 = new double[cortex1.length][cortex1[0].length];
    label1 = array1Items[array1CBX.getSelectedIndex()];
    label2 = array2Items[array2CBX.getSelectedIndex()];
    
    titleLabel.setText("Plot of Difference of " + label1 + " - " + label2);
    df.setTitle(titleLabel.getText());

    // Orientation choice: copies slice a1 - SD_OR_START from every cortex point, so SD_OR_START
    // itself selects orientation column 0.
    if (a1 >= GetItemLists.SD_OR_START) {
      a1 -= GetItemLists.SD_OR_START;
      for (int i = 0; i < array1.length; i++){
        for (int j = 0; j < array1[0].length; j++){
          array1[i][j] = cortex1[i][j][a1];
        }
      }
    }
    else {
      // An index the switch does not list keeps these defaults and plots the summary maximum.
      int indx = Summarize.MAX;
      boolean gabor = true;
      switch (a1) {
        case GetItemLists.SD_ACHROM:   indx = ColorConst.ACHROMATIC; gabor = false;  break;
        case GetItemLists.SD_RG:   indx = ColorConst.RED_GREEN; gabor = false;  break;
        case GetItemLists.SD_BY:   indx = ColorConst.BLUE_YELLOW; gabor = false;  break;
          
        case GetItemLists.SD_MEAN:   indx = Summarize.MEAN; gabor = true;   break;
        case GetItemLists.SD_MIN:   indx = Summarize.MIN; gabor = true;   break;
        case GetItemLists.SD_MAX:   indx = Summarize.MAX; gabor = true;   break;
        default:
          break;
      }
      // Summary maps take cortex1's size, while DOG channels take dog's size, so the two choices
      // can differ in dimensions.
      if (gabor) {
        array1 = new double[cortex1.length][cortex1[0].length];
        for (int i = 0; i < array1.length; i++){
          for (int j = 0; j < array1[0].length; j++){
            array1[i][j] = sum1.getPointSummary(i, j)[indx];
          }
        }
      }
      else{
        array1 = new double[dog.length][dog[0].length];
        for (int i = 0; i < array1.length; i++){
          for (int j = 0; j < array1[0].length; j++){
            array1[i][j] = dog[i][j][indx];
          }
        }
      }
    }

    // Same selection as for the first array, applied to the second list.
    if (a2 >= GetItemLists.SD_OR_START) {
      a2 -= GetItemLists.SD_OR_START;
      array2 = new double[cortex1.length][cortex1[0].length];
      for (int i = 0; i < array2.length; i++){
        for (int j = 0; j < array2[0].length; j++){
          array2[i][j] = cortex1[i][j][a2];
        }
      }
    }
    else {
      int indx = Summarize.MAX;
      boolean gabor = true;
      switch (a2) {
        case GetItemLists.SD_ACHROM:   indx = ColorConst.ACHROMATIC; gabor = false;  break;
        case GetItemLists.SD_RG:   indx = ColorConst.RED_GREEN; gabor = false;  break;
        case GetItemLists.SD_BY:   indx = ColorConst.BLUE_YELLOW; gabor = false;  break;
          
        case GetItemLists.SD_MEAN:   indx = Summarize.MEAN; gabor = true;   break;
        case GetItemLists.SD_MIN:   indx = Summarize.MIN; gabor = true;   break;
        case GetItemLists.SD_MAX:   indx = Summarize.MAX; gabor = true;   break;
        default:
          break;
      }
      if (gabor) {
        array2 = new double[cortex1.length][cortex1[0].length];
        for (int i = 0; i < array2.length; i++){
          for (int j = 0; j < array2[0].length; j++){
            array2[i][j] = sum1.getPointSummary(i, j)[indx];
          }
        }
      }
      else{
        array2 = new double[dog.length][dog[0].length];
        for (int i = 0; i < array2.length; i++){
          for (int j = 0; j < array2[0].length; j++){
            array2[i][j] = dog[i][j][indx];
          }
        }
      }
    }

    // Use correlation to get a better fit between two differing sized maps
    iOff = 0;
    // Reset on every new selection so a previous offset search never carries over to equal-sized
    // maps.
    jOff = 0;
    iMax = 0;
    jMax = 0;
    arrowPanel.setVisible(false);
    if (((array1.length != array2.length) | (array1[0].length != array2[0].length))){
      arrowPanel.setVisible(true);
      arrows.grabFocus();
      correl.setOutputs(array1, array2);
      double[][] r = correl.runCorrel();
      // The first index of r runs over column shifts and the second over row shifts, so its
      // dimensions give jMax and iMax in that crossed order.
      iMax = r[0].length - 1;
      jMax = r.length - 1;

      double rMax = -2;
      for (int i = 0; i < r.length; i++){
        for (int j = 0; j < r[0].length; j++){
          // Strict comparison keeps the earliest of equal maxima.
          if (r[i][j] > rMax){
            rMax = r[i][j];
            iOff = j;
            jOff = i;
          }
        }
      }
    }

    plotDiff(array1, array2);
  } // end show diff
  
  private void plotDiff(double array1[][], double array2[][])
  {
    // X shows the column offset, Y the row offset.
    xVal.setText("" + jOff);
    yVal.setText("" + iOff);
    
    // The local x and y, which hide the fields of the same names, are the overlap's row and column
    // counts: the smaller of the two arrays in each dimension.
    int x = array1.length;
    int y = array1[0].length;
    if (array2.length < array1.length) x = array2.length;
    if (array2[0].length < array1[0].length) y = array2[0].length;
    diffArray = new double[x][y];

    for (int i = 0; i < diffArray.length; i++){
      for (int j = 0; j < diffArray[0].length; j++){
        int i1 = 0;
        int i2 = 0;
        int j1 = 0;
        int j2 = 0;
        // In each dimension the offset shifts whichever array is larger, or array1 when sizes
        // match. For example, array1 10x10, array2 8x8, iOff 1, jOff 2 gives diffArray[i][j] =
        // array1[i+1][j+2] - array2[i][j] over an 8x8 overlap.
        if (array1.length < array2.length) { i1 = 0; i2 = iOff;}
        else { i1 = iOff; i2 = 0;};
        if (array1[0].length < array2[0].length) { j1 = 0; j2 = jOff;}
        else { j1 = jOff; j2 = 0;}
        diffArray[i][j] = array1[i + i1][j + j1] - array2[i + i2][j + j2];
      }
    }

    diff.setDifferences(diffArray);
    diff.repaint();
  } // end plot diff

  /****************************************************************
   *  Popup window that displays value at x,y location
   ****************************************************************/
  private void showPointSum(int x, int y)
  {
    // x is the column and y the row, so the value is read as diffArray[y][x] and shown with three
    // decimals; 0.12345 shows as 0.123.
    if ((x != -1) & (y != -1)){
      String st = "Difference Value for x = " + x;
      st += (" y = " + y + "\n");
      st += "Difference  = " + rFmt.format(diffArray[y][x]);
      JOptionPane.showMessageDialog(null, st, "Point Difference", JOptionPane.PLAIN_MESSAGE);
    }
  }

  // **********************************************************************************
  //  Methods to be called by other methods to set defaults for this class
  // **********************************************************************************

  /**
   * Set a new set of Corte X data
   */
  public void setCortexData(double[][][] ctx)
  {
    // Also refreshes sum1 so summary choices use the new data; nothing is replotted and numOrient
    // is not recomputed here.
    cortex1 = ctx;
    sum1.setColumns(cortex1);
  }

  /**
   * Set a new set of DOG data
   */
  public void setDOG_Data(double[][][] DOG)
  {
    // Takes effect on the next showDiff; nothing is redrawn now.
    dog = DOG;
  }
  
  /**
   * Define the labels for the two arrays
   */
  public void setLabels(String array1Label, String array2Label)
  {
    // showDiff overwrites both labels from the list selections, so these values last only until
    // the next plot.
    label1 = array1Label;
    label2 = array2Label;
  }

  public void setDirectory(String directory)
  {
    // Takes the given directory only while dir still holds its initial empty string, so a
    // directory already set by a save is kept.
    dir = dir == "" ? directory : dir;
  }
}
