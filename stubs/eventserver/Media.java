package eventserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/** Files made at request time: placeholder PNGs and floor-map PNGs. No fonts are used. */
final class Media {

    private Media() {}

    /** A white w x h picture with one filled oval whose colour follows from the seed (the path). */
    static byte[] placeholder(String seed, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor((seed.hashCode() & 0xffff) / 65535f, 0.6f, 0.8f));
        g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
        g.dispose();
        return png(img);
    }

    /** A w x h floor plan: light floor, dark outline, each booth {left, top, right, bottom} as a framed block. */
    static byte[] floor(int w, int h, List<int[]> booths) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2, 0xF0, 0xE6));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(3));
        g.setColor(new Color(0x44, 0x44, 0x44));
        g.drawRect(1, 1, w - 3, h - 3);
        for (int[] b : booths) {
            g.setColor(new Color(0x9C, 0xC3, 0xE6));
            g.fillRect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
            g.setColor(new Color(0x1F, 0x3A, 0x5F));
            g.drawRect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
