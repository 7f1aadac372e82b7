/*
 * Drives Document with a Recorder that logs each output call as a short string, so the whole page
 * flow can be compared as one list. A header and a two-column table of two rows are laid out, and
 * the log shows the coordinates used and where a new page begins.
 */
package elvezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DocumentTest {

	/** Records what the layout hands to the output format. */
	static class Recorder implements OutputFormatWriter {
		final List<String> ops = new ArrayList<String>();

		public void beginPage(Paper paper) {
			ops.add("page");
		}

		public void drawText(double x, double y, String text) {
			// Coordinates are cut to int so the expected strings stay exact.
			ops.add("text " + (int) x + "," + (int) y + " " + text);
		}

		public void drawLine(double x1, double y1, double x2, double y2, int lineWidth) {
			ops.add("line " + (int) x1 + "-" + (int) x2);
		}

		public void endPage() {
			ops.add("end");
		}

		public void close() {
			ops.add("close");
		}
	}

	@Test
	void tableRowsAreLaidOutInColumnsAndBreakOntoNewPages() throws Exception {
		Recorder out = new Recorder();
		Document doc = new Document(new Paper(200, 80, 20), out);
		doc.open();
		doc.getHeader().write("Alarms");
		Table table = doc.createTable(new Column[] { new Column(80), new Column(80) },
				new Heading[] { new Heading("Level"), new Heading("Source") });
		table.addRow(new String[] { "critical", "10.0.0.1" });
		table.addRow(new String[] { "major", "10.0.0.2" });
		doc.close();

		// The columns start at x 20 and 100, and the rule spans 20 to 180, two 80-wide columns
		// side by side. The row major no longer fits below critical, so it opens a second page at
		// y 32 with neither the header nor the headings.
		assertEquals(List.of("page", "text 20,12 Alarms", "text 20,32 Level", "text 100,32 Source", "line 20-180",
				"text 20,56 critical", "text 100,56 10.0.0.1", "end", "page", "text 20,32 major",
				"text 100,32 10.0.0.2", "end", "close"), out.ops);
		// After the second page, 28 units of height remain.
		assertEquals(28, (int) doc.getRemainingSpaceOnPage());
		assertEquals("1.0.10", Document.getVersion());
	}
}
