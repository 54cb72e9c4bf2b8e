/*
 * Holds an ordered stack of same-sized BufferedImage slices, loads it from a multi-page file
 * through the first ImageIO reader that yields images, and saves single images or whole stacks
 * through the first ImageIO writer that succeeds. Width, height and type are read from slice 0, so
 * most methods assume a non-empty stack. Pixel work goes through WritableRaster
 * getPixels/setPixels on flat arrays: a maximum-intensity projection, resampling along depth into
 * XZ or YZ stacks via ImageInterpolation, conversion to double arrays, and deep copies.
 */
package zenrilix.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;

import zenrilix.utils.common.Utils;

public class ImageStack implements Cloneable {

  /**
   * Suffix used both to pick the ImageIO writer and to extend a file name that has no extension.
   */
  private static final String TIF = "tif";

  private final ArrayList<BufferedImage> data = new ArrayList<>();

  /**
   * Width, height and type come from slice 0, so on an empty stack these throw
   * IndexOutOfBoundsException.
   */
  public int getW() { return data.get(0).getWidth(); }
  public int getH() { return data.get(0).getHeight(); }
  public int getD() { return data.size(); }

  public int getType() { return data.get(0).getType(); }

  public ImageStack() {

  }

  public ImageStack(BufferedImage im) {
    data.add(im);
  }

  public ImageStack(final File file) {
    open(file);
  }

  public ImageStack(final int[] source,
                    final int w,
                    final int h,
                    final int t) {
    add(source, w, h, t);
  }

  /**
   * Each row of source becomes one slice and must hold w*h samples per band of type t, in raster
   * order.
   */
  public ImageStack(final int[][] source,
                    final int w,
                    final int h,
                    final int t) {
    for (final int[] s : source) {
      add(s, w, h, t);
    }
  }

  private void add(final int[] source,
                   final int w,
                   final int h,
                   final int t) {
    final BufferedImage tmp_image = new BufferedImage(w, h, t);
    tmp_image.getRaster().setPixels(0, 0, w, h, source);

    data.add(tmp_image);
  }

  public final BufferedImage get(final int n) { return data.get(n); }

  /**
   * Appends only when the stack is empty or the image matches slice 0 in width and height; a
   * mismatched image is dropped without any signal.
   */
  public void add(final BufferedImage im) {
    if(data.isEmpty() || im.getWidth() == getW() && im.getHeight() == getH())
      data.add(im);
  }

  /**
   * Replaces the current slices rather than extending them; only the first image of source is
   * compared with the current size, and an empty source throws at get(0).
   */
  public void addAll(final ArrayList<BufferedImage> source) {
    final BufferedImage im = source.get(0);
    if(data.isEmpty() || im.getWidth() == getW() && im.getHeight() == getH()) {
      data.clear();
      data.addAll(source);
    }
  }

  public boolean isEmpty() { return data.isEmpty(); }

  /**
   * Clears the stack, then tries each reader registered for the file's suffix until one yields at
   * least one image. A missing file ends the load with an empty stack; any other IOException
   * discards that reader's partial slices and moves on, and every reader is disposed in the
   * finally block.
   */
  public void open(final File f) {
    final String ext = Utils.getExtension(f);

    final Iterator<ImageReader> it = ImageIO.getImageReadersBySuffix(ext);

    data.clear();

    while (it.hasNext()) {
      final ImageReader reader = it.next();
      try (FileImageInputStream in = new FileImageInputStream(f)) {
        reader.setInput(in);

        // getNumImages(true) lets the reader scan the whole stream, so every page of a multi-page
        // file is read.
        for (int i=0; i<reader.getNumImages(true); ++i)
          data.add(reader.read(i));
      } catch (final FileNotFoundException e) {
        e.printStackTrace();
        return;
      } catch (final IOException e) {
        e.printStackTrace();
        data.clear();
        continue;
      } finally {
        reader.dispose();
      }
      // A reader that read zero images falls through to the next one.
      if (!data.isEmpty())
        break;
    }
  }

