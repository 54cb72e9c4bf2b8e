/*
 * Static helpers on row-major double[][] arrays; product multiplies any compatible pair, and
 * inverseMatrix3x3 inverts a 3x3 matrix through its adjugate.
 */
package zenrilix.utils.common;

/**
 * double[][] で表した行列の演算
 */
public class Matrix
{
    private Matrix(){}

    public static final double[][] product(double[][] a, double[][] b)
    {
        // a must have as many columns as b has rows; a 2x3 times a 3x1 gives a 2x1 result, summed
        // over k below b.length.
        double[][] ans = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b[0].length; j++)
                for (int k = 0; k < b.length; k++)
                    ans[i][j] += a[i][k] * b[k][j];
        return ans;
    }

    /**
     * 3x3行列の逆行列(特異ならnull)
     */
    public static final double[][] inverseMatrix3x3(double[][] m)
    {
        double[][] ans = new double[3][3];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                // 余因子 (転置して格納)
                ans[j][i] = m[(i + 1) % 3][(j + 1) % 3] * m[(i + 2) % 3][(j + 2) % 3]
                          - m[(i + 1) % 3][(j + 2) % 3] * m[(i + 2) % 3][(j + 1) % 3];
        // Expanding along row 0 with the cofactors just stored gives the determinant; only an
        // exactly zero value returns null.
        double det = m[0][0] * ans[0][0] + m[0][1] * ans[1][0] + m[0][2] * ans[2][0];
        if (det == 0.0)
            return null;
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                ans[i][j] /= det;
        return ans;
    }
}
