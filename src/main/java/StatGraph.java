/*
 * Plots time series of bias, standard deviation, RMS and sample size for several subgroups, read
 * from a binary data file that may be gzipped, in a Swing panel. addFileInfo supplies the file
 * layout and the list of days. newDataLevel, newTimeWindow and updateGraph then use
 * calculateDateIntervals to bucket days into plotted points, readData to load any profiles not yet
 * cached, and findMinMax to scale the axes. The result is rendered into an off-screen image that
 * paintComponent copies to the screen. The data_profile cache lasts until the level or the time
 * window changes, and show_profile decides which cached entries are plotted. Dragging across the
 * plot narrows the date window to the plotted dates nearest the drag's ends, and
 * drawBackgroundImage renders the graph plus a legend onto any Graphics2D.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JPanel;

/**
 * The constructor registers the panel as its own mouse listener; only press, drag and release do
 * any work.
 */
public class StatGraph extends JPanel implements MouseListener, MouseMotionListener
{
	/**
	 * Last size passed to setBounds; the off-screen image is created and copied at this size.
	 */
	private int width, height;
	/**
	 * Holds the fully rendered graph; while it is null, paintComponent draws nothing.
	 */
	private Image offscreen_image;
	/**
	 * Font family and style for every text-fitting loop below; drawBackgroundImage can replace
	 * both, and the change also applies to later screen renders.
	 */
	private String font_name;
	private int font_style;
	/**
	 * TEMPERATURE or MOISTURE; selects the default title and which group of axis-range settings
	 * updateGraph and drawBackgroundImage read from globals.
	 */
	private int data_type;

	private String file_name;
	/**
	 * Byte offset of each data level within the file; readData skips block_offsets[current_block]
	 * bytes before reading any subgroup.
	 */
	private int[] block_offsets;
	/**
	 * Title of each data level, indexed by current_block; until addFileInfo replaces it, this is a
	 * one-entry array set by the constructor.
	 */
	private String[] block_descriptions;
	private int current_block;
	private String[][] group_description;

	/**
	 * Set by readData after a read with no I/O error; the drawing code shows gray text and plots
	 * no data while it is false.
	 */
	private boolean data_available;
	private boolean show_bias, show_stddev, show_rms, show_samplesize;
	/**
	 * Indexed [subgroup][profile 0-26][stat 0-3] and filled by determineWhichProfilesToShow, where
	 * profile = qc * 9 + sea * 3 + cloud and stat is BIAS, STDDEV, RMS or SAMPLESIZE.
	 */
	private boolean[][][] show_profile;
	/**
	 * Indexed [shown profile][stored match record]; a true entry means readData adds that record's
	 * per-day counts and weighted stats into that profile.
	 */
	private boolean[][] profile_match_array;

	/**
	 * Days per stored array; each array in the file is num_days four-byte ints.
	 */
	private int num_days;
	private int num_subgroups;
	private String[] subgroup_names;
	/**
	 * Day keys encoded as year * 10000 + month * 100 + day; calculateDateIntervals walks them as
	 * if they were in ascending order.
	 */
	private int[] dates;
	/**
	 * Cache of built profiles with the same indexing as show_profile; a null entry means it has
	 * not been read for the current level and window.
	 */
	private NarcsDataProfile[][][] data_profile;
	/**
	 * Sample-size axis range; plotDataProfile scales SAMPLESIZE profiles to it instead of min_stat
	 * and max_stat.
	 */
	private int min_count, max_count;
	private float min_stat, max_stat;
	/**
	 * 1 uses default_min and default_max, 2 uses manual_min and manual_max, and any other value
	 * makes findMinMax derive the range from the data.
	 */
	private int min_max_option;
	private float default_min, default_max;
	private float manual_min, manual_max;
	/**
	 * When true, values outside the axis range become gaps in the line; when false, they are drawn
	 * and cut off by the clip.
	 */
	private boolean ignore_extreme_values;

	/**
	 * Count of plotted points, which are days, weeks or months depending on the time-window
	 * option.
	 */
	private int number_of_x_points;
	/**
	 * For each plotted point, the first and last index into dates that fall in its bucket, or
	 * -32768 when none do; combineCounts and combineStats aggregate over that index range.
	 */
	private int[] from_record;
	private int[] to_record;
	private String[] date_string;

	/**
	 * Corners of the rubber-band rectangle; mouseDragged updates the end corner on each event.
	 */
	private int mouse_start_x, mouse_start_y, mouse_end_x, mouse_end_y;
	/**
	 * X offset of each point from the plot's left edge, rebuilt by every drawGraph call and read
	 * by drawXAxis and plotDataProfile.
	 */
	private int[] date_x_locations;
	/**
	 * Absolute x of each point in the on-screen image; only screen renders refresh it, so drawing
	 * at other offsets leaves the mapping from drags to dates unchanged.
	 */
	private int[] date_positions;
	/**
	 * Date key of the first day of each point, stored in globals as the new start or end date
	 * after a drag.
	 */
	private int[] current_dates;
	private NarcsGlobals globals;

	/**
	 * Index values for the QC, sea and cloud option arrays built in determineWhichProfilesToShow;
	 * in each group, 0 stands for the combined choice.
	 */
	private final int PASSED_QC = 1;
	private final int FAILED_QC = 2;
	private final int PASSED_AND_FAILED_QC = 0;
	private final int SEA = 1;
	private final int NONSEA = 2;
	private final int UNDEFINED = 0;
	private final int SEA_AND_NONSEA = 0;
	private final int CLEAR = 1;
	private final int CLOUDY = 2;
	private final int CLEAR_AND_CLOUDY = 0;
	/**
	 * Indices into the last dimension of show_profile and data_profile; BIAS, STDDEV and RMS are 0
	 * to 2, the range of the q loop that builds stat profiles in readData.
	 */
	private final int SAMPLESIZE = 3;
	private final int BIAS = 0;
	private final int STDDEV = 1;
	private final int RMS = 2;
	/**
	 * Values accepted for data_type; with any other value, the title entry stays null.
	 */
	private final int TEMPERATURE = 1;
	private final int MOISTURE = 2;

	/**
	 * show_profile and data_profile are not allocated here, so addFileInfo must run before
	 * newDataLevel, newTimeWindow, removeProfiles, updateGraph or drawBackgroundImage.
	 */
	public StatGraph(int data_type)
	{
		this.data_type = data_type;
		globals = new NarcsGlobals();

		// These ranges and the single-point count are in place so that a draw before any data is
		// loaded has axes to label.
		number_of_x_points = 0;
		min_count = 0;
		max_count = 100;
		min_stat = -10;
		max_stat = 10;

		data_available = false;
		offscreen_image = null;
		block_descriptions = new String[1];
		if (data_type == TEMPERATURE)
			block_descriptions[0] = "Temperature";
		else if (data_type == MOISTURE)
			block_descriptions[0] = "Water Vapor (pct error)";

		// The match table is fixed, so it is built once per panel and never changed.
		fillProfileMatchArray();

		addMouseListener(this);
		addMouseMotionListener(this);

		font_name = "SansSerif";
		font_style = Font.PLAIN;
	}

	public void mouseMoved(MouseEvent e)
	{}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mouseClicked(MouseEvent e)
	{}

	/**
	 * Sets both corners to the press point so the first drag's erase pass redraws a rectangle that
	 * matches the one already on screen.
	 */
	public void mousePressed(MouseEvent e)
	{
		mouse_start_x = e.getX();
		mouse_start_y = e.getY();

		mouse_end_x = e.getX();
		mouse_end_y = e.getY();
	}

	public void mouseDragged(MouseEvent e)
	{
		Graphics g = getGraphics();
		// In XOR mode, drawing the same rectangle twice restores the original pixels, so the first
		// drawRect erases the previous band and the second draws the new one.
		g.setXORMode(getBackground());

		int w = Math.abs(mouse_start_x - mouse_end_x);
		int h = Math.abs(mouse_start_y - mouse_end_y);
		g.drawRect(Math.min(mouse_start_x, mouse_end_x), Math.min(mouse_start_y, mouse_end_y), w, h);

		mouse_end_x = e.getX();
		mouse_end_y = e.getY();

		w = Math.abs(mouse_start_x - mouse_end_x);
		h = Math.abs(mouse_start_y - mouse_end_y);
		g.drawRect(Math.min(mouse_start_x, mouse_end_x), Math.min(mouse_start_y, mouse_end_y), w, h);

		g.dispose();
	}

	/**
	 * Ends a drag: erases the band, turns the dragged x range into the nearest plotted dates, and
	 * reloads the graph for that window.
	 */
	public void mouseReleased(MouseEvent e)
	{
		int mouse_x = e.getX();
		int mouse_y = e.getY();

		Graphics g = getGraphics();
		g.setXORMode(getBackground());

		int w = Math.abs(mouse_start_x - mouse_end_x);
		int h = Math.abs(mouse_start_y - mouse_end_y);
		// Erases the last band drawn by mouseDragged, so no outline is left when the graph is
		// re-rendered.
		g.drawRect(Math.min(mouse_start_x, mouse_end_x), Math.min(mouse_start_y, mouse_end_y), w, h);

		g.dispose();

		// A release in the same column or row as the press counts as a click rather than a
		// selection, and the window stays as it was.
		if (mouse_x == mouse_start_x || mouse_y == mouse_start_y)
			return;

		// Sorting the two x values lets a drag from right to left select the same range as one
		// from left to right.
		int start_x = Math.min(mouse_start_x, mouse_x);
		int end_x = Math.max(mouse_start_x, mouse_x);

		int start_x_pos = -32768;
		int end_x_pos = -32768;
		int min_start_delta = 99999;
		int min_end_delta = 99999;

		// Finds the plotted point nearest each edge, and a tie keeps the earlier point because the
		// test is strict. Example: with positions {100, 150, 200} and a drag from 130 to 210,
		// start distances 30, 20, 70 pick index 1 and end distances 110, 60, 10 pick index 2.
		for (int q = 0; q < date_positions.length; q++)
		{
			int loc = date_positions[q];
			int this_diff = Math.abs(loc - start_x);
			if (this_diff < min_start_delta)
			{
				min_start_delta = this_diff;
				start_x_pos = q;
			}

			this_diff = Math.abs(loc - end_x);
			if (this_diff < min_end_delta)
			{
				min_end_delta = this_diff;
				end_x_pos = q;
			}
		}

		// The start index is clamped to at least 0 and the end index to at most the last point
		// before they index current_dates.
		start_x_pos = Math.max(start_x_pos, 0);
		end_x_pos = Math.min(end_x_pos, date_positions.length - 1);

		// Saves the chosen dates in globals; newTimeWindow then reads them back through
		// calculateDateIntervals, drops cached profiles, and rebuilds the plot for the narrower
		// range.
		globals.setCurrentStartDate(current_dates[start_x_pos]);
		globals.setCurrentEndDate(current_dates[end_x_pos]);

		newTimeWindow();
	}

