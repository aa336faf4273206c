/*
 * Builds the free-collage canvas. setImages makes the cards and scales each bitmap with fit,
 * arrange gives each card a seeded random slot, and layoutCards turns every slot into that card's
 * matrix for the current canvas size. onDraw and saveBitmap both paint through drawContent, so the
 * screen and the saved image match, apart from the handles. Touch gestures change the card
 * matrices directly. Any later layoutCards call, such as one from setCropSize, setCanvasSize or a
 * size change, rebuilds every matrix from its slot, which undoes manual moves.
 */
package research.visulizations.collagemakerphotoeditor.data.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import research.visulizations.collagemakerphotoeditor.data.view.StickerCanvasView;
import unnamed.FilterState;
import unnamed.ImageBackground;
import unnamed.StickerItem;

/**
 * The free-collage canvas. Each photo is a white-bordered card with its own matrix, scattered
 * over the background; a card is dragged with one finger, scaled and turned with two fingers or
 * its corner handle, and a tap (no drag) hands it to the OnPhotoSelectListener for editing.
 * Drawing order: background, cards, frame, then the sticker layer (the child stickerCanvas).
 */
public class FreeView extends FrameLayout {

    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface OnPhotoSelectListener {
        void onPhotoReady(Bitmap bitmap, Uri uri);

        void onPhotoEditorClosed();
    }

    private static class Card {
        Bitmap bitmap;
        Uri uri;
        /**
         * Maps bitmap pixels to view pixels. layoutCards rebuilds it from the slot fields, and
         * gestures change it afterwards.
         */
        final Matrix matrix = new Matrix();
        // Slot of the arrangement: centre and cell size as fractions of the canvas, turn in
        // degrees, and the card's longest side relative to the cell's shorter side.
        float x, y, cellW, cellH, rotation, size;
    }

    /**
     * Gesture modes: DRAG for one finger on a card, PINCH for two fingers on the selected card,
     * HANDLE for a drag that starts on the selected card's corner circle.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

    /**
     * Equals the number of cards after setImages.
     */
    public int imageCount;
    public StickerCanvasView stickerCanvas;

    private final List<Card> cards = new ArrayList<>();
    /**
     * The card that shows handles and takes gestures; null when nothing is selected.
     */
    private Card selected;
    /**
     * The last card tapped without moving. It stays set after deselection and is cleared only by
     * setImages.
     */
    private Card edited;
    private OnPhotoSelectListener photoListener;
    /**
     * A cropSize of 0 or less makes fit keep each bitmap at its own size.
     */
    private int canvasWidth, canvasHeight, cropSize;
    private boolean showShadow;
    /**
     * Seeds the arrangement, so a given seed and card count always give the same layout; rearrange
     * moves to the next seed.
     */
    private long seed = 1;

    private int backgroundColor = Color.WHITE;
    private GradientDrawable backgroundGradient;
    private Bitmap backgroundBitmap;
    private BitmapShader backgroundShader; // set when the background bitmap is tiled
    private Bitmap frameBitmap;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    /**
     * Scratch matrix that holds a gesture's candidate transform until applyToSelected decides
     * whether to accept it.
     */
    private final Matrix work = new Matrix();
    /**
     * The selected card's matrix as it was when the second finger came down; each pinch move
     * starts again from it.
     */
    private final Matrix startMatrix = new Matrix();
    private final float density;
    private final int touchSlop;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, lastX, lastY, startDistance, startAngle, startMidX, startMidY;

