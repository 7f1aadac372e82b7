/*
 * Public document class that wraps DocumentLayout. The constructor passes the paper and the output
 * format writer to the parent. open() is mapped to the parent's init(), and every other method
 * forwards to DocumentLayout unchanged, so all behaviour lives in the parent class.
 */
package elvezo;

import java.io.IOException;

import elvezo.layout.DocumentLayout;

public class Document extends DocumentLayout
						implements TextWriter, LayoutWriter
{
	/**
	 * Returned by the static getVersion.
	 */
	private static final String version = "1.0.10";

	public Document(Paper paper, OutputFormatWriter outputFormat)
			throws IOException {
		super(paper, outputFormat);
	}

	@Override
	public void newPage() throws IOException {
		super.newPage();
	}

	/**
	 * The only method here that runs the parent's init(); the constructor does not call it.
	 */
	public void open() throws IOException {
		super.init();
	}

	@Override
	public void close() throws IOException{
		super.close();
	}

	@Override
	public LayoutWriter getHeader() throws IOException {
		return super.getHeader();
	}

	@Override
	public LayoutWriter getFooter() throws IOException {
		return super.getFooter();
	}

	@Override
	public Table createTable(Column[] columns) {
		return super.createTable(columns);
	}

	@Override
	public Table createTable(Column[] columns, Heading[] headings) {
		return super.createTable(columns, headings);
	}

	@Override
	public double getRemainingSpaceOnPage() {
		return super.getRemainingSpaceOnPage();
	}

	public static final String getVersion() {
		return version;
	}
}
