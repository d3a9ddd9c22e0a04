/*
 * Lays out a grid of cells, one for each page in the panel's window from pageIndex. Each page is
 * scaled to fit its cell and drawn by the panel's printable. Pages past the horizontalPages times
 * verticalPages total are skipped, and a PrinterException is written in red on its page.
 */
package flgl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * The page area of a PrintPreviewPanel: draws the panel's pagesAcross x
 * pagesDown pages from pageIndex on, each on white paper with a gap (the
 * insets) around it. In the actual-size mode the pages are fitted to the
 * visible area; in the other modes the panel sets the preferred size that
 * gives their scale.
 */
class PreviewCanvas extends JComponent implements Scrollable {
  private static final int GAP = 10;

  private final PrintPreviewPanel owner;

  PreviewCanvas(PrintPreviewPanel owner) {
    this.owner = owner;
    // Clamped to at least 1, so the page total used in paintComponent is never zero.
    owner.horizontalPages = Math.max(1, owner.pageData.getHorizontalPages());
    owner.verticalPages = Math.max(1, owner.pageData.getVerticalPages());
    setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
    setOpaque(true);
    setBackground(Color.GRAY);
  }

  @Override
  public Dimension getPreferredSize() {
    // A size the panel has set wins over the default of 100 pixels per page cell.
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    Insets i = getInsets();
    // Each cell is 100 pixels plus its leading gap, with one closing gap at the end; with GAP 10
    // and 2 pages across, (100+10)*2+10 = 230.
    return new Dimension((100 + i.left) * owner.pagesAcross + i.right,
        (100 + i.top) * owner.pagesDown + i.bottom);
  }

  @Override
  protected void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());

    double pageWidth = owner.pageFormat.getWidth();
    double pageHeight = owner.pageFormat.getHeight();
    boolean landscape = owner.pageData.isLandscape();
    double shownWidth = landscape ? pageHeight : pageWidth;
    double shownHeight = landscape ? pageWidth : pageHeight;

    Insets i = getInsets();
    // Subtract the closing gap, split the rest among the columns, then drop each column's leading
    // gap; a width of 230 with 2 across gives (230-10)/2-10 = 100.
    double cellWidth = (getWidth() - i.right) / (double) owner.pagesAcross - i.left;
    double cellHeight = (getHeight() - i.bottom) / (double) owner.pagesDown - i.top;
    // The smaller ratio keeps the whole page inside its cell without distorting it.
    double scale = Math.min(cellWidth / shownWidth, cellHeight / shownHeight);
    // A component too small for any page shows only the grey background.
    if (scale <= 0)
      return;

    int total = owner.horizontalPages * owner.verticalPages;
    for (int row = 0; row < owner.pagesDown; row++) {
      for (int column = 0; column < owner.pagesAcross; column++) {
        int page = owner.pageIndex + row * owner.pagesAcross + column;
        if (page < 0 || page >= total)
          continue;
        int x = (int) (i.left + column * (cellWidth + i.left));
        int y = (int) (i.top + row * (cellHeight + i.top));
        int w = (int) (shownWidth * scale);
        int h = (int) (shownHeight * scale);
        g.setColor(Color.WHITE);
        g.fillRect(x, y, w, h);
        g.setColor(Color.BLACK);
        // The frame lies one pixel outside the paper, so it never covers page content.
        g.drawRect(x - 1, y - 1, w + 1, h + 1);

        // The copy is clipped to the paper with its origin at the paper's corner, so the printable
        // draws in page coordinates once scaled.
        Graphics2D pageGraphics = (Graphics2D) g.create(x, y, w, h);
        try {
          if (landscape) {
            // Rotating by minus 90 degrees after moving down by h puts the page's top edge along
            // the left side.
            pageGraphics.translate(0, h);
            pageGraphics.rotate(-Math.PI / 2);
          }
          pageGraphics.scale(scale, scale);
          owner.printable.print(pageGraphics, owner.pageFormat, page);
        } catch (PrinterException e) {
          g.setColor(Color.RED);
          g.drawString(String.valueOf(e.getMessage()), x + 4, y + 16);
        } finally {
          // Disposed in finally, so the copy is released even when printing fails.
          pageGraphics.dispose();
        }
      }
    }
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 16;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
  }

  /** In the actual-size mode the pages fill the visible area. */
  @Override
  public boolean getScrollableTracksViewportWidth() {
    return owner.scaleMode == 0;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    return owner.scaleMode == 0;
  }
}
