package output;

import analyze.CorrelOneImage;
import analyze.DiffPlot;
import analyze.PlotOutput;
import analyze.Summarize;

import gui.Menus;

import image.create.CreateImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.ModelConst;
import model.ProcessImage;
import model.color.ColorConst;

import util.Defaults;
import util.DialogFrame;
import util.MainFrame;
import util.ParameterFrame;

/**
 * Main analysis class, contains model class and analysis class to compare the
 * model data.
 */
public class Analyze {

	static final long serialVersionUID = 0L;

	/** Main frame to hold panels and components */
	public MainFrame wf = new MainFrame("Visual Front End Data Analysis");

	/** Content pane retrieved from the main frame */
	private Container contentPane = wf.getContentPane();

	/** Panel to hold all input controls */
	private JPanel inputPanel = new JPanel(new BorderLayout());

	/** Panel to hold plot output */
	private JPanel dataPanel = new JPanel(new BorderLayout());

	/** Panel to hold parameter information */
	private JPanel modelSumPanel = new JPanel(new GridLayout(16, 1));

	/** Panel to hold summary information */
	private JPanel summaryPanel = new JPanel(new GridLayout(16, 1));

	/** Panel to hold control buttons */
	private JPanel controlPanel = new JPanel();

	private JFileChooser fileChooser;

	/** Model component */
	private ProcessImage model = new ProcessImage(this);

	private boolean showFile = true;

	/** Frame to hold create image panel */
	private MainFrame image = new MainFrame("Image Creator/Grabber", 360, 700);

	private CreateImage createImage;

	/** Grab image from image interface gui panel */
	private JButton imageGrab = new JButton("Grab Image");

	/** Open a saved image */
	private JButton openImage = new JButton("Open Image");

	private JButton plotButton = new JButton("Plot");

	private JCheckBox segmentCBX = new JCheckBox("Segment");

	private JLabel clickMeans = new JLabel(" Click: ");

	private JCheckBox getData = new JCheckBox("Show Data", false);

	private JCheckBox scale = new JCheckBox("Scale", true);

	private boolean doScale = true;

	/** Button to restore the view to 100% zoom and back to the centre of figure */
	private JButton restoreButton = new JButton("100%");

	/** Button to center the figure on the panel */
	private JButton centerButton = new JButton("Center");

	/** Last mouse position while dragging the figure */
	private int startX = 0, startY = 0;

	private JPanel channelPanel = new JPanel();

	private JLabel channelLabel = new JLabel("Color Opponent Channel");

	private JComboBox channelCBX = new JComboBox(ColorConst.OPPONENT_CHANNELS);

	private JPanel orientPanel = new JPanel();

	private JLabel orientLabel = new JLabel("Orientation to Display: ");

	private JComboBox orientCBX;

	/** Stores points for the receptive fields of the cells */
	private Rectangle2D rfArray[][];

	private JLabel modelLabel = new JLabel("Current model cell is: ");

	/**
	 * Name of the cell we have displayed the parameters for, change information
	 * in this label when the cells change
	 */
	private JLabel nameLabel = new JLabel(ModelConst.CELL_NAMES[ModelConst.SIMPLE_CELL]);

	/** Information about the step size */
	private JLabel stepLabel = new JLabel("Step Size");

	private JLabel sep0 = new JLabel("---------------------");

	/** Array of labels used to describe the model parameter values */
	private JLabel[] paramLabel = new JLabel[ModelConst.MAX_PARAM];

	/**
	 * Array of labels used to display the actual values of the model parameter
	 * values
	 */
	private JLabel[] paramValLabel = new JLabel[ModelConst.MAX_PARAM];

	private JLabel sep2 = new JLabel("---------------------");

	private JLabel eyeJitterLabel = new JLabel("Eye Jitter Parameters");

	/** Information about the eye jitter max value */
	private JLabel jitterMaxLabel = new JLabel("Maximum Jitter Step = " + model.getJitterMax());

	/** Information about the jitter number of times value */
	private JLabel jitterNumLabel = new JLabel("Number of times = " + model.getNumJit());

	/** Information about what the colors on the plot represent */
	private JLabel infoLabel = new JLabel("White = excite; Magenta = inhib");

	/** Information about what the colors on the plot represent */
	private JLabel angleLabel = new JLabel("Cyan = Pos; Orange = Neg");

	private Summarize sum = new Summarize();

	private DecimalFormat d2 = new DecimalFormat("0.00");

	private JLabel fileSum = new JLabel("File Summary");

	private JLabel maxAct = new JLabel("Max act = ");

	private JLabel maxNegAct = new JLabel("Max Neg act = ");

	private JLabel meanAct = new JLabel("Mean act = ");

	private JLabel stdAct = new JLabel("std dev = ");

	private JLabel meanPosAct = new JLabel("Mean Pos act = ");

	private JLabel stdPosAct = new JLabel("std dev = ");

