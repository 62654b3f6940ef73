/*
 * Formats chart numbers with digit grouping and one decimal place. A fixed suffix is added to
 * value labels, and to positive labels on any axis other than the x-axis.
 */
package app.dashboard;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class SuffixValueFormatter extends ValueFormatter {
  private final DecimalFormat decimalFormat;
  private String suffix;

  public SuffixValueFormatter(String suffix) {
    this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
    this.suffix = suffix;
  }

  /**
   * With suffix "h" in an English locale, 1234.56 on a y-axis shows "1,234.6h", while 0 or -2 show
   * "0.0" or "-2.0" with no suffix.
   */
  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    if (axis instanceof XAxis) {
      return this.decimalFormat.format(value);
    } else {
      // format values
      if (value > 0) {
        return this.decimalFormat.format(value) + this.suffix;
      } else {
        return this.decimalFormat.format(value);
      }
    }
  }

  @Override
  public String getFormattedValue(float value) {
    return this.decimalFormat.format(value) + this.suffix;
  }
}
