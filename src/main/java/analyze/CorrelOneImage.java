package analyze;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.color.ColorConst;

import util.Defaults;
import util.GetItemLists;
import util.MainFrame;

/**
 * CorrelOneImage produces a set of Pearson's correlation coefficients for two
 *  model outputs of the same image.
 * Each of the two arrays is taken either from the cortical layer or from
 *  the LGN (DOG) layer.
 * The user selects two summaries for the correlation.
 */
public class CorrelOneImage
{   static final long serialVersionUID = 0L;
    /** the cortex data */
    private double[][][] cortex1;
    /** The DOG data */
    private double[][][] dog;
    
    /** The number of orientations for the Gabors in the cortex */
    private int numOrient = Defaults.NUM_ORIENT;
    
    // labels and sizes
    private Font titleFont = new Font("SansSerif",Font.BOLD,18);
    private Font labelFont = new Font("SansSerif",Font.BOLD,12);

    /** the array holding the data for the first correlation arrary */
    private double[][] array1;
    /** the array holding the data for the second correlation arrary */
    private double[][] array2;
    /** the items for the first correlation arrary */
    private String[] array1Items;
    /** the items for the second correlation arrary */
    private String[] array2Items;
    
    /** Class for computing summary stats of the layer */
    private Summarize sum1 = new Summarize();
    
    /** A Panel with the title */
    private JPanel titlePanel = new JPanel();
    /** The title label */
    private JLabel titleLabel = new JLabel("Correlate two Model Outputs: 1 Image");
    /**
     * The panel for choosing the items to correlate
     */
    private JPanel correlItemPanel = new JPanel(new BorderLayout());
    /** The first panel to correlate */
    private JPanel array1Panel = new JPanel();  
    /** The label for the first panel to correlate */
    private JLabel array1Label = new JLabel("First Array: ");
    /** The combo box select for the first panel to correlate */
    private JComboBox array1CBX;
    /** The second panel to correlate */
    private JPanel array2Panel = new JPanel();  
    /** The label for the second panel to correlate */
    private JLabel array2Label = new JLabel("Second Array: ");
    /** The combo box select for the second panel to correlate */
    private JComboBox array2CBX;
    /** panel width */
    int aPW = 0;
    /** button to run the correlation */
    private JButton runCorrel = new JButton("Run Correlation");
    /** Panel for the button  */
    private JPanel buttonPanel = new JPanel();
    /** Format for the correlation coefficient */
    DecimalFormat rFmt = new DecimalFormat("0.000");
    
    /** The panel with the correlations  */
    private JPanel correlPanel = new JPanel();
    /** The correlation table */
    private CorrelTable correlTable = new CorrelTable();
    /** The frame for the correlations */
    private MainFrame df;
    
    /**
     * Both arrays are indexed [row][column][value]. The cortex data must have at least one row and
     * one column, because its third dimension gives the orientation count.
     */
    public CorrelOneImage(double[][][] ctx, double[][][] DOG) {
	setCortexData(ctx);
	setDOG_Data(DOG);
	// This is set before doLayout, which builds both item lists from numOrient.
	numOrient = cortex1[0][0].length;
	
	doLayout();
    }
    
    /**
     * Do the Layout
     */
    public void doLayout() {
	// Title
	titleLabel.setFont(titleFont);
	// Cortex run and instructions
	array1Label.setFont(labelFont);
	array2Label.setFont(labelFont);
	// 1st Correlation Panel
	array1Panel.add(array1Label);
	// aPW adds up the widths of both labels and both combo boxes so that adjustSize can keep the
	// frame at least that wide.
	aPW += array1Label.getPreferredSize().width;
	array1Items = GetItemLists.getCortexDogStrings(numOrient);
	array1CBX = new JComboBox(array1Items);
	array1Panel.add(array1CBX);
	aPW += array1CBX.getPreferredSize().width;
	// 2nd Correlation Panel
	array2Panel.add(array2Label);
	aPW += array2Label.getPreferredSize().width;
	array2Items = GetItemLists.getCortexDogStrings(numOrient);
	array2CBX = new JComboBox(array2Items);
	array2Panel.add(array2CBX);
	aPW += array2CBX.getPreferredSize().width;
	// Correlation panel
	correlItemPanel.add(array1Panel, BorderLayout.WEST);
	correlItemPanel.add(array2Panel, BorderLayout.EAST);
	// Button
	buttonPanel.add(runCorrel);
	correlItemPanel.add(buttonPanel, BorderLayout.SOUTH);
	
	// Lay out the frame
	df = new MainFrame(titleLabel.getText());
	// adjustSize sizes df, so it must follow the frame's creation.
	adjustSize(); 
	Container c = df.getContentPane();
	titlePanel.add(titleLabel);
	c.add(titlePanel, BorderLayout.NORTH);
	c.add(correlItemPanel, BorderLayout.CENTER);
	c.add(correlPanel, BorderLayout.SOUTH);
	setupListeners();
	df.setVisible(true);
    }
    
