package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flow.cross.radiance.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterState;
import unnamed.ImageBackground;
import unnamed.PhotoTools;
import unnamed.StickerItem;
import unnamed.Template;
import unnamed.TextStickerView;

/**
 * The template collage canvas: one CollageImageView per template cell (inset by the outer border,
 * separated by the inner border) over the background, then the frame image, then the sticker
 * layer covering the whole canvas.
 */
public class TemplateViewFrame extends FrameLayout {

   public interface OnFilterClickListener {
      void addSubView(RelativeLayout view);

      void removeSubView(RelativeLayout view);
   }

   public interface OnViewSelectedListener {
      void onViewSelected(View v, int index, String oper);
   }

   public interface OnViewChangedListener {
      void onViewChanged(View v, String oper);
   }

   public static CollageImageView selectedImageView;
   public static Bitmap selectedBitmap;

   public StickerCanvasView stickerCanvas;
   public int imageCount;
   public OnViewSelectedListener onViewSelectedListener;
   public OnViewChangedListener onViewChangedListener;

   private final List<CollageImageView> cells = new ArrayList<>();
   private final ImageView frameView;
   private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final RectF shadowRect = new RectF();
   private final float density;
   private List<Bitmap> bitmaps = new ArrayList<>();
   private Template template;
   private OnFilterClickListener filterListener;
   private RelativeLayout subView;
   private int frameWidth;
   private int frameHeight;
   private int outerValue = 3;
   private int innerValue = 3;
   private int outerPx = 6;
   private int innerPx = 6;
   private int cornerPx;
   private int rotationDegree;
   private boolean shadow;
   private int shadowSize;
   private boolean swapMode;

