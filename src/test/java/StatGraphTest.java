/*
 * Shows a StatGraph for a one-group temperature file in a window and sends a press, drag and
 * release across the middle fifth of the plot's width. It then checks that the date window held in
 * NarcsGlobals has narrowed and that the graph lists the bias and std dev profiles. Work goes
 * through the Swing event thread with invokeAndWait, so each step ends before the next starts.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// StatGraph as a Swing panel in a window: a drag across the plot picks a new date window.
class StatGraphTest
{
	@Test
	void dragAcrossThePlotZoomsToTheDraggedDates(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "narcs.dat");
		// Count 10 and every other statistic 500; the returned header length serves as the block
		// offset.
		int offset = NarcsFileWriter.write(file, 20100601, 20, new String[] {"IASI"}, new int[] {1},
				new NarcsFileWriter.Values[] {(group, record, day) -> record % 4 == 0 ? 10 : 500});
		int[] dates = new int[20];
		// Adding d gives valid yyyymmdd values because all 20 days fall in one month.
		for (int d = 0; d < 20; d++)
			dates[d] = 20100601 + d;

		NarcsGlobals globals = new NarcsGlobals();
		globals.setShowSubGroups(new boolean[] {true});
		globals.setCurrentStartDate(dates[0]);
		globals.setCurrentEndDate(dates[19]);

		StatGraph graph = new StatGraph(1);
		graph.addFileInfo(file.getPath(), new int[] {offset}, new String[] {"Temperature"}, 20, dates, 1, new String[] {"IASI All"});
		graph.newDataLevel(0);

		// MouseEvent's class initialiser takes the AWT lock: run it before the window is shown, or it can
		// deadlock with the toolkit thread handling the window's pointer-crossing event
		Class.forName(MouseEvent.class.getName());
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() ->
		{
			frame.add(graph);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		// Read after the frame is shown, so the panel has its laid-out size.
		int w = graph.getWidth();
		int h = graph.getHeight();
		SwingUtilities.invokeAndWait(() ->
		{
			// Pressed at 40% and released at 60% of the width, both inside the plot vertically.
			graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, (int) (w * 0.4), h / 3, 1, false, MouseEvent.BUTTON1));
			graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_DRAGGED, 0, 0, (int) (w * 0.6), h / 2, 1, false, MouseEvent.BUTTON1));
			graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0, 0, (int) (w * 0.6), h / 2, 1, false, MouseEvent.BUTTON1));
		});
		frame.dispose();

		long start = globals.getCurrentStartDate();
		long end = globals.getCurrentEndDate();
		// The dragged span must fall strictly between the 5th and 16th days, with start before
		// end.
		assertTrue(dates[4] < start && start < end && end < dates[15], start + " to " + end);
		String[] shown = (String[]) graph.getProfileData().elementAt(0);
		assertArrayEquals(new String[] {"IASI All  Pass/Fail  Sea/Nonsea  Clear/Cloudy  Bias", "IASI All  Pass/Fail  Sea/Nonsea  Clear/Cloudy  Std Dev"}, shown);
	}
}
