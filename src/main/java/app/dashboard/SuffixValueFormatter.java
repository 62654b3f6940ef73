package app.dashboard;

import java.text.DecimalFormat;

import o7.a_2;
import o7.h_2;

import q7.c_2;

public class SuffixValueFormatter extends c_2 {
  private final DecimalFormat decimalFormat;
  private String suffix;

  public SuffixValueFormatter(String suffix) {
    this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
    this.suffix = suffix;
  }

  @Override
  public String a(float value, a_2 axis) {
    if (axis instanceof h_2) {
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
  public String d(float value) {
    return this.decimalFormat.format(value) + this.suffix;
  }
}
