/*
 * Supplies Gaussian-derivative operations to subclasses: separable convolution of images stored
 * row by row with width nx, per-pixel Hessian eigenvalues and eigenvectors, hill, valley and
 * saddle maps built from those eigenvalues, and a histogram-based threshold. Subclasses implement
 * execute and getMaxValue. A Progress must be attached through setProgress before updateValue is
 * used, and initializeProgress resets the accumulated progress and the stop flag before each run.
 * Another thread may call shutdownRequest; the volatile flag makes the request visible to code
 * reading isShutdownRequested. The static helpers share no state.
 */
package zenrilix.image;

import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;
import zenrilix.progress.Progress;
import zenrilix.progress.SetProgress;
import zenrilix.setting.InitSetting;
import zenrilix.utils.common.Utils;
import zenrilix.utils.workerthread.ShutdownRequest;

/**
 * 二階微分画像を生成する
 */
public abstract  class Differentiator extends ImageOperator 
implements ShutdownRequest, SetProgress {
	/**
	 * Null until setProgress is called, and updateValue dereferences it, so setProgress must come
	 * first.
	 */
	private Progress progressBar;
	//スレッド中断フラグ
	private volatile boolean shutdownFlag=false;

	// 初期値
	protected static final Metrics 
	metrics = InitSetting.metrics;

	// scale von Gaussian
	protected double scale;

	public double getScale ( ) {
		return scale;
	}
	public void setScale ( double s ) {
		this.scale = s;
	}

	/**
	 * Running total sent to the bar; updateValue adds increments to it rather than replacing it.
	 */
	private double progress=0.0d;

	/**
	 * @see zenrilix.progress.SetProgress#setProgress(zenrilix.progress.Progress)
	 */
	public void setProgress(Progress progressBar){
		this.progressBar=progressBar;
		// The bar's maximum comes from the subclass, so getMaxValue must already give a meaningful
		// value when this is called.
		progressBar.setMaxValue(getMaxValue());
	}

	/**
	 * 処理停止フラグと進行率を初期化する
	 */
	protected final void initializeProgress(){
		// Both must be reset before each run; otherwise progress keeps accumulating from the
		// previous run and an old stop request still reads as set.
		progress=0.0d;
		shutdownFlag=false;
	}

	/**
	 * 現在の状態をUIに反映させるメソッド
	 */
	protected final void updateValue(double val, String message){
		// val is an increment: two calls of updateValue(0.25, ...) after initializeProgress report
		// 0.5.
		progress+=val;
		progressBar.setValue(progress, message);
	}

	/**
	 * インターフェースで与えられた最大値を戻す
	 */
	protected abstract double getMaxValue();

	/**
	 * 処理を止める
	 * @see zenrilix.utils.workerthread.ShutdownRequest#shutdownRequest()
	 */
	public void shutdownRequest(){
		shutdownFlag=true;
	}

	/**
	 * shutdownが要求されたかを戻す
	 * @see zenrilix.utils.workerthread.ShutdownRequest#isShutdownRequested()
	 */
	public boolean isShutdownRequested(){
		return shutdownFlag;
	}

	public abstract Document execute();
	
	/**
	 * @param source	輝度値の異なる配列
	 * @return	0-255までの256段階に量子化して閾値を計算する
	 * まず最小値 mink  と最大値 maxk を求めて、[ mink, maxk ] 間を256段階に分けて、分離度-2乗を計算し、
	 * 最大のk を探し、そのk を閾値とする。
	 */
	public static final double getThreshold(double[] source){
		// histo counts values per bin, and sigma keeps the separation score of each candidate
		// split.
		int[] histo=new int[THSEC];
		double[] sigma=new double[THSEC];
		// Starting at -Double.MAX_VALUE rather than Double.MIN_VALUE, which is positive, lets data
		// that is entirely negative still set max.
		double max=-Double.MAX_VALUE;
		double min=Double.MAX_VALUE;
		for(double val:source){
			if(val>max)
				max=val;
			if(val<min)
				min=val;
		}

		// (val-min)*invD maps every value into [0,1]; multiplying by THSEC then gives its bin.
		final double invD = 1.0 / (max - min);
		// convert to an intensity histogram ...
		for (double val:source) {
			final int index = (int) (THSEC*(val-min)*invD);
			// Only a value equal to max gives index THSEC, and it is redirected to bin MAXF_INT
			// instead of indexing past the array.
			histo[index >= THSEC ? MAXF_INT : index]++;
		}
		double sum1=0;
		double sum=0;
		double n1=0;
		double n=0;
		// n is the total count and sum the count-weighted bin index, so mu is the mean bin.
		for(int i=0; i<THSEC; i++){
			n=n+histo[i];
			sum=sum+i*histo[i];
		}
		final double mu=sum/n;

		double tmp=0.0d;
		// ans ends as the bin with the highest score, and the return converts that bin's upper
		// edge back to data units; with min=2, max=6 and ans=k the result is 2+(k+1)*4/THSEC.
		int ans=0;
		// Sweeps each split i, with bins 0..i forming the lower class; n1 and sum1 accumulate that
		// class cumulatively.
		for(int i=0;i<THSEC;i++){
			n1+=histo[i];
			sum1+=i*histo[i];
			double nn1=n-n1;
			// Splits with an empty side are skipped, which also keeps sum1/n1 and n1/nn1 from
			// dividing by zero.
			if( n1<1.0d || nn1<1.0d ) continue;
			final double d = ((sum1/n1)-mu);
			// mu minus the lower mean equals nn1/n times the gap between the two class means, so
			// (n1/nn1)*d*d is proportional to n1*nn1*gap^2, the between-class variance; the best i
			// maximises class separation.
			sigma[i]=(n1/nn1)*d*d;

			// Strict > keeps the lowest bin on ties, and if no split qualifies ans stays 0.
			if(sigma[i]>tmp){
				tmp=sigma[i];
				ans=i;
			}
		}
		// +1 for making border
		return (min+((ans+1)/(THSEC*invD)));
	}

	/**
	 *  対象画像のうちx=posの列の値を縦に抜き出してresult[]に格納する
	 * @param	source	対象画像
	 * @param	result	抜き出した値を格納する配列
	 * @param	pos		抜き出す列のx座標
	 * @param	offset	result[]への書き込み開始位置
	 * @param	width	対象画像の幅
	 * @param	height	対象画像の高さ
	 */
	public static final void getLineAxisY(
			double[] source, double[] result, 
			int pos, int offset,
			int width, int height){
		// Copies height values of column pos, one per row, into result[offset..offset+height-1],
		// so result must be at least offset+height long.
		for(int i=0; i<height; i++){
			result[offset+i] = source[p(i, pos, width)];
		}
	}

	/**
	 * Counterpart of getLineAxisY without an offset: writes source[0..height-1] down column pos of
	 * dest.
	 */
	public 	static final void setLineAxisY(double[] dest, double[] source,
			int pos, int width, int height){
		for(int i=0; i<height; i++){
			dest[p(i, pos, width)]=source[i];
		}
	}

	/**
	 * ガウシアンの微分カーネルをx方向、y方向の順に畳み込む
	 * @param	metrics	座標変換に使うMetrics
	 * @param	ny		画像の高さ
	 * @param	nx		画像の幅
	 * @param	image	対象画像
	 * @param	s		ガウシアンのスケール
	 * @param	xo		x方向の微分次数
	 * @param	yo		y方向の微分次数
	 * @return	微分画像
	 */
	protected static final double[] deriv ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s, 
			final int xo, final int yo ) {
		// Allocates the output plus scratch buffers of one row (nx) for the x pass and one column
		// (ny) for the y pass.
		final double[] ans = new double[ image.length ];
		deriv( metrics, ny, nx, image, s, xo, yo, ans,
				new double[ nx ], new double[ ny ] );
		return ans;
	}
	protected static final void deriv ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s, 
			final int xo, final int yo,
			final double[] ans, final double[] cacheX, final double[] cacheY ) {
		// The halved scale is converted through metrics separately for each axis, so the x and y
		// kernels may differ.
		final double sx = metrics.convertX( 0.5 * s );
		final double sy = metrics.convertY( 0.5 * s );
		// convolve lines in x
		if ( nx != 1 ) {
			final double[] gaussderiv = Utils.kernel( sx, xo, nx );
			final int gdlen = gaussderiv.length - 1;
			// The line is padded with gdlen slots on each side; these are never written, so they
			// stay zero for every row.
			final double[] ain = new double[ nx + 2 * gdlen ];
			// Steps one row at a time, so ans.length must equal nx*ny.
			for ( int y = 0; y < ans.length; y += nx ) {
				System.arraycopy( image, y, ain, gdlen, nx ); 
				// Only the first nx results in cacheX are copied back, so cacheX must hold at
				// least nx values.
				Utils.convolve( ain, cacheX, gaussderiv );
				System.arraycopy(cacheX, 0, ans, y, nx);
			}
		}
		// convolve columns in y
		if ( ny != 1 ) {
			final double[] gaussderiv = Utils.kernel( sy, yo, ny );
			final int gdlen = gaussderiv.length - 1;
			final double[] ain = new double[ ny + 2 * gdlen ];
			for ( int x = 0; x < nx; x ++ ) {
				// When the x pass ran, its output in ans is read column by column and overwritten
				// in place; columns are independent, so this is consistent.
				getLineAxisY( nx != 1 ? ans : image, ain, x, gdlen, nx, ny );
				Utils.convolve( ain, cacheY, gaussderiv );
				setLineAxisY( ans, cacheY, x, nx, ny );
			}
		}
	}
	/**
	 * @return x方向の二階微分画像
	 */
	protected static final double[] hxx ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s ){
		// Orders are passed as (xo, yo): (2,0) differentiates twice along x, and the siblings
		// below use (0,2), (1,1), (1,0) and (0,1).
		return deriv( metrics, ny, nx, image, s, 2, 0 );
	}
	protected static final double[] hyy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s ){
		return deriv( metrics, ny, nx, image, s, 0, 2 );
	}
	protected static final double[] hxy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s ){
		return deriv( metrics, ny, nx, image, s, 1, 1 );
	}
	protected static final double[] gx ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s ){
		return deriv( metrics, ny, nx, image, s, 1, 0 );
	}
	protected static final double[] gy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s ){
		return deriv( metrics, ny, nx, image, s, 0, 1 );
	}
	/**
	 * These overloads write into caller-supplied ans and cache arrays, so repeated calls can reuse
	 * buffers instead of allocating each time.
	 */
	protected static final void hxx ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s, 
			final double[] ans, final double[] cacheX, final double[] cacheY ){
		deriv( metrics, ny, nx, image, s, 2, 0, ans, cacheX, cacheY );
	}
	protected static final void hxy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s, 
			final double[] ans, final double[] cacheX, final double[] cacheY ){
		deriv( metrics, ny, nx, image, s, 1, 1, ans, cacheX, cacheY );
	}
	protected static final void hyy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s,
			final double[] ans, final double[] cacheX, final double[] cacheY ){
		deriv( metrics, ny, nx, image, s, 0, 2, ans, cacheX, cacheY );
	}
	protected static final void dx ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s,
			final double[] ans, final double[] cacheX, final double[] cacheY ){
		deriv( metrics, ny, nx, image, s, 1, 0, ans, cacheX, cacheY );
	}
	protected static final void dy ( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] image, 
			final double s,
			final double[] ans, final double[] cacheX, final double[] cacheY ){
		deriv( metrics, ny, nx, image, s, 0, 1, ans, cacheX, cacheY );
	}
	
	/**
	 * 対象画像のヘッセ行列から固有値と固有ベクトルを計算する
	 * @param proj	解析に使う対象
	 * @param lambda	固有値の格納先
	 * @param eigenX	固有ベクトルのx成分の格納先
	 * @param eigenY	固有ベクトルのy成分の格納先
	 */
	protected static final void getEigenImages( 
			final Metrics metrics, 
			final int ny, final int nx, 
			final double[] proj, 
			final double scale,	// scale von Gaussian
			final double[][] lambda, 
			final double[] eigenX, 
			final double[] eigenY ){
		// Three full-size derivative images are built first; the loop then reads the symmetric
		// Hessian [[a,c],[c,b]] at each pixel.
		final double[] hxx = hxx(metrics, ny, nx, proj, scale);
		final double[] hyy = hyy(metrics, ny, nx, proj, scale);
		final double[] hxy = hxy(metrics, ny, nx, proj, scale);
		for ( int i = 0; i < proj.length; i ++ ) {
			// calculate Eigenvalues and Eigenvectors
			final double a = hxx[ i ];
			final double b = hyy[ i ];
			final double c = hxy[ i ];
			final double amb = a - b;
			final double apb = a + b;
			// Eigenvalues are (a+b ± sqrt((a-b)^2+4c^2))/2; d supplies the root, with lambda[0]
			// taking + and lambda[1] taking -, so lambda[0] >= lambda[1].
			final double d = Utils.hypot( amb, 2.0 * c );
			lambda[ 0 ][ i ] = 0.5 * ( apb + d );
			lambda[ 1 ][ i ] = 0.5 * ( apb - d );

			double x, y;
			// Each branch solves (a-lambda[1])x + c*y = 0 for the smaller eigenvalue's vector,
			// fixing one component to 1; a=3, b=1, c=0 gives amb=2, x=0, y=1 for lambda[1]=1.
			if (amb > 0.0) {
				y = 1.0;
				if (c == 0.0) {
					x = 0.0;
				}
				else {
					x = 0.5 * (amb - d) / c;
				}
			}
			else if (amb < 0.0) {
				x = 1.0;
				if (c == 0.0) {
					y = 0.0;
				}
				else {
					y = -0.5 * (amb + d) / c;
				}
			}
			else {
				// With a equal to b the eigenvalues are a±|c|: for c>0 the smaller one has vector
				// (-1,1), for c<0 it is (1,1), and c=0 allows any direction, so (1,1) is used.
				y = 1.0;
				if (c == 0.0) {
					x = 1.0;
				}
				else if (c > 0.0) {
					x = -1.0;
				}
				else {
					x = 1.0;
				}
			}

			// Normalises to unit length; every branch sets x or y to 1, so the norm is at least 1
			// and never zero.
			final double perr = 1.0 / StrictMath.sqrt( x * x + y * y );

			eigenX[ i ] = x * perr;
			eigenY[ i ] = y * perr;
		}
	}

	/**
	 * @return	両固有値が正でない点で固有値の積、それ以外は0の画像
	 */
	protected static final double[] createHillImage(final double[][] lambda){
		int len=lambda[0].length;
		double[] ans=new double[len];
		for(int i=0;i<len;i++){
			// A product of two non-positive eigenvalues is non-negative, so entries are 0 or
			// positive.
			if( (lambda[0][i]>0.0) || (lambda[1][i]>0.0) ){
				ans[i]=0;
			}else{
				ans[i]=lambda[0][i]*lambda[1][i];
			}
		}
		return ans;
	}

	/**
	 * @return	両固有値が負でない点で固有値の積、それ以外は0の画像
	 */
	protected static final double[] createValleyImage(final double[][] lambda){
		double[] ans=new double[lambda[0].length];
		int len=lambda[0].length;
		for(int i=0;i<len;i++){
			// Mirror of createHillImage: any negative eigenvalue zeroes the entry, and two
			// non-negative values give a non-negative product.
			if( (lambda[0][i]<0.0) || (lambda[1][i]<0.0) ){
				ans[i]=0;
			}else{
				ans[i]=lambda[0][i]*lambda[1][i];
			}
		}
		return ans;
	}

	/**
	 * @return	固有値の積が負の点でその絶対値、それ以外は0の画像
	 */
	protected static final double[] createSaddleImage(final double[][] lambda){
		int len=lambda[0].length;
		double[] ans=new double[len];
		double val=0.0d;
		for(int i=0;i<len;i++){
			// A negative product means the eigenvalues have opposite signs; 2 and -3 give 6, while
			// equal signs or a zero give 0.
			val=lambda[0][i]*lambda[1][i];
			if(val<0.0){
				ans[i]=Math.abs(val);
			}else{
				ans[i]=0;
			}
		}
		return ans;
	}
}
