package ia.bo;

import java.util.SortedMap;

/**
 * Callers read items until null is returned. By then the source is closed.
 */
public interface TextContentItemSource {

	/**
	 * Obtains the next TextContentItem in the source, if available,
	 * and returns it. If it is not available, then the TextContentItemSource
	 * SHOULD BE CLOSED, and null will be returned.
	 * 
	 * @return the next TextContentItem, or null if no more are available
	 */
	public TextContentItem readNextTextContentItem() throws Exception;
	
	public SortedMap<String,String> getMetadata();
	
}