	private JLabel meanNegAct = new JLabel("Mean Neg act = ");

	private JLabel stdNegAct = new JLabel("std dev = ");

	private JLabel meanMean = new JLabel("Pos/Neg not include 0");

	private JLabel sep1 = new JLabel("---------------------");

	private JLabel threshSet = new JLabel("Threshold Settings");

	/** Information on the threshold value */
	private JLabel thresholdLabel = new JLabel("Threshold = ");

	/** Information on the range threshold value */
	private JLabel actThreshLabel = new JLabel("Range Threshold = ");

	/** Information on the change threshold value */
	private JLabel changeThreshLabel = new JLabel("Change Threshold = ");

	/** Activation, range and change threshold values */
	private double thresh = 0, rangeThresh = 0, changeThresh = 0;

	/**
	 * Holds the data from the last model run, in columns of data that the
	 * complex cell, model can work on
	 */
	private double[][][] columns;

	/**
	 * Saves the simple cell activation if it is currently being used, used by
	 * correlation
	 */
	private double[][][] simpleCells;

	/** Saves the dog cell activation if it is currently being used */
	private double[][][] dogCells;

	/** Is true when the model is valid */
	private boolean[] modelDone = new boolean[2];

	/** The file to open */
	private File inputFile;

	private String directory = "";

	/** Plots data */
	private PlotOutput plot = new PlotOutput();

	/** Sets up menus */
	Menus menu;

	private JButton saveButton = new JButton("Save");

	private int analysisType = PlotOutput.CHANGE_AND_ACT3;

	private ParameterFrame thresholds;

	private DialogFrame weights;

	private JCheckBox showGridCBX = new JCheckBox("Show Grid");

	private JCheckBox weightLinesCBX = new JCheckBox("Weight Lines");

	private JCheckBox weightFromThreshCBX = new JCheckBox("Weight From Threshold");

	private JCheckBox weightAngleCBX = new JCheckBox("Weight Angles");

	private JCheckBox autoThreshCBX = new JCheckBox("Autothresholds");

	private JLabel autoThreshTypeLabel = new JLabel("Method Thresholds Selected");

	private JComboBox autoThreshTypeCBX = new JComboBox(PlotOutput.OPT_TYPE_NAMES);

	private JPanel autoThreshTypePanel = new JPanel(new FlowLayout());

	private JLabel segRuleLabel = new JLabel("Segmentation Rule");

	private String[] segRules = PlotOutput.RULE_DESC;

	private JComboBox segRuleCBX = new JComboBox(segRules);

	private JPanel segRulePanel = new JPanel();

	private JLabel difRangLabel = new JLabel("Different to Range Proportion");

	private JSlider difRangSlider = new JSlider();

	private JLabel difRangVal = new JLabel("= ");

	private JPanel difRangPanel = new JPanel(new BorderLayout());

	/** List used to hold the components on the drawing options dialog frame */
	private Component[] drawOpt = new Component[8];

	private JLabel rangeLbl = new JLabel("Range");

	private JSlider range = new JSlider();

	private JLabel rangeOutput = new JLabel("= 1");

	private DialogFrame rangeFrame;

	/** Indices into the point summary array */
	private int mean = 0, std = 1, max = 2, min = 3, rng = 4, maxOr = 5, minOr = 6;

	private int y = -1, x = -1;

	CorrelOneImage correlOneImage;

	DiffPlot diffPlot;

	public Analyze() {
		doLayout();
	}

	public Analyze(boolean showF) {
		showFile = showF;
		doLayout();
	}

