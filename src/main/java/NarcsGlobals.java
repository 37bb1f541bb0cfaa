/*
 * Holds the program's display, range and file settings in static fields, so every instance reads
 * and writes the same shared state, and saves or restores them as one keyed map through Java's
 * Externalizable mechanism. The first instance constructed fills the fields with defaults through
 * initializeVariables. After that, plain setters and getters replace and return values, and the
 * getters for group and subgroup colours, thicknesses and styles substitute a fallback for an
 * out-of-range index. writeExternal packs the settings into a HashMap keyed by field name.
 * readExternal first restores the defaults and then, key by key, replaces a field only when the
 * map holds that key, so a map missing some keys still loads. setLineStyle turns a style code and
 * a thickness into a Graphics2D stroke.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Toolkit;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

/**
 * Because it is Externalizable, deserialization builds an instance with the public no-argument
 * constructor and then calls readExternal. An instance holds nothing of its own: all settings are
 * static, so loading one object changes the values seen through every other instance.
 */
public class NarcsGlobals implements Externalizable {

    /**
     * Stream version identifier. A stream written under a different value fails to load with an
     * InvalidClassException.
     */
    static final long serialVersionUID = 1L;

    /**
     * Set at the start of initializeVariables. The constructor checks it so that only the first
     * instance in the JVM runs the default setup, and later instances leave current settings
     * untouched. readExternal ignores it and resets anyway.
     */
    private static boolean variables_initialized = false;

    /**
     * Saved and restored through the map. On load, the dimension is shrunk to fit the current
     * screen.
     */
    private static Point     window_position;
    private static Dimension window_dimension;

    /**
     * Null until a file name is set. writeExternal leaves the key out while it is null, so a load
     * then keeps the null default.
     */
    private static String current_file_name;
    private static String last_file_directory;
    private static String image_directory;

    /**
     * The cutoff is off by default, with a value of 0.25 ready for when it is switched on.
     */
    private static boolean use_sample_size_display_cutoff;
    private static float   sample_size_display_cutoff;

    /**
     * Integer option codes for the three value ranges. Sample size starts at 1 and the other two
     * at 0.
     */
    private static int     sample_size_min_max_option;
    private static int     temp_min_max_option;
    private static int     wvap_min_max_option;

    /**
     * initializeVariables does not assign the sample-size defaults, so they hold 0 at class load
     * until a saved map supplies them.
     */
    private static float   sample_size_default_min;
    private static float   temp_default_min;
    private static float   wvap_default_min;

    private static float   sample_size_default_max;
    private static float   temp_default_max;
    private static float   wvap_default_max;

    /**
     * Sample-size bounds are stored as float, but their getters return them truncated to int.
     */
    private static float   sample_size_manual_min;
    private static float   temp_manual_min;
    private static float   wvap_manual_min;

    private static float   sample_size_manual_max;
    private static float   temp_manual_max;
    private static float   wvap_manual_max;

    private static boolean sample_size_ignore_extremes;
    private static boolean temp_ignore_extremes;
    private static boolean wvap_ignore_extremes;

    /**
     * All four date bounds start at -32768 and keep that value until a setter replaces it.
     */
    private static long    earliest_data_date;
    private static long    latest_data_date;
    private static long    current_start_date;
    private static long    current_end_date;
    /**
     * Not set by initializeVariables, so this is null until setDates stores an array.
     */
    private static int []  dates;

    private static boolean show_data_points;
    private static int     time_window_option;
    private static boolean show_bias;
    private static boolean show_std_dev;
    private static boolean show_rms;
    private static boolean show_sample_size;

    /**
     * In each of these three groups of flags, the combined flag starts true and the two single
     * flags start false.
     */
    private static boolean show_passed_and_failed_qc;
    private static boolean show_passed_qc;
    private static boolean show_failed_qc;

    private static boolean show_sea;
    private static boolean show_nonsea;
    private static boolean show_sea_and_nonsea;

    private static boolean show_clear;
    private static boolean show_cloudy;
    private static boolean show_clear_and_cloudy;

    /**
     * Null by default, so callers of the getters must handle a null array.
     */
    private static boolean [] show_datagroup;
    private static boolean [] show_subgroup;

    /**
     * Group tables are sized for 50 groups. Thicknesses and styles are indexed [group][dataset]
     * with 27 datasets per group.
     */
    private static Color [] default_group_colors;
    private static Color [] group_colors;
    private static int [][] default_group_thicknesses;
    private static int [][] group_thicknesses;
    private static int [][] default_group_styles;
    private static int [][] group_styles;

    /**
     * Subgroup tables have 45 entries. Their thickness and style tables are indexed
     * [subgroup][dataset][stat slot] with 4 stat slots.
     */
    private static Color [] default_subgroup_colors;
    private static Color [] subgroup_colors;
    private static int [][][] default_subgroup_line_thicknesses;
    private static int [][][] default_subgroup_line_styles;
    private static int [][][] subgroup_line_thicknesses;
    private static int [][][] subgroup_line_styles;


    /**
     * Runs default setup only when no earlier instance has done it, so creating a second instance
     * does not wipe settings the first one changed.
     */
    public NarcsGlobals() {

	if (variables_initialized == false) {

	    initializeVariables();
	}
    }

