import java.awt.Color;

public class NarcsDataProfile
{
	private float[] data;
	private int group_number;
	private int data_type;
	private int stat_type;
	private int qc_type;
	private int terrain_type;
	private int cloud_type;
	private String label;

	// the color is not kept: the graphs take it from NarcsGlobals when they draw
	public NarcsDataProfile(float[] data, Color color, int group_number, int data_type, int stat_type, int qc_type, int terrain_type, int cloud_type, String label)
	{
		this.data = data;
		this.group_number = group_number;
		this.data_type = data_type;
		this.stat_type = stat_type;
		this.qc_type = qc_type;
		this.terrain_type = terrain_type;
		this.cloud_type = cloud_type;
		this.label = label;
	}

	public float getValue(int index)
	{
		return data[index];
	}

	// missing values (-32768) are passed over; 9999999 when no value is present
	public float getMinimumValue()
	{
		float min = 9999999;
		for (int q = 0; q < data.length; q++)
			if (data[q] != -32768)
				min = Math.min(min, data[q]);
		return min;
	}

	// missing values (-32768) are passed over; -9999999 when no value is present
	public float getMaximumValue()
	{
		float max = -9999999;
		for (int q = 0; q < data.length; q++)
			if (data[q] != -32768)
				max = Math.max(max, data[q]);
		return max;
	}

	public int getGroupNumber()
	{
		return group_number;
	}

	public int getDataType()
	{
		return data_type;
	}

	public int getStatType()
	{
		return stat_type;
	}

	public int getQCType()
	{
		return qc_type;
	}

	public int getTerrainType()
	{
		return terrain_type;
	}

	public int getCloudType()
	{
		return cloud_type;
	}

	public String getLabel()
	{
		return label;
	}
}