	/**
	 * Set up the user interface
	 */
	private void doLayout() {
		// create input panel - add buttons
		JPanel toolboxPanel = new JPanel(new FlowLayout());
		toolboxPanel.add(openImage);
		openImage.setVisible(showFile);
		toolboxPanel.add(plotButton);
		toolboxPanel.add(segmentCBX);
		toolboxPanel.add(clickMeans);
		toolboxPanel.add(getData);
		toolboxPanel.add(scale);
		toolboxPanel.add(restoreButton);
		toolboxPanel.add(centerButton);
		channelPanel.add(channelLabel);
		channelPanel.add(channelCBX);
		toolboxPanel.add(channelPanel);
		channelPanel.setVisible(false);
		orientCBX = new JComboBox(getOrients());
		orientPanel.add(orientLabel);
		orientPanel.add(orientCBX);
		toolboxPanel.add(orientPanel);
		orientPanel.setVisible(false);
		inputPanel.add(toolboxPanel, BorderLayout.WEST);

		// panel to display plot
		dataPanel.add(plot, BorderLayout.CENTER);
		segmentCBX.setSelected(false);
		plotButton.setEnabled(false);
		// Range, settings and saving stay disabled until a model result exists; arrangeImageData
		// enables the range and settings.
		range.setEnabled(false);
		saveButton.setEnabled(false);
		range.setOrientation(JSlider.HORIZONTAL);
		range.setMinimum(1);
		range.setMaximum(20);
		range.setValue(1);
		// layout components in panels
		// parameter panel layout
		modelSumPanel.add(modelLabel);
		nameLabel.setFont(new Font(Font.SANS_SERIF, Font.ITALIC, 16));
		modelSumPanel.add(nameLabel);
		modelSumPanel.add(stepLabel);
		modelSumPanel.add(sep0);

		for (int i = 0; i < paramLabel.length; i++) {
			paramLabel[i] = new JLabel(ModelConst.SIMPLE_PARAM[i]);
			paramValLabel[i] = new JLabel(" ");
			modelSumPanel.add(paramLabel[i]);
			modelSumPanel.add(paramValLabel[i]);
		}

		modelSumPanel.add(sep2);
		modelSumPanel.add(eyeJitterLabel);
		modelSumPanel.add(jitterMaxLabel);
		modelSumPanel.add(jitterNumLabel);
		jitterSumSetVisible(false);
		modelSumPanel.add(infoLabel);
		modelSumPanel.add(angleLabel);
		angleLabel.setVisible(false);
		// summary panel
		summaryPanel.add(fileSum);
		fileSum.setForeground(new Color(110, 110, 110));
		summaryPanel.add(maxAct);
		summaryPanel.add(maxNegAct);
		summaryPanel.add(meanAct);
		summaryPanel.add(stdAct);
		summaryPanel.add(meanPosAct);
		summaryPanel.add(stdPosAct);
		summaryPanel.add(meanNegAct);
		summaryPanel.add(stdNegAct);
		summaryPanel.add(meanMean);
		meanMean.setForeground(new Color(150, 0, 0));
		summaryPanel.add(sep1);
		summaryPanel.add(threshSet);
		threshSet.setForeground(new Color(110, 110, 110));
		summaryPanel.add(thresholdLabel);
		summaryPanel.add(actThreshLabel);
		summaryPanel.add(changeThreshLabel);

		// The slider maximum of 200 corresponds to a weight of 2.0, since values are divided by
		// 100.
		difRangSlider.setMaximum(200);

		// add panels to main frame layout
		contentPane.add(inputPanel, BorderLayout.NORTH);
		contentPane.add(dataPanel, BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);
		contentPane.add(modelSumPanel, BorderLayout.WEST);
		contentPane.add(summaryPanel, BorderLayout.EAST);

		// set initial output panel threshold values
		plot.setThreshold(3);
		plot.setRangeThreshold(3);
		plot.setChangeThreshold(0.1);
		thresh = 3;
		rangeThresh = 3;
		changeThresh = 0.1;
		updateThreshLabel();
		updateModelInfo();
		changeTitle();

		menu = new Menus(wf, this);
		// The model menu waits for an image and the settings menu waits for a model run.
		menu.enableModel(false);
		menu.enableSettings(false);
		// set activity threshold
		String[] names = { "Activity Threshold", "Range Threshod", "Change Threshold" };
		String[] defaults = new String[3];
		defaults[0] = thresh + "";
		defaults[1] = rangeThresh + "";
		defaults[2] = changeThresh + "";
		// set listeners for user input
		setupListeners();
		// Showing a plot reads the threshold values back from this dialog.
		thresholds = new ParameterFrame("Set Threshold Values", names, defaults, this);
	}

	/**
	 * @return a string of orientation degrees for display on a drop down menu
	 */
	private String[] getOrients() {
		// Orientations cover half a turn: with 4 orientations the items are 0.0, 45.0, 90.0 and
		// 135.0 degrees.
		String[] orients = new String[model.getNumOrientations()];
		for (int i = 0; i < orients.length; i++)
			orients[i] = (i * 180.0 / model.getNumOrientations()) + "";
		return orients;
	}

	public static void main(String[] args) {
		Analyze analyze = new Analyze();
		analyze.wf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		analyze.startAnalysis();
	}

	public void startAnalysis() {
		// show main frame
		wf.setVisible(true);
		// run plot output if have access to results
		plot.repaint();
	}

	private void jitterSumSetVisible(boolean b) {
		// set model data summary visible
		sep2.setVisible(b);
		eyeJitterLabel.setVisible(b);
		jitterMaxLabel.setVisible(b);
		jitterNumLabel.setVisible(b);
	}