    /**
     * Resets every setting to its default. Both the first constructor call and every readExternal
     * call run it, so it must assign each field a loaded map may leave out.
     */
    private void initializeVariables() {

	// The flag is raised before the work, so the constructor skips setup for any later instance.
	variables_initialized = true;

	window_position = new Point (0, 0);

	// In a headless environment getScreenSize throws. The empty catch then leaves window_dimension
	// as it was, which is null on the very first run.
	try {

	    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

	    // The window opens at three quarters of the screen in each direction. For example, a
	    // 1920x1080 screen gives 1440x810, with the cast truncating any fraction.
	    int width  = (int) (screen.width * .75);
	    int height = (int) (screen.height * .75);

	    window_dimension = new Dimension(width, height);
	    }
	catch (HeadlessException e) {
	    }

	use_sample_size_display_cutoff = false;
	sample_size_display_cutoff = .25f;

	// Sample size starts on option 1, while temperature and water vapour start on option 0.
	sample_size_min_max_option = 1;
	temp_min_max_option        = 0;
	wvap_min_max_option        = 0;

	// Temperature and water-vapour defaults are set equal to their manual bounds below, so both
	// bound sets start with the same range.
	temp_default_min        = -1.5f;
	wvap_default_min        = -100f;

	temp_default_max        = 5.f;
	wvap_default_max        = 150.f;

	// Sample-size manual bounds start at 1 to 1000.
	sample_size_manual_min = 1.f;
	temp_manual_min        = -1.5f;
	wvap_manual_min        = -100f;

	sample_size_manual_max = 1000.f;
	temp_manual_max        = 5.f;
	wvap_manual_max        = 150.f;

	sample_size_ignore_extremes = false;
	temp_ignore_extremes        = false;
	wvap_ignore_extremes        = false;

	// The four date fields start at the same value, so the current window initially matches the
	// data range.
	earliest_data_date = -32768L;
	latest_data_date   = -32768L;
	current_start_date = -32768L;
	current_end_date   = -32768L;

	show_data_points = false;
	time_window_option = 0;
	show_bias = true;
	show_std_dev = true;
	show_rms = false;
	show_sample_size = false;

	show_passed_and_failed_qc = true;
	show_passed_qc = false;
	show_failed_qc = false;

	show_sea = false;
	show_nonsea = false;
	show_sea_and_nonsea = true;

	show_clear = false;
	show_cloudy = false;
	show_clear_and_cloudy = true;

	show_datagroup = null;
	show_subgroup = null;

	current_file_name = null;

	// Both directories start as the working directory with the platform separator appended, so a
	// file name can be added directly to form a path.
	last_file_directory
	    = System.getProperty("user.dir") +
	      System.getProperty("file.separator");

	image_directory
	    = System.getProperty("user.dir") +
	      System.getProperty("file.separator");

	// The table has room for 50 groups. Entries 0 to 28 get individual colours and the rest are
	// filled with black below.
	default_group_colors = new Color [50];

	default_group_colors[0] = Color.black;
	default_group_colors[1] = new Color (200, 200, 200);
	default_group_colors[2] = new Color (150, 150, 150);
	default_group_colors[3] = new Color ( 50,  50,  50);
	default_group_colors[4] = new Color (100, 100, 100);
	default_group_colors[5] = new Color (255,   0,   0);
	default_group_colors[6] = new Color (  0,   0, 255);
	default_group_colors[7] = new Color (  0, 150,   0);
	default_group_colors[8] = new Color (217,   0, 217);
	default_group_colors[9] = new Color (255, 120,   0);
	default_group_colors[10] = new Color (  0, 217, 217);
	default_group_colors[11] = new Color (128,   0,   0);
	default_group_colors[12] = new Color (  0,   0, 128);
	default_group_colors[13] = new Color (  0, 217,   0);
	default_group_colors[14] = new Color (128,   0, 128);
	default_group_colors[15] = new Color (128,  60,   0);
	default_group_colors[16] = new Color (  0, 128, 128);
	default_group_colors[17] = new Color (255, 128, 128);
	default_group_colors[18] = new Color (128, 128, 255);
	default_group_colors[19] = new Color ( 75, 150,  75);
	default_group_colors[20] = new Color (217, 108, 217);
	default_group_colors[21] = new Color (255, 187, 128);
	default_group_colors[22] = new Color (108, 217, 217);
	default_group_colors[23] = new Color (128,  64,  64);
	default_group_colors[24] = new Color ( 64,  64, 128);
	default_group_colors[25] = new Color (128, 255, 128);
	default_group_colors[26] = new Color (128,  96, 128);
	default_group_colors[27] = new Color (128,  96,  64);
	default_group_colors[28] = new Color ( 64, 128, 128);
	// Groups 29 to 49 all share black.
	for (int i = 29; i < 50; i++) {

	    default_group_colors[i] = Color.black;
	    }

	// group_colors is a separate array, so changing one of its entries leaves default_group_colors
	// unchanged. The Color objects themselves are shared, which is harmless because Color is
	// immutable.
	group_colors = new Color [default_group_colors.length];
	for (int i = 0; i < default_group_colors.length; i++) {

	    group_colors[i] = default_group_colors[i];
	    }

	// Every group and dataset starts at thickness 0 and style 0. In setLineStyle, that means the
	// thinnest solid BasicStroke.
	default_group_thicknesses = new int [50][27];
	group_thicknesses         = new int [50][27];
	default_group_styles      = new int [50][27];
	group_styles              = new int [50][27];
	for (int g = 0; g < 50; g++) {
	    for (int d = 0; d < 27; d++) {

		default_group_thicknesses [g][d] = 0;
		group_thicknesses         [g][d] = 0;
		default_group_styles      [g][d] = 0;
		group_styles              [g][d] = 0;
		}
	    }

	// subgroups take the colors of groups 5 and up
	default_subgroup_colors = new Color [45];
	subgroup_colors         = new Color [45];
	default_subgroup_line_thicknesses = new int [45][27][4];
	subgroup_line_thicknesses         = new int [45][27][4];
	default_subgroup_line_styles      = new int [45][27][4];
	subgroup_line_styles              = new int [45][27][4];
	// Subgroup k takes the colour of group k + 5. For example, subgroup 0 gets group 5's red (255,
	// 0, 0), and subgroups 24 to 44 come from groups 29 to 49, so they are black.
	for (int g = 5; g < 50; g++) {

	    default_subgroup_colors[g - 5] = default_group_colors[g];
	    subgroup_colors        [g - 5] = default_group_colors[g];

	    for (int d = 0; d < 27; d++) {
		for (int i = 0; i < 4; i++) {

		    default_subgroup_line_thicknesses[g - 5][d][i] = 0;
		    subgroup_line_thicknesses        [g - 5][d][i] = 0;
		    // Each stat slot's default style equals its slot number. Slot 0 draws solid, slot 1
		    // uses the 3-on 2-off dash, slot 2 uses 6-on 3-off, and slot 3 uses the dash-dot
		    // pattern of setLineStyle.
		    default_subgroup_line_styles     [g - 5][d][i] = i;
		    subgroup_line_styles             [g - 5][d][i] = i;
		    }
		}
	    }
	}

