package ia.commandline;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.Text;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.bo.renderers.CsvRenderer;
import ia.bo.renderers.TextWordFrequencySegmentRenderer;
import ia.gui.MainForm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import textreader.TextFormat;

/**
 * Entry point that either starts the GUI or processes the command line options.
 * 
 */
public class CommandLineProcessor {

	private final static String TEXT_SET = "textSet";
	private final static String ADVANCEMENT_SIZE = "advancementSize";
	private final static String NUMBER_OF_N_GRAMS = "numberOfNGrams";
	private final static String BLOCK_SEGMENT_SIZE = "blockSegmentSize";
	private final static String TEXT_SEGMENTATION_METHOD = "textSegmentationMethod";
	private final static String USE_STANDARDISED_SPELLINGS = "useStandardisedSpellings";
	private final static String USE_CORPUS_FILTER = "useCorpusFilter";
	private final static String INCLUDE_OED_VARIANT_SPELLINGS = "includeOEDVariantSpellings";
	private final static String INCLUDE_MOBY_HANGMAN_VARIANT_SPELLINGS = "includeMobyHangmanVariantSpellings";
	private final static String USE_VARIANT_SPELLINGS = "useVariantSpellings";
	
	/** The default path of the folder holding the texts of the repository. */
	private final static String REPOSITORY_PATH = "Texts";
	
	/** The default format of the text files in the repository. */
	private final static String REPOSITORY_FORMAT = "Hybrid";
	
	
	
	/**
	 * The main method.
	 * 
	 * @param args the command line arguments
	 * 
	 * @throws Exception the exception
	 */
	public static void main(final String[] args) throws Exception {
		// The GUI starts only when no argument is non-blank; anything else runs the command line
		// and prints its result.
		if(shouldExecuteGui(args)) {
			MainForm.main(args);
		}
		else {
			// Switched out of GUI mode before any command-line work so errors are reported for a
			// console run.
			HandleError.setIsGui(false);

			System.out.print(processCommandLine(args));
		}
	}

