/*
 * End-to-end tests of the analysis program, driven through Gui the way a user drives it. They open
 * or grab pictures, run the simple and DOG cell models, set parameters, thresholds and drawing
 * options, segment, read point summaries, save outputs and run the correlation and difference
 * windows. Most tests start with sineRun() or bothRun(). Results are read back from the main
 * frame's "Max act = " label, from PlotOutput getters, or from files saved in the JUnit temporary
 * folder. Every window is disposed after each test, because window() returns the first showing
 * match.
 */
package output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static output.Gui.*;

import analyze.PlotOutput;

import image.create.CreateImage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.MenuBar;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;

import model.ProcessImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests of the user's tasks, each through the started program's menus, buttons and windows. */
class JobsTest {

	@TempDir
	Path tmp;

	@AfterEach
	void close() {
		closeAll();
	}

	private static PlotOutput plot(Analyze a) {
		// The first PlotOutput in the main content pane, which is the plot the menus redraw.
		return find(a.wf.getContentPane(), PlotOutput.class, null);
	}

	private static double maxAct(Analyze a) {
		return number(a.wf.getContentPane(), "Max act = ");
	}

	/** A sinewave grating grabbed and run through the simple cells. */
	private static Analyze sineRun() {
		// Order matters: the grabbed picture becomes the model's input, and only then does Plot
		// run the simple cells on it.
		Analyze a = start();
		grab(creator(a, "Sinewave Grating"));
		click(a.wf.getContentPane(), "Plot");
		return a;
	}

	/** sineRun, then the DOG cells run on the same image from the View menu. */
	private static Analyze bothRun() {
		Analyze a = sineRun();
		menu(a.wf, "DOG Cell Results");
		return a;
	}

	private File picture(String name, Color shape) throws Exception {
		// A 120 × 100 white PNG with a 50 × 40 rectangle of the given colour, so two pictures
		// differ only in that colour.
		BufferedImage img = new BufferedImage(120, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 120, 100);
		g.setColor(shape);
		g.fillRect(30, 20, 50, 40);
		g.dispose();
		File f = tmp.resolve(name).toFile();
		ImageIO.write(img, "png", f);
		return f;
	}

	@Test
	void startShowsTheMainWindowWithItsMenus() {
		// Starts the program through main, as from the command line, instead of through
		// Gui.start().
		Analyze.main(new String[0]);
		JFrame wf = (JFrame) window(JFrame.class, "Visual Front End Data Analysis");
		MenuBar bar = wf.getMenuBar();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			titles.add(bar.getMenu(i).getLabel() + (bar.getMenu(i).isEnabled() ? "" : " (off)"));
		// "(off)" marks a disabled menu. Model and Drawing Settings are expected to stay off until
		// a picture is loaded.
		assertEquals(List.of("File", "Image Create", "Model (off)", "View", "Gabor Display Type",
				"Drawing Settings (off)", "Analysis", "Help"), titles);
		assertEquals(JFrame.EXIT_ON_CLOSE, wf.getDefaultCloseOperation());
	}

	@Test
	void openImageLoadsTheFileAndCancelLoadsNothing() throws Exception {
		Analyze a = start();
		Container main = a.wf.getContentPane();
		File red = picture("red.png", Color.red);
		// The button opens a file chooser. After the choice, the model window takes the file's
		// name as its title.
		click(main, "Open Image");
		choose(red);
		ProcessImage model = model();
		assertEquals("red.png", model.getTitle());
		assertTrue(find(main, javax.swing.JButton.class, "Plot").isEnabled());
		// The Model menu that holds Run Model is enabled once a picture is loaded.
		assertTrue(((java.awt.Menu) item(a.wf, "Run Model").getParent()).isEnabled());
		click(main, "Plot");
		double redMax = maxAct(a);
		// a second picture through the button is run anew, not shown with the first one's numbers
		click(main, "Open Image");
		choose(picture("blue.png", Color.blue));
		click(main, "Plot");
		assertEquals("blue.png", model.getTitle());
		// The blue rectangle gives a different maximum activity than the red one, showing that the
		// new picture was run.
		assertNotEquals(redMax, maxAct(a));

		menu(a.wf, "Open Image...");
		// A cancelled open keeps the last picture but leaves Plot disabled.
		choose(null);
		assertEquals("blue.png", model.getTitle());
		assertFalse(find(main, javax.swing.JButton.class, "Plot").isEnabled());

		Path text = Files.writeString(tmp.resolve("notes.txt"), "not a picture");
		click(main, "Open Image");
		// A text file cannot be read as an image. An "Open Error" dialog is expected, and Plot
		// stays disabled.
		choose(text.toFile());
		window(javax.swing.JDialog.class, "Open Error");
		assertTrue(answer().startsWith("Open Error\nError Opening File"));
		assertFalse(find(main, javax.swing.JButton.class, "Plot").isEnabled());
		menu(a.wf, "Mean Activity");
		assertFalse(a.wf.getTitle().contains("notes.txt"));
	}