	/**
	 * Keeps width and height in step with the component's size and re-renders the off-screen image
	 * at that size; while hidden, only the size is kept, and updateGraph renders later.
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		width = w;
		height = h;

		setPreferredSize(new Dimension(width, height));

		if (isVisible())
		{
			// A fresh image is needed because the old one keeps its old size.
			offscreen_image = createImage(w, h);
			Graphics2D g2d = (Graphics2D) offscreen_image.getGraphics();
			// Passing true makes this render refresh date_positions, which mouse selection depends
			// on.
			drawGraph(g2d, 0, 0, w, h, true);

			g2d.dispose();
			paintComponent(getGraphics());
		}
	}

	/**
	 * Only copies the cached image, since all drawing happens in drawGraph; nothing appears until
	 * setBounds or updateGraph has rendered while the panel was visible.
	 */
	public void paintComponent(Graphics g)
	{
		if (!isShowing())
			return;

		if (null == offscreen_image)
			return;

		g.drawImage(offscreen_image, 0, 0, width, height, this);
	}

	/**
	 * Renders for output other than the screen, so date_positions stays as the last screen render
	 * left it.
	 */
	public void drawGraph(Graphics2D g, int x, int y, int w, int h)
	{
		drawGraph(g, x, y, w, h, false);
	}

	/**
	 * Fills the area with white and splits it into a title band, a y-axis column, the plot and an
	 * x-axis band inside a 5-pixel margin. Example for 800 x 600: title 30, y-axis 79, plot 711 x
	 * 476 and x-axis band 84 pixels high.
	 */
	public void drawGraph(Graphics2D g, int x, int y, int w, int h, boolean image_for_screen)
	{
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		int offset = 5;

		int title_height = (int) (h * 0.05f);
		int yaxis_width = (int) ((w - (2 * offset)) * 0.10f);
		int graph_width = w - (2 * offset) - yaxis_width;
		int xaxis_height = (int) ((h - (2 * offset) - title_height) * 0.15f);
		int graph_height = h - (2 * offset) - title_height - xaxis_height;

		int yaxis_x = x + offset;
		int yaxis_y = y + offset + title_height;

		int xaxis_x = x + offset + yaxis_width;
		int xaxis_y = y + offset + title_height + graph_height;

		int graph_x = xaxis_x;
		int graph_y = yaxis_y;

		// calculate x axis locations
		float loc_float = (float) graph_width / (number_of_x_points - 1);
		date_x_locations = new int[number_of_x_points];
		for (int q = 0; q < number_of_x_points; q++)
			date_x_locations[q] = (int) (q * loc_float);

		// screen positions of the dates, used to map mouse selections back to dates
		if (image_for_screen)
		{
			date_positions = new int[number_of_x_points];
			for (int q = 0; q < number_of_x_points; q++)
				date_positions[q] = date_x_locations[q] + xaxis_x;
		}

		// The axes are drawn after the plot because drawMainGraph clears the clip when it
		// finishes, so axis text is not confined to the plot.
		drawTitle(g, x, y, w, title_height);
		drawMainGraph(g, graph_x, graph_y, graph_width, graph_height);
		drawYAxis(g, yaxis_x, yaxis_y, yaxis_width, graph_height);
		drawXAxis(g, xaxis_x, xaxis_y, graph_width, xaxis_height);
	}

	/**
	 * Shrinks the font from 24 down to 5 points until the title is shorter than h - 2 and narrower
	 * than w - 4, falling back to 5 points if nothing fits. The title is then centered
	 * horizontally with its baseline 2 pixels above the band's bottom.
	 */
	private void drawTitle(Graphics2D g, int x, int y, int w, int h)
	{
		FontMetrics fm = g.getFontMetrics();
		int max_size = 25;
		boolean fits = false;
		while (!fits && max_size > 5)
		{
			max_size--;
			g.setFont(new Font(font_name, font_style, max_size));
			fm = g.getFontMetrics();
			if (fm.getHeight() < h - 2 && fm.stringWidth(block_descriptions[current_block]) < w - 4)
				fits = true;
		}

		int string_x = x + (w - fm.stringWidth(block_descriptions[current_block])) / 2;
		int string_y = y + h - 2;

		if (data_available)
			g.setColor(Color.black);
		else
			g.setColor(Color.gray);

		g.drawString(block_descriptions[current_block], string_x, string_y);
	}

	/**
	 * Splits the axis column into a title column and a label column for each shown scale. From
	 * left to right these are: sample title, stat title, sample labels, stat labels. Both scales
	 * share the tick marks at the right edge, and the labels are right-aligned within their
	 * columns.
	 */
	private void drawYAxis(Graphics2D g, int x, int y, int w, int h)
	{
		boolean show_stat = show_bias || show_stddev || show_rms;

		int sample_data_width_l = 0;
		int stat_data_width_l = 0;
		int sample_data_width_r = 0;
		int stat_data_width_r = 0;

		if (show_stat && show_samplesize)
		{
			// With both scales shown and w = 100, the columns are 10, 10, 40 and 40 pixels; with
			// only one scale shown, its title and label columns take 20 and 80.
			sample_data_width_l = (int) (w * 0.10f);
			stat_data_width_l = sample_data_width_l;
			sample_data_width_r = (int) (w * 0.40f);
			stat_data_width_r = sample_data_width_r;
		}
		else if (show_samplesize)
		{
			sample_data_width_l = (int) (w * 0.20f);
			sample_data_width_r = w - sample_data_width_l;
		}
		else
		{
			stat_data_width_l = (int) (w * 0.20f);
			stat_data_width_r = w - stat_data_width_l;
		}

		// When no statistic and no sample size is selected, the stat scale is still drawn so the
		// axis is never blank.
		if (!show_stat && !show_samplesize)
			show_stat = true;

		String title_stat = "";
		String title_sample = "";
		String[] stat_strings = new String[0];
		String[] sample_strings = new String[0];

		if (show_stat)
		{
			// Joins the chosen names with slashes, then cuts the trailing " /" and trims. For
			// example, RMS and BIAS give " RMS / BIAS /", which becomes "RMS / BIAS".
			title_stat = "";
			if (show_rms)
				title_stat = title_stat + " RMS /";
			if (show_stddev)
				title_stat = title_stat + " STD DEV /";
			if (show_bias)
				title_stat = title_stat + " BIAS /";
			if (title_stat.length() > 2)
				title_stat = title_stat.substring(0, title_stat.length() - 2).trim();

			// Five evenly spaced labels from min_stat to max_stat, truncated to one decimal by
			// oneDigit; a range of -10 to 10 gives -10.0, -5.0, 0.0, 5.0 and 10.0.
			stat_strings = new String[5];
			stat_strings[0] = "" + oneDigit(min_stat);
			stat_strings[1] = "" + oneDigit(min_stat + (max_stat - min_stat) * 0.25f);
			stat_strings[2] = "" + oneDigit(min_stat + (max_stat - min_stat) * 0.50f);
			stat_strings[3] = "" + oneDigit(min_stat + (max_stat - min_stat) * 0.75f);
			stat_strings[4] = "" + oneDigit(max_stat);
		}

		if (show_samplesize)
		{
			title_sample = "SAMPLE SIZE";
			sample_strings = new String[5];
			sample_strings[0] = "" + min_count;
			// The quarter steps are truncated to whole counts; for a range of 0 to 250, the labels
			// are 0, 62, 125, 187 and 250.
			sample_strings[1] = "" + (min_count + (int) ((max_count - min_count) * 0.25f));
			sample_strings[2] = "" + (min_count + (max_count - min_count) / 2);
			sample_strings[3] = "" + (min_count + (int) ((max_count - min_count) * 0.75f));
			sample_strings[4] = "" + max_count;
		}

		FontMetrics fm = g.getFontMetrics();
		int max_size = 25;
		boolean fits = false;
		// A size fits only if every shown scale passes all three checks: the title, stacked one
		// character per line, fits the height less 4, an "M" fits the title column, and each label
		// fits its label column.
		while (!fits && max_size > 5)
		{
			fits = true;
			max_size--;
			g.setFont(new Font(font_name, font_style, max_size));
			fm = g.getFontMetrics();

			if (show_stat)
			{
				if (fm.getHeight() * title_stat.length() > h - 4)
					fits = false;

				if (fm.stringWidth("M") > stat_data_width_l)
					fits = false;

				for (int q = 0; q < stat_strings.length; q++)
					if (fm.stringWidth(stat_strings[q]) > stat_data_width_r)
						fits = false;
			}

			if (show_samplesize)
			{
				if (fm.getHeight() * title_sample.length() > h - 4)
					fits = false;

				if (fm.stringWidth("M") > sample_data_width_l)
					fits = false;

				for (int q = 0; q < sample_strings.length; q++)
					if (fm.stringWidth(sample_strings[q]) > sample_data_width_r)
						fits = false;
			}
		}

		if (show_samplesize)
		{
			if (data_available)
				g.setColor(Color.black);
			else
				g.setColor(Color.gray);

			int axis_title_x = x;
			// The sample labels start just past both title columns; with both scales shown, the
			// stat labels follow in the last column.
			int axis_tick_x = x + sample_data_width_l + stat_data_width_l;

			// title is drawn vertically, one character per line
			for (int q = 0; q < title_sample.length(); q++)
			{
				char this_title_char = title_sample.charAt(q);
				int title_x = axis_title_x + (fm.stringWidth("M") - fm.stringWidth("" + this_title_char) / 2);
				// Centers the stacked characters vertically on the axis, one font height per
				// character, with the ascent bringing each baseline down to its line.
				int title_y = y + h / 2 - fm.getHeight() * title_sample.length() / 2 + q * fm.getHeight() + fm.getAscent();
				g.drawString("" + this_title_char, title_x, title_y);
			}

			for (int q = 0; q < sample_strings.length; q++)
			{
				int tick_x1 = x + w - 2;
				// Label q sits q quarters up from the bottom, so with h = 400, q = 1 is at y + 300
				// and q = 4 is at y.
				int tick_y1 = y + h - (int) ((float) q / (sample_strings.length - 1) * h);
				int tick_x2 = tick_x1 + 2;
				int tick_y2 = tick_y1;
				g.drawLine(tick_x1, tick_y1, tick_x2, tick_y2);

				int data_x = axis_tick_x + (sample_data_width_r - fm.stringWidth(sample_strings[q]));
				// Moving the baseline down by half the ascent centers each label roughly on its
				// tick.
				int data_y = tick_y1 + fm.getAscent() / 2;
				g.drawString(sample_strings[q], data_x, data_y);
			}
		}

		if (show_stat)
		{
			if (data_available)
				g.setColor(Color.black);
			else
				g.setColor(Color.gray);

			int axis_title_x = x + sample_data_width_l;
			int axis_tick_x = x + sample_data_width_l + stat_data_width_l + sample_data_width_r;

			// title is drawn vertically, one character per line
			for (int q = 0; q < title_stat.length(); q++)
			{
				char this_title_char = title_stat.charAt(q);
				int title_x = axis_title_x + (fm.stringWidth("M") - fm.stringWidth("" + this_title_char) / 2);
				int title_y = y + h / 2 - fm.getHeight() * title_stat.length() / 2 + q * fm.getHeight() + fm.getAscent();
				g.drawString("" + this_title_char, title_x, title_y);
			}

			for (int q = 0; q < stat_strings.length; q++)
			{
				int tick_x1 = x + w - 2;
				int tick_y1 = y + h - (int) ((float) q / (stat_strings.length - 1) * h);
				int tick_x2 = tick_x1 + 2;
				int tick_y2 = tick_y1;
				g.drawLine(tick_x1, tick_y1, tick_x2, tick_y2);

				int data_x = axis_tick_x + (stat_data_width_r - fm.stringWidth(stat_strings[q]));
				int data_y = tick_y1 + fm.getAscent() / 2;
				g.drawString(stat_strings[q], data_x, data_y);
			}
		}
	}