    /**
     * Stores the caller's Point object itself, so later changes the caller makes to it show up
     * here.
     */
    public void setWindowPosition (Point position) {

	window_position = position;
	}

    public Point getWindowPosition () {

	return window_position;
	}

    /**
     * Stores the caller's object itself. readExternal may later replace it with a smaller
     * Dimension.
     */
    public void setWindowDimension (Dimension dimension) {

	window_dimension = dimension;
	}

    public Dimension getWindowDimension () {

	return window_dimension;
	}

    /**
     * Setters for whole tables store the caller's array reference without copying it.
     */
    public void setDefaultGroupColors (Color [] colors) {

	default_group_colors = colors;
	}

    /**
     * Returns the stored array itself, so a caller writing into it changes the shared settings
     * directly.
     */
    public Color [] getDefaultGroupColors () {

	return default_group_colors;
	}

    public void setGroupColors (Color [] colors) {

	group_colors = colors;
	}

    public Color [] getGroupColors () {

	return group_colors;
	}

    /**
     * An index outside the array is ignored without any error.
     */
    public void setGroupColor (int index, Color color) {

	if (index >= 0 && index < group_colors.length) {

	    group_colors[index] = color;
	    }
	}

    /**
     * Falls back to black for any index outside the array. For example, group_num -1 or 50 with
     * the default 50-entry table returns Color.black.
     */
    public Color getGroupColor (int group_num) {

	Color color = Color.black;

	if (group_num >= 0 && group_num < group_colors.length) {

	    color = group_colors[group_num];
	    }

	return color;
	}

    public void setDefaultGroupLineThicknesses (int [][] thicknesses) {

	default_group_thicknesses = thicknesses;
	}

    public int [][] getDefaultGroupLineThicknesses () {

	return default_group_thicknesses;
	}

    public void setGroupLineThicknesses (int [][] thicknesses) {

	group_thicknesses = thicknesses;
	}

    public int [][] getGroupLineThicknesses () {

	return group_thicknesses;
	}

    /**
     * Indexes the table directly without checking bounds, so an out-of-range group or dataset
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setGroupLineThickness (int group, int dataset, int thickness) {

	group_thicknesses[group][dataset] = thickness;
	}

    /**
     * Returns 0 for a group outside the range. A dataset outside 0..26 is read as dataset 0: for
     * example, (3, 30) returns group_thicknesses[3][0].
     */
    public int getGroupLineThickness (int group, int dataset) {

	int thickness = 0;

	if (dataset < 0 || dataset >= 27) {

	    dataset = 0;
	    }

	// The group index is checked against group_colors, which has 50 entries by default, the same
	// as the rows of group_thicknesses.
	if (group >= 0 && group < group_colors.length) {

	    thickness = group_thicknesses[group][dataset];
	    }

	return thickness;
	}

    public void setDefaultGroupLineStyles (int [][] styles) {

	default_group_styles = styles;
	}

    public int [][] getDefaultGroupLineStyles () {

	return default_group_styles;
	}

    public void setGroupLineStyles (int [][] styles) {

	group_styles = styles;
	}

    public int [][] getGroupLineStyles () {

	return group_styles;
	}

    /**
     * Uses the same fallbacks as getGroupLineThickness. An invalid dataset reads column 0, and an
     * invalid group returns style 0, which setLineStyle draws as solid.
     */
    public int getGroupLineStyle (int group, int dataset) {

	int style = 0;

	if (dataset < 0 || dataset >= 27) {

	    dataset = 0;
	    }

	if (group >= 0 && group < group_colors.length) {

	    style = group_styles[group][dataset];
	    }

	return style;
	}

    public void setDefaultSubgroupColors (Color [] colors) {

	default_subgroup_colors = colors;
	}

    public Color [] getDefaultSubgroupColors () {

	return default_subgroup_colors;
	}

    public void setSubgroupColors (Color [] colors) {

	subgroup_colors = colors;
	}

    public Color [] getSubgroupColors () {

	return subgroup_colors;
	}

    /**
     * An index outside the subgroup colour array is ignored without any error.
     */
    public void setSubgroupColor (int index, Color color) {

	if (index >= 0 && index < subgroup_colors.length) {

	    subgroup_colors[index] = color;
	    }
	}

    /**
     * Falls back to black for any index outside the array, for example 45 with the default 45
     * entries.
     */
    public Color getSubgroupColor (int subgroup) {

	Color color = Color.black;

	if (subgroup >= 0 && subgroup < subgroup_colors.length) {

	    color = subgroup_colors[subgroup];
	    }

	return color;
	}

