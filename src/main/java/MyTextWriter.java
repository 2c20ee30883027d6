import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Counterpart of MyTextReader: collects lines and writes them to the file on save. A failure is
 * thrown to the caller.
 */
public class MyTextWriter {

	String filename;
	ArrayList<String> lines;

	public MyTextWriter(String filename) {
		this.filename = filename;
		lines = new ArrayList<String>();
	}

	public void addLine(String line) {
		lines.add(line);
	}

	// an empty line
	public void addLine() {
		lines.add("");
	}

	public void save() throws Exception {
		// FileWriter replaces the file, and the finally block closes it even when a write fails.
		BufferedWriter bw = new BufferedWriter(new FileWriter(filename));
		try {
			for (String line : lines) {
				bw.write(line);
				// newLine writes the platform's line separator.
				bw.newLine();
			}
		} finally {
			bw.close();
		}
	}
}
