package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.UIManager;

import unnamed.AccessUtil;
import unnamed.ComboUtil;

/**
 * Class representing a node in a graph.
 * The base class displays only the label
 * on the node, but derived classes can be written
 * to do some custom drawing.
 * For edge drawing such a class
 * usually overrides <CODE>edgeIntersection</CODE>
 * method in order to draw a suitable edge.
 * 
 */
public class Node {
  public interface GlobalProperties {
    boolean useDefaultLabel();
    boolean useAntialiasedText();
    int getAllowedActions();
  }

  public static final int BELOW = 0;
  public static final int IN = 1;
  public static final int CENTER = 2;
  public static final int RESIZE = 1;
  public static final int RESCALE = 2;
  public static final int MOVE = 4;
  public static final int DELETE = 8;
  public static final int EDIT_LABEL = 16;
  public static final int ALL = RESIZE+RESCALE+MOVE+DELETE+EDIT_LABEL;

  private static GlobalProperties defaultProperties;
  private static Color defaultColor;

  private static final int HIDDEN_FLAG = 1;
  private static final int DUMMY_FLAG = 2;

  public Object data;

  public int[] labelFontProperties;

  private GlobalProperties properties;

  private IntSet children;

  private Font font;
  private Color background;
  private Color foreground;
  private Color textColor;
  private double x;
  private double y;
  private double z;
  private DPoint3 savedPosition;
  private DDimension3 savedBounds;
  private double width;
  private double height;
  private double depth;
  private boolean hidden;
  private boolean temporarilyHidden;
  private String labelLines[];
  private int labelPosition;
  private int hMargin = 5;
  private int vMargin = 5;
  private boolean dummy;
  private int index;
  private int id;
  private boolean hasId;
  private int allowedActions;

  public Node(GlobalProperties properties) {
    if(properties==null) {
      if(defaultProperties==null)
        defaultProperties = new NodeGlobalProperties();
      this.properties = defaultProperties;
    }
    else
      this.properties = properties;
    x = 0;
    y = 0;
    z = 0;
    width = 1;
    height = 1;
    depth = 0;
    labelLines = new String[0];
    dummy = false;
    hasId = false;
    allowedActions = this.properties.getAllowedActions();
    index = -1;    
    children = new IntSet();
  }

  public Node(boolean dummy, GlobalProperties properties) {
    this(properties);
    this.dummy = dummy;
    if(dummy) {
      height = 0;
      width = 0;
    }
  }

