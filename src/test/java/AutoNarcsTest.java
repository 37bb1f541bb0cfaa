/*
 * End-to-end tests of AutoNarcs: before each test a data file and its gzipped copy are written
 * into a temporary folder. Each test then writes parameter.file, runs AutoNarcs in a separate Java
 * process there and checks its exit status, its printed output and the saved images. Images are
 * judged by finding the exact RGB of a profile's colour: how far its line runs across and how high
 * its mean pixel sits. The child process loads classes from target/classes, so they must be built
 * before the tests run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs AutoNarcs as users do: a java process in a folder holding parameter.file and the NARCS files.
class AutoNarcsTest
{
	/**
	 * Pixels are matched by exact RGB value, so these must differ from every other colour drawn in
	 * the plot area, black and white included.
	 */
	static final Color GREEN = new Color(10, 200, 30);
	static final Color RED = new Color(200, 0, 0);
	static final Color BLUE = new Color(0, 0, 200);

	@TempDir
	File dir;

	String output;

	// 20 days from June 1 2010, data groups IASI and COSMIC; blocks: 0 sample size, 1 temperature, 2 water vapor.
	// Temperature and water vapor: count 10, bias 0.1 x day (one less for COSMIC), std dev 1, rms 1.2.
	// Sample sizes: IASI 600 passed QC, 1400 failed; COSMIC 1200 passed, 200 failed; 1000 elsewhere.
	@BeforeEach
	void writeNarcsFiles() throws IOException
	{
		// record % 4 picks count, bias, std dev or rms, stored times 1000: IASI on day 5 gives
		// bias 500, read as 0.5, and COSMIC gives -500.
		NarcsFileWriter.Values stats = (group, record, day) -> new int[] {10, day * 100 - group * 1000, 1000, 1200}[record % 4];
		NarcsFileWriter.Values sizes = (group, profile, day) ->
		{
			if (group == 5 && profile == 9)
				return 600;
			if (group == 5 && profile == 18)
				return 1400;
			if (group == 6 && profile == 9)
				return 1200;
			if (group == 6 && profile == 18)
				return 200;
			return 1000;
		};
		for (String name : new String[] {"narcs.dat", "narcs.dat.gz"})
			NarcsFileWriter.write(new File(dir, name), 20100601, 20, new String[] {"IASI", "COSMIC"}, new int[] {0, 1, 2},
					new NarcsFileWriter.Values[] {sizes, stats, stats});
	}

	int run(String entries, String... args) throws Exception
	{
		// Every entry goes inside one <autonarcs> root, appended as plain strings.
		Files.writeString(new File(dir, "parameter.file").toPath(), "<autonarcs>" + entries + "</autonarcs>");
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath(), "AutoNarcs"));
		command.addAll(List.of(args));
		// The output is read to its end before waiting, so the child never stalls on a full pipe;
		// stderr is merged in, so failure messages show the whole log.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	static String entry(String input, String output, String block, String tags)
	{
		return "<image><input_file_name>" + input + "</input_file_name><output_file_name>" + output + "</output_file_name>"
				+ "<data_type_block>" + block + "</data_type_block>" + tags + "</image>";
	}

	static String profile(int number, Color color)
	{
		return "<profile><number>" + number + "</number><red>" + color.getRed() + "</red><green>" + color.getGreen()
				+ "</green><blue>" + color.getBlue() + "</blue></profile>";
	}

	BufferedImage image(String name) throws IOException
	{
		File file = new File(dir, name);
		// Fails with the child's log when the file was not saved.
		assertTrue(file.exists(), name + " was not saved:\n" + output);
		return ImageIO.read(file);
	}

	// pixels of the colour left of the legend: {count, leftmost x, rightmost x, mean y}
	static double[] pixels(BufferedImage image, Color color)
	{
		double[] found = {0, Integer.MAX_VALUE, -1, 0};
		// Only the left 80% is scanned, keeping the legend's coloured names out of the count.
		for (int x = 0; x < image.getWidth() * 0.8; x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
				{
					found[0]++;
					found[1] = Math.min(found[1], x);
					found[2] = Math.max(found[2], x);
					found[3] += y;
				}
		// Mean of the matching rows; with no match this is 0 / 0, giving NaN.
		found[3] /= found[0];
		return found;
	}

	static boolean spansPlot(BufferedImage image, Color color)
	{
		double[] found = pixels(image, color);
		// True when the colour runs over more than 60% of the width; with no match, rightmost
		// minus leftmost is negative.
		return found[2] - found[1] > image.getWidth() * 0.6;
	}

	@Test
	void drawsTemperatureAndWaterVaporGraphs() throws Exception
	{
		// Two entries in one run: a daily temperature graph with a set date window and size, and a
		// weekly water vapor graph read from the gzipped copy; profile 1 is given without a
		// colour.
		int exit = run(entry("narcs.dat", "temp.png", "1", "<image_width>700</image_width><image_height>500</image_height>"
				+ "<time_option>daily</time_option><start_date>20100603</start_date><end_date>20100618</end_date>"
				+ "<profiles>" + profile(0, GREEN) + "<profile><number>1</number></profile></profiles>")
				+ entry("narcs.dat.gz", "wvap.png", "2", "<time_option>weekly</time_option><profiles>" + profile(0, BLUE) + "</profiles>"));

		assertEquals(0, exit, output);
		BufferedImage temp = image("temp.png");
		assertEquals(700, temp.getWidth());
		assertEquals(500, temp.getHeight());
		assertTrue(spansPlot(temp, GREEN));
		assertTrue(spansPlot(image("wvap.png"), BLUE));
	}

	@Test
	void weeksAndMonthsWithoutDataDaysAreLeftOut() throws Exception
	{
		// move the last 10 days to August 1-10: July, and the weeks from June 13 to July 25, have no data days
		try (RandomAccessFile file = new RandomAccessFile(new File(dir, "narcs.dat"), "rw"))
		{
			// 320 is where the day list starts: three leading ints, 7 zeros, 12 counts and names
			// of 8 and 50 characters, 4 bytes each; 4 * 10 skips the first ten days. Only the
			// plain file is changed.
			file.seek(320 + 4 * 10);
			for (int day = 1; day <= 10; day++)
				file.writeInt(20100800 + day);
		}
		String tags = "<start_date>20100601</start_date><end_date>20100810</end_date><show_data_points>yes</show_data_points>"
				+ "<profiles>" + profile(0, GREEN) + "</profiles>";

		int exit = run(entry("narcs.dat", "weekly.png", "1", "<time_option>weekly</time_option>" + tags)
				+ entry("narcs.dat", "monthly.png", "1", "<time_option>monthly</time_option>" + tags));

		assertEquals(0, exit, output);
		assertTrue(spansPlot(image("weekly.png"), GREEN));
		// The monthly graph only has to show some green, not a full span.
		assertTrue(pixels(image("monthly.png"), GREEN)[0] > 0);
	}

	@Test
	void malformedParameterFileExitsWithStatusOne() throws Exception
	{
		// An unclosed element cannot be parsed.
		assertEquals(1, run("<image>"));
		assertTrue(output.contains("The input parameter file could not be parsed."), output);
	}

	static String sampleSizeEntry(String output, String qc_tags)
	{
		// Block 0 on a fixed 0 to 2000 axis, with profiles 5 and 6 drawn red and blue; qc_tags is
		// empty for the default QC choice.
		return entry("narcs.dat", output, "0", "<time_option>daily</time_option><min_max_option>2</min_max_option>"
				+ "<data_min>0</data_min><data_max>2000</data_max>" + qc_tags
				+ "<profiles>" + profile(5, RED) + profile(6, BLUE) + "</profiles>");
	}

	@Test
	void drawsSampleSizeGraph() throws Exception
	{
		assertEquals(0, run(sampleSizeEntry("sizes.png", "")), output);

		BufferedImage image = image("sizes.png");
		assertTrue(spansPlot(image, RED));
		assertTrue(spansPlot(image, BLUE));
	}

	@Test
	void sampleSizeLinesFollowTheSelectedProfileOfEachGroup() throws Exception
	{
		run(sampleSizeEntry("pass.png", "") + sampleSizeEntry("fail.png", "<show_pass>no</show_pass><show_fail>yes</show_fail>"));

		// lines on the 0-2000 axis: y = top - scale x size
		double iasi_pass = pixels(image("pass.png"), RED)[3];
		double cosmic_pass = pixels(image("pass.png"), BLUE)[3];
		assertTrue(cosmic_pass < iasi_pass, "1200 is drawn above 600");
		// scale is pixels per count and top the y of a count of 0; the failed-QC lines, 1400 and
		// 200, must land within 3 px of the mapped values, as both images share one layout.
		double scale = (iasi_pass - cosmic_pass) / 600;
		double top = iasi_pass + 600 * scale;
		assertEquals(top - 1400 * scale, pixels(image("fail.png"), RED)[3], 3);
		assertEquals(top - 200 * scale, pixels(image("fail.png"), BLUE)[3], 3);
	}

	@Test
	void fileInfoListsEveryDataGroup() throws Exception
	{
		run("<image><show_file_info>yes</show_file_info><input_file_name>narcs.dat</input_file_name></image>");

		// Radiosonde and the four Raob groups come first, then the file's own groups.
		for (String group : new String[] {"Radiosonde", "Raob 00Z", "Raob 06Z", "Raob 12Z", "Raob 18Z", "IASI", "COSMIC"})
			assertTrue(output.contains("Data Group Name: " + group + "\n"), group + " missing:\n" + output);
	}

	@Test
	void entryWithoutDatesDrawsTheFilesWholeDateRange() throws Exception
	{
		// No start or end date is given, yet the line must still cross most of the plot.
		run(entry("narcs.dat", "temp.png", "1", "<time_option>daily</time_option><profiles>" + profile(0, GREEN) + "</profiles>"));

		assertTrue(spansPlot(image("temp.png"), GREEN));
	}

	@Test
	void unreadableInputFileSkipsOnlyItsEntry() throws Exception
	{
		// The missing file comes first, so the checks show the run goes on past it.
		int exit = run(entry("missing.dat", "missing.png", "1", "") + entry("narcs.dat", "good.png", "1", ""));

		assertEquals(0, exit, output);
		assertFalse(new File(dir, "missing.png").exists());
		assertFalse(output.contains("Image saved:  missing.png"), output);
		image("good.png");
	}

	@Test
	void commandLineDatesOverrideTheEntrysDates() throws Exception
	{
		// bias rises by 0.1 a day on a fixed 0-2 axis: the later days are drawn higher
		String entry = entry("narcs.dat", "temp.png", "1", "<time_option>daily</time_option><show_stddev>no</show_stddev>"
				+ "<min_max_option>2</min_max_option><data_min>0</data_min><data_max>2</data_max>"
				+ "<start_date>20100601</start_date><end_date>20100610</end_date><profiles>" + profile(0, GREEN) + "</profiles>");

		run(entry);
		double first_days = pixels(image("temp.png"), GREEN)[3];
		// The two trailing arguments replace the entry's start and end; the same output file is
		// overwritten.
		run(entry, "20100611", "20100620");
		double last_days = pixels(image("temp.png"), GREEN)[3];

		// Days 1 to 10 have bias 0.0 to 0.9 and days 11 to 20 have 1.0 to 1.9, so on the 0 to 2
		// axis the second line sits about half the plot higher, at a smaller y.
		assertTrue(first_days - last_days > 100, first_days + " " + last_days);
	}
}