    public void setDefaultSubgroupLineThicknesses (int [][][] thicknesses) {

	default_subgroup_line_thicknesses = thicknesses;
	}

    public int [][][] getDefaultSubgroupLineThicknesses () {

	return default_subgroup_line_thicknesses;
	}

    public void setSubgroupLineThicknesses (int [][][] thicknesses) {

	subgroup_line_thicknesses = thicknesses;
	}

    public int [][][] getSubgroupLineThicknesses () {

	return subgroup_line_thicknesses;
	}

    /**
     * Indexes all three levels directly, so any out-of-range argument throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setSubgroupLineThickness
    (int subgroup, int dataset, int stat_type, int thickness) {

	subgroup_line_thicknesses[subgroup][dataset][stat_type] = thickness;
	}

    /**
     * Clamps a bad dataset to 0 and a bad stat slot to 0, and returns 0 for an unknown subgroup.
     * For example, (3, 40, 7) reads subgroup_line_thicknesses[3][0][0].
     */
    public int getSubgroupLineThickness
    (int subgroup, int dataset, int stat_type) {

	int thickness = 0;

	if (dataset < 0 || dataset >= 27) {

	    dataset = 0;
	    }

	if (stat_type < 0 || stat_type >= 4) {

	    stat_type = 0;
	    }

	if (subgroup >= 0 && subgroup < subgroup_line_thicknesses.length) {

	    thickness = subgroup_line_thicknesses[subgroup][dataset][stat_type];
	    }

	return thickness;
	}

    public void setDefaultSubgroupLineStyles (int [][][] styles) {

	default_subgroup_line_styles = styles;
	}

    public int [][][] getDefaultSubgroupLineStyles () {

	return default_subgroup_line_styles;
	}

    public void setSubgroupLineStyles (int [][][] styles) {

	subgroup_line_styles = styles;
	}

    public int [][][] getSubgroupLineStyles () {

	return subgroup_line_styles;
	}

    /**
     * Same fallbacks as getSubgroupLineThickness, but applied to the style table. With defaults,
     * an invalid stat slot reads slot 0's solid style.
     */
    public int getSubgroupLineStyle
    (int subgroup, int dataset, int stat_type) {

	int style = 0;

	if (dataset < 0 || dataset >= 27) {

	    dataset = 0;
	    }

	if (stat_type < 0 || stat_type >= 4) {

	    stat_type = 0;
	    }

	if (subgroup >= 0 && subgroup < subgroup_line_styles.length) {

	    style = subgroup_line_styles[subgroup][dataset][stat_type];
	    }

	return style;
	}

    public void setSampleSizeMinMaxOption (int option) {

	sample_size_min_max_option = option;
	}

    public int getSampleSizeMinMaxOption () {

	return sample_size_min_max_option;
	}

    public void setSampleSizeManualMin (float minimum) {

	sample_size_manual_min = minimum;
	}

    /**
     * The cast truncates toward zero, so a stored 999.9f comes back as 999.
     */
    public int getSampleSizeManualMin () {

	return (int) sample_size_manual_min;
	}

    public void setSampleSizeManualMax (float maximum) {

	sample_size_manual_max = maximum;
	}

    /**
     * Truncates like the minimum getter. For example, 1000.5f becomes 1000.
     */
    public int getSampleSizeManualMax () {

	return (int) sample_size_manual_max;
	}

    public void setSampleSizeIgnoreExtremes (boolean b) {

	sample_size_ignore_extremes = b;
	}

    public boolean getSampleSizeIgnoreExtremes () {

	return sample_size_ignore_extremes;
	}

    public void setTempMinMaxOption (int option) {

	temp_min_max_option = option;
	}

    public int getTempMinMaxOption () {

	return temp_min_max_option;
	}

    public void setTempManualMin (float minimum) {

	temp_manual_min = minimum;
	}

    public float getTempManualMin () {

	return temp_manual_min;
	}

    public void setTempManualMax (float maximum) {

	temp_manual_max = maximum;
	}

    public float getTempManualMax () {

	return temp_manual_max;
	}

    /**
     * The temperature and water-vapour defaults have no setters. Only initializeVariables and a
     * loaded map change them.
     */
    public float getTempDefaultMin () {

	return temp_default_min;
	}

    public float getTempDefaultMax () {

	return temp_default_max;
	}

    public void setTempIgnoreExtremes (boolean b) {

	temp_ignore_extremes = b;
	}

    public boolean getTempIgnoreExtremes () {

	return temp_ignore_extremes;
	}

    public void setWvapMinMaxOption (int option) {

	wvap_min_max_option = option;
	}

    public int getWvapMinMaxOption () {

	return wvap_min_max_option;
	}

    public void setWvapManualMin (float minimum) {

	wvap_manual_min = minimum;
	}

    public float getWvapManualMin () {

	return wvap_manual_min;
	}

    public void setWvapManualMax (float maximum) {

	wvap_manual_max = maximum;
	}

    public float getWvapManualMax () {

	return wvap_manual_max;
	}

    public float getWvapDefaultMin () {

	return wvap_default_min;
	}

    public float getWvapDefaultMax () {

	return wvap_default_max;
	}

    public void setWvapIgnoreExtremes (boolean b) {

	wvap_ignore_extremes = b;
	}

    public boolean getWvapIgnoreExtremes () {

	return wvap_ignore_extremes;
	}

    /**
     * Stores the caller's array itself without copying it.
     */
    public void setDates (int [] date_array) {

	dates = date_array;
	}

    public int [] getDates () {

	return dates;
	}

    /**
     * The date bounds are plain longs. No ordering between earliest and latest, or start and end,
     * is enforced here.
     */
    public void setEarliestDataDate (long date) {

	earliest_data_date = date;
	}