  /**
   * Returns true after the first writer for the suffix finishes without IOException; returns false
   * when no writer exists, the file cannot be opened, or every writer fails. A path named out is
   * written as out.tif.
   */
  public static final boolean save(File f, final BufferedImage img) {
    String ext = Utils.getExtension(f);
    if (ext.equals("")) {
      ext = TIF;
      f = new File(f.getPath() + "." + ext);
    }

    final Iterator<ImageWriter> it = ImageIO.getImageWritersBySuffix(ext);
    while (it.hasNext()) {
      final ImageWriter writer = it.next();
      try (FileImageOutputStream os = new FileImageOutputStream(f)) {
        writer.setOutput(os);
        writer.write(img);

        os.flush();
      } catch (final FileNotFoundException e) {
        e.printStackTrace();
        break;
      } catch (final IOException e) {
        e.printStackTrace();
        continue;
      }
      return true;
    }
    return false;
  }

  public static final boolean save(final String filename, final BufferedImage image) {
    return save(new File(filename), image);
  }

  /**
   * Same writer search as the single-image save, but all slices go into one file; an empty stack
   * throws from get(0) outside the caught exceptions.
   */
  public static final boolean save(File f, final ImageStack imgStack) {
    String ext = Utils.getExtension(f);
    if (ext.equals("")) {
      ext = TIF;
      f = new File(f.getPath() + "." + ext);
    }

    final Iterator<ImageWriter> it = ImageIO.getImageWritersBySuffix(ext);

    while (it.hasNext()) {
      final ImageWriter writer = it.next();

      final int size = imgStack.getD();

      try (FileImageOutputStream os = new FileImageOutputStream(f)) {
        writer.setOutput(os);

        // writeInsert with index -1 appends after the last image written; writers without
        // multi-image support throw UnsupportedOperationException.
        writer.write(imgStack.get(0));
        if (size >= 2)
          for (int i=1; i<size; ++i)
            writer.writeInsert(-1, new IIOImage(imgStack.get(i), null, null), null);

        os.flush();
      } catch (final FileNotFoundException e) {
        e.printStackTrace();
        break;
      } catch (final IOException | UnsupportedOperationException e) {
        // a writer that cannot insert more images: try the next one
        e.printStackTrace();
        continue;
      }
      return true;
    }
    return false;
  }

  public boolean save(final File f) {
    return ImageStack.save(f, this);
  }

  public boolean save(final String filename) {
    return save(new File(filename));
  }

  /**
   * Keeps, for each pixel, the largest sample over all slices: values 3, 7 and 5 at one position
   * give 7. Buffers hold width*height ints, so slices must have a single band.
   */
  public BufferedImage getMaxProjection() {
    final int Width = getW();
    final int Height = getH();
    final int Depth = getD();

    final BufferedImage ans = new BufferedImage(Width, Height, getType());

    final int len = Width*Height;
    final int[] mip = new int[len];
    final int[] tmp = new int[len];

    for (int i=0; i<Depth; ++i) {
      data.get(i).getRaster().getPixels(0, 0, Width, Height, tmp);
      for (int j=0; j<len; ++j) {
        // Do MIP
        if (mip[j]<tmp[j])
          mip[j] = tmp[j];
      }
    }

    ans.getRaster().setPixels(0, 0, Width, Height, mip);

    return ans;
  }

  /**
   * Slice i goes to output row (int)(i*(zPixelNum-1)/(D-1)) with zPixelNum = (int)((D-1)*ratio);
   * for D = 5 and ratio = 2.5 that is 10 rows and positions 0, 2, 4, 6, 9, so the first and last
   * slices land on the first and last rows. Each array returned by splineInterpolationXZ becomes a
   * Width×zPixelNum slice of the original type.
   */
  public final ImageStack getDirectionXZImage(final double ratio) {
    final int Width = getW();
    final int Height = getH();
    final int Depth = getD();

    final int[] realPixel = new int[Depth];

    final int Dm1 = Depth - 1;

    final int zPixelNum = (int)(Dm1 * ratio);
    final double tmp = (zPixelNum - 1.0)/Dm1;

    final int[][] original = new int[Depth][Width*Height];

    for (int i=0; i<Depth; ++i) {
      realPixel[i] = (int)(i*tmp);

      data.get(i).getRaster().getPixels(0, 0, Width, Height, original[i]);
    }

    final int[][] temp = ImageInterpolation.splineInterpolationXZ(original,
                                                                  Width,
                                                                  Height,
                                                                  Depth,
                                                                  zPixelNum,
                                                                  realPixel);

    return new ImageStack(temp, Width, zPixelNum, getType());
  }

