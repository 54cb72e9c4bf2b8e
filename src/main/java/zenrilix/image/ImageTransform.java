/*
 * Maps 2-D points through 3×3 homogeneous matrices: a point becomes the column (x, y, 1), is
 * combined with a Euclidean, inverse Euclidean, affine or caller-supplied projective matrix
 * through Matrix.product, and is divided by the third component to give back (x, y). The
 * ExpandTransform methods resize an int image by visiting every output pixel and sampling the
 * source through Interpolation, the first one using the inverse Euclidean map to find where each
 * output pixel comes from.
 */
package zenrilix.image;

import zenrilix.utils.common.Matrix;
import zenrilix.utils.interporation.Interpolation;

public class ImageTransform {

  /**
   * Backward mapping with theta 0 and scale a: output (x, y) reads the source at (x/a, y/a) by
   * cubic interpolation, the source being (int)(nx/a) by (int)(ny/a). For a = 2 and nx = 200,
   * output column 50 samples column 25 of a 100-wide source.
   */
  public static int[] ExpandTransform(final int ny, final int nx, final int[] image, final double a) {
    final int[] ans = new int[ny*nx];

    for (int y=0; y<ny; ++y)
      for (int x=0; x<nx; ++x) {
        final int[] pos = new int[] { x, y };
        final double[] npos = inverseEuclideanTransform(pos, 0, a, a, 0., 0.);
        ans[ImageOperator.p(y, x, nx)] = Interpolation.getCubicInterpolation(image, (int)(nx / a), (int)(ny / a), npos[0], npos[1]);
      }

    return ans;
  }

  /**
   * Nearest-neighbour sampling at the same integer (x, y), with the source treated as nx wide and
   * nyPrev tall.
   */
  public static int[] ExpandTransform(final int ny, final int nx, final int[] image, final int nyPrev) {
    final int[]ans = new int[ny*nx];

    for(int y=0; y<ny; ++y)
      for(int x=0; x<nx; ++x) {
        final int[] pos = new int[] { x, y };
        ans[ImageOperator.p(y, x, nx)] = Interpolation.getNNInterpolation(image, nx, nyPrev, pos[0], pos[1]);
      }

    return ans;
  }

  public static double[] euclideanTransform(final double[] pos,
                                            final double theta,
                                            final double sx,
                                            final double sy,
                                            final double tx,
                                            final double ty) {
    return commonTransformOperation(createEuclideanMatrix(theta, sx, sy, tx, ty), pos);
  }

  public static double[] euclideanTransform(final int[] pos,
                                            final double theta,
                                            final double sx,
                                            final double sy,
                                            final double tx,
                                            final double ty) {

    return commonTransformOperation(createEuclideanMatrix(theta, sx, sy, tx, ty), pos);
  }

  /**
   * Builds T·R·S: scale by (sx, sy), rotate by theta radians, then translate by (tx, ty), so p
   * maps to R(S·p) + t.
   */
  public static final double[][] createEuclideanMatrix(final double theta,
                                                       final double sx,
                                                       final double sy,
                                                       final double tx,
                                                       final double ty) {
    return new double[][] { {sx*StrictMath.cos(theta),   -sy*StrictMath.sin(theta),   tx},
                            {sx*StrictMath.sin(theta),   sy*StrictMath.cos(theta),    ty},
                            {0.,                         0.,                          1.}};
  }

  /**
   * Closed-form inverse of createEuclideanMatrix, S⁻¹·Rᵀ·(p − t); with theta 0, sx = sy = 2 and tx
   * = 10, the point (30, 4) maps back to (10, 2). sx and sy must be nonzero.
   */
  public static double[] inverseEuclideanTransform(final double[] pos,
                                                   final double theta,
                                                   final double sx,
                                                   final double sy,
                                                   final double tx,
                                                   final double ty) {
    final double sin = StrictMath.sin(theta);
    final double cos = StrictMath.cos(theta);

    final double[][] matrix = { {cos/sx,    sin/sx,     (-tx*cos - ty*sin)/sx},
                                {-sin/sy,   cos/sy,     (tx*sin - ty*cos)/sy},
                                {0.,        0.,         1.}};

    return commonTransformOperation(matrix, pos);
  }

  public static double[] inverseEuclideanTransform(final int[] pos,
                                                   final double theta,
                                                   final double sx,
                                                   final double sy,
                                                   final double tx,
                                                   final double ty) {
    final double sin = StrictMath.sin(theta);
    final double cos = StrictMath.cos(theta);

    final double[][] matrix = { {cos/sx,    sin/sx,     (-tx*cos - ty*sin)/sx},
                                {-sin/sy,   cos/sy,     (tx*sin - ty*cos)/sy},
                                {0.,        0.,         1.}};

    return commonTransformOperation(matrix, pos);
  }

  /**
   * Computes x' = a·x + b·y + tx and y' = c·x + d·y + ty.
   */
  public static double[] affineTransform(final double[] pos,
                                         final double a,
                                         final double b,
                                         final double c,
                                         final double d,
                                         final double tx,
                                         final double ty) {
    final double[][] matrix = { {a,     b,      tx},
                                {c,     d,      ty},
                                {0.,    0.,     1.}};
    return commonTransformOperation(matrix, pos);
  }

  /**
   * Only the row count and the first row's length are checked; a wrong shape is reported on
   * standard error and gives null.
   */
  public static double[] projectiveTransform(final double[][] matrix, final double[] pos) {
    if (! (matrix.length==3 && matrix[0].length==3)) {
      System.err.println("Error: Matrix size isn't 3x3");
      return null;
    }

    return commonTransformOperation(matrix, pos);
  }

  /**
   * Same shape check without a message; a null from Matrix.inverseMatrix3x3 also gives null.
   */
  public static double[] inverseProjectiveTransform(final double[][] matrix, final double[] pos) {
    if (matrix.length!=3 || matrix[0].length!=3)
      return null;

    final double[][] imatrix = Matrix.inverseMatrix3x3(matrix);
    if (imatrix!=null)
      return commonTransformOperation(imatrix, pos);
    else
      return null;
  }

  /**
   * Shared by every transform: lifts pos to a homogeneous column, takes the product with matrix,
   * and returns to Cartesian coordinates.
   */
  private static double[] commonTransformOperation(final double[][] matrix, final double[] pos) {
    return convertCommonCoordinates(Matrix.product(matrix, createHomoCoordinatesMat(pos)));
  }

  private static double[] commonTransformOperation(final double[][] matrix, final int[] pos) {
    return convertCommonCoordinates(Matrix.product(matrix, createHomoCoordinatesMat(pos)));
  }

  private static double[][] createHomoCoordinatesMat(final double[] pos) {
    return new double[][] { {pos[0]}, {pos[1]}, {1.} };
  }

  private static double[][] createHomoCoordinatesMat(final int[] pos) {
    return new double[][] { {pos[0]}, {pos[1]}, {1.} };
  }

  /**
   * Euclidean and affine matrices keep the third component at 1; projective ones may not, and a
   * zero there yields infinite or NaN coordinates.
   */
  public static double[] convertCommonCoordinates(final double[][] matrix) {
    return new double[] { matrix[0][0] / matrix[2][0], matrix[1][0] / matrix[2][0] };
  }

}