  public Node(GMLObject n, GlobalProperties properties) {
    this(properties);
    Object obj;
    GMLObject sub;
    GMLObject sub1;
 
    sub = n.getGMLSubObject(strings[32], 3, false);
    if(sub!=null) {
      sub1 = sub.getGMLSubObject(strings[26], 3, false);
      if(sub1!=null) {
        Double d;

        d = (Double)sub1.getValue("", 1);
        if(d!=null)
          x = d.doubleValue();
        d = (Double)sub1.getValue("", 1);
        if(d!=null)
          y = d.doubleValue();
        d = (Double)sub1.getValue("", 1);
        if(d!=null)
          z = d.doubleValue();
        Integer i;
        i = (Integer)sub.getValue(strings[3], 0);
        if(i!=null)
          background = new Color(i.intValue());
        i = (Integer)sub.getValue(strings[5], 0);
        if(i!=null)
          foreground = new Color(i.intValue());
        i = (Integer)sub.getValue(strings[16], 0);
        if(i!=null)
          textColor = new Color(i.intValue());
      }
      Double d;
      d = (Double)sub.getValue(strings[1], 1);
      if(d!=null)
        width = d.doubleValue();
      d = (Double)sub.getValue(strings[6], 1);
      if(d!=null)
        height = d.doubleValue();
      d = (Double)sub.getValue(strings[30], 1);
      if(d!=null)
        depth = d.doubleValue();
    }

    obj = n.getValue(strings[17], 2);
    if(obj!=null) {
      setLabel((String)obj);
    }

    ArrayList<Integer> fontProperties;
    fontProperties = new ArrayList<Integer>();
    sub1 = n.getGMLSubObject(strings[24], 3, false);
    while(sub1!=null) {
      obj = sub1.getValue();
      if(obj instanceof Integer)
        fontProperties.add((Integer)obj);
      sub1 = n.getNextGMLSubObject();
    }
    if(fontProperties.size()>0) {
      labelFontProperties = new int[fontProperties.size()];
      for(int i=0;i<fontProperties.size();i++)
        labelFontProperties[i] = fontProperties.get(i).intValue();
    }

    obj = n.getValue(strings[8], 0);
    if(obj!=null) {
      hasId = true;
      id = ((Integer)obj).intValue();
    }
    obj = n.getValue(strings[9], 0);
    if(obj!=null) {
      int flags;

      flags = ((Integer)obj).intValue();
      dummy = (flags&DUMMY_FLAG)!=0;
      hidden = (flags&HIDDEN_FLAG)!=0;
    }
    obj = n.getValue(strings[12], 2);
    if(obj!=null) {
      String label;

      label = (String)obj;
      if(label.length()>0) {
        if(label.charAt(0)=='i' || label.charAt(0)=='I')
          labelPosition = IN;
        else if(label.charAt(0)=='c' || label.charAt(0)=='C')
          labelPosition = CENTER;
      }
      else
        labelPosition = BELOW;
    }
  }

  public static Color getDefaultColor() {
    return defaultColor;
  }

  public static void initColors(Color background) {
    defaultColor = OutlineColor.outlineColor(background);
  }

  public static void setDefaultColor(Color color) {
    defaultColor = color;
  }

  /** 
   * Enables actions for this node.
   * @param actions Type of actions.
   */
  public void allowActions(int actions) {
    allowedActions |= actions;
  }

  /**
   * Returns true if this node is allowed actions.
   * @param actions Type of actions.
   * @return True if allowed, otherwise false.
   */
  public boolean areAllowed(int actions) {
    return (allowedActions&actions)==actions;
  }

  public void clearChild(int index) {
    children.removeElement(index);
  }

  public void copyAttributes(Node s) {
    x = s.x;
    y = s.y;
    z = s.z;
    width = s.width;
    height = s.height;
    depth = s.depth;
    dummy = s.dummy;
    hidden = s.hidden;
    font = s.font;
    background = s.background;
    foreground = s.foreground;
    textColor = s.textColor;
    int lines = s.labelLines.length;
    labelLines = new String[lines];
    System.arraycopy(s.labelLines, 0, labelLines, 0, lines);
    labelPosition = s.labelPosition;
    labelFontProperties = s.labelFontProperties;
  }

  public Node copyNode() {
    Node n;

    n = new Node(properties);
    n.copyAttributes(this);
    return n;
  }

  /** 
   * Disables actions for this node.
   * @param actions Type of actions.
   */
  public void disallowActions(int actions) {
    allowedActions &= (ALL-actions);
  }

  public void draw(Graphics2D g2, Matrix44 m, DrawingMode mode) {
    double x, y;
    double w, h;
    double scaleX, scaleY;
    Font font;

    scaleX = m.scaleX;
    scaleY = m.scaleY;

    // first we scale bounds in case that labelPosition == IN
    scaleBounds(m, g2);
    DPoint3 center;
    center = new DPoint3(this.x, this.y, this.z);
    center.transform(m);

    x = center.x-width*scaleX/2;
    y = center.y-height*scaleY/2;
    w = width*scaleX;
    h = height*scaleY;

    drawNode(g2, x, y, w, h, mode);
		if(mode!=DrawingMode.OUTLINE) {
      font = g2.getFont();
      drawLabel(g2,x,y,w,h,m, mode);
      g2.setFont(font);
    }
  }

