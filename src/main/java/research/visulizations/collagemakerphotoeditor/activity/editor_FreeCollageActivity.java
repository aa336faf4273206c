/*
 * Builds and edits a free-form photo collage, then saves it and hands the result to a share
 * screen. onCreate loads the ads and calls loadImages, which reads the "uris" extra, binds the
 * views, sizes the canvas and asks ImageLoader to decode each image at a size picked from the
 * image count. ImageLoader answers through onLoadStarted, onImagesLoaded or onLoadFailed, and
 * onImagesLoaded pushes the bitmaps into freeView. The top-bar and bottom-bar listeners open
 * panels in highBarLayout; clearOverlays is the shared teardown, while frameOpen and
 * backKeyHandler decide what the back key does. Many fields are static so helper listener classes
 * can reach them, and saving runs saveAndShare, then BitmapReadyListener, then
 * ShareResultListener.
 */
package research.visulizations.collagemakerphotoeditor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.flow.cross.radiance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import research.visulizations.collagemakerphotoeditor.data.extra.FreeView;
import research.visulizations.collagemakerphotoeditor.data.lib.LibCollageViewSelectorFilterFreeee;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateTopBar;
import research.visulizations.collagemakerphotoeditor.data.view.ViewFreeBottomBar;

import unnamed.Asset;
import unnamed.BackgroundItemClickListener;
import unnamed.BackgroundPanel;
import unnamed.BannerAdListener;
import unnamed.BaseCollageActivity;
import unnamed.BlurUtil;
import unnamed.CancelClickListener;
import unnamed.ColorBackground;
import unnamed.ColorCancelListener;
import unnamed.ColorChangeListener;
import unnamed.ColorClickListener;
import unnamed.ColorOkListener;
import unnamed.ColorPickerBuilder;
import unnamed.ColorPickerTheme;
import unnamed.CommonPanel;
import unnamed.DelayedShareTask;
import unnamed.DeviceUtil;
import unnamed.DisplayUtil;
import unnamed.DoneClickListener;
import unnamed.EffectPanel;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.FilterState;
import unnamed.FontButtonClickListener;
import unnamed.FontItemClickListener;
import unnamed.FramePanel;
import unnamed.GradientBackground;
import unnamed.GradientCancelListener;
import unnamed.GradientOkListener;
import unnamed.GradientView;
import unnamed.GravityUtil;
import unnamed.ImageBackground;
import unnamed.BlendAdapter;
import unnamed.ImageLoader;
import unnamed.ImageSaver;
import unnamed.InterstitialLoadListener;
import unnamed.MainLayoutClickListener;
import unnamed.OverlayView;
import unnamed.PhotoEditorBarListener;
import unnamed.PhotoEditorView;
import unnamed.SaveCallback;
import unnamed.ScaleRefreshTask;
import unnamed.SeekBarListener;
import unnamed.StickerItem;
import unnamed.StickerPanel;
import unnamed.Sticker;
import unnamed.StorageDirectory;
import unnamed.TemplateAdapter;
import unnamed.TextIconClickListener;
import unnamed.TextWatcherAdapter;
import unnamed.AppState;
import unnamed.BackKeyHandler;

/**
 * Serves as the ImageLoader callback target, the photo-select listener for freeView and the
 * common-panel listener, so image loading, tapping a photo and common-panel actions all land back
 * in this class.
 */