    public long getEarliestDataDate () {

	return earliest_data_date;
	}

    public void setLatestDataDate (long date) {

	latest_data_date = date;
	}

    public long getLatestDataDate () {

	return latest_data_date;
	}

    public void setCurrentStartDate (long date) {

	current_start_date = date;
	}

    public long getCurrentStartDate () {

	return current_start_date;
	}

    public void setCurrentEndDate (long date) {

	current_end_date = date;
	}

    public long getCurrentEndDate () {

	return current_end_date;
	}

    public void setUseSampleSizeDisplayCutoff (boolean use) {

	use_sample_size_display_cutoff = use;
	}

    public boolean getUseSampleSizeDisplayCutoff () {

	return use_sample_size_display_cutoff;
	}

    /**
     * Stores any float unchecked. Whether the cutoff applies depends on the separate use flag.
     */
    public void setSampleSizeDisplayCutoff (float cutoff) {

	sample_size_display_cutoff = cutoff;
	}

    public float getSampleSizeDisplayCutoff () {

	return sample_size_display_cutoff;
	}

    public void setShowDataPoints (boolean status) {

	show_data_points = status;
	}

    public boolean getShowDataPoints () {

	return show_data_points;
	}

    public void setTimeWindowOption (int option) {

	time_window_option = option;
	}

    public int getTimeWindowOption () {

	return time_window_option;
	}

    public void setShowBias (boolean status) {

	show_bias = status;
	}

    public boolean getShowBias () {

	return show_bias;
	}

    public void setShowStdDev (boolean status) {

	show_std_dev = status;
	}

    public boolean getShowStdDev () {

	return show_std_dev;
	}

    public void setShowRMS (boolean status) {

	show_rms = status;
	}

    public boolean getShowRMS () {

	return show_rms;
	}

    public void setShowSampleSize (boolean status) {

	show_sample_size = status;
	}

    public boolean getShowSampleSize () {

	return show_sample_size;
	}

    public void setShowPassedAndFailedQC (boolean status) {

	show_passed_and_failed_qc = status;
	}

    public boolean getShowPassedAndFailedQC () {

	return show_passed_and_failed_qc;
	}

    public void setShowPassedQC (boolean status) {

	show_passed_qc = status;
	}

    public boolean getShowPassedQC () {

	return show_passed_qc;
	}

    public void setShowFailedQC (boolean status) {

	show_failed_qc = status;
	}

    public boolean getShowFailedQC () {

	return show_failed_qc;
	}

    public void setShowSea (boolean status) {

	show_sea = status;
	}

    public boolean getShowSea () {

	return show_sea;
	}

    public void setShowNonsea (boolean status) {

	show_nonsea = status;
	}

    public boolean getShowNonsea () {

	return show_nonsea;
	}

    public void setShowSeaAndNonsea (boolean status) {

	show_sea_and_nonsea = status;
	}

    public boolean getShowSeaAndNonsea () {

	return show_sea_and_nonsea;
	}

    public void setShowClear (boolean status) {

	show_clear = status;
	}

    public boolean getShowClear () {

	return show_clear;
	}

    public void setShowCloudy (boolean status) {

	show_cloudy = status;
	}

    public boolean getShowCloudy () {

	return show_cloudy;
	}

    public void setShowClearAndCloudy (boolean status) {

	show_clear_and_cloudy = status;
	}

    public boolean getShowClearAndCloudy () {

	return show_clear_and_cloudy;
	}

    /**
     * Stores the array as given, which may be null. Its length is not checked against the group
     * tables.
     */
    public void setShowDataGroups (boolean [] status) {

	show_datagroup = status;
	}

    public boolean [] getShowDataGroups () {

	return show_datagroup;
	}

    public void setShowSubGroups (boolean [] status) {

	show_subgroup = status;
	}

    public boolean [] getShowSubGroups () {

	return show_subgroup;
	}

    public void setCurrentFileName (String file_name) {

	current_file_name = file_name;
	}

    public String getCurrentFileName () {

	return current_file_name;
	}

    public void setLastFileDirectory (String directory) {

	last_file_directory = directory;
	}

    public String getLastFileDirectory () {

	return last_file_directory;
	}

    public void setImageDirectory (String directory) {

	image_directory = directory;
	}

    public String getImageDirectory () {

	return image_directory;
	}

    /**
     * Sets the stroke on g2 that later drawing uses. Codes 0 to 4 give solid or dashed
     * BasicStrokes, 5 gives a diamond marker stroke, and any other code falls back to solid, so a
     * bad code never fails.
     */
    public void setLineStyle (Graphics2D g2, int line_style, int thickness) {

	switch (line_style) {

	    case 0:
		// CAP_BUTT ends each line and dash exactly at its length, and JOIN_ROUND rounds corners
		// where segments meet.
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		break;

	    case 1:
		// Dash arrays alternate drawn and skipped lengths in user-space units. Here 3 are drawn
		// and 2 skipped, repeating every 5 units.
		float dash1 [] = {3.f, 2.f};
		// The 5.0 miter limit only matters for JOIN_MITER, so it has no effect with JOIN_ROUND. A
		// phase of 0 starts each line at the beginning of the pattern.
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			5.0f, dash1, 0.0f));
		break;

