/*
 * Paints a WindowAction symbol as vector shapes in a unit square, so one drawing serves every icon
 * size. The factories only store the size, symbol, optional mark, key color and flags. paintIcon
 * prepares a copy of the caller's graphics context: it translates, scales the unit square to width
 * by height, turns on antialiasing, sets a thin stroke and, for BLENDED, half transparency. It
 * then hands that copy to paintSymbol, which chooses the shapes for the symbol. Shapes with an
 * interior go through fillAndDraw.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.EnumSet;

import javax.swing.Icon;

/**
 * An icon drawn in code for a WindowAction symbol: window controls and file-system nodes.
 * A file icon carries its source type's mark in the type's key color; the BLENDED flag draws
 * the icon half transparent (hidden files).
 */
public class WindowIcon implements Icon {

   private static final Color FOLDER_COLOR = new Color(0xE8C36A);
   private static final Color PAPER_COLOR = Color.WHITE;

   private final int width;
   private final int height;
   /**
    * Only FILE and CANVAS icons use the mark; forType icons leave it and keyColor null, so no mark
    * is painted.
    */
   private final Shape mark;
   private final WindowAction action;
   private final Color keyColor;
   /**
    * Null for icons made by forType, which is why paintIcon checks for null before asking for
    * BLENDED.
    */
   private final EnumSet<IconFlag> flags;

   private WindowIcon(int width, int height, Shape mark, WindowAction action, Color keyColor, EnumSet<IconFlag> flags) {
      this.width = width;
      this.height = height;
      this.mark = mark;
      this.action = action;
      this.keyColor = keyColor;
      this.flags = flags;
   }

   /** A file icon with a mark (within the unit square) filled in the key color. */
   public static WindowIcon create(int width, int height, Shape mark, WindowAction action, Color keyColor, EnumSet<IconFlag> flags) {
      return new WindowIcon(width, height, mark, action, keyColor, flags);
   }

   /** The square icon of the given size for the symbol. */
   public static WindowIcon forType(WindowAction action, int size) {
      return new WindowIcon(size, size, null, action, null, null);
   }

   public static WindowIcon forTypeWithFlags(WindowAction action, int size, EnumSet<IconFlag> flags) {
      return new WindowIcon(size, size, null, action, null, flags);
   }

   @Override
   public int getIconWidth() {
      return width;
   }

   @Override
   public int getIconHeight() {
      return height;
   }

