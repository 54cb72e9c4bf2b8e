/*
 * Builds a Snake from a NeuroLucida-style text tree, one node per parenthesized line of four
 * numbers, using the Snake's mark and return calls to place branches; returns null when the file
 * cannot be read.
 */
package zenrilix.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;

public class NeuroLucidaImporter {

	/*
	 * Reads a tree from a text file: the header up to the first empty line is skipped,
	 * then "(x y z diameter)" nodes are added, "(" sets a branch mark and "|" returns to it.
	 */
	public static Snake getSnake(String filename) {
		File f = new File(filename);
		if(!f.canRead())
			return null;

		Snake result = new Snake();
		String line;
		double[] val = new double[4];

		try (BufferedReader reader = new BufferedReader(new FileReader(f))) {

			// Everything up to and including the first blank line is discarded.
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if(line.equals("")) {
					break;
				}
			}

			Pattern spine = Pattern.compile("<.*>");
			Pattern node = Pattern.compile("\\(\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*\\)");
			Matcher match_spine;
			Matcher match_node;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				
				// Branch markers are only acted on here; neither of these lines matches the
				// patterns below.
				if(line.endsWith("End of tree")) {
					break;
				} else if(line.equals("(")) {
					result.setMark();
				} else if(line.equals("|")) {
					result.retToMark();
				}
				
				// Any line holding a <...> pair, such as a spine entry, is skipped even if it also
				// carries coordinates.
				match_spine = spine.matcher(line);
				if(match_spine.find()) {
					continue;
				}
				
				match_node = node.matcher(line);
				if(match_node.find()) {
					// If any token fails to parse, the line is skipped; for example, (1.0 2.0 3.0
					// 0.8) adds a node of radius 0.4.
					try {
						for(int i = 0; i < 4; i++) {
							val[i] = Double.parseDouble(match_node.group(i + 1));
						}
					} catch(NumberFormatException e) {
						continue;
					}
					Snaxel temp = new Snaxel();
					temp.x = val[0];
					temp.y = val[1];
					temp.z = val[2];
					temp.radius = 0.5 * val[3];
					result.addChild(temp);
					
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}
	
}
