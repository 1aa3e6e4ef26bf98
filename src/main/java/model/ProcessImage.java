package model;

import gui.Menus;

import image.ImageGrabber;

import io.SaveFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.color.ColorComputer;
import model.color.ColorConst;

import output.Analyze;

import util.Defaults;
import util.DialogFrame;
import util.MainFrame;

public class ProcessImage extends MainFrame {
	
	/*
	 * default required
	 */
	static final long serialVersionUID = 0L;
	
	/*
	 * screen size
	 */
	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();
	
	/*
	 * outer container
	 */
	private Container c = getContentPane();
	
	/*
	 * picture title panels
	 */
	private JPanel titlePanel = new JPanel(new BorderLayout());		// toolbar on one side and title on other
	private JPanel toolPanel = new JPanel(new FlowLayout());
	private JPanel holdPanel = new JPanel(new BorderLayout());
	private JLabel titleLabel = new JLabel("Title");

	/*
	 * original image stuff
	 */
	private Image source;
	private ImageGrabber convert = new ImageGrabber();
	private double[][][] rawImage;
	private ColorComputer converter = new ColorComputer();
	private double[][][] colorOpponentImage;
	
	/*
	 * GABOR only model stuff
	 */
	private SimpleCell sc = new SimpleCell();
	/**
	 * Cells for the adaptive-phase model, one per candidate phase. Each gets a fixed phase in the
	 * constructor.
	 */
	private SimpleCell[] scs = new SimpleCell[2];
	private boolean adaptPhase = false;
	
	/*
	 * DOG only model stuff
	 */
	private DOG_Cell dog = new DOG_Cell();
	
	/*
	 * models
	 */
	private int currentModel = ModelConst.SIMPLE_CELL;
	private JComboBox modelCellCBX = new JComboBox(ModelConst.CELL_NAMES);
	private DialogFrame cells;
	
	/*
	 * process stuff
	 */
	private ImageProcess imageProcess = new ImageProcess();
	/**
	 * Starts at 18, matching SimpleCell's default orientation count.
	 */
	private int numOrient = Defaults.NUM_ORIENT;
	private double[][][] processedImage = new double[numOrient][][];
	private double stdDev = Defaults.STDEV;
	private int step = Defaults.STEP;
	private double phase = Defaults.PHASE;
	private double inhib = Defaults.INHIB;
	private double eFactor = 1;
	
	/*
	 * set parameters stuff
	 */
	JLabel[] paramLabels = new JLabel[3];
	JTextField[] paramFields = new JTextField[3];
	JPanel[] paramPanel = new JPanel[3];
	JCheckBox adaptPhaseCBX = new JCheckBox("Determine Phase Dynamically", false);
	private JButton setAnalysisParameters = new JButton("Set Parameters");
	private DialogFrame parameters;
	
	/*
	 * save stuff
	 */
	private JButton saveData = new JButton("Save Model Results");
	private String directory = "";
	private SaveFile save;
	
	/*
	 * analysis stuff
	 */
	private JButton runModel = new JButton("Model");
	
	/*
	 * fovea stuff
	 */
	private boolean doFovea = Defaults.DO_FOVEA;
	/**
	 * Fovea and jitter defaults are copied from imageProcess once, at construction.
	 */
	private double foveaRad = imageProcess.getFovRadius();
	private double acuitySlope = imageProcess.getAcuitySlope();
	
	/*
	 * jitter stuff
	 */
	private JCheckBox jitter = new JCheckBox("Model Eye Jitter", false);
	private boolean doJitter = imageProcess.getEyeJitter();
	private int jitMax = imageProcess.getMaxJitterOffset();
	private int numJit = imageProcess.getNumJitter();


