package com.obberia.jxm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.Parser;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>
 * Converts xml to java objects.
 * </p>
 * <p>
 * An XML map can be specified to explicitly map xml to objects. If no map is
 * passed in xml is mapped to Element classes.
 * </p>
 * <p>
 * Example: passing in an XML map: xmlReader.setXMLMap(xmlMap);
 * </p>
 *  
 */
public class ObjectXMLReader
{
	protected static Log log = LogFactory.getLog(ObjectXMLReader.class
			.getName());

	/**
	 * Standard SAX feature ids. The schema feature is specific to Xerces, and a parser that does
	 * not recognize a feature throws SAXNotRecognizedException from setFeature.
	 */
	protected static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";

	protected static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";

	protected static final String EXTERNAL_GENERAL_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-general-entities";

	protected static final String EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-parameter-entities";

	protected boolean _Validation = false;

	protected EntityResolver _Resolver;

	/**
	 * One handler is reused for every parse. startDocument resets it, so one reader must not parse
	 * two documents at once.
	 */
	protected ObjectXMLHandler _Handler = new ObjectXMLHandler();


	public ObjectXMLReader()
	{
	}


	public void setValidation(boolean validation)
	{
		_Validation = validation;
	}


	public void setEntityResolver(EntityResolver resolver)
	{
		_Resolver = resolver;
	}


	public void setXMLMap(XMLMap xmlMap)
	{
		_Handler.setXMLMap(xmlMap);
	}


	public void setXMLMap(String fileName) throws IOException, SAXException
	{
		File file = new File(fileName);
		// FileReader decodes with the platform default charset.
		BufferedReader in = new BufferedReader(new FileReader(file));
		try
		{
			setXMLMap(in);
		}
		finally
		{
			in.close();
		}
	}


	public void setXMLMap(Reader in) throws IOException, SAXException
	{
		XMLMap xmlMap = XMLMap.unmarshal(in);
		setXMLMap(xmlMap);
	}


	/**
	 * Return an Object representation of the XML document. If an XML map was
	 * passed in, the Object returned will be of a class specified by the map
	 * otherwise an Element class is used to build up the Object structure.
	 * 
	 * @param url
	 *            the system id of the XML document (can be a file name)
	 * @exception org.xml.sax.SAXException
	 * @exception java.io.IOException
	 * @return the root object of the document
	 */
	public Object parse(String url) throws SAXException, IOException
	{
		// A new parser is built per call, and every feature must be set before parse.
		XMLReader parser = XMLReaderFactory.createXMLReader();
		// configure the parser
		parser.setFeature(VALIDATION_FEATURE_ID, _Validation);
		parser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, _Validation);
		// With both entity features off, the contents of external entities are not pulled into the
		// document.
		parser.setFeature(EXTERNAL_GENERAL_ENTITIES_FEATURE_ID, false);
		parser.setFeature(EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID, false);
		parser.setContentHandler(_Handler);
		parser.setErrorHandler(_Handler);
		// Without a resolver, the parser's default entity resolution applies.
		if (_Resolver != null)
		{
			parser.setEntityResolver(_Resolver);
		}
		parser.parse(url);
		// The handler holds only the root of the latest parse.
		return _Handler.getRoot();
	}


	public Object parse(Reader reader) throws SAXException, IOException
	{
		XMLReader parser = XMLReaderFactory.createXMLReader();
		// configure the parser
		parser.setFeature(VALIDATION_FEATURE_ID, _Validation);
		parser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, _Validation);
		parser.setFeature(EXTERNAL_GENERAL_ENTITIES_FEATURE_ID, false);
		parser.setFeature(EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID, false);
		parser.setContentHandler(_Handler);
		parser.setErrorHandler(_Handler);
		if (_Resolver != null)
		{
			parser.setEntityResolver(_Resolver);
		}
		InputSource source = new InputSource(reader);
		parser.parse(source);
		return _Handler.getRoot();
	}

	/**
	 * Command line main for outputing an XML-to-java conversion. USAGE: -h
	 * help, -m XML map file; the last argument is the document to read.
	 */
	public static void main(String[] args) throws Exception
	{
		// create the Options
		Options options = new Options();
		options.addOption("h", false, "help");
		options.addOption("m", true, "XML to class translation specification");

		Parser parser = new PosixParser();
		CommandLine cmd = parser.parse(options, args);

		// The document must be the last argument. With -h or no argument the usage is printed and
		// the program exits with -1.
		if (cmd.hasOption("h") || cmd.getArgs().length < 1)
		{
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp(ObjectXMLReader.class.getName(), options);
			System.exit(-1);
		}

		ObjectXMLReader reader = new ObjectXMLReader();
		reader.setValidation(false);
		// DTDs are looked up in the document's own directory, so they must sit beside it.
		reader.setEntityResolver(new DirectoryResolver(new File(args[args.length - 1]).getAbsoluteFile().getParent()));
		if (cmd.hasOption("m"))
		{
			// The same -m file drives reading here and writing below, and it is loaded twice.
			reader.setXMLMap(cmd.getOptionValue("m"));
		}
		Object obj = reader.parse(args[args.length - 1]);

		// output Element
		PrintWriter pr = new PrintWriter(new OutputStreamWriter(System.out));
		ObjectXMLWriter writer = new ObjectXMLWriter(pr);
		// Xml mapping
		if (cmd.hasOption("m"))
		{
			writer.setXMLMap(cmd.getOptionValue("m"));
		}
		writer.write(obj);
		pr.flush();
	}
}