   @Override
   public void paintIcon(Component c, Graphics graphics, int x, int y) {
      // A copy takes the translate, scale, stroke and composite, so the caller's Graphics is left
      // as it was; the finally block disposes the copy.
      Graphics2D g = (Graphics2D) graphics.create();
      try {
         g.translate(x, y);
         g.scale(width, height);
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         // After scaling, one user unit is a whole icon side, so the stroke width is divided by
         // the smaller side to stay near 1.2 pixels: a 16x16 icon gets 0.075 units, which is 1.2
         // pixels. Math.max keeps the divisor at least 1 for sizes of zero or less.
         g.setStroke(new BasicStroke(1.2f / Math.max(1, Math.min(width, height))));
         // Set before any painting, so the fixed paper and folder colors are blended too, not just
         // the outline.
         if (flags != null && flags.contains(IconFlag.BLENDED)) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
         }
         // Without a component the outline falls back to dark gray.
         Color fg = c != null ? c.getForeground() : Color.DARK_GRAY;
         paintSymbol(g, fg);
      } finally {
         g.dispose();
      }
   }

   private void paintSymbol(Graphics2D g, Color fg) {
      g.setColor(fg);
      switch (action) {
         case FILE:
         case CANVAS: {
            Path2D page = new Path2D.Double();
            page.moveTo(0.2, 0.05);
            page.lineTo(0.62, 0.05);
            page.lineTo(0.82, 0.25);
            page.lineTo(0.82, 0.95);
            page.lineTo(0.2, 0.95);
            page.closePath();
            fillAndDraw(g, page, PAPER_COLOR, fg);
            if (action == WindowAction.CANVAS) {
               // The rules lie at y 0.4, 0.55, 0.7 and 0.85; the next step reaches 1.0 and ends
               // the loop, so four lines are drawn.
               for (double line = 0.4; line < 0.9; line += 0.15) {
                  g.draw(new Line2D.Double(0.3, line, 0.72, line));
               }
            }
            if (mark != null) {
               // Scales the unit-square mark by 0.42 and shifts it so that it covers (0.3, 0.38)
               // to (0.72, 0.80), which lies inside the page outline.
               AffineTransform place = new AffineTransform(0.42, 0, 0, 0.42, 0.3, 0.38);
               g.setColor(keyColor != null ? keyColor : fg);
               g.fill(place.createTransformedShape(mark));
            }
            break;
         }
         case FOLDER:
         case PROJECT: {
            Path2D folder = new Path2D.Double();
            folder.moveTo(0.05, 0.2);
            folder.lineTo(0.4, 0.2);
            folder.lineTo(0.48, 0.3);
            folder.lineTo(0.95, 0.3);
            folder.lineTo(0.95, 0.85);
            folder.lineTo(0.05, 0.85);
            folder.closePath();
            fillAndDraw(g, folder, FOLDER_COLOR, fg);
            if (action == WindowAction.PROJECT) {
               fillAndDraw(g, new Rectangle2D.Double(0.55, 0.5, 0.3, 0.25), fg, fg);
            }
            break;
         }
         case DRIVE:
            fillAndDraw(g, new RoundRectangle2D.Double(0.05, 0.35, 0.9, 0.35, 0.15, 0.15), PAPER_COLOR, fg);
            fillAndDraw(g, new Ellipse2D.Double(0.75, 0.48, 0.1, 0.1), fg, fg);
            break;
         case FLOPPY:
            fillAndDraw(g, new Rectangle2D.Double(0.1, 0.1, 0.8, 0.8), PAPER_COLOR, fg);
            fillAndDraw(g, new Rectangle2D.Double(0.3, 0.1, 0.4, 0.3), fg, fg);
            g.draw(new Rectangle2D.Double(0.25, 0.55, 0.5, 0.35));
            break;
         case COMPUTER:
            fillAndDraw(g, new Rectangle2D.Double(0.08, 0.1, 0.84, 0.6), PAPER_COLOR, fg);
            g.draw(new Line2D.Double(0.5, 0.7, 0.5, 0.85));
            g.draw(new Line2D.Double(0.3, 0.88, 0.7, 0.88));
            break;
         case ALWAYS_ON_TOP:
         case NOT_ALWAYS_ON_TOP: {
            // a pin: stuck in upright when on top, lying aslant when not
            Graphics2D pin = (Graphics2D) g.create();
            if (action == WindowAction.NOT_ALWAYS_ON_TOP) {
               // Turns the pin 45 degrees about the icon's center; this rotation stays on the
               // copy, which is disposed afterwards.
               pin.rotate(Math.toRadians(45), 0.5, 0.5);
            }
            fillAndDraw(pin, new Ellipse2D.Double(0.3, 0.05, 0.4, 0.4), fg, fg);
            pin.draw(new Line2D.Double(0.5, 0.45, 0.5, 0.95));
            pin.dispose();
            break;
         }
         case ESCAPE:
         case ENTER: {
            // a window with an arrow leaving it (escape) or coming into it (enter)
            g.draw(new Rectangle2D.Double(0.05, 0.35, 0.6, 0.6));
            // One shaft serves both symbols. The corner of the ESCAPE head sits at the top-right
            // end of the shaft, pointing away from the window. The corner of the ENTER head sits
            // at the lower-left end, pointing into it.
            Line2D shaft = new Line2D.Double(0.35, 0.65, 0.95, 0.05);
            g.draw(shaft);
            Path2D head = new Path2D.Double();
            if (action == WindowAction.ESCAPE) {
               head.moveTo(0.6, 0.05);
               head.lineTo(0.95, 0.05);
               head.lineTo(0.95, 0.4);
            } else {
               head.moveTo(0.35, 0.3);
               head.lineTo(0.35, 0.65);
               head.lineTo(0.7, 0.65);
            }
            g.draw(head);
            break;
         }
         case HIDE_SUBVIEWER:
         case SHOW_SUBVIEWER:
            // a window split in two; the lower pane is filled while shown, so it can be hidden
            g.draw(new Rectangle2D.Double(0.05, 0.05, 0.9, 0.9));
            g.draw(new Line2D.Double(0.05, 0.6, 0.95, 0.6));
            if (action == WindowAction.HIDE_SUBVIEWER) {
               g.setColor(fg);
               // Fills the lower pane, from the divider at 0.6 down to the frame's bottom at 0.95.
               g.fill(new Rectangle2D.Double(0.05, 0.6, 0.9, 0.35));
            }
            break;
         // Symbols without a case paint nothing.
         default:
            break;
      }
   }

   /**
    * The fill comes first so that the outline stays visible on top of it; the graphics context is
    * left set to the line color.
    */
   private static void fillAndDraw(Graphics2D g, Shape shape, Color fill, Color line) {
      g.setColor(fill);
      g.fill(shape);
      g.setColor(line);
      g.draw(shape);
   }
}
