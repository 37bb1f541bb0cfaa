import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLTree
{
	private Element element;

	public XMLTree(Element element)
	{
		this.element = element;
	}

	// a Vector of the child elements' trees, or the trimmed text of an element without any
	public Object getValue()
	{
		Vector children = new Vector();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				children.add(new XMLTree((Element) node));

		if (children.isEmpty())
			return element.getTextContent().trim();
		return children;
	}

	// the value of the first child element with this tag name, or null
	public Object getValue(String name)
	{
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && node.getNodeName().equals(name))
				return new XMLTree((Element) node).getValue();
		return null;
	}
}
