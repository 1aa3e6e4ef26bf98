/*
 * Builds the AWT menu bar for a MainFrame from the label and shortcut arrays in MenuConst and
 * PlotOutput, and turns each item selection into a call on the shared Analyze controller. The
 * constructor stores the frame and controller, then addMenuBar creates every menu and gives each
 * item a listener through addItem. When an item fires, the title of its parent menu picks a check
 * method, which matches the item label against the label array and calls the controller. The
 * enable methods later grey out whole menus and rely on addMenuBar having run.
 */
package gui;

import analyze.PlotOutput;

import image.create.BasicShape;
import image.create.ContourObject;
import image.create.Hermann;
import image.create.Poggendorf;
import image.create.SineGrat;
import image.create.SquareGrat;

import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import model.ModelConst;

import output.Analyze;

import util.MainFrame;

/*
 * Controls all menus and their actions
 */
public class Menus {
		
	public static final char FILE_MENU = 'f';
	public static final char IMAGE_MENU = 'i';
	public static final char MODEL_MENU = 'm';
	public static final char GABOR_DISPLAY_MENU = 'g';
	public static final char SETTINGS_MENU = 's';
	public static final char ANALYSIS_MENU = 's';
	public static final char HELP_MENU = 'h';
	public static final int WINDOW_MENU_ITEMS = 5;
	private static MenuBar mbar;
	private Menu image;
	private Menu model;
	private Menu view;
	private Menu settings;
	private Menu gaborDisp;
	private Menu analysis;
	private Menu basic;
	private Menu contrast;
	private Menu illusion;
	
	/**
	 * When false, the Gabor display, settings and analysis menus are built but left off the bar.
	 */
	private boolean showSettings = true;
	
	private String[] fItems;
	private String[] iItems;
	private String[] mItems;
	private String[] vItems;
	private String[] gItems;
	private String[] sItems;
	private String[] aItems;
	private String[] hItems;
	private String[] biItems;
	private String[] ciItems;
	private String[] iiItems;
	
	/**
	 * Static, so all Menus instances share the latest frame and controller; building a second
	 * instance redirects the listeners of the first as well.
	 */
	private static MainFrame frame;
	private static Analyze control;
	
	/**
	 * Builds at once, so gabor must not be null, because addMenuBar calls its getShowFile.
	 */
	public Menus(MainFrame fr, Analyze gabor) {
		
		frame = fr;
		control = gabor;
		addMenuBar();
	}
	
	public Menus(MainFrame fr, Analyze gabor, boolean showSet) {
		
		frame = fr;
		control = gabor;
		showSettings = showSet;
		addMenuBar();
	}
	
