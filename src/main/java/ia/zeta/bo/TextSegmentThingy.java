/*
 * A text segment exposed as a name, a sequence number and string metadata.
 */
package ia.zeta.bo;

import java.util.Map;

public interface TextSegmentThingy {
	public String getName();
	public int getSequence();
	public Map<String, String> getMetaData();
}
