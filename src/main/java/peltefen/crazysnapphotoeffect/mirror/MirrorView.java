/*
 * Builds a photo-mirror editor from an inflated layout: a pannable, zoomable main image, five
 * slice ImageViews that show copies of it, and a shape-mask overlay. A picture enters through
 * setPictureImageBitmap into the main view. When that view moves, it hands a bitmap back through
 * MainMoveListener to setMirrorImageBitmap, which places it in the slices chosen by layoutType.
 * Touches on the slices are turned back into PostTranslate and Zoom calls on the main view, with
 * axis signs set by the layout and by the touched slice, and all slice listeners share one gesture
 * state in touchMode and lastTouch. setLayoutType should come before the methods that read
 * layoutType, and setShapeMask needs a laid-out width.
 */
package peltefen.crazysnapphotoeffect.mirror;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import peltefen.crazysnapphotoeffect.R;

/**
 * Holds the picture and filtered bitmaps, which it recycles on replacement, the mirror bitmap
 * reported by the main view, and the scaled shape bitmap shown over everything.
 */
public class MirrorView extends FrameLayout
{
  
  /**
   * layout ImageView
   */
  ImageView tryUseView,sliceView1,sliceView2,sliceView3,sliceView4,shapeMaskView;
  
  public interface OnShapeFinishedListener
  {
    void onXorImage(Bitmap ouput_image);
  }
  
  public interface OnXorImageListener
  {
    void onXorImage(Bitmap bmp);
  }
  /**
   * Notified with true when any slice or the main view is touched or clicked; this class never
   * sends false.
   */
  public interface OnfocusChangedListener
  {
    void onFocusChange(boolean focus);
  }
  
  /**
   * Receives every size change of this view, passed through by onSizeChanged once registered with
   * setSizeChanged.
   */
  public interface OnSizeChanged
  {
    void onSizeChanged(int w, int h, int oldw, int oldh);
  }
  
  /** LayoutType */

  public enum LayoutType
  {
    /**
     * The fourteen constants before THREE_HEART get no shape mask. setShapeMask loads a mask for
     * every THREE_ constant, and each _R constant gets the same asset as its base; THREE_SIYE has
     * no _R partner.
     */
    LEFTRIGHT, RIGHTLEFT, TOPBOTTOM, BOTTOMTOP, 
    LEFTBOTTOM, TOPRIGHT, FOURLEFTRIGHT, 
    FOURRIGHTLEFT, FOURTOPBOTTOM, 
    FOURBOTTOMTOP, FOURTOPTOP, FOURBOTTOMBOTTOM, 
    SIXLEFTRIGHT, SIXRIGHTLEFT,
    
    THREE_HEART,
    THREE_HEART_R,
    THREE_CIRCLE,
    THREE_CIRCLE_R,
    THREE_DOUBLE_CIRCLE,
    THREE_DOUBLE_CIRCLE_R,
    THREE_TRIANGLE,
    THREE_TRIANGLE_R,
    THREE_SCREEN,
    THREE_SCREEN_R,
    THREE_SHIELD,
    THREE_SHIELD_R,
    THREE_APPLE,
    THREE_APPLE_R,
    THREE_PAGES,
    THREE_PAGES_R,
    THREE_COVER,
    THREE_COVER_R,
    THREE_WINDOW,
    THREE_WINDOW_R,
    THREE_SIYE,
    THREE_CLOCK,
    THREE_CLOCK_R,
    THREE_FLY,
    THREE_FLY_R,
    THREE_BOOK,
    THREE_BOOK_R,
    THREE_HEART2,
    THREE_HEART2_R,
    THREE_DOUBLE_HEART,
    THREE_DOUBLE_HEART_R,
    THREE_YEZI,
    THREE_YEZI_R,
  }
  
  private FrameLayout.LayoutParams lp2;
  private FrameLayout.LayoutParams lp3;
 
  /**
   * Optional filtered version of pictureBitmap; when non-null it is preferred over pictureBitmap,
   * and it is dropped whenever a new picture is set.
   */
  private Bitmap filtredBmp;
  
  /**
   * Spacing between the first two pointers at the last zoom step; each zoom factor is the new
   * spacing divided by this.
   */
  float pointerSpacing = 1.0F;
  PointF centerPoint = new PointF();
  float rotationAngle;
  