	public void addMenuBar() {
		
		
		fItems = MenuConst.FILE_ITEMS;
		// Shortcuts and shift flags line up with fItems by index, and slot 0 belongs to the title
		// and is never read: Open gets O, Save Model Output S and Save Cortex T.
		int [] shortCt = {0, KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_T};
		boolean [] shift = {false, false, false, false};
		Menu file = new Menu (fItems[0]);
		for (int i = 1; i < fItems.length; i++) {
			
			addItem(file, fItems[i], shortCt[i], shift[i]);
		}
		
		biItems = MenuConst.BASIC_ITEMS;
		basic = new Menu (biItems[0]);
		for (int i = 1; i < biItems.length; i++) {
			
			addItem(basic, biItems[i], 0, false);
		}
		
		ciItems = MenuConst.CONTRAST_ITEMS;
		contrast = new Menu (ciItems[0]);
		for (int i = 1; i < ciItems.length; i++) {
			
			addItem(contrast, ciItems[i], 0, false);
		}
		
		iiItems = MenuConst.ILLUSION_ITEMS;
		illusion = new Menu (iiItems[0]);
		for (int i = 1; i < iiItems.length; i++) {
			
			addItem(illusion, iiItems[i], 0, false);
		}
		
		// Items in the submenus report the submenu as their parent, so their selections reach
		// checkBasic, checkContrast or checkIllusion rather than checkImage.
		iItems = MenuConst.IMAGE_ITEMS;
		image = new Menu (iItems[0]);
		image.add(basic);
		image.add(contrast);
		image.add(illusion);
		
		mItems = MenuConst.MODEL_ITEMS;
		shortCt = MenuConst.MODEL_SHORT;
		model = new Menu (mItems[0]);
		for (int i = 1; i < mItems.length; i++) {
			
			addItem(model, mItems[i], shortCt[i], false);
		}
		
		vItems = MenuConst.VIEW_ITEMS;
		shortCt = MenuConst.VIEW_SHORT;
		view = new Menu (vItems[0]);
		for (int i = 1; i < vItems.length; i++) {
			
			addItem(view, vItems[i], shortCt[i], false);
		}
		
		// Element 0 of PlotOutput.ANANAMES becomes the menu title, and the rest become items.
		gItems = PlotOutput.ANANAMES;
		gaborDisp = new Menu (gItems[0]);
		for (int i = 1; i < gItems.length; i++) {
			
			addItem(gaborDisp, gItems[i], 0, false);
		}
		
		sItems = MenuConst.SET_ITEMS;
		shortCt = MenuConst.SET_SHORT;
		settings = new Menu (sItems[0]);
		for (int i = 1; i < sItems.length; i++) {
			
			addItem(settings, sItems[i], shortCt[i], false);
		}
		
		aItems = MenuConst.ANALYSIS_ITEMS;
		shortCt = MenuConst.ANA_SHORT;
		analysis = new Menu (aItems[0]);
		for (int i = 1; i < aItems.length; i++) {
			
			addItem(analysis, aItems[i], shortCt[i], false);
		}
		
		hItems = MenuConst.HELP_ITEMS;
		shortCt = MenuConst.HELP_SHORT;
		Menu help = new Menu (hItems[0]);
		for (int i = 1; i < hItems.length; i++) {
			
			addItem(help, hItems[i], shortCt[i], false);
		}
		
		mbar = new MenuBar();
		mbar.setFont(new Font("SansSerif", Font.PLAIN, 14));
		// The File menu is always built but is added only when the controller asks for it.
		if (control.getShowFile())
			mbar.add(file);
		mbar.add(image);
		mbar.add(model);
		mbar.add(view);
		if (showSettings) {
			
			mbar.add(gaborDisp);
			mbar.add(settings);
			mbar.add(analysis);
		}
		// setHelpMenu places Help apart from the other menus, at a position AWT chooses for the
		// platform.
		mbar.setHelpMenu(help);
		// With a null frame, the bar is built but not attached.
		if (frame != null)
			frame.setMenuBar(mbar);
	}
	
