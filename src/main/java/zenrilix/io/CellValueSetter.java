package zenrilix.io;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class CellValueSetter {
	public CellValueSetter() {
	}

	private HSSFRow row;
	private short counter = 0;

	public void reset(final HSSFRow row) {
		this.row = row;
		this.counter = 0;
	}

	public final void setCellValue(final String name) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(name);
		this.counter++;
	}

	public final void setCellValue(final double name) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(name);
		this.counter++;
	}

	public final void setCellValueAndStyle(final String name, final HSSFCellStyle style) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(name);
		cell.setCellStyle(style);
		this.counter++;
	}

	public final void setCellValueAndStyle(final double name, final HSSFCellStyle style) {
		final HSSFCell cell = this.row.createCell(this.counter);
		cell.setCellValue(name);
		cell.setCellStyle(style);
		this.counter++;
	}
}
