/**
 * Checked exception that carries a parsing failure as its cause.
 */
public class XMLParserException extends Exception
{
	public XMLParserException(Throwable cause)
	{
		super(cause);
	}
}
