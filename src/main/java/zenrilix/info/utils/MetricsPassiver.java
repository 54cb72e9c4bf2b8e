package zenrilix.info.utils;

/**
 * Implementations change values in place. applyMetricsInv reverses applyMetrics.
 */
public interface MetricsPassiver {
	/**
	 * 座標と半径の変換
	 * 値が変化する
	 * @param metrics
	 */
	void applyMetrics(Metrics metrics);
	
	void applyMetricsInv(Metrics metrics);

}