	/**
	 * Sizes the date labels to fit down the x-axis band, draws them rotated to read upward, and
	 * puts a 5-pixel tick at every point.
	 */
	private void drawXAxis(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.black);

		FontMetrics fm = g.getFontMetrics();
		int max_size = 25;
		boolean fits = false;
		while (!fits && max_size > 5)
		{
			max_size--;
			g.setFont(new Font(font_name, font_style, max_size));
			fm = g.getFontMetrics();

			fits = true;

			for (int q = 0; q < number_of_x_points; q++)
			{
				// Once the labels are rotated, a label's width runs down the band, so the longest
				// date must fit within h - 10.
				if (fm.stringWidth(date_string[q]) > h - 10)
					fits = false;
			}
		}

		// date labels are drawn rotated by 90 degrees
		Font saved_font = g.getFont();
		// The rotation only changes how the text is drawn; fm still measures the upright font,
		// which gives the same widths and ascent.
		Font transform_font = saved_font.deriveFont(AffineTransform.getRotateInstance(-Math.PI / 2));
		g.setFont(transform_font);

		int last_x = -999;

		for (int q = 0; q < number_of_x_points; q++)
		{
			int this_x = x + date_x_locations[q];
			// The baseline is placed 7 plus the label's width below the axis, so the
			// upward-reading text ends 7 pixels below the axis line.
			int this_y = y + 7 + fm.stringWidth(date_string[q]);
			int string_x = this_x + fm.getAscent() / 2;
			// A label that would overlap the previous one is skipped while its tick is still
			// drawn; last_x marks one ascent past the last drawn label.
			if (string_x > last_x)
			{
				g.drawString(date_string[q], string_x, this_y);
				last_x = string_x + fm.getAscent();
			}
			g.drawLine(this_x, y, this_x, y + 5);
		}

