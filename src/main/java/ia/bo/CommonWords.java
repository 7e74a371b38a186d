/*
 * Loads a word list from the file "Common Words.txt" in the configuration directory into a sorted,
 * read-only set, one entry per line.
 */
package ia.bo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class CommonWords {

	private static final File CommonWordsFile = new File(Main.ConfigurationDirectory.getAbsolutePath()
			+ File.separatorChar + "Common Words.txt");

	public final Set<String> commonWords;

	public CommonWords() throws Exception {
		try {
			Set<String> words = new TreeSet<String>();
			try (BufferedReader reader = new BufferedReader(new FileReader(CommonWordsFile))) {
				String nextLine;
				while ((nextLine = reader.readLine()) != null) {
					// Each line is added exactly as read, with no trimming, so duplicate lines
					// collapse to one entry.
					words.add(nextLine);
				}
			}
			this.commonWords = Collections.unmodifiableSet(words);
		} catch (java.lang.OutOfMemoryError e) {
			System.out.println("Data too big.");
			throw new RuntimeException(e + " Probably too much text for this system to process.");
		}
	}

}