	private void setupListeners() {
		// setup listeners for user options
		openImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// open a saved image to analyze
				resetModelDone(ModelConst.SIMPLE_CELL);
				resetModelDone(ModelConst.DOG_CELL);
				getImage();
			}
		});

		// imageGrab is only placed inside the creator frame by createImage, so createImage is set
		// by the time this fires.
		imageGrab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// grab image from image creator
				resetModelDone(ModelConst.SIMPLE_CELL);
				resetModelDone(ModelConst.DOG_CELL);
				inputFile = null;
				model.setImage(createImage.getImage(), createImage.getName());
				System.gc();
				plotButton.setEnabled(true);
				menu.enableModel(true);
			}
		});

		plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runModel();
				showPlot();
			}
		});

		getData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Show Data and Scale act as a pair of radio buttons: clicking the selected one
				// keeps it on, and selecting one clears the other. doScale records which mode
				// holds and decides what the mouse does on the plot.
				if (!getData.isSelected())
					getData.setSelected(true);
				if (scale.isSelected()) {
					scale.setSelected(false);
					doScale = false;
				}
			}
		});

		scale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!scale.isSelected())
					scale.setSelected(true);
				if (getData.isSelected()) {
					getData.setSelected(false);
					doScale = true;
				}
			}
		});

		restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plot.setDrawScale(1.0);
				plot.setCenter(true);
				plot.repaint();
			}
		});

		centerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plot.setCenter(true);
				plot.repaint();
			}
		});

		plot.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// Left button zooms in by 25% with no upper limit. Any other button zooms out and
				// stops at half size: 1.0 -> 0.8 -> 0.64 -> 0.512 -> 0.5.
				if (doScale) {
					// scale image up or down
					double curScale = plot.getDrawScale();
					if (e.getButton() == MouseEvent.BUTTON1)
						curScale *= 1.25;// scale up by 25%
					else {
						curScale /= 1.25;// scale down by 25%
						if (curScale < .5)
							curScale = .5;// so scale can't drop below half
					}
					plot.setDrawScale(curScale);
					plot.repaint();
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				if (doScale) {
					// grab first click point
					startX = e.getX();
					startY = e.getY();
				} else { // show means
					// Stays -1 when no receptive field contains the click, and showPointSum then
					// shows nothing.
					y = -1;
					x = -1;
					// Replots first so that rfArray matches what is on screen before the click is
					// tested against it.
					showOutput();
					if (rfArray != null) {
						saveButton.setEnabled(true);
						// Assumes every row has as many fields as the first. If fields overlap,
						// the last one that matches wins.
						for (int i = 0; i < rfArray.length; i++)
							for (int j = 0; j < rfArray[0].length; j++)
								if (rfArray[i][j].contains(e.getX(), e.getY())) {
									y = i;
									x = j;
								}
						showPointSum(x, y);
						plot.grabFocus();
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

		plot.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
			}

			public void mouseDragged(MouseEvent e) {
				// move figure for mouse drag
				if (doScale) {
					int curX = e.getX();
					int curY = e.getY();
					// The move is taken from the last drag event, not from the press point.
					// Pressing at x = 100 and dragging through 105 to 108 moves the figure by 5
					// and then by 3.
					int moveX = curX - startX;
					int moveY = curY - startY;
					// set new moveCurrent
					startX = curX;
					startY = curY;
					plot.moveFigure(moveX, moveY);
					plot.repaint();
				}
			}
		});

		range.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (range.isEnabled())
					rangeOutput.setText("= " + range.getValue());
			}
		});
		difRangSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				difRangVal.setText("= " + difRangSlider.getValue() / 100.0);
			}
		});
		channelCBX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runModel();
			}
		});
	}

	/**
	 * @param x
	 *            x position on the receptive field array for the point
	 * @param y
	 *            y position on the receptive field array for the point
	 */
	private void showPointSum(int x, int y) {
		if ((x != -1) & (y != -1)) {
			// run means
			if (model.getCurrentCell() == ModelConst.SIMPLE_CELL) {
				// Summary values are looked up by row y and column x. They are read by the index
				// fields mean, std, max, min, rng, maxOr and minOr.
				double[] s = sum.getPointSummary(y, x);
				String st = "Summary Simple Cell Values for x = " + x;
				st += " y = " + y + "\n";
				st += "mean = " + d2.format(s[mean]) + " : ";
				st += "s = " + d2.format(s[std]) + "\n";
				st += "Max = " + d2.format(s[max]) + " : ";
				st += "Orient= " + d2.format(s[maxOr]) + "\n";
				st += "Min = " + d2.format(s[min]) + " : ";
				st += "Orient= " + d2.format(s[minOr]) + "\n";
				st += "Range = " + d2.format(s[rng]);
				javax.swing.JOptionPane.showMessageDialog(null, st, "Point Summary for Simple Cell Results",
						javax.swing.JOptionPane.PLAIN_MESSAGE);
			} else {
				String st = "Summary DOG Cell Values for x = " + x;
				st += " y = " + y + "\n";
				// Needs dogCells to hold at least three channels per point in this order, and to
				// have been filled by a DOG run.
				st += "Achromatic  = " + d2.format(dogCells[y][x][0]) + "\n";
				st += "Red/Green   = " + d2.format(dogCells[y][x][1]) + "\n";
				st += "Blue/Yellow = " + d2.format(dogCells[y][x][2]) + "\n";
				javax.swing.JOptionPane.showMessageDialog(null, st, "Point Summary for DOG Cell Results",
						javax.swing.JOptionPane.PLAIN_MESSAGE);
			}
		}
	}

	public void getImage() {
		inputFile = null;
		Image source = null;
		fileChooser = null;
		System.gc();
		fileChooser = new JFileChooser();
		if (directory != "")
			fileChooser.setCurrentDirectory(new File(directory));
		// Plotting and the model menu stay disabled after a cancel or a failed read, and are
		// enabled again only once an image has loaded.
		plotButton.setEnabled(false);
		menu.enableModel(false);

		JFrame chooserFrame = new JFrame("Open Image File");
		fileChooser.setDialogTitle("Open Image File");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		int result = fileChooser.showOpenDialog(chooserFrame);
		chooserFrame.setVisible(true);
		chooserFrame.setVisible(false);
		chooserFrame.dispose();
		if (result == JFileChooser.CANCEL_OPTION)
			inputFile = null;
		else {

			inputFile = fileChooser.getSelectedFile();
			try {
				source = ImageIO.read(inputFile);
				if (source == null)
					throw new IOException("Not a picture: " + inputFile.getName());
				// This is the path of the chosen file itself. Later file dialogs, saves and the
				// difference plot all start from it.
				directory = inputFile.getAbsolutePath();
				model.setDirectory(directory);
				model.setImage(source, inputFile.getName(), Defaults.STDEV, Defaults.STEP);
				source = null;
				System.gc();
				plotButton.setEnabled(true);
				menu.enableModel(true);
			} catch (IOException er) {
				inputFile = null;
				javax.swing.JOptionPane.showMessageDialog(null, "Error Opening File\n" + er.getMessage(),
						"Open Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void saveCortex() {
		plot.SaveCortexData(directory, createSummary());
		plot.grabFocus();
	}

	public void saveCell() {
		plot.saveProcessedData(directory, createSummary());
		plot.grabFocus();
	}

	/**
	 * @return model parameter info for results file in format
	 */
	public String createSummary() {
		// for use in drawing summary info and in file output
		String s = "ModelCell: " + ModelConst.CELL_NAMES[model.getCurrentCell()] + "\n";
		// Simple parameter 0 is the standard deviation and parameter 1 is the phase. The DOG
		// parameters are the excitatory and inhibitory deviations.
		if (model.getCurrentCell() == ModelConst.SIMPLE_CELL) {
			s += "StandardDeviation: " + model.getSimpleParam()[0] + "\n";
			s += "Phase: " + model.getSimpleParam()[1] + "\n";
			s += "PlotType: " + PlotOutput.ANANAMES[plot.getSimplePlotType()] + "\n";
		} else {
			s += "ExcitStandardDeviation: " + model.getDOGParam()[0] + "\n";
			s += "InhibStandardDeviation: " + model.getDOGParam()[1] + "\n";
		}
		if (model.getEyeJitter()) {
			s += "ModelEyeJitter\n";
			s += "JitterMax: " + model.getJitterMax() + "\n";
			s += "NumJitter: " + model.getNumJit() + "\n";
		}
		// Two blank lines separate this header from the data written after it.
		s += "\n\n";
		return s;
	}

	public void createImage(CreateImage create) {
		createImage = create;
		// set up image create dialog box
		Container cI = image.getContentPane();
		cI.removeAll();
		cI.add(createImage, BorderLayout.CENTER);
		cI.add(createImage.getControlPanel(), BorderLayout.SOUTH);
		JPanel igPanel = new JPanel();
		igPanel.add(imageGrab);
		cI.add(igPanel, BorderLayout.NORTH);
		image.setVisible(true);
		// The frame is shown before sizing so that the panels have their laid-out heights. The
		// height covers the image, its control panel and twice the grab-button panel, and the
		// width is kept.
		int height = createImage.getHeight();
		int width = image.getWidth();
		height += createImage.getControlPanel().getHeight();
		height += 2 * igPanel.getHeight();
		image.setSize(width, height);
	}

	public void setCellModel() {
		model.setCellType();
		enableAnalysis();
	}

	/**
	 * Switches the displayed data to the cached result for that cell type. It is null if that type
	 * has not been run yet.
	 */
	public void setCellModel(int modelCell) {
		model.setCellType(modelCell);
		enableAnalysis();
		if (modelCell == ModelConst.SIMPLE_CELL)
			columns = simpleCells;
		else
			columns = dogCells;
	}

	public void enableAnalysis() {
		// Analysis menu items only apply to the simple cell model, cell type 0.
		if (model.getCurrentCell() == ModelConst.SIMPLE_CELL)
			menu.enableAnalysis(true);
		else
			menu.enableAnalysis(false);
	}

	public void setParameters() {
		model.setParameters();
	}

	public void runModel() {
		// The model runs only when this cell type has no valid cached result. showPlot then
		// rebuilds the columns from the processed data under the same condition.
		if (!modelDone[model.getCurrentCell()]) {
			// Rebuilds the orientation choices before the run so that their count follows the
			// model's current number of orientations.
			if (orientPanel.isVisible())
				showOrientMenu();
			model.runModel();
		}
		showPlot();
	}

	public void setGaborDisp(int typeVal) {
		analysisType = typeVal;
		// Plot type 7 is the one that displays a single chosen orientation.
		if (analysisType == PlotOutput.SINGLE_ORIENT)
			showOrientMenu(); // allow changing orientation
		else
			orientPanel.setVisible(false);
		changeTitle();
		updateModelInfo();
		runModel();
	}

	private void showOrientMenu() {
		// The combo box is rebuilt rather than refilled, so its item count follows the model. The
		// new box starts at index 0, so the plot's orientation is reset to match.
		orientPanel.setVisible(false);
		orientPanel.remove(orientCBX);
		orientCBX = null;
		System.gc();
		String[] orients = getOrients();
		orientCBX = new JComboBox(orients);
		orientPanel.add(orientCBX);
		plot.setCurrentOrientation(0);
		orientPanel.setVisible(true);
		orientCBX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plot.setCurrentOrientation(orientCBX.getSelectedIndex());
				runModel();
			}
		});
	}

	/**
	 * Opens the dialog loaded with the values currently in use. While thresholds are automatic the
	 * dialog does not open.
	 */
	public void changeThresholds() {
		// if autothresholds are selected don't allow the changing of
		// thresholds
		if (!plot.getThresholdsAutomatically()) {
			String[] defaults = new String[3];
			defaults[0] = thresh + "";
			defaults[1] = rangeThresh + "";
			defaults[2] = changeThresh + "";
			thresholds.setParamValues(defaults);
			thresholds.setVisible(true);
		}
	}

	public void changeDrawingOptions() {
		autoThreshTypePanel.add(autoThreshTypeLabel);
		autoThreshTypePanel.add(autoThreshTypeCBX);
		showGridCBX.setSelected(plot.getShowGrid());
		weightLinesCBX.setSelected(plot.getWeightLines());
		weightFromThreshCBX.setSelected(plot.getWeightFromThresh());
		weightAngleCBX.setSelected(plot.getWeightAngles());
		autoThreshCBX.setSelected(plot.getThresholdsAutomatically());
		autoThreshTypeCBX.setSelectedIndex(plot.getThreshOptType());
		difRangPanel.add(difRangLabel, BorderLayout.NORTH);
		difRangPanel.add(difRangSlider, BorderLayout.CENTER);
		difRangPanel.add(difRangVal, BorderLayout.EAST);
		// The slider holds the weight times 100, rounded: a weight of 0.756 shows as 76. Its
		// maximum of 200 caps the weight at 2.0.
		difRangSlider.setValue((int) Math.round(plot.getDifToRangeWeight() * 100.0));
		difRangVal.setText("= " + difRangSlider.getValue() / 100.0);
		segRulePanel.add(segRuleLabel);
		segRulePanel.add(segRuleCBX);
		drawOpt[0] = showGridCBX;
		drawOpt[1] = weightLinesCBX;
		drawOpt[2] = weightFromThreshCBX;
		drawOpt[3] = weightAngleCBX;
		drawOpt[4] = autoThreshCBX;
		drawOpt[5] = autoThreshTypePanel;
		drawOpt[6] = difRangPanel;
		drawOpt[7] = segRulePanel;
		// A new dialog is built on every call, and the one before is disposed. The applied values
		// are read back from the shared check boxes, boxes and slider.
		if (weights != null)
			weights.dispose();
		weights = new DialogFrame("Drawing Options", drawOpt);
		weights.setVisible(true);
		// apply changes
		weights.applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateDrawOpt();
			}
		});
		// apply changes and quit
		weights.doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateDrawOpt();
				weights.setVisible(false);
			}
		});
	}

	private void updateDrawOpt() {
		plot.setShowGrid(showGridCBX.isSelected());
		plot.setWeightLines(weightLinesCBX.isSelected());
		plot.setWeightFromThresh(weightFromThreshCBX.isSelected());
		plot.setWeightAngles(weightAngleCBX.isSelected());
		plot.setThresholdsAutomatically(autoThreshCBX.isSelected());
		plot.setOptimizeThresholdType(autoThreshTypeCBX.getSelectedIndex());
		plot.setDifToRangeWeight(difRangSlider.getValue() / 100.0);
		plot.setSegmetRule(segRuleCBX.getSelectedIndex());
		// Manual threshold values are only shown while automatic thresholds are off.
		sep1.setVisible(!plot.getThresholdsAutomatically());
		threshSet.setVisible(!plot.getThresholdsAutomatically());
		thresholdLabel.setVisible(!plot.getThresholdsAutomatically());
		actThreshLabel.setVisible(!plot.getThresholdsAutomatically());
		changeThreshLabel.setVisible(!plot.getThresholdsAutomatically());
		updateThreshLabel();
		plot.repaint();
	}

	public void changeRange() {
		JPanel out1 = new JPanel(new FlowLayout());
		out1.add(rangeLbl);
		out1.add(range);
		out1.add(rangeOutput);
		Component[] vals = { out1 };
		if (rangeFrame != null)
			rangeFrame.dispose();
		rangeFrame = new DialogFrame("Change Range", vals);
		rangeFrame.setVisible(true);
		rangeFrame.applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The slider stays disabled until the first model data has been arranged, so no
				// range is applied before then.
				if (range.isEnabled()) {
					rangeOutput.setText("= " + range.getValue());
					plot.setChangeRange(range.getValue());
					plot.repaint();
				}
			}
		});

		rangeFrame.doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (range.isEnabled()) {
					rangeOutput.setText("= " + range.getValue());
					plot.setChangeRange(range.getValue());
					plot.repaint();
				}
				rangeFrame.setVisible(false);
			}
		});
	}

	private void updateThreshLabel() {
		plot.setThreshold(thresh);
		plot.setRangeThreshold(rangeThresh);
		plot.setChangeThreshold(changeThresh);
		thresholdLabel.setText("Threshold = " + thresh);
		actThreshLabel.setText("Range Threshold = " + rangeThresh);
		changeThreshLabel.setText("Change Threshold = " + changeThresh);
	}

	public void correlWithin() {
		// Both cell types need cached results, because the correlation and the difference plot
		// each compare simple and DOG outputs.
		if (modelDone[ModelConst.SIMPLE_CELL] & modelDone[ModelConst.DOG_CELL])
			correlOneImage = new CorrelOneImage(simpleCells, dogCells);
		else {
			String s = "You need to run both the Simple Cell\n" + "and Dog Cell models first.";
			javax.swing.JOptionPane.showMessageDialog(null, s, "Model Run Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	public void diffPlot() {
		if (modelDone[ModelConst.SIMPLE_CELL] & modelDone[ModelConst.DOG_CELL]) {
			diffPlot = new DiffPlot(simpleCells, dogCells);
			diffPlot.setDirectory(directory);
		} else {
			String s = "You need to run both the Simple Cell\n" + "and Dog Cell models first.";
			javax.swing.JOptionPane.showMessageDialog(null, s, "Model Run Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	public void showPlot() {

		// This has to come before summarize and showOutput, which both read the columns.
		if (!modelDone[model.getCurrentCell()])
			arrangeImageData(model.getProcessedData());
		summarize();
		// update views and show plot on screen
		String[] vals = thresholds.getParameters();
		thresh = Double.parseDouble(vals[0]);
		rangeThresh = Double.parseDouble(vals[1]);
		changeThresh = Double.parseDouble(vals[2]);
		updateThreshLabel();
		showOutput();
	}

	private void showOutput() {
		changeTitle();
		plot.setCurrentModelCell(model.getCurrentCell());
		plot.setCurrentDOGChannel(channelCBX.getSelectedIndex());
		plot.setDrawSegmentedObjects(segmentCBX.isSelected());
		plot.setCellData(columns);
		plot.setNumOrientation(model.getNumOrientations());
		plot.setChangeRange(range.getValue());
		// trigger the draw
		// The plot returns the receptive field rectangle for each drawn cell, and mouse clicks are
		// tested against these.
		rfArray = plot.plot(analysisType);
		updateModelInfo();

	}

	private void changeTitle() {
		String s = "" + model.getCurrentModelCell() + " : ";
		if (inputFile != null)
			s += inputFile.getName() + " : ";
		// The analysis name is added only for the first cell type and only when the analysis type
		// is not 0.
		if ((analysisType != PlotOutput.ANA_TYPE)
				& (model.getCurrentModelCell() == ModelConst.CELL_NAMES[ModelConst.SIMPLE_CELL]))
			s += PlotOutput.ANANAMES[analysisType] + " : ";
		s += "Visual Front End Data Analysis";
		wf.setTitle(s);
	}

	private void arrangeImageData(double[][][] imageData) {
		// Swaps the first and last axes: imageData[a][b][c] becomes columns[c][b][a], so data
		// sized 4 x 10 x 20 gives columns sized 20 x 10 x 4. The middle axis keeps its place, and
		// the first two levels must be non-empty.
		columns = new double[imageData[0][0].length][imageData[0].length][imageData.length];
		for (int i = 0; i < columns.length; i++)
			for (int j = 0; j < columns[0].length; j++)
				for (int l = 0; l < columns[0][0].length; l++)
					columns[i][j][l] = imageData[l][j][i];
		// Keeps a separate copy per cell type so that setCellModel can switch back to earlier
		// results, and so that correlation and difference plots can use both, without rerunning
		// the model.
		if (model.getCurrentCell() == ModelConst.SIMPLE_CELL) {
			simpleCells = new double[columns.length][columns[0].length][columns[0][0].length];
			for (int i = 0; i < columns.length; i++)
				for (int j = 0; j < columns[0].length; j++)
					for (int l = 0; l < columns[0][0].length; l++)
						simpleCells[i][j][l] = columns[i][j][l];
		} else {
			dogCells = new double[columns.length][columns[0].length][columns[0][0].length];
			for (int i = 0; i < columns.length; i++)
				for (int j = 0; j < columns[0].length; j++)
					for (int l = 0; l < columns[0][0].length; l++)
						dogCells[i][j][l] = columns[i][j][l];
		}
		// set model done flgas for next time round
		modelDone[model.getCurrentCell()] = true;
		plotButton.setEnabled(true);
		range.setEnabled(true);
		menu.enableSettings(true);
		// New data makes any earlier point selection stale, so saving waits for a fresh click in
		// data mode.
		saveButton.setEnabled(false);
		// trigger a draw
		plot.repaint();
	}

	/**
	 * Clears the cached flag for one cell type, 0 or 1, so that the next run reprocesses it.
	 */
	public void resetModelDone(int model) {
		modelDone[model] = false;
	}

	public void resetCurrentModelDone() {
		modelDone[model.getCurrentCell()] = false;
	}

	private void summarize() {
		sum.setColumns(columns);
		maxAct.setText("Max act = " + d2.format(sum.getMaxAct()));
		maxNegAct.setText("Max Neg act = " + d2.format(sum.getMaxNegAct()));
		meanAct.setText("Mean act = " + d2.format(sum.getMeanAct()));
		stdAct.setText("std dev = " + d2.format(sum.getStdAct()));
		meanPosAct.setText("Mean Pos act = " + d2.format(sum.getMeanPosAct()));
		stdPosAct.setText("std dev = " + d2.format(sum.getStdPosAct()));
		meanNegAct.setText("Mean Neg act = " + d2.format(sum.getMeanNegAct()));
		stdNegAct.setText("std dev = " + d2.format(sum.getStdNegAct()));
	}

	public void updateModelInfo() {
		// have selected a new current cell update the model info
		nameLabel.setText(ModelConst.CELL_NAMES[model.getCurrentCell()]);
		stepLabel.setText("Step Size: " + model.getStep() + "pxls");
		if (model.getCurrentCell() == ModelConst.SIMPLE_CELL) {
			// simple cells
			if (plot.getSimplePlotType() >= PlotOutput.MIN_DIR_TYPE) {
				// give some parameter info about angle plot
				angleLabel.setVisible(true);
			} else {
				angleLabel.setVisible(false);
			}
			if (plot.getSimplePlotType() == PlotOutput.SINGLE_ORIENT) {
				// allow orientation selection
				orientPanel.setVisible(true);
			} else {
				orientPanel.setVisible(false);
			}
			channelPanel.setVisible(false);
			// show simple cell info
			for (int i = 0; i < paramLabel.length; i++) {
				if (i < ModelConst.SIMPLE_PARAM.length) {
					paramLabel[i].setText(ModelConst.SIMPLE_PARAM[i] + ":");
					paramValLabel[i].setText(model.getSimpleParam()[i] + "");
					// a phase of -1 means the phase is dynamic
					if ((i == 1) && (model.getSimpleParam()[i] == -1.0))
						paramValLabel[1].setText("Dynamic");
					paramLabel[i].setVisible(true);
					paramValLabel[i].setVisible(true);
				} else {
					paramLabel[i].setVisible(false);
					paramValLabel[i].setVisible(false);
				}
			}
		} else {
			angleLabel.setVisible(false);
			channelPanel.setVisible(true);
			orientPanel.setVisible(false);
			// dog cells
			for (int i = 0; i < paramLabel.length; i++) {
				if (i < ModelConst.DOG_PARAM.length) {
					paramLabel[i].setText(ModelConst.DOG_PARAM[i] + ":");
					paramValLabel[i].setText(model.getDOGParam()[i] + "");
					// The last DOG parameter row shows the name of the selected opponent channel
					// instead of a number.
					if (i == ModelConst.DOG_PARAM.length - 1) {
						// display colour channel
						paramValLabel[i].setText(ColorConst.OPPONENT_CHANNELS[channelCBX
								.getSelectedIndex()]);
					}
					paramLabel[i].setVisible(true);
					paramValLabel[i].setVisible(true);
				} else {
					paramLabel[i].setVisible(false);
					paramValLabel[i].setVisible(false);
				}
			}
		}
		jitterSumSetVisible(model.getEyeJitter());
		jitterMaxLabel.setText("Maximum Jitter Step = " + model.getJitterMax());
		jitterNumLabel.setText("Number of times = " + model.getNumJit());
	}

	public boolean getShowFile() {
		return showFile;
	}
}
