package zenrilix.io;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * Fills one spreadsheet row cell by cell from left to right, with reset choosing the row and
 * starting again at column 0.
 */
public class CellValueSetter {
	public CellValueSetter() {
	}

	private HSSFRow row;
	/**
	 * Index of the next cell to create; each setter uses it and then advances it, so calls must
	 * come in column order. reset must run before any setter, since row starts null.
	 */
	private short counter = 0;

	public void reset(final HSSFRow row) {
		this.row = row;
		this.counter = 0;
	}

	public final void setCellValue(final String value) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(value);
		this.counter++;
	}

	public final void setCellValue(final double value) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(value);
		this.counter++;
	}

	public final void setCellValueAndStyle(final String value, final HSSFCellStyle style) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(value);
		cell.setCellStyle(style);
		this.counter++;
	}

	public final void setCellValueAndStyle(final double value, final HSSFCellStyle style) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(value);
		cell.setCellStyle(style);
		this.counter++;
	}
}