  /**
   * Draws the label of this node. If you override this method, remember to
   * use mode parameter eg. (mode==DrawingMode.OUTLINE) for drawing
   * something for outlining.
   * @param g2 Graphics context
   * @param x x coordinate of top-left corner of the bounding box
   * @param y y coordinate of top-left corner of the bounding box
   * @param w bounding box width
   * @param h bounding box height
   * @param m Transformation matrix
   * @param mode Drawing mode (detailed or outline mode drawing?)
   */
  public void drawLabel(Graphics2D g2, double x, double y, double w, double h, Matrix44 m, DrawingMode mode) {
    FontMetrics fm;
    Font scaledFont;
    int textStyle;
    double centerX;
    double centerY;
    double labelX, labelY;
    int X;
    int Y;
    int fontStyle = 0;
    int lineStyle;
    DDimension labelSize = null;
    Object oldAntialiasing;

    if(!properties.useDefaultLabel() && labelLines.length==0)
      return;
    centerX = x+w/2;
    centerY = y+h/2;
    X = (int)centerX;
    Y = (int)centerY;
    h = (int)h;
    if(h<1)
      h = 1;
    g2.setColor(getTextColor(mode));
    oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      properties.useAntialiasedText() ? 
      RenderingHints.VALUE_ANTIALIAS_ON : 
      RenderingHints.VALUE_ANTIALIAS_OFF);

    labelSize = measureLabel(g2, m);
    labelX = X-labelSize.width/2;

    scaledFont = m.scaledFont(getFont());
    textStyle = scaledFont.getStyle();
    if(labelFontProperties!=null && labelFontProperties.length>0) {
      fontStyle = textStyle|labelFontProperties[0];
      scaledFont = AccessUtil.withStyle(scaledFont,fontStyle);
    }
    fm = g2.getFontMetrics(scaledFont);
    if(labelPosition!=BELOW) {
      if(labelLines.length>0)
        labelY = Y-labelSize.height/2+fm.getHeight();
      else
        labelY = Y+fm.getHeight()/2.0;
      labelY = labelY-fm.getDescent();
    }
    else {
      labelY = Y+h/2+fm.getAscent();
      labelY += 1;
    }

    g2.setFont(scaledFont);

