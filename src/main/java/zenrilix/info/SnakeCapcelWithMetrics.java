/*
 * Pairs a SnakeCapcel with the Metrics that go with it and a changeable pixelImport flag.
 */
package zenrilix.info;

import zenrilix.info.utils.Metrics;

/**
 * SnakeCapcel with Metrics.
 * metricsはreadonly.
 *
 */
public class SnakeCapcelWithMetrics {
	public final SnakeCapcel snakeCapcel;
	public final Metrics metrics;
	private boolean pixelImport = false;

	public SnakeCapcelWithMetrics(SnakeCapcel snakeCapcel, Metrics metrics, boolean isPixelImport) {
		this.snakeCapcel = snakeCapcel;
		this.metrics = metrics;
		this.pixelImport = isPixelImport;
	}

	public boolean isPixelImport() {
		return pixelImport;
	}

	public void setPixelImport(boolean isPixelImport) {
		this.pixelImport = isPixelImport;
	}

}
