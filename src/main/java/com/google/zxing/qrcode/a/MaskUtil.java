/*
 * Scores a candidate QR code matrix of 0/1 cells under four penalty rules, and decides which cells
 * each of the eight mask patterns flips, so a caller can compare masked matrices and keep the
 * lowest total. Each rule reads the matrix through getArray as rows indexed [y][x] and returns its
 * own weighted sum. The rules share no state and can be called in any order. Rule 1 runs one
 * helper over rows and again over columns.
 */
package com.google.zxing.qrcode.a;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class MaskUtil {
  /**
   * Weights for rules 1 to 4 in order; N1 is added per long run, while the others multiply a
   * count.
   */
  private static final int N1 = 3;
  private static final int N2 = 3;
  private static final int N3 = 40;
  private static final int N4 = 10;

  private MaskUtil() {
  }

  /**
   * Rows and columns are scored separately, so a cell can count in both directions.
   */
  static int applyMaskPenaltyRule1(ByteMatrix byteMatrix) {
    return applyMaskPenaltyRule1Internal(byteMatrix, true) + applyMaskPenaltyRule1Internal(byteMatrix, false);
  }

  static int applyMaskPenaltyRule2(ByteMatrix byteMatrix) {
    byte[][] matrix = byteMatrix.getArray();
    int width = byteMatrix.getWidth();
    int height = byteMatrix.getHeight();
    int penalty = 0;
    // Both loops stop one short of the edge because each cell is compared with its right, lower
    // and lower-right neighbours. Overlapping 2x2 blocks count separately, so a 3x3 area of equal
    // cells scores four blocks, or 12 points.
    for (int y = 0; y < height - 1; y++) {
      for (int x = 0; x < width - 1; x++) {
        int value = matrix[y][x];
        if (value == matrix[y][(x + 1)] && value == matrix[(y + 1)][x] && value == matrix[(y + 1)][(x + 1)]) {
          penalty++;
        }
      }
    }
    return N2 * penalty;
  }

  static int applyMaskPenaltyRule3(ByteMatrix byteMatrix) {
    byte[][] matrix = byteMatrix.getArray();
    int width = byteMatrix.getWidth();
    int height = byteMatrix.getHeight();
    int penalty = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] matrixY = matrix[y];
        // Matches 1,0,1,1,1,0,1 starting at x, and counts it only when the four cells before it or
        // after it hold no 1.
        if (x + 6 < width && matrixY[x] == 1 && matrixY[(x + 1)] == 0 && matrixY[(x + 2)] == 1 && matrixY[(x + 3)] == 1 && matrixY[(x + 4)] == 1 && matrixY[(x + 5)] == 0 && matrixY[(x + 6)] == 1 && ((isWhiteHorizontal(matrixY, x - 4, x)) || (isWhiteHorizontal(matrixY, x + 7, x + 11)))) {
          penalty++;
        }
        if (y + 6 < height && matrix[y][x] == 1 && matrix[(y + 1)][x] == 0 && matrix[(y + 2)][x] == 1 && matrix[(y + 3)][x] == 1 && matrix[(y + 4)][x] == 1 && matrix[(y + 5)][x] == 0 && matrix[(y + 6)][x] == 1 && ((isWhiteVertical(matrix, x, y - 4, y)) || (isWhiteVertical(matrix, x, y + 7, y + 11)))) {
          penalty++;
        }
      }
    }
    return penalty * N3;
  }

  /**
   * Returns true when no cell in [from, to) equals 1. Indices outside the array count as white, so
   * a pattern touching the edge qualifies.
   */
  private static boolean isWhiteHorizontal(byte[] array, int from, int to) {
    boolean white = true;
    for (int i = from; i < to; i++) {
      if ((i >= 0) && (i < array.length) && (array[i] == 1)) {
        white = false;
        break;
      }
    }
    return white;
  }

  private static boolean isWhiteVertical(byte[][] array, int col, int from, int to) {
    boolean white = true;
    for (int i = from; i < to; i++) {
      if ((i >= 0) && (i < array.length) && (array[i][col] == 1)) {
        white = false;
        break;
      }
    }
    return white;
  }

  static int applyMaskPenaltyRule4(ByteMatrix byteMatrix) {
    byte[][] matrix = byteMatrix.getArray();
    int width = byteMatrix.getWidth();
    int height = byteMatrix.getHeight();
    int blackCount = 0;
    for (int y = 0; y < height; y++) {
      byte[] matrixY = matrix[y];
      for (int x = 0; x < width; x++) {
        if (matrixY[x] == 1) {
          blackCount++;
        }
      }
    }
    int total = byteMatrix.getHeight() * byteMatrix.getWidth();

    // Penalizes distance from half black in truncated 10 percent steps: 250 black of 441 cells
    // gives |500-441|*10/441 = 1, times N4 = 10.
    return Math.abs(blackCount * 2 - total) * 10 / total * N4;
  }

  /**
   * Returns true where the pattern flips the cell at column x, row y. Because + binds tighter than
   * &, case 0 tests (y+x)&1. For pattern 5 at x=2, y=3, the product 6 gives 0+0, so that cell is
   * flipped. Patterns outside 0 to 7 throw.
   */
  static boolean getDataMaskBit(int maskPattern, int x, int y) {
    int index = 0;
    switch (maskPattern) {
      case 0:
        index = y + x & 1;
        break;
      case 1:
        index = y & 1;
        break;
      case 2:
        index = x % 3;
        break;
      case 3:
        index = (y + x) % 3;
        break;
      case 4:
        index = (y >>> 1) + x / 3 & 1;
        break;
      case 5:
        int temp = y * x;
        index = (temp & 1) + temp % 3;
        break;
      case 6:
        int temp2 = y * x;
        index = (temp2 & 1) + temp2 % 3 & 1;
        break;
      case 7:
        index = ((y * x % 3) + (y + x & 1) & 1);
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return index == 0;
  }

  private static int applyMaskPenaltyRule1Internal(ByteMatrix byteMatrix, boolean isHorizontal) {
    int iLimit = isHorizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
    int jLimit = isHorizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
    byte[][] matrix = byteMatrix.getArray();
    int penalty = 0;
    for (int i = 0; i < iLimit; i++) {
      int numSameBitCells = 0;
      // Starting at -1 makes the first cell open a new run rather than extend one.
      byte prevBit = -1;
      for (int j = 0; j < jLimit; j++) {
        byte bit = isHorizontal ? matrix[i][j] : matrix[j][i];
        if (bit == prevBit) {
          numSameBitCells++;
        } else {
          // A run of five or more adds N1 plus one per extra cell, so seven equal cells score
          // 3+2=5.
          if (numSameBitCells >= 5) {
            penalty += N1 + (numSameBitCells - 5);
          }
          numSameBitCells = 1;
          prevBit = bit;
        }
      }
      // Scores the run that reaches the end of the line, which the loop never sees broken.
      if (numSameBitCells >= 5) {
        penalty += N1 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }
}
