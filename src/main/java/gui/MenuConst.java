/*
 * Holds the menu labels and keyboard shortcut codes that Menus reads to build its menu bar, plus
 * index constants naming positions in those arrays. In every label array, element 0 is the menu's
 * own title and later elements are its items, so the index constants start at 1. Each shortcut
 * array lines up with its label array by index, and a zero entry means the item gets no shortcut.
 */
package gui;

import java.awt.event.KeyEvent;

public class MenuConst {
	/*
	 * This class contains menu label Strings
	 * and static values assigned to menu items
	 */
	public static final String[] FILE_ITEMS = {"File", "Open Image...",
		"Save Model Output...", "Save Cortex..."};
	public static final String[] IMAGE_ITEMS = {"Image Create", "Basic Images",
		"Contrast Effects", "Illusions"};
	public static final String[] BASIC_ITEMS = {"Basic Images", "Sinewave Grating",
		"Square-Wave Grating", "Circle or Bar"};
	public static final String[] ILLUSION_ITEMS = {"Illusions", "Poggendorf"};
	public static final String[] CONTRAST_ITEMS = {"Contrast Effects", "Hermann Grid",
		"Craik/Min Contr"};
	public static final String[] MODEL_ITEMS = {"Model", "Select Cell to Run...",
		"Set Model Parameters", "Run Model", "Plot Output"};
	/**
	 * The array reference is final but its contents are not; the static block below fills entries
	 * 1, 3 and 4, giving Select Cell to Run, Run Model and Plot Output their keys.
	 */
	public static final int[] MODEL_SHORT = {0, 0, 0, 0, 0};
	
	static {
		
		MODEL_SHORT[1] = KeyEvent.VK_C;
		MODEL_SHORT[3] = KeyEvent.VK_M;
		MODEL_SHORT[4] = KeyEvent.VK_P;
	}
	
	public static final String[] VIEW_ITEMS = {"View", "Simple Cell Results",
		"DOG Cell Results"};
	public static final int[] VIEW_SHORT = {0, 0, 0};
	
	public static final String[] SET_ITEMS = {"Drawing Settings", "Change Thresholds...",
		"Drawing Options...", "Range..."};
	public static final int[] SET_SHORT = {0, 0, 0, 0};
	
	public static final String[] ANALYSIS_ITEMS = {"Analysis", "Correl Within Image",
		"Plot Differences"};
	public static final int[] ANA_SHORT = {0, 0, 0, 0};
	
	public static final String[] HELP_ITEMS = {"Help", "About..."};
	/**
	 * F1 sits at index 1, so it belongs to About...
	 */
	public static final int[] HELP_SHORT = {0, KeyEvent.VK_F1};
	
	//Define indexes for accessing data from related arrays.
	//First File menu items
	public static final int OPEN_IMAGE = 1;
	public static final int SAVE_CELL = 2;
	public static final int SAVE_CORTEX = 3;
	
	public static final int SINE_WAVE = 1;
	public static final int SQUARE_WAVE = 2;
	public static final int BASIC_SHAPE = 3;
	
	public static final int HERMANN = 1;
	public static final int CRAIK = 2;
	
	public static final int POGGENDORF = 1;
	
	public static final int CELL = 1;
	public static final int PARAMETERS = 2;
	public static final int RUN_MODEL = 3;
	public static final int PLOT = 4;
	
	public static final int SIMPLE_CELL = 1;
	public static final int DOG_CELL = 2;
	
	public static final int CHANGE_THRESH = 1;
	public static final int DRAW_OPT = 2;
	public static final int RANGE = 3;
	
	public static final int R_WITHIN = 1;
	public static final int PLOT_DIFF = 2;
	
}
