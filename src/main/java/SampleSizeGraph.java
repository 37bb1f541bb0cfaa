/*
 * Draws a sample-size line graph from one block of a NARCS data file. drawBackgroundImage first
 * maps the file's days onto x points (daily, weekly or monthly). It then reads every shown profile
 * of every data group, summing each point's days, picks the vertical range and draws the legend
 * and the plot. addFileInfo must be called before drawing, since the date list, block position and
 * group count it stores drive every later step. All drawing state is rebuilt on each draw, and the
 * x-point tables filled by calculateDateIntervals are read by combineCounts and the plotting code,
 * so that call has to come first.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class SampleSizeGraph
{
	private String font_name;
	private int font_style;

	private String file_name;
	private int block_offset;
	private int num_days;
	/**
	 * yyyymmdd day stamps, one per day, in the order the block stores each day's value; the range
	 * search walks them in order, treating them as ascending.
	 */
	private int[] dates;
	/**
	 * Five fixed groups plus the file's own, set in addFileInfo; also the first dimension of
	 * data_profile.
	 */
	private int num_groups;
	private String[] group_names;

	private boolean data_available;
	/**
	 * Indexed [group][profile] with 27 profiles per group; an entry stays null for each profile
	 * hidden by the show settings, so every reader checks for null.
	 */
	private NarcsDataProfile[][] data_profile;
	/**
	 * Axis range in sample counts, set by findMinMax; plot values are mapped linearly between
	 * them.
	 */
	private int min_count, max_count;

	private int number_of_x_points;
	/**
	 * For each day index, the x point its value is added to, or -1 when the day lies outside the
	 * drawn range.
	 */
	private int[] record_point;
	private String[] date_string;
	/**
	 * Pixel offset of each x point from the plot's left edge, filled in drawGraph before any
	 * plotting.
	 */
	private int[] date_x_locations;
	private NarcsGlobals globals;

	private final int SAMPLESIZE = 3;

	public SampleSizeGraph()
	{
		globals = new NarcsGlobals();
	}

	// data_group_names: Radiosonde, the four Raob times, then the file's data groups
	public void addFileInfo(String file_name, int block_offset, int num_days, int[] dates, int num_data_groups, String[] data_group_names)
	{
		this.file_name = file_name;
		this.block_offset = block_offset;
		this.num_days = num_days;
		this.dates = dates;
		// The +5 makes room for the fixed groups ahead of the file's groups; data_group_names must
		// hold num_data_groups + 5 names, since readData and drawLegend index it by group number.
		this.num_groups = num_data_groups + 5;
		this.group_names = data_group_names;
	}

	public void drawBackgroundImage(Graphics2D g, int x, int y, int w, int h, String font_name, int font_style)
	{
		this.font_name = font_name;
		this.font_style = font_style;

		// Order matters: combineCounts inside readData needs record_point and number_of_x_points
		// from calculateDateIntervals.
		calculateDateIntervals();
		readData();

		// A failed read leaves data_available false, and then nothing is drawn, not even the white
		// background.
		if (data_available)
		{
			findMinMax();

			// E.g. w 700 gives a 105 px legend on the right and 595 px for the graph.
			int legend_width = (int) (w * 0.15);
			int graph_width = w - legend_width;

			drawLegend(g, x + graph_width, y, legend_width, h);
			drawGraph(g, x, y, graph_width, h);
		}
	}

	private void drawGraph(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		int offset = 5;

		// Margins are 5 px; the title takes 5% of the height, the y axis 10% of the inner width,
		// the x axis 15% of the height left under the title. E.g. w 595, h 500: title 25, y axis
		// 58, plot 527 wide; x axis 69, plot 396 high.
		int title_height = (int) (h * 0.05f);
		int yaxis_width = (int) ((w - (2 * offset)) * 0.10f);
		int graph_width = w - (2 * offset) - yaxis_width;
		int xaxis_height = (int) ((h - (2 * offset) - title_height) * 0.15f);
		int graph_height = h - (2 * offset) - title_height - xaxis_height;

		int graph_x = x + offset + yaxis_width;
		int graph_y = y + offset + title_height;

		// Points are spread evenly end to end: 11 points on 500 px sit 50 px apart. With one point
		// the spacing is infinite, but 0 times it is NaN, which casts to 0, so that point lands on
		// the left edge.
		float loc_float = (float) graph_width / (number_of_x_points - 1);
		date_x_locations = new int[number_of_x_points];
		for (int q = 0; q < number_of_x_points; q++)
			date_x_locations[q] = (int) (q * loc_float);

		drawTitle(g, x, y, w, title_height);
		// The plot goes first because it sets and then clears a clip; the axes are drawn outside
		// that area afterwards.
		drawMainGraph(g, graph_x, graph_y, graph_width, graph_height);
		drawYAxis(g, x + offset, graph_y, yaxis_width, graph_height);
		drawXAxis(g, graph_x, graph_y + graph_height, graph_width, xaxis_height);
	}

	// the largest font, 24 points down to 5, whose line height and strings fit
	private int fitFont(Graphics2D g, String[] strings, int max_width, int max_height)
	{
		// The loop decrements before measuring, so 24 is the first size tried; if nothing fits it
		// still returns 5, the last size checked.
		int size = 25;
		boolean fits = false;
		while (!fits && size > 5)
		{
			size--;
			FontMetrics fm = g.getFontMetrics(new Font(font_name, font_style, size));
			fits = fm.getHeight() <= max_height;
			for (int q = 0; q < strings.length; q++)
				if (fm.stringWidth(strings[q]) > max_width)
					fits = false;
		}
		return size;
	}

	private void drawTitle(Graphics2D g, int x, int y, int w, int h)
	{
		String title = "Sample Size";
		// The fit leaves a small margin, and the baseline sits 2 px above the band's bottom.
		g.setFont(new Font(font_name, font_style, fitFont(g, new String[] {title}, w - 5, h - 3)));
		FontMetrics fm = g.getFontMetrics();

		g.setColor(Color.black);
		g.drawString(title, x + (w - fm.stringWidth(title)) / 2, y + h - 2);
	}

	private void drawYAxis(Graphics2D g, int x, int y, int w, int h)
	{
		String title = "SAMPLE SIZE";
		String[] tick_strings = new String[5];
		for (int q = 0; q < 5; q++)
			tick_strings[q] = "" + (min_count + (int) ((max_count - min_count) * q / 4.0f));

		// title drawn vertically, one character per line, left of the tick values
		int title_width = (int) (w * 0.20f);
		// Each of the 11 letters gets an equal share of the height; the font is the smaller of
		// what fits a letter in the title column and what fits every tick label in the remaining
		// width.
		int max_height = (h - 4) / title.length();
		int size = Math.min(fitFont(g, new String[] {"M"}, title_width, max_height), fitFont(g, tick_strings, w - title_width, max_height));
		g.setFont(new Font(font_name, font_style, size));
		FontMetrics fm = g.getFontMetrics();

		g.setColor(Color.black);
		for (int q = 0; q < title.length(); q++)
		{
			String title_char = "" + title.charAt(q);
			// Starts half the stacked height above the middle and steps one line per letter;
			// adding the ascent turns each line's top into a baseline.
			int title_y = y + h / 2 - fm.getHeight() * title.length() / 2 + q * fm.getHeight() + fm.getAscent();
			g.drawString(title_char, x + (title_width - fm.stringWidth(title_char)) / 2, title_y);
		}

		for (int q = 0; q < 5; q++)
		{
			// Tick q sits q quarters up from the bottom, matching the plot's mapping of min to
			// bottom and max to top; each label is right-aligned to the plot edge and moved half
			// an ascent down to centre on its tick.
			int tick_y = y + h - (int) (q / 4.0f * h);
			g.drawLine(x + w - 2, tick_y, x + w, tick_y);
			g.drawString(tick_strings[q], x + w - fm.stringWidth(tick_strings[q]), tick_y + fm.getAscent() / 2);
		}
	}

	private void drawXAxis(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.black);
		// Metrics come from the unrotated font, so stringWidth gives a label's vertical extent
		// once turned; the width limit h - 10 leaves room below the tick, and height is unlimited
		// because it runs along x.
		g.setFont(new Font(font_name, font_style, fitFont(g, date_string, h - 10, Integer.MAX_VALUE)));
		FontMetrics fm = g.getFontMetrics();

		// date labels are drawn rotated by 90 degrees
		Font saved_font = g.getFont();
		// A -90 degree turn makes the text read upward: drawing at y + 7 + length makes each label
		// end 7 px below the axis, and moving the baseline half an ascent right centres the glyphs
		// on the tick.
		g.setFont(saved_font.deriveFont(AffineTransform.getRotateInstance(-Math.PI / 2)));

		int last_x = -999;
		for (int q = 0; q < number_of_x_points; q++)
		{
			int this_x = x + date_x_locations[q];
			int string_x = this_x + fm.getAscent() / 2;
			// A label is drawn only when it clears the previous one by an ascent, while the tick
			// is always drawn. E.g. ascent 10 and points 6 px apart: labels appear at 0, 12 and
			// 24, those at 6 and 18 are skipped.
			if (string_x > last_x)
			{
				g.drawString(date_string[q], string_x, y + 7 + fm.stringWidth(date_string[q]));
				last_x = string_x + fm.getAscent();
			}
			g.drawLine(this_x, y, this_x, y + 5);
		}

		g.setFont(saved_font);
	}

	private void drawMainGraph(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.black);
		g.drawRect(x, y, w - 1, h - 1);
		// Clipping to the plot cuts lines that run past a manual range; the clip is cleared
		// afterwards so later drawing is not cut.
		g.setClip(x, y, w, h);

		for (int group = 0; group < num_groups; group++)
			for (int profile = 0; profile < 27; profile++)
				if (null != data_profile[group][profile])
					plotDataProfile(g, x, y, h, data_profile[group][profile]);

		g.setClip(null);
	}

	private void plotDataProfile(Graphics2D g, int x, int y, int h, NarcsDataProfile data_profile)
	{
		Stroke saved_stroke = g.getStroke();

		int group = data_profile.getGroupNumber();
		int profile = data_profile.getDataType();

		int line_thickness = globals.getGroupLineThickness(group, profile);
		// scale line for size of graph
		if (line_thickness == 0)
			line_thickness = h / 200;

		globals.setLineStyle(g, globals.getGroupLineStyle(group, profile), line_thickness);
		// Half the dot's width: 1.25 times the line width, at least 4, so an 8 px line gives 10
		// and a 20 px dot.
		int symbol_size = Math.max((int) (line_thickness + line_thickness / 4.0f), 4);

		g.setColor(globals.getGroupColor(group));

		// missing values split the profile into separate polylines
		int[] xpt = new int[number_of_x_points];
		int[] ypt = new int[number_of_x_points];
		int num_pts = 0;
		// The loop runs one step past the last point with a missing value, so the final run of
		// points is flushed by the same else branch.
		for (int obs_num = 0; obs_num <= number_of_x_points; obs_num++)
		{
			float value = -32768;
			if (obs_num < number_of_x_points)
				value = data_profile.getValue(obs_num);

			boolean shown = value != -32768;
			if (globals.getSampleSizeIgnoreExtremes())
				shown = shown && value >= min_count && value <= max_count;

			if (shown)
			{
				xpt[num_pts] = x + date_x_locations[obs_num];
				// min maps to the bottom and max to the top: range 0 to 2000, h 400 and value 600
				// give y + 400 - 120.
				ypt[num_pts] = y + h - (int) (h * ((value - min_count) / (max_count - min_count)));
				if (globals.getShowDataPoints())
					g.fillOval(xpt[num_pts] - symbol_size, ypt[num_pts] - symbol_size, symbol_size * 2, symbol_size * 2);
				num_pts++;
			}
			else
			{
				// Draws the run gathered so far and starts a new one; the missing point is joined
				// to neither side.
				g.drawPolyline(xpt, ypt, num_pts);
				num_pts = 0;
			}
		}

		// Only the stroke is restored; the group colour stays set on g.
		g.setStroke(saved_stroke);
	}

	private void drawLegend(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		// Group numbers in first-seen order, each once, for groups with at least one loaded
		// profile.
		Vector shown_groups = new Vector();
		for (int group = 0; group < num_groups; group++)
			for (int profile = 0; profile < 27; profile++)
				if (data_profile[group][profile] != null && !shown_groups.contains(group))
					shown_groups.add(group);

		String[] names = new String[shown_groups.size()];
		for (int q = 0; q < names.length; q++)
			names[q] = group_names[(Integer) shown_groups.elementAt(q)];

		// Each name may use a third of an equal share of the height; the max with 1 avoids
		// dividing by zero when nothing is loaded.
		g.setFont(new Font(font_name, font_style, fitFont(g, names, w - 1, (h - 1) / (3 * Math.max(names.length, 1)))));
		FontMetrics fm = g.getFontMetrics();

		// Names start 5% down the band, one line height apart, each in its group's colour.
		int string_y = y + (int) (h * 0.05f);
		for (int q = 0; q < names.length; q++)
		{
			string_y += fm.getHeight();
			g.setColor(globals.getGroupColor((Integer) shown_groups.elementAt(q)));
			g.drawString(names[q], x + 2, string_y);
		}
	}

	// the block holds, for each data group, 27 profiles of one sample size per day
	private void readData()
	{
		// Reset before reading so that a failed read leaves no profiles from an earlier draw.
		data_available = false;
		data_profile = new NarcsDataProfile[num_groups][27];

		boolean[] show_groups = globals.getShowDataGroups();
		// Index 0 of each array is the combined case and 1 and 2 its two halves, matching the qc,
		// terrain and cloud numbers below.
		boolean[] show_qc = {globals.getShowPassedAndFailedQC(), globals.getShowPassedQC(), globals.getShowFailedQC()};
		boolean[] show_sea = {globals.getShowSeaAndNonsea(), globals.getShowSea(), globals.getShowNonsea()};
		boolean[] show_cloud = {globals.getShowClearAndCloudy(), globals.getShowClear(), globals.getShowCloudy()};

		try (InputStream file = new FileInputStream(file_name))
		{
			InputStream in = file;
			// Files named .gz are read through a decompressor, so block_offset counts uncompressed
			// bytes.
			if (file_name.endsWith(".gz"))
				in = new GZIPInputStream(in);
			DataInputStream infile = new DataInputStream(in);

			infile.skipBytes(block_offset);
			for (int group = 0; group < num_groups; group++)
				for (int profile = 0; profile < 27; profile++)
				{
					// profile = qc * 9 + terrain * 3 + cloud, each 0 both, 1 passed / sea / clear, 2 failed / nonsea / cloudy
					int qc = profile / 9;
					int terrain = (profile / 3) % 3;
					int cloud = profile % 3;

					// E.g. profile 14 gives qc 1, terrain 1, cloud 2. A profile is read only when
					// its group and all three of its choices are switched on; otherwise its days
					// are skipped, 4 bytes each, so the next profile starts at the right place.
					if (!(show_groups[group] && show_qc[qc] && show_sea[terrain] && show_cloud[cloud]))
						infile.skipBytes(4 * num_days);
					else
					{
						float[] day_counts = new float[num_days];
						for (int q = 0; q < num_days; q++)
							day_counts[q] = infile.readInt();

						// Daily counts are summed onto x points here, which needs record_point to
						// be set already.
						data_profile[group][profile] = new NarcsDataProfile(combineCounts(day_counts), globals.getGroupColor(group), group, profile,
								SAMPLESIZE, qc, terrain, cloud, group_names[group]);
					}
				}
			infile.close();

			// Set only after the whole block is read; an IOException leaves it false.
			data_available = true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	// the points along x: one a day, a week (Sunday to Saturday) or a month, as StatGraph makes them
	private void calculateDateIntervals()
	{
		long start_date = globals.getCurrentStartDate();
		long end_date = globals.getCurrentEndDate();
		int time_option = globals.getTimeWindowOption();

		// start_index ends at the last day on or before start_date, or 0; end_index at the first
		// day on or after end_date, or the last day. E.g. days 1 to 20 with start day 3 and end
		// day 18 give indexes 2 and 17.
		int start_index = num_days - 1;
		while (start_index > 0 && start_date < dates[start_index])
			start_index--;
		int end_index = 0;
		while (end_index < num_days - 1 && end_date > dates[end_index])
			end_index++;

		record_point = new int[num_days];
		Arrays.fill(record_point, -1);
		Vector point_dates = new Vector();

		if (time_option == 0)
		{
			// One point per day in the range; days outside keep -1.
			for (int q = start_index; q <= end_index; q++)
			{
				record_point[q] = point_dates.size();
				point_dates.add(dates[q]);
			}
		}
		else
		{
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// Calendar months count from 0, hence the -1 on the month taken from yyyymmdd.
			calendar.set(dates[start_index] / 10000, (dates[start_index] % 10000) / 100 - 1, dates[start_index] % 100);
			if (time_option == 1)
				calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
			else
				calendar.set(Calendar.DAY_OF_MONTH, 1);

			int point_date = toDate(calendar);
			// Each pass makes one point for the period starting at point_date, then moves on; a
			// period with no days still gets a point, and combineCounts leaves its value missing.
			while (point_date <= dates[end_index])
			{
				if (time_option == 1)
					calendar.add(Calendar.DATE, 7);
				else
					calendar.add(Calendar.MONTH, 1);
				// next_point_date ends the period; yyyymmdd ints compare in calendar order, so a
				// plain < tests membership.
				int next_point_date = toDate(calendar);

				// a week takes all its days, a month only those inside the date range
				for (int q = 0; q < num_days; q++)
					if (dates[q] >= point_date && dates[q] < next_point_date && (time_option == 1 || (q >= start_index && q <= end_index)))
						record_point[q] = point_dates.size();

				// Added after the day loop, so point_dates.size() there was already the index this
				// point takes.
				point_dates.add(point_date);
				point_date = next_point_date;
			}
		}

		number_of_x_points = point_dates.size();
		date_string = new String[number_of_x_points];
		for (int p = 0; p < number_of_x_points; p++)
		{
			int date = (Integer) point_dates.elementAt(p);
			int year = date / 10000;
			int month = (date % 10000) / 100;

			// Monthly labels read m/yyyy, the others m/d/yy with the year padded to two digits: a
			// year ending in 05 gives 05, not 5.
			if (time_option == 2)
				date_string[p] = "" + month + "/" + year;
			else
				date_string[p] = "" + month + "/" + (date % 100) + "/" + (year % 100 < 10 ? "0" : "") + (year % 100);
		}
	}

	private int toDate(Calendar calendar)
	{
		// Packs the calendar back into yyyymmdd, adding 1 to the 0-based month.
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
	}

	// the sum of each point's days, missing where none of them has a value
	private float[] combineCounts(float[] data)
	{
		float[] new_data = new float[number_of_x_points];
		// Points start missing; the first value found for a point turns it to 0 before adding, so
		// a week of 1000, missing and 1000 gives 2000, and a week of missing days stays missing.
		// Days marked -1 are left out.
		Arrays.fill(new_data, -32768);

		for (int q = 0; q < num_days; q++)
			if (record_point[q] >= 0 && data[q] != -32768)
			{
				if (new_data[record_point[q]] == -32768)
					new_data[record_point[q]] = 0;
				new_data[record_point[q]] += data[q];
			}

		return new_data;
	}

	private void findMinMax()
	{
		// Option 2 takes the manual range as it is.
		if (globals.getSampleSizeMinMaxOption() == 2)
		{
			min_count = globals.getSampleSizeManualMin();
			max_count = globals.getSampleSizeManualMax();
			return;
		}

		// Profiles without values report 9999999 and -9999999, so they never narrow the range; if
		// no profile has any value, the range falls back to 0 to 100.
		min_count = 9999999;
		max_count = -9999999;
		for (int group = 0; group < num_groups; group++)
			for (int profile = 0; profile < 27; profile++)
				if (data_profile[group][profile] != null)
				{
					min_count = Math.min(min_count, (int) data_profile[group][profile].getMinimumValue());
					max_count = Math.max(max_count, (int) data_profile[group][profile].getMaximumValue());
				}

		if (min_count == 9999999)
			min_count = 0;
		if (max_count == -9999999)
			max_count = 100;

		// Option 1 keeps the scanned maximum but makes the axis start at 0.
		if (globals.getSampleSizeMinMaxOption() == 1)
			min_count = 0;
	}
}