	    case 2:
		// A longer dash: 6 drawn and 3 skipped, repeating every 9 units.
		float dash2 [] = {6.f, 3.f};
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			5.0f, dash2, 0.0f));
		break;

	    case 3:
		// Dash-dot: a 6-unit dash, a gap, a 2-unit dot and a gap, repeating every 14 units.
		float dash3 [] = {6.f, 3.f, 2.f, 3.f};
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			5.0f, dash3, 0.0f));
		break;

	    case 4:
		// Dash-dot-dot: one 6-unit dash followed by two 2-unit dots, with 3-unit gaps between
		// them, repeating every 19 units.
		float dash4 [] = {6.f, 3.f, 2.f, 3.f, 2.f, 3.f};
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			5.0f, dash4, 0.0f));
		break;

	    case 5:

		// diamond markers repeated along the line
		int x [] = new int [5];
		int y [] = new int [5];

		// The vertices run top, left, bottom, right and back to top around the origin. With
		// thickness 2, the diamond spans 4 units each way, centred on (0, 0).
		x[0] = 0;
		y[0] = -thickness;

		x[1] = -thickness;
		y[1] = 0;

		x[2] = 0;
		y[2] = thickness;

		x[3] = thickness;
		y[3] = 0;

		x[4] = 0;
		y[4] = -thickness;

		// The fifth point repeats the first. A thickness of 0 collapses all points onto the
		// origin.
		Polygon diamond = new Polygon (x, y, x.length);

		Shape s [] = new Shape [1];
		s[0] = diamond;
		// The diamond array and twice the thickness are passed to ShapeStroke.
		g2.setStroke(new ShapeStroke (s, thickness * 2));
		break;

	    // Unknown style codes, including negatives, get the same solid stroke as code 0.
	    default:
		g2.setStroke(new BasicStroke (thickness,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		break;
	    }
	}

    /**
     * Writes one object: a HashMap from field name to value. Primitives are boxed, and arrays and
     * AWT objects are stored by reference. Java serialization then writes the whole map, including
     * nested arrays and Color, Point and Dimension objects.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

	Map<String,Object> map = new HashMap<String,Object>();

	map.put ("window_position", window_position);
	map.put ("window_dimension", window_dimension);

	// Left out when null, so a load keeps the null default rather than reading a stored null.
	if (current_file_name != null) {

	    map.put ("current_file_name", current_file_name);
	    }

	map.put ("last_file_directory", last_file_directory);
	map.put ("image_directory", image_directory);

	// Each primitive is boxed into its wrapper type, and readExternal casts the value back to that
	// same type.
	map.put ("sample_size_min_max_option",
		new Integer (sample_size_min_max_option));
	map.put ("sample_size_default_min",
		new Float (sample_size_default_min));
	map.put ("sample_size_default_max",
		new Float (sample_size_default_max));
	map.put ("sample_size_manual_min",
		new Float (sample_size_manual_min));
	map.put ("sample_size_manual_max",
		new Float (sample_size_manual_max));
	map.put ("sample_size_ignore_extremes",
		new Boolean (sample_size_ignore_extremes));

	map.put ("temp_min_max_option", new Integer (temp_min_max_option));
	map.put ("temp_default_min", new Float (temp_default_min));
	map.put ("temp_default_max", new Float (temp_default_max));
	map.put ("temp_manual_min", new Float (temp_manual_min));
	map.put ("temp_manual_max", new Float (temp_manual_max));
	map.put ("temp_ignore_extremes", new Boolean (temp_ignore_extremes));

	map.put ("wvap_min_max_option", new Integer (wvap_min_max_option));
	map.put ("wvap_default_min", new Float (wvap_default_min));
	map.put ("wvap_default_max", new Float (wvap_default_max));
	map.put ("wvap_manual_min", new Float (wvap_manual_min));
	map.put ("wvap_manual_max", new Float (wvap_manual_max));
	map.put ("wvap_ignore_extremes", new Boolean (wvap_ignore_extremes));

	map.put ("use_sample_size_display_cutoff",
		new Boolean (use_sample_size_display_cutoff));
	map.put ("sample_size_display_cutoff",
		new Float (sample_size_display_cutoff));

	map.put ("earliest_data_date", new Long (earliest_data_date));
	map.put ("latest_data_date", new Long (latest_data_date));
	map.put ("current_start_date", new Long (current_start_date));
	map.put ("current_end_date", new Long (current_end_date));

	// HashMap accepts null values, so a null array is stored under its key.
	map.put ("dates", dates); 

	map.put ("show_data_points", new Boolean (show_data_points));
	map.put ("time_window_option",
		new Integer (time_window_option));
	map.put ("show_bias", new Boolean (show_bias));
	map.put ("show_std_dev", new Boolean (show_std_dev));
	map.put ("show_rms", new Boolean (show_rms));
	map.put ("show_sample_size",
		new Boolean (show_sample_size));

	map.put ("show_passed_and_failed_qc",
		new Boolean (show_passed_and_failed_qc));
	map.put ("show_passed_qc",
		new Boolean (show_passed_qc));
	map.put ("show_failed_qc",
		new Boolean (show_failed_qc));

	map.put ("show_sea", new Boolean (show_sea));
	map.put ("show_nonsea", new Boolean (show_nonsea));
	map.put ("show_sea_and_nonsea",
		new Boolean (show_sea_and_nonsea));

	map.put ("show_clear", new Boolean (show_clear));
	map.put ("show_cloudy", new Boolean (show_cloudy));
	map.put ("show_clear_and_cloudy",
		new Boolean (show_clear_and_cloudy));

	// These may be null. The key is then present with a null value, and readExternal assigns that
	// null back.
	map.put ("show_datagroup", show_datagroup); 
	map.put ("show_subgroup", show_subgroup); 

	// Both the default and the current tables are saved, so a load restores any customised
	// colours, thicknesses and styles alongside the defaults.
	map.put ("default_group_colors",
		default_group_colors);
	map.put ("group_colors",
		group_colors);
	map.put ("default_group_thicknesses",
		default_group_thicknesses);
	map.put ("group_thicknesses",
		group_thicknesses);
	map.put ("default_group_styles",
		default_group_styles);
	map.put ("group_styles",
		group_styles);

	map.put ("default_subgroup_colors",
		default_subgroup_colors);
	map.put ("subgroup_colors",
		subgroup_colors);
	map.put ("default_subgroup_line_thicknesses",
		default_subgroup_line_thicknesses);
	map.put ("subgroup_line_thicknesses",
		subgroup_line_thicknesses);
	map.put ("default_subgroup_line_styles",
		default_subgroup_line_styles);
	map.put ("subgroup_line_styles",
		subgroup_line_styles);

	// Nothing else is written, so readExternal must read exactly this one object back.
	out.writeObject(map);
	}

    /**
     * Resets to defaults and then overlays what the saved map holds. A key missing from the map
     * keeps its default, so a map with fewer keys still loads.
     */
    @SuppressWarnings("unchecked")
    public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {

	// Runs before the map is read so that every field the map does not cover starts from its
	// default, not from whatever an earlier load left behind.
	initializeVariables();

	// The cast is unchecked. A stream object that is not a Map throws ClassCastException here,
	// before any field is replaced.
	Map<String,Object> map = (Map<String,Object>) in.readObject();

	// containsKey, not a null test, decides each step, so a key stored with a null value does
	// replace the field with null.
	if (map.containsKey ("window_position")) {

	    window_position = (Point) map.get ("window_position");
	    }

	if (map.containsKey ("window_dimension")) {

	    window_dimension = (Dimension) map.get ("window_dimension");
	    }

	// keep the saved window size within the current screen
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

	// This only ever shrinks the window. For example, a saved 2000x900 on a 1600x1200 screen
	// becomes 1600x900, and each side is capped independently.
	if (window_dimension.width > screen.width ||
	window_dimension.height > screen.height) {

	    int width = Math.min (screen.width, window_dimension.width);
	    int height = Math.min (screen.height, window_dimension.height);

	    window_dimension = new Dimension (width, height);
	    }

	if (map.containsKey ("current_file_name")) {

	    current_file_name = (String) map.get ("current_file_name");
	    }

	if (map.containsKey ("last_file_directory")) {

	    last_file_directory = (String) map.get ("last_file_directory");
	    }

	if (map.containsKey ("image_directory")) {

	    image_directory = (String) map.get ("image_directory");
	    }

	// A saved image directory that no longer exists falls back to the working directory with the
	// separator appended. The catch also covers a null path, since File rejects null with a
	// NullPointerException.
	try {
	    File file = new File (image_directory);
	    if (!file.exists()) {

		image_directory = System.getProperty("user.dir") +
			System.getProperty("file.separator");
		}
	    }
	catch (Exception e) {
	    image_directory = System.getProperty("user.dir") +
		    System.getProperty("file.separator");
	    }

	// Each value is cast to the wrapper type writeExternal used. A value of another type throws
	// ClassCastException, which ends the load with only the earlier fields replaced.
	if (map.containsKey ("sample_size_min_max_option")) {

	    sample_size_min_max_option
		= ((Integer) map.get("sample_size_min_max_option")).intValue();
	    }

	// Unlike initializeVariables, this is where the sample-size default bounds get their values.
	if (map.containsKey ("sample_size_default_min")) {

	    sample_size_default_min
		= ((Float) map.get("sample_size_default_min")).floatValue();
	    }

	if (map.containsKey ("sample_size_default_max")) {

	    sample_size_default_max
		= ((Float) map.get("sample_size_default_max")).floatValue();
	    }

	if (map.containsKey ("sample_size_manual_min")) {

	    sample_size_manual_min
		= ((Float) map.get("sample_size_manual_min")).floatValue();
	    }

	if (map.containsKey ("sample_size_manual_max")) {

	    sample_size_manual_max
		= ((Float) map.get("sample_size_manual_max")).floatValue();
	    }

	if (map.containsKey ("sample_size_ignore_extremes")) {

	    sample_size_ignore_extremes
	    = ((Boolean) map.get("sample_size_ignore_extremes")).booleanValue();
	    }

	if (map.containsKey ("temp_min_max_option")) {

	    temp_min_max_option
		= ((Integer) map.get("temp_min_max_option")).intValue();
	    }

	if (map.containsKey ("temp_default_min")) {

	    temp_default_min
		= ((Float) map.get("temp_default_min")).floatValue();
	    }

	if (map.containsKey ("temp_default_max")) {

	    temp_default_max
		= ((Float) map.get("temp_default_max")).floatValue();
	    }

	if (map.containsKey ("temp_manual_min")) {

	    temp_manual_min
		= ((Float) map.get("temp_manual_min")).floatValue();
	    }

	if (map.containsKey ("temp_manual_max")) {

	    temp_manual_max
		= ((Float) map.get("temp_manual_max")).floatValue();
	    }

	if (map.containsKey ("temp_ignore_extremes")) {

	    temp_ignore_extremes
		= ((Boolean) map.get("temp_ignore_extremes")).booleanValue();
	    }

	if (map.containsKey ("wvap_min_max_option")) {

	    wvap_min_max_option
		= ((Integer) map.get("wvap_min_max_option")).intValue();
	    }

	if (map.containsKey ("wvap_default_min")) {

	    wvap_default_min
		= ((Float) map.get("wvap_default_min")).floatValue();
	    }

	if (map.containsKey ("wvap_default_max")) {

	    wvap_default_max
		= ((Float) map.get("wvap_default_max")).floatValue();
	    }

	if (map.containsKey ("wvap_manual_min")) {

	    wvap_manual_min
		= ((Float) map.get("wvap_manual_min")).floatValue();
	    }

	if (map.containsKey ("wvap_manual_max")) {

	    wvap_manual_max
		= ((Float) map.get("wvap_manual_max")).floatValue();
	    }

	if (map.containsKey ("wvap_ignore_extremes")) {

	    wvap_ignore_extremes
		= ((Boolean) map.get("wvap_ignore_extremes")).booleanValue();
	    }

	// The cutoff flag and value are restored separately, so a map holding only one of them keeps
	// the default for the other.
	if (map.containsKey ("use_sample_size_display_cutoff")) {

	    use_sample_size_display_cutoff
	    = ((Boolean) map.get("use_sample_size_display_cutoff")).booleanValue();
	    }

	if (map.containsKey ("sample_size_display_cutoff")) {

	    sample_size_display_cutoff
	    = ((Float) map.get("sample_size_display_cutoff")).floatValue();
	    }

	if (map.containsKey ("show_data_points")) {

	    show_data_points
		= ((Boolean) map.get("show_data_points")).booleanValue();
	    }

	if (map.containsKey ("time_window_option")) {

	    time_window_option
		= ((Integer) map.get("time_window_option")).intValue();
	    }

	if (map.containsKey ("show_bias")) {

	    show_bias
		= ((Boolean) map.get("show_bias")).booleanValue();
	    }

	if (map.containsKey ("show_std_dev")) {

	    show_std_dev
		= ((Boolean) map.get("show_std_dev")).booleanValue();
	    }

	if (map.containsKey ("show_rms")) {

	    show_rms
		= ((Boolean) map.get("show_rms")).booleanValue();
	    }

	if (map.containsKey ("show_sample_size")) {

	    show_sample_size
		= ((Boolean) map.get("show_sample_size")).booleanValue();
	    }

	if (map.containsKey ("show_passed_and_failed_qc")) {

	    show_passed_and_failed_qc
	    = ((Boolean) map.get("show_passed_and_failed_qc")).booleanValue();
	    }

	if (map.containsKey ("show_passed_qc")) {

	    show_passed_qc
	    = ((Boolean) map.get("show_passed_qc")).booleanValue();
	    }

	if (map.containsKey ("show_failed_qc")) {

	    show_failed_qc
	    = ((Boolean) map.get("show_failed_qc")).booleanValue();
	    }

	if (map.containsKey ("show_sea")) {

	    show_sea
		= ((Boolean) map.get("show_sea")).booleanValue();
	    }

	if (map.containsKey ("show_nonsea")) {

	    show_nonsea
		= ((Boolean) map.get("show_nonsea")).booleanValue();
	    }

	if (map.containsKey ("show_sea_and_nonsea")) {

	    show_sea_and_nonsea
		= ((Boolean) map.get("show_sea_and_nonsea")).booleanValue();
	    }

	if (map.containsKey ("show_clear")) {

	    show_clear
		= ((Boolean) map.get("show_clear")).booleanValue();
	    }

	if (map.containsKey ("show_cloudy")) {

	    show_cloudy
		= ((Boolean) map.get("show_cloudy")).booleanValue();
	    }

	if (map.containsKey ("show_clear_and_cloudy")) {

	    show_clear_and_cloudy
		= ((Boolean) map.get("show_clear_and_cloudy")).booleanValue();
	    }

	// Visibility arrays are taken as stored, including null, with no check of their length against
	// the group tables.
	if (map.containsKey ("show_datagroup")) {

	    show_datagroup
		= (boolean []) map.get("show_datagroup");
	    }

	if (map.containsKey ("show_subgroup")) {

	    show_subgroup
		= (boolean []) map.get("show_subgroup");
	    }

	// Colour and style tables are taken from the map as they are, so their sizes follow whatever
	// was saved rather than the 50, 27 and 4 used at setup.
	if (map.containsKey ("default_group_colors")) {

	    default_group_colors
		= (Color []) map.get("default_group_colors");
	    }

	if (map.containsKey ("group_colors")) {

	    group_colors
		= (Color []) map.get("group_colors");
	    }

	if (map.containsKey ("default_group_thicknesses")) {

	    default_group_thicknesses
		= (int [][]) map.get("default_group_thicknesses");
	    }

	if (map.containsKey ("group_thicknesses")) {

	    group_thicknesses
		= (int [][]) map.get("group_thicknesses");
	    }

	if (map.containsKey ("default_group_styles")) {

	    default_group_styles
		= (int [][]) map.get("default_group_styles");
	    }

	if (map.containsKey ("group_styles")) {

	    group_styles
		= (int [][]) map.get("group_styles");
	    }

	if (map.containsKey ("default_subgroup_colors")) {

	    default_subgroup_colors
		= (Color []) map.get("default_subgroup_colors");
	    }

	if (map.containsKey ("subgroup_colors")) {

	    subgroup_colors
		= (Color []) map.get("subgroup_colors");
	    }

	// Map lookups do not depend on order, so these keys may be read in a different order from the
	// one writeExternal used.
	if (map.containsKey ("default_subgroup_line_thicknesses")) {

	    default_subgroup_line_thicknesses
		= (int [][][]) map.get("default_subgroup_line_thicknesses");
	    }

	if (map.containsKey ("default_subgroup_line_styles")) {

	    default_subgroup_line_styles
		= (int [][][]) map.get("default_subgroup_line_styles");
	    }

	if (map.containsKey ("subgroup_line_thicknesses")) {

	    subgroup_line_thicknesses
		= (int [][][]) map.get("subgroup_line_thicknesses");
	    }

	if (map.containsKey ("subgroup_line_styles")) {

	    subgroup_line_styles
		= (int [][][]) map.get("subgroup_line_styles");
	    }
	}

    }