		if(labelLines.length==0)
			g2.drawString(strings[7]+id, (int)labelX, (int)labelY);
		else 
      for(int i=0;i<labelLines.length;i++) {
        if(labelFontProperties!=null) {
          lineStyle = textStyle;
          if(labelFontProperties.length>i)
            lineStyle |= labelFontProperties[i];
          if(lineStyle!=fontStyle) {
            fontStyle = lineStyle;
            scaledFont = AccessUtil.withStyle(scaledFont,fontStyle);
            g2.setFont(scaledFont);
          }
        }
        g2.drawString(labelLines[i], (int)labelX, (int)labelY);
        labelY += fm.getHeight();
      }
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
  }

  /**
   * If you override drawNode or need to draw additional information, remember to
   * use mode parameter eg. (mode==DrawingMode.OUTLINE) for drawing
   * something for outlining.
   * @param g2 Graphics context
   * @param x x coordinate of top-left corner of the bounding box
   * @param y y coordinate of top-left corner of the bounding box
   * @param w bounding box width
   * @param h bounding box height
   * @param mode Drawing mode (detailed or outline mode drawing?)
   */
  public void drawNode(Graphics2D g2, double x, double y, double w, double h, DrawingMode mode) {
  }

  public DPoint3 edgeIntersection(
      DPoint3 to,
      Graphics dc,
      double x, 
      double y, 
      double z, 
      double w, 
      double h, 
      boolean inside, 
      Matrix44 m, 
      DrawingMode mode) {

    return new DPoint3(x,y,z);
  }

  public int firstChild() {
    return children.first();
  }

  public DDimension fitToLabel(double w, double h) {
    return new DDimension(w,h);
  }

  public int getAllowedActions() {
    return allowedActions;
  }

  public Color getBackground(DrawingMode mode) {
    return background;
  }

  /** Get bounding box. */
  public DDimension getBoundingBox() {
    return new DDimension(width,height);
  }

  /** Get bounding box. */
  public void getBoundingBox(DDimension d) {
    d.setTo(width, height);
  }

  /** Get bounding box. */
  public DDimension3 getBoundingBox3() {
    return new DDimension3(width,height,depth);
  }

  /** Get bounding box. */
  public void getBoundingBox3(DDimension3 d) {
    d.setTo(width, height, depth);
  }

  public IntSet getChildren() {
    return new IntSet(children);
  }

  public double getDepth() {
    return depth;
  }

  public Font getFont() {
    if(font==null) {
      Font systemFont;

      systemFont = UIManager.getFont(strings[15]);
      if(systemFont==null)
        return new Font(strings[18], Font.PLAIN, 12);
      else
        return systemFont.deriveFont(12.0f);
    }
    return font;
  }

  public Color getForeground(DrawingMode mode) {
    if(foreground==null)
      return defaultColor;
    return foreground;
  }

  public double getHeight() {
    return height;
  }

	public int getHMargin() {
		return hMargin;
	}

  public int getId() {
    return id;
  }

  public Integer getIdObject() {
    if(!hasId)
      return null;
    return id;
  }

  /**
   * Returns position of this node in a list of nodes in a graph.
   * @return Index in a list of nodes.
   */
  public int getIndex() {
    return index;
  }

  public String getLabel() {
    int lineCount;
    int labelLen;
    StringBuilder sb;

    lineCount = labelLines.length;
    if(lineCount>0) {
      labelLen = 0;
      for(int i=0;i<labelLines.length;i++) {
        labelLen += labelLines[i].length()+2;
      }
      sb = new StringBuilder(labelLen);
      for(int i=0;i<labelLines.length;i++) {
        sb.append(labelLines[i]);
        if(i<labelLines.length-1)
          sb.append("\n");
      }
      return sb.toString();
    }
    return "";
  }

  public int[] getLabelFontProperties() {
    return labelFontProperties==null ? null : labelFontProperties.clone();
  }

  public int getLabelPosition() {
    return labelPosition;
  }

  public DPoint getPosition() {
    return new DPoint(x,y);
  }

  /** Get 2D position. */
  public void getPosition(DPoint p) {
    p.move(x, y);
  }

  /**
 	 * Get 3D position.
 	 */
  public DPoint3 getPosition3() {
    return new DPoint3(x,y,z);
  }

  /** Get 3D position. */
  public void getPosition3(DPoint3 p) {
    p.move(x, y, z);
  }

  public Color getTextColor(DrawingMode mode) {
    if(textColor==null) {
      if(background!=null && labelPosition!=BELOW)
        return OutlineColor.outlineColor(background);
      else
        return defaultColor;
    }
    return textColor;
  }

	public int getVMargin() {
		return vMargin;
	}

  public double getWidth() {
    return width;
  }

  /** Get x coordinate. */
  public double getX() {
    return x;
  }

  /** Get y coordinate. */
  public double getY() {
    return y;
  }

  /** Get z coordinate. */
  public double getZ() {
    return z;
  }

  /**
   * Returns true if child is sucessor of this node.
   * @param index Index of a successor in a list of nodes.
   */
  public boolean hasChild(int index) {
    return children.isElement(index);
  }

  public boolean hasChild(Node n) {
    return children.isElement(n.index);
  }

  /**
   * Returns true if a rectangle defined by corners
   * A and B intersects bounding rectangle of this node.
   * @param a Corner A.
   * @param b Corner B.
   */
  public boolean intersects(DPoint3 a, DPoint3 b) {
    double hw = width/2;

    if(x+hw<a.x) return false;
    if(x-hw>b.x) return false;

    hw = height/2;
    if(y+hw<a.y) return false;
    if(y-hw>b.y) return false;

    return true;
  }

  /**
   * Returns true if a rectangle defined by corners
   * A and B intersects bounding rectangle of this node.
   * @param a Corner A.
   * @param b Corner B.
   */
  public boolean intersects(DPoint3 a, DPoint3 b, Matrix44 m) {
    DPoint3 center;
    double hw, hh;
    double scaleX, scaleY;

    center = new DPoint3(this.x, this.y, this.z);
    center.transform(m);
    scaleX = m.scaleX;
    scaleY = m.scaleY;
    hw = (width*scaleX)/2.0;

    if(center.x+hw<a.x) return false;
    if(center.x-hw>b.x) return false;

    hh = (height*scaleY)/2.0;
    if(center.y+hh<a.y) return false;
    if(center.y-hh>b.y) return false;

    return true;
  }

  public DPoint3 intersectWithLineTo(
      DPoint3 to,
      boolean swapped,
      Matrix44 m,
      Graphics2D dc,
      DrawingMode mode) {

    DPoint3 center;
    double scaleX, scaleY;
    double width;
    double height;
    double pLeft, pTop;
		double pzTop;

    center = new DPoint3(this.x,this.y,this.z);
    center.transform(m);
    scaleX = m.scaleX;
    scaleY = m.scaleY;
		pLeft = center.x-(this.width*scaleX)/2;
		pTop = center.y-(this.height*scaleY)/2;
		pzTop = center.z;
		width = this.width*scaleX;
		height = this.height*scaleY;

		if(dummy)
			return new DPoint3(pLeft+width/2,pTop+height/2,pzTop);

    if(dc!=null)
      scaleBounds(m, dc);
		return edgeIntersection(
        to, 
        dc, 
        pLeft, 
        pTop, 
        pzTop, 
        width, 
        height, 
        swapped, 
        m, 
        mode);
	}

  /**
   * Returns true if this node is dummy.
   */
  public boolean isDummyNode() {
    return dummy;
  }

  /**
   * Returns true if this node is hidden.
   */
  public boolean isHidden() {
    return hidden;
  }

  /**
   * Returns true if this node is temporarily hidden.
   */
  public boolean isTemporarilyHidden() {
    return temporarilyHidden;
  }

  public boolean isVisible() {
    return !hidden && !temporarilyHidden;
  }

  /**
   * Moves the node for dx, dy.
   * @param dx Amount to move in x direction.
   * @param dy Amount to move in y direction.
   */
  public void move(double dx, double dy) {
    x += dx;
    y += dy;
  }

  public int nextChild() {
    return children.next();
  }

  public int numberOfChildren() {
    return children.numberOfElements();
  }

  public void saveState() {
    savedPosition = new DPoint3(x,y,z);
    savedBounds = new DDimension3(width, height, depth);
  }

  public void scale(double x, double y, double z) {
    if(savedBounds==null)
      return;
    width = x*savedBounds.width;
    height = y*savedBounds.height;
    depth = z*savedBounds.depth;
  }

  public void scaleBounds(Matrix44 m, Graphics2D g2) {
		DDimension labelSize;
		DDimension size;
		double scaleX,scaleY;
    Object oldAntialiasing;

    if(labelPosition!=IN)
      return;
    if(g2==null)
      return;
    scaleX = m.scaleX;
    scaleY = m.scaleY;
    oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      properties.useAntialiasedText() ? 
      RenderingHints.VALUE_ANTIALIAS_ON : 
      RenderingHints.VALUE_ANTIALIAS_OFF);
    labelSize = measureLabel(g2, m);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
		size = fitToLabel(labelSize.width, labelSize.height);
		size.width  = size.width  + hMargin*2*scaleX;
		size.height = size.height + vMargin*2*scaleY;
		width  = size.width/scaleX;
		height = size.height/scaleY;
	}

  public int searchNextChild(int last) {
    return children.searchNext(last);
  }

  /** 
   * Sets allowed actions for this node.
   * @param actions Type of actions.
   */
  public void setAllowedActions(int actions) {
    allowedActions = actions;
  }

	public void setBackground(Color background) {
		this.background = background;
	}

  /** Set bounding box. */
  public void setBoundingBox(DDimension d) {
    width = d.width;
    height = d.height;
  }

  /** Set bounding box. */
  public void setBoundingBox(DDimension3 d) {
    width = d.width;
    height = d.height;
    depth = d.depth;
  }

  /** Set bounding box. */
  public void setBoundingBox(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Set bounding box. */
  public void setBoundingBox(double width, double height, double depth) {
    this.width = width;
    this.height = height;
    this.depth = depth;
  }

  public void setChild(int index) {
    children.includeElement(index);
  }

  public void setDepth(double depth) {
    this.depth = depth;
  }

  public void setFont(Font font) {
    this.font = font;
  }

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

  public void setGMLvalues(GMLObject n) {
    setGMLvalues(n, false);
  }

  public void setGMLvalues(
      GMLObject n, 
      boolean skipStyling) {

    n.setValue(strings[25], 0, DUMMY_FLAG*(dummy?1:0)+HIDDEN_FLAG*(hidden?1:0));
    if(skipStyling==false) {
      if(labelPosition==IN)
        n.setValue(strings[31], 2,strings[2]);
      else if(labelPosition==CENTER)
        n.setValue(strings[12], 2, strings[14]);
      else
        n.setValue(strings[12], 2, strings[0]);
      n.setValue(strings[23], 1, depth);
      n.setValue(strings[33], 1, height);
      n.setValue(strings[19], 1, width);
    }
    n.setValue(strings[28], 1, z);
    n.setValue(strings[20], 1, y);
    n.setValue(strings[29], 1, x);
    if(skipStyling==false) {
			if(background!=null)
      	n.setValue(strings[11], 0, background.getRGB());
			if(foreground!=null)
      	n.setValue(strings[27], 0, foreground.getRGB());
      if(textColor!=null)
        n.setValue(strings[22], 0, textColor.getRGB());
      n.setValue(strings[10], 2, getLabel());
      if(labelFontProperties!=null && labelFontProperties.length>0) {
        GMLObject fontProperties;
  
        fontProperties = new GMLObject(strings[4], 3);
        n.addObjectToEnd(fontProperties);
        for(int fontProperty : labelFontProperties)
          fontProperties.addObjectToEnd(new GMLObject(Integer.toString(fontProperty), 0));
      }
    }
    n.setValue(strings[13], 0, id);
  }

  public void setHeight(double height) {
    this.height = height;
  }

  /**
   * If true is passed in, then this node is marked as hidden.
   * @param hide Meaning 'mark hidden'.
   */
  public void setHidden(boolean hide) {
    hidden = hide;
  }

	public void setHMargin(int hMargin) {
		this.hMargin = hMargin;
	}

  public void setID(int id) {
    hasId = true;
    this.id = id;
  }

  public void setLabel(String label) {
    int lineCount = 0;
    int labelLen;
    int newLineIdx;

    labelLen = label.length();
    for(int i=0;i<labelLen;i++) {
      if(label.charAt(i)=='\n')
        lineCount++;
    }
    if(labelLen>0)
      lineCount++;
    labelLines = new String[lineCount];
    if(labelLen==0)
      return;
    lineCount = 0;
    newLineIdx = 0;
    for(int i=0;i<=labelLen;i++) {
      if(i==labelLen || label.charAt(i)=='\n') {
        char c[] = new char[i-newLineIdx];
        int j=0;
        for(int k=newLineIdx;k<i;k++)
          c[j++] = label.charAt(k);
        labelLines[lineCount++] = new String(c,0,j);
        newLineIdx=i+1;
      }
    }
    if(labelLines[labelLines.length-1]==null)
      labelLines[labelLines.length-1] = "";
  }

  public void setLabelFontProperties(int[] properties) {
    labelFontProperties = properties==null ? null : properties.clone();
  }

  public void setLabelPosition(int labelPosition) {
    this.labelPosition = labelPosition;
  }

  public void setPosition(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setPosition(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Set 2D position. 
	 * z position is preserved.
   */
  public void setPosition(DPoint p) {
    x = p.x;
    y = p.y;
  }

  /** Set 3D position. */
  public void setPosition(DPoint3 p) {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  public void setTemporarilyHidden(boolean hide) {
    temporarilyHidden = hide;
  }

  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

	public void setVMargin(int vMargin) {
		this.vMargin = vMargin;
	}

  public void setWidth(double width) {
    this.width = width;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void setZ(double z) {
    this.z = z;
  }

  public void slide(Matrix44 cs, Matrix44 ics, int dx, int dy) {
    DPoint3 position;
    
    if(savedPosition==null)
      return;

    position = new DPoint3(savedPosition);
    position.transform(ics);
    position.x += dx;
    position.y += dy;
    position.transform(cs);
    x = position.x;
    y = position.y;
    z = position.z;
  }

	private DDimension measureLabel(Graphics g, Matrix44 m) {
    Font font;
    FontMetrics fm;
    double labelHeight;
    double labelWidth;
    int fontStyle;
    int lineStyle;    
		double lineWidth;

    font = m.scaledFont(getFont());
    fm = g.getFontMetrics(font);
    fontStyle = 0;
    if(labelLines.length>0) {
      labelHeight = 0;
      labelWidth = 0;
      for(int i=0;i<labelLines.length;i++) {
        if(labelFontProperties!=null) {
          lineStyle = 0;
          if(labelFontProperties.length>i)
            lineStyle = labelFontProperties[i];
          if(lineStyle!=fontStyle) {
            fontStyle = lineStyle;
            font = AccessUtil.withStyle(font,fontStyle);
            fm = g.getFontMetrics(font);
          }
        }
        labelHeight += fm.getHeight();
        lineWidth = ComboUtil.stringWidth(labelLines[i],fm,g);
        labelWidth = Math.max(labelWidth, lineWidth);
      }
    }
    else {
      labelHeight = fm.getHeight();
      labelWidth = ComboUtil.stringWidth(strings[21]+id,fm,g);
    }
    return new DDimension(labelWidth, labelHeight);
  }

  void setIndex(int index) {
    this.index = index;
  }

  private static final String[] strings;

  // Decodes the packed string table in two passes.
  static {
    String[] decoded = new String[34];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0005';
    int pos = -1;
    outer: while(true) {
      int key = 102;
      pos++;
      String part = packed.substring(pos, pos+partLength);
      int stage = -1;
      while(true) {
        String s = decodeString(key, decodeChars(part));
        switch(stage) {
          case 0:
            decoded[count++] = s;
            pos += partLength;
            if(pos<packedLength) {
              partLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = s;
            pos += partLength;
            if(pos<packedLength) {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\b';
            pos = -1;
            break;
        }
        key = 38;
        pos++;
        part = packed.substring(pos, pos+partLength);
        stage = 0;
      }
    }
  }

  private static char[] decodeChars(String in) {
    char[] t = in.toCharArray();
    if(t.length<2) {
      t[0] ^= 0x14;
    }
    return t;
  }

  private static String decodeString(int key, char[] data) {
    for(int i=0;i<data.length;i++) {
      int mask;
      switch(i%7) {
        case 0: mask = 0x3e; break;
        case 1: mask = 0x68; break;
        case 2: mask = 0x30; break;
        case 3: mask = 0x63; break;
        case 4: mask = 0x35; break;
        case 5: mask = 0x52; break;
        default: mask = 0x14; break;
      }
      data[i] = (char)(data[i] ^ (key ^ mask));
    }
    return new String(data).intern();
  }
}
