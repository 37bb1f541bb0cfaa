/*
 * Reads an XML parameter file of image requests and turns each request into an image file drawn
 * from a binary statistics file. The constructor parses "parameter.file" and hands each top-level
 * entry to processImage. That method either prints the binary file's header through showFileInfo
 * or builds a picture: it resets defaults, reads the entry's tags, reads the binary header into
 * fields and a fresh NarcsGlobals, pushes the settings into that object, draws a title band, then
 * passes the rest of the image to a sample-size or statistics graph before writing it with
 * ImageIO. Per-image fields are shared state reset for each image, while the two command-line
 * dates persist across all images.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class AutoNarcs
{
   /**
    * Created fresh for every image in processImage and set back to null afterward.
    * readNarcsFileHeader writes dates and visibility arrays into it, so it must exist before the
    * header is read. updateGlobalSettings and the profile loop then overwrite its settings.
    */
   private NarcsGlobals globals;

   /**
    * Per-image output settings. initializeImageParameters sets the defaults (no file names, "png",
    * 800 by 600), and processImageParameters replaces them from the XML tags that are present.
    */
   private String output_file_name;
   private String input_file_name;
   private String output_image_type;
   private int image_width;
   private int image_height;

   /**
    * Date range from the command line. Both stay 0 unless two numeric arguments were given, and
    * only when both are nonzero do they replace every image's own start and end dates.
    */
   private int global_start_date;
   private int global_end_date;

   private int time_option;
   /**
    * -32768 means the tag was absent, in which case updateGlobalSettings keeps the file's earliest
    * and latest dates as the current range.
    */
   private int start_date;
   private int end_date;
   /**
    * Index into the data_block_* arrays; processImage resets any value outside their bounds to 0
    * before using it.
    */
   private int data_block;
   private int line_thickness;

   /**
    * After processImageParameters this is always one of the four logical family names and one of
    * the three styles; drawTitle and both graph draw calls receive the same pair.
    */
   private String font_name;
   private int font_style;

   /**
    * processImageParameters keeps min_max_option within 0..2. The option and the manual limits are
    * applied alike to the sample-size, temperature and water-vapor settings.
    */
   private int	min_max_option;
   private float	data_min;
   private float	data_max;
   private boolean  ignore_extreme_values;

   private boolean  show_data_points;

   /**
    * Display switches set from yes/true tags and copied unchanged into globals by
    * updateGlobalSettings.
    */
   private boolean  show_bias;
   private boolean  show_stddev;
   private boolean  show_rms;
   private boolean  show_samplesize;

   private boolean  show_passfail;
   private boolean  show_pass;
   private boolean  show_fail;

   private boolean  show_seanonsea;
   private boolean  show_sea;
   private boolean  show_nonsea;

   private boolean  show_clearcloudy;
   private boolean  show_clear;
   private boolean  show_cloudy;

   /**
    * Parallel arrays with one slot per profile entry, always allocated together with the same
    * length. A color component of -32768 means no valid value was given, and a null name keeps the
    * name read from the file.
    */
   private int[] profile_numbers;
   private int[] profile_reds;
   private int[] profile_greens;
   private int[] profile_blues;
   private String[] profile_names;

   /**
    * Filled by readNarcsFileHeader. num_data_groups counts only the groups stored in the file,
    * while the name array built from it holds five fixed entries in front.
    */
   private int   	num_days;
   private int    	num_subgroups;
   private int    	num_data_groups;
   private int    	dates[];

   private String data_group_name[];
   /**
    * One name per subgroup, formed from the owning group's name plus the subgroup's own name;
    * profile names may overwrite entries.
    */
   private String full_subgroup_name[];

   /**
    * One entry per data block in the file. data_block_offset is the running byte position where
    * each block begins, starting at the header length.
    */
   private int[]    data_block_type;
   private int[]    data_block_offset;
   private String[] data_block_name;

   /**
    * Printed in the startup banner.
    */
   private float version = 1.1F;
   private String version_date = "January 15, 2011";

   /**
    * All work runs inside the constructor; the explicit exit ends the process once the constructor
    * returns, whatever non-daemon threads are still running.
    */
   public static void main(String args[])
   {
      new AutoNarcs(args);
      System.exit(0);
   }

   /**
    * Prints a start banner with the time and applies the optional two-argument date range. It then
    * parses "parameter.file" from the working directory and processes each top-level entry in
    * order. A null tree, a top-level value that is not a Vector, or a parse exception each print
    * the same message and exit with status 1, so no images are made in those cases.
    */
   public AutoNarcs(String args[])
   {
      System.out.println("====================================================================");
      System.out.print("Starting AutoNarcs " + version + " at ");
      printTime();
      System.out.println("");

		// read the global date range on the command line (if it exists)

      if (args.length == 2)
         readGlobalDateRange(args);

      try
      {
         XMLTree xml_tree = new XMLParser().parseFile("parameter.file");
         if (xml_tree == null)
         {
   	    System.out.println("\nThe input parameter file could not be parsed.");
            System.out.println("The structure of the XML data is probably not correct.");
            System.out.println("Please check the file and try again.\n");
            System.exit(1);
         }

         // The top-level value must be a Vector of image entries, and each entry yields at most
         // one output image.
         Object xml_object = xml_tree.getValue();
         if (xml_object instanceof Vector)
         {
            Vector image_vector = (Vector) xml_object;
            for (int i=0; i < image_vector.size(); i++)
            {
               Object image_object = image_vector.elementAt(i);
               processImage(image_object);
            }
         }
         else
         {
	    System.out.println("\nThe input parameter file could not be parsed.");
            System.out.println("The structure of the XML data is probably not correct.");
            System.out.println("Please check the file and try again.\n");
            System.exit(1);
         }
      }
      catch (XMLParserException xmlpe)
      {
         System.out.println("\nThe input parameter file could not be parsed.");
         System.out.println("The structure of the XML data is probably not correct.");
         System.out.println("Please check the file and try again.\n");
         System.exit(1);
      }

      // Images skipped for a missing file name or an unreadable input file do not stop the loop,
      // so this line is still reached.
      System.out.print("\nEnding AutoNarcs at ");
      printTime();
      System.out.println("\n\n\n");
   }

   /**
    * Parses both arguments as ints. If either fails, both global dates stay 0 and a message is
    * printed. Example: "20100101 20100131" stores those two numbers, while "20100101 abc" leaves 0
    * and 0. The values are not otherwise checked.
    */
   private void readGlobalDateRange(String args[])
   {
      // Both fields are assigned only after both arguments parse, so a failure on either one
      // leaves this pair of zeros in place.
      global_start_date = 0;
      global_end_date = 0;

      try
      {
         int start_date = Integer.parseInt(args[0]);
         int end_date   = Integer.parseInt(args[1]);
         global_start_date = start_date;
         global_end_date   = end_date;
      }
      catch (NumberFormatException nfe)
      {
         System.out.println("The command line dates are not yyyymmdd numbers; each image's own dates are used.");
      }
   }

   /**
    * Handles one image entry, and entries that are not XMLTree are skipped with a message. When
    * show_file_info is exactly "yes", only the header listing is printed. Otherwise the steps run
    * in a fixed order: new globals, defaults, tags, header read, settings push, drawing, then
    * save. Each step reads fields that the previous step wrote.
    */
   private void processImage(Object image_object)
   {
      System.out.println("-------------------------------------------");
      System.out.println("Processing Image...");
      System.out.println("");

      if (! (image_object instanceof XMLTree))
      {
         System.out.println("\nThere was a problem trying to create an image.");
         System.out.println("The structure of the XML data is probably not correct.");
         System.out.println("This image will be skipped.\n");
      }
      else
      {
         XMLTree image_tree = (XMLTree) image_object;

         // Only the exact lowercase string "yes" turns this on. "true" and "Yes" do not, unlike
         // the boolean tags handled in processImageParameters.
         boolean show_file_info = false;
         Object show_file_info_object = image_tree.getValue("show_file_info");
         if (show_file_info_object != null)
            if (show_file_info_object instanceof String)
            {
               String show_file_info_string = (String) show_file_info_object;
               if (show_file_info_string.equals("yes"))
                  show_file_info = true;
            }

         if (show_file_info)
            showFileInfo(image_tree);

         else
         {

            // A fresh globals object per image keeps one image's settings from carrying into the
            // next.
            globals = new NarcsGlobals();

            // Defaults must come first, because processImageParameters only overwrites fields
            // whose tags are present.
            initializeImageParameters();
            processImageParameters(image_tree);

            // The two names are checked separately, so a request missing both prints two messages.
            // Either one missing skips the image before the input file is opened.
            if ((input_file_name == null) || (output_file_name == null))
            {
               if (input_file_name == null)
               {
                  System.out.println("\nThe input file name was not included in the paramter XML file.");
                  System.out.println("This image will be skipped.\n");
               }

               if (output_file_name == null)
               {
                  System.out.println("\nThe output file name was not included in the paramter XML file.");
                  System.out.println("This image will be skipped.\n");
               }
            }
            else if (readNarcsFileHeader())
            {
               // Must follow the header read, because it uses the visibility arrays that the read
               // stored in globals and may override the file-derived current date range.
               updateGlobalSettings();

               // TYPE_INT_RGB has no alpha and starts all zero, so any area that nothing paints
               // stays black.
               BufferedImage image = new BufferedImage(image_width, image_height, BufferedImage.TYPE_INT_RGB);
               Graphics2D g = image.createGraphics();

               // The top 5% of the height is the title band and the rest is the plot. Example: a
               // height of 600 gives a 30-pixel band and a 570-pixel plot area starting at y=30.
               int title_y_offset = (int) (image_height * .05f);
               int plot_y_offset = image_height - title_y_offset;

               drawTitle(g, 0, 0, image_width, title_y_offset);

	       // An out-of-range block index from the tags falls back to the first block, because the
	       // type and offset arrays are indexed with it.
	       if ((data_block < 0) || (data_block >= data_block_type.length))
	          data_block = 0;

               // Block type 0 selects the sample-size graph, which is indexed by data group. Any
               // other type selects the statistics graph, which is indexed by subgroup, so the two
               // branches check profile numbers against different ranges.
               if (data_block_type[data_block] == 0)     // sample size block
               {
                  for (int j=0; j < profile_numbers.length; j++)
                  {
                     // Valid data-group indices run from 0 to num_data_groups+4 because the five
                     // fixed entries come first. Example: with 3 file groups, numbers 0 through 7
                     // are accepted and 8 is ignored.
                     if ((profile_numbers[j] >= 0) && (profile_numbers[j] < (num_data_groups + 5)))
                     {
                        if (profile_names[j] != null)
                           data_group_name[profile_numbers[j]] = profile_names[j];

                        // A color is applied only when all three components survived the 0..255
                        // check in processImageParameters. One missing or out-of-range component
                        // leaves the group's color as it was.
                        if (profile_reds[j] != -32768)
                           if (profile_greens[j] != -32768)
                              if (profile_blues[j] != -32768)
                                 globals.setGroupColor(profile_numbers[j], new Color(profile_reds[j],
                                                                                     profile_greens[j],
                                                                                     profile_blues[j]));

                        // The same thickness is set for second-index values 0 through 26. With the
                        // default thickness of 0, this still overwrites each of those slots.
                        for (int i=0; i < 27; i++)
                           globals.setGroupLineThickness(profile_numbers[j], i, line_thickness);
                     }
                  }

                  // The sample-size graph gets only the chosen block's offset, whereas the
                  // statistics graph below gets every offset and name plus the chosen index.
                  SampleSizeGraph sample_size_graph = new SampleSizeGraph();
                  sample_size_graph.addFileInfo(input_file_name, data_block_offset[data_block], num_days,
                                                dates, num_data_groups, data_group_name);
                  sample_size_graph.drawBackgroundImage(g, 0, title_y_offset, image_width,
                                                        plot_y_offset, font_name, font_style);
               }

               else
               {
                  for (int j=0; j < profile_numbers.length; j++)
                  {
                     // Here the profile number must be a valid subgroup index, from 0 to
                     // num_subgroups-1.
                     if ((profile_numbers[j] >= 0) && (profile_numbers[j] < num_subgroups))
                     {
                        if (profile_names[j] != null)
                           full_subgroup_name[profile_numbers[j]] = profile_names[j];

                        if (profile_reds[j] != -32768)
                           if (profile_greens[j] != -32768)
                              if (profile_blues[j] != -32768)
                                 globals.setSubgroupColor(profile_numbers[j], new Color(profile_reds[j],
                                                                                        profile_greens[j],
                                                                                        profile_blues[j]));

                        // Thickness is set for every pair of second index 0..26 and third index
                        // 0..3, which is 27 times 4 = 108 calls per profile.
                        for (int i=0; i < 27; i++)
                           for (int k=0; k < 4; k++)
                              globals.setSubgroupLineThickness(profile_numbers[j], i, k, line_thickness);
                     }
                  }


                  // The graph is built with the block's type and told which block to show through
                  // newDataLevel; only then is it drawn.
                  StatGraph stat_graph = new StatGraph(data_block_type[data_block]);
                  stat_graph.addFileInfo(input_file_name, data_block_offset, data_block_name, num_days,
                                         dates, num_subgroups, full_subgroup_name);
                  stat_graph.newDataLevel(data_block);
                  stat_graph.drawBackgroundImage(g, 0, title_y_offset, image_width, plot_y_offset,
                                                 font_name, font_style);
               }

               // The "saved" line is printed only when saveImage reports success; a failed write
               // has already printed its own message.
               if (saveImage(image))
                  System.out.println("Image saved:  " + output_file_name);
            }
            // Dropped after every image that got past the show_file_info check, including images
            // skipped for missing names or an unreadable header.
            globals = null;
         }
      }

      System.out.println("");
      System.out.println("");
   }

   /**
    * Lists the header of the entry's input file instead of drawing anything. It reads the same
    * sequence of big-endian ints as readNarcsFileHeader but keeps the results in locals and prints
    * them; only input_file_name is stored in a field. An IOException, including end of file
    * partway through, prints a message and a stack trace.
    */
   private void showFileInfo(XMLTree image_tree)
   {
      Object input_file_object = image_tree.getValue("input_file_name");
      if ((input_file_object == null) || (! (input_file_object instanceof String)))
      {
         System.out.println("The show_file_info flag is set to 'yes' but the input file name");
         System.out.println("could not be read from the parameter file.  Please check the parameter");
	 System.out.println("file and make sure the the input_file_name tag is included.\n\n");
      }
      else
      {
         input_file_name = (String) input_file_object;
         // The try-with-resources closes the underlying FileInputStream, which also covers the
         // gzip path because that stream wraps the same file stream.
         try (InputStream file = new FileInputStream(input_file_name))
         {
            DataInputStream in;     // the file stream
            in = new DataInputStream(file);
            // The choice depends only on a case-sensitive ".gz" suffix. It happens before any
            // read, so the decompressor sees the file from its first byte.
            if (input_file_name.endsWith(".gz"))
		in = new DataInputStream(new GZIPInputStream(file));

	    int file_type = in.readInt();
            // The version is stored as ten times its value. Example: a stored 11 is shown as 1.1.
            float file_version = (in.readInt()) / 10f;
            int header_length = in.readInt();

            // Seven ints are skipped here and five more after the counts; their contents are not
            // used.
            for (int i=0; i < 7; i++)		// blank values
               in.readInt();

            int max_days = in.readInt();
            int num_days = in.readInt();
            int num_levels = in.readInt();
            int num_data_groups = in.readInt();
            int num_subgroups = in.readInt();

            System.out.println("File Name:          " + input_file_name + "\n");
            System.out.println("File Type:          " + file_type);
            System.out.println("File Version:       " + file_version);
            System.out.println("Header Length:      " + header_length);
            System.out.println("Max Days:           " + max_days);
            System.out.println("Num Days:           " + num_days);
            System.out.println("Num Levels:         " + num_levels);
            System.out.println("Num Groups:         " + num_data_groups);
            System.out.println("Num Subgroups:      " + num_subgroups + "\n");

            for (int i=0; i < 5; i++)
               in.readInt();

            int baselineGroup = in.readInt();
            int baselineType = in.readInt();

            // Text fields are stored as one int per character in fixed-width slots, 8 here and 50
            // elsewhere. Slots equal to -32768 are skipped, the rest are cast to char, and the
            // result is trimmed. Example: ints for 'R' and 'S' followed by six -32768 slots give
            // "RS".
            String radiosonde = "";
            for (int i=0; i < 8; i++)
            {
               int num = in.readInt();
               if (num != -32768)
                  radiosonde += (char) num;
            }
            radiosonde = radiosonde.trim();

            String baselineSystem = "";
            for (int i=0; i < 50; i++)
            {
               int num = in.readInt();
               if (num != -32768)
                  baselineSystem += (char) num;
            }
            baselineSystem = baselineSystem.trim();

            System.out.println("Baseline group:     " + baselineGroup);
            System.out.println("Baseline type:      " + baselineType);
            System.out.println("Radiosonde:         " + radiosonde);
            System.out.println("Baseline System:    " + baselineSystem + "\n");

            // Sentinels that the first date read replaces; with zero days they are printed
            // unchanged.
            int min_date = 99999999;
            int max_date = -99999999;
            int dates[] = new int[num_days];
            for (int i=0; i < num_days; i++)
            {
               dates[i] = in.readInt();
               min_date = Math.min(min_date, dates[i]);
               max_date = Math.max(max_date, dates[i]);
            }

            System.out.println("Date range in file: " + min_date + "   " + max_date + "\n");

            System.out.println("Data Blocks:");
            int[]    data_block_type      = new int[num_levels];
            float[]  data_block_pressure  = new float[num_levels];
            int[]    data_block_size      = new int[num_levels];
            String[] data_block_name      = new String[num_levels];
            int[]    data_block_offset    = new int[num_levels];
            String[] data_block_type_name = new String[3];
            data_block_type_name[0] = "(sample size)";
            data_block_type_name[1] = "(temperature)";
            data_block_type_name[2] = "(water vapor)";
            // Block offsets are a running sum starting at the header length. Example: a header
            // length of 2000 and block sizes of 400 and 600 give offsets 2000 and 2400.
            int offset = header_length;
            for (int i=0; i < num_levels; i++)
            {
               data_block_type[i] = in.readInt();
               // Pressure is stored in hundredths. Example: a stored 50000 is shown as 500.0.
               data_block_pressure[i] = (in.readInt()) / 100f;
               data_block_size[i] = in.readInt();
               data_block_offset[i] = offset;
               offset += data_block_size[i];

               data_block_name[i] = "";
               for (int j=0; j < 50; j++)
               {
                  int num = in.readInt();
                  if (num != -32768)
                     data_block_name[i] += (char) num;
	       }
	       data_block_name[i] = data_block_name[i].trim();

               System.out.println("  Data Block:     " + i);
               System.out.println("  Block Type:     " + data_block_type[i] + "   "
                                  + data_block_type_name[data_block_type[i]]);
               System.out.println("  Block Pressure: " + data_block_pressure[i]);
               System.out.println("  Block Name:     " + data_block_name[i] + "\n");
            }

            System.out.println("");
            // Five fixed entries occupy indices 0..4 and get id 0. The file's groups fill index 5
            // onward, which is why the arrays have five extra slots.
            int[]    data_group_id = new int[num_data_groups + 5];
            String[] data_group_name = new String[num_data_groups + 5];

            data_group_id[0] = 0;       // use 0 for radiosonde
            data_group_id[1] = 0;       // use 0 for Raob 00Z
            data_group_id[2] = 0;       // use 0 for Raob 06Z
            data_group_id[3] = 0;       // use 0 for Raob 12Z
            data_group_id[4] = 0;       // use 0 for Raob 18Z
            data_group_name[0] = "Radiosonde";
            data_group_name[1] = "Raob 00Z";
            data_group_name[2] = "Raob 06Z";
            data_group_name[3] = "Raob 12Z";
            data_group_name[4] = "Raob 18Z";

            for (int i=5; i < num_data_groups + 5; i++)
            {
               data_group_id[i] = in.readInt();

               data_group_name[i] = "";
               for (int j=0; j < 50; j++)
               {
                  int num = in.readInt();
                  if (num != -32768)
                     data_group_name[i] += (char) num;
               }

               data_group_name[i]  = data_group_name[i].trim();
            }

            System.out.println("Data Groups (used for sample size graphs):");
            for (int i=0; i < num_data_groups + 5; i++)
            {
               System.out.println("  Data Group:      " + i);
               System.out.println("  Data Group ID:   " + data_group_id[i]);
               System.out.println("  Data Group Name: " + data_group_name[i] + "\n");
            }

            System.out.println("");
            System.out.println("Subgroups (used for temperature and water vapor graphs)");
            int[] group_number    = new int[num_subgroups];
            int[] sub_number      = new int[num_subgroups];
            int[] subgroup_type   = new int[num_subgroups];
            String[] subgroup_name = new String[num_subgroups];

            // Each subgroup record is a group number, a sub number and a type, followed by a
            // 50-int name.
            for (int i=0; i < num_subgroups; i++)
            {
               group_number[i]  = in.readInt();
               sub_number[i]    = in.readInt();
               subgroup_type[i] = in.readInt();

               subgroup_name[i]  = "";
               for (int j=0; j < 50; j++)
               {
                  int num = in.readInt();
                  if (num != -32768)
                     subgroup_name[i] += (char) num;
               }

               subgroup_name[i]   = subgroup_name[i].trim();

               System.out.println("  Subgroup:                  " + i);
               System.out.println("  Group/Subbroup Number:     " + group_number[i] + " / " + sub_number[i]);
               System.out.println("  Subgroup Type:             " + subgroup_type[i]);
               // A subgroup's group number counts from the file's first group, so 5 is added to
               // skip the fixed entries. Example: group number 0 names the subgroup after
               // data_group_name[5].
               System.out.println("  Subgroup Name:             " + data_group_name[group_number[i]+5] + " " + subgroup_name[i] + "\n");
            }

            System.out.println("");
         }
         catch (IOException ioe)
         {
            System.out.println("*** An error occurred reading the NARCS file.\n");
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Clears the band to white, then tries font sizes from 24 down to 5. It keeps the first size
    * whose line height is below the band height and whose title width fits between margins of one
    * band height on each side; if none fits, size 5 remains. The title is centered horizontally,
    * and the logo is drawn as a square the height of the band at its left edge. Example: an 800 by
    * 30 band leaves under 740 pixels for the title.
    */
   public void drawTitle(Graphics2D g, int x_offset, int y_offset, int plot_width, int plot_height)
   {
      int left_margin, right_margin;

      g.setColor(Color.white);
      g.fillRect(x_offset, y_offset, plot_width, plot_height);

      String title_string = "NOAA/NESDIS/STAR NPROVS Collocation Summary Statistics (NARCS)";

      // Each margin equals the band height, leaving room for the square logo at the left and a
      // matching gap at the right.
      left_margin = right_margin = plot_height;

      FontMetrics font_metrics = g.getFontMetrics();

      int font_size = 25;
      boolean done = false;
      // The size is decremented before the first try, so 24 is the largest size tested and 5 the
      // smallest.
      while (! done && (font_size > 5))
      {
         font_size--;
	 g.setFont(new Font(font_name, font_style, font_size));
         font_metrics = g.getFontMetrics();

         if (font_metrics.getHeight() < plot_height)
            if (font_metrics.stringWidth(title_string) < (plot_width - left_margin - right_margin))
               done = true;
      }

      // Centering uses integer halves. Example: a width of 800 and a title width of 600 place the
      // title at x=100.
      int string_x = x_offset + (plot_width/2 - font_metrics.stringWidth(title_string)/2);
      // drawString takes a baseline, so the text is placed one full line height below the band's
      // top.
      int string_y = y_offset + font_metrics.getHeight();

      g.setColor(Color.black);
      g.drawString(title_string, string_x, string_y);

      // now draw NOAA logo
      ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/faded_noaa.gif")));
      // A plain panel serves only as the ImageObserver argument for drawImage.
      JPanel observer = new JPanel();
      g.drawImage(icon.getImage (), x_offset, y_offset, plot_height, plot_height, observer);
   }

   /**
    * Reads the input file's header into fields and into globals, returning false on an IOException
    * so processImage skips the image. The layout is read strictly in order as big-endian ints:
    * counts, skipped slots, baseline info, the dates, then one record per data block, per data
    * group and per subgroup. Any change to this read order must be matched in showFileInfo, which
    * reads the same layout.
    */
   private boolean readNarcsFileHeader()
   {
      try (InputStream file = new FileInputStream (input_file_name))  // to read in the NARCS file header information
      {
         DataInputStream in = new DataInputStream(file);
         if (input_file_name.endsWith(".gz"))
            in = new DataInputStream(new GZIPInputStream(file));

         int file_type = in.readInt();
         float file_version = (in.readInt()) / 10f;
         int header_length = in.readInt();
         for (int i=0; i < 7; i++)     // blank values
            in.readInt();
         int max_days = in.readInt();
         num_days = in.readInt();
         int num_levels = in.readInt();
         num_data_groups = in.readInt();
         num_subgroups = in.readInt();
         for (int i=0; i < 5; i++)
            in.readInt();
         int baseline_group = in.readInt();
         int baseline_type = in.readInt();

         String radiosonde = "";
         for (int i=0; i < 8; i++)
         {
            int num = in.readInt();
            if (num != -32768)
                radiosonde += (char) num;
         }
         radiosonde = radiosonde.trim();

         String baseline_system = "";
         for (int i=0; i < 50; i++)
         {
            int num = in.readInt();
            if (num != -32768)
                baseline_system += (char) num;
         }
         baseline_system = baseline_system.trim();

         int min_date = 99999999;
         int max_date = -99999999;
         dates = new int[num_days];
         for (int i=0; i < num_days; i++)
         {
            dates[i] = in.readInt();
            min_date = Math.min(min_date, dates[i]);
            max_date = Math.max(max_date, dates[i]);
         }
	 // The current range starts as the full span of the file's dates. updateGlobalSettings later
	 // replaces either end only when the request or the command line gave a date.
	 globals.setDates(dates);
         globals.setEarliestDataDate(min_date);
         globals.setLatestDataDate(max_date);
         globals.setCurrentStartDate(min_date);
         globals.setCurrentEndDate(max_date);

         // Only type, name and offset are kept in fields. Pressure is read to advance the stream,
         // and block sizes serve only to build the offsets.
         data_block_type      = new int[num_levels];
         float[] pressure_for_block = new float[num_levels];
         int[] num_bytes_in_block    = new int[num_levels];
         data_block_name      = new String[num_levels];
         data_block_offset    = new int[num_levels];

         int offset = header_length;

         for (int i=0; i < num_levels; i++)
         {
            data_block_type[i] = in.readInt();
            pressure_for_block[i] = (in.readInt()) / 100f;
            num_bytes_in_block[i] = in.readInt();

            data_block_offset[i] = offset;
            offset += num_bytes_in_block[i];

            data_block_name[i] = "";
            for (int j=0; j < 50; j++)
            {
               int num = in.readInt();
               if (num != -32768)
                  data_block_name[i] += (char) num;
            }

            data_block_name[i] = data_block_name[i].trim();
         }

         // Ids are read so the stream moves past them; only the names are kept in a field.
         int data_group_id[] = new int[num_data_groups + 5];
         data_group_name  = new String[num_data_groups + 5];
         data_group_id[0] = 0;       // use 0 for radiosonde
         data_group_id[1] = 0;       // use 0 for Raob 00Z
         data_group_id[2] = 0;       // use 0 for Raob 06Z
         data_group_id[3] = 0;       // use 0 for Raob 12Z
         data_group_id[4] = 0;       // use 0 for Raob 18Z
         data_group_name[0] = "Radiosonde";
         data_group_name[1] = "Raob 00Z";
         data_group_name[2] = "Raob 06Z";
         data_group_name[3] = "Raob 12Z";
         data_group_name[4] = "Raob 18Z";

         for (int i=5; i < num_data_groups + 5; i++)
         {
            data_group_id[i] = in.readInt();

            data_group_name[i] = "";
            for (int j=0; j < 50; j++)
            {
               int num = in.readInt();
               if (num != -32768)
                  data_group_name[i] += (char) num;
            }

            data_group_name[i]  = data_group_name[i].trim();
         }

         int group_number[] = new int[num_subgroups];
         int sub_number[]   = new int[num_subgroups];
         int subgroup_type[]  = new int[num_subgroups];
         String subgroup_name[] = new String[num_subgroups];

         for (int i=0; i < num_subgroups; i++)
         {
            group_number[i]  = in.readInt();
            sub_number[i]    = in.readInt();
            subgroup_type[i] = in.readInt();

            subgroup_name[i]  = "";
            for (int j=0; j < 50; j++)
            {
               int num = in.readInt();
               if (num != -32768)
                  subgroup_name[i] += (char) num;
            }

            subgroup_name[i]   = subgroup_name[i].trim();
         }

         // Built after all groups are read, because each name combines
         // data_group_name[group_number+5] with the subgroup's own name.
         full_subgroup_name = new String[num_subgroups];
         for (int i=0; i < num_subgroups; i++)
            full_subgroup_name[i] = data_group_name[group_number[i]+5] + " " + subgroup_name[i];

	 // set show statistics to false

	 boolean show_all[] = new boolean[num_data_groups + 5];
	 Arrays.fill(show_all, false);
	 show_all[0] = true;		// only show the first by default
	 // updateGlobalSettings later clears both visibility arrays and marks the profile numbers
	 // instead, so these index-0 defaults matter only until then.
	 globals.setShowDataGroups(show_all);

	 // Index 0 must exist here, so this step assumes the file holds at least one subgroup.
	 show_all = new boolean[num_subgroups];
	 Arrays.fill(show_all, false);
	 show_all[0] = true;		// only show the first by default
	 globals.setShowSubGroups(show_all);
	 return true;
      }
      catch (IOException ioe)
      {
         System.out.println("*** Error reading the NARCS file ***");
         System.out.println("The image will be skipped.\n");
         ioe.printStackTrace();
         return false;
      }
   }

   /**
    * Writes the image to output_file_name in output_image_type. ImageIO.write returns false when
    * no writer handles the format name, so that case is turned into an exception and reported the
    * same way as an I/O failure; every failure returns false.
    */
   private boolean saveImage(BufferedImage image)
   {
      try
      {
         File output_file = new File(output_file_name);
         if (! ImageIO.write(image, output_image_type, output_file))
            throw new IOException("no image writer for " + output_image_type);
         return true;
      }
      catch (Exception e)
      {
	 System.out.println("Could not save the image: " + output_file_name);
         return false;
      }
   }

   /**
    * Resets every per-image setting so that tags left out of one entry do not inherit values from
    * the previous image. The defaults include a single profile numbered 0 with no name or color,
    * so an entry without a profiles tag shows only group or subgroup 0.
    */
   private void initializeImageParameters()
   {
      output_file_name = null;
      output_image_type  = "png";
      image_width      = 800;
      image_height     = 600;

      input_file_name      = null;
      start_date       = -32768;	// not set
      end_date         = -32768;    // not set
      data_block       = 0;

      min_max_option   = 1;
      data_min         = -5;
      data_max         = 5;

      ignore_extreme_values = false;

      time_option      = 1;     // weekly
      line_thickness   = 0;     // default line width

      show_data_points = false;

      font_name        = "SansSerif";
      font_style       = Font.PLAIN;

      show_bias        = true;
      show_stddev      = true;
      show_rms         = false;
      show_samplesize  = false;

      show_passfail    = false;
      show_pass        = true;
      show_fail        = false;

      show_seanonsea   = true;
      show_sea         = false;
      show_nonsea      = false;

      show_clearcloudy = true;
      show_clear       = false;
      show_cloudy      = false;

      profile_names    = new String[1];
      profile_numbers  = new int[1];
      profile_reds     = new int[1];
      profile_greens   = new int[1];
      profile_blues    = new int[1];

      profile_names[0]   = null;
      profile_numbers[0] = 0;
      profile_reds[0]    = -32768;
      profile_greens[0]  = -32768;
      profile_blues[0]   = -32768;
   }

   /**
    * Copies the entry's tags over the defaults; absent tags and non-string values leave the
    * defaults in place. Numeric tags are parsed directly. Boolean tags accept exactly "yes" or
    * "true", and any other text, including "Yes", sets false rather than keeping the default.
    */
   private void processImageParameters(XMLTree image_tree)
   {
      Object output_file_name_object = image_tree.getValue("output_file_name");
      if (output_file_name_object != null)
         if (output_file_name_object instanceof String)
            output_file_name = (String) output_file_name_object;

      Object output_image_type_object = image_tree.getValue("file_type");
      if (output_image_type_object != null)
         if (output_image_type_object instanceof String)
            output_image_type = (String) output_image_type_object;

      Object image_height_object = image_tree.getValue("image_height");
      if (image_height_object != null)
         if (image_height_object instanceof String)
         {
            String image_height_string = (String) image_height_object;
            image_height = Integer.parseInt(image_height_string);
         }

      Object image_width_object = image_tree.getValue("image_width");
      if (image_width_object != null)
         if (image_width_object instanceof String)
         {
            String image_width_string = (String) image_width_object;
            image_width = Integer.parseInt(image_width_string);
         }

      Object input_file_name_object = image_tree.getValue("input_file_name");
      if (input_file_name_object != null)
         if (input_file_name_object instanceof String)
            input_file_name = (String) input_file_name_object;

      // An unrecognized value leaves the default of weekly (1); matching is exact and
      // case-sensitive.
      Object time_option_object = image_tree.getValue("time_option");
      if (time_option_object != null)
         if (time_option_object instanceof String)
         {
            String time_option_string = (String) time_option_object;
            if (time_option_string.equals("daily"))
               time_option = 0;
            else if (time_option_string.equals("weekly"))
               time_option = 1;
            else if (time_option_string.equals("monthly"))
               time_option = 2;
         }

      Object start_date_object = image_tree.getValue("start_date");
      if (start_date_object != null)
         if (start_date_object instanceof String)
         {
            String start_date_string = (String) start_date_object;
            start_date = Integer.parseInt(start_date_string);
         }

      Object end_date_object = image_tree.getValue("end_date");
      if (end_date_object != null)
         if (end_date_object instanceof String)
         {
            String end_date_string = (String) end_date_object;
            end_date = Integer.parseInt(end_date_string);
         }

      // Applied after the entry's own dates, so when both command-line values are nonzero they
      // override whatever the entry gave.
      if ((global_start_date != 0) && (global_end_date != 0))
      {
         start_date = global_start_date;
         end_date   = global_end_date;
      }

      Object data_block_object = image_tree.getValue("data_type_block");
      if (data_block_object != null)
         if (data_block_object instanceof String)
         {
            String data_block_string = (String) data_block_object;
            data_block = Integer.parseInt(data_block_string);
         }

      Object min_max_object = image_tree.getValue("min_max_option");
      if (min_max_object != null)
         if (min_max_object instanceof String)
         {
            String min_max_string = (String) min_max_object;
            min_max_option = Integer.parseInt(min_max_string);
            // Values outside 0..2 fall back to 1 instead of being rejected.
            if ((min_max_option < 0) || (min_max_option > 2))
               min_max_option = 1;   // set to default
         }

      Object data_min_object = image_tree.getValue("data_min");
      if (data_min_object != null)
         if (data_min_object instanceof String)
         {
            String data_min_string = (String) data_min_object;
            data_min = Float.parseFloat(data_min_string);
         }

      Object data_max_object = image_tree.getValue("data_max");
      if (data_max_object != null)
         if (data_max_object instanceof String)
         {
            String data_max_string = (String) data_max_object;
            data_max = Float.parseFloat(data_max_string);
         }

      Object ignore_object = image_tree.getValue("ignore_extreme_values");
      if (ignore_object != null)
         if (ignore_object instanceof String)
         {
            String ignore_string = (String) ignore_object;
            if (ignore_string.equals("yes") || ignore_string.equals("true"))
               ignore_extreme_values = true;
            else
               ignore_extreme_values = false;
         }

      Object line_thickness_object = image_tree.getValue("line_thickness");
      if (line_thickness_object != null)
         if (line_thickness_object instanceof String)
         {
            String line_thickness_string = (String) line_thickness_object;
            line_thickness = Integer.parseInt(line_thickness_string);
            // A negative thickness is clamped to 0.
            line_thickness = Math.max(line_thickness, 0);
         }

      Object font_name_object = image_tree.getValue("font_name");
      if (font_name_object != null)
         if (font_name_object instanceof String)
         {
            // The name is matched case-insensitively against Java's logical font families and
            // rewritten to their usual capitalization; anything else falls back to SansSerif with
            // a message. Example: "SERIF" becomes "Serif".
            font_name = ((String) font_name_object).toLowerCase();
            if (font_name.equals("dialog"))
               font_name = "Dialog";
            else if (font_name.equals("monospaced"))
               font_name = "Monospaced";
            else if (font_name.equals("serif"))
               font_name = "Serif";
            else if (font_name.equals("sansserif"))
               font_name = "SansSerif";
            else
            {
               System.out.println("Invalid font name: " + font_name);
               System.out.println("Valid names are: dialog, monospaced, serif, sansserif");
               System.out.println("SansSerif will be used by default\n");
               font_name = "SansSerif";
            }
         }

      Object font_style_object = image_tree.getValue("font_style");
      if (font_style_object != null)
         if (font_style_object instanceof String)
         {
            // Only plain, bold and italic are recognized, case-insensitively, so there is no value
            // for a combined bold italic style.
            String font_style_string = ((String) font_style_object).toLowerCase();
            if (font_style_string.equals("plain"))
               font_style = Font.PLAIN;
            else if (font_style_string.equals("bold"))
               font_style = Font.BOLD;
            else if (font_style_string.equals("italic"))
               font_style = Font.ITALIC;
            else
            {
               System.out.println("Invalid font style: " + font_style_string);
               System.out.println("Valid names are: plain, bold, italic");
               System.out.println("Plain will be used by default\n");
               font_style = Font.PLAIN;
            }
         }

      Object data_point_object = image_tree.getValue("show_data_points");
      if (data_point_object != null)
         if (data_point_object instanceof String)
         {
            String data_point_string = (String) data_point_object;
            if (data_point_string.equals("yes") || data_point_string.equals("true"))
               show_data_points = true;
            else
               show_data_points = false;
         }

      Object show_bias_object = image_tree.getValue("show_bias");
      if (show_bias_object != null)
         if (show_bias_object instanceof String)
         {
            String show_bias_string = (String) show_bias_object;
            if (show_bias_string.equals("yes") || show_bias_string.equals("true"))
               show_bias = true;
            else
               show_bias = false;
         }

      Object show_stddev_object = image_tree.getValue("show_stddev");
      if (show_stddev_object != null)
         if (show_stddev_object instanceof String)
         {
            String show_stddev_string = (String) show_stddev_object;
            if (show_stddev_string.equals("yes") || show_stddev_string.equals("true"))
               show_stddev = true;
            else
               show_stddev = false;
         }

      Object show_rms_object = image_tree.getValue("show_rms");
      if (show_rms_object != null)
         if (show_rms_object instanceof String)
         {
            String show_rms_string = (String) show_rms_object;
            if (show_rms_string.equals("yes") || show_rms_string.equals("true"))
               show_rms = true;
            else
               show_rms = false;
         }

      Object show_samplesize_object = image_tree.getValue("show_samplesize");
      if (show_samplesize_object != null)
         if (show_samplesize_object instanceof String)
         {
            String show_samplesize_string = (String) show_samplesize_object;
            if (show_samplesize_string.equals("yes") || show_samplesize_string.equals("true"))
               show_samplesize = true;
            else
               show_samplesize = false;
         }

      Object show_passfail_object = image_tree.getValue("show_passfail");
      if (show_passfail_object != null)
         if (show_passfail_object instanceof String)
         {
            String show_passfail_string = (String) show_passfail_object;
            if (show_passfail_string.equals("yes") || show_passfail_string.equals("true"))
               show_passfail = true;
            else
               show_passfail = false;
         }

      Object show_pass_object = image_tree.getValue("show_pass");
      if (show_pass_object != null)
         if (show_pass_object instanceof String)
         {
            String show_pass_string = (String) show_pass_object;
            if (show_pass_string.equals("yes") || show_pass_string.equals("true"))
               show_pass = true;
            else
               show_pass = false;
         }

      Object show_fail_object = image_tree.getValue("show_fail");
      if (show_fail_object != null)
         if (show_fail_object instanceof String)
         {
            String show_fail_string = (String) show_fail_object;
            if (show_fail_string.equals("yes") || show_fail_string.equals("true"))
               show_fail = true;
            else
               show_fail = false;
         }

      Object show_seanonsea_object = image_tree.getValue("show_seanonsea");
      if (show_seanonsea_object != null)
         if (show_seanonsea_object instanceof String)
         {
            String show_seanonsea_string = (String) show_seanonsea_object;
            if (show_seanonsea_string.equals("yes") || show_seanonsea_string.equals("true"))
               show_seanonsea = true;
            else
               show_seanonsea = false;
         }

      Object show_sea_object = image_tree.getValue("show_sea");
      if (show_sea_object != null)
         if (show_sea_object instanceof String)
         {
            String show_sea_string = (String) show_sea_object;
            if (show_sea_string.equals("yes") || show_sea_string.equals("true"))
               show_sea = true;
            else
               show_sea = false;
         }

      Object show_nonsea_object = image_tree.getValue("show_nonsea");
      if (show_nonsea_object != null)
         if (show_nonsea_object instanceof String)
         {
            String show_nonsea_string = (String) show_nonsea_object;
            if (show_nonsea_string.equals("yes") || show_nonsea_string.equals("true"))
               show_nonsea = true;
            else
               show_nonsea = false;
         }

      Object show_clearcloudy_object = image_tree.getValue("show_clearcloudy");
      if (show_clearcloudy_object != null)
         if (show_clearcloudy_object instanceof String)
         {
            String show_clearcloudy_string = (String) show_clearcloudy_object;
            if (show_clearcloudy_string.equals("yes") || show_clearcloudy_string.equals("true"))
               show_clearcloudy = true;
            else
               show_clearcloudy = false;
         }

      Object show_clear_object = image_tree.getValue("show_clear");
      if (show_clear_object != null)
         if (show_clear_object instanceof String)
         {
            String show_clear_string = (String) show_clear_object;
            if (show_clear_string.equals("yes") || show_clear_string.equals("true"))
               show_clear = true;
            else
               show_clear = false;
         }

      Object show_cloudy_object = image_tree.getValue("show_cloudy");
      if (show_cloudy_object != null)
         if (show_cloudy_object instanceof String)
         {
            String show_cloudy_string = (String) show_cloudy_object;
            if (show_cloudy_string.equals("yes") || show_cloudy_string.equals("true"))
               show_cloudy = true;
            else
               show_cloudy = false;
         }

      // A profiles tag replaces the one-entry default with one slot per child, each first reset to
      // number 0, no name and no color. A child that is not an XMLTree keeps those values. An
      // empty vector leaves zero profiles, so updateGlobalSettings marks no group or subgroup for
      // display.
      Object profile_object = image_tree.getValue("profiles");
      if (profile_object != null)
         if (profile_object instanceof Vector)
         {
            Vector profile_vector = (Vector) profile_object;

            profile_names   = new String[profile_vector.size()];
            profile_numbers = new int[profile_vector.size()];
            profile_reds    = new int[profile_vector.size()];
            profile_greens  = new int[profile_vector.size()];
            profile_blues   = new int[profile_vector.size()];

            for (int i=0; i < profile_vector.size(); i++)
            {
               profile_names[i]   = null;
               profile_numbers[i] = 0;
               profile_reds[i]    = -32768;
               profile_greens[i]  = -32768;
               profile_blues[i]   = -32768;

               Object single_profile = profile_vector.elementAt(i);
               if (single_profile instanceof XMLTree)
               {
                  XMLTree profile_tree = (XMLTree) single_profile;

                  Object name_object = profile_tree.getValue("name");
                  if (name_object != null)
                     if (name_object instanceof String)
                        profile_names[i] = (String) name_object;

                  // A missing number tag leaves 0, so such a profile targets group or subgroup 0.
                  Object number_object = profile_tree.getValue("number");
                  if (number_object != null)
                     if (number_object instanceof String)
                        profile_numbers[i] = Integer.parseInt((String) number_object);

                  Object red_object = profile_tree.getValue("red");
                  if (red_object != null)
                     if (red_object instanceof String)
                     {
                        // Each component outside 0..255 is replaced with -32768, which makes
                        // processImage skip the color for this profile. Example: a red of 300 with
                        // valid green and blue gives no color change.
                        profile_reds[i] = Integer.parseInt((String) red_object);
                        if ((profile_reds[i] < 0) || (profile_reds[i] > 255))
                           profile_reds[i] = -32768;
                     }

                  Object green_object = profile_tree.getValue("green");
                  if (green_object != null)
                     if (green_object instanceof String)
                     {
                        profile_greens[i] = Integer.parseInt((String) green_object);
                        if ((profile_greens[i] < 0) || (profile_greens[i] > 255))
                           profile_greens[i] = -32768;
                     }

                  Object blue_object = profile_tree.getValue("blue");
                  if (blue_object != null)
                     if (blue_object instanceof String)
                     {
                        profile_blues[i] = Integer.parseInt((String) blue_object);
                        if ((profile_blues[i] < 0) || (profile_blues[i] > 255))
                           profile_blues[i] = -32768;
                     }
               }
            }
         }
   }

   /**
    * Pushes the parsed request into globals. It runs after readNarcsFileHeader because it reads
    * the visibility arrays that method stored. The same min/max option, limits and extreme-value
    * flag go to all three graph kinds.
    */
   private void updateGlobalSettings()
   {
      globals.setTimeWindowOption(time_option);
      // Only dates actually given replace the file-wide range set during the header read, and
      // either one can be set without the other.
      if (start_date != -32768)
         globals.setCurrentStartDate(start_date);
      if (end_date != -32768)
         globals.setCurrentEndDate(end_date);

      globals.setSampleSizeMinMaxOption(min_max_option);
      globals.setTempMinMaxOption(min_max_option);
      globals.setWvapMinMaxOption(min_max_option);

      globals.setSampleSizeManualMin(data_min);
      globals.setTempManualMin(data_min);
      globals.setWvapManualMin(data_min);

      globals.setSampleSizeManualMax(data_max);
      globals.setTempManualMax(data_max);
      globals.setWvapManualMax(data_max);

      globals.setSampleSizeIgnoreExtremes(ignore_extreme_values);
      globals.setTempIgnoreExtremes(ignore_extreme_values);
      globals.setWvapIgnoreExtremes(ignore_extreme_values);

      globals.setShowDataPoints(show_data_points);

      globals.setShowBias(show_bias);
      globals.setShowStdDev(show_stddev);
      globals.setShowRMS(show_rms);
      globals.setShowSampleSize(show_samplesize);

      globals.setShowPassedAndFailedQC(show_passfail);
      globals.setShowPassedQC(show_pass);
      globals.setShowFailedQC(show_fail);

      globals.setShowSeaAndNonsea(show_seanonsea);
      globals.setShowSea(show_sea);
      globals.setShowNonsea(show_nonsea);

      globals.setShowClearAndCloudy(show_clearcloudy);
      globals.setShowClear(show_clear);
      globals.setShowCloudy(show_cloudy);

      // Both visibility arrays are cleared and then filled from the profiles, replacing the
      // header's index-0 default. A profile number is marked in each array it fits, so one number
      // can turn on both a data group and a subgroup. Example: with 8 data-group slots and 3
      // subgroups, number 5 marks data group 5 only, while number 1 marks both.
      boolean show_data_groups[] = globals.getShowDataGroups();
      Arrays.fill(show_data_groups, false);

      boolean show_subgroups[] = globals.getShowSubGroups();
      Arrays.fill(show_subgroups, false);

      for (int i=0; i < profile_numbers.length; i++)
         if (profile_numbers[i] >= 0)
         {
            if (profile_numbers[i] < show_data_groups.length)
               show_data_groups[profile_numbers[i]] = true;

            if (profile_numbers[i] < show_subgroups.length)
            {
               // Subgroup names are overwritten here whatever the block type; the statistics
               // branch in processImage writes the same name again.
               if (profile_names[i] != null)
                  full_subgroup_name[profile_numbers[i]] = profile_names[i];

               show_subgroups[profile_numbers[i]] = true;
            }
         }

      globals.setShowDataGroups(show_data_groups);
      globals.setShowSubGroups(show_subgroups);
   }

   /**
    * Prints the wall-clock time as H:MM:SS followed by a tab, with hours not padded. Example:
    * 9:05:07 in the morning prints "9:05:07" and a tab.
    */
   private void printTime()
   {
      Calendar cal = Calendar.getInstance();
      int hours = cal.get(Calendar.HOUR_OF_DAY);
      int minutes = cal.get(Calendar.MINUTE);
      int seconds = cal.get(Calendar.SECOND);

      String current_time = "";
      current_time += hours + ":";
      if (minutes < 10) current_time += "0";
      current_time += minutes + ":";
      if (seconds < 10) current_time += "0";
      current_time += seconds + "\t";

      System.out.println(current_time);
   }
}