	/**
	 * Checks to see if we should execute the GUI. This information is signalled via the fact that we
	 * do not process any command line arguments.
	 * @param args the command line parameters.
	 * @return true if we should execute the GUI, false otherwise.
	 */
	private static boolean shouldExecuteGui(final String[] args) {
		// For example, no arguments or {"", "  "} start the GUI, while {"-l"} does not.
		if(args==null || args.length<1) {
			return true;
		}
		
		for (String argument : args) {
			if(argument!=null && !argument.trim().equals("")) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Processes the command line arguments.
	 *
	 * @param args the command line arguments.
	 * @return the rendered results or a status message.
	 *
	 * @throws Exception the exception
	 * @throws ParseException the parse exception thrown if the command line has not been
	 * 			 parsed correctly.
	 */
	public static String processCommandLine(final String[] args) throws Exception, ParseException {
	    try	{		
						
			// create the Options
			Options options = new Options();
			String outMessage = "";
			String SetName = "";
			String TextTitle = "";
			// For a code location such as /opt/app/lib/app.jar this keeps /opt/app/lib, the part
			// before the last separator.
			String jarPath = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).toString();
			jarPath = jarPath.substring(0,jarPath.lastIndexOf(File.separator));

			options.addOption( "h", false, "Display this help." );
			options.addOption( "e", false, "Run it." );		
	
			options.addOption( "R", true, "Path to repository." );		
			options.addOption( "P", true, "Process files in this folder in situ. Value is path to folder containing files to import for processing. All files in the folder will be imported." );
			options.addOption( "Q", "Repo", true, "Use non-default path to store files in the Repo. Note that a trailing slash would escape the closing quote voiding subsequent command line options and causing unpredictable behaviour." );
	
			options.addOption( "S", true, "Name of text set to use, whether for analysis, creating, importing to, deleting from etc." );
			options.addOption( "c", "createset", false, "Create a text set. Use -S." );
			options.addOption( "r", "removeset", false, "Delete text set. Does not delete texts in the set." );
			options.addOption( "l", "listsets", false, "List text sets. To list texts in a set use -S." );
			options.addOption( "t", "list all texts", false, "Lest all texts in the repository." );
			
			options.addOption( "I", "import", true, "Import individual file from the path specified." );
			options.addOption( "T", "title", true, "Title of the text, whether being imported, added to a set, removed etc." );
			options.addOption( "A", "author", true, "The author of the text being imported." );
			options.addOption( "F", "format", true, "Text set format. Possible values: Lilac, TEI, Hybrid, BNC, XML. Default = Hybrid" );
			
			options.addOption( "a", "addtexttoset", false, "Add text to text set. Give name of the text with T. Specify text set name with S option." );
			options.addOption( "x", "removetextfromset", false, "Remove text from text set. Give name of the text with -T. Specify text set name with -S option." );
			options.addOption( "d", "deletetext", false, "Delete text with this name from the repository including deleting from the filesystem. Use -T to specify the text." );

			options.addOption( "M", TEXT_SEGMENTATION_METHOD, true, "How the texts are cut into segments: Text (default), TextSet, AuthorialCorpus, BlockBigLast, BlockSmallLast, OverlappingBigLast or OverlappingSmallLast." );
			options.addOption( null, BLOCK_SEGMENT_SIZE, true, "Number of words in a block segment." );
			options.addOption( null, NUMBER_OF_N_GRAMS, true, "Number of words counted together as one n-gram. Default = 1" );
			options.addOption( null, ADVANCEMENT_SIZE, true, "Number of words an overlapping segment advances by. Default = the block segment size." );
			
			// Parser to convert the command line options and arguments into
			// a structure for easy retrieval.
			CommandLineParser parser = new GnuParser();
	
			// Parse the command line arguments.
			CommandLine cmd = parser.parse( options, args );			
	
			// Get the text reader parameters the user wants to run with.
			TextReaderParameters textReaderParameters = buildTextReaderParameters(cmd);

			// Help returns before any repository path is changed or any data is saved.
			if( cmd.hasOption( "h" ) ) {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp( "Intelligent Archive", options );
				return "";
			}
			
			// Handle the options in a fixed order.
			if (cmd.hasOption( "R" )) {
				try	{					
				 	
					Main.SerialisedRepositoryDataFile = new File(cmd.getOptionValue( "R", "RepositoryData.ser" ));
					outMessage += "Repo is " + Main.SerialisedRepositoryDataFile.getAbsolutePath() + " \n";
					
				} catch (Exception e){
					return "ERROR: unable to set repository " + e.getMessage();
				}
			}
 
			if (cmd.hasOption( "Q" )) {
				try	{					

					Main.TextsDirectory = new File(cmd.getOptionValue( "Q", REPOSITORY_PATH));

					
					outMessage += "Path for repo was set to " + Main.TextsDirectory.getAbsolutePath() + " \n";
				} catch (Exception e){
					return "ERROR: unable to set repo path" + e.getMessage();
				}
				
			}

			// The repository is read only now, from the file -R names.
			Main main = new Main();

			// -r, -x and -a look the set's index up where they use it, as -r and -c change the sets.
			if (cmd.hasOption( "S" )) {
				try	{
					SetName = cmd.getOptionValue("S");
						
				} catch (Exception e){
					return "ERROR: unable to set name of Set " + e.getMessage();
				}
			}
			
			if (cmd.hasOption( "T" )) {
				try	{
					TextTitle = cmd.getOptionValue("T");
					
				} catch (Exception e){
					return "ERROR: unable to set title of Text " + e.getMessage();
				}
			}
		
			// The header is printed now, but the titles are only printed with the other messages
			// near the end.
			if (cmd.hasOption( "t" )) {
				try	{
					List<Text> allTexts = main.getTexts();
					System.out.println("Texts: ");
					for (int i=0; i<allTexts.size(); i++) {
						outMessage += allTexts.get(i) + "\n";
					}
					
				} catch (Exception e){
					return "Error: unable to list all texts"  + e.getMessage();
				}
			}
			
			// From here on a failing action prints its error and the remaining options still run;
			// the options above return on error instead.
			if (cmd.hasOption( "r" )){ 
				try	{
					if (checkForOption(cmd, "S")) {
						
						main.removeTextSetFromRepository(main.getIndexOfSetInRepository(SetName));
						main.saveRepositoryData();
						outMessage += " Removed Set " + SetName + "\n";	
					}
					
				} catch (Exception e){
					System.out.println("ERROR: when removing text from set." + e.getMessage());
				}
			}
			
			if (cmd.hasOption( "x" )){ 
				try	{
					if (checkForOption(cmd, "S") && checkForOption(cmd, "T"))	 {
						main.removeTextFromTextSet(main.getIndexOfSetInRepository(SetName), 
													main.getTextByTitle(TextTitle));
						main.saveRepositoryData();
						outMessage += " Removed text " + TextTitle + " from " + SetName + "\n";	
					}
					
				} catch (Exception e){
					System.out.println("ERROR: when removing text from set." + e.getMessage());
				}
			}

			if (cmd.hasOption( "d" )) {	
				try	{
					if (checkForOption(cmd, "T")) {
						// Looks the text up by the raw -T value.
						main.removeTextFromRepository(main.getIndexOfTextInRepository(cmd.getOptionValue("T")));
						main.saveRepositoryData();
						outMessage += " Removed Text" + TextTitle + "\n";	
					}
					
				} catch (Exception e){
					System.out.println("ERROR: when deleting text." + TextTitle  + e.getMessage());
				}				
			}
				
			if ( cmd.hasOption( "c" )) {
				try	{
					if (checkForOption(cmd, "S")) {
						main.addTextSetToRepository(new TextSet(SetName));
						main.saveRepositoryData();
						outMessage += "Created " + SetName + ". ";
					}
				} catch (Exception e){
					System.out.println("ERROR: when creating text set in repository." + e.getMessage());
				}
			}
			
			if (cmd.hasOption( "l" )) {
				try	{					
					if (cmd.hasOption( "S" )) {
	
						// Listing output is printed directly and does not go through outMessage.
						TextSet tSet = main.getTextSet(SetName);
						for (int i=0; i<tSet.size(); i ++) {
							System.out.println(tSet.get(i));
						}
					}
					else {
						
						List<TextSet> textSets = main.getTextSets();
						System.out.println("Text Sets: ");
						for (int i=0; i<textSets.size(); i++) {
							System.out.println(textSets.get(i).getTitle());
						}
					}
					
				} catch (Exception e){
					System.out.println("ERROR: When listing text sets in repository." + e.getMessage());
				}
				
			}

			if (cmd.hasOption( "I" )) {
				try	{
					if (checkForOption(cmd, "T") && checkForOption(cmd, "A") ) {
						
						// TextFormat.valueOf needs the exact constant name, such as "Hybrid"; any
						// other value throws and is reported by the catch below.
						Text text = new Text(TextTitle, cmd.getOptionValue( "A" ), 
												cmd.getOptionValue( "I" ),
												TextFormat.valueOf(cmd.getOptionValue( "F", REPOSITORY_FORMAT)));
						if (main.addTextToRepository( text, true) < 0)
							throw new Exception(" Parse errors in " + cmd.getOptionValue( "I" ));
						main.saveRepositoryData();
						outMessage += " Imported " +  cmd.getOptionValue( "I" );	
					}
				} catch (Exception e){
					System.out.println("ERROR: Unable to add text." + e.getMessage());
				}
			}

			
			if (cmd.hasOption( "a" )) {
				try	{
					if (checkForOption(cmd, "S") && checkForOption(cmd, "T") ) {
						main.addTextToTextSet(main.getIndexOfSetInRepository(SetName), main.getTextByTitle(TextTitle));
						main.saveRepositoryData();
						outMessage += "Added " + cmd.getOptionValue( "T" ) +
										" to " + cmd.getOptionValue( "S" ) + " \n";	
					}
				} catch (Exception e){
					System.out.println("ERROR: Unable to add text." + e.getMessage());
				}				
			} 
			
			// Runs after -Q, so this folder replaces any repo path given there. SetName becomes
			// the folder name, so -e then analyses the imported set.
			if (cmd.hasOption( "P" )) {
				// Import every file of the given folder as a new text set named after the folder.
				Main.TextsDirectory = new File(cmd.getOptionValue( "P", REPOSITORY_PATH));

				SetName = BatchImport(Main.TextsDirectory, main, 
										TextFormat.valueOf(cmd.getOptionValue("F", REPOSITORY_FORMAT)));

			}

			
			System.out.println("" + outMessage);
			// Without -e the run ends with "Done". With -e it returns the CSV for SetName, or "No
			// results." when no set was named.
			if (!cmd.hasOption( "e" )) {		
				return "Done";
			}
			else {
	
				try	{
					// get the text set to run
					String stringRenderredResults = "No results.";				
					if(!SetName.isEmpty()) {
						TextSet textSet = main.getTextSet(SetName);
						TextSetWordFrequencyCollector collector = new TextSetWordFrequencyCollector(textSet, textReaderParameters);
						collector.read();
						TextWordFrequencySegmentRenderer<String> renderer = new CsvRenderer();
						stringRenderredResults = renderer.render(collector.getTextSegments());
					}
					
					return stringRenderredResults;
				} catch (Exception e){
					System.out.println("ERROR: could not run. " + e.getMessage());
					return "";
				}

				
			}
			
		} catch (Exception e) {
			// Any exception not handled above, including a parse failure, is reported and its
			// message becomes the output.
			HandleError.report(e);
			return e.getMessage();
		}
	    
	} // processCommandLine

	

	/**
	 * Check for options to ensure the command line has supplied required parameters.
	 * @param cl -the parameters from the command line
	 * @param checkOption - the option to be checked for
	 * @return - true if cmd contains checkOption, false otherwise
	 */
	private static boolean checkForOption(CommandLine cl, String checkOption) {
		// Prints a prompt for the missing option; the caller then skips the action.
		if (cl.hasOption(checkOption))
			return true;
		else
		System.out.println("Please supply missing option " + checkOption + "\n");	
		return false;
	}
	
	
	/**
	 * Build the text reader parameters from the command line parameters.
	 * @param cmd the command line parameters.
	 * @return the text reader parameters based on the passed in command line parameters.
	 */
	private static TextReaderParameters buildTextReaderParameters(final CommandLine cmd) {
		// The method name must match a TextSegmentationMethod constant exactly or valueOf below
		// throws.
		String textSegmentationMethod = cmd.getOptionValue("M");
		String blockSegmentSize = cmd.getOptionValue(BLOCK_SEGMENT_SIZE);
		String numberOfNgrams = cmd.getOptionValue(NUMBER_OF_N_GRAMS);
		String advancementSize = cmd.getOptionValue(ADVANCEMENT_SIZE);
		
		textSegmentationMethod = textSegmentationMethod == null ? TextReaderParameters.TextSegmentationMethod.Text.toString() : textSegmentationMethod;
		blockSegmentSize = blockSegmentSize == null ? "1" : blockSegmentSize;
		numberOfNgrams = numberOfNgrams == null ? "1" : numberOfNgrams;
		
		int blockSizeInt = blockSegmentSize == null ? Integer.MAX_VALUE : Integer.parseInt(blockSegmentSize);
		// When no advancement size is given, it equals the block size.
		int advancementSizeInt = advancementSize == null ? blockSizeInt : Integer.parseInt(advancementSize); 
		int numberOfNGramsInt = numberOfNgrams == null ? 1 : Integer.parseInt(numberOfNgrams); 
		
		// TODO: get the remaining properties
		return new TextReaderParameters(TextReaderParameters.TextSegmentationMethod.valueOf(textSegmentationMethod),
				blockSizeInt, 
				new ArrayList(), 
				false, 
				false, 
				false, 
				false, 
				false, 
				advancementSizeInt,
				numberOfNGramsInt,
				new HashSet(), 
				false, 
				0,
				false);
	}


	
	/**
	 * Batch imports the existing documents into the repository. The documents are imported as a new
	 * set.
	 * 
	 * @param importFromPath -the path supplied by the user on the command line from which the
	 * texts should be imported.
	 * @return -the string title of the text set added to the repository.
	 */
	public static String BatchImport(File importFromPath, Main main, TextFormat textFormat) {
			
		String setTitle = "";
		
		List<String> parseErrorMessages = new ArrayList<String>();
		
		try {	
			setTitle = importFromPath.getName();

			TextSet importedSet = new TextSet(setTitle);
			// The set is added before it is filled; the texts are added to this same object in the
			// loop.
			main.addTextSetToRepository(importedSet);
			
			// listFiles returns null when the path is not a directory, and the resulting exception
			// is caught below after the empty set was already added; no title is returned then.
			File[] files = importFromPath.listFiles();
			for (int i = 0; i < files.length; i++) { 
				if(files[i].isFile()) {
				    
					// For folder "Plays" and file "anon_poem1.txt": name "anon_poem1", author
					// "anon", title "Plays_anon_poem1". A name starting with '.' keeps its dot,
					// and one with no '_' after position 0 takes the folder name as author.
					String nameFromFile = files[i].getName().trim();
					int lastIndexOfPeriod = nameFromFile.lastIndexOf('.');
					if (lastIndexOfPeriod > 0) {
						nameFromFile = nameFromFile.substring(0, nameFromFile.lastIndexOf('.'));
					}
					
					String authorName = setTitle;
					if (nameFromFile.lastIndexOf('_') > 0) {
						authorName = nameFromFile.substring(0, nameFromFile.lastIndexOf('_'));
					} 
					
					Text newText = new Text(setTitle + "_" + nameFromFile, 
											authorName,	files[i].getName().trim(), 
											textFormat);
					try {
						// A text joins the set only when it was added to the repository.
						if (main.addTextToRepository(newText, false) >= 0)
							importedSet.add(newText);
					}
					catch (Exception pe) {
						// Ask the handle error class what to do with the parse error.
						HandleError.report(pe);
					}
				}
			}						
		}
		catch (Exception e) {
			e.printStackTrace();
			HandleError.report(e);
			setTitle = "";
		}
		if (!parseErrorMessages.isEmpty()) {
			System.out.println("There were Errors importing the texts.");
			JPanel panel = new JPanel();
			JOptionPane.showMessageDialog(panel, "There were Errors importing the texts.", "Error",
                    JOptionPane.ERROR_MESSAGE);
		}
		else {
			// Also runs after a failure reported by the catch above.
			main.importBatchToRepository();
		}
		return setTitle;
	}

}