  /**
   * Last bitmap handed to the slices; this class only drops references to it and never recycles
   * it.
   */
  Bitmap mirrorBitmap;
  /**
   * Source picture owned by this view; recycled when a different bitmap replaces it.
   */
  Bitmap pictureBitmap;
  Bitmap shapeBitmap;
  String forwardImagePath;

  int styleParam;
  int styleId;
  MaskScrollImageViewTouch mainTouchView;
  FrameLayout imageLayout;
  float pendingOffset = 0.0F;
  public MirrorView.OnfocusChangedListener mFocusListener;
  /**
   * Static, so the last alpha set is shared by every MirrorView instance.
   */
  private static int viewAlpha = 255;
  /**
   * Never changed in this class, so createBgImage always tiles rather than stretches.
   */
  private boolean bgIsTile = true;
  
  Context context;
  MirrorView.LayoutType layoutType = MirrorView.LayoutType.LEFTRIGHT;
  /**
   * Anchor of the current drag; every move delta is measured from here.
   */
  PointF lastTouch = new PointF();
  
  private Matrix matrix2 = null;
  private Matrix matrix1 = null;
  private Matrix matrix4;
  private Matrix matrix3;
  /**
   * Gesture state shared by every slice listener: 0 before any touch, 1 drag, 2 just after a
   * secondary pointer lifted, 3 pinch zoom.
   */
  int touchMode = 0;
 
  
  /**
   * Stays -1 until changeCornerRadius stores a value; it is only read back through getRadius.
   */
  private float radius = -1;
  private OnSizeChanged sizeChanged;
  
  /**
   * Each constructor stores the context and inflates the children, so the slice and main views
   * exist as soon as construction returns.
   */
  public MirrorView(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }
  

