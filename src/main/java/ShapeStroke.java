/*
 * Flattens the outline into straight segments and stamps copies of the given shapes along them,
 * cycling through the array, with the leftover distance carried from one segment to the next so
 * spacing stays even across corners.
 */
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

// draws the shapes along a path, one every advance units, turned to the path's direction
public class ShapeStroke implements Stroke
{
	private Shape[] shapes;
	private float advance;

	public ShapeStroke(Shape[] shapes, float advance)
	{
		this.shapes = shapes;
		this.advance = advance;
	}

	public Shape createStrokedShape(Shape shape)
	{
		GeneralPath stroked_shape = new GeneralPath();
		// With an advance of zero or less, next_distance would never grow and the stamping loop
		// could not end, so an empty path is returned.
		if (advance <= 0)
			return stroked_shape;

		float[] point = new float[6];
		float start_x = 0, start_y = 0, last_x = 0, last_y = 0;
		float next_distance = 0;
		int shape_num = 0;

		for (PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), 1); !it.isDone(); it.next())
		{
			int type = it.currentSegment(point);
			if (type == PathIterator.SEG_MOVETO)
			{
				start_x = last_x = point[0];
				start_y = last_y = point[1];
				// Each subpath starts with a shape on its first point.
				next_distance = 0;
				continue;
			}
			if (type == PathIterator.SEG_CLOSE)
			{
				point[0] = start_x;
				point[1] = start_y;
			}

			float dx = point[0] - last_x;
			float dy = point[1] - last_y;
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			// Zero-length segments are skipped, which also keeps the divisions below from dividing
			// by zero; with length 10 and advance 4, shapes go at 0, 4 and 8, and 12 - 10 = 2
			// carries over.
			for (; length > 0 && next_distance <= length; next_distance += advance)
			{
				AffineTransform transform = new AffineTransform();
				transform.translate(last_x + dx * next_distance / length, last_y + dy * next_distance / length);
				transform.rotate(Math.atan2(dy, dx));
				stroked_shape.append(transform.createTransformedShape(shapes[shape_num]), false);
				shape_num = (shape_num + 1) % shapes.length;
			}
			next_distance -= length;
			last_x = point[0];
			last_y = point[1];
		}
		return stroked_shape;
	}
}