    public FreeView(Context context) {
        this(context, null);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the cards and background are painted there.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setColor(0x80000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
        handlePaint.setColor(0xFF2196F3);
        handlePaint.setStrokeWidth(2 * density);
        // As a child, the sticker layer is drawn after onDraw, so stickers sit above the cards and
        // frame, and it sees touches before this view.
        stickerCanvas = new StickerCanvasView(context);
        addView(stickerCanvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        photoListener = listener;
    }

    /** One card per bitmap, scaled so its longest side is the crop size, in a new arrangement. */
    public void setImages(List<Bitmap> bitmaps, List<Uri> uris) {
        cards.clear();
        // Clears the old selection and edit target, since those cards are removed.
        selected = null;
        edited = null;
        for (int i = 0; i < bitmaps.size(); i++) {
            Card card = new Card();
            card.bitmap = fit(bitmaps.get(i));
            // When uris is null or shorter than bitmaps, the extra cards get a null uri.
            card.uri = uris != null && i < uris.size() ? uris.get(i) : null;
            cards.add(card);
        }
        imageCount = cards.size();
        arrange();
    }

    /** The longest side, in pixels, of every card's bitmap (0 = keep the bitmaps as given). */
    public void setCropSize(int size) {
        cropSize = size;
        for (Card card : cards) {
            // Each bitmap is refitted from its current size, so shrinking and then growing can
            // lose detail.
            card.bitmap = fit(card.bitmap);
        }
        // Rebuilds every matrix from its slot, so cards the user moved return to their slots.
        layoutCards();
    }

    /** Lays the cards out for a canvas of w x h pixels. */
    public void setCanvasSize(int w, int h) {
        canvasWidth = w;
        canvasHeight = h;
        // A width or height of 0 makes layoutCards fall back to the view's own size.
        layoutCards();
    }

    public void refresh() {
        invalidate();
        stickerCanvas.invalidate();
    }

    /** A new arrangement: the cards trade places and get new offsets and turns. */
    public void rearrange() {
        seed++;
        arrange();
    }

    public void setShowShadow(boolean show) {
        showShadow = show;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundGradient = null;
        backgroundBitmap = null;
        invalidate();
    }

    public void setViewGradientBackground(GradientDrawable gradient) {
        backgroundColor = Color.WHITE;
        backgroundGradient = gradient;
        backgroundBitmap = null;
        invalidate();
    }

    /** The background's image, tiled for DisplayMode.TITLE and stretched otherwise; mode is unused. */
    public void setBackgroundRes(int mode, ImageBackground background) {
        if (background != null) {
            setBackgroundBitmap(background.getImageBitmap(), background.getDisplayMode() != StickerItem.DisplayMode.TITLE);
        }
    }

    /** scaleToFill: stretched over the canvas; otherwise tiled. A null bitmap changes nothing. */
    public void setBackgroundBitmap(Bitmap bitmap, boolean scaleToFill) {
        if (bitmap == null) {
            return;
        }
        backgroundColor = Color.WHITE;
        backgroundGradient = null;
        backgroundBitmap = bitmap;
        // A null shader makes drawContent stretch the bitmap; a REPEAT shader makes it tile from
        // the top-left corner.
        backgroundShader = scaleToFill ? null : new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    /** The blurred preview as the background, stretched over the canvas. */
    public void setBlurDrawable(BitmapDrawable drawable, Bitmap bitmap) {
        // The explicit bitmap wins; the drawable's bitmap is used only when bitmap is null.
        setBackgroundBitmap(bitmap != null ? bitmap : drawable.getBitmap(), true);
    }

    /** The frame image, stretched over the canvas above the cards and below the stickers; null = none. */
    public void setFrame(FilterState frame) {
        frameBitmap = frame == null ? null : frame.getImageBitmap();
        invalidate();
    }

    public void addSticker(Bitmap bitmap) {
        stickerCanvas.addSticker(bitmap);
        stickerCanvas.invalidate();
    }

    public int getStickerCount() {
        return stickerCanvas.getStickerCount();
    }

    /**
     * Renders background, cards, frame and stickers (without selection handles) into an ARGB_8888
     * bitmap of the view's size (the canvas size before layout) and hands it to listener. The
     * whole canvas is always rendered, so gravity is unused.
     */
    public void saveBitmap(int gravity, OnBitmapReadyListener listener) {
        // Before the first layout the view measures 0, so the canvas size is used instead, with at
        // least 1 pixel because createBitmap rejects 0.
        int w = getWidth() > 0 ? getWidth() : Math.max(1, canvasWidth);
        int h = getHeight() > 0 ? getHeight() : Math.max(1, canvasHeight);
        // Clearing the sticker selection keeps the sticker handles out of the image; card handles
        // are left out because drawContent receives false.
        stickerCanvas.resetSelection();
        stickerCanvas.invalidate();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawContent(canvas, w, h, false);
        // The sticker layer fills this view from its origin, so it lines up with the cards on the
        // new canvas.
        stickerCanvas.draw(canvas);
        if (listener != null) {
            listener.onBitmapReady(result);
        }
    }

    /** The card last tapped, as a token for replacePhoto (null when none). */
    public Object getEditedPhoto() {
        return edited;
    }

    /**
     * Shows bitmap on the card of a token from getEditedPhoto (null = the card last tapped),
     * keeping the card's centre, scale and turn.
     */
    public void replacePhoto(Object photo, Bitmap bitmap) {
        Object target = photo == null ? edited : photo;
        // contains also rejects tokens from cards replaced by a later setImages, as well as any
        // object that is not a card.
        if (bitmap == null || !cards.contains(target)) {
            return;
        }
        Card card = (Card) target;
        // Shifting by half the size difference keeps the centre in place. For example, an old
        // 400x300 bitmap and a new 200x100 one give a shift of (100, 100), so the new centre (100,
        // 50) maps to where the old centre (200, 150) did. Scale and turn stay the same, so a
        // smaller bitmap shows smaller.
        card.matrix.preTranslate((card.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                (card.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        card.bitmap = bitmap;
        invalidate();
    }

    private Bitmap fit(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap that already has the crop size is returned as is.
        if (cropSize <= 0 || longest == cropSize) {
            return bitmap;
        }
        float s = (float) cropSize / longest;
        // For example, cropSize 1000 and a 4000x3000 bitmap give s = 0.25 and a 1000x750 result;
        // the minimum of 1 keeps very thin images from reaching 0 pixels.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)), true);
    }

    /** Grid-like slots (the last row centred), shuffled, each with a random offset, turn and size. */
    private void arrange() {
        Random random = new Random(seed);
        int n = cards.size();
        // The grid is the smallest square that fits the cards, trimmed to the rows needed. For
        // example, n = 5 gives 3 columns and 2 rows. With n = 0 both are 1 and the loop below does
        // nothing.
        int cols = Math.max(1, (int) Math.ceil(Math.sqrt(n)));
        int rows = Math.max(1, (n + cols - 1) / cols);
        List<Card> order = new ArrayList<>(cards);
        // Shuffling with the same seeded Random makes the card-to-slot assignment depend on the
        // seed as well.
        Collections.shuffle(order, random);
        for (int i = 0; i < n; i++) {
            Card card = order.get(i);
            int row = i / cols;
            // The number of cards in this row; only the last row can be short. For n = 5 the
            // second row has 2 cards, and (3 - 2) / 2 shifts them half a cell to centre them.
            int inRow = Math.min(cols, n - row * cols);
            card.cellW = 1f / cols;
            card.cellH = 1f / rows;
            // The centre moves by up to 0.15 of a cell either way on each axis.
            card.x = (i % cols + 0.5f + (cols - inRow) / 2f + (random.nextFloat() - 0.5f) * 0.3f) / cols;
            card.y = (row + 0.5f + (random.nextFloat() - 0.5f) * 0.3f) / rows;
            // Turn is within ±5 degrees for a single card and ±15 degrees otherwise.
            card.rotation = (random.nextFloat() - 0.5f) * (n == 1 ? 10 : 30);
            // A single card fills 75 to 90 percent of its cell; otherwise cards reach 100 to 115
            // percent, so neighbours overlap.
            card.size = (n == 1 ? 0.75f : 1.0f) + random.nextFloat() * 0.15f;
        }
        selected = null;
        layoutCards();
    }

    private void layoutCards() {
        int w = canvasWidth > 0 ? canvasWidth : getWidth();
        int h = canvasHeight > 0 ? canvasHeight : getHeight();
        // Nothing is laid out until a size is known; onSizeChanged repeats the call once the view
        // is measured.
        if (w > 0 && h > 0) {
            for (Card card : cards) {
                float bw = card.bitmap.getWidth(), bh = card.bitmap.getHeight();
                // Scales the longest side to size times the cell's shorter side. For example, on a
                // 1080x1080 canvas with 3 columns and 2 rows the cell is 360x540, so a 1000 px
                // bitmap with size 1.0 gets s = 0.36.
                float s = card.size * Math.min(w * card.cellW, h * card.cellH) / Math.max(bw, bh);
                // Order matters: centre the bitmap on the origin, then scale, then turn about its
                // centre, then move it to the slot's centre.
                card.matrix.setTranslate(-bw / 2, -bh / 2);
                card.matrix.postScale(s, s);
                card.matrix.postRotate(card.rotation);
                card.matrix.postTranslate(card.x * w, card.y * h);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An explicit canvas size takes priority, so a view resize does not relayout in that case.
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            layoutCards();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, getWidth(), getHeight(), true);
    }

    private void drawContent(Canvas canvas, int w, int h, boolean handles) {
        // White is the border colour of each card; the bitmap draws that share this paint only use
        // its opaque alpha.
        paint.setColor(Color.WHITE);
        canvas.drawColor(backgroundColor);
        // Only one background layer is drawn over the base colour, in this priority: gradient,
        // then tiled shader, then stretched bitmap.
        if (backgroundGradient != null) {
            backgroundGradient.setBounds(0, 0, w, h);
            backgroundGradient.draw(canvas);
        } else if (backgroundShader != null) {
            paint.setShader(backgroundShader);
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
        } else if (backgroundBitmap != null) {
            rect.set(0, 0, w, h);
            canvas.drawBitmap(backgroundBitmap, null, rect, paint);
        }
        // List order is drawing order, so the last card is on top; a touch moves its card to the
        // end.
        for (Card card : cards) {
            float b = border(card);
            rect.set(-b, -b, card.bitmap.getWidth() + b, card.bitmap.getHeight() + b);
            if (showShadow) {
                path.reset();
                path.addRect(rect, Path.Direction.CW);
                path.transform(card.matrix);
                // The offset is applied after the transform, so the shadow always falls down and
                // to the right on screen, whatever the card's turn.
                path.offset(3 * density, 4 * density);
                canvas.drawPath(path, shadowPaint);
            }
            canvas.save();
            canvas.concat(card.matrix);
            canvas.drawRect(rect, paint);
            canvas.drawBitmap(card.bitmap, 0, 0, paint);
            canvas.restore();
            // Handles are drawn only on screen, never in saveBitmap output.
            if (handles && card == selected) {
                path.reset();
                path.addRect(rect, Path.Direction.CW);
                path.transform(card.matrix);
                handlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, handlePaint);
                handlePaint.setStyle(Paint.Style.FILL);
                float[] p = handlePoint(card);
                canvas.drawCircle(p[0], p[1], 12 * density, handlePaint);
            }
        }
        if (frameBitmap != null) {
            rect.set(0, 0, w, h);
            canvas.drawBitmap(frameBitmap, null, rect, paint);
        }
    }

    private float border(Card card) {
        // The border is 3.5% of the longest side, for example 35 px for a 1000 px bitmap, and it
        // scales with the card.
        return Math.max(card.bitmap.getWidth(), card.bitmap.getHeight()) * 0.035f;
    }

    /** The scale handle: the card's lower right corner, in view pixels. */
    private float[] handlePoint(Card card) {
        float b = border(card);
        // The outer corner of the border, so the handle sits at the card's visible lower-right
        // corner.
        float[] p = {card.bitmap.getWidth() + b, card.bitmap.getHeight() + b};
        card.matrix.mapPoints(p);
        return p;
    }

    private Card findCard(float x, float y) {
        Matrix inverse = new Matrix();
        // Searches from the top card down, so the card drawn on top wins where cards overlap.
        for (int i = cards.size() - 1; i >= 0; i--) {
            Card card = cards.get(i);
            // A matrix that cannot be inverted, for example one with zero scale, makes that card
            // impossible to hit.
            if (card.matrix.invert(inverse)) {
                float[] p = {x, y};
                inverse.mapPoints(p);
                float b = border(card);
                if (p[0] >= -b && p[1] >= -b && p[0] <= card.bitmap.getWidth() + b && p[1] <= card.bitmap.getHeight() + b) {
                    return card;
                }
            }
        }
        return null;
    }

    /** Takes the candidate matrix for the selected card unless it would shrink the card below 40 dp. */
    private void applyToSelected(Matrix candidate) {
        Bitmap b = selected.bitmap;
        // mapRadius measures how long the card's longest side becomes under the candidate; with
        // density 2, anything under 80 px is refused and the card keeps its last matrix.
        if (candidate.mapRadius(Math.max(b.getWidth(), b.getHeight())) >= 40 * density) {
            selected.matrix.set(candidate);
        }
    }

    private static float distance(MotionEvent e) {
        // Only pointers 0 and 1 count; a third finger is ignored.
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    /**
     * A touch outside every card deselects and returns false, so it reaches the views below; the
     * sticker layer above gets every touch first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                if (selected != null) {
                    float[] p = handlePoint(selected);
                    // The hit area is 24 dp, twice the 12 dp circle that is drawn, and it is
                    // checked before cards so the handle works even where another card lies on
                    // top.
                    if (Math.hypot(x - p[0], y - p[1]) <= 24 * density) {
                        mode = HANDLE;
                        return true;
                    }
                }
                Card card = findCard(x, y);
                // A touch on empty space clears the selection here.
                selected = card;
                invalidate();
                if (card == null) {
                    mode = NONE;
                    // Returning false gives up the gesture, so this view gets no more events from
                    // it.
                    return false;
                }
                // Moving the card to the end of the list brings it to the top of the drawing and
                // makes it the first one findCard checks.
                cards.remove(card);
                cards.add(card);
                mode = DRAG;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Exactly two pointers on a selected card start a pinch. moved is set so that
                // lifting the fingers is not taken as a tap.
                if (selected != null && e.getPointerCount() == 2) {
                    mode = PINCH;
                    moved = true;
                    startDistance = distance(e);
                    startAngle = angle(e);
                    startMidX = (e.getX(0) + e.getX(1)) / 2;
                    startMidY = (e.getY(0) + e.getY(1)) / 2;
                    startMatrix.set(selected.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return true;
                }
                if (mode == DRAG) {
                    // Movement within the touch slop still counts as a tap, so the card does not
                    // jitter before a drag really starts.
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        selected.matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                } else if (mode == PINCH && e.getPointerCount() >= 2 && startDistance > 0) {
                    // Every step is computed from startMatrix. For example, fingers spreading from
                    // 100 px to 150 px apart give s = 1.5 about the starting midpoint; the card
                    // then turns by the change in finger angle and follows the midpoint's
                    // movement.
                    float s = distance(e) / startDistance;
                    work.set(startMatrix);
                    work.postScale(s, s, startMidX, startMidY);
                    work.postRotate(angle(e) - startAngle, startMidX, startMidY);
                    work.postTranslate((e.getX(0) + e.getX(1)) / 2 - startMidX, (e.getY(0) + e.getY(1)) / 2 - startMidY);
                    applyToSelected(work);
                } else if (mode == HANDLE) {
                    moved = true;
                    float[] c = {selected.bitmap.getWidth() / 2f, selected.bitmap.getHeight() / 2f};
                    selected.matrix.mapPoints(c);
                    float d0 = (float) Math.hypot(lastX - c[0], lastY - c[1]);
                    // A zero distance would divide by zero, so a finger exactly on the centre
                    // skips that step.
                    if (d0 > 0) {
                        // Each step scales by the ratio of the finger's new and old distance from
                        // the card centre (for example, 100 px to 120 px gives 1.2) and turns by
                        // the change in its angle around that centre.
                        float s = (float) Math.hypot(x - c[0], y - c[1]) / d0;
                        work.set(selected.matrix);
                        work.postScale(s, s, c[0], c[1]);
                        work.postRotate((float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                                - Math.atan2(lastY - c[1], lastX - c[0])), c[0], c[1]);
                        applyToSelected(work);
                    }
                    // The last point advances even when applyToSelected refuses the candidate.
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    // Lifting one finger of a pinch ends the gesture; the remaining finger does
                    // not drag the card.
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only an unmoved one-finger touch on a card counts as a tap; it records the edit
                // target and passes the card's current bitmap and uri on.
                if (mode == DRAG && !moved && selected != null) {
                    edited = selected;
                    if (photoListener != null) {
                        photoListener.onPhotoReady(selected.bitmap, selected.uri);
                    }
                }
                mode = NONE;
                return true;
            default:
                // Cancel and any other action end the current gesture.
                mode = NONE;
                return true;
        }
    }
}
