/*
 * Checks two NarcsGlobals behaviours: that line style 5 draws a broken line of separate marks, and
 * that settings written out by serialization come back when the stream is read. The second test
 * expects reading to change what the already existing instance reports, not just the new copy.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class NarcsGlobalsTest
{
	@Test
	void diamondStyleLeavesSeparateMarksAlongTheLine()
	{
		// TYPE_INT_RGB starts black, so only the white line sets pixels.
		BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		new NarcsGlobals().setLineStyle(g, 5, 8);
		g.setColor(Color.white);
		g.drawLine(10, 20, 190, 20);

		// a row 3 pixels off the line crosses each diamond: a solid stroke would be one mark
		int marks = 0;
		boolean in_mark = false;
		for (int x = 0; x < image.getWidth(); x++)
		{
			boolean set = image.getRGB(x, 23) == Color.white.getRGB();
			// Counts each change from background to white along the row.
			if (set && !in_mark)
				marks++;
			in_mark = set;
		}
		assertTrue(marks >= 10, marks + " marks");
	}

	@Test
	void savedSettingsComeBackAfterOthersWereSet() throws Exception
	{
		NarcsGlobals globals = new NarcsGlobals();
		globals.setGroupColor(7, Color.orange);
		globals.setTimeWindowOption(2);
		globals.setShowSea(true);
		globals.setWvapManualMax(42f);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(globals);
		}

		globals.setGroupColor(7, Color.pink);
		globals.setTimeWindowOption(0);
		globals.setShowSea(false);
		globals.setWvapManualMax(1f);
		// The returned object is dropped; the checks below read the first instance.
		new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(Color.orange, globals.getGroupColor(7));
		assertEquals(2, globals.getTimeWindowOption());
		assertTrue(globals.getShowSea());
		assertEquals(42f, globals.getWvapManualMax());
	}
}
