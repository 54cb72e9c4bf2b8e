/*
 * Counts spine heads into fixed-width bins of light volume and draws the counts as a bar chart in
 * its own Swing window, marking the bins where the running count first passes 5% and 10% of all
 * heads. The counts and total are static, so every instance shares them: call initCount, then
 * calcHistogram for each SnakeCapcel, then showHistogram.
 */
package zenrilix.image;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JFrame;

import zenrilix.info.SnakeCapcel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * Brightness histogram in spine volume.
 *
 */
public class LightHistogram extends JComponent {

  /**
   * Width of one bin in light-volume units.
   */
  private static final int RANGE = 1000;

  private static final int MAX = 600;

  private static final int MODE_ALL = 0;

  private static final int MODE_PART = 1;

  /**
   * Shared by all instances; initCount on any of them resets these for every one.
   */
  private static int[] count = new int[MAX];

  private static int number;

  private int mode;

  private int show_max;

  private int win_size_x;

  private int win_size_y;

  private int origin_x;

  private int origin_y;

  private int width;

  private int height;

  private int blank;

  /**
   * Mode 0 shows all 600 bins as 1-px bars at 10 px per count in 800×600; mode 1 shows the first
   * 100 bins as 4-px bars with 2-px gaps at 15 px per count in 640×480.
   */
  public LightHistogram(final int m) {
    mode = m;

    if (mode == MODE_ALL) {
      win_size_x = 800;
      win_size_y = 600;
      origin_x = 30;
      origin_y = win_size_y - 80;
      width = 1;
      height = 10;
      blank = 0;
      show_max = MAX;
    } else if (mode == MODE_PART) {
      win_size_x = 640;
      win_size_y = 480;
      origin_x = 30;
      origin_y = win_size_y - 80;
      width = 4;
      height = 15;
      blank = 2;
      show_max = MAX/6;
    }
  }

  public void initCount() {
    for (int i=0; i<MAX; ++i)
      count[i] = 0;

    number = 0;
  }

  /**
   * Adds to the existing counts without resetting; the bin is ceil(volume/1000), so 2000 goes to
   * bin 2, 2001 to bin 3 and 0 to bin 0.
   */
  public void calcHistogram(final SnakeCapcel snakeCapcel) {
    final SpineHeadInfoList slist = snakeCapcel.getSpineHeadInfoList();
    final Iterator<SpineHeadInfo> it = slist.iterator();

    while (it.hasNext()) {
      final SpineHeadInfo data = it.next();

        final double lightVolume = data.getLightVolume();
        final int rank = (int)Math.ceil(lightVolume/RANGE);
        ++count[rank];
        ++number;
    }
  }

  public void showHistogram() {
    final JFrame frame = new JFrame();
    frame.setTitle("LightHistogram(0 - " + show_max*RANGE + ")");
    frame.setLayout(new BorderLayout());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setPreferredSize(new Dimension(win_size_x, win_size_y));
    frame.pack();
    frame.getContentPane().add(this, BorderLayout.CENTER);
    frame.setVisible(true);
  }

  @Override
  protected void paintComponent(final Graphics g) {
    int n = 0;
    int stat = 0;

    super.paintComponent(g);

    g.setFont(new Font(null, Font.PLAIN, 10));
    g.setColor(Color.BLACK);

    g.drawLine(0, origin_y, win_size_x, origin_y);

    for (int i=0; i<win_size_x; ) {
      // Centre of bar i, whose left edge is origin_x + (i+1)*blank + (i-1)*width; ticks fall every
      // 100 bins in mode 0 and every 10 in mode 1, labelled i*RANGE.
      final int pos_x = origin_x + (i+1)*blank + (i-1)*width + width/2;
      final int pos_y = origin_y;
      g.drawLine(pos_x, pos_y, pos_x, pos_y + 5);
      g.drawString(i*RANGE + "", pos_x - 10, pos_y + 15);

      if (mode == MODE_ALL)
        i += 100;
      else if (mode == MODE_PART)
        i += 10;
    }

    g.drawLine(origin_x, 0, origin_x, win_size_y);

    for (int i=origin_y; i>0; ) {
      final int pos_x = origin_x;
      // A count of i sits i*height pixels above the x-axis; since i starts at origin_y, the
      // highest ticks lie above the window.
      final int pos_y = origin_y - i*height;
      g.drawLine(pos_x, pos_y, pos_x - 10, pos_y);
      g.drawString(i + "", pos_x - 25, pos_y + 5);

      if (mode == MODE_ALL)
        i -= 10;
      else if (mode == MODE_PART)
        i -= 5;
    }

    g.setFont(new Font(null, Font.PLAIN, 20));
    g.setColor(Color.RED);

    for (int i=0; i<show_max; ++i) {
      if (count[i] > 0) {
        g.fillRect(origin_x + (i+1)*blank + (i-1)*width,
                   origin_y - count[i]*height,
                   width,
                   count[i]*height);
        n += count[i];

        // Bars are red until the running count exceeds 5% of number, yellow until it exceeds 10%,
        // then green; the crossing bin keeps the earlier colour. With 200 heads the 5% label goes
        // to the bin where the running total first passes 10.
        if (stat == 0 && n > number*0.05) {
          g.drawString("5% : " + i*RANGE, 100, 50);
          g.setColor(Color.YELLOW);
          stat = 1;
        } else if (stat == 1 && n > number*0.1) {
          g.drawString("10% : " + i*RANGE, 100, 70);
          g.setColor(Color.GREEN);
          stat = 2;
        }
      }
    }
  }
}