  public MirrorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public MirrorView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }
  
  /**
   * Repeats bmp from the top-left corner across a sideLen-square ARGB_8888 bitmap. Tile counts are
   * rounded up, so the last column and row are clipped at the edge. For sideLen 500 and a
   * 200-pixel-wide bitmap, (500 + 199) / 200 gives 3 columns covering 600 pixels.
   */
  private Bitmap createTileFgImage(Bitmap bmp, int sideLen)
  {
    Bitmap bitMap = null;
    int bmpWidth = bmp.getWidth();
    int bmpHeight = bmp.getHeight();
    int bmpWidth_count = (sideLen + bmpWidth - 1) / bmpWidth;
    int bmpHeight_count = (sideLen + bmpHeight - 1) / bmpHeight;

    // create a bitmap the size of 'sideLen'x'sideLen'
    bitMap = Bitmap.createBitmap(sideLen, sideLen,
        Bitmap.Config.ARGB_8888);
    Canvas cs = new Canvas(bitMap);
    for (int i = 0; i < bmpWidth_count; i++)
    {
      float sLeft = i * bmpWidth;
      cs.drawBitmap(bmp, sLeft, 0.0F, null);
      // the top tile of this column is already drawn, so the rows start from 1
      for (int j = 1; j < bmpHeight_count; j++)
        cs.drawBitmap(bmp, sLeft, j * bmpHeight, null);
    }

    return bitMap;
  }
  
  /**
   * Returns null when the asset cannot be opened, because the IOException is only printed, or when
   * BitmapFactory cannot decode it; callers must handle a null result.
   */
  public static Bitmap getImageFromAssetsFile(Resources r, String fileName)
  {
    Bitmap image = null;
    AssetManager am = r.getAssets();
    try
    {
      InputStream is = am.open(fileName);
      image = BitmapFactory.decodeStream(is);
      try
      {
        is.close();
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    return image;
  }
  
  
  /**
   * Rotates first about center by angle degrees with the standard rotation formula and truncates
   * to whole pixels. For first (10, 0), center (0, 0) and 90 degrees, x1 is about 0 and y1 is 10,
   * giving (0, 10).
   */
  private Point getPoint(PointF first, PointF center, double angle)
  {
    angle = Math.toRadians(angle);
    float x = first.x;
    float y = first.y;
    float xlast = center.x;
    float ylast = center.y;
    float x1 = (x - xlast) * (float) Math.cos(angle) - (y - ylast)
        * (float) Math.sin(angle) + xlast;
    float y1 = (y - ylast) * (float) Math.cos(angle) + (x - xlast)
        * (float) Math.sin(angle) + ylast;
    return new Point((int) x1, (int) y1);
  }
  
  /**
   * Inflation attaches view_mirror to this frame, so findViewById on this finds every child. Each
   * slice gets its own listener object, but all of them read and write the shared touchMode and
   * lastTouch fields.
   */
  private void initView()
  {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.view_mirror, this,
        true);
    this.imageLayout = ((FrameLayout) view.findViewById(R.id.imgvwlayout));

    shapeMaskView = ((ImageView) findViewById(R.id.imgShapeMask));
    tryUseView = ((ImageView) findViewById(R.id.img_try_use));
    tryUseView.setOnTouchListener(new ImageViewOnTouchListener());

    sliceView1 = ((ImageView) findViewById(R.id.imageView2));
    sliceView1.setOnTouchListener(new ImageViewOnTouchListener());

    sliceView2 = ((ImageView) findViewById(R.id.imageView3));
    sliceView2.setOnTouchListener(new ImageViewOnTouchListener());
    
    sliceView3 = ((ImageView) findViewById(R.id.imageView4));
    sliceView3.setOnTouchListener(new ImageViewOnTouchListener());
    
    sliceView4 = ((ImageView) findViewById(R.id.imageView5));
    sliceView4.setOnTouchListener(new ImageViewOnTouchListener());

    // The main view reports taps to MainClickListener and moved images to MainMoveListener, which
    // feeds setMirrorImageBitmap.
    mainTouchView = ((MaskScrollImageViewTouch) findViewById(R.id.mainTouchView));
    mainTouchView.mClickListener = (new MainClickListener());
    mainTouchView.mMoveListener = (new MainMoveListener());
    mainTouchView.setDoubleTapToZoomEnabled(true);
  }

  /**
   * Turns drags and pinches on a slice into translations and zooms of the main view, so moving a
   * copy moves the source image underneath.
   */
  private class ImageViewOnTouchListener
  implements View.OnTouchListener
  {
  public boolean onTouch(View v, MotionEvent event)
  {
    // Any touch on a slice is reported as focus gained before the event is handled.
    if (mFocusListener != null)
      mFocusListener.onFocusChange(true);
    // Exceptions from event handling are printed and dropped. True is returned for every event, so
    // this view keeps receiving the rest of the gesture.
    try{
    // Masking with ACTION_MASK strips the pointer index, so secondary-pointer events match
    // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
      // One finger starts a drag from this point.
      touchMode = 1;
      lastTouch.set(event.getX(), event.getY());
      break;
    // Mode 2 makes the next move re-anchor lastTouch instead of jumping by the distance between
    // the two fingers.
    case MotionEvent.ACTION_POINTER_UP:
      touchMode = 2;
      break;
    case MotionEvent.ACTION_MOVE:
      if (touchMode == 1) {
        // Each branch passes the finger's delta since lastTouch, negating an axis where the layout
        // flips it. In LEFTRIGHT, a move from (100, 50) to (130, 60) posts (-30, 10); in TOPBOTTOM
        // the same move posts (30, -10).
        if (layoutType == LayoutType.LEFTRIGHT) {
          mainTouchView.PostTranslate(lastTouch.x - event.getX(),
              event.getY() - lastTouch.y);
        } else if (layoutType == LayoutType.RIGHTLEFT) {
          mainTouchView.PostTranslate(lastTouch.x - event.getX(),
              event.getY() - lastTouch.y);
        } else if (layoutType == LayoutType.TOPBOTTOM) {
          mainTouchView.PostTranslate(event.getX() - lastTouch.x,
              lastTouch.y - event.getY());
        } else if (layoutType == LayoutType.BOTTOMTOP) {
          mainTouchView.PostTranslate(event.getX() - lastTouch.x,
              lastTouch.y - event.getY());
        } else if (layoutType == LayoutType.LEFTBOTTOM) {
          mainTouchView.PostTranslate(lastTouch.x - event.getX(),
              event.getY() - lastTouch.y);
        } else if (layoutType == LayoutType.TOPRIGHT) {
          mainTouchView.PostTranslate(event.getX() - lastTouch.x,
              lastTouch.y - event.getY());
        } else if (layoutType == LayoutType.FOURLEFTRIGHT) {
          // In four- and six-slice layouts the sign pattern also depends on which slice was
          // touched; a slice not named in a branch posts nothing.
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                lastTouch.y - event.getY());
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                lastTouch.y - event.getY());
          }
        } else if (layoutType == LayoutType.FOURRIGHTLEFT) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                lastTouch.y - event.getY());
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                lastTouch.y - event.getY());
          }
        } else if (layoutType == LayoutType.FOURTOPTOP) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                event.getY() - lastTouch.y);
          }
        } else if (layoutType == LayoutType.FOURTOPBOTTOM) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                lastTouch.y - event.getY());
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                lastTouch.y - event.getY());
          }
        } else if (layoutType == LayoutType.FOURBOTTOMBOTTOM) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                event.getY() - lastTouch.y);
          }
        } else if (layoutType == LayoutType.FOURBOTTOMTOP) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                lastTouch.y - event.getY());
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                lastTouch.y - event.getY());
          }
        } else if ((layoutType == LayoutType.SIXLEFTRIGHT)
            || (layoutType == LayoutType.SIXRIGHTLEFT)) {
          if (v == tryUseView) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView1) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                event.getY() - lastTouch.y);
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView2) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          } else if (v == sliceView3) {
            mainTouchView.PostTranslate(event.getX() - lastTouch.x,
                event.getY() - lastTouch.y);
          } else if (v == sliceView4) {
            mainTouchView.PostTranslate(lastTouch.x - event.getX(),
                event.getY() - lastTouch.y);
          }
        }
        // Re-anchoring after every drag step keeps each delta incremental rather than cumulative.
        lastTouch.set(event.getX(), event.getY());
      }
      
      if (touchMode == 2) {
        // The move after a pointer lift only resets the anchor; dragging resumes on the following
        // move.
        touchMode = 1;
        lastTouch.set(event.getX(), event.getY());
      }
      if (touchMode == 3) { // 缩放模式
        // The ratio of the spacings is the distance ratio. Fingers going from 100 to 200 px apart
        // give 2.
        float scale = spacing(event) / pointerSpacing;
        if (event.getPointerCount() > 1) {
          mainTouchView.Zoom(scale);
        } else {
          touchMode = 1;
        }
        // Storing the new spacing makes the next scale relative to this step, so zoom compounds:
        // spacings 100, 110, 121 give two steps of 1.1.
        pointerSpacing = spacing(event);
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      // A second finger starts zoom mode from the current spacing and angle.
      pointerSpacing = spacing(event);
      rotationAngle = rotation(event);
      touchMode = 3;
      midPoint(centerPoint, event);
      break;
    // End, cancel and all other actions leave touchMode unchanged.
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_OUTSIDE:
    default:
       
    }
    }catch(Exception e){
    System.out.println("error:"+e.getMessage());
    
    }
    return true;
  }

  
}

  /**
   * Passes each bitmap the main view reports after a move straight into the slices.
   */
  class MainMoveListener
  implements MaskScrollImageViewTouch.OnMoveListener
{
  MainMoveListener()
  {
  }

  public void onMove(Bitmap bmp)
  {
    setMirrorImageBitmap(bmp);
  }
}
  
  
  
  
  private void midPoint(PointF point, MotionEvent event) {
  }
  
  /**
   * Angle in degrees, from -180 to 180, of the line from the second pointer to the first; pointers
   * at (200, 100) and (100, 100) give 0. Reading index 1 requires at least two pointers down.
   */
  private float rotation(MotionEvent event) {
    double delta_x = (event.getX(0) - event.getX(1));
    double delta_y = (event.getY(0) - event.getY(1));
    double radians = Math.atan2(delta_y, delta_x);
    return (float) Math.toDegrees(radians);
  }
  
  /**
   * Hides sliceView1 and sliceView2 whenever a style is applied.
   */
  private void layoutCompose(int style_id, int vertical_degree){
    sliceView1.setVisibility(View.INVISIBLE);
    sliceView2.setVisibility(View.INVISIBLE);
    
  }

  /**
   * Renders v into a new width-by-height ARGB_8888 bitmap. Calling layout moves v to (0, 0) at
   * that size, and these bounds remain after the call. The log line reads getLayoutParams, so v
   * must already have layout params.
   */
  public static Bitmap loadBitmapFromView(View v, int width, int height) {
    Log.v("lb","LayoutParams width = "+v.getLayoutParams().width+" height = "+v.getLayoutParams().height);
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    v.layout(0, 0, width, height);
    v.draw(c);
    return b;
  }
  
  // distance between the first two pointers
  private float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    // Euclidean distance: pointers 3 px apart in x and 4 in y give 5.
    return (float) Math.sqrt(x * x + y * y);
  }

  
  /**
   * Scales each axis separately to the exact target size with filtering on, so the aspect ratio is
   * not kept: 200x100 to 100x100 uses factors 0.5 and 1.0.
   */
  public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {  // 图片缩放  
    int width = bm.getWidth();  
    int height = bm.getHeight(); 
    float scaleWidth = ((float) newWidth) / width;  
    float scaleHeight = ((float) newHeight) / height;  
    Matrix matrix = new Matrix();  
    matrix.postScale(scaleWidth, scaleHeight);  
    Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,  
         true);  
    return newbmp;  
}  
  
  /**
   * Only stores the value; nothing in this class draws with it.
   */
  public void changeCornerRadius(int cornerRadius){
      radius = cornerRadius;
  }

  /**
   * Builds a sideLen square from bmp: tiled copies when bgIsTile is set, otherwise a stretch with
   * filtering off.
   */
  public Bitmap createBgImage(Bitmap bmp, int sideLen)
  {
    Bitmap bmpBg = null;
    if (bgIsTile)
      bmpBg = createTileFgImage(bmp, sideLen);
    else {
      bmpBg = Bitmap.createScaledBitmap(bmp, sideLen, sideLen, false);
    }
    return bmpBg;
  }
  public LayoutType getLayoutType(){
    return layoutType;
  }
  public float getRadius(){
    return radius;
  }
  public OnSizeChanged getSizeChanged() {
    return sizeChanged;
  }
  

  
  /**
   * Forwards every size change to the registered OnSizeChanged, if any; nothing else happens here.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    
    if(sizeChanged != null){
        sizeChanged.onSizeChanged(w, h, oldw, oldh);
    }
  }
  
  /**
   * Only stores the type. Slices, mask and main view are not updated until setMirrorImageBitmap,
   * setShapeMask or a new style is applied.
   */
  public void setLayoutType(LayoutType layout_type)
  {
    layoutType = layout_type;
  }
  
  /**
   * 设置显示的图片
   * 
   * @param bitmap
   */
  public void setMirrorImageBitmap(Bitmap bitmap)
  {
    // When a different bitmap replaces the current one, every slice is cleared first so no view
    // keeps showing the old bitmap; the old bitmap itself is not recycled here.
    if ((this.mirrorBitmap != bitmap) && (this.mirrorBitmap != null)
        && (!this.mirrorBitmap.isRecycled())) {
      tryUseView.setImageBitmap(null);
      
      sliceView1.setImageBitmap(null);
      sliceView2.setImageBitmap(null);
      sliceView3.setImageBitmap(null);
      sliceView4.setImageBitmap(null);
    }

    
    this.mirrorBitmap = null;
    
    // A null bitmap leaves all five slices empty and mirrorBitmap null.
    if (bitmap == null) {
      tryUseView.setImageBitmap(null);
      
      sliceView1.setImageBitmap(null);
      sliceView2.setImageBitmap(null);
      sliceView3.setImageBitmap(null);
      sliceView4.setImageBitmap(null);
      return;
    }
    
    this.mirrorBitmap = bitmap;
    
    int bmpWidth = mirrorBitmap.getWidth();
    int bmpHeight = mirrorBitmap.getHeight();
    // Only LEFTRIGHT and the seventeen left-right 3D layouts (tryUseView alone) and SIXLEFTRIGHT
    // (all five slices) assign images; for any other layout the slices are not set here.
    if ((layoutType == MirrorView.LayoutType.LEFTRIGHT) || isLeftRightWith3D()) {
      tryUseView.setImageBitmap(mirrorBitmap);
    }else if(layoutType == MirrorView.LayoutType.SIXLEFTRIGHT){
      tryUseView.setImageBitmap(mirrorBitmap);
      sliceView1.setImageBitmap(mirrorBitmap);
      sliceView2.setImageBitmap(mirrorBitmap);
      sliceView3.setImageBitmap(mirrorBitmap);
      sliceView4.setImageBitmap(mirrorBitmap);
    }
  }
  
  /**
   * Applies a style by resetting the main view's image and matrix and hiding the first two slices
   * and the shape mask. It then reloads the filtered picture if present, else the original. The
   * mask stays hidden until setShapeMask runs again.
   */
  public void setMirrorStyle(int mirror_style_id, int vertical_degree) {
    pendingOffset = 0.0F;
    mainTouchView.ResetImageView();//立即清空当前mainView上面的主图片
    styleParam = vertical_degree;
    styleId = mirror_style_id;
    layoutCompose(styleId, styleParam);
    requestLayout();
    mainTouchView.resetDisplayMatrix();
    mainTouchView.setFitToScreen(true);
    mainTouchView.setVisibility(View.VISIBLE);
    
    shapeMaskView.setVisibility(View.INVISIBLE);
    invalidate();
    Bitmap bitmap = pictureBitmap;
    if (filtredBmp != null)
      bitmap = filtredBmp;
    setPictureWithMirrStyleChange(bitmap);
    
  }

  /**
   * 设置图片
   * 
   * @param bitmap
   */
  public void setPictureImageBitmap(Bitmap bitmap)
  {
    // The new bitmap is put on the main view before the old picture is recycled, so the view never
    // holds a recycled bitmap.
    if ((bitmap != this.pictureBitmap) && (this.pictureBitmap != null)
        && (!this.pictureBitmap.isRecycled())) {
      mainTouchView.setImageBitmap(bitmap);
      this.pictureBitmap.recycle();
      this.pictureBitmap = null;
    }
    
    // A filtered bitmap is dropped with every new picture; it is recycled unless it is the same
    // object as the picture.
    if ((this.filtredBmp != null) && (this.filtredBmp != this.pictureBitmap) && (!this.filtredBmp.isRecycled())) {
      this.filtredBmp.recycle();
    }
    
    this.filtredBmp = null;
    
    this.pictureBitmap = bitmap;
    mainTouchView.setImageBitmap(bitmap, true, null, 2.5F);
  }

  /**
   * Clears both mirror flags on the main view, then sets them from the layout before reloading the
   * current picture; it returns early when no unrecycled bitmap exists.
   */
  private void setPictureImageBitmap(MirrorView.LayoutType layoutType, boolean needFlipVertical){
    Bitmap bitmap = pictureBitmap;
    if (filtredBmp != null)
      bitmap = filtredBmp;
    if ((bitmap == null) || (bitmap.isRecycled()))
      return;
    mainTouchView.setIsHorizontalMirror(false);
    mainTouchView.setIsVerticalMirror(false);
    if ((layoutType == MirrorView.LayoutType.FOURRIGHTLEFT) || (this.layoutType == MirrorView.LayoutType.FOURBOTTOMBOTTOM))
    {
      mainTouchView.setIsHorizontalMirror(true);
    }
    else{
        if (layoutType == MirrorView.LayoutType.FOURTOPBOTTOM){
          mainTouchView.setIsVerticalMirror(true);
        }
        else{
        if (layoutType == MirrorView.LayoutType.FOURBOTTOMTOP)
        {
          mainTouchView.setIsHorizontalMirror(true);
          mainTouchView.setIsVerticalMirror(true);
        }
        else if ((layoutType == MirrorView.LayoutType.FOURLEFTRIGHT) || (layoutType == MirrorView.LayoutType.FOURTOPTOP) || (layoutType == MirrorView.LayoutType.SIXLEFTRIGHT))
        {
        }
        else if (layoutType == MirrorView.LayoutType.SIXRIGHTLEFT)
        {
          mainTouchView.setIsHorizontalMirror(true);
        }
      }
    }
    mainTouchView.setImageBitmap(bitmap, true, null, 2.5F);
  }

  private void setPictureWithMirrStyleChange(Bitmap bitmap){
    mainTouchView.setImageBitmap(bitmap, true, null, 2.5F);
  }
  
  
  /**
   * Scales uniformly by the larger of zoom/width and zoom/height, so the shorter side becomes zoom
   * and the other side is at least zoom. For 400x200 and zoom 100, the factors are 0.25 and 0.5,
   * 0.5 wins, and the result is 200x100. A null bitmap returns null.
   */
  public static Bitmap sampeMinZoomFromBitmap(Bitmap bitmap, int zoom) {
    if (bitmap == null)
      return null;

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float zoom1 = (float) zoom / width;
    float zoom2 = (float) zoom / height;
    if(zoom1 >= zoom2) zoom2 = zoom1;
    Matrix matrix = new Matrix();
    matrix.postScale(zoom2, zoom2);
    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
  }
  
  /**
   * Loads a mask asset and copies it into a mutable ARGB_8888 bitmap, recycling the decoded
   * original when the copy is a separate object. It then scales the copy so its shorter side
   * equals the view width and shows it. Call after layout so getWidth() is non-zero.
   */
  private void setForwardImage(String image_path){
    forwardImagePath = image_path;
    this.shapeMaskView.setImageBitmap(null);
     
    if ((this.shapeBitmap != null)&&(!this.shapeBitmap.isRecycled()))
    {
      this.shapeBitmap = null;
    }
    Bitmap bmp = getImageFromAssetsFile(getResources(), forwardImagePath);
    Bitmap bitmap = bmp.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
    if (bitmap != bmp) {
      bmp.recycle();
    }
    shapeBitmap = sampeMinZoomFromBitmap(bitmap, getWidth());
    if ((bitmap != shapeBitmap) && (bitmap != null) && (!bitmap.isRecycled())) {
    }
    
    shapeMaskView.setImageBitmap(shapeBitmap);
    shapeMaskView.setVisibility(View.VISIBLE);
  }
  
  /**
   * ImageView.setAlpha(int) takes 0 to 255; the value is also kept in the static viewAlpha.
   */
  public void setShapeAlpha(int alpha){
    viewAlpha = alpha;
    shapeMaskView.setAlpha(viewAlpha);
  }
  
  /**
   * Picks the mask asset from layoutType; layouts with no match leave the current mask bitmap and
   * its visibility unchanged.
   */
  public void setShapeMask()
  {
    if ((layoutType == LayoutType.THREE_HEART)||(layoutType == LayoutType.THREE_HEART_R)) {
      setForwardImage("shape/img_3d_heart.png");
    }else if(layoutType == LayoutType.THREE_APPLE){
      setForwardImage("shape/img_3d_apple.png");
    }else if(layoutType == LayoutType.THREE_APPLE_R){
      setForwardImage("shape/img_3d_apple.png");
    }else if(layoutType == LayoutType.THREE_PAGES){
      setForwardImage("shape/img_3d_pages.png");
    }else if(layoutType == LayoutType.THREE_PAGES_R){
      setForwardImage("shape/img_3d_pages.png");
    }else if(layoutType == LayoutType.THREE_COVER){
      setForwardImage("shape/img_3d_cover.png");
    }else if(layoutType == LayoutType.THREE_COVER_R){
      setForwardImage("shape/img_3d_cover.png");
    }else if(layoutType == LayoutType.THREE_WINDOW){
      setForwardImage("shape/img_3d_window.png");
    }else if(layoutType == LayoutType.THREE_WINDOW_R){
      setForwardImage("shape/img_3d_window.png");
    }else if(layoutType == LayoutType.THREE_SIYE){
      setForwardImage("shape/img_3d_siye.png");
    }else if(layoutType == LayoutType.THREE_CLOCK){
      setForwardImage("shape/img_3d_clock.png");
    }else if(layoutType == LayoutType.THREE_CLOCK_R){
      setForwardImage("shape/img_3d_clock.png");
    }else if(layoutType == LayoutType.THREE_FLY){
      setForwardImage("shape/img_3d_fly.png");
    }else if(layoutType == LayoutType.THREE_FLY_R){
      setForwardImage("shape/img_3d_fly.png");
    }else if(layoutType == LayoutType.THREE_BOOK){
      setForwardImage("shape/img_3d_book.png");
    }else if(layoutType == LayoutType.THREE_BOOK_R){
      setForwardImage("shape/img_3d_book.png");
    }else if(layoutType == LayoutType.THREE_HEART2){
      setForwardImage("shape/img_3d_heart2.png");
    }else if(layoutType == LayoutType.THREE_HEART2_R){
      setForwardImage("shape/img_3d_heart2.png");
    }else if(layoutType == LayoutType.THREE_DOUBLE_HEART || layoutType == LayoutType.THREE_DOUBLE_HEART_R){
      setForwardImage("shape/img_3d_double_heart.png");
    }else if(layoutType == LayoutType.THREE_YEZI || layoutType == LayoutType.THREE_YEZI_R){
      setForwardImage("shape/img_3d_yezi.png");
    }else if(layoutType == LayoutType.THREE_CIRCLE || layoutType == LayoutType.THREE_CIRCLE_R){
      setForwardImage("shape/img_3d_circle.png");
    }else if(layoutType == LayoutType.THREE_DOUBLE_CIRCLE || layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R){
      setForwardImage("shape/img_3d_double_circle.png");
    }else if(layoutType == LayoutType.THREE_TRIANGLE || layoutType == LayoutType.THREE_TRIANGLE_R){
      setForwardImage("shape/img_3d_triangle.png");
    }else if(layoutType == LayoutType.THREE_SCREEN || layoutType == LayoutType.THREE_SCREEN_R){
      setForwardImage("shape/img_3d_screen.png");
    }else if(layoutType == LayoutType.THREE_SHIELD || layoutType == LayoutType.THREE_SHIELD_R){
      setForwardImage("shape/img_3d_shield.png");
    }
    
  }
  
  public void setSizeChanged(OnSizeChanged sizeChanged) {
    this.sizeChanged = sizeChanged;
  }
  
  /**
   * True for the seventeen THREE_ constants without the _R suffix, THREE_SIYE included;
   * setMirrorImageBitmap treats these like LEFTRIGHT.
   */
  private boolean isLeftRightWith3D(){
    if((layoutType == LayoutType.THREE_HEART)||(layoutType == LayoutType.THREE_CIRCLE)
        ||(layoutType == LayoutType.THREE_DOUBLE_CIRCLE)||(layoutType == LayoutType.THREE_TRIANGLE)
        ||(layoutType == LayoutType.THREE_SCREEN)||(layoutType == LayoutType.THREE_SHIELD)
        ||(layoutType == LayoutType.THREE_APPLE)
        ||(layoutType == LayoutType.THREE_PAGES)
        ||(layoutType == LayoutType.THREE_COVER)
        ||(layoutType == LayoutType.THREE_WINDOW)
        ||(layoutType == LayoutType.THREE_SIYE)
        ||(layoutType == LayoutType.THREE_CLOCK)
        ||(layoutType == LayoutType.THREE_FLY)
        ||(layoutType == LayoutType.THREE_BOOK)
        ||(layoutType == LayoutType.THREE_HEART2)
        ||(layoutType == LayoutType.THREE_DOUBLE_HEART)
        ||(layoutType == LayoutType.THREE_YEZI)){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * True for the sixteen _R constants; THREE_SIYE has no _R form.
   */
  private boolean isRightLeftWith3D(){
    if((layoutType == LayoutType.THREE_HEART_R)||(layoutType == LayoutType.THREE_CIRCLE_R)
        ||(layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R)||(layoutType == LayoutType.THREE_TRIANGLE_R)
        ||(layoutType == LayoutType.THREE_SCREEN_R)||(layoutType == LayoutType.THREE_SHIELD_R)
        ||(layoutType == LayoutType.THREE_APPLE_R)
        ||(layoutType == LayoutType.THREE_PAGES_R)
        ||(layoutType == LayoutType.THREE_COVER_R)
        ||(layoutType == LayoutType.THREE_WINDOW_R)
        ||(layoutType == LayoutType.THREE_CLOCK_R)
        ||(layoutType == LayoutType.THREE_FLY_R)
        ||(layoutType == LayoutType.THREE_BOOK_R)
        ||(layoutType == LayoutType.THREE_HEART2_R)
        ||(layoutType == LayoutType.THREE_DOUBLE_HEART_R)
        ||(layoutType == LayoutType.THREE_YEZI_R)){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * Any click on the main view, whatever its index, reports focus gained.
   */
  class MainClickListener
  implements MaskScrollImageViewTouch.OnCustomeClickListener
{
  MainClickListener()
  {
  }

  
  public void CustomeClick(int index)
  {
    if (MirrorView.this.mFocusListener != null) {
      MirrorView.this.mFocusListener.onFocusChange(true);
    }
  }
  
 
}
  

}
