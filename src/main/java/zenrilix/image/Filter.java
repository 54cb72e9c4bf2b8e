/*
 * Builds square convolution kernels as flat arrays of side*side values: fixed 3x3 Sobel kernels, a
 * 3x3 sharpening kernel, an averaging kernel, and Gaussian-family kernels whose side is 6*sigma+1
 * with the centre at offset side/2. The class cannot be instantiated. Every builder except the
 * Sobel accessors returns a fresh array.
 */
package zenrilix.image;

/**
 * 画像フィルタ
 */
public final class Filter {
	/**
	 * コンストラクタ。
	 */
	private Filter() {}
	
	/** Y方向Sobelフィルタ */
	private static final double[] sobelY = {
		1.0, 2.0, 1.0,
		0.0, 0.0, 0.0,
		-1.0, -2.0, -1.0
	};

	/** X方向sobelフィルタ */
	private static final double[] sobelX = {
		-1.0, 0.0, 1.0,
		-2.0, 0.0, 2.0,
		-1.0, 0.0, 1.0
	};

	/**
	 * @return Y方向Sobelフィルタ
	 */
	public static double[] sobelFilterY() {
		// Returns the static array itself, so a caller that writes into it changes the kernel for
		// all later callers.
		return sobelY;
	}

	/**
	 * @return X方向Sobelフィルタ
	 */
	public static double[] sobelFilterX() {
		return sobelX;
	}

	/**
	 * @param k シャープ化の強さ
	 * @return シャープ化のためのフィルタ
	 */
	public static double[] sharpeningFilter(double k) {
		double[] filter = new double[9];
		for (int i=0; i<9; i++) {
			filter[i] = -k;
		}
		// A centre of 1+8k with eight -k neighbours sums to 1, so flat regions keep their value;
		// k=0.5 gives a centre of 5 and neighbours of -0.5.
		filter[4] = 1 + 8*k;
		return filter;
	}

	/**
	 * 平均化フィルタの作成
	 * @param fsize	作成する平均化フィルタのサイズ
	 * @return 平均化フィルタ
	 */
	public static final double[] avarageFilter(int fsize){
		int len=fsize*fsize;
		double[] filter = new double[len];
		for(int i=0; i<len; i++) {
			// Weights of 1/(fsize*fsize) sum to 1; fsize 3 gives nine entries of 1/9.
			filter[i]=1.0/len;
		}
		return filter;
	}

	/**
	 * ガウシアンフィルタの作成
	 * @param sigma		作成するガウシアンフィルタのシグマ
	 * @return ガウシアンフィルタ
	 */
	public static double[] gaussianFilter(int sigma){
		// A side of 6*sigma+1 reaches three sigma each way; sigma 2 gives a 13x13 kernel centred
		// at offset 6.
		int fsize=(int)(sigma*6)+1;
		double[] filter = new double[fsize*fsize];
		int fp2=fsize/2;
		for (int y=0; y<fsize; y++){
			for (int x=0; x<fsize; x++){
				int xh=x-fp2;
				int yh=y-fp2;
				double r2=xh*xh+yh*yh;
				double dsigma2=2*(sigma*sigma);
				// Dividing by pi*2*sigma^2 is the continuous normalisation; the truncated kernel
				// is not rescaled to sum to 1.
				filter[ImageOperator.p(y, x, fsize)]=Math.exp(-r2/dsigma2)/(Math.PI*dsigma2);
			}
		}
		return filter;
	}

	/**
	 * LoG(Laplace of Gaussian) Filterの作成
	 * @param sigma 作成するフィルタのシグマ
	 * @return LoG Filter
	 */
	public static double[] logFilter(int sigma){
		int fsize=(int)(sigma*6)+1;
		double[] filter = new double[fsize*fsize];
		int fp2=fsize/2;
		for (int y=0; y<fsize; y++){
			for (int x=0; x<fsize; x++){
				int xh=x-fp2;
				int yh=y-fp2;
				double r2=xh*xh + yh*yh;
				double dsigma2=2*sigma*sigma;
				// The denominator pi*(2*sigma^2)^3/4 equals 2*pi*sigma^6, and the value is
				// negative inside the radius where r^2 = 2*sigma^2.
				filter[ImageOperator.p(y, x, fsize)]=(r2-dsigma2)*Math.exp(-r2/dsigma2)/(Math.PI*Math.pow(dsigma2,3)/4);
			}
		}
		return filter;
	}
	/**
	 * gaussian のX二階微分フィルタ
	 * @param sigma フィルタのシグマ
	 * @return gaussian のX二階微分フィルタ
	 */
	public static double[] gauusianFilterx2(int sigma){
		int fsize=(int)(sigma*6)+1;
		double[] filter = new double[fsize*fsize];
		int fp2=fsize/2;
		for (int y=0; y<fsize; y++){
			for (int x=0; x<fsize; x++){
				int xh=x-fp2;
				int yh=y-fp2;
				double r2=xh*xh + yh*yh;
				double sigma2 =sigma*sigma;
				// sigma2 is a double, so xh*xh/sigma2 is not integer division; the value is
				// (xh^2/sigma^2-1)*exp(-r^2/(2sigma^2))/(2*pi*sigma^4).
				filter[ImageOperator.p(y, x, fsize)]=(xh*xh/sigma2 - 1)*Math.exp(-r2/(2*sigma2))/(2*Math.PI*Math.pow(sigma2,2));
			}
		}
		return filter;
	}

	/**
	 * gaussian のY二階微分フィルタ
	 * @param sigma フィルタのシグマ
	 * @return gaussian のY二階微分フィルタ
	 */
	public static double[] gauusianFiltery2(int sigma){
		int fsize=(int)(sigma*6)+1;
		double[] filter = new double[fsize*fsize];
		int fp2=fsize/2;
		for (int y=0; y<fsize; y++){
			for (int x=0; x<fsize; x++){
				int xh=x-fp2;
				int yh=y-fp2;
				double r2=xh*xh + yh*yh;
				double sigma2 =sigma*sigma;
				// Same as the x kernel with yh in place of xh, i.e. the x kernel transposed.
				filter[ImageOperator.p(y, x, fsize)]=(yh*yh/sigma2 - 1)*Math.exp(-r2/(2*sigma2))/(2*Math.PI*Math.pow(sigma2,2));
			}
		}
		return filter;
	}

	/**
	 * gaussian のX,Y二階微分フィルタ
	 * @param sigma フィルタのシグマ
	 * @return gaussian のX,Y二階微分フィルタ
	 */
	public static double[] gauusianFilterxy(int sigma){
		int fsize=(int)(sigma*6)+1;
		double[] filter = new double[fsize*fsize];
		int fp2=fsize/2;
		for (int y=0; y<fsize; y++){
			for (int x=0; x<fsize; x++){
				int xh=x-fp2;
				int yh=y-fp2;
				double r2=xh*xh + yh*yh;
				double sigma2 =sigma*sigma;
				// The xh*yh factor makes the kernel zero along the centre row and column and flips
				// its sign across each axis.
				filter[ImageOperator.p(y, x, fsize)]=(xh*yh)*Math.exp(-r2/(2*sigma2))/(2*Math.PI*Math.pow(sigma2,3));
			}
		}
		return filter;
	}
}