		g.setFont(saved_font);
	}

	/**
	 * Draws the plot frame, then clips to it so lines scaled outside the axis range do not spill
	 * onto the axes.
	 */
	private void drawMainGraph(Graphics2D g, int x, int y, int w, int h)
	{
		if (data_available)
			g.setColor(Color.black);
		else
			g.setColor(Color.gray);

		g.drawRect(x, y, w - 1, h - 1);
		g.setClip(x, y, w, h);

		if (data_available)
		{
			Stroke saved_stroke = g.getStroke();

			// Curves are drawn subgroup by subgroup, profile by profile and stat by stat, so later
			// entries paint over earlier ones where they cross.
			for (int group = 0; group < num_subgroups; group++)
				for (int profile = 0; profile < 27; profile++)
					for (int stat = 0; stat < 4; stat++)
						if (show_profile[group][profile][stat] && null != data_profile[group][profile][stat])
							plotDataProfile(g, x, y, w, h, data_profile[group][profile][stat]);

			// dashed zero line
			if (show_bias || show_stddev || show_rms)
			{
				g.setColor(Color.gray);
				int line_thickness = 2;
				float[] dash = {5};
				g.setStroke(new BasicStroke(line_thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 5.0f, dash, 0.0f));

				// The dashed line marks value 0 on the stat scale; with min -10, max 10 and h 200,
				// it lies at y + 100.
				int y_val = y + getY(0, min_stat, max_stat, h);
				g.drawLine(x, y_val, x + w, y_val);

				g.setStroke(saved_stroke);
			}
		}

		// Passing null removes clipping altogether rather than restoring an earlier clip.
		g.setClip(null);
	}

	/**
	 * Draws one profile as polylines, scaled against the sample-size range for SAMPLESIZE and
	 * against the stat range otherwise. Color, thickness and line style come from globals for this
	 * subgroup, profile and stat, and any missing or excluded point breaks the line.
	 */
	private void plotDataProfile(Graphics2D g, int x, int y, int w, int h, NarcsDataProfile data_profile)
	{
		Stroke saved_stroke = g.getStroke();

		int sub_group_num = data_profile.getGroupNumber();
		int stat_num = data_profile.getStatType();
		int profile_num = data_profile.getDataType();

		Color this_color = globals.getSubgroupColor(sub_group_num);

		int line_thickness = globals.getSubgroupLineThickness(sub_group_num, profile_num, stat_num);
		// scale line for size of graph
		if (line_thickness == 0)
			line_thickness = h / 200;

		int line_style = globals.getSubgroupLineStyle(sub_group_num, profile_num, stat_num);
		globals.setLineStyle(g, line_style, line_thickness);

		// Dots get a radius of about 1.25 times the line thickness, but never less than 4; a
		// thickness of 8 gives a radius of 10.
		int symbol_size = Math.max((int) (line_thickness + line_thickness / 4.0f), 4);
		boolean show_data_points = globals.getShowDataPoints();

		float axis_min = min_stat;
		float axis_max = max_stat;
		if (stat_num == SAMPLESIZE)
		{
			axis_min = min_count;
			axis_max = max_count;
		}

		// missing values split the profile into separate polylines
		Vector series_pts = new Vector();
		Vector this_series = new Vector();

		g.setColor(this_color);

		for (int obs_num = 0; obs_num < number_of_x_points; obs_num++)
		{
			int y_value = -32768;
			float stat_value = data_profile.getValue(obs_num);
			// When extremes are ignored, out-of-range values count as gaps; otherwise only the
			// -32768 marker does.
			if (ignore_extreme_values)
			{
				if (stat_value >= axis_min && stat_value <= axis_max)
					y_value = y + getY(stat_value, axis_min, axis_max, h);
			}
			else
			{
				if (stat_value != -32768)
					y_value = y + getY(stat_value, axis_min, axis_max, h);
			}

			int x_value = x + date_x_locations[obs_num];

			if (x_value == -32768 || y_value == -32768)
			{
				series_pts.add(this_series);
				this_series = new Vector();
			}
			else
			{
				if (show_data_points)
					g.fillOval(x_value - symbol_size, y_value - symbol_size, symbol_size * 2, symbol_size * 2);
				this_series.add(new Point(x_value, y_value));
			}
		}
		// Adds the run still open after the last point, which holds everything after the final
		// gap.
		series_pts.add(this_series);

		for (int series_num = 0; series_num < series_pts.size(); series_num++)
		{
			Vector this_series_pts = (Vector) series_pts.elementAt(series_num);

			int[] xpt = new int[this_series_pts.size()];
			int[] ypt = new int[this_series_pts.size()];

			for (int pt = 0; pt < this_series_pts.size(); pt++)
			{
				Point p = (Point) this_series_pts.elementAt(pt);
				xpt[pt] = p.x;
				ypt[pt] = p.y;
			}

			// Each run is drawn separately, so consecutive points are connected only within a run.
			g.drawPolyline(xpt, ypt, this_series_pts.size());
		}

		// Restores the stroke saved on entry, because globals.setLineStyle replaced it for this
		// profile.
		g.setStroke(saved_stroke);
	}

	/**
	 * Lists, in its subgroup color, each subgroup that has any shown profile and stat, one name
	 * per line, starting 5 percent down the area.
	 */
	public void drawLegend(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		boolean[] show_sub_group = new boolean[num_subgroups];
		int number_sub_groups = 0;
		for (int q = 0; q < num_subgroups; q++)
		{
			show_sub_group[q] = false;
			for (int r = 0; r < 27; r++)
			{
				for (int s = 0; s < 4; s++)
				{
					if (show_profile[q][r][s])
						show_sub_group[q] = true;
				}
			}
			if (show_sub_group[q])
				number_sub_groups++;
		}

		FontMetrics fm = g.getFontMetrics();
		int max_size = 25;
		boolean fits = false;
		while (!fits && max_size > 5)
		{
			max_size--;
			g.setFont(new Font(font_name, font_style, max_size));
			fm = g.getFontMetrics();

			// Allows three font heights of vertical space per listed subgroup, and every listed
			// name must be narrower than w. With no subgroups listed, the first size, 24, fits at
			// once.
			if (fm.getHeight() * 3 * number_sub_groups < h)
			{
				boolean this_fits = true;
				for (int q = 0; q < num_subgroups; q++)
					if (show_sub_group[q] && fm.stringWidth(subgroup_names[q]) >= w)
						this_fits = false;
				fits = this_fits;
			}
		}

		int string_x = x + 2;
		int string_y = y + (int) (h * 0.05f);
		for (int q = 0; q < num_subgroups; q++)
		{
			if (show_sub_group[q])
			{
				string_y += fm.getHeight();
				g.setColor(globals.getSubgroupColor(q));
				g.drawString(subgroup_names[q], string_x, string_y);
			}
		}
	}

	/**
	 * Changing the level leaves every cached profile stale, so this goes through newTimeWindow to
	 * clear the cache and reload.
	 */
	public void newDataLevel(int current_block)
	{
		this.current_block = current_block;
		newTimeWindow();
	}

	/**
	 * Cached profiles are bucketed by the old window, so the cache is cleared before the intervals
	 * are recomputed and readData rebuilds every shown profile.
	 */
	public void newTimeWindow()
	{
		data_available = false;
		for (int q = 0; q < num_subgroups; q++)
			for (int r = 0; r < 27; r++)
				for (int s = 0; s < 4; s++)
					data_profile[q][r][s] = null;

		calculateDateIntervals();
		updateGraph();
	}

	/**
	 * Empties the cache without redrawing; the next updateGraph or drawBackgroundImage rereads the
	 * data.
	 */
	public void removeProfiles()
	{
		data_available = false;
		for (int q = 0; q < num_subgroups; q++)
			for (int r = 0; r < 27; r++)
				for (int s = 0; s < 4; s++)
					data_profile[q][r][s] = null;
	}

	/**
	 * Copies display settings from globals, reads any missing profiles, rescales the axes and
	 * re-renders. It does not clear the cache, so profiles already built for this level and window
	 * are reused.
	 */
	public void updateGraph()
	{
		show_bias = globals.getShowBias();
		show_stddev = globals.getShowStdDev();
		show_rms = globals.getShowRMS();
		show_samplesize = globals.getShowSampleSize();

		if (data_type == TEMPERATURE)
		{
			min_max_option = globals.getTempMinMaxOption();
			default_min = globals.getTempDefaultMin();
			default_max = globals.getTempDefaultMax();
			manual_min = globals.getTempManualMin();
			manual_max = globals.getTempManualMax();
			ignore_extreme_values = globals.getTempIgnoreExtremes();
		}
		else if (data_type == MOISTURE)
		{
			min_max_option = globals.getWvapMinMaxOption();
			default_min = globals.getWvapDefaultMin();
			default_max = globals.getWvapDefaultMax();
			manual_min = globals.getWvapManualMin();
			manual_max = globals.getWvapManualMax();
			ignore_extreme_values = globals.getWvapIgnoreExtremes();
		}

		// Until addFileInfo supplies a file name, nothing is read and data_available keeps its
		// previous value.
		if (null != file_name)
			readData();

		if (data_available)
		{
			findMinMax();

			// A hidden or not yet laid-out panel is left unrendered; setBounds renders it once it
			// has a size and is visible.
			if (isVisible() && isValid())
			{
				offscreen_image = createImage(width, height);
				Graphics2D g2d = (Graphics2D) offscreen_image.getGraphics();
				drawGraph(g2d, 0, 0, width, height, true);
				g2d.dispose();
				paintComponent(getGraphics());
			}
		}
	}

	/**
	 * Stores the caller's arrays by reference and allocates show_profile and data_profile for the
	 * given subgroup count. Every profile starts hidden and uncached, and the level resets to 0.
	 */
	public void addFileInfo(String file_name, int[] block_offsets, String[] block_descriptions, int num_days, int[] dates, int num_subgroups, String[] subgroup_names)
	{
		this.file_name = file_name;
		this.block_offsets = block_offsets;
		this.block_descriptions = block_descriptions;
		this.num_days = num_days;
		this.dates = dates;
		this.num_subgroups = num_subgroups;
		this.subgroup_names = subgroup_names;

		show_profile = new boolean[num_subgroups][27][4];
		data_profile = new NarcsDataProfile[num_subgroups][27][4];

		for (int q = 0; q < num_subgroups; q++)
			for (int r = 0; r < 27; r++)
				for (int s = 0; s < 4; s++)
				{
					show_profile[q][r][s] = false;
					data_profile[q][r][s] = null;
				}

		current_block = 0;
	}

	/**
	 * Reads only the profiles that are shown but not cached, skipping every other part of the
	 * file. Each subgroup stores 27 match records, and each record holds four arrays of num_days
	 * ints: count, bias, std dev and RMS. Per day, each shown profile receives the count-weighted
	 * sums of the records the match table assigns to it, and then the days are combined into
	 * plotted points.
	 */
	private void readData()
	{
		determineWhichProfilesToShow();

		// The default file name is opened as a class resource and any other name as a file path;
		// try-with-resources closes the stream on every exit.
		try (InputStream is = file_name.equals("narcs_default.dat") ? this.getClass().getResourceAsStream(file_name) : new FileInputStream(file_name))
		{
			DataInputStream infile = null;

			// The stream is decompressed only when the name ends in .gz.
			if (file_name.endsWith(".gz"))
			{
				infile = new DataInputStream(new GZIPInputStream(is));
			}
			else
			{
				infile = new DataInputStream(is);
			}

			infile.skipBytes(block_offsets[current_block]);
			for (int p = 0; p < num_subgroups; p++)
			{
				// A subgroup is read only if at least one of its shown profiles has not been built
				// yet.
				boolean read_this_data = false;
				for (int q = 0; q < 27; q++)
					for (int r = 0; r < 4; r++)
						if (show_profile[p][q][r] && data_profile[p][q][r] == null)
							read_this_data = true;

				// each subgroup holds 27 match records of count, bias, std dev and rms, one int per day each
				if (!read_this_data)
					infile.skipBytes(27 * 4 * 4 * num_days);
				else
				{
					float[][][] subgroup_data = new float[num_days][27][4];
					boolean[][] day_match_array = new boolean[num_days][27];

					for (int r = 0; r < num_days; r++)
						for (int q = 0; q < 27; q++)
							for (int s = 0; s < 4; s++)
							{
								subgroup_data[r][q][s] = 0;
								day_match_array[r][q] = false;
							}

					for (int m_num = 0; m_num < 27; m_num++)
					{
						boolean read_this_match_num = false;
						for (int r = 0; r < 27; r++)
							for (int s = 0; s < 4; s++)
								if (profile_match_array[r][m_num] && show_profile[p][r][s] && data_profile[p][r][s] == null)
									read_this_match_num = true;

						if (!read_this_match_num)
							infile.skipBytes(4 * num_days * 4);
						else
						{
							// The four arrays are read one after another, each in full; a short
							// file throws EOFException, which the IOException handler catches.
							byte[] buffer = new byte[num_days * 4];
							infile.readFully(buffer);
							DataInputStream matchdata_count = new DataInputStream(new ByteArrayInputStream(buffer));

							buffer = new byte[num_days * 4];
							infile.readFully(buffer);
							DataInputStream matchdata_bias = new DataInputStream(new ByteArrayInputStream(buffer));

							buffer = new byte[num_days * 4];
							infile.readFully(buffer);
							DataInputStream matchdata_stddev = new DataInputStream(new ByteArrayInputStream(buffer));

							buffer = new byte[num_days * 4];
							infile.readFully(buffer);
							DataInputStream matchdata_rms = new DataInputStream(new ByteArrayInputStream(buffer));

							for (int q = 0; q < num_days; q++)
							{
								// Bias, std dev and RMS are stored as integer thousandths, so a
								// stored 1234 becomes 1.234.
								float this_subgroup_count = matchdata_count.readInt();
								float this_subgroup_bias = matchdata_bias.readInt();
								this_subgroup_bias /= 1000;
								float this_subgroup_stddev = matchdata_stddev.readInt();
								this_subgroup_stddev /= 1000;
								float this_subgroup_rms = matchdata_rms.readInt();
								this_subgroup_rms /= 1000;

								// Only a count equal to the -32768 marker excludes a day's record;
								// a zero count adds nothing to the sums either way.
								if (this_subgroup_count != -32768)
									for (int profile_num = 0; profile_num < 27; profile_num++)
									{
										int show_stat = 0;
										if (show_profile[p][profile_num][SAMPLESIZE])
											show_stat = 1;
										else if (show_profile[p][profile_num][BIAS])
											show_stat = 1;
										else if (show_profile[p][profile_num][STDDEV])
											show_stat = 1;
										else if (show_profile[p][profile_num][RMS])
											show_stat = 1;

										// accumulate count-weighted sums
										if (profile_match_array[profile_num][m_num] && show_stat == 1 && data_profile[p][profile_num][SAMPLESIZE] == null)
										{
											subgroup_data[q][profile_num][SAMPLESIZE] += this_subgroup_count;
											subgroup_data[q][profile_num][BIAS] += this_subgroup_count * this_subgroup_bias;
											subgroup_data[q][profile_num][STDDEV] += this_subgroup_count * this_subgroup_stddev;
											subgroup_data[q][profile_num][RMS] += this_subgroup_count * this_subgroup_rms;
											day_match_array[q][profile_num] = true;
										}
									}
							}
							matchdata_count.close();
							matchdata_bias.close();
							matchdata_stddev.close();
							matchdata_rms.close();
						}
					}

					for (int q = 0; q < num_days; q++)
						for (int r = 0; r < 27; r++)
						{
							// Days with a zero total count keep raw sums of 0; those with no
							// contributing record are overwritten with the marker just below.
							if (subgroup_data[q][r][SAMPLESIZE] != -32768 && subgroup_data[q][r][SAMPLESIZE] != 0)
							{
								subgroup_data[q][r][BIAS] = subgroup_data[q][r][BIAS] / subgroup_data[q][r][SAMPLESIZE];
								subgroup_data[q][r][STDDEV] = subgroup_data[q][r][STDDEV] / subgroup_data[q][r][SAMPLESIZE];
								subgroup_data[q][r][RMS] = subgroup_data[q][r][RMS] / subgroup_data[q][r][SAMPLESIZE];
							}
						}

					for (int q = 0; q < num_days; q++)
						for (int profile_num = 0; profile_num < 27; profile_num++)
						{
							// A day that no assigned record touched gets the -32768 marker in all
							// four stats, which the combining step then skips.
							if (!day_match_array[q][profile_num])
							{
								subgroup_data[q][profile_num][BIAS] = -32768;
								subgroup_data[q][profile_num][STDDEV] = -32768;
								subgroup_data[q][profile_num][RMS] = -32768;
								subgroup_data[q][profile_num][SAMPLESIZE] = -32768;
							}
						}

					for (int profile_num = 0; profile_num < 27; profile_num++)
					{
						int show_stat = 0;
						if (show_profile[p][profile_num][SAMPLESIZE])
							show_stat = 1;
						else if (show_profile[p][profile_num][BIAS])
							show_stat = 1;
						else if (show_profile[p][profile_num][STDDEV])
							show_stat = 1;
						else if (show_profile[p][profile_num][RMS])
							show_stat = 1;

						if (show_stat == 1)
						{
							// All four stat profiles of a profile are built together, so a null
							// SAMPLESIZE entry means none of them exists yet.
							if (data_profile[p][profile_num][SAMPLESIZE] == null)
							{
								float[] day_counts = new float[num_days];
								for (int q = 0; q < num_days; q++)
									day_counts[q] = subgroup_data[q][profile_num][SAMPLESIZE];
								// Sums the day counts into the plotted points, giving the
								// sample-size profile.
								float[] profile_data = combineCounts(day_counts);

								Color color = globals.getSubgroupColor(p);
								// Splits the profile index into its QC, sea and cloud option
								// values for the profile's metadata.
								int[] profile_types = getProfileTypes(profile_num);

								data_profile[p][profile_num][SAMPLESIZE] = new NarcsDataProfile(profile_data, color, p, profile_num, SAMPLESIZE, profile_types[0],
										profile_types[1], profile_types[2], subgroup_names[p]);

								// q runs through BIAS, STDDEV and RMS; each stat is combined into
								// points weighted by the same day counts.
								for (int q = 0; q < 3; q++)
								{
									profile_data = new float[num_days];
									for (int r = 0; r < num_days; r++)
										profile_data[r] = subgroup_data[r][profile_num][q];
									profile_data = combineStats(day_counts, profile_data);

									data_profile[p][profile_num][q] = new NarcsDataProfile(profile_data, color, p, profile_num, q, profile_types[0], profile_types[1],
											profile_types[2], subgroup_names[p]);
								}
							}
						}
					}
				}
			}
			infile.close();

			// Reached only if every read succeeded; findMinMax then scales the axes to the new
			// profiles.
			data_available = true;

			findMinMax();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Starts with every flag on, then switches off profiles whose subgroup is not selected or
	 * whose QC, sea or cloud option is off, and switches off each stat that is not selected.
	 */
	private void determineWhichProfilesToShow()
	{
		int q, r, s, t, u;

		for (q = 0; q < num_subgroups; q++)
			for (r = 0; r < 27; r++)
				for (t = 0; t < 4; t++)
					show_profile[q][r][t] = true;

		boolean[] main_search_sub_groups = globals.getShowSubGroups();

		boolean[] show_qc_option = new boolean[3];
		show_qc_option[PASSED_AND_FAILED_QC] = globals.getShowPassedAndFailedQC();
		show_qc_option[PASSED_QC] = globals.getShowPassedQC();
		show_qc_option[FAILED_QC] = globals.getShowFailedQC();

		boolean[] show_sea_option = new boolean[3];
		show_sea_option[SEA_AND_NONSEA] = globals.getShowSeaAndNonsea();
		show_sea_option[SEA] = globals.getShowSea();
		show_sea_option[NONSEA] = globals.getShowNonsea();

		boolean[] show_cloud_option = new boolean[3];
		show_cloud_option[CLEAR_AND_CLOUDY] = globals.getShowClearAndCloudy();
		show_cloud_option[CLEAR] = globals.getShowClear();
		show_cloud_option[CLOUDY] = globals.getShowCloudy();

		for (q = 0; q < num_subgroups; q++)
		{
			int p = -1;
			for (r = 0; r < 3; r++)
			{
				for (s = 0; s < 3; s++)
				{
					for (t = 0; t < 3; t++)
					{
						// p counts through the combinations in order, so p = r * 9 + s * 3 + t,
						// the same split that getProfileTypes reverses; p = 14 is r = 1, s = 1, t
						// = 2.
						p++;
						for (u = 0; u < 4; u++)
						{
							if (!main_search_sub_groups[q])
								show_profile[q][p][u] = false;
							else
							{
								if (!show_qc_option[r])
									show_profile[q][p][u] = false;
								if (!show_sea_option[s])
									show_profile[q][p][u] = false;
								if (!show_cloud_option[t])
									show_profile[q][p][u] = false;
							}
						}

						// The stat flags are cleared for every profile, whether its subgroup is
						// selected or not.
						if (!show_bias)
							show_profile[q][p][BIAS] = false;
						if (!show_stddev)
							show_profile[q][p][STDDEV] = false;
						if (!show_rms)
							show_profile[q][p][RMS] = false;
						if (!show_samplesize)
							show_profile[q][p][SAMPLESIZE] = false;
					}
				}
			}
		}
	}

	/**
	 * Maps the start and end dates from globals onto indices in dates, then builds from_record,
	 * to_record, labels and first-day keys for daily, weekly or monthly points, selected by the
	 * time-window option 0, 1 or 2.
	 */
	private void calculateDateIntervals()
	{
		long start_date = globals.getCurrentStartDate();
		long end_date = globals.getCurrentEndDate();

		int temp_num_days = dates.length;
		int index = temp_num_days - 1;
		int start_index = 0;
		int end_index = 0;

		// Walks back from the last day to the last entry not after the start date, stopping at 0
		// if the start date comes before every entry.
		while (index > 0 && start_date < dates[index])
			index--;
		start_index = index;
		index = 0;
		// Walks forward to the first entry not before the end date, stopping at the last entry if
		// the end date comes after every entry.
		while (index < temp_num_days - 1 && end_date > dates[index])
			index++;
		end_index = index;
		temp_num_days = end_index - start_index + 1;

		if (globals.getTimeWindowOption() == 0)
		{
			// one point per day
			number_of_x_points = temp_num_days;

			from_record = new int[number_of_x_points];
			to_record = new int[number_of_x_points];
			date_string = new String[number_of_x_points];
			current_dates = new int[number_of_x_points];

			for (int q = 0; q < number_of_x_points; q++)
			{
				from_record[q] = start_index + q;
				to_record[q] = start_index + q;

				// Splits the day key year * 10000 + month * 100 + day into its parts.
				int date_year = dates[start_index + q] / 10000;
				int date_month = (dates[start_index + q] % 10000) / 100;
				int date_day = dates[start_index + q] % 100;

				// The label uses a two-digit year, zero-padded, so a year ending in 7 prints as
				// 07.
				String year = "" + date_year % 100;
				if (date_year % 100 < 10)
					year = "0" + year;

				date_string[q] = "" + date_month + "/" + date_day + "/" + year;
				current_dates[q] = date_year * 10000 + date_month * 100 + date_day;
			}
		}
		else if (globals.getTimeWindowOption() == 1)
		{
			// one point per week, Sunday through Saturday
			Calendar start_calendar = Calendar.getInstance();
			start_calendar.clear();
			// Calendar months count from 0, hence the minus 1.
			start_calendar.set(dates[start_index] / 10000, (dates[start_index] % 10000) / 100 - 1, dates[start_index] % 100);

			// Weeks run Sunday through Saturday: the start moves back to its Sunday and the end
			// moves forward to its Saturday.
			while (start_calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				start_calendar.add(Calendar.DATE, -1);

			Calendar end_calendar = Calendar.getInstance();
			end_calendar.clear();
			end_calendar.set(dates[end_index] / 10000, (dates[end_index] % 10000) / 100 - 1, dates[end_index] % 100);

			while (end_calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
				end_calendar.add(Calendar.DATE, 1);

			number_of_x_points = 0;
			Calendar running_calendar = Calendar.getInstance();
			running_calendar.clear();
			running_calendar.set(dates[start_index] / 10000, (dates[start_index] % 10000) / 100 - 1, dates[start_index] % 100);

			// Counts weeks by stepping seven days from the first selected day; that day lies in
			// the same week as the aligned Sunday, so the count matches the weeks filled below.
			while (!running_calendar.after(end_calendar))
			{
				number_of_x_points++;
				running_calendar.add(Calendar.DATE, 7);
			}

			from_record = new int[number_of_x_points];
			to_record = new int[number_of_x_points];
			date_string = new String[number_of_x_points];
			current_dates = new int[number_of_x_points];

			int point_num = 0;
			running_calendar = (Calendar) start_calendar.clone();
			while (running_calendar.before(end_calendar))
			{
				int this_year = running_calendar.get(Calendar.YEAR);
				int this_month = running_calendar.get(Calendar.MONTH) + 1;
				int this_day = running_calendar.get(Calendar.DAY_OF_MONTH);
				int date_low = this_year * 10000 + this_month * 100 + this_day;
				String year = "" + this_year % 100;
				if (this_year % 100 < 10)
					year = "0" + year;

				// Adding 6 reaches the week's Saturday for the upper bound, and the +1 at the end
				// of the loop moves on to the next Sunday.
				running_calendar.add(Calendar.DATE, 6);

				int this_year2 = running_calendar.get(Calendar.YEAR);
				int this_month2 = running_calendar.get(Calendar.MONTH) + 1;
				int this_day2 = running_calendar.get(Calendar.DAY_OF_MONTH);
				int date_high = this_year2 * 10000 + this_month2 * 100 + this_day2;

				date_string[point_num] = "" + this_month + "/" + this_day + "/" + year;
				current_dates[point_num] = this_year * 10000 + this_month * 100 + this_day;

				from_record[point_num] = -32768;
				to_record[point_num] = -32768;

				// Scans every entry of dates, not only the selected range, so a partial first or
				// last week picks up neighboring days that fall in it.
				for (int q = 0; q < dates.length; q++)
				{
					if (dates[q] >= date_low && dates[q] <= date_high)
					{
						if (from_record[point_num] == -32768)
							from_record[point_num] = q;
						to_record[point_num] = q;
					}
				}

				point_num++;

				running_calendar.add(Calendar.DATE, 1);
			}
		}
		else if (globals.getTimeWindowOption() == 2)
		{
			// one point per month
			int start_date_month = dates[start_index] / 100;
			int end_date_month = dates[end_index] / 100;

			if (start_date_month == end_date_month)
			{
				number_of_x_points = 1;
				from_record = new int[number_of_x_points];
				to_record = new int[number_of_x_points];
				from_record[0] = start_index;
				to_record[0] = end_index;
				date_string = new String[1];

				int year = start_date_month / 100;
				int month = start_date_month % 100;
				date_string[0] = "" + month + "/" + year;
				current_dates = new int[1];
				current_dates[0] = year * 10000 + month * 100 + 1;
			}
			else
			{
				number_of_x_points = 0;
				// Counts the months from the first to the last, inclusive, wrapping month 12 to
				// month 1 of the next year.
				for (int q = start_date_month; q <= end_date_month;)
				{
					int this_year = q / 100;
					int this_month = q % 100;
					this_month++;
					if (this_month > 12)
					{
						this_month = 1;
						this_year++;
					}
					q = this_year * 100 + this_month;
					number_of_x_points++;
				}
				from_record = new int[number_of_x_points];
				to_record = new int[number_of_x_points];
				date_string = new String[number_of_x_points];
				current_dates = new int[number_of_x_points];

				int point_num = 0;
				for (int q = start_date_month; q <= end_date_month; point_num++)
				{
					int this_year = q / 100;
					int this_month = q % 100;

					from_record[point_num] = -32768;
					to_record[point_num] = -32768;

					// Only days inside the selected range are assigned, so the first and last
					// months may cover only part of the month.
					for (int r = start_index; r <= end_index; r++)
					{
						if (dates[r] / 100 == q)
						{
							if (from_record[point_num] == -32768)
								from_record[point_num] = r;
							to_record[point_num] = r;
						}
					}

					date_string[point_num] = "" + this_month + "/" + this_year;
					// Each monthly point's key uses day 1 of its month, which becomes the start or
					// end date after a drag.
					current_dates[point_num] = this_year * 10000 + this_month * 100 + 1;

					this_month++;
					if (this_month > 12)
					{
						this_month = 1;
						this_year++;
					}
					q = this_year * 100 + this_month;
				}
			}
		}
	}

	/**
	 * Sums the day counts in each point's record range and skips marker days; a point with no data
	 * is set to -32768. Example: daily counts 10, marker and 30 in one week give 40.
	 */
	private float[] combineCounts(float[] data)
	{
		float[] new_data = new float[number_of_x_points];

		Arrays.fill(new_data, 0);

		boolean[] data_found = new boolean[number_of_x_points];
		Arrays.fill(data_found, false);

		for (int p = 0; p < number_of_x_points; p++)
			for (int q = from_record[p]; q != -32768 && q <= to_record[p]; q++)
				if (data[q] != -32768)
				{
					new_data[p] += data[q];
					data_found[p] = true;
				}

		for (int p = 0; p < number_of_x_points; p++)
			if (!data_found[p])
				new_data[p] = -32768;

		return new_data;
	}

	/**
	 * Averages a daily stat over each point's record range, weighted by the daily counts, and
	 * ignores days with a zero or marker count. Example: counts 10 and 30 with values 1.0 and 2.0
	 * give (10 + 60) / 40 = 1.75.
	 */
	private float[] combineStats(float[] counts, float[] data)
	{
		float[] subgroup_sample_size_data = new float[number_of_x_points];
		Arrays.fill(subgroup_sample_size_data, 0);

		float[] new_data = new float[number_of_x_points];
		Arrays.fill(new_data, 0);

		boolean[] data_present = new boolean[number_of_x_points];
		Arrays.fill(data_present, false);

		// count-weighted average over the records of each point
		for (int p = 0; p < number_of_x_points; p++)
			for (int q = from_record[p]; q != -32768 && q <= to_record[p]; q++)
				if (counts[q] != -32768 && counts[q] != 0)
				{
					subgroup_sample_size_data[p] += counts[q];
					new_data[p] += counts[q] * data[q];
					data_present[p] = true;
				}

		for (int p = 0; p < number_of_x_points; p++)
		{
			if (subgroup_sample_size_data[p] != -32768 && subgroup_sample_size_data[p] != 0)
				new_data[p] = new_data[p] / subgroup_sample_size_data[p];
			if (!data_present[p])
				new_data[p] = -32768;
		}

		// The average sample size is taken only over points that have data.
		float total_subgroup_sample_size = 0;
		float total_num_data_points = 0;
		for (int p = 0; p < number_of_x_points; p++)
		{
			if (subgroup_sample_size_data[p] != -32768 && subgroup_sample_size_data[p] != 0)
			{
				total_subgroup_sample_size += subgroup_sample_size_data[p];
				total_num_data_points++;
			}
		}
		// If no point has data this is 0 / 0, which is NaN; every comparison with NaN is false, so
		// no point is cut below.
		float average_subgroup_sample_size = total_subgroup_sample_size / total_num_data_points;

		// hide points whose sample size is too small relative to the average
		if (globals.getUseSampleSizeDisplayCutoff())
		{
			float cutoff_percentage = globals.getSampleSizeDisplayCutoff();
			float cutoff_level = average_subgroup_sample_size * cutoff_percentage;

			for (int p = 0; p < number_of_x_points; p++)
				if (subgroup_sample_size_data[p] < cutoff_level)
				{
					subgroup_sample_size_data[p] = -32768;
					new_data[p] = -32768;
				}
		}

		return new_data;
	}

	private void findMinMax()
	{
		// Sample-size option 2 uses manual bounds; otherwise the bounds span the shown sample-size
		// profiles, with 0 and 100 used where none are shown, and option 1 also pins the minimum
		// to 0.
		if (globals.getSampleSizeMinMaxOption() == 2)
		{
			min_count = globals.getSampleSizeManualMin();
			max_count = globals.getSampleSizeManualMax();
		}
		else
		{
			min_count = 9999999;
			max_count = -9999999;

			for (int p = 0; p < num_subgroups; p++)
				for (int q = 0; q < 27; q++)
				{
					if (show_profile[p][q][SAMPLESIZE] && data_profile[p][q][SAMPLESIZE] != null)
					{
						float min = data_profile[p][q][SAMPLESIZE].getMinimumValue();
						float max = data_profile[p][q][SAMPLESIZE].getMaximumValue();
						min_count = Math.min(min_count, (int) min);
						max_count = Math.max(max_count, (int) max);
					}
				}

			if (min_count == 9999999)
				min_count = 0;
			if (max_count == -9999999)
				max_count = 100;

			if (globals.getSampleSizeMinMaxOption() == 1)
				min_count = 0;
		}

		if (min_max_option == 1)
		{
			min_stat = default_min;
			max_stat = default_max;
		}
		else if (min_max_option == 2)
		{
			min_stat = manual_min;
			max_stat = manual_max;
		}
		else
		{
			// Automatic stat range: a separate min and max for bias, std dev and RMS over the
			// shown, built profiles.
			float bias_min = 9999999;
			float bias_max = -9999999;

			float stddev_min = 9999999;
			float stddev_max = -9999999;

			float rms_min = 9999999;
			float rms_max = -9999999;

			for (int p = 0; p < num_subgroups; p++)
				for (int q = 0; q < 27; q++)
				{
					if (show_profile[p][q][BIAS] && data_profile[p][q][BIAS] != null)
					{
						float min = data_profile[p][q][BIAS].getMinimumValue();
						float max = data_profile[p][q][BIAS].getMaximumValue();
						bias_min = Math.min(bias_min, min);
						bias_max = Math.max(bias_max, max);
					}
					if (show_profile[p][q][STDDEV] && data_profile[p][q][STDDEV] != null)
					{
						float min = data_profile[p][q][STDDEV].getMinimumValue();
						float max = data_profile[p][q][STDDEV].getMaximumValue();
						stddev_min = Math.min(stddev_min, min);
						stddev_max = Math.max(stddev_max, max);
					}
					if (show_profile[p][q][RMS] && data_profile[p][q][RMS] != null)
					{
						float min = data_profile[p][q][RMS].getMinimumValue();
						float max = data_profile[p][q][RMS].getMaximumValue();
						rms_min = Math.min(rms_min, min);
						rms_max = Math.max(rms_max, max);
					}
				}

			// Without any bias data, the bias range falls back to -5 to 5.
			if (bias_min == 9999999 || bias_min == -9999999 || bias_max == 9999999 || bias_max == -9999999)
			{
				bias_min = -5;
				bias_max = 5;
			}

			if (stddev_min == 9999999 || stddev_min == -9999999 || stddev_min == 9999999 || stddev_min == -9999999)
			{
				stddev_min = 5;
			}

			if (rms_min == 9999999 || rms_min == -9999999 || rms_min == 9999999 || rms_min == -9999999)
			{
				rms_min = 5;
			}

			// Starting both bounds at 0 keeps zero on the axis. For example, bias from -1.2 to 0.8
			// and RMS from 0.5 to 2.0 give a range of -1.2 to 2.0.
			min_stat = 0;
			max_stat = 0;

			if (show_bias)
			{
				min_stat = Math.min(bias_min, min_stat);
				max_stat = Math.max(bias_max, max_stat);
			}
			if (show_stddev)
			{
				min_stat = Math.min(stddev_min, min_stat);
				max_stat = Math.max(stddev_max, max_stat);
			}
			if (show_rms)
			{
				min_stat = Math.min(rms_min, min_stat);
				max_stat = Math.max(rms_max, max_stat);
			}

			// When nothing moved the bounds off zero, the range falls back to -10 to 10.
			if (min_stat == 0 && max_stat == 0)
			{
				min_stat = -10;
				max_stat = 10;
			}
		}
	}

	/**
	 * Returns a Vector of two parallel arrays: a label for each shown profile, and a code equal to
	 * subgroup * 1000 + profile * 10 + stat. Subgroup 2, profile 14, SAMPLESIZE gives 2143. Every
	 * shown entry must already be built, since its label and option values are read from
	 * data_profile.
	 */
	public Vector getProfileData()
	{
		Vector strings = new Vector();
		Vector profile_num = new Vector();
		String[] stat_type = {"Bias", "Std Dev", "RMS", "Sample Size"};
		String[] qc_type = {"Pass/Fail", "Pass", "Fail"};
		String[] sea_type = {"Sea/Nonsea", "Sea", "Nonsea"};
		String[] cloud_type = {"Clear/Cloudy", "Clear", "Cloudy"};

		for (int q = 0; q < num_subgroups; q++)
			for (int r = 0; r < 27; r++)
				for (int s = 0; s < 4; s++)
					if (show_profile[q][r][s])
					{
						String group = data_profile[q][r][s].getLabel();
						int which_stat = data_profile[q][r][s].getStatType();
						int which_qc_type = data_profile[q][r][s].getQCType();
						int which_sea_type = data_profile[q][r][s].getTerrainType();
						int which_cloud_type = data_profile[q][r][s].getCloudType();

						strings.add(group + "  " + qc_type[which_qc_type] + "  " + sea_type[which_sea_type] + "  " + cloud_type[which_cloud_type] + "  "
								+ stat_type[which_stat]);
						profile_num.add(new Integer(q * 1000 + r * 10 + s));
					}

		String[] strings_array = new String[strings.size()];
		int[] profile_num_array = new int[profile_num.size()];

		for (int q = 0; q < strings.size(); q++)
		{
			strings_array[q] = (String) strings.elementAt(q);
			profile_num_array[q] = ((Integer) profile_num.elementAt(q)).intValue();
		}

		Vector ret_val = new Vector(2);
		ret_val.add(strings_array);
		ret_val.add(profile_num_array);

		return ret_val;
	}

	/**
	 * The font set here stays in the fields, so later screen renders use it too.
	 */
	public void drawBackgroundImage(Graphics2D g, int x, int y, int w, int h, String font_name, int font_style)
	{
		this.font_name = font_name;
		this.font_style = font_style;
		drawBackgroundImage(g, x, y, w, h);
	}

	/**
	 * Rebuilds everything from the file for the current globals settings, then draws the legend in
	 * the right 15 percent and the graph in the rest. At width 1000 the legend is 150 wide at x +
	 * 850. Nothing is drawn if the read fails.
	 */
	public void drawBackgroundImage(Graphics2D g, int x, int y, int w, int h)
	{
		data_available = false;
		for (int q = 0; q < num_subgroups; q++)
			for (int r = 0; r < 27; r++)
				for (int s = 0; s < 4; s++)
					data_profile[q][r][s] = null;

		calculateDateIntervals();

		show_bias = globals.getShowBias();
		show_stddev = globals.getShowStdDev();
		show_rms = globals.getShowRMS();
		show_samplesize = globals.getShowSampleSize();

		if (data_type == TEMPERATURE)
		{
			min_max_option = globals.getTempMinMaxOption();
			default_min = globals.getTempDefaultMin();
			default_max = globals.getTempDefaultMax();
			manual_min = globals.getTempManualMin();
			manual_max = globals.getTempManualMax();
			ignore_extreme_values = globals.getTempIgnoreExtremes();
		}
		else if (data_type == MOISTURE)
		{
			min_max_option = globals.getWvapMinMaxOption();
			default_min = globals.getWvapDefaultMin();
			default_max = globals.getWvapDefaultMax();
			manual_min = globals.getWvapManualMin();
			manual_max = globals.getWvapManualMax();
			ignore_extreme_values = globals.getWvapIgnoreExtremes();
		}

		if (null != file_name)
			readData();

		if (data_available)
		{
			int legend_width = (int) (w * 0.15);
			int graph_width = w - legend_width;

			drawLegend(g, x + graph_width, y, legend_width, h);
			drawGraph(g, x, y, graph_width, h);
		}
	}

	/**
	 * Clears the 27 x 27 table, then sets fixed true entries. Row r lists the stored match records
	 * that readData folds into displayed profile r.
	 */
	private void fillProfileMatchArray()
	{
		profile_match_array = new boolean[27][27];

		for (int q = 0; q < 27; q++)
			for (int r = 0; r < 27; r++)
				profile_match_array[q][r] = false;

		profile_match_array[0][0] = true;
		profile_match_array[0][1] = true;
		profile_match_array[0][2] = true;
		profile_match_array[0][3] = true;
		profile_match_array[0][4] = true;
		profile_match_array[0][5] = true;
		profile_match_array[0][6] = true;
		profile_match_array[0][7] = true;
		profile_match_array[0][8] = true;
		profile_match_array[0][9] = true;
		profile_match_array[0][10] = true;
		profile_match_array[0][11] = true;
		profile_match_array[0][12] = true;
		profile_match_array[0][13] = true;
		profile_match_array[0][14] = true;
		profile_match_array[0][15] = true;
		profile_match_array[0][16] = true;
		profile_match_array[0][17] = true;
		profile_match_array[0][18] = true;
		profile_match_array[0][19] = true;
		profile_match_array[0][20] = true;
		profile_match_array[0][21] = true;
		profile_match_array[0][22] = true;
		profile_match_array[0][23] = true;
		profile_match_array[0][24] = true;
		profile_match_array[0][25] = true;
		profile_match_array[0][26] = true;
		profile_match_array[1][0] = true;
		profile_match_array[1][2] = true;
		profile_match_array[1][3] = true;
		profile_match_array[1][5] = true;
		profile_match_array[1][6] = true;
		profile_match_array[1][8] = true;
		profile_match_array[1][9] = true;
		profile_match_array[1][11] = true;
		profile_match_array[1][12] = true;
		profile_match_array[1][14] = true;
		profile_match_array[1][15] = true;
		profile_match_array[1][17] = true;
		profile_match_array[1][18] = true;
		profile_match_array[1][20] = true;
		profile_match_array[1][21] = true;
		profile_match_array[1][23] = true;
		profile_match_array[1][24] = true;
		profile_match_array[1][26] = true;
		profile_match_array[2][1] = true;
		profile_match_array[2][2] = true;
		profile_match_array[2][4] = true;
		profile_match_array[2][5] = true;
		profile_match_array[2][7] = true;
		profile_match_array[2][8] = true;
		profile_match_array[2][10] = true;
		profile_match_array[2][11] = true;
		profile_match_array[2][13] = true;
		profile_match_array[2][14] = true;
		profile_match_array[2][16] = true;
		profile_match_array[2][17] = true;
		profile_match_array[2][19] = true;
		profile_match_array[2][20] = true;
		profile_match_array[2][22] = true;
		profile_match_array[2][23] = true;
		profile_match_array[2][25] = true;
		profile_match_array[2][26] = true;
		profile_match_array[3][0] = true;
		profile_match_array[3][1] = true;
		profile_match_array[3][2] = true;
		profile_match_array[3][6] = true;
		profile_match_array[3][7] = true;
		profile_match_array[3][8] = true;
		profile_match_array[3][9] = true;
		profile_match_array[3][10] = true;
		profile_match_array[3][11] = true;
		profile_match_array[3][15] = true;
		profile_match_array[3][16] = true;
		profile_match_array[3][17] = true;
		profile_match_array[3][18] = true;
		profile_match_array[3][19] = true;
		profile_match_array[3][20] = true;
		profile_match_array[3][24] = true;
		profile_match_array[3][25] = true;
		profile_match_array[3][26] = true;
		profile_match_array[4][0] = true;
		profile_match_array[4][2] = true;
		profile_match_array[4][6] = true;
		profile_match_array[4][8] = true;
		profile_match_array[4][9] = true;
		profile_match_array[4][11] = true;
		profile_match_array[4][15] = true;
		profile_match_array[4][17] = true;
		profile_match_array[4][18] = true;
		profile_match_array[4][20] = true;
		profile_match_array[4][24] = true;
		profile_match_array[4][26] = true;
		profile_match_array[5][1] = true;
		profile_match_array[5][2] = true;
		profile_match_array[5][7] = true;
		profile_match_array[5][8] = true;
		profile_match_array[5][10] = true;
		profile_match_array[5][11] = true;
		profile_match_array[5][16] = true;
		profile_match_array[5][17] = true;
		profile_match_array[5][19] = true;
		profile_match_array[5][20] = true;
		profile_match_array[5][25] = true;
		profile_match_array[5][26] = true;
		profile_match_array[6][3] = true;
		profile_match_array[6][4] = true;
		profile_match_array[6][5] = true;
		profile_match_array[6][6] = true;
		profile_match_array[6][7] = true;
		profile_match_array[6][8] = true;
		profile_match_array[6][12] = true;
		profile_match_array[6][13] = true;
		profile_match_array[6][14] = true;
		profile_match_array[6][15] = true;
		profile_match_array[6][16] = true;
		profile_match_array[6][17] = true;
		profile_match_array[6][21] = true;
		profile_match_array[6][22] = true;
		profile_match_array[6][23] = true;
		profile_match_array[6][24] = true;
		profile_match_array[6][25] = true;
		profile_match_array[6][26] = true;
		profile_match_array[7][3] = true;
		profile_match_array[7][5] = true;
		profile_match_array[7][6] = true;
		profile_match_array[7][8] = true;
		profile_match_array[7][12] = true;
		profile_match_array[7][14] = true;
		profile_match_array[7][15] = true;
		profile_match_array[7][17] = true;
		profile_match_array[7][21] = true;
		profile_match_array[7][23] = true;
		profile_match_array[7][24] = true;
		profile_match_array[7][26] = true;
		profile_match_array[8][4] = true;
		profile_match_array[8][5] = true;
		profile_match_array[8][7] = true;
		profile_match_array[8][8] = true;
		profile_match_array[8][13] = true;
		profile_match_array[8][14] = true;
		profile_match_array[8][16] = true;
		profile_match_array[8][17] = true;
		profile_match_array[8][22] = true;
		profile_match_array[8][23] = true;
		profile_match_array[8][25] = true;
		profile_match_array[8][26] = true;
		profile_match_array[9][0] = true;
		profile_match_array[9][1] = true;
		profile_match_array[9][2] = true;
		profile_match_array[9][3] = true;
		profile_match_array[9][4] = true;
		profile_match_array[9][5] = true;
		profile_match_array[9][6] = true;
		profile_match_array[9][7] = true;
		profile_match_array[9][8] = true;
		profile_match_array[9][18] = true;
		profile_match_array[9][19] = true;
		profile_match_array[9][20] = true;
		profile_match_array[9][21] = true;
		profile_match_array[9][22] = true;
		profile_match_array[9][23] = true;
		profile_match_array[9][24] = true;
		profile_match_array[9][25] = true;
		profile_match_array[9][26] = true;
		profile_match_array[10][0] = true;
		profile_match_array[10][2] = true;
		profile_match_array[10][3] = true;
		profile_match_array[10][5] = true;
		profile_match_array[10][6] = true;
		profile_match_array[10][8] = true;
		profile_match_array[10][18] = true;
		profile_match_array[10][20] = true;
		profile_match_array[10][21] = true;
		profile_match_array[10][23] = true;
		profile_match_array[10][24] = true;
		profile_match_array[10][26] = true;
		profile_match_array[11][1] = true;
		profile_match_array[11][2] = true;
		profile_match_array[11][4] = true;
		profile_match_array[11][5] = true;
		profile_match_array[11][7] = true;
		profile_match_array[11][8] = true;
		profile_match_array[11][19] = true;
		profile_match_array[11][20] = true;
		profile_match_array[11][22] = true;
		profile_match_array[11][23] = true;
		profile_match_array[11][25] = true;
		profile_match_array[11][26] = true;
		profile_match_array[12][0] = true;
		profile_match_array[12][1] = true;
		profile_match_array[12][2] = true;
		profile_match_array[12][6] = true;
		profile_match_array[12][7] = true;
		profile_match_array[12][8] = true;
		profile_match_array[12][18] = true;
		profile_match_array[12][19] = true;
		profile_match_array[12][20] = true;
		profile_match_array[12][24] = true;
		profile_match_array[12][25] = true;
		profile_match_array[12][26] = true;
		profile_match_array[13][0] = true;
		profile_match_array[13][2] = true;
		profile_match_array[13][6] = true;
		profile_match_array[13][8] = true;
		profile_match_array[13][18] = true;
		profile_match_array[13][20] = true;
		profile_match_array[13][24] = true;
		profile_match_array[13][26] = true;
		profile_match_array[14][1] = true;
		profile_match_array[14][2] = true;
		profile_match_array[14][7] = true;
		profile_match_array[14][8] = true;
		profile_match_array[14][19] = true;
		profile_match_array[14][20] = true;
		profile_match_array[14][25] = true;
		profile_match_array[14][26] = true;
		profile_match_array[15][3] = true;
		profile_match_array[15][4] = true;
		profile_match_array[15][5] = true;
		profile_match_array[15][6] = true;
		profile_match_array[15][7] = true;
		profile_match_array[15][8] = true;
		profile_match_array[15][21] = true;
		profile_match_array[15][22] = true;
		profile_match_array[15][23] = true;
		profile_match_array[15][24] = true;
		profile_match_array[15][25] = true;
		profile_match_array[15][26] = true;
		profile_match_array[16][3] = true;
		profile_match_array[16][5] = true;
		profile_match_array[16][6] = true;
		profile_match_array[16][8] = true;
		profile_match_array[16][21] = true;
		profile_match_array[16][23] = true;
		profile_match_array[16][24] = true;
		profile_match_array[16][26] = true;
		profile_match_array[17][4] = true;
		profile_match_array[17][5] = true;
		profile_match_array[17][7] = true;
		profile_match_array[17][8] = true;
		profile_match_array[17][22] = true;
		profile_match_array[17][23] = true;
		profile_match_array[17][25] = true;
		profile_match_array[17][26] = true;
		profile_match_array[18][9] = true;
		profile_match_array[18][10] = true;
		profile_match_array[18][11] = true;
		profile_match_array[18][12] = true;
		profile_match_array[18][13] = true;
		profile_match_array[18][14] = true;
		profile_match_array[18][15] = true;
		profile_match_array[18][16] = true;
		profile_match_array[18][17] = true;
		profile_match_array[18][18] = true;
		profile_match_array[18][19] = true;
		profile_match_array[18][20] = true;
		profile_match_array[18][21] = true;
		profile_match_array[18][22] = true;
		profile_match_array[18][23] = true;
		profile_match_array[18][24] = true;
		profile_match_array[18][25] = true;
		profile_match_array[18][26] = true;
		profile_match_array[19][9] = true;
		profile_match_array[19][11] = true;
		profile_match_array[19][12] = true;
		profile_match_array[19][14] = true;
		profile_match_array[19][15] = true;
		profile_match_array[19][17] = true;
		profile_match_array[19][18] = true;
		profile_match_array[19][20] = true;
		profile_match_array[19][21] = true;
		profile_match_array[19][23] = true;
		profile_match_array[19][24] = true;
		profile_match_array[19][26] = true;
		profile_match_array[20][10] = true;
		profile_match_array[20][11] = true;
		profile_match_array[20][13] = true;
		profile_match_array[20][14] = true;
		profile_match_array[20][16] = true;
		profile_match_array[20][17] = true;
		profile_match_array[20][19] = true;
		profile_match_array[20][20] = true;
		profile_match_array[20][22] = true;
		profile_match_array[20][23] = true;
		profile_match_array[20][25] = true;
		profile_match_array[20][26] = true;
		profile_match_array[21][9] = true;
		profile_match_array[21][10] = true;
		profile_match_array[21][11] = true;
		profile_match_array[21][15] = true;
		profile_match_array[21][16] = true;
		profile_match_array[21][17] = true;
		profile_match_array[21][18] = true;
		profile_match_array[21][19] = true;
		profile_match_array[21][20] = true;
		profile_match_array[21][24] = true;
		profile_match_array[21][25] = true;
		profile_match_array[21][26] = true;
		profile_match_array[22][9] = true;
		profile_match_array[22][11] = true;
		profile_match_array[22][15] = true;
		profile_match_array[22][17] = true;
		profile_match_array[22][18] = true;
		profile_match_array[22][20] = true;
		profile_match_array[22][24] = true;
		profile_match_array[22][26] = true;
		profile_match_array[23][10] = true;
		profile_match_array[23][11] = true;
		profile_match_array[23][16] = true;
		profile_match_array[23][17] = true;
		profile_match_array[23][19] = true;
		profile_match_array[23][20] = true;
		profile_match_array[23][25] = true;
		profile_match_array[23][26] = true;
		profile_match_array[24][12] = true;
		profile_match_array[24][13] = true;
		profile_match_array[24][14] = true;
		profile_match_array[24][15] = true;
		profile_match_array[24][16] = true;
		profile_match_array[24][17] = true;
		profile_match_array[24][21] = true;
		profile_match_array[24][22] = true;
		profile_match_array[24][23] = true;
		profile_match_array[24][24] = true;
		profile_match_array[24][25] = true;
		profile_match_array[24][26] = true;
		profile_match_array[25][12] = true;
		profile_match_array[25][14] = true;
		profile_match_array[25][15] = true;
		profile_match_array[25][17] = true;
		profile_match_array[25][21] = true;
		profile_match_array[25][23] = true;
		profile_match_array[25][24] = true;
		profile_match_array[25][26] = true;
		profile_match_array[26][13] = true;
		profile_match_array[26][14] = true;
		profile_match_array[26][16] = true;
		profile_match_array[26][17] = true;
		profile_match_array[26][22] = true;
		profile_match_array[26][23] = true;
		profile_match_array[26][25] = true;
		profile_match_array[26][26] = true;
	}

	/**
	 * Splits a profile index into three base-3 digits: QC option, sea option and cloud option.
	 * Profile 14 gives 1, 1 and 2.
	 */
	private int[] getProfileTypes(int which_profile)
	{
		int[] ret_val = new int[3];

		ret_val[0] = which_profile / 9;
		ret_val[1] = which_profile / 3;
		ret_val[1] = ret_val[1] % 3;
		ret_val[2] = which_profile % 3;

		return ret_val;
	}

	/**
	 * Converts a value to a pixel offset from the top, with min at the bottom and max at the top.
	 * Data 0, min -10, max 10 and height 200 give 200 - 100 = 100.
	 */
	private int getY(float data, float min, float max, int height)
	{
		float range = max - min;

		return height - (int) (height * ((data - min) / range));
	}

	/**
	 * Truncates toward zero to one decimal: 3.47 gives 3.4 and -3.47 gives -3.4.
	 */
	private float oneDigit(float value)
	{
		return (float) ((int) (value * 10)) / 10;
	}
}