   public TemplateViewFrame(Context context, AttributeSet attrs) {
      super(context, attrs);
      density = getResources().getDisplayMetrics().density;
      shadowPaint.setColor(Color.WHITE);
      // The screens' shadow slider starts at 10.
      setShadowSize(10);
      frameView = new ImageView(context);
      frameView.setScaleType(ImageView.ScaleType.FIT_XY);
      addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      stickerCanvas = new StickerCanvasView(context);
      addView(stickerCanvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
   }

   /** The host screen, which shows the panels opened for the selected photo. */
   public void setFilterOnClickListener(OnFilterClickListener listener) {
      filterListener = listener;
   }

   /**
    * Hands a panel for the selected photo to the host screen, which clears its other panels (and
    * with them the selection) first; the photo stays selected, and the panel closes with it.
    */
   public void addSubView(RelativeLayout view) {
      CollageImageView cell = selectedImageView;
      filterListener.addSubView(view);
      select(cell);
      subView = view;
   }

   /** Closes the panel opened by addSubView; returns false when none is open. */
   public boolean removeSubView() {
      RelativeLayout view = subView;
      subView = null;
      if (view != null) {
         filterListener.removeSubView(view);
      }
      return view != null;
   }

   /**
    * Lays out the template (null = the current one) at the given size, which also becomes this
    * view's own layout size.
    */
   public void setTemplate(Template t, int height, int width) {
      if (t != null) {
         template = t;
      }
      frameWidth = width;
      frameHeight = height;
      ViewGroup.LayoutParams params = getLayoutParams();
      if (params == null) {
         setLayoutParams(new LayoutParams(width, height));
      } else {
         params.width = width;
         params.height = height;
         setLayoutParams(params);
      }
      layoutCells();
   }

   /** Puts photo i in cell i, as the cell's original. */
   public void setBitmapList(List<Bitmap> list) {
      bitmaps = new ArrayList<>(list);
      loadBitmaps(list, true);
   }

   /** Puts photo i in cell i; asOriginal = false keeps each cell's original (an edit). */
   public void loadBitmaps(List<Bitmap> list, boolean asOriginal) {
      for (int i = 0; i < cells.size() && i < list.size(); i++) {
         cells.get(i).replaceBitmap(list.get(i), !asOriginal);
      }
   }

   /** value is the slider value of the border that changes; -1 leaves that border unchanged. */
   public void setBorder(int value, int innerWidthPx, int outerWidthPx) {
      if (innerWidthPx >= 0) {
         innerValue = value;
         innerPx = innerWidthPx;
      }
      if (outerWidthPx >= 0) {
         outerValue = value;
         outerPx = outerWidthPx;
      }
      layoutCells();
   }

   public int getOuterWidth() {
      return outerValue;
   }

   public int getInnerWidth() {
      return innerValue;
   }

   public void setCornerRadius(int px) {
      cornerPx = px;
      for (CollageImageView cell : cells) {
         cell.setRadius(px);
      }
      invalidate();
   }

   /** The corner radius in dp. */
   public int getRadius() {
      return Math.round(cornerPx / density);
   }

   /** Rotates every photo inside its cell. */
   public void setRotationDegree(int degree) {
      rotationDegree = degree;
      for (CollageImageView cell : cells) {
         cell.setRotationDegree(degree);
      }
   }

   public int getRotationDegree() {
      return rotationDegree;
   }

   /** Draws the cells with a drop shadow. */
   public void setShadow(boolean on) {
      shadow = on;
      invalidate();
   }

   /** The drop shadow's size: the shadow slider's value, 0 = none. */
   public void setShadowSize(int size) {
      shadowSize = size;
      shadowPaint.setShadowLayer(0.6f * size * density, 0.2f * size * density, 0.3f * size * density, 0x99000000);
      invalidate();
   }

   public void setViewGradientBackground(GradientDrawable gradient) {
      setBackground(gradient);
   }

   /** The background image: tiled for DisplayMode.TITLE, stretched over the canvas for SCALE. */
   public void setImageBackground(int type, ImageBackground background) {
      Bitmap b = background == null ? null : background.getImageBitmap();
      if (b == null) {
         return;
      }
      BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
      if (background.getDisplayMode() == StickerItem.DisplayMode.TITLE) {
         drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      }
      setBackground(drawable);
   }

   /** The frame image drawn over the cells, below the stickers (null = none). */
   public void setFrame(FilterState frame) {
      frameView.setImageBitmap(frame == null ? null : frame.getImageBitmap());
   }

   public void setTextStickerView(TextStickerView view) {
      view.setStickerCanvasView(stickerCanvas);
   }

   public StickerCanvasView getStickerCanvas() {
      return stickerCanvas;
   }

   public void addSticker(Bitmap bitmap) {
      stickerCanvas.addSticker(bitmap);
   }

   public int getStickerCount() {
      return stickerCanvas.getStickerCount();
   }

   /** The (original) bitmap of the selected cell, or null. */
   public Bitmap getSelBitmap() {
      return cells.contains(selectedImageView) ? selectedImageView.getOriginalBitmap() : null;
   }

   /** With a cell selected, the next tapped cell trades photos with it. */
   public void setSwapMode(boolean on) {
      boolean was = swapMode;
      swapMode = on && cells.contains(selectedImageView);
      if (swapMode && onViewSelectedListener != null) {
         onViewSelectedListener.onViewSelected(selectedImageView, selectedImageView.getIndex(), "swap");
      } else if (was && !swapMode && onViewChangedListener != null) {
         onViewChangedListener.onViewChanged(this, "swap");
      }
   }

   /**
    * Deselects the cell, ends swap mode and hides the photo tools bar. The cell's open edit is
    * cancelled and its panel closed.
    */
   public void clearSelection() {
      closeEdits();
      setSwapMode(false);
      if (selectedImageView != null) {
         selectedImageView.setSelected(false);
      }
      selectedImageView = null;
      selectedBitmap = null;
      setToolsVisibility(View.GONE);
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      if (shadow && shadowSize > 0) {
         for (CollageImageView cell : cells) {
            shadowRect.set(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
            canvas.drawRoundRect(shadowRect, cornerPx, cornerPx, shadowPaint);
         }
      }
      super.dispatchDraw(canvas);
   }

   private void layoutCells() {
      if (template == null) {
         return;
      }
      List<RectF> fractions = template.getCells();
      while (cells.size() > fractions.size()) {
         CollageImageView removed = cells.remove(cells.size() - 1);
         if (removed == selectedImageView) {
            clearSelection();
         }
         removeView(removed);
      }
      float w = frameWidth - 2f * outerPx;
      float h = frameHeight - 2f * outerPx;
      float half = innerPx / 2f;
      for (int i = 0; i < fractions.size(); i++) {
         RectF f = fractions.get(i);
         int left = Math.round(outerPx + f.left * w + (f.left > 0.001f ? half : 0));
         int top = Math.round(outerPx + f.top * h + (f.top > 0.001f ? half : 0));
         int right = Math.round(outerPx + f.right * w - (f.right < 0.999f ? half : 0));
         int bottom = Math.round(outerPx + f.bottom * h - (f.bottom < 0.999f ? half : 0));
         LayoutParams params = new LayoutParams(Math.max(0, right - left), Math.max(0, bottom - top));
         params.gravity = Gravity.TOP | Gravity.LEFT;
         params.leftMargin = left;
         params.topMargin = top;
         CollageImageView cell;
         if (i < cells.size()) {
            cell = cells.get(i);
            cell.setLayoutParams(params);
         } else {
            cell = new CollageImageView(getContext(), i);
            cell.setOnClickListener(v -> onCellTapped((CollageImageView) v));
            if (i < bitmaps.size()) {
               cell.replaceBitmap(bitmaps.get(i), false);
            }
            cells.add(cell);
            addView(cell, i, params);
         }
         cell.setRadius(cornerPx);
         cell.setRotationDegree(rotationDegree);
      }
      invalidate();
   }

   private void onCellTapped(CollageImageView cell) {
      if (cell != selectedImageView) {
         closeEdits();
      }
      if (swapMode) {
         swapMode = false;
         CollageImageView other = selectedImageView;
         if (other != cell) {
            Bitmap shown = other.getBitmap();
            Bitmap original = other.getOriginalBitmap();
            other.replaceBitmap(cell.getOriginalBitmap(), false);
            other.replaceBitmap(cell.getBitmap(), true);
            cell.replaceBitmap(original, false);
            cell.replaceBitmap(shown, true);
            clearSelection();
         }
         if (onViewChangedListener != null) {
            onViewChangedListener.onViewChanged(cell, "swap");
         }
         return;
      }
      select(cell);
   }

   private void select(CollageImageView cell) {
      if (selectedImageView != null) {
         selectedImageView.setSelected(false);
      }
      selectedImageView = cell;
      selectedBitmap = cell.getOriginalBitmap();
      cell.setSelected(true);
      setToolsVisibility(View.VISIBLE);
   }

   /** Cancels the selected photo's open edit (hiding its box) and closes its panel. */
   private void closeEdits() {
      PhotoTools.cancelBoxes(this);
      removeSubView();
   }

   private void setToolsVisibility(int visibility) {
      View tools = getRootView().findViewById(R.id.bottomSubFunctions);
      if (tools != null) {
         tools.setVisibility(visibility);
      }
   }
}