	@Test
	void sinewaveGratingIsGrabbedAndRunAnew() throws Exception {
		Analyze a = start();
		click(a.wf.getContentPane(), "Open Image");
		choose(picture("red.png", Color.red));
		click(a.wf.getContentPane(), "Plot");
		double opened = maxAct(a);
		CreateImage sine = creator(a, "Sinewave Grating");
		// find() asserts that each control label exists, so the loop only checks that the controls
		// are present.
		for (String control : new String[] { "Cycle Width", "Angle", "Contrast", "Color" })
			find(sine.getControlPanel(), javax.swing.JLabel.class, control);
		grab(sine);
		assertEquals("Sinewave Grating", model().getTitle());
		click(a.wf.getContentPane(), "Plot");
		assertNotEquals(opened, maxAct(a));
		assertFalse(a.wf.getTitle().contains("red.png"));
		// 18 planes are expected, one per simple cell orientation in the default setup.
		assertEquals(18, model().getProcessedData().length);
	}

	/** Grabs the creator's picture: the model window takes it under its name and runs on it. */
	private static void grabbed(String item, String name) {
		Analyze a = start();
		grab(creator(a, item));
		assertEquals(name, model().getTitle());
		click(a.wf.getContentPane(), "Plot");
		assertTrue(maxAct(a) > 0);
	}

	@Test
	void squareWaveGratingIsGrabbed() {
		grabbed("Square-Wave Grating", "Square Wave Grating");
	}

	@Test
	void circleOrBarIsGrabbedAsTheChosenType() {
		Analyze a = start();
		CreateImage shape = creator(a, "Circle or Bar");
		// The default shape is a circle. Index 1 of the shape chooser gives a bar, and painting
		// first lets the creator draw the bar before it is grabbed.
		assertEquals("Circle", shape.getName());
		select(shape.getControlPanel(), 1);
		paint(shape);
		grab(shape);
		assertEquals("Bar", model().getTitle());
	}

	@Test
	void hermannGridIsGrabbed() {
		grabbed("Hermann Grid", "Hermann Grid");
	}

	@Test
	void craikAndMinimalContourDrawTheirDiscsAndProfile() {
		Analyze a = start();
		CreateImage contour = creator(a, "Craik/Min Contr");
		for (int type = 0; type < 2; type++) {
			select(contour.getControlPanel(), type);
			paint(contour);
			// The middle row of each contour picture must hold more than five distinct colours,
			// that is, a gradient.
			BufferedImage img = (BufferedImage) get(contour::getImage);
			java.util.Set<Integer> grays = new java.util.HashSet<>();
			for (int x = 0; x < img.getWidth(); x++)
				grays.add(img.getRGB(x, img.getHeight() / 2));
			assertTrue(grays.size() > 5, contour.getName() + " drew no gradient");
			if (type == 1) // the minimal contour's disc stays lighter than the background
				assertTrue((img.getRGB(175, 175) & 0xff) > (img.getRGB(5, 5) & 0xff));
		}
		// There are no pure cyan pixels until Plot Contour draws the profile, which is expected to
		// cover more than 100 of them.
		assertEquals(0, cyan(paint(contour)));
		click(contour.getControlPanel(), "Plot Contour");
		assertTrue(cyan(paint(contour)) > 100);
		grab(contour);
		// The loop ended on type 1, so the grabbed picture is the minimal contour.
		assertEquals("Minimal Contour", model().getTitle());
		click(a.wf.getContentPane(), "Plot");
		assertTrue(maxAct(a) > 0);
	}

