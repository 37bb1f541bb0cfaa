import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.zip.GZIPOutputStream;

// Writes small synthetic NARCS files in the layout that AutoNarcs, StatGraph and SampleSizeGraph read.
class NarcsFileWriter
{
	interface Values
	{
		/**
		 * record is the profile in a sample size block, otherwise the match record * 4 +
		 * statistic.
		 */
		int value(int group, int record, int day);
	}

	static final String[] BLOCK_NAMES = {"Sample Size", "Temperature", "Water Vapor"};

	// One data group per name, each with one subgroup "All"; dates are num_days days from first_date.
	// A block of type 0 holds [data group, the 5 Radiosonde / Raob groups first][profile][day];
	// of type 1 or 2, [subgroup][match record * 4 + 0 count, 1 bias, 2 std dev, 3 rms (x 1000)][day].
	// The file is gzipped when its name ends with .gz. Returns the header length, where the first block starts.
	static int write(File file, int first_date, int num_days, String[] groups, int[] block_types, Values[] blocks) throws IOException
	{
		ByteArrayOutputStream header_bytes = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(header_bytes);
		for (int i = 0; i < 7; i++)
			header.writeInt(0);
		int[] counts = {num_days, num_days, block_types.length, groups.length, groups.length, 0, 0, 0, 0, 0, 0, 1};
		for (int count : counts)
			header.writeInt(count);
		writeName(header, "RAOB", 8);
		writeName(header, "Synthetic baseline", 50);

		LocalDate day = LocalDate.of(first_date / 10000, first_date / 100 % 100, first_date % 100);
		for (int d = 0; d < num_days; d++, day = day.plusDays(1))
			header.writeInt(day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth());

		for (int b = 0; b < block_types.length; b++)
		{
			header.writeInt(block_types[b]);
			header.writeInt(50000);
			// Block length in bytes: type 0 with two groups and 20 days gives 7 x 27 x 20 x 4 =
			// 15120.
			header.writeInt(outerCount(block_types[b], groups) * recordCount(block_types[b]) * num_days * 4);
			writeName(header, BLOCK_NAMES[block_types[b]], 50);
		}
		for (int g = 0; g < groups.length; g++)
		{
			header.writeInt(100 + g);
			writeName(header, groups[g], 50);
		}
		for (int g = 0; g < groups.length; g++)
		{
			header.writeInt(g);
			header.writeInt(0);
			header.writeInt(0);
			writeName(header, "All", 50);
		}
		// spare bytes: the blocks start at header_length, not where the fields end
		header.write(new byte[16]);

		OutputStream stream = new FileOutputStream(file);
		if (file.getName().endsWith(".gz"))
			stream = new GZIPOutputStream(stream);
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(stream)))
		{
			out.writeInt(1);
			out.writeInt(11);
			// The header length includes these three ints.
			out.writeInt(12 + header.size());
			header_bytes.writeTo(out);
			for (int b = 0; b < block_types.length; b++)
				for (int o = 0; o < outerCount(block_types[b], groups); o++)
					for (int r = 0; r < recordCount(block_types[b]); r++)
						for (int d = 0; d < num_days; d++)
							out.writeInt(blocks[b].value(o, r, d));
		}
		// Callers use this as the offset of the first block.
		return 12 + header.size();
	}

	private static int outerCount(int block_type, String[] groups)
	{
		return block_type == 0 ? groups.length + 5 : groups.length;
	}

	private static int recordCount(int block_type)
	{
		return block_type == 0 ? 27 : 27 * 4;
	}

	private static void writeName(DataOutputStream out, String name, int length) throws IOException
	{
		for (int i = 0; i < length; i++)
			out.writeInt(i < name.length() ? name.charAt(i) : -32768);
	}
}