	/*
	 * some control relationships
	 */
	Analyze control;
	Menus menu;

	
	/**
	 * Constructor
	 * @param ga
	 */
	public ProcessImage(Analyze ga) {
		super();
		control = ga;
		
		setSize(new Dimension(600, 500));			// make default size
		titlePanel.add(titleLabel, BorderLayout.NORTH);
		titlePanel.add(toolPanel, BorderLayout.WEST);
		holdPanel.add(convert, BorderLayout.CENTER);		// allow ImageGrabber to operate
		
		toolPanel.add(setAnalysisParameters);
		toolPanel.add(runModel);
		toolPanel.add(saveData);

		c.add(titlePanel, BorderLayout.NORTH);
		c.add(holdPanel, BorderLayout.CENTER);
		
		for (int i = 0; i < scs.length; i++) {
			scs[i] = new SimpleCell();
			// Spreads the phases over 0 to 90 degrees without reaching 90. With two cells this
			// gives 0*90/2 = 0 and 1*90/2 = 45 degrees.
			scs[i].setPhase((double)i*90/scs.length);
		}

		menu = new Menus(this, control, false);
		setupListeners();
	}
	
	
	/**
	 * set up listeners
	 */
	private void setupListeners() {
		setAnalysisParameters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setParameters();
			}
		});
		
		
		runModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				control.runModel();
			}
		});
		

		
		saveData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops the previous SaveFile and requests a collection before building a new one.
				// System.gc is only a hint to the JVM.
				save = null;
				System.gc();
				save = new SaveFile();
				// saveAs returns the directory, which is kept so the next save starts there.
				directory = save.saveAs(getProcessedData(), control.createSummary(), directory, ".gbr");				// everything done here in SaveFile	
			}
		});
		
		
	}
	
	/**
	 * set important parameters for analysis
	 */
	public void setParameters() {
		
		if (currentModel == ModelConst.SIMPLE_CELL)
			setSimpleParam();
		else
			setDOGParam();
			
	}
	
	/**
	 * set frame for simple cells
	 */
	private void setSimpleParam() {
		/*
		 *  set parameter frame for simple cells
		 */		
		Component[] items = new Component[8];
		// Six text panels, with two slots left for the jitter and adapt-phase checkboxes.
		paramLabels = new JLabel[items.length-2];
		paramFields = new JTextField[items.length-2];
		paramPanel = new JPanel[items.length-2];
		String[] names = {"Standard Deviation of Center", "Step Size Through Image", "Number of Orientations", 
						  "Phase of Simple Cell", "Max Jitter Offset", "Number Time Sample in Jitter"};
		String[] defaults = new String[names.length];
		
		defaults[0] = String.valueOf(stdDev);
		defaults[1] = String.valueOf(step);
		defaults[2] = String.valueOf(numOrient);
		defaults[3] = String.valueOf(phase);
		defaults[4] = String.valueOf(jitMax);
		defaults[5] = String.valueOf(numJit);
		
		for (int i = 0; i < paramPanel.length; i++) {
			paramLabels[i] = new JLabel(names[i]);
			paramFields[i] = new JTextField(defaults[i]);
			paramFields[i].setColumns(5);
			paramFields[i].setEditable(true);
			paramPanel[i] = new JPanel(new FlowLayout());
			paramPanel[i].add(paramLabels[i]);
			paramPanel[i].add(paramFields[i]);
			
			// Panels 0 to 3 fill slots 0 to 3 and panels 4 and 5 fill slots 5 and 6. This leaves
			// slot 4 for the jitter checkbox, just ahead of the jitter fields.
			if (i < 4)
				items[i] = paramPanel[i];
			else
				items[i+1] = paramPanel[i];
		}
		
		items[4] = jitter;
		items[items.length-1] = adaptPhaseCBX;
		
	parameters = new DialogFrame("Set Simple Cell Model Parameters", items);
		parameters.setVisible(true);
				
		parameters.applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Integer fields are parsed as doubles and then truncated, so "2.7" becomes 2.
				// Non-numeric text throws NumberFormatException partway through. Fields parsed
				// before it keep their new values and the model does not rerun.
				stdDev = Double.parseDouble(paramFields[0].getText());
				step = (int) Double.parseDouble(paramFields[1].getText());
				setNumOrientations((int) Double.parseDouble(paramFields[2].getText()));
				phase = Double.parseDouble(paramFields[3].getText());
				doJitter = jitter.isSelected();
				jitMax = (int) Double.parseDouble(paramFields[4].getText());
				numJit = (int) Double.parseDouble(paramFields[5].getText());
				setAdaptPhase(adaptPhaseCBX.isSelected());
				
				control.resetCurrentModelDone();
				control.runModel();
			}
		});
		
		// Does the same as apply but also hides the dialog before rerunning.
		parameters.doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stdDev = Double.parseDouble(paramFields[0].getText());
				step = (int) Double.parseDouble(paramFields[1].getText());
				setNumOrientations((int) Double.parseDouble(paramFields[2].getText()));
				phase = Double.parseDouble(paramFields[3].getText());
				doJitter = jitter.isSelected();
				jitMax = (int) Double.parseDouble(paramFields[4].getText());
				numJit = (int) Double.parseDouble(paramFields[5].getText());
				setAdaptPhase(adaptPhaseCBX.isSelected());
				
				parameters.setVisible(false);
				
				control.resetCurrentModelDone();
				control.runModel();
			}
		});

	}
	
	
	/**
	 * set frame for DOG cells
	 */
	private void setDOGParam() {
		/*
		 *  set parameter frame for DOG cells
		 */		
		Component[] items = new Component[7];
		// Six text panels, with one slot left for the jitter checkbox. The DOG dialog has no
		// adapt-phase option.
		paramLabels = new JLabel[items.length-1];
		paramFields = new JTextField[items.length-1];
		paramPanel = new JPanel[items.length-1];
		String[] names = {"Excitatory Standard Deviation", "Inhibitory Standard Deviation", "Excitatory Weight (>=1)",
							"Step Size Through Image", "Max Jitter Offset", "Number Time Sample in Jitter"};
		String[] defaults = new String[names.length];
		
		defaults[0] = String.valueOf(stdDev);
		defaults[1] = String.valueOf(inhib);
		defaults[2] = String.valueOf(eFactor);
		defaults[3] = String.valueOf(step);
		defaults[4] = String.valueOf(jitMax);
		defaults[5] = String.valueOf(numJit);
		
		for (int i = 0; i < names.length; i++) {
			paramLabels[i] = new JLabel(names[i]);
			paramFields[i] = new JTextField(defaults[i]);
			paramFields[i].setColumns(5);
			paramFields[i].setEditable(true);
			paramPanel[i] = new JPanel(new FlowLayout());
			paramPanel[i].add(paramLabels[i]);
			paramPanel[i].add(paramFields[i]);
			
			if (i < 4)
				items[i] = paramPanel[i];
			else
				items[i+1] = paramPanel[i];
		}
		
		items[4] = jitter;		
	
		parameters = new DialogFrame("Set DOG Cell Parameters", items);
		parameters.setVisible(true);
				
		parameters.applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stdDev = Double.parseDouble(paramFields[0].getText());
				inhib = Double.parseDouble(paramFields[1].getText());
				eFactor = Double.parseDouble(paramFields[2].getText());
				step = (int) Double.parseDouble(paramFields[3].getText());
				doJitter = jitter.isSelected();
				jitMax = (int) Double.parseDouble(paramFields[4].getText());
				numJit = (int) Double.parseDouble(paramFields[5].getText());
				
				control.resetCurrentModelDone();
				control.runModel();
			}
		});
		
		parameters.doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stdDev = Double.parseDouble(paramFields[0].getText());
				inhib = Double.parseDouble(paramFields[1].getText());
				eFactor = Double.parseDouble(paramFields[2].getText());
				step = (int) Double.parseDouble(paramFields[3].getText());
				doJitter = jitter.isSelected();
				jitMax = (int) Double.parseDouble(paramFields[4].getText());
				numJit = (int) Double.parseDouble(paramFields[5].getText());
								
				parameters.setVisible(false);
				
				control.resetCurrentModelDone();
				control.runModel();
			}
		});

	}

	
	/**
	 * run model
	 */
	public void runModel() {
		
		control.updateModelInfo();							// update model parameters
		imageProcess.setJitter(doJitter, jitMax, numJit);	// set jitter case
		
		// Only simple cells (model 0) use the adaptive phase path. That path skips the fovea
		// settings and always calls the plain processImage.
		if (adaptPhase & (currentModel == ModelConst.SIMPLE_CELL))
			runAdaptPhaseModel();
		else {
			imageProcess.setFoveaParam(foveaRad, acuitySlope);	// set fovea model physiological description
			imageProcess.setImage(colorOpponentImage);
			
			switch(currentModel) {
				case ModelConst.SIMPLE_CELL:
					
					/*
					 * simple cells
					 */
						imageProcess.setChannel(ColorConst.ACHROMATIC);
					
						// Sized from numOrient before setNumOrientations runs, so it uses the
						// value last applied from the dialog.
						processedImage = new double[numOrient][][];		// clear old data
						setBarWidth(stdDev);							// set cell parameters
						setStep(step);
						setNumOrientations(numOrient);
						setPhase(phase);
						
						// Must come after the width, orientation and phase setters. SimpleCell
						// reads those values only when it builds its arrays.
						sc.setupCell();									// precompute cell arrays
						for (int i = 0; i < numOrient; i++) {
							imageProcess.setCell(sc.getCell(i));		// set cell to process with
							
							if (doFovea)
								processedImage[i] = imageProcess.processFoveaImage(sc, i);
							else
								processedImage[i] = imageProcess.processImage();
							
							// Reports the finished orientation index for progress. The value -1
							// afterwards marks the whole run as done.
							convert.setAngleDone(i);					// alert GUI back control that cell is finished
							convert.repaint();
						}
						convert.setAngleDone(ImageGrabber.NONE);						// alert GUI back control that model is finished
						convert.repaint();
					break;

				case ModelConst.DOG_CELL:
					/*
					 * DOG cells
					 */
					dog.setCellParameters(stdDev, inhib);				// set DOG parameters
					dog.setExcitFactor(eFactor);
					setStep(step);
					dog.setupCell();									// precompute cell array
					imageProcess.setCell(dog.getCell());

					// Here the first dimension of processedImage counts colour channels (0 to 2),
					// not orientations. Readers of getProcessedData must check the current model.
					processedImage = new double[ColorConst.NUM_CHAN][][];					// one per channel
						
					for (int i = 0; i < ColorConst.NUM_CHAN; i++) {	
						imageProcess.setChannel(i);
					
						// With fovea on, the DOG cell is rebuilt and reassigned for every channel
						// before processFoveaImage.
						if (doFovea) {
							dog.setCellParameters(stdDev, inhib);	// set DOG parameters
							dog.setExcitFactor(eFactor);
							setStep(step);
							dog.setupCell();						// precompute cell array
							imageProcess.setCell(dog.getCell());

							processedImage[i] = imageProcess.processFoveaImage(dog);
						} else
							processedImage[i] = imageProcess.processImage();
					}
					break;
					
				default:
					break;
			}
		}
	}
	
	
	/**
	 * runs adaptable phase model
	 * 
	 * 1. for each angle and phase compute simple-cell activity
	 * 2. keep the maximum over all phases, signed by the phase that won
	 * 
	 * model cell array need only be created once, others ignored.
	 */
	public void runAdaptPhaseModel() {
		
		setStep(step);											// set up cells
		setBarWidth(stdDev);
		setNumOrientations(numOrient);
		imageProcess.setImage(colorOpponentImage);
		imageProcess.setChannel(ColorConst.ACHROMATIC);
		for (int i = 0; i < scs.length; i++)
			scs[i].setupCell();
		
		// Indexed [phase][angle][x][y].
		double[][][][] possibleActivities	// store all activity values for later comparison
			= new double[scs.length][numOrient][][];
		for (int a = 0; a < numOrient; a++) {				// rip through angles
			for (int p = 0; p < scs.length; p++) {			// rip through all phases
				imageProcess.setCell(scs[p].getCell(a));	// change phase steadily
				possibleActivities[p][a] = imageProcess.processImage();
			}
			
			convert.setAngleDone(a);						// alert GUI back control that angle is finished
			convert.repaint();
		}
		
		double[] phases = new double[scs.length];
		for (int i = 0; i < phases.length; i++)
			phases[i] = scs[i].getPhase();
		
		/*
		 * time to figure out what the winnah is.
		 */
		processedImage = new double[numOrient][possibleActivities[0][0].length][possibleActivities[0][0][0].length];
		for (int a = 0; a < numOrient; a++)
			for (int x = 0; x < processedImage[0].length; x++)
				for (int y = 0; y < processedImage[0][0].length; y++) {
					// The comparison is strict, so on a tie the lowest phase index wins.
					int i = 0;
					
					double max = possibleActivities[0][a][x][y];
					for (int p = 1; p < scs.length; p++)
						if (max < possibleActivities[p][a][x][y]) {
							max = possibleActivities[p][a][x][y];
							i = p;
						}

					// Phases up to 90 or from 270 keep the winning activity positive, other phases
					// flip its sign. The phases here are 0 and 45, so the sign stays positive.
					if (phases[i] <= 90 | phases[i] >= 270)
						processedImage[a][x][y] = max;
					else
						processedImage[a][x][y] = -max;						
				}
		
		convert.setAngleDone(ImageGrabber.NONE);							// alert GUI back control that model is finished
		convert.repaint();
		
		control.showPlot();									// show final angle plot

	}
	
	
	/**
	 * set cell to model with
	 */
	public void setCellType() {
		Component[] items = new Component[1];
		String[] names = {"Cell type to model"};
		items[0] = modelCellCBX;
		
		JLabel[] cellLabels = new JLabel[1];
		cellLabels[0] = new JLabel(names[0]);
		
		JPanel[] cellPanel = new JPanel[1];
		cellPanel[0] = new JPanel(new FlowLayout());
		cellPanel[0].add(cellLabels[0]);
		cellPanel[0].add(items[0]);
		
		cells = new DialogFrame("Select Cell to Model", cellPanel);
		cells.setVisible(true);
		
		cells.applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Apply keeps the dialog open and pushes model info at once. runModel also
				// refreshes it first.
				control.setCellModel(modelCellCBX.getSelectedIndex());
				control.updateModelInfo();
				
				control.runModel();
			}	
		});

		
		cells.doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				control.setCellModel(modelCellCBX.getSelectedIndex());
				
				cells.setVisible(false);
				
				control.runModel();
			}	
		});
	}
	
	
	/**
	 * set current cell
	 * default is simple cell if no index given
	 */
	public void setCellType(int cellType) {
		currentModel = cellType;
	}

	
	/**
	 * Accepts image passed to it, sets title, and goes on with life
	 * clears a ton of memory, hardcore.
	 */
	public void setImage(Image src, String filename) {
		source = src;
		convert.setPic(source);
		setTitle(filename);
		titleLabel.setText(filename);

		// The window is shown before the pixel and colour-opponent conversion runs.
		setVisible(true);
		
		rawImage = convert.getPixelArray();
		colorOpponentImage = converter.fromRGBtoColorOpponent(rawImage);
		
		// Only the derived pixel arrays are kept after this point.
		source = null;			// garbage collect original image
		System.gc();
	}
	
	
	/**
	 * like above but sets standard deviation and step too
	 * @param src
	 * @param filename
	 * @param stDev
	 * @param st
	 */
	public void setImage(Image src, String filename, double stDev, int st) {
		// Width and step are applied before the image, so the new image is processed with them.
		setBarWidth(stDev);
		setStep(st);
		setImage(src, filename);
	}

	
	/**
	 * adjust std. dev. to new value as long as it is a positive one
	 * @param stDev
	 */
	public void setBarWidth(double stDev) {
		
		// A value of zero or below keeps the previous stdDev.
		stdDev = stDev > 0 ? stDev : stdDev;
		sc.setBarWidth(stdDev);
		for (int i = 0; i < scs.length; i++)
			scs[i].setBarWidth(stdDev);
	}
	
	
	/**
	 * sets DOG parameters
	 * @param sdExcit
	 * @param sdInhib
	 */
	public void setDogParam(double sdExcit, double sdInhib) {
		stdDev = sdExcit > 0 ? sdExcit : stdDev;
		inhib = sdInhib > 0 ? sdInhib : inhib;
		dog.setCellParameters(stdDev, inhib);
	}
	
	
	/**
	 * set step to new value
	 * @param st
	 */
	public void setStep(int st) {

		step = st > 0 ? st : step;
		imageProcess.setStep(step);
	}
	
	
	/**
	 * change number of cell orientations
	 * @param orients
	 */
	public void setNumOrientations(int orients) {
		
		// One or fewer orientations are ignored, so at least 2 are always kept.
		numOrient = orients > 1 ? orients : numOrient;
		sc.setNumOrientations(numOrient);
		for (int i = 0; i < scs.length; i++)
			scs[i].setNumOrientations(numOrient);
	}
	
	/**
	 * changes phase
	 * @param phs
	 */
	public void setPhase(double phs) {
		
			phase = phs;
			sc.setPhase(phase);

	}
	
	
	/**
	 * sets up adaptable phase model for simple gabor cells
	 * @param b
	 */
	public void setAdaptPhase(boolean b) {
		adaptPhase = b;
	}

	
	/**
	 * sets directory to save in on initialization
	 * @param dir
	 */
	public void setDirectory(String dir) {
		
		directory = dir;
	}
	
	
	/**
	 * returns data array of processed image
	 * @return
	 */
	public double[][][] getProcessedData() {
		return processedImage;
	}
	
	
	/**
	 * gets current cell
	 * @return
	 */
	public String getCurrentModelCell() {
		
		return ModelConst.CELL_NAMES[currentModel];
	}
	
	public int getCurrentCell() {
		
		return currentModel;
	}
	
	
	/**
	 * gets number of orientations
	 * @return
	 */
	public int getNumOrientations() {
		
		return numOrient;
	}
	
	
	/**
	 * gets step size
	 * @return
	 */
	public int getStep() {
		
		return step;
	}
	
	
	/**
	 * return standard deviation, phase, and numOrientations
	 * @return
	 */
	public double[] getSimpleParam() {
		
		double[] temp = {stdDev, phase, numOrient};
		
		// A phase of -1 in the report means the phase was chosen per pixel rather than fixed.
		if (adaptPhase)
			temp[1] = -1;
		
		return temp;
	}
	
	
	/**
	 * return DOG parameters, channel in image
	 * @return
	 */
	public double[] getDOGParam() {
		
		// The channel is the last one set on imageProcess: 2 after a DOG run, 0 after a
		// simple-cell run.
		return new double[] {stdDev, inhib, imageProcess.getChannel()};
	}
	
	
	/**
	 * gets value of eye jitter
	 * @return
	 */
	public boolean getEyeJitter() {
		
		return doJitter;
	}
	
	
	/**
	 * gets max value for eye jitter
	 * @return
	 */
	public int getJitterMax() {
		
		return jitMax;
	}
	
	
	/**
	 * get number time sampled value
	 * @return
	 */
	public int getNumJit() {
		
		return numJit;
	}
	
}
