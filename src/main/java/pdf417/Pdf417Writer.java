/*
 * Encodes a string as a PDF417 barcode bit matrix through ZXing's PDF417 encoder. encode checks
 * the format and reads optional hints into the encoder, the margin and the error correction level.
 * encodeToMatrix then builds the barcode, turns it to the requested orientation and scales it to
 * fit. Finally toBitMatrix copies the result into a margined BitMatrix.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

  // Copies the byte rows into a bit matrix surrounded by the margin, bottom row first.
  private static BitMatrix toBitMatrix(byte[][] bytes, int margin) {
    
    // Each side gets margin cells, so a 100 by 20 input with margin 30 yields a 160 by 80 matrix.
    // bytes needs at least one row because the width comes from bytes[0].
    BitMatrix matrix = new BitMatrix(
        bytes[0].length + margin * 2, bytes.length + margin * 2);
    
    matrix.clear();
    
    // yOutput starts at the last row inside the margin and counts down, so the first byte row
    // lands at the bottom.
    for (int y = 0, yOutput = matrix.getHeight() - margin - 1; y < bytes.length; y++, yOutput--) {
      byte[] row = bytes[y];
      for (int x = 0; x < bytes[0].length; x++) {
        if (row[x] == 1) {
          matrix.set(x + margin, yOutput);
        }
      }
    }
    return matrix;
  }

  private static BitMatrix encodeToMatrix(PDF417 encoder, String contents,
      int minimumRatio, int width, int height, int margin) throws WriterException {

    // The value received as minimumRatio is the error correction level from encode. It is passed
    // on as generateBarcodeLogic's second argument.
    encoder.generateBarcodeLogic(contents, minimumRatio);

    byte[][] rawBytes = encoder.getBarcodeMatrix().getScaledMatrix(1, 1 << 2);
    byte[][] rotatedBytes;

    // Rotate when the requested orientation differs from the barcode's.
    boolean vertical = height > width;
    boolean vertical2 = rawBytes[0].length < rawBytes.length;
    
    if (vertical != vertical2) {
      rotatedBytes = rotateMatrix(rawBytes);
    } else {
      rotatedBytes = rawBytes;
    }

    // Integer division picks the largest whole scale that fits both sides. For example, 100 by 20
    // base cells in a 400 by 200 request give 4 and 10, so multiplier is 4 and the barcode is
    // rendered again at 4 by 16. A multiplier of 0 or 1 keeps the base render.
    int multiplierByWidth = width / rotatedBytes[0].length;
    int multiplierByHeight = height / rotatedBytes.length;
    int multiplier = Math.min(multiplierByWidth, multiplierByHeight);

    if (multiplier > 1) {
      rawBytes = encoder.getBarcodeMatrix().getScaledMatrix(multiplier, multiplier << 2);
      if (vertical != vertical2) {
        rotatedBytes = rotateMatrix(rawBytes);
      } else {
        rotatedBytes = rawBytes;
      }
    }
    
    return toBitMatrix(rotatedBytes, margin);
  }

  // Rotates the matrix by 90 degrees.
  private static byte[][] rotateMatrix(byte[][] matrix) {
    
    // Turns the matrix clockwise: the cell at row r, column c moves to row c, column rows minus 1
    // minus r, so a 2 by 3 matrix becomes 3 by 2.
    byte[][] rotated = new byte[matrix[0].length][matrix.length];
    
    for (int r = 0; r < matrix.length; r++) {
      int rotatedIndex = matrix.length - r - 1;
      for (int c = 0; c < matrix[0].length; c++) {
        rotated[c][rotatedIndex] = matrix[r][c];
      }
    }
    
    return rotated;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
      int width, int height) throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
      int width, int height, Map<EncodeHintType,?> hints) throws WriterException {

    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }
    
    PDF417 encoder = new PDF417();
    
    // These defaults apply when hints are null or lack the key: a 30-cell margin and error
    // correction level 2.
    int margin = 30;
    int errorCorrectionLevel = 2;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      // Values go through toString, so an unknown compaction name makes valueOf throw
      // IllegalArgumentException. Non-integer margin or error correction strings throw
      // NumberFormatException.
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(
            dimensions.getMinCols(),
            dimensions.getMaxCols(),
            dimensions.getMinRows(),
            dimensions.getMaxRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

}
