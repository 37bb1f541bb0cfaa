/*
 * Parses an XML file with the JDK's DOM builder and wraps its root element; any failure is
 * rethrown as XMLParserException.
 */
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLParser
{
	// the tree of the file's root element
	public XMLTree parseFile(String file_name) throws XMLParserException
	{
		try
		{
			return new XMLTree(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file_name)).getDocumentElement());
		}
		catch (Exception e)
		{
			throw new XMLParserException(e);
		}
	}
}