	private static int cyan(BufferedImage img) {
		// Alpha is masked off, so only pixels of exactly 0x00ffff count.
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == 0x00ffff)
					n++;
		return n;
	}

	@Test
	void poggendorfIsGrabbed() {
		grabbed("Poggendorf", "Poggendorf Illusion");
	}

	@Test
	void modelRunsFromTheMenuAndTheModelWindow() {
		Analyze a = start();
		Container main = a.wf.getContentPane();
		grab(creator(a, "Sinewave Grating"));
		// The menu item runs the same simple cell model as the Plot button.
		menu(a.wf, "Run Model");
		assertEquals(18, model().getProcessedData().length);
		// Exactly one "Simple Cell" label means the panel names only the cell just run.
		assertEquals(1, all(main, javax.swing.JLabel.class, "Simple Cell").size());
		double simple = maxAct(a);
		for (String l : new String[] { "Mean act = ", "std dev = ", "Mean Pos act = ", "Max Neg act = " })
			number(main, l);
		menu(a.wf, "DOG Cell Results");
		// The DOG model has one plane per colour opponent channel, so 3.
		assertEquals(3, model().getProcessedData().length);
		assertEquals(1, all(main, javax.swing.JLabel.class, "DOG Cell").size());
		grab(creator(a, "Hermann Grid"));
		// The model window's own button reruns the DOG cell, which is now current, on the newly
		// grabbed grid.
		click(model().getContentPane(), "Model");
		assertEquals(3, model().getProcessedData().length);
		assertNotEquals(simple, maxAct(a));
		assertTrue(maxAct(a) > 0);
	}

	private static Window dialog(String title) {
		// The settings and analysis windows are Frames, not JDialogs, so they are found by title
		// among Frames.
		return window(Frame.class, title);
	}

	private static void select(Container root, int index) {
		// Selects in the first combo box under root, on the event thread.
		run(() -> find(root, JComboBox.class, null).setSelectedIndex(index));
	}

	@Test
	void selectedCellIsRunAndItsOwnResultShown() {
		Analyze a = sineRun();
		Container main = a.wf.getContentPane();
		double simple = maxAct(a);
		menu(a.wf, "Select Cell to Run...");
		Window cells = dialog("Select Cell to Model");
		// Index 1 of the cell chooser is the DOG cell, and Done runs it.
		select(cells, 1);
		click(cells, "Done");
		assertEquals(1, all(main, javax.swing.JLabel.class, "DOG Cell").size());
		assertEquals(3, model().getProcessedData().length);
		assertNotEquals(simple, maxAct(a));
		menu(a.wf, "Select Cell to Run...");
		cells = dialog("Select Cell to Model");
		select(cells, 0);
		click(cells, "Apply");
		assertEquals(1, all(main, javax.swing.JLabel.class, "Simple Cell").size());
		// The same picture with the same settings gives back exactly the first simple cell
		// maximum.
		assertEquals(simple, maxAct(a));
		assertFalse(find(main, javax.swing.JLabel.class, "Color Opponent Channel").isShowing());
	}

	private static void fill(Window w, String... values) {
		// Text fields are filled in tree order, and a null skips a field so it keeps its value.
		List<JTextField> fields = all(w, JTextField.class, null);
		run(() -> {
			for (int i = 0; i < values.length; i++)
				if (values[i] != null)
					fields.get(i).setText(values[i]);
		});
	}

	@Test
	void modelParametersRerunTheModelAndShowInTheLeftPanel() {
		Analyze a = sineRun();
		Container main = a.wf.getContentPane();
		menu(a.wf, "Set Model Parameters");
		Window simple = dialog("Set Simple Cell Model Parameters");
		// The second field is the step size, shown as 4 pixels. The third one leads to six planes
		// in the next run.
		fill(simple, null, "4", "6");
		click(simple, "Apply");
		assertEquals(6, model().getProcessedData().length);
		assertEquals("Step Size: 4pxls", label(main, "Step Size"));
		assertEquals(1, all(main, javax.swing.JLabel.class, "6.0").size());
		double still = maxAct(a);
		// eye jitter of at most one pixel moves every pass by one pixel: the mean of the passes
		// is the response one pixel over, close to the still one
		click(simple, "Model Eye Jitter");
		fill(simple, null, null, null, null, "1", "10");
		click(simple, "Done");
		assertEquals("Maximum Jitter Step = 1", label(main, "Maximum Jitter Step"));
		assertEquals("Number of times = 10", label(main, "Number of times"));
		// Allows up to 20% difference from the still run.
		assertEquals(still, maxAct(a), still * 0.2);

		menu(a.wf, "DOG Cell Results");
		click(model().getContentPane(), "Set Parameters");
		Window dog = dialog("Set DOG Cell Parameters");
		// The two DOG widths then show in the left panel as labels.
		fill(dog, "1.5", "4");
		click(dog, "Done");
		assertEquals(1, all(main, javax.swing.JLabel.class, "1.5").size());
		assertEquals(1, all(main, javax.swing.JLabel.class, "4.0").size());
		assertEquals(3, model().getProcessedData().length);

		// dynamic phase after the DOG run: the chosen count, on the achromatic channel
		menu(a.wf, "Simple Cell Results");
		menu(a.wf, "Set Model Parameters");
		simple = dialog("Set Simple Cell Model Parameters");
		// The third field set to 8 gives eight planes once the phase is determined dynamically.
		fill(simple, null, null, "8");
		click(simple, "Determine Phase Dynamically");
		click(simple, "Done");
		assertEquals(8, model().getProcessedData().length);
		// The rerun after the DOG run must still give a response of at least half the still one.
		assertTrue(maxAct(a) > still / 2);
	}

	@Test
	void viewShowsTheKeptResultOfEachCell() {
		Analyze a = sineRun();
		double simple = maxAct(a);
		menu(a.wf, "DOG Cell Results");
		double dog = maxAct(a);
		assertNotEquals(simple, dog);
		// The View items also work from the model window. Showing a kept result gives back exactly
		// the same maximum.
		menu(model(), "Simple Cell Results");
		assertEquals(simple, maxAct(a));
		menu(a.wf, "DOG Cell Results");
		assertEquals(dog, maxAct(a));
	}

	@Test
	void everyGaborDisplayTypeIsPlottedAndSingleOrientationIsChosen() {
		Analyze a = sineRun();
		double sine = maxAct(a);
		grab(creator(a, "Hermann Grid"));
		menu(a.wf, "Mean Activity"); // the new picture's own run
		assertNotEquals(sine, maxAct(a));
		PlotOutput plot = plot(a);
		// Each display type from index 1 on is a menu item. Choosing it sets the plot type to that
		// index and puts its name in the frame title.
		for (int i = 1; i < PlotOutput.ANANAMES.length; i++) {
			menu(a.wf, PlotOutput.ANANAMES[i]);
			assertEquals(i, plot.getSimplePlotType());
			assertTrue(a.wf.getTitle().contains(PlotOutput.ANANAMES[i]));
			paint(plot);
		}
		menu(a.wf, "Single Orientation");
		// The orientation chooser is the showing combo box whose second entry is "10.0", meaning
		// 18 orientations 10 degrees apart.
		JComboBox<?> orient = null;
		for (JComboBox<?> box : all(a.wf.getContentPane(), JComboBox.class, null))
			if (box.isShowing() && "10.0".equals(box.getItemAt(1)))
				orient = box;
		JComboBox<?> chooser = orient;
		assertEquals(18, chooser.getItemCount());
		BufferedImage first = paint(plot);
		run(() -> chooser.setSelectedIndex(3));
		assertEquals(3, plot.getCurrentOrientation());
		// Another orientation must paint a different picture.
		assertFalse(same(first, paint(plot)));
		// a choice after a new grab shows the new picture's own run
		grab(creator(a, "Sinewave Grating"));
		run(() -> chooser.setSelectedIndex(5));
		// The same grating with the same settings gives the first sine run's maximum, not the
		// Hermann grid's.
		assertEquals(sine, maxAct(a));
	}

	private static boolean same(BufferedImage x, BufferedImage y) {
		// Compares every pixel and expects both pictures to have the same size.
		for (int i = 0; i < x.getWidth(); i++)
			for (int j = 0; j < x.getHeight(); j++)
				if (x.getRGB(i, j) != y.getRGB(i, j))
					return false;
		return true;
	}

	@Test
	void dogChannelChooserPlotsThatChannel() {
		Analyze a = bothRun();
		PlotOutput plot = plot(a);
		JComboBox<?> channels = null;
		// The channel chooser is the combo box whose first entry is "Achromatic". The last such
		// box found is kept.
		for (JComboBox<?> box : all(a.wf.getContentPane(), JComboBox.class, null))
			if ("Achromatic".equals(box.getItemAt(0)))
				channels = box;
		JComboBox<?> chooser = channels;
		assertTrue(chooser.isShowing());
		BufferedImage achromatic = paint(plot);
		// Index 2 is the Blue-Yellow channel, whose label then appears once.
		run(() -> chooser.setSelectedIndex(2));
		assertEquals(1, all(a.wf.getContentPane(), javax.swing.JLabel.class, "Blue-Yellow").size());
		assertFalse(same(achromatic, paint(plot)));
	}

	@Test
	void thresholdsAreAppliedToPanelAndPlot() {
		Analyze a = sineRun();
		Container main = a.wf.getContentPane();
		menu(a.wf, "Change Thresholds...");
		Window t = dialog("Set Threshold Values");
		// The fields are, in order: threshold, range threshold and change threshold. Apply copies
		// them to the panel labels and to the plot.
		fill(t, "5", "4", "0.2");
		click(t, "Apply");
		assertEquals("Threshold = 5.0", label(main, "Threshold = "));
		assertEquals("Range Threshold = 4.0", label(main, "Range Threshold = "));
		assertEquals("Change Threshold = 0.2", label(main, "Change Threshold = "));
		assertEquals(5.0, plot(a).getThreshold());
		assertEquals(0.2, plot(a).getChangeThresh());
	}

	@Test
	void drawingOptionsTakeEffect() {
		Analyze a = sineRun();
		PlotOutput plot = plot(a);
		menu(a.wf, "Drawing Options...");
		Window d = dialog("Drawing Options");
		// Each click toggles a check box. Grid and line weighting start on and end off, and
		// autothresholds start off and end on.
		click(d, "Show Grid");
		click(d, "Weight Lines");
		click(d, "Autothresholds");
		List<JComboBox> boxes = all(d, JComboBox.class, null);
		run(() -> {
			boxes.get(0).setSelectedIndex(1);
			// A slider value of 50 becomes the weight 0.5.
			find(d, JSlider.class, null).setValue(50);
		});
		click(d, "Apply");
		assertFalse(plot.getShowGrid());
		assertFalse(plot.getWeightLines());
		assertTrue(plot.getThresholdsAutomatically());
		assertEquals(1, plot.getThreshOptType());
		assertEquals(0.5, plot.getDifToRangeWeight());
		// Automatic thresholds hide the fixed threshold label.
		assertFalse(find(a.wf.getContentPane(), javax.swing.JLabel.class, "Threshold = ").isVisible());
		paint(plot);
	}

	private static double[][][] cortex(PlotOutput plot) {
		// The plot is painted before its cortex data is read. Each innermost array is copied so
		// the snapshot stays apart from the plot's arrays.
		paint(plot);
		double[][][] c = plot.getCortexData();
		double[][][] copy = new double[c.length][c[0].length][];
		for (int i = 0; i < c.length; i++)
			for (int j = 0; j < c[0].length; j++)
				copy[i][j] = c[i][j].clone();
		return copy;
	}

	@Test
	void rangeIsUsedByTheChangeDirectionPlots() {
		Analyze a = start();
		grab(creator(a, "Hermann Grid"));
		click(a.wf.getContentPane(), "Plot");
		PlotOutput plot = plot(a);
		menu(a.wf, "Change Direction");
		double[][][] rangeOne = cortex(plot);
		menu(a.wf, "Range...");
		Window r = dialog("Change Range");
		// A range of 3 changes the change direction cortex from range 1. Returning to Change
		// Direction after the asymmetrical plot must reproduce the range 3 result, so the range is
		// kept.
		run(() -> find(r, JSlider.class, null).setValue(3));
		click(r, "Apply");
		assertEquals("= 3", label(r, "= "));
		double[][][] symmetrical = cortex(plot);
		assertFalse(java.util.Arrays.deepEquals(rangeOne, symmetrical));
		menu(a.wf, "Act/Asymmtrical Change Dir");
		cortex(plot);
		menu(a.wf, "Change Direction");
		assertTrue(java.util.Arrays.deepEquals(symmetrical, cortex(plot)));
	}

	@Test
	void segmentDrawsObjectsWithTheChosenRule() {
		Analyze a = sineRun();
		Container main = a.wf.getContentPane();
		PlotOutput plot = plot(a);
		BufferedImage plain = paint(plot);
		// With Segment on, every rule chosen in the second combo box must draw over the plain
		// plot, and at least one rule must differ from rule 0.
		click(main, "Segment");
		click(main, "Plot");
		List<BufferedImage> byRule = new ArrayList<>();
		for (int rule = 0; rule < PlotOutput.RULE_DESC.length; rule++) {
			menu(a.wf, "Drawing Options...");
			Window d = dialog("Drawing Options");
			List<JComboBox> boxes = all(d, JComboBox.class, null);
			int k = rule;
			run(() -> boxes.get(1).setSelectedIndex(k));
			click(d, "Done");
			BufferedImage img = paint(plot);
			assertFalse(same(plain, img));
			byRule.add(img);
		}
		int distinct = 0;
		for (int i = 1; i < byRule.size(); i++)
			if (!same(byRule.get(0), byRule.get(i)))
				distinct++;
		assertTrue(distinct > 0, "every rule drew the same objects");
	}

	@Test
	void showDataSummarisesAPointAndScaleMovesThePlot() {
		Analyze a = sineRun();
		Container main = a.wf.getContentPane();
		PlotOutput plot = plot(a);
		paint(plot);
		click(main, "Show Data");
		// getRFArray() is indexed [y][x], so cell [2][3] is summarised as x = 3, y = 2.
		Rectangle2D cell = plot.getRFArray()[2][3];
		mouse(plot, MouseEvent.MOUSE_PRESSED, (int) cell.getCenterX(), (int) cell.getCenterY(), MouseEvent.BUTTON1);
		String sum = answer();
		assertTrue(sum.startsWith("Point Summary for Simple Cell Results\nSummary Simple Cell Values for x = 3 y = 2"), sum);
		for (String part : new String[] { "mean = ", "s = ", "Max = ", "Min = ", "Orient= ", "Range = " })
			assertTrue(sum.contains(part), part);

		click(main, "Scale");
		// A left click with Scale on zooms to 1.25. A press-and-drag of (10, 5) then moves the
		// grid 10 pixels right, and Center moves it back.
		mouse(plot, MouseEvent.MOUSE_CLICKED, 10, 10, MouseEvent.BUTTON1);
		assertEquals(1.25, plot.getDrawScale(), 1e-9);
		paint(plot);
		double left = plot.getRFArray()[0][0].getX();
		mouse(plot, MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1);
		mouse(plot, MouseEvent.MOUSE_DRAGGED, 110, 105, MouseEvent.BUTTON1);
		paint(plot);
		assertEquals(left + 10, plot.getRFArray()[0][0].getX(), 1.0);
		click(main, "Center");
		paint(plot);
		assertEquals(left, plot.getRFArray()[0][0].getX(), 1.0);
		for (int i = 0; i < 6; i++)
			mouse(plot, MouseEvent.MOUSE_CLICKED, 10, 10, MouseEvent.BUTTON3);
		assertEquals(0.5, plot.getDrawScale(), 1e-9);
		click(main, "100%");
		assertEquals(1.0, plot.getDrawScale(), 1e-9);

		// A DOG point summary lists the three colour opponent channels instead of the orientation
		// values.
		menu(a.wf, "DOG Cell Results");
		paint(plot);
		click(main, "Show Data");
		cell = plot.getRFArray()[1][1];
		mouse(plot, MouseEvent.MOUSE_PRESSED, (int) cell.getCenterX(), (int) cell.getCenterY(), MouseEvent.BUTTON1);
		sum = answer();
		assertTrue(sum.contains("Summary DOG Cell Values for x = 1 y = 1"), sum);
		for (String part : new String[] { "Achromatic  = ", "Red/Green   = ", "Blue/Yellow = " })
			assertTrue(sum.contains(part), part);
	}

	private static List<String> lines(File f) throws Exception {
		// Checks that the file exists first, so a missing save fails with a clear message before
		// the read.
		assertTrue(f.exists(), f + " was not written");
		return Files.readAllLines(f.toPath());
	}

	private static long count(List<String> lines, String start) {
		return lines.stream().filter(l -> l.startsWith(start)).count();
	}

	@Test
	void modelOutputIsSavedAsGaborOrDogText() throws Exception {
		Analyze a = sineRun();
		menu(a.wf, "Save Model Output...");
		// The name "simple" is saved as "simple.gbr". The lines between two Angle headers are the
		// rows of one orientation, one per y of the processed data.
		choose(tmp.resolve("simple").toFile());
		List<String> gbr = lines(tmp.resolve("simple.gbr").toFile());
		assertEquals("ModelCell: Simple Cell", gbr.get(0));
		assertEquals(18, count(gbr, "Angle="));
		int rows = model().getProcessedData()[0][0].length;
		assertEquals(gbr.indexOf("Angle=  10.0") - gbr.indexOf("Angle=  0.0") - 1, rows);

		menu(a.wf, "DOG Cell Results");
		menu(a.wf, "Save Model Output...");
		// A name that already ends in .dog is kept as it is.
		choose(tmp.resolve("cells.dog").toFile());
		List<String> dog = lines(tmp.resolve("cells.dog").toFile());
		assertEquals("ModelCell: DOG Cell", dog.get(0));
		assertEquals(List.of("Color Opponent Channel  Achromatic", "Color Opponent Channel  Red-Green",
				"Color Opponent Channel  Blue-Yellow"),
				dog.stream().filter(l -> l.startsWith("Color Opponent Channel")).toList());
	}

	@Test
	void cortexIsSavedAsEdgeDirectionAndActivityPlanes() throws Exception {
		Analyze a = sineRun();
		PlotOutput plot = plot(a);
		paint(plot);
		// The cortex data is indexed [plane][column][row].
		int cols = plot.getCortexData()[0].length, rows = plot.getCortexData()[0][0].length;
		menu(a.wf, "Save Cortex...");
		choose(tmp.resolve("edges").toFile());
		List<String> ctx = lines(tmp.resolve("edges.ctx").toFile());
		assertEquals("ModelCell: Simple Cell", ctx.get(0));
		// Data starts two lines after the first blank line. It holds one line per row for each of
		// two planes, with cols values per line.
		int start = ctx.indexOf("") + 2;
		List<String> data = ctx.subList(start, ctx.size());
		assertEquals(2 * rows, data.size());
		for (String l : data)
			assertEquals(cols, l.split("  ").length);
		// The last line of each plane is expected to hold -999.0 everywhere.
		assertTrue(data.get(rows - 1).matches("(-999\\.0  )+-999\\.0"));
		assertTrue(data.get(2 * rows - 1).matches("(-999\\.0  )+-999\\.0"));
	}

	@Test
	void modelResultsAreSavedFromTheModelWindow() throws Exception {
		sineRun();
		ProcessImage model = model();
		click(model.getContentPane(), "Save Model Results");
		choose(tmp.resolve("results").toFile());
		List<String> gbr = lines(tmp.resolve("results.gbr").toFile());
		double[][][] data = model.getProcessedData();
		int start = gbr.indexOf("") + 2;
		// 18 orientation blocks of one line per row. The first data line holds the highest row, so
		// rows are written flipped.
		assertEquals(18 * data[0][0].length, gbr.size() - start);
		String[] first = gbr.get(start).split("  ");
		assertEquals(data[0].length, first.length);
		assertEquals(data[0][5][data[0][0].length - 1], Double.parseDouble(first[5]));
	}

	private static List<String> coefficients(Window w) {
		// Correlation values show as labels of one digit, a point and three decimals, with an
		// optional minus.
		List<String> out = new ArrayList<>();
		for (javax.swing.JLabel l : all(w, javax.swing.JLabel.class, null))
			if (l.getText().matches("-?\\d\\.\\d{3}"))
				out.add(l.getText());
		return out;
	}

	/** The analysis item refuses before both cells have run, then opens its window. */
	private static Window afterBothRuns(String item, String title) {
		// Before both models have run, the item answers with an error dialog. After Plot and the
		// DOG run, it opens its window.
		Analyze a = start();
		grab(creator(a, "Sinewave Grating"));
		menu(a.wf, item);
		assertEquals("Model Run Error\nYou need to run both the Simple Cell\nand Dog Cell models first.", answer());
		click(a.wf.getContentPane(), "Plot");
		menu(a.wf, "DOG Cell Results");
		menu(a.wf, item);
		return window(Frame.class, title);
	}

	@Test
	void correlationWithinImageNeedsBothCellsThenGivesOneCoefficientPerOffset() {
		Window c = afterBothRuns("Correl Within Image", "Correlate two Model Outputs: 1 Image");
		List<JComboBox> boxes = all(c, JComboBox.class, null);
		// Different outputs in the two boxes give one coefficient per offset. Choosing index 3 in
		// both compares an output with itself, so there is a single 1.000.
		run(() -> boxes.get(0).setSelectedIndex(3));
		run(() -> boxes.get(1).setSelectedIndex(0));
		click(c, "Run Correlation");
		List<String> r = coefficients(c);
		assertEquals(16, r.size(), "3 offsets each way between the 168 and 165 wide outputs");
		for (String v : r)
			assertTrue(Math.abs(Double.parseDouble(v)) <= 1.0);
		run(() -> boxes.get(1).setSelectedIndex(3));
		assertEquals(List.of("1.000"), coefficients(c));
	}

	@Test
	void differencesArePlottedMovedReadAndSaved() throws Exception {
		Window d = afterBothRuns("Plot Differences", "Correlate two sets of values");
		List<JComboBox> boxes = all(d, JComboBox.class, null);
		// Index 0 is the achromatic channel against the mean, which names the window after Plot
		// Differences.
		run(() -> boxes.get(0).setSelectedIndex(0));
		click(d, "Plot Differences");
		assertTrue(((Frame) d).getTitle().startsWith("Plot of Difference of Achromatic - Mean"));
		gui.DirectionResponses arrows = find(d, gui.DirectionResponses.class, null);
		assertTrue(arrows.isShowing());
		int before = Integer.parseInt(next(d, "Y Offset:"));
		// A click near the top of the arrows lowers a positive Y offset by 1, and a click near the
		// bottom raises it.
		mouse(arrows, MouseEvent.MOUSE_CLICKED, 25, before > 0 ? 5 : 40, MouseEvent.BUTTON1);
		int after = Integer.parseInt(next(d, "Y Offset:"));
		assertEquals(before > 0 ? before - 1 : before + 1, after);

		analyze.PlotDiff diff = find(d, analyze.PlotDiff.class, null);
		paint(diff);
		click(d, "Show Data");
		// Cell [4][2] is reported as x = 2, y = 4.
		Rectangle2D cell = diff.getRFArray()[4][2];
		mouse(diff, MouseEvent.MOUSE_PRESSED, (int) cell.getCenterX(), (int) cell.getCenterY(), MouseEvent.BUTTON1);
		assertTrue(answer().contains("Difference Value for x = 2 y = 4\nDifference  = "));
		click(d, "Save Differences");
		choose(tmp.resolve("diffs").toFile());
		List<String> lines = lines(tmp.resolve("diffs.diff").toFile());
		assertEquals("Plot of Difference of Achromatic - Mean", lines.get(0));
		// After the title and one more line, the file has one line per row of the difference grid.
		assertEquals(diff.getRFArray().length, lines.size() - 2);
	}

	@Test
	void aboutNamesTheProgram() {
		Analyze a = start();
		menu(a.wf, "About...");
		// The About dialog's title is the item name, and its message is the program name.
		assertEquals("About...\nVisual Front End Data Analysis", answer());
	}
}