	/**
	 * A shortcut of 0 gives the item none; a nonzero key code becomes a MenuShortcut that needs
	 * Shift when shift is true. Nothing is added when menu is null.
	 */
	void addItem(Menu menu, String label, int shortcut, boolean shift) {
		
		if (menu == null)
			return;
		MenuItem item;
		if (shortcut == 0)
			item = new MenuItem(label);
		else if (shift)
			item = new MenuItem(label, new MenuShortcut(shortcut, true));
		else
			item = new MenuItem(label, new MenuShortcut(shortcut));
		menu.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Tries the parent titles in this order; a title that matches none of them does
				// nothing.
				if (e.getSource() instanceof MenuItem) {
					MenuItem item = (MenuItem) e.getSource();
					Menu menu = (Menu) item.getParent();
					if (menu.getLabel() == fItems[0]) //File menu
						checkFile(item);
					else if (menu.getLabel() == iItems[0])
						checkImage(item);
					else if (menu.getLabel() == biItems[0])
						checkBasic(item);
					else if (menu.getLabel() == ciItems[0])
						checkContrast(item);
					else if (menu.getLabel() == iiItems[0])
						checkIllusion(item);
					else if (menu.getLabel() == mItems[0])
						checkModel(item);
					else if (menu.getLabel() == vItems[0])
						checkView(item);
					else if (menu.getLabel() == gItems[0])
						checkGaborDisp(item);
					else if (menu.getLabel() == sItems[0])
						checkSettings(item);
					else if (menu.getLabel() == aItems[0])
						checkAnalysis(item);
					else if (menu.getLabel() == hItems[0])
						checkHelp(item);					
				}
			}
		});
	}
	
	private void checkFile(MenuItem item) {
		
		// Clears the done flags of both the simple and the DOG cell models before loading a new
		// image.
		if (item.getLabel() == fItems[1]) { //Open Image...
			
			control.resetModelDone(ModelConst.SIMPLE_CELL);
			control.resetModelDone(ModelConst.DOG_CELL);
			control.getImage();
		}
		else if (item.getLabel() == fItems[3]) { //Save Cortex...
			
			control.saveCortex();
		}
		else if (item.getLabel() == fItems[2]) {//Save Model Output...
			
			control.saveCell();
		}
	}
	
	private void checkImage(MenuItem item) { //Image menu
		
	}
	
	/**
	 * Each choice passes a fresh generator object to createImage.
	 */
	private void checkBasic(MenuItem item) { 
		
		if (item.getLabel() == biItems[1]) { //Sinewave
			
			control.createImage(new SineGrat());
		}
		else if (item.getLabel() == biItems[2]) { //Squarewave
			
			control.createImage(new SquareGrat());
		}
		else if (item.getLabel() == biItems[3]) { //Basic Shape
			
			control.createImage(new BasicShape());
		}
	}
	
	private void checkContrast(MenuItem item) { 
		
		if (item.getLabel() == ciItems[1]) { //Hermann
			
			control.createImage(new Hermann());
		}
		else if (item.getLabel() == ciItems[2]) { //Craik-
			
			control.createImage(new ContourObject());
		}
	}
	
	private void checkIllusion(MenuItem item) { 
		
		if (item.getLabel() == iiItems[1]) { //Poggendorff
			
			control.createImage(new Poggendorf());
		}
	}
	
	private void checkModel(MenuItem item) { 
		
		if (item.getLabel() == mItems[1]) {
			
			control.setCellModel();
		}
		else if (item.getLabel() == mItems[2]) {
			
			// The current model's done flag is cleared before its parameters are edited.
			control.resetCurrentModelDone();
			control.setParameters();
		}
		else if (item.getLabel() == mItems[3]) {
			
			control.runModel();
		}
		else if (item.getLabel() == mItems[4]) {
			
			control.runModel();
		}

	}
	
	/**
	 * Selects simple or DOG cell results and then calls runModel for any item of this menu.
	 */
	private void checkView(MenuItem item) {
		
		if (item.getLabel() == vItems[1]) {
			
			control.setCellModel(ModelConst.SIMPLE_CELL);
		}
		else if (item.getLabel() == vItems[2]) {
			
			control.setCellModel(ModelConst.DOG_CELL);
		}
		control.runModel();
	}
	
	private void checkGaborDisp(MenuItem item) { //Gabor Space Displays menu
		
		// Finds the item's position in gItems, so the second entry after the title yields 2; with
		// no match, 0 stays, which is the title's slot.
		int temp = 0;
		for (int i = 1; i < gItems.length; i++)
			if (gItems[i] == item.getLabel())
				temp = i;
		control.setGaborDisp(temp);		
	}
	
	private void checkSettings(MenuItem item) { 
		
		if (item.getLabel() == sItems[1]) { //Change Thresholds
			
			control.changeThresholds();
		}
		else if (item.getLabel() == sItems[2]) { //Drawing Options
			
			control.changeDrawingOptions();
		}
		else if (item.getLabel() == sItems[3]) { //Range...
			
			control.changeRange();
		}
	}
	
	private void checkAnalysis(MenuItem item) {
		
		if (item.getLabel() == aItems[1]) {
			
			control.correlWithin();
		}
		else if (item.getLabel() == aItems[2]) {
			
			control.diffPlot();
		}
	}
	
	private void checkHelp(MenuItem item) { 
		
		// Every item routed here shows the same fixed message.
		javax.swing.JOptionPane.showMessageDialog(null, "Visual Front End Data Analysis", "About...",
				javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	public void enableSettings(boolean b) {
		
		settings.setEnabled(b);
	}
	public void enableModel(boolean b) {

		model.setEnabled(b);
	}

	/**
	 * Greys out the Gabor display menu, not the Analysis menu.
	 */
	public void enableAnalysis(boolean b) {
		
		gaborDisp.setEnabled(b);
	}
}