@SuppressLint("WrongConstant")
public class editor_FreeCollageActivity extends BaseCollageActivity
        implements ImageLoader.ImageLoadListener, FreeView.OnPhotoSelectListener, CommonPanel.OnCommonClickedListener {

    /**
     * Holds three groups in a fixed order: 31 bokeh masks at indices 0 to 30, 17 artistic masks at
     * 31 to 47, and 35 lights masks from 48 on. The lights group skips some suffix numbers, so an
     * index there does not match the number in the drawable name.
     */
    public static final Integer[] maskResIds = new Integer[]{
            R.drawable.i_mask_bokeh_1, R.drawable.i_mask_bokeh_2, R.drawable.i_mask_bokeh_3, R.drawable.i_mask_bokeh_4,
            R.drawable.i_mask_bokeh_5, R.drawable.i_mask_bokeh_6, R.drawable.i_mask_bokeh_7, R.drawable.i_mask_bokeh_8,
            R.drawable.i_mask_bokeh_9, R.drawable.i_mask_bokeh_10, R.drawable.i_mask_bokeh_11,
            R.drawable.i_mask_bokeh_12, R.drawable.i_mask_bokeh_13, R.drawable.i_mask_bokeh_14,
            R.drawable.i_mask_bokeh_15, R.drawable.i_mask_bokeh_16, R.drawable.i_mask_bokeh_17,
            R.drawable.i_mask_bokeh_18, R.drawable.i_mask_bokeh_19, R.drawable.i_mask_bokeh_20,
            R.drawable.i_mask_bokeh_21, R.drawable.i_mask_bokeh_22, R.drawable.i_mask_bokeh_23,
            R.drawable.i_mask_bokeh_24, R.drawable.i_mask_bokeh_25, R.drawable.i_mask_bokeh_26,
            R.drawable.i_mask_bokeh_27, R.drawable.i_mask_bokeh_28, R.drawable.i_mask_bokeh_29,
            R.drawable.i_mask_bokeh_30, R.drawable.i_mask_bokeh_31,

            R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2, R.drawable.i_mask_artistic_3,
            R.drawable.i_mask_artistic_4, R.drawable.i_mask_artistic_5, R.drawable.i_mask_artistic_6,
            R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8, R.drawable.i_mask_artistic_9,
            R.drawable.i_mask_artistic_10, R.drawable.i_mask_artistic_11, R.drawable.i_mask_artistic_12,
            R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14, R.drawable.i_mask_artistic_15,
            R.drawable.i_mask_artistic_16, R.drawable.i_mask_artistic_17,

            R.drawable.i_mask_lights_1, R.drawable.i_mask_lights_3, R.drawable.i_mask_lights_4,
            R.drawable.i_mask_lights_5, R.drawable.i_mask_lights_6, R.drawable.i_mask_lights_7,
            R.drawable.i_mask_lights_8, R.drawable.i_mask_lights_9, R.drawable.i_mask_lights_10,
            R.drawable.i_mask_lights_11, R.drawable.i_mask_lights_12, R.drawable.i_mask_lights_13,
            R.drawable.i_mask_lights_14, R.drawable.i_mask_lights_15, R.drawable.i_mask_lights_16,
            R.drawable.i_mask_lights_17, R.drawable.i_mask_lights_18, R.drawable.i_mask_lights_20,
            R.drawable.i_mask_lights_21, R.drawable.i_mask_lights_22, R.drawable.i_mask_lights_23,
            R.drawable.i_mask_lights_24, R.drawable.i_mask_lights_25, R.drawable.i_mask_lights_27,
            R.drawable.i_mask_lights_28, R.drawable.i_mask_lights_29, R.drawable.i_mask_lights_30,
            R.drawable.i_mask_lights_31, R.drawable.i_mask_lights_32, R.drawable.i_mask_lights_33,
            R.drawable.i_mask_lights_34, R.drawable.i_mask_lights_35, R.drawable.i_mask_lights_36,
            R.drawable.i_mask_lights_37, R.drawable.i_mask_lights_38
    };

    /**
     * Filled in onImagesLoaded with a mutable deep copy of each loaded bitmap, in the same order,
     * so index i here matches index i in bitmaps.
     */
    public static List<Bitmap> originalBitmaps;

    /**
     * Set to the exact list ImageLoader delivers. Index 0 feeds both the blurred background in
     * onImagesLoaded and showBlurPreview.
     */
    public static List<Bitmap> bitmaps;
    /**
     * Holds the top-level panels (common, frame, sticker and background). clearOverlays empties
     * it, and handleBackPress checks whether the sticker panel is still a child of it.
     */
    public static FrameLayout highBarLayout;
    public static EffectPanel effectPanel;
    /**
     * Created only by BottomSubItemExec for id 2. A null value means no seek bar is on screen.
     */
    public static SeekBar seekBar;
    public static FramePanel templateFrameView;
    public static OverlayView textLayer;
    /**
     * True while a closable panel or the photo editor is open. With it set, onKeyDown closes the
     * overlays; with it clear, the back key goes to handleBackPress.
     */
    public static boolean frameOpen;
    public static StickerPanel stickerView;
    public static RelativeLayout subFunctionLayout;
    public static PhotoEditorView photoEditorView;
    public static FrameLayout seekBarLayout;
    public static BackgroundPanel backgroundPickerView;
    public static View overlayView;
    public static ViewFreeBottomBar bottomBar; // bottom navigation
    /**
     * When non-null, gets the first chance at the back key in onKeyDown; clearOverlays and
     * onPhotoReady reset it to null.
     */
    public static BackKeyHandler backKeyHandler;
    public static boolean ready = false;
    public static boolean started = false;
    public static RelativeLayout mainLayout;
    /**
     * Toggled by bottom sub-item 4 for photo shadows; stickerShadowEnabled is toggled by sub-item
     * 6 for sticker shadows.
     */
    public static boolean shadowEnabled;
    public static boolean stickerShadowEnabled = false;
    public static LibCollageViewSelectorFilterFreeee filterSelector;
    public static CommonPanel commonPanel;
    /**
     * The collage canvas. Images, background, frame, stickers, shadows and the final render all go
     * through it.
     */
    public static FreeView freeView;

    public AlertDialog adDialog;
    public InterstitialAd interstitialAd;
    public int selectedTab = 0;
    public boolean returnedFromShare;
    public boolean returnedFromEditor;

    public TemplateTopBar topBar;

    public List<Uri> imageUris;
    public EditText textInput;
    public LinearLayout bannerContainer;
    public TextView textView;
    public ImageView doneButton;
    public ImageView cancelButton;
    public GridView fontGrid;
    public GridView backgroundGrid;
    public ImageView fontButton;
    public ImageView textIconButton;
    public ImageView colorButton;
    /**
     * Backgrounds for the text dialog's grid. Index 0 is ic_none, so grid positions 1 to 20 map to
     * ground_1 to ground_20.
     */
    public int[] groundResIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ground_1, R.drawable.ground_2, R.drawable.ground_3,
            R.drawable.ground_4, R.drawable.ground_5, R.drawable.ground_6,
            R.drawable.ground_7, R.drawable.ground_8, R.drawable.ground_9,
            R.drawable.ground_10, R.drawable.ground_11, R.drawable.ground_12,
            R.drawable.ground_13, R.drawable.ground_14, R.drawable.ground_15,
            R.drawable.ground_16, R.drawable.ground_17, R.drawable.ground_18,
            R.drawable.ground_19, R.drawable.ground_20
    };
    /**
     * Asset paths for the 29 label fonts. Both AppState.fontIndex in openTextEditor and
     * FontAdapter positions index this array, so a valid font index runs from 0 to 28.
     */
    public String[] fontFiles = new String[]{
            "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf",
            "9.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.ttf", "15.ttf",
            "16.ttf", "17.ttf", "18.otf", "19.ttf", "20.ttf", "21.ttf", "22.ttf",
            "23.ttf", "24.otf", "25.ttf", "26.ttf", "27.ttf", "28.ttf", "29.ttf"};
    /**
     * Passed to pickCropSize as its limit when loadImages starts decoding.
     */
    public int maxSize = 960;
    public BaseAdapter gridAdapter = new BlendAdapter(this);
    public int modeIndex = 0;
    public Bitmap savedBitmap = null;
    public android.app.AlertDialog gradientDialog;
    public GradientView gradientView;
    /**
     * The frame most recently chosen in FrameSelectListener, cast from the selected asset.
     */
    public FilterState selectedFrame = null;
    public int viewHeight;
    public int screenWidth;
    public int canvasWidth;
    public int canvasHeight;
    public AdView bannerAd;
    /**
     * Height-to-width ratio of the canvas: 1 is square, 1.3333334 is taller than wide and 0.75 is
     * wider than tall. bindViews and setScaleFactor turn it into canvasWidth and canvasHeight.
     */
    public float scaleFactor = 1;
    public android.app.AlertDialog textDialog;
    public int previewSize = 300;
    /**
     * Cleared when a save finishes or fails in ShareResultListener.
     */
    public boolean saving = false;
    public Handler handler = new Handler();

    public int tempCounter = 0;
    public int levelStep = 10;
    /**
     * Set to "FrameUse_" plus the asset name when a frame is picked; saveAndShare reads it.
     */
    public String frameUse = "";

    public String templateUse = "";

    /**
     * Resets the static flags, because static fields keep their values after an earlier instance
     * of this activity is gone.
     */
    public editor_FreeCollageActivity() {
        frameOpen = false;
        shadowEnabled = stickerShadowEnabled = false;
    }

    /**
     * Returns its argument, so inner listener classes can set and use the shared field in one
     * expression.
     */
    public static StickerPanel setStickerView(StickerPanel view) {
        stickerView = view;
        return view;
    }

    /**
     * Static entry point so inner classes can set the per-instance frame label through the
     * activity reference they hold.
     */
    public static String setFrameUse(editor_FreeCollageActivity activity, String value){
        activity.frameUse = value;
        return activity.frameUse;
    }

    public static void invokeBlurPreview(editor_FreeCollageActivity activity, int level){
        activity.showBlurPreview(level);
    }

    public static FrameLayout getHighBarLayout() {
        return highBarLayout;
    }

    public static InterstitialAd getInterstitialAd(editor_FreeCollageActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Shared teardown run before nearly every panel opens, so at most one panel is showing. It
     * empties all three containers, disposes and nulls each panel, resets frameOpen and
     * backKeyHandler, and puts overlayView's bottom margin back to 180 pixels. Every panel check
     * is null-guarded, so calling it twice in a row does nothing the second time.
     */
    public static void clearOverlays() {
        subFunctionLayout.removeAllViews();
        seekBarLayout.removeAllViews();
        highBarLayout.removeAllViews();
        seekBar = null;
        textLayer = null;
        if (effectPanel != null) {
            effectPanel.dispose();
            effectPanel = null;
        }

        if (templateFrameView != null) {
            templateFrameView.dispose();
            templateFrameView = null;
        }

        if (stickerView != null) {
            stickerView.dispose();
            stickerView = null;
        }
        if (backgroundPickerView != null) {
            backgroundPickerView.dispose();
            backgroundPickerView = null;
        }

        if (commonPanel != null) {

            commonPanel = null;
        }

        if (photoEditorView != null) {
            photoEditorView.dispose();
            photoEditorView = null;
        }
        frameOpen = false;
        backKeyHandler = null;
        // overlayView is optional, and the margin set on the next lines is a raw pixel value, not
        // dp.
        if(overlayView != null){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
            lp.bottomMargin = 180;
            overlayView.setLayoutParams(lp);
        }



    }

    public static void invokeSaveAndShare(editor_FreeCollageActivity activity) {
        activity.saveAndShare();
    }

    public static void invokeHandleBackPress(editor_FreeCollageActivity activity) {
        activity.handleBackPress();
    }

    public static void invokeCommonToggle(editor_FreeCollageActivity activity) {
        activity.requestCommonToggle();
    }

    public static void invokeRemoveStickerView(editor_FreeCollageActivity activity) {
        activity.removeStickerView();
    }

    public static void invokeShowColorPicker(editor_FreeCollageActivity activity) {
        activity.showColorPicker();
    }

    public static StickerPanel getStickerView() {
        return stickerView;
    }

    /**
     * Shows a spinner dialog with a transparent window before the delayed share in onSaved.
     * setCancelable(false) means the back key and outside taps do not close it, and nothing in
     * this method dismisses it.
     */
    public void showAdDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ad, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);

        GifView gifView = (GifView) dialogView.findViewById(R.id.gifView);
        gifView.setImageResource(R.drawable.loading);
        adDialog = alertDialog.create();
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.show();
    }

    /**
     * Opens the text-color picker at the current AppState.textColor. The change, OK and cancel
     * listeners each receive this activity so they can update the label state.
     */
    public final void showColorPicker() {
        ColorPickerBuilder cp = ColorPickerBuilder.with(this);
        cp.setTitle("Choose color");
        cp.setInitialColor(AppState.textColor);
        cp.setDecorationKind(ColorPickerTheme.DecorationKind.FLOWER);
        cp.setDensity(12);
        cp.setOnColorSelectedListener(new ColorChangeListener(this));
        cp.setPositiveButton("ok", new ColorOkListener(this));
        cp.setNegativeButton("cancel", new ColorCancelListener(this));
        cp.setCancelable(true);
        cp.setAccentColor(getResources().getColor(android.R.color.holo_blue_bright));
        cp.build().show();
    }

    /**
     * Does nothing for an empty list. Otherwise it sets the image count, then the images with
     * their URIs, then the canvas size last computed by bindViews or setScaleFactor.
     */
    public final void updateFreeView() {
        if (bitmaps.size() > 0) {
            freeView.imageCount = bitmaps.size();
            freeView.setImages(bitmaps, imageUris);
            freeView.setCanvasSize(canvasWidth, canvasHeight);
        }
    }

    /**
     * Raises the view found by the design library's image id 150 dp above the bottom, converted to
     * pixels for the screen density. If that view has no layout params, nothing changes.
     */
    public void adjustImageMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(android.support.design.R.id.image)
                .getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = DisplayUtil.dpToPx(this, 150.0f);
        }
    }

    /**
     * The "uris" extra must be present, since its size is read without a null check. bindViews
     * runs before the crop size is chosen because freeView is only bound there. The load reports
     * back through onLoadStarted, onImagesLoaded or onLoadFailed; with 3 URIs on a device that is
     * not small, the crop size is 800.
     */
    public final void loadImages() {
        List<String> uriStrings = getIntent().getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        for (int i = 0; i < uriStrings.size(); i++) {
            imageUris.add(Uri.parse(uriStrings.get(i)));
        }
        bindViews();
        adjustImageMargin();
        int size = pickCropSize(maxSize, imageUris.size());
        freeView.setCropSize(size);
        ImageLoader.load(this, imageUris, size, this);
    }

    /**
     * Closes the common panel if it is open, otherwise opens it. clearOverlays already nulls
     * commonPanel, so the panel is always created fresh.
     */
    public final void toggleCommonPanel() {
        if (commonPanel != null) {
            clearOverlays();
            commonPanel = null;
        } else {
            clearOverlays();
            if (commonPanel == null) {
                commonPanel = new CommonPanel(this);
                commonPanel.setOnCommonClickedListener(this);
            }
            // Marks the common panel as closable, so the next back press runs clearOverlays
            // instead of the exit dialog.
            frameOpen = true;
            highBarLayout.addView(commonPanel);
        }
    }

    /**
     * Disposes the sticker panel and detaches it from highBarLayout. With no panel open, it only
     * leaves the field null.
     */
    public final void removeStickerView() {
        if (stickerView != null) {
            stickerView.dispose();
            highBarLayout.removeView(stickerView);
        }
        stickerView = null;
    }

    /**
     * Binds the shared views and wires the bar listeners, then sizes the canvas. viewHeight is the
     * screen height in dp minus 240 dp, converted to pixels. If that height is more than
     * screenWidth times scaleFactor, the canvas takes the full width; otherwise it takes the full
     * height and the width is derived from it.
     */
    public final void bindViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
        seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        highBarLayout = (FrameLayout) findViewById(R.id.highbarlayout);

        bottomBar = (ViewFreeBottomBar) findViewById(R.id.viewTemplateBottomBar1);
        bottomBar.setOnFreeBottomBarItemClickListener(new BottomBarListener());

        topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarListener());
        freeView = (FreeView) findViewById(R.id.freeView);
        freeView.setOnPhotoSelectListener(this);

        viewHeight = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - 240);
        screenWidth = DisplayUtil.getScreenWidth(this);
        // Example: screenWidth 1080, viewHeight 1500 and scaleFactor 1 give 1500 > 1080, so the
        // canvas is 1080 by 1080. The layout params object is changed in place here, without
        // calling setLayoutParams.
        if (viewHeight > (int) (((float) screenWidth) * scaleFactor + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (((float) params.width) * scaleFactor + 0.5f);
            scaleFactor = 1;
            canvasWidth = params.width;
            canvasHeight = params.height;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            params.width = (int) ((((float) viewHeight) / scaleFactor) + 0.5f);
            params.height = viewHeight;
            scaleFactor = 1;
            canvasWidth = params.width;
            canvasHeight = params.height;
        }

        // Picks the background eleven entries from the end of the template adapter's list. With 30
        // items, that is getRes(19), applied to freeView as the starting background.
        TemplateAdapter adapter = new TemplateAdapter(this, 2, null);
        freeView.setBackgroundRes(1, adapter.getRes(adapter.getCount() - 11));
        filterSelector = (LibCollageViewSelectorFilterFreeee) findViewById(R.id.viewSelectorFilter);
        mainLayout.setOnClickListener(new MainLayoutClickListener(this));
    }

    /**
     * Returns false when there is no active network, and true when one is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Adds the banner to banner_container, while onCreate toggles the visibility of a different
     * container, baannnerbottom. The BannerAdListener gets this activity to react to load results.
     */
    public final void loadBannerAd() {
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(bannerAd);
        bannerAd.setAdListener(new BannerAdListener(this));
        bannerAd.loadAd();
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialLoadListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Both flags are cleared on every result. Result code 256 sets returnedFromShare and 257 sets
     * returnedFromEditor, and any other code leaves both false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        returnedFromEditor = false;
        returnedFromShare = false;
        if (resultCode == 256) {
            returnedFromShare = true;
        }
        if (resultCode == 257) {
            returnedFromEditor = true;
        }
    }

    /**
     * The banner loads only when a network is available, but the interstitial is requested either
     * way. loadImages comes last, so image loading starts once the ads have been requested.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_free_collage);
        bannerContainer = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        loadInterstitialAd();
        loadImages();
    }

    /**
     * Releases both ad views before the base class tears the activity down. Either may be null if
     * loading never started.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * On the back key, backKeyHandler is asked first. If it is absent or does not consume the
     * event, an open panel is closed; with nothing open, the exit flow runs. The bottom bar is
     * made visible in both branches, and the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyHandler == null || !backKeyHandler.onKeyDown(keyCode, keyEvent)) {
                if (frameOpen) {
                    clearOverlays();
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    handleBackPress();
                }
            }

        }
        return false;
    }

    /**
     * A sticker panel still attached to highBarLayout is removed first. Only when none is attached
     * does the exit dialog appear, with the cancel text and listener in the positive slot and the
     * "yes" text and confirm listener in the negative slot.
     */
    public final void handleBackPress() {
        if (highBarLayout.indexOfChild(stickerView) >= 0) {
            removeStickerView();
        } else {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
            alert.setTitle(getResources().getString(R.string.com_back_title));
            alert.setMessage(getResources().getString(R.string.com_back_message));
            alert.setPositiveButton(getResources().getString(R.string.com_back_canel), new ExitCancelListener(this));
            alert.setNegativeButton(getResources().getString(R.string.com_back_yes), new ExitConfirmListener(this));
            alert.create().show();
        }
    }

    public final void requestCommonToggle() {
        toggleCommonPanel();
    }

    /**
     * Builds the gradient dialog once, with start and end colors from resources, and caches it.
     * Later calls reset the existing GradientView to its starting state before showing the same
     * dialog again.
     */
    public void showGradientDialog() {
        if (gradientDialog == null) {
            gradientView = new GradientView(this, new int[]{
                    getResources().getColor(R.color.gradient_start_color),
                    getResources().getColor(R.color.gradient_end_color)});
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            gradientDialog = builder
                    .setTitle(null)
                    .setView(gradientView)
                    .setPositiveButton(R.string.alert_dialog_ok, new GradientOkListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel, new GradientCancelListener(this))
                    .create();
        } else {
            gradientView.reset();
        }
        gradientDialog.show();
    }

    /**
     * Works as a toggle. clearOverlays nulls templateFrameView, so a second press while the frame
     * panel is open just closes it; otherwise a new panel opens with frameOpen set.
     */
    public void showFrameTemplates() {
        if (templateFrameView != null) {
            clearOverlays();
        } else {
            clearOverlays();
            frameOpen = true;
            templateFrameView = new FramePanel(this, null);
            highBarLayout.addView(templateFrameView);
            templateFrameView.setOnTemplateFrameSelectorListener(new FrameSelectListener());

        }
    }

    /**
     * Closes any panel, opens the full-screen text dialog, then posts a DelayedRunnable to run
     * after 500 ms on the main thread.
     */
    public void showLabelEditor() {
        clearOverlays();
        openTextEditor();

        final Handler handler = new Handler();
        Runnable postponedTask = new DelayedRunnable();
        handler.postDelayed(postponedTask, 500);

    }

    /**
     * Unlike the other pickers, this neither toggles nor sets frameOpen. A back press therefore
     * reaches handleBackPress, which sees the panel in highBarLayout and removes it instead of
     * showing the exit dialog.
     */
    public void showStickerPicker() {
        clearOverlays();
        stickerView = new StickerPanel(this, null);
        stickerView.setOnStickerChooseListener(new StickerSelectListener());
        // The panel is as wide as its parent and as tall as the screen.
        highBarLayout.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight(this)));
    }

    /**
     * Same toggle pattern as showFrameTemplates: a second press closes the open background panel,
     * since clearOverlays nulls the field.
     */
    public void showBackgroundPicker() {
        if (backgroundPickerView != null) {
            clearOverlays();
        } else {
            clearOverlays();
            frameOpen = true;
            backgroundPickerView = new BackgroundPanel(this, null);
            highBarLayout.addView(backgroundPickerView);
            backgroundPickerView.setOnNewBgItemClickListener(new BackgroundSelectListener());
        }
    }

    /**
     * Closes all panels so none are drawn into the output. The previous result bitmap is recycled
     * before a new render is requested, so only the latest one is held. freeView renders with the
     * gravity parsed from "middle", and the bitmap arrives in BitmapReadyListener.
     */
    public final void saveAndShare() {
        clearOverlays();
        if (frameUse != null && frameUse != "")
        {
            new HashMap<String, String>().put("FrameUse", frameUse);
        }
        if (templateUse != null && templateUse != "")
        {
            new HashMap<String, String>().put("TemplateUse", templateUse);
        }
        int gravity = GravityUtil.parse("middle");
        if (savedBitmap != null) {
            if (!savedBitmap.isRecycled()) {
                savedBitmap.recycle();
            }
            savedBitmap = null;
        }
        freeView.saveBitmap(gravity, new BitmapReadyListener());
    }

    /**
     * Replaces any color, gradient or image background with plain white; this is bottom sub-item
     * 0.
     */
    public final void clearBackground() {
        freeView.setBackgroundColor(Color.WHITE);
    }

    /**
     * The first show() creates the dialog's content, which the findViewById lookups below depend
     * on. The control area is then set to half the screen height and the full screen width, and
     * the dialog is shown again.
     */
    public void openTextEditor() {
        textDialog = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        View view = getLayoutInflater().inflate(R.layout.layout_text, null);
        textDialog.setView(view);
        textDialog.show();
        RelativeLayout controlLayout = (RelativeLayout) textDialog.findViewById(R.id.fg_editor_text_control_rl);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        controlLayout.getLayoutParams().height = metrics.heightPixels / 2;
        controlLayout.getLayoutParams().width = metrics.widthPixels;
        textDialog.show();
        textView = (TextView) textDialog.findViewById(R.id.TextviewName);
        colorButton = (ImageView) textDialog.findViewById(R.id.tvcolor);
        textIconButton = (ImageView) textDialog.findViewById(R.id.ivtext);
        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.setHintTextColor(Color.WHITE);
        // AppState.fontIndex must be from 0 to 28, or the array read throws.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[AppState.fontIndex]));
        LinearLayout textInputLayout = (LinearLayout) textDialog.findViewById(R.id.edittextlayout);
        // Starts with the text input visible, the font grid hidden and the background grid shown.
        // The font and text-icon buttons get the input layout so they can switch between these
        // states.
        textInputLayout.setVisibility(View.VISIBLE);
        fontGrid.setVisibility(View.GONE);
        textView = (TextView) textDialog.findViewById(R.id.TextviewName);
        textView.setHintTextColor(Color.WHITE);
        doneButton = (ImageView) textDialog.findViewById(R.id.action_done);
        cancelButton = (ImageView) textDialog.findViewById(R.id.action_cancel);
        fontButton = (ImageView) textDialog.findViewById(R.id.ivfont);
        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        backgroundGrid.setVisibility(View.VISIBLE);
        textView.setTextColor(AppState.textColor);
        BaseAdapter fontAdapter = new FontAdapter();
        BaseAdapter backgroundAdapter = new BackgroundAdapter();
        fontGrid.setAdapter(fontAdapter);
        backgroundGrid.setAdapter(backgroundAdapter);
        fontButton.setOnClickListener(new FontButtonClickListener(this, textInputLayout));
        doneButton.setOnClickListener(new DoneClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        colorButton.setOnClickListener(new ColorClickListener(this));
        textInput.addTextChangedListener(new TextWatcherAdapter(this));
        textIconButton.setOnClickListener(new TextIconClickListener(this,textInputLayout));
    }

    /**
     * ImageLoader calls this when decoding begins. onImagesLoaded or onLoadFailed later hides the
     * indicator.
     */
    @Override
    public void onLoadStarted() {
        showLoading();
    }

    /**
     * Shows the bottom bar again, then detaches and disposes the photo editor opened in
     * onPhotoReady. frameOpen is not changed here.
     */
    @Override
    public void onPhotoEditorClosed() {
        bottomBar.setVisibility(View.VISIBLE);
        if (photoEditorView != null) {
            bottomBar.setVisibility(View.VISIBLE);
            subFunctionLayout.removeView(photoEditorView);
            photoEditorView.dispose();
            photoEditorView = null;
        }
    }

    // Crop size per image count; smaller on low-end devices.
    public int pickCropSize(int limit, int imageCount) {
        // highEnd is the inverse of DeviceUtil.isSmallDevice, and most cases return a larger size
        // when it is true.
        boolean highEnd = !DeviceUtil.isSmallDevice();
        // Example: 4 images on a small device return 400, and 8 on a larger one return 430. Counts
        // of 6, 10, 12 and anything above 12 return 612 whatever the device.
        switch (imageCount) {
            case 1:
                if (highEnd) {
                    return 960;
                }
                return 800;
            case 2:
                if (highEnd) {
                    return 700;
                }
                return 500;
            case 3:
                if (highEnd) {
                    return 800;
                }
                return 600;
            case 4:
                if (highEnd) {
                    return 600;
                }
                return 400;
            case 5:
                if (highEnd) {
                    return 520;
                }
                return 340;
            case 6:
                return 612;
            case 7:
                if (highEnd) {
                    return 450;
                }
                return 300;
            case 8:
                if (highEnd) {
                    return 430;
                }
                return 280;
            case 9:
                if (!highEnd) {
                    return 260;
                }
                return 400;
            case 10:
                return 612;
            case 11:
                if (highEnd) {
                    return 460;
                }
                return 300;
            case 12:
                return 612;
            default:
                return 612;
        }
    }

    /**
     * Stores the delivered list and builds a mutable deep copy of each bitmap in the same order.
     * Later edits to bitmaps leave originalBitmaps untouched. The copy loop reads loadedBitmaps, so
     * it must be non-null; an empty list shows the message before the blur step reads image 0.
     */
    @Override
    public void onImagesLoaded(List<Bitmap> loadedBitmaps) {
        bitmaps = loadedBitmaps;
        originalBitmaps = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++)
        {
            originalBitmaps.add(bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true));
        }
        if (bitmaps == null || bitmaps.size() < 1) {
            Toast.makeText(this, "Image is not exist!", Toast.LENGTH_LONG).show();
            return;
        }
        // With the blur option on, the first image is blurred with a radius argument of 10 and set
        // as the canvas background before the images are laid out.
        if(AppState.blurBackground)
        {
            clearOverlays();
            Bitmap blurred = BlurUtil.blur(bitmaps.get(0), 10);
            freeView.setBackgroundBitmap(blurred, true);
        }

        // Lays out the images, briefly opens the common panel, hides the loading indicator and
        // redraws the canvas.
        updateFreeView();
        requestCommonToggle();
        hideLoading();
        freeView.refresh();
        // The toggle just above opens the common panel; this clears it again, so loading ends
        // with no panel open and the bottom bar shown.
        clearOverlays();
        bottomBar.setVisibility(View.VISIBLE);
        // Clears any sticker selection and redraws, so the collage first appears with nothing
        // selected.
        freeView.stickerCanvas.resetSelection();
        freeView.stickerCanvas.invalidate();

    }

    /**
     * Only hides the loading indicator; bitmaps, freeView and the panels are left unchanged.
     */
    @Override
    public void onLoadFailed() {
        hideLoading();
    }

    /**
     * Resizes the canvas for a new height-to-width ratio, using the same rule as bindViews but
     * applied through setLayoutParams. Example: screenWidth 1080 and viewHeight 1500 with f =
     * 1.3333334 give 1440 < 1500, so the canvas is 1080 by 1440. With viewHeight 1300, 1440 is not
     * smaller, so the width becomes (int)(1300 / 1.3333334 + 0.5) = 975 and the height 1300.
     * ScaleRefreshTask is posted 5 ms later rather than run inline.
     */
    public void setScaleFactor(float f) {
        scaleFactor = f;
        if (viewHeight > ((int) ((((float) screenWidth) * scaleFactor) + 0.5f))) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) ((((float) params.width) * scaleFactor) + 0.5f);
            canvasWidth = params.width;
            canvasHeight = params.height;
            freeView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            params.width = (int) ((((float) viewHeight) / scaleFactor) + 0.5f);
            params.height = viewHeight;
            canvasWidth = params.width;
            canvasHeight = params.height;
            freeView.setLayoutParams(params);
        }
        handler.postDelayed(new ScaleRefreshTask(this), 5);
    }
    /**
     * Starting position of the seek bar built for sub-item 2, on a 0 to 400 scale.
     */
    public int seekProgress = 20;
    /**
     * Dispatches the common panel's sub-items: 0 white background, 1 cycle the aspect ratio, 2
     * seek bar, 3 gradient dialog, 4 photo shadow, 5 rearrange, 6 sticker shadow. Any seek bar or
     * text layer is removed first, so each action starts with both cleared.
     */
    @Override
    public void BottomSubItemExec(int id) {
        if (seekBar != null) {
            seekBar.destroyDrawingCache();
            seekBarLayout.removeView(seekBar);
            seekBar = null;
        }
        if (textLayer != null) {
            textLayer.destroyDrawingCache();
            seekBarLayout.removeView(textLayer);
            textLayer = null;
        }
        if (id == 0) {
            clearBackground();
        }
        if (id == 1) {
            // Cycles 1, then 1.3333334, then 0.75, then back to 1. Exact float equality works
            // because setScaleFactor stores the same literals, and any other current value falls
            // to 1.0.
            if (scaleFactor == 1) {
                setScaleFactor(1.3333334f);
            } else if (scaleFactor == 1.3333334f) {
                setScaleFactor(0.75f);
            } else {
                setScaleFactor(1.0f);
            }
        }

        else if (id == 2) {
            // seekBar was nulled at the top of this method, so a fresh bar is built on each call,
            // starting at seekProgress.
            if (seekBar == null) {
                seekBar = new SeekBar(this);
                seekBar.setMax(400);
                seekBar.setThumb(getResources().getDrawable(R.drawable.xml_seekblue));
                seekBar.setProgress(seekProgress);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }
            if (seekBarLayout.indexOfChild(seekBar) < 0) {
                seekBarLayout.addView(seekBar);
            }
        }
        else if (id == 3) {

            showGradientDialog();

        }
        else if (id == 5) {
            // Rearranges the photos, then reapplies the current canvas size and redraws.
            freeView.rearrange();
            freeView.setCanvasSize(canvasWidth, canvasHeight);
            freeView.invalidate();
        }
        else if (id == 4)
        {
            // Flips the photo-shadow flag. setShadowVisible(false) turns off freeView's shadow and
            // every sticker's shadow, so the next line must come after it to apply the new
            // photo-shadow state.
            if (shadowEnabled) {
                shadowEnabled = false;
            } else {
                shadowEnabled = true;
            }
            setShadowVisible(false);
            freeView.setShowShadow(shadowEnabled);
        }
        else if (id == 6)
        {
            // Flips the sticker-shadow flag and applies it to every sticker. setShadowVisible also
            // switches freeView's own shadow off.
            if (stickerShadowEnabled) {
                stickerShadowEnabled = false;
            } else {
                stickerShadowEnabled = true;
            }
            setShadowVisible(stickerShadowEnabled);
        }
    }

    /**
     * Turns off freeView's shadow first, then sets the given shadow state on each sticker's
     * content, and redraws the sticker layer. With no stickers, only the freeView change and the
     * redraw happen.
     */
    public void setShadowVisible(boolean show) {
        freeView.setShowShadow(false);
        List<Sticker> stickers = freeView.stickerCanvas.getStickers();
        for (int i = 0; i < stickers.size(); i++)
        {
           stickers.get(i).getContent().setShadowEnabled(show);
        }
        freeView.stickerCanvas.invalidate();
    }

    /**
     * Runs only when no photo editor is open; a second photo tap while one is open is ignored. It
     * hides the bottom bar and does the same teardown as clearOverlays, except for the overlayView
     * margin. It then opens a PhotoEditorView for the tapped bitmap and URI in subFunctionLayout,
     * with frameOpen set so the back key closes it.
     */
    @Override
    public void onPhotoReady(Bitmap bitmap, Uri uri) {
        if (photoEditorView == null) {
            bottomBar.setVisibility(View.GONE);
            subFunctionLayout.removeAllViews();
            seekBarLayout.removeAllViews();
            highBarLayout.removeAllViews();
            seekBar = null;
            textLayer = null;
            if (effectPanel != null) {
                effectPanel.dispose();
                effectPanel = null;
            }
            if (templateFrameView != null) {
                templateFrameView.dispose();
                templateFrameView = null;
            }
            if (stickerView != null) {
                stickerView.dispose();
                stickerView = null;
            }
            if (backgroundPickerView != null) {
                backgroundPickerView.dispose();
                backgroundPickerView = null;
            }
            if (commonPanel != null) {
                commonPanel = null;
            }
            if (photoEditorView != null) {
                photoEditorView.dispose();
                photoEditorView = null;
            }
            frameOpen = false;
            backKeyHandler = null;
            photoEditorView = new PhotoEditorView(this, bitmap);
            photoEditorView.setImageUri(uri);
            photoEditorView.setOnViewFreePhotoEditorBarListener(new PhotoEditorBarListener(this));
            subFunctionLayout.addView(photoEditorView);
            frameOpen = true;
        }
    }

    /**
     * One grid cell per entry in groundResIds. Each getView call inflates a new cell instead of
     * reusing convertView, and the click listener gets the adapter and position. getItem returns
     * null, so the position is the only way to identify a cell.
     */
    public class BackgroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groundResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.adapter_image_bg, null);
            ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_image);
            imageView.setImageResource(groundResIds[position]);
            imageView.setOnClickListener(new BackgroundItemClickListener(this, position));
            return gridView;
        }
    }

    /**
     * Each cell shows the word "Font" at size 25 in its own typeface, which is created from assets
     * on every getView call. The click listener receives that typeface and the position, which
     * indexes fontFiles.
     */
    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.adapter_text_font, null);
            TextView textView = (TextView) gridView.findViewById(R.id.grid_text);
            textView.setText("Font");
            textView.setTextSize(25);
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            textView.setTypeface(typeface);
            textView.setOnClickListener(new FontItemClickListener(this, typeface, position));
            return gridView;
        }
    }


    /**
     * Applies a chosen background by its asset type: a color, a gradient or an image. An asset of
     * any other type is ignored.
     */
    class BackgroundSelectListener implements BackgroundPanel.BackgroundPickerListener {
        public BackgroundSelectListener() {
        }

        @Override
        public void onBackgroundItemClicked(Asset asset, int i) {
            applyBackground(asset);
        }

        public final void applyBackground(Asset asset) {
            if (asset instanceof ColorBackground) {
                ColorBackground colorBg = (ColorBackground) asset;
                freeView.setBackgroundColor(colorBg.getColor());
                return;
            }
            if (asset instanceof GradientBackground) {
                GradientBackground gradientBg = (GradientBackground) asset;
                freeView.setViewGradientBackground(gradientBg.getGradient());
                return;
            }
            // The asset must also be a StickerItem, or the cast throws ClassCastException. A new
            // ImageBackground copies its file name and carries over the image type only for ASSERT
            // or CACHE and the display mode only for TITLE or SCALE. The result goes to freeView
            // with the same first argument bindViews uses.
            if (asset instanceof ImageBackground) {
                StickerItem stickerItem = (StickerItem) asset;
                ImageBackground imageBg = new ImageBackground();
                imageBg.setContext(editor_FreeCollageActivity.this);
                imageBg.setImageFileName(stickerItem.getImageFileName());
                if(stickerItem.getImageType() == Asset.AssetKind.ASSERT){
                    imageBg.setImageType(Asset.AssetKind.ASSERT);
                }else if(stickerItem.getImageType() == Asset.AssetKind.CACHE){
                    imageBg.setImageType(Asset.AssetKind.CACHE);
                }
                if(stickerItem.getDisplayMode() == StickerItem.DisplayMode.TITLE){
                    imageBg.setDisplayMode(StickerItem.DisplayMode.TITLE);
                }else if(stickerItem.getDisplayMode() == StickerItem.DisplayMode.SCALE){
                    imageBg.setDisplayMode(StickerItem.DisplayMode.SCALE);
                }
                freeView.setBackgroundRes(1, imageBg);

            }
        }
    }

    /**
     * Ignores a null asset. Otherwise the asset must be a FilterState; it is stored in
     * selectedFrame, applied to freeView and recorded as "FrameUse_" plus its name.
     */
    class FrameSelectListener implements FramePanel.TemplateFrameListener {
        public FrameSelectListener() {
        }

        @Override
        public void onTemplateFrameSelected(Asset asset, int i) {
            applyFrame(asset);
        }

        public final void applyFrame(Asset asset) {
            if (asset != null) {
                selectedFrame = (FilterState) asset;
                freeView.setFrame(selectedFrame);
                setFrameUse(editor_FreeCollageActivity.this, "FrameUse_" + asset.getName());
            }
        }
    }

    /**
     * A chosen sticker asset must be a StickerItem. Its bitmap is requested, and the result is
     * handled by StickerLoadListener; closing the panel removes it through removeStickerView.
     */
    class StickerSelectListener implements StickerPanel.StickerPanelListener {
        public StickerSelectListener() {
        }

        @Override
        public void onStickerChosen(Asset asset) {
            StickerItem stickerItem = (StickerItem) asset;
            stickerItem.loadBitmap(editor_FreeCollageActivity.this, new StickerLoadListener());
        }

        @Override
        public void onClose() {
            invokeRemoveStickerView(editor_FreeCollageActivity.this);
        }

        class StickerLoadListener implements StickerItem.StickerItemListener {
            public StickerLoadListener() {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Caps the canvas at 18 stickers. With 17 present, the new one is added to make
                // 18; with 18 or more, a toast appears and the sticker panel stays open.
                if (freeView.getStickerCount() >= 18) {
                    Toast.makeText(editor_FreeCollageActivity.this, getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_LONG).show();
                    return;
                }
                // After a successful add, the sticker panel is disposed, detached and cleared, so
                // each pick closes the picker.
                freeView.addSticker(bitmap);
                if (getStickerView() != null) {
                    getStickerView().dispose();
                    getHighBarLayout().removeView(getStickerView());
                }
                setStickerView(null);
            }

            @Override
            public void onLoadFailed() {
                Toast.makeText(editor_FreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                if (getStickerView() != null) {
                    getStickerView().dispose();
                    getHighBarLayout().removeView(getStickerView());
                }
                setStickerView(null);
            }
        }
    }

    class TopBarListener implements TemplateTopBar.OnTemplateTopBarListener {
        public TopBarListener() {
        }

        /**
         * The share item starts the save-and-share flow and the back item runs the same exit logic
         * as the back key; any other item does nothing.
         */
        @Override
        public void onTopBarItemClicked(TemplateTopBar.TopBarItem item) {
            if (item == TemplateTopBar.TopBarItem.TOP_SHARE) {
                invokeSaveAndShare(editor_FreeCollageActivity.this);
            }
            if (item == TemplateTopBar.TopBarItem.TOP_BACK) {
                invokeHandleBackPress(editor_FreeCollageActivity.this);
            }
        }
    }

    class BottomBarListener implements ViewFreeBottomBar.OnFreeBottomBarItemClickListener {
        public BottomBarListener() {
        }

        /**
         * Routes five bottom-bar items to their openers and returns after the first match; items
         * not listed have no effect.
         */
        @Override
        public void onBottomBarItemClick(ViewFreeBottomBar.BottomBarItem bottomBarItem) {
            if (bottomBarItem == ViewFreeBottomBar.BottomBarItem.Background) {
                showBackgroundPicker();
                return;
            }
            if (bottomBarItem == ViewFreeBottomBar.BottomBarItem.label) {
                showLabelEditor();
                return;
            }
            if (bottomBarItem == ViewFreeBottomBar.BottomBarItem.Frame) {
                showFrameTemplates();
                return;
            }
            if (bottomBarItem == ViewFreeBottomBar.BottomBarItem.Sticker) {
                showStickerPicker();
                return;
            }
            if (bottomBarItem == ViewFreeBottomBar.BottomBarItem.Common) {
                invokeCommonToggle(editor_FreeCollageActivity.this);
                return;
            }

        }
    }

    class BitmapReadyListener implements FreeView.OnBitmapReadyListener {

        /**
         * Stores a mutable copy in AppState.resultBitmap, so recycling savedBitmap later leaves
         * that copy intact. The rendered bitmap is then saved as JPEG to the app's pictures
         * directory, with ShareResultListener receiving the outcome.
         */
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            AppState.resultBitmap = bitmap.copy(bitmap.getConfig(), true);
            savedBitmap = bitmap;
            ImageSaver.saveBitmap(editor_FreeCollageActivity.this, bitmap, StorageDirectory.PICTURESAPPDIR,
                    Bitmap.CompressFormat.JPEG, new ShareResultListener());
        }

        class ShareResultListener implements SaveCallback {
            public ShareResultListener() {
            }

            /**
             * Recycles the rendered bitmap if it is still live, then clears the saving flag and
             * the loading indicator.
             */
            @Override
            public void onSaveFailed(Exception exception) {
                if (savedBitmap != null && !savedBitmap.isRecycled()) {
                    savedBitmap.recycle();
                }
                savedBitmap = null;
                saving = false;
                hideLoading();
            }

            /**
             * When there is no interstitial, it has not loaded, or it is invalidated, the share
             * screen opens at once with the URI as a string extra and the method returns before
             * the cleanup below. Otherwise the ad dialog shows and DelayedShareTask runs 3000 ms
             * later, while this method goes on to recycle the bitmap and hide the loading
             * indicator. A null URI goes straight to that cleanup.
             */
            @Override
            public void onSaved(String file, Uri uri) {
                if (uri != null) {
                    AppState.savedFilePath = file;
                    if (getInterstitialAd(editor_FreeCollageActivity.this) == null || !getInterstitialAd(editor_FreeCollageActivity.this).isAdLoaded()) {
                        Intent shareIntent = new Intent(editor_FreeCollageActivity.this, editor_ShareActivity.class);
                        shareIntent.putExtra("uri", uri.toString());
                        startActivity(shareIntent);
                        return;
                    } else if (getInterstitialAd(editor_FreeCollageActivity.this).isAdInvalidated()) {
                        Intent shareIntent = new Intent(editor_FreeCollageActivity.this, editor_ShareActivity.class);
                        shareIntent.putExtra("uri", uri.toString());
                        startActivity(shareIntent);
                        return;
                    } else {
                        showAdDialog();
                        new Handler().postDelayed(new DelayedShareTask(this, uri), 3000);

                    }
                }
                if (savedBitmap != null && !savedBitmap.isRecycled()) {
                    savedBitmap.recycle();
                    savedBitmap = null;
                }
                savedBitmap = null;
                saving = false;
                hideLoading();
            }
        }
    }

    class DelayedRunnable implements Runnable {
        public DelayedRunnable() {
        }

        @Override
        public void run() {
            try {
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a blur preview from the first image only; with no images it does nothing. The image
     * is center-cropped to a square, scaled to 300 by 300, and blurred with level / 10 using
     * integer division. A level of 250 gives 25, anything below 10 gives 0, and the seek bar
     * maximum of 400 gives 40.
     */
    public final void showBlurPreview(int level) {
       List<Bitmap> list = bitmaps;
        if (list != null && list.size() > 0) {
           Bitmap square = centerCropSquare(bitmaps.get(0));

              square= scaleBitmap(square, 300, 300);
            Log.e("Value:", "" + level);
            Bitmap blurredTile = BlurUtil.blur(square, level/10);
            freeView.setBlurDrawable(new BitmapDrawable(blurredTile), blurredTile);
        }
    }

    /**
     * Sizes the bitmap to the text width plus 100 pixels and the ascent-to-descent height plus 100
     * pixels. The added .5 rounds before the int cast, and the extra space ends up at the right
     * and bottom. Example: a measured width of 200, ascent −40 and descent 10 give 300 by 150,
     * with the text drawn at x 0 on baseline 40 so its top touches the top edge.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface tf) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(tf);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent();
        int width = (int)(textPaint.measureText(text) + 100.5f);
        int height = (int)(baseline + textPaint.descent() + 100.5f);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);


        return image;
    }

    /**
     * Pads the text with two spaces on each side and sizes the bitmap as createTextBitmap does.
     * The background is stretched to exactly that size, without keeping its aspect ratio, then
     * drawn under the text with the same paint.
     */
    public Bitmap createTextBitmapOver(String text, float textSize, int textColor,
                                                  Typeface typeface, Bitmap background) {
        String paddedText = "  " + text + "  ";
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent();
        int width = (int) (textPaint.measureText(paddedText) + 100.5f);
        int height = (int) (textPaint.descent() + baseline + 100.5f);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        background = scaleBitmap(background, width, height);
        canvas.drawBitmap(background, 0, 0, textPaint);
        canvas.drawText(paddedText, 0, baseline, textPaint);

        return image;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: 600 by 400 to 300 by
     * 300 scales by 0.5 and 0.75; the final false argument turns off bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // Calculate the scale.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // Create a matrix for the manipulation.
        Matrix matrix = new Matrix();

        // Resize the bitmap.
        matrix.postScale(scaleWidth, scaleHeight);

        // Recreate the new Bitmap.
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Takes the shorter edge as the side length, so ThumbnailUtils returns the centered square. An
     * 800 by 600 source yields its middle 600 by 600 region.
     */
    public  static Bitmap centerCropSquare(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        return ThumbnailUtils.extractThumbnail(source, size, size);
    }

    /**
     * Returns the dialog from the latest openTextEditor call, or null if the text editor has never
     * been opened.
     */
    @Override
    public android.app.Dialog getTextDialog() {
        return textDialog;
    }
}