    /**
     * Setup the listeners for the RUN and the second combo box
     */
    private void setupListeners() {
	// Run
	runCorrel.addActionListener(new ActionListener() {
	    // Only the button and the second combo box start a run. A change to the first box takes
	    // effect at the next run.
	    public void actionPerformed(ActionEvent e) {
        	runCorrelation();
	    }
	});
	// Combo Box
	array2CBX.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		runCorrelation();
	    }
	});
    }
    
    /**
     * Size the panel to fit the text or the number boxes
     */
    private void adjustSize() {
	// FontMetrics for the font associated with the label
	FontMetrics fm = titleLabel.getFontMetrics(titleLabel.getFont());
	// initial height - 7 rows of the title font
	int h = fm.getHeight()*7;
	// The table height is zero until the first correlation is shown. After each run it enlarges
	// the frame.
	h += correlTable.getHeight();

	int w = correlTable.getWidth();
	// and 25 percent more for the size
	if ((fm.stringWidth(titleLabel.getText()) * 5) / 4 > w) {
	    w = ((fm.stringWidth(titleLabel.getText())) * 5) / 4;
	}
	// Make room for the combo boxes
	if (w < aPW) w = aPW;
	df.setSize(w, h);	
    }
    
    /**
     * Run the correlation and show results.
     */
    private void runCorrelation() {
	// Indices at or above SD_OR_START pick one cortex orientation. Lower indices pick a summary:
	// DOG columns for 0 to 2, and Gabor point summaries for 3 to 5.
	int a1 = array1CBX.getSelectedIndex();
	int a2 = array2CBX.getSelectedIndex();
	// Set the label names
	correlTable.setLabels(array1Items[a1], array2Items[a2]);
	// Layer 1 Array
	if (a1 >= GetItemLists.SD_OR_START) {
	    // For example, index SD_OR_START + 4 takes cortex1[i][j][4] at every point.
	    a1 = a1 - GetItemLists.SD_OR_START;
	    array1 = new double[cortex1.length][cortex1[0].length];
	    for (int i = 0; i < array1.length; i++) {
		for (int j = 0; j < array1[0].length; j++) {
		    array1[i][j] = cortex1[i][j][a1];
		}
	    }
	} else {
	    // sorted by DOG then cortex
	    int indx = Summarize.MAX;
	    boolean gabor = true;
	    switch (a1) {
		case GetItemLists.SD_ACHROM: 
		    indx = ColorConst.ACHROMATIC; gabor = false;
		    break;
		case GetItemLists.SD_RG: 
		    indx = ColorConst.RED_GREEN; gabor = false;
		    break;
		case GetItemLists.SD_BY: 
		    indx = ColorConst.BLUE_YELLOW; gabor = false;
		    break;
		case GetItemLists.SD_MEAN:
		    indx = Summarize.MEAN; gabor = true;
		    break;
		case GetItemLists.SD_MIN: 
		    indx = Summarize.MIN; gabor = true;
		    break;
		case GetItemLists.SD_MAX: 
		    indx = Summarize.MAX; gabor = true;
		    break;
	    }
	    if (gabor) {
		array1 = new double[cortex1.length][cortex1[0].length];
		for (int i = 0; i < array1.length; i++) {
		    for (int j = 0; j < array1[0].length; j++) {
			// getPointSummary reads the data handed to sum1 in setCortexData.
			array1[i][j] = sum1.getPointSummary(i,j)[indx];
		    }		    
		}  
	    } else {
		// The DOG array keeps its own dimensions, which may differ from the cortex. CorrelTable
		// slides the smaller array over the larger one.
		array1 = new double[dog.length][dog[0].length];
		for (int i = 0; i < array1.length; i++) {
		    for (int j = 0; j < array1[0].length; j++) {
			array1[i][j] = dog[i][j][indx];
		    }		    
		}  	    
	    }	    
	}
	// Layer 2 Array
	if (a2 >= GetItemLists.SD_OR_START) {
	    a2 = a2 - GetItemLists.SD_OR_START;
	    array2 = new double[cortex1.length][cortex1[0].length];
	    for (int i = 0; i < array2.length; i++) {
		for (int j = 0; j < array2[0].length; j++) {
		    array2[i][j] = cortex1[i][j][a2];
		}
	    }
	} else {
	    // sorted by DOG then cortex
	    int indx = Summarize.MAX;
	    boolean gabor = true;
	    switch (a2) {
		case GetItemLists.SD_ACHROM: 
		    indx = ColorConst.ACHROMATIC; gabor = false;
		break;
		case GetItemLists.SD_RG: 
		    indx = ColorConst.RED_GREEN; gabor = false;
		    break;
		case GetItemLists.SD_BY: 
		    indx = ColorConst.BLUE_YELLOW; gabor = false;
		    break;
		case GetItemLists.SD_MEAN:
		    indx = Summarize.MEAN; gabor = true;
		    break;
		case GetItemLists.SD_MIN: 
		    indx = Summarize.MIN; gabor = true;
		    break;
		case GetItemLists.SD_MAX: 
		    indx = Summarize.MAX; gabor = true;
		    break;
	    }
	    if (gabor) {
		array2 = new double[cortex1.length][cortex1[0].length];
		for (int i = 0; i < array2.length; i++) {
		    for (int j = 0; j < array2[0].length; j++) {
			array2[i][j] = sum1.getPointSummary(i,j)[indx];
		    }		    
		}  
	    } else {
		array2 = new double[dog.length][dog[0].length];
		for (int i = 0; i < array2.length; i++) {
		    for (int j = 0; j < array2[0].length; j++) {
			array2[i][j] = dog[i][j][indx];
		    }		    
		}  	    
	    }	    
	}
	correlTable.setOutputs(array1, array2);
	// The old table is removed before the new one is added, so only one result is shown.
	// adjustSize then refits the frame to the new table size.
	correlPanel.removeAll();
	correlPanel.updateUI();
	correlPanel.add(correlTable.showCorrel());
	correlPanel.updateUI();
	adjustSize();
    }
    
    /**
     * Add in the cortex data
     * @param ctx cortex data
     */
    public void setCortexData(double[][][] ctx) {
	cortex1 = ctx;
	// sum1 must take the new data here, or the Gabor summaries would not match cortex1.
	sum1.setColumns(cortex1);
    }
    
    /**
     * Add in the LGN data
     * @param DOG LGN data
     */
    public void setDOG_Data(double[][][] DOG) {
	dog = DOG;
    }

}