  /**
   * Same depth placement as the XZ view, but each array from splineInterpolationYZ becomes a
   * Height×zPixelNum slice.
   */
  public final ImageStack getDirectionYZImage(final double ratio) {
    final int Width = getW();
    final int Height = getH();
    final int Depth = getD();

    final int[] realPixel = new int[Depth];

    final int Dm1 = Depth - 1;

    final int zPixelNum = (int)(Dm1 * ratio);
    final double tmp = (zPixelNum - 1.0)/Dm1;

    final int[][] original = new int[Depth][Width*Height];

    for (int i=0; i<Depth; ++i) {
      realPixel[i] = (int)(i*tmp);

      data.get(i).getRaster().getPixels(0, 0, Width, Height, original[i]);
    }

    final int[][] temp = ImageInterpolation.splineInterpolationYZ(original,
                                                                  Width,
                                                                  Height,
                                                                  Depth,
                                                                  zPixelNum,
                                                                  realPixel);

    return new ImageStack(temp, Height, zPixelNum, getType());
  }

  /**
   * Returns null when slice 0 stores more than one data element per pixel, since each array leaves
   * room for one sample per pixel.
   */
  public final double[][] createImageArray() {
    final BufferedImage im = get(0);
    if (im.getData().getNumDataElements()!=1)
      return null;

    final int width = im.getWidth();
    final int height = im.getHeight();

    final int depth = this.data.size();
    // This local shadows the field, which is why the depth is read through this.data.
    final double[][] data = new double[depth][width*height];

    for (int i=0; i<depth; ++i) {
      get(i).getRaster().getPixels(0, 0, width, height, data[i]);
    }

    return data;
  }

  /**
   * Each slice's samples are copied into a fresh image of slice 0's type, so edits to the clone
   * never reach this stack; an empty stack throws at getW.
   */
  @Override
  public Object clone() {
    final ImageStack is = new ImageStack();

    final int w = getW();
    final int h = getH();
    final int[] tmp = new int[w*h*data.get(0).getRaster().getNumBands()];

    for (final BufferedImage tmp_img : data) {
      tmp_img.getRaster().getPixels(0, 0, w, h, tmp);
      final BufferedImage im = new BufferedImage(w, h, getType());
      im.getRaster().setPixels(0, 0, w, h, tmp);
      is.add(im);
    }

    return is;
  }

  /**
   * Copies every band's samples into a new image of the same size and type.
   */
  public static final BufferedImage copy(final BufferedImage image) {
    final int w = image.getWidth();
    final int h = image.getHeight();

    final int[] tmp_raster = new int[w*h*image.getRaster().getNumBands()];
    image.getRaster().getPixels(0, 0, w, h, tmp_raster);
    final BufferedImage ans = new BufferedImage(w, h, image.getType());
    ans.getRaster().setPixels(0, 0, w, h, tmp_raster);

    return ans;
  }

  /**
   * The gray type has one band, so image must hold exactly one sample per pixel.
   */
  public static final BufferedImage createBufferedImage(final int w, final int h, final double[] image) {
    final BufferedImage ans = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
    ans.getRaster().setPixels(0, 0, w, h, image);

    return ans;
  }

  public static final BufferedImage createBufferedImage(final int w, final int h, final int[] image) {
    final BufferedImage ans = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
    ans.getRaster().setPixels(0, 0, w, h, image);

    return ans;
  }
}
