/*
 * Runs the collage editing screen. It reads image URIs from the launching intent and loads them
 * into bitmaps. It fits a square frame to the screen and lets the user pick a layout template,
 * border, background, frame, stickers and text, then captures the composed view and saves it as a
 * JPEG. Bottom-bar and top-bar listeners call the show* methods, and each of these first calls
 * clearOverlays, which keeps one tool panel at a time in subFunctionLayout. Panels, the template
 * view, the bitmap lists and the overlay flag are static fields that outlive the instance. Frame
 * size lives in frameWidth, frameHeight and frameScale; bindViews and setFrameScale recompute it
 * and pass it to each setTemplate call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import com.devsmart.android.ui.HorizontalListView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.flow.cross.radiance.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import research.visulizations.collagemakerphotoeditor.data.lib.InstaTextView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateTopBar;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;
import research.visulizations.collagemakerphotoeditor.data.view.ViewTemplateBottomBar;

/**
 * Photo editing screen with template framework and effect/tool panels.
 */
@SuppressLint("WrongConstant")
public class EditorActivity extends BaseCollageActivity implements CommonPanel.OnCommonClickedListener,
      TemplateViewFrame.OnFilterClickListener, TemplatePanel.OnTemplateChangedListener {
   public static RelativeLayout blendListLayout;
   public ImageView blendCloseButton;
   public FrameLayout mainLayout;
   public View backButton;
   public static TemplateViewFrame templateView;
   /**
    * Each panel field here is non-null only while its panel is open. The show* methods test these
    * fields to decide whether to close or open, and clearOverlays disposes and nulls them.
    */
   public static EffectManager mainEditor = null;
   public static EffectPanel effectPanel = null;
   public static FramePanel frameSelector = null;
   public static StickerPanel stickerView = null;
   public static BackgroundPanel backgroundView = null;
   public static CommonPanel commonView = null;
   public static OverlayView overlayView = null;
   public static AdjustPanel borderView = null;
   public static FrameLayout seekBarLayout = null;
   /**
    * Set true when a tool panel opens and false by clearOverlays. onKeyDown reads it to choose
    * between closing a panel and showing the exit dialog.
    */
   public static boolean isOverlayShowing = false;
   public TemplateTopBar topBar;
   public static TemplatePanel templatePanel;
   public static ViewTemplateBottomBar bottomBar;
   public static LinearLayout bottomSubFunctions;
   public LinearLayout effectLayout;
   public LinearLayout rotateLayout;
   public LinearLayout mirrorLayout;
   public LinearLayout dismissLayout;
   public LinearLayout resetLayout;
   public LinearLayout changePhotoLayout;
   public LinearLayout contrastButtonLayout;
   public LinearLayout blendLayout;
   public LinearLayout sharpenLayout;
   public LinearLayout blurButtonLayout;
   public LinearLayout swipeButtonLayout;
   public static RelativeLayout subFunctionLayout;
   public static RelativeLayout swipeLayout;
   public ImageView cancelButton;
   public ImageView colorButton;
   public ImageView textEditButton;
   public ImageView doneButton;
   public ImageView fontButton;
   public static RelativeLayout contrastLayout;
   public static RelativeLayout sharpnessLayout;
   public static RelativeLayout blurLayout;
   public static SeekBar contrastSeekBar;
   public static SeekBar sharpnessSeekBar;
   public static SeekBar blurSeekBar;
   public static HorizontalListView blendList;
   public AdView bannerAd;
   public LinearLayout bannerBottomLayout;
   /**
    * Asset font files indexed by position. FontAdapter shows one grid cell per entry, and
    * showTextEditor indexes this array with AppState.fontIndex, so that index must stay within 0
    * to 28.
    */
   public String[] fontFileNames = {
         "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf",
         "8.ttf", "9.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.ttf",
         "15.ttf", "16.ttf", "17.ttf", "18.otf", "19.ttf", "20.ttf", "21.ttf",
         "22.ttf", "23.ttf", "24.otf", "25.ttf", "26.ttf", "27.ttf", "28.ttf",
         "29.ttf"
   };
   public GridView fontGrid;
   public TextView messageView;
   /**
    * Filled from the intent's uris extra in initImages. Its size decides how the template provider
    * is built and whether the swap hint message can appear.
    */
   public List<Uri> imageUris;
   public int screenWidth;
   public EditText textInput;
   public GridView backgroundGrid;
   public InstaTextView instaTextView;
   public int maxImageSize = 960;
   public AlertDialog textDialog;
   /**
    * When non-null it gets the Back key before the overlay check in onKeyDown; clearOverlays
    * resets it to null.
    */
   public static BackKeyHandler keyHandler = null;
   public TextView textNameView;
   public static FilterState selectedFrame = null;
   public boolean isPickResult;
   public boolean isCameraResult;
   public InterstitialAd interstitialAd;
   public android.support.v7.app.AlertDialog adDialog;
   public String pendingName = "";
   public BaseAdapter blendAdapter = new BlendAdapter(this);
   public SeekBar shadowSeekBar;
   /**
    * Starting value for the shadow slider, whose range is 0 to 25 as set in BottomSubItemExec.
    */
   public int shadowProgress = 10;
   /**
    * Bitmaps placed in the template slots. copiedBitmapList holds a mutable copy at each same
    * index, and onActivityResult writes a replacement into both lists at matching indexes.
    */
   public static List<Bitmap> bitmapList;
   public Bitmap lastExportBitmap = null;
   /**
    * Pixel size of the template frame, recomputed by bindViews and setFrameScale. frameScale is
    * height over width, and BottomSubItemExec only ever sets it to 1, 4/3 or 3/4.
    */
   public int frameHeight;
   public int frameWidth;
   public float frameScale = 1.0f;
   public int animDuration = 300;
   public boolean isTemplateOpen = false;
   /**
    * Recycled and cleared on every clearOverlays call, so no holder may keep using it once a panel
    * closes.
    */
   public static Bitmap savedBitmap;
   public TemplateProvider templateAdapter;
   /**
    * Largest frame edge in pixels that fits the screen height after the bar, ad and navigation
    * margins; computed in bindViews.
    */
   public int maxFrameSize;
   public static List<Bitmap> copiedBitmapList;
   public AdMode adMode = AdMode.TopAD;
   /**
    * Bar height in dp; adjustTopBarHeight raises it to 80 when it enlarges the bars.
    */
   public int topBarHeight = 50;
   public int extraOffset = 0;
   public static GradientPanel gradientBgView = null;
   public Handler handler = new Handler();
   public int stepSize = 20;
   public int stepOffset = 0;
   public static View imageContainer;
   public static int pendingCount = 0;
   public static int sampleCount = 0;
   public static final Integer[] bokehMaskIds = {
         R.drawable.i_mask_bokeh_1, R.drawable.i_mask_bokeh_2, R.drawable.i_mask_bokeh_3,
         R.drawable.i_mask_bokeh_4, R.drawable.i_mask_bokeh_5, R.drawable.i_mask_bokeh_6,
         R.drawable.i_mask_bokeh_7, R.drawable.i_mask_bokeh_8, R.drawable.i_mask_bokeh_9,
         R.drawable.i_mask_bokeh_10, R.drawable.i_mask_bokeh_11, R.drawable.i_mask_bokeh_12,
         R.drawable.i_mask_bokeh_13, R.drawable.i_mask_bokeh_14, R.drawable.i_mask_bokeh_15,
         R.drawable.i_mask_bokeh_16, R.drawable.i_mask_bokeh_17, R.drawable.i_mask_bokeh_18,
         R.drawable.i_mask_bokeh_19, R.drawable.i_mask_bokeh_20, R.drawable.i_mask_bokeh_21,
         R.drawable.i_mask_bokeh_22, R.drawable.i_mask_bokeh_23, R.drawable.i_mask_bokeh_24,
         R.drawable.i_mask_bokeh_25, R.drawable.i_mask_bokeh_26, R.drawable.i_mask_bokeh_27,
         R.drawable.i_mask_bokeh_28, R.drawable.i_mask_bokeh_29, R.drawable.i_mask_bokeh_30,
         R.drawable.i_mask_bokeh_31, R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2,
         R.drawable.i_mask_artistic_3, R.drawable.i_mask_artistic_4, R.drawable.i_mask_artistic_5,
         R.drawable.i_mask_artistic_6, R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8,
         R.drawable.i_mask_artistic_9, R.drawable.i_mask_artistic_10, R.drawable.i_mask_artistic_11,
         R.drawable.i_mask_artistic_12, R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14,
         R.drawable.i_mask_artistic_15, R.drawable.i_mask_artistic_16, R.drawable.i_mask_artistic_17,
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
   public static boolean isSaving = false;
   public static boolean isExporting = false;
   /**
    * Background thumbnails for the text dialog grid, with the none entry at index 0.
    * TemplateBackgroundAdapter shows one cell per id and passes that cell's position to its click
    * listener.
    */
   public int[] groundResIds = {
         R.drawable.ic_none, R.drawable.ground_1, R.drawable.ground_2,
         R.drawable.ground_3, R.drawable.ground_4, R.drawable.ground_5,
         R.drawable.ground_6, R.drawable.ground_7, R.drawable.ground_8,
         R.drawable.ground_9, R.drawable.ground_10, R.drawable.ground_11,
         R.drawable.ground_12, R.drawable.ground_13, R.drawable.ground_14,
         R.drawable.ground_15, R.drawable.ground_16, R.drawable.ground_17,
         R.drawable.ground_18, R.drawable.ground_19, R.drawable.ground_20
   };
   /**
    * Whether the frame draws shadows. applyTemplate reapplies it so a template switch keeps the
    * current choice, and resetShadow clears it.
    */
   public boolean shadowEnabled = false;
   public int pageIndex = 0;
   public int defaultCode = 291;
   /**
    * Rebuilt as template_ plus the asset name each time applyTemplate runs.
    */
   public String templateName = "";
   public int filterIndex;

   /**
    * isOverlayShowing and selectedFrame are static. They are reset here so that state from an
    * earlier instance does not leak into a new screen.
    */
   public EditorActivity() {
      isOverlayShowing = false;
      filterIndex = 0;
      lastExportBitmap = null;
      selectedFrame = null;
      templatePanel = null;
      frameHeight = 0;
      frameScale = 1.0f;
      animDuration = 300;
      isTemplateOpen = false;
   }

   /**
    * Static helpers that forward to instance members. The call* methods run the matching instance
    * method and the getters read a field. The two setters store the value and return it, so a
    * caller can use the assignment inline.
    */
   public static void callShowExitDialog(EditorActivity activity) {
      activity.showExitDialog();
   }

   public static void callSetupTemplates(EditorActivity activity) {
      activity.setupTemplates();
   }

   public static void callToggleCommon(EditorActivity activity) {
      activity.toggleCommon();
   }

   public static void callSaveImage(EditorActivity activity) {
      activity.saveImage();
   }

   public static TextView getMessageView(EditorActivity activity) {
      return activity.messageView;
   }

   public static InterstitialAd getInterstitialAd(EditorActivity activity) {
      return activity.interstitialAd;
   }

   public static int getFrameWidth(EditorActivity activity) {
      return activity.frameWidth;
   }

   public static void callShowColorPicker(EditorActivity activity) {
      activity.showColorPicker();
   }

   public static TemplateProvider setTemplateAdapter(EditorActivity activity, TemplateProvider provider) {
      activity.templateAdapter = provider;
      return provider;
   }

   public static String setPendingName(EditorActivity activity, String name) {
      activity.pendingName = name;
      return name;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_template);
      bannerBottomLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
      // The banner is built and its container shown only when a network is active or connecting;
      // otherwise the container is hidden. The interstitial is loaded either way.
      if (isNetworkConnected()) {
         loadBannerAd();
         bannerBottomLayout.setVisibility(View.VISIBLE);
      } else {
         bannerBottomLayout.setVisibility(View.GONE);
      }
      loadInterstitialAd();
      // Must run after setContentView, because bindViews, which it calls, looks up every view in
      // activity_template.
      initImages();
   }

   public final void loadBannerAd() {
      bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb),
            AdSize.BANNER_HEIGHT_50);
      LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
      adContainer.addView(bannerAd);
      bannerAd.setAdListener(new BannerAdListener(this));
      bannerAd.loadAd();
   }

   public final void loadInterstitialAd() {
      interstitialAd = new InterstitialAd(getApplicationContext(),
            getResources().getString(R.string.interstitial_fb));
      interstitialAd.setAdListener(new InterstitialLoadListener(this));
      interstitialAd.loadAd();
   }

   /**
    * Builds the URI list and the shared font list, binds views and starts loading bitmaps, then
    * wires the text view to the template's sticker canvas. bindViews has to come before the
    * templateView calls, since templateView is assigned there.
    */
   public final void initImages() {
      // The intent must carry a uris string list. Each entry is parsed with Uri.parse, one Uri per
      // string, in the same order.
      List<String> uriStrings = getIntent().getStringArrayListExtra("uris");
      imageUris = new ArrayList<>();

      for (int i = 0; i < uriStrings.size(); i++) {
         imageUris.add(Uri.parse(uriStrings.get(i)));
      }

      List<Typeface> typefaceList = new LinkedList<>();
      FontLibrary library = new FontLibrary();
      int fontCount = library.getCount();

      // Every font the library reports is turned into a Typeface up front and handed to
      // InstaTextView as one static list.
      for (int j = 0; j < fontCount; j++) {
         typefaceList.add(library.getFont(j).getTypeface(this));
      }

      InstaTextView.setTfList(typefaceList);
      bindViews();
      // The loader gets a per-image size from computeTemplateSize. Results come back through
      // ImageLoadCallback, which sets up the template.
      ImageLoader.load(this, imageUris, computeTemplateSize(this.maxImageSize, imageUris.size()),
            new ImageLoadCallback());
      instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
      instaTextView.getShowTextView().setStickerCanvasView(templateView.getStickerCanvas());
      templateView.setTextStickerView((TextStickerView) instaTextView.getShowTextView());
      // Margins and bar sizes are adjusted after binding, since these methods edit the layout
      // params of views found in bindViews.
      adjustLayoutMargins();
      hideBottomItems();
      adjustTopBarHeight();
   }

   /**
    * Maps the image count to a target size, using the larger number of each pair on devices not
    * reported as small. For 3 images that gives 800 on such a device and 600 on a small one.
    * Counts 6 and 10, 0 and anything above 11 all fall to the default 612.
    */
   public int computeTemplateSize(int imageSize, int count) {
      boolean isSmallDevice = DeviceUtil.isSmallDevice();
      boolean isPortrait = !isSmallDevice;
      switch (count) {
         case 1:
            return isPortrait ? 960 : 800;
         case 2:
            return isPortrait ? 700 : 500;
         case 3:
            return isPortrait ? 800 : 600;
         case 4:
            return isPortrait ? 600 : 400;
         case 5:
            return isPortrait ? 520 : 340;
         case 7:
            return isPortrait ? 450 : 300;
         case 8:
            return isPortrait ? 430 : 280;
         case 9:
            return isPortrait ? 400 : 260;
         case 11:
            return isPortrait ? 460 : 300;
         default:
            return 612;
      }
   }

   public final void bindViews() {
      mainLayout = (FrameLayout) findViewById(R.id.main);
      subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
      seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);

      // With several images the template provider is built here from the count alone. For a single
      // image, ImageLoadCallback builds it later from that bitmap's width and height.
      if (imageUris.size() > 1) {
         this.templateAdapter = new TemplateProvider(this, imageUris.size());
      }

      bottomBar = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
      bottomSubFunctions = (LinearLayout) findViewById(R.id.bottomSubFunctions);
      swipeLayout = (RelativeLayout) findViewById(R.id.swiplayout);
      effectLayout = (LinearLayout) findViewById(R.id.effect);
      rotateLayout = (LinearLayout) findViewById(R.id.rorate);
      mirrorLayout = (LinearLayout) findViewById(R.id.mirror);
      dismissLayout = (LinearLayout) findViewById(R.id.dismis);
      contrastButtonLayout = (LinearLayout) findViewById(R.id.contrast);
      blendLayout = (LinearLayout) findViewById(R.id.blend);
      resetLayout = (LinearLayout) findViewById(R.id.reset);
      changePhotoLayout = (LinearLayout) findViewById(R.id.changePhoto);
      swipeButtonLayout = (LinearLayout) findViewById(R.id.swip);
      blurButtonLayout = (LinearLayout) findViewById(R.id.blur);
      sharpenLayout = (LinearLayout) findViewById(R.id.sharpen);
      blendListLayout = (RelativeLayout) findViewById(R.id.blend_horizontalListView);
      blendList = (HorizontalListView) findViewById(R.id.blend_scrollView);
      blendCloseButton = (ImageView) findViewById(R.id.ivCloseBlend);
      blendList.setAdapter(blendAdapter);

      contrastLayout = (RelativeLayout) findViewById(R.id.contrast_seekbar);
      contrastSeekBar = (SeekBar) findViewById(R.id.contrast_seekbar1);
      blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar1);
      // The blur slider runs from 0 to 400; the contrast and sharpness sliders keep the range set
      // in the layout.
      blurSeekBar.setMax(400);
      sharpnessSeekBar = (SeekBar) findViewById(R.id.Sharpness_seekbar1);
      sharpnessLayout = (RelativeLayout) findViewById(R.id.Sharpness_seekbar);
      blurLayout = (RelativeLayout) findViewById(R.id.blur_seekbar);
      okBlurButton = (ImageView) findViewById(R.id.ivOkBlur);
      okContrastButton = (ImageView) findViewById(R.id.ivOkcontrast);
      cancelBlurButton = (ImageView) findViewById(R.id.ivCancelBlur);
      cancelContrastButton = (ImageView) findViewById(R.id.ivCancelcontrast);
      okSharpnessButton = (ImageView) findViewById(R.id.ivOkSharpness);
      cancelSharpnessButton = (ImageView) findViewById(R.id.ivCancelSharpness);
      okBlendButton = (ImageView) findViewById(R.id.ivOkBlend);
      closeBlendIcon = (ImageView) findViewById(R.id.ivCloseBlend);

      mainLayout.setOnClickListener(new MainLayoutClickListener(this));
      swipeButtonLayout.setOnClickListener(new SwipeClickListener(this));
      changePhotoLayout.setOnClickListener(new ChangePhotoClickListener(this));
      resetLayout.setOnClickListener(new ResetClickListener(this));
      rotateLayout.setOnClickListener(new RotateClickListener(this));
      effectLayout.setOnClickListener(new EffectClickListener(this));
      dismissLayout.setOnClickListener(new DismissClickListener(this));
      mirrorLayout.setOnClickListener(new MirrorClickListener(this));
      contrastButtonLayout.setOnClickListener(new ContrastClickListener(this));
      blurButtonLayout.setOnClickListener(new BlurClickListener(this));
      blendLayout.setOnClickListener(new BlendClickListener(this));
      sharpenLayout.setOnClickListener(new SharpenClickListener(this));

      contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekBarListener(this));
      blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
      sharpnessSeekBar.setOnSeekBarChangeListener(new SharpnessSeekBarListener(this));

      okBlurButton.setOnClickListener(new BlurOkClickListener(this));
      cancelBlurButton.setOnClickListener(new BlurCancelClickListener(this));
      okContrastButton.setOnClickListener(new ContrastOkClickListener(this));
      cancelContrastButton.setOnClickListener(new ContrastCancelClickListener(this));
      okSharpnessButton.setOnClickListener(new SharpnessOkClickListener(this));
      cancelSharpnessButton.setOnClickListener(new SharpnessCancelClickListener(this));
      okBlendButton.setOnClickListener(new BlendOkClickListener(this));
      closeBlendIcon.setOnClickListener(new BlendCloseClickListener(this));

      bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarListener());
      topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
      topBar.setOnTemplateTopBarListener(new TopBarListener());
      backButton = findViewById(R.id.btBack);
      backButton.setOnClickListener(new BackClickListener());
      templateView = (TemplateViewFrame) findViewById(R.id.templateView);
      templateView.setDrawingCacheEnabled(true);
      templateView.setFilterOnClickListener(this);
      messageView = (TextView) findViewById(R.id.txtmessage);

      // The swap hint stays hidden with a single image; TextShowListener applies the same rule
      // when a slot is selected.
      if (imageUris != null && imageUris.size() == 1) {
         messageView.setVisibility(View.INVISIBLE);
      }

      templateView.onViewChangedListener = new TextHideListener();
      templateView.onViewSelectedListener = new TextShowListener();
      imageContainer = findViewById(R.id.collage_image_container);
      // Vertical space in dp reserved for bars: 175 without ads, 225 when getAdMode is not NoAD,
      // plus 94 when a navigation bar is present. Example: a 640 dp tall screen with ads and a
      // navigation bar leaves 640 - 225 - 94 = 321 dp, which is converted to pixels for
      // maxFrameSize.
      int margin = 175;

      if (getAdMode() != AdMode.NoAD) {
         margin = 225;
      }

      if (GravityUtil.hasNavigationBar(this)) {
         margin += 94;
      }

      maxFrameSize = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - margin);
      screenWidth = DisplayUtil.getScreenWidth(this);

      FrameLayout.LayoutParams params;

      // At scale 1 the frame is square. If the free height exceeds the screen width, the width
      // limits it: a 1080 px wide screen with 1500 px free gives 1080 by 1080. Otherwise the free
      // height sets both sides.
      if (maxFrameSize > (int) (screenWidth + 0.5f)) {
         params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
         params.width = screenWidth;
         params.height = (int) (params.width + 0.5f);
         frameScale = 1.0f;
         frameWidth = params.width;
         frameHeight = params.height;
      } else {
         params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
         params.width = (int) (maxFrameSize + 0.5f);
         params.height = maxFrameSize;
         frameScale = 1.0f;
         frameWidth = params.width;
         frameHeight = params.height;
      }
   }

   @Override
   public void onDestroy() {
      // Both ad objects are released before super.onDestroy. Either may be null if its load never
      // started, as happens with the banner when offline.
      if (bannerAd != null) {
         bannerAd.destroy();
      }

      if (interstitialAd != null) {
         interstitialAd.destroy();
      }
      super.onDestroy();
   }

   /**
    * Works as a toggle. If the template panel is already open it only clears overlays. Otherwise
    * it clears them, adds a fresh panel and gives it the current templateAdapter; an exception
    * there is printed and the panel stays added.
    */
   public void showTemplateChooser() {
      if (templatePanel != null) {
         clearOverlays();
      } else {
         clearOverlays();
         isOverlayShowing = true;
         templatePanel = new TemplatePanel(this, null);
         subFunctionLayout.addView(templatePanel);

         try {
            templatePanel.setManager(templateAdapter);
            templatePanel.setOnTemplateChangedListener(this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * The dialog cannot be cancelled by Back or an outside touch, so it stays until code dismisses
    * adDialog. The transparent window background leaves only the inflated loading layout visible.
    */
   public void showAdDialog() {
      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
      LayoutInflater inflater = getLayoutInflater();
      View adView = inflater.inflate(R.layout.dialog_ad, null);
      builder.setView(adView);
      builder.setCancelable(false);
      GifView gifView = (GifView) adView.findViewById(R.id.gifView);
      gifView.setImageResource(R.drawable.loading);
      adDialog = builder.create();
      adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      adDialog.show();
   }

   /**
    * The positive slot carries the cancel label with ExitCancelListener, and the negative slot
    * carries the yes label with ExitConfirmListener. On-screen order therefore follows the
    * platform's placement of those two slots.
    */
   public final void showExitDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getResources().getString(R.string.com_back_title));
      builder.setMessage(getResources().getString(R.string.com_back_message));
      builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new ExitCancelListener(this));
      builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new ExitConfirmListener(this));
      builder.create().show();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // For the Back key the checks run in order: the text view consumes it first, then any
      // panel's keyHandler, then an open overlay is closed, and only with nothing open does the
      // exit dialog appear.
      if (keyCode != KeyEvent.KEYCODE_BACK) {
      } else if (instaTextView != null && instaTextView.handleBackPressed()) {
      } else if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
      } else {
         if (isOverlayShowing) {
            clearOverlays();
         } else {
            showExitDialog();
         }
      }

      return false;
   }

   public final void toggleCommon() {
      toggleCommonView();
   }

   /**
    * Toggle for the common panel: if it is open, clearOverlays closes it. Otherwise clearOverlays
    * runs first and nulls commonView, so a new CommonPanel is created on every open; the
    * indexOfChild check keeps it from being added twice.
    */
   public final void toggleCommonView() {
      if (commonView != null) {
         clearOverlays();
         commonView = null;
         return;
      }

      clearOverlays();

      if (commonView == null) {
         commonView = new CommonPanel(this);
         commonView.setOnCommonClickedListener(this);
      }

      isOverlayShowing = true;

      if (subFunctionLayout.indexOfChild(commonView) < 0) {
         subFunctionLayout.addView(commonView);
      }
   }

   /**
    * The sticker selection is reset and redrawn first, so the capture shows no selected sticker.
    * The container is drawn at its current width and height, so it must already be laid out; a
    * zero size makes Bitmap.createBitmap throw. The result goes into both AppState.resultBitmap
    * and lastExportBitmap before being saved as JPEG.
    */
   public final void saveImage() {
      templateView.stickerCanvas.resetSelection();
      templateView.stickerCanvas.invalidate();
      AppState.resultBitmap = captureView(imageContainer, imageContainer.getWidth(), imageContainer.getHeight());
      lastExportBitmap = AppState.resultBitmap;
      ImageSaver.saveBitmap(this, lastExportBitmap, StorageDirectory.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
            new SaveImageCallback(this));
   }

   /**
    * Central teardown run before opening any panel. It drops every child of the sub-function and
    * seek-bar containers, disposes the panels that support it and nulls all panel references, so
    * the show* toggles see them as closed. It also recycles savedBitmap, clears the overlay flag
    * and removes keyHandler.
    */
   public void clearOverlays() {
      templateView.clearSelection();
      subFunctionLayout.removeAllViews();
      seekBarLayout.removeAllViews();
      overlayView = null;

      if (borderView != null) {
         borderView = null;
      }

      // Template panel disposal is wrapped so that any failure, even a Throwable that is not an
      // Exception, does not stop the rest of the teardown. If dispose throws, templatePanel keeps
      // its value.
      if (templatePanel != null) {
         try {
            templatePanel.dispose();
            templatePanel = null;
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Throwable throwable) {
            throwable.toString();
         }
      }

      if (effectPanel != null) {
         effectPanel.dispose();
         effectPanel = null;
      }

      if (frameSelector != null) {
         frameSelector.dispose();
         frameSelector = null;
      }

      if (stickerView != null) {
         stickerView.dispose();
         stickerView = null;
      }

      if (backgroundView != null) {
         backgroundView.dispose();
         backgroundView = null;
      }

      if (commonView != null) {
         commonView = null;
      }

      if (mainEditor != null) {
         mainEditor.dispose();
         mainEditor = null;
      }

      if (gradientBgView != null) {
         gradientBgView = null;
      }

      // The isRecycled check avoids recycling twice; the field is nulled either way.
      if (savedBitmap != null && !savedBitmap.isRecycled()) {
         savedBitmap.recycle();
      }

      savedBitmap = null;
      isOverlayShowing = false;
      keyHandler = null;
   }

   /**
    * Opens a full-screen text editor dialog whose control area is half the display height and the
    * full width, read from the default display metrics. For a 1080 by 2340 display that is 1080 by
    * 1170. The dialog is shown before its views are looked up, because an AlertDialog installs its
    * content view only when it is first shown.
    */
   public void showTextEditor() {
      textDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
      LayoutInflater inflater = getLayoutInflater();
      View textEditorView = inflater.inflate(R.layout.layout_text, null);
      textDialog.setView(textEditorView);
      textDialog.show();
      RelativeLayout controlLayout = (RelativeLayout) textDialog.findViewById(R.id.fg_editor_text_control_rl);
      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      controlLayout.getLayoutParams().height = metrics.heightPixels / 2;
      controlLayout.getLayoutParams().width = metrics.widthPixels;

      textDialog.show();

      textNameView = (TextView) textDialog.findViewById(R.id.TextviewName);
      colorButton = (ImageView) textDialog.findViewById(R.id.tvcolor);
      textEditButton = (ImageView) textDialog.findViewById(R.id.ivtext);
      fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
      backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
      textInput = (EditText) textDialog.findViewById(R.id.edittext);
      textInput.setHintTextColor(Color.WHITE);

      // The preview font is taken from fontFileNames at AppState.fontIndex, so that index must lie
      // within the array.
      Typeface typeface = Typeface.createFromAsset(getAssets(), fontFileNames[AppState.fontIndex]);
      textNameView.setTypeface(typeface);
      LinearLayout editTextLayout = (LinearLayout) textDialog.findViewById(R.id.edittextlayout);
      editTextLayout.setVisibility(View.VISIBLE);
      // The dialog opens with the text input and background grid visible and the font grid hidden.
      // The font and text icon listeners receive editTextLayout along with the activity.
      fontGrid.setVisibility(View.GONE);
      textNameView = (TextView) textDialog.findViewById(R.id.TextviewName);
      textNameView.setHintTextColor(Color.WHITE);
      doneButton = (ImageView) textDialog.findViewById(R.id.action_done);
      cancelButton = (ImageView) textDialog.findViewById(R.id.action_cancel);
      fontButton = (ImageView) textDialog.findViewById(R.id.ivfont);
      fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
      backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
      backgroundGrid.setVisibility(View.VISIBLE);
      textNameView.setTextColor(AppState.textColor);
      FontAdapter fontAdapter = new FontAdapter();
      TemplateBackgroundAdapter backgroundAdapter = new TemplateBackgroundAdapter();
      fontGrid.setAdapter(fontAdapter);
      backgroundGrid.setAdapter(backgroundAdapter);
      fontButton.setOnClickListener(new FontButtonClickListener(this, editTextLayout));
      doneButton.setOnClickListener(new DoneClickListener(this));
      cancelButton.setOnClickListener(new CancelClickListener(this));
      colorButton.setOnClickListener(new ColorClickListener(this));
      textInput.addTextChangedListener(new TextWatcherAdapter(this));
      textEditButton.setOnClickListener(new TextIconClickListener(this, editTextLayout));
   }

   public static ImageView okBlurButton;
   public static ImageView okContrastButton;
   public static ImageView cancelBlurButton;
   public static ImageView cancelContrastButton;
   public static ImageView okSharpnessButton;
   public static ImageView cancelSharpnessButton;
   public static ImageView okBlendButton;
   public static ImageView closeBlendIcon;

   /**
    * Turns the shadow off in both the flag and the view, and sets the frame background to white;
    * BottomSubItemExec calls this for sub-item 0.
    */
   public final void resetShadow() {
      shadowEnabled = false;
      templateView.setShadow(false);
      templateView.setBackgroundColor(Color.WHITE);
   }

   /**
    * Renders one line of text onto a new ARGB_8888 bitmap. The baseline is set at minus ascent, so
    * the tallest glyph starts at the top edge. The size adds 100 px to the measured width and to
    * the ascent-plus-descent height before truncation, so a measured width of 250.3 px gives (int)
    * 350.8 = 350 px.
    */
   public Bitmap createTextBitmap(String text, float textSize, int color, Typeface typeface) {
      Paint textPaint = new Paint();
      textPaint.setTextSize(textSize);
      textPaint.setColor(color);
      textPaint.setTypeface(typeface);
      textPaint.setTextAlign(Paint.Align.LEFT);
      float textHeight = 0.0f - textPaint.ascent();
      float width = textPaint.measureText(text);
      Bitmap textBitmap = Bitmap.createBitmap((int) (width + 100.5f), (int) (textPaint.descent() + textHeight + 100.5f), Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(textBitmap);
      bitmapCanvas.drawText(text, 0.0f, textHeight, textPaint);

      return textBitmap;
   }

   /**
    * Uses the same sizing as createTextBitmap, but first stretches the overlay to exactly the
    * bitmap size and draws it under the text. scaleBitmap recycles the overlay passed in, so the
    * caller must not use it afterwards.
    */
   public Bitmap createTextBitmapOver(String text, float textSize, int color, Typeface typeface, Bitmap overlay) {
      Paint textPaint = new Paint();
      textPaint.setTextSize(textSize);
      textPaint.setColor(color);
      textPaint.setTypeface(typeface);
      textPaint.setTextAlign(Paint.Align.LEFT);
      float textHeight = 0.0f - textPaint.ascent();
      float width = textPaint.measureText(text);
      int textWidth = (int) (width + 100.5f);
      int textBitmapHeight = (int) (textPaint.descent() + textHeight + 100.5f);
      Bitmap textBitmap = Bitmap.createBitmap(textWidth, textBitmapHeight, Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(textBitmap);
      Bitmap scaledBitmap = scaleBitmap(overlay, textWidth, textBitmapHeight);
      bitmapCanvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, textPaint);
      bitmapCanvas.drawText(text, 0.0f, textHeight, textPaint);

      return textBitmap;
   }

   /**
    * Opens a new sticker panel after clearing overlays. There is no toggle check, so a second tap
    * rebuilds the panel.
    */
   public void showStickerPicker() {
      try {
         clearOverlays();
         isOverlayShowing = true;
         stickerView = new StickerPanel(this, null);
         subFunctionLayout.addView(stickerView);
         stickerView.setOnStickerChooseListener(new StickerListener());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Clears overlays and opens the text dialog only when instaTextView was found. DelayedLabelTask
    * is queued on a new Handler tied to the calling thread's looper.
    */
   public void showTextPanel() {
      clearOverlays();

      if (instaTextView != null) {
         showTextEditor();
      }

      // The DelayedLabelTask runs 500 ms after the panel is opened.
      new Handler().postDelayed(new DelayedLabelTask(this), 500L);
   }

   public void showAdjustPanel() {
      showCropPanel();
   }

   /**
    * Builds the color picker starting at the current AppState.textColor with density 12.
    * Selection, ok and cancel each get their own listener bound to this activity.
    */
   public final void showColorPicker() {
      ColorPickerBuilder builder = ColorPickerBuilder.with(this);
      builder.setTitle("Choose color");
      builder.setInitialColor(AppState.textColor);
      builder.setDecorationKind(ColorPickerTheme.DecorationKind.FLOWER);
      builder.setDensity(12);
      builder.setOnColorSelectedListener(new ColorChangeListener(this));
      builder.setPositiveButton("ok", new ColorOkListener(this));
      builder.setNegativeButton("cancel", new ColorCancelListener(this));
      builder.setCancelable(true);
      builder.setAccentColor(this.getResources().getColor(android.R.color.holo_blue_bright));
      builder.build().show();
   }

   /**
    * Toggle: an open background panel is closed. Otherwise overlays are cleared and a new panel is
    * added with BackgroundChangeListener.
    */
   public void showBackgroundPicker() {
      if (backgroundView != null) {
         clearOverlays();
      } else {
         try {
            clearOverlays();
            isOverlayShowing = true;
            backgroundView = new BackgroundPanel(this, null);
            subFunctionLayout.addView(backgroundView);
            backgroundView.setOnNewBgItemClickListener(new BackgroundChangeListener());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Lays the first template from templateAdapter over the loaded bitmaps, building the provider
    * from the bitmap count only if none exists yet. The template is applied at the current frame
    * size before the bitmaps are set and loaded. Nothing is applied when the template is null or
    * bitmapList is empty, but bitmapList must be non-null because its size is read first.
    */
   public final void setupTemplates() {
      if (templateAdapter == null) {
         templateAdapter = new TemplateProvider(this, bitmapList.size());
      }

      Template template = templateAdapter.getTemplate(0);

      if (template == null) {
         HashMap<String, String> map = new HashMap<>();
         map.put("TemplateResIsNull", "TemplateResIsNull_" + bitmapList.size());
      }

      if (template != null && bitmapList.size() > 0) {
         templateView.imageCount = bitmapList.size();
         templateView.setTemplate(template, frameHeight, frameWidth);
         templateView.setBitmapList(bitmapList);
         templateView.loadBitmaps(bitmapList, true);
      }
   }

   /**
    * Toggle for the adjust panel. On open it seeds the sliders from the current outer and inner
    * border widths, corner radius and rotation. Rotation is shifted by 15 to match the slider
    * offset that RotationListener removes, so a rotation of -5 degrees shows as 10.
    */
   public final void showCropPanel() {
      if (borderView != null) {
         clearOverlays();
      } else {
         clearOverlays();
         isOverlayShowing = true;
         borderView = new AdjustPanel(this);

         try {
            subFunctionLayout.addView(borderView);
            borderView.setOuterValue((int) templateView.getOuterWidth());
            borderView.setInnerValue((int) templateView.getInnerWidth());
            borderView.setCornerValue((int) templateView.getRadius());
            int rotationDegree = templateView.getRotationDegree();
            borderView.setRotationValue(rotationDegree + 15);
            borderView.adjustListener = new RotationListener();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Toggle for the frame picker, following the same open-or-close rule as the other panels.
    */
   public void showFramePicker() {
      if (frameSelector != null) {
         clearOverlays();
      } else {
         clearOverlays();
         isOverlayShowing = true;
         frameSelector = new FramePanel(this, null);
         subFunctionLayout.addView(frameSelector);
         frameSelector.setOnTemplateFrameSelectorListener(new FrameSelectListener(this));
      }
   }

   @Override
   public void onTemplateChanged(Bitmap bitmap, Asset asset, int position) {
      if (position % 3 == 0) {
         this.applyTemplate(asset);
      } else {
         this.applyTemplate(asset);
      }

   }

   /**
    * Switches the layout to the chosen template at the current frame size; the asset must be a
    * Template or the cast throws. Rotation goes back to 0, and the current shadowEnabled value is
    * applied again after setTemplate.
    */
   public final void applyTemplate(Asset asset) {
      templateView.clearSelection();
      Template template = (Template) asset;
      templateName = "template_" + asset.getName();
      templateView.setTemplate(template, frameHeight, frameWidth);
      templateView.setRotationDegree(0);
      templateView.setShadow(shadowEnabled);
   }

   @Override
   public void addSubView(RelativeLayout view) {
      // Clears every overlay before adding the view, so the given view becomes the only
      // sub-function child. isOverlayShowing stays false after this call, and failures are
      // printed.
      try {
         clearOverlays();
         subFunctionLayout.addView(view);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void removeSubView(RelativeLayout view) {
      subFunctionLayout.removeView(view);
   }

   @Override
   public void BottomSubItemExec(int subItemIndex) {
      try {
         if (shadowSeekBar != null) {
            shadowSeekBar.destroyDrawingCache();
            seekBarLayout.removeView(shadowSeekBar);
            shadowSeekBar = null;
         }

         if (overlayView != null) {
            overlayView.destroyDrawingCache();
            seekBarLayout.removeView(overlayView);
            overlayView = null;
         }

         if (subItemIndex == 0) {
            resetShadow();
         }

         if (subItemIndex == 1) {
            // The scale cycles 1, then 4/3, then 3/4, then back to 1. Exact float comparison works
            // because setFrameScale stores these same literals, and any other stored value goes
            // back to 1.
            if (this.frameScale == 1.0f) {
               this.setFrameScale(1.3333334f);
            } else if (this.frameScale == 1.3333334f) {
               this.setFrameScale(0.75f);
            } else {
               this.setFrameScale(1.0f);
            }
         } else if (subItemIndex != 3) {
            if (subItemIndex == 4) {
               shadowEnabled = true;
               if (shadowSeekBar == null) {
                  // Slider range is 0 to 25, starting at shadowProgress. A new view has no layout
                  // params, so match-parent width and wrap-content height are supplied.
                  shadowSeekBar = new SeekBar(this);
                  shadowSeekBar.setMax(25);
                  shadowSeekBar.setProgress(shadowProgress);
                  shadowSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarListener(this));
               }

               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
               if (layoutParams == null) {
                  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
               }

               if (seekBarLayout.indexOfChild(shadowSeekBar) < 0) {
                  seekBarLayout.addView(shadowSeekBar, layoutParams);
               }

               templateView.setShadow(shadowEnabled);
            }
         } else {
            showGradientBackground();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Adds the gradient panel next to whatever sub-function views are already there, without
    * clearing overlays. It is added only while gradientBgView is null, which clearOverlays
    * restores.
    */
   public void showGradientBackground() {
      try {
         if (gradientBgView == null) {
            gradientBgView = new GradientPanel(this, null);
            gradientBgView.setOnGradientBgChangedListener(new GradientChangeListener(this));
            subFunctionLayout.addView(gradientBgView);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean isAdEnabled() {
      throw null;
   }

   /**
    * Returns NoAD here, so bindViews reserves the smaller 175 dp margin.
    */
   public AdMode getAdMode() {
      return AdMode.NoAD;
   }

   /**
    * When ads are enabled in top mode, raises both bars to 80 dp, lifts the seek bar row 135 dp
    * from the bottom and records 80 in topBarHeight. Any exception is printed.
    */
   public final void adjustTopBarHeight() {
      try {
         if (isAdEnabled() && this.getAdMode() == AdMode.TopAD) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.height = DisplayUtil.dpToPx(this, 80.0f);
            layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            layoutParams.height = DisplayUtil.dpToPx(this, 80.0f);
            layoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 135.0f);
            topBarHeight = 80;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sets fixed bottom margins: 120 dp under the image container, 110 dp under the seek bar row
    * and 0 under the bottom bar. The seek bar row's params are set back explicitly; the others are
    * edited in place and take effect when the views are next laid out.
    */
   public void adjustLayoutMargins() {
      try {
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
         if (layoutParams != null) {
            layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 120.0f);
         }

         View seekRow = findViewById(R.id.seekbarlayout);
         layoutParams = (FrameLayout.LayoutParams) seekRow.getLayoutParams();
         if (layoutParams != null) {
            layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 110.0f);
         }

         seekRow.setLayoutParams(layoutParams);
         View bottomBar = findViewById(R.id.viewTemplateBottomBar1);
         LinearLayout.LayoutParams bottomLayout = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
         if (bottomLayout != null) {
            bottomLayout.bottomMargin = DisplayUtil.dpToPx(this, 0.0f);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void hideBottomItems() {
      List<ViewTemplateBottomBar.BottomItem> items = getBottomBarItems();
      if (items != null) {
         bottomBar.setUnShowItems(items);
      }
   }

   /**
    * Returns null here, so hideBottomItems leaves every bottom bar item visible.
    */
   public List<ViewTemplateBottomBar.BottomItem> getBottomBarItems() {
      return null;
   }

   /**
    * Resizes the frame for a height-to-width scale. If screen width times scale stays under
    * maxFrameSize, the width stays at screen width. Otherwise the height is capped at maxFrameSize
    * and the width shrinks to keep the ratio. Example: width 1080 at 4/3 gives a height of 1440
    * when maxFrameSize exceeds 1440; with maxFrameSize 1300 it gives 975 by 1300.
    */
   public void setFrameScale(float scale) {
      try {
         frameScale = scale;
         FrameLayout.LayoutParams layoutParams;
         if (maxFrameSize > (int) (screenWidth * frameScale + 0.5f)) {
            layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth * frameScale + 0.5f);
            frameWidth = layoutParams.width;
            frameHeight = layoutParams.height;
         } else {
            layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
            layoutParams.width = (int) (maxFrameSize / frameScale + 0.5f);
            layoutParams.height = maxFrameSize;
            frameWidth = layoutParams.width;
            frameHeight = layoutParams.height;
         }

         // setTemplate is called with null and the new size, rotation is reapplied, and
         // FrameScaleRunnable is posted 10 ms later on the activity's handler.
         templateView.setTemplate(null, frameHeight, frameWidth);
         int rotationDegree = templateView.getRotationDegree();
         templateView.setRotationDegree(rotationDegree);
         handler.postDelayed(new FrameScaleRunnable(this), 10L);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * True only when an active network exists and is connected or connecting. With no active
    * network the info is null and the result is false.
    */
   public boolean isNetworkConnected() {
      ConnectivityManager connectivityManager =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

      return networkInfo != null && networkInfo.isConnectedOrConnecting();
   }

   /**
    * Stretches the source to the target size with separate x and y factors, so the aspect ratio is
    * not kept: 200 by 100 to 400 by 400 uses factors 2 and 4. Filtering is off. The source bitmap
    * is recycled, so callers must pass one they no longer need.
    */
   public Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();

      // Calculate the scaling factors
      float scaleX = (float) targetWidth / (float) sourceWidth;
      float scaleY = (float) targetHeight / (float) sourceHeight;

      // Create a matrix for the scaling and add the scaling factors
      Matrix matrix = new Matrix();
      matrix.postScale(scaleX, scaleY);

      // Create a new bitmap from the original one using the scaling matrix
      Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight,
            matrix, false);

      source.recycle();

      // Return the new bitmap
      return resizedBitmap;
   }

   /**
    * Draws the view into a new ARGB_8888 bitmap of the given size at its own origin; any part of
    * the view beyond that size is cut off.
    */
   public static Bitmap captureView(View view, int targetWidth, int targetHeight) {
      Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);

      return bitmap;
   }

   public enum AdMode {
      TopAD,
      BottomAD,
      NoAD
   }

   /**
    * Grid adapter for the text dialog's background choices. Every call inflates a new cell without
    * reusing convertView, and each image gets a click listener holding its position.
    */
   public class TemplateBackgroundAdapter extends BaseAdapter {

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
         final View gridItemView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
               .inflate(R.layout.adapter_image_bg, null);
         ImageView imageView = (ImageView) gridItemView.findViewById(R.id.grid_image);
         imageView.setImageResource(groundResIds[position]);
         imageView.setOnClickListener(new BackgroundItemClickListener(this, position));
         return gridItemView;
      }
   }

   /**
    * Grid adapter that previews each asset font by drawing the word Font at size 25. The Typeface
    * is created from assets on every getView call and handed to the click listener with its
    * position.
    */
   public class FontAdapter extends BaseAdapter {

      @Override
      public int getCount() {
         return fontFileNames.length;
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
         final View fontItemView = inflater.inflate(R.layout.adapter_text_font, null);
         TextView textView = (TextView) fontItemView.findViewById(R.id.grid_text);
         textView.setText("Font");
         textView.setTextSize(25f);
         Typeface typeface = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
         textView.setTypeface(typeface);
         textView.setOnClickListener(new FontItemClickListener(this, typeface, position));
         return fontItemView;
      }
   }

   /**
    * Resets both flags, then sets one if resultCode was 256 or 257. After a successful photo
    * replacement it decodes the picked image, swaps it into the bitmap lists and puts it into the
    * selected image view.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      isPickResult = false;
      isCameraResult = false;

      if (resultCode == 256) {
         isCameraResult = true;
      }

      if (resultCode == 257) {
         isPickResult = true;
      }

      // 12345 is the request code used for replacing a photo.
      if (resultCode == RESULT_OK && requestCode == 12345) {
         try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            // Matching is by reference, so only slots holding the same Bitmap object as the
            // selection change. Both lists receive the new bitmap itself, not a copy.
            for (int i = 0; i < bitmapList.size(); i++) {
               if (bitmapList.get(i) == templateView.getSelBitmap()) {
                  bitmapList.set(i, bitmap);
                  copiedBitmapList.set(i, bitmap);
               }
            }

            TemplateViewFrame.selectedBitmap = templateView.getSelBitmap();
            // The view's bitmap is cleared with its state kept, then replaceBitmap installs the
            // new one and the view is redrawn.
            TemplateViewFrame.selectedImageView.setImageBitmapWithStateKeep(null);
            TemplateViewFrame.selectedImageView.replaceBitmap(bitmap, false);
            TemplateViewFrame.selectedImageView.invalidate();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   class StickerListener implements StickerPanel.StickerPanelListener {

      class StickerResultCallback implements StickerItem.StickerItemListener {

         @Override
         public void onBitmapLoaded(Bitmap bitmap) {
            // With 8 stickers already present, a new one is refused with a toast and the panel
            // stays open. Otherwise the sticker is added and the panel is removed and disposed.
            if (templateView.getStickerCount() >= 8) {
               Toast.makeText(EditorActivity.this,
                     getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_LONG).show();

            } else {
               Log.e("Sticker choose...", "...");
               templateView.addSticker(bitmap);

               if (stickerView != null) {
                  subFunctionLayout.removeView(EditorActivity.stickerView);
                  stickerView.dispose();
               }

               EditorActivity.stickerView = null;
            }
         }

         @Override
         public void onLoadFailed() {
            if (stickerView != null) {
               subFunctionLayout.removeView(EditorActivity.stickerView);
               stickerView.dispose();
            }

            EditorActivity.stickerView = null;
            Toast.makeText(EditorActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
         }
      }

      @Override
      public void onStickerChosen(Asset asset) {
         StickerItem stickerItem = (StickerItem) asset;
         stickerItem.loadBitmap(EditorActivity.this, new StickerResultCallback());
      }

      @Override
      public void onClose() {
         if (stickerView != null) {
            subFunctionLayout.removeView(EditorActivity.stickerView);
            stickerView.dispose();
         }

         EditorActivity.stickerView = null;
      }
   }

   class ImageLoadCallback implements ImageLoader.ImageLoadListener {

      @Override
      public void onImagesLoaded(final List<Bitmap> loadedBitmaps) {
         bitmapList = loadedBitmaps;
         copiedBitmapList = new ArrayList<>();

         for (int i = 0; i < bitmapList.size(); i++) {
            copiedBitmapList.add(bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true));
         }

         if (bitmapList != null && bitmapList.size() >= 1) {
            if (bitmapList.size() == 1) {
               if (loadedBitmaps.get(0) != null && loadedBitmaps.get(0).getWidth() > 0) {
                  templateAdapter = new TemplateProvider(EditorActivity.this,
                        bitmapList.size(),
                        loadedBitmaps.get(0).getWidth(),
                        loadedBitmaps.get(0).getHeight());
               } else {
                  templateAdapter = new TemplateProvider(EditorActivity.this, bitmapList.size());
               }
            }

            try {
               setupTemplates();
               showTemplateChooser();
               hideLoading();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            // Duration 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(EditorActivity.this, "Image is not exist!", 1).show();
         }

      }

      @Override
      public void onLoadStarted() {
         showLoading();
      }

      @Override
      public void onLoadFailed() {
         hideLoading();
      }
   }

   class BackClickListener implements View.OnClickListener {

      @Override
      public void onClick(View v) {
         showExitDialog();
      }
   }

   class BackgroundChangeListener implements BackgroundPanel.BackgroundPickerListener {

      @Override
      public void onBackgroundItemClicked(Asset asset, int channelIndex) {
         applyBackground(asset);
      }

      /**
       * Applies a background by asset type: solid color, gradient or image. For an image, the
       * asset is read as a StickerItem and its file name, storage kind and display mode are copied
       * into a new ImageBackground, set at index 1. Only the ASSERT and CACHE kinds and the TITLE
       * and SCALE modes are copied; other values are not set.
       */
      public final void applyBackground(Asset asset) {
         if (asset instanceof ColorBackground) {
            ColorBackground colorBackground = (ColorBackground) asset;
            templateView.clearSelection();
            templateView.setBackgroundColor(colorBackground.getColor());
         } else if (asset instanceof GradientBackground) {
            GradientBackground gradientBackground = (GradientBackground) asset;
            templateView.clearSelection();
            templateView.setViewGradientBackground(gradientBackground.getGradient());
         } else if (asset instanceof ImageBackground) {
            StickerItem item = (StickerItem) asset;
            ImageBackground imageBackground = new ImageBackground();
            imageBackground.setContext(EditorActivity.this);
            imageBackground.setImageFileName(item.getImageFileName());

            if (item.getImageType() == Asset.AssetKind.ASSERT) {
               imageBackground.setImageType(Asset.AssetKind.ASSERT);
            } else if (item.getImageType() == Asset.AssetKind.CACHE) {
               imageBackground.setImageType(Asset.AssetKind.CACHE);
            }

            if (item.getDisplayMode() == StickerItem.DisplayMode.TITLE) {
               imageBackground.setDisplayMode(StickerItem.DisplayMode.TITLE);
            } else if (item.getDisplayMode() == StickerItem.DisplayMode.SCALE) {
               imageBackground.setDisplayMode(StickerItem.DisplayMode.SCALE);
            }

            templateView.setImageBackground(1, imageBackground);
         }

      }
   }

   class BottomBarListener implements ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener {

      @Override
      public void onItemClicked(ViewTemplateBottomBar.BottomItem item) {
         if (item == ViewTemplateBottomBar.BottomItem.Template) {
            showTemplateChooser();
         } else if (item == ViewTemplateBottomBar.BottomItem.Adjust) {
            showAdjustPanel();
         } else if (item == ViewTemplateBottomBar.BottomItem.Background) {
            showBackgroundPicker();
         } else if (item == ViewTemplateBottomBar.BottomItem.label) {
            showTextPanel();
         } else if (item == ViewTemplateBottomBar.BottomItem.Frame) {
            showFramePicker();
         } else if (item == ViewTemplateBottomBar.BottomItem.Sticker) {
            showStickerPicker();
         } else if (item == ViewTemplateBottomBar.BottomItem.Common) {
            toggleCommon();
         }
      }
   }

   class RotationListener implements AdjustPanel.OnAdjustChangedListener {

      @Override
      public void onAdjustChanged(int type, int value) {
         templateView.clearSelection();
         if (type == 1) {
            templateView.setBorder(value, -1, value * 2);
            int rotationDegree = templateView.getRotationDegree();
            templateView.setRotationDegree(rotationDegree);
         } else if (type == 2) {
            templateView.setBorder(value, value * 2, -1);
            int rotationDegree = templateView.getRotationDegree();
            templateView.setRotationDegree(rotationDegree);
         } else if (type == 3) {
            templateView.setCornerRadius(DisplayUtil.dpToPx(
                  EditorActivity.this, value));
         } else {
            // Values close to the middle of the slider snap to no rotation
            if (value >= 13 && value <= 17) {
               value = 15;
            }
            // Rotation is the slider value minus 15: slider 20 gives 5 degrees, 10 gives -5, and
            // 13 to 17 give 0.
            templateView.setRotationDegree(value - 15);
         }

      }
   }

   class TextShowListener implements TemplateViewFrame.OnViewSelectedListener {

      @Override
      public void onViewSelected(View selectedView, int selIndex, String oper) {
         getMessageView(EditorActivity.this).setText(getString(R.string.exchangeimage));
         if (imageUris != null && imageUris.size() != 1) {
            getMessageView(EditorActivity.this).setVisibility(View.VISIBLE);
         }
      }
   }

   class TextHideListener implements TemplateViewFrame.OnViewChangedListener {

      @Override
      public void onViewChanged(View changedView, String oper) {
         getMessageView(EditorActivity.this).setVisibility(View.INVISIBLE);
      }
   }

   class TopBarListener implements TemplateTopBar.OnTemplateTopBarListener {

      @Override
      public void onTopBarItemClicked(TemplateTopBar.TopBarItem item) {
         if (item == TemplateTopBar.TopBarItem.TOP_SHARE) {
            saveImage();
         }
      }
   }

   @Override
   public android.app.Dialog getTextDialog() {
      return textDialog;
   }
}
