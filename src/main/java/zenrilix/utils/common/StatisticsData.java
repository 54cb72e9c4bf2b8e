/*
 * Histogram statistics: an instance keeps the count, mean and variance from its last successful
 * calcNumAveSigma2 call, and static helpers build plain and cumulative histograms, read a median
 * and find the index of a maximum.
 */
package zenrilix.utils.common;

/**
 * ヒストグラム・配列の統計量
 */
public class StatisticsData
{
    private double num;
    private double ave;
    private double sigma2;

    /**
     * hist の区間[from, to]の度数・平均・分散を求める
     * @return 度数が0ならfalse
     */
    public boolean calcNumAveSigma2(int[] hist, int from, int to)
    {
        double n = 0.0, sum = 0.0, sum2 = 0.0;
        // Bins past the array end are skipped and each bin index is its value: hist {0, 2, 2} over
        // [0, 2] gives n 4, mean 1.5, variance 10/4 - 2.25 = 0.25.
        for (int i = from; i <= to && i < hist.length; i++) {
            n += hist[i];
            sum += (double)i * hist[i];
            sum2 += (double)i * i * hist[i];
        }
        // On an empty range the values stored by the previous call are left as they were.
        if (n == 0)
            return false;
        num = n;
        ave = sum / n;
        sigma2 = sum2 / n - ave * ave;
        return true;
    }

    public double getNum()
    {
        return num;
    }

    public double getAve()
    {
        return ave;
    }

    public double getSigma2()
    {
        return sigma2;
    }

    /**
     * 最大値の添字(空なら0)
     */
    public static final int getMaxNum(double[] a)
    {
        int ans = 0;
        for (int i = 1; i < a.length; i++)
            if (a[i] > a[ans])
                ans = i;
        return ans;
    }

    /**
     * count 個の値のヒストグラムから中央値を返す
     */
    public static final int getMedian(int[] hist, int count)
    {
        int accum = 0;
        for (int i = 0; i < hist.length; i++) {
            accum += hist[i];
            // Returns the first bin where the running count passes half: {2, 3, 5} with count 10
            // gives 2, since 10 is not more than 10 at bin 1.
            if (2 * accum > count)
                return i;
        }
        return hist.length - 1;
    }

    public static final int[] makeHist(double[] a, int max)
    {
        int[] hist = new int[max + 1];
        // Casting truncates, so 3.9 lands in bin 3; values must lie in [0, max + 1).
        for (double d : a)
            hist[(int)d]++;
        return hist;
    }

    public static final int[] makeHist(int[] a, int max)
    {
        int[] hist = new int[max + 1];
        for (int d : a)
            hist[d]++;
        return hist;
    }

    /**
     * 累積ヒストグラム
     */
    public static final int[] makeAccumHist(int[] hist)
    {
        int[] ans = new int[hist.length];
        int accum = 0;
        for (int i = 0; i < hist.length; i++)
            ans[i] = accum += hist[i];
        return ans;
    }
}
