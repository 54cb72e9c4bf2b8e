/*
 * Shared numeric and string helpers. kernel and convolve work as a pair: kernel builds a one-sided
 * Gaussian derivative kernel, and convolve applies it to a buffer padded by k.length - 1 slots on
 * each side, filling the padding by mirroring. The rest cover scales, thresholds, histogram
 * conversion, formatting and interpolation weights.
 */
package zenrilix.utils.common;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * 数値計算・文字列処理の共通関数
 */
public class Utils
{
    private static final DecimalFormat FORMAT = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    private Utils(){}

    /**
     * ガウシアン(order = 0)またはその order 階微分の片側カーネル。<br>
     * k[i] が中心から i 離れた値。長さは len まで。
     * x^order/order! を畳み込むと 1 になるように正規化する(order = 0 では k[0] + 2*sum(k[1..]) = 1)。
     */
    public static final double[] kernel(double sigma, int order, int len)
    {
        // Length covers four sigma plus order + 1 samples, capped at len: sigma 1.5 and order 2
        // give ceil(6) + 3 = 9 when len is at least 9.
        int n = Math.min((int)Math.ceil(4 * sigma) + order + 1, len);
        double[] k = new double[n];
        double moment = 0.0;
        for (int i = 0; i < n; i++) {
            // エルミート多項式 He_order(i/sigma)
            double t = i / sigma, h0 = 1.0, h1 = t;
            // Runs He(m+1) = t He(m) - m He(m-1) from He0 = 1 and He1 = t, so order 2 ends with h1
            // = t*t - 1.
            for (int m = 1; m < order; m++) {
                double h2 = t * h1 - m * h0;
                h0 = h1;
                h1 = h2;
            }
            k[i] = (order == 0 ? h0 : h1) * Math.exp(-0.5 * t * t);
            double w = 1.0;
            // w is (-i)^order / order!, and the sample at i stands for both sides, so each
            // non-zero offset counts twice in the moment.
            for (int m = 1; m <= order; m++)
                w *= -(double)i / m;
            moment += (i == 0 ? 1 : 2) * w * k[i];
        }
        for (int i = 0; i < n; i++)
            k[i] /= moment;
        return k;
    }

    /**
     * in[L-1+i] (L = k.length) にある out.length 個のサンプルを片側カーネル k で畳み込む。
     * 両端の L-1 個は鏡映で埋める。k[0] == 0 のとき反対称カーネルとみなす。
     */
    public static final void convolve(double[] in, double[] out, double[] k)
    {
        int l = k.length - 1;
        int n = out.length;
        // With n = 5 the period is 8, so offset -1 copies sample 1 and offset 5 copies sample 3,
        // reflecting without repeating the edge; n = 1 copies the lone sample everywhere.
        int period = 2 * (n - 1);
        for (int j = 1; j <= l; j++) {
            in[l - j] = in[l + mirror(-j, n, period)];
            in[l + n - 1 + j] = in[l + mirror(n - 1 + j, n, period)];
        }
        // Odd-order kernels from kernel have k[0] exactly 0 because He of odd order vanishes at 0,
        // which selects the antisymmetric sum in[i - j] - in[i + j].
        double sign = (k[0] == 0.0) ? -1.0 : 1.0;
        for (int i = 0; i < n; i++) {
            double sum = k[0] * in[l + i];
            for (int j = 1; j <= l; j++)
                sum += k[j] * (in[l + i - j] + sign * in[l + i + j]);
            out[i] = sum;
        }
    }

    private static final int mirror(int i, int n, int period)
    {
        if (period == 0)
            return 0;
        i = Math.abs(i) % period;
        return (i < n) ? i : period - i;
    }

    public static final double squaredSubSqrt(double a, double b)
    {
        return Math.sqrt(a * a - b * b);
    }

    public static final double innerProduct(double a, double b, double c, double d)
    {
        return a * b + c * d;
    }

    public static final double hypot(double a, double b)
    {
        return Math.sqrt(a * a + b * b);
    }

    public static final double maxIn4(double a, double b, double c, double d)
    {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    public static final void initArrayZero(double[] a)
    {
        Arrays.fill(a, 0.0);
    }

    public static final void initArrayZero(int[] a)
    {
        Arrays.fill(a, 0);
    }

    public static final double[] convertIntArrayToDoubleArray(int[] a)
    {
        double[] ans = new double[a.length];
        for (int i = 0; i < a.length; i++)
            ans[i] = a[i];
        return ans;
    }

    /**
     * 判別分析法で、ヒストグラムを2クラスに分けるときのクラス間分散が最大となるビンを返す
     */
    public static final int getThresholdFromHist(int[] hist)
    {
        double num = 0.0, sum = 0.0;
        for (int i = 0; i < hist.length; i++) {
            num += hist[i];
            sum += (double)i * hist[i];
        }
        int threshold = 0;
        double max = 0.0, num1 = 0.0, sum1 = 0.0;
        // The last bin is never tried, and num1 * num2 * d * d ranks splits like the between-class
        // variance; hist {5, 0, 5} ties at bins 0 and 1 and keeps 0, since only a strictly larger
        // value wins.
        for (int i = 0; i < hist.length - 1; i++) {
            num1 += hist[i];
            sum1 += (double)i * hist[i];
            double num2 = num - num1;
            if (num1 == 0 || num2 == 0)
                continue;
            double d = sum1 / num1 - (sum - sum1) / num2;
            double between = num1 * num2 * d * d;
            if (between > max) {
                max = between;
                threshold = i;
            }
        }
        return threshold;
    }

    /**
     * [min, max] を等間隔に n 分割したスケール
     */
    public static final double[] createCommonScale(double max, double min, int n)
    {
        double[] ans = new double[n];
        for (int i = 0; i < n; i++)
            ans[i] = (n == 1) ? min : min + (max - min) * i / (n - 1);
        return ans;
    }

    /**
     * [min, max] を等比に n 分割したスケール
     */
    public static final double[] createLogScale(double max, double min, int n)
    {
        double[] ans = new double[n];
        for (int i = 0; i < n; i++)
            ans[i] = (n == 1) ? min : min * Math.pow(max / min, (double)i / (n - 1));
        return ans;
    }

    /**
     * 小数点以下3桁の文字列(ロケールによらず小数点は '.')
     */
    public static final String decimalFormat(double d)
    {
        // DecimalFormat is not thread-safe, so the shared instance is locked; 1.23456 becomes
        // "1.235".
        synchronized (FORMAT) {
            return FORMAT.format(d);
        }
    }

    public static final double decimalFormatDouble(double d)
    {
        return Double.parseDouble(decimalFormat(d));
    }

    /**
     * ファイル名の最後の '.' 以降(なければ "")
     */
    public static final String getExtension(File f)
    {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz", and a name without a dot gives an empty string.
        return (i < 0) ? "" : name.substring(i + 1);
    }

    /**
     * 3次畳み込み補間の重み
     */
    public static final double discreteSinc(double t, int a)
    {
        t = Math.abs(t);
        // Weights are 1 at t = 0 and 0 at t = 1 and t = 2 for any a, so the curve passes through
        // the samples.
        if (t <= 1)
            return (a + 2) * t * t * t - (a + 3) * t * t + 1;
        if (t < 2)
            return a * t * t * t - 5 * a * t * t + 8 * a * t - 4 * a;
        return 0.0;
    }
}
